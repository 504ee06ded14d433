package orion.acquila.libra.core;

import d0.b_2;

public class FirstMigration extends b_2 {

    public FirstMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    private Object runMigration(int n, Object... array) {
        if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
            return null;
        }

        f0.b_2 database = (f0.b_2) array[0];
        short key = (short) (RandomSource2.nextRandom() ^ 0xffffa0b7);
        int seed = RandomSource2.nextRandom();
        database.f(TextDecoder.decode("",
                key, (short) ((~seed | 0x5d56) & (seed | 0xffffa2a9))));
        return null;
    }

    public Object dispatch(int n, Object... array) {
        return runMigration(n, array);
    }

    @Override
    public void migrate(f0.b_2 database) {
        runMigration(65351, database);
    }
}
