/*
 * Shows one search result, chosen by position from a Searchbean, as a list. Its header holds the
 * title, the HTML content, a result image loaded with Glide, and the cropped photo from the passed
 * URI. Its footer holds an optional video grid, and its rows are the result's answers rendered by
 * SearchAdapter. newInstance stores the bean, the position and the URI string; onCreate restores
 * them, and onCreateView inflates or reuses the view before initView binds it.
 */
package com.ixranor.ui.fragment.course.experience;

import android.content.Context;
import android.net.Uri;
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
import com.ixranor.adapter.SearchAdapter;
import com.ixranor.adapter.SearchGridAdapter;
import com.ixranor.bean.Searchbean;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ViewUtils;

public class SearchTemplateFragment extends BaseFragment {
    private View view;
    private ListView lvSearch;
    private Searchbean bean;
    private int pos;
    private TextView tv_stitle;
    private TextView tv_scontent;
    private ImageView imgSearch;
    private ImageView img_crops;

    private Uri imageuri;
    private GridView gv_stitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            bean = (Searchbean) getArguments().getSerializable("bean");
            pos=getArguments().getInt("position", 0);
            // The URI string is parsed unconditionally here; newInstance always stores one.
            imageuri = Uri.parse(getArguments().getString("imageuri"));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its previous parent by rmViewParent before it is
        // returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        initView();
        return view;
    }


    private void initView() {
        lvSearch = (ListView) view.findViewById(R.id.lv_search);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A header is inflated on every call but attached only on the first, when the list has no
        // header yet.
        View headView = layoutInflater.inflate(R.layout.listview_head, null);
        // A reused view already carries its header and footer
        if (lvSearch.getHeaderViewsCount() == 0) {
            // The header widgets are bound only in this branch, so on a reused view these fields
            // keep pointing at the first header.
            tv_stitle = (TextView) headView.findViewById(R.id.tv_stitle);
            tv_scontent = (TextView) headView.findViewById(R.id.tv_scontent);
            imgSearch = (ImageView) headView.findViewById(R.id.img_search);
            img_crops = (ImageView) headView.findViewById(R.id.img_crops);
            // Unlike the dry-run screen, the crop image is always shown here.
            img_crops.setVisibility(View.VISIBLE);
            img_crops.setImageURI(imageuri);
            img_crops.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showImage(activity,imageuri.toString());
                }
            });

            tv_stitle.setText(bean.getResult().get(pos).getTitle());
            tv_scontent.setText(bean.getResult().get(pos).getContent());
            // The plain-text content set just above is immediately replaced by its HTML rendering,
            // so the rendered form is what appears.
            tv_scontent.setText(Html.fromHtml(bean.getResult().get(pos).getContent()));

            // Glide loads the result image only for a non-empty URL; the click handler below opens
            // it full size under the same check.
            if (!TextUtils.isEmpty(bean.getResult().get(pos).getUrl())) {
                Glide.with(getActivity()).load(bean.getResult().get(pos).getUrl()).into(imgSearch);
            }

            imgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(bean.getResult().get(pos).getUrl())){
                        DialogUtils.showImage(activity,bean.getResult().get(pos).getUrl());
                    }
                }
            });

            // The footer with the video grid is added only when there are videos, and both footer
            // and header are added before the adapter is set below.
            if (bean.getVideo() != null && bean.getVideo().size() > 0) {
                View footView = layoutInflater.inflate(R.layout.listview_foot, null);
                gv_stitle = (GridView) footView.findViewById(R.id.gv_stitle);

                gv_stitle.setAdapter(new SearchGridAdapter(activity, bean.getVideo()));

                lvSearch.addFooterView(footView);
            }
            lvSearch.addHeaderView(headView);
        }
        // The adapter is rebuilt on every initView with the answers of the result at pos, even
        // when the header was already in place.
        lvSearch.setAdapter(new SearchAdapter(getActivity(), bean.getResult().get(pos).getAnwser()));
    }


    public static SearchTemplateFragment newInstance(Searchbean bean, int position,Uri uri) {
        SearchTemplateFragment searchTemplateFragment = new SearchTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position", position);
        // The URI is required here: toString is called on it without a null check.
        bundle.putString("imageuri", uri.toString());

        searchTemplateFragment.setArguments(bundle);
        return searchTemplateFragment;
    }
}
