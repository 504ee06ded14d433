package orion.acquila.libra.core;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

public class VersionedMigration extends Migration {
    public VersionedMigration(int i, int i2) {
        super(i, i2);
    }

    private Object runMigration(int opcode, Object... args) {
        if (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        SupportSQLiteDatabase sqliteDatabase = (SupportSQLiteDatabase) args[0];
        sqliteDatabase.execSQL(TransactionInfo3.decodeString("", (short) ~(RandomSource2.nextRandom() ^ 0xf7d),
                (short) ~(RandomSource2.nextRandom() ^ 0x587a)));
        short statementKey = (short) (LazySlotState.getCachedInt() ^ 0x53a3);
        int[] statementCodes = new int[124];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasNext()) {
            int code = reader.nextCode();
            CodeMapper mapper = CodeMapper.forCode(code);
            short[] keys = KeyTable.keys;
            short key = keys[length % keys.length];
            statementCodes[length] = mapper.fromValue((key ^ (statementKey + statementKey + length)) + mapper.toValue(code));
            length++;
        }
        String str = new String(statementCodes, 0, length);
        sqliteDatabase.execSQL(str);
        return null;
    }

    public Object dispatch(int opcode, Object... args) {
        return runMigration(opcode, args);
    }

    @Override
    public void migrate(SupportSQLiteDatabase sqliteDatabase) {
        runMigration(119603, sqliteDatabase);
    }
}
