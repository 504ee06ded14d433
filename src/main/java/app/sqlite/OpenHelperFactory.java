package app.sqlite;

/**
 * Creates an OpenHelper for the given SqliteQueryConfig.
 */
public interface OpenHelperFactory {
    OpenHelper create(SqliteQueryConfig configuration);
}
