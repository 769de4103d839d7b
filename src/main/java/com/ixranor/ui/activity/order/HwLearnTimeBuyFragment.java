/*
 * Shows one grade's list of study-time cards for purchase in a ListView, loaded from a remote
 * product list. The title given to newInstance is read in onCreate, and after each fetch it picks
 * which of the three lists in the response gets an adapter. Within one instance, only that grade's
 * adapter is ever non-null. The order id from the response is saved through SPUtil. The primary
 * list preselects its first card and posts it on EventBus, and incoming card events reset the
 * other grades' adapters; a "refreshLearnTime" message event repeats the fetch.
 */
package com.ixranor.ui.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixranor.R;
import com.ixranor.adapter.LearnTimeBuyAdapter;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.LearnTimeBuyBean;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;

import org.greenrobot.eventbus.EventBus;

/**
 * 学时购买，商品列表取自华为渠道接口
 */
public class HwLearnTimeBuyFragment extends BaseFragment {

    private ListView lv_learntime_buy;
    private LearnTimeBuyBean learnTimeBuyBean;
    //年级标题，决定显示哪个年级的列表
    private String title;
    /**
     * Only the adapter whose grade matches title is ever created here, so the other two stay null
     * and the null checks in useMessageEventCourse skip them.
     */
    private LearnTimeBuyAdapter learnTimePrimaryAdapter;
    private LearnTimeBuyAdapter learnTimeJuniorAdapter;
    private LearnTimeBuyAdapter learnTimeHighAdapter;
    /**
     * The inflated root is kept after the view is destroyed, so a later onCreateView reuses it
     * instead of inflating again.
     */
    private View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            // A missing key falls back to a default that matches none of the three grade strings,
            // so no adapter would be set. With no arguments at all, title stays null, which has
            // the same result because the comparisons call equals on the literals.
            title = getArguments().getString("title", "学习助手");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_learntime_buy, container, false);
        } else {
            // A reused view may still be attached to its old container, and Android throws when a
            // view that already has a parent is added again, so it is detached first.
            ViewUtils.rmViewParent(view);
        }
        initView();
        // The list is fetched on every view creation, so coming back to this fragment rebuilds the
        // adapter and resets its position.
        initHttp();
        return view;
    }

    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        if (event.tag.equals("refreshLearnTime")){
            initHttp();
        }
    }

    private void initView() {
        lv_learntime_buy = view.findViewById(R.id.lv_learntime_buy);
    }

    @Override
    public void useMessageEventCourse(CardBean cardBean) {
        super.useMessageEventCourse(cardBean);
        // A card of grade "1" resets junior and high, "2" resets primary and high, and "3" resets
        // primary and junior. For example, a primary-titled fragment that gets a grade "2" card
        // sets its primary adapter to -1 and skips the null high adapter. Other grade values
        // change nothing.
        switch (cardBean.grade_type) {
            case "1":
                if (learnTimeJuniorAdapter != null) {
                    learnTimeJuniorAdapter.setPos(-1);
                    learnTimeJuniorAdapter.notifyDataSetChanged();
                }
                if (learnTimeHighAdapter != null) {
                    learnTimeHighAdapter.setPos(-1);
                    learnTimeHighAdapter.notifyDataSetChanged();
                }
                break;
            case "2":
                if (learnTimePrimaryAdapter != null) {
                    learnTimePrimaryAdapter.setPos(-1);
                    learnTimePrimaryAdapter.notifyDataSetChanged();
                }
                if (learnTimeHighAdapter != null) {
                    learnTimeHighAdapter.setPos(-1);
                    learnTimeHighAdapter.notifyDataSetChanged();
                }
                break;
            case "3":
                if (learnTimePrimaryAdapter != null) {
                    learnTimePrimaryAdapter.setPos(-1);
                    learnTimePrimaryAdapter.notifyDataSetChanged();
                }
                if (learnTimeJuniorAdapter != null) {
                    learnTimeJuniorAdapter.setPos(-1);
                    learnTimeJuniorAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void initHttp() {
        Xutils.getInstance().get("https://www.learnshop.example/api/huawei/productlist.php?type=3", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Only a non-null parse result is used; otherwise the list keeps whatever adapter
                // it had before.
                learnTimeBuyBean = JsonUtil.parseJsonToBean(result, LearnTimeBuyBean.class);
                if (learnTimeBuyBean != null) {
                    try {
                        // The order id is saved before any list is built, so it is kept even if
                        // the grade branch below throws.
                        SPUtil.saveStringData(activity, "huaweiOrderId", learnTimeBuyBean.orderid);
                        if ("小学".equals(title)) {
                            learnTimePrimaryAdapter = new LearnTimeBuyAdapter(activity, learnTimeBuyBean.cardlist.primary);
                            // Only the primary list starts at position 0 and posts its first card,
                            // which makes listeners for other grades reset their positions. If the
                            // primary list is empty, get(0) throws after the adapter is already
                            // set, and the catch below absorbs it.
                            learnTimePrimaryAdapter.setPos(0);
                            lv_learntime_buy.setAdapter(learnTimePrimaryAdapter);
                            EventBus.getDefault().post(learnTimeBuyBean.cardlist.primary.get(0));
                        } else if ("初中".equals(title)) {
                            learnTimeJuniorAdapter = new LearnTimeBuyAdapter(activity, learnTimeBuyBean.cardlist.junior);
                            // Junior and high lists get no preset position and post no event.
                            lv_learntime_buy.setAdapter(learnTimeJuniorAdapter);
                        } else if ("高中".equals(title)) {
                            learnTimeHighAdapter = new LearnTimeBuyAdapter(activity, learnTimeBuyBean.cardlist.high);
                            lv_learntime_buy.setAdapter(learnTimeHighAdapter);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Puts title under the "title" key that getArgumentsData reads back in onCreate.
     */
    public static HwLearnTimeBuyFragment newInstance(String title) {
        HwLearnTimeBuyFragment fragment = new HwLearnTimeBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
