/*
 * Renders a microphone queue as numbered rows of item_adapter_seeding, one for each queued
 * student. Each row shows icons for VIP users and phone clients, a state label when talk time has
 * been granted, and a different text colour for the current user's own row. Tapping a row's left
 * button does one of two things. If the button reads "取消", the adapter unregisters from the
 * channel and closes the host Activity; otherwise it passes the view to the Callback's click2. The
 * row position is stored in the button's tag so the callback can tell which row was tapped. The
 * cancel path casts the context to Activity, so the host must pass an Activity.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.AskAnsweBean;
import com.ixranor.bean.One2OneGetMicQueueBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播音麦序适配器
 */

public class SeedingMicQueueAdapter extends MyBaseAdapter {


    /**
     * The caller's queue list; getView indexes straight into it.
     */
    private ArrayList<One2OneGetMicQueueBean.Data> data;

    /**
     * Receives left-button taps for every label except "取消".
     */
    private Callback callback;
    private Context context;

    public SeedingMicQueueAdapter(Context context, ArrayList<One2OneGetMicQueueBean.Data> data,Callback callback) {
        super(context);
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_seeding,
                    null);
        }

        // This local shadows the list field, and a null entry skips all of the binding below.
        final One2OneGetMicQueueBean.Data data = this.data.get(position);

        final One2OneMicQueueHolder holder = One2OneMicQueueHolder
                .getHolder(convertView);

        if (data != null) {
            // The current user's id from preferences, defaulting to an empty string; it is
            // compared with each row's student_user_id to find the user's own place in the queue.
            String userName = SPUtil.getStringData(context,"user_per_id","");
            // Only the string "1" shows the VIP icon; the constant-first equals also handles a
            // null vip field.
            if("1".equals(data.vip)){
                holder.iv_isvip.setVisibility(View.VISIBLE);
            }else{
                holder.iv_isvip.setVisibility(View.GONE);
            }

            // Only client_type "pc" hides the phone icon; any other value, null included, shows
            // it.
            if("pc".equals(data.client_type)){
                holder.iv_isphone.setVisibility(View.GONE);
            }else{
                holder.iv_isphone.setVisibility(View.VISIBLE);
            }

            holder.tv_micqueue_left.setText("挂断");
            holder.tv_micqueue_left
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //挂断
                            if ("取消".equals(holder.tv_micqueue_left.getText())) {
                                // Tells the server to drop this channel's mic registration, then
                                // finishes the host, which needs the context to be an Activity.
                                unRegMic(data.channel);
                                ((Activity)context).finish();
                            } else {
                                // For any other label the host decides what to do, and it reads
                                // the row from the tag set below.
                                callback.click2(v);
                            }
                        }
                    });

            // The listener reads this tag only when tapped, so setting it after the listener is
            // fine; it is refreshed on every bind to follow recycling.
            holder.tv_micqueue_left.setTag(position);
            // The talk time is parsed as a decimal int, so "30" shows the state label while "0" or
            // a negative value hides it. A null or non-numeric value throws NumberFormatException.
            if (Integer.parseInt(data.agree_talk_time) > 0) {
                holder.tv_micqueue_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_micqueue_state.setVisibility(View.GONE);
            }
            // Positions start at 0, so row 0 is labelled "1.".
            int temp = position + 1;
            holder.tv_number.setText(temp + ".");
            holder.tv_micqueue_title.setText(data.student_nick_name);
            // The user's own row gets a distinct colour on both the number and the name; a null
            // student_user_id simply fails to match.
            if(userName.equals(data.student_user_id)){
                holder.tv_number.setTextColor(Color.rgb(206, 61, 58));
                holder.tv_micqueue_title.setTextColor(Color.rgb(206, 61, 58));
            }else{
                holder.tv_number.setTextColor(Color.rgb(65, 65, 65));
                holder.tv_micqueue_title.setTextColor(Color.rgb(65, 65, 65));
            }
        }

        return convertView;
    }



    static class One2OneMicQueueHolder {
        TextView tv_micqueue_title;
        TextView tv_number;
        TextView tv_micqueue_state;
        TextView tv_micqueue_left;
        ImageView iv_isphone;
        ImageView iv_isvip;
        LinearLayout ll_micqueue;

        public One2OneMicQueueHolder(View convertView) {

            tv_micqueue_title = (TextView) convertView
                    .findViewById(R.id.tv_micqueue_title);
            tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            tv_micqueue_state = (TextView) convertView
                    .findViewById(R.id.tv_micqueue_state);
            tv_micqueue_left = (TextView) convertView
                    .findViewById(R.id.tv_micqueue_left);
            iv_isphone = (ImageView) convertView.findViewById(R.id.iv_isphone);
            iv_isvip = (ImageView) convertView.findViewById(R.id.iv_isvip);
            ll_micqueue = (LinearLayout) convertView
                    .findViewById(R.id.ll_micqueue);
        }

        /**
         * Creates the holder once per row view and caches it in the tag.
         */
        public static One2OneMicQueueHolder getHolder(View convertView) {
            One2OneMicQueueHolder holder = (One2OneMicQueueHolder) convertView
                    .getTag();
            if (holder == null) {
                holder = new One2OneMicQueueHolder(convertView);
                convertView.setTag(holder);
            }

            return holder;
        }
    }

    /**
     * Posts method=unRegMic with the channel as form fields, and does nothing with the response
     * body.
     */
    private void unRegMic(String channel) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "unRegMic");
        map.put("channel", channel);
        Xutils.getInstance().post("https://www.service.example/tztv/homework_action.php", map,
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {

                    }
                });
    }

    /**
     * Fetches the answer with the given id, parses the JSON into AskAnsweBean, and shows the
     * dialog only when parsing yields an object.
     */
    private void httpGet(String id) {
        Xutils.getInstance().get("https://ask.service.example/my_ask_answer.php?id=" + id,
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        AskAnsweBean askAnsweBean = JsonUtil.parseJsonToBean(result, AskAnsweBean.class);
                        if (askAnsweBean != null) {
                            DialogUtils.showAskAnsweDialog(context, askAnsweBean);
                        }
                    }
                });
    }

    /**
     * Implemented by the host; the view passed to click2 carries the row position as its tag.
     */
    public interface Callback{
        public void click2(View view);

    }
}
