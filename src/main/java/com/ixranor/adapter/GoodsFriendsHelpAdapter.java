/*
 * Lists friends' coin contributions from GoodsShareBean entries, one row per entry. Each row shows
 * a fixed nickname label, the user name passed through CommonUtils.replace, and the coin amount
 * with a unit suffix. Rows alternate between white and a light tint by position.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.GoodsShareBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.List;

public class GoodsFriendsHelpAdapter extends MyBaseAdapter {
	private Context context;
	private List<GoodsShareBean.CoinArrData> coinList;
	
	public GoodsFriendsHelpAdapter(Context context,List<GoodsShareBean.CoinArrData> coinList) {
		super(context);
		this.context=context;
		this.coinList=coinList;
	}
	@Override
	public int getCount() {
		return coinList.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_friends_help, null);
		}
		FriendsHelpHolder helpHolder=FriendsHelpHolder.getHolder(convertView);
		// Any exception while binding, such as an index past the end of coinList, is printed, and
		// the row is returned partly filled.
		try {
			// Even positions (0, 2, 4) get white and odd ones rgb(255,247,240). Both branches set
			// a color, so recycled rows never keep the wrong stripe.
			if(position%2==0){
				helpHolder.ll_help_bg.setBackgroundColor(Color.WHITE);
			}else{
				helpHolder.ll_help_bg.setBackgroundColor(Color.rgb(255, 247,240));
			}
			   // The same label is set on every row; only the second and third text views come
			   // from the entry.
			   helpHolder.tv_username.setText("昵称");
			   helpHolder.tv_user_tel.setText(CommonUtils.replace(coinList.get(position).user_name));
			   // The coin value is concatenated with the suffix, so 20 shows as "20同币".
			   helpHolder.tv_user_coin.setText(coinList.get(position).coin+"同币");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	static class FriendsHelpHolder{
		TextView tv_username,tv_user_tel,tv_user_coin;
		LinearLayout ll_help_bg;
		public FriendsHelpHolder(View view){
			ll_help_bg=(LinearLayout) view.findViewById(R.id.ll_help_bg);
		    tv_username=(TextView) view.findViewById(R.id.tv_username);
		    tv_user_tel=(TextView) view.findViewById(R.id.tv_user_tel);
		    tv_user_coin=(TextView) view.findViewById(R.id.tv_user_coin);
		}
		/**
		 * Returns the holder cached in the view's tag, creating and storing one on the first call.
		 */
		public static FriendsHelpHolder getHolder(View convertView) {
			
			FriendsHelpHolder helpHolder=(FriendsHelpHolder) convertView.getTag();
			
			if(helpHolder==null){
				helpHolder=new FriendsHelpHolder(convertView);
				convertView.setTag(helpHolder);
			}
			return helpHolder;
		}
	}

}
