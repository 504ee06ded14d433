package com.bellera.app.top.uilayer.interfaces;

/**
 * <h1>PreSaleListItemClickListener</h1>
 * <p>
 *  This is interface having method to pass data of the clicked pre-sale list item.
 */
public interface PreSaleListItemClickListener {
    /**
     * model is untyped, so implementers must cast it. Results go back through statusCallBack.
     */
    void onItemClicked(int position,Object model,StatusListener statusCallBack);

}
