/*
 * Sends a click on a ThemeListAdapter row to one of its two static forwarding methods, with the
 * position captured at construction and the clicked view. A kind of 0 forwards an item click, and
 * any other value forwards a radio click.
 */
package com.bellera.app.top.uilayer.adapters;

public final class ThemeClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final com.bellera.app.top.uilayer.adapters.ThemeListAdapter adapter;
   public final int position;
   public ThemeClickListener(com.bellera.app.top.uilayer.adapters.ThemeListAdapter adapter, int position, int kind){
      this.kind=kind;
      this.adapter=adapter;
      this.position=position;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.ThemeListAdapter.forwardItemClick(adapter, position, v);
            return;
         default:
            com.bellera.app.top.uilayer.adapters.ThemeListAdapter.forwardRadioClick(adapter, position, v);
            return;
      }
   }
}
