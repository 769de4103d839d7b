/*
 * Holds a host, port and scheme, plus separate websocket domain, scheme and port.
 */
package com.ixranor.bean;

/**
 * 地址
 * 
 */
public class IPandAddressBean {
	public String ip;
	public String port;
	public String scheme;
	public String wss_domain;
	public String wss_scheme;
	public String wss_port;
}
