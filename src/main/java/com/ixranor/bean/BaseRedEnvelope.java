/*
 * Paging and status strings that subclasses such as AgencyMyListBean inherit.
 */
package com.ixranor.bean;

public class BaseRedEnvelope {

    public String max_page;
    public String total;
    public String message;
    public String loginstate;
    public String state;
}
