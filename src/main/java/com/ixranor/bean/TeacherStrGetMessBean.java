/*
 * Models a response whose Data carries remove, close and unreg strings, a live url, and a
 * PushAddress that pairs a key with a url.
 */
package com.ixranor.bean;

public class TeacherStrGetMessBean  {

    public Data data;
    public String status;
    public String message;

    public class Data {

        public String remove;
        public String close;
        public String unreg;
        public PushAddress push_address;
        public String live_url;
    }

    public class PushAddress {

        public String key;
        public String url;
    }
}
