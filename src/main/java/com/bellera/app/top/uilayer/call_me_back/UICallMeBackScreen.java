/*
 * Lists support issue types; tapping one stores its raw name in Constants.SUPPORT_MODE and opens
 * the SMS receipt screen for a result. An idle timeout thread runs while this screen is in use: it
 * is stopped before the SMS screen opens and restarted if that screen returns 0. closePage is the
 * single exit: it stops the timer, sets the result and finishes, with 0 for back and 1 for a
 * completed SMS flow or a timeout while in the foreground. onDestroy resets the shared Constants
 * strings for the next visit.
 */
package com.bellera.app.top.uilayer.call_me_back;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.ui_noreceipt.UISMSReceiptActivity;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UICallMeBackScreen extends BaseActivity implements MyCallback {
    private Context context;
    /**
     * Passed unchanged to each new MyThread; nothing in this screen changes it.
     */
    int uicount = 0;

    private LinearLayout backLinear, nextLinear;
    private RecyclerView recyclerView;
    private AppCompatTextView textViewTitle;
    /**
     * True between onResume and onPause, and read only by callBack to decide whether a timeout may
     * close the page.
     */
    private boolean isActivtyForeGround;

    Executor executor;
    /**
     * Holds the most recent timer so stopScreenTimeOutThread can flag it; each start replaces it
     * with a new one.
     */
    MyThread timeOutThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uicall_me_back_screen);
        context = this;
        // Views must be found before setClickListener and setData use them, and the timer starts
        // only after the list is built.
        initView();
        setClickListener();
        setData();
        startScreenTimeOutThread();
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void onBackClicked(UICallMeBackScreen screen, View view) {
        screen.closePage(0);
    }

    private void closePage(int result) {
        stopScreenTimeOutThread();
        setResult(result, new Intent());
        finish();
    }

    private ArrayList<CallMeBackMenuList> getMenuList() {
        ArrayList<CallMeBackMenuList> list = new ArrayList<>();
        // "Paper Roll" is added only when the device model has printer hardware, so row positions
        // shift by one between models. For example, "Help/Support" is at position 1 with a printer
        // and at 0 without. Clicks therefore pass the name rather than the position.
        if(Utils.isPrinterHardwareEnabled(Utils.getModel())){
            list.add(new CallMeBackMenuList("Paper Roll", getResources().getColor(R.color.green_dark)));
        }
        list.add(new CallMeBackMenuList("Help/Support", getResources().getColor(R.color.blue_dark1)));
       list.add(new CallMeBackMenuList("Demo Required", getResources().getColor(R.color.red)));
       list.add(new CallMeBackMenuList("Network / Sim Issue", getResources().getColor(R.color.red)));
       list.add(new CallMeBackMenuList("Card Issue", getResources().getColor(R.color.yellow)));
       list.add(new CallMeBackMenuList("Settlement Issue", getResources().getColor(R.color.green_dark)));
       return list;
    }

    private void initView() {
        recyclerView = findViewById(R.id.cmbs_recyclerView);
        backLinear = findViewById(R.id.tl_backLinear);
        nextLinear = findViewById(R.id.tl_nextLinear);
        textViewTitle = findViewById(R.id.toolBarTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches openSMSScreen. Result 0 keeps this screen open and restarts the
        // timer stopped before the SMS screen. Result 1 closes this page with 1. Other
        // codes are ignored.
        if (requestCode == 10) {
            if (resultCode == 0) {
                Utils.logPrint('I', "back");
                startScreenTimeOutThread();
            } else if (resultCode == 1) {
                closePage(1);
            }
        }
    }

    private void openSMSScreen() {
        // The timer is stopped while the SMS screen is open; onActivityResult restarts it only on
        // result 0.
        stopScreenTimeOutThread();
        startActivityForResult(new Intent(this, UISMSReceiptActivity.class), 10);
    }

    private void setAdapter() {
        // The cast assumes the listener's title is the row's raw name String, which
        // CallMeListAdapter passes.
        CallMeListAdapter callMeListAdapter = new CallMeListAdapter(getMenuList(), context, (position, title) -> {
            Constants.SUPPORT_MODE = (String) title;
            openSMSScreen();
        });
        // The menu is built once and its size never changes afterwards.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(callMeListAdapter);
    }

    private void setClickListener() {
        backLinear.setOnClickListener(view -> closePage(0));
    }

    private void setData() {
        // This screen has no next action, so the toolbar's next button is hidden.
        nextLinear.setVisibility(View.GONE);
        textViewTitle.setText(getResources().getString(R.string.callmeback));
        setAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScreenTimeOutThread();
        // Clears the shared issue strings so a later visit does not inherit this one's selection
        // or text.
        Constants.SUPPORT_MODE = "";
        Constants.EXTRA_INFO_OF_ISSUE = "";
        Constants.TICKET_MESSAGE = "";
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
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void startScreenTimeOutThread() {
        // Each start creates a new thread object and a new single-thread executor; the screen is
        // both the Context and the callback.
        timeOutThread = new MyThread(this, this, uicount);
        ExecutorService service = Executors.newSingleThreadExecutor();
        executor = service;
        // The running flag is set before execution so the task starts in the running state.
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        // shutdown still lets the already submitted task run but accepts no more, so the
        // executor's thread ends when the timer task ends.
        service.shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: call me back ");
    }

    public void stopScreenTimeOutThread() {
        // Guards against a stop before any start, for example from onDestroy; stopping only clears
        // the running flag and does not wait for the thread.
        if (null != timeOutThread) {
            timeOutThread.setRunning(false);
        }
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: call me back");
    }

    @Override
    public void callBack(int i) {
        // Exceptions are logged rather than thrown, so a failure here does not crash the screen.
        try {
            Utils.logPrint('I', "callback return call me back" + i);
            BaseActivity.getmContext();
            // While paused, a timeout leaves the page open.
            if (isActivtyForeGround) {
                closePage(1);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
}
