/*
 * Builds the share panel in code each time show() runs and sends a tapped cell's index to share(),
 * which switches on it to pick the target. The setters only store strings, and share() reads them
 * when a cell is tapped, so values set after show() but before the tap still count. start() puts
 * the text into an intent, checks that some app can handle it, and shows a toast otherwise. The
 * WeChat cells skip start() and use the SDK directly.
 */
package com.ixranor.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixranor.R;
import com.ixranor.global.Constants;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.ShowClickUtils;
import com.ixranor.webview.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share panel at the bottom of the screen with the targets of ShareItem. The WeChat targets send
 * a web page (url, title, text) through the WeChat SDK; QQ, QZone and Weibo get the text and link
 * handed to their app; e-mail opens a mail app; "details" opens url in the app's web page.
 * A target whose app is missing shows a toast.
 */
public class ShareHelperno {
    /**
     * Parallel to TEXTS: index i is both the cell's place in the panel and the number share()
     * switches on, so reordering either array changes what a cell does.
     */
    private static final int[] IMAGES = {ShareItem.Image.WECHAT, ShareItem.Image.WECHATMOMENTS, ShareItem.Image.WECHATCOLLECT,
            ShareItem.Image.QQ, ShareItem.Image.QZONE, ShareItem.Image.SINAWEIBO, ShareItem.Image.EMAIL, ShareItem.Image.DETAIL};
    private static final String[] TEXTS = {ShareItem.Text.WECHAT, ShareItem.Text.WECHATMOMENTS, ShareItem.Text.WECHATCOLLECT,
            ShareItem.Text.QQ, ShareItem.Text.QZONE, ShareItem.Text.SINAWEIBO, ShareItem.Text.EMAIL, ShareItem.Text.DETAIL};

    private Context mContext;
    /**
     * Fields read per target: WeChat uses url, title and text; QQ uses title, text and titleUrl;
     * QZone uses title, text, site and siteUrl; Weibo uses title, text and url; e-mail uses text
     * and url, with title as subject; details uses url and title.
     */
    private String title, titleUrl, text, imageUrl, site, siteUrl, url;

    public ShareHelperno(Context context) {
        this.mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Link of the title (QQ). */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Kept for targets that take an image link; none of this panel's targets can without its SDK. */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Name and link of the sharing site (QZone). */
    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** The shared page (WeChat, Weibo, e-mail, details). */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Shows the panel and records a share (statistics type "2") of the ad with this id. */
    public void showStatics(String id) {
        // The share is counted as soon as the panel opens, whether the user then picks a target or
        // cancels.
        show();
        ShowClickUtils.addStatics(mContext, id, "2");
    }

    public void show() {
        final Dialog dialog = new Dialog(mContext, R.style.theme_transparent);
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Icon edge of 48 dp in pixels: at density 2.0 it is 96 px, and each cell gets 32 px (size
        // / 3) of padding above and below.
        int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < TEXTS.length; i++) {
            // A new row starts every four cells, so the eight targets form two rows of four; row
            // is set at index 0 before it is first used.
            if (i % 4 == 0) {
                row = new LinearLayout(mContext);
                panel.addView(row);
            }
            TextView tv_item = new TextView(mContext);
            tv_item.setText(TEXTS[i]);
            tv_item.setGravity(Gravity.CENTER);
            tv_item.setPadding(0, size / 3, 0, size / 3);
            Drawable icon = ContextCompat.getDrawable(mContext, IMAGES[i]);
            icon.setBounds(0, 0, size, size);
            tv_item.setCompoundDrawables(null, icon, null, null);
            final int target = i;
            tv_item.setOnClickListener(v -> {
                // The panel closes before sharing, so it is gone even when the target only shows a
                // toast.
                dialog.dismiss();
                share(target);
            });
            row.addView(tv_item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView tv_cancel = new TextView(mContext);
        tv_cancel.setText("取消");
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setPadding(0, size / 3, 0, size / 3);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        panel.addView(tv_cancel);
        dialog.setContentView(panel);
        // Docks the dialog to the bottom edge at full screen width, with the panel's own height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void share(int target) {
        switch (target) {
            case 0:
            case 1:
            case 2:// the index is the WeChat scene: session 0, timeline 1, favourite 2
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
                // Checked before registering, so nothing is sent when the app is absent.
                if (!api.isWXAppInstalled()) {
                    EToastUtils.showToast("请下载安装微信客户端！");
                    return;
                }
                api.registerApp(Constants.APP_ID);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = text;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                req.scene = target;
                api.sendReq(req);
                break;
            case 3:
                start(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq"), title + "\n" + text + "\n" + titleUrl, target);
                break;
            case 4:
                start(new Intent(Intent.ACTION_SEND).setPackage("com.qzone"), title + "\n" + text + "\n" + site + " " + siteUrl, target);
                break;
            case 5:
                start(new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo"), title + " " + text + " " + url, target);
                break;
            case 6:
                // ACTION_SENDTO with the mailto: URI limits the choice to mail apps; start() adds
                // title as the subject and this string as the body.
                start(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), text + "\n" + url, target);
                break;
            default:
                // Opens the app's own page, so content is null: start() adds no extras, and the
                // resolve check finds WebActivity.
                start(new Intent(mContext, WebActivity.class).putExtra("mUrl", url).putExtra("ac_title", title), null, target);
                break;
        }
    }

    private void start(Intent intent, String content, int target) {
        if (content != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, content);
            // Only ACTION_SEND gets a MIME type, because Intent.setType clears the data URI and
            // would drop mailto: from the e-mail intent.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                intent.setType("text/plain");
            }
        }
        // Starting an activity from a non-Activity context requires a new task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Null when no installed app handles the intent, e.g. when setPackage names an app that is
        // not installed; the toast then uses the cell's label, TEXTS[target].
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            EToastUtils.showToast("请先安装" + TEXTS[target] + "客户端");
            return;
        }
        mContext.startActivity(intent);
    }
}
