/*
 * Shows the privacy consent screen, where two character ranges of the policy text become tappable
 * links to the user agreement and privacy policy pages and two buttons decide what happens next.
 * Cancel posts an "isAgreePrivacy" event and closes. Agree either opens MagicActivity when the
 * "islanding" flag is unset, or saves consent, posts the same event and opens the shop web page.
 * The screen finishes after either button.
 */
package com.ixranor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.SPUtil;
import com.ixranor.webview.ShowBuyWebViewActivity;
import com.ixranor.webview.WebViewPrivacyActivity;

import org.greenrobot.eventbus.EventBus;

public class PrivacyActivity extends Activity implements View.OnClickListener {
    /**
     * Both buttons share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    private TextView btn_dialog_order,btn_dialog_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        btn_dialog_order = (TextView) findViewById(R.id.btn_dialog_order);
        btn_dialog_cancel = (TextView) findViewById(R.id.btn_dialog_cancel);

        TextView tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        String text=tv_privacy_policy.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text.toString());

        ClickableSpan clickableSpan1 = new TextViewSpan1();
        ClickableSpan clickableSpan2 = new TextViewSpan2();
        ClickableSpan clickableSpan3 = new TextViewSpan3();
        // Offsets are character indexes into the layout's text with exclusive ends, so each span
        // covers six characters (18–23 and 25–30). The text must be at least 31 characters long or
        // setSpan throws IndexOutOfBoundsException, and changing the string means moving these
        // numbers.
        builder.setSpan(clickableSpan1, 18,24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 25,31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacy_policy.setText(builder);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());//设置可以点击
        //点击后的高亮颜色设置成透明
        tv_privacy_policy.setHighlightColor(Color.TRANSPARENT);

        btn_dialog_cancel.setOnClickListener(this);
        btn_dialog_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_dialog_cancel){
            // Cancel posts the same tag as agreement but saves no flag, so subscribers must read
            // the stored "isAgreePrivacy" boolean to tell the two apart.
            EventBus.getDefault().post(new MessageEvent("isAgreePrivacy",""));
            PrivacyActivity.this.finish();
        }else if (v.getId()==R.id.btn_dialog_order){
            // A missing "islanding" value counts as false and routes to MagicActivity without
            // recording consent or posting an event.
            if (!SPUtil.getBooleanData(PrivacyActivity.this, "islanding", false)){
                startActivity(new Intent(PrivacyActivity.this, MagicActivity.class));
            }else {
                // The flag is saved before the event is posted, so a subscriber that reads it on
                // receipt already sees true.
                SPUtil.saveBooleanData(PrivacyActivity.this, "isAgreePrivacy",true);
                EventBus.getDefault().post(new MessageEvent("isAgreePrivacy",""));
                Intent intentBuy = new Intent(PrivacyActivity.this, ShowBuyWebViewActivity.class);
                // This screen gets its title under "ac_title", while the policy pages below
                // receive "mTitle".
                intentBuy.putExtra("mUrl", "https://m.studyapp.example/");
                intentBuy.putExtra("ac_title", "同桌100");
                startActivity(intentBuy);
            }
            // Runs after either branch, so agreeing always closes this screen.
            PrivacyActivity.this.finish();
        }
    }

    public class TextViewSpan1 extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_theme));
        }
        @Override
        public void onClick(View view) {
            // Passes the page address and title as "mUrl" and "mTitle" extras to
            // WebViewPrivacyActivity.
            Intent intent3=new Intent(PrivacyActivity.this, WebViewPrivacyActivity.class);
            intent3.putExtra("mUrl", "https://m.studyapp.example/other/agreement.html?remove");
            intent3.putExtra("mTitle", "用户协议");
            startActivity(intent3);
        }
    }

    /**
     * Attached to offsets 25–31; opens the privacy policy page the same way TextViewSpan1 opens
     * the agreement.
     */
    private class TextViewSpan2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_theme));
        }

        @Override
        public void onClick(View widget) {
            Intent intent3 = new Intent(PrivacyActivity.this, WebViewPrivacyActivity.class);
            intent3.putExtra("mUrl", "https://m.studyapp.example/other/privacy.html?remove");
            intent3.putExtra("mTitle", "隐私政策");
            startActivity(intent3);
        }
    }

    /**
     * Same color and target as TextViewSpan1: the user agreement page.
     */
    public class TextViewSpan3 extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_theme));
        }
        @Override
        public void onClick(View view) {
            Intent intent3=new Intent(PrivacyActivity.this, WebViewPrivacyActivity.class);
            intent3.putExtra("mUrl", "https://m.studyapp.example/other/agreement.html?remove");
            intent3.putExtra("mTitle", "用户协议");
            startActivity(intent3);
        }
    }

    /**
     * Same color and target as TextViewSpan2: the privacy policy page.
     */
    private class TextViewSpan4 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_theme));
        }

        @Override
        public void onClick(View widget) {
            Intent intent3 = new Intent(PrivacyActivity.this, WebViewPrivacyActivity.class);
            intent3.putExtra("mUrl", "https://m.studyapp.example/other/privacy.html?remove");
            intent3.putExtra("mTitle", "隐私政策");
            startActivity(intent3);
        }
    }
}
