/*
 * Defines report type keys and builds the menu of report choices: a summary section and a daily
 * section, each with three grouping options keyed like the title lookups. getReportsList reads
 * display labels from Android string resources, so it needs a live Context, while the two title
 * helpers are static and map a key to a fixed heading.
 */
package com.bellera.app.top.business.models.reports;

import android.content.Context;

import com.bellera.app.top.R;

import java.util.ArrayList;

public class ReportsList {
    public static final String HEADER = "Header";
    public static final String ITEM = "Item";
    public static final String TIPPED_REPORT_TAG_FILTER = "tip_tag_filter";
    public static final String TIPPED_REPORT = "tip";
    public static final String UN_TIPPED_REPORT = "untip";
    public final static String UN_TIPPED_GRP_REPORT = "untipgroup";
    public final static String API_TXN_TYPE = "txn_type";
    public final static String API_CARD_TYPE = "card_type";
    public static final String API_TXN_CATEGORY = "txn_category";
    public static final String API_DEFAULT = "default";

    /**
     * Maps a key to a daily heading; untipgroup has its own title, but untip, tip_tag_filter and
     * any unknown key fall to the CR/DB default. A null type throws NullPointerException, as any
     * switch on a null String does.
     */
    public static String getDetailTitleBasedOnType(String type) {
        switch (type) {
            case ReportsList.API_TXN_TYPE:
                return "Daily Trans Type Report";
            case ReportsList.API_CARD_TYPE:
                return "Daily Card Type Report";
            case ReportsList.TIPPED_REPORT:
                return "Tipped Transactions";
            case ReportsList.UN_TIPPED_GRP_REPORT:
                return "UnTipped Transactions";
            case ReportsList.API_DEFAULT:
                return "CR/DB Daily Report";

        }
        return "CR/DB Daily Report";
    }

    /**
     * Summary headings cover only default, txn_type and card_type; tip keys and unknown values get
     * the CR/DB summary title, and null throws as above.
     */
    public static String getSummaryTitleBasedOnType(String type) {
        switch (type) {
            case ReportsList.API_TXN_TYPE:
                return "Sum Trans Type Report";
            case ReportsList.API_CARD_TYPE:
                return "Sum Card Report";
            case ReportsList.API_DEFAULT:
                return "CR/DB Summary Report";

        }
        return "CR/DB Summary Report";
    }

    public ArrayList<ReportsSelection> getReportsList(Context context) {
        ArrayList<ReportsSelection> reportsSelections = new ArrayList<>();
        ArrayList<ReportOptions> optionsArrayList = new ArrayList<>();
        // Only the first option of each section, the one with the default key, starts selected;
        // the two group options start cleared.
        optionsArrayList.add(new ReportOptions(context.getResources().getString(R.string.list_by_txn_type),
                ReportsList.API_DEFAULT, true));
        optionsArrayList.add(new ReportOptions(context.getResources().getString(R.string.group_by_txn_type),
                ReportsList.API_TXN_TYPE, false));
        optionsArrayList.add(new ReportOptions(context.getResources().getString(R.string.group_by_card_type),
                ReportsList.API_CARD_TYPE, false));

        reportsSelections.add(new ReportsSelection(context.getResources().getString(R.string.summery_report), optionsArrayList,
                R.color.blue1));


        // The daily section gets its own new list instead of reusing the summary one, so toggling
        // an option in one section leaves the other untouched.
        ArrayList<ReportOptions> optionsArrayListDetail = new ArrayList<>();
        optionsArrayListDetail.add(new ReportOptions(context.getResources().getString(R.string.list_by_txn_invoice),
                ReportsList.API_DEFAULT, true));

        optionsArrayListDetail.add(new ReportOptions(context.getResources().getString(R.string.group_by_txn_type),
                ReportsList.API_TXN_TYPE, false));

        optionsArrayListDetail.add(new ReportOptions(context.getResources().getString(R.string.group_by_card_type),
                ReportsList.API_CARD_TYPE, false));
        reportsSelections.add(new ReportsSelection(context.getResources().getString(R.string.daily_report), optionsArrayListDetail,
                R.color.green));
        return reportsSelections;
    }
}
