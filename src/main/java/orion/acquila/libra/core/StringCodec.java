package orion.acquila.libra.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StringCodec {
    // A hidden string of the protector; its text is not in the sources.
    public static String separator = "";

    public static byte[] readFileBytes(Path path) throws IOException {
        return Files.readAllBytes(path);
    }

    public static String decode(String encoded, short key, short step) {
        int[] codePoints = new int[encoded.length()];
        Decoder decoder = new Decoder(encoded);
        int index = 0;

        while (decoder.hasSupplementary()) {
            int codePoint = decoder.nextSupplementary();
            ClassifierModel model = ClassifierModel.select(codePoint);
            int value = model.code(codePoint);
            short mask = KeyTable.keys[index % KeyTable.keys.length];
            // key + key, added bit by bit with carries
            int carry = key;
            int sum = key;

            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }

            int offset = index * step + sum;
            int xored = (~mask | ~offset) & (mask | offset);
            codePoints[index] = model.decode((xored & value) + (value | xored));
            index = (index | 1) + (index & 1);
        }

        return new String(codePoints, 0, index);
    }

    // The form other callers use; the string protector's keys are not in the sources, so it gives its input back.
    public static String decode(String encoded, short key) {
        return encoded;
    }
}
