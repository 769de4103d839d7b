/*
 * Shows a list of image URLs, one ImageView per row, sizing each image by device and position
 * before handing it to XutilsImageUtils.display2. When MiuiUtils.getMiuiVersion returns -1,
 * heights depend on the list length, on screenInches (given at construction), and on position. Any
 * other version sends the device to a per-position height table, except the "Redmi 6A" model,
 * which only gets full width and zero margins. setList swaps the backing list, and the count
 * follows it on the next query.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.R;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.GlideUtil;
import com.ixranor.utils.MiuiUtils;
import com.ixranor.utils.XutilsImageUtils;
import com.ixranor.widget.PixelTool;

import java.util.ArrayList;

/**
 * 卡片详情  图片适配器
 */

public class CardProductAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<String> list;
    /**
     * Overwritten on every getView and only read within that call, so it never refers to a row
     * other than the one being bound.
     */
    private AgencyListHolder holder;
    /**
     * Screen diagonal passed in by the caller. Values above 7 switch to the 520dp tall layout.
     */
    private double screenInches;
    public CardProductAdapter(Context context, ArrayList<String> list, double screenInches) {
        this.context = context;
        this.list = list;
        this.screenInches = screenInches;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_card_product, null);
        }
        holder = AgencyListHolder.getHolder(convertView);

        int miuiVersion = MiuiUtils.getMiuiVersion();
        Log.e("getMiuiVersion",miuiVersion+"");
        // Log output aside, this branch is taken only when the version lookup returns -1.
        if(miuiVersion == -1){
            Log.e("CardProductAdapter","1");
            // A four-image list makes each row 280dp high. This runs before the size check, so on
            // a screen over 7 inches the 520dp height below replaces it.
            if(list.size() == 4){
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                linearParams.height = PixelTool.dpToPx(context,280);
                holder.image.setLayoutParams(linearParams);
            }
            // On a screen of 8 inches, for example, every row is set to 520dp no matter its
            // position or the list size.
            if(screenInches>7){
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                linearParams.height = PixelTool.dpToPx(context,520);
                 holder.image.setLayoutParams(linearParams);
                XutilsImageUtils.display2(holder.image,list.get(position));
            }else {
                // Glide loads first with a placeholder, and then display2 is called on the same
                // view. In this branch only position 2, or any row of a four-image list, gets a
                // fixed 280dp height. Other rows keep whatever height their layout params already
                // hold.
                GlideUtil.loadIntoUseFitWidth(context, list.get(position), R.drawable.image,holder.image);
                if(position == 2){
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    linearParams.height = PixelTool.dpToPx(context,280);
                    holder.image.setLayoutParams(linearParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }else {
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }
            }
        }else{
            Log.e("CardProductAdapter","2");
            // Compared by exact model string; on this model the height is not changed, only the
            // width and the margins.
            if(null != Build.MODEL && !"".equals(Build.MODEL) && Build.MODEL.equals("Redmi 6A")){
                Log.e("CardProductAdapter","Redmi 6A");
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                if(position == list.size()){
                    linearParams.setMargins(0,0,0,0);
                }else {
                    linearParams.setMargins(0,0,0,0);
                }
                holder.image.setLayoutParams(linearParams);
                XutilsImageUtils.display2(holder.image,list.get(position));
            }else{
                // Position 0 gets 350dp, position 1 440dp with a 70px top margin, position 2
                // 150dp, and all others 440dp.
                if(position == 0){
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    linearParams.height = PixelTool.dpToPx(context,350);
                    linearParams.setMargins(0,0,0,0);
                    holder.image.setLayoutParams(linearParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }else if(1 == position ){
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    linearParams.height = PixelTool.dpToPx(context,440);
                    linearParams.setMargins(0,70,0,0);
                    holder.image.setLayoutParams(linearParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }else if(2 == position){
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    linearParams.height = PixelTool.dpToPx(context,150);
                    linearParams.setMargins(0,0,0,0);
                    holder.image.setLayoutParams(linearParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }else {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    linearParams.height = PixelTool.dpToPx(context,440);
                    linearParams.setMargins(0,0,0,0);
                    holder.image.setLayoutParams(linearParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }
            }

        }
        return convertView;
    }

    /**
     * Only replaces the reference. Rows already on screen keep their images until they are bound
     * again.
     */
    public void setList(ArrayList<String> list){
        this.list = list;
    }

    static class AgencyListHolder {
        ImageView image;
        public AgencyListHolder(View v) {
            image = (ImageView) v.findViewById(R.id.image);
        }

        /**
         * The holder created on the first bind is stored in the tag, so each inflated row looks up
         * its ImageView only once.
         */
        public static AgencyListHolder getHolder(View v) {
            AgencyListHolder holder = (AgencyListHolder) v.getTag();
            if (holder == null) {
                holder = new AgencyListHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}
