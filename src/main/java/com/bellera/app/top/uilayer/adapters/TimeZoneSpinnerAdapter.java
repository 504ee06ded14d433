/*
 * Feeds TimeZoneModel entries to an AdapterView through BaseAdapter, one row each, with the area
 * on the first line and the zone name plus an optional GMT offset in parentheses on the second.
 * Rows are recycled through a ViewHolder stored in the view's tag. Title entries get a light grey
 * background and all others white.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.TimeZoneModel;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class TimeZoneSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflter;

    private ArrayList<TimeZoneModel> timeZoneModelArrayList = new ArrayList<>();

    public TimeZoneSpinnerAdapter(Context context, ArrayList<TimeZoneModel> applicationList) {
        this.context = context;
        this.timeZoneModelArrayList = applicationList;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return timeZoneModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return timeZoneModelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list's order or contents
        // change.
        return i;
    }

    public static class ViewHolder {
        private AppCompatTextView timeZoneAreaTxt, timeZoneGMTTxt;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means there is no row to reuse, so one is inflated and its text views are
        // cached in the tag. Otherwise the cached holder is read back from the tag, skipping
        // findViewById.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_time_zone, viewGroup, false);

            holder.timeZoneAreaTxt = view.findViewById(R.id.itz_timeZoneAreaTxt);
            holder.timeZoneGMTTxt = view.findViewById(R.id.itz_timeZoneGMTTxt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        boolean isTitle = timeZoneModelArrayList.get(i).isTitle();
        String timeZoneArea = timeZoneModelArrayList.get(i).getTimeZoneArea();
        String gmt = timeZoneModelArrayList.get(i).getGMT();
        String timeZoneName = timeZoneModelArrayList.get(i).getZoneName();

        // For example, a zone name of IST with an offset of +05:30 shows as IST (+05:30). An
        // offset that fails the check leaves just the zone name.
        gmt = Utils.checkStringValue(gmt) ? " (" + gmt + ")" : "";
        holder.timeZoneAreaTxt.setText(timeZoneArea);
        holder.timeZoneGMTTxt.setText(timeZoneName + gmt);

        // Both colours are set because a recycled view may carry a title row's grey background.
        if (isTitle) {
            view.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return view;
    }
}
