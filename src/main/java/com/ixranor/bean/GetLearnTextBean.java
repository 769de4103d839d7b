/*
 * Holds state plus one Data block with a summary and three LearnTextList lists named high,
 * junior_high and primary.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class GetLearnTextBean {

    public Data data_list;
    public String state;

    public class Data {

        public String summary;
        public ArrayList<LearnTextList> high;
        public ArrayList<LearnTextList> junior_high;
        public ArrayList<LearnTextList> primary;
    }


}
