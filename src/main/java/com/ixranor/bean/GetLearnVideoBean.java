/*
 * DataList carries two summaries and a LearnTextList list. That list is read from the JSON key
 * class, which Gson maps to the field Class because class is reserved in Java.
 */
package com.ixranor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLearnVideoBean {

    public DataList data_list;

    public class DataList {

        public String summary;
        public String text_summary;
        @SerializedName("class")
        public ArrayList<LearnTextList> Class;
    }

}
