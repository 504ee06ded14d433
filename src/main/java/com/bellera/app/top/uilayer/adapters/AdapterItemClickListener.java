/*
 * Routes a click to a static click handler on one of seven adapter classes, passing along the
 * adapter, the row position and the clicked view. The integer kind, fixed at construction, picks
 * which adapter handles the click, so one listener type serves several unrelated lists. Each
 * caller must pair the kind with an adapter of the matching class, because the adapter is cast to
 * that class only when the click arrives.
 */
package com.bellera.app.top.uilayer.adapters;

public final class AdapterItemClickListener implements android.view.View.OnClickListener {
   public final int kind;
   public final androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;
   /**
    * Set when the listener is built, so the handler receives the position from bind time, not one
    * looked up at click time.
    */
   public final int position;
   public AdapterItemClickListener(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, int position, int kind){
      this.kind=kind;
      this.adapter=adapter;
      this.position=position;
   }

   @Override
   public final void onClick(android.view.View v) {
      // Values 0 to 5 each map to one adapter; every other value, such as 6 or -1, falls to the
      // SpinUserChoiceAdapter handler.
      switch(this.kind){
         case 0:
            com.bellera.app.top.uilayer.adapters.AdapterItemsList.forwardCancelClick((com.bellera.app.top.uilayer.adapters.AdapterItemsList)adapter, position, v);
            return;
         case 1:
            com.bellera.app.top.uilayer.adapters.NetworkTypesAdapter.handleItemClick((com.bellera.app.top.uilayer.adapters.NetworkTypesAdapter)adapter, position, v);
            return;
         case 2:
            com.bellera.app.top.uilayer.custom_view.keyboard.DomainAdapter.handleItemClick((com.bellera.app.top.uilayer.custom_view.keyboard.DomainAdapter)adapter, position, v);
            return;
         case 3:
            com.bellera.app.top.uilayer.custom_view.txn_options.adapters.OptionsRecyclerAdapter.handleItemClick((com.bellera.app.top.uilayer.custom_view.txn_options.adapters.OptionsRecyclerAdapter)adapter, position, v);
            return;
         case 4:
            com.bellera.app.top.uilayer.custom_view.txn_options.adapters.TenderOptionsAdapter.handleItemClick((com.bellera.app.top.uilayer.custom_view.txn_options.adapters.TenderOptionsAdapter)adapter, position, v);
            return;
         case 5:
            com.bellera.app.top.uilayer.gift.GiftMenuListAdapter.dispatchItemClick((com.bellera.app.top.uilayer.gift.GiftMenuListAdapter)adapter, position, v);
            return;
         default:
            com.bellera.app.top.uilayer.spin.user_choice.SpinUserChoiceAdapter.onItemClick((com.bellera.app.top.uilayer.spin.user_choice.SpinUserChoiceAdapter)adapter, position, v);
            return;
      }
   }
}
