/*
 * Models a listing response: counts and totals at the top, a public list of TapedLiveList items,
 * and a private list_one of ListOneBean items that is reached only through getList_one and
 * setList_one. TapedLiveList is an inner class with public fields, a string is_play and a string
 * gid. ListOneBean and ListBean are static classes with private fields and accessors, an int
 * is_play and an Object gid. The two static classes declare the same seventeen fields, in a
 * different order.
 */
package com.ixranor.bean;

import java.util.List;

public class TapedLiveBean {

    public String msg;
    /**
     * This is an int count, while total_watch and near_update next to it are strings, so the three
     * fields are not read the same way.
     */
    public int live_record_count;
    public String total_watch;
    public String near_update;
    /**
     * Unlike its sibling fields this one is private, so code outside the class reads and replaces
     * it only through the accessor pair below. It stays null until it is set.
     */
    private List<ListOneBean> list_one;
    public List<TapedLiveList> list;
    public int status;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this bean.
     */
    public List<ListOneBean> getList_one() {
        return list_one;
    }

    /**
     * Stores the given reference as is, including null, so a later change to the caller's list is
     * visible through getList_one.
     */
    public void setList_one(List<ListOneBean> list_one) {
        this.list_one = list_one;
    }

    /**
     * This is a non-static inner class, so creating an item needs an enclosing TapedLiveBean and
     * each item keeps a reference to it. Here is_play and gid are strings, unlike in the two
     * static classes, and there is no role, pay_url or stream field.
     */
    public class TapedLiveList {

        public String title;
        public String id;
        public String charge;
        public String cover_path;
        public String stime;
        public String etime;
        public String long_time;
        public String watch_num;
        public String is_play;
        public String update_time_diff;
        public String log_time;
        public String gid;
        public String video_type;
        /**
         * Holds several playback addresses for one item, in list order, and stays null when never
         * set.
         */
        public List<String> play_url;
    }

    /**
     * This class is static, so its items exist without any outer TapedLiveBean. Every private
     * field has a get and set pair that stores and returns the value unchanged.
     */
    public static class ListOneBean {

        private String role;
        /**
         * Typed Object rather than String, so it can hold any assigned value, such as a string, a
         * number or null, and a reader has to check its type before casting.
         */
        private Object gid;
        private String id;
        private String title;
        private String stime;
        private String long_time;
        private String charge;
        private String video_type;
        private String log_time;
        private String pay_url;
        private String etime;
        private String watch_num;
        /**
         * This is an int, so it reads 0 when never set, while the string fields beside it read
         * null.
         */
        private int is_play;
        private String update_time_diff;
        private String cover_path;
        private String stream;
        /**
         * getPlay_url returns this same list reference, and setPlay_url replaces it without
         * copying.
         */
        private List<String> play_url;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        /**
         * Returns Object, so check the value with instanceof before casting, because the stored
         * value may be of any type.
         */
        public Object getGid() {
            return gid;
        }

        public void setGid(Object gid) {
            this.gid = gid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getLong_time() {
            return long_time;
        }

        public void setLong_time(String long_time) {
            this.long_time = long_time;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getLog_time() {
            return log_time;
        }

        public void setLog_time(String log_time) {
            this.log_time = log_time;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public void setWatch_num(String watch_num) {
            this.watch_num = watch_num;
        }

        /**
         * Returns 0 when is_play was never set, so 0 cannot be told apart from an unset value.
         */
        public int getIs_play() {
            return is_play;
        }

        public void setIs_play(int is_play) {
            this.is_play = is_play;
        }

        public String getUpdate_time_diff() {
            return update_time_diff;
        }

        public void setUpdate_time_diff(String update_time_diff) {
            this.update_time_diff = update_time_diff;
        }

        public String getCover_path() {
            return cover_path;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public List<String> getPlay_url() {
            return play_url;
        }

        public void setPlay_url(List<String> play_url) {
            this.play_url = play_url;
        }
    }

    /**
     * Has the same seventeen fields and accessors as ListOneBean, in a different declaration
     * order. Field order does not change how any getter or setter behaves.
     */
    public static class ListBean {

        private String title;
        private String pay_url;
        private String id;
        private String charge;
        private String cover_path;
        private String stime;
        private String etime;
        private String long_time;
        private String watch_num;
        private int is_play;
        private String update_time_diff;
        private String role;
        private String log_time;
        private String stream;
        /**
         * Typed Object for the same reason as ListOneBean.gid, so it also needs a type check
         * before a cast.
         */
        private Object gid;
        private String video_type;
        private List<String> play_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getCover_path() {
            return cover_path;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getLong_time() {
            return long_time;
        }

        public void setLong_time(String long_time) {
            this.long_time = long_time;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public void setWatch_num(String watch_num) {
            this.watch_num = watch_num;
        }

        /**
         * Returns 0 when is_play was never set.
         */
        public int getIs_play() {
            return is_play;
        }

        public void setIs_play(int is_play) {
            this.is_play = is_play;
        }

        public String getUpdate_time_diff() {
            return update_time_diff;
        }

        public void setUpdate_time_diff(String update_time_diff) {
            this.update_time_diff = update_time_diff;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getLog_time() {
            return log_time;
        }

        public void setLog_time(String log_time) {
            this.log_time = log_time;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public Object getGid() {
            return gid;
        }

        public void setGid(Object gid) {
            this.gid = gid;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        /**
         * Returns the stored list reference, so edits made through it change this bean.
         */
        public List<String> getPlay_url() {
            return play_url;
        }

        public void setPlay_url(List<String> play_url) {
            this.play_url = play_url;
        }
    }
}
