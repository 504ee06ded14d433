/*
 * Reports how a PIN entry ended: whether the PIN was received, whether the PIN step timed out or
 * was cancelled, and an optional SoftPosError. It implements Parcelable so the two flags can
 * travel through a Parcel, each stored as a single byte.
 */
package com.pelriren.softpos.results;

import android.os.Parcel;
import android.os.Parcelable;

public class PinResult implements Parcelable {
    private boolean pinReceived;
    private boolean pinAppTimeoutOrCancelled;
    private SoftPosError pinError;

    /**
     * @param isPinReceived boolean
     *                      condition states that the PIN is received or not received from user
     *                      <p>
     *                      true  => PIN received from user
     *                      false => PIN could not be received from user
     */
    public PinResult(boolean isPinReceived, boolean pinAppTimeoutOrCancelled, SoftPosError errorSoftPos) {
        pinReceived = isPinReceived;
        this.pinAppTimeoutOrCancelled = pinAppTimeoutOrCancelled;
        pinError = errorSoftPos;
    }

    /**
     * Leaves both flags false and pinError null, the Java defaults.
     */
    public PinResult() {
    }

    /**
     * Each flag is read as a byte, and any nonzero value means true; the read order must match
     * writeToParcel, with the received flag first.
     */
    public PinResult(Parcel in) {
        pinReceived = in.readByte() != 0;
        pinAppTimeoutOrCancelled = in.readByte() != 0;
    }

    public static final Creator<PinResult> CREATOR = new Creator<PinResult>() {
        @Override
        public PinResult createFromParcel(Parcel in) {
            return new PinResult(in);
        }

        @Override
        public PinResult[] newArray(int size) {
            return new PinResult[size];
        }
    };

    public boolean isPinReceived() {
        return pinReceived;
    }

    public void setPinReceived(boolean pinReceived) {
        this.pinReceived = pinReceived;
    }

    public SoftPosError getPinError() {
        return pinError;
    }

    public void setPinError(SoftPosError pinError) {
        this.pinError = pinError;
    }

    public boolean isPinAppTimeoutOrCancelled() {
        return pinAppTimeoutOrCancelled;
    }

    public void setPinAppTimeoutOrCancelled(boolean pinAppTimeoutOrCancelled) {
        this.pinAppTimeoutOrCancelled = pinAppTimeoutOrCancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes each boolean as 1 or 0 in one byte, in the order the Parcel constructor reads
        // them back.
        dest.writeByte((byte) (pinReceived ? 1 : 0));
        dest.writeByte((byte) (pinAppTimeoutOrCancelled ? 1 : 0));
    }
}
