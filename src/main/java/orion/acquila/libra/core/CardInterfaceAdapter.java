/*
 * Moshi adapter that turns the CardInterface enum into an int and back. toJson, fromJson and the
 * public invoke all route through the private dispatch table. toJson passes id 2 to read the
 * enum's i field, and fromJson passes 115903 to index values(); each case is reached only when the
 * id leaves that remainder against the SeedSourceD-derived divisor.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.outcome.CardInterface;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class CardInterfaceAdapter {

    public static String message = "";

    public static double amount = 0.0D;

    /**
     * Maps each code point through CharCodec and ReflectionHelper.decodeShifted, using the doubled
     * key ANDed and ORed with its position; key 3 at position 1 gives 0 and 7. One array slot per
     * char is enough for the code point count.
     */
    public static String decrypt(String input, short key) {
        int[] chars = new int[input.length()];
        CodePointReader reader = new CodePointReader(input);
        int count = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int cipherVal = codec.offset(codePoint);
            int expandedKey = key + key;
            chars[count] = ReflectionHelper.decodeShifted(expandedKey & count, expandedKey | count, cipherVal, codec);
            count++;
        }
        return new String(chars, 0, count);
    }

    // Conversion table; the id is reduced modulo a seed-derived divisor
    private Object dispatch(int id, Object... args) {
        // Only remainders 1 and 2 are handled; a negative id gives a negative remainder and
        // returns null.
        int selector = id % (SeedSourceD.getSeedInt() ^ 0xf9edff39);
        if (selector != 1) {
            if (selector != 2) {
                return null;
            }
            return ((CardInterface) args[0]).i;
        }
        int value = (Integer) args[0];
        return CardInterface.values()[value];
    }

    public Object invoke(int id, Object... args) {
        return dispatch(id, args);
    }

    @ToJson
    public int toJson(CardInterface cardInterface) {
        return (Integer) dispatch(2, cardInterface);
    }

    @FromJson
    public CardInterface fromJson(int value) {
        return (CardInterface) dispatch(115903, value);
    }
    
}
