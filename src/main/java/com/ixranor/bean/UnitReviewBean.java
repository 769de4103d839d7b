/*
 * Holds a code, a newsclass name and an isCheck selection flag.
 */
package com.ixranor.bean;

public class UnitReviewBean {

    public String code;
    public String newsclass;
    public boolean isCheck;
}
