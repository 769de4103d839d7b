/*
 * Holds access and refresh tokens, expires_in as text, and openid, scope and unionid strings.
 */
package com.ixranor.bean;

public class WXBean {

    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
