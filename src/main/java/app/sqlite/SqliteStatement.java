package app.sqlite;

/**
 * A compiled SQLite statement.
 */
public interface SqliteStatement extends SqliteProgram {

    /**
     * Parameters are bound through the SqliteProgram methods before calling these.
     */
    long executeInsert();

    long simpleQueryForLong();

    /**
     * Execute this SQL statement.
     */
    void execute();

    int executeUpdateDelete();

    String simpleQueryForString();
}
