/*
 * Shows every stored transaction from the local database in a list. On create, a background task
 * opens the database, loads the transactions and, if there are any, attaches a CustomAdapter on
 * the UI thread. The close icon and the back button both finish with result 1.
 */
package com.bellera.app.top.uilayer.settings;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.CustomAdapter;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.List;

public class TxnActivity extends BaseActivity {

    Context context;
    private DAO dao = null;
    private AppDatabase database = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_txn_list);
        context = this;

        ListView listView = findViewById(R.id.list);

        AppCompatImageView aad_close = findViewById(R.id.aad_close);
        aad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage(1);
            }
        });

        // Populate list
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initialiseDB();
                // dao is assigned by initialiseDB on this same background thread just before, so
                // it is non-null here.
                List<Transaction> list = dao.getAllTransactions();
                // With an empty result no adapter is set, and the list stays blank.
                if (list.size() > 0) {
                    CustomAdapter adapter = new CustomAdapter(context, list);
                    // views may only be touched on the UI thread
                    runOnUiThread(() -> listView.setAdapter(adapter));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        closePage(1);
    }

    private void closePage(int resultCode) {
        Intent returnIntent = new Intent();
        setResult(resultCode, returnIntent);
        finish();
    }

    private void initialiseDB() {
        // Runs off the UI thread inside the AsyncTask, which keeps database opening and querying
        // away from the main thread.
        database = AppDatabase.getDatabase(this);
        dao = database.dao();
    }
}
