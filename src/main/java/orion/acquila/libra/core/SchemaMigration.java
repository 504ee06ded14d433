/*
 * A Room migration that runs three SQL statements, each decoded at run time, on the database
 * passed to migrate. Both migrate and dispatch reach them through runMigration, which does nothing
 * unless the selector passes its modulus check.
 */
package orion.acquila.libra.core;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class SchemaMigration extends Migration {

    public SchemaMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    // Runs only when the selector maps to slot 2 of the runtime-derived modulus.
    private Object runMigration(int selector, Object... args) {
        // Any other selector returns null without touching the database.
        if (selector % (DispatchKey.value() ^ 0xf9edff39) != 2) return null;
        // args[0] must be the SupportSQLiteDatabase being migrated.
        SupportSQLiteDatabase db = (SupportSQLiteDatabase) args[0];

        short offset = (short) (StringKey.value() ^ 0xffff8a7a);
        int seed = StringKey.value();
        short shift = (short) ((~seed | 0x51ef) & (seed | 0xffffae10));
        int[] codes = new int[190];
        CharCursor cursor = new CharCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            CharCodec codec = CharCodec.forChar(c);
            // Each code adds the offset and the index to the decoded character, then subtracts the
            // shift; at most 190 codes fit.
            codes[length] = codec.encode(offset + length + codec.decode(c) - shift);
            length++;
        }
        // The statements run in order; if one throws, the later ones don't run and the exception
        // propagates to Room.
        db.execSQL(new String(codes, 0, length));

        int seed1 = TextKey.value();
        short mask = (short) ((~seed1 | 0xffffa93c) & (seed1 | 0x56c3));
        int[] codes1 = new int[168];
        CharCursor cursor1 = new CharCursor("");
        int length1 = 0;
        while (cursor1.hasNext()) {
            int c = cursor1.next();
            CharCodec codec = CharCodec.forChar(c);
            // Each code is the decoded character minus mask XOR index.
            codes1[length1] = codec.encode(codec.decode(c) - (mask ^ length1));
            length1++;
        }
        db.execSQL(new String(codes1, 0, length1));

        db.execSQL(TextDecoder.decode("",
                (short) (FormatKey.value() ^ 0xffffc1c1)));
        return null;
    }

    public Object dispatch(int selector, Object... args) { return runMigration(selector, args); }

    @Override
    public void migrate(SupportSQLiteDatabase db) { runMigration(2, db); }
}
