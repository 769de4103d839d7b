/*
 * Checks that a tap on a free video's picture in SearchGridAdapter starts
 * NewReplyReceivedPlayActivity, with the video's purl as its url extra.
 */
package com.ixranor.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixranor.R;
import com.ixranor.bean.Searchbean;
import com.ixranor.ui.activity.person.NewReplyReceivedPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchGridAdapterSlipsTest {

    /** A tap on a free video of the search results opens its playback. */
    @Test
    public void freeVideoOpensPlayback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Searchbean.VideoBean video = new Searchbean.VideoBean();
        video.title = "一元一次方程入门";
        // checkfree 1 is the free case this test covers.
        video.checkfree = 1;
        video.purl = "https://www.studyapp.example/api/video_url.php?id=701";
        ArrayList<Searchbean.VideoBean> videos = new ArrayList<>();
        videos.add(video);
        View cell = new SearchGridAdapter(host, videos).getView(0, null, new GridView(host));
        // performClick runs the cell's click listener directly, with no layout pass or touch
        // event.
        cell.findViewById(R.id.img_video).performClick();
        // The started intent is read from the host activity's shadow, which records it without
        // launching the screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewReplyReceivedPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.purl, next.getStringExtra("url"));
    }
}
