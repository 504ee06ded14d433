/*
 * Sends cardless Receipt, Refund and Void requests. Public entry points pass a fixed seed to
 * dispatchStatic or dispatchRequest, which pick a branch from the seed's remainder against a
 * divisor read at run time. The dispatchRequest branches cover four steps: starting a
 * TransactionTask on a new thread, wrapping a listener in a CardlessTransactionRelay, building a
 * TransactionMessage, and sending it through ApiCalls with a ServerCallback for the reply.
 * Failures are turned into E100 errors. Each constructor call also stores the new instance in
 * ResultForwarder.instance.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.constants.MtiType;
import com.pelriren.softpos.interfaces.CardlessTransactionListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.request.FieldFormat;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.ArrayList;
import java.util.Map;

// Builds cardless transaction requests and sends them to the server.
public class TransactionService
{
    private PaymentOrchestrator service;
    private AppConfig2 config;

    public TransactionService(PaymentOrchestrator service, AppConfig2 config) {
        this.service = service;
        this.config = config;
        // The latest constructed instance replaces any earlier one. dispatchStatic case 7 returns
        // this static, so it yields null until an instance exists.
        ResultForwarder.instance = this;
    }

    /**
     * Branches that need an instance read it from args[0]. A remainder that matches no case
     * returns null.
     */
    public static Object dispatchStatic(int seed, Object... args) {
        switch (seed % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {

            case 3:
                TransactionService loggerStateChange = (TransactionService) args[0];
                String refMobile = (String) args[1];
                MtiType mtiType = (MtiType) args[2];
                String txRef = (String) args[3];
                Map<String, String> extraParams = (Map<String, String>) args[4];
                CardlessTransactionListener listener = (CardlessTransactionListener) args[5];

                // sendTransaction is private, so this static branch is how code outside the
                // instance reaches it.
                loggerStateChange.sendTransaction(refMobile, mtiType, txRef, extraParams, listener);

                return null;

            case 5:
                TransactionService loggerEncrypt = (TransactionService) args[0];
                // Returns the stored field itself.
                return loggerEncrypt.config;

            case 6:
                TransactionService loggerGetHttpService = (TransactionService) args[0];
                return (PaymentOrchestrator) loggerGetHttpService.service;

            case 7:
                return ResultForwarder.instance;
        }
        return null;
    }

    public static PaymentOrchestrator getService(TransactionService transactionService) {
        return (PaymentOrchestrator) dispatchStatic(66588, transactionService);
    }

    private void sendTransaction(String refMobile, MtiType mtiType, String txRef, Map<String, String> extraParams, CardlessTransactionListener listener) {
        dispatchRequest(108512, refMobile, mtiType, txRef, extraParams, listener);
    }

    private TransactionMessage buildRequest(String refMobile, MtiType mtiType, String txRef, Map<String, String> extraParams) {
        Object result = dispatchRequest(96183,refMobile,mtiType,txRef,extraParams);
        return (TransactionMessage) result;
    }

    public static AppConfig2 getConfig(TransactionService transactionService) {
        return (AppConfig2) dispatchStatic(65354, transactionService);
    }

    private Object dispatchRequest(int Seed, Object... args) {
        switch (Seed % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1:
                String refMobile = (String) args[0];
                MtiType mtiType = (MtiType) args[1];
                String txRef = (String) args[2];
                Map<String, String> extraParams = (Map<String, String>) args[3];

                SoftPosCallback callback = (SoftPosCallback) args[4];
                try {
                    // Building can throw. Receipt is sent with sendTransaction2 and Refund with
                    // sendRefundTransaction2; every other type, VoidPreAuth included, goes to
                    // sendVoidTransaction2. The ServerCallback receives all the original inputs.
                    TransactionMessage rawRequest = buildRequest(refMobile, mtiType, txRef, extraParams);
                    (mtiType == MtiType.Receipt ? ApiCalls.sendTransaction2(rawRequest)
                            : mtiType == MtiType.Refund ? ApiCalls.sendRefundTransaction2(rawRequest)
                            : ApiCalls.sendVoidTransaction2(rawRequest))
                            .enqueue(new ServerCallback(this, callback, refMobile, mtiType, txRef, extraParams));
                } catch (Throwable e) {
                    // Any throwable from building or enqueuing, errors included, is logged and
                    // reported as E100 with its localized message, which may be null.
                    SoftPosLogger.logStackTrace(e, false);
                    callback.onFailure(InternalErrorCodes.E100, e.getLocalizedMessage());
                }
                return null;

            case 2:
                String refMobileCall = (String) args[0];
                MtiType mtiTypeCall = (MtiType) args[1];
                String txRefCall = (String) args[2];
                Map<String, String> extraParamsCall = (Map<String, String>) args[3];
                CardlessTransactionListener listener = (CardlessTransactionListener) args[4];

                // A new unpooled thread is started per request, so the caller returns at once and
                // the listener is called from another thread.
                Thread thread = new Thread(new TransactionTask(this, refMobileCall, mtiTypeCall, txRefCall, extraParamsCall, listener));

                thread.start();
                return null;

            case 8:
                String refMobileSend = (String) args[0];
                MtiType mtiTypeSend = (MtiType) args[1];
                String txRefSend = (String) args[2];
                Map<String, String> extraParamsSend = (Map<String, String>) args[3];
                CardlessTransactionListener listenerSend = (CardlessTransactionListener) args[4];

                try {
                    // executeTransaction needs a SoftPosCallback, so the listener is passed
                    // wrapped in a CardlessTransactionRelay built with this service.
                    executeTransaction(refMobileSend, mtiTypeSend, txRefSend, extraParamsSend, new CardlessTransactionRelay(this, listenerSend));
                } catch (Exception e) {
                    // Only Exception is caught; an Error thrown here propagates. Caught exceptions
                    // reach the listener as a SoftPosError carrying E100 and the localized
                    // message.
                    SoftPosLogger.logStackTrace(e, false);
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E100);
                    error.setInternalErrorMessage(e.getLocalizedMessage());
                    listenerSend.onCardlessTransactionError(error);
                }
                return null;

            case 9:
                String refMobileBuild = (String) args[0];
                MtiType mtiTypeBuild = (MtiType) args[1];
                String txRefBuild = (String) args[2];
                Map<String, String> extraParamsBuild = (Map<String, String>)args[3];

                // The field order is the mobile number first, then the JSON extras, then the
                // transaction reference.
                ArrayList<DataField> dataFields = new ArrayList<>();

                DataField mobileNumberField = new DataField();
                mobileNumberField.setTag(ConstantStrings.stringOne);
                mobileNumberField.setValue(refMobileBuild);
                mobileNumberField.setFieldFormat(FieldFormat.ANS);
                dataFields.add(mobileNumberField);

                // A null or empty map adds no extras field.
                if (extraParamsBuild != null && !extraParamsBuild.isEmpty()) {
                    Moshi moshi = new Moshi.Builder().build();
                    // The adapter serialises Map<String, String>, so a map holding k mapped to v
                    // becomes the JSON object text {"k":"v"}.
                    JsonAdapter<Map<String, String>> mapAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class));
                    String extraParamsJson = mapAdapter.toJson(extraParamsBuild);

                    DataField extraParamsField = new DataField();
                    extraParamsField.setTag(ConstantStrings.stringFive);
                    extraParamsField.setValue(extraParamsJson);
                    extraParamsField.setFieldFormat(FieldFormat.ANS);
                    dataFields.add(extraParamsField);
                }

                TransactionMessage messageBuild = new TransactionMessage();

                // Receipt puts the reference under stringTwo, while Void, VoidPreAuth and Refund
                // use stringSeven. A null reference adds no field.
                if (mtiTypeBuild == MtiType.Receipt) {
                    if (txRefBuild != null) {
                        DataField txRefField = new DataField();
                        txRefField.setTag(ConstantStrings.stringTwo);
                        txRefField.setValue(txRefBuild);
                        txRefField.setFieldFormat(FieldFormat.ANS);
                        dataFields.add(txRefField);
                    }
                } else if (mtiTypeBuild == MtiType.Void || mtiTypeBuild == MtiType.VoidPreAuth) {
                    if (txRefBuild != null) {
                        DataField txRefField = new DataField();
                        txRefField.setTag(ConstantStrings.stringSeven);
                        txRefField.setValue(txRefBuild);
                        txRefField.setFieldFormat(FieldFormat.ANS);
                        dataFields.add(txRefField);
                    }
                } else if (mtiTypeBuild == MtiType.Refund) {
                    if (txRefBuild != null) {
                        DataField txRefField = new DataField();
                        txRefField.setTag(ConstantStrings.stringSeven);
                        txRefField.setValue(txRefBuild);
                        txRefField.setFieldFormat(FieldFormat.ANS);
                        dataFields.add(txRefField);
                    }
                    else {
                        // A Refund with no reference returns here with the mobile and extras
                        // fields, the same content the shared ending would attach.
                        messageBuild.setEmvElements(dataFields);
                        messageBuild.setMessageType(mtiTypeBuild.getValue());
                        return messageBuild;
                    }
                } else {
                    // Any other type returns a message with only its type set; the fields
                    // collected above are not attached. By contrast, a Void with reference R1 and
                    // no extras yields two fields: stringOne with the number and stringSeven with
                    // R1.
                    messageBuild.setMessageType(mtiTypeBuild.getValue());
                    return messageBuild;
                }

                messageBuild.setEmvElements(dataFields);
                messageBuild.setMessageType(mtiTypeBuild.getValue());

                return messageBuild;
        }
        return null;
    }

    public static void submitTransaction(TransactionService service, String
            refMobile, MtiType mtiType, String txRef, Map extraParams,
            CardlessTransactionListener callback) {
        // This static bridge lets callers without an instance method reach the private send path,
        // with the service as the first argument.
        dispatchStatic(20964, service, refMobile, mtiType, txRef, extraParams, callback);
    }

    public static TransactionService getInstance() {
        return (TransactionService) dispatchStatic(101113);
    }

    /**
     * invoke passes a caller-chosen seed and args straight to dispatchRequest, so args must match
     * the casts of whichever branch the seed reaches.
     */
    public Object invoke(int seed,Object... args){
        return dispatchRequest(seed, args);
    }
    public void executeTransaction(String refMobile, MtiType mtiType, String txRef, Map<String, String> extraParams, SoftPosCallback callback){
        // Like queueTransaction below, this forwards its arguments under a fixed seed. The
        // listener or callback goes last, where the branches read args[4].
        dispatchRequest(104806,refMobile,mtiType,txRef,extraParams,callback);
    }
    public void queueTransaction(String refMobile, MtiType mtiType, String txRef, Map<String, String> extraParams,
                                 CardlessTransactionListener callback){
        dispatchRequest(78914,refMobile,mtiType,txRef, extraParams, callback);
    }
}
