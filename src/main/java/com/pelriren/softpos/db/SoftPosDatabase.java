/*
 * Holds the app's Room database as a process-wide singleton and registers a consecutive chain of
 * schema migrations from version 3 to version 17. Both getInstance and create pass a fixed code to
 * dispatchDatabase, which picks a branch from that code's remainder against a divisor derived from
 * SeededRandom. One branch returns the cached instance and builds it on first use under the class
 * lock. The other decodes the database file name from stored code points and builds the database
 * with every migration attached.
 */
package com.pelriren.softpos.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.Room;

import androidx.room.migration.Migration;

import orion.acquila.libra.core.ConfigMigration;
import orion.acquila.libra.core.CreateTablesMigration;
import orion.acquila.libra.core.DatabaseMigration;
import orion.acquila.libra.core.Migration10To11;
import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.FirstMigration;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyTable;
import orion.acquila.libra.core.MigrationStep;
import orion.acquila.libra.core.Migration11To12;
import orion.acquila.libra.core.MigrationTask;
import orion.acquila.libra.core.RecordRepository;
import orion.acquila.libra.core.SchemaMigration;
import orion.acquila.libra.core.Migration16To17;
import orion.acquila.libra.core.Migration9To10;
import orion.acquila.libra.core.SecondMigration;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.AlterTablesMigration;
import orion.acquila.libra.core.VersionedMigration;

public abstract class SoftPosDatabase extends RoomDatabase {
    /**
     * Marked volatile so that a built instance is seen by every thread; it is written only inside
     * the class lock.
     */
    private static volatile SoftPosDatabase instance;
    public abstract RecordRepository getSoftPosDao();
    /**
     * Each migration covers one version step and Room chains them, so an upgrade from 5 to 9 runs
     * 5 to 6, 6 to 7, 7 to 8 and 8 to 9, in that order.
     */
    static final Migration MIGRATION_3_4 = new MigrationTask(3, 4);
    static final Migration MIGRATION_4_5 = new SecondMigration(4, 5);
    static final Migration MIGRATION_5_6 = new CreateTablesMigration(5, 6);
    static final Migration MIGRATION_6_7 = new ConfigMigration(6, 7);
    static final Migration MIGRATION_7_8 = new SchemaMigration(7, 8);
    static final Migration MIGRATION_8_9 = new FirstMigration(8, 9);
    static final Migration MIGRATION_9_10 = new Migration9To10(9, 10);
    static final Migration MIGRATION_10_11 = new Migration10To11(10, 11);
    static final Migration MIGRATION_11_12 = new Migration11To12(11, 12);
    static final Migration MIGRATION_12_13 = new DatabaseMigration(12, 13);
    static final Migration MIGRATION_13_14 = new AlterTablesMigration(13, 14);
    static final Migration MIGRATION_14_15 = new VersionedMigration(14, 15);
    static final Migration MIGRATION_15_16 = new MigrationStep(15, 16);
    static final Migration MIGRATION_16_17 = new Migration16To17(16, 17);

    // Routes singleton lookup and database creation by operation code
    public static Object dispatchDatabase(int op, Object... args) {
        int branch = op % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 3) {
            if (branch != 4) {
                return null;
            }
            Context context = (Context) args[0];
            // Locks on the class, the same monitor that getInstance already holds as a static
            // synchronized method, so reentry is allowed and only one instance is built.
            synchronized (SoftPosDatabase.class) {
                if (instance == null) {
                    instance = create(context);
                }
                return instance;
            }
        }
        Context context = (Context) args[0];
        // Decode the database name
        short seedXor = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe031);
        int seed = EnvironmentSeed.getSeedInt();
        // Equals the complement of seed XOR 0x20ac, cut to 16 bits: the left part keeps the bits
        // that are clear in both values, and the right part keeps the bits that are set in both.
        short seedStep = (short) (~seed & ~0x20ac | 0x20ac & seed);
        StringCodeReader reader = new StringCodeReader("");
        int idx = 0;
        // The decoded name holds at most 18 code points; a longer source would index past the end
        // of this array.
        int[] scratch = new int[18];
        while (reader.hasMore()) {
            final int codePoint = reader.readCodePoint();
            IntCodec enc = IntCodec.select(codePoint);
            int encoded = enc.offset(codePoint);
            short[] keys = KeyTable.keys;
            // The key for each position cycles through KeyTable.keys.
            short mask = keys[idx % keys.length];
            int keyOffset = idx * seedStep + seedXor;
            // (~mask | ~keyOffset) & (mask | keyOffset) equals mask XOR keyOffset, so each code
            // point is shifted back by the key XOR a position-dependent offset before the codec
            // transform.
            int decoded = enc.transform(encoded - ((~mask | ~keyOffset) & (mask | keyOffset)));
            scratch[idx] = decoded;
            // These steps add one to idx using XOR and carry bits; from 1, carry is 1 and idx
            // becomes 0, then the shifted carry 2 is XORed in, giving 2. idx ends as the count of
            // decoded code points.
            int carry = idx & 1;
            idx = idx ^ 1;
            while (carry != 0) {
                int shifted = carry << 1;
                carry = idx & shifted;
                idx ^= shifted;
            }
        }
        // Only the first idx slots hold decoded code points, so the name is built from exactly
        // those slots.
        RoomDatabase.Builder<SoftPosDatabase> entityName = Room.databaseBuilder(context, SoftPosDatabase.class, new String(scratch, 0, idx));
        entityName.addMigrations(MIGRATION_3_4);
        entityName.addMigrations(MIGRATION_4_5);
        entityName.addMigrations(MIGRATION_5_6);
        entityName.addMigrations(MIGRATION_6_7);
        entityName.addMigrations(MIGRATION_7_8);
        entityName.addMigrations(MIGRATION_8_9);
        entityName.addMigrations(MIGRATION_9_10);
        entityName.addMigrations(MIGRATION_10_11);
        entityName.addMigrations(MIGRATION_11_12);
        entityName.addMigrations(MIGRATION_12_13);
        entityName.addMigrations(MIGRATION_13_14);
        entityName.addMigrations(MIGRATION_14_15);
        entityName.addMigrations(MIGRATION_15_16);
        entityName.addMigrations(MIGRATION_16_17);
        // When no migration path exists, for example from a version below 3, Room drops and
        // recreates the tables instead of failing, and the stored data is lost.
        entityName.fallbackToDestructiveMigration();
        SoftPosDatabase result = entityName.build();
        return result;
    }

    private static SoftPosDatabase create(Context context) {
        return (SoftPosDatabase) dispatchDatabase(108507, context);
    }

    /**
     * Static synchronized, so concurrent callers are serialized on the class lock.
     */
    public static synchronized SoftPosDatabase getInstance(Context context) {
        return (SoftPosDatabase) dispatchDatabase(87547, context);
    }

    public abstract Object dispatch(int op, Object... args);
}
