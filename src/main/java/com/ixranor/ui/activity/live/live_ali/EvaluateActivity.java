/*
 * Shows a rating screen where the user picks one of three satisfaction levels, may type a remark,
 * and submits both with the "getdata" intent extra in an HTTP GET request. onCreate reads the
 * extra, wires the views and listeners in showEvaluateDialog, then posts a "finshActivity" event.
 * The submit button maps the selected level to a score and calls submitEvaluate. The activity
 * closes on a successful response, an unparseable response, the close icon, the cancel button or a
 * "finshEvaluateActivity" event. Every destruction then posts "eventdustycoach".
 */
package com.ixranor.ui.activity.live.live_ali;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixranor.R;
import com.ixranor.bean.CommentScoreBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EvaluateActivity extends BaseActivity {
    /**
     * Opaque string from the launching intent, sent unchanged as the "answer" request parameter.
     */
    private String getdata;
    /**
     * Score computed on submit: 5, 3 or 1 depending on which level is checked.
     */
    private int rb_evaluate_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);

        // getStringExtra returns null when the launcher omits this extra, and that null is what
        // later goes into the request map.
        getdata=getIntent().getStringExtra("getdata");

        showEvaluateDialog();

        // Posted once per creation, after the views are wired. This class's own override listens
        // only for the "finshEvaluateActivity" tag.
        EventBus.getDefault().post(new MessageEvent("finshActivity",""));



    }

    /**
     * Calls super first so the base class's event handling still runs, then closes this screen
     * only for its own tag.
     */
    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        if ("finshEvaluateActivity".equals(event.tag)) {
            finish();
        }
    }

    /**
     * 初始化评价界面
     */
    private void showEvaluateDialog() {
        // The views are final so the anonymous listeners below can capture them.
        final ImageView iv_evaluate_close = findViewById(R.id.iv_evaluate_close);
        final EditText et_evaluate_content = findViewById(R.id.et_evaluate_content);
        final Button bt_evaluate_submit = findViewById(R.id.bt_evaluate_submit);
        final Button bt_evaluate_cancel = findViewById(R.id.bt_evaluate_cancel);
        final RadioButton rb_manyi = findViewById(R.id.rb_manyi);
        final RadioButton rb_yiban = findViewById(R.id.rb_yiban);
        final RadioButton rb_bumanyi = findViewById(R.id.rb_bumanyi);
        final ImageView iv_manyi = findViewById(R.id.iv_manyi);
        final ImageView iv_yiban = findViewById(R.id.iv_yiban);
        final ImageView iv_buman = findViewById(R.id.iv_buman);
        final RelativeLayout rl_manyi = findViewById(R.id.rl_manyi);
        final RelativeLayout rl_yiban = findViewById(R.id.rl_yiban);
        final RelativeLayout rl_buman = findViewById(R.id.rl_buman);


        //RadioButton_CheckedChange监听
        rb_manyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the other two keeps at most one level selected. Each
                // setChecked(false) on a button that was checked fires that button's listener,
                // which switches its row back to the grey look.
                if (b) {
                    rl_manyi.setBackgroundResource(R.drawable.shape_circle_red12);
                    iv_manyi.setImageResource(R.drawable.teacher_manyi2);
                    rb_manyi.setTextColor(Color.WHITE);
                    rb_yiban.setChecked(false);
                    rb_bumanyi.setChecked(false);
                } else {
                    rl_manyi.setBackgroundResource(R.drawable.shape_circle_gray4);
                    iv_manyi.setImageResource(R.drawable.teacher_manyi);
                    rb_manyi.setTextColor(Color.GRAY);
                }
            }
        });

        // Same pattern as the first level, for the middle level.
        rb_yiban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rl_yiban.setBackgroundResource(R.drawable.shape_circle_red12);
                    iv_yiban.setImageResource(R.drawable.teacher_yiban2);
                    rb_yiban.setTextColor(Color.WHITE);
                    rb_manyi.setChecked(false);
                    rb_bumanyi.setChecked(false);
                } else {
                    rl_yiban.setBackgroundResource(R.drawable.shape_circle_gray4);
                    iv_yiban.setImageResource(R.drawable.teacher_yiban);
                    rb_yiban.setTextColor(Color.GRAY);
                }
            }
        });

        // Same pattern, for the lowest level.
        rb_bumanyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rl_buman.setBackgroundResource(R.drawable.shape_circle_red12);
                    iv_buman.setImageResource(R.drawable.teacher_buman2);
                    rb_bumanyi.setTextColor(Color.WHITE);
                    rb_manyi.setChecked(false);
                    rb_yiban.setChecked(false);
                } else {
                    rl_buman.setBackgroundResource(R.drawable.shape_circle_gray4);
                    iv_buman.setImageResource(R.drawable.teacher_buman);
                    rb_bumanyi.setTextColor(Color.GRAY);
                }
            }
        });

        iv_evaluate_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bt_evaluate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no level chosen, a toast is shown and no request is sent.
                if (!rb_manyi.isChecked() && !rb_yiban.isChecked() && !rb_bumanyi.isChecked()) {
                    EToastUtils.showLongToast("请选择对老师的满意程度");
                } else {
                    // Only one button can be checked, so exactly one assignment applies. For
                    // example, the middle level gives 3.
                    if (rb_manyi.isChecked()) {
                        rb_evaluate_bar = 5;
                    }
                    if (rb_yiban.isChecked()) {
                        rb_evaluate_bar = 3;
                    }
                    if (rb_bumanyi.isChecked()) {
                        rb_evaluate_bar = 1;
                    }

                    //上传评价
                    submitEvaluate(rb_evaluate_bar, et_evaluate_content.getText().toString().trim());
                }

            }
        });


        bt_evaluate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * 向服务器提交评价信息
     *
     * @param grade:     满意度
     * @param dust_place :评价内容
     */
    private void submitEvaluate(int grade, String dust_place) {
        // The score goes in as a decimal string, so 3 becomes "3". The remark is already trimmed
        // and may be empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("answer", getdata);
        params.put("content", dust_place);
        params.put("grades", grade + "");

        // The response arrives through the callback. Only onResponse is handled here.
        Xutils.getInstance().get("https://ask.example/server/evaluation_api.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A null result is treated below as a failed submission.
                CommentScoreBean commentScoreBean = JsonUtil.parseJsonToBean(result, CommentScoreBean.class);
                if (commentScoreBean != null) {
                    // The flag is compared as the literal text "true". On success the server
                    // message is shown and the screen closes. Otherwise the message is shown and
                    // the screen stays open, so the user can submit again.
                    if (commentScoreBean.flag.equals("true")) {

                        EToastUtils.showToast(commentScoreBean.message);
                        finish();
                    } else {
                        EToastUtils.showToast(commentScoreBean.message);
                    }
                } else {
                    // An unparseable response still closes the screen, after a generic failure
                    // toast.
                    EToastUtils.showToast("评价失败");
                    finish();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Posted on every destruction, whatever closed the screen, including a failed submit that
        // ended in finish().
        super.onDestroy();
        EventBus.getDefault().post(new MessageEvent("eventdustycoach", ""));
    }
}
