/*
 * Builds two-button message dialogs from the dialog layout and wraps them for common cases: a
 * hotline call prompt, login reminders and confirm/cancel shortcuts. Every show method ends in the
 * six-argument onShowDialog, which sets the message and button texts and routes each button to the
 * listener before dismissing. The True and False variants differ only in whether an outside touch
 * closes the dialog. The login helpers read or write the islanding flag and open LoginActivity on
 * confirm.
 */
package com.ixranor.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixranor.R;
import com.ixranor.ui.activity.reglogin.LoginActivity;

public class MyDialogUtils {

    public static void onHotline(final Context context) {

        // The message shows the fixed default number, while the call below dials the stored
        // hotline value, which falls back to that same string.
        onShowDialogFalse(context, "4000-0000-00", "呼叫", "取消", new OnDialogClickListener() {
            @Override
            public void setPositiveButton() {
                // Without CALL_PHONE, the tap only requests the permission with request code 2 and
                // needs an Activity context. No call is placed until the user taps again after
                // granting it.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 2);
                } else {
                    String hotline = SPUtil.getStringData(context, "hotline", "4000-0000-00");// 热线电话
                    //直接拨打
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotline));
                    context.startActivity(intent);
                }

            }

            @Override
            public void setNegativeButton() {

            }
        });

    }


    public static void onShowDialogTrue(Context context, String msg, OnDialogClickListener listener) {
        onShowDialog(context, msg, true, listener);
    }

    public static void onShowDialogTrue(Context context, String msg, String qr, String qx, OnDialogClickListener listener) {
        onShowDialog(context, msg, qr, qx, true, listener);
    }

    public static void onShowDialogFalse(Context context, String msg, OnDialogClickListener listener) {
        onShowDialog(context, msg, false, listener);
    }

    public static void onShowDialogFalse(Context context, String msg, String qr, String qx, OnDialogClickListener listener) {
        onShowDialog(context, msg, qr, qx, false, listener);
    }

    public static void remindLoginTrue(final Context context, String info) {
        MyDialogUtils.onShowDialogTrue(context, info, new OnDialogClickListener() {
            @Override
            public void setPositiveButton() {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void setNegativeButton() {

            }
        });
    }

    /**
     * Shows the offline dialog only if the user was flagged as logged in, then clears the flag in
     * every case, so a second call shows nothing.
     */
    public static void remindLogin(final Context context) {
        if (SPUtil.getBooleanData(context, "islanding", false)) {
            MyDialogUtils.onShowDialogFalse(context, "您已下线，请重新登录！", new OnDialogClickListener() {
                @Override
                public void setPositiveButton() {
                    Intent intentDown = new Intent(context, LoginActivity.class);
                    context.startActivity(intentDown);
                }

                @Override
                public void setNegativeButton() {

                }
            });
        }
        SPUtil.saveBooleanData(context, "islanding", false);

    }

    /**
     * context must be an Activity because it is cast for the isFinishing check. For a finishing
     * Activity nothing is shown and no listener is called.
     */
    public static void onShowDialog(Context context, String msg, String qr, String qx, Boolean isCancel, final OnDialogClickListener mListener) {

        final Dialog dialog = new Dialog(context, R.style.theme_transparent);

        View view = View.inflate(context, R.layout.dialog, null);

        TextView mTextTitle = (TextView) view.findViewById(R.id.tv_one2one_message);
        mTextTitle.setText(msg);
        TextView mNegativeButton = (TextView) view.findViewById(R.id.btn_one2one_cancel);
        mNegativeButton.setText(qx);
        TextView mPositiveButton = (TextView) view.findViewById(R.id.btn_one2one_positive);
        mPositiveButton.setText(qr);

        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only closes the dialog.
                if (mListener != null) {
                    mListener.setNegativeButton();
                }
                dialog.dismiss();
            }
        });
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setPositiveButton();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // isCancel covers only outside touches; the back key can still cancel the dialog, and then
        // neither listener method runs.
        dialog.setCanceledOnTouchOutside(isCancel);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public static void onShowDialog(Context context, String msg, Boolean isCancel, final OnDialogClickListener mListener) {
        onShowDialog(context, msg, "确定", "取消", isCancel, mListener);
    }

    public interface OnDialogClickListener {
        void setNegativeButton();

        void setPositiveButton();
    }


    public static void onShowOrderDialog() {
    }
}
