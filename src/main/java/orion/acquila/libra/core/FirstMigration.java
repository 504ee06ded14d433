package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class FirstMigration extends Migration {

    public FirstMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    private Object runMigration(int n, Object... array) {
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }

        SupportSQLiteDatabase database = (SupportSQLiteDatabase) array[0];
        short key = (short) (RandomSource2.nextRandom() ^ 0xffffa0b7);
        int seed = RandomSource2.nextRandom();
        database.execSQL(TextDecoder.decode("",
                key, (short) ((~seed | 0x5d56) & (seed | 0xffffa2a9))));
        return null;
    }

    public Object dispatch(int n, Object... array) {
        return runMigration(n, array);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        runMigration(65351, database);
    }
}
