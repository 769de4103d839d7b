/*
 * Shows whether a course sign-up payment succeeded, based on the "isresult" extra. When a "num"
 * extra is present, tapping the result text copies that number to the clipboard. The title arrow,
 * both buttons and the system back key each pick the next screen. If the app's notifications are
 * off and the persisted "isLiveOrder" flag is set, a notification dialog comes first: confirm
 * navigates, cancel calls CommonUtils.settingApplication, and both clear the flag. Otherwise
 * navigation happens at once. The "isActivityFragment" value stored in SPUtil picks the target:
 * "Fragment" starts MainActivity and posts EventBus messages, and any other value just finishes
 * this screen.
 */
package com.ixranor.ui.activity.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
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
import com.ixranor.utils.ToastTime;

import org.greenrobot.eventbus.EventBus;

public class PayresultTwoNumberActivity extends BaseActivity implements View.OnClickListener{


    private ImageView iv_title_return;
    private TextView tv_title;
    private ImageView image_result;
    private TextView  text_result;
    private Button  but_back,but_look;
    /**
     * Number shown in the success text and copied on tap. When it is null or empty, the copy tap
     * does nothing.
     */
    private String num;
    /**
     * Read from SPUtil with an empty default. Only "Fragment" changes navigation; "Activity",
     * empty or any other value all just finish.
     */
    private String isActivityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult_two);
        // Must be non-null, because initView calls equals on it directly. "result" selects the
        // success layout and any other value the failure layout.
        String isresult = getIntent().getStringExtra("isresult");
        num = getIntent().getStringExtra("num");
        // initView must run before initData, which attaches click listeners to the views that
        // initView looks up.
        initView(isresult,num);
        initData();
        // Only read later inside click and back handlers, so loading it after the views are built
        // does not affect what is first shown.
        isActivityFragment = SPUtil.getStringData(this, "isActivityFragment", "");
    }

    private void initData() {
        iv_title_return.setOnClickListener(this);
        but_back.setOnClickListener(this);
        but_look.setOnClickListener(this);
        text_result.setOnClickListener(this);
    }

    //文案设置
    private void initView(String statu,String num) {
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
         //成功logo
        image_result = (ImageView) findViewById(R.id.image_result);
        text_result = (TextView) findViewById(R.id.text_result);
        //按钮
        but_back = (Button) findViewById(R.id.but_back);
        but_look = (Button) findViewById(R.id.but_look);

        // Example: isresult "result" with num empty shows the success image and plain "报名成功". With
        // num set, the same image is shown with the copy prompt. Any other isresult shows the
        // failure image.
        if(statu.equals("result")){
            if (num == null || num.equals("")) {
                image_result.setImageResource(R.drawable.pay_result_two);
                text_result.setText("报名成功");
            } else {
                image_result.setImageResource(R.drawable.pay_result_two);
                // The HTML embeds num and a red "[点击复制]" marker. The click listener is on the
                // whole TextView, so a tap anywhere on the text copies, not only on the marker.
                text_result.setText(Html.fromHtml("报名成功！" + " 请你先添加班主任微信号:" + num + "<font color= '#ce3d3a'>[点击复制]<font/>，进入班级群，方便上课通知，解决孩子学习问题。"));

            }

        }else{
            image_result.setImageResource(R.drawable.pay_failure_two);
            text_result.setText("报名失败");
        }

    }

    @Override
    public void onClick(View v) {
        // The copy branch returns early when there is no number, which matches the plain text that
        // offers nothing to copy.
        if (v.getId() == R.id.text_result){
            if (num == null || num.equals("")) {
                return;
            }
            ClipboardManager cm;
            cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(num);
            ToastTime.showToast(PayresultTwoNumberActivity.this, "复制成功");
        }else if(v.getId() == R.id.iv_title_return){ //返回键
            //判断通知是否开启--判断行为
            boolean notificationEnabled = NotificationsUtils.isNotificationEnabled2(PayresultTwoNumberActivity.this);
            // Defaults to false here, so for the title arrow a missing flag skips the dialog.
            // but_back, but_look and the back key default to true and show it.
            boolean isShowNotification = SPUtil.getBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);
            if (!notificationEnabled && isShowNotification ){   //通知权限被拒绝
                // Both dialog callbacks clear "isLiveOrder", so the dialog shows at most once for
                // each time the flag is set. Cancel leaves this screen open after calling
                // settingApplication.
                DialogUtils.showNotificationTwo(PayresultTwoNumberActivity.this, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String str) {
                        if ("Fragment".equals(isActivityFragment)) {
                            Intent intent = new Intent(PayresultTwoNumberActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // Posted after MainActivity is started, so subscribers registered on
                            // the default bus receive "livehome_show_work" once home is being
                            // shown.
                            EventBus.getDefault().post(new MessageEvent("livehome_show_work", ""));
                        } else if ("Activity".equals(isActivityFragment)) {
                            finish();
                        } else {
                            finish();
                        }
                        SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);
                    }

                    @Override
                    public void onCancelClick(String str) {
                        CommonUtils.settingApplication(PayresultTwoNumberActivity.this, 101);
                        SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);

                    }
                });
            } else {    //通知权限是开启的  正常界面进行跳转~~~
                if ("Fragment".equals(isActivityFragment)) { //支付成功返回首页
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    EventBus.getDefault().post(new MessageEvent("livehome_show_work", ""));
                } else if("Activity".equals(isActivityFragment)){  //支付成功返回活动页
                    finish();
                } else {
                    finish();
                }
            }
        }else if(v.getId() == R.id.but_back){
            boolean notificationEnabled = NotificationsUtils.isNotificationEnabled2(PayresultTwoNumberActivity.this);
            // Unlike the other handlers, but_back ignores isActivityFragment: both its paths start
            // MainActivity and finish, and post no EventBus message.
            boolean isShowNotification = SPUtil.getBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", true);
            if (!notificationEnabled && isShowNotification) {
                DialogUtils.showNotificationTwo(PayresultTwoNumberActivity.this, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String str) {
                        Intent intent = new Intent(PayresultTwoNumberActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);
                    }

                    @Override
                    public void onCancelClick(String str) {
                        CommonUtils.settingApplication(PayresultTwoNumberActivity.this, 101);
                        SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);

                    }
                });
            } else {
                //返回首页
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }else if(v.getId() == R.id.but_look){
            boolean notificationEnabled = NotificationsUtils.isNotificationEnabled2(PayresultTwoNumberActivity.this);
            boolean isShowNotification = SPUtil.getBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", true);
            if (!notificationEnabled && isShowNotification) {
                DialogUtils.showNotificationTwo(PayresultTwoNumberActivity.this, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String str) {
                        if ("Fragment".equals(isActivityFragment)) {
                            Intent intent = new Intent(PayresultTwoNumberActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post(new MessageEvent("livehome_show_work", ""));
                            // In "Fragment" mode but_look posts "livehome_show_pay" right after
                            // "livehome_show_work", so subscribers receive both, in that order.
                            EventBus.getDefault().post(new MessageEvent("livehome_show_pay", ""));
                        } else if ("Activity".equals(isActivityFragment)) {
                            finish();
                        } else {
                            finish();
                        }
                        SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);
                    }

                    @Override
                    public void onCancelClick(String str) {
                        CommonUtils.settingApplication(PayresultTwoNumberActivity.this, 101);
                        SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);

                    }
                });
            } else {
                if ("Fragment".equals(isActivityFragment)) { //支付成功返回首页
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    EventBus.getDefault().post(new MessageEvent("livehome_show_work", ""));
                    EventBus.getDefault().post(new MessageEvent("livehome_show_pay", ""));
                } else if("Activity".equals(isActivityFragment)){  //支付成功返回活动页
                    finish();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog path does not call super, so back stays on this screen until a dialog choice
        // is made. After cancel the screen stays open.
        boolean notificationEnabled = NotificationsUtils.isNotificationEnabled2(PayresultTwoNumberActivity.this);
        boolean isShowNotification = SPUtil.getBooleanData(this, "isLiveOrder", true);
        if (!notificationEnabled && isShowNotification) {
            DialogUtils.showNotificationTwo(PayresultTwoNumberActivity.this, new DialogUtils.OnDialogListener() {
                @Override
                public void onConfirmClick(String str) {
                    if ("Fragment".equals(isActivityFragment)) {
                        Intent intent = new Intent(PayresultTwoNumberActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        EventBus.getDefault().post(new MessageEvent("livehome_show_work", ""));
                    } else if ("Activity".equals(isActivityFragment)) {
                        finish();
                    } else {
                        finish();
                    }
                    SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);
                }

                @Override
                public void onCancelClick(String str) {
                    CommonUtils.settingApplication(PayresultTwoNumberActivity.this, 101);
                    SPUtil.saveBooleanData(PayresultTwoNumberActivity.this, "isLiveOrder", false);

                }
            });
        } else {
            // Default back handling runs first. In "Fragment" mode the branch below also starts
            // MainActivity and posts "livehome_show_work".
            super.onBackPressed();
            if ("Fragment".equals(isActivityFragment)) { //支付成功返回首页
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                EventBus.getDefault().post(new MessageEvent("livehome_show_work", ""));
            } else if("Activity".equals(isActivityFragment)){  //支付成功返回活动页
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Clickable span that copies num to the clipboard when tapped.
     */
    public class TextViewSpan1 extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the theme color is set and super is not called, so the span text is not
            // underlined as a default ClickableSpan would be.
            ds.setColor(getResources().getColor(R.color.color_theme));
        }

        @Override
        public void onClick(View widget) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(num);
        }
    }

}
