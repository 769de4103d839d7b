/*
 * Reformats the text after every edit with a TextWatcher. beforeTextChanged records whether the
 * edit deletes a single space. afterTextChanged removes the digit before such a space, rebuilds
 * the grouped text with format and writes it back only if it differs. While it writes, the
 * mFormatting flag is set so the watcher ignores the change it caused itself.
 */
package com.ixranor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field: keeps at most 11 digits and shows them as "xxx xxxx xxxx", so a full number
 * is 13 characters long. Deleting a space deletes the digit before it.
 */
public class HPEditText extends EditText {
    private boolean mFormatting;
    /**
     * Index of a space the user just deleted on its own, or -1. Set in beforeTextChanged and read
     * in the following afterTextChanged.
     */
    private int mSpaceDeletedAt = -1;

    public HPEditText(Context context) {
        this(context, null);
    }

    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only a one-character deletion of a space counts. Any other edit, or the
                // watcher's own replace while formatting, resets this to -1.
                mSpaceDeletedAt = !mFormatting && count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFormatting) {
                    return;
                }
                String text = s.toString();
                // A space at index 0 has no digit before it, so it is skipped. Example: deleting
                // the space at index 3 of "138 1234" leaves "1381234"; dropping index 2 gives
                // "131234", which formats to "131 234".
                if (mSpaceDeletedAt > 0) {
                    text = text.substring(0, mSpaceDeletedAt - 1) + text.substring(mSpaceDeletedAt);
                }
                String formatted = format(text);
                // Text that is already formatted is left alone, so the cursor only jumps to the
                // end when the text really changed.
                if (!formatted.equals(s.toString())) {
                    // s.replace fires this watcher again; with the flag set, that nested pass
                    // returns at once.
                    mFormatting = true;
                    s.replace(0, s.length(), formatted);
                    mFormatting = false;
                    setSelection(s.length());
                }
            }
        });
    }

    /** "13812345678" gives "138 1234 5678"; other characters are dropped and digits past 11 cut. */
    static String format(String text) {
        StringBuilder sb = new StringBuilder(text.replaceAll("\\D", ""));
        if (sb.length() > 11) {
            sb.setLength(11);
        }
        // The later gap is inserted first, so the insert at 3 does not shift it: "13812345678"
        // becomes "1381234 5678" and then "138 1234 5678".
        if (sb.length() > 7) {
            sb.insert(7, ' ');
        }
        if (sb.length() > 3) {
            sb.insert(3, ' ');
        }
        return sb.toString();
    }
}
