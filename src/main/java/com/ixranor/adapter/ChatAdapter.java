/*
 * Renders chat messages as single colored lines. For each row it takes a display name from the
 * part of the sender's from string after the first '@' and builds "name : text" from the first
 * message. It colors the name red when it matches the nickname stored under "nickname" in SPUtil.
 * The message description can replace the whole line with a red-packet notice or a system prompt.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.AliChatBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;

public class ChatAdapter extends MyBaseAdapter {
    public ChatAdapter(Context context, ArrayList<AliChatBean> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
    }
    private Context mContext;
    private ArrayList<AliChatBean> mList;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.fragment_chat_item, null);
        }
        TextView tv_chat = (TextView) convertView.findViewById(R.id.tv_chat);
        // Reset to the default orange on every bind, because the red-packet case turns the whole
        // text red and rows are recycled.
        tv_chat.setTextColor(Color.rgb(255, 153, 0));
        String from = mList.get(position).from;
        // Example: from "abc@Tom" splits to ["abc", "Tom"], so nic becomes "Tom". A from with no
        // '@' gives a one-element array, f[1] throws, and the fallback name is used.
        String f[] = from.split("@");
        String name = SPUtil.getStringData(mContext,"nickname","");
        String nic;
        try {
            nic = f[1];
        }catch (Exception e){
            nic = "同桌100用户";
        }
        String ms = "";
        // If the first message or its value is missing, the line ends after the colon instead of
        // failing.
        try {
            ms = nic +" : "+mList.get(position).messages.get(0).value.trim();
        }catch (Exception e){
            ms = nic + " : ";
        }
        // For "Tom : hi" this is 4, so the span below colors "Tom " (indices 0 to 3). A name that
        // contains ':' cuts the span at its own colon.
        int colonIndex = ms.indexOf(":");

        SpannableStringBuilder style=new SpannableStringBuilder(ms);
        // Only the sender-name part is colored, and only when it equals the locally stored
        // nickname.
        if(name.equals(nic)){
            style.setSpan(new ForegroundColorSpan(Color.rgb(206,61,58)),0,colonIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The description selects the message kind; with no description, or an unknown one, the
        // styled "name : text" line is shown.
        if(!TextUtils.isEmpty(mList.get(position).messages.get(0).description)){
            if(mList.get(position).messages.get(0).description.equals("red_packets")){
                // Red-packet rows show "<name>获得了<value>同币" in red instead of the chat line.
                String gift = nic+"获得了"+mList.get(position).messages.get(0).value.trim()+"同币";
                tv_chat.setTextColor(Color.rgb(206,61,58));
                tv_chat.setText(gift);
            }else if("system_close".equals(mList.get(position).messages.get(0).description)){
                tv_chat.setText("系统提示:"+mList.get(position).messages.get(0).value.trim());
            }else if("system_open".equals(mList.get(position).messages.get(0).description)){
                tv_chat.setText("系统提示:"+mList.get(position).messages.get(0).value.trim());

            }else{
                tv_chat.setText(style);
            }
        }else{
            tv_chat.setText(style);
        }

        return convertView;
    }
}
