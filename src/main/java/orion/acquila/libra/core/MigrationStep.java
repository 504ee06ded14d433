/*
 * A Room migration between the versions given to the constructor; it runs two SQL statements on
 * the database. The first comes from StringDecoder, and the second is decoded code point by code
 * point with KeyTable masks. Both run only when migrate's fixed code reduces to case 2 under the
 * SeededRandom modulus.
 */
package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrationStep extends Migration {
    public MigrationStep(int fromVersion, int toVersion) {
        super(fromVersion, toVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        handle(25895, database);
    }

    private Object handle(int code, Object... args) {
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) == 2) {
            SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[0];
            int seed = RandomSource.nextSeedInt();
            // The key is seed XOR 0x15c5, written with AND, OR and NOT.
            database.execSQL(StringDecoder.decode("", (short) (~seed & 0x15c5 | ~0x15c5 & seed)));
            int keySeed = KeySource.nextRandom();
            // This key is the bitwise complement of keySeed XOR 0x5511.
            short key = (short) (0x5511 & keySeed | ~keySeed & ~0x5511);
            // The buffer holds 170 code points, so the decoded statement must fit within that.
            int[] codePoints = new int[170];
            Decoder decoder = new Decoder("");
            int index = 0;
            while (decoder.hasSupplementary()) {
                int codePoint = decoder.nextSupplementary();
                ClassifierModel model = ClassifierModel.select(codePoint);
                int value = model.code(codePoint);
                short mask = KeyTable.keys[index % KeyTable.keys.length];
                // key + index, added bit by bit with carries
                int sum = key;
                int carry = index;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                // The subtracted term is mask XOR (key plus index).
                codePoints[index] = model.decode(value - (~mask & sum | ~sum & mask));
                // This equals index + 1: for index 4 it is 5 + 0 = 5, and for index 5 it is 5 + 1
                // = 6.
                index = (index | 1) + (index & 1);
            }
            // Only the filled prefix becomes the statement.
            database.execSQL(new String(codePoints, 0, index));
            return null;
        } else {
            return null;
        }
    }

    public Object dispatch(int code, Object... args) {
        return handle(code, args);
    }
}
