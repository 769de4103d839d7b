package com.ixranor.ui.activity.live.live_ali;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A row of video views for the members of a live room. Slot 0 belongs to the local user
 * (setUserId); each member who enters gets the next free slot. A slot stays hidden until the
 * room shows it.
 */
public class TICVideoRootView extends LinearLayout {

    private static final int MAX_USER = 6;

    private final TXCloudVideoView[] mVideoViews = new TXCloudVideoView[MAX_USER];

    public TICVideoRootView(Context context) {
        this(context, null);
    }

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_USER; i++) {
            mVideoViews[i] = new TXCloudVideoView(context);
            mVideoViews[i].setVisibility(View.GONE);
            addView(mVideoViews[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public void setUserId(String userId) {
        mVideoViews[0].setUserId(userId);
    }

    /**
     * The view of a member, given a free slot (and shown) on first entry; null when all slots are
     * taken.
     */
    public TXCloudVideoView onMemberEnter(String userId) {
        TXCloudVideoView videoView = getCloudVideoViewByUseId(userId);
        if (videoView == null) {
            for (int i = 1; i < MAX_USER && videoView == null; i++) {
                if (mVideoViews[i].getUserId() == null) {
                    videoView = mVideoViews[i];
                    videoView.setUserId(userId);
                }
            }
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        return videoView;
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        return mVideoViews[index];
    }

    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        for (TXCloudVideoView videoView : mVideoViews) {
            if (userId != null && userId.equals(videoView.getUserId())) {
                return videoView;
            }
        }
        return null;
    }
}
