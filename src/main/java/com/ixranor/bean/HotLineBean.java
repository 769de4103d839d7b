package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable reply with a service telephone, error text, int status, a guide list of strings and
 * guidelist items, each holding sptop and spbottom texts.
 */
public class HotLineBean implements Serializable {

    public String SERVICETELEPHONE;
    public String error;
    public int status;
    public ArrayList<String> guide;
    public ArrayList<ItemGuide> guidelist;

    public class ItemGuide implements Serializable {
        public String sptop;
        public String spbottom;
    }
}
