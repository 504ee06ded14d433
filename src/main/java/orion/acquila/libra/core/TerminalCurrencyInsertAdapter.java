/*
 * Room insertion adapter for TerminalCurrency rows. Room calls createQuery to get the insert SQL
 * and calls bind for each entity. Both route through a dispatcher that picks a branch by
 * remainder. The binding branch writes subTerminalId to parameter 1 and currencyCode to parameter
 * 2, binding SQL NULL for either value when it is null.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelriren.softpos.model.entity.TerminalCurrency;

class TerminalCurrencyInsertAdapter extends EntityInsertionAdapter {
    final CardDaoImpl dao;

    /**
     * The database goes to EntityInsertionAdapter, which prepares its statement from the text that
     * createQuery returns.
     */
    public TerminalCurrencyInsertAdapter(final CardDaoImpl authorizationDao, final RoomDatabase database) {
        super(database);
        this.dao = authorizationDao;
    }

    // The operation is picked by the residue of mode; the public members pass fixed codes.
    private Object dispatchCall(final int mode, final Object... args) {
        switch (mode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2: {
                // Statement parameters are 1-based, so the two columns are bound as 1 and 2 in the
                // order of the query's placeholders.
                final SupportSQLiteProgram sStatement = (SupportSQLiteStatement) args[0];
                final TerminalCurrency value = (TerminalCurrency) args[1];
                // A null value is bound as SQL NULL instead of being passed to bindString.
                if (value.getSubTerminalId() == null) {
                    sStatement.bindNull(1);
                } else {
                    sStatement.bindString(1, value.getSubTerminalId());
                }
                if (value.getCurrencyCode() == null) {
                    sStatement.bindNull(2);
                    return null;
                }
                sStatement.bindString(2, value.getCurrencyCode());
                return null;

            }

            // This branch forwards to the typed bind, which casts the entity before binding.
            case 3: {
                this.bind((SupportSQLiteStatement) args[0], (TerminalCurrency) args[1]);
                return null;
            }

            // the query text is decoded at runtime
            case 4: {
                final int seed = EnvironmentSeed.getSeedInt();
                final short key = (short) (~seed & ~0x1348 | 0x1348 & seed);
                final int[] chars = new int[87];
                final StringCodeReader reader = new StringCodeReader("");
                int length = 0;
                while (reader.hasMore()) {
                    final int codePoint = reader.readCodePoint();
                    final CharCodec codec = CharCodec.select(codePoint);
                    final int offset = codec.offset(codePoint);
                    // Doubles the key with the carry-add loop, adds the index, then adds the
                    // result to each code point. The array caps the query text at 87 code points.
                    int carry = key;
                    int sum = carry;
                    while (carry != 0) {
                        final int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    int addend = length;
                    while (addend != 0) {
                        final int partial = sum ^ addend;
                        addend = (addend & sum) << 1;
                        sum = partial;
                    }
                    chars[length] = codec.transform(sum + offset);
                    length = (length | 1) + (length & 1);
                }
                return new String(chars, 0, length);
            }

            default: {
                return null;
            }
        }
    }

    public Object invoke(final int op, final Object... args) {
        return this.dispatchCall(op, args);
    }

    public void bind(final SupportSQLiteStatement sStatement, final TerminalCurrency value) {
        this.dispatchCall(56720, new Object[]{sStatement, value});
    }

    @Override
    public void bind(final SupportSQLiteStatement sqLiteStatement, final Object authorization) {
        dispatchCall(109740,

                new Object[]{sqLiteStatement, authorization});
    }

    @Override
    public String createQuery() {
        // Room uses the returned text as the insert SQL. A remainder that matches no branch
        // returns null here.
        return (String) this.dispatchCall(41926, new Object[0]);
    }
}
