/*
 * Holds a status, a list of CardBean results, a rule and a banner string.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class PromoBean {
    public String status;
    public ArrayList<CardBean> result;
    public String rule;
    public String banner;
}
