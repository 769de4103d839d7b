/*
 * Holds a data_list of DateList entries. Each entry is a Serializable record of image, title,
 * type, type_tag, locnumber and four URL fields.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNewListBean {
    public ArrayList<DateList> data_list;

    public class DateList implements Serializable {

        public String image;
        public String title;
        public String type;
        public String type_tag;
        public String locnumber;
        public String content_url;
        public String title_url;
        public String list_url;
        public String api_url;

        /**
         * Builds DateList{image='…', title='…', …} with every field in declaration order, each
         * value in single quotes. A null field prints as 'null', so the output keeps the same
         * shape. For example, a title of Math appears as title='Math'.
         */
        @Override
        public String toString() {
            return "DateList{" +
                    "image='" + image + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", type_tag='" + type_tag + '\'' +
                    ", locnumber='" + locnumber + '\'' +
                    ", content_url='" + content_url + '\'' +
                    ", title_url='" + title_url + '\'' +
                    ", list_url='" + list_url + '\'' +
                    ", api_url='" + api_url + '\'' +
                    '}';
        }
    }
}
