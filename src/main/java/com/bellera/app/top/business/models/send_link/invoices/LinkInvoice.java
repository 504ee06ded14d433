/*
 * Models one invoice with its payment link, status, timestamps, ids and links to related records,
 * and nests two types for the linked txbase and txalter records. Fields are filled through setters
 * or directly, since the items and both transaction links are public; nothing here computes,
 * validates or parses any value. Timestamps stay as strings and amounts as doubles, so any date
 * handling or rounding happens in the caller. Both nested types are inner, non-static classes, so
 * each of their instances is bound to an enclosing LinkInvoice.
 */
package com.bellera.app.top.business.models.send_link.invoices;

import java.io.Serializable;

public class LinkInvoice implements Serializable {

    String id;
    String invoiceNumber;
    String invoiceType;
    /**
     * Starts at 0, so getAmount returns 0 until setAmount runs; there is no separate unset state
     * for the amount.
     */
    double amount = 0;
    /**
     * Typed as Object and public, so whatever structure is stored here comes back unchanged from
     * getItems and callers must check and cast it themselves.
     */
    public Object items;
    /**
     * Kept as a raw string like createdAt and updatedAt; no format is enforced or parsed in this
     * class.
     */
    String expiresOn;
    String paymentLink;
    /**
     * Free-form string; no set of allowed statuses is checked here.
     */
    String status;
    String refCode;
    String createdAt;
    String updatedAt;
    String transactionId;
    String consumerId;
    /**
     * Public like txbase_to_invoice, so code can read or replace the linked record without the
     * accessors; both stay null until set.
     */
    public TxalterToInvoice txalter_to_invoice;
    public TxbaseToInvoice txbase_to_invoice;
    /**
     * Package-private unlike the two transaction links, so outside this package it is reached only
     * through its getter and setter.
     */
    ConsumerToInvoice consumer_to_invoice;

    public double getAmount() {
        return amount;
    }

    public String getConsumerId() {
        return consumerId;
    }

    /**
     * Returns null until setConsumer_to_invoice runs; nothing links it to consumerId, so the two
     * can disagree.
     */
    public ConsumerToInvoice getConsumer_to_invoice() {
        return consumer_to_invoice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * Returns the stored reference itself, so changes made through it to a mutable items object
     * show up in this invoice too.
     */
    public Object getItems() {
        return items;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Null when no txalter record was attached; check before reading its fields.
     */
    public TxalterToInvoice getTxalter_to_invoice() {
        return txalter_to_invoice;
    }

    public TxbaseToInvoice getTxbase_to_invoice() {
        return txbase_to_invoice;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Accepts any double, including negative values or NaN; no check ties it to the nested
     * totalAmount values.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setConsumer_to_invoice(ConsumerToInvoice consumer_to_invoice) {
        this.consumer_to_invoice = consumer_to_invoice;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpiresOn(String expiresOn) {
        this.expiresOn = expiresOn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setItems(Object items) {
        this.items = items;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTxalter_to_invoice(TxalterToInvoice txalter_to_invoice) {
        this.txalter_to_invoice = txalter_to_invoice;
    }

    /**
     * Replaces the linked record as a whole; passing null detaches it.
     */
    public void setTxbase_to_invoice(TxbaseToInvoice txbase_to_invoice) {
        this.txbase_to_invoice = txbase_to_invoice;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Inner class bound to a LinkInvoice: outside instance code it is created as invoice.new
     * TxbaseToInvoice(), and Java serialization of it also writes the enclosing invoice. It
     * carries the state and local tax fields, card last four digits, transaction type and tax and
     * fee labels that TxalterToInvoice lacks.
     */
    public class TxbaseToInvoice implements Serializable {
        public String id;
        /**
         * Tips, fee, both taxes, amount and totalAmount are stored separately; totalAmount is not
         * derived from the others here, so setting one leaves the rest unchanged.
         */
        public double tips;
        public double customFee;
        public double stateTax;
        public double localTax;
        public double amount;
        /**
         * Held as a string, so leading zeros in the digits are kept.
         */
        public String cardLast4Digit;
        public double totalAmount;
        public String rrn;
        public String responseApprovalCode;
        /**
         * Stored as a bare int with default 0; this class defines no meaning or range for its
         * values.
         */
        public int transactionType;
        public String transactionNumber;
        public String cardType;
        public String tagLabel;
        public String tagValue;
        public String lTaxLabel;
        public String gTaxLabel;
        public String feeLabel;
        public String batchNumber;

        public double getAmount() {
            return amount;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public String getCardLast4Digit() {
            return cardLast4Digit;
        }

        public String getCardType() {
            return cardType;
        }

        public double getCustomFee() {
            return customFee;
        }

        public String getFeeLabel() {
            return feeLabel;
        }

        public String getId() {
            return id;
        }

        public double getLocalTax() {
            return localTax;
        }

        public String getResponseApprovalCode() {
            return responseApprovalCode;
        }

        public String getRrn() {
            return rrn;
        }

        public double getStateTax() {
            return stateTax;
        }

        public String getTagLabel() {
            return tagLabel;
        }

        public String getTagValue() {
            return tagValue;
        }

        public double getTips() {
            return tips;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public String getTransactionNumber() {
            return transactionNumber;
        }

        public int getTransactionType() {
            return transactionType;
        }

        public String getgTaxLabel() {
            return gTaxLabel;
        }

        public String getlTaxLabel() {
            return lTaxLabel;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setCardLast4Digit(String cardLast4Digit) {
            this.cardLast4Digit = cardLast4Digit;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCustomFee(double customFee) {
            this.customFee = customFee;
        }

        public void setFeeLabel(String feeLabel) {
            this.feeLabel = feeLabel;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLocalTax(double localTax) {
            this.localTax = localTax;
        }

        public void setResponseApprovalCode(String responseApprovalCode) {
            this.responseApprovalCode = responseApprovalCode;
        }

        public void setRrn(String rrn) {
            this.rrn = rrn;
        }

        public void setStateTax(double stateTax) {
            this.stateTax = stateTax;
        }

        public void setTagLabel(String tagLabel) {
            this.tagLabel = tagLabel;
        }

        public void setTagValue(String tagValue) {
            this.tagValue = tagValue;
        }

        public void setTips(double tips) {
            this.tips = tips;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTransactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
        }

        public void setTransactionType(int transactionType) {
            this.transactionType = transactionType;
        }

        public void setgTaxLabel(String gTaxLabel) {
            this.gTaxLabel = gTaxLabel;
        }

        public void setlTaxLabel(String lTaxLabel) {
            this.lTaxLabel = lTaxLabel;
        }
    }

    /**
     * Inner class with the same binding to an enclosing invoice as TxbaseToInvoice; it holds only
     * a subset of that type's fields, with no tax amounts, tax or fee labels, card last four
     * digits or transaction type.
     */
    public class TxalterToInvoice implements Serializable {
        public String id;
        /**
         * Doubles default to 0, so an unset tip or fee reads as 0 rather than as missing.
         */
        public double tips;
        public double customFee;
        public double amount;
        public double totalAmount;
        public String rrn;
        public String responseApprovalCode;
        public String transactionNumber;
        public String cardType;
        public String tagLabel;
        public String tagValue;
        public String batchNumber;

        public double getAmount() {
            return amount;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public String getCardType() {
            return cardType;
        }

        public double getCustomFee() {
            return customFee;
        }

        public String getId() {
            return id;
        }

        public String getResponseApprovalCode() {
            return responseApprovalCode;
        }

        public String getRrn() {
            return rrn;
        }

        public String getTagLabel() {
            return tagLabel;
        }

        public String getTagValue() {
            return tagValue;
        }

        public double getTips() {
            return tips;
        }

        /**
         * Stored value only; no sum of amount, tips and customFee is formed here.
         */
        public double getTotalAmount() {
            return totalAmount;
        }

        public String getTransactionNumber() {
            return transactionNumber;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCustomFee(double customFee) {
            this.customFee = customFee;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setResponseApprovalCode(String responseApprovalCode) {
            this.responseApprovalCode = responseApprovalCode;
        }

        public void setRrn(String rrn) {
            this.rrn = rrn;
        }

        public void setTagLabel(String tagLabel) {
            this.tagLabel = tagLabel;
        }

        public void setTagValue(String tagValue) {
            this.tagValue = tagValue;
        }

        public void setTips(double tips) {
            this.tips = tips;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTransactionNumber(String transactionNumber) {
            this.transactionNumber = transactionNumber;
        }
    }
}
