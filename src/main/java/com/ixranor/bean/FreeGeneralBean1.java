/*
 * Holds message and state plus a ResData wrapper whose only field is res.
 */
package com.ixranor.bean;

public class FreeGeneralBean1 {

    public ResData data;
    public String message;
    public String state;

    public class ResData {

        public String res;
    }
}
