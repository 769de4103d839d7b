/*
 * Shows a pull-to-refresh list of course items fetched from the URL passed in its arguments, and
 * turns a tapped item into a playback event on the EventBus once login, free-course and membership
 * checks pass. onCreateView builds or reuses the view, wires the list and its refresh listener,
 * and starts a fresh fetch; getHttp fills reciList and creates the adapter lazily on the first
 * non-empty response. Taps and a returning login screen both go through sendEventMessagetPaly,
 * which either shows a login or purchase dialog and stops, or posts the course event and
 * highlights the row. The clicked list position is kept in recordPos so the same item can be
 * replayed after login, and a "notify" event makes listeners clear their highlighted row.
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
import com.ixranor.adapter.ReciPullHeaderAdapter;
import com.ixranor.bean.ChargeCourseBean;
import com.ixranor.bean.ReciPullHeaderBean;
import com.ixranor.bean.VipEndControlBean;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyDialogUtils;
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

public class CourseTemplateRecitationFragment extends BaseFragment {
    /**
     * Never assigned in this class; onLoadMore requests a further page only while it is non-null.
     */
    private ChargeCourseBean chargeCourseBean;
    /**
     * Address of the list request, read from the "url" argument in onCreate; getHttp always
     * requests this same address.
     */
    private String url;
    /**
     * Inflated once and kept, so that recreating the fragment's view reuses the same layout.
     */
    private View view;

    private ReciPullHeaderBean recipullbean;
    private ReciPullHeaderAdapter myCourseAdapter;
    /**
     * Backing list shared with the adapter; it is cleared on a pull-down refresh and appended to
     * on later pages.
     */
    ArrayList<ReciPullHeaderBean.DataBean> reciList = new ArrayList<>();
    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout not_record;
    /**
     * Raised by onLoadMore and set back to 1 on pull-down.
     */
    private int page = 1;
    /**
     * List position of the last tapped row, one above the reciList index, because list positions
     * here are offset by one (position 1 is reciList.get(0)).
     */
    private int recordPos = 0;
    /**
     * Playback requires a login only when this equals "1"; any other value, including null, skips
     * that gate.
     */
    private String need_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so url is set before the first getHttp call.
        getArgumentsData();
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later onCreateView the cached view is passed to ViewUtils.rmViewParent before it is
        // returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_primary_middle, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        // Listeners and the first fetch run on every onCreateView, so each new view starts from
        // page state with a clearing refresh.
        initView();
        initRefresh();
        getHttp(page, true);
        initData();
        return view;
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.primary_middle_ptlistview);
        not_record = (LinearLayout) view.findViewById(R.id.not_record);
        // The (false, true) proxy changes only the end-of-list loading labels, which are the ones
        // shown when pulling up for more.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is what the login dialogs in sendEventMessagetPaly start LoginActivity
        // with; result code 22 replays the last tapped item through all the checks again.
        if (requestCode == 2 && resultCode == 22) {
            ReciPullHeaderBean.DataBean courseBean = null;
            try {
                // With recordPos 0 (nothing tapped yet) the index is -1, get throws, the exception
                // is caught and courseBean stays null, so nothing is played.
                courseBean = reciList.get(recordPos - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (courseBean == null) {
                return;
            }

            sendEventMessagetPaly(courseBean);
        }
    }

    private void initData() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                recordPos = position;
                ReciPullHeaderBean.DataBean courseBean = null;
                try {
                    // Position 0 maps to index -1 and a position past the list end also throws;
                    // both are caught and leave courseBean null, so such taps are ignored.
                    courseBean = reciList.get(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (courseBean == null) {
                    return;
                }

                sendEventMessagetPaly(courseBean);
            }
        });
    }

    /**
     * Every dialog branch returns before the EventBus posts at the end, so playback happens only
     * for a free course (checkfree not "0") or for a logged-in member; a free course may
     * additionally show a promotional pop without blocking playback.
     */
    private void sendEventMessagetPaly(ReciPullHeaderBean.DataBean courseBean) {
        // Rapid repeat taps get a toast and do nothing else.
        if (CommonUtils.isFastDoubleClick()) {
            EToastUtils.showToast("请勿频繁点击");
            return;
        }

        if ("1".equals(need_login)) {
            // The "islanding" preference is read as the logged-in flag, defaulting to false when
            // missing.
            if (!SPUtil.getBooleanData(activity, "islanding", false)) {
                MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        //登录返回标志
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                return;
            }
        }

        // checkfree "0" marks a paid course: a logged-out user is sent to the login dialog, a
        // non-member is shown a purchase path, and only a member falls through to playback.
        if ("0".equals(courseBean.checkfree)) {
            if (!SPUtil.getBooleanData(activity, "islanding", false)) {
                MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        //登录返回标志
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                return;
            }

            if (!VIPUtils.isVIP(activity)) {
                String name = SPUtil.getStringData(activity, "username", "");
                // The per-user "isBuy" value is read under the username as prefix and defaults to
                // "0", so a user with no stored value takes this branch and asks the server which
                // purchase dialog to show.
                if ("0".equals(SPUtil.getStringData(activity, name + "isBuy", "0"))) {
                    HashMap<String, String> map = new HashMap<>();
                    String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                    // The device parameter is filled only when the channel meta-data equals "7";
                    // otherwise an empty value is sent.
                    if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                        map.put("device", "huawei");
                    } else {
                        map.put("device", "");
                    }
                    Xutils.getInstance().get("https://www.learnhub.example/api/vip_end_control.php", map, new Xutils.X2CallBack() {
                        @Override
                        public void onResponse(String response) {
                            VipEndControlBean vipEndControlBean = JsonUtil.parseJsonToBean(response, VipEndControlBean.class);
                            try {
                                if (vipEndControlBean != null) {
                                    // No data in the response falls back to the plain purchase
                                    // dialog; with data, the server's button text, description and
                                    // URL drive the pop instead.
                                    if (vipEndControlBean.data == null) {
                                        MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                                            @Override
                                            public void setPositiveButton() {
                                                String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                // On the "7" channel confirming opens
                                                // LearnOnlineBuyActivity; on any other channel it
                                                // opens LearnOrderActivity, or in the server-driven
                                                // pop the returned URL in a web view.
                                                if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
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
                                    } else {
                                        DialogUtils.showActPop(activity, vipEndControlBean.data.yes, vipEndControlBean.data.descript, null, new DialogUtils.OnDialogAloneListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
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
                                    MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                                        @Override
                                        public void setPositiveButton() {
                                            String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                            if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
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
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } else {
                    // A stored "isBuy" other than "0" skips the request and shows the purchase
                    // dialog directly.
                    MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                        @Override
                        public void setPositiveButton() {
                            String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                            if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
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
                // Reached for every non-member branch, so a paid course never plays here until
                // membership is confirmed; the network callbacks only show dialogs.
                return;
            }
        } else {
            // Free-course branch: the checks below show at most a promotional pop and then
            // execution continues to playback, since the request is asynchronous.
            String name = SPUtil.getStringData(activity, "username", "");
            if ("0".equals(SPUtil.getStringData(activity, name + "isBuy", "0"))) {
                if (SPUtil.getBooleanData(activity, "islanding", false)) {
                    if (!VIPUtils.isVIP(activity)) {
                        // The pop is requested only when the stored "updateTimes" value for this
                        // user differs from the formatted current time; both buttons save that
                        // formatted value, so the pop does not return until the formatted value
                        // changes.
                        if (!SPUtil.getStringData(activity, name + "updateTimes", "").equals(CommonUtils.stampToDate3(CommonUtils.getTime() + ""))) {
                            HashMap<String, String> map = new HashMap<>();

                            String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                            if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                                map.put("device", "huawei");
                            } else {
                                map.put("device", "");
                            }

                            Xutils.getInstance().get("https://www.learnhub.example/api/vip_end_control.php", map, new Xutils.X2CallBack() {
                                @Override
                                public void onResponse(String response) {
                                    VipEndControlBean vipEndControlBean = JsonUtil.parseJsonToBean(response, VipEndControlBean.class);
                                    // A null response or null data shows nothing and leaves
                                    // "updateTimes" unchanged, so the request is tried again on
                                    // the next tap.
                                    if (vipEndControlBean != null && vipEndControlBean.data != null) {
                                        DialogUtils.showActPop(activity, vipEndControlBean.data.yes, vipEndControlBean.data.descript, null, new DialogUtils.OnDialogAloneListener() {
                                            @Override
                                            public void onConfirmClick() {
                                                SPUtil.saveStringData(activity, name + "updateTimes", CommonUtils.stampToDate3(CommonUtils.getTime() + ""));
                                                String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                                                if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                                                    LearnOnlineBuyActivity.startSelf(activity);
                                                } else {
                                                    ShowBuyWebViewActivity.loadUrl(activity, vipEndControlBean.data.url, true, false, "详情");
                                                }
                                            }

                                            @Override
                                            public void onCancelClick() {
                                                SPUtil.saveStringData(activity, name + "updateTimes", CommonUtils.stampToDate3(CommonUtils.getTime() + ""));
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

        // A null url only shows a toast, but the notify event and highlight below still run.
        if (courseBean.url != null) {
            EventBus.getDefault().post(new MessageEventCourse("course_template", courseBean.url, courseBean.title, courseBean.checkfree, courseBean.sphoto, courseBean.id, "0", ""));
        } else {
            EToastUtils.showToast("播放地址为空");
        }
        // Broadcast to all listeners of "notify" so they clear their highlighted row, then setPos
        // marks this fragment's tapped row, using the same minus-one offset as the list lookup.
        EventBus.getDefault().post(new MessageEvent("notify", ""));

        if (myCourseAdapter != null) {
            myCourseAdapter.setPos(recordPos - 1);
            myCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Any "notify" event, including the one this fragment posts, resets the adapter highlight
        // to -1 (no row).
        if ("notify".equals(messageEvent.tag)) {
            if (myCourseAdapter != null) {
                myCourseAdapter.setPos(-1);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    private void playRecord(String id, String url) {
        // The id and stream are concatenated into the query string without encoding.
        Xutils.getInstance().get("https://www.learnhub.example/tztv/api/watch_num.php?stream=" + url + "&id=" + id, new Xutils.XCallBack() {

            @Override
            public void onResponse(String s) {
            }
        });
    }

    private void initRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The 1500 ms delay on the base class handler runs before the reload; the end
                // labels are restored because getHttp replaces them with the "all loaded" text
                // once paging runs out.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
                        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
                        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
                        // Mode BOTH re-enables pulling from either end after a reload.
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        page = 1;
                        getHttp(page, true);
                        // Called right after issuing the asynchronous request, so the pull
                        // indicator closes before data arrives; getHttp's progress display covers
                        // the wait.
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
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
        // The page number is raised even when no request follows, and onRefreshComplete always
        // closes the pull-up indicator.
        ++page;
        if (chargeCourseBean != null) {
            getHttp(page, false);
        }
        pullToRefreshListView.onRefreshComplete();
    }

    private void getHttp(int pageIndex, final boolean isDownRefresh) {
        // The progress shown here is dismissed only in onResponse.
        showProgress();
        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String s) {
                dismissProgress();
                recipullbean = JsonUtil.parseJsonToBean(s, ReciPullHeaderBean.class);
                if (recipullbean != null) {
                    not_record.setVisibility(View.GONE);
                    // Clearing happens before the emptiness check, so a pull-down whose response
                    // has no items leaves reciList empty and falls to the empty-state view below.
                    if (isDownRefresh) {
                        reciList.clear();
                    }
                    if (recipullbean.data != null && recipullbean.data.size() > 0) {
                        reciList.addAll(recipullbean.data);
                        // The adapter is created once over reciList itself, so later additions
                        // only need notifyDataSetChanged.
                        if (myCourseAdapter == null) {
                            myCourseAdapter = new ReciPullHeaderAdapter(activity, reciList);
                            pullToRefreshListView.getRefreshableView().setAdapter(myCourseAdapter);
                        } else {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (myCourseAdapter != null) {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                        // An empty page after items were already shown is treated as the end of
                        // the list: the end labels all read the "all loaded" text until the next
                        // pull-down restores them.
                        if (reciList != null && reciList.size() > 0) {
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已经加载全部了");
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("已经加载全部了");
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("已经加载全部了");
                            pullToRefreshListView.onRefreshComplete();
                        } else {
                            not_record.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An unparsable response shows the empty-state view but leaves any existing
                    // rows in reciList.
                    not_record.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Stores the URL under the "url" key that getArgumentsData reads; a fragment built without
     * these arguments has a null url when the first fetch runs.
     */
    public static CourseTemplateRecitationFragment newInstance(String mUrl) {
        CourseTemplateRecitationFragment mFragment = new CourseTemplateRecitationFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("url", mUrl);
        mFragment.setArguments(mBundle);
        return mFragment;
    }
}
