package com.ixranor.widget;

import android.content.Context;

public class PixelTool {

    /**
     * dp to whole pixels at the screen's density, rounded to the nearest (50dp at density 2 gives 100).
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
