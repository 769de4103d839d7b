/*
 * Reply with a message and a flag, both strings.
 */
package com.ixranor.bean;

public class CommentScoreBean {

    public String message;
    public String flag;
}
