/*
 * Binds a list of tutors offering one-to-one sessions: avatar, name, subject with grades, a label
 * grid, the current number of students, and three buttons. The question button passes its view,
 * tagged with the row position, to the Callback. The details button opens One2OneStu3Activity with
 * false. The connect button is shown only when connection is "2" and first asks the server whether
 * a session can start. checkLive turns the server's state code into opening the session with true,
 * opening login, offering to buy study time, or a toast. Each button shows a "do not click
 * repeatedly" toast instead of acting when isFastDoubleClick reports true.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.ui.activity.live.charge.LearnTimeBuyActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneStu3Activity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class One2OneStu3Adapter extends MyBaseAdapter {
    private Context context;
    private String videoType;
    private ArrayList<ItemOne2OneStu3Bean> datalist;
    private Callback callback;
    /**
     * Shared across getView calls and overwritten for each row, which is why the listeners read
     * datalist.get(position) instead of this field.
     */
    private ItemOne2OneStu3Bean itemOne2OneStu3Bean;

    public One2OneStu3Adapter(Context context, ArrayList<ItemOne2OneStu3Bean> datalist, String videoType, Callback callback) {
        super(context);
        this.context = context;
        this.videoType = videoType;
        this.datalist = datalist;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View view_item = view;
        if (view_item == null) {
            view_item = View.inflate(context, R.layout.item_adapter_one2one3, null);
        }
        One2OneStu3Holder holder = One2OneStu3Holder.getHolder(view_item);
        // An out-of-range position is caught and shown as a toast, and the field then keeps the
        // bean stored by an earlier call.
        try {
            itemOne2OneStu3Bean = datalist.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            EToastUtils.showToast(e.toString());
        }
        if (itemOne2OneStu3Bean != null) {
            // The labels grid gets an adapter only when the list has entries, and is cleared otherwise.
            if (itemOne2OneStu3Bean.label != null && itemOne2OneStu3Bean.label.size() > 0) {
                holder.gv_item_one2one3.setAdapter(new ArrayAdapter(context, R.layout.item_textview, itemOne2OneStu3Bean.label));
            } else {
                holder.gv_item_one2one3.setAdapter(null);
            }
            // Only connection "2" shows the connect button; null or any other value hides it.
            if (itemOne2OneStu3Bean.connection != null && "2".equals(itemOne2OneStu3Bean.connection)) {
                holder.tv_one2one3_line.setVisibility(View.VISIBLE);
            } else {
                holder.tv_one2one3_line.setVisibility(View.GONE);
            }
            // The avatar is a path appended to the fixed host, and the same placeholder image
            // shows while loading and on failure.
            Glide.with(context)
                    .load("http://www.service.example" + itemOne2OneStu3Bean.avatar)
                    .placeholder(R.drawable.home_logreg)
                    .error(R.drawable.home_logreg)
                    .crossFade()
                    .dontAnimate()
                    .into(holder.civ_one2one3_image);
            holder.tv_one2one3_tacher.setText(itemOne2OneStu3Bean.star_name);
            // Subject, a space, then grades joined by "/" with "年级" stripped and added back once.
            // For example, "数学" with ["七年级","八年级"] gives "数学 七/八年级". deleteCharAt drops the
            // trailing "/". An empty stage list shows the subject alone, giving "数学". A null
            // stage throws.
            StringBuilder subandgrade = new StringBuilder(itemOne2OneStu3Bean.subject+" ");
            for (String grade :itemOne2OneStu3Bean.stage) {
                subandgrade.append(grade.replace("年级","")).append("/");
            }
            holder.tv_one2one3_subandgrade.setText(subandgrade.charAt(subandgrade.length()-1) == '/' ? subandgrade.deleteCharAt(subandgrade.length()-1)+"年级" : subandgrade.toString().trim());
            holder.tv_one2one3_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isFastDoubleClick()) {
                        EToastUtils.showLongToast("请勿频繁点击！");
                    } else {
                        // The bean is taken from the list at click time, because the shared field
                        // will hold another row by then.
                        checkLive(datalist.get(position));
                    }
                }
            });
            //提问
            holder.tv_one2one3_takequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isFastDoubleClick()) {
                        EToastUtils.showLongToast("请勿频繁点击！");
                    } else {
                        callback.click(view);
                    }
                }
            });
            // The position tag lets the callback find this row's entry.
            holder.tv_one2one3_takequest.setTag(position);
            //查看资料
            holder.tv_one2one3_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isFastDoubleClick()) {
                        EToastUtils.showLongToast("请勿频繁点击！");
                    } else {
                        // Passes false here, while the connect path passes true only after the
                        // server reports state "0".
                        One2OneStu3Activity.startSelf(context, datalist.get(position), false, videoType);
                    }
                }
            });
            // For example, queue_num "3" gives "当前辅导人数：3人".
            holder.tv_one2one3_number.setText("当前辅导人数：" + itemOne2OneStu3Bean.queue_num + "人");
        }
        return view_item;
    }

    private void checkLive(final ItemOne2OneStu3Bean bean) {
        // Asks the server about connecting to this tutor by id and acts on the response.
        Xutils.getInstance().get("https://ask.service.example/api/ask_index.php?get_type=connection&id=" + bean.id, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // Both "state" and "message" must be present, since getString throws when a
                    // key is missing. Any parse failure is caught and printed, and nothing opens.
                    JSONObject jsonObject = new JSONObject(result);
                    String state =jsonObject.getString("state");
                    String message =jsonObject.getString("message");
                    // "0" opens the session screen with true, "100001" opens login, and "100002"
                    // offers to buy study time with the server's message. Any other state shows
                    // the message as a long toast.
                    if ("0".equals(state)) {
                        One2OneStu3Activity.startSelf(context, bean, true, videoType);
                    } else if ("100001".equals(state)) {
                        LoginActivity.openActivity(context, "");
                    }else if ("100002".equals(state)){
                        //学时不足提示
                        MyDialogUtils.onShowDialogTrue(context, message, "去购买", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                // The purchase screen opens only when the UMENG_CHANNEL meta-data
                                // is empty or differs from "7". On channel "7" the positive button
                                // does nothing.
                                String channel = CommonUtils.getAppMetaData(context, "UMENG_CHANNEL");
                                if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                                    //自己渠道隐藏

                                } else {
                                    Intent muxi = new Intent(context, LearnTimeBuyActivity.class);
                                    context.startActivity(muxi);
                                }
                            }

                            // Cancelling takes no action here.
                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    } else {
                        EToastUtils.showLongToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class One2OneStu3Holder {
        GridView gv_item_one2one3;
        CircleImageView civ_one2one3_image;
        TextView tv_one2one3_tacher;
        TextView tv_one2one3_number;
        TextView tv_one2one3_subandgrade;
        TextView tv_one2one3_takequest;
        TextView tv_one2one3_line;
        TextView tv_one2one3_look;

        public One2OneStu3Holder(View item) {
            gv_item_one2one3 = (GridView) item.findViewById(R.id.gv_item_one2one3);
            civ_one2one3_image = (CircleImageView) item.findViewById(R.id.civ_one2one3_image);
            tv_one2one3_tacher = (TextView) item.findViewById(R.id.tv_one2one3_tacher);
            tv_one2one3_number = (TextView) item.findViewById(R.id.tv_one2one3_number);
            tv_one2one3_subandgrade = (TextView) item.findViewById(R.id.tv_one2one3_subandgrade);
            tv_one2one3_takequest = (TextView) item.findViewById(R.id.tv_one2one3_takequest);
            tv_one2one3_line = (TextView) item.findViewById(R.id.tv_one2one3_line);
            tv_one2one3_look = (TextView) item.findViewById(R.id.tv_one2one3_look);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use.
         */
        public static One2OneStu3Holder getHolder(View item) {
            One2OneStu3Holder holder = (One2OneStu3Holder) item.getTag();
            if (holder == null) {
                holder = new One2OneStu3Holder(item);
                item.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Raised by the question button; the view's tag holds the row position.
     */
    public interface Callback {
        void click(View view);
    }
}
