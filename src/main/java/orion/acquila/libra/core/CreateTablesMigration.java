/*
 * Room migration that builds one SQL statement from encoded code points and runs it with execSQL.
 * migrate enters handle with a fixed selector. The statement runs only when that selector, taken
 * modulo a divisor derived from SeededRandom, equals 2. Otherwise nothing happens.
 */
package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CreateTablesMigration extends Migration {
    public CreateTablesMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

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
        handle(73982, database);
    }

    /**
     * Both keys are truncated to 16 bits. Each output is transform(x + index + offset + y). For
     * example, with x = 3, y = 4 and offset 50 at index 1, transform receives 58. Input past 98
     * code points would overflow the array.
     */
    private String getDecodedString() {
        short x = (short) (RandomSource.nextSeedInt() ^ 0x72cf);
        short y = (short) (RandomSource.nextSeedInt() ^ 0x635b);

        int[] decodedValueArray = new int[98];
        int index = 0;

        for (StringCodeReader stringCodeReader = new StringCodeReader("");
             stringCodeReader.hasMore();) {
            int codePoint = stringCodeReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int value = codec.offset(codePoint);

            int temp = x + index + value;

            decodedValueArray[index] = codec.transform(temp + y);
            index += 1;
        }

        return new String(decodedValueArray, 0, index);
    }
}
