/*
 * Models a paged answer-list response on top of BaseBean: answer_list carries total_count,
 * total_page and the current page, plus ReceiveMessageList items with title, asker, subject, grade
 * and url. total_count is a string, while both page numbers are ints.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class ReceiveAnswerBean extends BaseBean {

    public String status;

    public String msg;
    public ReceiveAnswerList answer_list;

    public class ReceiveAnswerList {

        public String total_count;
        public int total_page;
        public int page;
        public ArrayList<ReceiveMessageList> list;

        public class ReceiveMessageList {

            public String answer_time;
            public String ask_user;
            public String ask_title;
            public String title_id;
            public String subject;
            public String url;
            public String id;
            public String grade;
        }
    }
}
