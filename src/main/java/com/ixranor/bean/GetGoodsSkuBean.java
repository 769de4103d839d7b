/*
 * Holds status, messages and a list of SKU entries with id, title, price and stock. All of these
 * are strings, so stock and price need parsing before any comparison.
 */
package com.ixranor.bean;

import java.util.List;

public class GetGoodsSkuBean {

    public String message;
    public String status;
    public String chinese_message;
    public List<GoodsSkuData> data;

    public class GoodsSkuData {
        public String stock;
        public String price;
        public String title;
        public String id;
    }
}
