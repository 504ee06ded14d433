/*
 * Answers yes/no feature checks from a stored TransactionInfo record and stores host-approved
 * transactions. getTxnInfo loads the record through the DAO inside a BackgroundDBTask and hands
 * it, or null, to an onTxnInfoListener. The is...Enabled checks take such a record, hand-parse its
 * TX_TYPE or CARD_TYPE list text into an ArrayList and look for one code string; they return false
 * on a null record or on any parse error. setAvailableTxnMode and setAvailableTxnData copy the
 * enabled entry modes and debit options into static BaseActivity state. insertTransaction reads
 * that same static state to build a Transaction row, which it writes through AppDatabase using
 * this object's context.
 */
package com.bellera.app.top.uilayer.transactionInfo;

import ReportTypes.DailyStatus;
import ReportTypes.JsonTokener;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.tap_on_phone.host_config.TopTxn;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TransactionManager {
    /**
     * Context used in two places: cast to Activity to build the BackgroundDBTask in getTxnInfo,
     * and used to open AppDatabase in insertTransaction. It is set by the constructor and
     * overwritten by every getInstance call on this object.
     */
    Context mContext;
    /**
     * Cached instance that getInstance fills on first use. It is a plain instance field, so each
     * TransactionManager object keeps its own separate cache.
     */
    TransactionManager transactionManager;

    public TransactionManager(Context context) {
        mContext = context;
    }

    /**
     * The first call creates a new TransactionManager with the given context and keeps it; later
     * calls on the same object return that kept instance unchanged. The kept instance retains the
     * context it was built with, while this object's own mContext switches to the newest argument
     * on every call.
     */
    public TransactionManager getInstance(Context context) {
        mContext = context;
        if (transactionManager == null)
            transactionManager = new TransactionManager(context);
        return transactionManager;
    }

    /**
     * Reads the record with dao.getTransactionInfo() inside the task's doInBackground and reports
     * it from onPostExecute. The task is built from the field mContext cast to Activity, so that
     * field must hold an Activity or the cast throws ClassCastException before the task exists.
     */
    public void getTxnInfo(final Context mContext, final DAO dao, final onTxnInfoListener onTxnInfoListener) {
        new BackgroundDBTask((Activity) this.mContext) {

            @Override
            public Object doInBackground() {
                return dao.getTransactionInfo();
            }

            @Override
            public void onPostExecute(Object object) {
                // Logs the raw result at info level before the type check, so a null result is
                // logged as well.
                Utils.logPrint('I', "object:::" + object);
                // Every branch calls the listener exactly once: with the record when the result is
                // a TransactionInfo, and with null when the result is null or of any other type.
                if (object != null) {
                    if (object instanceof TransactionInfo) {

                        onTxnInfoListener.onDataReceive((TransactionInfo) object);
                    } else {
                        onTxnInfoListener.onDataReceive(null);
                    }
                } else {
                    onTxnInfoListener.onDataReceive(null);
                }
            }

        }.execute();
    }

    /**
     * Returns true when the TX_TYPE list has an element equal to "1". For example, "[\"9\",\"1\"]"
     * yields the elements "9" then "1"; the scan breaks at index 1 and returns true. "[]" yields
     * no elements and returns false, and a null record returns false without parsing.
     */
    public boolean isSalePosTxnEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                // The first non-blank character picks the expected closer: '[' expects ']' and '('
                // expects ')'. Any other opener throws a syntax error, which the catch below turns
                // into false.
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                // If the next non-blank character is ']', the list is empty and the element loop
                // is skipped. Otherwise back() un-reads that character so the loop starts on the
                // first element.
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        // A comma where an element should start marks an empty slot. The comma is
                        // un-read so the separator step below consumes it, and null is stored for
                        // that position; "[,\"1\"]" stores null and then "1".
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            // The peeked character is un-read so nextValue sees the whole element
                            // from its first character.
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
                        // After each element the separator decides what follows: ',' or ';' goes
                        // on to another element, ']' or ')' ends the list, and anything else is a
                        // syntax error.
                        char separator = tokener.nextClean();
                        if (separator != ')') {
                            if (separator == ',' || separator == ';') {
                                // A separator followed directly by ']' ends the list, so a
                                // trailing comma as in "[\"1\",]" is accepted and adds no slot.
                                if (tokener.nextClean() == ']') {
                                    break;
                                }
                                // Un-reads the start of the next element so the top of the loop
                                // can test it for an empty slot.
                                tokener.back();
                                continue;
                            }
                            if (separator != ']') {
                                throw tokener.syntaxError("Expected a ',' or ']'");
                            }
                        }
                        // The closer must match the opener chosen above. "[\"1\")" and "(\"1\"]"
                        // both throw here, because ')' and ']' do not pair with the other bracket.
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                // Scans in list order and stops at the first match. A null slot met before any
                // match throws JSONException, so "[,\"1\"]" gives false although "1" is present.
                // "[\"1\",,]" gives true, because the match at index 0 breaks the loop before the
                // null at index 1 is reached.
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    // String equals requires the element to be exactly the String "1". A value the
                    // tokener returned as another type, such as an Integer, is not equal, and "10"
                    // or " 1" do not match either.
                    if (value.equals("1")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception from the tokener, from the brackets or from the null-slot check
                // ends up here. It is logged with its stack trace and status stays false, so
                // malformed list text reads as disabled instead of propagating to the caller.
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * Same TX_TYPE parse as isSalePosTxnEnabled, but true only when an element equals "9". With
     * "[\"1\",\"9\"]" the scan passes index 0 and breaks at index 1 with true.
     */
    public boolean isVoidPosTxnEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                // An empty "[]" leaves transList empty, so the scan below never runs and the
                // result stays false.
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    // A null slot ahead of "9" aborts the scan through the catch, so "[,\"9\"]"
                    // returns false.
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("9")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;

    }

    /**
     * Same TX_TYPE parse, true only when an element equals "8". For example, "[\"8\"]" gives true
     * and "[\"18\"]" gives false, because the comparison is on the whole string.
     */
    public boolean isPreSaleEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("8")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * Same TX_TYPE parse, true only when an element equals "6"; a null record or unparsable text
     * gives false.
     */
    public boolean isTipAdjustEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
                        // ';' is accepted as a separator just like ','. For example,
                        // "[\"1\";\"6\"]" parses into two elements and returns true here.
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("6")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * Same TX_TYPE parse, true only when an element equals "10". The comparison is whole-string,
     * so "[\"10\"]" passes this check but not the "1" check in isSalePosTxnEnabled, and
     * "[\"1\",\"0\"]" passes neither.
     */
    public boolean isRefundPosTxnEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("10")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;

    }

    /**
     * Same TX_TYPE parse, true only when an element equals "11".
     */
    public boolean isSentPaymentLinkEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("11")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * Parses CARD_TYPE rather than TX_TYPE and is true only when an element equals "5". A "5" that
     * appears only in the TX_TYPE list does not count here.
     */
    public boolean isGiftEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getCARD_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("5")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;

    }

    /**
     * CARD_TYPE parse, true only when an element equals "3".
     */
    public boolean isEBTEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getCARD_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("3")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * CARD_TYPE parse, true only when an element equals "1". It uses the same code string as
     * isSalePosTxnEnabled but reads a different list: a record with TX_TYPE "[\"1\"]" and
     * CARD_TYPE "[]" passes that check and fails this one.
     */
    public boolean isCreditEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getCARD_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("1")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;

    }

    /**
     * CARD_TYPE parse, true only when an element equals "4".
     */
    public boolean isCashEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getCARD_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("4")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * No list parsing here: KEY_IN must itself equal "1", ignoring case. A list-shaped value such
     * as "[\"1\"]" therefore gives false, and a null KEY_IN is stopped by the explicit null check.
     */
    public boolean isKeyInEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                if (transactionInfo.getKEY_IN() != null && transactionInfo.getKEY_IN().equalsIgnoreCase("1")) {
                    status = true;
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * CARD_TYPE parse, true only when an element equals "2". This is the same element that
     * setAvailableTxnData reacts to when it sets the PIN and cash-back options.
     */
    public boolean isDebitEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getCARD_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("2")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * Splits TX_MODE with DailyStatus and counts the entries equal to "1", "2" or "3". The result
     * is true when at least one is found, so a mode list holding only "4" gives false.
     */
    public boolean isDebitRelevantCardEntryMode(TransactionInfo transactionInfo) {
        boolean status = false;
        int debitAllowed = 0;
        if (transactionInfo != null) {
            try {
                String txModeList = transactionInfo.getTX_MODE();
                DailyStatus dailyStatus = new DailyStatus(txModeList);
                for (int counter = 0; counter < dailyStatus.values.size(); counter++) {
                    // getValue is called up to three times per entry, once for each code compared,
                    // and it is compared by String equals.
                    if (dailyStatus.getValue(counter).equals("1") || dailyStatus.getValue(counter).equals("2") || dailyStatus.getValue(counter).equals("3")) {
                        debitAllowed++;
                    }
                }
                if (debitAllowed > 0) {
                    status = true;
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                // The count is kept across a failure. If entries were counted before an exception,
                // the result is still true; if the failure came first, for example in the
                // DailyStatus constructor, the count is 0 and the result is false.
                if (debitAllowed > 0) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * TX_TYPE parse, true only when an element equals "7".
     */
    public boolean isPartialApprovalEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("7")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * True when the CARD_TYPE list holds "2" and the TX_MODE list holds none of "1", "2" or "3".
     * For example, CARD_TYPE "[\"2\"]" with TX_MODE listing only "4" gives true, and adding "1" to
     * TX_MODE makes it false. Each call parses both lists again. A TX_MODE failure before anything
     * was counted makes the inner check false, so the result follows isDebitEnabled alone.
     */
    public boolean debitEnabledAndCheckingRelevantCardEntryMode(TransactionInfo transactionInfo) {
        return (isDebitEnabled(transactionInfo) && !isDebitRelevantCardEntryMode(transactionInfo)) ? true : false;
    }

    public String getMKEStatus(TransactionInfo transactionInfo) {
        String status = "";
        return status;
    }

    /**
     * Returns the TX_TYPE text exactly as stored, without parsing, or "" when the record is null.
     */
    public String getEnabledTxns(TransactionInfo transactionInfo) {
        String status = "";
        if (transactionInfo != null) {
            status = transactionInfo.getTX_TYPE();
        }
        return status;
    }

    /**
     * Returns the CARD_TYPE text exactly as stored, without parsing, or "" when the record is
     * null.
     */
    public String getEnabledCardTypes(TransactionInfo transactionInfo) {
        String status = "";
        if (transactionInfo != null) {
            status = transactionInfo.getCARD_TYPE();
        }
        return status;
    }

    /**
     * TX_TYPE parse, true only when an element equals "12". Elements "1" and "2" do not match,
     * because the comparison is whole-string.
     */
    public boolean isAdministrativeTxnEnabled(TransactionInfo transactionInfo) {
        boolean status = false;
        if (transactionInfo != null) {

            try {
                String txList = transactionInfo.getTX_TYPE();
                // Parse the JSON array of enabled codes; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(txList);
                ArrayList<Object> transList = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            transList.add(null);
                        } else {
                            tokener.back();
                            transList.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < transList.size(); counter++) {
                    Object value = counter >= 0 && counter < transList.size() ? transList.get(counter) : null;
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }
                    if (value.equals("12")) {
                        status = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        }
        return status;
    }

    /**
     * Maps TX_MODE entries to BaseActivity flags: "1" sets swipe, "2" sets chip, "3" sets tap and
     * "4" sets manual entry. Other values are ignored. Flags are only ever set to true here, so a
     * mode missing from this record does not turn off a flag that was set earlier.
     */
    public void setAvailableTxnMode(TransactionInfo transactionInfo) {
        if (transactionInfo != null) {
            try {
                String txMode = transactionInfo.getTX_MODE();
                // Parsing only starts when Utils.checkStringValue accepts the mode text; otherwise
                // nothing changes.
                if (Utils.checkStringValue(txMode)) {
                    DailyStatus dailyTxnStatus = new DailyStatus(txMode);
                    for (int counter1 = 0; counter1 < dailyTxnStatus.values.size(); counter1++) {
                        // The else-if chain means each entry sets at most one flag. If an
                        // exception hits partway through, the flags already set stay set.
                        if (dailyTxnStatus.getValue(counter1).equals("1")) {
                            BaseActivity.setSwipeEnabled(true);
                        } else if (dailyTxnStatus.getValue(counter1).equals("2")) {
                            BaseActivity.setChipEnabled(true);
                        } else if (dailyTxnStatus.getValue(counter1).equals("3")) {
                            BaseActivity.setTapEnabled(true);
                        } else if (dailyTxnStatus.getValue(counter1).equals("4")) {
                            BaseActivity.setManualEntry(true);
                        }
                    }
                }
            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        }
    }

    /**
     * Uses the same bracket parse as the checks above on CARD_TYPE, then acts on every element
     * equal to "2". It sets the BaseActivity PIN mode and the cash-back option from the record.
     * With no "2" in the list, neither value is touched.
     */
    public void setAvailableTxnData(TransactionInfo transactionInfo) {
        if (transactionInfo != null) {


            try {
                String card = transactionInfo.getCARD_TYPE();
                // Parse the JSON array of enabled card types; '(' ... ')' is accepted as well
                JsonTokener tokener = new JsonTokener(card);
                ArrayList<Object> cardTypes = new ArrayList<>();
                char open = tokener.nextClean();
                char close;
                if (open == '[') {
                    close = ']';
                } else if (open == '(') {
                    close = ')';
                } else {
                    throw tokener.syntaxError("A JSONArray text must start with '['");
                }
                if (tokener.nextClean() != ']') {
                    tokener.back();
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back();
                            cardTypes.add(null);
                        } else {
                            tokener.back();
                            cardTypes.add(tokener.nextValue());
                        }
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
                        if (close != separator) {
                            throw tokener.syntaxError("Expected a '" + close + "'");
                        }
                        break;
                    }
                }
                for (int counter = 0; counter < cardTypes.size(); counter++) {
                    Object value = counter >= 0 && counter < cardTypes.size() ? cardTypes.get(counter) : null;
                    // The loop does not stop after a match. A null slot before any "2" aborts the
                    // scan with nothing set, while a null slot after a "2" aborts only after the
                    // values were set.
                    if (value == null) {
                        throw new JSONException("JSONArray[" + counter + "] not found.");
                    }

                    if (value.equals("2")) {
                        // If "2" appears twice, the same PIN mode and cash-back value are simply
                        // written twice.
                        BaseActivity.setPinModeFromParam(transactionInfo.getCRD_TYP_PIN());
                        // Cash back is enabled only when CRD_TYP_CSH_BAK passes
                        // Utils.checkStringValue and equals "1" exactly. This is a case-sensitive
                        // comparison, unlike the equalsIgnoreCase used for KEY_IN and the menu
                        // password flags.
                        BaseActivity.setCashBackEnabled(Utils.checkStringValue(transactionInfo.getCRD_TYP_CSH_BAK()) && transactionInfo.getCRD_TYP_CSH_BAK().equals("1") ? true : false);


                    }

                }

            } catch (Exception ex) {
                Utils.logPrint('E', Utils.stackTraceToString(ex));
            }
        }
    }

    /**
     * Callback for getTxnInfo. It receives the loaded record, or null when the DAO returned
     * nothing or a result of another type.
     */
    public interface onTxnInfoListener {
        public void onDataReceive(TransactionInfo transactionInfo);
    }

    /**
     * Matches menuModule against fixed names, each tied to its own password flag on the record.
     * The flag counts only when it equals "1", ignoring case, and a null flag gives false because
     * "1".equalsIgnoreCase(null) is false.
     */
    public boolean menuPasswordProtectionAvailable(TransactionInfo transactionInfo, String menuModule) {
        boolean status = false;
        if (transactionInfo != null) {
            // Case labels match exactly, including spaces and hyphens, so "void" or "PREAUTH" fall
            // through to false. A null menuModule with a non-null record throws
            // NullPointerException from the String switch, while a null record returns false
            // before the switch.
            switch (menuModule) {
                case "TICKET":
                    status = "1".equalsIgnoreCase(transactionInfo.getTICKET_PSWD()) ? true : false;
                    break;
                case "PRE-AUTH":
                    status = "1".equalsIgnoreCase(transactionInfo.getPREAUTH_PSWD()) ? true : false;
                    break;
                case "TIP ADJUST":
                    status = "1".equalsIgnoreCase(transactionInfo.getTIP_ADJUST_PSWD()) ? true : false;
                    break;
                case "VOID":
                    status = "1".equalsIgnoreCase(transactionInfo.getVOID_PSWD()) ? true : false;
                    break;
                case "REFUND":
                    status = "1".equalsIgnoreCase(transactionInfo.getREFUND_PSWD()) ? true : false;
                    break;
                case "PRE-SALE":
                    status = "1".equalsIgnoreCase(transactionInfo.getPRE_SALE_PSWD()) ? true : false;
                    break;
                case "GIFT":
                    status = "1".equalsIgnoreCase(transactionInfo.getGIFT_PSWD()) ? true : false;
                    break;
                case "REPORT":
                    status = "1".equalsIgnoreCase(transactionInfo.getREPORTS_PSWD()) ? true : false;
                    break;
                case "BATCH":
                    status = "1".equalsIgnoreCase(transactionInfo.getBATCH_PSWD()) ? true : false;
                    break;
                case "UPGRADE APP":
                    status = "1".equalsIgnoreCase(transactionInfo.getUPGRADE_PSWD()) ? true : false;
                    break;
                case "REPRINT":
                    status = "1".equalsIgnoreCase(transactionInfo.getREPRINT_PSWD()) ? true : false;
                    break;
            }
        }
        return status;
    }

    /**
     * Stores a transaction the host approved outside the card reader (the hosted payment page).
     * dataFields carry f04 the amount, f37 the RRN, f38 the approval code and CT112 the last four
     * card digits; tags carry UID the transaction id, INV the invoice, BRD the card brand and BAT
     * the batch. With no f04 the amount is the TopTxn amount, which is in minor units. The row is
     * stored approved ("00") and the shared transaction values are set from it. Runs on the
     * caller's thread.
     */
    public void insertTransaction(HashMap<String, String> dataFields, HashMap<String, String> tags, TopTxn topTxn) {
        // The f04 value is used as given. Only when Utils.checkStringValue rejects it and topTxn
        // is non-null is the amount rebuilt from topTxn; with no usable f04 and a null topTxn,
        // amount keeps whatever the map returned.
        String amount = dataFields.get("f04");
        // dataFields and tags must be non-null, because get is called on both with no null check.
        if (!Utils.checkStringValue(amount) && topTxn != null) {
            // Dividing by the double 100.0 keeps the fraction, so 1255 becomes 12.55 before it is
            // passed to Utils.getFormattedDoubleNumber.
            amount = Utils.getFormattedDoubleNumber(topTxn.getTxnAmount() / 100.0);
        }
        String cardLast4Digits = dataFields.get("CT112");
        // The static BaseActivity values are updated before the row is built. The current date and
        // time set just below are read back when txnDateTime is built, so they must be set first.
        BaseActivity.setTxnId(tags.get("UID"));
        BaseActivity.setRRNCode(dataFields.get("f37"));
        BaseActivity.setAppCode(dataFields.get("f38"));
        BaseActivity.setInvoiceNumber(tags.get("INV"));
        BaseActivity.setCardType(tags.get("BRD"));
        BaseActivity.setCardLast4digits(cardLast4Digits);
        BaseActivity.setCurrentDate(Utils.getCurrentDate());
        BaseActivity.setCurrentTime(Utils.getCurrentTime());

        Transaction transaction = new Transaction();
        transaction.setAmount(amount);
        // The sum comes from BaseActivity's summed amount, passed through
        // Utils.getAmountWithoutDollarSign when it passes checkStringValue. Otherwise the sum
        // falls back to the transaction amount computed above.
        transaction.setSumAmount(Utils.checkStringValue(BaseActivity.getSummedAmount())
                ? Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount()) : amount);
        // Tip, fee, mode, type, transaction code and performer are read from static BaseActivity
        // state rather than from the host fields, so they must already hold this transaction's
        // values when the method is called.
        transaction.setTipAmount(BaseActivity.getTipAmount());
        transaction.setFeeAmount(BaseActivity.getFeeAmount());
        transaction.setTxnId(tags.get("UID"));
        transaction.setInvoice(tags.get("INV"));
        transaction.setBatchNumber(tags.get("BAT"));
        transaction.setCardType(tags.get("BRD"));
        // Both the card number and the masked PAN are given only the last four digits from CT112.
        transaction.setCardno(cardLast4Digits);
        transaction.setCardMaskPan(cardLast4Digits);
        transaction.setRrnCode(dataFields.get("f37"));
        // A missing or rejected f38 is stored as "" instead of null. BaseActivity's app code, set
        // above, takes the raw f38 value.
        transaction.setAppCode(Utils.checkStringValue(dataFields.get("f38")) ? dataFields.get("f38") : "");
        transaction.setResponseCode("00");
        transaction.setTransactionMode(BaseActivity.getTransactionMode());
        transaction.setTxnType(BaseActivity.getTransactionType());
        // The display title is derived from BaseActivity's transaction code through
        // Utils.getTxnTypeNameFromTxnTypeCode, not from the transaction type set on the line
        // above.
        transaction.setTransactionTitle(Utils.getTxnTypeNameFromTxnTypeCode(BaseActivity.getTxnCode()));
        transaction.setPerformedBy(BaseActivity.getPerformedBy());
        // The stored timestamp is the date and the time joined by a single space.
        transaction.setTxnDateTime(BaseActivity.getCurrentDate() + " " + BaseActivity.getCurrentTime());
        transaction.setVoided(false);
        // The row is inserted with voided false and uploaded true.
        transaction.setTransactionUploaded(true);
        // The database is opened from the mContext field, so the context given at construction or
        // in the latest getInstance call decides which database receives the row.
        AppDatabase.getDatabase(mContext).dao().insertTransaction(transaction);
    }
}
