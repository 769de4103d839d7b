package com.ixranor.bean;

/**
 * Which VIP cards are on sale (card_show.php): status "200" when answered; zuanshi (diamond) and
 * huangjin (gold) are "1" or "0", now names the card to preselect.
 */
public class BuyIsGoidBean {
    public String status;
    public DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String huangjin;
        public String zuanshi;
        public String now;

        public String getHuangjin() {
            return huangjin;
        }

        public String getZuanshi() {
            return zuanshi;
        }

        public String getNow() {
            return now;
        }
    }
}
