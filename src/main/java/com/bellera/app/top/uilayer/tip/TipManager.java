/*
 * Shared helper for the tip screens. It checks Tip flags, turns percent or dollar tip entries into
 * amounts, formats tip labels, pads decimals, and styles or animates views. The tip percent,
 * custom-tip flag and tip amount live as static state on BaseActivity. getTipCalculationWithAmount
 * writes the first two on percent input, and reCalculateTip reads the percent back to rewrite the
 * amount from the current BreakUpManager total. Tip data loads from the DAO on a BackgroundDBTask
 * and reaches the TipPageCallBack only while the activity is still alive.
 */
package com.bellera.app.top.uilayer.tip;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.breakup.BreakUpManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

public class TipManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static TipManager tipManager;

    public static void setSeekProgress(SeekBar mSeekBar, ValueAnimator valueAnimator) {
        updateSeekProgress(mSeekBar, valueAnimator);

    }

    /**
     * The animator is built with ValueAnimator.ofInt, so the animated value is an Integer and the
     * cast holds.
     */
    private static void updateSeekProgress(SeekBar mSeekBar, ValueAnimator valueAnimator) {
        int animProgress = (Integer) valueAnimator.getAnimatedValue();
        mSeekBar.setProgress(animProgress);
    }

    /**
     * Sweeps the bar from 0 up to toVal over 1000 ms. A toVal of 0 builds an ofInt(0, 0) animator,
     * which just holds the bar at 0.
     */
    private void animateProgression(final SeekBar mSeekBar, int toVal) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, toVal);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> setSeekProgress(mSeekBar, animation));
        valueAnimator.start();
    }

    public static TipManager getInstance() {
        if (tipManager == null) {
            tipManager = new TipManager();
        }
        return tipManager;
    }

    /**
     * The timer lasts one second and its tick interval equals its length. Each tick sweeps 0 to
     * toVal, and onFinish runs a 0-to-0 animation, so the bar ends at 0 after the timer.
     */
    public void animateSeek(final SeekBar mSeek, final int toVal) {
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                animateProgression(mSeek, toVal);

            }

            @Override
            public void onFinish() {
                animateProgression(mSeek, 0);
            }
        }.start();

    }

    /**
     * True only when tips are on (TIP "1") and CUS_TIP is exactly "0". A null CUS_TIP or a null
     * tip gives false.
     */
    public boolean checkCustomTip(Tip tip) {
        if (tip == null)
            return false;
        return tip.getTIP().equals("1") && (tip.getCUS_TIP() != null) && tip.getCUS_TIP().equals("0");
    }

    /**
     * True when tips are on and TIP_SUG_PAP is "1"; both fields are compared as strings.
     */
    public boolean checkTipOnPaper(Tip tip) {
        if (tip == null)
            return false;
        return tip.getTIP().equals("1") && tip.getTIP_SUG_PAP().equals("1");
    }

    /**
     * Same rule as checkTipOnPaper, but using TIP_SUG_POS.
     */
    public boolean checkTipOnPos(Tip tip) {
        if (tip == null)
            return false;
        return tip.getTIP().equals("1") && tip.getTIP_SUG_POS().equals("1");
    }

    /**
     * Returns a tip amount. A value containing the dollar sign is taken as a fixed amount, one
     * containing "%" as a percent of the total, and anything else yields 0.0; the dollar test runs
     * first. Example: total "$50.00" with "%18" gives 50 * 18 / 100 = 9.0 and records 18.0 as the
     * selected percent.
     */
    public double getTipCalculationWithAmount(String totalAmount, String customTipValueInDollar) {
        double tipRate = 0.0;
        double amount = Double.parseDouble(totalAmount.replace(Constants.DOLLAR_SIGN, "").trim());
        if (customTipValueInDollar.contains(Constants.DOLLAR_SIGN)) {
            tipRate = Double.parseDouble(customTipValueInDollar.replace(Constants.DOLLAR_SIGN, "").trim());
        } else if (customTipValueInDollar.contains("%")) {
            String percentage = customTipValueInDollar.replace("%", "").trim();
            double tipPercent = Double.parseDouble(percentage);
            // A percent entry replaces any custom tip, so the percent is stored and the custom
            // flag cleared; reCalculateTip later reads this stored percent.
            BaseActivity.setTipPercentSelected(tipPercent);
            BaseActivity.setCustomTipAdded(false);
            tipRate = TipManager.getInstance().getTipRate(amount, tipPercent);
        }
        return tipRate;
    }

    public void getTipDataFromDB(final Activity activity, final DAO dao, final TipPageCallBack tipPageCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                if (dao == null)
                    return null;
                return dao.getTip();
            }

            @Override
            public void onPostExecute(Object object) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }

                tipPageCallBack.getData(object);

            }
        }.execute();

    }

    /**
     * Computes transactionAmount * percent / 100, then round-trips it through
     * Utils.getFormattedDoubleNumber so the result has that formatter's precision. The parse
     * throws if the formatted string is not a plain number.
     */
    public double getTipRate(double transactionAmount, double tipPercentAmount) {
        double amount = (transactionAmount * tipPercentAmount) / 100;
        String newamount = Utils.getFormattedDoubleNumber(amount);
        double dollar = Double.parseDouble(newamount);
        return dollar;
    }

    /**
     * Does nothing unless the stored percent passes Utils.isValidAmount. Prefixing "%" sends the
     * percent down the percent branch: a stored 18.0 becomes "%18.0", which parses back to 18.0.
     */
    public void reCalculateTip() {
        if (Utils.isValidAmount(BaseActivity.getTipPercentSelected())) {
            String totalAmount = BreakUpManager.getInstance().getTotalCardAmountWithTaxInTCD();
            Utils.logPrint('I', "totalAmnt tipm-----"+totalAmount);
            double tipRate = TipManager.getInstance().getTipCalculationWithAmount(totalAmount, "%" + BaseActivity.getTipPercentSelected());
            Utils.logPrint('I', "tipRate tipm-----"+tipRate);
            // BreakUpManager formats the computed tip before it is stored as the display tip
            // amount.
            String displayAmount = BreakUpManager.getInstance().prepareDisplayAmount(tipRate);
            BaseActivity.setTipAmount(displayAmount);
        }
    }


    /**
     * The view background must be a GradientDrawable, or the cast throws; the stroke is 3 pixels
     * wide.
     */
    public void setStrokeColor(View v, int colorPrimary) {
        GradientDrawable drawable = (GradientDrawable) v.getBackground();
        drawable.setStroke(3, colorPrimary);
    }

    /**
     * An empty or invalid value hides the label with INVISIBLE, which keeps its layout space. Type
     * "1" shows "10%" for "10", and type "2" puts the dollar sign before the value. Any other type
     * leaves the label's earlier text.
     */
    public void setTipValue(AppCompatTextView textView, String tipValue, String tipType) {
        if (textView != null) {
            if (!Utils.checkStringValue(tipValue)) {
                textView.setVisibility(View.INVISIBLE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            if (tipType.equalsIgnoreCase("1")) {
                textView.setText(tipValue + "%");
            } else if (tipType.equalsIgnoreCase("2")) {
                textView.setText(Constants.DOLLAR_SIGN + tipValue);
            }
        }
    }

    /**
     * Returns this so style calls can be chained; the background must be a GradientDrawable.
     */
    public TipManager solidColor(View v, int colorPrimary) {
        GradientDrawable drawable = (GradientDrawable) v.getBackground();
        drawable.setColor(colorPrimary);
        return this;
    }

    /**
     * Only the TIP flag is checked, and a null tip counts as no tip.
     */
    public boolean tipIsAvailable(Tip tip) {
        if (tip == null)
            return false;
        return tip.getTIP().equals("1");
    }

    /**
     * Forces two fraction digits: "5.5" becomes "5.50" and ".5" becomes ".50". "5" becomes "5."
     * because split yields one part. Fractions longer than two digits are kept as they are, and
     * any part after a second dot is dropped.
     */
    public String tipPadding(String tipValue) {
        StringBuilder stringBuilder = new StringBuilder();
        String tipValues[] = tipValue.split("\\.");
        for (int i = 0; i < tipValues.length; i++) {
            if (i == 0) {
                stringBuilder.append(tipValues[i]);
                stringBuilder.append(".");
            } else if (i == 1) {
                if (tipValues[i].length() == 1) {
                    tipValues[i] += "0";
                } else if (tipValues[i].length() == 0) {
                    tipValues[i] += "00";
                }
                stringBuilder.append(tipValues[i]);
            }
        }

        return stringBuilder.toString();
    }
}
