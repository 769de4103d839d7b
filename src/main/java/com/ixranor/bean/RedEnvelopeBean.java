/*
 * Extends BaseRedEnvelope with one data object holding amount, user_name and token strings.
 */
package com.ixranor.bean;

public class RedEnvelopeBean extends BaseRedEnvelope {

    public DataListBean data;

    public class DataListBean {

        public String amount;
        public String user_name;
        public String token;
    }

}
