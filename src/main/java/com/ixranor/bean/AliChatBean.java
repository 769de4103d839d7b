/*
 * Chat payload with sender, type, group, a list of description/value messages, and raw data and
 * commands strings. State and Status both hold client_type, teacher and vip, and State adds uid.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class AliChatBean {

    public String from;
    public String type;
    public String group;
    public State state;
    public Status status;
    public ArrayList<Message> messages;
    public String data;
    public String commands;

    public class State {

        public String uid;
        public String client_type;
        public String teacher;
        public String vip;
    }


    public class Status {

        public String client_type;
        public String teacher;
        public String vip;
    }

    public class Message {

        public String description;
        public String value;
    }
}
