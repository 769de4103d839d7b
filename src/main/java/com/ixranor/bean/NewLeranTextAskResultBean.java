package com.ixranor.bean;

/**
 * Answer of submitting a text question: state "0" on success, "1000xx" codes otherwise; data.id is
 * the question already asked.
 */
public class NewLeranTextAskResultBean {
    public String state;
    public String message;
    public Data data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String id;
    }
}
