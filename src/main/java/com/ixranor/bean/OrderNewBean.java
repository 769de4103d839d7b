/*
 * Carries two response strings, an order_pay value and a message.
 */
package com.ixranor.bean;

public class OrderNewBean {

    public String order_pay;
    public String message;
}
