// Stand-in for universalvideoview's UniversalMediaController: an overlay that shows a loading view while the video loads and toggles play/pause on tap.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {
    private View loadingView;
    private UniversalVideoView player;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
    }

    public void setOnLoadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
