/*
 * A course screen that plays one live or recorded stream at the top and lists a pageable grid of
 * other free courses below it; tapping a grid item switches the player to that course. The first
 * stream comes from the launching intent (see startSelf), then getHttp fills the shared list and
 * lazily creates the adapter. The pull listeners defer their work on the shared main handler,
 * tagged with this activity so onDestroy can drop any pending runs. Back handling first leaves
 * full-screen or tiny-window modes, and only closes the screen from the normal mode.
 */
package com.ixranor.ui.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.adapter.ExperienceLiveAdapter;
import com.ixranor.bean.ChargeCourseBean;
import com.ixranor.bean.FreeCourseBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.lib.nicevideoplayer.TxVideoPlayerController;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ExperienceLiveActivity extends BaseActivity {

    private NiceVideoPlayer nvp_experience_live;
    private TxVideoPlayerController controller;
    /**
     * Index of the item to highlight in the grid, from the intent; -1 when the caller gave none.
     * It is only passed when the adapter is first built, and item clicks then move the highlight
     * through setPos.
     */
    private int playpos = -1;
    /**
     * Shared application main handler, not owned by this screen, so callbacks are posted with this
     * activity as token and removed by token in onDestroy rather than by clearing the whole
     * handler.
     */
    protected Handler handler = DeskMate100Application.getMainHandler();
    private PullToRefreshGridView ptrgv_experience_live;
    private LinearLayout ll_not_record;
    /**
     * One-based page number sent to the list request; pull-down resets it to 1 and pull-up adds
     * one before fetching.
     */
    private int page = 1;
    /**
     * Backing list shared with the adapter by reference, so clearing or appending here followed by
     * notifyDataSetChanged is what changes the grid.
     */
    private ArrayList<FreeCourseBean> list = new ArrayList<>();
    private ExperienceLiveAdapter experienceLiveAdapter;
    private TextView tv_title;
    private String liverul;
    private String livetitle;
    private String liveimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_live);
        playpos = getIntent().getIntExtra("playpos", -1);
        liverul = getIntent().getStringExtra("liverul");
        livetitle = getIntent().getStringExtra("livetitle");
        liveimage = getIntent().getStringExtra("liveimage");

        // initView must run before initData and initPlay, which use the found views, and initPlay
        // must run before playing, which needs the controller.
        initView();
        initData();
        initPlay();
        playing(liverul, livetitle, liveimage);
        getHttp(true);
    }

    private void initView() {
        ptrgv_experience_live = findViewById(R.id.ptrgv_experience_live);
        ll_not_record = findViewById(R.id.ll_not_record);
        nvp_experience_live = findViewById(R.id.nvp_experience_live);
    }

    private void initData() {
        //设置视频窗口的大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nvp_experience_live.getLayoutParams();
        params.width = CommonUtils.getScreenWidth(this);
        // Keeps a 16:9 box; for example a screen width of 1080 gives 1080 * 9 / 16 = 607 in
        // integer math.
        params.height = CommonUtils.getScreenWidth(this) * 9 / 16;
        nvp_experience_live.setLayoutParams(params);

        //上拉下拉
        ptrgv_experience_live.setMode(PullToRefreshBase.Mode.BOTH);
        ptrgv_experience_live.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Runs the refresh after a 2 second delay measured on the uptime clock; the token
                // lets onDestroy cancel it if the screen closes first.
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        // Restores both pull directions, because reaching the last page switches
                        // the grid to pull-from-start only.
                        ptrgv_experience_live.setMode(PullToRefreshBase.Mode.BOTH);
                        getHttp(true);
                        // Ends the spinner right after the request is sent, not when its response
                        // arrives.
                        ptrgv_experience_live.onRefreshComplete();
                    }
                }, ExperienceLiveActivity.this, SystemClock.uptimeMillis() + 2000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                handler.postAtTime(new Runnable() {

                    @Override
                    public void run() {
                        page = page + 1;
                        // false makes getHttp append the next page instead of replacing the list.
                        getHttp(false);
                        ptrgv_experience_live.onRefreshComplete();
                    }
                }, ExperienceLiveActivity.this, SystemClock.uptimeMillis() + 1500);
            }
        });

        //GridView Item点击
        ptrgv_experience_live.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FreeCourseBean itemLiveBean = null;
                try {
                    // A position outside the list throws here; the exception is caught and
                    // itemLiveBean stays null, so the click is ignored.
                    itemLiveBean = list.get(position);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if(itemLiveBean != null) {
                    // Only the first URL of the item's liveurl list is played.
                    String liveurl = itemLiveBean.liveurl.get(0);
                    playing(liveurl, itemLiveBean.title, itemLiveBean.photo);
                    // Reports the view to the server; the response is not used.
                    playRecord(itemLiveBean.video_id, itemLiveBean.stream);
                    if (experienceLiveAdapter != null) {
                        experienceLiveAdapter.setPos(position);
                        experienceLiveAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //限免体验课点击 播放数增加
    private void playRecord(String video_id,String stream) {
                // Request built by string joining, with stream and id appended unescaped as query
                // values.
                Xutils.getInstance().get("https://www.study-live.example/tztv/api/watch_num.php?stream=" + stream + "&id=" + video_id, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                    }
                });
    }

    /**
     * 初始化视频播放
     */
    private void initPlay() {
        //控制器
        controller = new TxVideoPlayerController(this);
        nvp_experience_live.setController(controller);
    }

    /**
     * 视频播放
     */
    private void playing(String liveurl, String title, String photo) {
        // Loads the cover photo into the controller's image view, showing the placeholder drawable
        // until it arrives.
        Glide.with(this)
                .load(photo)
                .placeholder(R.drawable.image)
                .crossFade()
                .into(controller.imageView());
        controller.setTitle(title);
        // Releases the current stream first so the new URL starts from a fresh player state.
        nvp_experience_live.release();
        nvp_experience_live.setUp(liveurl,null);
        nvp_experience_live.start();
    }

    @Override
    public void useMessageEventCourse(MessageEventCourse event) {
        super.useMessageEventCourse(event);
        // Any other screen posting a closePlayer course event closes this one.
        if ("closePlayer".equals(event.tag)) {
            finish();
        }
    }

    /**
     * 网络请求
     */
    private void getHttp(final Boolean isRefresh) {
        // Fetches one page of courses; the page number comes from the field, so callers update
        // page before calling.
        Xutils.getInstance().get("https://m.study-live.example/api/video_experience.php?type=2&code=8&page="+page, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ChargeCourseBean mData = JsonUtil.parseJsonToBean(result, ChargeCourseBean.class);
                if (mData != null) {
                    if (mData.data != null) {
                        // A refresh replaces the list; a load-more keeps existing items and
                        // appends.
                        if(isRefresh) {
                            list.clear();
                        }
                        list.addAll(mData.data);
                        // The adapter is built on the first successful response only; later
                        // responses just notify it, since it holds the same list.
                        if(experienceLiveAdapter == null) {
                            experienceLiveAdapter = new ExperienceLiveAdapter(ExperienceLiveActivity.this, list, playpos);
                            ptrgv_experience_live.getRefreshableView().setAdapter(experienceLiveAdapter);
                        }else {
                            experienceLiveAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // A response with no data list is treated as the end of paging when items
                        // are already shown, or as an empty result otherwise.
                        if (list != null && list.size() > 0) {
                            // Disables pull-up so no further pages are requested until a pull-down
                            // resets the mode.
                            ptrgv_experience_live.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            // 设置显示上拉刷新
                            ptrgv_experience_live.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                            ptrgv_experience_live.onRefreshComplete();
                        } else {
                            ll_not_record.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (list.size() == 0) {
                    // Response that did not parse shows the empty view only when nothing is listed
                    // yet.
                    ll_not_record.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lets the player manager consume back first, for example to leave full screen.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the player is playing or already paused, leaving other states alone.
        if (nvp_experience_live.isPlaying() || nvp_experience_live.isPaused()) {
            nvp_experience_live.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops only the delayed refresh runs tagged with this activity, since the handler is
        // shared.
        handler.removeCallbacksAndMessages(this);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Starts this screen with the extras that onCreate reads back under the same keys.
     */
    public static void startSelf(Context context, int playpos, String liverul, String livetitle, String liveimage) {
        Intent intent = new Intent(context, ExperienceLiveActivity.class);
        intent.putExtra("playpos", playpos);
        intent.putExtra("liverul", liverul);
        intent.putExtra("livetitle", livetitle);
        intent.putExtra("liveimage", liveimage);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Height is set to a 16:9 size in initData, so this branch runs whenever the player
            // box has a nonzero height.
            if(nvp_experience_live.getLayoutParams().height != 0) {
                // Read before closePlayer, because closePlayer changes the full-screen or
                // tiny-window state.
                boolean normalMode = !nvp_experience_live.isFullScreen() && !nvp_experience_live.isTinyWindow();
                closePlayer();
                if (normalMode) {
                    finish();
                }
                // Returning false here skips the superclass key handling for back.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Backs out one level: full screen to normal, tiny window to normal, or from normal releases
     * the player and broadcasts a notify event.
     */
    private void closePlayer() {
        if(nvp_experience_live != null) {
            if (nvp_experience_live.isFullScreen()) {
                nvp_experience_live.exitFullScreen();
            } else if (nvp_experience_live.isTinyWindow()) {
                nvp_experience_live.exitTinyWindow();
            } else {
                nvp_experience_live.releasePlayer();
                EventBus.getDefault().post(new MessageEvent("notify", ""));
            }
        }
    }
}
