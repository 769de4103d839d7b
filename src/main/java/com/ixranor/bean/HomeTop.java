/*
 * Supplies the fixed entries for the home header, each a title paired with a drawable resource id.
 */
package com.ixranor.bean;

import com.ixranor.R;

import java.util.ArrayList;

/**
 * 首页头部数据
 */

public class HomeTop {

    /**
     * This list is shared across calls. getData clears and refills this same object, so a list
     * returned earlier changes whenever getData runs again.
     */
    private static ArrayList<TopData> list = new ArrayList<>();

    /**
     * Each call returns exactly four entries, in the order they are added here, and returns the
     * same list instance every time.
     */
    public static ArrayList<TopData> getData() {
        list.clear();
        list.add(new TopData("免费体验", R.drawable.new_home_kecheng));
        list.add(new TopData("在线订购", R.drawable.new_home_zaixian));
        list.add(new TopData("激活学习卡", R.drawable.new_home_jihuo));
        list.add(new TopData("家长必读", R.drawable.new_home_logreg));
        return list;
    }

    public static class TopData {
        public String title;
        public int titlePic;

        public TopData(String title, int titlePic) {
            this.title = title;
            this.titlePic = titlePic;
        }
    }
}
