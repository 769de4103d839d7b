package com.ixranor.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.ixranor.utils.DialogUtils;

import org.xml.sax.XMLReader;

/**
 * Makes the pictures of an Html text tappable: a tap shows the picture large
 * (DialogUtils.showImage). Html hands this handler the tags it does not know itself, among them
 * the closing html/body around every text, so each picture gets its click by the end. The
 * TextView needs LinkMovementMethod for the clicks.
 */
public class MyTagHandler implements Html.TagHandler {
    private final Activity mActivity;

    public MyTagHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            return;
        }
        for (ImageSpan image : output.getSpans(0, output.length(), ImageSpan.class)) {
            final String source = image.getSource();
            int start = output.getSpanStart(image), end = output.getSpanEnd(image);
            if (source == null || output.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue;
            }
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    DialogUtils.showImage(mActivity, source);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
