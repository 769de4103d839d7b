/*
 * The Builder only stores texts and listeners. create() builds a new dialog each time it is
 * called: a vertical layout made in code with a bold title, a padded message and a row of buttons,
 * set as the dialog's content. The key listener is handed over unchanged.
 */
package com.ixranor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain message dialog: title, message and up to two buttons, built by MyDialog.Builder. A button
 * without a listener just closes the dialog.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        // The platform title bar is hidden because the title is drawn as a TextView inside the
        // content. This must happen before setContentView, which create() calls afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * A null button text leaves that button out entirely. A null title or message still adds
         * its TextView, but with no text.
         */
        private String mTitle, mMessage, mPositiveText, mNegativeText;
        private OnClickListener mPositiveListener, mNegativeListener;
        private OnKeyListener mOnKeyListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Passed straight to the dialog in create(); null leaves the dialog without a key
         * listener.
         */
        public Builder setOnkeyListener(OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public MyDialog create() {
            final MyDialog dialog = new MyDialog(mContext);
            // 16dp in pixels, truncated: 48 at density 3. It pads the whole layout and puts space
            // above and below the message.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            TextView tv_title = new TextView(mContext);
            tv_title.setText(mTitle);
            tv_title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(tv_title);
            TextView tv_message = new TextView(mContext);
            tv_message.setText(mMessage);
            tv_message.setPadding(0, pad, 0, pad);
            root.addView(tv_message);
            LinearLayout buttons = new LinearLayout(mContext);
            // The negative button is added first, so it sits on the left when both buttons exist.
            addButton(buttons, dialog, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, dialog, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setOnKeyListener(mOnKeyListener);
            return dialog;
        }

        /**
         * which is the DialogInterface button constant that is handed to the listener.
         */
        private void addButton(LinearLayout buttons, final MyDialog dialog, String text, final OnClickListener listener, final int which) {
            if (text == null) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the automatic dismissal, so it must call dismiss()
                    // itself if the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Zero width with weight 1 makes two buttons split the row evenly, while a single
            // button fills it.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
