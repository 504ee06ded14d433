/*
 * Sends a click on an AllTransactionListAdapter row to one of that adapter's two static handlers,
 * with the position captured at construction and the clicked view. A kind of 0 reaches the
 * transaction-card handler, and any other value reaches the card-check handler.
 */
package com.bellera.app.top.uilayer.adapters;

public final class AllTransactionClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final com.bellera.app.top.uilayer.adapters.AllTransactionListAdapter adapter;
   public final int position;
   public AllTransactionClickListener(com.bellera.app.top.uilayer.adapters.AllTransactionListAdapter adapter, int position, int kind){
      this.kind=kind;
      this.adapter=adapter;
      this.position=position;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.AllTransactionListAdapter.onTransactionCardClicked(adapter, position, v);
            return;
         default:
            com.bellera.app.top.uilayer.adapters.AllTransactionListAdapter.onCardCheckClicked(adapter, position, v);
            return;
      }
   }
}
