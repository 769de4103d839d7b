package com.ixranor.bean;

public class HomePopupBean {

    public int code;
    /**
     * This is a single object, not an array as in HomeBannerBean.
     */
    public DataBean data;

    public static class DataBean {

        public String id;
        public String ad_img;
        public String ad_name;
        public String ad_links;
        public String cpm_type;
    }
}
