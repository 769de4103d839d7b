/*
 * Models a response of DataBean items, each with id, title, checkfree, teacher, photo, visit
 * count, play time and url. DataBean is static and Serializable, so an item can be serialized
 * without any outer object.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.List;

public class ReciPullHeaderBean  implements Serializable{

    public String chinese_message;
    public List<DataBean> data;
    public String message;
    public int status;

    public static class DataBean implements Serializable {
        public String id;
        public String title;
        public String checkfree;
        public String teacher;
        public String sphoto;
        public String Photonames;
        public String svisited;
        public String playtime;
        public String url;

    }

}
