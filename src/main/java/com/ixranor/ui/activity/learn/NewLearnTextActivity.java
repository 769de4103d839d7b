/*
 * Lets a learner pick a school grade, lists the text-tutoring courses for that grade from a web
 * API, and walks them through asking, deleting and timing a question. The chosen grade is saved in
 * shared preferences as a two-character stage plus a number from 1 to 12. onResume, the event-bus
 * handler and the delete path all read that value back and reload the list through getTextHttp.
 * Tapping a course either checks eligibility in sumbitCheck and opens the ask screen, or, for a
 * course already submitted, removes the question through Deletesumbit. Updatesumbit fetches the
 * user's latest question, fills the waiting panel and, when its status is 1, starts CounterService
 * and listens for its tick broadcasts to show elapsed time.
 */
package com.ixranor.ui.activity.learn;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixranor.R;
import com.ixranor.adapter.LearnVideoTutoringAdapter;
import com.ixranor.adapter.NewTextGridViewAdapter;
import com.ixranor.bean.FlashBeanNew;
import com.ixranor.bean.LeranTextAskResultBean;
import com.ixranor.bean.NewGetLearnTextBean;
import com.ixranor.bean.NewvideoAskResultBean;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.live.charge.LearnTimeBuyActivity;
import com.ixranor.ui.activity.live.liveqiniu.LiveRecordWorkPlayerActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.person.TextLearnSerachActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.base.Solve7PopupWindow;
import com.ixranor.ui.service.CounterService;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DateUtil;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ShowClickUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.WebActivity;
import com.ixranor.widget.MyDragView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Descrip 新的文字辅导页面
 */
public class NewLearnTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for this screen; the network callbacks log through ELogUtils instead.
     */
    private static final String TAG = "NewLearnTextActivity";

    private ImageView iv_title_return;
    private RelativeLayout lnText;
    private MyDragView rel_content;
    private String path;
    private LinearLayout ln_box;
    private RecyclerView rl_learn_text;
    private ImageView image_show_advertising;
    private ImageView img_rotate;
    private TextView btn_dialog_order;
    private TextView tv_usetime, bt_endtime, tv_expecttime, tv_look;
    private GridView gv_look;
    private GridView gridView1;
    private GridView gridView2;
    private GridView gridView3;

    private LinearLayout ll_notice;

    private List<String> listtext = new ArrayList<String>();
    private List<String> listtext2 = new ArrayList<String>();
    private List<String> listtext3 = new ArrayList<String>();

    /**
     * Indexed by grade number minus one, so saved values 1 to 12 map to these labels; for example
     * "初中8" gives newlisttext[7], which is "初二".
     */
    private String[] newlisttext = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二","高三"};
    private Dialog dialog;
    private LearnVideoTutoringAdapter adapter1;
    private LearnVideoTutoringAdapter adapter2;
    private LearnVideoTutoringAdapter adapter3;
    private Solve7PopupWindow popupgrade;
    /**
     * Elapsed seconds for the current question, computed from the server start time in
     * Updatesumbit and reset to 0 after a delete. Because it is static, every instance of this
     * activity shares one value.
     */
    private static int timenum = 0;
    private FlashBeanNew flashBeanNew;
    /**
     * Courses from the latest getTextHttp response; item clicks index into it by adapter position.
     */
    private List<NewGetLearnTextBean.DataListBean.CoursesBean> newtextlist;//新的文字辅导集合
    private LinearLayout ln_update;
    private String username;
    private Intent intentCounter;
    /**
     * Id of the user's latest question from Updatesumbit; used for delete, the replies screen and
     * the similar-questions screen.
     */
    private int ask_id;
    private int Estimation_time;
    private String similar_course;
    private String similar;
    private int grade;
    private int course;
    private String title;
    /**
     * Labels for the "look" grid, rebuilt in Updatesumbit; clicks in gv_look are routed by
     * comparing the label text, so the strings here and there must match.
     */
    private List<String> listwork = new ArrayList<>();
    private TextView tv_rgcourse;
    private View bottomSheet;
    private BottomSheetBehavior<View> behavior;
    private int currentSecond = 0;//已用时（毫秒）

    /**
     * Only read by timeRunable: while false the runnable reposts itself every second.
     */
    private boolean isPause = false;
    /**
     * True while the user has collapsed the waiting panel into the draggable view. Tick updates
     * re-expand the bottom sheet only while this is false, so the user's choice is kept between
     * ticks.
     */
    private boolean isImgUp = false;

    private String state;
    /**
     * Milliseconds between the question's server start time and the moment Updatesumbit ran;
     * updateUI adds the service's tick count to it.
     */
    private long diffTime;

    /**
     * Reads the launch state and saved username, then builds views, wires listeners and starts the
     * ad request; the course list itself is loaded in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlearn_text);
        state = getIntent().getStringExtra("state");
        username = SPUtil.getStringData(NewLearnTextActivity.this, "username", null);
        initView();
        initData();
        getImage();
    }

    /**
     * Binds the views, sets up the two-column course grid, the "look" grid and the bottom sheet.
     * It ends with the sheet expanded.
     */
    private void initView() {
        tv_rgcourse = (TextView) findViewById(R.id.tv_rgcourse);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        //年级选择布局
        lnText = (RelativeLayout) findViewById(R.id.ln_text);
        ln_box =  findViewById(R.id.ln_box);
        rl_learn_text = findViewById(R.id.rl_learn_text);

        GridLayoutManager gridLayoutManager;
        // The course list is a RecyclerView laid out in two columns.
        gridLayoutManager = new GridLayoutManager(NewLearnTextActivity.this, 2);
        rl_learn_text.setLayoutManager(gridLayoutManager);
        //滑动由快变慢的实现效果
        rl_learn_text.setNestedScrollingEnabled(false);
        img_rotate = (ImageView) findViewById(R.id.img_rotate);
        btn_dialog_order = (TextView) findViewById(R.id.btn_dialog_order);
        ImageView img_up = findViewById(R.id.img_up);
        tv_usetime = findViewById(R.id.tv_usetime);
        bt_endtime = findViewById(R.id.bt_endtime);
        tv_expecttime = findViewById(R.id.tv_expecttime);
        tv_look = findViewById(R.id.tv_look);
        gv_look = findViewById(R.id.gv_look);
        lnText = (RelativeLayout) findViewById(R.id.ln_text);
        rel_content = (MyDragView) findViewById(R.id.rel_content);
        ln_update = (LinearLayout) findViewById(R.id.ln_update);

        bottomSheet = findViewById(R.id.bottom_sheet);
        image_show_advertising = (ImageView) findViewById(R.id.image_show_advertising);
        btn_dialog_order.setOnClickListener(this);
        img_up.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        ln_update.setOnClickListener(this);
        // Tapping the time label on the draggable view swaps back to the expanded bottom sheet and
        // clears isImgUp.
        bt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isImgUp = false;
                rel_content.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.VISIBLE);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheet = findViewById(R.id.bottom_sheet);
        // Each entry opens either the related recorded course or the similar-question search,
        // passing the current question's title and id.
        gv_look.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listwork.get(position).equals("查看相关课程")) {
                    Intent intent3 = new Intent(NewLearnTextActivity.this, LiveRecordWorkPlayerActivity.class);
                    intent3.putExtra("title", title);
                    startActivity(intent3);
                } else if (listwork.get(position).equals("查看相似问题与答案")) {
                    Intent intent4 = new Intent(NewLearnTextActivity.this, TextLearnSerachActivity.class);
                    intent4.putExtra("id", ask_id + "");
                    intent4.putExtra("title", title);
                    startActivity(intent4);
                }
            }
        });
        // The three grade lists back the primary, junior and senior grids of the grade popup;
        // their order sets the click position offsets used there.
        listtext.add("一年级");
        listtext.add("二年级");
        listtext.add("三年级");
        listtext.add("四年级");
        listtext.add("五年级");
        listtext.add("六年级");
        listtext2.add("初一");
        listtext2.add("初二");
        listtext2.add("初三");
        listtext3.add("高一");
        listtext3.add("高二");
        listtext3.add("高三");
        // The sheet behaviour must exist before its callback and state calls below.
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e("behavior", newState + "");
                // Hiding the sheet moves the panel into the draggable view and sets isImgUp, so
                // later ticks leave it collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Log.e("behavior", "1");
                    isImgUp = true;
                    rel_content.setVisibility(View.VISIBLE);
                    bottomSheet.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Log.e("behavior", "2");
                    isImgUp = false;
                    rel_content.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Wires the back button, the ad image and the grade selector.
     */
    private void initData() {

        iv_title_return.setOnClickListener(this);
        image_show_advertising.setOnClickListener(this);

        lnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A showing popup is dismissed and dropped first. Every path then ends in
                // initmPopupWindowGrade1, so a tap always opens the grade picker.
                if (popupgrade != null && popupgrade.isShowing()) {
                    popupgrade.dismiss();
                    popupgrade = null;
                }
                if (popupgrade != null) {
                    popupgrade.setFocusable(true);
                    if (popupgrade.isShowing()) {
                        popupgrade.dismiss();
                        popupgrade = null;
                    } else {
                        initmPopupWindowGrade1();
                    }
                } else {
                    initmPopupWindowGrade1();
                }
            }
        });
    }

    /**
     * Reads the saved grade and passes a number derived from it to the matching stage adapter. The
     * stage text picks the adapter, and the digits after the two-character prefix give the number.
     */
    public void updateData() {
        String spgrade = SPUtil.getStringData(NewLearnTextActivity.this, "newgrade", "");
        if (!TextUtils.isEmpty(spgrade)) {
            if(spgrade.contains("小学")){
                // "小学3" gives substring "3", so setPoss(3).
                String index = spgrade.substring(2, 3);
                if (adapter1 != null) {
                    adapter1.setPoss(Integer.parseInt(index));
                    adapter1.notifyDataSetChanged();
                }

            }else if(spgrade.contains("初中")){
                // Junior grades are saved as 7 to 9; "初中8" gives 8 - 6 = 2.
                String index = spgrade.substring(2, 3);
                if (adapter2 != null) {
                    adapter2.setPoss(Integer.parseInt(index)-6);
                    adapter2.notifyDataSetChanged();
                }
            }else if(spgrade.contains("高中")){
                // Senior grades are saved as 10 to 12, so two digits are read; "高中11" gives 11 - 9
                // = 2.
                String index = spgrade.substring(2, 4);
                if (adapter3 != null) {
                    adapter3.setPoss(Integer.parseInt(index)-9);
                    adapter3.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds and shows the grade picker under the grade label. Each open creates fresh adapters
     * and marks the saved grade through updateData. A pick loads that grade's courses, saves it
     * and closes the popup.
     */
    public void initmPopupWindowGrade1() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_course_text, null, false);
        if (popupgrade == null) {
            popupgrade = new Solve7PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupgrade.setOutsideTouchable(true);

        // A background drawable is set so that touches outside the window can dismiss it along
        // with setOutsideTouchable.
        popupgrade.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing the field on dismiss makes the next open take the null path and create a new
        // window.
        popupgrade.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupgrade.dismiss();
                popupgrade = null;
            }
        });
        View view = contentView.findViewById(R.id.view_grade);
        gridView1 = (GridView) contentView.findViewById(R.id.gv_grade_item1);
        gridView2 = (GridView) contentView.findViewById(R.id.gv_grade_item2);
        gridView3 = (GridView) contentView.findViewById(R.id.gv_grade_item3);

        // New adapters each time, so the popup's grids never share adapters with a closed popup.
        adapter1 = new LearnVideoTutoringAdapter(this, listtext);
        adapter2 = new LearnVideoTutoringAdapter(this, listtext2);
        adapter3 = new LearnVideoTutoringAdapter(this, listtext3);

        if (adapter1 != null || listtext != null) {
            gridView1.setAdapter(adapter1);
        }
        if (adapter2 != null || listtext2 != null) {
            gridView2.setAdapter(adapter2);
        }
        if (adapter3 != null || listtext3 != null) {
            gridView3.setAdapter(adapter3);
        }
        // Runs after the adapters are attached, so the saved grade's item can be marked.
        updateData();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupgrade.dismiss();
                popupgrade = null;
            }
        });

        // Primary positions 0 to 5 become grade numbers 1 to 6. The number goes to the API, the
        // label and the saved "小学" value.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                getTextHttp("小学", position + 1);
                tv_rgcourse.setText(listtext.get(position));
                SPUtil.saveStringData(NewLearnTextActivity.this, "newgrade", "小学" + (position + 1));
                popupgrade.dismiss();
                popupgrade = null;
            }
        });

        // Junior positions 0 to 2 become 7 to 9, continuing the 1 to 12 numbering used by
        // newlisttext.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                getTextHttp("初中", position + 7);
                tv_rgcourse.setText(listtext2.get(position));
                SPUtil.saveStringData(NewLearnTextActivity.this, "newgrade", "初中" + (position + 7));
                popupgrade.dismiss();
                popupgrade = null;
            }
        });

        // Senior positions 0 to 2 become 10 to 12.
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                getTextHttp("高中", position + 10);
                tv_rgcourse.setText(listtext3.get(position));
                SPUtil.saveStringData(NewLearnTextActivity.this, "newgrade", "高中" + (position + 10));
                popupgrade.dismiss();
                popupgrade = null;
            }
        });
        // Anchored to the grade selector so the picker drops down below it.
        popupgrade.showAsDropDown(findViewById(R.id.ln_text));
    }

    /**
     * Handles back, collapsing the panel, refreshing the question state, deleting the question,
     * opening replies and opening the ad.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_return) {
            NewLearnTextActivity.this.finish();
        }else if (v.getId() == R.id.img_up) {
            isImgUp = true;
            rel_content.setVisibility(View.VISIBLE);
            bottomSheet.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ln_update) {
            Animation animation = AnimationUtils.loadAnimation(NewLearnTextActivity.this, R.anim.rotate_anim);
            img_rotate.startAnimation(animation);
            Updatesumbit(true);
        } else if (v.getId() == R.id.btn_dialog_order) {
            //删除提问
            DialogUtils.showteacherquestion("删除提问之后您将从队列中移除，并且提问也会被删除?", "确定", new DialogUtils.OnDialogThreeListener() {
                @Override
                public void onConfirmClick() {
                    // After confirmation, the saved grade gives both the label to restore and the
                    // stage and grade number used to reload the list after the delete.
                    String spgrade = SPUtil.getStringData(NewLearnTextActivity.this, "newgrade", "");
                    if (!TextUtils.isEmpty(spgrade)) {
                        int pos = Integer.parseInt(spgrade.substring(2));
                        tv_rgcourse.setText(newlisttext[pos - 1]);
                        Deletesumbit(spgrade.substring(0, 2), Integer.parseInt(spgrade.substring(2)), String.valueOf(ask_id));
                    }
                }

                @Override
                public void onCancelClick() {

                }

                @Override
                public void onOther() {

                }
            });
        } else if (v.getId() == R.id.tv_look) {
            // Opens the replies received for the current question.
            Intent intent = new Intent(this,ReplyReceivedActivity.class);
            intent.putExtra("id", ask_id + "");
            intent.putExtra("username", username);
            startActivity(intent);
        }else if (v.getId() == R.id.image_show_advertising) {
            //防止快速点击按钮操作造成程序响应速度慢甚至崩溃
            if (CommonUtils.isFastDoubleClick()) {
                EToastUtils.showLongToast("请勿频繁点击！");
                return;
            }
            if (!NetWorkUtils.isNetwork(NewLearnTextActivity.this)) {
                EToastUtils.showToast("连接失败，请检查您的网络");
                return;
            }

            // Acts only when the first ad has an image and a link that is neither empty nor
            // "void". The click is recorded before the web page opens.
            if (flashBeanNew.data.size() > 0 && flashBeanNew.data.get(0).ad_img != null && flashBeanNew.data.get(0).ad_links != null && !"".equals(flashBeanNew.data.get(0).ad_links) &&!"void".equals(flashBeanNew.data.get(0).ad_links)) {
                ShowClickUtils.addStatics(NewLearnTextActivity.this, flashBeanNew.data.get(0).id, "1");
                // Both appurl branches open the same web page. On channel "7" a device query
                // parameter is appended to the link.
                if (flashBeanNew.data.get(0).appurl.equals("0")) {
                    String UMENG_CHANNEL = CommonUtils.getAppMetaData(NewLearnTextActivity.this, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                        Intent intent = new Intent(NewLearnTextActivity.this, WebActivity.class);
                        intent.putExtra("mUrl", flashBeanNew.data.get(0).ad_links + "?device=huawei");
                        intent.putExtra("judgeLogin", true);
                        intent.putExtra("isShow", false);
                        intent.putExtra("ac_title", "详情");
                        intent.putExtra("id", flashBeanNew.data.get(0).id);
                        NewLearnTextActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewLearnTextActivity.this, WebActivity.class);
                        intent.putExtra("mUrl", flashBeanNew.data.get(0).ad_links);
                        intent.putExtra("judgeLogin", true);
                        intent.putExtra("isShow", false);
                        intent.putExtra("ac_title", "详情");
                        intent.putExtra("id", flashBeanNew.data.get(0).id);
                        NewLearnTextActivity.this.startActivity(intent);
                    }
                } else {
                    String UMENG_CHANNEL = CommonUtils.getAppMetaData(NewLearnTextActivity.this, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                        Intent intent = new Intent(NewLearnTextActivity.this, WebActivity.class);
                        intent.putExtra("mUrl", flashBeanNew.data.get(0).ad_links + "?device=huawei");
                        intent.putExtra("judgeLogin", true);
                        intent.putExtra("isShow", false);
                        intent.putExtra("ac_title", "详情");
                        intent.putExtra("id", flashBeanNew.data.get(0).id);
                        NewLearnTextActivity.this.startActivity(intent);
                    }else {
                        Intent intent = new Intent(NewLearnTextActivity.this, WebActivity.class);
                        intent.putExtra("mUrl", flashBeanNew.data.get(0).ad_links);
                        intent.putExtra("judgeLogin", true);
                        intent.putExtra("isShow", false);
                        intent.putExtra("ac_title", "详情");
                        intent.putExtra("id", flashBeanNew.data.get(0).id);
                        NewLearnTextActivity.this.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Reacts to app-wide events by tag: reloading the list, ending the question, or closing the
     * time panels. The saved grade is parsed up front, and pos is 0 when none is saved. Every
     * branch that uses pos - 1 first checks that the grade is not empty.
     */
    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        String spgrade = SPUtil.getStringData(NewLearnTextActivity.this, "newgrade", "");
        int pos = TextUtils.isEmpty(spgrade) ? 0 : Integer.parseInt(spgrade.substring(2));
        // Reloads the course list for the saved grade.
        if ("NewLearnTextActivity".equals(event.tag)) {
            if (!TextUtils.isEmpty(spgrade)) {
                tv_rgcourse.setText(newlisttext[pos - 1]);
                getTextHttp(spgrade.substring(0, 2), Integer.parseInt(spgrade.substring(2)));
            }
        } else if ("finshNewLearnvideoActivity".equals(event.tag)) {
            if (mhandle != null) {
                mhandle.removeCallbacks(timeRunable);
                mhandle = null;
            }
            stoptime();
            // Ending the question stops the ticker and the counter, hides both panels, and reloads
            // the list for the saved grade.
            bottomSheet.setVisibility(View.GONE);
            rel_content.setVisibility(View.GONE);
            tv_usetime.setText("用时：00:01");
            if (!TextUtils.isEmpty(spgrade)) {
                tv_rgcourse.setText(newlisttext[pos - 1]);
                getTextHttp(spgrade.substring(0, 2), Integer.parseInt(spgrade.substring(2)));
            }
        }
        // Stops the ticker, hides both panels and resets both time labels to zero. The counter
        // service is left as it is.
        if ("closttiomepop".equals(event.tag)) {
            if (mhandle != null) {
                mhandle.removeCallbacks(timeRunable);
                mhandle = null;
            }
            bottomSheet.setVisibility(View.GONE);
            rel_content.setVisibility(View.GONE);
            tv_usetime.setText("用时：00:00");
            bt_endtime.setText("用时：00:00");
        }
        // Like the previous tag, but only the bottom sheet is hidden and only the small time label
        // is reset.
        if ("closttiomepoptext".equals(event.tag)) {
            if (mhandle != null) {
                mhandle.removeCallbacks(timeRunable);
                mhandle = null;
            }
            bottomSheet.setVisibility(View.GONE);
            tv_usetime.setText("用时：00:00");
        }
    }

    /**
     * Loads the courses for a grade. Only the grade number goes into the request; the stage text
     * is kept for the item-click paths. On success the grid gets a new adapter. A null parse or a
     * failed request shows the empty box instead.
     */
    private void getTextHttp(String clas, int tit) {
        Xutils.getInstance().get2("https://ask.studyapp.example/api/ask_index.php?get_type=get_text_courses&grade=" + tit, new Xutils.X2CallBack() {
            public NewGetLearnTextBean getLearnTextBean;

            @Override
            public void onResponse(String response) {
                ELogUtils.e("ddddd 文字辅导列表" + response);
                getLearnTextBean = JsonUtil.parseJsonToBean(response, NewGetLearnTextBean.class);

                if (getLearnTextBean != null) {
                    ELogUtils.e("ddddd 文字辅导列表  11111 " + response);
                    //取出课程名
                    newtextlist = getLearnTextBean.getData_list().getCourses();
                    ln_box.setVisibility(View.GONE);
                    rl_learn_text.setVisibility(View.VISIBLE);
                    NewTextGridViewAdapter textCourseAdapter = new NewTextGridViewAdapter(NewLearnTextActivity.this, newtextlist);
                    rl_learn_text.setAdapter(textCourseAdapter);
                    textCourseAdapter.setOnRecyclerViewItemListener(new NewTextGridViewAdapter.OnRecyclerViewAskItemListener() {
                        @Override
                        public void onAskItemClickListener(View view, int position) {
                            // Users who are not logged in go to login first. Others are
                            // rate-limited against double taps.
                            if (!SPUtil.getBooleanData(NewLearnTextActivity.this, "islanding", false)) {
                                LoginActivity.openActivity(NewLearnTextActivity.this, "noFinsh");
                            } else {
                                if (CommonUtils.isFastDoubleClick()) {
                                    EToastUtils.showToast("请勿频繁点击");
                                    return;
                                }

                                // A course marked submitted "true" already has a question from
                                // this user, so the tap offers to delete it instead of asking
                                // again.
                                if (newtextlist.get(position).getSubmit().equals("true")) {
                                    DialogUtils.showteacherquestion("删除提问之后您将从队列中移除，并且提问也会被删除?", "确定", new DialogUtils.OnDialogThreeListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Deletesumbit(clas, tit, newtextlist.get(position).ask_id);
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }

                                        @Override
                                        public void onOther() {

                                        }
                                    });
                                } else {
                                    // Status code "1" is sent with the course subject. courseNum
                                    // is the 1-based position; for example position 2 sends 3.
                                    sumbitCheck(clas, tit, "1", newtextlist.get(position).getSubject(), getLearnTextBean.getData_list().getNotice(), newtextlist.get(position).getSubject(), position + 1);
                                }
                            }
                        }
                    });
                } else {
                    ln_box.setVisibility(View.VISIBLE);
                    rl_learn_text.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError() {
                ln_box.setVisibility(View.VISIBLE);
                rl_learn_text.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Asks the server whether the user may ask in this stage and subject, then branches on the
     * returned state. "0" opens the ask screen directly, and "100007" opens it after a notice.
     * "100001" goes to login, and "100002" and "100005" offer purchases. Any other state shows the
     * server message.
     */
    private void sumbitCheck(final String clas, final int gradeNum, String classcode, String subject, final String notice, final String subjectCode, final int courseNum) {
        //提问检测
        final HashMap<String, String> map = new HashMap<>();
        map.put("status", classcode);
        map.put("stage", clas);
        map.put("subject", subject);
        Xutils.getInstance().get("https://ask.studyapp.example/api/user_submit_verify.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd 提问检测" + result);
                final LeranTextAskResultBean lTARBean = JsonUtil.parseJsonToBean(result, LeranTextAskResultBean.class);
                if (lTARBean != null) {
                    // The ask screen opens for a result with request code 12. Its label comes from
                    // newlisttext[gradeNum - 1], so gradeNum must be 1 to 12.
                    if ("0".equals(lTARBean.state)) {
                        isImgUp = false;
                        Intent intent = new Intent(NewLearnTextActivity.this, NewLearnTextAskActivity.class);
                        intent.putExtra("subject", newlisttext[gradeNum - 1]);
                        intent.putExtra("subjectCode", subjectCode);
                        intent.putExtra("stage", clas);
                        intent.putExtra("summary", notice);
                        intent.putExtra("course", courseNum);
                        intent.putExtra("grade", gradeNum);
                        intent.putExtra("learnType", "文字辅导");
                        startActivityForResult(intent, 12);
                    } else if ("100001".equals(lTARBean.state)) {
                        LoginActivity.openActivity(NewLearnTextActivity.this, "noFinsh");
                    } else if ("100002".equals(lTARBean.state)) {
                        // The purchase screen depends on the channel meta-data: "7" opens online
                        // buying, others open the order screen.
                        MyDialogUtils.onShowDialogTrue(NewLearnTextActivity.this, lTARBean.message, "去购买", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                String UMENG_CHANNEL = CommonUtils.getAppMetaData(NewLearnTextActivity.this, "UMENG_CHANNEL");
                                if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                                    LearnOnlineBuyActivity.startSelf(NewLearnTextActivity.this);
                                } else {
                                    LearnOrderActivity.startSelf(NewLearnTextActivity.this);
                                }
                            }

                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    } else if ("100005".equals(lTARBean.state)) {
                        // On channels other than "7", confirming opens the tutoring-time purchase
                        // screen.
                        MyDialogUtils.onShowDialogTrue(NewLearnTextActivity.this, lTARBean.message, "去购买", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                String UMENG_CHANNEL = CommonUtils.getAppMetaData(NewLearnTextActivity.this, "UMENG_CHANNEL");
                                if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {

                                } else {
                                    Intent intent = new Intent(NewLearnTextActivity.this, LearnTimeBuyActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    } else if ("100007".equals(lTARBean.state)) {
                        // After the user confirms the notice, the ask screen opens with the same
                        // extras as state "0".
                        DialogUtils.showNoWorkDialog(NewLearnTextActivity.this, lTARBean.message, new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(NewLearnTextActivity.this, NewLearnTextAskActivity.class);
                                intent.putExtra("subject", newlisttext[gradeNum - 1]);
                                intent.putExtra("subjectCode", subjectCode);
                                intent.putExtra("stage", clas);
                                intent.putExtra("summary", notice);
                                intent.putExtra("course", courseNum);
                                intent.putExtra("grade", gradeNum);
                                intent.putExtra("learnType", "文字辅导");
                                startActivityForResult(intent, 12);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    } else {
                        // Shows the server message; on confirm, "100010" also opens a nickname
                        // dialog.
                        DialogUtils.showHintDialog(NewLearnTextActivity.this, lTARBean.message, new DialogUtils.OnDialogAloneListener() {

                            @Override
                            public void onConfirmClick() {
                                if ("100006".equals(lTARBean.state)) {
                                } else if ("100010".equals(lTARBean.state)) {
                                    DialogUtils.showReNickName(NewLearnTextActivity.this, "", new DialogUtils.OnDialogStringListener() {
                                        @Override
                                        public void onConfirmClick(String musername) {
                                            HashMap<String, String> parmsteap1 = new HashMap<>();
                                            parmsteap1.put("nike_name", musername);

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Deletes the question with the given id. "0" and "100004" both count as success: the ticker,
     * counter service and both counters are reset, both panels are hidden, and the list for the
     * given stage and grade is reloaded. Any other state only shows the server message.
     */
    private void Deletesumbit(final String clas, final int title, String ask_id) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "delete_ask");
        map.put("ask_id", String.valueOf(ask_id));
        Xutils.getInstance().get("https://ask.studyapp.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd 提问检测" + result);
                LeranTextAskResultBean lTARBean = JsonUtil.parseJsonToBean(result, LeranTextAskResultBean.class);
                if (lTARBean != null) {
                    // Both counters are zeroed, so the next question's timer starts from scratch.
                    if (lTARBean.state.equals("0") || lTARBean.state.equals("100004")) {
                        if (mhandle != null) {
                            mhandle.removeCallbacks(timeRunable);
                        }
                        tv_usetime.setText("用时：00:00");
                        stoptime();
                        currentSecond = 0;
                        timenum = 0;
                        EToastUtils.showToast(lTARBean.message);
                        rel_content.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);
                        getTextHttp(clas, title);
                    } else {
                        EToastUtils.showToast(lTARBean.message);
                    }
                }
            }
        });
    }

    /**
     * Each return to the screen reloads the list for the saved grade and refreshes the question
     * state. The counter service is restarted when needed. With no saved grade, the grade picker
     * opens instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String spgrade = SPUtil.getStringData(NewLearnTextActivity.this, "newgrade", "");

        if (!TextUtils.isEmpty(spgrade)) {
            int pos = Integer.parseInt(spgrade.substring(2));
            tv_rgcourse.setText(newlisttext[pos - 1]);
            getTextHttp(spgrade.substring(0, 2), Integer.parseInt(spgrade.substring(2)));
        } else {
            // Posting to the list view defers the popup until the view has been attached and laid
            // out, which showAsDropDown needs for its anchor.
            rl_learn_text.post((new Runnable() {
                @Override
                public void run() {
                    initmPopupWindowGrade1();
                }
            }));
        }
        // Starts collapsed with no floating view; ticks or the sheet then decide what is shown.
        isImgUp = false;
        rel_content.setVisibility(View.GONE);
        Updatesumbit(false);
    }

    //提问状态更新
    private void Updatesumbit(boolean buttonClickVersion) {
        // Fetches the user's latest question. When total is "1" it fills the id, estimate, title
        // and look options and computes the elapsed time. A null parse or null data hides both
        // panels and stops the counter service. Only the onResume call (false) starts the service,
        // and only when the status is 1.
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "get_user_last_question");
        map.put("user_name", username);
        map.put("client_version", "new");
        Xutils.getInstance().get("https://ask.studyapp.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd 提问检测" + result);
                NewvideoAskResultBean lTARBean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (lTARBean != null) {
                    if (lTARBean.getData() != null) {
                        if (lTARBean.getTotal().equals("1")) {
                            //当前秒级时间戳
                            String time = (System.currentTimeMillis() + "").substring(0, 10);
                            // The first ten digits of the millisecond clock give the current epoch
                            // seconds, as long as that count has thirteen digits. The difference
                            // from the start time sets timenum.
                            timenum = Integer.parseInt(com.ixranor.utils.CommonUtils.getDatePoor(time, lTARBean.getData().getStart_time()));
                            // In milliseconds. For example, now 1000 s and start 940 s give 60000
                            // ms, which updateUI adds to each tick.
                            diffTime = Long.parseLong(time) * 1000L - lTARBean.getData().getStart_time() * 1000L;
                            ELogUtils.e(timenum + "时间" + time);
                            ask_id = lTARBean.getData().getAsk_id();
                            Estimation_time = lTARBean.getData().getEstimation_time();
                            similar_course = lTARBean.getData().similar_course;
                            similar = lTARBean.getData().isSimilar();
                            grade = lTARBean.getData().grade;
                            course = lTARBean.getData().course;
                            title = lTARBean.getData().title;
                            // Estimates of 20 minutes or more show a fixed "20分钟以上" text; smaller
                            // ones show the number, such as "预计时间：7分钟".
                            if (Estimation_time >= 20) {
                                tv_expecttime.setText("预计时间：20分钟以上");
                            } else {
                                tv_expecttime.setText("预计时间：" + Estimation_time + "分钟");
                            }
                            // The list is rebuilt from the two flags, similar answers first, then
                            // related course. With both "false" the grid is empty.
                            if (listwork != null && listwork.size() > 0) {
                                listwork.clear();
                            }
                            if (similar.equals("true")) {
                                listwork.add("查看相似问题与答案");
                            }
                            if (similar_course.equals("true")) {
                                listwork.add("查看相关课程");
                            }

                            gv_look.setAdapter(new ArrayAdapter<String>(NewLearnTextActivity.this, R.layout.worklook_layout, listwork));
                            if (buttonClickVersion == true) {
                            } else {
                                // Status 1 restarts the counter service. Any earlier service from
                                // this screen is stopped first.
                                if (lTARBean.getData().getStatus() == 1) {
                                    CounterService.startTime = 1;
                                    //CounterService 停止计时之恢复原样
                                    stoptime();
                                    // The service is started before the receiver is registered,
                                    // which listens on the counter broadcast action.
                                    intentCounter = new Intent(NewLearnTextActivity.this, CounterService.class);
                                    startService(intentCounter);
                                    // Unregistering first keeps one registration when onResume
                                    // runs again. The flag lets onDestroy know whether an
                                    // unregister is needed.
                                    unregisterCounterReceiver();
                                    registerReceiver(broadcastReceiver, new IntentFilter("com.ixranor.android.ixranor.CounterTime"));
                                    receiverRegistered = true;
                                } else {

                                }
                            }
                        }
                    } else {
                        // A response without data hides both panels and stops any running counter
                        // service.
                        rel_content.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);
                        stoptime();
                    }
                } else {
                    rel_content.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.GONE);
                    stoptime();
                }
            }
        });
    }

    /**
     * Requests ad position "5", sending show "2" on channel "7" and "1" otherwise, plus the user
     * name when logged in. A 200 reply with data is cached and its first image is loaded. A 105
     * reply falls back to the cached reply.
     */
    public void getImage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "app_get_other");
        map.put("position", "5");
        String UMENG_CHANNEL = CommonUtils.getAppMetaData(NewLearnTextActivity.this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
            map.put("show", "2");
        } else {
            map.put("show", "1");
        }
        // The user name is read fresh here rather than from the field set in onCreate.
        if (SPUtil.getBooleanData(NewLearnTextActivity.this, "islanding", false)) {
            String username = SPUtil.getStringData(NewLearnTextActivity.this, "username", "");
            map.put("user", username);
        }
        Xutils.getInstance().post("https://www.studyapp.example/manager/ad/api.php?", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                flashBeanNew = JsonUtil.parseJsonToBean(result, FlashBeanNew.class);
                if (flashBeanNew != null && flashBeanNew.code == 200) {
                    if (flashBeanNew.data != null && flashBeanNew.data.size() > 0) {
                        // The raw response is cached so that a later 105 reply can reuse it.
                        SPUtil.saveStringData(NewLearnTextActivity.this, "learnTextData", result);
                        if (flashBeanNew.data.get(0).ad_img != null) {
                            // The image view becomes visible only once the image is ready.
                            // Returning false from the listener lets Glide still place the
                            // drawable into the view.
                            Glide.with(NewLearnTextActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                    .crossFade().listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                    image_show_advertising.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(image_show_advertising);
                        }
                    }
                } else if(flashBeanNew != null && flashBeanNew.code == 105){
                    // Reparses the last cached ad response and loads its first image the same way.
                    String learnTextData = SPUtil.getStringData(NewLearnTextActivity.this, "learnTextData", "");
                    flashBeanNew = JsonUtil.parseJsonToBean(learnTextData, FlashBeanNew.class);
                    if (flashBeanNew != null && flashBeanNew.data.get(0).ad_img != null) {
                        Glide.with(NewLearnTextActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                .crossFade().listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                image_show_advertising.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(image_show_advertising);
                    }
                }

            }
        });
    }

    /**
     * Drives the one-second local ticker; every stop path removes timeRunable from it.
     */
    private Handler mhandle = new Handler();
    /**
     * Advances the elapsed time by one second per run. If timenum is positive it counts in
     * seconds; otherwise currentSecond counts in milliseconds. For example, timenum 59 becomes 60
     * and is formatted from 60000 ms.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (timenum > 0) {
                timenum++;
                tv_usetime.setText("用时：" + DateUtil.getFormatHMS(timenum * 1000));
                bt_endtime.setText("用时：" + DateUtil.getFormatHMS(timenum * 1000));
            } else {
                currentSecond = currentSecond + 1000;//进度延迟时间
                tv_usetime.setText("用时：" + DateUtil.getFormatHMS(currentSecond));
                bt_endtime.setText("用时：" + DateUtil.getFormatHMS(currentSecond));
            }
            // Once the label shows a non-zero time and the user has not collapsed the panel, the
            // sheet is kept expanded.
            if (!bt_endtime.getText().equals("用时：00:00") && isImgUp == false) {
                rel_content.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.VISIBLE);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            // Reposts itself every second until isPause is set.
            if (!isPause) {
                mhandle.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 接收更新UI时间的广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Receives the counter service's ticks and passes each one to updateUI.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }

    };

    /**
     * True only while broadcastReceiver is registered; it guards unregister, which throws for a
     * receiver that is not registered.
     */
    private boolean receiverRegistered;

    /**
     * Safe to call repeatedly; it unregisters only once per registration.
     */
    private void unregisterCounterReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Unregisters the tick receiver and stops the counter service before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        unregisterCounterReceiver();
        stoptime();
        super.onDestroy();
    }

    /**
     * 更新UI
     */

    private void updateUI(Intent intent) {
        // The service's tick count in seconds, 0 when absent. A negative timenum is clamped to 0,
        // but the label is built only from diffTime and the tick.
        int time = intent.getIntExtra("time", 0);
        if (timenum < 0) {
            timenum = 0;
        }
        Log.e("timenum", timenum + "");
        // Unless the user has collapsed the panel, each tick re-expands the bottom sheet.
        if (isImgUp == false) {
            rel_content.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Shows diffTime plus the tick in milliseconds; for example, diffTime 60000 and time 5
        // give 65000 ms.
        tv_usetime.setText("用时：" + DateUtil.getFormatHMS(diffTime+time * 1000));
        bt_endtime.setText("用时：" + DateUtil.getFormatHMS(diffTime+time * 1000));
    }

    /**
     * 停止服务
     */
    public void stoptime() {
        // Does nothing until Updatesumbit has created the service intent.
        if (intentCounter != null) {
            stopService(intentCounter);
        }
    }

    /**
     * Any result code 11 sets state to "2", whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 11) {
            state = "2";
        }
    }
}
