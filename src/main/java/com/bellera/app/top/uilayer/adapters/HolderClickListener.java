/*
 * Sends a click to a static handler on one of three adapters chosen by kind, passing the adapter,
 * the construction-time position, an extra object and the clicked view. Kinds 0 and 1 target
 * AdapterPreSaleRecentTxnList and AdapterSentLinkRecentTxnList and cast the extra object to that
 * adapter's view holder. Any other kind targets CallMeListAdapter and casts it to a
 * CallMeBackMenuList.
 */
package com.bellera.app.top.uilayer.adapters;

public final class HolderClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;
   public final int position;
   /**
    * Typed as Object so one class can carry either a view holder or a menu entry; a value that
    * does not match the kind's cast throws ClassCastException when clicked.
    */
   public final Object item;
   public HolderClickListener(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, int position, Object item, int kind){
      this.kind=kind;
      this.adapter=adapter;
      this.position=position;
      this.item=item;
   }

   @Override
   public final void onClick(android.view.View v) {
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.AdapterPreSaleRecentTxnList.onRefreshClicked((com.bellera.app.top.uilayer.adapters.AdapterPreSaleRecentTxnList)adapter, position, (com.bellera.app.top.uilayer.adapters.AdapterPreSaleRecentTxnList.PreSaleRecentTxnViewHolder)item, v);
            return;
         case 1:
            com.bellera.app.top.uilayer.adapters.AdapterSentLinkRecentTxnList.handleHolderClick((com.bellera.app.top.uilayer.adapters.AdapterSentLinkRecentTxnList)adapter, position, (com.bellera.app.top.uilayer.adapters.AdapterSentLinkRecentTxnList.SentLinkTxnViewHolder)item, v);
            return;
         default:
            com.bellera.app.top.uilayer.call_me_back.CallMeListAdapter.handleItemClick((com.bellera.app.top.uilayer.call_me_back.CallMeListAdapter)adapter, position, (com.bellera.app.top.uilayer.call_me_back.CallMeBackMenuList)item, v);
            return;
      }
   }
}
