/*
 * Holds a flat set of menu and button switches, a support phone number and an orientation status,
 * all named by Moshi JSON keys. The object travels between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a fixed positional format: 21 boolean bytes, then
 * the phone string, then the status int, then one more boolean byte for preAuthorization. Nearly
 * all setters are private, so other code reads these values through getters and can change only
 * preAuthorization. The class declares only the Parcel constructor, so Java supplies no
 * no-argument constructor.
 */
package com.pelriren.softpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class MenuOptions implements Parcelable
{

    /**
     * Each boolean field binds to the JSON key on its annotation and takes one byte in the parcel,
     * 1 for true and 0 for false.
     */
    @Json(name = "drawerMenu")
    private boolean drawerMenu;

    @Json(name = "settingsButton")
    private boolean settingsButton;

    @Json(name = "tipScreenButton")
    private boolean tipScreenButton;

    @Json(name = "appLanguage")
    private boolean appLanguage;

    @Json(name = "customPage")
    private boolean customPage;

    @Json(name = "setPassword")
    private boolean setPassword;

    @Json(name = "whereIsNfcAntennaButtonVisible")
    private boolean whereIsNfcAntennaButtonVisible;

    @Json(name = "nfcIndicatorSwitchVisible")
    private boolean nfcIndicatorSwitchVisible;

    @Json(name = "salesButton")
    private boolean salesButton;

    /**
     * This flag is declared among the button flags but is written to the parcel last, after
     * orientationStatus. Declaration order is therefore not parcel order, and the read and write
     * methods must be changed together, not guided by where fields sit here.
     */
    @Json(name = "preAuthorization")
    private boolean preAuthorization;

    @Json(name = "voidButton")
    private boolean voidButton;

    @Json(name = "cardlessVoid")
    private boolean cardlessVoid;

    @Json(name = "refundButton")
    private boolean refundButton;

    @Json(name = "cardlessRefund")
    private boolean cardlessRefund;

    @Json(name = "historyButton")
    private boolean historyButton;

    @Json(name = "totalOperations")
    private boolean totalOperations;

    @Json(name = "settleButton")
    private boolean settleButton;

    @Json(name = "reportButton")
    private boolean reportButton;

    @Json(name = "userGuideButton")
    private boolean userGuideButton;

    @Json(name = "faqButton")
    private boolean faqButton;

    @Json(name = "contactUs")
    private boolean contactUs;

    /**
     * The orientation flag and orientationStatus are separate values with separate keys; nothing
     * in this class keeps them consistent with each other.
     */
    @Json(name = "orientation")
    private boolean orientation;

    /**
     * This is the only text value. It may be null, because writeString and readString carry a null
     * through the parcel as null.
     */
    @Json(name = "supportPhone")
    private String supportPhone;

    /**
     * The JSON key is spelled differently from the field name. Moshi binds only the exact key
     * given in the annotation, so incoming JSON must use that spelling for the value to be set.
     */
    @Json(name = "oriantetionStatus")
    private int orientationStatus;

    private void setDrawerMenu(boolean drawerMenu) {
        this.drawerMenu = drawerMenu;
    }

    /**
     * Boolean getters here use a get prefix instead of is, except for the preAuthorization pair
     * further down.
     */
    public boolean getDrawerMenu() {
        return drawerMenu;
    }

    private void setSettingsButton(boolean settingsButton) {
        this.settingsButton = settingsButton;
    }

    public boolean getSettingsButton() {
        return settingsButton;
    }

    private void setTipScreenButton(boolean tipScreenButton) {
        this.tipScreenButton = tipScreenButton;
    }

    public boolean getTipScreenButton() {
        return tipScreenButton;
    }

    private void setAppLanguage(boolean appLanguage) {
        this.appLanguage = appLanguage;
    }

    public boolean getAppLanguage() {
        return appLanguage;
    }

    private void setCustomPage(boolean customPage) {
        this.customPage = customPage;
    }

    public boolean getCustomPage() {
        return customPage;
    }

    private void setSetPassword(boolean setPassword) {
        this.setPassword = setPassword;
    }

    public boolean getSetPassword() {
        return setPassword;
    }

    private void setWhereIsNfcAntennaButtonVisible(boolean whereIsNfcAntennaButtonVisible) {
        this.whereIsNfcAntennaButtonVisible = whereIsNfcAntennaButtonVisible;
    }

    public boolean getWhereIsNfcAntennaButtonVisible() {
        return whereIsNfcAntennaButtonVisible;
    }

    private void setNfcIndicatorSwitchVisible(boolean nfcIndicatorSwitchVisible) {
        this.nfcIndicatorSwitchVisible = nfcIndicatorSwitchVisible;
    }

    public boolean getNfcIndicatorSwitchVisible() {
        return nfcIndicatorSwitchVisible;
    }

    private void setSalesButton(boolean salesButton) {
        this.salesButton = salesButton;
    }

    public boolean getSalesButton() {
        return salesButton;
    }

    private void setVoidButton(boolean voidButton) {
        this.voidButton = voidButton;
    }

    public boolean getVoidButton() {
        return voidButton;
    }

    private void setCardlessVoid(boolean cardlessVoid) {
        this.cardlessVoid = cardlessVoid;
    }

    public boolean getCardlessVoid() {
        return cardlessVoid;
    }

    private void setRefundButton(boolean refundButton) {
        this.refundButton = refundButton;
    }

    public boolean getRefundButton() {
        return refundButton;
    }

    private void setCardlessRefund(boolean cardlessRefund) {
        this.cardlessRefund = cardlessRefund;
    }

    public boolean getCardlessRefund() {
        return cardlessRefund;
    }

    private void setHistoryButton(boolean historyButton) {
        this.historyButton = historyButton;
    }

    public boolean getHistoryButton() {
        return historyButton;
    }

    private void setTotalOperations(boolean totalOperations) {
        this.totalOperations = totalOperations;
    }

    public boolean getTotalOperations() {
        return totalOperations;
    }

    private void setSettleButton(boolean settleButton) {
        this.settleButton = settleButton;
    }

    public boolean getSettleButton() {
        return settleButton;
    }

    private void setReportButton(boolean reportButton) {
        this.reportButton = reportButton;
    }

    public boolean getReportButton() {
        return reportButton;
    }

    private void setUserGuideButton(boolean userGuideButton) {
        this.userGuideButton = userGuideButton;
    }

    public boolean getUserGuideButton() {
        return userGuideButton;
    }

    private void setFaqButton(boolean faqButton) {
        this.faqButton = faqButton;
    }

    public boolean getFaqButton() {
        return faqButton;
    }

    private void setContactUs(boolean contactUs) {
        this.contactUs = contactUs;
    }

    public boolean getContactUs() {
        return contactUs;
    }

    private void setOrientation(boolean orientation) {
        this.orientation = orientation;
    }

    public boolean getOrientation() {
        return orientation;
    }

    private void setSupportPhone(String supportPhone) {
        this.supportPhone = supportPhone;
    }

    public String getSupportPhone() {
        return supportPhone;
    }

    /**
     * The parameter is an Integer unboxed into an int field, so the argument must not be null or
     * the assignment throws NullPointerException.
     */
    private void setOrientationStatus(Integer orientationStatus) {
        this.orientationStatus = orientationStatus;
    }

    public int getOrientationStatus() {
        return orientationStatus;
    }

    /**
     * This is the only pair with an is-prefixed getter and a public setter. That makes
     * preAuthorization the only value in this class other code can change after the object is
     * built.
     */
    public boolean isPreAuthorization()
    {
        return preAuthorization;
    }

    public void setPreAuthorization(boolean preAuthorization)
    {
        this.preAuthorization = preAuthorization;
    }

    @Override
    public int describeContents()
    {
        // Zero signals that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order below is the parcel format: 21 flag bytes ending with orientation, then
        // the phone string, the status int and the preAuthorization byte. A new field has to be
        // added at the same position here and in the Parcel constructor.
        dest.writeByte((byte) (drawerMenu ? 1 : 0));
        dest.writeByte((byte) (settingsButton ? 1 : 0));
        dest.writeByte((byte) (tipScreenButton ? 1 : 0));
        dest.writeByte((byte) (appLanguage ? 1 : 0));
        dest.writeByte((byte) (customPage ? 1 : 0));
        dest.writeByte((byte) (setPassword ? 1 : 0));
        dest.writeByte((byte) (whereIsNfcAntennaButtonVisible ? 1 : 0));
        dest.writeByte((byte) (nfcIndicatorSwitchVisible ? 1 : 0));
        dest.writeByte((byte) (salesButton ? 1 : 0));
        dest.writeByte((byte) (voidButton ? 1 : 0));
        dest.writeByte((byte) (cardlessVoid ? 1 : 0));
        dest.writeByte((byte) (refundButton ? 1 : 0));
        dest.writeByte((byte) (cardlessRefund ? 1 : 0));
        dest.writeByte((byte) (historyButton ? 1 : 0));
        dest.writeByte((byte) (totalOperations ? 1 : 0));
        dest.writeByte((byte) (settleButton ? 1 : 0));
        dest.writeByte((byte) (reportButton ? 1 : 0));
        dest.writeByte((byte) (userGuideButton ? 1 : 0));
        dest.writeByte((byte) (faqButton ? 1 : 0));
        dest.writeByte((byte) (contactUs ? 1 : 0));
        dest.writeByte((byte) (orientation ? 1 : 0));
        dest.writeString(supportPhone);
        dest.writeInt(orientationStatus);
        // This byte is written after the int, not beside the other flags, and the constructor
        // reads it last to match.
        dest.writeByte((byte) (preAuthorization ? 1 : 0));
    }

    public MenuOptions(Parcel parcel)
    {
        // Each read consumes the next value written by writeToParcel. For example, if
        // preAuthorization were read right after salesButton, it would take voidButton's byte and
        // every later flag would shift by one. readString would then start one byte early, and
        // orientationStatus and preAuthorization would get garbled values.
        this.drawerMenu = parcel.readByte() != 0;
        this.settingsButton = parcel.readByte() != 0;
        this.tipScreenButton = parcel.readByte() != 0;
        this.appLanguage = parcel.readByte() != 0;
        this.customPage = parcel.readByte() != 0;
        this.setPassword = parcel.readByte() != 0;
        this.whereIsNfcAntennaButtonVisible = parcel.readByte() != 0;
        this.nfcIndicatorSwitchVisible = parcel.readByte() != 0;
        this.salesButton = parcel.readByte() != 0;
        this.voidButton = parcel.readByte() != 0;
        this.cardlessVoid = parcel.readByte() != 0;
        this.refundButton = parcel.readByte() != 0;
        this.cardlessRefund = parcel.readByte() != 0;
        this.historyButton = parcel.readByte() != 0;
        this.totalOperations = parcel.readByte() != 0;
        this.settleButton = parcel.readByte() != 0;
        this.reportButton = parcel.readByte() != 0;
        this.userGuideButton = parcel.readByte() != 0;
        this.faqButton = parcel.readByte() != 0;
        this.contactUs = parcel.readByte() != 0;
        this.orientation = parcel.readByte() != 0;
        // Reached only after exactly 21 byte reads, which matches the 21 flag bytes written before
        // writeString.
        this.supportPhone = parcel.readString();
        this.orientationStatus = parcel.readInt();
        this.preAuthorization = parcel.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to rebuild MenuOptions, or arrays of it, from
     * a parcel. The nested readParcelable call in AppProfile depends on it.
     */
    public static final Parcelable.Creator<MenuOptions> CREATOR = new Parcelable.Creator<MenuOptions>()
    {
        public MenuOptions createFromParcel(Parcel in)
        {
            return new MenuOptions(in);
        }

        public MenuOptions[] newArray(int size)
        {
            return new MenuOptions[size];
        }
    };

}
