/*
 * Shows one grade's list of study-time cards for purchase in a ListView, loaded from a pay-info
 * endpoint each time the view is created. The title stored by newInstance is read in onCreate and
 * decides which list of the parsed response gets an adapter. As a result, at most one of the three
 * adapters is non-null per instance. The primary list preselects its first card and posts it on
 * EventBus, and incoming card events set the other grades' adapters to position -1.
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
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;

import org.greenrobot.eventbus.EventBus;

public class LearnTimeBuyFragment extends BaseFragment {

    private ListView lv_learntime_buy;
    private LearnTimeBuyBean learnTimeBuyBean;
    //年级标题，决定显示哪个年级的列表
    private String title;
    /**
     * Which of these three is created depends on title alone; the unused ones remain null and are
     * skipped by the null checks.
     */
    private LearnTimeBuyAdapter learnTimePrimaryAdapter;
    private LearnTimeBuyAdapter learnTimeJuniorAdapter;
    private LearnTimeBuyAdapter learnTimeHighAdapter;
    /**
     * The root view survives view destruction and is reused on the next onCreateView.
     */
    private View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            // The default title matches none of the three grade strings, so no list is shown.
            // Missing arguments leave title null, which also matches nothing without throwing,
            // since equals is called on the literals.
            title = getArguments().getString("title", "学习助手");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_learntime_buy, container, false);
        } else {
            // Detaches the cached view from its previous parent, because Android refuses to add a
            // view that already has one.
            ViewUtils.rmViewParent(view);
        }
        initView();
        // Runs on every view creation, so each return to the fragment reloads the list and
        // replaces the adapter.
        initHttp();
        return view;
    }

    private void initView() {
        lv_learntime_buy = view.findViewById(R.id.lv_learntime_buy);
    }

    @Override
    public void useMessageEventCourse(CardBean cardBean) {
        super.useMessageEventCourse(cardBean);
        // Resets the position of the adapters for grades other than the chosen card's. In a
        // junior-titled fragment, a grade "1" card sets the junior adapter to -1, while a grade
        // "2" card finds only null adapters. Unmatched grades are ignored.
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
        Xutils.getInstance().get("https://reg1.learnshop.example/pay_info.php?method=new&type=3", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                learnTimeBuyBean = JsonUtil.parseJsonToBean(result, LearnTimeBuyBean.class);
                // A null parse result is skipped, leaving the current adapter in place.
                if (learnTimeBuyBean != null) {
                    try {
                        if ("小学".equals(title)) {
                            learnTimePrimaryAdapter = new LearnTimeBuyAdapter(activity, learnTimeBuyBean.cardlist.primary);
                            // Position 0 plus the posted first card make the primary list start
                            // with a selection that other grades' fragments react to. An empty
                            // list throws at get(0) after setAdapter, and the catch handles it.
                            learnTimePrimaryAdapter.setPos(0);
                            lv_learntime_buy.setAdapter(learnTimePrimaryAdapter);
                            EventBus.getDefault().post(learnTimeBuyBean.cardlist.primary.get(0));
                        } else if ("初中".equals(title)) {
                            learnTimeJuniorAdapter = new LearnTimeBuyAdapter(activity, learnTimeBuyBean.cardlist.junior);
                            // Junior and high start without a preset position and post no event.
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
     * Stores title in the arguments bundle so that it is available when onCreate reads it.
     */
    public static LearnTimeBuyFragment newInstance(String title) {
        LearnTimeBuyFragment fragment = new LearnTimeBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
