/*
 * Lists coupon cards in a RecyclerView, with an optional header view before the data rows and an
 * optional footer view after them. A tap on a card claims that coupon. With a header, adapter
 * position 0 is the header and the data index is the position minus one, and a footer always takes
 * the last position. A claim posts the coupon id. On success the adapter shows a dialog that
 * offers booking, records the data index in record_position and redraws the holder as claimed, so
 * later binds keep that look. A header and a footer can each be added once, and under a
 * GridLayoutManager they span the full row width.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.AliFalseCode;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.live.charge.LearnTimeOrderActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoHolder> {
    private ArrayList<CardBean> result;
    private Context context;
    /**
     * The three view-type values only need to differ from one another, and getItemViewType picks
     * among them by position.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    private View VIEW_HEADER;
    private View VIEW_FOOTER;
    private RecyclerView mRecyclerView;
    /**
     * Data indices claimed in this session, kept as an underscore-delimited list. For example, it
     * starts as "_" and becomes "_3_10_" after claiming 3 and then 10. Lookups search for "_3_",
     * so index 1 never matches inside "10" or "31".
     */
    private StringBuffer record_position = new StringBuffer("_");

    public PromoAdapter(Context context, ArrayList<CardBean> result) {
        this.context = context;
        this.result = result;
    }

    /**
     * Overwritten by every onBindViewHolder call. The click listener therefore captures the final
     * copy dataPosition rather than reading this field later.
     */
    private int newposition;

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the views passed to addHeaderView and addFooterView.
        // Their TextView fields are looked up but never used, because binding returns early for
        // these positions.
        if (viewType == TYPE_FOOTER) {
            return new PromoHolder(VIEW_FOOTER);
        }
        if (viewType == TYPE_HEADER) {
            return new PromoHolder(VIEW_HEADER);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_promo, parent, false);
        PromoHolder holder = new PromoHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PromoHolder holder, final int position) {

        // Recycling is turned off so the holder captured by the click listener stays on this row
        // while getPromo's response updates it.
        holder.setIsRecyclable(false);
        newposition = position;
        if (isHeaderView(newposition) || isFooterView(newposition)) {
            return;
        }
        // With a header, adapter position 3 maps to data index 2. Without one, positions and data
        // indices are equal.
        if (haveHeaderView()) {
            newposition--;
        }
        final int dataPosition = newposition;
        holder.tv_price.setText(result.get(newposition).price);
        holder.tv_des.setText(result.get(newposition).description);
        holder.ll_promo_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPromo(dataPosition, holder);
            }
        });

        // A coupon claimed in this session shows the claimed look whatever the bean's get_promo
        // says. This branch returns before the itemView tag is set.
        if (record_position.toString().contains("_" + newposition + "_")) {
            holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_press);
            holder.tv_state.setText("立即使用");
            holder.tv_state.setBackgroundResource(R.color.gray1);
            return;
        } else {
            // get_promo "no" means not yet claimed, and any other value is treated as claimed.
            // Among claimed coupons, use_promo "yes" shows as used and any other value offers to
            // use it.
            if ("no".equals(result.get(newposition).get_promo)) {
                holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_normal);
                holder.tv_state.setText("立即领取");
                holder.tv_state.setBackgroundResource(R.drawable.shape_transparent_white);
            } else {
                //该券已经领取了
                holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_press);
                if ("yes".equals(result.get(newposition).use_promo)) {
                    holder.tv_state.setText("已使用");
                } else {
                    holder.tv_state.setText("立即使用");
                }
                holder.tv_state.setBackgroundResource(R.color.gray1);
            }
        }
        holder.itemView.setTag(position);

    }

    /**
     * Throws if a header is already set. Otherwise it re-applies the grid span rule and announces
     * one new item at position 0.
     */
    public void addHeaderView(View headerView) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_HEADER = headerView;
            ifGridLayoutManager();
            notifyItemInserted(0);
        }
    }

    /**
     * 判断是否是GridLayoutManager
     */

    private void ifGridLayoutManager() {
        // This only has effect once onAttachedToRecyclerView has stored the RecyclerView. The
        // attach call also runs it, so a header or footer added earlier still gets full-width
        // spans.
        if (mRecyclerView == null) return;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the header and footer each take 3 spans and every
                    // coupon card takes 1.
                    return (isHeaderView(position) || isFooterView(position)) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });

        }
    }

    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现宽度自适应
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            VIEW_FOOTER = footerView;
            ifGridLayoutManager();
            // getItemCount already counts the new footer at this point, so the footer's index is
            // count minus one.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Stores the RecyclerView only while none is stored yet, then applies the grid span
            // rule.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // The footer position depends on getItemCount, so it moves as the list grows.
        return haveFooterView() && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 cards with both a header and a footer give 7 positions.
        int count = (result == null) ? 0 : result.size();
        if (VIEW_FOOTER != null) {
            count++;
        }

        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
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

    /**
     * position is a data index, not an adapter position. Unparseable responses are dropped. A
     * success claims the coupon, code "1002" opens the booking page, "1009" opens login, and any
     * other failure shows the server message.
     */
    private void getPromo(final int position, final PromoHolder holder) {
        //点击立即领取后
        final CardBean cardBean = result.get(position);
        final HashMap<String, String> params = new HashMap<>();
        params.put("id", cardBean.id);
        Xutils.getInstance().post("https://m.classroom.example/api/promo/get_promo.php", params, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                AliFalseCode aliFalseCode = JsonUtil.parseJsonToBean(result, AliFalseCode.class);
                if (aliFalseCode != null) {
                    if ("success".equals(aliFalseCode.status)) {
                        //立即使用点击之后弹出提示对话框
                        DialogUtils.showPromoDialog((Activity) context, aliFalseCode.message, new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onConfirmClick() {
                                //预约把该实体Bean传递过去
                                LearnTimeOrderActivity.loadUrl(context, cardBean, "learnCard");
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });

                        // Recording the index keeps the claimed look on later binds, and the
                        // visible holder is restyled at once.
                        record_position.append(position).append("_");
                        holder.ll_promo_bg.setBackgroundResource(R.drawable.promo_press);
                        holder.tv_state.setText("立即使用");
                        holder.tv_state.setBackgroundResource(R.color.gray1);


                    } else {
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

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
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
