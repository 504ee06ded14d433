package com.bellera.app.top.uilayer.custom_view.video_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a VideoViewCallback when playback starts, pauses and buffers, and drives a
 * UniversalMediaController (title and play/pause).
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback videoViewCallback;
    private UniversalMediaController mediaController;
    private MediaPlayer mediaPlayer;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> mediaPlayer = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (videoViewCallback != null) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    videoViewCallback.onBufferingStart(mp);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    videoViewCallback.onBufferingEnd(mp);
            }
            return false;
        });
    }

    public void setVideoViewCallback(VideoViewCallback videoViewCallback) {
        this.videoViewCallback = videoViewCallback;
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        controller.setPlayer(this);
    }

    @Override
    public void start() {
        super.start();
        if (mediaController != null)
            mediaController.updatePlayButton(true);
        if (videoViewCallback != null)
            videoViewCallback.onStart(mediaPlayer);
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaController != null)
            mediaController.updatePlayButton(false);
        if (videoViewCallback != null)
            videoViewCallback.onPause(mediaPlayer);
    }

    /** Stops playback and releases the player. */
    public void closePlayer() {
        stopPlayback();
        mediaPlayer = null;
    }
}
