/*
 * Result with message, loginstate and state, all kept as strings.
 */
package com.ixranor.bean;

public class EvaluationBean {

    public String message;
    public String loginstate;
    public String state;
}
