package com.ixranor.ui.activity.live.live_ali;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;

/**
 * The tutoring room opened from the tutor list: the same room as WhiteboardliveActivity, under its
 * own name so that a receiver can tell it is on top. Its own intoType tells the receivers and
 * One2OneService that this room is open (WhiteboardliveActivity's flag stays set after its room
 * closes, so it cannot serve here).
 */
public class One2OneStu3Activity extends WhiteboardliveActivity {
    /**
     * True while this room is open in mic mode; invitations are held back meanwhile.
     */
    public static Boolean intoType = false;

    /**
     * intoType true joins the room on the mic; false only watches its stream.
     */
    public static void startSelf(Context context, ItemOne2OneStu3Bean bean, boolean intoType, String videoType) {
        Intent intent = new Intent(context, One2OneStu3Activity.class);
        intent.putExtra("itemOne2OneStu3Bean", bean);
        intent.putExtra("intoType", intoType);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intoType = getIntent().getBooleanExtra("intoType", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intoType = false;
    }
}
