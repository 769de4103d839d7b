/*
 * Holds message text plus a data_list of LearnTextList entries.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class GetListenBean {

    public String message;
    public ArrayList<LearnTextList> data_list;

}
