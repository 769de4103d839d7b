/*
 * Shows the member slots of a group order. The row count comes from groupType rather than the
 * list, so slots past the end of mList are filled with a placeholder. Each filled slot shows the
 * member's photo and name. The first slot's button reads "团长" and the others read "沙发". The child
 * views are looked up on every bind; no holder is cached.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.GroupOrderdetailedBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.widget.CircleImageView;

import java.util.List;

public class GroupOrderDetailedAdapter extends MyBaseAdapter {
	private Context mContext;
	private List<GroupOrderdetailedBean.OrderDetailedData> mList;
	private int groupType;
	public GroupOrderDetailedAdapter(Context context,List<GroupOrderdetailedBean.OrderDetailedData> mList, int groupType) {
		super(context);
		this.mContext = context;
		this.mList=mList;
		this.groupType=groupType;
	}

	@Override
	public int getCount() {
		// With groupType 5 and three entries in mList, positions 3 and 4 make mList.get throw and
		// fall into the catch branch.
		return groupType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			//布局
			convertView = View.inflate(mContext, R.layout.group_order_detailed_item, null);		
		}
			CircleImageView up_img = (CircleImageView) convertView.findViewById(R.id.civ_group);
			TextView tv_group_user = (TextView)convertView.findViewById(R.id.tv_group_user);
			Button sure = (Button)convertView.findViewById(R.id.bt_group);
			try {
				Glide.with(context).load(mList.get(position).photo).placeholder(R.drawable.withdraw_per).error(R.drawable.withdraw_per).crossFade().dontAnimate().into(up_img);
				if(position == 0){
					sure.setText("团长");
				}else{
					sure.setText("沙发");
				}
				// An entry with an empty or null name hides both the name and the button with
				// INVISIBLE, which keeps their space in the layout.
				if(!TextUtils.isEmpty(mList.get(position).user_name)){
					sure.setVisibility(View.VISIBLE);
					tv_group_user.setVisibility(View.VISIBLE);
					tv_group_user.setText(mList.get(position).user_name);
				}else{
					tv_group_user.setVisibility(View.INVISIBLE);
					sure.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				Glide.with(context).load(R.drawable.withdraw_per).into(up_img);
				tv_group_user.setText("");
				sure.setText("参团");
				sure.setVisibility(View.VISIBLE);
			}
		return convertView;
	}
	
	
}
