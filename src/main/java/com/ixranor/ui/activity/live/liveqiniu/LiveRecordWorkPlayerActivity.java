/*
 * Shows a pull-to-refresh list of courses related to the title passed in the intent, and opens a
 * collapsible video player above it when a row is tapped. A tap goes through login, per-item
 * free-check and VIP gates, then grows the player to a width-based height, fetches play info from
 * the row's URL and starts playback with a clarity list. The list, startPos, need_login and the
 * last play reply are shared between the list, login-result and player paths. Watched seconds are
 * reported when the player closes or another row starts, using the video id and title saved in
 * preferences when playback began.
 */
package com.ixranor.ui.activity.live.liveqiniu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.adapter.MyWorkCourseAdapter;
import com.ixranor.bean.LiveworkBean;
import com.ixranor.bean.LooktimeBean;
import com.ixranor.bean.NewSecondVideoBean;
import com.ixranor.bean.PersonOneDeFiniTionBean;
import com.ixranor.lib.nicevideoplayer.Clarity;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.lib.nicevideoplayer.TxVideoPlayerController;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.VideoCourseGradeDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间作业内容界面
 */

public class LiveRecordWorkPlayerActivity extends BaseActivity {

    /**
     * A layout height of 0 means the player is collapsed; onKeyDown tests this height to decide
     * whether back closes the player.
     */
    private NiceVideoPlayer mNiceVideoPlayer;
    private TxVideoPlayerController controller;
    private PullToRefreshListView refreshListView;
    /**
     * Last parsed list reply; onLoadMore advances the page only when this is non-null.
     */
    private LiveworkBean chargeCourseBean;
    /**
     * One-based page index sent as the "page" parameter; pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Backs the adapter; a list-view position is one ahead of its index here, so position 1 maps
     * to list.get(0).
     */
    private List<LiveworkBean.DataListBean> list = new ArrayList<>();
    private NewSecondVideoBean newSecondVideoBean;//视频的bean
    private TextView tv_title;
    private ImageView iv_title_return;
    private TextView tv_player_comment;
    private RelativeLayout rl_live_player;
    private RelativeLayout rl_live_title;
    private String title;
    private LinearLayout not_record;
    private TextView tv_notrecord_des;
    private MyWorkCourseAdapter myCourseAdapter;
    private Handler handler = new Handler();
    /**
     * Copied from the list reply's state when non-empty, otherwise the earlier value stays; "1"
     * requires login before any row plays.
     */
    private String need_login;//是否需要登录
    /**
     * Raw list-view position of the last tap, reused after a login result and for the adapter
     * highlight at startPos - 1.
     */
    private int startPos = 0;
    private String aspectRatio;
    private String isExist;

    /**
     * Clarity index handed to controller.setClarity; Oneinit fills it asynchronously, so until its
     * reply arrives it keeps its earlier value, 0 at first.
     */
    private int number;//清晰度的接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record_work_player);
        initView();
        // Gives the player a measured height that sendEventMessagetPaly compares with the target
        // height to decide whether to animate.
        mNiceVideoPlayer.measure(0, 0);
        title = getIntent().getStringExtra("title");
        tv_title.setText("相关课程");
        // Collapses the player so only the list shows until a row is tapped.
        mNiceVideoPlayer.getLayoutParams().height = 0;
        mNiceVideoPlayer.requestLayout();
        // First page with the replace flag set, so the list is cleared before rows are added.
        getHttp(page, true);
        initRefresh();
        onItemClick();
    }

    @Override
    public void useMessageEventCourse(MessageEventCourse inMsgEvent) {
        super.useMessageEventCourse(inMsgEvent);
        if ("closePlayer".equals(inMsgEvent.tag)) {
            // Lets another screen close this player through the event bus.
            closePlayer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent events) {
        //播放器展开时返回键先关闭播放器
        if (events.getKeyCode() == KeyEvent.KEYCODE_BACK && mNiceVideoPlayer.getLayoutParams().height != 0) {
            // Super is skipped here, so this back press only closes the player and does not reach
            // the base key handling.
            closePlayer();
            return false;
        }
        return super.onKeyDown(keyCode, events);
    }

    /**
     * Closing unwinds one level per call: full screen goes back to normal, tiny window goes back
     * to normal, and only from normal is the player released and collapsed.
     */
    private void closePlayer() {
        // Watched seconds are reported before any teardown, so they are also sent when only
        // leaving full screen or the tiny window.
        lookTime(formatTime(mNiceVideoPlayer.getCurrentPosition()));
        if (mNiceVideoPlayer != null) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else if (mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.exitTinyWindow();
            } else {
                mNiceVideoPlayer.releasePlayer();
                rl_live_player.setVisibility(View.GONE);
                mNiceVideoPlayer.setVisibility(View.GONE);
                mNiceVideoPlayer.getLayoutParams().height = 0;
                rl_live_title.setVisibility(View.VISIBLE);
                // -1 clears the row highlight set when playback started.
                myCourseAdapter.setPos(-1);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onItemClick() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the gates run so onActivityResult can replay the same row after a
                // successful login.
                startPos = position;
                LiveworkBean.DataListBean bean = null;
                try {
                    // Position 0 or an out-of-range position throws here; the catch leaves bean
                    // null and the tap is ignored.
                    bean = list.get(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) return;
                sendEventMessagetPaly(bean);
            }
        });

        tv_player_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only after a play reply supplied isExist; the stored "video_isExist" of "0"
                // opens the rating dialog.
                if (!TextUtils.isEmpty(isExist)) {
                    String video_isExists = SPUtil.getStringData(mContext, "video_isExist", null);
                    if ("0".equals(video_isExists)) {
                        VideoCourseGradeDialog courseGradeDialog = new VideoCourseGradeDialog(mContext, "");
                        courseGradeDialog.setCancelable(false);
                        courseGradeDialog.show();
                    } else {
                        EToastUtils.showToast("您已评论过");
                    }
                }
            }
        });
    }

    /**
     * Runs the access gates in order and returns at the first one that fails; only when all pass
     * does it resize the player and start playback.
     */
    private void sendEventMessagetPaly(LiveworkBean.DataListBean bean) {
        //需要登录才可播放的
        //判断是否登录
        //登录状态判断
        if ("1".equals(need_login) && !SPUtil.getBooleanData(this, "islanding", false)) {
            MyDialogUtils.onShowDialogFalse(this, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setPositiveButton() {
                    Intent intent = new Intent(LiveRecordWorkPlayerActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                }

                @Override
                public void setNegativeButton() {
                }
            });
            return;
        }
        //后台返回是否可以播放的数据，0是需要
        if ("0".equals(bean.getCheckfree())) {
            //如果没有登陆
            if (!SPUtil.getBooleanData(this, "islanding", false)) {
                MyDialogUtils.onShowDialogFalse(this, "登录后观看学习更多课程", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        Intent intent = new Intent(LiveRecordWorkPlayerActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void setNegativeButton() {
                    }
                });
                return;
                //如果登陆了，就判断是否是会员
            } else {
                if (!VIPUtils.isVIP(this)) {
                    MyDialogUtils.onShowDialogFalse(this, "会员课程，请购买后观看学习!", new MyDialogUtils.OnDialogClickListener() {
                        @Override
                        public void setPositiveButton() {
                            String umengChannel = CommonUtils.getAppMetaData(LiveRecordWorkPlayerActivity.this, "UMENG_CHANNEL");
                            // The "UMENG_CHANNEL" meta-data value "7" picks
                            // LearnOnlineBuyActivity; any other value, or none, picks
                            // LearnOrderActivity.
                            if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("7")) {
                                LearnOnlineBuyActivity.startSelf(LiveRecordWorkPlayerActivity.this);
                            } else {
                                LearnOrderActivity.startSelf(LiveRecordWorkPlayerActivity.this);
                            }
                        }

                        @Override
                        public void setNegativeButton() {

                        }
                    });
                    return;
                }
            }
        }
        // A non-zero position means a previous video was running, so its seconds are reported
        // under the id still saved for it; the new id is only saved at the end of this method.
        if (Integer.parseInt(formatTime(mNiceVideoPlayer.getCurrentPosition())) != 0) {
            lookTime(formatTime(mNiceVideoPlayer.getCurrentPosition()));
        }
        // Refreshes the preferred clarity index for logged-in users before play info is fetched.
        Oneinit();
        mNiceVideoPlayer.setVisibility(View.VISIBLE);
        //动画执行播放
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mNiceVideoPlayer.getLayoutParams(); //取控件当前的布局参数
        //获取屏幕的宽度
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Height is screen width scaled by the ratio: a null, empty or "0" ratio uses 16:9, so
        // width 1080 gives 1080 * 9 / 16 = 607; "4:3" gives 1080 * 3 / 4 = 810.
        if (bean.getVideo_ratio() == null || TextUtils.isEmpty(bean.getVideo_ratio())) {
            linearParams.height = (outMetrics.widthPixels * 9) / 16;// 控件的高按16:9设置
            mNiceVideoPlayer.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        } else {
            aspectRatio = bean.getVideo_ratio();
            int windowswidth = outMetrics.widthPixels;
            if (aspectRatio.equals("0")) {
                linearParams.height = (windowswidth * 9) / 16;// 控件的高按16:9设置
            } else {
                // A ratio without ":", with non-numbers, or with a zero width part throws here and
                // falls back to 16:9.
                try {
                    String[] Ratio = aspectRatio.split(":");
                    int Ratiowidth = Integer.parseInt(Ratio[0]);
                    int Ratiohight = Integer.parseInt(Ratio[1]);
                    int hightnew = (windowswidth * Ratiohight) / Ratiowidth;
                    linearParams.height = hightnew;// 控件的高按视频比例设置
                } catch (Exception e) {
                    linearParams.height = (windowswidth * 9) / 16;// 控件的高按16:9设置
                }
            }
            mNiceVideoPlayer.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }
        // Animates from 0 to the target only when the last measured height differs; with
        // OvershootInterpolator tension 2 the height passes the target before settling, over 500
        // ms.
        if (mNiceVideoPlayer.getMeasuredHeight() != mNiceVideoPlayer.getLayoutParams().height) {
            final ValueAnimator animator = ObjectAnimator.ofInt(0, mNiceVideoPlayer.getLayoutParams().height);
            animator.setInterpolator(new OvershootInterpolator(2f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    // Each frame writes the height straight into the layout params and requests
                    // layout, which is what makes the player visibly grow.
                    mNiceVideoPlayer.getLayoutParams().height = animatedValue;
                    mNiceVideoPlayer.requestLayout();
                }
            });
            animator.setDuration((long) (500));
            animator.start();
        }
        // Loads the cover and title into the controller, then requests play info from the row's
        // URL.
        initplay(bean.getVideourl(), bean.getTitle(), bean.getPhoto());
        rl_live_title.setVisibility(View.GONE);
        rl_live_player.setVisibility(View.VISIBLE);
        // Read back by lookTime when this video later stops, and used as the evaluation target.
        SPUtil.saveStringData(mContext, "evaluation_video_id", bean.getVideo_id() + "");
        SPUtil.saveStringData(mContext, "evaluation_title", bean.getTitle());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing or paused player; other player states are left alone.
        if (mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused())) {
            mNiceVideoPlayer.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches every login launch here; only result code 22 replays the last
        // tapped row through the same gates.
        if (requestCode == 2 && resultCode == 22) {
            LiveworkBean.DataListBean bean = null;
            try {
                bean = list.get(startPos - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean == null) return;
            sendEventMessagetPaly(bean);
        }
    }

    private void initRefresh() {
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After 2000 ms, resets to page 1, restores Mode.BOTH that the end-of-data branch
                // may have narrowed, and reloads with replace; the refresh indicator is completed
                // right after the request is sent, not when the reply arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        getHttp(page, true);
                        refreshListView.onRefreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After 1500 ms, loads the next page by appending.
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
        // The page advances only when a request is sent; without a parsed reply nothing is requested.
        if (chargeCourseBean != null) {
            page++;
            getHttp(page, false);
        }
        // Completes the pull-up indicator whether or not a request was sent.
        refreshListView.onRefreshComplete();
    }

    private void initView() {
        rl_live_title = (RelativeLayout) findViewById(R.id.rl_live_title);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        // The controller is built and attached before any URL is known; player() later supplies
        // the source and clarities.
        controller = new TxVideoPlayerController(this);
        controller.show();
        controller.setVideUrl(null);
        mNiceVideoPlayer.setController(controller);
        refreshListView = (PullToRefreshListView) findViewById(R.id.player_listView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        rl_live_player = (RelativeLayout) findViewById(R.id.rl_live_player);
        tv_player_comment = (TextView) findViewById(R.id.tv_player_comment);
        not_record = (LinearLayout) findViewById(R.id.not_record);
        tv_notrecord_des = (TextView) findViewById(R.id.tv_notrecord_des);
    }

    /**
     * Fetches one page of related courses by title; is = true replaces the list, false appends to
     * it.
     */
    private void getHttp(int page, final boolean is) {
        // The progress indicator is dismissed only inside onResponse.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("get_type", "similar_course_list");
        params.put("title", title);
        params.put("page", page + "");
        Xutils.getInstance().get("https://ask.app.example/api/ask_index.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissProgress();
                chargeCourseBean = JsonUtil.parseJsonToBean(result, LiveworkBean.class);
                // A reply that cannot be parsed shows the empty-state view.
                if (chargeCourseBean != null) {
                    if (chargeCourseBean.getData_list() != null) {
                        if (!TextUtils.isEmpty(chargeCourseBean.getState()))
                            need_login = chargeCourseBean.getState();
                        not_record.setVisibility(View.GONE);
                        if (is) {
                            list.clear();
                        }
                        list.addAll(chargeCourseBean.getData_list());
                        // The adapter is created once over the shared list, so later pages only
                        // need a data-change notification.
                        if (myCourseAdapter == null) {
                            myCourseAdapter = new MyWorkCourseAdapter(LiveRecordWorkPlayerActivity.this, list);
                            refreshListView.setAdapter(myCourseAdapter);
                        } else {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A reply with no data list ends paging when rows already exist: pull-up
                        // is turned off and the label reads as fully loaded; with no rows the
                        // empty-state text is shown.
                        if (list != null && list.size() > 0) {
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                            refreshListView.onRefreshComplete();
                        } else {
                            not_record.setVisibility(View.VISIBLE);
                            tv_notrecord_des.setText("很抱歉！未查询到相关记录");
                        }
                    }
                } else {
                    not_record.setVisibility(View.VISIBLE);
                    tv_notrecord_des.setText("很抱歉！未查询到相关记录");
                }
            }
        });
    }

    private void initplay(String url, String title, String photo) {
        // Cover photo goes into the controller's image, with a placeholder until it loads.
        Glide.with(this).load(photo).placeholder(R.drawable.image).crossFade().into(controller.imageView());
        controller.setTitle(title);
        // An empty video URL opens the login screen instead of playing.
        if (TextUtils.isEmpty(url)) {
            LoginActivity.openActivity(this, "");
        } else {
            player(url);
        }
    }

    /**
     * 播放视频的方法
     *
     * @param url
     */
    private void player(String url) {
        // Handles the play-info reply by code: 101, 107, 104 and 108 show the server message; 103
        // clears the login flag and opens login with request code 2 so the row replays on success;
        // any other code plays.
        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                newSecondVideoBean = JsonUtil.parseJsonToBean(result, NewSecondVideoBean.class);
                if (newSecondVideoBean != null) {
                    isExist = newSecondVideoBean.isExist;
                    //视频播放
                    if (null != mNiceVideoPlayer) {
                        if ("101".equals(newSecondVideoBean.code)
                                || "107".equals(newSecondVideoBean.code)
                                || "104".equals(newSecondVideoBean.code)
                                || "108".equals(newSecondVideoBean.code)) {
                            EToastUtils.showToast(newSecondVideoBean.msg);
                        } else if ("103".equals(newSecondVideoBean.code)) {
                            SPUtil.saveBooleanData(mContext, "islanding", false);
                            Intent intent = new Intent(LiveRecordWorkPlayerActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 2);
                        } else {
                            if (myCourseAdapter != null) {
                                // Highlights the row being played, using the same one-position
                                // offset as the tap handler.
                                myCourseAdapter.setPos(startPos - 1);
                                myCourseAdapter.notifyDataSetChanged();
                            }
                            // The current source is released before setUp so the new URL replaces
                            // it.
                            mNiceVideoPlayer.release();
                            controller.setClarity(getClarites(), number);  //把清晰度的list接口传进去

                            // new_url is the default source; the clarity list offers the others.
                            mNiceVideoPlayer.setUp(newSecondVideoBean.new_url, null);
                            mNiceVideoPlayer.start();
                            // Saved for the comment button, which opens the rating dialog only
                            // while this value is "0".
                            SPUtil.saveStringData(mContext, "video_isExist", isExist);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports it handled back, the activity does not finish.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh and load-more runnables so they cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Builds the clarity choices from the last play reply: "自动" with new_url is always first, then
     * standard, high and super clarity in that order, each only when its URL is non-empty, so the
     * size is 1 to 4; with only new_gq set the list is [自动, 高清].
     */
    public List<Clarity> getClarites() {
        List<Clarity> clarities = new ArrayList<>();
        clarities.add(new Clarity("自动", "", newSecondVideoBean.new_url));
        if (newSecondVideoBean.new_bq != null && !newSecondVideoBean.new_bq.equals("")) {
            clarities.add(new Clarity("标清", "", newSecondVideoBean.new_bq));
        }
        if (newSecondVideoBean.new_gq != null && !newSecondVideoBean.new_gq.equals("")) {
            clarities.add(new Clarity("高清", "", newSecondVideoBean.new_gq));
        }
        if (newSecondVideoBean.new_cq != null && !newSecondVideoBean.new_cq.equals("")) {
            clarities.add(new Clarity("超清", "", newSecondVideoBean.new_cq));
        }
        return clarities;
    }

    /**
     * Guests skip the request; a reply with code 0 sets number from data, any other reply leaves
     * it unchanged.
     */
    private void Oneinit() {
        if (!SPUtil.getBooleanData(LiveRecordWorkPlayerActivity.this, "islanding", false))
            return;
        Xutils.getInstance().get("https://www.app.example/space/action/play_select_action.php?channel=app", new Xutils.XCallBack() {
            @Override
            public void onResponse(String response) {
                PersonOneDeFiniTionBean personOneDeFiniTionBean = JsonUtil.parseJsonToBean(response, PersonOneDeFiniTionBean.class);
                if (personOneDeFiniTionBean != null) {
                    if (personOneDeFiniTionBean.code == 0) {
                        number = personOneDeFiniTionBean.data;
                    }
                }
            }
        });
    }


    /**
     * Returns the whole seconds as a decimal string, not a clock text. For example, 125000 ms
     * gives mins 2 and sec 5, so the result is 2 * 60 + 5 = "125".
     */
    private String formatTime(long times) {
        // Integer division drops milliseconds, so 125999 ms counts as 125 seconds.
        long time = times / 1000;
        long mins = 0;
        long hour = 0;
        long sec;
        sec = time;
        mins = sec / 60;
        sec = sec % 60;
        String face_m = "" + mins;
        String face_s = "" + sec;
        // The zero padding and the "00" check do not change the sum; minutes * 60 + seconds is
        // returned in every case.
        if (face_m.length() < 2) {
            face_m = "0" + face_m;
        }
        if (face_s.length() < 2) {
            face_s = "0" + face_s;
        }
        if (!face_m.equals("00")) {
            hour = Integer.parseInt(face_m) * 60;
        }
        hour += Integer.parseInt(face_s);
        return hour + "";
    }

    /**
     * Sends watched seconds for the video whose id and title were saved when it began playing;
     * guests send nothing.
     */
    private void lookTime(String looktimes) {
        String id = SPUtil.getStringData(this, "evaluation_video_id", null);
        String videoTitle = SPUtil.getStringData(this, "evaluation_title", null);
        String user_name = SPUtil.getStringData(this, "username", "");
        if (!SPUtil.getBooleanData(this, "islanding", false))
            return;

        //调用接口
        Map<String, String> params = new HashMap<>();
        // The id is null when no video id was ever saved in preferences.
        params.put("id", id);
        params.put("user_name", user_name);
        params.put("access_token", CommonUtils.getToken());
        params.put("looktime", looktimes);
        params.put("channel", "android");
        // The reply is parsed, but nothing in this screen depends on it.
        Xutils.getInstance().get("https://reg1.app.example/study_log/action/setVideoLookTime.php?", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String response) {
                //返回值的处理
                LooktimeBean looktimeBean = JsonUtil.parseJsonToBean(response, LooktimeBean.class);
                if (looktimeBean != null) {
                    int code = looktimeBean.code;
                }
            }
        });
    }

}
