/*
 * Question-and-answer reply holding status and msg, one QuestionDetail and an answer_list of
 * AnswerList entries. Each answer nests a RecordUrl whose only field is also named record_url, so
 * the link is read as answer.record_url.record_url.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class AskAnsweBean {

    public String status;
    public QuestionDetail question_detail;
    public String msg;
    public ArrayList<AnswerList> answer_list;

    public class QuestionDetail {

        public String id;
        public String ask_title;
        public String subject;
        public String recontxts;
        public String ask_content;
        public String ask_time;
        public String check_ask;
        public String is_answer;
        public String ask_pic;
    }


    /**
     * Counts, grades and check flags are strings here, so they must be parsed before any numeric
     * sorting or comparison.
     */
    public class AnswerList {

        public String id;
        public String answer_content;
        public String answer_count;
        public String answer_head;
        public String answer_time;
        public String is_check;
        public RecordUrl record_url;
        public String answer_name;
        public String answer_pic;
        public String grades;
        public String comment;
    }


    public class RecordUrl {

        public String record_url;
    }
}
