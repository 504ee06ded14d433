/*
 * Shows demo videos read from an asset JSON in a two-column grid, and opens the player screen for
 * a tapped entry when the network is up. An idle timer runs only while the screen is in the
 * foreground: it is started in onResume and stopped in onPause. Its callback closes the screen
 * with result 1, but only while the foreground flag is set. The back control, the delete key and
 * the static relay all close with result 0.
 */
package com.bellera.app.top.uilayer.settings.demo_videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.BLParam;
import com.bellera.app.top.business.models.DemoVideos;
import com.bellera.app.top.business.models.VideoList;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.VideoListAdapter;
import com.bellera.app.top.utility.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIVideoListActivity extends BaseActivity implements MyCallback {

    private Context context=null;
    private LinearLayout backLinear;
    private RecyclerView recyclerViewBatch;

    /**
     * Set in onResume and cleared in onPause; callBack checks it, so a timer firing after the
     * screen leaves the foreground does nothing.
     */
    private boolean isActivtyForeGround;
    MyThread screenTimeOutThread;
    Executor executor;
    /**
     * Passed to each new MyThread and never changed here, so it stays 0.
     */
    int uicount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);

        context=this;

        backLinear = findViewById(R.id.avl_backLinear);
        backLinear.setOnClickListener(view -> closePage(0));

        recyclerViewBatch = findViewById(R.id.avl_videoListRecycler);

        initRecycleView();
    }

    private void initRecycleView() {
        // Two items per row.
        recyclerViewBatch.setLayoutManager(new GridLayoutManager(context, 2));
        setVideoListAdapter();
    }

    /**
     * Parses the whole asset JSON into a VideoList and copies its demo_videos list into a new
     * ArrayList for the adapter; the click listener ignores items that are not DemoVideos.
     */
    private void setVideoListAdapter() {
        String json=BLParam.getDemoVideoJsonFromAssets(context);
        Gson gson = new Gson();
        VideoList videoList=gson.fromJson(json, VideoList.class);
        ArrayList<DemoVideos> batchList=new ArrayList<DemoVideos>(videoList.getDemo_videos());
        VideoListAdapter videoListAdapter=new VideoListAdapter(context,batchList);
        videoListAdapter.setListItemClickListener((pos, obj) -> {
            if (obj instanceof DemoVideos){
                DemoVideos demoVideos =(DemoVideos) obj;

                String title=demoVideos.getTitle();
                String url=demoVideos.getUrl();

                // Connectivity is checked at tap time; without a connection a toast is shown and
                // no screen opens.
                if (Utils.isNetWorkConnected()){
                    Bundle bundle = new Bundle();
                    bundle.putString("title",title);
                    // The player reads these two keys back from its extras in onCreate.
                    bundle.putString("url",url);

                    Intent intent = new Intent(context,UIVideoPlayerActivity.class);
                    intent.putExtras(bundle);

                    // Request code 10 tags this launch of the player screen.
                    startActivityForResult(intent,10);
                }else {
                    Toast.makeText(context, "Please check the Internet Connectivity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        recyclerViewBatch.setAdapter(videoListAdapter);
    }


    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void relayBackClick(UIVideoListActivity activity, android.view.View view) {
        // Static so a shared click dispatcher can forward to it; it closes with result 0, like the
        // on-screen back control.
        activity.closePage(0);
    }

    /**
     * The result is set on an empty Intent before finish, so the caller receives res: 0 from the
     * back control, back press and delete key, 1 from the hardware back key and the idle timeout.
     */
    private void closePage(int res) {
        setResult(res, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Result 0 is set after the default back handling has run.
        closePage(0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode::::CBS::",keyCode,'I');

        // Delete closes with result 0 and back with result 1; other keys pass straight to the
        // default handling, which also runs after either close.
        if(keyCode == KeyEvent.KEYCODE_DEL){
            closePage(0);
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            closePage(1);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        // A new timer and a new single-thread executor are made on every resume, because onPause
        // shuts the previous executor down.
        startScreenTimeOutThread();
        isActivtyForeGround=true;
        super.onResume();
    }
    @Override
    public void onPause() {
        stopScreenTimeOutThread();
        isActivtyForeGround=false;
        super.onPause();
    }
    private void startScreenTimeOutThread() {
        // The activity is passed as both context and MyCallback, so the timer reports back through
        // callBack with a count.
        screenTimeOutThread = new MyThread(this,this, uicount);
        executor = Executors.newSingleThreadExecutor();
        // The running flag is set before the task is submitted; stopScreenTimeOutThread clears it
        // on pause.
        screenTimeOutThread.setRunning(true);
        executor.execute(screenTimeOutThread);
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: UIVideoListActivity screen ");
    }
    @Override
    public void callBack(int count) {
        try {
            Utils.logPrint('I',"callback return UIVideoListActivity"+count);
            BaseActivity.getmContext();
            // The callback can arrive after onPause; returning here keeps a backgrounded screen
            // open.
            if(isActivtyForeGround==false){
                return;
            }
            // An idle timeout closes with result 1, the same code the hardware back key uses.
            closePage(1);
        } catch (Exception e) {
            // Any exception is logged here instead of reaching the timer's thread.
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
    /**
     * This clears the running flag on the current timer and shuts down its executor. The null
     * checks cover a call made before the first resume.
     */
    public void stopScreenTimeOutThread()   {
        if (screenTimeOutThread !=null) {
            screenTimeOutThread.setRunning(false);
        }
        // shutdown does not interrupt a running task, so stopping the timer depends on the running
        // flag cleared above.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: UIVideoListActivity screen");
    }

}
