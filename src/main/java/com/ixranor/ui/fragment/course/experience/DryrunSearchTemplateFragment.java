/*
 * Shows one exam entry, chosen by position from a Searchbean, as rich text: the cropped photo, the
 * HTML contents, the answer, and the analysis and method sections, with a grid of related videos
 * below. newInstance packs the bean, the position and an optional image URI string into the
 * arguments, and onCreate reads them back into fields. onCreateView then inflates the layout or
 * reuses it. initView binds every widget from those fields each time a view is handed out, so
 * getArgumentsData must already have run.
 */
package com.ixranor.ui.fragment.course.experience;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.SearchGridAdapter;
import com.ixranor.bean.Searchbean;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ViewUtils;
import com.ixranor.widget.ImageGetterUtils;
import com.ixranor.widget.MyTagHandler;

public class DryrunSearchTemplateFragment extends BaseFragment {
    private View view;
    private Searchbean bean;
    /**
     * Index into bean.getExam(); it is 0 when the "position" argument is absent.
     */
    private int pos;


    private LinearLayout ln_rightvideo;
    private TextView tv_stitle;
    private GridView gv_stitle;
    private TextView tv_scontent;
    private ImageView img_crops;
    private ImageView img_tents;

    /**
     * Stays null when no "imageuri" argument was given; later this decides whether the crop image
     * is shown.
     */
    private Uri imageuri;

    private TextView tv_analysis;
    private TextView tv_method;

    private LinearLayout ln_analysis;
    private LinearLayout ln_method;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsData();
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            bean = (Searchbean) getArguments().getSerializable("bean");
            pos=getArguments().getInt("position",0);

            // The URI is parsed only when newInstance stored one, so a missing photo leaves
            // imageuri null instead of producing a parsed value.
            if(getArguments().getString("imageuri")!=null){
                imageuri = Uri.parse(getArguments().getString("imageuri"));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field. On later calls it is detached from its old
        // parent by rmViewParent so it can be returned again, and initView re-runs to re-bind it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_textsearch, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        initView();
        return view;
    }


    private void initView() {
        ln_rightvideo = (LinearLayout) view.findViewById(R.id.ln_rightvideo);
        tv_stitle = (TextView) view.findViewById(R.id.tv_stitle);
        tv_scontent = (TextView) view.findViewById(R.id.tv_scontent);
        tv_analysis = (TextView) view.findViewById(R.id.tv_analysis);
        tv_method = (TextView) view.findViewById(R.id.tv_method);

        ln_analysis = (LinearLayout) view.findViewById(R.id.ln_analysis);
        ln_method = (LinearLayout) view.findViewById(R.id.ln_method);



        gv_stitle = (GridView) view.findViewById(R.id.gv_stitle);
        img_crops = (ImageView) view.findViewById(R.id.img_crops);
        img_tents = (ImageView) view.findViewById(R.id.img_tents);


        // One tag handler instance is shared by all four Html.fromHtml calls below.
        MyTagHandler myTagHandler = new MyTagHandler(activity);
    img_crops.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the image dialog with the URI string that was passed in through the arguments.
            DialogUtils.showImage(activity, imageuri.toString());
        }
    });



        // The crop image is made visible and loaded only when a URI was supplied.
        if (imageuri != null) {
            img_crops.setVisibility(View.VISIBLE);
            img_crops.setImageURI(imageuri);
        }

        // Both titles and contents must be non-empty, yet the contents are what get rendered into
        // the title view; otherwise the view keeps its layout text.
        if(!TextUtils.isEmpty(bean.getExam().get(pos).getTitles()) && !TextUtils.isEmpty(bean.getExam().get(pos).getContents())){
        // LinkMovementMethod makes links in the rendered HTML clickable. MyImageGetter is given
        // the target TextView so it can load embedded images into it.
        tv_stitle.setMovementMethod(LinkMovementMethod.getInstance());
        tv_stitle.setText(Html.fromHtml(bean.getExam().get(pos).getContents(),new ImageGetterUtils.MyImageGetter(activity, tv_stitle),myTagHandler));
        }

        // Answers are always rendered, with no emptiness check, unlike the optional sections
        // below.
        tv_scontent.setMovementMethod(LinkMovementMethod.getInstance());
        tv_scontent.setText(Html.fromHtml(bean.getExam().get(pos).getAnswers(),new ImageGetterUtils.MyImageGetter(activity, tv_scontent),myTagHandler));

        // The analysis block is hidden unless there is text for it; the rule-method block below
        // follows the same pattern.
        if(!TextUtils.isEmpty(bean.getExam().get(pos).getAnalysis())){
            ln_analysis.setVisibility(View.VISIBLE);
            tv_analysis.setMovementMethod(LinkMovementMethod.getInstance());
            tv_analysis.setText(Html.fromHtml(bean.getExam().get(pos).getAnalysis(),new ImageGetterUtils.MyImageGetter(activity, tv_analysis),myTagHandler));
        }
        if(!TextUtils.isEmpty(bean.getExam().get(pos).getRule_method())){
            ln_method.setVisibility(View.VISIBLE);
            tv_method.setMovementMethod(LinkMovementMethod.getInstance());
            tv_method.setText(Html.fromHtml(bean.getExam().get(pos).getRule_method(),new ImageGetterUtils.MyImageGetter(activity, tv_method),myTagHandler));
        }


        // The video grid is shown only for a non-null, non-empty video list.
        if (bean.getVideo() != null && bean.getVideo().size() > 0) {
            ln_rightvideo.setVisibility(View.VISIBLE);
            gv_stitle.setAdapter(new SearchGridAdapter(activity, bean.getVideo()));
        }
    }

    /**
     * The URI is optional. When it is null the "imageuri" key is left out, and getArgumentsData
     * then keeps imageuri null.
     */
    public static DryrunSearchTemplateFragment newInstance(Searchbean bean, int position,Uri uri){
        DryrunSearchTemplateFragment fragment = new DryrunSearchTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        bundle.putInt("position",position);
        if(uri!=null){
            bundle.putString("imageuri", uri.toString());
        }

        fragment.setArguments(bundle);
        return fragment;
    }
}
