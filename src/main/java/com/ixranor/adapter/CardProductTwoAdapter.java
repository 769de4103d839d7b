/*
 * Binds a list of image URLs to list rows, one image per row, and sizes each row's image before
 * loading it. getView inflates or reuses the row, takes the cached AgencyListHolder from the row's
 * tag, then picks a size branch from MiuiUtils.getMiuiVersion(), Build.MODEL, the list size, the
 * stored screenInches and the row position. Layout params are read from the ImageView, changed in
 * place and set back, so any value a branch does not write keeps what the recycled row last had.
 * setList swaps the backing list, and getCount follows it.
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

public class CardProductTwoAdapter extends MyBaseAdapter {

	private Context context;
	private ArrayList<String> list;
	/**
	 * Holder of the row bound most recently; each getView call overwrites it and uses it only
	 * within that call.
	 */
	private AgencyListHolder holder;

	/**
	 * The list is stored by reference, so later changes the caller makes to it show up in getCount
	 * and getView; screenInches feeds the large-screen test in getView.
	 */
	public CardProductTwoAdapter(Context context, ArrayList<String> list, double screenInches) {
		this.context = context;
		this.list = list;
		this.screenInches = screenInches;
	}

    private double screenInches;   //屏幕尺寸

	@Override
	public int getCount() {
		return list.size();
	}

	// position  位置
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a fresh one is inflated;
		// otherwise the old row and its tagged holder are reused.
		if(convertView==null){
			convertView = View.inflate(context, R.layout.adapter_card_product, null);
		}
		holder = AgencyListHolder.getHolder(convertView);

		// MIUI 与非 MIUI 系统分别设置图片尺寸
        int versonCode = MiuiUtils.getMiuiVersion();
	    Log.e("getMiuiVersion",versonCode+"");
		// -1 selects the first sizing scheme; any other version value goes to the else branch
		// further down.
		if(versonCode == -1)
        {
            Log.e("CardProductAdapter","1");
            // With exactly four images every row starts at 280 dp. The large-screen branch below
            // can still override this: four images on an 8-inch screen end at 520 dp, because that
            // setLayoutParams runs later.
            if(list.size()==4){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.height = PixelTool.dpToPx(context,280);
                holder.image.setLayoutParams(layoutParams);
            }

            // Above 7.0, every row gets 520 dp whatever its position.
            if(screenInches>7.0){ //大屏设备
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.height = PixelTool.dpToPx(context,520);
                holder.image.setLayoutParams(layoutParams);
                XutilsImageUtils.display2(holder.image,list.get(position));
            }else{//手机
                // A Glide load into the view starts here, before display2 is called with the same
                // URL in both branches below.
                GlideUtil.loadIntoUseFitWidth(context,list.get(position),R.drawable.image,
                        holder.image);
                // On phones only the third row (index 2) gets an explicit 280 dp height. Other
                // rows keep the height already in their params, which on a reused row is whatever
                // the previous binding set.
                if(position==2){   //第三张图
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    layoutParams.height = PixelTool.dpToPx(context,280);
                    holder.image.setLayoutParams(layoutParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                } else {
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }
            }
        } else {
            Log.e("CardProductAdapter","2");
            // Build.MODEL chooses between one specific model string and the per-position sizing
            // used for every other model.
            final String model = Build.MODEL;
            // Only an exact match on this model string takes this branch; the null and empty
            // checks just guard the equals call.
            if(model != null && !model.equals("") && model.equals("Redmi 6A"))
            {
                Log.e("CardProductAdapter","Redmi 6A");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Both paths clear the margins, so a row reused from index 1, which carries a 70
                // px top margin, loses it here; the height is not touched.
                if(position==list.size()){
                    layoutParams.setMargins(0, 0, 0, 0);
                }else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                holder.image.setLayoutParams(layoutParams);
                XutilsImageUtils.display2(holder.image,list.get(position));
            }else{
                //小米机型
                if(position == 0) { //第一张
                    // First row: 350 dp. Each branch from here on writes width, height and
                    // margins, so a recycled row never keeps sizes from its last position. Index 1
                    // gets 440 dp, index 2 gets 150 dp, and any later index gets 440 dp.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = PixelTool.dpToPx(context, 350);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.image.setLayoutParams(layoutParams);
                    XutilsImageUtils.display2(holder.image, list.get(position));
                }else if(1 == position){ //第二张
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.image.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = PixelTool.dpToPx(context,440);
                    // setMargins takes pixels, so this 70 is a raw pixel gap above the second
                    // image, not dp like the heights.
                    layoutParams.setMargins(0, 70, 0, 0);
                    holder.image.setLayoutParams(layoutParams);
                    XutilsImageUtils.display2(holder.image, list.get(position));
                }else if(2 == position){ //第三张
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = PixelTool.dpToPx(context, 150);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.image.setLayoutParams(layoutParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }else{ //其余默认显示图片
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = PixelTool.dpToPx(context,440);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.image.setLayoutParams(layoutParams);
                    XutilsImageUtils.display2(holder.image,list.get(position));
                }
            }
        }
		return convertView;
	}
	/**
	 * Replaces the backing list only; nothing here asks the list view to redraw.
	 */
	public void setList(ArrayList<String> list){
		this.list=list;
	}

	/**
	 * Caches the row's ImageView in the row's tag so findViewById runs once per inflated row.
	 */
	static class AgencyListHolder{
		ImageView image;
		public AgencyListHolder(View convertView){
			image = (ImageView) convertView.findViewById(R.id.image);
		}
		/**
		 * Returns the holder already tagged on the view, or creates and tags one on the first call
		 * for that view.
		 */
		public static AgencyListHolder getHolder(View convertView){
			AgencyListHolder holder = (AgencyListHolder) convertView.getTag();
			if(holder==null){
				holder = new AgencyListHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
