/*
 * Holds status and message, plus data with yes, no, tips, descript and url strings.
 */
package com.ixranor.bean;

public class VipEndControlBean {

    public String status;
    public VipEndData data;
    public String message;

    public class VipEndData {

        public String yes;
        public String tips;
        public String no;
        public String descript;
        public String url;
    }
}
