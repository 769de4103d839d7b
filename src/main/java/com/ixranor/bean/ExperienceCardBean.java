/*
 * Paging and status strings plus a data_list whose entries each carry only a card_number.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class ExperienceCardBean {

    public String total;
    public String message;
    public String loginstate;
    public String state;
    public ArrayList<CardDataList> data_list;

    public class CardDataList {

        public String card_number;
    }
}
