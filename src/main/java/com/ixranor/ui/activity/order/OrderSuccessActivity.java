/*
 * Shows an order success page with a countdown in seconds, then opens the shop web page when the
 * countdown runs out or the underlined link is tapped. A background thread decrements sum once a
 * second and posts a message. The main-thread handler shows the number or, once sum drops below 0,
 * navigates and finishes. On destroy, the destroyed flag stops the thread and removeMessages drops
 * pending ticks.
 */
package com.ixranor.ui.activity.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.webview.ShowBuyWebViewActivity;

/**
 * Desc 订单成功页面
 */
public class OrderSuccessActivity extends BaseActivity {

    private TextView tv_go_home;
    private TextView tv_count_down;
    /**
     * Starting at 7, the first tick shows 6. The tick that takes sum to -1, about seven seconds
     * later, triggers navigation.
     */
    private int sum = 7;
    /**
     * Message code shared by the thread, the handler and removeMessages.
     */
    private int NUMBER = 0;
    private volatile boolean destroyed = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        handler.removeMessages(NUMBER);


    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 页面已关闭时忽略倒计时线程继续发来的消息
            if (msg.what == NUMBER && !isFinishing() && !destroyed) {
                // The handler is created with the activity on the main thread, so starting the web
                // page and finishing run there.
                if (sum < 0) {
                    Intent intent = new Intent(OrderSuccessActivity.this, ShowBuyWebViewActivity.class);
                    intent.putExtra("mUrl", "http://m.shop-portal.example/");
                    intent.putExtra("ac_title", "示例商城");
                    startActivity(intent);
                    OrderSuccessActivity.this.finish();
                } else {
                    tv_count_down.setText(sum + "秒");
                }

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        tv_count_down = (TextView) findViewById(R.id.tv_count_down);
        tv_go_home = (TextView) findViewById(R.id.tv_go_home);
        TextPaint paint = tv_go_home.getPaint();
        // setFlags replaces the paint's flags with underline alone.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the link finishes the activity; onDestroy then sets destroyed, which ends the
        // countdown loop.
        threadTime();
        tv_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSuccessActivity.this, ShowBuyWebViewActivity.class);
                intent.putExtra("mUrl", "http://m.shop-portal.example/");
                intent.putExtra("ac_title", "示例商城");
                startActivity(intent);
                OrderSuccessActivity.this.finish();
            }
        });
    }

    private void threadTime() {
        new Thread() {
            @Override
            public void run() {
                // The loop ends after the tick that takes sum to -1, or once destroyed is set; the
                // flag is checked once per second.
                while (sum >= 0 && !destroyed) {
                    sum--;
                    Message message = Message.obtain();
                    message.what  = NUMBER;
                    handler.sendMessage(message);
                    SystemClock.sleep(1000);
                }

            }
        }.start();
    }

}
