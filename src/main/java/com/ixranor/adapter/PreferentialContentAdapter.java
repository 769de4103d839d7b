/*
 * Shows one text line per notice entry and can colour the parts of the content that match a
 * regular expression, drawing the whole line in fake bold when asked. getView first sets the plain
 * content. When the colour, pattern and content are all non-empty, it replaces that with a
 * coloured SpannableString built by matcherSearchText.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.MoibleInoticeBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferentialContentAdapter extends MyBaseAdapter {
    private ArrayList<MoibleInoticeBean.InoticeData> mList;
    private Context mContext;

    public PreferentialContentAdapter(Context context, ArrayList<MoibleInoticeBean.InoticeData> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.preferential_content_adapter, null);
        }
        TextView tv_preferential_content = (TextView) view.findViewById(R.id.tv_preferential_content);
        tv_preferential_content.setText(mList.get(i).content);
        // color must be a string that Color.parseColor accepts, such as "#FF0000". changecolor is
        // used as a regular expression, not as literal text.
        if (mList.get(i).color != null && !mList.get(i).color.equals("") && mList.get(i).changecolor != null && mList.get(i).content != null && !mList.get(i).changecolor.equals("") && !mList.get(i).content.equals("")) {
            tv_preferential_content.setText(matcherSearchText(Color.parseColor(mList.get(i).color), mList.get(i).content, mList.get(i).changecolor));
        }
        // Any non-null wider value, even an empty one, turns bold on. The else branch turns it off
        // again because the row view may have been bold for an earlier entry.
        if (mList.get(i).wider != null) {
            tv_preferential_content.getPaint().setFakeBoldText(true);
        } else {
            tv_preferential_content.getPaint().setFakeBoldText(false);
        }

        return view;
    }

    /**
     * 将优惠信息中匹配到的文字改为指定颜色
     *
     * @param color_code           文字颜色
     * @param preferential_content 优惠信息
     * @param reOrderCourse        要改变颜色的文字（正则）
     * @return 着色后的文字
     */
    private SpannableString matcherSearchText(int color_code, String preferential_content, String reOrderCourse) {

        // Each match gets its own span. For example, content "Save 20 now" with pattern "\d+"
        // colours only "20", from index 5 to 7. EXCLUSIVE_EXCLUSIVE keeps text later inserted at a
        // span's edges uncoloured.
        SpannableString spannableString = new SpannableString(preferential_content);
        Pattern pattern = Pattern.compile(reOrderCourse);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color_code);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
