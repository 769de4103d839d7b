/*
 * Holds the live-room sign-in fields under data; app_id and privatemapkey have no getters and are
 * read through their public fields.
 */
package com.ixranor.bean;

/**
 * Sign-in data of a live room (trtc_action.php method=getUserInfo).
 */
public class Userinfo {
    /**
     * Null until filled, so getData().getUser_sig() throws when the answer has no data.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String app_id;
        public String privatemapkey;
        public String user_sig;
        public String user_id;
        public String room_id;

        public String getUser_sig() {
            return user_sig;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRoom_id() {
            return room_id;
        }
    }
}
