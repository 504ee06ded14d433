/*
 * Plays one video from the url extra in a full-size player with a media controller, and shows the
 * title extra on it. onCreate reads both extras, and initVideoPlayer wires the callbacks and
 * completion. A posted layout step then sizes the container to its parent, sets the path, and only
 * after that starts playback. Completion arrives through CompletionDispatcher with selector 0 and
 * closes the screen with result 0. Playback pauses when buffering starts without a connection, and
 * when the activity pauses while playing.
 */
package com.bellera.app.top.uilayer.settings.demo_videos;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.custom_view.video_player.UniversalMediaController;
import com.bellera.app.top.uilayer.custom_view.video_player.UniversalVideoView;
import com.bellera.app.top.uilayer.interfaces.RunnableCallBack;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

public class UIVideoPlayerActivity extends AppCompatActivity {

    private Context context=null;

    private static final String VIDEO_URL1= "https://media.istockphoto.com/videos/three-solar-energy-specialists-walking-through-a-solar-park-at-sunset-video-id1285283013";
    private static final String VIDEO_URL="http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    private static final String SALE_TXN_VIDEO_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/saleTransactionDemoVideo.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private static final String SALE_TXN_S3_VIDEO_URL = "https://demo-bucket.example/saleTransactionDemoVideo.mp4";
    private static final String SALE_TXN_PORTAL_VIDEO_URL = "https://api.demo-portal.example/v1/assets/demo/videos/saleTransactionDemoVideo.mp4";
    private static final String SALE_TXN_PUBLITIO_VIDEO_URL = "https://media.publit.io/file/q_100/saleTransactionDemoVideo.mp4";

    private FrameLayout mVideoLayout;
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        context=this;

        mVideoLayout = findViewById(R.id.avp_videoLayout);
        mVideoView = findViewById(R.id.avp_videoView);
        mMediaController = findViewById(R.id.avp_mediaController);

        // Both extras are expected; the list screen supplies title and url in the launching
        // bundle.
        initVideoPlayer(getIntent().getExtras().getString("title"),getIntent().getExtras().getString("url"));
    }

    private void initVideoPlayer(String title,String url) {
        // The controller is attached before the callbacks and the path are set.
        mVideoView.setMediaController(mMediaController);

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                Utils.logPrint('D', "media-player-onScaleChange");
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                Utils.logPrint('D', "media-player-onPause");
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                Utils.logPrint('D', "media-player-onStart");
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
                Utils.logPrint('D', "media-player-onBufferingStart");

                // Connectivity is rechecked each time buffering begins; without it a toast is
                // shown and playback is paused, and nothing in this callback resumes it.
                if (!Utils.isNetWorkConnected()){
                    Toast.makeText(context, "Please check the Internet Connectivity", Toast.LENGTH_SHORT).show();
                    mVideoView.pause();
                }
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
                Utils.logPrint('D', "media-player-onBufferingEnd");
            }
        });

        // Start and title run inside the posted block after setVideoPath, so playback never starts
        // before a path is set.
        setVideoAreaSize(() -> {
            mVideoView.start();
            mMediaController.setTitle(title);
        },url);

        // Selector 0 routes completion to onPlaybackComplete, with this activity as the target.
        mVideoView.setOnCompletionListener(new CompletionDispatcher(0, this));
    }

    /**
     * Reached from CompletionDispatcher when playback ends; logs it and closes with result 0.
     */
    public static void onPlaybackComplete(UIVideoPlayerActivity activity, MediaPlayer mediaPlayer) {
        Utils.logPrint('D', "media-player-completed");
        activity.closePage(0);
    }


    private void setVideoAreaSize(RunnableCallBack runnableCallBack,String url) {
        // Posting defers sizing and loading to a later pass of the main thread's message queue,
        // after onCreate has returned.
        mVideoLayout.post(() -> {
            ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
            // -1 is MATCH_PARENT, so the container fills its parent in both directions.
            videoLayoutParams.width = -1;
            videoLayoutParams.height = -1;
            mVideoLayout.setLayoutParams(videoLayoutParams);

            mVideoView.setVideoPath(url);

            mVideoView.requestFocus();

            // The caller's start step runs last, once the path and focus are set.
            runnableCallBack.onRunnableExecuted();
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // closePlayer is called only when the view is still playing at destroy time.
        if (mVideoView != null&&mVideoView.isPlaying()) {
            mVideoView.closePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing view is paused; one already paused or not yet started is left as it is.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }


    /**
     * Sets res on an empty Intent, then finishes: 0 from completion, back press and delete, 1 from
     * the hardware back key.
     */
    private void closePage(int res) {
        setResult(res, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage(0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode::::CBS::",keyCode,'I');

        // Delete closes with 0 and back with 1; the default key handling still runs afterward.
        if(keyCode == KeyEvent.KEYCODE_DEL){
            closePage(0);
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            closePage(1);
        }

        return super.onKeyUp(keyCode, event);
    }

}
