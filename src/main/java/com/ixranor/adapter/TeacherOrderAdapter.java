package com.ixranor.adapter;

import android.view.View;

/**
 * Of the teacher order list only its click listener is used: a View.OnClickListener.
 */
public class TeacherOrderAdapter {

    public interface OnItemClickListener extends View.OnClickListener {
    }
}
