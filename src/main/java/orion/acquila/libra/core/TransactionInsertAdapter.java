/*
 * Binds a SessionState into a Room insert statement and builds the insert SQL. Room calls
 * createQuery for the statement text and bind for each entity. Each public method sends a fixed
 * selector to handle, whose cases either decode the query from code points or bind four columns.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

class TransactionInsertAdapter extends EntityInsertionAdapter {
    final CardDaoImpl dao;

    public TransactionInsertAdapter(final CardDaoImpl dao, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
    }

    private Object handle(final int selector, final Object... args) {
        // The remainder against a value from SeededRandom.getIntValue() picks the case, and other
        // remainders return null.
        switch (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 4: {
                final int seed = SeedGenerator.nextInt();
                short seedShort = (short)(~seed & ~0x406 | 0x406 & seed);
                int[] transform = new int[117];
                int count = 0;
                final StringCodeReader stringCodeReader = new StringCodeReader("");
                while (stringCodeReader.hasMore()) {
                    final int readCodePoint = stringCodeReader.readCodePoint();
                    final IntCodec select = IntCodec.select(readCodePoint);
                    final int offset = select.offset(readCodePoint);
                    // i starts at 2 * seedShort and is added to count, so each code point's key is
                    // its position plus twice the seed. For seedShort 3 at position 4 the key is
                    // 10.
                    int i = seedShort + seedShort;
                    int sum = count;
                    while (i != 0) {
                        final int next = sum ^ i;
                        i = (sum & i) << 1;
                        sum = next;
                    }
                    // (sum & offset) + (offset | sum) is sum + offset, and the next line's (x | 1)
                    // + (x & 1) adds one to count.
                    transform[count] = select.transform((sum & offset) + (offset | sum));
                    count = (count | 0x1) + (count & 0x1);
                }
                return new String(transform, 0, count);
            }
            case 3: {
                this.bind((SupportSQLiteStatement)args[0], (SessionState)args[1]);
                return null;
            }
            default: {
                return null;
            }
            case 2: {
                final SupportSQLiteProgram sqliteStatement = (SupportSQLiteStatement)args[0];
                final SessionState sessionState = (SessionState)args[1];
                sqliteStatement.bindLong(1, sessionState.counter);
                // The boolean is stored as 1 or 0 because SQLite has no boolean column type.
                sqliteStatement.bindLong(2, (long)(sessionState.isEnabled() ? 1 : 0));
                // Null strings are bound as SQL NULL; columns 3 and 4 hold the first and second
                // values.
                if (sessionState.getFirstValue() == null) {
                    sqliteStatement.bindNull(3);
                }
                else {
                    sqliteStatement.bindString(3, sessionState.getFirstValue());
                }
                if (sessionState.getSecondValue() == null) {
                    sqliteStatement.bindNull(4);
                }
                else {
                    sqliteStatement.bindString(4, sessionState.getSecondValue());
                }
                return null;
            }
        }
    }

    public Object dispatch(final int selector, final Object... args) {
        return this.handle(selector, args);
    }

    @Override
    public void bind(final SupportSQLiteStatement sqliteStatement, final Object o) {
        this.handle(104808, sqliteStatement, o);
    }

    public void bind(final SupportSQLiteStatement sqliteStatement, final SessionState sessionState) {
        this.handle(93710, sqliteStatement, sessionState);
    }

    @Override
    public String createQuery() {
        return (String)this.handle(35761);
    }
}
