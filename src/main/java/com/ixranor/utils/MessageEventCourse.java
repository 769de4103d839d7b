/*
 * EventBus payload for a course video: a tag plus URL, title, free flag, photo, id, ratio and
 * share strings. The constructor takes videourl before title, which differs from the field order.
 */
package com.ixranor.utils;

/*EventBus传送数据实体类*/
public class MessageEventCourse {

    public String tag;
    public String title, checkfree, videourl, photo, videoId, videoRatio, share;

    //这属性是我实际需要传递的数据 可以添加多个根据需要确定
    public MessageEventCourse(String tag, String videourl, String title, String checkfree, String photo, String videoId, String videoRatio, String share) {
        this.tag = tag;
        this.videourl = videourl;
        this.title = title;
        this.checkfree = checkfree;
        this.photo = photo;
        this.videoId = videoId;
        this.videoRatio = videoRatio;
        this.share = share;
    }


}
