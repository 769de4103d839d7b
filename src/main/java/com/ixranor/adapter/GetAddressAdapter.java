/*
 * Shows the user's saved addresses, each row with the receiver's name, phone, the joined
 * region-and-street text, and a checkbox marking the default. Tapping the checkbox sends an
 * edit_default request and tapping delete sends a remove_address request, both as GET calls
 * through Xutils with the stored username and the address id. Both callbacks parse the reply into
 * AddAddressBean and branch on loginstate and state. On success they change data_list in place,
 * redraw it and post a refreshMessage event on EventBus. The edit button's listener does nothing.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.AddAddressBean;
import com.ixranor.bean.GetAddressBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GetAddressAdapter extends MyBaseAdapter {
	public Context context;
	/**
	 * Supplied by the caller. The success callbacks rewrite defaults on this same list and remove
	 * entries from it.
	 */
	public ArrayList<GetAddressBean.GetDataList> data_list;
	public GetAddressAdapter(Context context,ArrayList<GetAddressBean.GetDataList> data_list) {
		super(context);
		this.context=context;
		this.data_list=data_list;
	}
	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_get_address, null);
		}
		final GetAddressHolder addressHolder=GetAddressHolder.getHolder(convertView);
		addressHolder.tv_address_name.setText(data_list.get(position).receiver_name);
		addressHolder.tv_address_phone.setText(data_list.get(position).phone);
		// Province, city, county and street are joined with "、", so the four parts A, B, C, D show
		// as "A、B、C、D"; a null part appears as the text "null".
		addressHolder.tv_address_detailed.setText(data_list.get(position).province+"、"+data_list.get(position).city+"、"+data_list.get(position).county+"、"+data_list.get(position).detailed);
	   // defaults must not be null here, since equals is called on it. The checked state and label
	   // are set on every bind because a recycled row's checkbox keeps its previous state.
	   if(data_list.get(position).defaults.equals("1")){
		   addressHolder.cb_address_default.setChecked(true);
		   addressHolder.cb_address_default.setText("默认地址");
	   }else{
		   addressHolder.cb_address_default.setChecked(false);
		   addressHolder.cb_address_default.setText("设为默认地址");
	   }
		// Listeners are attached again on every bind, so a recycled row acts on its current
		// position rather than the one it was first built for.
		addressHolder.cb_address_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the checkbox before this runs. Redrawing resets it to the state
				// stored in data_list until the server reply arrives and the success branch
				// changes defaults.
				GetAddressAdapter.this.notifyDataSetChanged();
                defaultAddress(position);
			}
		});
		addressHolder.bt_address_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteRequest( position);
			}
		});
		addressHolder.bt_address_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	static class GetAddressHolder{
		TextView tv_address_name,tv_address_phone,tv_address_detailed;
		CheckBox cb_address_default;
		Button bt_address_edit,bt_address_delete;
		public GetAddressHolder(View view){
			tv_address_name=(TextView) view.findViewById(R.id.tv_address_name);
			tv_address_phone=(TextView) view.findViewById(R.id.tv_address_phone);
			tv_address_detailed=(TextView) view.findViewById(R.id.tv_address_detailed);
			cb_address_default=(CheckBox) view.findViewById(R.id.cb_address_default);
			bt_address_edit=(Button) view.findViewById(R.id.bt_address_edit);
			bt_address_delete=(Button) view.findViewById(R.id.bt_address_delete);
		}
		public static GetAddressHolder getHolder(View convertView) {
			GetAddressHolder addressHolder = (GetAddressHolder) convertView.getTag();
			if(addressHolder==null){
				addressHolder=new GetAddressHolder(convertView);
				convertView.setTag(addressHolder);
			}
			return addressHolder;
		}
	}
	/*
	设为默认地址
	 */
	public void defaultAddress(int position){
		// Reads the username saved in shared preferences, falling back to the given default when
		// none is stored.
		String User=SPUtil.getStringData(context,"username","");
		// The entry is captured now so the callback can find it by identity, even if rows were
		// removed before the reply arrives.
		final GetAddressBean.GetDataList item=data_list.get(position);
		String url="https://m.study-portal.example/personal/api/personal_center_code.php?user_name="+User+"&get_the_type=edit_default"+"&address_id="+data_list.get(position).id+"&channel=android";
		Xutils.getInstance().get(url, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				AddAddressBean addressBean= JsonUtil.parseJsonToBean(result,AddAddressBean.class);
				if(addressBean!=null){
					// "0" opens a login reminder. Every other branch also requires loginstate "1".
					// A reply that matches no branch, or does not parse into a bean, changes
					// nothing.
					if("0".equals(addressBean.loginstate)){
						MyDialogUtils.remindLogin(context);
					}else if("1".equals(addressBean.loginstate)&&addressBean.state.equals("errorparams")){
						EToastUtils.showLongToast(addressBean.message);
					}else if("1".equals(addressBean.loginstate)&&addressBean.state.equals("false")){
						EToastUtils.showLongToast(addressBean.message);
					}else if("1".equals(addressBean.loginstate)&&addressBean.state.equals("true")){
						EToastUtils.showToast(addressBean.message);
						// At most one entry ends with defaults "1", the captured item; all others
						// become "0". If that item was removed in the meantime, every entry
						// becomes "0".
						for(int i=0;i<data_list.size();i++){
							if(data_list.get(i)==item){
								data_list.get(i).defaults="1";
							}else {
								data_list.get(i).defaults = "0";
							}
						}
						GetAddressAdapter.this.notifyDataSetChanged();
						// Listeners on EventBus receive a MessageEvent with "refreshMessage" and
						// "1".
						EventBus.getDefault().post(new MessageEvent("refreshMessage","1"));
					}
				}
			}
		});
	}
	//删除地址
	public void DeleteRequest( final int position){
		String User=SPUtil.getStringData(context,"username","");
		// Captured for the same reason as in defaultAddress: remove(item) deletes this object, not
		// whatever now sits at the index.
		final GetAddressBean.GetDataList item=data_list.get(position);
		String url="https://m.study-portal.example/personal/api/personal_center_code.php?user_name="+User+"&get_the_type=remove_address"+"&address_id="+data_list.get(position).id+"&channel=android";
		Xutils.getInstance().get(url, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				AddAddressBean addressBean= JsonUtil.parseJsonToBean(result,AddAddressBean.class);
				if(addressBean!=null){
					if("0".equals(addressBean.loginstate)){
						MyDialogUtils.remindLogin(context);
					}else if("1".equals(addressBean.loginstate)&&addressBean.state.equals("errorparams")){
						EToastUtils.showLongToast(addressBean.message);
					}else if("1".equals(addressBean.loginstate)&&addressBean.state.equals("false")){
						EToastUtils.showLongToast(addressBean.message);
					}else if("1".equals(addressBean.loginstate)&&addressBean.state.equals("true")){
						// Success here uses the long toast, while a successful default change uses
						// the short one.
						EToastUtils.showLongToast(addressBean.message);
						data_list.remove(item);
						GetAddressAdapter.this.notifyDataSetChanged();
						EventBus.getDefault().post(new MessageEvent("refreshMessage","1"));
					}
				}
			}
		});
	}
}
