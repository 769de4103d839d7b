/*
 * Adapts TextWatcher so subclasses implement only eafterTextChanged: the before-change and
 * on-change callbacks do nothing, and afterTextChanged forwards the edited text to that hook.
 */
package com.ixranor.utils;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class EditTextWatcherUtils implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        eafterTextChanged(s);
    }

    protected abstract void eafterTextChanged(Editable s);
}
