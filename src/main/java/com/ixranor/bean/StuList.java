/*
 * Holds uid, nick and vip strings. toString prints them quoted, for example StuList{uid='7',
 * nick='a', vip='1'}, and a null field shows as 'null'.
 */
package com.ixranor.bean;

public class StuList{
    public String uid;
    public String nick;
    public String vip;

    @Override
    public String toString() {
        return "StuList{" +
                "uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }
}
