/*
 * Page data built on BaseRedEnvelope, so it also inherits max_page, total, message, loginstate and
 * state. It adds rule, calligraphy and preview URLs and a list of MyListCardBean card rows. It
 * also has one nested block each for manager, spread, added, family, red_packet and safe. Each
 * block is a title, image and description, and some add a URL, button title, visibility or
 * annotations. There is no logic; consumers read the public fields directly.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class AgencyMyListBean extends BaseRedEnvelope {
    public String rule_url;
    public String calligraphy_url;
    public String preview_url;
    /**
     * Each row holds the owner name, card number, activation count and close flag, all as strings.
     */
    public ArrayList<MyListCardBean> data_list;

    public Man manager;

    public Spread spread;
    public String description;
    public String image;
    public String title;
    public Added added;
    public FamilyEducation family;

    public class MyListCardBean {
        public String user_name;
        public String Card_number;
        public String count_activation;
        public String Card_close;
    }

    public class Spread {

        public String description;
        public String title;
        public String image;
        public String red_url;
    }

    public class Added {

        public String visibility;
        public String title;
        public String image;
        public String btn_title;
        public String family_url;
        public String description;
    }

    public class Man {
        public String manager_url;
        public String title;
        public String image;
        public String description;
    }

    public class FamilyEducation {

        public String title;
        public String image;
        public String description;
    }

    public RedPacket red_packet;

    public class RedPacket {

        public String title;
        public String image;
        public String description;
        public String annotations;
        public String red_url;
    }

    public SafeEducation safe;

    public class SafeEducation {

        public String title;
        public String image;
        public String description;
    }
}
