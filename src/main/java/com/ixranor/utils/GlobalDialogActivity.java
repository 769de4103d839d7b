/*
 * Shows a login-or-register prompt as a dialog hosted by its own activity, which can be started
 * from any Context. The static launchAllowed flag allows only one pending instance: start clears
 * it, and every button path plus onDestroy sets it back. onCreate builds the dialog. Each of its
 * three buttons dismisses the dialog, drops the shared static Dialog, finishes the activity and
 * allows launching again. The register and login buttons first open their own screens.
 */
package com.ixranor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.ui.base.BaseActivity;

/**
 * 全局dialog
 */
public class GlobalDialogActivity extends BaseActivity {
    /**
     * Shared across instances. It is rebuilt when it is missing or owned by another activity, and
     * set to null whenever a button closes it.
     */
    private static Dialog builderDialog;
    /**
     * 1 means start may launch the activity; 0 means an instance is already pending or showing.
     */
    private static int launchAllowed = 1;  //可以启动

    public static void start(Context context) {
        if (launchAllowed == 1) {
            launchAllowed = 0;
            Intent i = new Intent(context, GlobalDialogActivity.class);
            // NEW_TASK lets the launch work when context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_dialog);
        onShowDialogVideo(GlobalDialogActivity.this, "尊敬的用户,请您注册或登录账号之后即可继续观看!", "登录", "去注册");
    }


    //初始化Dialog
    public void onShowDialogVideo(Context context, String title, String positive, String er) {
        //初始化Dialog
        if (builderDialog == null || builderDialog.getOwnerActivity() != context) {
            // Reached when there is no dialog or the stored one belongs to another activity, such
            // as one left over from an earlier instance. The new dialog is owned by this activity.
            builderDialog = new Dialog(context, R.style.theme_transparent);
            builderDialog.setOwnerActivity(GlobalDialogActivity.this);
        }
        View view = View.inflate(context, R.layout.dialog_video, null);
        TextView name = (TextView) view.findViewById(R.id.tv_one2one_message);
        name.setText(title);
        // positive_bt is bound to btn_one2one_cancel and shows er, which leads to registration.
        // cancel_bt is bound to btn_one2one_positive and shows positive, which leads to login.
        TextView positive_bt = (TextView) view.findViewById(R.id.btn_one2one_cancel);
        positive_bt.setText(er);
        TextView cancel_bt = (TextView) view.findViewById(R.id.btn_one2one_positive);
        cancel_bt.setText(positive);
        ImageView img_close = (ImageView) view.findViewById(R.id.image_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builderDialog.dismiss();
                builderDialog = null;
                GlobalDialogActivity.this.finish();
                launchAllowed = 1;
            }
        });
        positive_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalDialogActivity.this, NewRegActivity.class);
                GlobalDialogActivity.this.startActivity(intent);
                builderDialog.dismiss();
                builderDialog = null;
                GlobalDialogActivity.this.finish();
                launchAllowed = 1;
            }
        });
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOne = new Intent(GlobalDialogActivity.this, LoginActivity.class);
                GlobalDialogActivity.this.startActivity(intentOne);
                // Only the login path stores the onthreepause flag, and it is saved before the
                // dialog closes.
                SPUtil.saveBooleanData(GlobalDialogActivity.this, "onthreepause", true);
                builderDialog.dismiss();
                builderDialog = null;
                GlobalDialogActivity.this.finish();
                launchAllowed = 1;
            }
        });
        builderDialog.setContentView(view);
        // Touches outside the dialog are ignored, so the user closes it through its own controls.
        builderDialog.setCanceledOnTouchOutside(false);
        try {
            // If show throws, the error is logged and the activity stays open without a dialog.
            if (!builderDialog.isShowing()) {
                builderDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ELogUtils.d("弹框异常了");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also resets the flag when the activity is destroyed without a button tap, so start is
        // not blocked permanently.
        launchAllowed = 1;
    }
}
