/*
 * Renders chat messages as list rows. Each row shows badges from the sender's state, a sender name
 * and code split out of the from field, and content from the first entry of messages as an image,
 * an emoji drawable or plain text. The text color then depends on whether the sender matches the
 * stored nickname and on the teacher flag. Failures while reading the message are swallowed, which
 * leaves chat null and the row's text unchanged. Tapping the image opens it in a dialog.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.AliChatBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;

public class One2OneChatAdapter extends MyBaseAdapter {
    private Context mContext;
    private ArrayList<AliChatBean> mList;

    public One2OneChatAdapter(Context context, ArrayList<AliChatBean> list) {
        super(context);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_one2one_chat, null);
        }
        // Stays null unless a message branch succeeds. Null means the text view is not updated
        // below.
        String chat = null;
        TextView tv_isteacher = (TextView) convertView.findViewById(R.id.tv_isteacher);
        ImageView iv_isphone = (ImageView) convertView.findViewById(R.id.iv_isphone);
        ImageView iv_isvip = (ImageView) convertView.findViewById(R.id.iv_isvip);
        TextView tv_chat = (TextView) convertView.findViewById(R.id.tv_chat);
        ImageView iv_chat = (ImageView) convertView.findViewById(R.id.iv_chat);
        final AliChatBean aliChatBean = mList.get(position);
        AliChatBean.State state = aliChatBean.state;
        // Badges are updated only when state exists. A client type of "pc" or "client" hides the
        // phone icon and any other value shows it; vip or teacher equal to "1" shows that badge.
        if (state != null) {
            if ("pc".equals(state.client_type) || "client".equals(state.client_type)) {
                iv_isphone.setVisibility(View.GONE);
            } else {
                iv_isphone.setVisibility(View.VISIBLE);
            }
            if ("1".equals(state.vip)) {
                iv_isvip.setVisibility(View.VISIBLE);
            } else {
                iv_isvip.setVisibility(View.GONE);
            }
            if ("1".equals(state.teacher)) {
                tv_isteacher.setVisibility(View.VISIBLE);
            } else {
                tv_isteacher.setVisibility(View.GONE);
            }
        }
        tv_chat.setTextColor(Color.rgb(255, 153, 0));

        String userCode = "";
        String userName = "";
        // The from field is expected as code@name, so "abc@Tom" gives userCode "abc" and userName
        // "Tom". With no @, strings[1] throws, userName keeps the default set just before it, and
        // userCode becomes "110".
        String[] strings = aliChatBean.from.split("@");
        try {
            userName = "同桌100用户";
            userName = strings[1];
            userCode = strings[0];
        } catch (Exception e) {
            e.printStackTrace();
            // "110" marks a sender whose from field had no name part. Later branches use it to
            // drop the colon separator and to pick the light orange color.
            userCode = "110";
        }

        try {
            // Only the first message is examined. An empty or null messages list throws here, and
            // the outer catch skips all content handling.
            if ("image".equals(aliChatBean.messages.get(0).description)) {
                iv_chat.setVisibility(View.VISIBLE);
                Glide.with(context).load(aliChatBean.messages.get(0).value)
                        .placeholder(R.drawable.image)          // place holder image
                        .error(R.drawable.image)                // error image
                        .crossFade()                            // cross-fade between images of different sources.
                        .dontAnimate()                          // no animation
                        .into(iv_chat);
                // Image rows show only the name and separator as text; the picture itself goes
                // into iv_chat.
                chat = (userName + " : ");
            } else if ("emotion".equals(aliChatBean.messages.get(0).description)) {
                iv_chat.setVisibility(View.GONE);
                if ("110".equals(userCode)) {
                    chat = (userName + " ");
                } else {
                    chat = (userName + " : ");
                }
                // Each recognised emoji code maps to one bundled drawable placed to the right of
                // the text. An unrecognised code leaves the current drawable as it is.
                try {
                    if (aliChatBean.messages.get(0).value.equals("/m'爱心'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_14, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'真棒'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_15, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'调皮'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_11, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'送花'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_13, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'苦笑'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_10, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'微笑'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_12, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'满分'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_1, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'心心眼'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_2, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'嘘'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_3, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'鼓掌'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_7, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'飞吻'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_6, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'大哭'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_5, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'撇嘴'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_4, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'害羞'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_8, null), null);
                    } else if (aliChatBean.messages.get(0).value.equals("/m'吃惊'")) {
                        tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.emjoy_9, null), null);
                    }
                } catch (Exception e) {

                }
            } else {
                iv_chat.setVisibility(View.GONE);
                if ("110".equals(userCode)) {
                    // A named sender Tom with "hello" gives "Tom : hello". A "110" sender gets the
                    // default name, a space and the trimmed message.
                    chat = (userName + " " + aliChatBean.messages.get(0).value.trim());
                } else {
                    chat = (userName + " : " + aliChatBean.messages.get(0).value.trim());
                }
                // plain text rows show no emoji drawable
                tv_chat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception e) {

        }
        // Rows from the user whose stored nickname preference equals userName are red. Otherwise,
        // a teacher value of "0" with a real code gives white, while teachers, "110" senders and
        // rows without state get light orange.
        if (SPUtil.getStringData(mContext, "nickname", "").equals(userName)) {
            tv_chat.setTextColor(Color.rgb(206, 61, 58));
        } else {
            if (state != null) {
                if ("0".equals(state.teacher) && !"110".equals(userCode)) {
                    tv_chat.setTextColor(Color.WHITE);
                } else {
                    tv_chat.setTextColor(Color.rgb(255, 189, 91));
                }
            } else {
                tv_chat.setTextColor(Color.rgb(255, 189, 91));
            }
        }

        // Text is set only when chat exists, is not the name followed by " : null", and does not
        // contain "退出直播间" (leaving the live room). Such rows are not written into the text view.
        if (chat != null && !chat.equals(userName + " : " + "null")) {
            if (chat.indexOf("退出直播间") == -1) {
                tv_chat.setText(chat);
            }
        }

        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first message's value as an image in a dialog. The listener is set on
                // every row, though iv_chat is visible only for image messages.
                DialogUtils.showImage(context, aliChatBean.messages.get(0).value);
            }
        });

        return convertView;
    }
}
