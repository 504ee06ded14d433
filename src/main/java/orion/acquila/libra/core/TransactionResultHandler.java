/*
 * Turns the callback outcomes of a TransactionManager2 session into a TransactionResult handed to
 * that session's completion listener. onSuccess2, onError and onFailure each forward their
 * arguments to dispatch, which picks a case from the selector's remainder against a runtime value.
 * The response case checks the payload, parses a list of DataField entries under one key, reads
 * the matching field's value as a TransactionResult, records five limit values through
 * TerminalBridge, and fills a missing amount or currency from the session. It then either
 * completes or sends a follow-up request. The error cases build a SoftPosError and complete with
 * the session's amount and currency.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransactionResultHandler implements SoftPosCallback {
   /**
    * Supplies the amount, currency, repository and completion listener that the cases below use.
    */
   final TransactionManager2 session;

   public TransactionResultHandler(TransactionManager2 session) {
      this.session = session;
   }

   private Object dispatch(int selector, Object... args) {
      switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 76: {
         Object params = args[0];
         int seed = SaltSource.nextInt();
         // (~a & b) | (~b & a) equals a XOR b, truncated to 16 bits.
         short key = (short) (~seed & 0x3148 | ~0x3148 & seed);
         int[] chars = new int[11];
         CharScratchBuilder scratch = new CharScratchBuilder("");
         int idx = 0;
         while (scratch.hasMore()) {
            int cp = scratch.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int offset = codec.offset(cp);
            // The loop adds key again without +, so sum is three times key; e.g. key 2: sum 4,
            // carry 2 gives partial 6, carry 0, so 6.
            int sum = key + key;
            int carry = key;
            while (carry != 0) {
               int partial = sum ^ carry;
               carry = (sum & carry) << 1;
               sum = partial;
            }
            chars[idx] = ReflectionHelper.decodeChar(sum & idx, sum | idx, offset, codec);
            idx++;
         }
         String tag = new String(chars, 0, idx);
         // Runs before the try, so a null response throws NullPointerException out of onSuccess2
         // instead of becoming an E100 result.
         SoftPosLogger.wtf(CloseTask.decodeText("", (short) (SecureRandomSource.nextInt2() ^ 0x1c3)) + params.toString());

         try {
            // Rejects an empty payload, a JSON array and anything isJSONValid refuses. A
            // whitespace-only payload passes the first test, trims to empty and makes charAt(0)
            // throw StringIndexOutOfBoundsException, which the catch turns into an E100 result.
            if (params.toString().equals("") || params.toString().trim().charAt(0) == '['
                  || !SoftPosService.isJSONValid(params.toString())) {
               // This and the other early returns below save no limits, complete nothing on the
               // session and skip TerminalBridge.commit.
               return null;
            }
            String message = params.toString();
            SpinBuffer jsonField = new SpinBuffer(message);
            // Adapter for List<DataField>, built from a parameterized type because a raw List
            // would lose the element class.
            JsonAdapter adapter = new Moshi.Builder().build()
                  .adapter(Types.newParameterizedType(List.class, DataField.class));
            if (!jsonField.entries.containsKey(tag)) {
               return null;
            }
            Iterator iterator = ((List) adapter.fromJson(jsonField.get(tag).toString())).iterator();

            // Picks the value of the first field whose tag matches the decoded marker
            String resultJson = null;
            while (iterator.hasNext()) {
               DataField nextResult = (DataField) iterator.next();
               String name = nextResult.getTag();
               if (name.equalsIgnoreCase(WorkerTask.decode("", (short) (SecureRandomSource.nextInt2() ^ 0x7b2e)))) {
                  resultJson = nextResult.getValue();
                  break;
               }
            }

            // An empty value counts as absent.
            if (resultJson == null || resultJson.equalsIgnoreCase("")) {
               return null;
            }
            Moshi moshi = new Moshi.Builder().build();
            TransactionResult transactionResult = moshi.adapter(TransactionResult.class).fromJson(resultJson);
            // The whole response is also parsed as EmvConfig2; if the response is not a String,
            // the cast throws ClassCastException, which is caught below.
            EmvConfig2 payment = moshi.adapter(EmvConfig2.class).fromJson((String) params);
            if (payment == null || transactionResult == null) {
               return null;
            }
            Map<String, String> dataFieldMap = transactionResult.getCustomMessage();
            // A missing custom message becomes an empty map, so every limit lookup below yields
            // null instead of throwing.
            if (dataFieldMap == null) {
               dataFieldMap = new HashMap<>();
            }
            TerminalBridge bridge = TerminalBridge.getInstance();

            int mixed = MersenneTwister.nextInt();
            String const1 = CallbackAdapter.decodeString("", (short) (~mixed & ~0x6aa9 | 0x6aa9 & mixed), (short) (MersenneTwister.nextInt() ^ 0xffffa791));
            String firstLimit = dataFieldMap.get(const1);

            int nameLen = SeedGenerator.nextInt();
            short nameKey = (short) ((~nameLen | 0x6db6) & (nameLen | 0xffff9249));
            int[] nameChars = new int[10];
            CharScratchBuilder nameBuilder = new CharScratchBuilder("");
            int nameIdx = 0;
            while (nameBuilder.hasMore()) {
               int cp = nameBuilder.readCodePoint();
               CharCodec codec = CharCodec.select(cp);
               int offset = codec.offset(cp);
               // The carry loop adds nameIdx to nameKey, so each code point is shifted by nameKey
               // + nameIdx.
               int shift = nameKey;
               int carry = nameIdx;
               while (carry != 0) {
                  int partial = shift ^ carry;
                  carry = (shift & carry) << 1;
                  shift = partial;
               }
               nameChars[nameIdx] = codec.transform(offset - shift);
               // Increments nameIdx by one; e.g. 3 gives partial 2, step 2, then partial 0, step
               // 4, then partial 4, step 0, so 4.
               int step = 1;
               while (step != 0) {
                  int partial = nameIdx ^ step;
                  step = (step & nameIdx) << 1;
                  nameIdx = partial;
               }
            }
            String secondKey = new String(nameChars, 0, nameIdx);
            String secondLimit = dataFieldMap.get(secondKey);

            short padFiller = (short) (RandomSource2.nextRandom() ^ 0xffff9dd7);
            short padShift = (short) (RandomSource2.nextRandom() ^ 0xffffd6cc);
            int[] padChars = new int[10];
            CharScratchBuilder pfBuilder = new CharScratchBuilder("");
            int padIdx = 0;
            while (pfBuilder.hasMore()) {
               int cp = pfBuilder.readCodePoint();
               CharCodec codec = CharCodec.select(cp);
               // (a & b) + (a | b) equals a + b, so this subtracts padFiller + padIdx; the loop
               // below then adds padShift.
               int padOffset = codec.offset(cp) - ((padFiller & padIdx) + (padFiller | padIdx));
               int carry = padShift;
               while (carry != 0) {
                  int partial = padOffset ^ carry;
                  carry = (padOffset & carry) << 1;
                  padOffset = partial;
               }
               padChars[padIdx] = codec.transform(padOffset);
               int step = 1;
               while (step != 0) {
                  int partial = padIdx ^ step;
                  step = (step & padIdx) << 1;
                  padIdx = partial;
               }
            }
            String thirdKey = new String(padChars, 0, padIdx);
            String thirdLimit = dataFieldMap.get(thirdKey);

            int padPos = RandomSource2.nextRandom();
            short tableKey = (short) (~padPos & ~0x3132 | 0x3132 & padPos);
            int[] tableChars = new int[15];
            CharScratchBuilder nfBuilder = new CharScratchBuilder("");
            int tableIdx = 0;
            while (nfBuilder.hasMore()) {
               int cp = nfBuilder.readCodePoint();
               CharCodec codec = CharCodec.select(cp);
               int offset = codec.offset(cp);
               short[] table = ReflectiveLoader.scratch;
               // Java binds ^ more loosely than +, so the table entry is XORed with tableKey +
               // tableKey + tableIdx; the loop then adds offset.
               int mixedValue = table[tableIdx % table.length] ^ tableKey + tableKey + tableIdx;
               while (offset != 0) {
                  int partial = mixedValue ^ offset;
                  offset = (mixedValue & offset) << 1;
                  mixedValue = partial;
               }
               tableChars[tableIdx] = codec.transform(mixedValue);
               // Same as tableIdx + 1.
               tableIdx = (tableIdx & 1) + (tableIdx | 1);
            }
            String fourthKey = new String(tableChars, 0, tableIdx);
            String fourthLimit = dataFieldMap.get(fourthKey);

            String fifthKey = StringCipher.decrypt("", (short) (SecureRandomSource.nextInt2() ^ 0x191e));
            String fifthLimit = dataFieldMap.get(fifthKey);
            // LogEntry takes the five limits in this order, and any of them may be null.
            bridge.saveLimits(new LogEntry(firstLimit, secondLimit, thirdLimit, fourthLimit, fifthLimit));
            // An amount of -1 means unset, so the session's amount is used instead.
            if (transactionResult.getAmount() == -1L) {
               transactionResult.setAmount(TransactionManager2.getAmountValue(this.session));
            }

            if (transactionResult.getCurrencyCode() == null) {
               transactionResult.setCurrencyCode(TransactionManager2.getCurrencyInfo(this.session).getCode());
            }

            String refusalCode = transactionResult.getRefusalCode();
            int codeSeed = EnvironmentSeed.getSeedInt();
            short codeKey = (short) ((~codeSeed | 0x6b1b) & (codeSeed | 0xffff94e4));
            // Holds two code points; a longer source would overflow this array.
            int[] codeChars = new int[2];
            CharScratchBuilder codeBuilder = new CharScratchBuilder("");
            int codeIdx = 0;
            while (codeBuilder.hasMore()) {
               int cp = codeBuilder.readCodePoint();
               CharCodec codec = CharCodec.select(cp);
               int offset = codec.offset(cp);
               int doubled = codeKey + codeKey;
               codeChars[codeIdx] = ReflectionHelper.decodeChar(doubled & codeIdx, doubled | codeIdx, offset, codec);
               codeIdx = (codeIdx | 1) + (codeIdx & 1);
            }
            String expectedCode = new String(codeChars, 0, codeIdx);

            // A matching refusal code triggers a follow-up request before the result is reported
            if (refusalCode != null && refusalCode.equalsIgnoreCase(expectedCode)) {
               // The follow-up result goes to a TransactionCallback that holds this handler and
               // the result, not straight to the completion listener.
               TransactionManager2.getExecutor().sendPinData(TransactionManager2.getRepository(this.session).buildRequest(payment), new TransactionCallback(this, transactionResult));
            } else {
               TransactionManager2.commit(this.session).onCompleted(transactionResult);
            }

            // Runs after either branch, but not on the early returns or on the exception path.
            TerminalBridge.getInstance().commit();
            return null;
         } catch (Exception e) {
            SoftPosLogger.logStackTrace(e, false);
            SoftPosError softPosError = new SoftPosError();
            softPosError.setErrorCode(InternalErrorCodes.E100);
            softPosError.setInternalErrorMessage(e.getLocalizedMessage());
            TransactionResult transactionResult = new TransactionResult();
            transactionResult.setTransactionError(softPosError);
            transactionResult.setCurrencyCode(TransactionManager2.getCurrencyInfo(this.session).getCode());
            transactionResult.setAmount(TransactionManager2.getAmountValue(this.session));
            TransactionManager2.commit(this.session).onCompleted(transactionResult);
            return null;
         }
      }
      case 145: {
         // onError passes code and subCode as boxed Integers in this order, followed by the
         // message.
         int internalCode = (Integer) args[0];
         int internalSubCode = (Integer) args[1];
         String internalErrorMsg = (String) args[2];
         SoftPosError softPosError2 = new SoftPosError();
         // The mapped public code is set alongside the raw code pair and the message, so both stay
         // visible.
         softPosError2.setErrorCode(ErrorCodeMapper.toErrorCode(internalCode, internalSubCode));
         softPosError2.setInternalErrorCode(internalCode);
         softPosError2.setInternalErrorSubCode(internalSubCode);
         softPosError2.setInternalErrorMessage(internalErrorMsg);
         TransactionResult transactionResult = new TransactionResult();
         transactionResult.setTransactionError(softPosError2);
         transactionResult.setAmount(TransactionManager2.getAmountValue(this.session));
         transactionResult.setCurrencyCode(TransactionManager2.getCurrencyInfo(this.session).getCode());
         TransactionManager2.commit(this.session).onCompleted(transactionResult);
         return null;
      }
      case 623: {
         // Unlike the error case, the code is used as given and no internal code or subcode is
         // set.
         InternalErrorCodes internalErrorCode = (InternalErrorCodes) args[0];
         String internalErrorMsg = (String) args[1];
         SoftPosError softPosError3 = new SoftPosError();
         softPosError3.setErrorCode(internalErrorCode);
         softPosError3.setInternalErrorMessage(internalErrorMsg);
         TransactionResult transactionResult = new TransactionResult();
         transactionResult.setTransactionError(softPosError3);
         transactionResult.setCurrencyCode(TransactionManager2.getCurrencyInfo(this.session).getCode());
         transactionResult.setAmount(TransactionManager2.getAmountValue(this.session));
         TransactionManager2.commit(this.session).onCompleted(transactionResult);
         return null;
      }
      default:
         return null;
      }
   }

   public Object invoke(int selector, Object... args) {
      return this.dispatch(selector, args);
   }

   /**
    * Each callback forwards its arguments in the order the matching case reads them.
    */
   @Override
   public void onSuccess2(Object response) {
      this.dispatch(67891, response);
   }

   @Override
   public void onError(int code, int subCode, String message) {
      this.dispatch(100018, code, subCode, message);
   }

   @Override
   public void onFailure(InternalErrorCodes errorCode, String message) {
      this.dispatch(99263, errorCode, message);
   }
}
