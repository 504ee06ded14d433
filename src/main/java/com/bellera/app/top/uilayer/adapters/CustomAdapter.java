package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellera.app.top.business.models.Transaction;

import java.util.List;

/**
 * Rows of the stored transactions list: type, amount and trace number, then card and date.
 */
public class CustomAdapter extends ArrayAdapter<Transaction> {

    public CustomAdapter(Context context, List<Transaction> list) {
        super(context, android.R.layout.simple_list_item_2, list);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Transaction txn = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(txn.getTransactionType() + "  " + txn.getAmount() + "  #" + txn.getTraceNo());
        ((TextView) row.findViewById(android.R.id.text2)).setText(txn.getCardType() + " " + txn.getLastFourDigits() + "  " + txn.getTxnDateTime());
        return row;
    }
}
