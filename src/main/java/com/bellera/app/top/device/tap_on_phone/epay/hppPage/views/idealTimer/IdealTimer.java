/*
 * Runs one restartable countdown whose length comes from a ScreenIdealTimer, and on expiry reports
 * the type it was started with to an IdealTimerInterface. startIdealTimer replaces any running
 * countdown. stopIdealTimer either just cancels it or, when asked, restarts it with the stored
 * type to reset the wait.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.idealTimer;

import android.os.CountDownTimer;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.timer.ScreenIdealTimer;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.idealTimer.interfaces.IdealTimerInterface;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;

import java.util.concurrent.TimeUnit;

public class IdealTimer {

    public final static String IDEAL_HPP_PAGE ="IDEAL_HPP_PAGE";

    private String type=null;
    private CountDownTimer screenIdealCountDownTimer=null;
    private ScreenIdealTimer screenIdealTimer=null;
    private IdealTimerInterface idealTimerInterface=null;

    /**
     * A null config falls back to ScreenIdealTimer(30, 120), so getTimerValue never dereferences
     * null.
     */
    public IdealTimer(ScreenIdealTimer screenIdealTimer){
        this.screenIdealTimer=screenIdealTimer;
        if(this.screenIdealTimer == null){
            this.screenIdealTimer=new ScreenIdealTimer(30, 120);
        }
    }

    public void setIdealTimerInterface(IdealTimerInterface idealTimerInterface){
        this.idealTimerInterface=idealTimerInterface;
    }

    /**
     * Stores type before calling stopIdealTimer(false), so a running countdown is cancelled
     * without a restart and at most one timer is live. Ticks fire every second and only log.
     */
    public void startIdealTimer(String type){
        this.type=type;
        stopIdealTimer(false);
        screenIdealCountDownTimer=new CountDownTimer(getDialogTimer(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                HPPUtils.logPrint("HPP--IdealTimerTicking-"+TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "-"+type);
            }

            @Override
            public void onFinish() {
                if(idealTimerInterface!=null){
                    // The callback gets the type passed to this start call, not any later value of
                    // the field.
                    idealTimerInterface.onIdealTimerFinished(type);
                }
                HPPUtils.logPrint("HPP--IdealTimerFinished-"+type);
            }
        };
        screenIdealCountDownTimer.start();
    }
    
    /**
     * Does nothing when no countdown is running, so passing true then does not start one. With a
     * running timer, true cancels it and starts a full new countdown, which resets the wait.
     */
    public void stopIdealTimer(boolean isFurtherNeedIdealTimer){
        if(screenIdealCountDownTimer!=null){
            screenIdealCountDownTimer.cancel();
            screenIdealCountDownTimer=null;
            if(isFurtherNeedIdealTimer){
                startIdealTimer(type);
            }
        }
    }

    /*** Timer Calculation ***/
    private int getTimerValue() {
        // type must be non-null here, because switching on a null String throws. Both branches
        // read getHppScreenTimer.
        switch (type){
            case IDEAL_HPP_PAGE:
                return screenIdealTimer.getHppScreenTimer();
            default:
                return screenIdealTimer.getHppScreenTimer();
        }
    }

    private int getDialogTimer() {
        // Converts seconds to milliseconds in int arithmetic; for example, 120 becomes 120000 ms
        // for the CountDownTimer.
        return (getTimerValue()*1000);
    }

}
