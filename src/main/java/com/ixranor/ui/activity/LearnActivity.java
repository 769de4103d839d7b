/*
 * Shows LearnFragment1 inside fragment_container when created, and closes itself once an event
 * tagged "learnFinish" reaches the base class's event-bus hook.
 */
package com.ixranor.ui.activity;

import android.os.Bundle;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.fragment.LearnFragment1;
import com.ixranor.utils.MessageEvent;

public class LearnActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new LearnFragment1()).commit();
    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Base handling runs first for every event; only this exact tag finishes the activity.
        if (messageEvent.tag.equals("learnFinish")){
            finish();
        }
    }
}
