/*
 * Room migration that runs one SQL statement, built at runtime from encoded code points, against
 * the database. migrate passes a fixed selector to handle. handle calls execSQL only when that
 * selector, taken modulo a divisor derived from SeededRandom, equals 2.
 */
package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class AlterTablesMigration extends Migration {


    public AlterTablesMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    /**
     * Always returns null. When the selector matches, args[0] must be the SupportSQLiteDatabase,
     * or the cast fails.
     */
    private Object handle(int selector, Object... args) {
        // Only the matching selector runs the migration
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[0];
        database.execSQL(getDecodedString());
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        handle(107273, database);
    }

    /**
     * For each code point, the codec yields an offset, adds key + key + position, and transforms
     * the sum back. The array holds 58 slots, so more input would throw.
     */
    private String getDecodedString() {
        short key = (short) (RandomSource.nextSeedInt() ^ 0x1129);

        int[] decodedChars = new int[58];
        int i2 = 0;
        StringCodeReader stringCodeReader = new StringCodeReader("");
        while (stringCodeReader.hasMore()) {
            int codePoint = stringCodeReader.readCodePoint();
            CharCodec charCodec = CharCodec.select(codePoint);
            int offset = charCodec.offset(codePoint);

            int shift = key + key + i2;
            decodedChars[i2] = charCodec.transform(shift + offset);
            i2++;
        }

        return new String(decodedChars, 0, i2);
    }
}
