/*
 * Collects device, receipt-header, tag, gift-host and mode settings in one mutable object, each
 * exposed through a plain getter and setter with no validation or derived values. Nested
 * configuration objects such as Tip, Receipt, ValueAdd, ScreenTimer, HostConfig and DeviceInfo are
 * stored by reference, so changes made through a returned object are seen by every holder of that
 * same object. The Context is held only weakly. Nothing here synchronizes access, so if several
 * threads read and write it, ordering must come from the callers.
 */
package com.bellera.app.top.business.models;

import android.content.Context;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.ValueAdd;

import java.lang.ref.WeakReference;

public class GlobalTxnDetails {

    /**
     * Boolean fields start false and object fields null until set, except deviceInfo, which starts
     * as an empty DeviceInfo.
     */
    private boolean isSuccessLogEnabled;
    private boolean keyboardTone;
    /**
     * The explicit null matches the default the field would get anyway; the getter returns null
     * until the matching setter runs.
     */
    String TPNNumber = null;
    String deviceModel = null;
    String appBuildNumber = null;
    private String header1;
    private String header2;
    private String header3;
    private String header4;
    private String cust1;
    private String cust1Value;
    private String cust2;
    private String cust2Value;
    private String cust3;
    private String cust3Value;
    /**
     * Held by reference: getTip returns this same object, so editing it changes the shared
     * settings without calling setTip.
     */
    private Tip tip;
    private Receipt receipt;
    private ValueAdd valueAdd;
    private ScreenTimer screenTimer;
    /**
     * Independent of valueAdd; setting one never touches the other, so code that needs both must
     * set both.
     */
    private ValueAdd valueAdd_global;
    /**
     * Only a weak reference is kept, so the Context can be garbage-collected while this object
     * lives; callers of getmContext must check both the returned reference, which starts null, and
     * the result of its get() for null.
     */
    private WeakReference<Context> mContext;
    /**
     * Created eagerly so getDeviceInfo returns a usable object before any setter runs; a later
     * setDeviceInfo(null) removes that guarantee.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    String hardwareSerialNumber = null;
    private HostConfig hostConfig;

    /**
     * Seven gift host strings with no relation enforced between them; each getter returns exactly
     * what its setter last stored.
     */
    private String giftHostUserName;
    private String giftHostPwd;
    private String giftHostMid;
    private String giftHostTid;
    private String giftHostId;
    private String giftHostLocation;
    private String giftHostClientKey;

    /**
     * Only a stored flag; it holds whatever the last setDukptKeyStatus call passed and is false by
     * default.
     */
    private boolean dukptKeyStatus;

    /**
     * Reads pinPadEnabled, which is separate from pinPadMode; the two flags are independent and
     * both start false.
     */
    public boolean isPinPadEnabled() {
        return pinPadEnabled;
    }

    public void setPinPadEnabled(boolean pinPadEnabled) {
        this.pinPadEnabled = pinPadEnabled;
    }

    /**
     * Declared after its accessors; it has no initializer, so its position among the fields does
     * not affect its starting value of false.
     */
    boolean pinPadEnabled;

    /**
     * Explicitly false, matching the default; switching spinMode neither clears nor checks the
     * spin strings below, so they can keep values while the mode is off.
     */
    boolean spinMode = false;
    String spinIp;
    String spinType;
    String spinRegId;
    String spinRefId;
    String spinNetworkType;

    /**
     * The field starts with a capital letter, so setSaveMsgLabel can assign it without this.
     * because the parameter saveMsgLabel has a different name.
     */
    private String SaveMsgLabel;
    private String printSaveMsg;

    private String wizarDebitSlot;

    private String deviceNetworkMode;

    /**
     * Three label and value pairs are stored as six separate strings; nothing ties tagLabelN to
     * tagValueN, so callers must keep each pair in step.
     */
    String tagLabel1;
    String tagLabel2;

    String tagLabel3;
    String tagValue1;
    String tagValue2;
    String tagValue3;

     private boolean transactionTone;

     /**
      * A stored flag only; no method here changes behaviour based on it.
      */
     private boolean treatDebitAsCash;

     boolean pinPadMode;

    public boolean isPinPadMode() {
        return pinPadMode;
    }

    public void setPinPadMode(boolean pinPadMode) {
        this.pinPadMode = pinPadMode;
    }

    public boolean isTreatDebitAsCash() {
        return treatDebitAsCash;
    }

    public void setTreatDebitAsCash(boolean treatDebitAsCash) {
        this.treatDebitAsCash = treatDebitAsCash;
    }

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    /**
     * Stored by reference; replacing it here does not affect code still holding the previous
     * HostConfig instance.
     */
    public void setHostConfig(HostConfig hostConfig) {
        this.hostConfig = hostConfig;
    }

    public String getHardwareSerialNumber() {
        return hardwareSerialNumber;
    }


    public void setHardwareSerialNumber(String hardwareSerialNumber) {
        this.hardwareSerialNumber = hardwareSerialNumber;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }


    public boolean isDukptKeyStatus() {
        return dukptKeyStatus;
    }

    public void setDukptKeyStatus(boolean dukptKeyStatus) {
        this.dukptKeyStatus = dukptKeyStatus;
    }

    /**
     * Replaces the eagerly created instance; references to the old DeviceInfo obtained earlier
     * keep pointing at it.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public ValueAdd getValueAdd_global() {
        return valueAdd_global;
    }

    public void setValueAdd_global(ValueAdd valueAdd_global) {
        this.valueAdd_global = valueAdd_global;
    }

    public String getAppBuildNumber() {
        return appBuildNumber;
    }

    public void setAppBuildNumber(String appBuildNumber) {
        this.appBuildNumber = appBuildNumber;
    }

    public WeakReference<Context> getmContext() {
        return mContext;
    }

    public void setmContext(WeakReference<Context> mContext) {
        this.mContext = mContext;
    }

    public String getCust1() {
        return cust1;
    }

    public void setCust1(String cust1) {
        this.cust1 = cust1;
    }

    public String getCust1Value() {
        return cust1Value;
    }

    public void setCust1Value(String cust1Value) {
        this.cust1Value = cust1Value;
    }

    public String getCust2() {
        return cust2;
    }

    public void setCust2(String cust2) {
        this.cust2 = cust2;
    }

    public String getCust2Value() {
        return cust2Value;
    }

    public void setCust2Value(String cust2Value) {
        this.cust2Value = cust2Value;
    }

    public String getCust3() {
        return cust3;
    }

    public void setCust3(String cust3) {
        this.cust3 = cust3;
    }

    public String getCust3Value() {
        return cust3Value;
    }

    public void setCust3Value(String cust3Value) {
        this.cust3Value = cust3Value;
    }

    public String getTPNNumber() {
        return TPNNumber;
    }

    public void setTPNNumber(String TPNNumber) {
        this.TPNNumber = TPNNumber;
    }

    public String getHeader1() {
        return header1;
    }

    public void setHeader1(String header1) {
        this.header1 = header1;
    }

    public String getHeader2() {
        return header2;
    }

    public void setHeader2(String header2) {
        this.header2 = header2;
    }

    public String getHeader3() {
        return header3;
    }

    public void setHeader3(String header3) {
        this.header3 = header3;
    }

    public String getHeader4() {
        return header4;
    }

    public void setHeader4(String header4) {
        this.header4 = header4;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public boolean isSuccessLogEnabled() {
        return isSuccessLogEnabled;
    }

    public void setSuccessLogEnabled(boolean successLogEnabled) {
        isSuccessLogEnabled = successLogEnabled;
    }

    public boolean isKeyboardTone() {
        return keyboardTone;
    }

    public void setKeyboardTone(boolean keyboardTone) {
        this.keyboardTone = keyboardTone;
    }

    public boolean isSpinMode() {
        return spinMode;
    }

    public void setSpinMode(boolean spinMode) {
        this.spinMode = spinMode;
    }

    public String getSpinIp() {
        return spinIp;
    }

    public void setSpinIp(String spinIp) {
        this.spinIp = spinIp;
    }

    public String getSpinType() {
        return spinType;
    }

    public void setSpinType(String spinType) {
        this.spinType = spinType;
    }

    public String getSpinRegId() {
        return spinRegId;
    }

    public void setSpinRegId(String spinRegId) {
        this.spinRegId = spinRegId;
    }

    public String getSpinRefId() {
        return spinRefId;
    }

    public void setSpinRefId(String spinRefId) {
        this.spinRefId = spinRefId;
    }

    public String getSpinNetworkType() {
        return spinNetworkType;
    }

    public void setSpinNetworkType(String spinNetworkType) {
        this.spinNetworkType = spinNetworkType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public ValueAdd getValueAdd() {
        return valueAdd;
    }


    public void setValueAdd(ValueAdd valueAdd) {
        this.valueAdd = valueAdd;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public void setReceipt(Receipt receipt) {
        this.receipt = receipt;
    }

    public ScreenTimer getScreenTimer() {
        return screenTimer;
    }

    public void setScreenTimer(ScreenTimer screenTimer) {
        this.screenTimer = screenTimer;
    }

    public String getGiftHostUserName() {
        return giftHostUserName;
    }

    public void setGiftHostUserName(String giftHostUserName) {
        this.giftHostUserName = giftHostUserName;
    }

    public String getGiftHostPwd() {
        return giftHostPwd;
    }

    public void setGiftHostPwd(String giftHostPwd) {
        this.giftHostPwd = giftHostPwd;
    }

    public String getGiftHostMid() {
        return giftHostMid;
    }

    public void setGiftHostMid(String giftHostMid) {
        this.giftHostMid = giftHostMid;
    }

    public String getGiftHostTid() {
        return giftHostTid;
    }

    public void setGiftHostTid(String giftHostTid) {
        this.giftHostTid = giftHostTid;
    }

    public String getGiftHostId() {
        return giftHostId;
    }

    public void setGiftHostId(String giftHostId) {
        this.giftHostId = giftHostId;
    }

    public String getGiftHostLocation() {
        return giftHostLocation;
    }

    public void setGiftHostLocation(String giftHostLocation) {
        this.giftHostLocation = giftHostLocation;
    }

    public String getGiftHostClientKey() {
        return giftHostClientKey;
    }

    public void setGiftHostClientKey(String giftHostClientKey) {
        this.giftHostClientKey = giftHostClientKey;
    }

    public String getSaveMsgLabel() {
        return SaveMsgLabel;
    }

    public void setSaveMsgLabel(String saveMsgLabel) {
        SaveMsgLabel = saveMsgLabel;
    }

    public String getPrintSaveMsg() {
        return printSaveMsg;
    }

    public void setPrintSaveMsg(String printSaveMsg) {
        this.printSaveMsg = printSaveMsg;
    }

    public String getWizarDebitSlot() {
        return wizarDebitSlot;
    }

    public void setWizarDebitSlot(String wizarDebitSlot) {
        this.wizarDebitSlot = wizarDebitSlot;
    }

    public String getDeviceNetworkMode() {
        return deviceNetworkMode;
    }

    public void setDeviceNetworkMode(String deviceNetworkMode) {
        this.deviceNetworkMode = deviceNetworkMode;
    }

    public String getTagLabel1() {
        return tagLabel1;
    }

    public void setTagLabel1(String tagLabel1) {
        this.tagLabel1 = tagLabel1;
    }

    public String getTagLabel2() {
        return tagLabel2;
    }

    public void setTagLabel2(String tagLabel2) {
        this.tagLabel2 = tagLabel2;
    }

    public String getTagLabel3() {
        return tagLabel3;
    }

    public void setTagLabel3(String tagLabel3) {
        this.tagLabel3 = tagLabel3;
    }

    public String getTagValue1() {
        return tagValue1;
    }

    public void setTagValue1(String tagValue1) {
        this.tagValue1 = tagValue1;
    }

    public String getTagValue2() {
        return tagValue2;
    }

    public void setTagValue2(String tagValue2) {
        this.tagValue2 = tagValue2;
    }

    public String getTagValue3() {
        return tagValue3;
    }

    public void setTagValue3(String tagValue3) {
        this.tagValue3 = tagValue3;
    }

    public boolean isTransactionTone() {
        return transactionTone;
    }

    /**
     * Like every setter here, it overwrites the previous value and has no effect on any other
     * field.
     */
    public void setTransactionTone(boolean transactionTone) {
        this.transactionTone = transactionTone;
    }
}
