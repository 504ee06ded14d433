/*
 * A Room insertion adapter for CardAppInfo rows whose public methods all route through one
 * dispatch switch, keyed by an op code modulo a seed-derived divisor. One case builds the insert
 * SQL from code points, one forwards to the typed bind, and one writes kernel id, AID, card type,
 * app label and transaction type into statement slots 1 to 5. Ops that match no case return null
 * and do nothing.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import com.pelriren.softpos.model.entity.CardAppInfo;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

class CardAppInfoInsertAdapter extends EntityInsertionAdapter {

    final CardDaoImpl owner;

    public CardAppInfoInsertAdapter(CardDaoImpl owner, RoomDatabase db) {
        super(db);
        this.owner = owner;
    }

    /**
     * Which switch case op 25895 reaches depends on the divisor from SeededRandom.
     */
    public void bind(SupportSQLiteStatement stmt, CardAppInfo value) {
        dispatch(25895, stmt, value);
    }

    @Override
    public String createQuery() {
        return (String) dispatch(29596, new Object[0]);
    }

    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 4:
                // Decode the insert statement
                short key = (short) (KeySalt.getIntValue() ^ 0x3b88);
                // Holds at most 107 code points; a longer source overflows the array.
                int[] codePoints = new int[107];
                StringCodeReader reader = new StringCodeReader("");
                int count = 0;
                while (reader.hasMore()) {
                    int raw = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(raw);
                    codePoints[count] = ReflectionHelper.decodeCodePoint(key, count, codec.offset(raw), codec);
                    count++;
                }
                return new String(codePoints, 0, count);
            case 3:
                // This calls the typed bind, which dispatches again with its own op, so the
                // binding happens only if that op lands on case 2.
                bind((SupportSQLiteStatement) args[0], (CardAppInfo) args[1]);
                return null;
            case 2:
                SupportSQLiteProgram stmt = (SupportSQLiteStatement) args[0];
                CardAppInfo value = (CardAppInfo) args[1];
                // Slot 1 always gets the kernel id as a long; slots 2 to 5 each get the string, or
                // SQL NULL when it is null.
                stmt.bindLong(1, value.getKernelId());
                if (value.getAID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAID());
                }
                if (value.getCardType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCardType());
                }
                if (value.getAppLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAppLabel());
                }
                if (value.getTrnxType() == null) {
                    stmt.bindNull(5);
                    return null;
                } else {
                    stmt.bindString(5, value.getTrnxType());
                    return null;
                }
            default:
                return null;
        }
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object entity) {
        dispatch(20964, stmt, entity);
    }
}
