/*
 * Plays one short tone from a raw resource: done for success, fail_tone otherwise. The MediaPlayer
 * is prepared in the constructor whatever the transaction-tone setting is. playTone starts it when
 * preparation succeeded, playback completion releases it, and the static onPlaybackComplete runs
 * the same release for outside callers.
 */
package com.bellera.app.top.utility;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bellera.app.top.R;

public class AudioPlayComplete {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean isSuccessTone;

    public AudioPlayComplete(Context context, boolean isSuccessTone) {
        this.context = context;
        this.isSuccessTone = isSuccessTone;
        // Unlike AudioPlay, this does not check BaseActivity's tone setting, so the player is
        // prepared every time.
        initMediaPlayer();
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
            // The resource is fixed at construction from isSuccessTone.
            AssetFileDescriptor mFile = resources.openRawResourceFd(isSuccessTone ? R.raw.done : R.raw.fail_tone);
            try {
                mediaPlayer.setDataSource(mFile.getFileDescriptor(), mFile.getStartOffset(), mFile.getLength());
                // setDataSource keeps its own reference, so the descriptor can be closed at once.
                mFile.close();
                mediaPlayer.setLooping(false);
                // Synchronous prepare, so construction waits until the tone is loaded.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(this::onPlaybackComplete);
            } catch (Exception e) {
                // On any setup failure the field is null and playTone does nothing.
                mediaPlayer = null;
            }
        }
    }

    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        closeMusicPlayer();
    }

    // Static entry point for CompletionDispatcher.
    public static void onPlaybackComplete(AudioPlayComplete audioPlay, MediaPlayer mediaPlayer) { audioPlay.onPlaybackComplete(mediaPlayer); }
}
