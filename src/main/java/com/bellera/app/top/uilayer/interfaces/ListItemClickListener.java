package com.bellera.app.top.uilayer.interfaces;

public interface ListItemClickListener {

    void onItemClicked(int position, Object object);
}
