/*
 * Wraps a static StateBean that can be built without an outer instance. It holds error, status,
 * success, state, message and chinese_message.
 */
package com.ixranor.bean;

public class CodeNumberBean {

    public StateBean state;

    public static class StateBean {
        public String error;
        public String status;
        public String success;
        public String state;
        public String message;
        public String chinese_message;
    }
}
