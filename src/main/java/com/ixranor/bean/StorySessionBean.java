/*
 * Holds a list of StorySessionData items, each with a video id, a title, a video url and a
 * description.
 */
package com.ixranor.bean;

import java.util.List;

public class StorySessionBean {
    /**
     * 所有子节目数据
     */
    public List<StorySessionData> data;
    /**
     * 子会话数据
     */
    public class StorySessionData {
        public String video_id;
        public String title;
        // 视频路径
        public String videourl;
        // 注释内容
        public String descript;
    }
}
