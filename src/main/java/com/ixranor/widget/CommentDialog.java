/*
 * Shows a bottom-anchored, full-width dialog where the user picks one of three satisfaction
 * levels, types a comment and submits both with the stored username as an HTTP GET. The (context,
 * sid) constructor first delegates to the theme constructor, which sets the layout and window
 * attributes, then runs initView before initData because the listeners attached in initData use
 * the views found in initView. The three radio buttons are kept mutually exclusive by their own
 * change listeners. On submit, the checked button sets rating and gradeHttpGet sends it. A
 * successful reply dismisses the dialog and posts a "refreshQuestion" EventBus message.
 */
package com.ixranor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CommentScoreBean;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 评论Dialog
 */
public class CommentDialog extends Dialog {
    private RadioButton rb_manyi;
    private RadioButton rb_yiban;
    private RadioButton rb_bumanyi;
    private ImageView iv_manyi;
    private ImageView iv_yiban;
    private ImageView iv_buman;
    private RelativeLayout rl_manyi;
    private RelativeLayout rl_yiban;
    private RelativeLayout rl_buman;
    EditText et_comment_content;
    TextView tv_comment_commit;
    TextView tv_comment_cancel;
    private Context context;
    private CharSequence temp;
    private final int charMaxNum = 200;//最多输入字数
    /**
     * Sent to the server as the "answer" parameter.
     */
    private String sid;
    /**
     * Set only in the commit handler, just before each request: 5, 3 or 1.
     */
    private int rating;

    public CommentDialog(Context context,String sid) {
        this(context, R.style.comment_style);
        this.sid=sid;
        this.context=context;
        // Must run after the delegated constructor's setContentView, or every findViewById here
        // would return null.
        initView();
        initData();
    }

    /**
     * Calling this constructor directly skips initView and initData, leaving the view fields null
     * and no listeners attached.
     */
    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.comment_dialog_layout);
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        //设置该属性控制Dialog弹出的位置
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        //弹出时始终显示软键盘
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        //背景变暗
        lp.flags =  WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.width =mWindow.getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
        mWindow.setAttributes(lp);
    }

    private void initView() {
        et_comment_content = (EditText) findViewById(R.id.et_comment_content);
        tv_comment_commit = (TextView) findViewById(R.id.tv_comment_commit);
        tv_comment_cancel = (TextView) findViewById(R.id.tv_comment_cancel);
        rb_manyi=(RadioButton)findViewById(R.id.rb_manyi) ;
        rb_yiban=(RadioButton)findViewById(R.id.rb_yiban) ;
        rb_bumanyi=(RadioButton)findViewById(R.id.rb_bumanyi) ;
        iv_manyi=(ImageView)findViewById(R.id.iv_manyi) ;
        iv_yiban=(ImageView)findViewById(R.id.iv_yiban) ;
        iv_buman=(ImageView)findViewById(R.id.iv_buman) ;
        rl_manyi=(RelativeLayout)findViewById(R.id.rl_manyi) ;
        rl_yiban=(RelativeLayout)findViewById(R.id.rl_yiban) ;
        rl_buman=(RelativeLayout)findViewById(R.id.rl_buman) ;
    }

    private void initData() {
        // When one button becomes checked, its listener unchecks the other two; their listeners
        // then take the else branch and restore the gray style. Unchecking a button that is
        // already unchecked fires no callback, so the listeners don't loop.
        rb_manyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    rl_manyi.setBackgroundResource(R.drawable.shape_circle_red12);
                    iv_manyi.setImageResource(R.drawable.teacher_manyi2);
                    rb_manyi.setTextColor(Color.WHITE);
                    rb_yiban.setChecked(false);
                    rb_bumanyi.setChecked(false);
                }else{
                    rl_manyi.setBackgroundResource(R.drawable.shape_circle_gray4);
                    iv_manyi.setImageResource(R.drawable.teacher_manyi);
                    rb_manyi.setTextColor(Color.GRAY);
                }
            }
        });
        rb_yiban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rl_yiban.setBackgroundResource(R.drawable.shape_circle_red12);
                    iv_yiban.setImageResource(R.drawable.teacher_yiban2);
                    rb_yiban.setTextColor(Color.WHITE);
                    rb_manyi.setChecked(false);
                    rb_bumanyi.setChecked(false);
                }else{
                    rl_yiban.setBackgroundResource(R.drawable.shape_circle_gray4);
                    iv_yiban.setImageResource(R.drawable.teacher_yiban);
                    rb_yiban.setTextColor(Color.GRAY);
                }
            }
        });
        rb_bumanyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rl_buman.setBackgroundResource(R.drawable.shape_circle_red12);
                    iv_buman.setImageResource(R.drawable.teacher_buman2);
                    rb_bumanyi.setTextColor(Color.WHITE);
                    rb_manyi.setChecked(false);
                    rb_yiban.setChecked(false);
                }else{
                    rl_buman.setBackgroundResource(R.drawable.shape_circle_gray4);
                    iv_buman.setImageResource(R.drawable.teacher_buman);
                    rb_bumanyi.setTextColor(Color.GRAY);

                }
            }
        });

        tv_comment_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not checked for length or emptiness and is sent as typed.
                String content=et_comment_content.getText().toString();
                // With no level chosen, a toast is shown and no request is made.
                if(!rb_manyi.isChecked()&&!rb_yiban.isChecked()&&!rb_bumanyi.isChecked()){
                    EToastUtils.showLongToast("请选择对老师的满意程度");
                    return;
                }
                // The listeners allow at most one checked button, so only one of these branches
                // applies: satisfied gives 5, average gives 3, dissatisfied gives 1.
                if(rb_manyi.isChecked()){
                    rating=5;
                }
                if(rb_yiban.isChecked()){
                    rating=3;
                }
                if(rb_bumanyi.isChecked()){
                    rating=1;
                }
                gradeHttpGet(content);
            }
        });
        tv_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });
    }

    /**
     * 老师评论等
     */
    private void gradeHttpGet(String content) {
        // The username comes from shared preferences, and the caller's default is sent when the
        // key is absent.
        HashMap<String,String>params=new HashMap<>();
        String username = SPUtil.getStringData(context, "username", "");
        params.put("answer",sid );
        params.put("content",content );
        // The int is sent as its decimal text, for example 3 becomes "3".
        params.put("grades",rating+"" );
        params.put("user_name",username );
        Xutils.getInstance().get("https://ask.service.example/server/evaluation_api.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                CommentScoreBean bean = JsonUtil.parseJsonToBean(result, CommentScoreBean.class);
                // A reply that doesn't parse yields null and is dropped silently, so the dialog
                // stays open with no message.
                if (bean == null) {
                    return;
                }
                // Success is signalled by the string "true". The dialog closes and the posted
                // event lets subscribers reload; on failure only the server's message is shown,
                // and the dialog stays open for another try.
                if(bean.flag.equals("true")) {
                    EToastUtils.showToast(bean.message);
                    dismiss();
                    EventBus.getDefault().post(new MessageEvent("refreshQuestion", "1"));
                }else{
                    EToastUtils.showToast(bean.message);
                }

            }
        });

    }
}
