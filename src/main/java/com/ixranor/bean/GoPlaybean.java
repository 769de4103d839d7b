/*
 * Holds the enter_room answer as public String fields: message at the top and, under data, the
 * room's id, ask_id, stream and user_name. Each getter only returns its field, so getData() is
 * null until data is assigned.
 */
package com.ixranor.bean;

/**
 * The room to enter for an invited question (ask_index.php get_type=enter_room).
 */
public class GoPlaybean {
    public String message;
    public DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String ask_id;
        public String stream;
        public String user_name;

        public String getId() {
            return id;
        }

        public String getAsk_id() {
            return ask_id;
        }

        public String getStream() {
            return stream;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
