/*
 * Plays one short tone from a raw resource: chime for success, fail_tone otherwise. The
 * MediaPlayer is prepared in the constructor, and only when BaseActivity's transaction-tone
 * setting is on. playTone starts it if preparation succeeded, and the completion listener releases
 * it after playback. The static onPlaybackComplete lets outside code trigger the same release.
 */
package com.bellera.app.top.utility;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;

public class AudioPlay {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean isSuccessTone;

    public AudioPlay(Context context, boolean isSuccessTone) {
        this.context = context;
        this.isSuccessTone = isSuccessTone;
        // With the setting off, no player is created and playTone does nothing.
        if (BaseActivity.getTransToneState()) {
            initMediaPlayer();
        }
    }

    public void playTone() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void closeMusicPlayer() {
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            Resources resources = context.getResources();
            // The tone is chosen here, once, so changing isSuccessTone afterwards has no effect.
            AssetFileDescriptor mFile = resources.openRawResourceFd(isSuccessTone ? R.raw.chime : R.raw.fail_tone);
            try {
                mediaPlayer.setDataSource(mFile.getFileDescriptor(), mFile.getStartOffset(), mFile.getLength());
                // MediaPlayer keeps its own reference to the data source, so the descriptor can be
                // closed right after setDataSource.
                mFile.close();
                mediaPlayer.setLooping(false);
                // prepare is synchronous, so the constructor blocks until the tone is ready.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(this::onPlaybackComplete);
            } catch (Exception e) {
                // Any failure during setup leaves mediaPlayer null, which makes playTone a no-op.
                mediaPlayer = null;
            }
        }
    }

    /**
     * The MediaPlayer argument is unused; the release goes through the field.
     */
    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        closeMusicPlayer();
    }

    // Static entry point for CompletionDispatcher.
    public static void onPlaybackComplete(AudioPlay audioPlay, MediaPlayer mediaPlayer) { audioPlay.onPlaybackComplete(mediaPlayer); }
}
