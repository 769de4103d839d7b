/*
 * Pairs each share target with an icon resource id and a display label, using the same constant
 * name in two nested interfaces so that one name finds both.
 */
package com.ixranor.utils.share;

import com.ixranor.R;

public interface ShareItem {

    interface Image {
        int WECHAT = R.drawable.share_wechat_selector;
        int WECHATMOMENTS = R.drawable.share_wechatmoments_selector;
        int WECHATCOLLECT = R.drawable.share_collect;
        int QQ = R.drawable.share_qq_selector;
        int QZONE = R.drawable.share_qzone_selector;
        int SINAWEIBO = R.drawable.share_sinaweibo;
        int EMAIL = R.drawable.share_email;
        int DETAIL = R.drawable.share_activitydetails;
    }

    /**
     * Labels are string literals, not resources, so they stay the same whatever the device locale.
     */
    interface Text {
        String WECHAT = "微信";
        String WECHATMOMENTS = "朋友圈";
        String WECHATCOLLECT = "微信收藏";
        String QQ = "QQ";
        String QZONE = "QQ空间";
        String SINAWEIBO = "新浪微博";
        String EMAIL = "邮件";
        String DETAIL = "活动详情";
    }
}
