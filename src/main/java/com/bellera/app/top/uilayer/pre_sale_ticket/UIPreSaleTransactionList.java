/*
 * Shows the pre-sale ticket list, lets the user filter it by a tag number typed on an in-app
 * keyboard sheet, and refreshes ticket statuses from the network into the local database. onCreate
 * wires the views, adapter, filter field and keyboard sheet, then seeds the list from an intent
 * extra. Every load goes through PreSaleManager or a BackgroundDBTask and ends in setFilterList,
 * which rewrites the transactionList that the adapter renders. An idle timer runs on a
 * single-thread executor. It is stopped before network calls and screen changes and restarted
 * after each result or key press, and callBack closes the screen only while the activity is in the
 * foreground.
 */
package com.bellera.app.top.uilayer.pre_sale_ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.PreSaleTicket;
import com.bellera.app.top.business.models.PreSaleTxnFetchModel;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.AdapterPreSaleRecentTxnList;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.interfaces.PreSaleListItemClickListener;
import com.bellera.app.top.uilayer.interfaces.StatusListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements MyCallback so reStartScreenTimeOutThread can hand this activity to MyThread; callBack
 * stores the value it receives in uicount before closing.
 */
public class UIPreSaleTransactionList extends BaseActivity implements MyCallback{
    private AppCompatTextView errorTxt;
    private FloatingActionButton openNextScreen;
    private LinearLayoutCompat backLinear,addNewPresaleLinear;
    private RecyclerView recentTxnListView;
    private AppCompatImageView imageViewRefresh,filterClose;
    private RelativeLayout relativeLayoutFilterSection;
    private TextInputEditText editTextTag;
    private TextInputLayout textInputLayoutTag;
    private Context context;
    private KeyboardView keyboardView;
    private LinearLayout keyBoardBottomSheet;
    private SeperatorTextView view;
    private Animation editTextAnimation;
    private BottomSheetBehavior keyBoardSheetBehavior,printSheetBehavior;
    /**
     * Holds TAG_VALUE while the tag field has focus and null otherwise; the keyboard and Enter
     * handlers act only when it equals TAG_VALUE, so input arriving without focus is dropped.
     */
    private String currentEditText;
    private final String TAG_VALUE = "TAG_VALUE",MOBILE_NUMBER = "MOBILE_NUMBER";
    /**
     * Set true in onResume and false in onPause; callBack returns early while it is false, so a
     * timer event on a paused screen does not finish it.
     */
    private boolean isActivtyForeGround;
    private final PreSaleManager preSaleManager = new PreSaleManager();
    private DAO dao;
    /**
     * ex and th are the current timer's executor and task; th being null means no timer is
     * running, which stopScreenTimeOutThread checks before acting.
     */
    Executor ex;
    MyThread th;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E',"requestCode "+requestCode+" resultCode "+resultCode);
        // Only request code 2 with result code 1 reloads here, and other results for request 2 do
        // nothing. Every other request code reloads through the local path, including 26, which
        // intentToPreSaleScreen uses.
        if(requestCode == 2){
            if(resultCode != 0) {
                if (resultCode == 1) {
                    getPreSaleListWebservice(true);
                }
            }
          }else
            getPreSaleListWebservice(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because the later init steps use its views, context and dao.
        // enableTransactionList(false) shows the error text until a list arrives.
        setContentView(R.layout.activity_uipre_sale_transaction_list);
        initView();
        initRecyclerView();
        clickListeners();
        initFilterLayout();
        initKeyBoard();
        initKeyBoardBottomSheet();
        enableTransactionList(false);
        if(getIntent().hasExtra("intentPreSaleList")) {
            // Unchecked cast of the serialized extra; a non-ArrayList value would fail here with a
            // ClassCastException.
            ArrayList<PreSaleTicket> list = (ArrayList<PreSaleTicket>)
                    getIntent().getSerializableExtra("intentPreSaleList");

            setFilterList(list);

           }

        // The idle timer starts only after all views and listeners are in place.
        reStartScreenTimeOutThread();
    }

    private void clickListeners(){
        // The floating button and the add link do the same thing: stop the timer and open the
        // ticket screen.
        openNextScreen.setOnClickListener(v->{
            stopScreenTimeOutThread();

            intentToPreSaleScreen();
        });
        addNewPresaleLinear.setOnClickListener(v->{
            stopScreenTimeOutThread();

            intentToPreSaleScreen();
        });
        // Back closes with result code 1, the same code onKeyUp uses for the hardware back key and
        // callBack uses on timeout.
        backLinear.setOnClickListener(v->{
            closePage(1);
        });
        imageViewRefresh.setOnClickListener(v->{
            // false selects the network path of getPreSaleListWebservice, with a loader and a
            // merge of server statuses into the local table.
            getPreSaleListWebservice(false);
        });
    }

    private void setFilterList(Object objList){
        // The list is changed in place because the adapter was built around this same ArrayList.
        // For example, a 3-ticket result shows 3 rows. An empty result clears the list and shows
        // the error text in its place, without calling notifyDataSetChanged.
        ArrayList<PreSaleTicket> list = (ArrayList<PreSaleTicket>) objList;
        if(!list.isEmpty()){
            transactionList.clear();
            transactionList.addAll(list);
            enableTransactionList(true);
            recentTxnListAdapter.notifyDataSetChanged();
        }else{
            transactionList.clear();
            enableTransactionList(false);
        }
    }

    private void checkKeyBoardStatusAndOpen(){
        // Opens the sheet only from the collapsed state; any other state is left as it is.
        if(keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
            openKeyBoardBottomSheet();
        }
    }

    private void reStartScreenTimeOutThread(){
        // Stopping first keeps at most one timer alive, and each restart gets a fresh executor
        // because stop shuts the old one down.
        stopScreenTimeOutThread();

        // The last value received in callBack, uicount, is passed to the new timer.
        th = new MyThread(UIPreSaleTransactionList.this,UIPreSaleTransactionList.this,uicount);
        ex = Executors.newSingleThreadExecutor();
        th.setRunning(true);
        ex.execute(th);
        Utils.logPrint('D',"Idle_Screen_Timer startScreenTimeOutThread: UIPreSaleTransactionList ");
    }

    /**
     * Clearing th makes repeated calls a no-op. The old timer is told to stop through its
     * running flag, and its executor is shut down.
     */
    public void stopScreenTimeOutThread(){
        if(th != null){
            th.setRunning(false);
            th = null;
            if(ex instanceof ExecutorService)
                ((ExecutorService) ex).shutdown();
            Utils.logPrint('D',"Idle_Screen_Timer stopScreenTimeOutThread:UIPreSaleTransactionList ");
        }
    }

    private void closeKeyBoardBottomSheet() {
        // Collapses only from the expanded state, so calling it while the sheet is already closed
        // does nothing.
        if (keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void openKeyBoardBottomSheet() {
        if (keyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void clearFilterEditText(){
        editTextTag.setText("");
        // Focus is cleared on the layout after the text is emptied, and that focus change nulls
        // currentEditText.
        textInputLayoutTag.clearFocus();
    }

    private AdapterPreSaleRecentTxnList recentTxnListAdapter = null;
    /**
     * Starts at 0 and is overwritten only by callBack.
     */
    int uicount = 0;
    private void initRecyclerView(){
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(UIPreSaleTransactionList.this, RecyclerView.VERTICAL,false);
        recentTxnListView.setLayoutManager(layoutManager);
        // The adapter is given the transactionList field itself, and setFilterList later edits
        // that list in place.
        recentTxnListAdapter = new AdapterPreSaleRecentTxnList(UIPreSaleTransactionList.this, transactionList);
        recentTxnListView.setAdapter(recentTxnListAdapter);
        // A ticket tap stops the idle timer for the status request; getPreSaleTxnStatus restarts
        // it on every outcome and reports through the adapter-supplied statusListener.
        recentTxnListAdapter.setListItemClickListener((pos, obj, statusListener) -> {
            if(obj instanceof PreSaleTicket){
                stopScreenTimeOutThread();

                PreSaleTicket object = (PreSaleTicket) obj;
                getPreSaleTxnStatus(pos,object,object.getRefCode(),statusListener);
            }
        });
    }

    private void getPreSaleTxnStatus(int pos, PreSaleTicket trans, String refCode, StatusListener statusListener){
        // Every branch restarts the timer and reports to statusListener. No network, an empty
        // body, a parse error or a missing status all report an empty string.
        if(Utils.isNetWorkConnected()){
            ArrayList<PreSaleTicket> allPreSaleTickets = new ArrayList<>();
            NetworkCall networkCall = new NetworkCall();
            networkCall.getPreSaleTxnStatus(context,BaseActivity.getDeviceTPNNumber(),refCode,dao,new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {

                }

                @Override
                public void onSuccess(int statusCode, Object object) {
                    reStartScreenTimeOutThread();
                    // The callback object is cast to a Retrofit Response; its body is read once as
                    // a string and then parsed with Gson.
                    Response response = (Response<ResponseBody>) object;
                    try {
                        if(response.body() != null){
                            String reponseString = ((ResponseBody)response.body()).string();
                            PreSaleTxnFetchModel preSaleTxnlist = new Gson().fromJson(reponseString,PreSaleTxnFetchModel.class);
                            // A response with no status field skips any local write. If getData()
                            // is null, updateLocalDb throws there, and the catch below reports an
                            // empty status.
                            if(preSaleTxnlist != null && preSaleTxnlist.getStatus() != null){
                                updateLocalDb(trans,preSaleTxnlist,statusListener);
                            }else
                                statusListener.status("");

                        }else
                            statusListener.status("");

                    }catch (Exception e){
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                        statusListener.status("");
                    }
                }

                @Override
                public void onFailure(int statusCode, Object object) {
                    reStartScreenTimeOutThread();
                    statusListener.status("");
                }
            });
        }else{
            reStartScreenTimeOutThread();
            Utils.showNetWorkNotAvailableAlert(context);
            statusListener.status("");
        }

    }

    private void setDataIntoObject(PreSaleTicket ticket,PreSaleTxnFetchModel preSaleTxnlist){
        // Requires a non-null getData(). It copies the server's result fields onto the given
        // ticket, and the caller then writes that ticket back.
        ticket.setResponseMessage(preSaleTxnlist.getData().getResponseMessage());
        ticket.setTotalAmount(preSaleTxnlist.getData().getTotalAmount());
        ticket.setAmount(preSaleTxnlist.getData().getAmount());
        ticket.setTips(preSaleTxnlist.getData().getTips());
        ticket.setCustomFee(preSaleTxnlist.getData().getCustomFee());
        ticket.setLocalTax(preSaleTxnlist.getData().getLocalTax());
        ticket.setStateTax(preSaleTxnlist.getData().getStateTax());
        ticket.setCardType(preSaleTxnlist.getData().getCardType());
        ticket.setCardLast4Digit(preSaleTxnlist.getData().getCardLast4Digit());
        ticket.setTransactionNumber(preSaleTxnlist.getData().getTransactionNumber());
        ticket.setTransactionId(preSaleTxnlist.getData().getTransactionId());
        ticket.setBatchNumber(preSaleTxnlist.getData().getBatchNumber());
        ticket.setRrn(preSaleTxnlist.getData().getRrn());
        ticket.setResponseApprovalCode(preSaleTxnlist.getData().getResponseApprovalCode());
        ticket.setResponseCode(preSaleTxnlist.getData().getResponseCode());
    }

    private void updateLocalDb(PreSaleTicket trans,PreSaleTxnFetchModel preSaleTxnlist,StatusListener statusListener){
        String status="";
        // The status counts only when the response message is non-empty; otherwise status stays ""
        // and is reported as is.
        if(Utils.checkStringValue(preSaleTxnlist.getData().getResponseMessage()))
            status = preSaleTxnlist.getStatus();
        // For example, "Approved" with a message causes a database write, a list reload and a
        // report of "Approved". "Pending" in any letter case is reported without any write.
        if(Utils.checkStringValue(status) && !status.equalsIgnoreCase("Pending")){
            String finalStatus = status;
            // The lookup and update run in doInBackground. The reload and the status report follow
            // in onPostExecute, so the row shows new data only after the write.
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {

                    // The row is re-read by ref code rather than updating the adapter's object. A
                    // missing row skips the write, but the reload and report still happen.
                    PreSaleTicket ticket = dao.findPreSaleTicket(trans.getRefCode());
                    if(ticket != null){
                        setDataIntoObject(ticket,preSaleTxnlist);
                        dao.updatePreSaleTicket(ticket);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    getPreSaleListWebservice(true);
                    statusListener.status(finalStatus);
                }
            }.execute();
        }else
            statusListener.status(status);

    }

    /**
     * The parameter shadows the field, so the loops compare local rows against the server list,
     * not the one on screen. Every local and server pair is compared by ref code, and only
     * responseMessage is copied. For example, with 4 local rows, 3 server tickets and 2 matching
     * codes, 2 rows are updated. A local row matching several server entries is added once per
     * match, and the last message wins.
     */
    private void updateLocalDbALlTxnStatus(ArrayList<PreSaleTicket> transactionList){
        new BackgroundDBTask((Activity) context) {
            @Override
            public Object doInBackground() {
                ArrayList<PreSaleTicket> updatedPreSaleTicket = new ArrayList<>();
                List<PreSaleTicket> preSaleTicketList = dao.getAllPreSaleTickets();
                Utils.logPrint('E', "updatedPreSaleTicket " + updatedPreSaleTicket.size());
                Utils.logPrint('E', "preSaleTicketList " + preSaleTicketList.size());
                Utils.logPrint('E', "transactionList " + transactionList.size());
                for(int i=0;i<preSaleTicketList.size();i++){
                   for(int j=0;j<transactionList.size();j++) {
                       if (preSaleTicketList.get(i).getRefCode().equals(transactionList.get(j).getRefCode())){
                           Utils.logPrint('E', "transactionList "+preSaleTicketList.get(i).getRefCode());
                           PreSaleTicket ticket = preSaleTicketList.get(i);
                           if(ticket != null) {
                               ticket.setResponseMessage(transactionList.get(j).getResponseMessage());
                               updatedPreSaleTicket.add(ticket);
                           }
                       }
                   }
                }
                Utils.logPrint('E', "updatedPreSaleTicket " + updatedPreSaleTicket.size());
                dao.updatePreSaleTickets(updatedPreSaleTicket);
                // Returns the whole refreshed table rather than only the matched rows, and
                // onPostExecute shows it through setFilterList.
                return dao.getAllPreSaleTickets();
            }

            @Override
            public void onPostExecute(Object o) {
                // This is where the network refresh restarts the timer that
                // getPreSaleListWebservice stopped.
                reStartScreenTimeOutThread();
                setFilterList(o);
            }
        }.execute();
    }

    private void initFilterLayout(){
        // Tag input is capped at 8 characters. The system keyboard is disabled, so text arrives
        // only from the in-app KeyboardView.
        editTextTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        Utils.disableKeyBoard(editTextTag);
        // Resets the field and sheet and reloads the unfiltered list from local storage; that
        // reload's callback restarts the timer.
        filterClose.setOnClickListener(v -> {
            editTextTag.setError(null);
            clearErrorEnabled(textInputLayoutTag);
            setFilterLayoutDefault();
            getAllRecentDataList();
            stopScreenTimeOutThread();
        });

        editTextAnimation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);

        editTextTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                reStartScreenTimeOutThread();
                // On focus loss currentEditText becomes null and the sheet stays as it is; on gain
                // the close icon shows, the field animates and the sheet opens.
                currentEditText = hasFocus ? TAG_VALUE : null;
                if(hasFocus){
                    filterClose.setVisibility(View.VISIBLE);
                    editTextTag.startAnimation(editTextAnimation);
                    openKeyBoardBottomSheet();
                }
            }
        });

        // the system keyboard is disabled, so a tap opens the in-app keyboard sheet
        editTextTag.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP)
                checkKeyBoardStatusAndOpen();
            // Returning false lets the field's normal touch handling, such as focus and cursor
            // placement, still run.
            return false;
        });
    }

    /**
     * Turns off the error slot only if it is enabled, which removes any error line from the
     * layout.
     */
    private void clearErrorEnabled(TextInputLayout textInputLayout) {
        if (textInputLayout.isErrorEnabled()) {
            textInputLayout.setErrorEnabled(false);
        }
    }

    private void initKeyBoard(){
        keyboardView.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onDone() {
                // Done stops the timer. validateFilterValue then restarts it either through the
                // filter query's callback or directly on an empty field.
                stopScreenTimeOutThread();
                closeKeyBoardBottomSheet();
                if (Utils.checkStringValue(currentEditText)){
                    if(TAG_VALUE.equals(currentEditText)){
                        validateFilterValue();
                    }
                }
            }

            @Override
            public void onClearAll() {
                reStartScreenTimeOutThread();
                if (Utils.checkStringValue(currentEditText)) {
                    if (TAG_VALUE.equals(currentEditText)) {
                        editTextTag.setText("");
                    }
                }
            }

            @Override
            public void onTyping(String value) {
                reStartScreenTimeOutThread();
                if(Utils.checkStringValue(currentEditText)){
                    if(TAG_VALUE.equals(currentEditText)){
                        // Appends at the end of the text whatever the cursor position. The length
                        // filter still applies, so a 9th digit is dropped.
                        editTextTag.append(value);
                    }
                }
            }

            @Override
            public void onDeleteText() {
                // Deletion is routed through deleteText, which shares the same focus check as
                // typing.
                reStartScreenTimeOutThread();
                deleteText();
            }
        });
    }

    private void deleteText() {
        if(Utils.checkStringValue(currentEditText)) {
            if (TAG_VALUE.equals(currentEditText)) {
                Utils.deleteEditTxtValue(editTextTag);
            }
        }
    }

    private void initKeyBoardBottomSheet(){
        keyBoardSheetBehavior                   = BottomSheetBehavior.from(keyBoardBottomSheet);
        // With dragging off, only code moves the sheet between expanded and collapsed; both
        // callbacks are empty.
        keyBoardSheetBehavior.setDraggable(false);
        keyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Final and shared with the adapter, so it must only be cleared and refilled, never replaced.
     */
    private final ArrayList<PreSaleTicket> transactionList = new ArrayList<>();
    private void enableTransactionList(boolean dataAvailable){
        errorTxt.setVisibility(dataAvailable ? View.GONE : View.VISIBLE);
        recentTxnListView.setVisibility(dataAvailable ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        // The activity is stored as context, and later code casts it to Activity for loaders and
        // database tasks.
        context = UIPreSaleTransactionList.this;
        // The dao from AppDatabase is used by every local read and write on this screen.
        dao = AppDatabase.getDatabase(UIPreSaleTransactionList.this).dao();
        errorTxt = (AppCompatTextView)findViewById(R.id.av_errorLayout);
        openNextScreen = (FloatingActionButton)findViewById(R.id.pst_floatingActionButton);
        backLinear = (LinearLayoutCompat)findViewById(R.id.tl_backLinear);
        addNewPresaleLinear = (LinearLayoutCompat)findViewById(R.id.pst_add_linear);
        recentTxnListView = (RecyclerView)findViewById(R.id.pst_recyclerview);
        imageViewRefresh = (AppCompatImageView)findViewById(R.id.imageViewRefresh);
        relativeLayoutFilterSection = (RelativeLayout)findViewById(R.id.relativeLayout3);
        editTextTag = (TextInputEditText) findViewById(R.id.arr_invoiceEdt);
        filterClose = (AppCompatImageView)findViewById(R.id.arr_filterCloseIcon);
        view = (SeperatorTextView)findViewById(R.id.view);
        textInputLayoutTag = (TextInputLayout)findViewById(R.id.arr_invoiceTil);
        keyBoardBottomSheet = (LinearLayout)findViewById(R.id.vk_bottomSheetLinear);
        keyboardView = (KeyboardView)findViewById(R.id.vk_bottomSheetKeyBoard);
    }

    private void getAllRecentDataList(){
      // true asks PreSaleManager for the local list; any non-List result leaves the display
      // unchanged and only restarts the timer.
      preSaleManager.getPreSaleList(context,true,dao, objCallBack0 ->
      {
        if(objCallBack0 instanceof List){
            setFilterList(objCallBack0);
            reStartScreenTimeOutThread();
        }else
            reStartScreenTimeOutThread();
      });
    }

    private void getPreSaleListWebservice(boolean isLocalOnly){
        // false is the network path. It stops the timer, shows a loader and then merges server
        // statuses through updateLocalDbALlTxnStatus. With no network, it restarts the timer and
        // shows an alert.
        if(!isLocalOnly){
            if(Utils.isNetWorkConnected()){
                stopScreenTimeOutThread();
                androidx.appcompat.app.AlertDialog loaderDialog =Utils.showLoader((Activity) context,"",getResources().getString(R.string.please_wait_msg));
                preSaleManager.getPreSaleList(context,isLocalOnly,dao,objCallBack0 -> {
                    // The loader is dismissed first, whatever the result type.
                    loaderDialog.dismiss();
                    if(objCallBack0 instanceof List){
                        updateLocalDbALlTxnStatus((ArrayList<PreSaleTicket>) objCallBack0);
                    }else
                        reStartScreenTimeOutThread();
                });
            }else {
                reStartScreenTimeOutThread();
                Utils.showNetWorkNotAvailableAlert(context);
            }
        }else{
            // The local path stops the timer too and restarts it in both callback branches.
            stopScreenTimeOutThread();
            preSaleManager.getPreSaleList(context,isLocalOnly,dao,objCallBack0 -> {
                if(objCallBack0 instanceof List){
                    ArrayList<PreSaleTicket> list = (ArrayList<PreSaleTicket>) objCallBack0;
                    reStartScreenTimeOutThread();
                    setFilterList(list);
                }else
                    reStartScreenTimeOutThread();
            });
        }
    }

    private void getFilterDataFromDB(String tagNumber){
       // true is passed through with the tag to the manager's filter query; the result replaces
       // the displayed list or, when empty, shows the error text.
       preSaleManager.getPreSaleListFilter(context,dao,true,tagNumber,objCallBack0 ->
       {
           if(objCallBack0 instanceof List){
               setFilterList(objCallBack0);
               reStartScreenTimeOutThread();
           }else
               reStartScreenTimeOutThread();
       } );
    }

    private void validateFilterValue(){
        clearErrorEnabled(textInputLayoutTag);
        // An empty tag sets the field error and restarts the timer without querying; a non-empty
        // tag leaves the restart to the query callback.
        String strTagNumber = editTextTag.getText().toString();
        if(Utils.checkStringValue(strTagNumber)){
            getFilterDataFromDB(strTagNumber);
        }else{
            editTextTag.setError(getString(R.string.enter_tag_number));
            reStartScreenTimeOutThread();
        }
    }

    /**
     * The caller picks the result code: 1 for back and timeout, 0 for the delete key. The timer is
     * stopped before finish.
     */
    private void closePage(int value){
        stopScreenTimeOutThread();

        Intent intent = new Intent();
        setResult(value,intent);
        finish();
    }

    private void setFilterLayoutDefault(){
        // Restores the field and hides the close icon, then clears the text and collapses the
        // keyboard sheet.
        if(editTextTag.getVisibility() == View.GONE)
            editTextTag.setVisibility(View.VISIBLE);
        if(filterClose.getVisibility() == View.VISIBLE)
            filterClose.setVisibility(View.GONE);
        clearFilterEditText();
        closeKeyBoardBottomSheet();
    }


    private void intentToPreSaleScreen(){
        setFilterLayoutDefault();
        stopScreenTimeOutThread();
        // Request code 26 falls into the else branch of onActivityResult, so the list is reloaded
        // from local storage on return.
        startActivityForResult(new Intent(context,UIPreSaleTicketScreen.class),26);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SoftPosHelpers.logWithInt("keyCode:::PST",keyCode,'I');
        // Back closes with 1. Delete closes with 0 only while the tag field lacks focus, so
        // deleting characters in the field never leaves the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){ //back
            closePage(1);
        }else  if(keyCode == KeyEvent.KEYCODE_DEL){
            if(!editTextTag.hasFocus())
                closePage(0);
        }else if(keyCode == KeyEvent.KEYCODE_ENTER){
            Utils.logPrint('I',"keyCode:::PST");
            closeKeyBoardBottomSheet();
            if (Utils.checkStringValue(currentEditText)){
                if(TAG_VALUE.equals(currentEditText)){
                    validateFilterValue();
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_POUND || keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU){
            // these keys do not restart the idle timer
        }else
            reStartScreenTimeOutThread();
        // super is always called, including after closePage has finished the activity.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void callBack(int value) {
        try{
            // The return value is not used; the foreground check below decides whether to close.
            BaseActivity.getmContext();
            if(!isActivtyForeGround)
                return;
            this.uicount = value;
            closePage(1);

        }catch(Exception e){
            // Any exception from the close path is logged and swallowed.
            Utils.logPrint('E',Utils.stackTraceToString(e));
        }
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

    // Static entry points for PreSaleTransactionListClickListener, PreSaleTransactionListStatusCallback
    // and FragmentTouchDispatcher, doing what this screen's own listeners do.
    static void onOpenNextClick(UIPreSaleTransactionList l, View v) { l.stopScreenTimeOutThread(); l.intentToPreSaleScreen(); }
    static void onAddNewClick(UIPreSaleTransactionList l, View v) { l.stopScreenTimeOutThread(); l.intentToPreSaleScreen(); }
    static void onRefreshClick(UIPreSaleTransactionList l, View v) { l.getPreSaleListWebservice(false); }
    static void onCloseClick(UIPreSaleTransactionList l, View v) { l.closePage(1); }
    /**
     * Runs the same steps in the same order as the filterClose listener in initFilterLayout.
     */
    static void onFilterCloseClick(UIPreSaleTransactionList l, View v) {
        l.editTextTag.setError(null);
        l.clearErrorEnabled(l.textInputLayoutTag);
        l.setFilterLayoutDefault();
        l.getAllRecentDataList();
        l.stopScreenTimeOutThread();
    }
    /**
     * These three handle a result the same way: a List replaces the display, and the timer
     * restarts whether or not one arrived.
     */
    static void onRecentDataResult(UIPreSaleTransactionList l, Object o) { if (o instanceof List) l.setFilterList(o); l.reStartScreenTimeOutThread(); }
    static void onWebserviceFilterResult(UIPreSaleTransactionList l, Object o) { if (o instanceof List) l.setFilterList(o); l.reStartScreenTimeOutThread(); }
    static void onFilterDataResult(UIPreSaleTransactionList l, Object o) { if (o instanceof List) l.setFilterList(o); l.reStartScreenTimeOutThread(); }
    /**
     * Mirrors the tag field's touch listener, opening the sheet on finger-up and returning false
     * so default handling continues.
     */
    public static boolean onFilterTouch(UIPreSaleTransactionList l, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) l.checkKeyBoardStatusAndOpen();
        return false;
    }
}
