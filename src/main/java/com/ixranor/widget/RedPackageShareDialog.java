/*
 * Shows a transparent-themed dialog holding one image, loaded with Glide from the given URL, plus
 * a close button that appears once loading ends. Tapping the image dismisses the dialog and starts
 * the share flow in getShareHttp. That flow checks a saved login flag. If it is set, it requests
 * data for the saved username, parses the reply into AgencyMyListBean and fills a ShareHelperno
 * from its red_packet fields. If it is not set, it opens LoginActivity instead. The show and close
 * methods check isShowing first, so calling either one twice does nothing extra.
 */
package com.ixranor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixranor.R;
import com.ixranor.bean.AgencyMyListBean;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.share.ShareHelperno;

public class RedPackageShareDialog {
    private Context context;
    private final ImageView show_image;
    private final ImageView iv_redenvelopeshare_close;
    private Dialog dialog;

    public RedPackageShareDialog(Context context, String url) {
        this.context = context;
        dialog = new Dialog(context, R.style.theme_transparent);
        View view = View.inflate(context, R.layout.dialog_redpackage_share, null);

        show_image = ((ImageView) view.findViewById(R.id.show_image));
        iv_redenvelopeshare_close = ((ImageView) view.findViewById(R.id.iv_redenvelopeshare_close));

        // With a null or empty URL no load starts, so the close button keeps whatever visibility
        // the layout gives it.
        if (url != null && !url.equals("")) {

            Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // A failed load dismisses the dialog; returning false leaves Glide's own
                    // failure handling on the target in place.
                    close();
                    iv_redenvelopeshare_close.setVisibility(View.VISIBLE);

                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The close button is revealed only once the image is ready, so it shows up
                    // together with the picture.
                    iv_redenvelopeshare_close.setVisibility(View.VISIBLE);

                    return false;
                }
            }).crossFade().into(show_image);

        }
        iv_redenvelopeshare_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        show_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before sharing, so the share UI or the login screen is
                // not left underneath it.
                close();
                getShareHttp();
            }
        });
        dialog.setContentView(view);
    }

    public void show() {

        if (!dialog.isShowing())
            dialog.show();
    }

    public void close() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    public void getShareHttp() {
        // The "islanding" preference defaults to false, so a user who never stored it takes the
        // login branch.
        if (SPUtil.getBooleanData(context, "islanding", false)) {

            // A missing username gives an empty string, and the request is still sent with an
            // empty user_name.
            String username = SPUtil.getStringData(context, "username", "");
            Xutils.getInstance().get("https://m.app-host.example/alliance/api/experience_card_code.php?user_name=" + username, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    AgencyMyListBean bean = JsonUtil.parseJsonToBean(result,
                            AgencyMyListBean.class);
                    // A reply that fails to parse, or one that has no red_packet, ends here
                    // silently with nothing shown.
                    if (bean != null) {
                        if (bean.red_packet != null) {
                            // This defaults to null, and Java string concatenation then puts the
                            // text "null" into the link below.
                            String user_per_id = SPUtil.getStringData(context, "user_per_id", null);
                            ShareHelperno shareHelper = new ShareHelperno(context);
                            shareHelper.setTitle(bean.red_packet.title);
                            // The link joins red_url with user_per_id as both channel and p_ch,
                            // and the app channel as share_terrace; the same string is built again
                            // for the site URL and the URL.
                            shareHelper.setTitleUrl("http://m.app-host.example/join_link.php?url=" + bean.red_packet.red_url + "?channel=" + user_per_id + "&p_ch=" + user_per_id + "&share_terrace=" + ChannelUtils.getChannel());
                            shareHelper.setText(bean.red_packet.description);//描述

                            shareHelper.setImageUrl(bean.red_packet.image);
                            shareHelper.setSite(bean.red_packet.title);

                            shareHelper.setSiteUrl("http://m.app-host.example/join_link.php?url=" + bean.red_packet.red_url + "?channel=" + user_per_id + "&p_ch=" + user_per_id + "&share_terrace=" + ChannelUtils.getChannel());
                            shareHelper.setUrl("http://m.app-host.example/join_link.php?url=" + bean.red_packet.red_url + "?channel=" + user_per_id + "&p_ch=" + user_per_id + "&share_terrace=" + ChannelUtils.getChannel());

                            shareHelper.show();

                        }
                    }
                }
            });

        } else {
            enterLanding();

        }
    }
    private void enterLanding() {
        Intent intent = new Intent(context, LoginActivity.class);
        // The extra enterMode=notFinish is handed to LoginActivity for it to read.
        intent.putExtra("enterMode", "notFinish");
        context.startActivity(intent);
    }

}
