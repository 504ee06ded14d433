package com.bellera.app.top.uilayer.custom_view.txn_options;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.uilayer.custom_view.txn_options.adapters.OptionsRecyclerAdapter;
import com.bellera.app.top.uilayer.custom_view.txn_options.adapters.TenderOptionsAdapter;
import com.bellera.app.top.uilayer.custom_view.txn_options.fragments.OptionsFragment;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.BtnClickListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.interfaces.TxnBtnUIListener;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnStyle;
import com.bellera.app.top.uilayer.custom_view.txn_options.model.FragListData;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

/**
 * Owns the full list of option buttons and splits it into pages. It keeps the enabled, title and
 * amount state in step between loaded pages and the master list, and refreshes any attached
 * adapters after each change.
 */
public class TxnBtnOptions implements BtnClickListener
{

	ArrayList<BtnOptions> btnOptionsArrayList = new ArrayList<>();
	private Context context = null;
	ArrayList<OptionsFragment> parentArrayList = new ArrayList<>();
	private BtnClickListener optionSelectionListener = null;
	private String viewType = null;
    private OptionsRecyclerAdapter cardPresentOptionsRecyclerAdapter;
    private TenderOptionsAdapter cardPresentTenderRecyclerAdapter;

    public TxnBtnOptions(Context mContext){

		context = mContext;
		this.parentArrayList = new ArrayList<>();
		this.btnOptionsArrayList = new ArrayList<>();
	}

	// Set view Type
	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}

	// Number of buttons per options page: 4 for the tender flow, 6 otherwise
	public int getButtonsGridCount(){

		// For tender flow
		if(this.viewType!=null
				&& this.viewType.equalsIgnoreCase("TENDER_BASED_PRICING_OPTIONS")) return 4;

		return 6;
	}

    /**
     * This is the main method which will return our arraylist that contains all the type of options
     * Which the activity has to show to user in the form of buttons.
     */

    public ArrayList<OptionsFragment> getOptionFragmentList(Activity activity){

        //first clear the array before we proceed ahead, you never know what happened earlier
        parentArrayList.clear();

        // Example: 14 buttons with batch size 6 give pages [0,6), [6,12) and [12,14), so 3
        // fragments. In the tender flow (batch 4) they give 4 pages, the last holding 2. An empty
        // list yields no pages.
        int totalButtons = btnOptionsArrayList.size();
        int batchSize = getButtonsGridCount(); // Set the batch size option fragment
        for (int btnOptionsPosition = 0; btnOptionsPosition < totalButtons; btnOptionsPosition += batchSize)
        {
            Utils.logPrint('E',"btnOptionsPosition:"+btnOptionsPosition);
            int endIndex = Math.min(totalButtons, btnOptionsPosition + batchSize);
            // The sublist is copied, so later adds to the master list do not change built pages.
            // The BtnOptions objects themselves are shared.
            ArrayList<BtnOptions> batchOptionsList = new ArrayList<>(btnOptionsArrayList.subList(btnOptionsPosition, endIndex));

            OptionsFragment optionsFragment = new OptionsFragment(activity);
            optionsFragment.setViewType(this.viewType); //For tender flow
            optionsFragment.setBtnOptionsArrayList(batchOptionsList);
            // Pages report clicks straight to the listener set at build time. Setting a new
            // listener later does not reach pages already built.
            optionsFragment.setListItemClickListener(this.optionSelectionListener);
            parentArrayList.add(optionsFragment);
        }
        // Returns the internal list itself. The next call clears and refills it, so callers that
        // keep it must copy it.
        return parentArrayList;
    }

	// Unselect items in all loaded fragments and disable every button option
	public void disableAllTxnOptions()
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.unSelectAllItems();

		}

		for (BtnOptions btnOptions : btnOptionsArrayList)
		{
			btnOptions.setDisabled(true);
		}
        notifyCardPresentRecyclerAdapters();
	}

	// Enable the button with the given tag
	// Already loaded buttons can reflect option display buttons
	public void enableButtonByTag(String btnTag)
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.enableButtonByTag(btnTag);
		}
		// Loaded pages are updated first, then the master list, so pages built later start in the
		// same state.
		loopBtnOptions(new String[]{btnTag}, false);
	}

	// Enable the buttons with the given tags
	// Already loaded buttons can reflect option display buttons
	public void enableButtonItems(String[] tags)
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.enableButtonItems(tags);
		}
		loopBtnOptions(tags, false);
	}


	// Disable the button with the given tag
	// Already loaded buttons can reflect option display buttons
	public void disableButtonByTag(String btnTag)
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.disableButtonByTag(btnTag);
		}
		loopBtnOptions(new String[]{btnTag}, true);
	}

	// Disable the buttons with the given tags
	// Already loaded buttons can reflect option display buttons
	public void disableButtonItems(String[] tags)
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.disableButtonItems(tags);
		}
		loopBtnOptions(tags, true);
	}

	// Search tag and update title for a button
	public void updateBtnTitleTxt(String btnTag, int title)
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.updateBtnTitleTxt(btnTag, title);
		}
		try
		{
			// A button with a null BtnStyle throws here. The error is logged, and the finally
			// block still refreshes the adapters.
			for (BtnOptions btnOptions : btnOptionsArrayList)
			{
				if (btnOptions.getTag() != null)
				{
					if (btnOptions.getTag().equals(btnTag))
					{
						BtnStyle btnStyle = btnOptions.getBtnStyle();
						btnStyle.setTitle(title);
						btnOptions.setBtnStyle(btnStyle);
					}
				}
			}
		}
		catch (Exception e)
		{
			Utils.logPrint('E', Utils.stackTraceToString(e));
		} finally {
            notifyCardPresentRecyclerAdapters();
        }
	}

	// Search tags and update the amount of the matching buttons
	public void updateMopPriceAmount(String[] btnTag, String amountTxt)
	{
		for (int pos = 0; pos < parentArrayList.size(); pos++)
		{
			OptionsFragment optionsFragment = parentArrayList.get(pos);
			optionsFragment.updateMopPriceAmount(btnTag, amountTxt);
		}

		try
		{
			for (BtnOptions btnOptions : btnOptionsArrayList)
			{
				// Null tags are skipped so equals is never called on null. A null entry in btnTag
				// simply matches nothing.
				if (btnOptions.getTag() == null) continue;
				for (String tag : btnTag)
					if (btnOptions.getTag().equals(tag)) btnOptions.setAmount(amountTxt);
			}

		}
		catch (Exception e)
		{
			Utils.logPrint('E', Utils.stackTraceToString(e));
		}
		finally {
            notifyCardPresentRecyclerAdapters();
        }
	}


	/**
	 * Sets the disabled flag on every button whose tag equals any of the given tags. A null tags
	 * array is caught and logged, and the adapters are still notified.
	 */
	private void loopBtnOptions(String[] tags, boolean isDisable)
	{
		try
		{
			for (BtnOptions btnOptions : btnOptionsArrayList)
			{
				if (btnOptions.getTag() == null) continue;
				for (String tag : tags)
				{
					if (btnOptions.getTag().equals(tag)) btnOptions.setDisabled(isDisable);
				}
			}
		}
		catch (Exception e)
		{
			Utils.logPrint('E', Utils.stackTraceToString(e));
		}
			finally
			{
        notifyCardPresentRecyclerAdapters();
			}
	}
	//Set forwarding click listener
	public void setOptionSelectionListener(BtnClickListener optionSelectionListener) {
		this.optionSelectionListener = optionSelectionListener;
	}
	@Override
	public void onBtnClicked(OptionsFragment optionsFragment, int pos){
        SoftPosHelpers.logWithInt("buttonPosition:", pos, 'E');
        if(optionSelectionListener!=null)
			optionSelectionListener.onBtnClicked(optionsFragment, pos);
	}
	/**
	 * Stores the caller's list itself, not a copy. Pages already built keep their old contents
	 * until getOptionFragmentList runs again.
	 */
	public void setBtnOptionsArrayList(@NonNull ArrayList<BtnOptions> btnOptionsArrayList){
		this.btnOptionsArrayList = btnOptionsArrayList;
	}

	public ArrayList<BtnOptions> getBtnOptionsForUi(){
		return btnOptionsArrayList;
	}

	private boolean checkIfCardEntryAlreadyAdded(BtnOptions btnOptions){
		// Relies on BtnOptions equality to detect an option that was already added.
		if(btnOptionsArrayList.size()>0) return btnOptionsArrayList.contains(btnOptions);
		return false;
	}
	/**
	 * A new option is appended and the pages are rebuilt. The listener is signalled only if at
	 * least one page results. An option already present is just re-enabled by tag. A null option
	 * is logged and ignored.
	 */
	public void enableManualEntryButtonOption(@NonNull Activity activity,BtnOptions btnOptions, TxnBtnUIListener txnBtnUIListener){
		if(!checkIfCardEntryAlreadyAdded(btnOptions)){
		if(btnOptions!=null ) {
			Utils.logPrint('E', "Manual card entry added");
			btnOptionsArrayList.add(btnOptions);
			setBtnOptionsArrayList(btnOptionsArrayList);

            // Copied because the returned list is reused and cleared by the next rebuild.
            ArrayList<OptionsFragment> fragList=new ArrayList<>(getOptionFragmentList(activity));
            if(fragList.size()>0) txnBtnUIListener.onFragmentOptions(new FragListData(fragList, btnOptions));//send signal to reinitialise
			}else{
			Utils.logPrint('E', "Manual card entry btn--NULL");
		}
		}else{
			enableManualEntryBtn();
		}
	}
	private void enableManualEntryBtn(){
        // The tag must match the manual entry option's tag exactly, since matching uses
        // case-sensitive equals.
        enableButtonByTag("MANUAL ENTRY");
	}

    public ArrayList<BtnOptions> getBtnOptionsArrayListSnapshot() {
        // Return a copy so that calling code cannot accidently mutate the original list
        return new ArrayList<>(btnOptionsArrayList);
    }

    /**
     * Both adapters receive notifyDataSetChanged after every state change. Either may be null to
     * skip it.
     */
    public void attachCardPresentRecyclerAdapters(OptionsRecyclerAdapter cardPresentOptionsRecyclerAdapter,
                                                  TenderOptionsAdapter cardPresentTenderRecyclerAdapter){
        this.cardPresentOptionsRecyclerAdapter=cardPresentOptionsRecyclerAdapter;
        this.cardPresentTenderRecyclerAdapter=cardPresentTenderRecyclerAdapter;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * Call this once the adapters' views are gone so that notifications stop.
     */
    public void clearCardPresentRecyclerAdapters() {
        this.cardPresentOptionsRecyclerAdapter=null;
        this.cardPresentTenderRecyclerAdapter=null;
    }

    private void notifyCardPresentRecyclerAdapters(){
        if(cardPresentOptionsRecyclerAdapter!=null)
            cardPresentOptionsRecyclerAdapter.notifyDataSetChanged();
        if (cardPresentTenderRecyclerAdapter!=null)
            cardPresentTenderRecyclerAdapter.notifyDataSetChanged();
    }
}
