/*
 * Sends a click on a LanguageListAdapter row to one of its two static handlers, with the position
 * captured at construction and the clicked view. A kind of 0 reaches the item-view handler, and
 * any other value reaches the radio-button handler.
 */
package com.bellera.app.top.uilayer.adapters;

public final class LanguageClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final com.bellera.app.top.uilayer.adapters.LanguageListAdapter adapter;
   public final int position;
   public LanguageClickListener(com.bellera.app.top.uilayer.adapters.LanguageListAdapter adapter, int position, int kind){
      this.kind=kind;
      this.adapter=adapter;
      this.position=position;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.LanguageListAdapter.onItemViewClicked(adapter, position, v);
            return;
         default:
            com.bellera.app.top.uilayer.adapters.LanguageListAdapter.onRadioButtonClicked(adapter, position, v);
            return;
      }
   }
}
