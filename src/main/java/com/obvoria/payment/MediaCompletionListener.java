/*
 * Hands each finished MediaPlayer to a shared static release routine; the listener itself keeps no
 * state.
 */
package com.obvoria.payment;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        TTPApplication.Companion.releaseOnCompletion(mp);
    }
}
