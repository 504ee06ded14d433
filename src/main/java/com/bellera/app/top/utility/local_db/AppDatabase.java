package com.bellera.app.top.utility.local_db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.e_2;
import androidx.room.r_2;

import d0.b_2;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * volatile is what lets the double-checked lock below hand a fully built instance to other
     * threads.
     */
    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding on to an Activity
                    // for the life of the process. The file name fixes where the data lives, so
                    // changing it starts from an empty database.
                    r_2 builder = e_2.b(context.getApplicationContext(), AppDatabase.class, "SampleApp_0100.db");
                    builder.l = false;
                    builder.m = true;
                    INSTANCE = (AppDatabase) builder.b();
                }
            }
        }
        return INSTANCE;
    }

    public abstract DAO dao();

    static final b_2 MIGRATION_1_2 = new b_2(1, 1) {
        @Override
        public void migrate(f0.b_2 database) {
            database.f("CREATE TABLE `Transaction` (`id` INTEGER, `amount` TEXT,`cardno` TEXT," +
                    "`txnId` TEXT,`txnData` TEXT,'invoice' TEXT, PRIMARY KEY(`id`))");
        }
    };

}
