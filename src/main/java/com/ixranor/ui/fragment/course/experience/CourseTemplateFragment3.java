/*
 * Shows a grid of course items loaded page by page from a URL passed in the arguments, and decides
 * what a tap on an item does. Each onCreateView reloads page 1 through getHttp, which parses the
 * reply into the shared list behind the CourseComplateAdapter; onLoadMore can then append page 2.
 * A tap stores its position in recordPos and goes through sendEventMessagetPaly. That method
 * checks login and VIP state, then either opens the live screen or posts a MessageEventCourse over
 * EventBus, and highlights the item. When LoginActivity returns result 22 after one of those
 * checks, the stored tap is replayed.
 */
package com.ixranor.ui.fragment.course.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixranor.R;
import com.ixranor.adapter.CourseComplateAdapter;
import com.ixranor.bean.ChargeCourseBean;
import com.ixranor.bean.FreeCourseBean;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.course.ExperienceLiveActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CourseTemplateFragment3 extends BaseFragment {

    /**
     * Base request address from the arguments; getHttp appends "&page=N", so it is expected to
     * already carry a query string.
     */
    private String url;
    private View view;
    private GridView gv_course_template;
    private ArrayList<FreeCourseBean> list = new ArrayList<>();
    private CourseComplateAdapter myCourseAdapter;
    /**
     * Last page requested; reset to 1 on every onCreateView and raised by onLoadMore.
     */
    private int page = 1;
    /**
     * Most recent parsed reply; onLoadMore fetches more only once a reply has parsed.
     */
    private ChargeCourseBean chargeCourseBean;
    private LinearLayout not_record;
    /**
     * Copied from the reply's state; "1" means every item needs login, not just paid ones.
     */
    private String need_login;
    /**
     * Clicked position counted from 1; it stays 0 until the first tap.
     */
    private int recordPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls; a reused one goes through
        // ViewUtils.rmViewParent before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_course_template2,
                    container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        initView();
        page = 1;
        // Every view creation refetches page 1 as a refresh, so the list is rebuilt rather than
        // appended to.
        getHttp(1, true);
        initData();
        return view;
    }

    private void initView() {
        gv_course_template = (GridView) view
                .findViewById(R.id.gv_course_template);
        not_record = (LinearLayout) view.findViewById(R.id.not_record);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one both login dialogs start with. On result 22 the click stored
        // in recordPos is replayed; recordPos counts from 1, so its item is list.get(recordPos - 1).
        if (requestCode == 2 && resultCode == 22) {
            FreeCourseBean itemInfos;
            try {
                // With recordPos still 0 the index is -1, the get throws, and the result is
                // ignored.
                itemInfos = list.get(recordPos - 1);
            } catch (Exception e) {
                e.printStackTrace();
                itemInfos = null;
            }
            if (itemInfos == null)
                return;
            sendEventMessagetPaly(itemInfos);
        }
    }

    private void initData() {
        gv_course_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                    long id) {
                // The grid has no header, so pos is the list index. recordPos keeps it counted
                // from 1 for the login result, the live screen and the adapter highlight.
                recordPos = pos + 1;
                FreeCourseBean itemInfos;
                try {
                    itemInfos = list.get(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                    itemInfos = null;
                }
                if (itemInfos == null)
                    return;
                sendEventMessagetPaly(itemInfos);

            }
        });
    }

    private void sendEventMessagetPaly(FreeCourseBean itemInfos) {
        // When need_login is "1" and the user is logged out, every item stops here, even a free
        // one. The login dialog starts LoginActivity with request code 2 so that onActivityResult
        // can replay the tap.
        if ("1".equals(need_login)) {
            if (!SPUtil.getBooleanData(activity, "islanding", false)) {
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
        }
        if ("0".equals(itemInfos.checkfree)) {                                  //1表示免费课程，0表示付费课程
            if (!SPUtil.getBooleanData(activity, "islanding",
                    false)) {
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
            // A paid item needs both a login and VIP status; a non-VIP user is sent to a purchase
            // screen instead.
            if (!VIPUtils.isVIP(activity)) {
                MyDialogUtils.onShowDialogFalse(activity, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        String appMetaData = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                        // The activity chosen depends on the UMENG_CHANNEL metadata: value "7"
                        // opens LearnOnlineBuyActivity, and any other or empty value opens
                        // LearnOrderActivity.
                        if (!TextUtils.isEmpty(appMetaData) && appMetaData.equals("7")) {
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
        }
        // 直播
        if (itemInfos.liveurl != null && itemInfos.liveurl.size() > 0
                && !TextUtils.isEmpty(itemInfos.liveurl.get(0))) {
            // Live items report a watch through playRecord and open ExperienceLiveActivity with
            // the zero-based index. They return before the highlight and the "notify" broadcast
            // below.
            playRecord(itemInfos.video_id, itemInfos.stream);
            ExperienceLiveActivity.startSelf(activity, recordPos - 1, itemInfos.liveurl.get(0),
                    itemInfos.title, itemInfos.photo);
            return;
        }

        // Defaults to "0" when the item gives no ratio.
        String video_ratio = "0";
        if (!TextUtils.isEmpty(itemInfos.video_ratio))
            video_ratio = itemInfos.video_ratio;
        // A non-null videourl wins over liveurl. Only this branch passes the item's share value;
        // the live branch passes an empty string.
        if (itemInfos.videourl != null) {
            EventBus.getDefault().post(new MessageEventCourse("course_template",
                    itemInfos.videourl, itemInfos.title,
                    itemInfos.checkfree, itemInfos.photo, itemInfos.video_id, video_ratio, itemInfos.share));
        } else if (itemInfos.liveurl != null && itemInfos.liveurl.size() > 0) {
            String liveUrl = "";
            // Index 0 is known to be empty here, because a non-empty first entry took the live
            // branch above. For liveurl ["", "x"] the loop settles on "x".
            for (int i = 0; i < itemInfos.liveurl.size(); i++) {
                if (!TextUtils.isEmpty(itemInfos.liveurl.get(i))) {
                    liveUrl = itemInfos.liveurl.get(i);
                    break;
                }
            }
            if(TextUtils.isEmpty(liveUrl)){
                return;
            }
            EventBus.getDefault().post(new MessageEventCourse("course_template",
                    "bxlive" + liveUrl, itemInfos.title,
                    itemInfos.checkfree, itemInfos.photo, itemInfos.video_id, video_ratio, ""));
        } else {
            EToastUtils.showToast("播放地址为空");
        }

        // Reached after a post and after the empty-address toast. The "notify" broadcast makes
        // useEventBus clear the highlight in listening fragments. setPos then marks this
        // fragment's tapped item.
        EventBus.getDefault().post(new MessageEvent("notify", ""));
        if (myCourseAdapter != null) {
            myCourseAdapter.setPos(recordPos - 1);
            myCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        if ("notify".equals(event.tag)) {
            if (myCourseAdapter != null) {
                // -1 marks no item, clearing the highlight left by an earlier tap.
                myCourseAdapter.setPos(-1);
                myCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    private void playRecord(String videoId, String stream) {
        // Fire-and-forget watch-count request built from stream and id; the reply is ignored.
        Xutils.getInstance()
                .get("https://www.course-site.example/tztv/api/watch_num.php?stream=" + stream + "&id=" + videoId, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {

                    }
                });
    }

    public void onLoadMore() {
        // page is incremented before the check, so only page 2 is ever fetched here. Later calls
        // keep raising page without requesting anything.
        page++;
        if (page > 2)
            return;
        if (chargeCourseBean != null) {
            getHttp(page, false);
        }
    }

    private void getHttp(int page, boolean isRefresh) {
        showProgress();
        Xutils.getInstance().get(url + "&page=" + page, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissProgress();
                // The progress indicator is dismissed before parsing, so it closes even when
                // parsing fails.
                chargeCourseBean = JsonUtil.parseJsonToBean(result,
                        ChargeCourseBean.class);
                if (chargeCourseBean != null) {
                    not_record.setVisibility(View.GONE);

                    // An empty need_login in a reply keeps the value from an earlier reply.
                    if (!TextUtils.isEmpty(chargeCourseBean.state.need_login))
                        need_login = chargeCourseBean.state.need_login;
                    // The list is cleared only when the reply arrives, so old items stay on screen
                    // until then.
                    if (isRefresh)
                        list.clear();
                    if (chargeCourseBean.data != null && chargeCourseBean.data.size() > 0) {
                        list.addAll(chargeCourseBean.data);
                        // The adapter is created once over the shared list; later replies only
                        // change that list and call notifyDataSetChanged.
                        if (myCourseAdapter == null) {
                            myCourseAdapter = new CourseComplateAdapter(activity,
                                    list);
                            gv_course_template.setAdapter(myCourseAdapter);
                        } else {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if(myCourseAdapter != null) {
                            myCourseAdapter.notifyDataSetChanged();
                        }
                        // An empty reply shows the no-record view only if nothing was loaded
                        // earlier. An empty page 2 keeps page 1 visible.
                        if (list == null || list.size() <= 0) {
                            not_record.setVisibility(View.VISIBLE);
                        }
                    }
                } else {//解析失败
                    not_record.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 对 GridView 重新计算高度
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取 GridView 对应的 Adapter
        CourseComplateAdapter listAdapter = (CourseComplateAdapter) gridView
                .getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Both values are read by reflection from GridView's private fields; if a lookup throws,
        // the value stays 0.
        int spacing = 0;
        int numColumns = 0;
        Class clazz = gridView.getClass();
        try {
            // Field 代表 mRequestedNumColumns 成员属性的反射对象
            Field numColumnField = clazz
                    .getDeclaredField("mRequestedNumColumns");
            numColumnField.setAccessible(true);
            numColumns = (Integer) numColumnField.get(gridView);

            // Field 代表 mRequestedHorizontalSpacing 成员属性的反射对象
            Field horSpacingField = clazz
                    .getDeclaredField("mRequestedHorizontalSpacing");
            horSpacingField.setAccessible(true);
            spacing = (Integer) horSpacingField.get(gridView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        int totalHeight = 0;
        // 判断数据集的长度能被 GridView 的列数，即 numColumns 整除
        if (listAdapter.getCount() % numColumns > 0) {
            // 不能整除时的行数
            totalHeight = listAdapter.getCount() / numColumns + 1;
        } else {
            // 能够整除时的行数
            totalHeight = listAdapter.getCount() / numColumns;
        }
        int totalHeight2 = 0;
        // 循环累加 GridView 的每行的高度
        for (int i = 0; i < totalHeight; i++) {
            // Takes the item at each index from 0 to the row count, one item per row, as that
            // row's height, measured unconstrained.
            View listItem = listAdapter.getView(i, null, gridView);
            // 计算子项 View 的宽高
            listItem.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            // 统计所有子项的总高度
            totalHeight2 += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Horizontal spacing is added once between each pair of rows. With 3 rows of 100 px and
        // spacing 10 the height is 300 + 10 × 2 = 320.
        params.height = totalHeight2 + spacing * (totalHeight - 1);
        // 为 GridView 的布局属性设置宽高
        gridView.setLayoutParams(params);
    }

    /**
     * Factory that stores the URL in the arguments, where onCreate reads it back through
     * getArgumentsData.
     */
    public static CourseTemplateFragment3 newInstance(String url) {
        CourseTemplateFragment3 f = new CourseTemplateFragment3();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }
}
