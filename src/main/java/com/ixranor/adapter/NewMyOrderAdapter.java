/*
 * Fills a RecyclerView with order cards showing status, product image, name, price, order title
 * and paid amount. onCreateViewHolder registers the adapter itself as each item view's click
 * listener. onBindViewHolder stores the row position in the item view's tag. On a click, onClick
 * reads that tag back and passes it to the OnItemClickListener set through setOnItemClickListener,
 * or logs when none is set.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.NewMyOrderBean;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.XutilsImageUtils;

import java.util.List;

public class NewMyOrderAdapter extends RecyclerView.Adapter<NewMyOrderAdapter.MyOrderRecordHolder> implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener itemClickListener;
    private List<NewMyOrderBean.MyOrderData> orderList;

    /**
     * The listener is read at click time, so it can be set or replaced after the list is shown.
     * The tag must hold an Integer, which onBindViewHolder guarantees for bound rows.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        } else {
            ELogUtils.d("MyOrderRecordAdapter");
        }
    }

    public NewMyOrderAdapter(Context mContext, List<NewMyOrderBean.MyOrderData> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public MyOrderRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params, without adding it to the parent here; the RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newmyorder, parent, false);
        MyOrderRecordHolder holder = new MyOrderRecordHolder(view);
        // 注册点击事件
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyOrderRecordHolder holder, int position) {

        // The position must be within orderList, since get throws for an index outside it.
        NewMyOrderBean.MyOrderData data = orderList.get(position);

        holder.tv_myorderecord_state.setText(data.status);

        // 商品图片
        XutilsImageUtils.display(holder.iv_myorderecord_img, data.pic_url);

        // 商品名称
        holder.tv_myorderecord_title.setText(data.goods_name);
        // 商品总价
        holder.tv_myorderecord_price.setText("¥ " + data.price);

        holder.tv_order_title.setText(data.title);
        // 实付
        holder.tv_myorderecord_money.setText("实付：¥ " + data.goods_price);
        // The tag records the position at bind time, and that value is what the click listener
        // receives.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * 设置item点击事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. It resolves the
     * six order views once per created row.
     */
    class MyOrderRecordHolder extends RecyclerView.ViewHolder {

        TextView tv_myorderecord_state;
        ImageView iv_myorderecord_img;
        TextView tv_myorderecord_title;
        TextView tv_myorderecord_price;
        TextView tv_myorderecord_money;
        TextView tv_order_title;

        public MyOrderRecordHolder(View view) {
            super(view);
            tv_order_title = (TextView) view.findViewById(R.id.tv_order_title);
            tv_myorderecord_state = (TextView) view.findViewById(R.id.tv_myorderecord_state);
            tv_myorderecord_title = (TextView) view.findViewById(R.id.tv_myorderecord_title);
            tv_myorderecord_money = (TextView) view.findViewById(R.id.tv_myorderecord_money);
            iv_myorderecord_img = (ImageView) view.findViewById(R.id.iv_myorderecord_img);
            tv_myorderecord_price = (TextView) view.findViewById(R.id.tv_myorderecord_price);
        }

    }

    /**
     * Receives the clicked item view and the position it was last bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
