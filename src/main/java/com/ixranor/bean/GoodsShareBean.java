/*
 * Share reply. GoodsShareData holds the user's coin and the share title, description and url. It
 * also holds a coin_arr list of coin/user_name pairs.
 */
package com.ixranor.bean;

import java.util.List;

public class GoodsShareBean {

    public GoodsShareData data;
    public String message;
    public String status;
    public String chinese_message;


    public class GoodsShareData {

        public String user_coin;
        public String share_title;
        public String share_description;
        public String share_url;
        public List<CoinArrData> coin_arr;

    }

    public class CoinArrData {

        public String coin;
        public String user_name;
    }
}
