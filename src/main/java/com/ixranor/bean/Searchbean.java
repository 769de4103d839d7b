/*
 * Holds one parsed search answer as three independent lists: question results, each with its own
 * list of answers, exam items, and videos. Every nested type implements Serializable too, because
 * serializing the whole object also writes each list element, and an element type without it would
 * make that fail. The getters hand back the field references themselves, so a caller that changes
 * a returned list changes the bean.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Search over questions, exam items and videos (ask_search_info.php). Serializable: the fragments
 * get it as the argument "bean".
 */
public class Searchbean implements Serializable {
    /**
     * Nothing here initialises the lists, so any list the parsed answer leaves out stays null and
     * callers must check before iterating.
     */
    public List<ResultBean> result;
    public List<ExamBean> exam;
    public List<VideoBean> video;

    public List<ResultBean> getResult() {
        return result;
    }

    public List<ExamBean> getExam() {
        return exam;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public static class ResultBean implements Serializable {
        public String title;
        public String content;
        public String url;
        public List<AnwserBean> anwser;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public List<AnwserBean> getAnwser() {
            return anwser;
        }

        public static class AnwserBean implements Serializable {
            public String record_url;
            public String sContents;
            public String sphoto;

            public String getRecord_url() {
                return record_url;
            }

            public String getSContents() {
                return sContents;
            }

            public String getSphoto() {
                return sphoto;
            }
        }
    }

    public static class ExamBean implements Serializable {
        public String titles;
        public String contents;
        public String answers;
        public String analysis;
        public String rule_method;

        public String getTitles() {
            return titles;
        }

        public String getContents() {
            return contents;
        }

        public String getAnswers() {
            return answers;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getRule_method() {
            return rule_method;
        }
    }

    public static class VideoBean implements Serializable {
        public String title;
        public String sphoto;
        /**
         * An int, so it reads 0 when the answer carries no value for it.
         */
        public int checkfree;
        /**
         * purl has no getter and is read through the public field.
         */
        public String purl;

        public String getTitle() {
            return title;
        }

        public String getSphoto() {
            return sphoto;
        }

        public int getCheckfree() {
            return checkfree;
        }
    }
}
