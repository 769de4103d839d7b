package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.utils.MyDialogUtils;

import java.util.List;

public class MyGoodsAdapter extends PagerAdapter {

    // 图片集合
    private List<String> photoList;
	private Context context;
    private static int spaceTime = 2000;
    private static long lastClickTime;
	public MyGoodsAdapter(Context context,List<String> photoList) {
		this.photoList = photoList;
		this.context = context;
	}

	/**
	 * 获得相应位置上的View position：要显示的View要放置的位置，相当于一个数组的下标
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        View inflate = View.inflate(context, R.layout.adapter_slide, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        // Maps the huge page index onto the photos: with 3 photos, position 7 shows photo 1.
        int postion = position % photoList.size();
        String s = photoList.get(postion);
        Glide.with(context).load(s)
                .placeholder(R.drawable.photo)
                .error(R.drawable.photo)
                .crossFade()
                .into(imageView);

		// 加载ViewPager
		container.addView(inflate);
		return inflate;
	}

    private void settingNet() {
        MyDialogUtils.onShowDialogFalse(context, "当前没有网络，请检查网络设置", new MyDialogUtils.OnDialogClickListener() {
            @Override
            public void setPositiveButton() {
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                context.startActivity(intent);
            }

            @Override
            public void setNegativeButton() {

            }
        });
    }


	/**
	 * 销毁相对应的页面
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned as the page object.
		container.removeView((View) object);

	}

	/**
	 * 获取数量
	 */
	@Override
	public int getCount() {
		// A near-endless count lets the pager keep scrolling; the modulo in instantiateItem wraps
		// it back onto the photos. An empty photoList gives no pages.
		return photoList.isEmpty() ? 0 : Integer.MAX_VALUE;

	}

	/**
	 * 判断view和object的对应关系
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {

		//注意：此处默认要和instantiateItem中一致
		return view == object;
	}

}
