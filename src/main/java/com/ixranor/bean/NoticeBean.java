/*
 * Holds the notice list under data.result, each ResultBean one notice with its title, date,
 * content, detail URL and read flag. The getters only return the public fields; nothing is copied
 * or checked.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * Notices (solo_news_title.php); is_view 1 marks a notice already read.
 */
public class NoticeBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            public String titles;
            public String sdate;
            public String scontent;
            /**
             * Unlike the other fields, is_view is an int, so when it is never set it reads as 0,
             * which is not the read value 1.
             */
            public int is_view;
            public String detail_url;

            public String getTitles() {
                return titles;
            }

            public String getSdate() {
                return sdate;
            }

            public String getScontent() {
                return scontent;
            }

            public int getIs_view() {
                return is_view;
            }

            public String getDetail_url() {
                return detail_url;
            }
        }
    }
}
