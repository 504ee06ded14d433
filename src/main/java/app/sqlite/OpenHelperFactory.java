package app.sqlite;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Creates a SupportSQLiteOpenHelper for the given configuration.
 */
public interface OpenHelperFactory {
    SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration);
}
