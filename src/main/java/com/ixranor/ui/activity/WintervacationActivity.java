/*
 * Shows a promotional launch screen with phone or tablet artwork and a five-second skip countdown,
 * then opens MainActivity. Tapping the artwork opens MainActivity and then NewRegActivity above
 * it. The screen also shows a push dialog from intent extras and forwards resume and pause to
 * JPush.
 */
package com.ixranor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.R;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.BitmapUtil;
import com.ixranor.utils.DialogUtils;

import org.json.JSONObject;

public class WintervacationActivity extends BaseActivity {
    private ImageView iv_splash;
    private Handler handler = new Handler();
    private int type;
    private String urlto;
    private TextView tv_guide_time;
    private LinearLayout ln_activtys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wintervacation);

        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        tv_guide_time = (TextView) findViewById(R.id.tv_guide_time);
        ln_activtys = (LinearLayout) findViewById(R.id.ln_activtys);

        // When the task is only brought forward with this flag, the screen closes before the
        // countdown or push dialog starts.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (getIntent() != null) {
            String extras = getIntent().getStringExtra("alert");
            String responseString = getIntent().getStringExtra("extras");
            if (!TextUtils.isEmpty(extras)) {
                makeMessage(extras, responseString);
            }
        }
        // First tick after one second; five ticks bring time to 0 and call enterHome.
        handler.postDelayed(runnable, 1000);
        ln_activtys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped first so it cannot also open MainActivity. Registration
                // is started after main, so it sits on top and going back lands in main.
                handler.removeCallbacks(runnable);
                finish();
                startActivity(new Intent(WintervacationActivity.this, MainActivity.class));
                Intent intent = new Intent(WintervacationActivity.this, NewRegActivity.class);
                startActivity(intent);

            }
        });

        // 平板和手机加载两张不同的图
        if (BitmapUtil.isPad(WintervacationActivity.this)) {
            ln_activtys.setBackgroundResource(R.drawable.splash2pid);
        } else {
            ln_activtys.setBackgroundResource(R.drawable.splash2);
        }
    }

    /**
     * Seconds left: each tick lowers it by one and shows "跳过：N秒", starting at 4.
     */
    int time = 5;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            // The next tick is queued before the zero check, so the zero branch removes it again.
            handler.postDelayed(this, 1000);
            tv_guide_time.setText("跳过：" + time + "秒");
            if (time == 0) {
                handler.removeCallbacks(runnable);
                enterHome();
            } else {
                // Skip becomes possible only after the first tick has set this listener.
                tv_guide_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(runnable);
                        enterHome();
                    }
                });
            }
        }
    };

    protected void enterHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told of each resume and pause of this screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick so enterHome cannot run after the screen is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * is_show defaults to "0", so absent or unparseable extras show no dialog. photo_url is read
     * separately and falls back to an empty string.
     */
    private void makeMessage(String extras, String responseString) {
        String is_show = "0";
        try {
            is_show = new JSONObject(responseString).getString("is_show");
        } catch (Exception e) {
        }
        String photo_url = "";
        try {
            photo_url = new JSONObject(responseString).getString("photo_url");
        } catch (Exception e) {
        }
        if ("1".equals(is_show)) {
            DialogUtils.showJPushDialog(extras, photo_url);
        }
    }

}
