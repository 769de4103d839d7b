/*
 * Login reply with from and type strings and a nested Status that carries only vip.
 */
package com.ixranor.bean;

public class AliTeacherLoginBean {

    public String from;
    public Status status;
    public String type;

    public class Status {

        public String vip;
    }
}
