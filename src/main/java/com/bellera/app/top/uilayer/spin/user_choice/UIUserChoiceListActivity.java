/*
 * Shows a timed screen where the user picks one option from a list read out of the shared
 * LocalSpinConnector.spinBuffer, then writes the outcome back into that buffer and sends it.
 * onCreate wires the views and starts a countdown, then setData parses the choice array into
 * UserChoiceObject rows for SpinUserChoiceAdapter. Row taps reach setSelectedChoice through
 * UserChoiceBridge, the OK button is handed to a ClickDispatcher whose path ends in validation,
 * and the countdown ending arrives as onCommunicationResult(true), a cancel. Finished outcomes set
 * spinAcceptFlag where a response is sent and close with result code 1; an OK while offline keeps
 * the screen open.
 */
package com.bellera.app.top.uilayer.spin.user_choice;

import ReportTypes.JsonTokener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.ClickDispatcher;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.spin.SpinConstants;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class UIUserChoiceListActivity extends AppCompatActivity {
    private Context context;
    private Activity activity;
    private CommonAppPreference preference;

    private AppCompatTextView textViewTitle;
    private RecyclerView recyclerView;

    /**
     * Set only through setSelectedChoice; it is null until a row is chosen and becomes null again
     * when the selected row is tapped off.
     */
    private UserChoiceObject selectedChoiceObject = null;
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uiuser_choice_list);
        initView();
        setData();
    }

    /**
     * Left empty so the back key does nothing; the screen closes only through closePage.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from sending a cancel after the activity is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Field initializer, so it exists before onCreate runs; setData hands it to the adapter so row
     * taps update selectedChoiceObject.
     */
    UserChoiceListener listener = new UserChoiceBridge(this);

    private void initView() {
        context = this;
        activity = this;
        preference = new CommonAppPreference(this);
        recyclerView = findViewById(R.id.recyclerView);
        View menuToolbar = findViewById(R.id.user_choice_toolbar);
        textViewTitle = menuToolbar.findViewById(R.id.toolBarTitle);

        AppCompatButton buttonOk = findViewById(R.id.buttonOk);

        LinearLayout tlBackLinear = menuToolbar.findViewById(R.id.tl_backLinear);
        LinearLayout tlNextLinear = menuToolbar.findViewById(R.id.tl_nextLinear);
        tlBackLinear.setVisibility(View.GONE);
        tlNextLinear.setVisibility(View.GONE);

        buttonOk.setOnClickListener(new ClickDispatcher(25, this));
        // The timer gets its own bridge as its CommunicationListener; both bridges forward to this
        // same activity.
        timer = alertLifeTime(buttonOk, new UserChoiceBridge(this));
    }

    private CountDownTimer alertLifeTime(AppCompatButton timerTxt, CommunicationListener listener) {
        // The buffer's timeout is read as seconds, so "30" gives 30000 ms. A value that fails to
        // parse is logged and the 15000 ms default stays.
        int time = 15000; // default 15 seconds
        try {
            if (LocalSpinConnector.spinBuffer.map.containsKey(SpinConstants.timeout) && Utils.checkStringValue(LocalSpinConnector.spinBuffer.optString(SpinConstants.timeout))) {
                time = Integer.parseInt(LocalSpinConnector.spinBuffer.optString(SpinConstants.timeout)) * 1000;
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        return new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {
                if (timerTxt != null) {
                    String currentTime = "";
                    // Whole seconds left, padded to two digits: 9400 ms gives "9", shown as "09"
                    // after the ok text.
                    currentTime = String.valueOf(millisUntilFinished / 1000);

                    if (currentTime.length() == 1)
                        currentTime = "0" + currentTime;

                    timerTxt.setText(getResources().getString(R.string.ok) + " (" + currentTime + ")");
                }
            }

            public void onFinish() {
                // true stands for the countdown running out, which onCommunicationResult treats as
                // a cancel.
                listener.communicationStatus(true);
            }
        }.start();
    }

    /**
     * Rows take these four colors in turn, in this order.
     */
    private ArrayList<Integer> getColorCode(Context context) {
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(context.getResources().getColor(R.color.green_dark));
        colorList.add(context.getResources().getColor(R.color.blue_dark1));
        colorList.add(context.getResources().getColor(R.color.red));
        colorList.add(context.getResources().getColor(R.color.orange_dark1));
        return colorList;
    }

    private void setData() {
        try {
            // A missing or empty title leaves the toolbar title blank.
            if (Utils.checkStringValue(LocalSpinConnector.spinBuffer.optString("userChoiceTitle")))
                textViewTitle.setText(LocalSpinConnector.spinBuffer.optString("userChoiceTitle"));
            else
                textViewTitle.setText("");

            String json = LocalSpinConnector.spinBuffer.optString("userChoiceArray");

            // parse the choice array text into a list of values
            JsonTokener tokener = new JsonTokener(json);
            ArrayList<Object> list = new ArrayList<>();
            char c = tokener.nextClean();
            char q;

            // 91 and 40 are the character codes of '[' and '('; q records which closer must end
            // the text.
            if (c == 91) {
                q = ']';
            } else {
                if (c != 40) {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                q = ')';
            }

            // An immediate ']' means an empty array, which leaves the list empty and shows no
            // rows.
            if (tokener.nextClean() != ']') {
                tokener.back();

                while (true) {
                    // A comma where a value should be stores null, so "[a,,b]" gives a, null, b;
                    // the loop further down rejects that null.
                    if (tokener.nextClean() == ',') {
                        tokener.back();
                        list.add(null);
                    } else {
                        tokener.back();
                        list.add(tokener.nextValue());
                    }

                    char next = tokener.nextClean();
                    switch (next) {
                        case ',':
                        case ';':
                            // Either ',' or ';' separates values, and a separator followed by ']'
                            // ends the array, so a trailing comma is accepted.
                            if (tokener.nextClean() == ']') {
                                break;
                            }
                            tokener.back();
                            continue;
                        case ')':
                        case ']':
                            // The closer must match the opener recorded in q, so "[a)" fails here.
                            if (q != next) {
                                throw tokener.syntaxError("Expected a '" + new Character(q) + "'");
                            }
                            break;
                        default:
                            throw tokener.syntaxError("Expected a ',' or ']'");

                    }
                    // Every break out of the switch lands here and ends the loop; only the
                    // continue above goes on to read another value.
                    break;
                }
            }
            ArrayList<UserChoiceObject> userChoiceObjectArrayList = new ArrayList<>();
            int i = 0;
            ArrayList<Integer> color = getColorCode(context);
            // Same as j % 4 with four colors: the sixth entry (j = 5) gets index 1, blue_dark1.
            // The color list is never empty, so the modulo cannot divide by zero.
            for (int j = 0; j < list.size(); j++) {
                if (j >= color.size()) {
                    i = j % color.size();
                } else {
                    i = j;
                }

                Object item = list.get(j);
                if (item == null) {
                    // Goes to the catch at the end, so a single empty slot leaves the screen with
                    // no adapter at all.
                    throw new JSONException("JSONArray[" + j + "] not found.");
                }
                // Each value's toString becomes the row name, and every row starts unselected.
                String name = item.toString();
                int colorCode = color.get(i);
                boolean isSelected = false;
                userChoiceObjectArrayList.add(new UserChoiceObject(name, colorCode, isSelected));
            }


            SpinUserChoiceAdapter spinUserChoiceAdapter = new SpinUserChoiceAdapter(context, userChoiceObjectArrayList, listener);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(spinUserChoiceAdapter);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Every shown caller passes 1; the result intent carries no extras.
     */
    private void closePage(int responseCode) {
        Intent intent = new Intent();
        setResult(responseCode, intent);
        finish();
    }

    /**
     * These static entry points let UserChoiceBridge reach the private handlers below.
     */
    public static void dispatchChoice(UIUserChoiceListActivity activity, Object choice) {
        activity.setSelectedChoice(choice);
    }

    public static void dispatchCommunicationStatus(UIUserChoiceListActivity activity, Boolean isError) {
        activity.onCommunicationResult(isError);
    }

    public static void dispatchOkClick(UIUserChoiceListActivity activity, View v) {
        activity.onOkClicked(v);
    }

    private void onOkClicked(View v) {
        validation();
    }


    private void onCommunicationResult(Boolean isError) {
        // Only true has any effect; false is ignored.
        if (isError) {
            // Online, an empty choice with status Cancel is sent back. Offline, the shared buffer
            // is set to null and isProcessStarted cleared, and nothing is sent.
            if (Utils.isNetWorkConnected()) {
                try {
                    LocalSpinConnector.spinBuffer.putValue("", "userSelectedChoice");
                    LocalSpinConnector.spinBuffer.putValue("Cancel", "userSelectedChoiceStatus");
                    new LocalSpinConnector().sendResponse(activity);
                    preference.putBoolean("spinAcceptFlag", true);
                } catch (JSONException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            } else {
                LocalSpinConnector.spinBuffer = null;
                LocalSpinConnector.isProcessStarted = false;
                preference.putBoolean("spinAcceptFlag", true);

                SoftPosHelpers.showToast(context.getResources(),
                        R.string.please_check_network_and_try_again,
                        context, Toast.LENGTH_SHORT);
            }
            // Both branches close the screen, even when offline.
            closePage(1);
        }
    }

    private void setSelectedChoice(Object choice) {
        // Anything other than a UserChoiceObject, including the null the adapter reports when the
        // selected row is tapped off, clears the choice.
        if (choice instanceof UserChoiceObject)
            selectedChoiceObject = (UserChoiceObject) choice;
        else
            selectedChoiceObject = null;

    }

    private void validation() {
        // With no selected row, the title text is shown as a toast and the screen stays open.
        if (selectedChoiceObject == null || !selectedChoiceObject.isSelected()) {
            try {
                Toast.makeText(context, "" + LocalSpinConnector.spinBuffer.getString("userChoiceTitle"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        } else {
            if (Utils.isNetWorkConnected()) {
                try {
                    LocalSpinConnector.spinBuffer.putValue(selectedChoiceObject.getName(), "userSelectedChoice");
                    LocalSpinConnector.spinBuffer.putValue("Success", "userSelectedChoiceStatus");
                } catch (JSONException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                // Stopped before sending so the countdown cannot later post a cancel for a request
                // already answered.
                if (timer != null)
                    timer.cancel();

                new LocalSpinConnector().sendResponse(activity);
                preference.putBoolean("spinAcceptFlag", true);
                closePage(1);
            } else {
                // Offline, nothing is written or sent and the countdown keeps running, so the user
                // can press OK again or let it expire.
                SoftPosHelpers.showToast(context.getResources(),
                        R.string.please_check_network_and_try_again,
                        context, Toast.LENGTH_SHORT);
            }
        }
    }
}
