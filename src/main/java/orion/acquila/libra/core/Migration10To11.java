/*
 * Room schema migration that, when Room upgrades between the versions given at construction, runs
 * five SQL statements in a fixed order. The first comes from CloseTask.decodeText, and the other
 * four are built from code points, each with its own key and character transform. migrate hands
 * the database to the private dispatcher, which does the work only for the matching selector.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class Migration10To11 extends Migration {
    /**
     * i and i2 are the start and end schema versions, passed on to Room's Migration.
     */
    public Migration10To11(int i, int i2) {
        super(i, i2);
    }

    /**
     * Only a selector whose remainder modulo the runtime-derived divisor is 2 runs the statements;
     * any other returns null and leaves the schema untouched.
     */
    private Object dispatch(int selector, Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2:
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[0];
                // Statements run one after another on the same database; if one throws, the rest
                // are skipped and the exception leaves migrate.
                database.execSQL(CloseTask.decodeText("", (short) (SeededRandom.getIntValue() ^ 0xffff8a60)));

                short firstKey = (short) (SeededRandom.getIntValue() ^ 0xffffc8ee);
                // The buffer sizes 182, 170, 34 and 53 are the maximum lengths of the four built
                // statements; a longer text would overrun its array.
                int[] firstChars = new int[182];
                CodePointReader firstReader = new CodePointReader("");
                int firstCount = 0;
                while (firstReader.hasNext()) {
                    int codePoint = firstReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int value = codec.toValue(codePoint);
                    // The table key cycles, so character n uses KeyTable entry n modulo the table
                    // length, XORed with firstKey plus n, and that is subtracted from the source
                    // value.
                    short tableKey = KeyTable.values[firstCount % KeyTable.values.length];
                    firstChars[firstCount] = codec.toChar(value - (tableKey ^ (firstKey + firstCount)));
                    firstCount++;
                }
                database.execSQL(new String(firstChars, 0, firstCount));

                short secondKey = (short) (ProcessSeed.get() ^ 0x1bf9);
                short secondStep = (short) (ProcessSeed.get() ^ 0x52a2);
                int[] secondChars = new int[170];
                CodePointReader secondReader = new CodePointReader("");
                int secondCount = 0;
                while (secondReader.hasNext()) {
                    int codePoint = secondReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // mixCodePoint derives each character from the key, position, source value and
                    // step.
                    secondChars[secondCount] = SoftPosHelpers.mixCodePoint(secondKey, secondCount, codec.toValue(codePoint), secondStep, codec);
                    secondCount++;
                }
                database.execSQL(new String(secondChars, 0, secondCount));

                short thirdKey = (short) (SeedGenerator.nextInt() ^ 0xffff8aec);
                int[] thirdChars = new int[34];
                CodePointReader thirdReader = new CodePointReader("");
                int thirdCount = 0;
                while (thirdReader.hasNext()) {
                    int codePoint = thirdReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // The offset helper gets key AND position and key OR position for each
                    // character.
                    thirdChars[thirdCount] = ReflectionHelper.offsetCodePoint(thirdKey & thirdCount, thirdKey | thirdCount, codec.toValue(codePoint), codec);
                    thirdCount++;
                }
                database.execSQL(new String(thirdChars, 0, thirdCount));

                short fourthKey = (short) (RuntimeSeed.get() ^ 0xffffc48c);
                short fourthStep = (short) (RuntimeSeed.get() ^ 0x5502);
                int[] fourthChars = new int[53];
                CodePointReader fourthReader = new CodePointReader("");
                int fourthCount = 0;
                while (fourthReader.hasNext()) {
                    int codePoint = fourthReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // shiftCodePoint takes key, position, source value and step in the same order
                    // as mixCodePoint above.
                    fourthChars[fourthCount] = ReflectionHelper.shiftCodePoint(fourthKey, fourthCount, codec.toValue(codePoint), fourthStep, codec);
                    fourthCount++;
                }
                // The fourth statement is the last one; break then leads to the null return.
                database.execSQL(new String(fourthChars, 0, fourthCount));
                break;
        }
        return null;
    }

    public Object invoke(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void migrate(SupportSQLiteDatabase sqliteDatabase) {
        // Room checks that the schema matches the end version once this returns without throwing.
        dispatch(106040, sqliteDatabase);
    }
}
