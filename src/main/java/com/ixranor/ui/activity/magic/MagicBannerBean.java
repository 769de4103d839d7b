/*
 * Holds the parsed banner reply: a status code that MagicActivity checks for 200, and a list of ad
 * entries with image and link fields.
 */
package com.ixranor.ui.activity.magic;

import java.util.List;

public class MagicBannerBean {

    public Integer code;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String ad_name;
        public String ad_img_app;
        public String ad_links_app;
        public String ad_img_hd;
        public String ad_links_hd;
        public String appurl;
        public String is_online;
    }
}
