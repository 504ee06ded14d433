/*
 * Sends a click on an AdapterRecentTxnList row to one of its two static handlers, with the
 * position captured at construction and the clicked view. A kind of 0 goes to the transaction-card
 * handler, and any other value goes to the card-check handler.
 */
package com.bellera.app.top.uilayer.adapters;

public final class RecentTxnClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList list;
   public final int position;
   public RecentTxnClickListener(com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList list, int position, int kind){
      this.kind=kind;
      this.list=list;
      this.position=position;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList.onTransactionCardClicked(list, position, v);
            return;
         default:
            com.bellera.app.top.uilayer.adapters.AdapterRecentTxnList.onCardCheckClicked(list, position, v);
            return;
      }
   }
}
