/*
 * Feeds a list of APNNames into a list-style AdapterView, showing each entry's operator name in a
 * white row inflated from item_apn_names. Rows are recycled: a ViewHolder kept in the row's tag
 * caches the text view, so only new rows are inflated and searched. Item ids are just positions.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.APNNames;

import java.util.ArrayList;

public class APNNamesAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflter;
    private ArrayList<APNNames> apnNamesArrayList;

    public APNNamesAdapter(Context applicationContext, ArrayList<APNNames> apnNamesArrayList) {
        this.context = applicationContext;
        this.apnNamesArrayList = apnNamesArrayList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return apnNamesArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return apnNamesArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView=view;
        ViewHolder viewHolder;
        // A null view means no row is available for reuse; otherwise the holder saved in its tag
        // is taken back.
        if(rowView==null)
        {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_apn_names, viewGroup, false);
            viewHolder.apnNamesTxt = (AppCompatTextView) rowView.findViewById(R.id.iapn_apnNamesTxt);
            rowView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) rowView.getTag();
        }
        // getOperatorName is read on every bind, so a reused row always shows the name at the
        // current position.
        String apnName = apnNamesArrayList.get(i).getOperatorName();
        viewHolder.apnNamesTxt.setText(apnName);
        // The background is set on every bind, so a reused row is white whatever it showed before.
        rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
        return rowView;
    }

    public static class ViewHolder
    {
        private AppCompatTextView apnNamesTxt;
    }
}
