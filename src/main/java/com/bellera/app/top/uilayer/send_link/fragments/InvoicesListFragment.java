/*
 * Shows a paged list of payment-link invoices fetched from a web service, with a filter bar of
 * three fields (mobile, e-mail, reference) that are filled from the fragment's own on-screen
 * keyboards. onViewCreated binds the views, loads page one and then wires the filter fields,
 * keyboards and keyboard bottom sheet. The shared linkInvoiceArrayList backs the adapter, while
 * pageNumber, query and queryValue carry the active filter into the next-page requests made when
 * the list stops at its bottom. Focusing a field records it in currentEditText, which routes every
 * typed, delete, clear and done key to that field; done runs a filtered search and restores the
 * filter layout. Rows can open a receipt reprint or refresh one invoice's status in place.
 */
package com.bellera.app.top.uilayer.send_link.fragments;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.send_link.InvoiceListReq;
import com.bellera.app.top.business.models.send_link.invoices.InvoiceResponse;
import com.bellera.app.top.business.models.send_link.invoices.LinkInvoice;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitUpdateCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.UIReprintReceiptActivity;
import com.bellera.app.top.uilayer.custom_view.keyboard.DomainModel;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListener;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyBoardListenerEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardView;
import com.bellera.app.top.uilayer.custom_view.keyboard.KeyboardViewEmail;
import com.bellera.app.top.uilayer.custom_view.keyboard.SendLinkAdapter;
import com.bellera.app.top.uilayer.send_link.adapters.InvoicesListAdapter;
import com.bellera.app.top.uilayer.send_link.interfaces.InvoiceItemListener;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class InvoicesListFragment extends Fragment {

    /**
     * Single shared instance handed out by newInstance; onStop and onDestroyView set it back to
     * null, so the next newInstance call builds a new fragment.
     */
    private static InvoicesListFragment fragment;
    /**
     * Keys stored in currentEditText to say which filter field is active; no field here sets
     * DESCRIPTION, so every DESCRIPTION branch below does nothing.
     */
    private final String PHONE_NUMBER = "PHONE_NUMBER";
    private final String EMAIL_ID = "EMAIL_ID";
    private final String REFERENCE_NUMBER = "REFERENCE_NUMBER";
    private final String DESCRIPTION = "DESCRIPTION";
    /**
     * Keyboard type tokens passed through openKeyBoardLayout and slideKeyboard to showKeyboard.
     */
    private final String NUMBER_KEYBOARD = "NUMBER_KEYBOARD";
    private final String EMAIL_KEYBOARD = "EMAIL_KEYBOARD";
    /**
     * Items asked for per request; every list request sends this together with pageNumber and the
     * device TPN number.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Backing list shared by reference with the adapter: a first-page load clears and refills it,
     * a next-page load appends to it, so the adapter must be notified after each change.
     */
    private final ArrayList<LinkInvoice> linkInvoiceArrayList = new ArrayList<>();
    private Context context = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewBatch;
    private ProgressBar progressBar, paginationProgressBar;
    private LinearLayout noInvoiceLinear;
    private InvoicesListAdapter invoicesListAdapter = null;
    /**
     * Next page to request, counting from 1. Full and filtered loads reset it to 1 and each
     * non-empty page bumps it, e.g. after page 1 returns items it becomes 2, so the next scroll to
     * the bottom asks for page 2.
     */
    private int pageNumber = 1;
    private DAO dao = null;
    private TextInputLayout editTextMobileLayout, editTextEmailLayout, editTextRefLayout;
    private TextInputEditText editTextMobile, editTextEmail, editTextReference;
    private AppCompatImageView filterClose;
    private AppCompatTextView toolBarTitle;
    private LinearLayoutCompat addNewPresaleLinear, backLinear;
    /**
     * Key of the focused filter field, or null when none has focus; losing focus sets it back to
     * null, so keyboard keys then do nothing.
     */
    private String currentEditText = null;
    private Animation editTextAnimation;
    private KeyboardView keyboardView;
    private RecyclerView domainsRecycler;
    private SendLinkAdapter domainAdapter = null;
    private KeyboardViewEmail emailKeyboard;
    private KeyboardView numberKeyboard;
    private LinearLayout emailKeyBoardLinear;
    private CardView keyboardLayout;
    private LinearLayout keyBoardBottomSheet;
    /**
     * Behaviour of the number-keyboard bottom sheet; made non-draggable in
     * initKeyBoardBottomSheet, so only code opens or collapses it.
     */
    private com.google.android.material.bottomsheet.BottomSheetBehavior keyBoardSheetBehavior;
    /**
     * Filter key sent with next-page requests; validateEmailId, validateMobileNo and validateRef
     * set it to "email", "phone" or the reference key, and the filter close action resets it.
     */
    private String query = NetWorkConstants.ref;
    /**
     * Filter text for next-page requests; while it is empty those requests skip setFilter,
     * although query is still passed along as the filter key.
     */
    private String queryValue = "";

    /**
     * Routes the delete key to the focused field through Utils.deleteEditTxtValue; for the e-mail
     * field it then re-checks the domain chips, so deleting the at sign also drops the chip
     * selection.
     */
    private void KeyboardDeleteText() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case EMAIL_ID:
                    Utils.deleteEditTxtValue(editTextEmail);
                    clearDomainSelection();
                    break;
                case PHONE_NUMBER:
                    Utils.logPrint('E', "delete text");
                    Utils.deleteEditTxtValue(editTextMobile);
                    break;
                case REFERENCE_NUMBER:
                    Utils.deleteEditTxtValue(editTextReference);
                    break;
                case DESCRIPTION:
                    break;
            }
        }
    }

    /**
     * Empties and unfocuses all three fields; used by pull-to-refresh. Clearing focus on the field
     * that had it fires its focus listener with hasFocus false, which resets currentEditText to
     * null.
     */
    private void clearAllEditText() {
        editTextEmail.setText("");
        editTextEmail.clearFocus();
        editTextMobile.setText("");
        editTextMobile.clearFocus();
        editTextReference.setText("");
        editTextReference.clearFocus();
    }

    /**
     * Unselects every domain chip once the e-mail text no longer contains the at sign, so the
     * chips follow the typed text; while the at sign is still present the selection is kept. The
     * adapter null check covers the case where the chip list was never built.
     */
    private void clearDomainSelection() {
        String emailID = editTextEmail.getText().toString();
        if (!emailID.contains(getResources().getString(R.string.at_the_rate))) {
            if (domainAdapter != null) {
                domainAdapter.clearAllSelection();
            }
        }
    }

    /**
     * Empties only the focused field, hides the close icon and brings back all three field layouts
     * with both keyboards hidden; the filter close action calls it before reloading the list.
     */
    private void clearEditText() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case EMAIL_ID:
                    editTextEmail.setText("");
                    editTextEmail.clearFocus();
                    clearDomainSelection();
                    break;
                case PHONE_NUMBER:
                    editTextMobile.setText("");
                    editTextMobile.clearFocus();
                    break;
                case REFERENCE_NUMBER:
                    editTextReference.setText("");
                    editTextReference.clearFocus();
                    break;
                case DESCRIPTION:
                    break;
            }
        }
        if (filterClose.getVisibility() == View.VISIBLE) {
            filterClose.setVisibility(View.GONE);
        }
        setFilterLayoutDefault();
    }

    /**
     * Hides the sheet and collapses it if it was expanded, so that openKeyBoardBottomSheet later
     * sees a non-expanded state and expands it again.
     */
    private void closeKeyBoardBottomSheet() {
        keyBoardBottomSheet.setVisibility(View.GONE);
        if (keyBoardSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Requests page 1 filtered by requestString under the given key and, on success, replaces the
     * list through setInvoicesListData, which moves pageNumber on to 2 when items arrive. An empty
     * body, an empty string, a parse error or a failed call show the empty-list layout; when
     * offline only a toast is shown and the current list stays.
     */
    private void filterInvoiceItem(String requestString, String query) {
        if (Utils.isNetWorkConnected()) {
            pageNumber = 1;
            showListProgress(true);
            NetworkCall networkCall = new NetworkCall();
            InvoiceListReq invoiceListReq = new InvoiceListReq(pageNumber, PAGE_SIZE, BaseActivity.getDeviceTPNNumber());
            invoiceListReq.setQueryString(requestString);
            invoiceListReq.setFilter(true);
            networkCall.getInvoiceList(context, dao, invoiceListReq, query, new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                }

                @Override
                public void onSuccess(int requestCode, Object response) {
                    showListProgress(false);
                    // The callback hands the response over as Object, so it is cast back to the
                    // Retrofit response; body().string() reads the whole body, and that can only
                    // be done once per response.
                    Response<ResponseBody> responseRef = (Response<ResponseBody>) response;
                    try {
                        if (responseRef.body() != null) {
                            String submitResponse = responseRef.body().string();
                            if (Utils.checkStringValue(submitResponse)) {
                                // A response whose data or items is null throws inside
                                // setInvoicesListData, which the catch below turns into the
                                // empty-list layout.
                                InvoiceResponse refundResponse = new Gson().fromJson(submitResponse, InvoiceResponse.class);
                                setInvoicesListData(refundResponse);
                            } else {
                                showNoInvoiceLayout();
                            }
                        } else {
                            showNoInvoiceLayout();
                        }
                    } catch (Exception exp) {
                        Utils.logPrint('E', "exp:" + exp);
                        showListProgress(false);
                        showNoInvoiceLayout();
                    }
                }

                @Override
                public void onFailure(int errorCode, Object errorResponse) {
                    showListProgress(false);
                    showNoInvoiceLayout();
                }
            });
        } else {
            SoftPosHelpers.showToast(context.getResources(), R.string.no_internet_des, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Thin pass-through to filterInvoiceItem, used by the three validate methods.
     */
    private void getFilteredListFromWebService(String requestString, String filterKey) {
        filterInvoiceItem(requestString, filterKey);
    }

    /**
     * Requests page pageNumber with the active filter. The pagination bar being visible marks a
     * request in flight, and the scroll listener checks it to avoid sending a duplicate; every
     * outcome hides it again. When offline the method does nothing and shows no message.
     */
    private void getNextSetOfInvoiceList() {
        if (Utils.isNetWorkConnected()) {
            paginationProgressBar.setVisibility(View.VISIBLE);
            NetworkCall networkCall = new NetworkCall();
            InvoiceListReq invoiceListReq = new InvoiceListReq(pageNumber, PAGE_SIZE, BaseActivity.getDeviceTPNNumber());
            // The filter is applied only when both the key and the text are non-empty, so after
            // pull-to-refresh or the close action clears queryValue, paging goes on unfiltered.
            if (Utils.checkStringValue(query) && Utils.checkStringValue(queryValue)) {
                invoiceListReq.setFilter(true);
                invoiceListReq.setQueryString(queryValue);
            }
            Utils.logPrint('E', "query for  scroll end: " + query);
            Utils.logPrint('E', "query value for  scroll end: " + queryValue);
            networkCall.getInvoiceList(context, dao, invoiceListReq, query, new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                }

                @Override
                public void onSuccess(int requestCode, Object response) {
                    paginationProgressBar.setVisibility(View.GONE);
                    Response<ResponseBody> responseRef = (Response<ResponseBody>) response;
                    try {
                        if (responseRef.body() != null) {
                            String submitResponse = responseRef.body().string();
                            if (Utils.checkStringValue(submitResponse)) {
                                InvoiceResponse refundResponse = new Gson().fromJson(submitResponse, InvoiceResponse.class);
                                // Only a non-empty page advances: e.g. pageNumber 2 returning 10
                                // items grows the list by 10 and sets pageNumber to 3, while an
                                // empty page leaves both as they were, so the next stop at the
                                // bottom asks for the same page again.
                                if (refundResponse.getData().getItems().size() > 0) {
                                    pageNumber++;
                                    linkInvoiceArrayList.addAll(refundResponse.getData().getItems());
                                    // Items were appended to the list the adapter already holds,
                                    // so a redraw is enough and no new adapter is built.
                                    updateListAdapter();
                                }
                            }
                        }
                    } catch (Exception exp) {
                        // Parse errors are only logged here; the pagination bar was already hidden
                        // above and the list stays as it was.
                        Utils.logPrint('E', "exp:" + exp);
                    }
                }

                @Override
                public void onFailure(int errorCode, Object errorResponse) {
                    paginationProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds four unselected domain chips from string resources in a horizontal list and routes
     * chip taps to onDomainSelected.
     */
    private void initDomainNamesRecycler() {
        ArrayList<DomainModel> domainModels = new ArrayList<>();
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain1), false));
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain2), false));
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain3), false));
        domainModels.add(new DomainModel(getResources().getString(R.string.at_the_domain4), false));
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        domainsRecycler.setLayoutManager(horizontalLayoutManagaer);
        domainAdapter = new SendLinkAdapter(context, domainModels, (position, item) -> onDomainSelected(position, item));
        domainsRecycler.setAdapter(domainAdapter);
    }

    /*Appends the selected domain to the e-mail, or removes it again when it was already selected.*/
    private void onDomainSelected(int position, Object item) {
        // The user name is everything before the first at sign. For text holding "ann@old",
        // tapping an already selected chip leaves "ann", and tapping an unselected one gives "ann"
        // followed by the chip's name; text without an at sign gets the chip's name added to its
        // end.
        if (item instanceof DomainModel) {
            DomainModel domainModel = (DomainModel) item;
            String email = editTextEmail.getText().toString();
            if (email.contains(getResources().getString(R.string.at_the_rate))) {
                String userName = email.substring(0, email.indexOf(getResources().getString(R.string.at_the_rate)));
                if (domainModel.isSelected()) {
                    editTextEmail.setText(userName);
                } else {
                    editTextEmail.setText(userName + domainModel.getName());
                }
            } else {
                editTextEmail.setText(email + domainModel.getName());
            }
        }
    }

    /**
     * Caps the mobile field at 10 characters and applies Utils.disableKeyBoard to all three
     * fields, whose text then arrives through onKeyboardTyping. One loaded animation is shared by
     * all three focus listeners.
     */
    private void initFilterLayout() {
        // The length filter also limits text added with append, so the custom keyboard cannot push
        // the mobile number past 10 characters.
        editTextMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        Utils.disableKeyBoard(editTextMobile);
        Utils.disableKeyBoard(editTextEmail);
        Utils.disableKeyBoard(editTextReference);
        filterClose.setOnClickListener(view -> onFilterCloseClicked());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.editext_anim);
        editTextMobile.setOnFocusChangeListener((view, hasFocus) -> onMobileFocusChanged(animation, hasFocus));
        editTextEmail.setOnFocusChangeListener((view, hasFocus) -> onEmailFocusChanged(animation, hasFocus));
        editTextReference.setOnFocusChangeListener((view, hasFocus) -> onReferenceFocusChanged(animation, hasFocus));
    }

    // Entry point for the shared click listener hppPage.views.ClickDispatcher
    public static void onFilterCloseClicked(InvoicesListFragment fragment, View view) {
        fragment.onFilterCloseClicked();
    }

    /**
     * Resets the filter to the default key with empty text, so later paging goes unfiltered,
     * clears the focused field and reloads page one.
     */
    private void onFilterCloseClicked() {
        query = NetWorkConstants.ref;
        queryValue = "";
        clearEditText();
        getInvoiceList();
    }

    /**
     * On gaining focus this hides the other two field layouts so only the mobile field shows,
     * shows the close icon, plays the animation and opens the number keyboard. Text size is
     * updated whether focus is gained or lost.
     */
    private void onMobileFocusChanged(Animation animation, boolean hasFocus) {
        currentEditText = hasFocus ? PHONE_NUMBER : null;
        changeEditTextSize(editTextMobile, hasFocus);
        if (hasFocus) {
            editTextEmailLayout.setVisibility(View.GONE);
            editTextRefLayout.setVisibility(View.GONE);
            filterClose.setVisibility(View.VISIBLE);
            editTextMobile.startAnimation(animation);
            openKeyBoardLayout(NUMBER_KEYBOARD);
        } else {
            String mobileNumber = editTextMobile.getText().toString();
            // The re-applied text is limited to numbers longer than 6 characters.
            if (Utils.checkStringValue(mobileNumber) && mobileNumber.length() > 6) {
                // Re-applies the current text.
                editTextMobile.setText(editTextMobile.getText().toString());
            }
        }
    }

    /**
     * Same flow as the mobile handler, but it opens the e-mail keyboard, which collapses the
     * number sheet and shows the domain chip strip.
     */
    private void onEmailFocusChanged(Animation animation, boolean hasFocus) {
        currentEditText = hasFocus ? EMAIL_ID : null;
        changeEditTextSize(editTextEmail, hasFocus);
        if (hasFocus) {
            editTextMobileLayout.setVisibility(View.GONE);
            editTextRefLayout.setVisibility(View.GONE);
            filterClose.setVisibility(View.VISIBLE);
            editTextEmail.startAnimation(animation);
            openKeyBoardLayout(EMAIL_KEYBOARD);
        } else {
            String email = editTextEmail.getText().toString();
            // The re-applied text is limited to e-mail text longer than 6 characters.
            if (Utils.checkStringValue(email) && email.length() > 6) {
                // Re-applies the current text.
                editTextEmail.setText(editTextEmail.getText().toString());
            }
        }
    }

    /**
     * Same flow as the mobile handler, using the number keyboard for the reference field.
     */
    private void onReferenceFocusChanged(Animation animation, boolean hasFocus) {
        currentEditText = hasFocus ? REFERENCE_NUMBER : null;
        changeEditTextSize(editTextReference, hasFocus);
        if (hasFocus) {
            editTextMobileLayout.setVisibility(View.GONE);
            editTextEmailLayout.setVisibility(View.GONE);
            filterClose.setVisibility(View.VISIBLE);
            editTextReference.startAnimation(animation);
            openKeyBoardLayout(NUMBER_KEYBOARD);
        } else {
            String ref = editTextReference.getText().toString();
            // Here the threshold is a reference longer than 1 character.
            if (Utils.checkStringValue(ref) && ref.length() > 1) {
                // Re-applies the current text.
                editTextReference.setText(editTextReference.getText().toString());
            }
        }
    }

    /**
     * Both keyboards forward to the same four handlers, so what a key does depends only on
     * currentEditText and not on which keyboard was pressed.
     */
    private void initKeyBoard() {
        numberKeyboard.setKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTyping(String value) {
                onKeyboardTyping(value);
            }

            @Override
            public void onDeleteText() {
                KeyboardDeleteText();
            }

            @Override
            public void onClearAll() {
                onKeyboardClearAll();
            }

            @Override
            public void onDone() {
                onKeyboardDone();
            }
        });
        emailKeyboard.setKeyBoardListener(new KeyBoardListenerEmail() {
            @Override
            public void onTyping(String value) {
                onKeyboardTyping(value);
            }

            @Override
            public void onDeleteText() {
                KeyboardDeleteText();
            }

            @Override
            public void onClearAll() {
                onKeyboardClearAll();
            }

            @Override
            public void onDone() {
                onKeyboardDone();
            }
        });
    }

    /**
     * Binds the bottom-sheet behaviour to the keyboard sheet and turns off dragging; the
     * registered callbacks are empty, so state changes come only from the open and close methods.
     */
    private void initKeyBoardBottomSheet() {
        keyBoardSheetBehavior = BottomSheetBehavior.from(keyBoardBottomSheet);
        keyBoardSheetBehavior.setDraggable(false);
        keyBoardSheetBehavior.addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    /**
     * Lays the invoices out vertically and adds the scroll listener that drives paging through
     * getNextSetOfInvoiceList.
     */
    private void initRecycleView() {
        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewBatch.setLayoutManager(verticalLayoutManagaer);
        recyclerViewBatch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires each time scrolling settles with no room left to scroll down, so every
                // stop at the bottom asks for one more page unless a page request is still pending.
                if (!recyclerView.canScrollVertically(1)) {
                    // Requires the scroll to have settled, and uses the pagination bar's
                    // visibility as the in-flight flag so that only one page request runs at a
                    // time.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && paginationProgressBar.getVisibility() != View.VISIBLE) {
                        getNextSetOfInvoiceList();
                        Utils.logPrint('E', "reached last position:" + currentEditText);
                    }
                }
            }
        });
    }

    /**
     * Takes the context from the hosting activity and opens the local DAO passed to every list
     * request. The toolbar title and the add-presale view are looked up in the activity's layout
     * only when an activity exists, and the add view is hidden while this list is shown; without
     * an activity toolBarTitle stays null, which setTitle checks.
     */
    private void initView(View v) {
        context = getActivity();
        Activity activity = getActivity();
        dao = AppDatabase.getDatabase(context).dao();
        if (activity != null) {
            addNewPresaleLinear = activity.findViewById(R.id.pst_add_linear);
            toolBarTitle = activity.findViewById(R.id.toolBarTitle);
            addNewPresaleLinear.setVisibility(View.GONE);
        }
        swipeRefreshLayout = v.findViewById(R.id.fil_swipeRefreshLayout);
        recyclerViewBatch = v.findViewById(R.id.fil_invoicesRecycler);
        progressBar = v.findViewById(R.id.fil_progressBar);
        paginationProgressBar = v.findViewById(R.id.fil_paginationProgressBar);
        noInvoiceLinear = v.findViewById(R.id.lni_noInvoiceLinear);
        editTextMobile = v.findViewById(R.id.editTextMobile);
        editTextEmail = v.findViewById(R.id.editTextEmail);
        editTextReference = v.findViewById(R.id.editTextRef);
        filterClose = v.findViewById(R.id.arr_filterCloseIcon);
        emailKeyBoardLinear = v.findViewById(R.id.keyboardEmailLL);
        domainsRecycler = v.findViewById(R.id.recyclerViewDomain);
        emailKeyboard = v.findViewById(R.id.keyboardViewEmail);
        keyBoardBottomSheet = v.findViewById(R.id.vk_bottomSheetLinear);
        numberKeyboard = v.findViewById(R.id.vk_bottomSheetKeyBoard);
        editTextMobileLayout = v.findViewById(R.id.editTextMobileLayout);
        editTextEmailLayout = v.findViewById(R.id.editTextEmailLayout);
        editTextRefLayout = v.findViewById(R.id.editTextRefLayout);
    }

    /**
     * Chooses between two dimension resources, reads the chosen one as a pixel size, scales that
     * number as sp with the display metrics through TypedValue.applyDimension and applies the
     * result in pixels.
     */
    public void changeEditTextSize(TextInputEditText editText, boolean hasFocus) {
        // Dimension resource ids for the focused/empty and the filled text size.
        int dimenId = 2131165775;
        Resources resources;
        // E.g. a focused field, or an unfocused one holding "" or "5", keeps the first id; an
        // unfocused field holding "12" takes the second.
        if (hasFocus || editText.getText().length() <= 1) {
            resources = getResources();
        } else {
            resources = getResources();
            dimenId = 2131165753;
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, resources.getDimensionPixelSize(dimenId), getResources().getDisplayMetrics()));
    }

    /**
     * Loads page one with no filter key and no query string, resetting pageNumber, and fills the
     * list through setInvoicesListData. It also records a response code on BaseActivity: "001"
     * when a body was parsed, "002" on an empty body, a parse error or a failed call. Unlike the
     * filtered load, going offline shows the empty layout without a toast; query and queryValue
     * are left for the callers to reset.
     */
    public void getInvoiceList() {
        if (Utils.isNetWorkConnected()) {
            showListProgress(true);
            NetworkCall networkCall = new NetworkCall();
            pageNumber = 1;
            InvoiceListReq invoiceListReq = new InvoiceListReq(pageNumber, PAGE_SIZE, BaseActivity.getDeviceTPNNumber());
            networkCall.getInvoiceList(context, dao, invoiceListReq, "", new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                }

                @Override
                public void onSuccess(int requestCode, Object response) {
                    showListProgress(false);
                    Response<ResponseBody> responseRef = (Response<ResponseBody>) response;
                    try {
                        if (responseRef.body() != null) {
                            String submitResponse = responseRef.body().string();
                            if (Utils.checkStringValue(submitResponse)) {
                                InvoiceResponse refundResponse = new Gson().fromJson(submitResponse, InvoiceResponse.class);
                                setInvoicesListData(refundResponse);
                                // "001" is recorded even when the parsed page has no items, since
                                // setInvoicesListData handles the empty case on its own.
                                BaseActivity.setRSPCode("001");
                            } else {
                                showNoInvoiceLayout();
                                BaseActivity.setRSPCode("002");
                            }
                        } else {
                            showNoInvoiceLayout();
                            BaseActivity.setRSPCode("002");
                        }
                    } catch (Exception exp) {
                        Utils.logPrint('E', "exp:" + exp);
                        showNoInvoiceLayout();
                        BaseActivity.setRSPCode("002");
                    }
                }

                @Override
                public void onFailure(int errorCode, Object errorResponse) {
                    showListProgress(false);
                    showNoInvoiceLayout();
                    BaseActivity.setRSPCode("002");
                }
            });
        } else {
            showNoInvoiceLayout();
        }
    }

    /**
     * Returns the cached instance while one exists and creates one otherwise.
     */
    public static InvoicesListFragment newInstance() {
        if (fragment == null) {
            fragment = new InvoicesListFragment();
        }
        return fragment;
    }

    /**
     * For the focused field this empties the other two so that only one filter criterion remains,
     * drops focus, validates and searches, then hides the close icon and restores the layout.
     * Dropping focus fires the focus listener, so currentEditText becomes null and later keys are
     * ignored until a field is focused again.
     */
    private void onKeyboardDone() {
        Utils.logPrint('E', "onKeyboardDone : " + currentEditText);
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case EMAIL_ID:
                    editTextReference.setText("");
                    editTextReference.clearFocus();
                    editTextMobile.setText("");
                    editTextMobile.clearFocus();
                    editTextEmail.clearFocus();
                    validateEmailId();
                    if (filterClose.getVisibility() == View.VISIBLE) {
                        filterClose.setVisibility(View.GONE);
                    }
                    setFilterLayoutDefault();
                    break;
                case PHONE_NUMBER:
                    editTextEmail.setText("");
                    editTextEmail.clearFocus();
                    editTextReference.setText("");
                    editTextReference.clearFocus();
                    editTextMobile.clearFocus();
                    validateMobileNo();
                    if (filterClose.getVisibility() == View.VISIBLE) {
                        filterClose.setVisibility(View.GONE);
                    }
                    setFilterLayoutDefault();
                    break;
                case REFERENCE_NUMBER:
                    editTextEmail.setText("");
                    editTextEmail.clearFocus();
                    editTextMobile.setText("");
                    editTextMobile.clearFocus();
                    editTextReference.clearFocus();
                    validateRef();
                    if (filterClose.getVisibility() == View.VISIBLE) {
                        filterClose.setVisibility(View.GONE);
                    }
                    setFilterLayoutDefault();
                    break;
                case DESCRIPTION:
                    break;
            }
        }
    }

    /**
     * Appends the key's text to the focused field; with no field focused the key is dropped.
     */
    private void onKeyboardTyping(String value) {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case EMAIL_ID:
                    editTextEmail.append(value);
                    break;
                case PHONE_NUMBER:
                    editTextMobile.append(value);
                    break;
                case REFERENCE_NUMBER:
                    editTextReference.append(value);
                    break;
                case DESCRIPTION:
                    break;
            }
        }
    }

    /**
     * Makes the sheet visible and expands it when it is not already expanded.
     */
    private void openKeyBoardBottomSheet() {
        keyBoardBottomSheet.setVisibility(View.VISIBLE);
        if (keyBoardSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            keyBoardSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Forwards to slideKeyboard with show set to true.
     */
    private void openKeyBoardLayout(String keyBoardType) {
        slideKeyboard(true, keyBoardType);
    }

    /**
     * Opens the reprint screen with the navigation extra and the card's last four digits taken
     * from the base invoice, using request code 2; setDataToPrint only calls it when that base
     * invoice is non-null.
     */
    private void openReprintScreen(LinkInvoice linkInvoice) {
        Intent intent = new Intent(context, UIReprintReceiptActivity.class);
        intent.putExtra("navigationFrom", "duplicateReprint");
        intent.putExtra(Constants.CARD_NO_4_DIGITS, linkInvoice.getTxbase_to_invoice().getCardLast4Digit());
        startActivityForResult(intent, 2);
    }

    /**
     * Asks for page 1 filtered by this invoice's number and treats the first returned item as the
     * fresh copy. Only a status that differs ignoring case updates the status, amount and both
     * invoice links and redraws that one row, e.g. "PAID" against "paid" changes nothing. The
     * row's spinner replaces its refresh icon while the request runs.
     */
    private void refreshInvoiceItem(int position, LinkInvoice invoiceItem, AppCompatImageView refreshImageView, ProgressBar pbRefreshItem) {
        if (Utils.isNetWorkConnected()) {
            pbRefreshItem.setVisibility(View.VISIBLE);
            refreshImageView.setVisibility(View.GONE);
            NetworkCall networkCall = new NetworkCall();
            InvoiceListReq invoiceListReq = new InvoiceListReq(1, PAGE_SIZE, BaseActivity.getDeviceTPNNumber());
            invoiceListReq.setQueryString(invoiceItem.getInvoiceNumber());
            invoiceListReq.setFilter(true);
            networkCall.getInvoiceList(context, dao, invoiceListReq, "", new RetrofitUpdateCallBack() {
                @Override
                public void getCall(Call<ResponseBody> call) {
                }

                @Override
                public void onSuccess(int requestCode, Object response) {
                    pbRefreshItem.setVisibility(View.GONE);
                    refreshImageView.setVisibility(View.VISIBLE);
                    Response<ResponseBody> responseRef = (Response<ResponseBody>) response;
                    try {
                        if (responseRef.body() != null) {
                            String submitResponse = responseRef.body().string();
                            if (Utils.checkStringValue(submitResponse)) {
                                InvoiceResponse refundResponse = new Gson().fromJson(submitResponse, InvoiceResponse.class);
                                if (refundResponse.getData().getItems().size() > 0) {
                                    String status = refundResponse.getData().getItems().get(0).getStatus();
                                    if (!invoiceItem.getStatus().equalsIgnoreCase(status)) {
                                        invoiceItem.setStatus(status);
                                        updateData(invoiceItem, refundResponse.getData().getItems().get(0));
                                        if (invoicesListAdapter != null) {
                                            invoicesListAdapter.notifyItemChanged(position);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exp) {
                        Utils.logPrint('E', "exp:" + exp);
                    }
                }

                @Override
                public void onFailure(int errorCode, Object errorResponse) {
                    pbRefreshItem.setVisibility(View.GONE);
                    refreshImageView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            SoftPosHelpers.showToast(context.getResources(), R.string.no_internet_des, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * An invoice with an id and a base invoice opens the reprint screen, one with an id and an
     * alter invoice does nothing, and anything else shows an "Unsupported print data" toast.
     */
    private void setDataToPrint(LinkInvoice linkInvoice) {
        if (linkInvoice.getTxbase_to_invoice() != null && linkInvoice.getId() != null) {
            openReprintScreen(linkInvoice);
        } else if (linkInvoice.getTxalter_to_invoice() != null && linkInvoice.getId() != null) {
            // No print action for alter invoices.
        } else {
            Utils.logPrint('E', "Unsupported print data");
            Utils.showToastMsgInThread(context, "Unsupported print data");
        }
    }

    /*Make default filter layout.*/
    private void setFilterLayoutDefault() {
        // Shows all three field layouts again, collapses the number sheet and hides the e-mail
        // keyboard panel.
        if (editTextMobileLayout.getVisibility() == View.GONE) {
            editTextMobileLayout.setVisibility(View.VISIBLE);
        }
        if (editTextEmailLayout.getVisibility() == View.GONE) {
            editTextEmailLayout.setVisibility(View.VISIBLE);
        }
        if (editTextRefLayout.getVisibility() == View.GONE) {
            editTextRefLayout.setVisibility(View.VISIBLE);
        }
        closeKeyBoardBottomSheet();
        if (emailKeyBoardLinear.getVisibility() == View.VISIBLE) {
            emailKeyBoardLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter over the shared list each time a first page loads, routing row print
     * taps to setDataToPrint and row refresh taps to refreshInvoiceItem.
     */
    private void setInvoicesListAdapter() {
        invoicesListAdapter = new InvoicesListAdapter(context, linkInvoiceArrayList, new InvoiceItemListener() {
            @Override
            public void onPrintClicked(int position, LinkInvoice invoiceObj) {
                Utils.logPrint('E', "Item--onPrintClicked");
                setDataToPrint(invoiceObj);
            }

            @Override
            public void onRefreshClicked(int position, LinkInvoice invoiceObj, AppCompatImageView refreshImageView, ProgressBar pbRefreshItem) {
                Utils.logPrint('E', "Item--onRefreshClicked");
                refreshInvoiceItem(position, invoiceObj, refreshImageView, pbRefreshItem);
            }
        });
        recyclerViewBatch.setAdapter(invoicesListAdapter);
    }

    /**
     * Clears the list and refills it from the response; with items it moves pageNumber from 1 to
     * 2, sets a new adapter and hands the list to BaseActivity, and with none it shows the empty
     * layout.
     */
    private void setInvoicesListData(InvoiceResponse refundResponse) {
        linkInvoiceArrayList.clear();
        if (refundResponse.getData().getItems().size() > 0) {
            linkInvoiceArrayList.addAll(refundResponse.getData().getItems());
            if (linkInvoiceArrayList.size() > 0) {
                pageNumber++;
                setInvoicesListAdapter();
                BaseActivity.setInvoiceList(linkInvoiceArrayList);
            } else {
                showNoInvoiceLayout();
            }
        } else {
            showNoInvoiceLayout();
        }
    }

    /**
     * The title view belongs to the activity and is null when initView found no activity.
     */
    private void setTitle() {
        if (toolBarTitle != null)
            toolBarTitle.setText(getResources().getString(R.string.send_link_lowercase));

    }

    /**
     * Number type expands the sheet and hides the e-mail panel; e-mail type collapses the sheet
     * and shows the e-mail panel. The domain strip is shown only for the e-mail field.
     */
    private void showKeyboard(String keyBoardType) {
        Utils.logPrint('E', "keyboardType: " + keyBoardType);
        if (keyBoardType.equals(NUMBER_KEYBOARD)) {
            openKeyBoardBottomSheet();
            numberKeyboard.setVisibility(View.VISIBLE);
            emailKeyBoardLinear.setVisibility(View.GONE);
        } else if (keyBoardType.equals(EMAIL_KEYBOARD)) {
            closeKeyBoardBottomSheet();
            numberKeyboard.setVisibility(View.GONE);
            emailKeyBoardLinear.setVisibility(View.VISIBLE);
            // currentEditText is non-null here because the e-mail focus handler sets it before
            // opening this keyboard.
            if (currentEditText.equalsIgnoreCase(DESCRIPTION)) {
                domainsRecycler.setVisibility(View.GONE);
            } else if (currentEditText.equalsIgnoreCase(EMAIL_ID)) {
                domainsRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With true it hides the list and shows the spinner, with false it does the reverse; either
     * way the empty-list layout is hidden. Each change runs only when the view is in the opposite
     * state.
     */
    private void showListProgress(boolean isProgress) {
        if (recyclerViewBatch.getVisibility() == (isProgress ? View.VISIBLE : View.GONE)) {
            recyclerViewBatch.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        }
        if (progressBar.getVisibility() == (isProgress ? View.GONE : View.VISIBLE)) {
            progressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        }
        if (noInvoiceLinear.getVisibility() == View.VISIBLE) {
            noInvoiceLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty-list message and hides both the spinner and the list.
     */
    private void showNoInvoiceLayout() {
        if (noInvoiceLinear.getVisibility() == View.GONE) {
            noInvoiceLinear.setVisibility(View.VISIBLE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (recyclerViewBatch.getVisibility() == View.VISIBLE) {
            recyclerViewBatch.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards only the keyboard type to showKeyboard.
     */
    private void slideKeyboard(boolean show, String keyboardType) {
        showKeyboard(keyboardType);
    }

    /**
     * Copies the amount and both invoice links from the fresh copy; the caller sets the status
     * beforehand.
     */
    private void updateData(LinkInvoice mainItem, LinkInvoice subItem) {
        mainItem.setAmount(subItem.getAmount());
        mainItem.setTxbase_to_invoice(subItem.getTxbase_to_invoice());
        mainItem.setTxalter_to_invoice(subItem.getTxalter_to_invoice());
    }

    /**
     * Redraws the whole list after a page has been appended; it is a no-op until the first load
     * has built an adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateListAdapter() {
        if (invoicesListAdapter != null) {
            invoicesListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only text that passes Utils.checkStringValue triggers a search: it hides both keyboards,
     * stores "email" and the text as the paging filter, and requests filtered page one. When
     * offline an alert is shown, and empty text shows a toast asking for an e-mail.
     */
    private void validateEmailId() {
        String email = editTextEmail.getText().toString();
        if (Utils.checkStringValue(email)) {
            closeKeyBoardBottomSheet();
            if (emailKeyBoardLinear.getVisibility() == View.VISIBLE) {
                emailKeyBoardLinear.setVisibility(View.GONE);
            }
            if (Utils.isNetWorkConnected()) {
                query = "email";
                queryValue = email;
                getFilteredListFromWebService(email, "email");
            } else {
                Utils.showNetWorkNotAvailableAlert(context);
            }
        } else {
            Utils.showToastMsgInThread(context, getResources().getString(R.string.please_email_id));
        }
    }

    /**
     * Same flow as validateEmailId with the "phone" key and the mobile text.
     */
    private void validateMobileNo() {
        String mobileNumber = editTextMobile.getText().toString();
        if (Utils.checkStringValue(mobileNumber)) {
            closeKeyBoardBottomSheet();
            if (emailKeyBoardLinear.getVisibility() == View.VISIBLE) {
                emailKeyBoardLinear.setVisibility(View.GONE);
            }
            if (Utils.isNetWorkConnected()) {
                query = "phone";
                queryValue = mobileNumber;
                getFilteredListFromWebService(mobileNumber, "phone");
            } else {
                Utils.showNetWorkNotAvailableAlert(context);
            }
        } else {
            Utils.showToastMsgInThread(context, getResources().getString(R.string.entermobnum));
        }
    }

    /**
     * Same flow with the reference key and the reference text.
     */
    private void validateRef() {
        String ref = editTextReference.getText().toString();
        if (Utils.checkStringValue(ref)) {
            closeKeyBoardBottomSheet();
            if (emailKeyBoardLinear.getVisibility() == View.VISIBLE) {
                emailKeyBoardLinear.setVisibility(View.GONE);
            }
            if (Utils.isNetWorkConnected()) {
                query = NetWorkConstants.ref;
                queryValue = ref;
                getFilteredListFromWebService(ref, NetWorkConstants.ref);
            } else {
                Utils.showNetWorkNotAvailableAlert(context);
            }
        } else {
            Utils.showToastMsgInThread(context, getResources().getString(R.string.please_enter_ref_number));
        }
    }

    /**
     * Inflates the list layout; view lookups and setup happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_uisend_payment_link_txn_list, container, false);
    }

    /**
     * Clears the shared instance so that newInstance builds a new fragment after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragment = null;
    }

    /**
     * Only logs the focused field; typed characters arrive through onKeyboardTyping.
     */
    public void onKeyUpNumberTyping() {
        Utils.logPrint('E', "onKeyUpNumberTyping : " + currentEditText);
    }

    /**
     * Hardware back key on the terminal deletes from the focused field; with nothing focused it
     * does nothing.
     */
    public void onKeyUpP3KeyBack() {
        if (Utils.checkStringValue(currentEditText)) {
            KeyboardDeleteText();
        }
    }

    /**
     * The terminal's key code acts as the keyboard's done key and runs the search for the focused
     * field.
     */
    public void onKeyUpP3KeyCode() {
        onKeyboardDone();
    }

    /**
     * Empties the focused field but keeps its focus and keyboard open, unlike clearEditText, which
     * also restores the whole layout.
     */
    public void onKeyboardClearAll() {
        if (Utils.checkStringValue(currentEditText)) {
            switch (currentEditText) {
                case EMAIL_ID:
                    editTextEmail.setText("");
                    clearDomainSelection();
                    break;
                case PHONE_NUMBER:
                    editTextMobile.setText("");
                    break;
                case REFERENCE_NUMBER:
                    editTextReference.setText("");
                    break;
                case DESCRIPTION:
                    break;
            }
        }
    }

    /**
     * Clears the shared instance here as well, so coming back after a stop also gets a new
     * fragment from newInstance.
     */
    @Override
    public void onStop() {
        super.onStop();
        fragment = null;
    }

    /**
     * initView must run first because every later step uses the views it binds; the first page is
     * loaded before the filter, keyboard and sheet listeners are attached.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initView(v);
        setTitle();
        initRecycleView();
        getInvoiceList();
        initFilterLayout();
        initKeyBoard();
        initKeyBoardBottomSheet();
        swipeRefreshLayout.setOnRefreshListener(() -> onListRefresh());
    }

    /**
     * Stops the refresh spinner right away, empties the filter text and fields so that paging goes
     * unfiltered, and reloads page one.
     */
    private void onListRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        queryValue = "";
        clearAllEditText();
        getInvoiceList();
    }

    // Static entry points for InvoicesFocusListener and InvoicesListListener.
    static void onMobileFocusChanged(InvoicesListFragment f, Animation animation, View v, boolean hasFocus) { f.onMobileFocusChanged(animation, hasFocus); }
    static void onEmailFocusChanged(InvoicesListFragment f, Animation animation, View v, boolean hasFocus) { f.onEmailFocusChanged(animation, hasFocus); }
    static void onReferenceFocusChanged(InvoicesListFragment f, Animation animation, View v, boolean hasFocus) { f.onReferenceFocusChanged(animation, hasFocus); }
    static void onDomainSelected(InvoicesListFragment f, int position, Object item) { f.onDomainSelected(position, item); }
    /**
     * Runs the same path as a pull-to-refresh gesture.
     */
    static void onRefreshRequested(InvoicesListFragment f) { f.onListRefresh(); }
}
