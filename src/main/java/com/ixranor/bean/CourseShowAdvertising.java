/*
 * Holds an int code and a list of static DataBean ads, each with an id, image, name and link.
 */
package com.ixranor.bean;

import java.util.List;

public class CourseShowAdvertising {

    public int code;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String ad_img;
        public String ad_name;
        public String ad_links;
    }
}
