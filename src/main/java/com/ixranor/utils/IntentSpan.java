/*
 * A clickable text span that hands each tap to a given OnClickListener along with the clicked
 * widget. It keeps the default link styling and always draws an underline.
 */
package com.ixranor.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentSpan extends ClickableSpan {

    private final View.OnClickListener mOnClickListener;

    public IntentSpan(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public void onClick(View widget) {
        //传递view给调用者
        mOnClickListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
