/*
 * Shows free trial courses as tabs, one fragment per course fetched from a course list request,
 * and plays a chosen video in a player that stays at zero height until it is needed. A fragment
 * picks a video by sending a "course_template" event. The handler reports the watch time of any
 * video already playing, sizes the player to the video's ratio with a grow animation, starts
 * playback and stores the video id and title in preferences. Closing the player, by the back key
 * or a "closePlayer" event, reports the watch time again, collapses the player, brings the title
 * bar back and posts a notify event. Watch times are sent only when the stored "islanding" flag is
 * true.
 */
package com.ixranor.ui.activity.learn;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.LearnCourseBean;
import com.ixranor.bean.LooktimeBean;
import com.ixranor.bean.NewSecondVideoBean;
import com.ixranor.bean.PersonOneDeFiniTionBean;
import com.ixranor.lib.astuetz.PagerSlidingTabStrip;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.lib.nicevideoplayer.TxVideoPlayerController;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.fragment.course.experience.FreeCourseTemplateFragment;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.VideoCourseGradeDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.greenrobot.eventbus.EventBus;

public class FreeExperienceActivity extends BaseActivity {
    private ExamPagerAdapter examPagerAdapter;
    /**
     * Course entries from the last parsed response. Tab position i maps to entry i, whose value is
     * the tab title and whose type selects the fragment's course.
     */
    private List<LearnCourseBean.DataBean> listcourse;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tab_course_item;
    /**
     * Tab titles in the same order as listcourse. The adapter reads its page count and page titles
     * from this list.
     */
    private ArrayList<String> tablist;
    private ViewPager vp_course_pager;

    private TextView tv_player_comment;
    private NiceVideoPlayer mNiceVideoPlayer;
    private TxVideoPlayerController controller;
    private RelativeLayout rl_live_title, rl_live_player;

    private NewSecondVideoBean newSecondVideoBean;
    /**
     * Read by the comment button, and copied to the "video_isExist" preference each time playback
     * starts.
     */
    private String isExist;

    private TextView tv_title_bottom;
    /**
     * Set from the play-selection response in Oneinit when that response's code is 0.
     */
    private int number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_layout);
        // initView must run first, because setTabsValue and the response callback use the tab
        // strip and pager it looks up.
        initView();

        getHttp();
        initData();
        setTabsValue();
    }


    private void getHttp() {
        // The token is the MD5 digest of today's date in yyyy-MM-dd form joined with a fixed
        // suffix, so it changes each calendar day by the device's clock and time zone.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        String im_string = yyyyMMdd.format(date) + "SALT_PLACEHOLDER";
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", MD5.getMessageDigest(im_string.getBytes()));
        map.put("channel", "android");
        Xutils.getInstance().get("https://ask.studyapp.example/tutorial_exp/api/course.php?", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The title list is replaced on every response, even when parsing fails and the
                // method returns early.
                tablist = new ArrayList<>();
                LearnCourseBean cacheBean = JsonUtil.parseJsonToBean(result, LearnCourseBean.class);
                if (null == cacheBean) {
                    return;
                } else {
                    listcourse = cacheBean.getData();
                    for (int i = 0; i < listcourse.size(); i++) {
                        tablist.add(listcourse.get(i).getValue());
                    }
                    // The adapter is created and bound to the pager and tab strip only once; later
                    // responses only notify it.
                    if (examPagerAdapter == null) {
                        examPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());
                        vp_course_pager.setAdapter(examPagerAdapter);
                        tab_course_item.setViewPager(vp_course_pager);
                    } else {
                        examPagerAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }


    /**
     * Builds one fragment per course entry. Titles and count come from tablist and items come from
     * listcourse, so the two lists must stay the same length.
     */
    public class ExamPagerAdapter extends FragmentPagerAdapter {


        public ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tablist.get(position);
        }

        @Override
        public int getCount() {
            return tablist.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's request carries the entry's type as the course parameter, the shared
            // token from CommonUtils and the android channel.
            return FreeCourseTemplateFragment.newInstance("https://ask.studyapp.example/tutorial_exp/api/ask_free.php?" + "&course=" + listcourse.get(position).getType() + "&access_token=" + CommonUtils.getToken() + "&channel=android");
        }
    }


    @Override
    public void useMessageEventCourse(MessageEventCourse event) {
        super.useMessageEventCourse(event);
        if ("course_template".equals(event.tag)) {
            mNiceVideoPlayer.setVisibility(View.VISIBLE);
            // A nonzero position means another video was playing, so its watch time is reported
            // before the player is reused. From 0 to 999 ms, formatTime gives "0" and nothing is
            // sent.
            if (Integer.parseInt(formatTime(mNiceVideoPlayer.getCurrentPosition())) != 0) {
                lookTime(formatTime(mNiceVideoPlayer.getCurrentPosition()));
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNiceVideoPlayer.getLayoutParams();
            String string = event.videoRatio;
            WindowManager wm = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();

            wm.getDefaultDisplay().getMetrics(outMetrics);

            int width = outMetrics.widthPixels;
            // The ratio string has the form "w:h", and the height is screen width × h / w. For
            // example, a 1080-pixel-wide screen with "4:3" gives 1080 × 3 / 4 = 810. A value of
            // "0", or one with no colon, falls back to 16:9, which gives 1080 × 9 / 16 = 607 with
            // integer division.
            if (!string.equals("0") && string.contains(":")) {
                String[] videoRatio = string.split(":");
                int w = Integer.parseInt(videoRatio[0]);
                int h = Integer.parseInt(videoRatio[1]);

                lp.height = width * h / w;
            } else {
                lp.height = width * 9 / 16;
            }
            mNiceVideoPlayer.setLayoutParams(lp);
            // The overshoot animation from 0 to the target height runs only when the measured
            // height differs from that target. Otherwise the new height is applied without the
            // grow effect.
            if (mNiceVideoPlayer.getMeasuredHeight() != mNiceVideoPlayer.getLayoutParams().height) {
                ValueAnimator valueAnimator = ObjectAnimator.ofInt(0, mNiceVideoPlayer.getLayoutParams().height);
                valueAnimator.setInterpolator(new OvershootInterpolator(2f));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (Integer) animation.getAnimatedValue();
                        mNiceVideoPlayer.getLayoutParams().height = h;
                        mNiceVideoPlayer.requestLayout();
                    }
                });
                valueAnimator.setDuration(500);
                valueAnimator.start();
            }
            String videourl = event.videourl;
            String title = event.title;
            String photo = event.photo;
            String videoId = event.videoId;
            // Once playback is set up, the title bar and bottom title are hidden while the player
            // area is shown.
            initPlay(videourl, title, photo);
            rl_live_title.setVisibility(View.GONE);
            tv_title_bottom.setVisibility(View.GONE);
            rl_live_player.setVisibility(View.VISIBLE);
            // The id and title go to preferences because lookTime reads the id back when it
            // reports the watch time.
            SPUtil.saveStringData(mContext, "evaluation_video_id", videoId);
            SPUtil.saveStringData(mContext, "evaluation_title", title);
        } else if ("closePlayer".equals(event.tag)) {
            closePlayer();
        }
    }

    /**
     * 用于返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player has a nonzero height, back closes the player instead of leaving the
        // screen. Height 0 is the collapsed state that initView and closePlayer set.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mNiceVideoPlayer.getLayoutParams().height != 0) {
                closePlayer();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Full screen or the tiny window is exited first. Only from the normal state is the player
     * released and collapsed, so closing from full screen takes a second call. The watch time is
     * reported on every call.
     */
    private void closePlayer() {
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
                // Height 0 is what onKeyDown checks to know that the player is closed.
                mNiceVideoPlayer.getLayoutParams().height = 0;
                rl_live_title.setVisibility(View.VISIBLE);
                tv_title_bottom.setVisibility(View.VISIBLE);
                // Posts a notify event on EventBus so that subscribers can react once the player
                // has closed.
                EventBus.getDefault().post(new MessageEvent("notify", ""));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground, whether the video was playing
        // or already paused.
        if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.pause();
        }
    }

    private void initView() {
        tv_title_bottom = findViewById(R.id.tv_title_bottom);
        rl_live_player = findViewById(R.id.rl_live_player);
        tv_player_comment = findViewById(R.id.tv_player_comment);
        tab_course_item = findViewById(R.id.tab_course_item);
        rl_live_title = findViewById(R.id.rl_live_title);
        ImageView iv_title_return = findViewById(R.id.iv_title_return);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("辅导体验");
        vp_course_pager = findViewById(R.id.vp_course_pager);
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        // The controller supplies the cover image view and the title that initPlay fills in.
        controller = new TxVideoPlayerController(this);
        controller.setVideUrl(null);
        mNiceVideoPlayer.setController(controller);
        // The player starts measured and collapsed to zero height; useMessageEventCourse expands
        // it later.
        mNiceVideoPlayer.measure(0, 0);
        mNiceVideoPlayer.getLayoutParams().height = 0;
        mNiceVideoPlayer.requestLayout();
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_player_comment.setVisibility(View.GONE);

    }

    private void initData() {
        tv_player_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grade dialog opens only when isExist is not empty and the stored
                // "video_isExist" value is "0". Any other stored value shows the already-commented
                // toast instead.
                if (!TextUtils.isEmpty(isExist)) {
                    if ("0".equals(SPUtil.getStringData(mContext, "video_isExist", null))) {
                        VideoCourseGradeDialog comment = new VideoCourseGradeDialog(mContext, "");
                        comment.setCancelable(false);
                        comment.show();
                    } else {
                        EToastUtils.showToast("您已评论过");
                    }
                }
            }
        });
    }

    private void setTabsValue() {
        // The underline and indicator heights are 3 dp converted to pixels with the screen
        // density, for example 9 px at density 3.
        dm = getResources().getDisplayMetrics();
        tab_course_item.setShouldExpand(true);//是否均分
        // 	设置分割线颜色
        tab_course_item.setDividerColor(Color.TRANSPARENT);
        // 	设置Tab底部线的高度
        tab_course_item.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        // 	设置Tab Indicator的高度
        tab_course_item.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        tab_course_item.setTextColor(R.color.title_gray);
        tab_course_item.setTextColorResource(R.color.title_gray);
    }

    /**
     * The cover image and title are set even when the URL is empty; in that case playback does not
     * start.
     */
    private void initPlay(String videourl, String title, String photo) {
        Glide.with(this).load(photo)
                .placeholder(R.drawable.image).crossFade().into(controller.imageView());
        controller.setTitle(title);
        if (TextUtils.isEmpty(videourl)) {
            ELogUtils.d("videourlisnull");
            return;
        }
        player(videourl);
    }

    private void player(String videourl) {
        if (mNiceVideoPlayer != null) {
            // The previous source is released before the new URL is set up and started. The
            // current isExist is then saved so the comment button can check it.
            mNiceVideoPlayer.release();
            mNiceVideoPlayer.setUp(videourl, null);
            mNiceVideoPlayer.start();
            SPUtil.saveStringData(mContext, "video_isExist", isExist);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // If the player manager handles the back press, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the shared manager when the activity is destroyed.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }


    /**
     * Runs only when the "islanding" flag is true, and stores the response's data in number when
     * its code is 0.
     */
    private void Oneinit() {
        if (SPUtil.getBooleanData(this, "islanding", false)) {
            Xutils.getInstance().get("https://www.studyapp.example/space/action/play_select_action.php?" + "channel=app", new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    PersonOneDeFiniTionBean bean = JsonUtil.parseJsonToBean(result, PersonOneDeFiniTionBean.class);
                    if (null != bean && bean.code == 0) {
                        number = bean.data;
                    }
                }
            });
        }
    }

    /**
     * Returns the whole seconds as a decimal string. Example: 3,725,000 ms returns "3725".
     */
    private String formatTime(long time) {
        // Only the total in seconds is returned. When the minute string is not "00", minutes × 60
        // is added, then the remaining seconds. For example, 45,500 ms gives 45 s with minutes
        // "00", so the result is "45".
        int second1 = 0;
        time = time / 1000;
        long second = time;
        String mins = second / 60 + "";
        String sec = second % 60 + "";
        if (mins.length() < 2) {
            mins = "0" + mins;
        }
        if (sec.length() < 2) {
            sec = "0" + sec;
        }
        String ss = "";

        if (!mins.equals("00")) {
            ss = ss + sec;
            ss = "";
            ss = ss + mins + ":";
            second1 = Integer.parseInt(mins) * 60;
        }
        second1 = second1 + Integer.parseInt(sec);
        ss = second1 + "";

        return ss;

    }

    /**
     * Reports the watch time in seconds for the video id stored by useMessageEventCourse, with the
     * stored username and the shared token. Nothing is sent unless the "islanding" flag is true.
     */
    private void lookTime(String time) {
        String evaluation_video_id = SPUtil.getStringData(this, "evaluation_video_id", null);
        String evaluation_title = SPUtil.getStringData(this, "evaluation_title", null);
        String username = SPUtil.getStringData(this, "username", "");
        if (SPUtil.getBooleanData(this, "islanding", false)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", evaluation_video_id);
            map.put("user_name", username);
            map.put("access_token", CommonUtils.getToken());
            map.put("looktime", time);
            map.put("channel", "android");
            Xutils.getInstance().get("https://reg1.studyapp.example/study_log/action/setVideoLookTime.php?", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LooktimeBean bean = JsonUtil.parseJsonToBean(result, LooktimeBean.class);
                    if (null != bean) {
                        int code = bean.code;
                    }
                }
            });
        }
    }


}
