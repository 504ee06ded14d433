/*
 * Lists stored transactions in a RecyclerView and lets the user delete one of them. Rows are read
 * from the Room DAO on a BackgroundDBTask into allTransactionsList, which the adapter shares.
 * Tapping a row sets or clears selectedTransaction, and the delete icon removes that transaction
 * from the database, the list and its signature file. A MyThread idle timer runs on a
 * single-thread executor started in onCreate, and its callBack closes the screen with result 1
 * only while the activity is in the foreground.
 */
package com.bellera.app.top.uilayer.demo_mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AllTransactionListAdapter;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AllTransactionsActivity extends BaseActivity  implements MyCallback{

    private LinearLayout backLinear;
    private AppCompatImageView deleteAllIcon;
    private RecyclerView recyclerView;
    private Context context;
    private AllTransactionListAdapter allTransactionListAdapter = null;
    private Transaction selectedTransaction = null;
    /**
     * The adapter shares this list by reference, so changes appear only after
     * notifyDataSetChanged; being final, it is never swapped out from under the adapter.
     */
    private final ArrayList<Transaction> allTransactionsList = new ArrayList<>();
    private AppDatabase database = null;
    private DAO dao = null;
    MyThread th;
    int uicount=0;
    Executor ex;
    /**
     * Set in onResume and cleared in onPause; callBack reads it to skip closing while the screen
     * is not in the foreground.
     */
    private boolean isActivtyForeGround = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_transaction);
        context = this;
        // initRoomDB and initialization must precede initRecyclerView, which uses dao and
        // recyclerView.
        initRoomDB();
        initialization();
        setClickEvents();
        initRecyclerView();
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
        // The executor is shut down here with shutdownNow, after the running flag is cleared;
        // closePage clears only the flag.
        if (ex instanceof ExecutorService) {
            ((ExecutorService) ex).shutdownNow();
        }
        super.onDestroy();
    }


    private void initialization() {
        backLinear = findViewById(R.id.aat_backLinear);
        deleteAllIcon = findViewById(R.id.aat_delete_icon);
        recyclerView = findViewById(R.id.aat_recyclerView);
    }

    private void initRoomDB() {
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }

    private void initRecyclerView(){
        LinearLayoutManager recentTransactionListLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recentTransactionListLayoutManager);
        allTransactionListAdapter = new AllTransactionListAdapter(context, allTransactionsList);
        recyclerView.setAdapter(allTransactionListAdapter);
        allTransactionListAdapter.setListItemClickListener((int position, Object object) -> {
                if (object instanceof Transaction) {
                    final Transaction transaction = (Transaction) object;
                    // If the tapped transaction reports isSelected() as true, the selection is
                    // cleared; otherwise it becomes the single selected transaction.
                    selectedTransaction = transaction.isSelected() ? null : transaction;
                }
        });
        // Called only from here, so the list starts empty and addAll does not duplicate rows.
        getRecentAllTransactionList();
    }

    private void setClickEvents(){
        backLinear.setOnClickListener(v -> handleBackClick(v));
        deleteAllIcon.setOnClickListener(v -> handleDeleteClick(v));
    }

    private void getRecentAllTransactionList(){
        new BackgroundDBTask(AllTransactionsActivity.this) {
            @Override
            public Object doInBackground() {
                // The rows are read on the background thread. The list the adapter holds is filled
                // and the adapter notified only in onPostExecute, and only if rows exist.
                return dao.getAllTransactions();
            }


            @Override
            @SuppressWarnings("unchecked")
            public void onPostExecute(Object object) {
                // A null result leaves the list empty and the adapter untouched.
                if (object != null){
                    allTransactionsList.addAll((Collection<Transaction>) object);
                }
                if (allTransactionsList.size() > 0){
                    allTransactionListAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    private void handleBackClick(View v){
        closePage(1);
    }


    private void handleDeleteClick(View v){
        // With nothing selected, a toast asks for a selection and nothing is deleted.
        if (selectedTransaction != null){
            deleteTransaction(selectedTransaction);
        }else{
            SoftPosHelpers.showToast(getResources(), R.string.SELECT_TRANSACTION, context, Toast.LENGTH_SHORT);
        }
    }


    private void closePage(int statusCode) {
        stopScreenTimeOutThread();
        Intent intent = new Intent();
        setResult(statusCode, intent);
        finish();

    }

    /**
     * The row is deleted on the background task; the list, the adapter, the selection and the
     * signature file are updated afterwards, in onPostExecute.
     */
    private void deleteTransaction(Transaction transaction){
        new BackgroundDBTask(AllTransactionsActivity.this) {
            @Override
            public Object doInBackground() {
                dao.deleteTransaction(transaction);
                return null;
            }

            @Override
            public void onPostExecute(Object object) {
                // ArrayList.remove(Object) removes the first element equal to transaction.
                allTransactionsList.remove(transaction);
                allTransactionListAdapter.notifyDataSetChanged();
                selectedTransaction = null;
                deleteSignatureFile(transaction.getSignaturePath());
            }
        }.execute();
    }

    private void deleteSignatureFile(String signaturePath){
        // Only a path that Utils.checkStringValue accepts is deleted, so a transaction without a
        // signature path skips file removal.
        if (Utils.checkStringValue(signaturePath)){
            Utils.deleteFile(signaturePath);
        }
    }


    @Override
    public void callBack(int value) {

        // Any exception is logged instead of propagating out of the timer callback.
        try {
            Utils.logPrint('I', "callback return all transaction"+value);
            BaseActivity.getmContext();
            // In the background the timeout is ignored and the screen stays open.
            if (!isActivtyForeGround) return;
            closePage(1);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

    }



    private void startScreenTimeOutThread(){
        // uicount is passed as 0 and is not changed anywhere in this class.
        th = new MyThread(this, this,uicount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('I',"Idle_Screen_Timer startScreenTimeOutThread: AllTransactionsActivity 60000");
    }

    /**
     * Clears only the running flag; the executor is left to onDestroy.
     */
    public void stopScreenTimeOutThread(){
        if (th != null){
            th.setRunning(false);
        }
        Utils.logPrint('I',"Idle_Screen_Timer stopScreenTimeOutThread: AllTransactionsActivity ");
    }
}
