/*
 * A dialog that collects three star ratings and a free-text opinion for a video and sends them as
 * a GET request. The two-argument constructor chains to the theme constructor, which inflates the
 * layout and centers the window, then binds the views and registers click listeners. On commit,
 * onClick reads the user name, video id and title from shared preferences, validates the ratings
 * and text, URL-encodes the title and hands everything to initHttp. The callback in initHttp
 * parses the reply into an EvaluationBean and then closes the dialog, offers a login prompt or
 * shows the server's message.
 */
package com.ixranor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.EvaluationBean;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.net.URLEncoder;
import java.util.HashMap;

public class VideoCourseGradeDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_commit;
    private RatingBar rb_teaching_effect, rb_video_screen, rb_lecture_sounds;
    private EditText et_opinion;
    private int rating;
    private String sid;
    /**
     * Kept for the preference reads, the input method service, the confirm dialog and starting the
     * login screen from inside callbacks.
     */
    private Context context;
    /**
     * sid and context are assigned after the chained constructor returns, and initView can only
     * run after it, because the layout that findViewById searches is set there.
     */
    public VideoCourseGradeDialog(Context context, String sid) {
        this(context, R.style.comment_style);
        this.sid = sid;
        this.context = context;
        initView();
        initData();
    }

    /**
     * Sets the content view before any view lookup, and touching outside cancels the dialog. The
     * window attributes are read and written back unchanged, so only the center gravity takes
     * effect.
     */
    public VideoCourseGradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.video_course_comment);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
    }

    /**
     * Looks up the views in the layout inflated by the theme constructor; an id missing from
     * video_course_comment leaves its field null.
     */
    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close_comment_video);
        rb_teaching_effect = (RatingBar) findViewById(R.id.rb_teaching_effect);
        rb_video_screen = (RatingBar) findViewById(R.id.rb_video_screen);
        rb_lecture_sounds = (RatingBar) findViewById(R.id.rb_lecture_sounds);
        et_opinion = (EditText) findViewById(R.id.et_opinion);
        tv_commit = (TextView) findViewById(R.id.tv_commit_comment);
    }

    private void initData() {
        iv_close.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        //设置et_opinion监听
        et_opinion.addTextChangedListener(new etTextWatcher());
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before dismissing so it does not stay up once the dialog's window is
        // gone.
        if(v.getId() == R.id.iv_close_comment_video){
            hindKey();
            dismiss();
        }else if(v.getId() == R.id.tv_commit_comment){
            String username = SPUtil.getStringData(context, "username", null);
            String video_id=SPUtil.getStringData(context,"evaluation_video_id",null);
            String video_title=SPUtil.getStringData(context,"evaluation_title",null);
            final String etetet = et_opinion.getText().toString();
            // RatingBar values are floats, so the cast truncates: a half star such as 2.5 counts
            // as 2.
            int ratingBar1=(int)rb_teaching_effect.getRating();
            int ratomgBar2=(int)rb_lecture_sounds.getRating();
            int ratingBar3=(int)rb_video_screen.getRating();
            // Any bar still at 0 stops the submit with a toast and sends nothing.
            if(ratingBar1 == 0 || ratomgBar2 == 0 || ratingBar3==0){
                EToastUtils.showToast("\u8bf7\u8bc4\u5206\u54c8\uff01");
                return;
            }
            // If any of the three ratings is 2 or lower, the opinion becomes mandatory and must
            // have at least 30 characters. For example, ratings 5, 4, 2 with a 12-character
            // opinion fail the length check, while 5, 4, 3 submit with any text, even empty.
            if(ratingBar1<=2||ratingBar3<=2||ratomgBar2<=2){
                if(etetet.length()==0&& TextUtils.isEmpty(etetet)){
                    EToastUtils.showToast("\u610f\u89c1\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                    return;
                }else if(etetet.length()<30){
                    EToastUtils.showToast("\u4e0d\u80fd\u4f4e\u4e8e30\u4e2a\u5b57\uff01");
                    return;
                }
            }
            // Logged before encoding, so the title appears here in its raw form.
            ELogUtils.e("username===="+username+
                    "video_id===="+video_id+
                    "video_title===="+video_title+
                    "etetet===="+etetet+
                    "ratingBar1===="+ratingBar1+
                    "ratomgBar2===="+ratomgBar2+
                    "ratingBar3===="+ratingBar3);
            // Only the title is URL-encoded here, as UTF-8; if encoding throws, the exception is
            // printed and the raw title goes on to the request.
            try {
                video_title= URLEncoder.encode(video_title,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passes the screen rating before the sound rating, matching the parameter order of
            // initHttp.
            initHttp(username,video_id,video_title,etetet,ratingBar1,ratingBar3,ratomgBar2);
        }
    }

    /**
     * Maps effect to the teaching-effect bar, frame to the video-screen bar and voice to the
     * lecture-sounds bar, and sets channel to android. The server's reply is handled in
     * onResponse.
     */
    private void initHttp(String username, String video_id, String video_title, String etetet, int ratingBar1, int ratingBar3, int ratomgBar2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", video_title);
        params.put("id", video_id);
        params.put("effect", ""+ratingBar1);
        params.put("frame", ""+ratingBar3);
        params.put("voice", ""+ratomgBar2);
        params.put("proposal", etetet);
        params.put("user_name_title", username);
        params.put("channel","android");
        Xutils.getInstance().get("https://www.coursehub.example/g15/evaluation.php", params, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                // Hides the keyboard whatever the outcome; a reply that parses to null leaves the
                // dialog open and shows no message.
                hindKey();
                EvaluationBean bean = JsonUtil.parseJsonToBean(result, EvaluationBean.class);
                if (bean != null) {
                    // loginstate 1 together with state 0 counts as success: the dialog closes, the
                    // server message is shown and video_isExist is stored as 1.
                    if(bean.loginstate.equals("1")&&bean.state.equals("0")){
                        dismiss();
                        EToastUtils.showToast(bean.message);
                        SPUtil.saveStringData(context,"video_isExist","1");
                    }else if("0".equals(bean.loginstate)&&"100006".equals(bean.state)){
                        MyDialogUtils.onShowDialogTrue(context,
                                bean.message, "\u767b\u5f55", "\u53d6\u6d88", new MyDialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void setPositiveButton() {
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        intent.putExtra("enterMode","isFinish");
                                        context.startActivity(intent);
                                        dismiss();
                                    }

                                    @Override
                                    public void setNegativeButton() {

                                    }
                                });
                    }else{
                        // Any other combination only shows the server message and keeps the dialog
                        // open for another try.
                        EToastUtils.showToast(bean.message);
                    }
                }
            }
        });
    }

    private class etTextWatcher extends EditTextWatcherUtils {
        @Override
        protected void eafterTextChanged(Editable s) {

        }
    }
    /**
     * Hides the soft keyboard for the view that has focus. Any exception, such as when no view has
     * focus, is printed and ignored.
     */
    private void hindKey(){
        try{
            InputMethodManager imm = (InputMethodManager)context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
