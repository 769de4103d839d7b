/*
 * Shows card images in a RecyclerView with an optional header before the cards and an optional
 * footer after them. Every adapter position is interpreted through getItemCount, isHeaderView and
 * isFooterView. The header takes position 0, the footer takes the last position, and card rows
 * shift down by one when a header exists. With a GridLayoutManager, ifGridLayoutManager makes the
 * header and footer span all columns; it runs on attachment and each time a header or footer is
 * added.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.utils.GlideUtil;

import java.util.ArrayList;

public class LearnOrderAdapter extends RecyclerView.Adapter<LearnOrderAdapter.Holder>{
	private ArrayList<CardBean> list;
	private Context context;
	private OnItemClickLitener mOnItemClickLitener;
	/**
	 * Scratch value that onBindViewHolder uses to turn an adapter position into a list index; it
	 * means something only during a single bind.
	 */
	private int newposition;
	private RecyclerView mRecyclerView;
	/**
	 * These codes are returned by getItemViewType and read back in onCreateViewHolder to choose
	 * the holder's view.
	 */
	private int TYPE_NORMAL = 1000;
	private int TYPE_HEADER = 1001;
	private int TYPE_FOOTER = 1002;
	private View VIEW_HEADER;// 头部View
	private View VIEW_FOOTER;

	public LearnOrderAdapter(Context context, ArrayList<CardBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public LearnOrderAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			return new Holder(VIEW_FOOTER);
		}else if (viewType == TYPE_HEADER) {
			return new Holder(VIEW_HEADER);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ad, parent, false);
		Holder holder = new Holder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final Holder holder, final int position) {
		newposition = position;
		// Header and footer rows have nothing to bind.
		if (isHeaderView(position) || isFooterView(newposition)){
			return;
		}

		// With a header, adapter position 1 maps to list index 0. For example, with a header and
		// three cards, positions 1 to 3 read items 0 to 2.
		if (haveHeaderView()) {
			newposition--;
		}

		GlideUtil.loadIntoUseFitWidth(context, list.get(newposition).photo, R.drawable.image, holder.image);
		if (mOnItemClickLitener != null) {
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives the adapter position, which still counts the header
					// when one exists.
					mOnItemClickLitener.onItemClick(v, position);
				}
			});
		}
	}

	public class Holder extends RecyclerView.ViewHolder {
		private ImageView image;
		public Holder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.image);
		}
	}

	public void addHeaderView(View headerView) {
		// Only one header is allowed; a second call throws.
		if (haveHeaderView()) {
			throw new IllegalStateException("hearview has already exists!");
		} else {
			//避免出现宽度自适应
			headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			VIEW_HEADER = headerView;
			ifGridLayoutManager();
			// The header always sits at position 0, so the insertion is announced there.
			notifyItemInserted(0);
		}
	}

	private void ifGridLayoutManager() {
		if (mRecyclerView == null) return;
		final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
			gridLayoutManager.getSpanSizeLookup();
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// With 3 columns, for instance, the header and footer each take span 3 and
					// every card takes 1.
					return (isHeaderView(position) || isFooterView(position)) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
				}
			});
		}
	}

	/**
	 * footerView
	 * @param footView
	 */
	public void addFooterView(View footView) {
		if (haveFooterView()) {
			throw new IllegalStateException("footerView has already exists!");
		} else {
			footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			VIEW_FOOTER = footView;
			ifGridLayoutManager();
			// getItemCount already counts the new footer, so getItemCount() - 1 is the footer's
			// position.
			notifyItemInserted(getItemCount() - 1);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		try {
			// mRecyclerView is set only while it is still null, so the first RecyclerView to
			// attach is the one kept for span setup. Exceptions from this setup are printed and
			// swallowed.
			if (mRecyclerView == null && mRecyclerView != recyclerView) {
				mRecyclerView = recyclerView;
			}
			ifGridLayoutManager();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemViewType(final int position) {
		return isHeaderView(position) ? TYPE_HEADER : (isFooterView(position) ? TYPE_FOOTER : TYPE_NORMAL);
	}

	private boolean isHeaderView(int position) {
		return haveHeaderView() && position == 0;
	}

	private boolean isFooterView(int position) {
		return haveFooterView() && position == getItemCount() - 1;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty. For example, two cards plus a header and a footer give four
		// positions.
		int begin = list == null ? 0 : list.size();
		//如果有footView
		if (VIEW_FOOTER != null) {
			begin++;
		}
		//如果有headView
		if (VIEW_HEADER != null) {
			begin++;
		}
		return begin;
	}

	private boolean haveHeaderView() {
		return VIEW_HEADER != null;
	}

	public boolean haveFooterView() {
		return VIEW_FOOTER != null;
	}

	public void setOnItemClickLitener(OnItemClickLitener mItemClickLitener){
		this.mOnItemClickLitener = mItemClickLitener;
	}

	public interface OnItemClickLitener{
		void onItemClick(View view, int position);
	}
}
