package com.ixranor.bean;

/**
 * Which free trials the learn page offers (ask_index.php?get_type=show_user_first): each flag is
 * "true" or "false".
 */
public class FreeBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String text;
        public String video;
        public String audio;

        public String getText() {
            return text;
        }

        public String getVideo() {
            return video;
        }
    }
}
