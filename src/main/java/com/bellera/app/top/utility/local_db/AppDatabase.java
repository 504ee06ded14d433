/*
 * Builds the Room database file SampleApp_0100.db once per process, on the first call to
 * getDatabase, and hands out its DAO through dao().
 */
package com.bellera.app.top.utility.local_db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.Room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getDatabase(final Context context) {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance. The volatile field makes the finished instance visible to other
        // threads.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "SampleApp_0100.db");
                    // When the schema version changes without a matching migration, Room drops and
                    // recreates the tables, which erases stored rows.
                    builder.fallbackToDestructiveMigration();
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract DAO dao();

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `Transaction` (`id` INTEGER, `amount` TEXT,`cardno` TEXT," +
                    "`txnId` TEXT,`txnData` TEXT,'invoice' TEXT, PRIMARY KEY(`id`))");
        }
    };

}
