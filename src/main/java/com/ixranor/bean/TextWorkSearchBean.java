/*
 * Holds one page of similar questions, with the server's status and message at the top and the
 * entries two levels down, under data and then data again. Each entry pairs a question's title and
 * picture with its answer text, picture, link and cover.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * Questions similar to mine (similar_ask_search.php): status 200 with a page, 300 when there are
 * no more; is_record 1 marks a recorded answer.
 */
public class TextWorkSearchBean {
    /**
     * An int, so a missing status reads as 0, which matches neither 200 nor 300.
     */
    public int status;
    public String message;
    public DataBeanX data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        public List<DataBean> data;

        /**
         * Reached as getData().getData(); either level is null when the answer omits it.
         */
        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            public String id;
            public String titles;
            public String ask_sphoto;
            public String ask_answer_content;
            public String answer_sphoto;
            public String ask_answer_url;
            public String cover_path;
            /**
             * Reads 0 when absent.
             */
            public int is_record;

            public String getId() {
                return id;
            }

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
}
