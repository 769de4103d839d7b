package com.ixranor.ui.activity.magic;

import com.ixranor.bean.HomeTop;

/**
 * A product tile of the home grid: its name and picture (the same pair as HomeTop.TopData).
 */
public class ProductTop extends HomeTop.TopData {

    public ProductTop(String name, int imageResId) {
        super(name, imageResId);
    }

    public String getName() {
        return title;
    }

    public int getImageResId() {
        return titlePic;
    }
}
