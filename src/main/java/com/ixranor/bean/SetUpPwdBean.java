/*
 * Holds a single string field, setpwdres, and has no other state or behaviour.
 */
package com.ixranor.bean;

public class SetUpPwdBean {
    public String setpwdres;
}
