/*
 * Extends BaseRedEnvelope with data_list, a list of ItemExtract records, each holding coin,
 * buyer_email, status and sdate strings.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordExtractBean extends BaseRedEnvelope implements Serializable {

    public ArrayList<ItemExtract> data_list;

    public class ItemExtract implements Serializable {

        public String coin;
        public String buyer_email;
        public String status;
        public String sdate;
    }
}
