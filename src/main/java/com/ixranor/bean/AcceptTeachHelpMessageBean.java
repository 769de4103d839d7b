/*
 * Holds a routed message envelope (to, from, type) and a list of Messages entries carrying
 * question, student, coach, alert and status text. It has no behaviour; callers read and write its
 * public fields directly.
 */
package com.ixranor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcceptTeachHelpMessageBean {

    public String to;
    public String from;
    public String type;
    public ArrayList<Messages> messages;

    /**
     * This inner class is not static, so creating one directly in Java needs an outer instance, as
     * in outer.new Messages().
     */
    public class Messages {

        public String teachNameTitle;
        public String student_id;
        public String coach;
        public String description;
        public String coach_Over;
        public String alertTitle;
        public String questionId;
        public String messageType;
        public String value;
        public String questionTitle;
        public String subject;
        public String stream;
        /**
         * The JSON key is class, which is a reserved word in Java, so Gson maps that key onto this
         * field named Class.
         */
        @SerializedName("class")
        public ArrayList<String> Class;
        public String question;
        public String studentId;
        public String status;
        public String ask_id;
        public String message_type;
    }
}
