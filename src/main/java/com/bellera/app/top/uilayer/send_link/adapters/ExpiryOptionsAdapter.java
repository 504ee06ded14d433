/*
 * Supplies expiry options to a list view. Each row is inflated from item_expiry_options and shows
 * the option's getData() text in one text view. The adapter keeps the caller's list by reference,
 * so the count and rows follow that list's current contents.
 */
package com.bellera.app.top.uilayer.send_link.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.send_link.ExpiryOptions;

import java.util.ArrayList;

public class ExpiryOptionsAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflter;
    /**
     * The empty list is only a placeholder; the constructor always replaces it with the caller's
     * list.
     */
    private ArrayList<ExpiryOptions> expiryOptionsArrayList = new ArrayList<ExpiryOptions>();

    public ExpiryOptionsAdapter(Context applicationContext, ArrayList<ExpiryOptions> expiryOptionsArrayList) {
        this.context = applicationContext;
        this.expiryOptionsArrayList = expiryOptionsArrayList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return expiryOptionsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return expiryOptionsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position and not the option
        // itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder mViewHolder;
        // A null view means there is no row to recycle. The code inflates one and caches its text
        // view in a ViewHolder tag, so recycled rows skip findViewById.
        if (view == null) {
            mViewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_expiry_options, viewGroup, false);
            mViewHolder.optionDataTextView = (AppCompatTextView) view.findViewById(R.id.ieo_optionDataTextView);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // The text is bound on every call, for new and recycled rows alike, because a reused row
        // still shows the previous option's text.
        String model = expiryOptionsArrayList.get(i).getData();
        mViewHolder.optionDataTextView.setText(model);

        return view;
    }

    public static class ViewHolder {
        private AppCompatTextView optionDataTextView;
    }
}
