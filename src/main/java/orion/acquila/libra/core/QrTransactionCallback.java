/*
 * Takes the Retrofit result of an EmvConfig2 request made for a StartTransactionTask and turns it
 * into calls on that task's TransactionManager2 and its listener. onFailure and onResponse both
 * pass their arguments to dispatch, whose case is the remainder of the code modulo a value drawn
 * from SeedGenerator at call time. One branch reports transport failures as a timeout. The other
 * starts an online-PIN step, delivers a TransactionResult, or maps an error body to a
 * SoftPosError. Each branch that notifies the listener also clears the terminal's processing flag.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.constants.MtiType;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.outcome.CVMType;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.Moshi;

import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QrTransactionCallback implements Callback<EmvConfig2> {
    /**
     * This task's controller supplies the terminal, listener, repository and data store that the
     * branches use.
     */
    final StartTransactionTask owner;

    public QrTransactionCallback(StartTransactionTask startTransactionTask) {
        this.owner = startTransactionTask;
    }

    /**
     * Both Retrofit callbacks end here. A remainder that matches no case returns null and does
     * nothing, so that callback's outcome is dropped without any notice.
     */
    private Object dispatch(int _op, Object... _args) {
        switch (_op % (SeedGenerator.nextInt() ^ 0xf9edff39)) {
            // Failure branch. A canceled call is ignored entirely, which leaves the processing
            // flag and the listener untouched. Any other failure is logged, clears the flag and is
            // reported as a timeout, whatever the Throwable was.
            case 1: {
                Call call = (Call) _args[0];
                Throwable th = (Throwable) _args[1];
                if (!call.isCanceled()) {
                    SoftPosLogger.logStackTrace(th, false);
                    // decode the failure log message
                    short failureKey = (short) (SeedGenerator.nextInt() ^ 0xffff972d);
                    // The array holds at most 28 decoded characters.
                    int[] failureCodes = new int[28];
                    CodePointReader failureReader = new CodePointReader("");
                    int failureIndex = 0;
                    while (failureReader.hasNext()) {
                        int codePoint = failureReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        // Each code point goes through ReflectionHelper.decodeChar with the key
                        // ANDed and ORed with the position index.
                        failureCodes[failureIndex] = ReflectionHelper.decodeChar(failureKey & failureIndex,
                                failureKey | failureIndex, codec.toInt(codePoint), codec);
                        failureIndex++;
                    }
                    SoftPosLogger.d(new String(failureCodes, 0, failureIndex));
                    SoftPosLogger.logStackTrace(th, false);
                    // The flag is cleared before onTimeout, so the terminal already reads as not
                    // processing when the listener runs.
                    TransactionManager2.getTerminal(this.owner.controller).setProcessing(false);
                    TransactionManager2.getListener(this.owner.controller).onTimeout();
                }
                return null;
            }
            // Response branch. Only the second argument, the Response, is used, and the Call is
            // ignored.
            case 2: {
                Response response = (Response) _args[1];
                // decode the response log message
                int logSeed = KeySeed.nextInt();
                // (~s & ~K | K & s) is the complement of s XOR K, cut to a short.
                short logKey = (short) (~logSeed & ~0x5444 | 0x5444 & logSeed);
                int logShiftSeed = KeySeed.nextInt();
                short logShift = (short) ((~logShiftSeed | 0x55b6) & (logShiftSeed | 0xffffaa49));
                int[] logCodes = new int[17];
                CodePointReader logReader = new CodePointReader("");
                int logIndex = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Each character is shifted back by the key plus its index and then forward by
                    // a second shift derived from the seed.
                    logCodes[logIndex] = codec.fromInt(codec.toInt(codePoint) - (logKey + logIndex) + logShift);
                    logIndex++;
                }
                SoftPosLogger.d(new String(logCodes, 0, logIndex));
                // A successful status with a null body takes the error-body path at the end, the
                // same as an HTTP error.
                EmvConfig2 body = (EmvConfig2) response.body();
                if (response.isSuccessful() && body != null) {
                    // The field map, amount and currency are extracted once, and both the PIN path
                    // and the result path reuse them.
                    Map<String, String> customMessage = TransactionManager2.getRepository(this.owner.controller).extractFieldMap(body);
                    long amount = TransactionManager2.getRepository(this.owner.controller).extractAmount(body);
                    CurrencyCode currencyCode = TransactionManager2.getRepository(this.owner.controller).extractCurrencyCode(body);
                    TransactionManager2 amountTarget = this.owner.controller;
                    // An amount of -1 keeps the stored amount, so -1 leaves a stored 1200 as it
                    // is, while 500 replaces it.
                    TransactionManager2.setAmount(amountTarget, amount == -1 ? TransactionManager2.getAmount(amountTarget) : amount);
                    TransactionManager2 currencyTarget = this.owner.controller;
                    // A null currency likewise keeps the currency already stored on the
                    // controller.
                    TransactionManager2.setCurrencyCode(currencyTarget,
                            currencyCode == null ? TransactionManager2.getCurrencyCode(currencyTarget) : currencyCode);
                    String cvm;
                    // With no field map there is no CVM value, so the online-PIN path cannot be
                    // taken.
                    if (customMessage == null) {
                        cvm = null;
                    } else {
                        // decode the CVM key
                        short cvmKey = (short) (MaskSeed.nextInt() ^ 0x1d8e);
                        int[] cvmCodes = new int[10];
                        CodePointReader cvmReader = new CodePointReader("");
                        int cvmIndex = 0;
                        while (cvmReader.hasNext()) {
                            int codePoint = cvmReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            // Each character adds the table key, taken cyclically by index, XORed
                            // with twice the seed key plus the index.
                            short tableKey = KeyTable.keys[cvmIndex % KeyTable.keys.length];
                            int mixed = tableKey ^ (cvmKey + cvmKey + cvmIndex);
                            cvmCodes[cvmIndex] = codec.fromInt(mixed + codec.toInt(codePoint));
                            cvmIndex++;
                        }
                        cvm = customMessage.get(new String(cvmCodes, 0, cvmIndex));
                    }
                    // Online-PIN path. It is taken only when the CVM entry equals the numeric
                    // value of CVM_type_OnlinePin written as a decimal string. It returns before
                    // any TransactionResult is built and sends no listener callback.
                    if (cvm != null && !cvm.isEmpty() && cvm.equals(String.valueOf(CVMType.CVM_type_OnlinePin.getValue()))) {
                        TransactionManager2 pinTarget = this.owner.controller;
                        // decode the key of the request value
                        int requestSeed = KeySeed.nextInt();
                        short requestKey = (short) (~requestSeed & ~0x990 | 0x990 & requestSeed);
                        int[] requestCodes = new int[17];
                        CodePointReader requestReader = new CodePointReader("");
                        int requestIndex = 0;
                        while (requestReader.hasNext()) {
                            int codePoint = requestReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            // Each character adds twice the key plus its index.
                            requestCodes[requestIndex] = codec.fromInt(requestKey + requestKey + requestIndex + codec.toInt(codePoint));
                            requestIndex++;
                        }
                        // Long.parseLong throws on a missing or non-numeric entry. This step is
                        // outside the try below, so such an exception propagates out of
                        // onResponse.
                        long requestValue = Long.parseLong(customMessage.get(new String(requestCodes, 0, requestIndex)));
                        String mti = MtiType.Sale.getValue();
                        // The SCA request carries the parsed value, the Sale MTI and the whole
                        // field map.
                        TransactionManager2.setScaRequest(pinTarget, new ScaRequest(requestValue, mti, customMessage, null, false));
                        // The data store is reset to an empty array before the session is closed.
                        TransactionManager2.getDataStore(this.owner.controller).setData(new byte[0]);
                        this.owner.controller.closeSession();
                        return null;
                    }
                    // Result path. This default result is flagged as QR and given the repository's
                    // refusal code. Both settings are lost if a result JSON below replaces the
                    // object.
                    TransactionResult transactionResult = new TransactionResult();
                    transactionResult.setQRTransaction(true);
                    transactionResult.setRefusalCode(TransactionManager2.getRepository(this.owner.controller).extractValue(body));
                    try {
                        // Looks for the first element whose tag matches the decoded name, ignoring
                        // case. The name is rebuilt on each iteration.
                        Iterator<DataField> it = body.getElements().iterator();
                        String resultJson = null;
                        while (it.hasNext()) {
                            DataField next = it.next();
                            String name = next.getTag();
                            // decode the name of the element that holds the result
                            short nameKey = (short) (SeedGenerator.nextInt() ^ 0xffff9680);
                            int[] nameCodes = new int[4];
                            CodePointReader nameReader = new CodePointReader("");
                            int nameIndex = 0;
                            while (nameReader.hasNext()) {
                                int codePoint = nameReader.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                // SoftPosHelpers.decodeCharWithKey receives the key twice together
                                // with the index and the raw code.
                                nameCodes[nameIndex] = SoftPosHelpers.decodeCharWithKey(nameKey, nameKey, nameIndex,
                                        codec.toInt(codePoint), codec);
                                nameIndex++;
                            }
                            if (name.equalsIgnoreCase(new String(nameCodes, 0, nameIndex))) {
                                resultJson = next.getValue();
                                break;
                            }
                        }
                        // A null or empty JSON value keeps the default result. Any other value
                        // makes Moshi build a new TransactionResult, and a parse failure lands in
                        // the catch as E100.
                        if (resultJson != null && !resultJson.isEmpty()) {
                            transactionResult = new Moshi.Builder().build().adapter(TransactionResult.class).fromJson(resultJson);
                        }
                        // These setters act on whichever result object survived, so they override
                        // any transaction id, amount or currency that the JSON supplied.
                        transactionResult.setTransactionId(TransactionManager2.getRepository(this.owner.controller).extractFieldValue(body));
                        transactionResult.setAmount(amount == -1 ? TransactionManager2.getAmount(this.owner.controller) : amount);
                        // When the body has no currency, the terminal's currency is used, fetched
                        // with a null argument.
                        transactionResult.setCurrencyCode((currencyCode == null
                                ? TransactionManager2.getTerminal(this.owner.controller).getCurrency(null)
                                : currencyCode).getCode());
                        // This refusal code comes from the JSON or from the repository, depending
                        // on which result object survived.
                        String refusalCode = transactionResult.getRefusalCode();
                        // decode the refusal code to compare with
                        short codeOffset = (short) (ShiftSeed.nextInt() ^ 0xffffbbac);
                        int codeSeed = ShiftSeed.nextInt();
                        short codeStep = (short) (~codeSeed & ~0x9af | 0x9af & codeSeed);
                        int[] refusalCodes = new int[2];
                        CodePointReader refusalReader = new CodePointReader("");
                        int refusalIndex = 0;
                        while (refusalReader.hasNext()) {
                            int codePoint = refusalReader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            short tableKey = KeyTable.keys[refusalIndex % KeyTable.keys.length];
                            // Each character subtracts the XOR of the cyclic table key with index
                            // times step plus offset.
                            int mixed = refusalIndex * codeStep + codeOffset;
                            refusalCodes[refusalIndex] = codec.fromInt(codec.toInt(codePoint)
                                    - ((~tableKey | ~mixed) & (tableKey | mixed)));
                            refusalIndex++;
                        }
                        // Limits are saved and a command sent only on a case-insensitive match. A
                        // null refusal code skips the whole block.
                        if (refusalCode != null && refusalCode.equalsIgnoreCase(new String(refusalCodes, 0, refusalIndex))) {
                            TerminalBridge bridge = TerminalBridge.getInstance();
                            // Java evaluates arguments left to right, so the first OffsetSeed draw
                            // builds the first short and the second draw builds the second.
                            int firstSeed = OffsetSeed.nextInt();
                            // The five entries are read from the result's own custom message,
                            // which for a parsed result is the JSON's map. A null map throws here,
                            // and the outer catch reports E100.
                            String first = transactionResult.getCustomMessage().get(StringDecoder.decodeWithKey("",
                                    (short) ((~firstSeed | 0x37a7) & (firstSeed | 0xffffc858)),
                                    (short) (OffsetSeed.nextInt() ^ 0xfffff70c)));

                            // decode the second message key
                            short secondOffset = (short) (PadSeed.nextInt() ^ 0x6943);
                            // Each character adds the offset, the index and the shift.
                            int secondSeed = PadSeed.nextInt();
                            short secondShift = (short) ((~secondSeed | 0xffffe923) & (secondSeed | 0x16dc));
                            int[] secondCodes = new int[10];
                            CodePointReader secondReader = new CodePointReader("");
                            int secondIndex = 0;
                            while (secondReader.hasNext()) {
                                int codePoint = secondReader.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                secondCodes[secondIndex] = codec.fromInt(secondOffset + secondIndex + codec.toInt(codePoint) + secondShift);
                                secondIndex++;
                            }
                            String second = transactionResult.getCustomMessage().get(new String(secondCodes, 0, secondIndex));

                            // decode the third message key
                            int thirdSeed = MaskSeed.nextInt();
                            // The key is the seed XOR a constant.
                            short thirdKey = (short) (~thirdSeed & 0xef5 | ~0xef5 & thirdSeed);
                            int[] thirdCodes = new int[10];
                            CodePointReader thirdReader = new CodePointReader("");
                            int thirdIndex = 0;
                            while (thirdReader.hasNext()) {
                                int codePoint = thirdReader.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                // Each character adds the key plus its index.
                                thirdCodes[thirdIndex] = codec.fromInt(thirdKey + thirdIndex + codec.toInt(codePoint));
                                thirdIndex++;
                            }
                            String third = transactionResult.getCustomMessage().get(new String(thirdCodes, 0, thirdIndex));

                            // decode the fourth message key
                            int fourthSeed = PadSeed.nextInt();
                            short fourthKey = (short) (~fourthSeed & 0x4bf4 | ~0x4bf4 & fourthSeed);
                            short fourthStep = (short) (PadSeed.nextInt() ^ 0x6720);
                            int[] fourthCodes = new int[15];
                            CodePointReader fourthReader = new CodePointReader("");
                            int fourthIndex = 0;
                            while (fourthReader.hasNext()) {
                                int codePoint = fourthReader.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                int stepped = fourthIndex * fourthStep;
                                // Each character adds the key XOR index times step.
                                int mixed = ~stepped & fourthKey | ~fourthKey & stepped;
                                fourthCodes[fourthIndex] = codec.fromInt(mixed + codec.toInt(codePoint));
                                fourthIndex++;
                            }
                            String fourth = transactionResult.getCustomMessage().get(new String(fourthCodes, 0, fourthIndex));

                            // The fifth key comes from Base64KeyFactory, given two shorts from
                            // SeedGenerator in order.
                            String fifth = transactionResult.getCustomMessage().get(Base64KeyFactory.decode("",
                                    (short) (SeedGenerator.nextInt() ^ 0xffffefe4),
                                    (short) (SeedGenerator.nextInt() ^ 0xfffff963)));
                            // A value is null wherever the map lacks its key. All five are saved
                            // before the command is sent, so they stay saved even if the send
                            // fails.
                            bridge.saveLimits(new LogEntry(first, second, third, fourth, fifth));
                            try {
                                TransactionManager2 commandTarget = this.owner.controller;
                                // The repository re-encodes the body and the controller sends it.
                                // A failure here is caught locally, so the result is still
                                // delivered.
                                commandTarget.sendCommand(TransactionManager2.getRepository(commandTarget).encode(body));
                            } catch (Exception e) {
                                // decode the refusal code used when the command fails
                                int fallbackSeed = ShiftSeed.nextInt();
                                short fallbackKey = (short) ((~fallbackSeed | 0x6320) & (fallbackSeed | 0xffff9cdf));
                                int[] fallbackCodes = new int[2];
                                CodePointReader fallbackReader = new CodePointReader("");
                                int fallbackIndex = 0;
                                while (fallbackReader.hasNext()) {
                                    int codePoint = fallbackReader.next();
                                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                                    // Each character subtracts its index XOR the key.
                                    fallbackCodes[fallbackIndex] = codec.fromInt(codec.toInt(codePoint)
                                            - (~fallbackIndex & fallbackKey | ~fallbackKey & fallbackIndex));
                                    fallbackIndex++;
                                }
                                // A failed send replaces the matched refusal code with this
                                // decoded one, and the listener receives the replacement.
                                transactionResult.setRefusalCode(new String(fallbackCodes, 0, fallbackIndex));
                                e.printStackTrace();
                            }
                        }
                        // This overwrites the result's custom message only after the five values
                        // were read from it, so the listener sees the response's field map, which
                        // may be null.
                        transactionResult.setCustomMessage(customMessage);
                        // The listener gets the result before LogEventDispatcher does, and both
                        // run while the processing flag is still set.
                        TransactionManager2.getListener(this.owner.controller).onCompleted(transactionResult);
                        LogEventDispatcher.getInstance().onTransactionResult(transactionResult);
                    } catch (Exception e) {
                        // An exception thrown by onCompleted also lands here, so the listener can
                        // receive both a completion and an E100 error.
                        e.printStackTrace();
                        TransactionManager2.getListener(this.owner.controller).onStartTransactionError(new SoftPosError(InternalErrorCodes.E100));
                        e.printStackTrace();
                    } finally {
                        // Runs on every exit from the try, after the listener callbacks above.
                        TransactionManager2.getTerminal(this.owner.controller).setProcessing(false);
                    }
                    return null;
                }
                // Error path for unsuccessful responses and empty bodies.
                SoftPosError softPosError = new SoftPosError();
                ErrorResponse parseErrorBody = ApiUtils.parseErrorBody(response);
                // The parsed error body's sub-code and code are mapped together into one error
                // code.
                softPosError.setErrorCode(ApiUtils.mapErrorCode(parseErrorBody.getErrorSubCode(), parseErrorBody.getErrorCode()));
                // The flag is cleared before the error callback, as in the failure branch.
                TransactionManager2.getTerminal(this.owner.controller).setProcessing(false);
                TransactionManager2.getListener(this.owner.controller).onStartTransactionError(softPosError);
                return null;
            }
            default:
                return null;
        }
    }

    public Object invoke(int _op, Object... _args) {
        return dispatch(_op, _args);
    }

    /**
     * Passes the call and the throwable on unchanged.
     */
    @Override
    public void onFailure(Call<EmvConfig2> call, Throwable th) {
        dispatch(43156, call, th);
    }

    /**
     * The response is passed second, where the response branch reads it.
     */
    @Override
    public void onResponse(Call<EmvConfig2> call, Response<EmvConfig2> response) {
        dispatch(103574, call, response);
    }
}
