/*
 * Holds status, msg and a list of TimeBean days, each with a time and a state. Each day's isselect
 * flag starts as false.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class CalenderBean {

    public String status;
    public String msg;
    public ArrayList<TimeBean> data;
    public class TimeBean{
        public boolean isselect;
        public String time;
        public String state;
    }
}
