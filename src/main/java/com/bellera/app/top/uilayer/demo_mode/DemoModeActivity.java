/*
 * Menu screen for demo mode: two rows open DemoActivity and AllTransactionsActivity, and the back
 * row closes with result 1. Like AllTransactionsActivity, it runs a MyThread idle timer on a
 * single-thread executor and closes with result 1 when the timer calls back while the screen is in
 * the foreground. isActivtyForeGround follows onResume and onPause.
 */
package com.bellera.app.top.uilayer.demo_mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DemoModeActivity extends BaseActivity  implements MyCallback{

    private LinearLayout backLinear;
    private RelativeLayout demoActivityRelative, allTransactionRelative;
    private Context context;
    MyThread th;
    int uicount=0;
    Executor ex;
    private boolean isActivtyForeGround = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_mode);
        context = this;
        // Views are looked up before setClickEvents attaches listeners to them.
        initialization();
        setClickEvents();
        startScreenTimeOutThread();


    }

    @Override
    public void onPause() {
        isActivtyForeGround = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isActivtyForeGround = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        stopScreenTimeOutThread();
        super.onDestroy();
    }


    private void initialization() {
        backLinear = findViewById(R.id.adm_backLinear);
        demoActivityRelative = findViewById(R.id.adm_demoActivityRelative);
        allTransactionRelative = findViewById(R.id.adm_allTransactionRelative);
    }

    private void setClickEvents(){
        backLinear.setOnClickListener(v -> handleCloseClick(v));
        demoActivityRelative.setOnClickListener(v -> handleDemoClick(v));
        allTransactionRelative.setOnClickListener(v -> handleAllTransactionsClick(v));

    }

    private void handleDemoClick(View v){
        // Child screens are started without requesting a result, so nothing comes back to this
        // screen from them.
        startActivity(new Intent(context, DemoActivity.class));
    }

    private void handleAllTransactionsClick(View v){
        startActivity(new Intent(context, AllTransactionsActivity.class));
    }

    private void handleCloseClick(View v){
        closePage(1);
    }


    /**
     * Stops the timer before finishing; onDestroy then calls stopScreenTimeOutThread again, which
     * repeats the flag clear and the shutdown, and the second shutdown has no further effect.
     */
    private void closePage(int statusCode) {
        stopScreenTimeOutThread();
        Intent intent = new Intent();
        setResult(statusCode, intent);
        finish();

    }


    @Override
    public void callBack(int value) {

        try {
            Utils.logPrint('I', "callback return DEMO mode activity"+value);
            BaseActivity.getmContext();
            // In the background the timeout is ignored and the menu stays open.
            if (!isActivtyForeGround) return;
            closePage(1);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }



    private void startScreenTimeOutThread(){
        // Started once in onCreate. closePage and onDestroy stop it.
        th = new MyThread(this, this,uicount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: DemoModeActivity 60000");
    }

    public void stopScreenTimeOutThread(){
        if (th != null){
            th.setRunning(false);
        }
        // shutdown stops the executor from taking new tasks, but unlike shutdownNow it does not
        // interrupt the timer task that is already running.
        if (ex instanceof ExecutorService){
            ((ExecutorService) ex).shutdown();
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: DemoModeActivity ");
    }
}
