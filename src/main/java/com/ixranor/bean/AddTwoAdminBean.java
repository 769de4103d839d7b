/*
 * Result wrapper with total, state, loginstate and message strings, plus a nested AddData that
 * carries the new two_admin_id.
 */
package com.ixranor.bean;

public class AddTwoAdminBean {

    public AddData data;
    public String total;
    public String state;
    public String loginstate;
    public String message;

    public class AddData {

        public String two_admin_id;
    }
}
