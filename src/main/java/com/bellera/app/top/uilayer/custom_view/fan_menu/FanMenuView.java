/*
 * A menu view that inflates a layout of four item rows plus a close image and a background area,
 * and reports taps to one FanMenuListener. The close image, background and item rows each get a
 * FanMenuClickHandler whose index selects a static dispatch method, which calls the private
 * handler on this instance. Item taps report a zero-based position and then a close with back not
 * allowed. Close-image and background taps report only a close with back allowed. While no
 * listener is set, these taps report nothing.
 */
package com.bellera.app.top.uilayer.custom_view.fan_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.paymentResult.ScreenClickRouter;


public class FanMenuView extends FrameLayout {

    /**
     * The four item rows are assigned in initViews during construction, and the enable and disable
     * methods change their alpha and clickability.
     */
    LinearLayout itemFourLinear;
    LinearLayout itemOneLinear;
    LinearLayout itemThreeLinear;
    LinearLayout itemTwoLinear;
    /**
     * Null until setFanMenuListener is called; every callback checks it first.
     */
    private FanMenuListener fanMenuListener = null;

    public FanMenuView(Context context) {
        super(context);
        init();
    }

    public FanMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Static entry points used by the click listener classes.

    public static void dispatchItemTwoClick(FanMenuView view, View v) {
        view.onItemTwoClicked(v);
    }

    public static void dispatchItemOneClick(FanMenuView view, View v) {
        view.onItemOneClicked(v);
    }

    public static void dispatchBackgroundClick(FanMenuView view, View v) {
        view.onBackgroundClicked(v);
    }

    public static void dispatchItemThreeClick(FanMenuView view, View v) {
        view.onItemThreeClicked(v);
    }

    public static void dispatchCloseImageClick(FanMenuView view, View v) {
        view.onCloseImageClicked(v);
    }

    public static void dispatchNoOpClick(View v) {
        onNoOpClicked(v);
    }

    public static void dispatchItemFourClick(FanMenuView view, View v) {
        view.onItemFourClicked(v);
    }

    /**
     * Dims each item row to 40% opacity and makes it non-clickable, so touches on it no longer
     * trigger its click handler. The close image and background are left as they are, and
     * enableAllViews undoes this.
     */
    public void disableAllViews(){
        itemOneLinear.setAlpha(0.4f);
        itemOneLinear.setClickable(false);
        itemTwoLinear.setAlpha(0.4f);
        itemTwoLinear.setClickable(false);
        itemThreeLinear.setAlpha(0.4f);
        itemThreeLinear.setClickable(false);
        itemFourLinear.setAlpha(0.4f);
        itemFourLinear.setClickable(false);
    }

    public void enableAllViews(){
        itemOneLinear.setAlpha(1f);
        itemOneLinear.setClickable(true);
        itemTwoLinear.setAlpha(1f);
        itemTwoLinear.setClickable(true);
        itemThreeLinear.setAlpha(1f);
        itemThreeLinear.setClickable(true);
        itemFourLinear.setAlpha(1f);
        itemFourLinear.setClickable(true);
    }

    /**
     * Re-enables just one item, selected by these specific values: 9 for item one, 10 for item
     * two, 4 for item three and 5 for item four. Any other value changes nothing.
     */
    public void enableViews(int viewId){
        switch (viewId){
            case 9:
                itemOneLinear.setAlpha(1f);
                itemOneLinear.setClickable(true);
                break;
            case 4:
                itemThreeLinear.setAlpha(1f);
                itemThreeLinear.setClickable(true);
                break;
            case 5:
                itemFourLinear.setAlpha(1f);
                itemFourLinear.setClickable(true);
                break;
            case 10:
                itemTwoLinear.setAlpha(1f);
                itemTwoLinear.setClickable(true);
                break;

        }

    }



    private void onCloseImageClicked(View v) {
        closeMenu(true);
    }

    private static void onNoOpClicked(View v) {
    }

    private void onBackgroundClicked(View v) {
        closeMenu(true);
    }

    private void onItemOneClicked(View v) {
        // Without a listener the tap is ignored entirely, including the close call.
        if (fanMenuListener != null) {
            // Positions are zero-based, so item one reports 0 and item four reports 3. For
            // example, a tap on item three goes through handler index 4, then
            // dispatchItemThreeClick, then onItemClicked(2), then onClosed(false).
            fanMenuListener.onItemClicked(0);
            // The close is sent after the item event and with false, unlike the close image and
            // background, which send true.
            closeMenu(false);
        }
    }

    private void onItemTwoClicked(View v) {
        if (fanMenuListener != null) {
            fanMenuListener.onItemClicked(1);
            closeMenu(false);
        }
    }

    private void onItemThreeClicked(View v) {
        if (fanMenuListener != null) {
            fanMenuListener.onItemClicked(2);
            closeMenu(false);
        }
    }

    private void onItemFourClicked(View v) {
        if (fanMenuListener != null) {
            fanMenuListener.onItemClicked(3);
            closeMenu(false);
        }
    }

    /**
     * Only forwards the flag to the listener; the view does not change its own visibility here, so
     * hiding it is left to the listener.
     */
    private void closeMenu(boolean backAllowed) {
        if (fanMenuListener != null) {
            fanMenuListener.onClosed(backAllowed);
        }

    }

    private void init() {
        // Inflating with this as root attaches the layout's views under this FrameLayout, which
        // initViews needs before its findViewById calls.
        View.inflate(this.getContext(), R.layout.view_fan_menu, this);
        initViews();
    }

    private void initViews() {
        RelativeLayout fanFullRelative = findViewById(R.id.vfm_fanFullRelative);
        RelativeLayout fanRelative = findViewById(R.id.vfm_fanRelative);
        ImageView closeImage = findViewById(R.id.vfm_closeImage);
        itemOneLinear = findViewById(R.id.vfm_itemOneLinear);
        itemTwoLinear = findViewById(R.id.vfm_itemTwoLinear);
        itemThreeLinear = findViewById(R.id.vfm_itemThreeLinear);
        itemFourLinear = findViewById(R.id.vfm_itemFourLinear);
        // Indices must match FanMenuClickHandler's switch: 0 is close, 1 is background, and 2 to 5
        // are items one to four.
        closeImage.setOnClickListener(new FanMenuClickHandler(this, 0));
        // The inner area is clickable with a listener of its own, so taps inside it are consumed
        // there and do not reach the full-screen background's handler.
        fanRelative.setOnClickListener(new ScreenClickRouter(3));
        fanFullRelative.setOnClickListener(new FanMenuClickHandler(this, 1));
        itemOneLinear.setOnClickListener(new FanMenuClickHandler(this, 2));
        itemTwoLinear.setOnClickListener(new FanMenuClickHandler(this, 3));
        itemThreeLinear.setOnClickListener(new FanMenuClickHandler(this, 4));
        itemFourLinear.setOnClickListener(new FanMenuClickHandler(this, 5));
    }

    // ========================================================================================================
    //
    // Getters and setters
    //
    // ========================================================================================================

    public void setFanMenuListener(FanMenuListener fanMenuListener) {
        this.fanMenuListener = fanMenuListener;
    }

    /**
     * Looks up the icon and text views on every call and replaces item four's icon and label. The
     * icon id must be a drawable resource.
     */
    public void setFourItemIconTxt(@DrawableRes int iconId, String itemText) {
        AppCompatImageView itemFourIconImg = findViewById(R.id.vfm_itemFourIconImg);
        AppCompatTextView itemFourTxt = findViewById(R.id.vfm_itemFourTxt);
        itemFourIconImg.setImageDrawable(getResources().getDrawable(iconId));
        itemFourTxt.setText(itemText);
    }

    public void setSecondItemIconTxt(@DrawableRes int iconId, String itemText) {
        AppCompatImageView itemTwoIconImg = findViewById(R.id.vfm_itemTwoIconImg);
        AppCompatTextView itemTwoTxt = findViewById(R.id.vfm_itemTwoTxt);
        itemTwoIconImg.setImageDrawable(getResources().getDrawable(iconId));
        itemTwoTxt.setText(itemText);
    }

    public void setThirdItemIconTxt(@DrawableRes int iconId, String itemText) {
        AppCompatImageView itemThreeIconImg = findViewById(R.id.vfm_itemThreeIconImg);
        AppCompatTextView itemThreeTxt = findViewById(R.id.vfm_itemThreeTxt);
        itemThreeIconImg.setImageDrawable(getResources().getDrawable(iconId));
        itemThreeTxt.setText(itemText);
    }


}
