/*
 * Lists the viewers of a live room by nickname. Rows whose nick is "匿名" are hidden but still take
 * a position in the count. VIP viewers get an icon drawn to the right of their name. The name
 * matching the nickname saved in SharedPreferences is tinted orange, and every other name is
 * white. The holder is cached in each row's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.StuList;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;

/*
 * 直播
 */
public class LivingStusAdatper extends MyBaseAdapter {

    private Context context;
    private ArrayList<StuList> list;


    public LivingStusAdatper(Context context, ArrayList<StuList> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_livingstus, null);
        }
        LivingStusHolder holder = LivingStusHolder.getHolder(convertView);

        StuList bean = list.get(position);
        // Logs every bound nickname and VIP flag.
        ELogUtils.e("dddd " + bean.nick + "|| " + bean.vip);
        // Anonymous entries are collapsed with GONE rather than removed from the list, so getCount
        // still includes them.
        if (!"匿名".equals(bean.nick)) {
            holder.tv_item_livingstus.setVisibility(View.VISIBLE);
            // Only the vip string "1" gets the icon; any other value, including null, clears it.
            if ("1".equals(bean.vip)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.living_vip);
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable's own
                // minimum size is used here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                holder.tv_item_livingstus.setCompoundDrawables(null, null, drawable, null);//画在右边
            } else {
                // The drawable is cleared explicitly so a recycled VIP row does not keep its icon.
                holder.tv_item_livingstus.setCompoundDrawables(null, null, null, null);
            }

            // This is read on every bind. An empty default never matches a real nickname, so with
            // no saved name every row stays white.
            String nickName = SPUtil.getStringData(context, "user_nick_name", "");

            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.nick);
            if (nickName.equals(bean.nick)) {
                //前景色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 153, 50));
                // The span covers the whole name, for example 0 to 4 for a four-character nick.
                ssb.setSpan(colorSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                //前景色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 255, 255));
                ssb.setSpan(colorSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.tv_item_livingstus.setText(ssb);
        }else{
            holder.tv_item_livingstus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the single name TextView of a row.
     */
    static class LivingStusHolder {
        TextView tv_item_livingstus;

        public LivingStusHolder(View view) {
            tv_item_livingstus = (TextView) view.findViewById(R.id.tv_item_livingstus);
        }

        public static LivingStusHolder getHolder(View view) {
            LivingStusHolder holder = (LivingStusHolder) view.getTag();
            if (holder == null) {
                holder = new LivingStusHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
