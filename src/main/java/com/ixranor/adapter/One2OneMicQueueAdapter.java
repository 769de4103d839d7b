/*
 * Binds the rows of a microphone queue list. Each row shows its 1-based position, a nickname, and
 * VIP and phone icons. A pair of action buttons appears on the current user's row and on rows that
 * have a question. The current user is found by comparing the stored "user_per_id" preference with
 * each row's student_user_id. A button click either calls the server directly, to cancel the queue
 * slot or fetch a question's answer, or hands the view to the Callback, which reads the row
 * position from the view's tag. Binding the current user's row also writes the shared static flag
 * that isLiveSucceed returns.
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

public class One2OneMicQueueAdapter extends MyBaseAdapter {

    private final Context context;
    private final Callback callback;
    /**
     * The list is stored by reference, so getCount and getView read the caller's current contents
     * on each call.
     */
    private final ArrayList<One2OneGetMicQueueBean.Data> data;
    /**
     * This is static, so every instance shares it. Binding the current user's row overwrites it,
     * so it holds the agree_talk_time result of that row.
     */
    private static boolean isJoinSpeak;

    public One2OneMicQueueAdapter(Context context, ArrayList<One2OneGetMicQueueBean.Data> data, Callback callback) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view_item = view;
        if (view_item == null) {
            view_item = View.inflate(context, R.layout.item_adapter_queue, null);
        }
        // This local shadows the list field, and the click listeners below capture it, so each
        // button acts on the entry its row was bound with.
        One2OneGetMicQueueBean.Data data = this.data.get(i);
        // The holder is cached in the view's tag, so findViewById runs only once per inflated
        // view.
        One2OneMicQueueHolder holder = One2OneMicQueueHolder.getHolder(view_item);
        // A null entry leaves the view untouched, so a recycled view keeps showing the previous
        // row's contents.
        if (data != null) {
            // Holds the "user_per_id" preference, empty by default, and is matched against
            // student_user_id to find the current user's row.
            final String nickname = SPUtil.getStringData(context, "user_per_id", "");
            if ("1".equals(data.vip)) {
                holder.iv_isvip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_isvip.setVisibility(View.GONE);
            }
            // Any client_type other than "pc", including null, shows the phone icon.
            if ("pc".equals(data.client_type)) {
                holder.iv_isphone.setVisibility(View.GONE);
            } else {
                holder.iv_isphone.setVisibility(View.VISIBLE);
            }
            // On the current user's row the left button reads "挂断" once agree_talk_time is
            // positive and "取消" otherwise. The right button reads "查看问题" when ask_id is positive
            // and "提交问题" when it is not. Both fields must parse as integers or parseInt throws
            // NumberFormatException.
            if (nickname.equals(data.student_user_id)) {
                holder.ll_micqueue.setVisibility(View.VISIBLE);
                holder.tv_micqueue_left.setVisibility(View.VISIBLE);
                if (Integer.parseInt(data.agree_talk_time) > 0) {
                    holder.tv_micqueue_left.setText("挂断");
                    holder.tv_micqueue_left.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_micqueue_left.setText("取消");
                }
                if (Integer.parseInt(data.ask_id) > 0) {
                    holder.tv_micqueue_right.setText("查看问题");
                } else {
                    holder.tv_micqueue_right.setText("提交问题");
                }
            } else {
                // Other users' rows show the button bar only when they have a question. The left
                // button is made INVISIBLE rather than GONE, so it still takes up its space.
                if (Integer.parseInt(data.ask_id) > 0) {
                    holder.ll_micqueue.setVisibility(View.VISIBLE);
                    holder.tv_micqueue_left.setVisibility(View.INVISIBLE);
                    holder.tv_micqueue_right.setText("查看问题");
                } else {
                    holder.ll_micqueue.setVisibility(View.GONE);
                }
            }
            // The action is chosen from the button's current text. "取消" sends the cancel request
            // and finishes the hosting Activity at once, without waiting for the reply, so the
            // context must be an Activity. Any other text goes to callback.click2.
            holder.tv_micqueue_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("取消".equals(holder.tv_micqueue_left.getText())) {//取消
                        unRegMic(data.channel);
                        ((Activity) context).finish();
                    } else {
                        callback.click2(v);
                    }
                }
            });
            // Tagging the row position lets the callback map the clicked view back to its entry.
            holder.tv_micqueue_left.setTag(i);
            // ask_id is checked again at click time. A positive id fetches and shows the stored
            // answer; otherwise callback.click handles submitting a question.
            holder.tv_micqueue_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(data.ask_id) > 0) {//查看问题
                        httpGet(data.ask_id);
                    } else {//提交问题
                        callback.click(v);
                    }
                }
            });
            holder.tv_micqueue_right.setTag(i);
            // A positive agree_talk_time shows the state label on any row, but only the current
            // user's row writes isJoinSpeak. For example, "30" on the user's row sets it to true,
            // and "0" sets it back to false.
            if (Integer.parseInt(data.agree_talk_time) > 0) {
                holder.tv_micqueue_state.setVisibility(View.VISIBLE);
                if (nickname.equals(data.student_user_id)) {
                    isJoinSpeak = true;
                }
            } else {
                if (nickname.equals(data.student_user_id)) {
                    isJoinSpeak = false;
                }
                holder.tv_micqueue_state.setVisibility(View.GONE);
            }
            // Position 0 shows "1." and position 4 shows "5.".
            holder.tv_number.setText((i + 1) + ".");
            holder.tv_micqueue_title.setText(data.student_nick_name);

            // Both branches set the color, so a recycled view does not keep another row's red
            // highlight.
            if (nickname.equals(data.student_user_id)) {
                holder.tv_number.setTextColor(Color.rgb(206, 61, 58));
                holder.tv_micqueue_title.setTextColor(Color.rgb(206, 61, 58));
            } else {
                holder.tv_number.setTextColor(Color.rgb(65, 65, 65));
                holder.tv_micqueue_title.setTextColor(Color.rgb(65, 65, 65));
            }
        }
        return view_item;
    }

    /**
     * 取消排麦
     */
    private void unRegMic(String channel) {
        // Posts method=unRegMic with the channel. The response is ignored, so success or failure
        // is never reported.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("method", "unRegMic");
        maps.put("channel", channel);
        Xutils.getInstance().post("https://www.service.example/tztv/homework_action.php", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

            }
        });
    }

    private void httpGet(String id) {
        // The body is parsed as AskAnsweBean, and the answer dialog opens only when parsing gives
        // a non-null bean.
        Xutils.getInstance().get("https://ask.service.example/my_ask_answer.php?id=" + id, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                AskAnsweBean answe = JsonUtil.parseJsonToBean(result, AskAnsweBean.class);
                if (answe != null) {
                    DialogUtils.showAskAnsweDialog(context, answe);
                }
            }
        });
    }

    /**
     * Starts false, then returns the value last written while binding the current user's row. If
     * that row is not bound again, the older value stays.
     */
    public static boolean isLiveSucceed(){
        return isJoinSpeak;
    }
    static class One2OneMicQueueHolder {
        LinearLayout ll_micqueue;
        TextView tv_micqueue_state;
        TextView tv_micqueue_title;
        TextView tv_number;
        ImageView iv_isphone;
        ImageView iv_isvip;
        TextView tv_micqueue_left;
        TextView tv_micqueue_right;

        public One2OneMicQueueHolder(View item) {
            tv_micqueue_title = (TextView) item.findViewById(R.id.tv_micqueue_title);
            tv_number = (TextView) item.findViewById(R.id.tv_number);
            tv_micqueue_state = (TextView) item.findViewById(R.id.tv_micqueue_state);
            tv_micqueue_left = (TextView) item.findViewById(R.id.tv_micqueue_left);
            tv_micqueue_right = (TextView) item.findViewById(R.id.tv_micqueue_right);
            iv_isphone = (ImageView) item.findViewById(R.id.iv_isphone);
            iv_isvip = (ImageView) item.findViewById(R.id.iv_isvip);
            ll_micqueue = (LinearLayout) item.findViewById(R.id.ll_micqueue);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use.
         */
        public static One2OneMicQueueHolder getHolder(View item) {
            One2OneMicQueueHolder holder = (One2OneMicQueueHolder) item.getTag();
            if (holder == null) {
                holder = new One2OneMicQueueHolder(item);
                item.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * click comes from the right button when no question exists yet; click2 comes from the left
     * button when its text is not "取消".
     */
    public interface Callback {
        void click(View view);

        void click2(View view);
    }

}
