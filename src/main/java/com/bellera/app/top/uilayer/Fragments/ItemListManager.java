/*
 * Converts item rows and their totals between ItemsListItem objects and JSON with Gson, and builds
 * ReportTypes structures from them for a printed items receipt and for the signature upload.
 * storeDataInPreference saves the print structure, the list JSON, the total JSON and the cash
 * discount under four preference keys. clearItemsPreferenceValues removes those same four keys.
 * getItemsListObjectForSignUpload takes list and total JSON in the forms this class writes, parses
 * them back and builds the upload object. The only shared state is the lazily created singleton,
 * and no method reads or changes instance fields.
 */
package com.bellera.app.top.uilayer.Fragments;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.business.models.ItemsListItem;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.webservice.NetWorkConstants;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;

public class ItemListManager {

    /**
     * Single instance handed out by getInstance; the class holds no other fields, so each method
     * depends only on its arguments, a fresh Gson and the preferences.
     */
    private static ItemListManager itemListManager;

    /**
     * Wraps the three strings in a new ItemsListItem and returns the same JSON form that the
     * one-argument overload produces and getItemTotalFromString parses.
     */
    public  String getItemsTotalInString(String itemNumber, String cashAmount, String cardAmount){
        ItemsListItem itemsListItem=new ItemsListItem(itemNumber,cashAmount,cardAmount);
        Gson gson = new Gson();
        return   gson.toJson(itemsListItem);
    }


    public  String getItemsTotalInString(ItemsListItem item){
        Gson gson = new Gson();
        return   gson.toJson(item);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public  static ItemListManager getInstance(){
        if (itemListManager==null){
            itemListManager=new ItemListManager();
        }

        return itemListManager;
    }


    /**
     * Reverses getItemsTotalInString, turning its JSON back into one ItemsListItem.
     */
    private ItemsListItem getItemTotalFromString(String itemTotal){
        Gson gson = new Gson();
        ItemsListItem listItem = gson.fromJson(itemTotal,ItemsListItem.class );
        return listItem;
    }

    private ArrayList<ItemsListItem> getItemsListFromString(String itemList){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<ItemsListItem> type, so
        // Gson builds ItemsListItem elements instead of generic maps.
        ArrayList<ItemsListItem> arrayList= gson.fromJson(  itemList ,  new TypeToken<ArrayList<ItemsListItem>>(){}.getType());
        Utils.logPrint('I',"TCD ItemListManager getItemsListFromString arrayList : "+arrayList);
        return arrayList;
    }



    /**
     * Each item becomes a three-cell row of number, cash amount and card amount, with the dollar
     * sign removed from both amounts. The row is wrapped in a SpinBuffer labelled item and
     * appended, so an empty list yields an empty DailyStatus.
     */
    private ReportTypes.DailyStatus getItemsPrintFrame(ArrayList<ItemsListItem> allRows){
        ReportTypes.DailyStatus rowBuilder=new ReportTypes.DailyStatus();
        try {
            for (int i=0;i<allRows.size();i++){
                ItemsListItem item=allRows.get(i);
                ReportTypes.SpinBuffer map = new ReportTypes.SpinBuffer();
                ReportTypes.DailyStatus row= new ReportTypes.DailyStatus();
                row.add(item.getItemNumber());
                row.add(Utils.getAmountWithoutDollarSign(item.getCashAmount()));
                row.add(Utils.getAmountWithoutDollarSign(item.getCardAmount()));
                map.put(row ,"item");
                rowBuilder.add(map);
            }
        } catch (JSONException ex) {

        }
        return rowBuilder;
    }


    /**
     * Unlike the item rows, the totals row keeps the cash and card amounts exactly as stored,
     * without removing a dollar sign.
     */
    private ReportTypes.DailyStatus getTotalArrayForPrint(ItemsListItem total){
        ReportTypes.DailyStatus row= new ReportTypes.DailyStatus();
        row.add(total.getItemNumber());
        row.add(total.getCashAmount());
        row.add(total.getCardAmount());
        return row;
    }

    /**
     * Removes exactly the four keys that storeDataInPreference writes, so a key renamed in one
     * method must be renamed in the other.
     */
    public void clearItemsPreferenceValues(Context context){
        CommonAppPreference prefHelper = new CommonAppPreference(context);
        prefHelper.clearPreferenceValue("itemsPrintData");
        prefHelper.clearPreferenceValue("itemsList");
        prefHelper.clearPreferenceValue("itemsListTotalData");
        prefHelper.clearPreferenceValue("cashDiscountValue");
    }

    public String convertListToJson(ArrayList<ItemsListItem> arrayList){
        Gson gson = new Gson();
        String json=gson.toJson(arrayList);
        SoftPosHelpers.logConcat('I',"TCD convertListToJson json : ", json);
        return json;
    }


    public ReportTypes.SpinBuffer getItemListPrintFormat(Receipt headerLines
                                                  ,ArrayList<ItemsListItem> itemsListCollector
                                                  ,ItemsListItem totalItems
                                                  ,final String cashDiscount){
        ReportTypes.SpinBuffer itemsList =new ReportTypes.SpinBuffer();
        ReportTypes.SpinBuffer itemsReceiptData=new ReportTypes.SpinBuffer();
        try {
            itemsReceiptData.put(headerLines.getHEADER1(),"h1");
            itemsReceiptData.put("Items List","title");
            // Joins the current date and time, then strips every dash, colon and space, so both
            // run together as one unbroken string.
            itemsReceiptData.put((Utils.getCurrentDate()+Utils.getCurrentTime()).replace("-","").replace(":","").replace(" ","").trim(),"datetime");
            itemsReceiptData.put(itemsListCollector.size(),"Records");
            itemsReceiptData.put(getItemsPrintFrame(itemsListCollector),"list");
            itemsReceiptData.put(getTotalArrayForPrint(totalItems),"totals");
            itemsReceiptData.put("Cash Discount : "+cashDiscount,"savings");


            itemsList.put("items","format");
            itemsList.put(itemsReceiptData,"data");
            Utils.logPrint('I',"TCD getItemListPrintFormat : "+itemsList);

        }catch (JSONException  ex){
            Utils.logPrint('E',Utils.stackTraceToString(ex));
        }
        return itemsList;
    }




    // Builds the formatted items data uploaded with the signature; null when the list is empty.
    public ReportTypes.SpinBuffer getItemsListObjectForSignUpload(String itemsListJson, String  totalItemsListJson, String cashDiscount) {
        // Expects the list JSON written by convertListToJson and the total JSON written by
        // getItemsTotalInString.
        ArrayList<ItemsListItem> targetArrayList=getItemsListFromString(itemsListJson);
        ItemsListItem Total=getItemTotalFromString(totalItemsListJson);

        try {
            // Only a non-empty list builds a result; an empty list, or a JSONException from any
            // put, falls through to the null return.
            if(targetArrayList.size()>0){
                ReportTypes.SpinBuffer itemsDetailsObject=new ReportTypes.SpinBuffer();
                {
                    ReportTypes.DailyStatus itemsList=new ReportTypes.DailyStatus();
                    for (int i=0;i<targetArrayList.size();i++){
                        ItemsListItem item=targetArrayList.get(i);
                        ReportTypes.SpinBuffer itemBuilder = new ReportTypes.SpinBuffer();
                        // Hash signs are dropped and the ends trimmed, so an item number of "#12 "
                        // is sent as "12".
                        itemBuilder.put(item.getItemNumber().replace("#","").trim(), NetWorkConstants.id);
                        itemBuilder.put(Utils.getAmountWithoutDollarSign(item.getCashAmount()),NetWorkConstants.cashPrice);
                        itemBuilder.put(Utils.getAmountWithoutDollarSign(item.getCardAmount()),NetWorkConstants.cardPrice);
                        itemsList.add(itemBuilder);
                    }

                    // array of items
                    itemsDetailsObject.put(itemsList, NetWorkConstants.itemList);

                    // item totals
                    itemsDetailsObject.put(Total.getItemNumber(), NetWorkConstants.count);
                    // The total's item number goes out unchanged as the count, while the cash
                    // total, card total and discount have their dollar sign removed.
                    itemsDetailsObject.put(Utils.getAmountWithoutDollarSign(Total.getCashAmount()),NetWorkConstants.cashTotal );
                    itemsDetailsObject.put(Utils.getAmountWithoutDollarSign(Total.getCardAmount()),NetWorkConstants.cardTotal);
                    itemsDetailsObject.put(Utils.getAmountWithoutDollarSign(cashDiscount),"cashDiscount");
                    Utils.logPrint('I',"TCD ItemListManager itemsDetailsObject :"+itemsDetailsObject);
                    return itemsDetailsObject;
                }

            }

        }catch (JSONException  ex){
            Utils.logPrint('E',Utils.stackTraceToString(ex));
        }

        return null;
    }




    /**
     * Saves four values: the print structure as its toString text, the item list as a JSON array,
     * the total as JSON and the discount as given. The list and total JSON are the forms
     * getItemsListObjectForSignUpload parses, and the keys match those clearItemsPreferenceValues
     * removes.
     */
    public void storeDataInPreference(ItemsListItem listItemTotal
                                        ,ReportTypes.SpinBuffer   itemsListToStore
                                        , Context context
                                        , ArrayList<ItemsListItem> itemsListToStore1
                                        , String cashDiscount){
        CommonAppPreference prefHelper = new CommonAppPreference(context);

        // preferences store
        prefHelper.putString("itemsPrintData", itemsListToStore.toString());
        // Calls the serializers through the singleton rather than this instance; both only run
        // Gson on the argument, so either receiver gives the same string.
        prefHelper.putString("itemsList",ItemListManager.getInstance().convertListToJson(itemsListToStore1));
        prefHelper.putString("itemsListTotalData",ItemListManager.getInstance().getItemsTotalInString(listItemTotal));
        prefHelper.putString("cashDiscountValue",cashDiscount);
    }

}
