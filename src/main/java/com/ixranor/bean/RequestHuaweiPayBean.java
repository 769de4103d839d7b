/*
 * Holds status and message strings, plus data carrying cardno and orderid strings.
 */
package com.ixranor.bean;

public class RequestHuaweiPayBean {
    public String status;

    public String message;

    public RequestHuaweiPayData data;

    public class RequestHuaweiPayData {
        public String cardno;
        public String orderid;
    }

}
