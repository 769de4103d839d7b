/*
 * Lets a student pick a grade and a course and ask for voice or video tutoring, then shows how the
 * question is doing while it waits. On start it loads the tutoring-time balance, a notice carousel
 * and an ad image over HTTP, and builds the course grid for the chosen grade. Choosing a course
 * goes through a permission request, a login check and a server-side submit check before the ask
 * screen opens. Once a question exists, Updatesumbit reads the user's last question and either
 * runs an elapsed-time display fed by CounterService broadcasts or a countdown for entering the
 * teacher's room. Both are shown in a bottom sheet or a draggable floating view. The chosen grade
 * is kept in shared preferences under "newgrade" as a two-character stage label followed by a
 * grade number from 1 to 12, and most handlers read it again to reload the course grid.
 */
package com.ixranor.ui.activity.learn;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixranor.R;
import com.ixranor.adapter.LearnTimeAdapter;
import com.ixranor.adapter.LearnVideoTutoringAdapter;
import com.ixranor.adapter.NewTextGridViewAdapter;
import com.ixranor.bean.AddBean;
import com.ixranor.bean.FlashBeanNew;
import com.ixranor.bean.GetToListenBean;
import com.ixranor.bean.GoPlaybean;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.bean.LearnTextList;
import com.ixranor.bean.LeranTextAskResultBean;
import com.ixranor.bean.NewGetLearnTextBean;
import com.ixranor.bean.NewvideoAskResultBean;
import com.ixranor.bean.NoticeBean;
import com.ixranor.bean.One2OneADBean;
import com.ixranor.bean.One2OneGetMicQueueBean;
import com.ixranor.bean.PersonalDataBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.home.EavesdroppingActivity;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;
import com.ixranor.ui.activity.live.charge.LearnTimeBuyActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneADActivity;
import com.ixranor.ui.activity.live.liveqiniu.LiveRecordWorkPlayerActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.person.TextLearnSerachActivity;
import com.ixranor.ui.activity.promo.NoticeActivity;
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
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ShowClickUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.permissions.OnPermissionCallback;
import com.ixranor.utils.permissions.Permission;
import com.ixranor.utils.permissions.XXPermissions;
import com.ixranor.utils.time.LearnTimeUtils;
import com.ixranor.webview.WebActivity;
import com.ixranor.widget.CarouselView;
import com.ixranor.widget.MyDragView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.DLLog;

/**
 * Most server callbacks touch views and fields directly, so they rely on Xutils delivering results
 * on the main thread. itemOne2OneStu3Bean must be set by getHttp, getTextToListen, sumbitCheck or
 * Updatesumbit before getMicQueue or getdebugid read its id and channel.
 */
public class NewLearnvideoActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_NUM = 0;
    private static final String TAG = "NewLearnvideoActivity";
    private ImageView iv_title_return;
    private ImageView img_rotate;
    private ImageView img_up;
    private RecyclerView rl_learn_text;
    //文字上传所需要的数据
    private List<String> listtext = new ArrayList<>();
    /**
     * Junior and senior grade labels for the second and third popup grids. Their positions plus 7
     * and plus 10 give the grade numbers 7–9 and 10–12 that are sent and stored.
     */
    private List<String> listtext2 = new ArrayList<>();
    private List<String> listtext3 = new ArrayList<>();
    //更改后的改过我文字方式
    private String[] newlisttext = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三"};
    /**
     * One adapter per popup grid. They are rebuilt each time initmPopupWindowGrade1 runs, so
     * updateData only highlights the grids of the popup currently built.
     */
    private LearnVideoTutoringAdapter adapter1;
    private LearnVideoTutoringAdapter adapter2;
    private LearnVideoTutoringAdapter adapter3;
    //接收到的类型
    private String learnType;
    //接收到的类型状态
    private String state;
    //一对一
    FrameLayout fl_one2one_buy;
    /**
     * Action labels shown in gv_look. Updatesumbit rebuilds this list from server flags, and the
     * gv_look click handler matches these exact strings, so the texts must stay identical in both
     * places.
     */
    private ArrayList<String> listwork = new ArrayList<>();
    private GridView gridView1;
    private GridView gridView2;
    private GridView gridView3;
    private CarouselView carouselView;
    private ArrayList<NoticeBean.DataBean.ResultBean> listbean;
    private ArrayList<String> mList;
    private Solve7PopupWindow popupgrade;
    private GoPlaybean one2OneStu3Bean;
    private FlashBeanNew flashBeanNew;
    private ItemOne2OneStu3Bean itemOne2OneStu3Bean;
    private One2OneADBean one2OneADBean;
    private PermissionHelper mPermissionHelper;
    //控件
    private MyDragView rel_content;
    private LinearLayout ll_notice;
    private LinearLayout ll_learntime;
    private LinearLayout ln_box;
    private LinearLayout ln_update;
    private RelativeLayout lnText;
    private LinearLayout ln_nointo;
    private TextView tv_rgcourse;
    private TextView tv_details;
    private TextView btn_dialog_order;
    private TextView tv_usetime;
    private TextView bt_endtime;
    private TextView tv_expecttime;
    private TextView tv_learntime_zero;
    private TextView tv_peak_period;
    private TextView tv_look;
    private TextView tv_into;
    private ListView lv_learntime;
    private GridView gv_look;
    private ImageView image_show_advertising;

    //文字所需要的json
    private List<NewGetLearnTextBean.DataListBean.CoursesBean> newtextlist;
    /**
     * Last parsed course response from getTextHttp. It is handed to ask() so the submit check can
     * pass the notice text along with the question.
     */
    public NewGetLearnTextBean getLearnTextBean;
    private LeranTextAskResultBean lTARBean;
    private Button btn_learntime_buy;
    private ArrayList<LearnTextList> list = new ArrayList<>();
    private String username;
    private String live_room, peak_period, similar_course, similar;
    private int grade, course;
    private View bottomSheet;
    private BottomSheetBehavior<View> behavior;
    private String title;
    private String time_ask_id;
    private int Estimation_time;
    private int ask_id;
    private long diffTime;
    private LearnTimeUtils learnTimeUtils;
    private Intent intentCounter;
    private String channel;
    private int statuas;

    /**
     * Camera and microphone rationale entries, both with request code 103. They are used only by
     * the PermissionHelper path that getTextHttp takes for one device model.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拍照", Manifest.permission.CAMERA,
                    "我们需要您允许开启摄像头，否则无法正常使用作业辅导功能", 103),
            new PermissionModel("录音", Manifest.permission.RECORD_AUDIO,
                    "我们需要您允许开启录音，否则无法正常使用作业辅导功能", 103)};

    /**
     * The order matters. initView must bind the views and create the bottom-sheet behavior before
     * initData wires listeners and before any network callback touches those views. The final
     * XPermissons call passes iskjl false, so at startup it only asks for the permissions and
     * never submits a question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_learnvideo);

        learnType = getIntent().getStringExtra("title");
        state = getIntent().getStringExtra("state");
        username = SPUtil.getStringData(this, "username", null);
        initView();
        initData();
        bindingHttp();
        getADdata();
        getImage();
        XPermissons(false, newtextlist, 0, "", 0, getLearnTextBean);
    }

    /**
     * Removes duplicates by copying into a HashSet and writing the set back into the same list,
     * which is then returned. Element order is not kept; for example [b, a, b] may come back as
     * [a, b].
     */
    public static List removeDuplicate(List list) {

        HashSet h = new HashSet(list);

        list.clear();

        list.addAll(h);

        return list;

    }

    /**
     * Binds every view and sets up the grade label lists and the bottom sheet. bottomSheet is
     * found after the bt_endtime listener is set, which works only because that listener reads the
     * field at click time.
     */
    private void initView() {
        ll_learntime = findViewById(R.id.ll_learntime);
        tv_learntime_zero = findViewById(R.id.tv_learntime_zero);
        lv_learntime = (ListView) findViewById(R.id.lv_learntime);
        btn_learntime_buy = (Button) findViewById(R.id.btn_learntime_buy);
        ln_box = findViewById(R.id.ln_box);
        tv_rgcourse = findViewById(R.id.tv_rgcourse);
        tv_details = findViewById(R.id.tv_details);
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        img_up = (ImageView) findViewById(R.id.img_up);
        lnText = (RelativeLayout) findViewById(R.id.ln_text);
        rel_content = (MyDragView) findViewById(R.id.rel_content);
        rl_learn_text = (RecyclerView) findViewById(R.id.rl_learn_text);
        fl_one2one_buy = (FrameLayout) findViewById(R.id.fl_one2one_buy);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        ln_update = (LinearLayout) findViewById(R.id.ln_update);
        ln_nointo = (LinearLayout) findViewById(R.id.ln_nointo);
        btn_dialog_order = findViewById(R.id.btn_dialog_order);
        img_up = findViewById(R.id.img_up);
        img_rotate = findViewById(R.id.img_rotate);
        tv_usetime = findViewById(R.id.tv_usetime);
        bt_endtime = findViewById(R.id.bt_endtime);
        tv_expecttime = findViewById(R.id.tv_expecttime);
        tv_peak_period = findViewById(R.id.tv_peak_period);
        tv_look = findViewById(R.id.tv_look);
        tv_into = findViewById(R.id.tv_into);
        gv_look = findViewById(R.id.gv_look);
        image_show_advertising = findViewById(R.id.image_show_advertising);

        btn_dialog_order.setOnClickListener(this);
        img_up.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        ln_update.setOnClickListener(this);
        // Tapping the time label on the floating view brings the bottom sheet back. Clearing
        // isImgUp lets the timer updates keep forcing the sheet open again.
        bt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isImgUp = false;
                rel_content.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.VISIBLE);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        tv_into.setOnClickListener(this);
        bottomSheet = findViewById(R.id.bottom_sheet);

        // Two-column grid whose vertical scrolling is disabled, so the course cards scroll with
        // the surrounding layout instead of inside the RecyclerView.
        rl_learn_text.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        });
        // Dispatches on the label text, not on the position, because Updatesumbit adds only the
        // actions whose server flags are "true". The listen entry uses the course and grade fields
        // that Updatesumbit filled from the last question.
        gv_look.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The listen action goes through getTextToListen, which falls back to refreshing
                // the last question when no room is returned.
                if (listwork.get(position).equals("旁听")) {
                    //直播间列表
                    getTextToListen(course, grade);


                } else if (listwork.get(position).equals("一键转成文字提问")) {
                    DialogUtils.showteacherquestion("是否要转成文字提问？", "确定", new DialogUtils.OnDialogThreeListener() {
                        @Override
                        public void onConfirmClick() {
                            getUpdate();
                        }

                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onOther() {

                        }
                    });

                } else if (listwork.get(position).equals("查看相关课程")) {
                    Intent intent1 = new Intent(NewLearnvideoActivity.this, LiveRecordWorkPlayerActivity.class);
                    intent1.putExtra("title", title);
                    startActivity(intent1);

                } else if (listwork.get(position).equals("查看相似问题与答案")) {
                    Intent intent1 = new Intent(NewLearnvideoActivity.this, TextLearnSerachActivity.class);
                    intent1.putExtra("id", ask_id + "");
                    intent1.putExtra("title", title);
                    startActivity(intent1);

                }
            }
        });
        // Primary grade labels for the first popup grid. A click at position p is stored and sent
        // as grade p + 1, so position 0 becomes grade 1.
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
        // The behavior must be created after bottomSheet is bound; updateUI, timeRunable and the
        // click handlers all drive it through this field.
        behavior = BottomSheetBehavior.from(bottomSheet);
        // Keeps the two presentations exclusive: when the sheet is hidden the floating drag view
        // appears, and when it expands the floating view is hidden. isImgUp records which one the
        // user chose.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e("behavior", newState + "");
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Log.e("behavior", "1");
                    isImgUp = true;
                    rel_content.setVisibility(View.VISIBLE);
                    bottomSheet.setVisibility(View.GONE);

                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Setting STATE_EXPANDED again while already expanded keeps the sheet pinned
                    // open after the callback fires.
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
        //一开始默认展开
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    //添加点击事件
    private void initData() {

        // img_up gets this listener a second time here, after initView already set it; the later
        // call simply replaces the same listener.
        iv_title_return.setOnClickListener(this);

        fl_one2one_buy.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        img_up.setOnClickListener(this);
        image_show_advertising.setOnClickListener(this);
        // Toggles the grade popup. A tap while it is showing dismisses it and sets it to null, so
        // the second check then finds null and builds a fresh popup. In practice every tap ends
        // with a newly built popup on screen.
        lnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupgrade != null) {
                    if (popupgrade.isShowing()) {
                        popupgrade.dismiss();
                        popupgrade = null;
                    }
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
        // Opens the time-purchase screen directly, without the network and channel checks that the
        // fl_one2one_buy handler makes.
        btn_learntime_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLearnvideoActivity.this, LearnTimeBuyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the tutoring-time summary for the stored username. It decides whether the purchase
     * entry or the time list is shown, and caches the ask time under "showTime".
     */
    private void bindingHttp() {

        String id = SPUtil.getStringData(NewLearnvideoActivity.this, "username", "");
        Xutils.getInstance().get("https://m.tutor-app.example/personal/api/tutor_time.php?user_name=" + id + "&get_the_type=index", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("ddddd result " + result);

                // A null bean, meaning an unparseable body, leaves every view as it was.
                PersonalDataBean jsonBean = JsonUtil.parseJsonToBean(result, PersonalDataBean.class);
                if (jsonBean != null) {
                    // loginstate "0" shows the buy entry, but processing continues so the time
                    // list can still be filled below.
                    if ("0".equals(jsonBean.loginstate)) {
                        fl_one2one_buy.setVisibility(View.VISIBLE);
                    }

                    if (jsonBean.data == null) {
                        return;
                    }

                    // Integer.parseInt throws if ask_the_time is not numeric. The value is kept in
                    // preferences for other screens to read.
                    if (jsonBean.data.ask_the_time != null) {
                        SPUtil.saveIntData(NewLearnvideoActivity.this, "showTime", Integer.parseInt(jsonBean.data.ask_the_time));
                    }
                    if (jsonBean.data != null) {
                        if (jsonBean.data.tutor_list != null) {
                            ll_learntime.setVisibility(View.VISIBLE);
                            // An empty tutor_list is treated the same as a missing one: the time
                            // section is hidden and the buy entry is shown.
                            if (jsonBean.data.tutor_list.size() > 0) {
                                tv_learntime_zero.setVisibility(View.GONE);
                                lv_learntime.setVisibility(View.VISIBLE);
                                LearnTimeAdapter adapter = new LearnTimeAdapter(NewLearnvideoActivity.this, jsonBean.data.tutor_list);
                                lv_learntime.setAdapter(adapter);

                                // Sizes the ListView to its children so it shows every row inside
                                // the surrounding scrolling layout instead of scrolling on its
                                // own.
                                CommonUtils.setListViewHeightBasedOnChildren(lv_learntime);
                            } else {
                                ll_learntime.setVisibility(View.GONE);
                                fl_one2one_buy.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_learntime.setVisibility(View.GONE);
                            fl_one2one_buy.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ll_learntime.setVisibility(View.GONE);
                        fl_one2one_buy.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Fetches notices, caches the raw response under "oneOrdersBean", and feeds their titles to
     * the carousel. The token parameter is whatever CommonUtils.getHour returns when the call is
     * made.
     */
    private void getADdata() {
        Xutils.getInstance().get("https://www.tutor-app.example/manager/solo/api/common/solo_news_title.php?&news_type=4&token=" + CommonUtils.getHour() + "&user_name=" + username, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                final NoticeBean oneOrdersBean = JsonUtil.parseJsonToBean(result, NoticeBean.class);
                SPUtil.saveStringData(NewLearnvideoActivity.this, "oneOrdersBean", result);
                if (oneOrdersBean != null && oneOrdersBean.getData() != null) {
                    // The result is checked by its toString form, so a result that prints as empty
                    // also hides the notice row.
                    if (oneOrdersBean.getData().getResult() == null || TextUtils.isEmpty(oneOrdersBean.getData().getResult().toString())) {
                        ll_notice.setVisibility(View.GONE);
                    } else {
                        listbean = (ArrayList<NoticeBean.DataBean.ResultBean>) oneOrdersBean.getData().getResult();
                        mList = new ArrayList<>();

                        for (int i = 0; i < listbean.size(); i++) {


                            // Titles longer than 20 characters are cut to their first 20. For
                            // example, a 25-character title keeps characters 0–19, and an
                            // 8-character title is kept whole.
                            if (listbean.get(i).getTitles().length() > 20) {// 判断是否还有位数

                                mList.add(listbean.get(i).getTitles().substring(0, 20));// 截取字符串
                            } else {

                                mList.add(listbean.get(i).getTitles().substring(0));// 截取字符串
                            }
                        }
                        // Any exception while setting up the carousel is swallowed, which leaves
                        // the notice row visible without click handlers.
                        try {
                            carouselView.addView(R.layout.carouselview_itemview);
                            carouselView.upDataListAndView(mList, 3000);
                            carouselView.startLooping();
                            // One intent, carrying news_type "4", is shared by the carousel item
                            // click and the details link, so both open the same notice list
                            // whatever item was tapped.
                            Intent intent = new Intent(NewLearnvideoActivity.this, NoticeActivity.class);
                            intent.putExtra("news_type", "4");
                            carouselView.setOnClickListener(new CarouselView.OnClickItemListener() {
                                @Override
                                public void onClick(int pos) {
                                    startActivity(intent);
                                }
                            });

                            tv_details.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                } else {
                    ll_notice.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Marks the stored grade in the popup grid that matches its stage. It reads the digits after
     * the two-character stage label and shifts them by that stage's offset before passing them to
     * setPoss.
     */
    public void updateData() {

        String newgrade = SPUtil.getStringData(this, "newgrade", "");
        if (!TextUtils.isEmpty(newgrade)) {
            String substring = "0";
            // Primary and junior grades are one digit, so substring(2, 3) takes it; "初中8" gives 8
            // - 6 = 2. Senior grades are two digits, so substring(2, 4) is used; "高中11" gives 11 -
            // 9 = 2.
            if (newgrade.contains("小学")) {
                substring = newgrade.substring(2, 3);
                if (adapter1 != null) {
                    adapter1.setPoss(Integer.parseInt(substring));
                    adapter1.notifyDataSetChanged();
                }
            } else if (newgrade.contains("初中")) {
                substring = newgrade.substring(2, 3);
                if (adapter2 != null) {
                    adapter2.setPoss(Integer.parseInt(substring) - 6);
                    adapter2.notifyDataSetChanged();
                }
            } else if (newgrade.contains("高中")) {
                substring = newgrade.substring(2, 4);
                if (adapter3 != null) {
                    adapter3.setPoss(Integer.parseInt(substring) - 9);
                    adapter3.notifyDataSetChanged();
                }
            }

        }


    }

    /**
     * Builds the grade popup. Each grid's click sends the grade number to getTextHttp, shows the
     * label, stores stage plus number under "newgrade" and closes the popup.
     */
    public void initmPopupWindowGrade1() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_course_text, null, false);
        // An existing popup is reused, but the content view is inflated fresh each time. The grids
        // wired below therefore belong to the new view even when the popup was already created.
        if (popupgrade == null) {
            popupgrade = new Solve7PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupgrade.setOutsideTouchable(true);
        popupgrade.setBackgroundDrawable(new ColorDrawable(0));
        // Any dismissal, whether from an outside touch, the dimmed area or a pick, sets popupgrade
        // to null so the lnText toggle rebuilds it next time.
        popupgrade.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupgrade.dismiss();
                popupgrade = null;
            }
        });

        View viewgrade = contentView.findViewById(R.id.view_grade);
        gridView1 = (GridView) contentView.findViewById(R.id.gv_grade_item1);
        gridView2 = (GridView) contentView.findViewById(R.id.gv_grade_item2);
        gridView3 = (GridView) contentView.findViewById(R.id.gv_grade_item3);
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
        // Called after the adapters are attached so the highlight lands on the adapters just
        // created.
        updateData();
        viewgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupgrade.dismiss();
                popupgrade = null;
            }
        });
        // Primary pick: position p becomes grade p + 1 and is stored as the stage label plus that
        // number, for example position 2 becomes "小学3".
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getTextHttp("小学", position + 1);

                tv_rgcourse.setText(listtext.get(position));
                SPUtil.saveStringData(NewLearnvideoActivity.this, "newgrade", "小学" + (position + 1));
                popupgrade.dismiss();
                popupgrade = null;

            }
        });
        //初中
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Junior grades start at 7, so position 0 becomes grade 7 and is stored with the
                // junior stage label.
                getTextHttp("初中", position + 7);

                tv_rgcourse.setText(listtext2.get(position));
                SPUtil.saveStringData(NewLearnvideoActivity.this, "newgrade", "初中" + (position + 7));
                popupgrade.dismiss();
                popupgrade = null;
            }
        });
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Senior grades start at 10, giving 10–12. Because these are two digits, every
                // parser of "newgrade" must use substring(2) or substring(2, 4), not a single
                // character.
                getTextHttp("高中", position + 10);

                tv_rgcourse.setText(listtext3.get(position));
                SPUtil.saveStringData(NewLearnvideoActivity.this, "newgrade", "高中" + (position + 10));
                popupgrade.dismiss();
                popupgrade = null;
            }
        });
        // Anchored below the grade selector row. It is shown only when the activity window is
        // attached, which is why onResume posts this call instead of making it directly.
        popupgrade.showAsDropDown(findViewById(R.id.ln_text));

    }

    /**
     * Handles event-bus tags from other screens. Each tag restores or clears the timer UI and most
     * of them reload the course grid for the stored grade.
     */
    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        // The stored grade is parsed for every event, before the tag is checked. Its number from 1
        // to 12 indexes newlisttext at grade - 1, so "初中7" shows index 6, the first junior label.
        String newgrade = SPUtil.getStringData(this, "newgrade", "");
        int grade = 0;
        if (!TextUtils.isEmpty(newgrade)) {
            grade = Integer.parseInt(newgrade.substring(2));
        }
        if ("NewLearnvideoActivity".equals(event.tag)) {

            if (!TextUtils.isEmpty(newgrade)) {

                tv_rgcourse.setText(newlisttext[grade - 1]);
                getTextHttp(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)));
            }
        } else if ("finshNewLearnvideoActivity".equals(event.tag)) {
            // Hides the waiting panels and sets both time labels to one second. isTimePop then
            // keeps Updatesumbit from showing the sheet again.
            rel_content.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.GONE);
            tv_into.setVisibility(View.GONE);
            tv_usetime.setText("用时：00:01");
            bt_endtime.setText("用时：00:01");
            // Both timing sources are stopped: the handler runnable and the invite CountDownTimer.
            // Each is set to null so later null checks skip them.
            isTimePop = true;
            if (mhandle != null) {
                mhandle.removeCallbacks(timeRunable);
                mhandle = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (!TextUtils.isEmpty(newgrade)) {

                tv_rgcourse.setText(newlisttext[grade - 1]);
                getTextHttp(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)));
            }

        }
        // The login-refresh tag only reloads the tutoring-time summary.
        if ("huaweiLoginRefresh".equals(event.tag)) {
            bindingHttp();
        }

        // Closes the timer popup entirely. The labels are reset to exactly the zero text that
        // Updatesumbit and timeRunable compare against to decide whether the sheet should show.
        if ("closttiomepop".equals(event.tag)) {
            isTimePop = true;
            if (mhandle != null) {
                mhandle.removeCallbacks(timeRunable);
                mhandle = null;
            }
            bottomSheet.setVisibility(View.GONE);
            rel_content.setVisibility(View.GONE);
            tv_usetime.setText("用时：00:00");
            bt_endtime.setText("用时：00:00");
        }

        // Text-question variant: only the bottom sheet and tv_usetime are reset. The floating view
        // and bt_endtime keep their current state.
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
     * One dispatcher for the view ids registered in initView and initData. The other views use
     * their own anonymous listeners.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_return) {
            finish();
        } else if (view.getId() == R.id.fl_one2one_buy) {
            // The purchase entry needs a network connection. For the build channel whose
            // UMENG_CHANNEL meta-data is "7", it returns without opening the purchase screen.
            if (!NetWorkUtils.isNetwork(this)) {
                EToastUtils.showToast("连接失败，请检查网络");
                return;
            }
            String channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                return;
            }

            Intent intent = new Intent(this, LearnTimeBuyActivity.class);
            startActivity(intent);

        } else if (view.getId() == R.id.ll_notice) {
            // Opens the ad only when a bean is present and its message matches the success text
            // exactly. A null bean shows the fast-click toast instead.
            if (one2OneADBean != null) {
                if ("获取成功！".equals(one2OneADBean.message)) {
                    One2OneADActivity.loadUrl(this, one2OneADBean.data.title, one2OneADBean.data.scontent);
                }
            } else {
                EToastUtils.showLongToast("请勿快速点击");
            }
        } else if (view.getId() == R.id.img_up) {
            // Collapses the bottom sheet into the floating drag view. isImgUp true stops updateUI
            // and timeRunable from reopening the sheet.
            isImgUp = true;
            rel_content.setVisibility(View.VISIBLE);
            bottomSheet.setVisibility(View.GONE);

        } else if (view.getId() == R.id.ln_update) {
            //顺时针旋转，表示开始更新

            Animation rotate_anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            // The rotation runs while Updatesumbit(true) refetches the last question. true selects
            // the branch that ignores the stored state when choosing which panels to show.
            img_rotate.startAnimation(rotate_anim);
            Updatesumbit(true);

        } else if (view.getId() == R.id.btn_dialog_order) {

            // Deleting needs a stored grade. Without one, confirming does nothing, because the
            // grade label and the list reload after deletion both depend on it.
            DialogUtils.showteacherquestion("删除提问之后您将从队列中移除，并且提问也会被删除?", "确定", new DialogUtils.OnDialogThreeListener() {
                @Override
                public void onConfirmClick() {
                    String newgrade = SPUtil.getStringData(NewLearnvideoActivity.this, "newgrade", "");
                    if (!TextUtils.isEmpty(newgrade)) {

                        String replace = newgrade.substring(2);
                        int grade = Integer.parseInt(replace);
                        tv_rgcourse.setText(newlisttext[grade - 1]);
                        Deletesumbit(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)), String.valueOf(ask_id));
                    }


                }

                @Override
                public void onCancelClick() {

                }

                @Override
                public void onOther() {

                }
            });
        } else if (view.getId() == R.id.tv_look) {

            // Shows the replies for the question whose ask_id Updatesumbit last recorded.
            Intent intent = new Intent(this, ReplyReceivedActivity.class);
            intent.putExtra("id", ask_id + "");
            intent.putExtra("username", username);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_into) {
            //接受队列

            getdebugid("accept_invite");
            // The accept is logged first, and then the room's mic queue is checked and joined.
            // Both read itemOne2OneStu3Bean, which the invite branch of Updatesumbit fills.
            getMicQueue();
            bottomSheet.setVisibility(View.GONE);


        } else if (view.getId() == R.id.image_show_advertising) {
            // The ad opens only when the first entry has an image and a link that is not empty,
            // "void" or "#". The click is counted through ShowClickUtils before WebActivity
            // starts.
            if (!NetWorkUtils.isNetwork(this)) {
                EToastUtils.showToast("连接失败，请检查您的网络");
                return;
            }
            if (flashBeanNew.data.size() > 0) {
                if (flashBeanNew.data.get(0).ad_img != null && flashBeanNew.data.get(0).ad_links != null && !"".equals(flashBeanNew.data.get(0).ad_links) && !"void".equals(flashBeanNew.data.get(0).ad_links) && !"#".equals(flashBeanNew.data.get(0).ad_links)) {
                    ShowClickUtils.addStatics(this, flashBeanNew.data.get(0).id, "1");
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("mUrl", flashBeanNew.data.get(0).ad_links);
                    intent.putExtra("judgeLogin", true);
                    intent.putExtra("isShow", false);
                    intent.putExtra("ac_title", "详情");
                    intent.putExtra("id", flashBeanNew.data.get(0).id);
                    startActivity(intent);
                }

            }

        }
    }

    /**
     * Two calls in a row. First it POSTs getMicQueue for the room; if any entries come back, a
     * teacher is busy and the user is told to wait. Otherwise it GETs joinMicQueue, and on success
     * it opens the live whiteboard.
     */
    private void getMicQueue() {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "getMicQueue");
        map.put("roomId", itemOne2OneStu3Bean.id);
        Xutils.getInstance().post("https://www.tutor-app.example/tztv/trtc_action.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TgetMicQueueNew", "result : " + result);
                One2OneGetMicQueueBean jsonBean = JsonUtil.parseJsonToBean(result, One2OneGetMicQueueBean.class);
                if (jsonBean.data != null && jsonBean.data.size() > 0) {
                    EToastUtils.showLongToast("老师正在辅导中，请您耐心等待");
                } else {
                    // The join request names the question and the room. mic_type is always "0".
                    // video_type is audio for statuas 3 and video for statuas 2, and any other
                    // status omits it.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("method", "joinMicQueue");
                    map.put("ask_id", String.valueOf(ask_id));
                    if (itemOne2OneStu3Bean != null) {
                        map.put("roomId", itemOne2OneStu3Bean.id);
                    }
                    map.put("client_type", "android");
                    map.put("mic_type", "0");
                    if (statuas == 3) {
                        map.put("video_type", "audio");
                    } else if (statuas == 2) {
                        map.put("video_type", "video");
                    }

                    Xutils.getInstance().get("https://www.tutor-app.example/tztv/trtc_action.php", map, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            Log.e("TgetMicQueueNew", "child action result : " + result);
                            DLLog.i("One2OneService.result=", result);
                            AddBean jsonBean = JsonUtil.parseJsonToBean(result, AddBean.class);
                            if (jsonBean != null) {

                                // "wasRegistered" is handled like "success", so joining a queue
                                // the user is already in still opens the room. Any other message
                                // is shown in its Chinese form.
                                if (jsonBean.getMessage().equals("success") || jsonBean.getMessage().equals("wasRegistered")) {
                                    Intent intent = new Intent(DeskMate100Application.getContext(), WhiteboardliveActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is set because the intent is built on
                                    // the application context rather than on this activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("intoType", true);
                                    intent.putExtra("videoType", learnType);
                                    intent.putExtra("itemOne2OneStu3Bean", itemOne2OneStu3Bean);
                                    intent.putExtra("questionId", String.valueOf(ask_id));
                                    startActivity(intent);
                                } else {
                                    EToastUtils.showToast(jsonBean.getChinese_message());
                                }

                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Posts a structured log of the queue action, filename "global_debug", with the question id,
     * phone, app version, username and channel. The response is ignored.
     */
    private void getdebugid(String msg_type) {
        String phone = SPUtil.getStringData(DeskMate100Application.getContext(), "phone", null);
        HashMap<String, String> hashMap = new HashMap<>();
        // JSONObject(16, true) creates an ordered object, so the keys are written in the order
        // they are put below.
        JSONObject json = new JSONObject(16, true);
        JSONObject json1 = new JSONObject();
        json1.put("question_id", itemOne2OneStu3Bean.questionId);
        json1.put("phone", phone);
        JSONArray array = new JSONArray();
        array.add(json1);
        json.put("client_type", "android");
        json.put("version", CommonUtils.getVersion(DeskMate100Application.getContext()));
        json.put("from", username);
        json.put("to", "null");
        json.put("msg_type", msg_type);
        json.put("accept_type", "click");
        json.put("messages", array);
        json.put("channel", itemOne2OneStu3Bean.channel);
        hashMap.put("filename", "global_debug");
        hashMap.put("data", json.toString());
        ELogUtils.d("questionId2" + json.toString());
        Xutils.getInstance().post("https://www.tutor-app.example/api/log.php?", hashMap, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    //获取文字数据
    private void getTextHttp(String subject, int grade) {

        // Only the grade number is sent; the stage argument is kept for the click handlers and
        // passed on to ask(). A fresh adapter replaces the grid on each response.
        Xutils.getInstance().get2("https://ask.tutor-app.example/api/ask_index.php?get_type=get_video_courses&client_version=new&grade=" + grade, new Xutils.X2CallBack() {
            @Override
            public void onResponse(final String result) {
                // The parsed bean and its course list are stored in fields, because ask() reads
                // newtextlist by position when a card is tapped.
                getLearnTextBean = JsonUtil.parseJsonToBean(result, NewGetLearnTextBean.class);
                if (getLearnTextBean != null) {
                    newtextlist = getLearnTextBean.getData_list().getCourses();
                    ln_box.setVisibility(View.GONE);
                    rl_learn_text.setVisibility(View.VISIBLE);
                    //文字布局
                    NewTextGridViewAdapter adapter = new NewTextGridViewAdapter(NewLearnvideoActivity.this, newtextlist);
                    rl_learn_text.setAdapter(adapter);
                    // Ask clicks go through permission handling before ask(). For one device
                    // model, PermissionHelper checks camera and audio first and proceeds only once
                    // both are granted.
                    adapter.setOnRecyclerViewItemListener(new NewTextGridViewAdapter.OnRecyclerViewAskItemListener() {
                        @Override
                        public void onAskItemClickListener(View view, final int position) {

                            //权限申请-----------------------------------------------------
                            if ("vivo X9i".equals(Build.MODEL)) {
                                mPermissionHelper = new PermissionHelper(NewLearnvideoActivity.this, mPermissionModels);
                                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                                    @Override
                                    public void onAfterApplyAllPermission() {
                                        XPermissons(true, newtextlist, position, subject, grade, getLearnTextBean);
                                    }
                                });

                                // When both are already granted, XPermissons runs at once.
                                // Otherwise the helper's callback calls it after the user grants
                                // them.
                                if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                                    XPermissons(true, newtextlist, position, subject, grade, getLearnTextBean);
                                } else {
                                    mPermissionHelper.applyPermissions();
                                }
                            } else {
                                XPermissons(true, newtextlist, position, subject, grade, getLearnTextBean);
                            }
                        }
                    });
                    adapter.setOnRecyclerViewListenItemListener(new NewTextGridViewAdapter.OnRecyclerViewListenItemListener() {
                        @Override
                        public void onListenItemClickListener(View view, final int position) {

                            // The listen button sends the card position plus one as the course
                            // number, so the first card is course 1.
                            getToListen(position + 1, grade);


                        }
                    });

                } else {
                    // An unparseable body or a request error shows the empty box instead of the
                    // grid.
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

    //一对一 再次提问
    private void getHttp() {

        // Fetches the room to enter for an existing question. It fills itemOne2OneStu3Bean from
        // the response and goes straight on to getMicQueue.
        HashMap<String, String> map = new HashMap<>();
        map.put("get_type", "enter_room");
        Xutils.getInstance().get("https://ask.tutor-app.example/api/ask_index.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Whatever the outcome, the course grid is reloaded afterwards for the stored
                // grade, so the cards reflect the new queue state.
                one2OneStu3Bean = JsonUtil.parseJsonToBean(result, GoPlaybean.class);
                if (one2OneStu3Bean != null) {

                    if (one2OneStu3Bean.getData() != null) {
                        itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
                        itemOne2OneStu3Bean.id = one2OneStu3Bean.getData().getId();
                        itemOne2OneStu3Bean.questionId = one2OneStu3Bean.getData().getAsk_id();
                        itemOne2OneStu3Bean.channel = one2OneStu3Bean.getData().getStream();
                        itemOne2OneStu3Bean.star_name = one2OneStu3Bean.getData().getUser_name();
                        getMicQueue();
                    } else {
                        EToastUtils.showLongToast(one2OneStu3Bean.getMessage());
                    }
                }
                String newgrade = SPUtil.getStringData(NewLearnvideoActivity.this, "newgrade", "");
                if (!TextUtils.isEmpty(newgrade)) {

                    String replace = newgrade.substring(2);
                    int grade = Integer.parseInt(replace);
                    tv_rgcourse.setText(newlisttext[grade - 1]);
                    getTextHttp(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)));
                }

            }
        });
    }

    //获取直播间id
    private void getToListen(int subject, int grade) {
        // The course number here is a 1-based card position from getTextHttp. Unlike
        // getTextToListen, this request sends no ask_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("get_type", "get_listen_room");
        map.put("client_version", "new");
        map.put("course", String.valueOf(subject));
        map.put("grade", String.valueOf(grade));
        Xutils.getInstance().get("https://ask.tutor-app.example/api/ask_index.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("ddddddd result" + result);
                GetToListenBean getToListenBean = JsonUtil.parseJsonToBean(result, GetToListenBean.class);
                // total "1" means a listen room came back. It opens EavesdroppingActivity with
                // intoType false and keeps the room in a local, leaving the field untouched. A body
                // that doesn't parse shows nothing.
                if (getToListenBean != null && getToListenBean.getTotal() != null && getToListenBean.getTotal().equals("1")) {
                    ItemOne2OneStu3Bean itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
                    itemOne2OneStu3Bean.id = getToListenBean.getData().getId();
                    itemOne2OneStu3Bean.subject = getToListenBean.getData().getAsk_id();
                    itemOne2OneStu3Bean.channel = getToListenBean.getData().getStream();
                    itemOne2OneStu3Bean.star_name = getToListenBean.getData().getStar_name();
                    Intent intent = new Intent(NewLearnvideoActivity.this, EavesdroppingActivity.class);
                    intent.putExtra("videoType", learnType);
                    intent.putExtra("intoType", false);
                    intent.putExtra("itemOne2OneStu3Bean", itemOne2OneStu3Bean);
                    intent.putExtra("questionId", String.valueOf(ask_id));
                    startActivity(intent);
                } else if (getToListenBean != null) {
                    EToastUtils.showLongToast(getToListenBean.getMessage());
                }

                String newgrade = SPUtil.getStringData(NewLearnvideoActivity.this, "newgrade", "");
                if (!TextUtils.isEmpty(newgrade)) {

                    String replace = newgrade.substring(2);
                    int grade = Integer.parseInt(replace);
                    tv_rgcourse.setText(newlisttext[grade - 1]);
                    getTextHttp(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)));
                }
            }
        });

    }

    //文字获取旁听的方式
    private void getTextToListen(int subject, int grade) {
        // Listen request tied to the current question's ask_id, used from the action grid. Unlike
        // getToListen, it stores the room in the field and refreshes the last question when no
        // room is returned.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "listen");
        map.put("ask_id", String.valueOf(ask_id));
        map.put("course", String.valueOf(subject));
        map.put("grade", String.valueOf(grade));
        Xutils.getInstance().get("https://ask.tutor-app.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GetToListenBean getToListenBean = JsonUtil.parseJsonToBean(result, GetToListenBean.class);
                if (getToListenBean != null && getToListenBean.getTotal() != null && getToListenBean.getTotal().equals("1")) {
                    itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
                    itemOne2OneStu3Bean.id = getToListenBean.getData().getId();
                    itemOne2OneStu3Bean.subject = getToListenBean.getData().getAsk_id();
                    itemOne2OneStu3Bean.channel = getToListenBean.getData().getStream();
                    itemOne2OneStu3Bean.star_name = getToListenBean.getData().getStar_name();
                    Intent intent = new Intent(NewLearnvideoActivity.this, EavesdroppingActivity.class);
                    intent.putExtra("videoType", learnType);
                    intent.putExtra("intoType", false);
                    intent.putExtra("itemOne2OneStu3Bean", itemOne2OneStu3Bean);
                    intent.putExtra("questionId", String.valueOf(ask_id));
                    startActivity(intent);
                } else {
                    if (getToListenBean != null) {
                        EToastUtils.showLongToast(getToListenBean.getMessage());
                    }

                    // Updatesumbit(true) runs when total is not "1", including when the body did
                    // not parse, so the action list is rebuilt from fresh server flags.
                    Updatesumbit(true);
                }

                String newgrade = SPUtil.getStringData(NewLearnvideoActivity.this, "newgrade", "");
                if (!TextUtils.isEmpty(newgrade)) {

                    String replace = newgrade.substring(2);
                    int grade = Integer.parseInt(replace);
                    tv_rgcourse.setText(newlisttext[grade - 1]);
                    getTextHttp(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)));
                }
            }
        });
    }

    //问题检测
    private void sumbitCheck(String stage, int grade, String status, String subject, String subjectCode, int course, String summary) {

        // Only status ("3" for voice, "2" for video), stage, the course subject and a submit
        // marker are sent; grade and course stay local. The returned state chooses between opening
        // the ask screen, login, a purchase dialog or a hint.
        HashMap<String, String> map = new HashMap<>();
        //判断这个科目是否可以提交问题
        map.put("status", status);
        map.put("stage", stage);
        map.put("subject", subject);//问题的科目
        map.put("submit", "submit");
        Xutils.getInstance().get("https://ask.tutor-app.example/api/user_submit_verify.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd 提问检测" + result);
                lTARBean = JsonUtil.parseJsonToBean(result, LeranTextAskResultBean.class);
                //提问检测

                if (lTARBean != null) {
                    // State "0" opens the ask screen for result code 12. newlisttext[grade - 1]
                    // supplies the grade label, and "subjectCode" carries the course subject.
                    if ("0".equals(lTARBean.state)) {
                        isImgUp = false;
                        Intent intent = new Intent(NewLearnvideoActivity.this, NewLearnTextAskActivity.class);

                        intent.putExtra("subject", newlisttext[grade - 1]);
                        intent.putExtra("subjectCode", subject);
                        intent.putExtra("stage", stage);
                        intent.putExtra("summary", summary);
                        intent.putExtra("course", course);
                        intent.putExtra("grade", grade);
                        intent.putExtra("learnType", learnType);
                        startActivityForResult(intent, 12);
                    } else if ("100001".equals(lTARBean.state)) {
                        // "noFinsh" is passed so this screen stays open behind the login screen.
                        LoginActivity.openActivity(NewLearnvideoActivity.this, "noFinsh");
                    } else if ("100002".equals(lTARBean.state)) {
                        // States "100002" and "100005" both show the server message with a buy
                        // button, but they lead to different purchase screens.
                        MyDialogUtils.onShowDialogTrue(NewLearnvideoActivity.this, lTARBean.message, "去购买", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                LearnOrderActivity.startSelf(NewLearnvideoActivity.this);
                            }

                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    } else if ("100005".equals(lTARBean.state)) {
                        MyDialogUtils.onShowDialogTrue(NewLearnvideoActivity.this, lTARBean.message, "去购买", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                Intent intent = new Intent(NewLearnvideoActivity.this, LearnTimeBuyActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    } else if ("100009".equals(lTARBean.state)) {
                        // This state only records the room from the first data_list entry, with no
                        // dialog and no navigation. It throws if data_list is empty.
                        itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
                        itemOne2OneStu3Bean.id = lTARBean.data_list.get(0).id;
                        itemOne2OneStu3Bean.subject = subject;
                        itemOne2OneStu3Bean.channel = lTARBean.data_list.get(0).stream;
                        itemOne2OneStu3Bean.star_name = lTARBean.data_list.get(0).star_name;
                    } else if ("100007".equals(lTARBean.state)) {
                        // This state offers a switch to the text-question screen rather than the
                        // ask screen.
                        DialogUtils.showNoWorkDialog(NewLearnvideoActivity.this, lTARBean.message, new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onConfirmClick() {
                                startActivity(new Intent(NewLearnvideoActivity.this, NewLearnTextActivity.class));
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    } else if ("100008".equals(lTARBean.state)) {

                        // This state shows the server message and then opens the same ask screen
                        // as state "0" once the user confirms.
                        DialogUtils.showHintDialog(NewLearnvideoActivity.this, lTARBean.message, new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onConfirmClick() {
                                Intent intent = new Intent(NewLearnvideoActivity.this, NewLearnTextAskActivity.class);
                                intent.putExtra("subject", newlisttext[grade - 1]);

                                intent.putExtra("subjectCode", subject);
                                intent.putExtra("stage", stage);
                                intent.putExtra("summary", summary);
                                intent.putExtra("course", course);
                                intent.putExtra("grade", grade);
                                intent.putExtra("learnType", learnType);
                                startActivityForResult(intent, 12);

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });


                    } else if ("100011".equals(lTARBean.state)) {
                        // This state shows the server message with a button that opens the
                        // time-purchase screen.
                        DialogUtils.showbugtime(NewLearnvideoActivity.this, lTARBean.message, new DialogUtils.OnDialogListener() {
                            @Override
                            public void onConfirmClick(String message) {
                                Intent intent = new Intent(NewLearnvideoActivity.this, LearnTimeBuyActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onCancelClick(String message) {

                            }
                        });
                    } else {
                        // Any other state shows the server message. Confirming opens the ask
                        // screen for "100006" or a nickname dialog for "100010"; other states just
                        // close.
                        DialogUtils.showHintDialog(NewLearnvideoActivity.this, lTARBean.message, new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onConfirmClick() {
                                if ("100006".equals(lTARBean.state)) {

                                    Intent intent = new Intent(NewLearnvideoActivity.this, NewLearnTextAskActivity.class);
                                    intent.putExtra("subject", newlisttext[grade - 1]);

                                    intent.putExtra("subjectCode", subject);
                                    intent.putExtra("stage", stage);
                                    intent.putExtra("summary", summary);
                                    intent.putExtra("course", course);
                                    intent.putExtra("grade", grade);
                                    intent.putExtra("learnType", learnType);
                                    startActivityForResult(intent, 12);
                                } else if ("100010".equals(lTARBean.state)) {
                                    DialogUtils.showReNickName(NewLearnvideoActivity.this, "", new DialogUtils.OnDialogStringListener() {
                                        @Override
                                        public void onConfirmClick(String content) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("nike_name", content);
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

    //删除请求
    private void Deletesumbit(String subject, int grade, String id) {

        // Deletes the question by id. The stage and grade arguments are used only to reload the
        // grid after a successful delete.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "delete_ask");
        map.put("ask_id", id);
        Xutils.getInstance().get("https://ask.tutor-app.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LeranTextAskResultBean getToListenBean = JsonUtil.parseJsonToBean(result, LeranTextAskResultBean.class);
                if (getToListenBean != null) {
                    // "0" and "100004" both count as deleted, and each shows the server message.
                    // getToListenBean.state must be non-null here, or equals throws.
                    if (getToListenBean.state.equals("0") || getToListenBean.state.equals("100004")) {
                        EToastUtils.showToast(getToListenBean.message);
                        //取消计数
                        if (mhandle != null) {
                            mhandle.removeCallbacks(timeRunable);
                            mhandle = null;
                        }

                        // Stops the counter service and resets both counters, so a later question
                        // starts timing from zero.
                        stoptime();
                        currentSecond = 0;
                        timenum = 0;
                        // The label becomes one second (getFormatHMS of 1000 ms) rather than the
                        // zero text. The zero-text checks in Updatesumbit therefore treat it as a
                        // running timer.
                        tv_usetime.setText("用时：" + DateUtil.getFormatHMS(1000L));
                        rel_content.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);
                        getTextHttp(subject, grade);
                    } else {
                        EToastUtils.showToast(getToListenBean.message);
                    }
                }
            }
        });

    }

    /**
     * A result code of 11 from any child screen sets state to "2", which changes how Updatesumbit
     * chooses panel visibility.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            state = "2";
        }
        // Request code 1025 asks for permissions again with iskjl false, so returning here never
        // submits a question.
        if (requestCode == 1025) {
            XPermissons(false, newtextlist, 0, "", 0, getLearnTextBean);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the PermissionHelper created in getTextHttp's
        // device-specific branch.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on every return to the screen: it reloads the grid for the stored grade or opens the
     * grade picker, then refreshes the last question.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String newgrade = SPUtil.getStringData(NewLearnvideoActivity.this, "newgrade", "");
        // With no stored grade, the popup is posted to rl_learn_text so it is shown only after the
        // view is attached; showing a popup before the window has a token fails.
        if (!TextUtils.isEmpty(newgrade)) {
            String replace = newgrade.substring(2);
            int grade = Integer.parseInt(replace);
            tv_rgcourse.setText(newlisttext[grade - 1]);
            getTextHttp(newgrade.substring(0, 2), Integer.parseInt(newgrade.substring(2)));
        } else {
            //选择年级的弹窗---------------------------------------------------------------------------
            rl_learn_text.post(new Runnable() {
                @Override
                public void run() {
                    initmPopupWindowGrade1();
                }
            });
        }

        // Clearing isImgUp makes the timer updates bring the sheet back even if the user had
        // collapsed it before leaving.
        isImgUp = false;
        Updatesumbit(false);
    }

    //请求用户最近一次的提问
    private void Updatesumbit(boolean isshow) {
        // Fetches the user's latest question and decides between three outcomes: a waiting timer,
        // an invite countdown, or hiding the panels. The isshow flag only affects panel choice in
        // the waiting branch.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "get_user_last_question");
        map.put("user_name", username);
        map.put("client_version", "new");
        Xutils.getInstance().get("https://ask.tutor-app.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd 提问检测" + result);
                NewvideoAskResultBean newvideoAskResultBean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (newvideoAskResultBean != null) {
                    // The question needs data, a total and a non-empty invite field; otherwise the
                    // final else hides both panels and stops the counter service.
                    if (newvideoAskResultBean.getData() != null && newvideoAskResultBean.getTotal() != null && !TextUtils.isEmpty(newvideoAskResultBean.getData().invite)) {
                        ask_id = newvideoAskResultBean.getData().getAsk_id();

                        // The waiting branch runs only when exactly one question is pending and no
                        // invite has arrived.
                        if (newvideoAskResultBean.getTotal().equals("1") && newvideoAskResultBean.getData().invite.equals("false")) {

                            long l = System.currentTimeMillis();
                            String str = String.valueOf(l);
                            // The first 10 digits of a 13-digit millisecond timestamp are the
                            // epoch seconds. For example, 1700000123456 becomes "1700000123".
                            String time = str.substring(0, 10);
                            String datePoor = CommonUtils.getDatePoor(time + "", newvideoAskResultBean.getData().getStart_time());
                            timenum = Integer.parseInt(datePoor);
                            // Elapsed time in milliseconds since the question started. With
                            // start_time 100 seconds before now, diffTime is 100000, and updateUI
                            // adds the service's ticks to it.
                            diffTime = Long.parseLong(time) * 1000L - newvideoAskResultBean.getData().getStart_time() * 1000L;
                            CounterService.startTime = 1;
                            // The order matters: the old counter service is stopped, a new one is
                            // started, and the receiver is unregistered before it is registered
                            // again. Registering twice would deliver each tick twice, and
                            // unregistering a receiver that is not registered throws.
                            stoptime();
                            intentCounter = new Intent(NewLearnvideoActivity.this, CounterService.class);
                            startService(intentCounter);
                            unregisterCounterReceiver();
                            //注册广播
                            registerReceiver(broadcastReceiver, new IntentFilter("com.ixranor.android.ixranor.CounterTime"));
                            // The flag lets unregisterCounterReceiver and onDestroy unregister
                            // only when a registration is active.
                            receiverRegistered = true;
                            ELogUtils.e(timenum + "时间开始" + time + "｜" + datePoor);
                            Estimation_time = newvideoAskResultBean.getData().getEstimation_time();
                            live_room = newvideoAskResultBean.getData().isLive_room();
                            peak_period = newvideoAskResultBean.getData().isPeak_period();
                            similar_course = newvideoAskResultBean.getData().similar_course;
                            similar = newvideoAskResultBean.getData().isSimilar();
                            grade = newvideoAskResultBean.getData().grade;
                            course = newvideoAskResultBean.getData().course;
                            title = newvideoAskResultBean.getData().title;
                            // The estimate is capped in the label: any value of 20 or more shows
                            // as twenty minutes or more, and 7 shows as 7 minutes.
                            if (Estimation_time >= 20) {
                                tv_expecttime.setText("预计时间：20分钟以上");
                            } else {
                                tv_expecttime.setText("预计时间：" + Estimation_time + "分钟");
                            }

                            //如果重新来这个页面，这个显示工作状态也得改变

                            if (listwork != null && listwork.size() > 0) {
                                // Cleared before rebuilding so repeated refreshes do not stack
                                // duplicate actions. Entries are added in a fixed order: similar
                                // questions, related course, switch to text, listen.
                                listwork.clear();
                            }
                            if (similar.equals("true")) {
                                listwork.add("查看相似问题与答案");

                            }
                            if (similar_course.equals("true")) {
                                listwork.add("查看相关课程");

                            }
                            if (peak_period != null && peak_period.equals("true")) {
                                tv_peak_period.setVisibility(View.VISIBLE);
                                listwork.add("一键转成文字提问");
                            }
                            if (live_room != null && live_room.equals("true")) {
                                listwork.add("旁听");

                            }
                            ELogUtils.e("ddddddd result" + listwork + "");
                            // A new ArrayAdapter is set on every refresh, so gv_look always shows
                            // the list as rebuilt here.
                            gv_look.setAdapter(new ArrayAdapter(NewLearnvideoActivity.this, R.layout.worklook_layout, listwork));
                            // On a silent refresh (isshow false) with status above 1, the stored
                            // state decides visibility. With state empty, nothing is changed, and
                            // with it set the sheet shows only when bt_endtime no longer shows the
                            // zero text.
                            if (!isshow && newvideoAskResultBean.getData().getStatus() > 1) {
                                tv_into.setVisibility(View.GONE);
                                ln_nointo.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(state)) {//状态为空
                                    bt_endtime.getText().equals("用时：00:00");
                                } else {
                                    rel_content.setVisibility(View.GONE);

                                    if (bt_endtime.getText().equals("用时：00:00")) {
                                        bottomSheet.setVisibility(View.GONE);
                                    } else {
                                        bottomSheet.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // On a manual refresh or a low status, the floating view is
                                // hidden. The sheet stays hidden when a close event set isTimePop,
                                // or while bt_endtime still shows the zero text.
                                rel_content.setVisibility(View.GONE);
                                tv_into.setVisibility(View.GONE);
                                ln_nointo.setVisibility(View.VISIBLE);
                                if (isTimePop) {
                                    bottomSheet.setVisibility(View.GONE);
                                } else {
                                    if (bt_endtime.getText().equals("用时：00:00")) {
                                        bottomSheet.setVisibility(View.GONE);
                                    } else {
                                        bottomSheet.setVisibility(View.VISIBLE);
                                    }
                                }

                            }


                        } else {

                            // Invite branch: how long since the invite, compared with a 60000
                            // window and then used directly as the countdown length in
                            // milliseconds.
                            int startlTime = Integer.parseInt(CommonUtils.getDatePoor((System.currentTimeMillis() + "").substring(0, 10), newvideoAskResultBean.getData().getStart_time()));
                            Log.e("邀请时间", startlTime + "");
                            if (startlTime <= 60000) {
                                int sumlTime;
                                if (startlTime < 0) {
                                    // Both branches give 60000 minus the absolute value;
                                    // startlTime -5 and 5 each give 59995. Values above 60000 skip
                                    // the countdown entirely.
                                    sumlTime = 60000 - -startlTime;
                                } else {
                                    sumlTime = 60000 - startlTime;
                                }

                                // Sheet visibility is first set to visible and then overridden by
                                // isTimePop, so a closed timer popup stays hidden.
                                bottomSheet.setVisibility(View.VISIBLE);
                                rel_content.setVisibility(View.GONE);
                                if (isTimePop) {
                                    bottomSheet.setVisibility(View.GONE);
                                } else {
                                    bottomSheet.setVisibility(View.VISIBLE);
                                }
                                tv_into.setVisibility(View.VISIBLE);
                                ln_nointo.setVisibility(View.GONE);
                                gv_look.setVisibility(View.GONE);
                                // Status, stream and room are kept for getMicQueue. statuas picks
                                // audio or video when joining, and itemOne2OneStu3Bean supplies
                                // the roomId.
                                statuas = newvideoAskResultBean.getData().getStatus();
                                channel = newvideoAskResultBean.getData().stream;
                                itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
                                itemOne2OneStu3Bean.id = newvideoAskResultBean.getData().room_id;
                                itemOne2OneStu3Bean.channel = newvideoAskResultBean.getData().stream;
                                itemOne2OneStu3Bean.star_name = newvideoAskResultBean.getData().star_name;
                                // The counter service is stopped because the invite countdown
                                // replaces the elapsed-time display.
                                stoptime();
                                // Ticks every second. With sumlTime 59995, the labels show (59s)
                                // down to (1s); the panels hide at the 1-second tick and again in
                                // onFinish.
                                timer = new CountDownTimer(Integer.parseInt(sumlTime + ""), 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        Log.e("isrun", "isrun ： " + l);
                                        tv_into.setText("进入直播间(" + ((l) / 1000) + "s)");
                                        bt_endtime.setText("进入直播间(" + ((l) / 1000) + "s)");
                                        if (((l) / 1000) == 1) {
                                            rel_content.setVisibility(View.GONE);
                                            bottomSheet.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        Log.e("isrun", "isrun ：11111 ");

                                        rel_content.setVisibility(View.GONE);
                                        bottomSheet.setVisibility(View.GONE);
                                    }
                                };
                                timer.start();

                            }

                        }
                    } else {
                        // With no pending question, both panels are hidden and the counter service
                        // is stopped.
                        rel_content.setVisibility(View.GONE);
                        bottomSheet.setVisibility(View.GONE);
                        stoptime();
                    }

                }
            }
        });
    }

    //一键转成文字提问
    private void getUpdate() {
        // Converts the current video question, identified by ask_id, into a text question. On
        // success it moves to the text screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "video_update_text");
        map.put("ask_id", String.valueOf(ask_id));
        Xutils.getInstance().post("https://ask.tutor-app.example/api/user_question.php", map, new Xutils.X2CallBack() {
            // The parsed result is kept in this callback's own field, which shadows the activity's
            // lTARBean of another type.
            public NewvideoAskResultBean lTARBean;

            @Override
            public void onResponse(String result) {
                lTARBean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (lTARBean != null) {
                    // getState must be non-null here, or equals throws. "100004" and every other
                    // state just show the server message.
                    if (lTARBean.getState().equals("0")) {
                        // finish() does not end the method at once, so the next screen still
                        // starts and the views below are still reset in this callback.
                        NewLearnvideoActivity.this.finish();
                        Intent intent = new Intent(NewLearnvideoActivity.this, NewLearnTextActivity.class);
                        intent.putExtra("state", "1");
                        startActivity(intent);
                        EToastUtils.showToast("转换文字提问成功");
                        bottomSheet.setVisibility(View.GONE);
                        rel_content.setVisibility(View.GONE);
                        tv_usetime.setText("用时：00:00");
                        bt_endtime.setText("用时：00:00");
                    } else if (lTARBean.getState().equals("100004")) {
                        EToastUtils.showToast(lTARBean.getMessage());
                    } else {
                        EToastUtils.showToast(lTARBean.getMessage());
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //获取广告图
    public void getImage() {
        // Requests the ad for slot "6". show is "2" for the build channel "7" and "1" otherwise,
        // and the username is added only when the "islanding" preference is true.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "app_get_other");
        map.put("position", "6");
        String channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
            map.put("show", "2");
        } else {
            map.put("show", "1");
        }
        if (SPUtil.getBooleanData(this, "islanding", false)) {
            map.put("user", SPUtil.getStringData(this, "username", ""));
        }
        Xutils.getInstance().post("https://www.tutor-app.example/manager/ad/api.php?", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                flashBeanNew = JsonUtil.parseJsonToBean(result, FlashBeanNew.class);
                // Code 200 with at least one entry caches the raw response under "learnVideoData"
                // so a later 105 response can reuse it.
                if (flashBeanNew != null && flashBeanNew.code == 200 && flashBeanNew.data != null && flashBeanNew.data.size() > 0) {
                    SPUtil.saveStringData(NewLearnvideoActivity.this, "learnVideoData", result);
                    if (flashBeanNew.data.get(0).ad_img != null) {
                        Glide.with(NewLearnvideoActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                .crossFade()
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                        // The ad view is made visible only once Glide reports the
                                        // image ready. Returning false still lets Glide place the
                                        // image into the view.
                                        image_show_advertising.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(image_show_advertising);
                    }
                } else if (flashBeanNew != null && flashBeanNew.code == 105) {
                    // On 105 the cached response is reparsed. If nothing is cached, the default is
                    // the current response itself, and the result replaces flashBeanNew for the
                    // click handler.
                    String learnVideoData = SPUtil.getStringData(NewLearnvideoActivity.this, "learnVideoData", result);
                    flashBeanNew = JsonUtil.parseJsonToBean(learnVideoData, FlashBeanNew.class);
                    if (flashBeanNew.data != null && flashBeanNew.data.size() > 0 && flashBeanNew.data.get(0).ad_img != null) {
                        Glide.with(NewLearnvideoActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                .crossFade()
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                        image_show_advertising.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                                .into(image_show_advertising);
                    }
                }
            }
        });
    }

    /**
     * Requests the LIVE permission group. When every permission is granted and iskjl is true, it
     * continues to ask(); any denial, permanent or not, shows the settings dialog.
     */
    public void XPermissons(boolean iskjl, List<NewGetLearnTextBean.DataListBean.CoursesBean> newtextlist, int position, String subject, int grade, NewGetLearnTextBean getLearnTextBean) {
        XXPermissions.with(this)
                .permission(Permission.Group.LIVE)    //可以添加任意的权限
                .request(new OnPermissionCallback() {
                    //申请权限的方法，可以传入多个权限，它是一个回调的方法
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all false) does nothing here; the denied remainder
                        // arrives through onDenied.
                        if (all) {
                            Log.e("XXPermissions", "获取录音和日历权限成功");
                            if (iskjl) {
                                ask(position, subject, grade, getLearnTextBean);
                            }
                        }
                    }

                    //权限没申请成功，就会触发当前方法，并且去判断是否是永久拒绝
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            Log.e("XXPermissions", "被永久拒绝授权，请手动授予录音和日历权限");
                            PermissonsD("请在打开的窗口的权限中开启相机和麦克风权限以正常使用本应用", permissions);
                        } else {
                            Log.e("XXPermissions", "获取录音和日历权限失败");
                            PermissonsD("请在打开的窗口的权限中开启相机和麦克风权限以正常使用本应用", permissions);

                        }

                    }
                });
    }

    //再次征得同意显示的dialog
    public void PermissonsD(String message, List<String> permissions) {
        // The positive button opens the system permission settings for the denied permissions.
        // Returning from there can reach onActivityResult with request code 1025.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        XXPermissions.startPermissionActivity(NewLearnvideoActivity.this, permissions);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Entry point after permissions are granted for a course card. It checks login and double
     * taps, then either handles an existing question or starts the submit check.
     */
    public void ask(int position, String subject, int grade, NewGetLearnTextBean getLearnTextBean) {
        // The "islanding" preference is treated as the logged-in flag; when false, the login
        // screen opens and this screen stays open.
        if (!SPUtil.getBooleanData(this, "islanding", false)) {
            LoginActivity.openActivity(this, "noFinsh");
            return;
        }

        if (CommonUtils.isFastDoubleClick()) {
            EToastUtils.showToast("请勿频繁点击");
            return;
        }
        // submit "true" means the card already has a question. If its even_wheat is "true" the
        // room is entered through getHttp; otherwise the user is offered deleting it.
        if (newtextlist.get(position).getSubmit().equals("true")) {

            if (newtextlist.get(position).even_wheat.equals("true")) {//是否已进入队列

                getHttp();//获取入场id
            } else {
                //删除问题
                DialogUtils.showteacherquestion("删除提问之后您将从队列中移除，并且提问也会被删除?", "确定", new DialogUtils.OnDialogThreeListener() {
                    @Override
                    public void onConfirmClick() {
                        //取消计数
                        Deletesumbit(subject, grade, newtextlist.get(position).ask_id);
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onOther() {

                    }
                });
            }


        } else {//提问----------------------------
            // The learnType extra from the launching intent picks status "3" for voice or "2" for
            // video. Any other value sends nothing. The course number is position + 1.
            if ("语音辅导".equals(learnType)) {
                sumbitCheck(subject, grade, "3", newtextlist.get(position).getSubject(), newtextlist.get(position).getSubject(), position + 1, getLearnTextBean.getData_list().getNotice());
            } else if ("视频辅导".equals(learnType)) {
                sumbitCheck(subject, grade, "2", newtextlist.get(position).getSubject(), newtextlist.get(position).getSubject(), position + 1, getLearnTextBean.getData_list().getNotice());
            }

        }
    }

    private int permission = 0;

    /**
     * Receives the per-second ticks from CounterService. It is registered in Updatesumbit and
     * unregistered in unregisterCounterReceiver.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateUI(intent);
        }
    };

    /**
     * Shows elapsed time as diffTime plus the service's tick count in seconds. For example,
     * diffTime 90000 with time 5 formats 95000 ms.
     */
    private void updateUI(Intent intent) {
        int time = intent.getIntExtra("time", 0);
        if (timenum < 0) {
            timenum = 0;
        }
        // Unless the user collapsed to the floating view, each tick forces the sheet back open and
        // expanded.
        if (!isImgUp) {
            rel_content.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        tv_usetime.setText("用时：" + DateUtil.getFormatHMS(diffTime + 1000 * (time)));
        bt_endtime.setText("用时：" + DateUtil.getFormatHMS(diffTime + 1000 * (time)));
    }

    /**
     * 停止计时器
     */
    public void stoptime() {
        // Does nothing until Updatesumbit has created intentCounter, so calling it early is
        // harmless.
        if (intentCounter != null) {
            stopService(intentCounter);
        }
    }

    private boolean receiverRegistered;

    private void unregisterCounterReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The receiver is unregistered and the service stopped before super.onDestroy, so no further
     * ticks reach views that are being torn down.
     */
    @Override
    protected void onDestroy() {
        unregisterCounterReceiver();
        stoptime();
        super.onDestroy();
    }

    /**
     * Drives timeRunable. It is set to null when stopped, and every caller checks for null before
     * using it.
     */
    private Handler mhandle = new Handler();
    /**
     * Static, so the value is shared with every other instance and survives this activity being
     * recreated. Updatesumbit sets it from the server start time and Deletesumbit resets it.
     */
    public static int timenum;
    private int currentSecond = 0;
    private boolean isPause = false;
    /**
     * Set by the close-timer events so later refreshes keep the bottom sheet hidden.
     */
    private boolean isTimePop = false;
    /**
     * True while the user has collapsed the sheet into the floating view. The timer paths read it
     * to decide whether to reopen the sheet.
     */
    private boolean isImgUp = false;
    private CountDownTimer timer;
    /**
     * Per-second display loop. A positive timenum counts on from the server's elapsed seconds;
     * otherwise currentSecond counts up in milliseconds from zero.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // With timenum at 42, the next run shows 43 seconds, formatted from 43000 ms.
            if (timenum > 0) {
                Log.e("ddddddd mhandle", " 1");
                Log.e("ddddddd timenum", timenum + "");
                timenum++;
                tv_usetime.setText("用时：" + DateUtil.getFormatHMS(1000 * (timenum)));
                bt_endtime.setText("用时：" + DateUtil.getFormatHMS(1000 * (timenum)));
            } else {
                Log.e("ddddddd mhandle", " 2");
                Log.e("ddddddd timenum", currentSecond + "");
                currentSecond = currentSecond + 1000;
                tv_usetime.setText("用时：" + DateUtil.getFormatHMS(currentSecond));
                bt_endtime.setText("用时：" + DateUtil.getFormatHMS(currentSecond));
            }
            // Once the label moves past the zero text, the sheet is reopened unless the user has
            // collapsed it.
            if (!bt_endtime.getText().equals("用时：00:00")) {
                if (!isImgUp) {
                    rel_content.setVisibility(View.GONE);
                    bottomSheet.setVisibility(View.VISIBLE);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            if (!isPause) {
                // Stops and resets both counters once the live whiteboard reports that it was
                // entered and is live; otherwise the runnable schedules itself again one second
                // later.
                if (WhiteboardliveActivity.intoType && WhiteboardliveActivity.isLiving) {
                    timenum = 0;
                    currentSecond = 0;
                    mhandle.removeCallbacks(timeRunable);
                    mhandle = null;
                } else {
                    mhandle.postDelayed(this, 1000);
                }
            }
        }
    };

}
