/*
 * Holds error text, an int status and a responsedata block with num and page strings and a row
 * list of items. HomeBottomItemBean is nested two levels deep and is not static, so creating one
 * in code needs a HomeBottomBean instance.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class HomeBottomListBean {

    public String error;
    public HomeBottomBean responsedata;
    public int status;

    public class HomeBottomBean {

        public String num;
        public String page;
        public ArrayList<HomeBottomItemBean> row;

        public class HomeBottomItemBean {

            public String id;
            public String Titles;
            public String Teachers;
            public String sdate;
            public String sphoto;
            public String url;
        }
    }
}
