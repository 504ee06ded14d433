/*
 * Room migration that, when the operation code passes the runtime-key check, runs five SQL
 * statements on the database in a fixed order. Each statement is built from code points whose
 * codes mix a runtime key with the character position and, for two of them, a shared scratch
 * table. The third and fourth statements come from ExchangeRequest.decodeString and
 * CloseTask.decodeText. A statement that throws stops the ones after it.
 */
package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration9To10 extends Migration {
    public Migration9To10(int currentVersion, int targetVersion) {
        super(currentVersion, targetVersion);
    }

    // Executes the encoded SQL statements in order.
    private Object migrateSchema(int op, Object... args) {
        // Any code that does not leave 2 modulo the runtime key skips the migration and returns
        // null without touching the database.
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 2) {
            return null;
        }
        SupportSQLiteDatabase db = (SupportSQLiteDatabase) args[0];
        int seedInt = RandomSource.nextSeedInt();
        short key = (short) (~seedInt & 0x7661 | ~0x7661 & seedInt);
        int[] codes = new int[42];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The sum starts at key + key, and the carry loops add key again and then the index.
            // Each code is therefore 3 * key + index + offset; key 4 at index 2 gives 14 + offset.
            int sum = key + key;
            int carry = key;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            int carry2 = index;
            while (carry2 != 0) {
                int partial = sum ^ carry2;
                carry2 = (sum & carry2) << 1;
                sum = partial;
            }
            codes[index] = codec.transform(sum + offset);
            index++;
        }
        db.execSQL(new String(codes, 0, index));
        int seed = EnvironmentSeed.getSeedInt();
        // The seed is combined with the constant by bitwise equivalence (XNOR), then cut to 16
        // bits.
        short key2 = (short) ((~seed | 0x6662) & (seed | 0xffff999d));
        short factor = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffffbbd);
        int[] codes2 = new int[165];
        StringCodeReader reader2 = new StringCodeReader("");
        int index2 = 0;
        while (reader2.hasMore()) {
            int codePoint = reader2.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The modulo makes the scratch table repeat every scratch.length positions. Because +
            // binds tighter than ^, the entry is XORed with index * factor + 2 * key2 before the
            // offset is added.
            short[] scratch = ReflectiveLoader.scratch;
            codes2[index2] = codec.transform((scratch[index2 % scratch.length] ^ index2 * factor + (key2 + key2)) + offset);
            int step = 1;
            while (step != 0) {
                int partial = index2 ^ step;
                step = (index2 & step) << 1;
                index2 = partial;
            }
        }
        db.execSQL(new String(codes2, 0, index2));
        int cachedInt = LazySlotState.getCachedInt();
        db.execSQL(ExchangeRequest.decodeString("",
                (short) ((~cachedInt | 0xffff8086) & (cachedInt | 0x7f79))));
        int seedInt2 = RandomSource.nextSeedInt();
        db.execSQL(CloseTask.decodeText("",
                (short) ((~seedInt2 | 0xffffe6b7) & (seedInt2 | 0x1948))));
        int nextInt = MersenneTwister.nextInt();
        short key3 = (short) ((~nextInt | 0x49ad) & (nextInt | 0xffffb652));
        int[] codes3 = new int[61];
        StringCodeReader reader3 = new StringCodeReader("");
        int index3 = 0;
        while (reader3.hasMore()) {
            int codePoint = reader3.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short[] scratch = ReflectiveLoader.scratch;
            short mask = scratch[index3 % scratch.length];
            int sum = key3;
            int carry = index3;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            // (~m | ~s) & (m | s) is m XOR s, so each code is offset minus (scratch entry XOR
            // (key3 + index)).
            codes3[index3] = codec.transform(offset - ((~mask | ~sum) & (mask | sum)));
            index3 = (index3 | 1) + (index3 & 1);
        }
        db.execSQL(new String(codes3, 0, index3));
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return migrateSchema(i, objArr);
    }

    /**
     * Room supplies the database, which reaches the handler as args[0] together with a fixed
     * operation code.
     */
    @Override // migration.ActivityClickListener
    public void migrate(SupportSQLiteDatabase db) {
        migrateSchema(115904, db);
    }
}
