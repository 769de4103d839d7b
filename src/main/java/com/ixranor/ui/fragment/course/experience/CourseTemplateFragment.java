/*
 * Shows a pull-to-refresh list of trial courses fetched page by page from the address passed in
 * the fragment arguments, and decides on each tap whether the chosen course may play. getHttp
 * fills the shared row list and adapter and records need_login from each parsed response. The item
 * click handler and onActivityResult both feed sendEventMessagetPaly, which runs login,
 * membership, purchase and network checks before it either opens the live screen or posts a
 * MessageEventCourse for a player that listens elsewhere. recordPos links a tap to a later login
 * result, and EventBus messages keep the adapter's highlighted row in step with other screens.
 */
package com.ixranor.ui.fragment.course.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixranor.R;
import com.ixranor.adapter.MyCourseAdapter;
import com.ixranor.bean.ChargeCourseBean;
import com.ixranor.bean.FreeCourseBean;
import com.ixranor.bean.VipEndControlBean;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.course.ExperienceLiveActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventArray;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.ShowBuyWebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>体验课程模板fragment</p>
 */

public class CourseTemplateFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Rows behind the adapter; it is cleared and appended in place, and notifyDataSetChanged is
     * called afterwards, rather than being replaced with a new list.
     */
    private ArrayList<FreeCourseBean> list = new ArrayList<>();
    /**
     * Last page requested; reset to 1 on view creation and on pull-down, raised only by
     * onLoadMore.
     */
    private int page = 1;
    /**
     * Base list address from the arguments; getHttp appends "&page=" and the page number directly,
     * so page 2 adds "&page=2".
     */
    private String url;
    /**
     * Kept across onCreateView calls so a re-created view reuses the layout inflated the first
     * time.
     */
    private View view;
    /**
     * Last parsed list response, or null when the last response failed to parse; onLoadMore asks
     * for more pages only while this is non-null.
     */
    private ChargeCourseBean chargeCourseBean;
    private LinearLayout not_record;
    private MyCourseAdapter myCourseAdapter;
    /**
     * Set from the "home_video_index" event and read only when the adapter is first created, to
     * preselect a row.
     */
    private String home_pos, type_one;
    /**
     * Raw list view position of the last tap; the matching row is list index recordPos - 1, and it
     * is read again after the login screen returns.
     */
    private int recordPos = 0;
    //是返回登录即可播放，还是登录而且购买会员都可以播放。
    private String need_login;

    /**
     * Stores the address under "url" so getArgumentsData can read it back in onCreate.
     */
    public static CourseTemplateFragment newInstance(String url) {
        CourseTemplateFragment fragment = new CourseTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    //获取参数
    private void getArgumentsData() {
        // Without arguments url stays null, and getHttp would then request "null&page=1".
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a cached view is passed to ViewUtils.rmViewParent
        // before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_primary_middle, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        // Each view creation rebinds listeners and reloads page 1 with refresh on, which clears
        // the list once that response parses.
        initView();
        initRefresh();
        page = 1;
        getHttp(page, true);
        initData();
        return view;
    }

    private void initView() {
        // Finds the list and the empty-state layout in the inflated view; the three labels set
        // next are for the pull-up footer.
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.primary_middle_ptlistview);
        not_record = (LinearLayout) view.findViewById(R.id.not_record);
        //上拉加载文字
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when the login dialog starts LoginActivity; only that
        // code with result 22 retries playback of the last tapped row.
        if (requestCode == 2 && resultCode == 22) {
            final FreeCourseBean freeCourseBean;
            try {
                // Before any tap recordPos is 0, so the index is -1, get throws, and the result is
                // ignored.
                freeCourseBean = list.get(recordPos - 1);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (freeCourseBean == null) return;
            sendEventMessagetPaly(freeCourseBean);

        }
    }

    private void initData() {
        // Every tap, even one that is then dropped, updates recordPos first, so a later login
        // result uses this tap.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                //点击后选中效果以及播放视频
                recordPos = pos;
                final FreeCourseBean freeCourseBean;
                try {
                    // List view positions run one ahead of list indexes: tapping position 3 plays
                    // list index 2, while position 0 gives -1, throws and is ignored.
                    freeCourseBean = list.get(pos - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (freeCourseBean == null) return;
                sendEventMessagetPaly(freeCourseBean);
            }
        });
    }

    /**
     * Runs the gates in order: double-click throttle, server need_login, member-course checks,
     * free-course popup, network state, then play. Each gate that shows a blocking dialog returns,
     * so play happens only after all of them pass.
     */
    private void sendEventMessagetPaly(final FreeCourseBean freeCourseBean) {
        // Saved before the throttle check, so even a throttled tap stores this course's unLogin
        // value.
        SPUtil.saveIntData(activity, "freevideologin", freeCourseBean.unLogin);
        if (CommonUtils.isFastDoubleClick()) {
            EToastUtils.showToast("请勿频繁点击");
            return;
        }
        // need_login comes from the last list response; "1" with the "islanding" flag false means
        // any course needs login first, and the dialog's confirm button opens login with request
        // code 2.
        if ("1".equals(need_login) && !SPUtil.getBooleanData(activity, "islanding", false)) {
            MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setPositiveButton() {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, 2);
                }

                @Override
                public void setNegativeButton() {

                }
            });
            return;
        }
        // Member course: login is required unless unLogin is 1. A non-VIP user never gets past
        // this block, so only VIP users reach the network checks and playback.
        if ("0".equals(freeCourseBean.checkfree)) { // 0是会员课程check
            if (!SPUtil.getBooleanData(activity, "islanding", false) && freeCourseBean.unLogin != 1) {//不能被免费播放，所以必须是登录状态
                MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                return;
            }
            if (!VIPUtils.isVIP(activity)) {//不是会员
                final String unique_name = SPUtil.getStringData(activity, "username", "");
                // The purchase flag is stored per user under the username followed by "isBuy",
                // defaulting to "0".
                String is_buy = SPUtil.getStringData(activity, unique_name + "isBuy", "0");
                if ("0".equals(is_buy)) {
                    HashMap<String, String> params = new HashMap<>();
                    // The device parameter is a fixed value only when the channel meta-data equals
                    // "7"; any other channel sends it empty.
                    String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                        params.put("device" , "huawei");
                    } else {
                        params.put("device" , "");
                    }
                    // The request is asynchronous and the method has already returned, so the
                    // callback only shows a purchase dialog; onError does nothing, so a failed
                    // request shows no dialog at all.
                    Xutils.getInstance().get("https://www.learnapp.example/api/vip_end_control.php", params, new Xutils.X2CallBack() {
                        @Override
                        public void onResponse(String result) {
                            final VipEndControlBean vipEndControlBean = JsonUtil.parseJsonToBean(result, VipEndControlBean.class);
                            try {
                                if (vipEndControlBean != null) {
                                    // Without data the generic purchase dialog is shown; with data
                                    // the server's yes and descript texts are shown, and confirm
                                    // opens data.url.
                                    if (vipEndControlBean.data == null) {
                                        MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                                            @Override
                                            public void setPositiveButton() {
                                                String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                                                    LearnOnlineBuyActivity.startSelf(activity);
                                                } else {
                                                    //点击确认跳转到会员订购
                                                    LearnOrderActivity.startSelf(activity);
                                                }
                                            }

                                            @Override
                                            public void setNegativeButton() {
                                            }
                                        });
                                    } else {
                                        DialogUtils.showActPop(activity, vipEndControlBean.data.yes, vipEndControlBean.data.descript, null, new DialogUtils.OnDialogAloneListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                                                    LearnOnlineBuyActivity.startSelf(activity);
                                                } else {
                                                    //点击确认跳转到会员订购
                                                    ShowBuyWebViewActivity.loadUrl(activity, vipEndControlBean.data.url, true, false, "详情");
                                                }
                                            }

                                            @Override
                                            public void onCancelClick() {
                                            }
                                        });
                                    }
                                } else {
                                    // A response that did not parse ends in the same generic
                                    // purchase dialog.
                                    MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                                        @Override
                                        public void setPositiveButton() {
                                            String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                            if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                                                LearnOnlineBuyActivity.startSelf(activity);
                                            } else {
                                                //点击确认跳转到会员订购
                                                LearnOrderActivity.startSelf(activity);
                                            }
                                        }

                                        @Override
                                        public void setNegativeButton() {
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    // Any stored purchase value other than "0" also ends in the purchase dialog,
                    // without a request.
                    MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                        @Override
                        public void setPositiveButton() {
                            String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                            if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                                LearnOnlineBuyActivity.startSelf(activity);
                            } else {
                                //点击确认跳转到会员订购
                                LearnOrderActivity.startSelf(activity);
                            }
                        }

                        @Override
                        public void setNegativeButton() {

                        }
                    });
                }
                // Reached by every non-VIP user on a member course, so none of them falls through
                // to playback.
                return;
            }
        } else {//1是免费校验
            // Free course: this block never returns, so playback below always goes on; it can only
            // raise a membership popup for a logged-in non-VIP user whose purchase flag is "0".
            final String unique_name = SPUtil.getStringData(activity, "username", "");
            String is_buy = SPUtil.getStringData(activity, unique_name + "isBuy", "0");
            if ("0".equals(is_buy)) {//未购买
                if (SPUtil.getBooleanData(activity, "islanding", false)) {//登录了
                    if (!VIPUtils.isVIP(activity)) {//不是会员
                        // The popup is shown at most once per value of CommonUtils.stampToDate3
                        // for the current time, kept per user under the username followed by
                        // "updateTimes".
                        String popupExposed = SPUtil.getStringData(activity, unique_name + "updateTimes", "");
                        if (!popupExposed.equals(CommonUtils.stampToDate3("" + CommonUtils.getTime()))) {
                            HashMap<String, String> params = new HashMap<>();
                            String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                            if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                                params.put("device" , "huawei");
                            } else {
                                params.put("device" , "");
                            }
                            // The request runs while playback continues below, so the popup may
                            // appear after the player has started.
                            Xutils.getInstance().get("https://www.learnapp.example/api/vip_end_control.php", params, new Xutils.X2CallBack() {
                                @Override
                                public void onResponse(String result) {
                                    final VipEndControlBean vipEndControlBean = JsonUtil.parseJsonToBean(result, VipEndControlBean.class);
                                    //给弹窗，去播放。
                                    if (vipEndControlBean != null && vipEndControlBean.data != null) {
                                        DialogUtils.showActPop(activity, vipEndControlBean.data.yes, vipEndControlBean.data.descript, null, new DialogUtils.OnDialogAloneListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                // Both buttons store the current stamp, so either
                                                // choice silences the popup until the stamp changes;
                                                // a response without data stores nothing and the
                                                // next tap asks again.
                                                SPUtil.saveStringData(activity, unique_name + "updateTimes", CommonUtils.stampToDate3("" + CommonUtils.getTime()));
                                                String umeng = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(umeng) && umeng.equals("7")) {
                                                    LearnOnlineBuyActivity.startSelf(activity);
                                                } else {
                                                    //点击确认跳转到会员订购
                                                    ShowBuyWebViewActivity.loadUrl(activity, vipEndControlBean.data.url, true, false, "详情");
                                                }
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                // Dismissing counts the same as confirming for the
                                                // once-per-stamp check.
                                                SPUtil.saveStringData(activity, unique_name + "updateTimes", CommonUtils.stampToDate3("" + CommonUtils.getTime()));
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }
                    }
                }
            }
        }

        // With no connection the dialog offers the Wi-Fi settings screen and nothing plays.
        if (!NetWorkUtils.isNetwork(activity)) {
            MyDialogUtils.onShowDialogFalse(activity, "当前没有网络，请检查网络设置", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setPositiveButton() {
                    //打开wifi设置界面
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(intent);
                }

                @Override
                public void setNegativeButton() {

                }
            });
            return;
        }
        // On a non-Wi-Fi connection playback waits for the "观看" button, whose handler runs the
        // same play path as the code after this block.
        if (!NetWorkUtils.judgeWifi(activity)) {
            MyDialogUtils.onShowDialogFalse(activity, "您不是在WiFi网络下收看，可能会产生大量流量费用!", "观看", "取消", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setPositiveButton() {

                    // Stored only after the user has accepted playing on a non-Wi-Fi connection.
                    SPUtil.saveBooleanData(activity, "networkstate", false);
                    if (freeCourseBean.liveurl != null && freeCourseBean.liveurl.size() > 0 && !TextUtils.isEmpty(freeCourseBean.liveurl.get(0))) {
                        //记录播放，无返回异常
                        playRecord(freeCourseBean.video_id, freeCourseBean.stream);
                        // Passes the row index recordPos - 1 together with the first live address,
                        // title and photo to the live screen.
                        ExperienceLiveActivity.startSelf(activity, recordPos - 1, freeCourseBean.liveurl.get(0), freeCourseBean.title, freeCourseBean.photo);
                        return;
                    }
                    // An empty or missing video_ratio is sent as "0".
                    String videoRatio = TextUtils.isEmpty(freeCourseBean.video_ratio) ? "0" : freeCourseBean.video_ratio;
                    if (freeCourseBean.videourl != null) {
                        //播放fragment接收
                        EventBus.getDefault().post(new MessageEventCourse("course_template", freeCourseBean.videourl, freeCourseBean.title,
                                freeCourseBean.checkfree, freeCourseBean.photo, freeCourseBean.video_id, videoRatio, freeCourseBean.share));
                    } else if (freeCourseBean.liveurl != null && freeCourseBean.liveurl.size() > 0) {
                        // Reached only when the first live entry is empty, so the loop finds the
                        // first non-empty later entry: for ["", "b"] it picks "b".
                        String url = "";
                        //防止第一个为直播流为空的bug
                        for (int i = 0; i < freeCourseBean.liveurl.size(); i++) {
                            if (!TextUtils.isEmpty(freeCourseBean.liveurl.get(i))) {
                                url = freeCourseBean.liveurl.get(i);
                                break;
                            }
                        }
                        // With every live entry empty nothing is posted and the highlight is left
                        // unchanged.
                        if (TextUtils.isEmpty(url)) return;
                        //播放fragment接收
                        EventBus.getDefault().post(new MessageEventCourse("course_template", "bxlive" + url, freeCourseBean.title,
                                freeCourseBean.checkfree, freeCourseBean.photo, freeCourseBean.video_id, videoRatio, freeCourseBean.share));
                    } else {
                        // The toast still falls through to the highlight update below.
                        EToastUtils.showToast("播放地址为空");
                    }
                    //通知清除选中效果,传一个tag
                    EventBus.getDefault().post(new MessageEvent("notify", ""));
                    if (myCourseAdapter != null) {
                        myCourseAdapter.setPos(recordPos - 1);
                        myCourseAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void setNegativeButton() {

                }
            });
            return;
        }

        // A liveurl with a non-empty first entry always wins and opens the live screen with that
        // entry. The videourl and liveurl branches below therefore run only otherwise.
        if (freeCourseBean.liveurl != null && freeCourseBean.liveurl.size() > 0 && !TextUtils.isEmpty(freeCourseBean.liveurl.get(0))) {
            //记录播放，无返回异常
            playRecord(freeCourseBean.video_id, freeCourseBean.stream);
            ExperienceLiveActivity.startSelf(activity, recordPos - 1, freeCourseBean.liveurl.get(0), freeCourseBean.title, freeCourseBean.photo);
            return;
        }
        String videoRatio = TextUtils.isEmpty(freeCourseBean.video_ratio) ? "0" : freeCourseBean.video_ratio;
        // Same order as the confirmed non-Wi-Fi path: videourl is posted as is, and live entries
        // are used only when videourl is null.
        if (freeCourseBean.videourl != null) {
            //播放fragment接收
            EventBus.getDefault().post(new MessageEventCourse("course_template", freeCourseBean.videourl, freeCourseBean.title,
                    freeCourseBean.checkfree, freeCourseBean.photo, freeCourseBean.video_id, videoRatio, freeCourseBean.share));
        } else if (freeCourseBean.liveurl != null && freeCourseBean.liveurl.size() > 0) {
            // Reached only when the first live entry is empty; for ["", "b"] the loop takes "b"
            // and posts it prefixed with "bxlive".
            String url = "";
            //防止第一个为直播流为空的bug
            for (int i = 0; i < freeCourseBean.liveurl.size(); i++) {
                if (!TextUtils.isEmpty(freeCourseBean.liveurl.get(i))) {
                    url = freeCourseBean.liveurl.get(i);
                    break;
                }
            }
            // No non-empty live entry means nothing is posted and the highlight stays as it was.
            if (TextUtils.isEmpty(url)) return;
            //播放fragment接收
            EventBus.getDefault().post(new MessageEventCourse("course_template", "bxlive" + url, freeCourseBean.title,
                    freeCourseBean.checkfree, freeCourseBean.photo, freeCourseBean.video_id, videoRatio, freeCourseBean.share));
        } else {
            // A course with no usable address still moves the highlight to the tapped row.
            EToastUtils.showToast("播放地址为空");
        }
        //通知清除选中效果,传一个tag
        EventBus.getDefault().post(new MessageEvent("notify", ""));
        // Marks the tapped row after the clear message has been posted to other screens.
        if (myCourseAdapter != null) {
            myCourseAdapter.setPos(recordPos - 1);
            myCourseAdapter.notifyDataSetChanged();
        }

    }

    //点击隐藏课程视频的选中效果
    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Any "notify" message sets the highlight to -1, which this adapter uses for no selected
        // row.
        if ("notify".equals(messageEvent.tag)) {
            if (myCourseAdapter != null) {
                myCourseAdapter.setPos(-1);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    //接收首页数据传递
    @Override
    public void useEventBusArray(MessageEventArray messageEventArray) {
        super.useEventBusArray(messageEventArray);
        // home_pos holds the row to preselect and type_one the code matched against url in
        // getHttp; home_pos must be a decimal integer, since Integer.valueOf parses it there.
        if ("home_video_index".equals(messageEventArray.tag)) {
            home_pos = messageEventArray.title + "";
            type_one = messageEventArray.cover_path + "";
        }
    }

    //记录体验课程的播放
    private void playRecord(String videoId, String streamIp) {
        // Records a play without waiting for the result: the response body is ignored. stream and
        // id are joined into the query as given, so a null becomes the text "null".
        Xutils.getInstance().get("https://www.learnapp.example/tztv/api/watch_num.php?stream=" + streamIp + "&id=" + videoId, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }

        });
    }

    /**
     * Both pull directions wait 1500 ms on handler before acting, and the refresh indicator is
     * closed right after the request starts, before its response arrives.
     */
    private void initRefresh() {
        //处理刷新，加载
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //延迟一段时间关闭更新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the footer labels and the BOTH mode, undoing the "已经到底啦" labels
                        // set when a page came back empty.
                        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
                        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
                        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        page = 1;
                        // The refresh flag makes the next parsed response replace the rows rather
                        // than append to them.
                        getHttp(page, true);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //延迟一段时间关闭更新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore();
                    }
                }, 1500);
            }
        });
    }

    private void onLoadMore() {
        // page goes up only when the next page is requested, which happens only after an earlier
        // response has parsed into chargeCourseBean.
        if (chargeCourseBean != null) {
            page++;
            getHttp(page, false);
        }
        // Called even when no page is requested, so the pull-up indicator always closes.
        pullToRefreshListView.onRefreshComplete();
    }

    private void getHttp(int requestPage, final boolean isRefush) {
        // The progress indicator is closed only in onResponse.
        showProgress();
        Xutils.getInstance().get(url + "&page=" + requestPage, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissProgress();
                // Overwritten by every response; a failed parse leaves null and stops load-more
                // until a later response parses.
                chargeCourseBean = JsonUtil.parseJsonToBean(result, ChargeCourseBean.class);
                if (chargeCourseBean != null) {
                    not_record.setVisibility(View.GONE);
                    // need_login keeps its last non-empty value, so a response with an empty field
                    // does not reset it.
                    if (!TextUtils.isEmpty(chargeCourseBean.state.need_login)) {
                        need_login = chargeCourseBean.state.need_login;
                    }
                    // Clearing waits for a parsed response, so a failed refresh keeps the old
                    // rows.
                    if (isRefush) {
                        list.clear();
                    }
                    if (chargeCourseBean.data != null && chargeCourseBean.data.size() > 0) {
                        list.addAll(chargeCourseBean.data);
                        // The adapter is created once, on the first response with rows; the home
                        // preselect is applied only at that point.
                        if (myCourseAdapter == null) {
                            myCourseAdapter = new MyCourseAdapter(activity, list);
                            if (home_pos != null && !"".equals(home_pos)) {
                                // With type_one "12", the row is preselected only when url
                                // contains "code=12".
                                if (url.indexOf("code=" + type_one) != -1) {
                                    myCourseAdapter.setPos(Integer.valueOf(home_pos));
                                }
                            }
                            pullToRefreshListView.getRefreshableView().setAdapter(myCourseAdapter);
                        } else {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (myCourseAdapter != null) {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                        // An empty page after earlier rows marks the footer as the end of the
                        // list; page has already been raised, so the next pull-up requests the
                        // page after it.
                        if (list != null && list.size() > 0) {
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已经到底啦");
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("已经到底啦");
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
                            pullToRefreshListView.onRefreshComplete();
                        } else {
                            // An empty page with no rows at all shows the empty-state layout.
                            not_record.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed parse shows the empty-state layout even while earlier rows are
                    // still in the list.
                    not_record.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
