/*
 * Models a response of share entries: data_list holds PersonShareList items, each with a title,
 * description, url and id.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class PersonalityShareBean {

    public String total;
    public String state;
    public String loginstate;
    public String message;
    public ArrayList<PersonShareList> data_list;

    public class PersonShareList {

        public String title;
        public String description;
        public String url;
        public String id;
    }
}
