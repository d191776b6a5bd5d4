// Stand-in for universalvideoview's UniversalVideoView: the platform VideoView plus playback callbacks, a loading overlay and a fullscreen flag.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            showLoading(false);
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                showLoading(true);
                if (callback != null) {
                    callback.onBufferingStart(mp);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showLoading(false);
                if (callback != null) {
                    callback.onBufferingEnd(mp);
                }
            }
            return false;
        });
    }

    private void showLoading(boolean show) {
        if (controller != null) {
            controller.showLoading(show);
        }
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        showLoading(true);
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause(mediaPlayer);
        }
    }

    /** Switches the fullscreen flag and tells the callback, which resizes the layout. */
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (callback != null) {
                callback.onScaleChange(fullscreen);
            }
        }
    }
}
