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
                        statement.s(1, vm.version);
                        if (vm.getIvBytes() == null) statement.G(2); else statement.x(2, vm.getIvBytes());
                        if (vm.getTagBytes() == null) statement.G(3); else statement.x(3, vm.getTagBytes());
                        if (vm.getHeaderBytes() == null) statement.G(4); else statement.x(4, vm.getHeaderBytes());
                        if (vm.getDataBytes() == null) statement.G(5); else statement.x(5, vm.getDataBytes());
                        if (vm.getCipherBytes() == null) statement.G(6); else statement.x(6, vm.getCipherBytes());
                        statement.s(7, (long) (vm.isEnabled() ? 1 : 0));
                        statement.s(8, (long) (vm.isFinished() ? 1 : 0));
                        statement.s(9, (long) (vm.isActive() ? 1 : 0));
                        statement.s(10, vm.getMode());
                        if (vm.getNonceBytes() == null) {
                            statement.G(11);
                            return null;
                        }
                        statement.x(11, vm.getNonceBytes());
                        return null;
                    }
                    case 3: {
                        bind((SupportSQLiteStatement) a[0], (ConfigState) a[1]);
                        return null;
                    }
                    case 4: {
                        int _r1 = RandomSource.nextSeedInt();
                        return StringDecoder2.decode("", (short) ((~_r1 | 0xffffdb08) & (_r1 | 0x24f7)));
                    }
        }
        return null;
    }
    public Object dispatch(int id, Object... args) { return executeBind(id, args); }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object o) { executeBind(107274, statement, o); }
        public void bind(final SupportSQLiteStatement statement, final ConfigState vm) { executeBind(44390, statement, (Object) vm); }

        @Override
        public String createQuery() { return (String) executeBind(54256); }
}
