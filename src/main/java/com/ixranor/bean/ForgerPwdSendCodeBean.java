/*
 * Wraps a SendCode block that holds res, setmsg and info strings.
 */
package com.ixranor.bean;

public class ForgerPwdSendCodeBean {

    public SendCode data;

    public class SendCode {

        public String res;
        public String setmsg;
        public String info;
    }
}
