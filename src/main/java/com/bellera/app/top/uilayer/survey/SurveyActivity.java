/*
 * Shows one survey question after a transaction, stores a happy ("1") or sad ("0") answer on the
 * stored transaction, and closes. onCreate wires the views, loads ValueAdd settings in the
 * background to fill the question text, sends an interim screen notice in pin pad slave mode, and
 * starts an idle timeout thread whose callBack can close the screen. An answer goes through
 * insertSurveyResultToLocalDB, which finds the current card or wallet transaction, then through
 * updateTransaction, whose completion closes the page. The button_click flag makes later taps do
 * nothing once one has been handled and makes the timeout stand down.
 */
package com.bellera.app.top.uilayer.survey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SurveyActivity extends BaseActivity implements View.OnClickListener, MyCallback {

    /**
     * Set in initView; the worker runnable in closePage passes it to sendResponse.
     */
    Activity activity;
    private AppCompatTextView textViewQuestion;
    private LinearLayoutCompat linearLayoutHappy, linearLayoutSad;
    private AppCompatButton buttonSkip;
    private Context context;
    private AppDatabase database;
    private DAO dao;
    private String invoiceNumber = null;
    /**
     * True between onResume and onPause; callBack closes the page only while it is true.
     */
    private boolean isActivtyForeGround;

    /**
     * Recreated, with a new single-thread executor, on each startScreenTimeOutThread call.
     */
    MyThread timeOutThread;
    Executor executor;

    /**
     * Passed unchanged to the MyThread constructor; nothing in this class changes it from 0.
     */
    int uicount = 0;
    /**
     * Set by the first handled tap so repeat taps and the timeout callback do nothing; cleared
     * again in closePage and initView.
     */
    private boolean button_click = false;

    /**
     * Clears the reversal flag before leaving. In spin mode the POS response is sent on a worker
     * thread so finish() is not held up by it. Every caller here passes 1 as the result.
     */
    private void closePage(int result) {
        BaseActivity.setReversal(0);
        if (BaseActivity.getSpinMode()) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // sending response to pos application
                    LocalSpinConnector tcpSpinConnector = new LocalSpinConnector();
                    tcpSpinConnector.sendResponse(activity);
                }
            });
        }
        button_click = false;
        setResult(result, new Intent());
        finish();
    }

    /**
     * Loads ValueAdd off the main thread. Only when one is found is the question set and the trace
     * number deleted; otherwise the question text stays as the layout has it.
     */
    private void initValueAddDB() {
        BackgroundDBTask bgTask = new BackgroundDBTask(SurveyActivity.this) {
            @Override
            public Object doInBackground() {
                return dao.getValueAdd();
            }

            @Override
            public void onPostExecute(Object object) {
                if (object instanceof ValueAdd) {
                    ValueAdd valueAdd = (ValueAdd) object;
                    setData(valueAdd);
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            dao.deleteTraceno();
                        }
                    });
                }
            }
        };
        bgTask.execute();
    }

    /**
     * Must run before initValueAddDB and any click, because it assigns dao and registers this
     * activity as the click listener.
     */
    private void initView() {
        activity = SurveyActivity.this;
        context = this;
        button_click = false;
        database = AppDatabase.getDatabase(SurveyActivity.this);
        dao = database.dao();
        textViewQuestion = findViewById(R.id.textViewQuestion);
        linearLayoutHappy = findViewById(R.id.linearLayoutHappy);
        linearLayoutSad = findViewById(R.id.linearLayoutSad);
        buttonSkip = findViewById(R.id.buttonSkip);

        linearLayoutHappy.setOnClickListener(this);
        linearLayoutSad.setOnClickListener(this);
        buttonSkip.setOnClickListener(this);
        invoiceNumber = BaseActivity.getInvoiceNumber();
    }

    /**
     * The question and answer go into the BaseActivity statics first, so they are kept even when
     * no stored transaction is found. The lookup uses the wallet payment number in wallet mode and
     * the transaction id otherwise.
     */
    private void insertSurveyResultToLocalDB(final String answer) {
        BaseActivity.setSurveyQuestion(textViewQuestion.getText().toString().trim());
        BaseActivity.setSurveyAnswer(answer);
        BackgroundDBTask bgTask = new BackgroundDBTask(SurveyActivity.this) {
            // Holds the lookup result; stays null when the needed id is null or the query throws.
            private Object object;

            @Override
            public Object doInBackground() {
                try {
                    if (BaseActivity.isWalletMode()) {
                        if (BaseActivity.getWalletPaymentTxnNumber() != null) {
                            object = dao.findTxnBasedOnTxnNo(BaseActivity.getWalletPaymentTxnNumber());
                        }
                    } else {
                        if (BaseActivity.getTxnId() != null) {
                            object = dao.findTransactionByTxnId(BaseActivity.getTxnId());
                        }
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
                return object;
            }

            @Override
            public void onPostExecute(Object object) {
                // got some value in object
                if (object != null) {
                    Utils.logPrint('I', "object not null");
                    if (object instanceof Transaction) {
                        Transaction transaction = (Transaction) object;
                        transaction.setSurveyQuest(textViewQuestion.getText().toString().trim());
                        transaction.setSurveyAns(answer);
                        updateTransaction(transaction);
                    } else if (object instanceof WalletTransaction) {
                        WalletTransaction walletTransaction = (WalletTransaction) object;
                        walletTransaction.setSurveyQuest(textViewQuestion.getText().toString().trim());
                        walletTransaction.setSurveyAns(answer);
                        updateTransaction(walletTransaction);
                    } else {
                        stopScreenTimeOutThread();
                        closePage(1);
                    }
                } else {
                    stopScreenTimeOutThread();
                    closePage(1);
                }
            }
        };

        bgTask.execute();
    }

    /**
     * The text is set only when SurveyManager reports the survey as enabled, and the update is
     * posted to the UI thread.
     */
    private void setData(ValueAdd va) {
        final ValueAdd valueAdd = va;
        if (SurveyManager.getInstance().surveyEnabled(va)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textViewQuestion.setText(SurveyManager.getInstance().getSurveyQuest(valueAdd));
                }
            });
        }
    }

    /**
     * Acts only in pin pad slave mode, sending an interim response that names the current screen.
     */
    private void setPinPadResponse(String screenName) {
        if (Utils.isPinPadSlave(SurveyActivity.this)) {
            LocalSpinConnector tcpSpinConnector = new LocalSpinConnector();
            tcpSpinConnector.sendInterimResponse(SurveyActivity.this, screenName);
        }
    }

    /**
     * Writes the record with the DAO method matching its type. Both Exception and Error are caught
     * and logged so onPostExecute still runs and closes the page even when the write fails.
     */
    private void updateTransaction(final Object txnObject) {
        final Object object = txnObject;
        BackgroundDBTask bgTask = new BackgroundDBTask(SurveyActivity.this) {
            @Override
            public Object doInBackground() {
                try {
                    if (object instanceof Transaction) {
                        dao.updateTransaction((Transaction) txnObject);
                    } else if (object instanceof WalletTransaction) {
                        dao.updateWalletTransaction((WalletTransaction) txnObject);
                    }
                } catch (Exception e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                } catch (Error er) {
                    Utils.logPrint('E', Utils.stackTraceToString(er));
                }
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                stopScreenTimeOutThread();
                closePage(1);
            }
        };

        bgTask.execute();
    }

    /**
     * Closes without checking button_click and without recording an answer.
     */
    @Override
    public void onBackPressed() {
        stopScreenTimeOutThread();
        closePage(1);
    }

    /**
     * Happy stores "1", Sad stores "0", and Skip closes with no answer. After a tap on Happy, a
     * second tap on Sad finds button_click true and is ignored. The timeout is stopped before the
     * database work so it cannot close the page mid-write.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linearLayoutHappy) {

            if (!button_click) {
                Utils.logPrint('I', "deleteReversalTxn linearLayoutHappy");
                button_click = true;
                stopScreenTimeOutThread();
                insertSurveyResultToLocalDB("1");
            }
        } else if (id == R.id.linearLayoutSad) {

            if (!button_click) {
                Utils.logPrint('I', "deleteReversalTxn linearLayoutSad");
                button_click = true;
                stopScreenTimeOutThread();
                insertSurveyResultToLocalDB("0");
            }
        } else if (id == R.id.buttonSkip) {

            if (!button_click) {
                Utils.logPrint('I', "deleteReversalTxn buttonSkip");
                button_click = true;
                stopScreenTimeOutThread();
                closePage(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        initView();
        initValueAddDB();
        // The interim pin pad response is sent off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                setPinPadResponse(getResources().getString(R.string.survey_screen));
            }
        });
        // Started last, after the views and listeners are ready.
        startScreenTimeOutThread();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivtyForeGround = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivtyForeGround = true;
    }

    // starting treading
    public void startScreenTimeOutThread() {
        timeOutThread = new MyThread(SurveyActivity.this, SurveyActivity.this, uicount);
        executor = Executors.newSingleThreadExecutor();
        timeOutThread.setRunning(true);
        executor.execute(timeOutThread);
        ((ExecutorService) executor).shutdown();
        Utils.logPrint('I', "Idle_Screen_Timer startScreenTimeOutThread: Survey ");
    }

    // stopping thread
    public void stopScreenTimeOutThread() {
        if (timeOutThread != null)
            timeOutThread.setRunning(false);
        Utils.logPrint('I', "Idle_Screen_Timer stopScreenTimeOutThread: Survey ");
    }

    /**
     * Invoked by the timeout thread; value is only logged. Once a tap has been handled the
     * callback does nothing, and it closes the page only while the activity is in the foreground.
     */
    @Override
    public void callBack(int value) {
        try {
            if (!button_click) {
                Utils.logPrint('I', "callback return survey" + value);
                BaseActivity.getmContext();
                if (isActivtyForeGround) {
                    closePage(1);
                }
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    @Override
    public boolean supportsTabletRotatableLayouts() {
        return true;
    }
}
