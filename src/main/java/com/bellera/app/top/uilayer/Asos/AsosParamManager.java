/*
 * Decides whether a named event should be logged by matching it against numeric codes held in the
 * ScreenTimer's SOS_TYP string. The ScreenTimer comes from a static buffer in BaseActivity, or
 * from the DAO on a background task that then fills the buffer. Results arrive through
 * AsosRequestCallBack, sometimes synchronously and sometimes after the task finishes. The
 * multi-event path also caches SOS_TYP in preferences under sosType, and isSuccessLogEnabled
 * writes a BaseActivity flag instead of calling back.
 */
package com.bellera.app.top.uilayer.Asos;

import ReportTypes.DailyStatus;
import ReportTypes.JsonTokener;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.webservice.NetworkStatusRouter;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;

import org.json.JSONException;

public class AsosParamManager {

    /**
     * The instance getInstance returns; it holds no other state, so each answer depends only on
     * the buffer, preferences and database.
     */
    private static AsosParamManager manager = null;

    public static AsosParamManager getInstance() {
        if (manager == null) {
            manager = new AsosParamManager();
        }
        return manager;
    }

    public void appDownloadViaGprs(Context ctx, DAO dao, AsosRequestCallBack callBack) {
        // Reports true at once and ignores ctx and dao.
        callBack.getData(Boolean.TRUE);
    }

    /**
     * Reports through callBack whether the event is enabled by the sos param
     */
    public void sosEnabledEvent(Context ctx, final String eventName, DAO dao, AsosRequestCallBack callBack) {
        // This lambda runs immediately when the ScreenTimer is buffered, or after the database
        // load otherwise; every branch in it ends by calling callBack.
        getObjectFromDB(ctx, dao, data -> {
            boolean isEnabled = false;

            if(data instanceof ScreenTimer) {
                ScreenTimer screenTimerObject = (ScreenTimer) data;

                try {
                    // If Utils.checkStringValue rejects SOS_TYP, isEnabled stays false, so only
                    // the SSL events below can still report true.
                    if(Utils.checkStringValue(screenTimerObject.getSOS_TYP())) {
                        DailyStatus statusDays = new DailyStatus(screenTimerObject.getSOS_TYP());
                        // Scans the codes in order and stops at the first one that enables the
                        // event, comparing event names without case. For example, with codes 3
                        // then 9 and event NW_FAIL: 3 enables only the settlement events, so the
                        // scan continues, and 9 sets true.
                        for (int i = 0; i < statusDays.items.size(); i++) {
                            if (statusDays.get(i).equals("1") && eventName.equalsIgnoreCase("APP_FAIL")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("2") && (eventName.equalsIgnoreCase("PARAM_DOWNLOAD_FAIL") || eventName.equalsIgnoreCase("PARAM_INIT_FAIL"))) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("3") && (eventName.equalsIgnoreCase("SETTLEMENT_FAIL") || eventName.equalsIgnoreCase("SETTLEMENT_RETRY"))) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("4") && (eventName.equalsIgnoreCase("REVERSAL_FAIL") || eventName.equalsIgnoreCase("REVERSAL") || eventName.equalsIgnoreCase("REVERSAL_SUCCESS"))) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("5") && eventName.equalsIgnoreCase("TXN_RESP_DATA_MISSING")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("6") && eventName.equalsIgnoreCase("SIGNATURE_UPLOAD_FAIL")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("7") && eventName.equalsIgnoreCase("KIAttemptLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("8") && eventName.equalsIgnoreCase("SensePassParingFail")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("9") && eventName.equalsIgnoreCase("NW_FAIL")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("10") && eventName.equalsIgnoreCase("TxnAttemptLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("11") && eventName.equalsIgnoreCase("TxnFailureLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("12") && eventName.equalsIgnoreCase("PinpadPairingLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("13") && eventName.equalsIgnoreCase("LogoDownloadLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("14") && eventName.equalsIgnoreCase("printFailLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("15") && eventName.equalsIgnoreCase("DeviceTimeLog")) {
                                isEnabled = true;
                                break;
                            } else if (statusDays.get(i).equals("16") && eventName.equalsIgnoreCase("SuccessTxnLog")) {
                                isEnabled = true;
                                break;
                            }
                        }
                    }

                    // The two SSL events report true whenever a ScreenTimer is present, whatever
                    // the codes are; they are not in the fallback list below, so without a
                    // ScreenTimer they report false.
                    if(eventName.equalsIgnoreCase("SSL Failure") || eventName.equalsIgnoreCase("New ssl pin")){
                        callBack.getData(true);
                    }
                    else
                        callBack.getData(isEnabled);
                } catch (Exception e) {
                    // Any exception from parsing or comparing is reported as false.
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    callBack.getData(Boolean.FALSE);
                }
            }
            else {
                Utils.logPrint('E', "Object not found to check param based sos. Event = " +eventName);
                // With no ScreenTimer, including a null load result, the app and parameter failure
                // events still report true and all others report false.
                if (eventName.equalsIgnoreCase("APP_FAIL") || eventName.equalsIgnoreCase("PARAM_DOWNLOAD_FAIL") || eventName.equalsIgnoreCase("PARAM_INIT_FAIL"))
                    callBack.getData(true);
                else
                    callBack.getData(isEnabled);
            }
        });
    }

    /**
     * Passes the ScreenTimer object to callBack, from the buffer if set, else loaded from db
     * @param ctx
     * @param dao
     * @param callBack
     */
    private void getObjectFromDB(Context ctx, DAO dao, AsosRequestCallBack callBack) {
        // The buffer is static in BaseActivity and shared app-wide; when it is set, the callback
        // runs synchronously on the caller's thread.
        if (BaseActivity.getScreenTimerObject() != null) {
            ScreenTimer screenTimerObject = BaseActivity.getScreenTimerObject();
            Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ getObjectFromDB");
            callBack.getData(screenTimerObject);
        }
        else {
            // ctx is cast to Activity, so callers reaching this path must pass an Activity or the
            // cast throws.
            new BackgroundDBTask((Activity)ctx) {
                @Override
                public Object doInBackground() {
                    ScreenTimer screenTimerObject1 = dao.getScreenTimer();
                    return screenTimerObject1;
                }

                @Override
                public void onPostExecute(Object result) {
                    // The result is buffered before the callback so later calls skip the database;
                    // a null result is stored too, but since the check above requires non-null,
                    // the next call queries the database again.
                    BaseActivity.setScreenTimerObject((ScreenTimer) result);
                    Utils.logPrint('E', "set ScreenTimerObject getObjectFromDB");
                    callBack.getData(result);
                }
            }.execute();
        }
    }

    /**
     * Reports through callBack whether the event is enabled by the sos param
     *
     * @param ctx       The context reference
     * @param eventName Name of event to check
     */
    public void sosEnabledEventMulti(Context ctx, final String eventName, DAO dao, AsosRequestCallBack callBack) {
        CommonAppPreference mPref = new CommonAppPreference(ctx);
        // A stored sosType string takes priority; the ScreenTimer is loaded only when the string
        // is missing or rejected by Utils.checkStringValue.
        String enabledEvents = mPref.getString("sosType", null);
        if (Utils.checkStringValue(enabledEvents)) {
            Utils.logPrint('E', "sos types taking from shared preference");
            checkEventIsEnabled(eventName, enabledEvents, callBack);
        }
        else {
            Utils.logPrint('E', "sos types taking from DB");
            // dispatchSosEnabledEventMulti takes the same manager, preferences, event and callback
            // given to this router, plus the loaded object, and passes them on to
            // onSosEnabledEventMulti.
            getObjectFromDB(ctx, dao, new NetworkStatusRouter(this, mPref, eventName, callBack, 11, false));
        }
    }

    public static void dispatchSosEnabledEventMulti(AsosParamManager manager, CommonAppPreference mPref, String eventName, AsosRequestCallBack callBack, Object value) {
        manager.onSosEnabledEventMulti(mPref, eventName, callBack, value);
    }

    /**
     * Unlike sosEnabledEvent, a missing ScreenTimer or empty SOS_TYP reports false for every
     * event, with no events defaulting to true.
     */
    private void onSosEnabledEventMulti(CommonAppPreference mPref, String eventName, AsosRequestCallBack callBack, Object data) {

        if(data instanceof ScreenTimer) {
            ScreenTimer screenTimerObject = (ScreenTimer) data;

            try {
                if(Utils.checkStringValue(screenTimerObject.getSOS_TYP())) {
                    String sosType = screenTimerObject.getSOS_TYP();
                    // Caching SOS_TYP lets the next sosEnabledEventMulti call skip the database;
                    // nothing in this class clears or refreshes the cached value.
                    mPref.putString("sosType", sosType);
                    checkEventIsEnabled(eventName, sosType, callBack);
                } else {
                    Utils.logPrint('E', "Object not found to check param based sos. Event = " +eventName);
                    callBack.getData(Boolean.FALSE);
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                callBack.getData(Boolean.FALSE);
            }
        }
        else {
            com.pelriren.softpos.SoftPosHelpers.logConcat('E', "Object not found to check param based sos. Event = ", eventName);
            callBack.getData(Boolean.FALSE);
        }
    }

    /**
     * Used for checking if event is enabled in param
     */
    private void checkEventIsEnabled(String eventName, String sosParmeter, AsosRequestCallBack callBack) {
        boolean isEnabled = false;
        try {
            // Building or reading the list can throw JSONException, which the catch below turns
            // into false.
            DailyStatus statusDays = new DailyStatus(sosParmeter);
            for(int i = 0; i< statusDays.items.size(); i++){
                // Codes 10, 11 and 16 each enable all three transaction events together, whereas
                // sosEnabledEvent maps each code to one event. For example, code 11 alone with
                // SuccessTxnLog gives true here but false there. Codes 1 to 9 match nothing here.
                if(statusDays.get(i).equals("10")||statusDays.get(i).equals("11")||statusDays.get(i).equals("16")){
                    if(eventName.equalsIgnoreCase("TxnAttemptLog")||eventName.equalsIgnoreCase("TxnFailureLog")||eventName.equalsIgnoreCase("SuccessTxnLog")){
                        isEnabled = true;
                        break;
                    }
                }
                else if(statusDays.get(i).equals("12")){
                    if(eventName.equalsIgnoreCase("PinpadPairingLog")){
                        isEnabled = true;
                        break;
                    }
                }
                else if(statusDays.get(i).equals("13")){
                    if(eventName.equalsIgnoreCase("LogoDownloadLog")){
                        isEnabled = true;
                        break;
                    }
                }
                else if(statusDays.get(i).equals("14")){
                    if(eventName.equalsIgnoreCase("printFailLog")){
                        isEnabled = true;
                        break;
                    }
                }
                else if(statusDays.get(i).equals("15")){
                    if(eventName.equalsIgnoreCase("DeviceTimeLog")){
                        isEnabled = true;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.getData(Boolean.FALSE);
            // Returning here keeps the callback from being called a second time after the try.
            return;
        }
        callBack.getData(isEnabled);
    }

    /**
     * A null ScreenTimer or a rejected SOS_TYP leaves BaseActivity's success-log flag as it was.
     */
    public void isSuccessLogEnabled(String eventName, ScreenTimer screenTimerObject) {
        try {
            if (screenTimerObject != null) {
                if (Utils.checkStringValue(screenTimerObject.getSOS_TYP())) {

                    String sosParameter = screenTimerObject.getSOS_TYP();
                    // Parses SOS_TYP by hand into a plain list, accepting either brackets or
                    // parentheses as the enclosing pair.
                    JsonTokener tokener = new JsonTokener(sosParameter);

                    // Parse the sos types as an array opened by '[' or '('
                    ArrayList array = new ArrayList();
                    // The first non-blank character picks the expected closer; any other opener
                    // throws, and the outer catch logs it.
                    char opener = tokener.nextClean();
                    char closer;
                    if (opener == '[') {
                        closer = ']';
                    } else {
                        if (opener != '(') {
                            throw tokener.syntaxError("A JSONArray text must start with '['");
                        }
                        closer = ')';
                    }
                    // A ']' straight after the opener gives an empty list, so the scan below
                    // leaves the flag unchanged.
                    if (tokener.nextClean() != ']') {
                        tokener.back();

                        while (true) {
                            // A comma where a value should be adds a null placeholder, and back
                            // leaves the comma for the separator read, so [,16] yields null then
                            // 16.
                            if (tokener.nextClean() == ',') {
                                tokener.back();
                                array.add((Object) null);
                            } else {
                                tokener.back();
                                array.add(tokener.nextValue());
                            }

                            // A comma or semicolon continues the list unless ']' follows, so a
                            // trailing separator before ']' is accepted; a closing ']' or ')' must
                            // match the opener, so [16) throws.
                            char separator = tokener.nextClean();
                            if (separator != ')') {
                                if (separator == ',' || separator == ';') {
                                    if (tokener.nextClean() == ']') {
                                        break;
                                    }
                                    tokener.back();
                                    continue;
                                }
                                if (separator != ']') {
                                    throw tokener.syntaxError("Expected a ',' or ']'");
                                }
                            }
                            if (closer != separator) {
                                throw tokener.syntaxError("Expected a '" + Character.valueOf(closer) + "'");
                            }
                            break;
                        }
                    }

                    // Items are scanned in order: a string 16 with SuccessTxnLog sets the flag
                    // true and stops, a 16 with any other event changes nothing, and any other
                    // item sets false. So [3,16] ends true, while [16,3] with another event ends
                    // false.
                    for(int i = 0; i < array.size(); i++) {
                        Object item = null;
                        if (i >= 0 && i < array.size()) {
                            item = array.get(i);
                        }

                        // A null placeholder throws here; flag changes already made for earlier
                        // items remain, because the outer catch only logs.
                        if (item == null) {
                            throw new JSONException("JSONArray[" + i + "] not found.");
                        }
                        else if (item.equals("16")) {
                            if (eventName.equalsIgnoreCase("SuccessTxnLog")) {
                                BaseActivity.setSuccessLogEnabled(true);
                                break;
                            }
                        } else {
                            BaseActivity.setSuccessLogEnabled(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
}
