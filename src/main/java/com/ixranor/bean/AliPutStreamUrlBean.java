/*
 * Wraps a single aliyun object that holds a url string and a key string.
 */
package com.ixranor.bean;

public class AliPutStreamUrlBean {

    public ALIYUN aliyun;

    public class ALIYUN{
        public String url;
        public String key;
    }
}
