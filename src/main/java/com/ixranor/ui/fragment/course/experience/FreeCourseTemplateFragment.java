/*
 * Shows a paged, pull-to-refresh list of courses fetched from a URL passed in the arguments, and
 * starts playback of a tapped course. getHttp appends a page number to the URL, parses the reply
 * into LaskBean, and fills the shared list backing the adapter. Page 1 replaces the list and later
 * pages append to it. A tap goes through sendEventMessagetPaly, which checks the server's
 * need_login flag against the stored login state, then network and Wi-Fi status. It then posts an
 * EventBus play message and highlights the row. After a successful login, onActivityResult replays
 * the remembered tap.
 */
package com.ixranor.ui.fragment.course.experience;

import static android.provider.Settings.ACTION_WIFI_SETTINGS;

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
import com.ixranor.adapter.LaskMyCourseAdapter;
import com.ixranor.bean.LaskBean;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FreeCourseTemplateFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView pullToRefreshListView;
    private LaskMyCourseAdapter myCourseAdapter;
    private LinearLayout not_record;
    private LaskBean chargeCourseBean;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place so the adapter
     * always sees the current rows.
     */
    private ArrayList<LaskBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page number appended to the request URL.
     */
    private int page = 1;
    private String url;
    /**
     * Raw position of the last tapped row. Rows are offset by one from list indices, so position 3
     * maps to list.get(2).
     */
    private int recordPos=0;
    /**
     * "1" means playback requires login. It stays null until a response supplies a value.
     */
    private String need_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();

    }

    private void getArgumentsData() {
        if(getArguments()!=null){
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_primary_middle, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        initView();
        // Each new view restarts at page 1. getHttp with isPull true clears any rows left from a
        // previous view.
        page = 1;
        getHttp(page, true);
        initData();
        initRefresh();
        return view;
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.primary_middle_ptlistview);
        not_record = (LinearLayout) view.findViewById(R.id.not_record);

        // getLoadingLayoutProxy(false, true) targets only the bottom loading layout, setting the
        // pull-up labels "pull up to load", "loading..." and "release to load".
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        // Both directions start enabled; getHttp switches to PULL_FROM_START once an empty page
        // shows the end was reached.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the login screen: play the item that was clicked before
        if (requestCode == 2) {
            // Only result code 22 replays the tap. Any other result, such as backing out of login,
            // does nothing.
            if (resultCode == 22) {
                LaskBean.DataBean freeCourseBean=null;
                try {
                    // recordPos is the position stored by the last tap, so the course tapped
                    // before login is the one replayed. A stale or zero position throws, the
                    // exception is caught, and the method returns without playing.
                    freeCourseBean = list.get(recordPos - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (freeCourseBean == null) return;
                sendEventMessagetPaly(freeCourseBean);
            }
        }
    }

    private void initData() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the lookup so that both the row highlight and a
                // replay after login can use it.
                recordPos = position;
                LaskBean.DataBean freeCourseBean=null;
                try {
                    // A tap on position 0 asks for index -1. The exception is caught, the item
                    // stays null, and the tap is ignored.
                    freeCourseBean = list.get(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (freeCourseBean == null) return;

                sendEventMessagetPaly(freeCourseBean);
            }
        });
    }

    private void sendEventMessagetPaly(final LaskBean.DataBean freeCourseBean) {

            // When the server requires login and the "islanding" preference is false, a dialog
            // offers LoginActivity with request code 2, and nothing plays until onActivityResult
            // replays the tap.
            if ("1".equals(need_login) && !SPUtil.getBooleanData(activity, "islanding",false)) {
                MyDialogUtils.onShowDialogFalse(activity, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setNegativeButton() {

                    }

                    @Override
                    public void setPositiveButton() {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    }
                });
                return;
            }


            // Checked in order: connectivity, then Wi-Fi. On Wi-Fi the course plays at once; on
            // another network the user must confirm; with no network a dialog offers the Wi-Fi
            // settings.
            if (NetWorkUtils.isNetwork(activity)) {
            if (NetWorkUtils.judgeWifi(activity)) {
                if (freeCourseBean.getRecord_url() != null) {
                    // The play request goes out as a "course_template" event carrying the record
                    // URL, title and cover path; whatever subscribes to it does the playing.
                    EventBus.getDefault().post(new MessageEventCourse("course_template",
                            freeCourseBean.getRecord_url(), freeCourseBean.getTitle(),
                            "1", freeCourseBean.getCover_path(), "", "0", ""));
                } else {
                    // With no URL only a toast ("playback address is empty") is shown, yet the
                    // notify event and the highlight below still run.
                    EToastUtils.showToast("播放地址为空");
                }

                // Every receiver of "notify" resets its highlight to -1 in useEventBus. This
                // fragment then sets its own highlight on the tapped row.
                EventBus.getDefault().post(new MessageEvent("notify", ""));
                if (myCourseAdapter != null) {
                    // The adapter gets the list index, for example 2 for a tap on position 3.
                    myCourseAdapter.setPos(recordPos - 1);
                    myCourseAdapter.notifyDataSetChanged();
                }

            } else {
                // The mobile-data warning offers "watch" and "cancel". Only "watch" runs the same
                // play, notify and highlight steps as the Wi-Fi branch.
                MyDialogUtils.onShowDialogFalse(activity, "您不是在WiFi网络下收看，可能会产生大量流量费用!", "观看", "取消", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        if (freeCourseBean.getRecord_url() != null) {
                            EventBus.getDefault().post(new MessageEventCourse("course_template",
                                    freeCourseBean.getRecord_url(), freeCourseBean.getTitle(),
                                    "1", freeCourseBean.getCover_path(), "", "0", ""));
                        } else {
                            EToastUtils.showToast("播放地址为空");
                        }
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
            }
        } else {
            MyDialogUtils.onShowDialogFalse(activity, "当前没有网络，请检查网络设置", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setNegativeButton() {

                }

                @Override
                public void setPositiveButton() {
                    // The positive button opens the system Wi-Fi settings screen.
                    Intent intent = new Intent(ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Clears the highlighted row whenever any "notify" message arrives, including the ones
        // this fragment posts before playing.
        if("notify".equals(messageEvent.tag)){
            if(myCourseAdapter !=null){
                myCourseAdapter.setPos(-1);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Reloading waits 1500 ms on the base class's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page and list are reset, and the adapter refreshed, before the new page
                        // 1 request. The refresh indicator is closed right after the request is
                        // issued, without waiting for its reply.
                        page = 1;
                        list.clear();
                        if (myCourseAdapter != null) {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                        getHttp(page, true);
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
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
        // The page counter advances even when no request is sent. The request is skipped only
        // while chargeCourseBean is null, meaning no reply has parsed yet.
        page++;

        if (chargeCourseBean != null) {
            getHttp(page, false);
        }

        pullToRefreshListView.onRefreshComplete();

    }

    private void getHttp(int page, final boolean isPull) {
        showProgress();
        // The page is appended as "&page=", so the stored URL is expected to have a query already.
        // For example, "...?type=1" with page 2 becomes "...?type=1&page=2".
        String URL = url + "&page=" + page;
        Xutils.getInstance().get(URL, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The progress dialog opened above is closed on every reply before it is parsed.
                dismissProgress();
                chargeCourseBean = JsonUtil.parseJsonToBean(result, LaskBean.class);
                if (chargeCourseBean != null) {
                    // need_login is updated only by a non-empty value, so an empty one keeps the
                    // last one seen.
                    if (!TextUtils.isEmpty(chargeCourseBean.state.need_login)) {
                        need_login = chargeCourseBean.state.need_login;
                    }
                    if (chargeCourseBean.getData() != null && chargeCourseBean.getData().size() > 0) {

                        // A page-1 fetch restores both pull directions and replaces the list. A
                        // load-more fetch only appends.
                        if (isPull) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            list.clear();
                        }
                        list.addAll(chargeCourseBean.getData());
                        not_record.setVisibility(View.GONE);

                        // The adapter is created once, on the first non-empty page, and only
                        // notified after that.
                        if (myCourseAdapter == null) {
                            myCourseAdapter = new LaskMyCourseAdapter(activity, list);
                            pullToRefreshListView.getRefreshableView().setAdapter(myCourseAdapter);
                        } else {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page while rows exist means everything is loaded. Pull-up is
                        // turned off and its release label reads "all loaded...".
                        if (list != null && list.size() > 0) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                            pullToRefreshListView.onRefreshComplete();
                        } else {
                            not_record.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    not_record.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The URL is the only argument; getHttp appends the page parameter to it.
     */
    public static FreeCourseTemplateFragment newInstance(String url) {
        FreeCourseTemplateFragment freeCourseTemplateFragment = new FreeCourseTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        freeCourseTemplateFragment.setArguments(bundle);
        return freeCourseTemplateFragment;
    }
}
