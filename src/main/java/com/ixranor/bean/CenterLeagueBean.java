/*
 * Status strings plus a Serializable PersonRedEnvpe data block. That block holds phone and payment
 * bindings, link counts, coin balances, draw state, user rating, and purchase and registration
 * counts. All of these counts and balances are stored as strings.
 */
package com.ixranor.bean;

import java.io.Serializable;

public class CenterLeagueBean {


    public String loginstate;
    public String total;
    public String state;
    public String message;

    public PersonRedEnvpe data;
    public class PersonRedEnvpe implements Serializable{
        public String bind_phone;
        public String bind_alipay;
        public String bind_style;
        public String counlink;
        public String yestlink;
        public String remain_coin;
        public String user_rating;
        public String coin;
        public String draw_coin;
        public String draw_status;
        public String buycount;
        public String regcount;
    }
}
