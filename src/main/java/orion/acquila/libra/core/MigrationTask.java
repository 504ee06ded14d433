/*
 * Room schema migration between the two versions given to the constructor. When Room calls
 * migrate, a single SQL statement is rebuilt from code points and executed against the database.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationTask extends Migration {
    private Object apply(int n, Object ... objectArray) {
        // Only remainder 2 runs the statement; any other key returns null and leaves the database
        // untouched.
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) return null;
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) objectArray[0];
        int shared1 = RandomSource.nextSeedInt();
        short s1 = (short) (~shared1 & 27827 | ~27827 & shared1);
        int[] cpInts1 = new int[135];
        StringCodeReader scr1 = new StringCodeReader("");
        int idx1 = 0;
        while (scr1.hasMore()) {
            int cp = scr1.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int st = codec.offset(cp);
            // bitwise addition: sum = s1 + s1 + s1
            int sum = s1 + s1;
            int x = s1;
            while (x != 0) {
                int a = sum ^ x;
                x = (sum & x) << 1;
                sum = a;
            }
            // Passes the tripled key together with the index and offset to decodeIndexedChar.
            // Example: s1 = 5 gives a key of 15.
            cpInts1[idx1] = ReflectionHelper.decodeIndexedChar(sum, idx1, st, codec);
            idx1 += 1;
        }
        String s1String = new String(cpInts1, 0, idx1);
        // execSQL runs one statement, and any SQL error propagates out of migrate.
        database.execSQL(s1String);
        return null;
    }

    public MigrationTask(int baseSchemaVersion, int targetSchemaVersion) {
        super(baseSchemaVersion, targetSchemaVersion);
    }

    public Object dispatch(int n, Object ... objectArray) {
        return this.apply(n, objectArray);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        this.apply(78914, database);
    }
}
