package com.bellera.app.top.uilayer;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * One-button result dialog built in steps: title, a message with a second line, the button's
 * text and colour. The close listener hears "ok" when the button is pressed.
 */
public class CommonDialog {

    public interface onCloseListener {
        void ok(String action);
    }

    private final Context context;
    private String title = "";
    private String message = "";
    private boolean cancellable = true;
    private String neuButtonTxt = "";
    private int neuButtonColor;
    private onCloseListener closeListener;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message, String subMessage) {
        this.message = message + "\n" + subMessage;
        return this;
    }

    public CommonDialog setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public CommonDialog setNeuButtonTxt(String text, int color) {
        this.neuButtonTxt = text;
        this.neuButtonColor = color;
        return this;
    }

    public CommonDialog setOnCloseListener(onCloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancellable)
                .setNeutralButton(neuButtonTxt, (DialogInterface d, int which) -> {
                    d.dismiss();
                    if (closeListener != null)
                        closeListener.ok("ok");
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(neuButtonColor);
    }
}
