/*
 * Bottom-anchored dialog that lets the user append text to an existing question identified by sid.
 * The two-argument constructor chains to the themed one, which inflates the layout and sets up the
 * window, then looks up the views and wires the submit click. Submitting sends sid and the trimmed
 * text as a GET request; on a "true" flag the dialog closes and two EventBus messages ask
 * listeners to refresh, otherwise the server's message is toasted.
 */
package com.ixranor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CommentScoreBean;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 补充问题dialog
 */

public class AddQuestionDialog extends Dialog{

    private EditText et_add_content;
    private TextView tv_add_content;
    /**
     * Sent as the "appendid" request parameter; assigned only after the themed constructor has
     * returned.
     */
    private String sid;

    public AddQuestionDialog(Context context,String sid) {
        this(context, R.style.comment_style);
        this.sid=sid;
        // initView must run before initData, because initData registers the listener on
        // tv_add_content, which is null until initView looks it up.
        initView();
        initData();
    }

    public AddQuestionDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.add_question_dialog);
        this.setCanceledOnTouchOutside(true);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Keeps the soft keyboard shown whenever the dialog opens, so the user can type at once.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Plain assignment replaces any flags already in the attributes, leaving only the
        // dim-behind flag.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Stretches the dialog to the full display width.
        lp.width= win.getWindowManager().getDefaultDisplay().getWidth();
        win.setAttributes(lp);
    }


    private void initView() {
        et_add_content = (EditText) findViewById(R.id.et_add_content);
        tv_add_content = (TextView) findViewById(R.id.tv_add_content);
    }

    private void initData() {
        //提交补充的问题
        tv_add_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = et_add_content.getText().toString().trim();
                String s = trim.toString();

                // Whitespace-only input trims to an empty string, so it is rejected here and no
                // request is sent.
                if (TextUtils.isEmpty(s)) {
                    EToastUtils.showToast("补充的问题不能为空哦！");
                } else {
                    gradeHttpGet(s);
                }
            }
        });
    }

    private void gradeHttpGet(String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appendid",sid);
        params.put("recontxts",content);

        Xutils.getInstance().get("https://ask.qa-service.example/server/appendajax.php", params, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                CommentScoreBean commentScoreBean = JsonUtil.parseJsonToBean(result, CommentScoreBean.class);
                // A response that cannot be parsed returns silently and leaves the dialog open.
                if (commentScoreBean == null) {
                    return;
                }
                if(commentScoreBean.flag.equals("true")){

                    AddQuestionDialog.this.dismiss();

                    EventBus.getDefault().post(new MessageEvent("refreshQuestion", "2"));
                    EventBus.getDefault().post(new MessageEvent("refreshSubject", "1"));
                }else{
                    EToastUtils.showToast(commentScoreBean.message);
                }
            }
        });

    }
}
