/*
 * A single Data block with setcode_result, reg_result, code and string fields, all text.
 */
package com.ixranor.bean;

public class DingDongBean {

    public Data data;

    public class Data {

        public String setcode_result;
        public String reg_result;
        public String code;
        public String string;
    }
}
