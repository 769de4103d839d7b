/*
 * Plain data holder for a work search response: status, message and count fields as strings, plus
 * a list of entries. It has no behavior, and nothing checks the values.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class WorkSearchBean {
	 public String state;
	    public String message;
	    public String total;
	    public String max;
	    public int num;
	    public ArrayList<WorkSearchDataList> data_list;
	    public String loginstate;

/**
 * This is a non-static inner class, so creating an entry needs an enclosing WorkSearchBean
 * instance, as in bean.new WorkSearchDataList().
 */
public class WorkSearchDataList {
        public String id;
        public String user_name;  
        public String answers;                       
        public String title;
        public String content;
        public String sphoto;
        public String grade;   
        public String course;                             
        public String sdate;
        
        public String edition;
        public String semester;
	}
}
