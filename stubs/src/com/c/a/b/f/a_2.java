// Stand-in for the old version's obfuscated WeChat API: the pay request (c appid, d partnerid, e prepayid, f noncestr, g timestamp, h package, i sign), sent through the real WeChat OpenSDK's PayReq (the obfuscated original isn't available).
package com.c.a.b.f;

public class a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
