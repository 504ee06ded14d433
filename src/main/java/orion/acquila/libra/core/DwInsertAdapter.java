/*
 * Room insertion adapter that writes a DataHolder into a prepared SQLite statement. Each public
 * method forwards to dispatch with a fixed id. The branch that runs is that id modulo a value
 * computed from EnvironmentSeed.getSeedInt(), so the mapping from id to branch depends on that
 * seed. createQuery supplies the statement text, decoded at runtime. Room compiles that text and
 * then calls bind once for each entity.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

class DwInsertAdapter extends EntityInsertionAdapter {

    final CardDaoImpl owner;

    public DwInsertAdapter(final CardDaoImpl dw, final RoomDatabase database){
        super(database);
        owner = dw;
    }

    private Object dispatch(final int id, final Object... args){

        // The divisor comes from the seed and must be nonzero, because an integer remainder by
        // zero throws ArithmeticException.
        switch (id % (EnvironmentSeed.getSeedInt() ^ 0xf9edff39)) {
            case 2:

                final SupportSQLiteStatement stmt = (SupportSQLiteStatement) args[0];
                final DataHolder dw = (DataHolder) args[1];
                // Parameter 1 gets the version as a long. Parameter 2 gets the data bytes, or SQL
                // NULL when getData() returns null.
                stmt.bindLong(1, dw.version);

                if (dw.getData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindBlob(2, dw.getData());
                }

                break;
            case 3:

                // The casts select the DataHolder overload of bind, which re-enters dispatch under
                // its own id.
                bind((SupportSQLiteStatement) args[0], (DataHolder) args[1]);

                break;
            case 4:

                final short key = (short) (RandomSource2.nextRandom() ^ 0xfffffc93);

                final int[] fe = new int[72];
                int index = 0;
                StringCodeReader chars = new StringCodeReader("");

                while (chars.hasMore()) {

                    final int codePoint = chars.readCodePoint();
                    final IntCodec codec = IntCodec.select(codePoint);

                    // Each code point is shifted back by key XOR index, since (~i & k) | (~k & i)
                    // equals i ^ k. The key is drawn from RandomSource2 once per call, and fe
                    // holds at most 72 characters.
                    fe[index] = codec.transform(codec.offset(codePoint) - (~index & key | ~key & index));

                    index++;

                }

                return new String(fe, 0, index);

        }

        return null;
    }
    public Object invoke(final int id, final Object... args) {return dispatch(id, args);}
    @Override
    public void bind(final SupportSQLiteStatement stmt, final Object o) {dispatch(41925, new Object[]{stmt, o});}
    public void bind(final SupportSQLiteStatement statement, final DataHolder dataWrapper) { dispatch(118370, new Object[]{statement, dataWrapper}); }
    @Override
    public String createQuery() {return ( String) dispatch(2470, new Object[0]);}
}
