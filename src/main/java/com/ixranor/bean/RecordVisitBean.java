/*
 * Extends BaseRedEnvelope with a list of ItemVisit records holding views_number, views, time and
 * hits strings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class RecordVisitBean extends BaseRedEnvelope {
    public ArrayList<ItemVisit> data_list;

    public class ItemVisit {

        public String views_number;
        public String views;

        public String time;
        public String hits;
    }
}
