/*
 * Sends a click on a FeelListAdapter row to one of its two static handlers, with the position
 * captured at construction and the clicked view. A kind of 0 goes to the item-view handler, and
 * any other value goes to the radio-button handler.
 */
package com.bellera.app.top.uilayer.adapters;

public final class FeelClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final com.bellera.app.top.uilayer.adapters.FeelListAdapter adapter;
   public final int position;
   public FeelClickListener(com.bellera.app.top.uilayer.adapters.FeelListAdapter adapter, int position, int kind){
      this.kind=kind;
      this.adapter=adapter;
      this.position=position;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.FeelListAdapter.onItemViewClicked(adapter, position, v);
            return;
         default:
            com.bellera.app.top.uilayer.adapters.FeelListAdapter.onRadioButtonClicked(adapter, position, v);
            return;
      }
   }
}
