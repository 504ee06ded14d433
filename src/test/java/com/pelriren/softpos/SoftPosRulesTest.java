package com.pelriren.softpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.kernel.KernelResultType;
import com.pelriren.softpos.model.request.FieldFormat;
import com.pelriren.softpos.outcome.CVMType;
import com.pelriren.softpos.results.PinResult;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import orion.acquila.libra.core.DataField;
import orion.acquila.libra.core.EmvConfig;
import orion.acquila.libra.core.TransactionMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftPosRulesTest {
    @Test
    public void errorReportsTheNumberAndTextOfItsCode() {
        SoftPosError error = new SoftPosError(InternalErrorCodes.E105);
        assertEquals(105, error.getErrorCode());
        assertEquals(InternalErrorCodes.E105.getDesc(), error.getErrorMessage());
        error.setErrorCode(InternalErrorCodes.E104);
        error.setInternalErrorCode(7);
        error.setInternalErrorSubCode(3);
        error.setInternalErrorMessage("host");
        assertEquals(104, error.getErrorCode());
        assertEquals(7, error.getInternalErrorCode());
        assertEquals(3, error.getInternalErrorSubCode());
        assertEquals("host", error.getInternalErrorMessage());
        for (InternalErrorCodes code : InternalErrorCodes.values()) {
            assertEquals(code.name(), "E" + code.getCode());
        }
    }

    @Test
    public void kernelIdsAndTransactionTypesMapFromTheirHexValues() {
        assertEquals(CardType.Visa, CardType.fromHexStr("03"));
        assertEquals(CardType.Rupay, CardType.fromId(Integer.parseInt(CardType.Rupay.toString(), 16)));
        assertEquals(CardType.None, CardType.fromHexStr(""));
        assertEquals(TransactionType.REFUND, TransactionType.fromHexStr("20"));
        assertEquals("00", TransactionType.SALE.toValueStr());
        assertEquals(TransactionType.NOT_AVAILABLE, TransactionType.fromHexStr("x"));
        assertEquals(CurrencyCode.EUR, CurrencyCode.fromCode("0978"));
        assertNull(CurrencyCode.fromCode("0000"));
    }

    @Test
    public void transactionResultKeepsCardAndCvmThroughAParcel() {
        TransactionResult result = new TransactionResult();
        result.setCardType(CardType.Pagobancomat);
        result.setCvmType(CVMType.CVM_type_OnlinePin);
        result.setAmount(1250);
        result.setKernelResult(KernelResultType.EMV_GO_ONLINE);
        result.setTransactionError(new SoftPosError(InternalErrorCodes.E100));
        result.setPinResult(new PinResult(true, false, null));
        result.setCustomMessage(new HashMap<>(Collections.singletonMap("amount", "1250")));
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.writeParcelable(CurrencyCode.USD, 0);
        parcel.setDataPosition(0);
        TransactionResult read = TransactionResult.CREATOR.createFromParcel(parcel);
        assertEquals(CardType.Pagobancomat, read.getCardType());
        assertEquals(CVMType.CVM_type_OnlinePin, read.getCvmType());
        assertEquals(1250, read.getAmount());
        assertEquals(KernelResultType.EMV_GO_ONLINE, read.getKernelResult());
        assertEquals(100, read.getTransactionError().getErrorCode());
        assertTrue(read.getPinResult().isPinReceived());
        assertEquals("1250", read.getCustomMessage().get("amount"));
        assertEquals(CurrencyCode.USD, parcel.readParcelable(CurrencyCode.class.getClassLoader()));
        parcel.recycle();
    }

    @Test
    public void transactionMessageKeepsItsEmvElementsThroughAParcel() {
        DataField pan = new DataField();
        pan.setTag("5A");
        pan.setValue("4761739001010010");
        pan.setFieldFormat(FieldFormat.HEX);
        TransactionMessage message = new TransactionMessage();
        message.setScaType(2);
        message.setEmvElements(Collections.singletonList(pan));
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        TransactionMessage read = TransactionMessage.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.getScaType());
        assertEquals("5A", read.getEmvElements().get(0).getTag());
        assertEquals("4761739001010010", read.getEmvElements().get(0).getValue());
        assertEquals(FieldFormat.HEX, read.getEmvElements().get(0).getFieldFormat());
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void receiptDataMapsEachTagToItsValueDecodedFromHex() {
        DataField amount = new DataField();
        amount.setTag("amount");
        amount.setValue("1250");
        amount.setFieldFormat(FieldFormat.ANS);
        DataField pan = new DataField();
        pan.setTag("maskedPAN");
        pan.setValue("2A2A31323334");
        pan.setFieldFormat(FieldFormat.HEX);
        HashMap<String, String> read = new HashMap<>();
        new SoftPosReceiptDataCallback(new SoftPosReceiptDataTask(null, new ReceiptDataListener() {
            @Override public void onGetReceiptData(HashMap<String, String> receiptData) { read.putAll(receiptData); }
            @Override public void onGetReceiptDataError(SoftPosError error) { }
        }, "1", "0200")).onSuccess2(new EmvConfig(Arrays.asList(amount, pan)));
        assertEquals("1250", read.get("amount"));
        assertEquals("**1234", read.get("maskedPAN"));
    }
}
