package com.ixranor.bean;

/**
 * Video search results; only the video entry type is used (SeekDataAdapter, SeekPlayVideoAdapter).
 * checkfree 1 marks a free video.
 */
public class SeekVideoListBean {
    public static class DataListBean {
        public static class VideoBean {
            public int checkfree;
            public String sphoto;
            public String title;
            public String teacher;

            public int getCheckfree() {
                return checkfree;
            }

            public String getSphoto() {
                return sphoto;
            }

            public String getTitle() {
                return title;
            }

            public String getTeacher() {
                return teacher;
            }
        }
    }
}
