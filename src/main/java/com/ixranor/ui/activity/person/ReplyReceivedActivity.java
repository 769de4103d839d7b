/*
 * Shows one question with its answers, looked up by the id in the launching intent. onCreate reads
 * the intent extras and sets up the title bar, inflates a header view once, and then requests the
 * question. The response callback fills that header with the title, a picture or an image link
 * taken from the content, the time and any follow-up text. It then re-attaches the header to the
 * list and refills the answerList the adapter holds. An event tagged "refreshQuestion" runs the
 * same request again. The picture and add-question listeners are set only inside the callback,
 * after question_detail was seen non-null.
 */
package com.ixranor.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.adapter.AskAnswerAdapter;
import com.ixranor.bean.AskAnsweBean;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.share.ShareHelperno;
import com.ixranor.widget.AddQuestionDialog;

import java.util.ArrayList;

public class ReplyReceivedActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_question_name;
    private TextView tv_contents;
    private ImageView iv_photourl;
    private TextView tv_received_title;
    private String userName;
    /**
     * Image link cut out of ask_content. It is shown in iv_photourl and opened by a picture click
     * when ask_pic is empty.
     */
    private String substring;
    private Button bt_add_question;
    /**
     * Popup that the back key closes first; it is only read and cleared in onKeyDown.
     */
    private PopupWindow pw;
    private ListView lv_answer;
    private ImageView iv_learn_return;
    private TextView tv_share_title;
    private String sid;
    /**
     * Header inflated once in onCreate. The same instance is filled, removed and re-added on every
     * response.
     */
    private View view;
    private TextView tv_time;
    private TextView tv_add_answer;
    /**
     * The one list the adapter is built on. It is refilled in place so that notifyDataSetChanged
     * picks up the new rows.
     */
    private ArrayList<AskAnsweBean.AnswerList> answerList = new ArrayList<>();
    private AskAnsweBean askAnsweBean;
    private AskAnswerAdapter askAnswerAdapter;
    private RelativeLayout rl_add_question;
    private LinearLayout ll_add_question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_received);
        initView();
        // Inflated with no parent so the header can be added to the list later, and the same
        // instance reused across refreshes.
        view = View.inflate(this, R.layout.reply_received_head, null);
        httpGet();
    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Only this tag triggers a reload; other bus events are left to the base class.
        if ("refreshQuestion".equals(messageEvent.tag)) {
            httpGet();
        }
    }

    private void initView() {

        Intent intent = getIntent();
        sid = intent.getStringExtra("id");
        // Without a question id there is nothing to request, so a toast shows and the activity
        // finishes before any view is looked up.
        if (TextUtils.isEmpty(sid)) {
            EToastUtils.showLongToast("获取问题信息失败！");
            finish();
            return;
        }
        // Compared in the response callback with the stored login name.
        userName = intent.getStringExtra("username");

        lv_answer = findViewById(R.id.lv_answer);
        iv_learn_return = findViewById(R.id.iv_learn_return);
        tv_received_title = findViewById(R.id.tv_received_title);
        tv_share_title = (TextView) findViewById(R.id.tv_share_title);

        iv_learn_return.setOnClickListener(this);
        tv_share_title.setOnClickListener(this);
        tv_received_title.setText("问题详情");

    }

    //请求网络数据，解析
    private void httpGet() {
        // The question id from the intent is the only parameter.
        String TITLE_INTRO_URL = "https://ask.studysite.example/my_ask_answer.php?id=" + sid;
        Xutils.getInstance().get(TITLE_INTRO_URL, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A reply that comes after the screen has closed is dropped, as Glide can't load
                // into a destroyed activity.
                if (isDestroyed()) return;
                // An unparseable reply gives null and is ignored, as is one without
                // question_detail below.
                askAnsweBean = JsonUtil.parseJsonToBean(result, AskAnsweBean.class);
                if (askAnsweBean != null) {
                    if (askAnsweBean.question_detail == null) {
                        return;
                    }
                    // Looked up on every response. Because the header is inflated once, these are
                    // the same views each time.
                    tv_question_name = view.findViewById(R.id.tv_question_name);
                    tv_contents = view.findViewById(R.id.tv_contents);
                    iv_photourl = view.findViewById(R.id.iv_photourl);
                    tv_time = view.findViewById(R.id.tv_time);
                    rl_add_question = view.findViewById(R.id.rl_add_question);
                    bt_add_question = view.findViewById(R.id.bt_add_question);
                    ll_add_question = view.findViewById(R.id.ll_add_question);
                    tv_add_answer = view.findViewById(R.id.tv_add_answer);

                    iv_photourl.setOnClickListener(ReplyReceivedActivity.this);
                    bt_add_question.setOnClickListener(ReplyReceivedActivity.this);

                    // An empty title leaves whatever text the header already shows.
                    if (!TextUtils.isEmpty(askAnsweBean.question_detail.ask_title)) {
                        tv_question_name.setText(askAnsweBean.question_detail.ask_title);
                    }
                    if (!TextUtils.isEmpty(askAnsweBean.question_detail.ask_pic)) {
                        iv_photourl.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(askAnsweBean.question_detail.ask_pic)
                                .placeholder(R.drawable.image).crossFade()
                                .into(iv_photourl);
                    } else {
                        iv_photourl.setVisibility(View.GONE);
                    }


                    if (!TextUtils.isEmpty(askAnsweBean.question_detail.ask_content)) {
                        // Content holding an uploads link to a jpg is shown as an image instead of
                        // text, in the same view used for ask_pic.
                        if (askAnsweBean.question_detail.ask_content.contains("http://www.studysite.example/uploads/")
                                && askAnsweBean.question_detail.ask_content.lastIndexOf(".jpg") > askAnsweBean.question_detail.ask_content.indexOf("http:")) {
                            // Cleared so that text from an earlier response does not stay beside
                            // the image.
                            tv_contents.setText("");
                            int start = askAnsweBean.question_detail.ask_content.indexOf("http:");
                            int end = askAnsweBean.question_detail.ask_content.lastIndexOf(".jpg");

                            // With "http:" at index 4 and the last ".jpg" at 40, substring(4, 44)
                            // keeps characters 4 to 43, ending with the four characters of ".jpg".
                            substring = askAnsweBean.question_detail.ask_content.substring(start, end + 4);
                            iv_photourl.setVisibility(View.VISIBLE);
                            Glide.with(ReplyReceivedActivity.this).load(substring)
                                    .placeholder(R.drawable.image)
                                    .error(R.drawable.image)
                                    .crossFade()
                                    //禁止动画
                                    .dontAnimate()
                                    .into(iv_photourl);
                        } else {
                            tv_contents.setText(askAnsweBean.question_detail.ask_content);
                        }
                    }


                    // ask_time is in seconds, and appending "000" as text turns it into
                    // milliseconds, so "1234" becomes "1234000".
                    tv_time.setText(CommonUtils.stampToDate1(askAnsweBean.question_detail.ask_time + "000"));

                    // Stored login name, null when none is saved.
                    String username = SPUtil.getStringData(mContext, "username", null);

                    // rl_add_question is hidden in every branch. ll_add_question shows the
                    // follow-up text whenever recontxts is non-empty and is hidden otherwise.
                    if (userName.equals(username)) {
                        if (TextUtils.isEmpty(askAnsweBean.question_detail.recontxts)) {
                            if (askAnsweBean.question_detail.is_answer.equals("0")) {
                                rl_add_question.setVisibility(View.GONE);
                                ll_add_question.setVisibility(View.GONE);
                            } else {
                                rl_add_question.setVisibility(View.GONE);
                                ll_add_question.setVisibility(View.GONE);
                            }
                        } else {
                            rl_add_question.setVisibility(View.GONE);
                            ll_add_question.setVisibility(View.VISIBLE);
                            tv_add_answer.setText(askAnsweBean.question_detail.recontxts);
                        }
                    } else {
                        if (TextUtils.isEmpty(askAnsweBean.question_detail.recontxts)) {
                            rl_add_question.setVisibility(View.GONE);
                            ll_add_question.setVisibility(View.GONE);
                        } else {
                            rl_add_question.setVisibility(View.GONE);
                            ll_add_question.setVisibility(View.VISIBLE);
                            tv_add_answer.setText(askAnsweBean.question_detail.recontxts);
                        }
                    }
                    // Removing first keeps the header from being added twice when a refresh
                    // delivers a second response.
                    lv_answer.removeHeaderView(view);
                    lv_answer.addHeaderView(view);

                    // A missing or empty answer_list leaves the previous rows in place instead of
                    // clearing them.
                    if(askAnsweBean.answer_list != null && askAnsweBean.answer_list.size() > 0){
                        answerList.clear();
                        answerList.addAll(askAnsweBean.answer_list);
                    }
                    // The adapter is created on the first response only; later responses just
                    // notify it, since it already holds answerList.
                    if (askAnswerAdapter == null) {
                        askAnswerAdapter = new AskAnswerAdapter(mContext, answerList, userName);
                        lv_answer.setAdapter(askAnswerAdapter);
                    } else {
                        askAnswerAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_learn_return) {
            finish();
        } else if (view.getId() == R.id.iv_photourl) {
            // An empty ask_pic means the shown image came from the content link, so substring is
            // opened instead.
            if (TextUtils.isEmpty(askAnsweBean.question_detail.ask_pic)) {
                DialogUtils.showImage(this, substring);
            } else {
                DialogUtils.showImage(this, askAnsweBean.question_detail.ask_pic);
            }
        } else if (view.getId() == R.id.bt_add_question) {
            AddQuestionDialog addQuestionDialog = new AddQuestionDialog(mContext, askAnsweBean.question_detail.id);
            addQuestionDialog.show();
        } else if (view.getId() == R.id.tv_share_title && askAnsweBean != null && askAnsweBean.question_detail != null) {
            boolean mNetWorkState = NetWorkUtils.isNetwork(ReplyReceivedActivity.this);
            boolean boolean3 = SPUtil.getBooleanData(ReplyReceivedActivity.this, "islanding", false);
            // Sharing needs both a network and the "islanding" flag; otherwise the login screen
            // opens with enterMode "isFinish".
            if (mNetWorkState && boolean3) {
                // Stored id placed in the p_ch parameter of the share links.
                String data = SPUtil.getStringData(ReplyReceivedActivity.this, "user_per_id", null);
                ShareHelperno shareHelperno = new ShareHelperno(ReplyReceivedActivity.this);
                // With no title, the same fixed text fills title, site and text; otherwise the
                // title fills title and site, and the content fills the text.
                if (TextUtils.isEmpty(askAnsweBean.question_detail.ask_title)) {
                    shareHelperno.setTitle("学友学习网问答记录分享");
                    shareHelperno.setSite("学友学习网问答记录分享");
                    shareHelperno.setText("学友学习网问答记录分享");
                } else {
                    shareHelperno.setTitle(askAnsweBean.question_detail.ask_title);
                    shareHelperno.setSite(askAnsweBean.question_detail.ask_title);
                    shareHelperno.setText(askAnsweBean.question_detail.ask_content);
                }
                // The same link, built from the stored id, the question id and the channel, is
                // used for the title URL, site URL and URL.
                shareHelperno.setTitleUrl("http://m.studysite.example/join_link.php?location=zyfd&p_ch=" + data + "&url=http://m.studysite.example/query/forum.php?title=" + askAnsweBean.question_detail.id + "&webApp&share_terrace=" + ChannelUtils.getChannel());
                shareHelperno.setImageUrl("http://img9.studysite.example/m_index/img/tutorial/red_share.png");
                shareHelperno.setSiteUrl("http://m.studysite.example/join_link.php?location=zyfd&p_ch=" + data + "&url=http://m.studysite.example/query/forum.php?title=" + askAnsweBean.question_detail.id + "&webApp&share_terrace=" + ChannelUtils.getChannel());
                shareHelperno.setUrl("http://m.studysite.example/join_link.php?location=zyfd&p_ch=" + data + "&url=http://m.studysite.example/query/forum.php?title=" + askAnsweBean.question_detail.id + "&webApp&share_terrace=" + ChannelUtils.getChannel());

                shareHelperno.show();
            } else {
                Intent intentLogin = new Intent(ReplyReceivedActivity.this, LoginActivity.class);
                intentLogin.putExtra("enterMode", "isFinish");
                startActivity(intentLogin);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a held popup and leaves the activity open. With no popup it finishes.
        // Other keys go on to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pw != null) {
                pw.dismiss();
                pw = null;
                return false;
            } else {
                finish();
            }
        }
        // A back press that reaches here has finished the activity and is reported as handled. The
        // popup path already returned false, and other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Puts in both extras that initView reads: "id" for the request and "username" for the owner
     * check.
     */
    public static void startSelf(Context context, String id, String username) {
        Intent intent = new Intent(context, ReplyReceivedActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored "is_show" value each time the screen is destroyed.
        SPUtil.saveStringData(ReplyReceivedActivity.this,"is_show","");
    }
}
