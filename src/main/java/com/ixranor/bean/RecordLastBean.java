/*
 * Models a response whose data groups three lists: video records with a play date and look time,
 * ask records with an answer state, and exam records with a date, a state and a float time
 * difference. Each record has id and type strings. The three item classes sit at the top level of
 * the bean rather than inside RecordLastData.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class RecordLastBean {
    public String status;
    public String msg;
    public RecordLastData data;

    public class RecordLastData {
        public ArrayList<RecordLastVideo> video;
        public ArrayList<RecordLastAsk> ask;
        public ArrayList<RecordLastExam> exam;
    }

    public class RecordLastVideo {
        public String id;
        public String type;
        public String video_title;
        public String video_title_id;
        public String user_name_title;
        public String video_play_date;
        public String looktime;
    }

    public class RecordLastExam {
        /**
         * This is the only float in the file, so it reads 0.0 when never set.
         */
        public float exam_time_difference;
        public String exam_text_date;
        public String id;
        public String type;
        public String exam_title;
        public String user_name_title;
        public String exam_title_id;
        public String url;
        public String exam_state;
    }

    public class RecordLastAsk {
        public String id;
        public String type;
        public String title;
        public String is_answer;

        public String url;
        public String sdate;

        public String CheckOver;
    }


}
