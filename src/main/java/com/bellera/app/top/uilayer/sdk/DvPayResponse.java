/*
 * A mutable holder for the fields of a payment or registration response: card details, invoice,
 * session values, status, message and transaction data. Every field is a String except the
 * transaction type, which is an int. MyViewModel.setRegisterSuccess reads five of the
 * session-related fields from one of these objects and copies them into the SpinBuffer it sends to
 * the register listener. Nothing here parses, checks or formats a value, so callers get back
 * exactly what was set.
 */
package com.bellera.app.top.uilayer.sdk;

public class DvPayResponse {

    /**
     * The amount is kept as text, and no numeric conversion happens in this class.
     */
    private String actualAmount;
    private String cardLast4digits;
    private String cardMaskPan;
    private String cardType;
    private String currentDate;
    private String currentTime;
    private String ecomAuthToken;
    private String invoiceNumber;
    /**
     * This value is copied into the registration success payload under the key "menu_password".
     */
    private String menuPassword;
    private String message;
    private String sessionDate;
    private String sessionExpireTime;
    /**
     * The registration success payload sends this value under the key "session_key", not
     * "sessionId".
     */
    private String sessionId;
    private String status;
    private String transactionID;
    private String transactionMode;
    private String transactionTitle;
    /**
     * As a primitive int, the transaction type reads 0 until it is set, while the String fields
     * read null.
     */
    private int transactionType;

    /**
     * Leaves every field at its default, so the object is filled entirely through the setters.
     */
    public DvPayResponse()
    {

    }

    /**
     * Sets only the session id and expiry time, and all other fields stay null or 0.
     */
    public DvPayResponse(String sessionId, String sessionExpireTime) {
        this.sessionId = sessionId;
        this.sessionExpireTime = sessionExpireTime;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getCardLast4digits() {
        return cardLast4digits;
    }

    public String getCardMaskPan() {
        return cardMaskPan;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getEcomAuthToken() {
        return ecomAuthToken;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getMenuPassword() {
        return menuPassword;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionDate() {
        return sessionDate;
    }

    public String getSessionExpireTime() {
        return sessionExpireTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getTransactionMode() {
        return transactionMode;
    }

    public String getTransactionTitle() {
        return transactionTitle;
    }

    public int getTransactionType() {
        return transactionType;
    }

    /**
     * Setters accept any value, including null or an empty string, without validation.
     */
    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setCardLast4digits(String cardLast4digits) {
        this.cardLast4digits = cardLast4digits;
    }

    public void setCardMaskPan(String cardMaskPan) {
        this.cardMaskPan = cardMaskPan;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setEcomAuthToken(String ecomAuthToken) {
        this.ecomAuthToken = ecomAuthToken;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setMenuPassword(String menuPassword) {
        this.menuPassword = menuPassword;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSessionDate(String sessionDate) {
        this.sessionDate = sessionDate;
    }

    public void setSessionExpireTime(String sessionExpireTime) {
        this.sessionExpireTime = sessionExpireTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public void setTransactionTitle(String transactionTitle) {
        this.transactionTitle = transactionTitle;
    }

    /**
     * Any int is stored as given, since there is no range check.
     */
    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }
}
