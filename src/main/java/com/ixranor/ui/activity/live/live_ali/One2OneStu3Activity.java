package com.ixranor.ui.activity.live.live_ali;

import android.content.Context;
import android.content.Intent;

import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;

/**
 * The tutoring room opened from the tutor list: the same room as WhiteboardliveActivity (whose
 * static intoType and isLiving it shares), under its own name so that a receiver can tell it is
 * on top.
 */
public class One2OneStu3Activity extends WhiteboardliveActivity {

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
}
