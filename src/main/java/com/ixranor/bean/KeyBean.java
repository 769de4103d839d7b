/*
 * Holds a public key string with integer level and expire values.
 */
package com.ixranor.bean;

/**
 * 公钥
 * 
 */
public class KeyBean {
	public String public_key;
	public int level;
	public int expire;
}
