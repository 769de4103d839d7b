/*
 * Wraps an entry type with the same fields and getters as TextWorkSearchBean's entries except the
 * id; the outer class itself holds no fields.
 */
package com.ixranor.bean;

/**
 * Older form of the question search; only the entry type is used (MyListViewSearchAdapter2).
 */
public class WorkSearchBean1 {
    public static class DataBean {
        public String titles;
        public String ask_sphoto;
        public String ask_answer_content;
        public String answer_sphoto;
        public String ask_answer_url;
        public String cover_path;
        /**
         * An int, so an entry without is_record reads 0, while the string fields read null when
         * absent.
         */
        public int is_record;

        public String getTitles() {
            return titles;
        }

        public String getAsk_sphoto() {
            return ask_sphoto;
        }

        public String getAsk_answer_content() {
            return ask_answer_content;
        }

        public String getAnswer_sphoto() {
            return answer_sphoto;
        }

        public String getAsk_answer_url() {
            return ask_answer_url;
        }

        public String getCover_path() {
            return cover_path;
        }

        public int getIs_record() {
            return is_record;
        }
    }
}
