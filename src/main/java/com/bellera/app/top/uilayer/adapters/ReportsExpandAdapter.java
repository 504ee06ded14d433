/*
 * Feeds an expandable list in which each group is a ReportsSelection and each child is one of its
 * ReportOptions, shown with a radio button. Group and child views are inflated anew on every call,
 * and convertView is not used. Tapping a child row or its radio button runs selectChildItem. That
 * method makes the option the only selected one in its group, refreshes the list and passes the
 * group index and the option's API key to the listener.
 */
package com.bellera.app.top.uilayer.adapters;

import static com.bellera.app.top.utility.Utils.logPrint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.reports.ReportOptions;
import com.bellera.app.top.business.models.reports.ReportsSelection;
import com.bellera.app.top.uilayer.interfaces.ChildClickListener;

import java.util.ArrayList;

public class ReportsExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<ReportsSelection> reportsSelectionArrayList = new ArrayList<>();

    private ChildClickListener childClickListener = null;

    public ReportsExpandAdapter(Context context, ArrayList<ReportsSelection> reportsSelectionArrayList) {
        this.context = context;
        this.reportsSelectionArrayList = reportsSelectionArrayList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are addressed first by group index, then by index within that group's options
        // list.
        return this.reportsSelectionArrayList.get(groupPosition).getReportOptionsArrayList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.item_reports_child, parent, false);

        AppCompatRadioButton radioBtn = view.findViewById(R.id.irc_selectionRadio);
        TextView nameTxt = view.findViewById(R.id.irc_optionNameTxt);

        String reportOptionName = this.reportsSelectionArrayList.get(listPosition).getReportOptionsArrayList().get(expandedListPosition).getOptionName();
        boolean isSelected = this.reportsSelectionArrayList.get(listPosition).getReportOptionsArrayList().get(expandedListPosition).isSelected();

        // The checked state is set before the change listener is attached. In the other order,
        // binding a selected option would fire selectChildItem and trigger another refresh.
        radioBtn.setChecked(isSelected);
        nameTxt.setText(reportOptionName);

        // The row and the radio button both lead to the same selection. The radio listener ignores
        // the new checked value it receives.
        view.setOnClickListener(v -> selectChildItem(listPosition, expandedListPosition));

        radioBtn.setOnCheckedChangeListener((compoundButton, b) -> selectChildItem(listPosition, expandedListPosition));

        logPrint('I', "ReportAdapter getChildView listPosition : " + listPosition);

        return view;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.reportsSelectionArrayList.get(listPosition).getReportOptionsArrayList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.reportsSelectionArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.reportsSelectionArrayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.item_report_group, parent, false);

        AppCompatImageView highlightImg = view.findViewById(R.id.irg_highLightImageView);
        AppCompatTextView titleTxt = view.findViewById(R.id.irg_titleTxt);
        AppCompatImageView dropDownImg = view.findViewById(R.id.irg_dropDwnImg);

        titleTxt.setText(this.reportsSelectionArrayList.get(listPosition).getTitle());
        // The model's header colour is a colour resource id, resolved here into a colour for the
        // highlight image background.
        highlightImg.setBackgroundColor(context.getResources().getColor(this.reportsSelectionArrayList.get(listPosition).getHeaderColor()));

        //change drop down direction
        if (isExpanded) {
            dropDownImg.setImageResource(R.drawable.ic_up_triangle);
        } else {
            dropDownImg.setImageResource(R.drawable.ic_down_triangle);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Every child is selectable, so the expandable list also reports child clicks.
        return true;
    }

    /**
     * Selection is kept per group, and options in other groups keep their flags. With three
     * options and expandedListPosition 1, the flags become false, true, false.
     */
    private void selectChildItem(int listPosition, int expandedListPosition) {

        ArrayList<ReportOptions> reportOptionsArrayList = reportsSelectionArrayList.get(listPosition).getReportOptionsArrayList();
        String apiKey = reportOptionsArrayList.get(expandedListPosition).getApiKey();

        for (int i = 0; i < reportOptionsArrayList.size(); i++) {
            reportOptionsArrayList.get(i).setSelected(i == expandedListPosition);
        }
        // Rebuilds the visible rows, which re-read the flags, so only the tapped radio button
        // stays checked.
        notifyDataSetChanged();
        // The listener is told after the flags and views are updated, which is the reverse of the
        // order used by the card adapters' selectItem.
        if (childClickListener != null) childClickListener.onChildClicked(listPosition, apiKey);
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
}
