/*
 * Shows one entry of a Searchbeanone result list in a ListView fragment: newInstance packs the
 * bean and an index into the arguments, onCreate reads them back into bean and pos, and
 * onCreateView builds or reuses the layout before calling initView. initView puts the entry's
 * title, HTML content and optional image in a list header, an optional video grid in a footer, and
 * the entry's answers in the adapter. Header and footer are added only on the first pass, while
 * the adapter is set on every view creation.
 */
package com.ixranor.ui.fragment.course.experience;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.adapter.CoachSearchOneAdapter;
import com.ixranor.adapter.SearchGridOneAdapter;
import com.ixranor.bean.Searchbeanone;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ViewUtils;

/**
 * 组合框ListView的Fragment类
 */
public class CoachSearchOneFragment extends BaseFragment {

    /**
     * Root view kept across onCreateView calls so the inflated layout and its header are reused.
     */
    private View            view;

    private ListView        lvSearch;
    private TextView        tv_stitle;
    private TextView        tv_scontent;
    private GridView        gv_stitle;
    private ImageView        imgSearch;

    private Searchbeanone    bean;
    /**
     * Index into bean.getResult() of the entry shown; 0 when the arguments carry no "position".
     */
    private int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    /**
     * 获取arguments里的数据
     */
    private void getArgumentsData() {
        if (getArguments() != null) {
            bean = (Searchbeanone) getArguments().getSerializable("bean");
            pos = getArguments().getInt("position",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search, container, false);
        } else {
            // A reused view may still sit in the container from the previous creation, so it goes
            // through ViewUtils.rmViewParent before being returned again.
            ViewUtils.rmViewParent(view);
        }
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        lvSearch = (ListView) view.findViewById(R.id.lv_search);

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View headView = mInflater.inflate(R.layout.listview_head, null);
        // On a reused view the header is already present (count 1), so this block is skipped and
        // only the adapter below is replaced, which keeps header and footer from being added
        // twice.
        if (lvSearch.getHeaderViewsCount() == 0) {
            tv_stitle = (TextView) headView.findViewById(R.id.tv_stitle);
            tv_scontent = (TextView) headView.findViewById(R.id.tv_scontent);
            imgSearch = (ImageView) headView.findViewById(R.id.img_search);
            tv_stitle.setText(bean.getResult().get(pos).getTitle());

            tv_scontent.setText(bean.getResult().get(pos).getContent());
            tv_scontent.setText(Html.fromHtml(bean.getResult().get(pos).getContent()));

            // The image loads only when the entry has a URL; otherwise the ImageView keeps its
            // layout content.
            if (!TextUtils.isEmpty(bean.getResult().get(pos).getUrl())) {
                Glide.with(getActivity()).load(bean.getResult().get(pos).getUrl()).into
                        (imgSearch);
            }

            imgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps open the same URL in DialogUtils.showImage, again only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(bean.getResult().get(pos).getUrl())) {
                        DialogUtils.showImage(activity,bean.getResult().get(pos).getUrl());
                    }
                }
            });

            lvSearch.addHeaderView(headView);

            // The footer grid appears only for a non-null, non-empty video list; zero videos leave
            // just the header.
            if (bean.getVideo() != null && bean.getVideo().size()>0) {
                View footView = mInflater.inflate(R.layout.listview_foot, null);
                gv_stitle = (GridView) footView.findViewById(R.id.gv_stitle);
                gv_stitle.setAdapter(new SearchGridOneAdapter(getActivity(), bean.getVideo()));
                lvSearch.addFooterView(footView);
            }

        }
        lvSearch.setAdapter(new CoachSearchOneAdapter(getActivity(), bean.getResult().get(pos)
                .getAnwser()));
    }

    /**
     * 通过我们上述的传值创建Fragment实例
     *
     * @return 返回当前Fragment实例
     */
    public static CoachSearchOneFragment newInstance(Searchbeanone bean, int position) {
        // Keys "bean" and "position" must match those read in getArgumentsData.
        CoachSearchOneFragment CoachSearchFragment = new CoachSearchOneFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position",position);
        CoachSearchFragment.setArguments(bundle);
        return CoachSearchFragment;
    }

}
