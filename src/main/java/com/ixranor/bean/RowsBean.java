/*
 * Holds the same five string fields as ResponsedataBean.Rows, but as a top-level class.
 */
package com.ixranor.bean;

public class RowsBean {

    public String name;
    public String url;
    public String playdate;
    public String id;
    public String looktime;
}
