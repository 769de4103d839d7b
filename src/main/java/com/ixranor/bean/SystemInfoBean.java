/*
 * Models a paged message response on top of BaseBean. message_list holds user info, a Securities
 * record with email, phone and card end time, a counts string, the current page and page total,
 * and MessageContent items with id, title, content, url and creation time.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class SystemInfoBean extends BaseBean {

    public String status;
    public String msg;
    public InfoMessageList message_list;

    public class InfoMessageList {

        public UserInfo user_info;

        public Securities securities;
        public String counts;
        public int page;
        public int pages;

        public ArrayList<MessageContent> message_content;

        public class UserInfo {
            public String user_name;
            public String id;
        }

        public class Securities {
            public String user_email;
            public String telphone;
            public String id;
            public String card_end_time;
        }

        public class MessageContent {
            public String id;
            public String content;
            public String title;
            public String url;
            public String create_time;
        }
    }
}
