/*
 * Wraps ReturnUserData, which holds info and setmsg strings and res as a list of strings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class GetReturnUserBean {

    public ReturnUserData data;

    public class ReturnUserData {

        public String info;
        public String setmsg;
        public ArrayList<String> res;
    }
}
