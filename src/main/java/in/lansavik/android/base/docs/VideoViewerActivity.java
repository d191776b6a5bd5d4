/*
 * Plays a single video from a URL inside the in-app content viewer and keeps the playback position
 * across pauses and recreation. loadUrl stores the URL, setupPlayer binds the player views and
 * attaches callbacks, and showThumbnailOrPlay then either starts playback or waits behind a
 * thumbnail and play button. The path is set on the player only after layout, in sizeVideoView,
 * which fixes the player's height from its width. seekPosition is saved in onPause, persisted
 * through the instance state and applied again in onResume and setupPlayer. The fullscreen flag,
 * set by the player's scale callback, controls both the layout and what the back button does.
 */
package in.lansavik.android.base.docs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.docs.Content;

import com.bumptech.glide.Glide;

public class VideoViewerActivity extends BaseInAppViewerActivity {

    private static final String logTag = "in.lansavik.android.base.docs.VideoViewerActivity";

    private UniversalVideoView videoView;
    private UniversalMediaController mediaController;
    private View videoLayout;
    private View nonVideoLayout;
    private RelativeLayout thumbnailLayout;
    private AppCompatImageView thumbnailView;
    private AppCompatImageButton playButton;

    /**
     * Playback offset in milliseconds; 0 means start from the beginning and never triggers a seek.
     */
    private int seekPosition;
    /**
     * Non-fullscreen player height, computed once the layout has a width and reused when leaving
     * fullscreen.
     */
    private int videoHeight;
    /**
     * Mirrors the player's scale state; onBackPressed reads it to decide whether back leaves
     * fullscreen or closes the screen.
     */
    private boolean fullscreen;

    @Nullable
    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_videoviewer;
    }

    @Nullable
    @Override
    public Toolbar getToolbar() {
        return null;
    }

    private void sizeVideoView() {
        // The width is 0 until the view has been laid out, so the sizing is posted to run after
        // layout.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                // Fix video player width and height ratio to 720 * 405
                int width = videoLayout.getWidth();
                // Keeps a 720:405 ratio; for example a 1080-pixel-wide layout gets 1080 × 405 /
                // 720 = 607.5, truncated to 607.
                videoHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = videoHeight;
                videoLayout.setLayoutParams(videoLayoutParams);

                // The video path is set only here, so loading starts after the layout has its
                // final height.
                videoView.setVideoPath(url);
                videoView.requestFocus();
            }
        });
    }

    // implement VideoViewCallback
    private void setupPlayer() {
        videoLayout = findViewById(R.id.video_layout);
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        nonVideoLayout = findViewById(R.id.non_video_layout);
        thumbnailLayout = findViewById(R.id.mediaPlayThumbnail);
        thumbnailView = findViewById(R.id.video_thumbnail);
        playButton = findViewById(R.id.btn_play);

        // The loading view is handed to the controller to show while the stream loads.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View onLoadingView = mInflater.inflate(R.layout.video_viewer_on_loading_layout, null);
        mediaController.setOnLoadingView(onLoadingView);

        sizeVideoView();

        videoView.setMediaController(mediaController);
        // Restores a saved offset from an earlier pause or recreation.
        if(seekPosition > 0) {
            videoView.seekTo(seekPosition);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(logTag, "onPrepared ");
                // Once the media is prepared its duration is known, so it is formatted into the
                // content's length and the content views are bound again to show it.
                if(content != null) {
                    String duration = DateUtil.millisToString(mp.getDuration(), DateUtil.DEFAULT_RELATIVE_FIELD_COUNT, false);
                    content.getContentMetadata().setLength(duration);
                    bindContentViews();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(logTag, "onCompletion ");
            }
        });
        videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {

            @Override
            public void onScaleChange(boolean isFullscreen) {
                fullscreen = isFullscreen;
                // Fullscreen stretches the player to the whole screen and hides the other views;
                // leaving fullscreen restores the stored height and shows them again.
                if (fullscreen) {
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayout.setLayoutParams(layoutParams);
                    nonVideoLayout.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = videoHeight;
                    videoLayout.setLayoutParams(layoutParams);
                    nonVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPause(MediaPlayer mp) { // Video pause
                Log.d(logTag, "onPause " + "UniversalVideoView callback");
            }

            @Override
            public void onStart(MediaPlayer mp) { // Video start/resume to play
                Log.d(logTag, "onStart " + "UniversalVideoView callback");
                // Each start or resume of playback triggers the parent's content loading.
                loadContentFromParent();
            }

            @Override
            public void onBufferingStart(MediaPlayer mp) {// stream start loading
                Log.d(logTag, "onBufferingStart " + "UniversalVideoView callback");
            }

            @Override
            public void onBufferingEnd(MediaPlayer mp) {// stream end loading
                Log.d(logTag, "onBufferingEnd " + "UniversalVideoView callback");
            }

        });
    }

    private void showThumbnailOrPlay() {
        // Content with an assessment is held behind a dimmed thumbnail until the play button is
        // tapped; any other content plays at once.
        if(content != null && content.getAssessment() != null) {
            thumbnailLayout.setVisibility(View.VISIBLE);
            thumbnailView.setAlpha((float)0.3);
            String mimetype = content.getContentMetadata().getMimetype();
            Drawable defaultImage = Util.getThumbnailIcon(thumbnailView.getContext(), mimetype);
            // The uri stays null when the thumbnail uri is empty, leaving Glide only the icon
            // chosen by mimetype to show.
            Uri uri = null;
            if (!TextUtils.isEmpty(content.getContentMetadata().getThumbnail().getUri()))
                uri = Uri.parse(content.getContentMetadata().getThumbnail().getUri());
            Glide.with(thumbnailView.getContext()).load(uri).fitCenter().placeholder(defaultImage).into(thumbnailView);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    thumbnailLayout.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        } else {
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen and does not close the screen.
        if (this.fullscreen) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause ");
        // The null check covers a pause before loadUrl has created the player. The offset is saved
        // only while playing, so a paused video keeps its earlier offset.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d(logTag, "onPause " + "mSeekPosition="+seekPosition);
            videoView.pause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, which then seeks to this offset.
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(seekPosition > 0) {
            videoView.seekTo(seekPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }

    @Override
    protected void loadUrl(String url) {
        // Setup must come before showThumbnailOrPlay, which needs the bound views and the player.
        this.url = url;
        setupPlayer();
        showThumbnailOrPlay();
    }

    @Override
    protected void loadHtml(String html) {
        // do nothing
    }
}
