/*
 * Shows one page-driven grid of experience courses and decides, per tapped item, whether it may
 * play. Course data comes from getHttp, which loads the page URL plus a page number, caches the
 * raw JSON, and fills the shared list behind the adapter; with no network, onCreateView rebuilds
 * the list from that cache instead. A tap (or a return from login) goes through
 * sendEventMessagetPaly, which applies login, VIP and purchase gates from stored preferences and
 * server popups. Items that pass either open the live screen or are posted as a MessageEventCourse
 * on EventBus for another component to play, and a "notify" event resets the highlight in other
 * grids.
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

import com.ixranor.R;
import com.ixranor.adapter.CourseComplateAdapter;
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
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.ShowBuyWebViewActivity;
import com.ixranor.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 体验课程：模板2
 */
public class CourseTemplateFragment2 extends BaseFragment {

    /**
     * Inflated once and kept across onCreateView calls, so the grid, its adapter and the list
     * survive view recreation.
     */
    private View view;
    private MyGridView gv_course_template;

    /**
     * The same instance is given to the adapter; every load mutates it in place and then calls
     * notifyDataSetChanged rather than building a new adapter.
     */
    private ArrayList<FreeCourseBean> list = new ArrayList<>();
    private CourseComplateAdapter myCourseAdapter;

    /**
     * Last parsed response, from the network or the offline cache; onLoadMore only fetches when it
     * is non-null, so no paging happens before a first load.
     */
    private ChargeCourseBean chargeCourseBean;
    /**
     * Copied from the response state only when non-empty; the value "1" makes every item require
     * login before play.
     */
    private String need_login;

    private LinearLayout not_record;
    /**
     * Current page number, reset to 1 on each onCreateView and raised by the load-more methods.
     */
    private int page = 1;
    /**
     * Grid position of the last tapped item; reused after a login result, as the index passed to
     * the live screen and as the adapter highlight.
     */
    private int recordPos = 0;

    /**
     * Base request URL from the arguments; getHttp appends "&page=N", so it is expected to already
     * carry a query string.
     */
    private String url;

    /**
     * Stores the URL in the arguments Bundle so it survives fragment recreation; onCreate reads it
     * back through getArgumentsData.
     */
    public static CourseTemplateFragment2 newInstance(String url) {
        CourseTemplateFragment2 fragment = new CourseTemplateFragment2();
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

    /**
     * Leaves url null when no arguments were set, which would make getHttp request a URL starting
     * with "null".
     */
    private void getArgumentsData() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view already exists it is detached from its previous parent first, since a View
        // can have only one parent and returning it attached would fail.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_course_template2, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        initView();
        // Each view creation starts from the first page; a refresh load clears the list, so items
        // are not duplicated.
        page = 1;
        String experienceJson = SPUtil.getStringData(activity, "experienceJson", null);
        // The cache is used only when a cached response exists and the device reports no network;
        // in every other case the first page is fetched and the cache is refreshed.
        if (experienceJson != null && NetWorkUtils.isNetwork(activity) == false) {
            chargeCourseBean = JsonUtil.parseJsonToBean(experienceJson, ChargeCourseBean.class);
            list.clear();
            if (chargeCourseBean.data != null) {
                list.addAll(chargeCourseBean.data);
            }
            if (myCourseAdapter == null) {
                myCourseAdapter = new CourseComplateAdapter(activity, list);
                gv_course_template.setAdapter(myCourseAdapter);
            } else {
                myCourseAdapter.notifyDataSetChanged();
            }
        } else {
            // isRefresh is true so the list is cleared before the first page is added.
            getHttp(page, true);
        }

        // Runs on every onCreateView, replacing the click listener on the reused grid.
        initData();
        return view;
    }

    private void initView() {
        gv_course_template = (MyGridView) view.findViewById(R.id.gv_course_template);
        not_record = (LinearLayout) view.findViewById(R.id.not_record);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when the login screen is started from the play gates; on
        // result code 22 the item at recordPos is run through the same gates again, so a
        // successful login resumes the tapped course.
        if (requestCode == 2 && resultCode == 22) {
            FreeCourseBean item = null;
            // If the list changed and recordPos is now out of range, get throws, item stays null
            // and the method returns without playing.
            try {
                item = list.get(recordPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item == null) return;
            sendEventMessagetPaly(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // Each tap records its position before the gates run, so a later login result or live
        // screen refers to this item.
        gv_course_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recordPos = position;
                FreeCourseBean item = null;
                // Same guard as in onActivityResult: an index outside the list yields null and the
                // tap is ignored.
                try {
                    item = list.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item == null) return;
                sendEventMessagetPaly(item);
            }
        });
    }

    /**
     * 播放课程
     *
     * @param item
     */
    private void sendEventMessagetPaly(FreeCourseBean item) {
        // A rapid second tap shows a toast and stops before any gate or request runs.
        if (CommonUtils.isFastDoubleClick()) {
            EToastUtils.showToast("请勿频繁点击");
            return;
        }
        //登录判断
        if ("1".equals(need_login)) {
            // Only applies when the last response set need_login to "1"; without the stored login
            // flag, a dialog offers the login screen and play is stopped either way.
            if (SPUtil.getBooleanData(activity, "islanding", false) == false) {
                MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        //跳转到登录界面
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                return;
            }
        }

        // A checkfree value of "0" marks a paid item: it needs login, and then VIP status; non-VIP
        // users never reach playback through this branch.
        if ("0".equals(item.checkfree)) {
            //需登录判断
            if (SPUtil.getBooleanData(activity, "islanding", false) == false) {
                MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        //跳转到登录界面
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                return;
            }
            //是否VIP 或 已购买
            if (!VIPUtils.isVIP(activity)) {
                // Purchase state is stored per user under the key username + "isBuy", with "0"
                // meaning not bought and also used when the key is missing.
                String userName = SPUtil.getStringData(activity, "username", "");
                // For a non-VIP user who has not bought, the server decides which popup appears; a
                // non-VIP user whose flag is not "0" gets the fixed purchase dialog below instead.
                if ("0".equals(SPUtil.getStringData(activity, userName + "isBuy", "0"))) {
                    HashMap<String, String> params = new HashMap<>();
                    // The channel value from the app metadata decides the device parameter:
                    // channel "7" sends a fixed device name, every other channel sends an empty
                    // string.
                    String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                        params.put("device", "huawei");
                    } else {
                        params.put("device", "");
                    }
                    // The request is asynchronous, so the method returns right after it; the
                    // dialog appears later in onResponse and play never starts for this item.
                    Xutils.getInstance().get("https://www.course-host.example/api/vip_end_control.php", params, new Xutils.X2CallBack() {
                        @Override
                        public void onResponse(String json) {
                            VipEndControlBean vipEndControlBean = JsonUtil.parseJsonToBean(json, VipEndControlBean.class);
                            try {
                                if (vipEndControlBean != null) {
                                    // A parsed response without data falls back to the generic
                                    // purchase dialog; with data, the server-provided button text,
                                    // description and URL drive the popup.
                                    if (vipEndControlBean.data == null) {
                                        MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                                            @Override
                                            public void setPositiveButton() {
                                                //开会员
                                                String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                                                    LearnOnlineBuyActivity.startSelf(activity);
                                                } else {
                                                    LearnOrderActivity.startSelf(activity);
                                                }
                                            }

                                            @Override
                                            public void setNegativeButton() {

                                            }
                                        });
                                    } else {
                                        // On confirm, channel "7" opens the in-app buy screen, and
                                        // other channels open the server URL in a web view titled
                                        // with a fixed label.
                                        DialogUtils.showActPop(activity, vipEndControlBean.data.yes, vipEndControlBean.data.descript, null, new DialogUtils.OnDialogAloneListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                                                    LearnOnlineBuyActivity.startSelf(activity);
                                                } else {
                                                    ShowBuyWebViewActivity.loadUrl(activity, vipEndControlBean.data.url, true, false, "详情");
                                                }
                                            }

                                            @Override
                                            public void onCancelClick() {

                                            }
                                        });
                                    }
                                } else {
                                    // An unparseable response also ends in the generic purchase
                                    // dialog; any exception while showing dialogs is swallowed by
                                    // the catch below.
                                    MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                                        @Override
                                        public void setPositiveButton() {
                                            //开会员
                                            String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                            if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                                                LearnOnlineBuyActivity.startSelf(activity);
                                            } else {
                                                LearnOrderActivity.startSelf(activity);
                                            }
                                        }

                                        @Override
                                        public void setNegativeButton() {

                                        }
                                    });
                                }
                            } catch (Exception e) {}
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    // Stops here so the fixed dialog below is shown only when the purchase flag is
                    // not "0".
                    return;
                }
                // Reached by a non-VIP user whose purchase flag is set; confirming opens the buy
                // screen for channel "7" and the order screen otherwise.
                MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        //开会员
                        String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                        if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                            LearnOnlineBuyActivity.startSelf(activity);
                        } else {
                            LearnOrderActivity.startSelf(activity);
                        }
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                return;
            }
        }else{
            //已登录，没有购买，非会员
            String userName = SPUtil.getStringData(activity, "username", "");
            // For free items, a logged-in, non-VIP user who has not bought may see a promotion
            // popup, but play continues regardless because the request below does not block.
            if("0".equals(SPUtil.getStringData(activity, userName + "isBuy", "0")) && SPUtil.getBooleanData(activity, "islanding", false) && !VIPUtils.isVIP(activity)){
                // Per-user key holding the date string of the last time the popup was answered;
                // empty when never shown.
                String spString = SPUtil.getStringData(activity, userName + "updateTimes", "");
                // The popup request is skipped while the stored string equals stampToDate3 of the
                // current time, so it reappears only after that formatted value changes.
                if(!spString.equals(CommonUtils.stampToDate3(CommonUtils.getTime() + ""))) {
                    HashMap<String, String> map1 = new HashMap<>();
                    String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                        map1.put("device", "huawei");
                    } else {
                        map1.put("device", "");
                    }
                    // Unlike the paid branch, a null response or missing data shows nothing here.
                    Xutils.getInstance().get("https://www.course-host.example/api/vip_end_control.php", map1, new Xutils.X2CallBack() {
                        @Override
                        public void onResponse(String json) {
                            VipEndControlBean vipEndControlBean = JsonUtil.parseJsonToBean(json, VipEndControlBean.class);
                            if (vipEndControlBean != null && vipEndControlBean.data != null) {
                                DialogUtils.showActPop(activity, vipEndControlBean.data.yes, vipEndControlBean.data.descript, null, new DialogUtils.OnDialogAloneListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Confirming stores today's string before navigating, so
                                        // the popup stays suppressed for the rest of that period.
                                        SPUtil.saveStringData(activity, userName + "updateTimes", CommonUtils.stampToDate3(CommonUtils.getTime() + ""));
                                        String UMENG_CHANNEL = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                        if (!TextUtils.isEmpty(UMENG_CHANNEL) && UMENG_CHANNEL.equals("7")) {
                                            LearnOnlineBuyActivity.startSelf(activity);
                                        } else {
                                            ShowBuyWebViewActivity.loadUrl(activity, vipEndControlBean.data.url, true, false, "详情");
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        // Cancelling stores the same string, so dismissing the
                                        // popup also suppresses it.
                                        SPUtil.saveStringData(activity, userName + "updateTimes", CommonUtils.stampToDate3(CommonUtils.getTime() + ""));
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

        // A liveurl with a non-empty first entry means a live item, and that entry is opened. The
        // watch count is reported before the live screen starts.
        if (item.liveurl != null && item.liveurl.size() > 0 && !TextUtils.isEmpty(item.liveurl.get(0))) {//直播
            playRecord(item.video_id, item.stream);
            ExperienceLiveActivity.startSelf(activity, recordPos, item.liveurl.get(0), item.title, item.photo);
        } else {
            // An empty ratio is sent as "0" so receivers of MessageEventCourse always get a value.
            String video_ratio = item.video_ratio;
            if (TextUtils.isEmpty(video_ratio)) {
                video_ratio = "0";
            }
            // With no video URL the item is treated as a cloud live stream and played through the
            // same event path, using the "bxlive" prefix on the URL.
            if (item.videourl == null) {//云直播
                if (item.liveurl != null && item.liveurl.size() > 0) {
                    String liveurl = "";
                    // Takes the first non-empty entry; for example, ["", "rtmp-a", "rtmp-b"] gives
                    // "rtmp-a".
                    for (int i = 0; i < item.liveurl.size(); i++) {
                        if (!TextUtils.isEmpty(item.liveurl.get(i))) {
                            liveurl = item.liveurl.get(i);
                            break;
                        }
                    }
                    // When every entry is empty the method returns before the "notify" event and
                    // highlight update, so the grid selection is unchanged.
                    if (TextUtils.isEmpty(liveurl)) return;
                    EventBus.getDefault().post(new MessageEventCourse("course_template",
                            "bxlive" + liveurl, item.title
                            , item.checkfree, item.photo, item.video_id, video_ratio, item.share));
                } else {
                    // Only a toast is shown, yet the code below still posts "notify" and
                    // highlights this position.
                    EToastUtils.showToast("播放地址为空");
                }
            } else {
                EventBus.getDefault().post(new MessageEventCourse("course_template",
                        item.videourl, item.title
                        , item.checkfree, item.photo, item.video_id, video_ratio, item.share));
            }
            // If useEventBus receives this event during the post, its reset to -1 runs before the
            // setPos call below, so this grid ends with the new highlight while other listeners
            // clear theirs.
            EventBus.getDefault().post(new MessageEvent("notify", ""));
            // The adapter is null when no data has loaded, in which case there is nothing to
            // highlight.
            if (myCourseAdapter != null) {
                myCourseAdapter.setPos(recordPos);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Only the "notify" tag is handled; setPos(-1) clears the playing highlight in this grid.
        if ("notify".equals(messageEvent.tag)) {
            if (myCourseAdapter != null) {
                myCourseAdapter.setPos(-1);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 点播记录
     *
     * @param videoId
     * @param stream
     */
    private void playRecord(String videoId, String stream) {
        // Reports a watch for live items with stream and id as query parameters; the response body
        // is ignored.
        Xutils.getInstance().get("https://www.course-host.example/tztv/api/watch_num.php?stream=" + stream + "&id=" + videoId, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

            }
        });
    }

    /**
     * page is incremented before the cap check, so only page 2 is ever fetched; later calls keep
     * incrementing and return early until onCreateView resets page to 1.
     */
    public void onLoadMore() {
        page++;
        // For example, starting at 1 the first call fetches page 2 and the second sees 3 and
        // returns.
        if (page > 2) return;
        if (chargeCourseBean != null) {
            getHttp(page, false);
        }
    }

    /**
     * Same paging logic as onLoadMore and shares the same page counter, so calls to either count
     * toward the cap.
     */
    public void onLoadMore2() {
        page++;
        if (page > 2) return;
        if (chargeCourseBean != null) {
            getHttp(page, false);
        }
    }

    /**
     * isRefresh true replaces the list contents; false appends the page's items to what is already
     * shown.
     */
    private void getHttp(int page, boolean isRefresh) {
        showProgress();
        // The progress indicator is dismissed only in onResponse.
        Xutils.getInstance().get(url + "&page=" + page, new Xutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                dismissProgress();
                // The raw JSON is cached before parsing, so each page loaded overwrites the cache
                // and the offline path shows only the most recently fetched page.
                SPUtil.saveStringData(activity, "experienceJson", json);
                chargeCourseBean = JsonUtil.parseJsonToBean(json, ChargeCourseBean.class);
                if (chargeCourseBean != null) {
                    // need_login is updated only when the response carries a non-empty value, so
                    // an earlier value is kept otherwise.
                    if (!TextUtils.isEmpty(chargeCourseBean.state.need_login)) {
                        need_login = chargeCourseBean.state.need_login;
                    }
                    // Clearing happens only after a parsed response, so a failed refresh leaves
                    // the old items on screen.
                    if (isRefresh) {
                        list.clear();
                    }
                    // The adapter is created on the first non-empty page and bound to the grid;
                    // later pages only notify it.
                    if (chargeCourseBean.data != null && chargeCourseBean.data.size() > 0) {
                        list.addAll(chargeCourseBean.data);
                        if (myCourseAdapter == null) {
                            myCourseAdapter = new CourseComplateAdapter(activity, list);
                            gv_course_template.setAdapter(myCourseAdapter);
                        } else {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page still notifies an existing adapter so a cleared list after
                        // a refresh is redrawn empty.
                        if (myCourseAdapter != null) {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }
}
