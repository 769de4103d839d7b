/*
 * Holds paging counters, ask and exam counts, and a list of Rows entries with name, url, play
 * date, id and look time.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class ResponsedataBean {
    public int page;
    public int num;
    public int records;
    public int totalpage;
    public int askCount;
    public int examCount;
    public ArrayList<Rows> rows;

    /**
     * Prints page, num, records, totalpage and rows only. Rows has no toString of its own, so each
     * element prints in Object's default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "ResponsedataBean [page=" + page + ", num=" + num + ", records="
                + records + ", totalpage=" + totalpage + ", rows=" + rows + "]";
    }

    public class Rows {
        public String name;
        public String url;
        public String playdate;
        public String id;
        public String looktime;

    }

}
