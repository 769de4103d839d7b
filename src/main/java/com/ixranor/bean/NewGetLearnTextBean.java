package com.ixranor.bean;

import java.util.List;

/**
 * Courses of a grade for text or video tutoring (ask_index.php get_type=get_text_courses or
 * get_video_courses). submit, listen and even_wheat are "true" or "false".
 */
public class NewGetLearnTextBean {
    public DataListBean data_list;

    public DataListBean getData_list() {
        return data_list;
    }

    public static class DataListBean {
        public List<CoursesBean> courses;
        public String notice;

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public String getNotice() {
            return notice;
        }

        public static class CoursesBean {
            public String ask_id;
            public String even_wheat;
            public String subject;
            public String submit;
            public String listen;

            public String getSubject() {
                return subject;
            }

            public String getSubmit() {
                return submit;
            }

            public String getListen() {
                return listen;
            }
        }
    }
}
