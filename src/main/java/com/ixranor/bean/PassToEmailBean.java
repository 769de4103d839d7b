/*
 * Wraps an inner Data object holding success, msg and passwd strings.
 */
package com.ixranor.bean;

public class PassToEmailBean {

    public Data data;
    public class Data
    {
        public String success;
        public String msg;
        public String passwd;
    }
}
