/*
 * Draws each time slot of a CalenderBean as a row showing its time and a booking status. The
 * slot's state string selects text, colours and background. Full and unavailable slots also lose
 * their click listener. A booked slot posts an "addfirstClass" MessageEvent on the EventBus. The
 * postedBooked set, shared across all binds, ensures each booked slot is announced once.
 * BottomCalender keeps each row's views in the view tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CalenderBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

public class BottomCalenderAdapter extends MyBaseAdapter {

	private CalenderBean calenderBean;
	private Context context;
	/**
	 * Slots that have already been announced as booked. The set lives as long as this adapter, so
	 * a new adapter instance starts empty and announces the same booked slots again.
	 */
	private final Set<CalenderBean.TimeBean> postedBooked = new HashSet<CalenderBean.TimeBean>();
	
	
	public BottomCalenderAdapter(Context context,CalenderBean calenderBean) {
		super(context);
		this.context=context;
	    this.calenderBean=calenderBean;
	}

	@Override
	public int getCount() {
		return calenderBean.data.size();
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup paramViewGroup)
	{
		// A row's content comes straight from calenderBean.data at this position, so the count and
		// the rows follow whatever list the bean holds.
		CalenderBean.TimeBean timeBean = calenderBean.data.get(arg0);
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_bottom_calender, null);
		}
		BottomCalender botttomCalender=BottomCalender.getHolder(convertView);
		botttomCalender.tv_time.setText(timeBean.time);
		
		// State "3" means full, "1" available, and "2" booked. Any other value, including an empty
		// one, falls through to the unavailable style.
		if (timeBean.state.equals("3")) {
			botttomCalender.tv_order.setText("约满");
			botttomCalender.tv_order.setTextColor(Color.GRAY);
			botttomCalender.tv_time.setTextColor(Color.GRAY);
			
			
			botttomCalender.tv_order.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			botttomCalender.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			

			botttomCalender.ln_bg.setBackgroundResource(R.drawable.shape_circle_gray2);

			// The listener is cleared here and in the final branch so that tapping a full or
			// unavailable slot does nothing. The "1" and "2" branches leave the listener
			// untouched.
			botttomCalender.ln_bg.setOnClickListener(null);
		}else if(timeBean.state.equals("1")){///可预约
			botttomCalender.tv_order.setText("可预约");
			botttomCalender.tv_order.setTextColor(context.getResources().getColor(R.color.color_theme));
			botttomCalender.tv_time.setTextColor(context.getResources().getColor(R.color.color_theme));
			
			botttomCalender.tv_order.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			botttomCalender.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			botttomCalender.ln_bg.setBackgroundResource(R.drawable.shape_circle_red13);
		}else if(timeBean.state.equals("2")){///已经预约
			// This posts once per booked slot, on its first bind, so subscribers to "addfirstClass"
			// do not get it again as the list scrolls or redraws.
			if (postedBooked.add(timeBean)) {
				EventBus.getDefault().post(new MessageEvent("addfirstClass","预约成功"));
			}
			botttomCalender.tv_order.setText("已预约");
			botttomCalender.tv_order.setTextColor(Color.WHITE);
			botttomCalender.tv_time.setTextColor(Color.WHITE);
			
			
			botttomCalender.tv_order.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			botttomCalender.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			
			botttomCalender.ln_bg.setBackgroundResource(R.color.color_theme);
			
		}else{
			botttomCalender.tv_order.setText("不可约");
			botttomCalender.tv_order.setTextColor(Color.GRAY);
			botttomCalender.tv_time.setTextColor(Color.GRAY);
			
			
			botttomCalender.tv_order.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			botttomCalender.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			botttomCalender.ln_bg.setBackgroundResource(R.drawable.shape_circle_gray2);
			botttomCalender.ln_bg.setOnClickListener(null);
		}
		return convertView;
	}
	static class  BottomCalender{
		TextView tv_time;
		TextView tv_order;
		LinearLayout ln_bg;
		public BottomCalender(View v){
			this.tv_time = (TextView)v.findViewById(R.id.tv_time);
			this.tv_order = (TextView)v.findViewById(R.id.tv_order);
			this.ln_bg=(LinearLayout)v.findViewById(R.id.ln_bg);
		}
		/**
		 * Reuses the holder stored in the tag, or builds and stores one on the first bind of a
		 * newly inflated row.
		 */
		public static BottomCalender getHolder(View v){
			BottomCalender bottomcalender=(BottomCalender) v.getTag();
			if (bottomcalender==null) {
				bottomcalender=new BottomCalender(v);
				v.setTag(bottomcalender);
			}
			return bottomcalender;
		}
		
	}

}
