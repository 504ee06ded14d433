/*
 * Declares the operations of an SQLite database handle: version, size and path queries, SQL
 * execution, write-ahead logging, transactions, cursor queries and compiling SqliteStatement
 * objects. Extending Closeable lets a handle be closed with close() or in try-with-resources.
 */
package app.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {

    int getVersion();

    long getMaximumSize();

    long getPageSize();

    boolean isOpen();

    String getPath();

    void execSQL(String sql);

    void execSQLArgs(Object[] bindArgs);

    boolean isReadOnly();

    boolean enableWriteAheadLogging();

    boolean isWriteAheadLoggingEnabled();

    List getAttachedDbs();

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean isDbLockedByCurrentThread();

    boolean yieldIfContended();

    Cursor query(SupportSQLiteQuery query);

    Cursor queryWithSignal(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    Cursor rawQuery(String sql);

    boolean inTransaction();

    int update(ContentValues values, Object[] bindArgs);

    /**
     * The returned statement's parameters are bound through the SqliteProgram bind methods.
     */
    SqliteStatement compileStatement(String sql);

    void releaseMemory();
}
