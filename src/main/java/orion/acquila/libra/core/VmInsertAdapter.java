/*
 * Room insertion adapter for ConfigState rows, holding the CardDaoImpl that created it.
 * createQuery supplies the insert SQL, and the bind overloads route to the case that fills its
 * eleven parameters. Both go through one dispatch method whose case comes from the id modulo a
 * divisor derived from SeededRandom at call time. Room compiles the query and then binds each
 * entity, so the parameter order below must match the placeholders in that SQL.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class VmInsertAdapter extends EntityInsertionAdapter {
    final CardDaoImpl owner;

    public VmInsertAdapter(final CardDaoImpl dao, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        owner = dao;
    }

    private Object executeBind(int id, Object... a) {
        switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                    case 2: {
                        SupportSQLiteStatement statement = (SupportSQLiteStatement) a[0];
                        ConfigState vm = (ConfigState) a[1];
                        // Parameters are 1-based: version goes to 1, and the five byte arrays go
                        // to 2–6, with NULL bound for any that are missing.
                        statement.bindLong(1, vm.version);
                        if (vm.getIvBytes() == null) statement.bindNull(2); else statement.bindBlob(2, vm.getIvBytes());
                        if (vm.getTagBytes() == null) statement.bindNull(3); else statement.bindBlob(3, vm.getTagBytes());
                        if (vm.getHeaderBytes() == null) statement.bindNull(4); else statement.bindBlob(4, vm.getHeaderBytes());
                        if (vm.getDataBytes() == null) statement.bindNull(5); else statement.bindBlob(5, vm.getDataBytes());
                        if (vm.getCipherBytes() == null) statement.bindNull(6); else statement.bindBlob(6, vm.getCipherBytes());
                        // Booleans are stored as 0 or 1 in parameters 7–9, and the mode goes to
                        // 10.
                        statement.bindLong(7, (long) (vm.isEnabled() ? 1 : 0));
                        statement.bindLong(8, (long) (vm.isFinished() ? 1 : 0));
                        statement.bindLong(9, (long) (vm.isActive() ? 1 : 0));
                        statement.bindLong(10, vm.getMode());
                        // The nonce is the last parameter, so either branch ends the bind.
                        if (vm.getNonceBytes() == null) {
                            statement.bindNull(11);
                            return null;
                        }
                        statement.bindBlob(11, vm.getNonceBytes());
                        return null;
                    }
                    case 3: {
                        // The ConfigState cast makes this call resolve to the typed bind overload.
                        bind((SupportSQLiteStatement) a[0], (ConfigState) a[1]);
                        return null;
                    }
                    case 4: {
                        int _r1 = RandomSource.nextSeedInt();
                        // Complementary masks make the key the seed XOR 0x24f7, kept to 16 bits,
                        // and StringDecoder2 turns it and the text into the query.
                        return StringDecoder2.decode("", (short) ((~_r1 | 0xffffdb08) & (_r1 | 0x24f7)));
                    }
        }
        return null;
    }
    public Object dispatch(int id, Object... args) { return executeBind(id, args); }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object o) { executeBind(107274, statement, o); }
        public void bind(final SupportSQLiteStatement statement, final ConfigState vm) { executeBind(44390, statement, (Object) vm); }

        /**
         * Returns whatever the dispatched case yields, cast to String.
         */
        @Override
        public String createQuery() { return (String) executeBind(54256); }
}
