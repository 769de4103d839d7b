/*
 * Holds user profile strings such as nickname, sex, province, city, country and headimgurl, plus a
 * privilege list.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class WXUserInfoBean {

    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String language;
    public String unionid;
    public ArrayList<WXUserInfoItem> privilege;

    /**
     * Declares no fields, so each privilege entry carries no data of its own.
     */
    public class WXUserInfoItem {

    }
}
