/*
 * Keeps a single shared order record: getInstance always returns the same static object, so a
 * field written by any caller is seen by every other caller.
 */
package com.ixranor.bean;

import java.io.Serializable;

public class OrderDataBean implements Serializable {
    public String cardProvince;
    public String cardType;
    public String cardName;
    public String cardPhone;
    public String cardDetail;
    public String cardNumber;

    public int cardAllPrice;

    public String title;

    private static OrderDataBean order = new OrderDataBean();

    public static OrderDataBean getInstance() {
        return order;
    }

    private OrderDataBean() {
    }
}
