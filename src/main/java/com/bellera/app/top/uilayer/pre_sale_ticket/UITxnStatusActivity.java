/*
 * Shows the send-link invoice list in a frame under a bottom navigation bar and swaps in the
 * pre-sale list fragment when that item is selected. It closes itself with result code 1 on back,
 * when callBack fires while it is in the foreground, or on certain results from activities it
 * started. Key presses are forwarded to the invoice list fragment when that fragment is the one
 * showing.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.send_link.fragments.InvoicesListFragment;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.Executor;

public class UITxnStatusActivity extends BaseActivity implements MyCallback {
    private DAO dao;
    MyThread screenTimeOutThread;
    int uicount = 0;
    /**
     * Toggled by onResume and onPause; callBack uses it to ignore calls while another screen is on
     * top.
     */
    private boolean isActivtyForeGround;
    BottomNavigationView navigationView;
    Executor executor;
    private LinearLayoutCompat backLinear;
    Context context = UITxnStatusActivity.this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txn_status);
        initView();
        setData();
        // The listener is attached after setData, so the initial setSelectedItemId there does not
        // trigger it and the invoice list is not created twice.
        navigationView.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);
    }

    private void initView() {
        context = UITxnStatusActivity.this;
        navigationView = findViewById(R.id.bottomNavigationView);
        backLinear = findViewById(R.id.tl_backLinear);
        dao = AppDatabase.getDatabase(this).dao();

        // The back view is optional in the layout; without it, only the hardware back key closes
        // the page.
        if (backLinear != null) backLinear.setOnClickListener(v -> onBackClick(v));
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void handleBackClick(UITxnStatusActivity activity, View view) {
        activity.onBackClick(view);
    }

    private void onBackClick(View v) {
        closePage(1);
    }

    private void setData() {
        navigationView.setSelectedItemId(R.id.itemSendLink);
        navigationView.getMenu().findItem(R.id.itemPreSale).setVisible(false);
        navigationView.getMenu().findItem(R.id.itemSendLink).setVisible(true);
        setCurrentFragment(InvoicesListFragment.newInstance());
    }

    @SuppressLint("NonConstantResourceId")
    private boolean onNavigationItemSelected(MenuItem item) {
        // Each selection builds a new fragment instance; returning true keeps the tapped item
        // shown as selected, even for ids matched by neither branch.
        if (item.getItemId() == R.id.itemPreSale) {
            setCurrentFragment(UIPreSaleTxnListFragment.newInstance());
        } else if (item.getItemId() == R.id.itemSendLink) {
            setCurrentFragment(InvoicesListFragment.newInstance());
        }
        return true;
    }

    private void setCurrentFragment(Fragment currentFragment) {
        Utils.logPrint('E', "currentFragment: " + currentFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, currentFragment);
        // commitAllowingStateLoss lets the swap go through after state is saved, at the cost that
        // it may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    @Override
    public void callBack(int uicount) {
        // A call while paused is dropped; in the foreground it stores the count and closes the
        // page with result 1. Any exception is only logged.
        try {
            BaseActivity.getmContext();
            if (!isActivtyForeGround) {
                return;
            }
            this.uicount = uicount;
            closePage(1);
        } catch (Exception ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
        }
    }

    public void stopScreenTimeOutThread() {
        // Clearing the reference makes a second call do nothing.
        if (screenTimeOutThread != null) {
            screenTimeOutThread.setRunning(false);
            screenTimeOutThread = null;
            Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread:UIPreSaleTransactionList ");
        }
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        Utils.logPrint('I', "onActivityResult= " + requestcode + " =resultCode= " + resultcode);
        // Request code 2 closes this page only when the child returns 1; result 0 or any other
        // code leaves it open. Every other request code closes it only on 1007, so for example
        // request 5 with result 1 stays open.
        switch (requestcode) {
            case 2:
                if (resultcode == 0) {
                    break;
                } else if (resultcode == 1) {
                    closePage(1);
                    break;
                }
                break;
            default:
                if (resultcode == 1007) {
                    closePage(1);
                    break;
                }
                break;
        }
    }

    /**
     * Every close path in this class passes 1. The timer is stopped first so it is not left
     * running after finish.
     */
    public void closePage(int resultCode) {
        stopScreenTimeOutThread();
        Intent intent = new Intent();
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode:::PST", keyCode, 'I');
        // Key forwarding needs the fragment currently in frameLayout to be the invoice list; with
        // any other fragment only back, which closes the page, has an effect.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        InvoicesListFragment invoicesList = current instanceof InvoicesListFragment ? (InvoicesListFragment) current : null;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(1);
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (invoicesList != null) invoicesList.onKeyUpP3KeyBack();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            Utils.logPrint('I', "keyCode:::PST");
            if (invoicesList != null) invoicesList.onKeyUpP3KeyCode();
        } else if (keyCode == KeyEvent.KEYCODE_POUND
                || keyCode == KeyEvent.KEYCODE_PERIOD
                || keyCode == KeyEvent.KEYCODE_HOME
                || keyCode == KeyEvent.KEYCODE_MENU
        ) {
            // Pound, period, home and menu are only logged; every other unmatched key counts as
            // number typing.
            Utils.logPrint('I', "keyCode:::PST else");
        } else {
            if (invoicesList != null) invoicesList.onKeyUpNumberTyping();
        }
        // The super call runs for every key, including after closePage on back.
        return super.onKeyUp(keyCode, event);
    }

}
