/*
 * Holds three public string constants, each set to the same text as its own name, giving shared
 * keys for color, package and size records.
 */
package com.ixranor.widget;

/**
 * Description:存储常量值
 */
public class Constant {
    public static final String SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_COLOR = "SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_COLOR";
    public static final String SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_PACKAGE = "SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_PACKAGE";
    public static final String SHOPPINGCART_SIZEADAPTER_SEND_SHOPPINGCART_RECORD_SIZE = "SHOPPINGCART_SIZEADAPTER_SEND_SHOPPINGCART_RECORD_SIZE";


}
