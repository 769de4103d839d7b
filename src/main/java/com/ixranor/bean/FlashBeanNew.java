/*
 * Holds an int code and a list of static DataBean items, each with an id, ad image, ad name, ad
 * link and appurl.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class FlashBeanNew {

    public int code;
    public ArrayList<DataBean> data;

    public static class DataBean {

        public String id;
        public String ad_img;
        public String ad_name;
        public String ad_links;
        public String appurl;
    }
}
