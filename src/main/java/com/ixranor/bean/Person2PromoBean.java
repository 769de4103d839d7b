/*
 * Models a response whose Result holds goods details, an Order with a method and an order number,
 * and a list of Promo entries, each pairing an id with a price.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class Person2PromoBean {
    public String status;
    public String message;
    public Result result;

    public class Result{
        public String coin;
        public String description;
        public String goods_id;
        public String price;
        public String title;
        public Order order;
        public ArrayList<Promo> promo;
    }
    public class Order{
        public String method;
        public String orderNum;
    }
    public class Promo{
        public String id;
        public String price;
    }

}
