/*
 * A dialog-style message screen with two buttons whose meaning depends on the mark extra. With
 * mark equal to login it shows a signed-out message and its confirm button opens the login screen;
 * with no mark it shows the message extra and its confirm button opens the received-reply screen
 * for the given question. The other button only closes the screen.
 */
package com.ixranor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.SPUtil;

public class One2One2VideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one2_one2_video);
        //宽度填充屏幕
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // All three extras are final because the click listener below reads them.
        final String content = getIntent().getStringExtra("message");
        final String question_id = getIntent().getStringExtra("question_id");
        final String mark = getIntent().getStringExtra("mark");
        TextView title = (TextView) findViewById(R.id.title);
        TextView  message = (TextView) findViewById(R.id.message);
        Button  positiveButton = (Button) findViewById(R.id.negativeButton);
        Button  negativeButton = (Button) findViewById(R.id.positiveButton);
        // A mark other than login leaves the layout's default text, and the click listener then
        // does nothing.
        if(mark !=null){
            if ("login".equals(mark)){
                message.setText("您已下线，请重新登录！");
                negativeButton.setText("确定");
            }
        }else{
            message.setText(content);
        }

        //设置button监听
        positiveButton.setOnClickListener(new View.OnClickListener() {
            // Only closes the screen, whatever the mark.
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mark check as above, so the button's action matches the text shown.
                if(mark !=null){
                    if ("login".equals(mark)){
                        finish();
                        Intent intent = new Intent(One2One2VideoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }else{
                    //关闭当前页面
                    finish();
                    // The saved user name, or null when none is stored, is passed to the reply
                    // screen.
                    String flag = SPUtil.getStringData(DeskMate100Application.getContext(),"username",null);
                    Intent intent = new Intent(DeskMate100Application.getContext(), ReplyReceivedActivity.class);
                    // Starting from the application context, which has no task of its own, needs
                    // the new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", question_id);
                    intent.putExtra("username",flag);
                    startActivity(intent);
                }
            }
        });
    }
}
