package com.ixranor.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Detaches a cached fragment root view from the parent it was last added to, so onCreateView
     * can return it again without "The specified child already has a parent".
     */
    public static void rmViewParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
