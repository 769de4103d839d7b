/*
 * Paged product listing. GoodsMallData carries num, page, limit and coin_rule as strings. It also
 * holds a result list of GoodsMallResult items, each with an id, title, description, price, status
 * and image lists.
 */
package com.ixranor.bean;

import java.util.List;

public class GoodsMallBean {

    public GoodsMallData data;
    public String message;
    public String status;
    public String chinese_message;

    public class GoodsMallData {

        public String num;
        public String page;
        public String limit;
        public String coin_rule;
        public List<GoodsMallResult> result;
    }

    public class GoodsMallResult {

        public String id;
        public String status;
        public String title;
        public String description;
        public String price;
        public List<String> app_img;
        public List<String> cover_img;
    }
}
