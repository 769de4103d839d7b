/*
 * A dialog-style screen that stretches to fill the window, shows the text extra as its message
 * when one is given, and closes when its confirm button is tapped.
 */
package com.ixranor.ui.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;

public class One2One2TipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one2one_tips_activity);
        Log.e("One2One2TipsActivity","One2One2TipsActivity");
        //宽度填充屏幕
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // A null or empty text keeps the layout's default message.
        String content = getIntent().getStringExtra("text");
        TextView tv_hint_ok = (TextView) findViewById(R.id.btn_promo_positive);
        TextView tv_hint_message = (TextView) findViewById(R.id.tv_hint_message);
        if (content != null && !content.equals("")) {
            tv_hint_message.setText(content);
        }
        //点击了给予提示信息的确定按钮
        tv_hint_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
