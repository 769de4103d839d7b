/*
 * Lists coupon cards in a RecyclerView, one row per CardBean, showing the price, description and
 * usage state. Coupons whose use_promo is "no" get the normal background and a hidden state label.
 * Any other value shows the pressed background with a visible used label. getPromo rejects coupons
 * already marked used and posts the coupon id to the claim endpoint. On success it restyles the
 * given holder as claimed; otherwise code "1002" opens the booking page, "1009" opens login, and
 * other codes show the server message.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.AliFalseCode;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.live.charge.LearnTimeOrderActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;

public class PromoUseAdapter extends RecyclerView.Adapter<PromoUseAdapter.PromoHolder> {
    private ArrayList<CardBean> result;
    private Context context;

    public PromoUseAdapter(Context context, ArrayList<CardBean> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_promo, parent, false);
        PromoHolder holder = new PromoHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PromoHolder holder, final int position) {

        // A null entry skips all binding for its row.
        final CardBean bean = result.get(position);
        if (bean != null) {
            holder.tv_price.setText(bean.price);
            holder.tv_des.setText(bean.description);
            // Only the exact value "no" counts as unused, so a null use_promo shows the row as
            // used.
            if ("no".equals(bean.use_promo)) {
                holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_normal);
                holder.tv_state.setText("立即使用");
                holder.tv_state.setVisibility(View.GONE);
                holder.tv_state.setBackgroundResource(R.drawable.shape_transparent_white);
            } else {
                //该券已经使用了
                holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_press);
                holder.tv_state.setText("已使用");
                holder.tv_state.setVisibility(View.VISIBLE);
                holder.tv_state.setBackgroundResource(R.color.gray1);

            }
            holder.ll_promo_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.itemView.setTag(position);
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return result == null ? 0 : result.size();
    }

    public class PromoHolder extends RecyclerView.ViewHolder {
        private TextView tv_price, tv_des, tv_state;
        private LinearLayout ll_promo_bg;

        public PromoHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            ll_promo_bg = (LinearLayout) itemView.findViewById(R.id.ll_promo_bg);
        }
    }

    private void getPromo(final CardBean cardBean, final PromoHolder holder) {
        //点击立即领取后

        if ("yes".equals(cardBean.use_promo)) {
            EToastUtils.showLongToast("您已经使用过了");
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("id", cardBean.id);
        Xutils.getInstance().post("https://m.classroom.example/api/promo/get_promo.php", params, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                AliFalseCode aliFalseCode = JsonUtil.parseJsonToBean(result, AliFalseCode.class);
                if (aliFalseCode != null) {
                    if ("success".equals(aliFalseCode.status)) {

                        // On success only the given holder's views change; the label reads as
                        // claimed on the pressed background.
                        holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_press);
                        holder.tv_state.setText("已领取");
                        holder.tv_state.setBackgroundResource(R.color.gray1);


                    } else {
                        // "1002" opens the booking page for this coupon, "1009" sends the user to
                        // login, and any other code shows the server's message.
                        if ("1002".equals(aliFalseCode.code)) {
                            LearnTimeOrderActivity.loadUrl(context, cardBean, "learnCard");
                        } else if ("1009".equals(aliFalseCode.code)) {
                            LoginActivity.openActivity(context, "");
                        } else {
                            EToastUtils.showLongToast(aliFalseCode.message);
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });


    }

    //设置回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
