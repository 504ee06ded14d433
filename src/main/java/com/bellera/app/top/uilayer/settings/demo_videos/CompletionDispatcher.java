/*
 * Forwards a MediaPlayer completion to a static handler on one of three owner types, picked by the
 * selector fixed at construction; target is cast to the matching type, so a mismatched pair throws
 * ClassCastException.
 */
package com.bellera.app.top.uilayer.settings.demo_videos;

import android.media.MediaPlayer;

import com.bellera.app.top.utility.AudioPlay;
import com.bellera.app.top.utility.AudioPlayComplete;

// Routes a playback completion to the owner chosen by selector.
public final class CompletionDispatcher implements MediaPlayer.OnCompletionListener
{
    public final int selector;
    public final Object target;

    public CompletionDispatcher(int i, Object o)
    {
        selector = i;
        target = o;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        switch(selector)
        {
        case 0:
            UIVideoPlayerActivity.onPlaybackComplete((UIVideoPlayerActivity)target, mediaplayer);
            return;

        case 1:
            AudioPlay.onPlaybackComplete((AudioPlay)target, mediaplayer);
            return;

        // Every selector other than 0 and 1 falls through to this branch.
        default:
            AudioPlayComplete.onPlaybackComplete((AudioPlayComplete)target, mediaplayer);
            return;
        }
    }
}
