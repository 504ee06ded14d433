/*
 * A request body with three string fields, serialised by Moshi under the names clientExchangeKey,
 * pkFingerprint and pinAppVersion. Its setters go through a private dispatcher, which picks the
 * field from the remainder of a fixed op code modulo a divisor taken from SeededRandom. A static
 * helper decodes text by shifting each code point back by an amount built from a key and the code
 * point's position.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class ExchangeRequest {
    @Json(name = "clientExchangeKey")
    private String clientExchangeKey;

    @Json(name = "pkFingerprint")
    private String pkFingerprint;

    @Json(name = "pinAppVersion")
    private String pinAppVersion;

    private Object dispatchAccess(int op, Object... args) {
        // Remainders 1, 2 and 3 each cast args[0] to String and store it in one field. Every other
        // remainder leaves the object unchanged, and every case returns null.
        switch (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1:
                clientExchangeKey = (String) args[0];
                return null;
            case 2:
                pkFingerprint = (String) args[0];
                return null;
            case 3:
                pinAppVersion = (String) args[0];
                return null;
            default:
                return null;
        }
    }

    /**
     * Walks the text one code point at a time. CharMapper turns each code point into a numeric
     * code, the code is shifted, and CharMapper maps it back to a character.
     */
    public static String decodeString(String text, short key) {
        // The array is sized by char count, which is never less than the number of code points.
        // Only the first index entries end up in the result.
        int[] codes = new int[text.length()];
        CodePointIterator iterator = new CodePointIterator(text);
        int index = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            int value = mapper.toCode(codePoint);
            // The sum is computed in int, so three times a short key cannot wrap. For example, key
            // 2 at index 1 subtracts 2+2+2+1 = 7 from the mapped value.
            codes[index] = mapper.fromCode(value - (key + key + key + index));
            index++;
        }
        return new String(codes, 0, index);
    }

    public Object invokeOp(int op, Object... args) {
        return dispatchAccess(op, args);
    }

    public void setClientExchangeKey(String key) {
        dispatchAccess(73981, key);
    }

    public void setPkFingerprint(String fp) {
        dispatchAccess(77681, fp);
    }

    public void setPinAppVersion(String version) {
        dispatchAccess(70284, version);
    }
}
