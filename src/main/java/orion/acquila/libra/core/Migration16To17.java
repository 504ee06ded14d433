/*
 * Room migration whose migrate passes the database into applySchema under a fixed key. The key
 * modulo a SeededRandom-derived value selects the case, which decodes three SQL statements and
 * runs them with execSQL in the order written. The versions it migrates between come from the
 * constructor arguments.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration16To17 extends Migration {
    public Migration16To17(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    private Object applySchema(int key, Object... args) {
        switch (key % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2:
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) args[0];

                int firstSeed = SaltProvider.nextInt();
                short firstKey = (short) (firstSeed ^ 0x31b5);
                short firstStep = (short) (SaltProvider.nextInt() ^ 0x3193);
                // Each decoding buffer caps its statement's length: 33, 34 and 247 characters.
                // Longer decoded text would run past the array.
                int[] firstChars = new int[33];
                StringCursor firstCursor = new StringCursor("");
                int firstLength = 0;
                while (firstCursor.hasNext()) {
                    int c = firstCursor.next();
                    CharCodec codec = CharCodec.of(c);
                    firstChars[firstLength] = ReflectionHelper.shiftedDecode(codec.toValue(c), firstKey + firstLength, firstStep, codec);
                    firstLength++;
                }
                String str1 = new String(firstChars, 0, firstLength);

                // Each statement runs before the next is decoded. An execSQL failure throws out of
                // migrate, and the later statements are skipped.
                db.execSQL(str1);

                short secondKey = (short) ~(EnvironmentSeed.getSeedInt() ^ 0x3825);
                int[] secondChars = new int[34];
                StringCursor secondCursor = new StringCursor("");
                int secondLength = 0;
                while (secondCursor.hasNext()) {
                    int c = secondCursor.next();
                    CharCodec codec = CharCodec.of(c);
                    // Each character is shifted by the key plus its position, so the offset grows
                    // by one per character.
                    secondChars[secondLength] = codec.fromValue(codec.toValue(c) - (secondKey + secondLength));
                    secondLength++;
                }
                String str2 = new String(secondChars, 0, secondLength);

                db.execSQL(str2);

                short thirdKey = (short) (RandomSource.nextSeedInt() ^ 0x62a);
                short thirdStep = (short) (RandomSource.nextSeedInt() ^ 0x2b4d);
                int[] thirdChars = new int[247];
                StringCursor thirdCursor = new StringCursor("");
                int thirdLength = 0;
                while (thirdCursor.hasNext()) {
                    int c = thirdCursor.next();
                    CharCodec codec = CharCodec.of(c);
                    // Here the shift is the key plus the position, minus thirdStep.
                    thirdChars[thirdLength] = codec.fromValue(codec.toValue(c) - (thirdKey + thirdLength) + thirdStep);
                    thirdLength++;
                }
                String str3 = new String(thirdChars, 0, thirdLength);
                db.execSQL(str3);

                break;
        }

        return null;
    }

    /**
     * Public entry into the same dispatcher, for callers that supply their own key and database
     * argument.
     */
    public Object dispatch(int arg1, Object... args) {
        return applySchema(arg1, args);
    }



    @Override
    public void migrate(SupportSQLiteDatabase properties) {
        applySchema(33293, properties);
    }
}
