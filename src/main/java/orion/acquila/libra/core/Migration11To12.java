package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration11To12 extends Migration {
    public Migration11To12(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase sqliteDatabase) {
        initialize(118370, sqliteDatabase);
    }

    private Object initialize(int code, Object... args) {
        if (code % (DispatchKey.value() ^ 0xf9edff39) == 2) {
            SupportSQLiteDatabase db = (SupportSQLiteDatabase) args[0];

            short queryKey = (short) (QueryKey.value() ^ 0xffffb370);
            int queryFactorSeed = QueryKey.value();
            short queryFactor = (short) (~queryFactorSeed & ~0x486b | 0x486b & queryFactorSeed);
            int[] firstStatementChars = new int[41];
            EncodedString firstStatement = new EncodedString("");
            int firstLength = 0;
            while (firstStatement.hasNext()) {
                int charCode = firstStatement.next();
                CharCodec codec = CharCodec.forCode(charCode);
                int decoded = codec.decode(charCode);
                short[] table = KeyTable.entries;
                short tableKey = table[firstLength % table.length];
                int doubled = queryKey + queryKey;
                int product = firstLength * queryFactor;
                firstStatementChars[firstLength] = codec.encode((tableKey ^ (doubled & product) + (doubled | product)) + decoded);
                firstLength++;
            }
            db.execSQL(new String(firstStatementChars, 0, firstLength));

            int statementSeed = StatementKey.value();
            short statementKey = (short) (~statementSeed & ~0x5afd | 0x5afd & statementSeed);
            int[] secondStatementChars = new int[141];
            EncodedString secondStatement = new EncodedString("");
            int secondLength = 0;
            while (secondStatement.hasNext()) {
                int charCode = secondStatement.next();
                CharCodec codec = CharCodec.forCode(charCode);
                int decoded = codec.decode(charCode);
                int carry = statementKey;
                int sum = carry;
                int step;
                while (true) {
                    step = 1;
                    if (carry == 0) {
                        break;
                    }
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                secondStatementChars[secondLength] = SoftPosHelpers.decodeWithOffsets(sum & statementKey, sum | statementKey, secondLength, decoded, codec);
                while (step != 0) {
                    int partial = secondLength ^ step;
                    step = (secondLength & step) << 1;
                    secondLength = partial;
                }
            }
            db.execSQL(new String(secondStatementChars, 0, secondLength));

        }
        return null;
    }

    public Object dispatch(int code, Object... args) {
        return initialize(code, args);
    }

}
