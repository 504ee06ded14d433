/*
 * Runnable that, once its selector passes a remainder check, has the TransactionManager2's
 * repository build a request from the captured transaction parameters and submits it online with a
 * TransactionErrorHandler bound to this task. The static matchesStaticField rebuilds an expected
 * string, a class name and a field name from code points and key values, reads that static field
 * reflectively, and reports whether its value equals the expected string. The two paths share no
 * state.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.enums.SCAType;

import java.lang.reflect.Field;
import java.util.Map;

public class RequestTask implements Runnable {

    /**
     * Manager that supplies the repository used to build the request and receives the online
     * submission.
     */
    final TransactionManager2 target;
    final byte[] preferredAidLang;
    final CardType cardType;
    final String entryModeUnused;
    final Map retryCount;
    final PinBlockRequest pinBlockRequest;
    final boolean offlinePinRequired;
    final SCAType scaType;
    final boolean retry;

    public RequestTask(TransactionManager2 context, byte[] preferredAidLang, CardType cardType, String entryModeUnused, Map retryCount, PinBlockRequest pinBlockRequest, boolean offlinePinRequired, SCAType scaType, boolean lowLimitOfflinePin) {
        this.target = context;
        this.preferredAidLang = preferredAidLang;
        this.cardType = cardType;
        this.entryModeUnused = entryModeUnused;
        this.retryCount = retryCount;
        this.pinBlockRequest = pinBlockRequest;
        this.offlinePinRequired = offlinePinRequired;
        this.scaType = scaType;
        this.retry = lowLimitOfflinePin;
    }

    /**
     * Returns null in every case; args is never read.
     */
    private Object runRequest(int selector, Object... args) {
        // Any remainder other than 992 makes this return with no request built or submitted.
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        TransactionManager2 session = this.target;
        // The request is built first, from the captured values, and only then submitted, with an
        // error handler that refers back to this task.
        session.submitOnline(TransactionManager2.getRepository(session).buildRequest(preferredAidLang, cardType, entryModeUnused, retryCount, pinBlockRequest, offlinePinRequired, scaType), new TransactionErrorHandler(this));
        return null;
    }

    public static boolean matchesStaticField() {
        // Decode the expected value
        int primaryKey = PrimaryKeySource.getKey();
        // ~0x3a016413 is 0xc5fe9bec, so expectedMask is the primary key XOR 0xc5fe9bec.
        // expectedKey on the next line is expectedMask XOR a secondary key.
        int expectedMask = (~primaryKey | 0x3a016413) & (0xc5fe9bec | primaryKey);
        int secondaryKey = SecondaryKeySource.getKey();
        short expectedKey = (short) ((~expectedMask | ~secondaryKey) & (secondaryKey | expectedMask));
        int secondaryShiftKey = SecondaryKeySource.getKey();
        // Keeps the key's bits where 0x2aa has ones and flips the rest, which is the key XOR
        // ~0x2aa, truncated to 16 bits.
        short expectedShift = (short) (~secondaryShiftKey & ~0x2aa | 0x2aa & secondaryShiftKey);
        // Room for at most four code points before an ArrayIndexOutOfBoundsException, which
        // matchesStaticField does not catch.
        int[] expectedChars = new int[4];
        CharCursor expectedCursor = new CharCursor("");
        int expectedLength = 0;
        while (true) {
            boolean hasNext = expectedCursor.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = expectedCursor.next();
            CharMapper mapper = CharMapper.of(codePoint);
            int digit = mapper.toDigit(codePoint);
            // Carry-loop addition of expectedKey and expectedLength
            int sum = expectedKey;
            int carry = expectedLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            expectedChars[expectedLength] = ReflectionHelper.decodeShifted(digit, sum, expectedShift, mapper);
            while (increment != 0) {
                int partial = expectedLength ^ increment;
                increment = (expectedLength & increment) << 1;
                expectedLength = partial;
            }
        }
        String expected = new String(expectedChars, 0, expectedLength);
        // Decode the name of the class that holds the field
        int classMask = PrimaryKeySource.getKey() ^ 0xc5feefc5;
        int classKeySeed = SecondaryKeySource.getKey();
        // Same XOR pattern: classKey is classMask XOR the fetched seed, truncated to 16 bits.
        short classKey = (short) ((~classMask | ~classKeySeed) & (classKeySeed | classMask));
        int[] classChars = new int[25];
        CharCursor classCursor = new CharCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            CharMapper mapper = CharMapper.of(codePoint);
            int digit = mapper.toDigit(codePoint);
            int sum = classKey;
            int carry = classLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // Each character is fromDigit(digit - (classKey + index)), the index added by the
            // carry loop above.
            classChars[classLength] = mapper.fromDigit(digit - sum);
            int increment = 1;
            while (increment != 0) {
                int partial = classLength ^ increment;
                increment = (classLength & increment) << 1;
                classLength = partial;
            }
        }
        String className = new String(classChars, 0, classLength);
        int fieldMask = SecureRandomSource.nextInt() ^ 0xb870b282;
        int fieldSeed = SeededRandom.getIntValue();
        // 0xf9edc183 is ~0x06123e7c, so this is the seed XOR 0x06123e7c; the shift passed to
        // StringDecoder below is that value XOR another FieldKeySource key.
        int fieldShiftMask = ~fieldSeed & 0x6123e7c | 0xf9edc183 & fieldSeed;
        short fieldKey = (short) (fieldMask ^ FieldKeySource.getKey());
        int fieldShiftSeed = FieldKeySource.getKey();
        String fieldName = StringDecoder.decode("", fieldKey, (short) (fieldShiftMask & ~fieldShiftSeed | ~fieldShiftMask & fieldShiftSeed));
        Object value = null;
        try {
            // getDeclaredField searches only this class, not its superclasses. get(null) needs a
            // static field, since an instance field would throw NullPointerException here.
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            value = declaredField.get(null);
        } catch (Throwable e) {
            // A missing or inaccessible field counts as no match
        }
        // False when the lookup failed, when the field holds null, or when it holds a non-String
        // or a different string.
        return expected.equals(value);
    }

    /**
     * Forwards the caller's selector, so the guard in runRequest decides whether a request is
     * sent.
     */
    public Object dispatch(int selector, Object... args) {
        return runRequest(selector, args);
    }

    @Override
    public void run() {
        // Fixed selector 108263; the request is submitted only if it leaves a remainder of 992.
        runRequest(108263);
    }
}
