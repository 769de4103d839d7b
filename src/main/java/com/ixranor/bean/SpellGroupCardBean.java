/*
 * Models a response with a rule phone string, a card_arr list of cards (title, gid, price, type,
 * photo, Card_class), and a group_type list pairing group names with types and prices.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class SpellGroupCardBean {

    public String rule_phone;

    public ArrayList<CardArr> card_arr;

    public ArrayList<GroupType> group_type;

    public class CardArr {

        public String title;
        public String gid;
        public String price;
        public String type;
        public String photo;
        public String Card_class;
    }

    public class GroupType {
        public String group_name;
        public String group_type;
        public String group_price;
    }
}
