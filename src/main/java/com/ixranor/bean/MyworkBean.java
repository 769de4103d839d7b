package com.ixranor.bean;

/**
 * Live lessons of the user's timetable; only the lesson entry type is used (MyworkliveAdapter).
 * start_time and end_time are unix seconds, living "1" while on air.
 */
public class MyworkBean {
    public static class DataLiveListBean {
        public String start_time;
        public String end_time;
        public String week;
        public String teacher;
        public String theme;
        public String living;
        public String lubo_id;
        public String is_view;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getWeek() {
            return week;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getTheme() {
            return theme;
        }

        public String getLiving() {
            return living;
        }

        public String getLubo_id() {
            return lubo_id;
        }
    }
}
