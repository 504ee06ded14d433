/*
 * Inflates the report-selection layout and fills its RecyclerView with two fixed ReportSelection
 * entries, shown in a two-column grid through ReportSelectionAdapter. All setup happens in the
 * constructors through init. setListItemClickListener only stores the listener in a field.
 */
package com.bellera.app.top.uilayer.custom_view.toggle_selection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.ReportSelection;
import com.bellera.app.top.uilayer.adapters.ReportSelectionAdapter;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;

import java.util.ArrayList;

public class ReportSelectionView extends FrameLayout {
    private ListItemClickListener listItemClickListener=null;

    public ReportSelectionView(@NonNull Context context) {
        super(context);
        init();
    }

    public ReportSelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReportSelectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        inflate(getContext(), R.layout.view_report_selection,this);
        initViews();
    }
    private void initViews(){
        RecyclerView selectionRecycler=findViewById(R.id.vrs_selectionRecycler);
        ArrayList<ReportSelection> list=new ArrayList<>();
        list.add(new ReportSelection("Open Batch",true,false));
        list.add(new ReportSelection("Closed Batch",false,true));
        GridLayoutManager
                layoutManager=new GridLayoutManager(getContext(),2);
        selectionRecycler.setLayoutManager(layoutManager);
        ReportSelectionAdapter adapter=new ReportSelectionAdapter(getContext(),list);
        // The adapter is given its own anonymous listener whose click handler has an empty body,
        // so taps on the items run no code here.
        adapter.setListItemClickListener(new ListItemClickListener() {
            @Override
            public void onItemClicked(int pos, Object item) {

            }

        });
        selectionRecycler.setAdapter(adapter);
    }

    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }
}
