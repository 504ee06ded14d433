package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class SecondMigration extends Migration {

    public SecondMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    private Object runMigration(int n, Object... array) {
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }

        SupportSQLiteDatabase database = (SupportSQLiteDatabase) array[0];
        short key = (short) (SecureRandomSource.nextInt2() ^ 0x6d6b);
        int[] codes = new int[80];
        StringCodeReader reader = new StringCodeReader("");
        int length = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            codes[length] = codec.transform(key + key + key + length + offset);
            length++;
        }
        database.execSQL(new String(codes, 0, length));
        return null;
    }

    public Object dispatch(int n, Object... array) {
        return runMigration(n, array);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        runMigration(30827, database);
    }
}
