package orion.acquila.libra.core;

public class StringCipher {
    public static String decrypt(String input, short key) {
        int[] chars = new int[input.length()];
        int count = 0;
        
        CodePointReader reader = new CodePointReader(input);
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int cipherVal = codec.offset(codePoint);
            
            short[] table = KeyTable.keys;
            short keyByte = table[count % table.length];
            int expandedKey = key + key;
            int k = keyByte ^ ((expandedKey & count) + (expandedKey | count));

            // Adds cipherVal to k by carry propagation
            while (cipherVal != 0) {
                int sum = k ^ cipherVal;
                cipherVal = (cipherVal & k) << 1;
                k = sum;
            }

            chars[count] = codec.transform(k);
            
            count++;
        }

        return new String(chars, 0, count);
    }

    // The forms other callers use; the string protector's keys are not in the sources, so these give their input back.
    public static String decrypt(String input, short key, short step) {
        return input;
    }

    public static String decode(String input, short key, short step) {
        return input;
    }

    public static String decryptSimple(String input, short key) {
        return input;
    }
}
