/*
 * Holds an int status, two message texts and data typed as Object, so callers must check and cast
 * its runtime type.
 */
package com.ixranor.bean;

public class FreeGeneralBean2 {

    public String chinese_message;
    public Object data;
    public String message;
    public int status;
}
