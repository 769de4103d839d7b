/*
 * Login reply with message, status and a data block holding phone, username and two password
 * fields, all strings.
 */
package com.ixranor.bean;

public class HuaweiLoginBean {

    public HuaweiLoginData data;
    public String message;
    public String status;

    public class HuaweiLoginData {

        public String password;
        public String phone;
        public String userpwd;
        public String username;
    }
}
