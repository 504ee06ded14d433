package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.tags;

import java.io.Serializable;

/**
 * Label and value of transaction reference tag 1.
 */
public class TxnReferenceTag1 implements Serializable {

    /**
     * Transaction Reference Tag Label 1
     */
    String tagLabel = "";

    /**
     * Transaction Reference Tag value associated with Tag1
     */
    String tagValue = "";

    /**
     * Both fields start as "", so a tag whose setters are never called keeps an empty label and
     * value rather than null.
     */
    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }
}
