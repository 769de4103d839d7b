/*
 * Shows a title-less dialog with one centred text row per clarity name. setClarityGrade fills the
 * rows and marks the default choice. A tap reports either the new index or "no change" to the
 * listener and then closes the dialog, and back reports "no change". The checked index is the one
 * piece of state shared by filling, tapping and recolouring the rows.
 */
package com.ixranor.lib.nicevideoplayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the clarities of a video; the checked one is shown in the theme colour.
 */
public class ChangeClarityDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds only the item TextViews, so child index i is the same as clarity index i;
     * updateCheckedView and onClick both rely on this.
     */
    private LinearLayout mLinearLayout;
    private int mCurrentCheckedIndex;
    private OnClarityChangedListener mListener;

    public ChangeClarityDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        mLinearLayout.setBackgroundColor(0xCC000000);
        setContentView(mLinearLayout);
    }

    public void setClarityGrade(List<String> items, int defaultChecked) {
        mCurrentCheckedIndex = defaultChecked;
        // Clears the rows from any earlier call, so calling again replaces the list instead of
        // adding to it.
        mLinearLayout.removeAllViews();
        // Converts 12dp to pixels, e.g. 24 px at density 2.0; each row gets three times that on
        // its sides.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView itemView = new TextView(getContext());
            itemView.setText(items.get(i));
            itemView.setTextSize(16);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding * 3, padding, padding * 3, padding);
            // The tag carries the row's index back to onClick as a boxed Integer, which onClick
            // unboxes.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            mLinearLayout.addView(itemView);
        }
        updateCheckedView();
    }

    private void updateCheckedView() {
        // Every row is recoloured, so only the row at mCurrentCheckedIndex gets the theme colour;
        // an index outside the list leaves all rows white.
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            ((TextView) mLinearLayout.getChildAt(i)).setTextColor(i == mCurrentCheckedIndex ? 0xFFFF6A3D : Color.WHITE);
        }
    }

    public void setOnClarityCheckedListener(OnClarityChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // With no listener set, a tap changes no selection and only dismisses the dialog.
        if (mListener != null) {
            if (index != mCurrentCheckedIndex) {
                mCurrentCheckedIndex = index;
                updateCheckedView();
                mListener.onClarityChanged(index);
            } else {
                mListener.onClarityNotChanged();
            }
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onClarityNotChanged();
        }
        super.onBackPressed();
    }

    public interface OnClarityChangedListener {
        /** The user picked another clarity, at clarityIndex in the list. */
        void onClarityChanged(int clarityIndex);

        /** The dialog closed without a change. */
        void onClarityNotChanged();
    }
}
