/*
 * Carries the same result and video lists as Searchbean but no exam list, and its nested types are
 * narrower: answers have no sphoto and videos have no purl. Every type is Serializable, so the
 * whole tree can be serialized as long as each list holds only these types.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The single-page form of the search answer, read when Searchbean finds no result list.
 */
public class Searchbeanone implements Serializable {
    /**
     * Both lists stay null unless the parsed answer supplies them.
     */
    public List<ResultBean> result;
    public List<VideoBean> video;

    public List<ResultBean> getResult() {
        return result;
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

            public String getRecord_url() {
                return record_url;
            }

            public String getSContents() {
                return sContents;
            }
        }
    }

    public static class VideoBean implements Serializable {
        public String title;
        public String sphoto;
        /**
         * Reads 0 when the answer has no value for it.
         */
        public int checkfree;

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
