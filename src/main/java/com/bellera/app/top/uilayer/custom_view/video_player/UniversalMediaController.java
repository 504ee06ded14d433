package com.bellera.app.top.uilayer.custom_view.video_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Bar under a UniversalVideoView: the video's title and a play/pause button.
 */
public class UniversalMediaController extends FrameLayout {

    private final TextView titleTxt;
    private final ImageButton playBtn;
    private UniversalVideoView player;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTxt = new TextView(context);
        addView(titleTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        playBtn = new ImageButton(context);
        playBtn.setBackground(null);
        addView(playBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        updatePlayButton(false);
        playBtn.setOnClickListener(v -> {
            if (player == null)
                return;
            if (player.isPlaying())
                player.pause();
            else
                player.start();
        });
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    void setPlayer(UniversalVideoView player) {
        this.player = player;
    }

    void updatePlayButton(boolean playing) {
        playBtn.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
