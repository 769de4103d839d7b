package com.ixranor.bean;

/**
 * The welcome video after registering (get_regsuccess_video.php); is_show 1 shows it.
 */
public class RegisterSucceedBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int is_show;
        public String image_url;
        public String video_url;

        public String getVideo_url() {
            return video_url;
        }
    }
}
