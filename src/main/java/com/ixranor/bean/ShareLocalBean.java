/*
 * Holds share content (url, description, image and title) alongside status and message strings.
 */
package com.ixranor.bean;

public class ShareLocalBean {
    public String total;
    public String state;
    public String url;
    public String loginstate;
    public String description;
    public String image;
    public String title;
    public String message;
}
