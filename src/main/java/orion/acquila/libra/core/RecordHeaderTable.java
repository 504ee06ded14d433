package orion.acquila.libra.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordHeaderTable {
    public final List<RecordHeader> keys = new ArrayList<>();

    public RecordHeaderTable(byte[] bytes, int count, boolean big, boolean valueBig) throws IOException {
        EndianInputStream input = new EndianInputStream(bytes, big, valueBig);
        for (int i = 0; i < count; i = (i | 1) + (i & 1)) {
            keys.add(new RecordHeader(input));
        }
    }

    public static String getLabel() {
        short shift = (short) (EntropySource.getSeedInt() ^ 0xb3626b35 ^ RandomSource2.nextRandom());
        int[] codePoints = new int[2];
        StringCodeReader reader = new StringCodeReader("");
        int read = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            codePoints[read] = codec.transform(codec.offset(codePoint) - ((shift | read) & (~shift | ~read)));
            read = (read | 1) + (read & 1);
        }
        return new String(codePoints, 0, read);
    }

    public static String getText() {
        int seedInt = RandomSource.nextSeedInt();

        short shift = (short) (~seedInt & 0x71a7 | ~0x71a7 & seedInt);

        return StringDecoder.decode("", shift);
    }
}
