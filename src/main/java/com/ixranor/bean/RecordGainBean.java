/*
 * Extends BaseRedEnvelope with a list of ItemGain records, each holding user_name, gmt_payment,
 * coin and draw strings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class RecordGainBean extends BaseRedEnvelope {


    public ArrayList<ItemGain> data_list;

    public class ItemGain {
        public String user_name;
        public String gmt_payment;
        public String coin;
        public String draw;

    }
}
