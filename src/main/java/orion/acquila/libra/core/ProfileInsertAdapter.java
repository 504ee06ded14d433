/*
 * Binds a SecureBuffers record into a Room insert statement and supplies the insert SQL. Room's
 * EntityInsertionAdapter calls createQuery for the statement text and bind for each entity. Both
 * bind overloads and createQuery send fixed selectors through handle, whose cases decode the query
 * string or write seven columns.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

class ProfileInsertAdapter extends EntityInsertionAdapter {
    final CardDaoImpl dao;

    public ProfileInsertAdapter(final CardDaoImpl dao, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
    }

    private Object handle(final int selector, final Object... args) {
        // The remainder against a value from SeededRandom.getIntValue() picks the case, and
        // unmatched remainders return null.
        switch (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 4: {
                return StringDecoder.decode("", (short)(LazySlotState.getCachedInt() ^ 0x6BE7));
            }
            case 3: {
                // With no return or break, this case falls through to default and returns null
                // after binding.
                this.bind((SupportSQLiteStatement)args[0], (SecureBuffers)args[1]);
            }
            default: {
                return null;
            }
            case 2: {
                final SupportSQLiteProgram sqliteStatement = (SupportSQLiteStatement)args[0];
                final SecureBuffers secureBuffers = (SecureBuffers)args[1];
                // Column indexes start at 1: mode goes to 1, then salt, key, mac, iv, cipher and
                // nonce go to 2 through 7.
                sqliteStatement.bindLong(1, secureBuffers.mode);
                // Each field is checked for null, so an absent value is stored as SQL NULL instead
                // of a blob.
                if (secureBuffers.getSalt() == null) {
                    sqliteStatement.bindNull(2);
                }
                else {
                    sqliteStatement.bindBlob(2, secureBuffers.getSalt());
                }
                if (secureBuffers.getKey() == null) {
                    sqliteStatement.bindNull(3);
                }
                else {
                    sqliteStatement.bindBlob(3, secureBuffers.getKey());
                }
                if (secureBuffers.getMac() == null) {
                    sqliteStatement.bindNull(4);
                }
                else {
                    sqliteStatement.bindBlob(4, secureBuffers.getMac());
                }
                if (secureBuffers.getIv() == null) {
                    sqliteStatement.bindNull(5);
                }
                else {
                    sqliteStatement.bindBlob(5, secureBuffers.getIv());
                }
                if (secureBuffers.getCipher() == null) {
                    sqliteStatement.bindNull(6);
                }
                else {
                    sqliteStatement.bindBlob(6, secureBuffers.getCipher());
                }
                if (secureBuffers.getNonce() == null) {
                    sqliteStatement.bindNull(7);
                }
                else {
                    sqliteStatement.bindBlob(7, secureBuffers.getNonce());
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
        // This untyped override passes o through a different selector than the typed overload
        // below.
        this.handle(80148, sqliteStatement, o);
    }

    public void bind(final SupportSQLiteStatement sqliteStatement, final SecureBuffers secureBuffers) {
        this.handle(50555, sqliteStatement, secureBuffers);
    }

    @Override
    public String createQuery() {
        return (String)this.handle(29596);
    }
}
