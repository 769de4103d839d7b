/*
 * Adds a list of lessons to whatever BaseBean holds. Each lesson is a DataBean of four public
 * strings: record_url, title, cover_path and teacher. getData() returns the list as stored, so it
 * is null until assigned.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * One page of free recorded lessons (tutorial_exp/api/ask_free.php), with the list's state.
 */
public class LaskBean extends BaseBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String record_url;
        public String title;
        public String cover_path;
        public String teacher;

        public String getRecord_url() {
            return record_url;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_path() {
            return cover_path;
        }

        public String getTeacher() {
            return teacher;
        }
    }
}
