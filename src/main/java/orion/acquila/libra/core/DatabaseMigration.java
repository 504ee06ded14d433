/*
 * Room Migration between the two schema versions given to the constructor. migrate passes the
 * database to handle, which runs five execSQL calls in a fixed order. Three statements are rebuilt
 * from int arrays filled by CodePointReader loops, with keys taken from seed sources. The other
 * two come from ShortPairDecoder and SingleKeyDecoder. If any execSQL throws, the statements after
 * it do not run and the exception leaves migrate.
 */
package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseMigration extends Migration {
    public DatabaseMigration(int i, int i2) {
        super(i, i2);
    }

    // Runs the migration statements; they are decoded from code points at runtime.
    private Object handle(int iArg, Object... objArr) {
        // The case comes from the remainder of the code. Any result other than 2 skips all
        // statements and returns null.
        switch (iArg % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2:
                // objArr[0] must be the SupportSQLiteDatabase, which is how migrate passes it.
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) objArr[0];
                // The key is the low 16 bits of the seed xored with 0x198e.
                short key = (short) (RandomSource.nextSeedInt() ^ 0x198e);
                int[] codes = new int[45];
                CodePointReader reader = new CodePointReader("");
                int count = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.next();
                    InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
                    int position = handler.position(codePoint);
                    // Each code is three times the key, plus the index, plus the handler position,
                    // passed through handler.fix.
                    codes[count] = handler.fix(key + key + key + count + position);
                    count++;
                }
                // Only the first count entries of the 45-slot buffer become the statement.
                database.execSQL(new String(codes, 0, count));
                int startSeed = StartupSeed.current();
                int startSeed2 = StartupSeed.current();
                database.execSQL(ShortPairDecoder.decode("",
                    (short) ((~startSeed | 0xffffefac) & (startSeed | 0x1053)),
                    (short) (~startSeed2 & 0x45f | ~0x45f & startSeed2)));
                int runtimeSeed = RuntimeSeed.current();
                database.execSQL(SingleKeyDecoder.decode("",
                    (short) ((~runtimeSeed | 0xffffc6ab) & (runtimeSeed | 0x3954))));
                int processSeed = ProcessSeed.current();
                short key1 = (short) ((~processSeed | 0x19f) & (processSeed | 0xfffffe60));
                int[] codes1 = new int[41];
                CodePointReader reader1 = new CodePointReader("");
                int count1 = 0;
                while (reader1.hasNext()) {
                    int codePoint = reader1.next();
                    InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
                    // (~count1 & key1 | ~key1 & count1) is count1 XOR key1, so each index is xored
                    // with the key before the position is added.
                    codes1[count1] = handler.fix((~count1 & key1 | ~key1 & count1) + handler.position(codePoint));
                    count1++;
                }
                database.execSQL(new String(codes1, 0, count1));
                int randomSeed = RandomSource.nextSeedInt();
                short key2 = (short) ((~randomSeed | 0xfffff8e2) & (randomSeed | 0x71d));
                int[] codes2 = new int[67];
                CodePointReader reader2 = new CodePointReader("");
                int count2 = 0;
                while (reader2.hasNext()) {
                    int codePoint = reader2.next();
                    InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
                    int position = handler.position(codePoint);
                    short[] table = KeyTable.values;
                    // Table entries are used cyclically. Index 5 with a 4-entry table uses entry
                    // 1, and an empty table would throw ArithmeticException.
                    short tableKey = table[count2 % table.length];
                    int shifted = key2 + count2;
                    // The subtracted value is tableKey XOR (key2 + count2).
                    codes2[count2] = handler.fix(position - (~tableKey & shifted | ~shifted & tableKey));
                    count2++;
                }
                database.execSQL(new String(codes2, 0, count2));
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        handle(88778, database);
    }
}
