/*
 * Models a playback response: top-level bq, cq, gq strings and their new_ variants, video_url and
 * new_video_url, a nested RecommendDataList, and relation_video items. CheckFree appears both at
 * the top level and on each RelationVideo.
 */
package com.ixranor.bean;

import java.util.ArrayList;

//课后学习记录
public class PlayLearnRecordBean {
    public String CheckFree;
    public String bq;
    public String cq;
    public String gq;
    public String new_bq;
    public String new_cq;
    public String new_gq;
    public String status;
    public String msg;
    public String video_url;
    public String new_video_url;
    public String video_ratio;
    public boolean is_evaluate;//此视频是否已被评价
    public RecommendDataList data;
    public ArrayList<RelationVideo> relation_video;

    /**
     * 推荐视频列表
     */
    public class RelationVideo {

        public String sphoto;
        public String video_ratio;
        public String id;
        public String Titles;
        public String svisited;
        public String forums;
        public String sdate;
        public String CheckFree;
        public String Teachers;
    }

    /**
     * Repeats the top-level bq, cq, gq and new_ strings, with play_url and new_play_url in place
     * of video_url and new_video_url.
     */
    public class RecommendDataList {

        public String new_play_url;
        public String play_url;
        public String new_gq;
        public String new_bq;
        public String gq;
        public String new_cq;
        public String bq;
        public String cq;
        /**
         * This flag is separate from the top-level is_evaluate, and the two can hold different
         * values.
         */
        public boolean is_evaluate;
    }
}
