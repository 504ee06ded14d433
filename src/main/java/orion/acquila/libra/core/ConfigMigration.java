package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migration step that runs a single encoded SQL statement.
 */
public class ConfigMigration extends Migration {

    public ConfigMigration(int i, int i2) {
        super(i, i2);
    }

    private Object handle(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }
        SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[0];
        int seed = EnvironmentSeed.getSeedInt();
        short key = (short) (~seed & ~0x5917 | 0x5917 & seed);
        int seed1 = EnvironmentSeed.getSeedInt();
        short step = (short) (~seed1 & ~0x61b | 0x61b & seed1);
        int[] codes = new int[97];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            codes[count] = codec.fromValue(codec.toValue(codePoint) - (count * step ^ key));
            count = (count | 1) + (count & 1);
        }
        database.execSQL(new String(codes, 0, count));
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        handle(78914, database);
    }
}
