/*
 * Holds msg, an integer status, and data carrying a coin string.
 */
package com.ixranor.bean;

public class RedopenBean {

    public String msg;
    public int status;
    public DataBean data;

    public class DataBean {

        public String coin;
    }
}
