/*
 * Shows whether an enrollment succeeded, based on the "isresult" extra, and decides where the user
 * goes on leaving. The title arrow, the two buttons and the hardware back key each check whether
 * notifications are off and the "isLiveOrder" preference is set; if so, a notification dialog
 * appears whose confirm navigates and whose cancel opens app settings, both clearing the flag.
 * Otherwise navigation happens at once. Navigation depends on "isActivityFragment", read at the
 * end of onCreate: "Fragment" reopens MainActivity and posts EventBus messages, while any other
 * value only finishes this screen.
 */
package com.ixranor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.NotificationsUtils;
import com.ixranor.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果
 */
public class PayresultTwoActivity extends BaseActivity implements  View.OnClickListener{

    private ImageView iv_title_return,image_result;
    private TextView tv_title,text_result;
    private Button but_back,but_look;
    /**
     * Read from preferences at the end of onCreate and used only in click and key handlers, which
     * cannot run before onCreate returns.
     */
    private String isActivityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult_two);
        // A missing extra is replaced by "" so initView can call equals without a null check.
        String isresult = getIntent().getStringExtra("isresult");
        if(isresult!=null){
            initView(isresult);
        }else{
            initView("");
        }

        initData();
        isActivityFragment = SPUtil.getStringData(this, "isActivityFragment", "");
    }

    private void initData() {
        // 监听
        iv_title_return.setOnClickListener(this);
        but_back.setOnClickListener(this);
        but_look.setOnClickListener(this);

    }

    private void initView(String isresult) {
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        image_result = (ImageView) findViewById(R.id.image_result);
        text_result = (TextView) findViewById(R.id.text_result);
        but_back = (Button) findViewById(R.id.but_back);
        but_look = (Button) findViewById(R.id.but_look);

        // Only the exact text "result" shows success; null-replaced "", other values and any
        // failure text all show the failure image and text.
        if(isresult.equals("result")){
            image_result.setImageResource(R.drawable.pay_result_two);
            text_result.setText("报名成功");
        }else{
            image_result.setImageResource(R.drawable.pay_failure_two);
            text_result.setText("报名失败");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_title_return){
            // Unlike the other three exit paths, this one treats a never-saved "isLiveOrder" as
            // false, so without a stored flag the dialog is skipped here.
            if(  !NotificationsUtils.isNotificationEnabled2(PayresultTwoActivity.this) && SPUtil.getBooleanData(PayresultTwoActivity.this, "isLiveOrder", false)) {
                DialogUtils.showNotificationTwo(PayresultTwoActivity.this, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String time) {
                        // "Fragment" means the caller lives in MainActivity's fragments, so
                        // MainActivity is restarted and "livehome_show_work" is posted after
                        // finishing; every other value, including "", just finishes.
                        if ("Fragment".equals(isActivityFragment)){
                            Intent intent = new Intent(PayresultTwoActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post(new MessageEvent("livehome_show_work",""));
                        }else if ("Activity".equals(isActivityFragment)){
                            finish();
                        }else {
                            finish();
                        }
                        // Cleared after either dialog choice so the prompt is not repeated on a
                        // later exit.
                        SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                    }

                    @Override
                    public void onCancelClick(String newsHometBean) {
                        // Opens the app's settings with request code 101 without finishing, so the
                        // user returns to this screen afterwards.
                        CommonUtils.settingApplication(PayresultTwoActivity.this,101);
                        SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                    }
                });
            }else {
                if ("Fragment".equals(isActivityFragment)){
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                    EventBus.getDefault().post(new MessageEvent("livehome_show_work",""));
                }else if ("Activity".equals(isActivityFragment)){
                    finish();
                }else {
                    finish();
                }
            }
        }else if(v.getId() == R.id.but_back){
            // Here a missing "isLiveOrder" counts as true, so the dialog appears whenever
            // notifications are off and the flag was never saved.
            if( !NotificationsUtils.isNotificationEnabled2(PayresultTwoActivity.this) && SPUtil.getBooleanData(PayresultTwoActivity.this, "isLiveOrder", true) ) {
                DialogUtils.showNotificationTwo(PayresultTwoActivity.this, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String time) {
                        // This button always returns to MainActivity, ignoring isActivityFragment
                        // and posting no events.
                        Intent intent = new Intent(PayresultTwoActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                        SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                    }

                    @Override
                    public void onCancelClick(String newsHometBean) {
                        CommonUtils.settingApplication(PayresultTwoActivity.this,101);
                        SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                    }
                });
            }else {
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }
        }else if(v.getId() == R.id.but_look){
            if( !NotificationsUtils.isNotificationEnabled2(PayresultTwoActivity.this) && SPUtil.getBooleanData(PayresultTwoActivity.this, "isLiveOrder", true) ) {
                DialogUtils.showNotificationTwo(PayresultTwoActivity.this, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String time) {
                        // Same routing as the title arrow, plus "livehome_show_pay" so subscribers
                        // can also show the paid view.
                        if ("Fragment".equals(isActivityFragment)){
                            Intent intent = new Intent(PayresultTwoActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post(new MessageEvent("livehome_show_work",""));
                            EventBus.getDefault().post(new MessageEvent("livehome_show_pay",""));
                        }else if ("Activity".equals(isActivityFragment)){
                            finish();
                        }else {
                            finish();
                        }
                        SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                    }

                    @Override
                    public void onCancelClick(String newsHometBean) {
                        CommonUtils.settingApplication(PayresultTwoActivity.this,101);
                        SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                    }
                });
            }else {
                // Without the dialog, the two events are posted right after finish in the same
                // order.
                if ("Fragment".equals(isActivityFragment)){
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                    EventBus.getDefault().post(new MessageEvent("livehome_show_work",""));
                    EventBus.getDefault().post(new MessageEvent("livehome_show_pay",""));
                }else if ("Activity".equals(isActivityFragment)){
                    finish();
                }else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of BACK is handled; every other key and action goes to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Missing "isLiveOrder" counts as true, matching the two buttons rather than the
                // title arrow.
                if(  !NotificationsUtils.isNotificationEnabled2(PayresultTwoActivity.this) && SPUtil.getBooleanData(PayresultTwoActivity.this, "isLiveOrder", true) ) {
                    DialogUtils.showNotificationTwo(PayresultTwoActivity.this, new DialogUtils.OnDialogListener() {
                        @Override
                        public void onConfirmClick(String time) {
                            if ("Fragment".equals(isActivityFragment)){
                                Intent intent = new Intent(PayresultTwoActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                                EventBus.getDefault().post(new MessageEvent("livehome_show_work",""));
                            }else if ("Activity".equals(isActivityFragment)){
                                finish();
                            }else {
                                finish();
                            }
                            SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                        }

                        @Override
                        public void onCancelClick(String newsHometBean) {
                            CommonUtils.settingApplication(PayresultTwoActivity.this,101);
                            SPUtil.saveBooleanData(PayresultTwoActivity.this, "isLiveOrder", false);
                        }
                    });
                }else {
                    if ("Fragment".equals(isActivityFragment)){
                        startActivity(new Intent(this,MainActivity.class));
                        finish();
                        EventBus.getDefault().post(new MessageEvent("livehome_show_work",""));
                    }else if ("Activity".equals(isActivityFragment)){
                        finish();
                    }else {
                        finish();
                    }
                }
                // Consuming the event stops the default back handling, so this screen closes only
                // through the branches above.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
