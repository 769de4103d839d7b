/*
 * Keeps the similar-lessons answer as public String fields with plain getters: state at the top
 * and a list of DataListBean entries, one per lesson. Every value stays text, flags included, so a
 * free lesson has checkfree equal to the string "1", not a number.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * Recorded lessons similar to the one playing (ask_index.php get_type=similar_course_list). state is
 * the login flag; checkfree "1" marks a free lesson.
 */
public class LiveworkBean {
    public String state;
    /**
     * Stays null until assigned; getData_list() returns it without copying.
     */
    public List<DataListBean> data_list;

    public String getState() {
        return state;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class DataListBean {
        public String checkfree;
        public String photo;
        public String title;
        public String videourl;
        /**
         * Kept as text like every other field; nothing in this class parses it.
         */
        public String video_ratio;
        public String teacher;
        public String video_id;

        public String getCheckfree() {
            return checkfree;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getVideo_ratio() {
            return video_ratio;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getVideo_id() {
            return video_id;
        }
    }
}
