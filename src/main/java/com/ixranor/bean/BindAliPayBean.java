/*
 * Response for a binding call with total, state, loginstate and message. Its Data block holds
 * alipay, real_name and bind_style.
 */
package com.ixranor.bean;

public class BindAliPayBean {

    public String loginstate;
    public String total;
    public Data data;
    public String state;
    public String message;

    public class Data {

        public String alipay;
        public String real_name;
        public String bind_style;
    }
}
