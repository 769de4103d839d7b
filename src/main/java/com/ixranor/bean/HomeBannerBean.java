/*
 * Holds an int code and a list of static DataBean banners. Each banner has an id, name, is_online
 * flag, app image, app link and appurl, all as text.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class HomeBannerBean {

    public int code;
    public ArrayList<DataBean> data;

    public static class DataBean {

        public String id;
        public String ad_name;
        public String is_online;
        public String ad_img_app;
        public String ad_links_app;
        public String appurl;
    }
}
