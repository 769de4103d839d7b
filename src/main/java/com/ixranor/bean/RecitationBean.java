/*
 * Models a list response with title, level, status, msg and param strings, video entries in list,
 * and sub-channel entries in data that each carry a title, a code and a selection flag.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程表
 */
public class RecitationBean implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 标题等级编号
     */
    public String level;
    /**
     * 状态
     */
    public String status;
    /**
     * 提示信息
     */
    public String msg;
    public String param;

    /**
     * 视频列表
     */
    public ArrayList<RecitationList> list;

    /**
     * 子频道目录
     */
    public ArrayList<RecitationData> data;

    /**
     * This is a non-static inner class, so each instance keeps a reference to its RecitationBean,
     * and serializing one entry also serializes that enclosing object.
     */
    public class RecitationData implements Serializable {

        public String title;

        public String code;

        /**
         * Starts false for every new entry, so nothing is marked as selected until the flag is
         * set.
         */
        public boolean isCheck= false;

    }

    public class RecitationList implements Serializable{

        /**
         * 视频id
         */
        public String video_id;
        /**
         * 视频标题
         */
        public String title;
        public String photo;
        public String videourl;
        /**
         * 老师名
         */
        public String teacher;
        /**
         * 是否收费
         */
        public String checkfree;
        /**
         * 视频比例
         */
        public String video_ratio;
    }
}
