/*
 * Adapts PersistedEntity rows for insertion through Room's EntityInsertionAdapter, on behalf of a
 * CardDaoImpl. Room calls createQuery for the statement text and bind for each entity, and both
 * route through one keyed switch. The binding case writes the id and five optional blobs into a
 * compiled statement. The query case decodes the SQL text from a keyed stream of characters.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Extends the raw adapter type, so the base bind receives Object; it is overridden alongside a
 * typed overload.
 */
class EntityInsertAdapter extends EntityInsertionAdapter {
    final CardDaoImpl dao;

    public EntityInsertAdapter(CardDaoImpl CardDaoImpl, RoomDatabase RoomDatabase) {
        super(RoomDatabase);
        this.dao = CardDaoImpl;
    }

    // Binds an entity or builds the statement text, chosen by the remainder of the code against a runtime key.
    private Object dispatchHelper(int code, Object... args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 2:
                SupportSQLiteStatement SupportSQLiteStatement = (SupportSQLiteStatement) args[0];
                PersistedEntity PersistedEntity = (PersistedEntity) args[1];
                // Statement parameters are 1-based: index 1 holds the id, and indexes 2 to 6 hold
                // the five blobs in getter order.
                SupportSQLiteStatement.bindLong(1, PersistedEntity.id);
                // A null blob is bound as SQL NULL rather than passed to bindBlob.
                if (PersistedEntity.getFirstBlob() == null) {
                    SupportSQLiteStatement.bindNull(2);
                } else {
                    SupportSQLiteStatement.bindBlob(2, PersistedEntity.getFirstBlob());
                }
                if (PersistedEntity.getSecondBlob() == null) {
                    SupportSQLiteStatement.bindNull(3);
                } else {
                    SupportSQLiteStatement.bindBlob(3, PersistedEntity.getSecondBlob());
                }
                if (PersistedEntity.getThirdBlob() == null) {
                    SupportSQLiteStatement.bindNull(4);
                } else {
                    SupportSQLiteStatement.bindBlob(4, PersistedEntity.getThirdBlob());
                }
                if (PersistedEntity.getFourthBlob() == null) {
                    SupportSQLiteStatement.bindNull(5);
                } else {
                    SupportSQLiteStatement.bindBlob(5, PersistedEntity.getFourthBlob());
                }
                if (PersistedEntity.getFifthBlob() == null) {
                    SupportSQLiteStatement.bindNull(6);
                } else {
                    SupportSQLiteStatement.bindBlob(6, PersistedEntity.getFifthBlob());
                }
                return null;
            case 3:
                // Casts the Object and forwards it to the typed bind overload, which dispatches
                // again with its own code.
                bind((SupportSQLiteStatement) args[0], (PersistedEntity) args[1]);
                return null;
            case 4:
                int nextRandom = RandomSource2.nextRandom();
                // (~r | K) & (r | ~K) is r ^ ~K, so this key is the low 16 bits of r ^ 0x9067.
                short nextRandom2 = (short) ((~nextRandom | 0x6f98) & (nextRandom | 0xffff9067));
                short nextRandom3 = (short) (RandomSource2.nextRandom() ^ -8818);
                String encrypted = "";
                // Holds at most 156 code points of decoded SQL.
                int[] chars = new int[156];
                int length = 0;
                StringCodeReader reader = new StringCodeReader(encrypted);
                while (reader.hasMore()) {
                    int c = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(c);
                    int cleartext = codec.offset(c);
                    // Three carry loops add the position, the cleartext and the second key in
                    // turn, so the value transformed is key1 + length + cleartext + key2.
                    int k_byte_modulus = nextRandom2;
                    int pos = length;
                    while (k_byte_modulus != 0) {
                        int temp = pos ^ k_byte_modulus;
                        k_byte_modulus = (pos & k_byte_modulus) << 1;
                        pos = temp;
                    }
                    int withText = pos;
                    int textCarry = cleartext;
                    while (textCarry != 0) {
                        int temp = withText ^ textCarry;
                        textCarry = (textCarry & withText) << 1;
                        withText = temp;
                    }
                    int temp1 = withText;
                    int temp2 = nextRandom3;
                    while (temp2 != 0) {
                        int temp3 = temp1 ^ temp2;
                        temp2 = (temp1 & temp2) << 1;
                        temp1 = temp3;
                    }
                    chars[length] = codec.transform(temp1);
                    int temp2_index = length;
                    int offset = 1;
                    // Adds 1 to length; the final count sets how many code points new String uses
                    // below.
                    while (offset != 0) {
                        int temp = temp2_index ^ offset;
                        offset = (temp2_index & offset) << 1;
                        temp2_index = temp;
                    }
                    length = temp2_index;
                }
                return new String(chars, 0, length);
        }
        // Any other remainder returns null, and createQuery would then return null.
        return null;
    }

    public Object dispatch(int code, Object... args) {
        return dispatchHelper(code, args);
    }

    @Override
    public void bind(SupportSQLiteStatement SupportSQLiteStatement, Object obj) {
        // Overrides the generic base method that Room calls for each entity.
        dispatchHelper(102342, SupportSQLiteStatement, obj);
    }

    public void bind(SupportSQLiteStatement SupportSQLiteStatement, PersistedEntity PersistedEntity) {
        dispatchHelper(107273, SupportSQLiteStatement, PersistedEntity);
    }

    @Override
    public String createQuery() {
        // Passes no arguments, so varargs supplies an empty array.
        return (String) dispatchHelper(59188);
    }
}
