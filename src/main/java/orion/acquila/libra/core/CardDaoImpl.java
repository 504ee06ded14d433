/*
 * Implements RecordRepository over a Room database. It inserts entities inside a transaction and
 * returns their row ids, runs count and existence queries, and turns result rows into objects such
 * as ConfigState, SessionState, CardAppInfo and TerminalCurrency. Each interface method passes a
 * numeric opcode to dispatchMap, which takes the opcode's remainder by a divisor mixed from
 * SeededRandom.seed(). Remainders 4 to 8 map a cursor row right there; any other remainder goes on
 * to dispatchRead for the query and insert cases. Column names and fixed SQL text are computed at
 * run time from the code points of literals, using CharCodec and seed-derived keys. The database
 * handle and eleven insertion adapters are shared by all cases.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.model.entity.TerminalCurrency;

import text.StringUtil;

import androidx.room.util.CursorUtil;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.util.DBUtil;

/**
 * Every field is final and set once in the constructor, so the instance holds no per-call state.
 * Each result is built fresh from a cursor, a query or an insert, and all intermediate values live
 * in locals of the dispatch methods.
 */
public final class CardDaoImpl implements RecordRepository {
    /**
     * Shared handle for every query and insert case. Queries go through DBUtil.query on it, and
     * inserts open and end a transaction on it. Each case that touches it first calls
     * assertNotSuspendingTransaction, which makes Room reject a blocking call made from inside a
     * suspending transaction.
     */
    private final RoomDatabase database;
    /**
     * Adapter for single ConfigState inserts. Case 100 calls insertAndReturnId on it inside its
     * own transaction and returns the new row id.
     */
    private final EntityInsertionAdapter vmInserter;
    /**
     * Adapter for single ApduBuffers inserts, used by case 645, which returns the row id after the
     * transaction ends.
     */
    private final EntityInsertionAdapter iwInserter;
    /**
     * Adapter for single DataHolder inserts, used by case 627 in the same begin, mark-successful,
     * end pattern as the other single inserts.
     */
    private final EntityInsertionAdapter dwInserter;
    /**
     * Adapter for single PersistedEntity inserts, used by case 88.
     */
    private final EntityInsertionAdapter vqInserter;
    /**
     * Adapter for single ByteFrame inserts, used by case 79.
     */
    private final EntityInsertionAdapter fvInserter;
    /**
     * Adapter for single StatementArgs inserts, used by case 99.
     */
    private final EntityInsertionAdapter gqInserter;
    /**
     * Used twice: insertAndReturnIdsArray in case 72 for a whole list of CardAppInfo, and
     * insertAndReturnId in case 618 for one. Both calls run inside a transaction opened by this
     * class.
     */
    private final EntityInsertionAdapter cardAppInfoInserter;
    /**
     * Adapter for single SecureBuffers inserts, used by case 78.
     */
    private final EntityInsertionAdapter ygInserter;
    /**
     * Used by the list-insert case 680. That case passes it a raw List and returns one id per
     * element as a long[].
     */
    private final EntityInsertionAdapter qfListInserter;
    /**
     * Used by the list-insert case 1173. It runs insertAndReturnIdsArray on the whole list inside
     * one transaction.
     */
    private final EntityInsertionAdapter currencyListInserter;
    /**
     * Used by the list-insert case 103, with the same transaction handling as the other list
     * inserts.
     */
    private final EntityInsertionAdapter kkListInserter;

    /**
     * Creates one adapter per insertion field, each given this instance and the same database. The
     * insert cases open and end transactions on this.database, so the adapters must write to that
     * same database for their work to fall inside those transactions.
     */
    public CardDaoImpl(RoomDatabase database) {
        this.database = database;
        this.vmInserter = new VmInsertAdapter(this, database);
        this.iwInserter = new ConfigInsertAdapter(this, database);
        this.dwInserter = new DwInsertAdapter(this, database);
        this.vqInserter = new EntityInsertAdapter(this, database);
        this.fvInserter = new ByteFrameInsertAdapter(this, database);
        this.gqInserter = new SoftPosInsertAdapter(this, database);
        this.cardAppInfoInserter = new CardAppInfoInsertAdapter(this, database);
        this.ygInserter = new ProfileInsertAdapter(this, database);
        this.qfListInserter = new TransactionInsertAdapter(this, database);
        this.currencyListInserter = new TerminalCurrencyInsertAdapter(this, database);
        this.kkListInserter = new RequestInsertAdapter(this, database);
    }

    /**
     * Inserts one ConfigState. The only case that runs vmInserter is case 100, which returns a
     * boxed Long row id. The (long) cast unboxes it, so a remainder that reached the null default
     * would throw NullPointerException here instead of returning.
     */
    @Override
    public long getConfigStateId(ConfigState vm) {
        return (long) dispatchMap(29692, vm);
    }

    /**
     * The only query case that returns a ConfigState is case 910. It runs the caller's query, maps
     * the first row through readVmRow, and yields null when the cursor is empty. Later rows are
     * ignored.
     */
    @Override
    public ConfigState getConfigState(RoomSQLiteQuery query) {
        return (ConfigState) dispatchMap(76123, query);
    }

    /**
     * Inserts one ApduBuffers through iwInserter, which is run only by case 645. The boxed id is
     * unboxed by the cast.
     */
    @Override
    public long getApduBuffersId(ApduBuffers iw) {
        return (long) dispatchMap(98052, iw);
    }

    /**
     * Case 77 is the only query case that reads an ApduBuffers, through readIwRow. It returns null
     * for an empty result and closes the cursor, but does not release the caller's query.
     */
    @Override
    public ApduBuffers getApduBuffers(RoomSQLiteQuery query) {
        return (ApduBuffers) dispatchMap(65426, query);
    }

    /**
     * Inserts one DataHolder; dwInserter is run only by case 627, which commits before the id is
     * returned.
     */
    @Override
    public long getDataHolderId(DataHolder dw) {
        return (long) dispatchMap(96801, dw);
    }

    /**
     * Case 1052 is the only query case that returns a DataHolder, mapping the first row with
     * readDwRow, or null if there is none.
     */
    @Override
    public DataHolder getDataHolder(RoomSQLiteQuery query) {
        return (DataHolder) dispatchMap(35576, query);
    }

    /**
     * Inserts one PersistedEntity; vqInserter is run only by case 88.
     */
    @Override
    public long getPersistedEntityId(PersistedEntity vq) {
        return (long) dispatchMap(99961, vq);
    }

    /**
     * Case 105 runs the caller's query and maps its first row with readVqRow. It is the only query
     * case returning a PersistedEntity, and it gives null on an empty cursor.
     */
    @Override
    public PersistedEntity getPersistedEntity(RoomSQLiteQuery query) {
        return (PersistedEntity) dispatchMap(69153, query);
    }

    /**
     * Inserts one ByteFrame; fvInserter is run only by case 79. If the insert fails, the
     * transaction ends unmarked and the exception comes back out through rethrow$.
     */
    @Override
    public long getByteFrameId(ByteFrame fv) {
        return (long) dispatchMap(39535, fv);
    }

    /**
     * Maps the cursor's current row without moving it. The only case in this class that builds a
     * PersistedEntity is case 8 of dispatchMap, where any column missing from the cursor is
     * skipped rather than treated as an error.
     */
    private PersistedEntity readVqRow(Cursor cursor) {
        return (PersistedEntity) dispatchMap(104813, cursor);
    }

    /**
     * Case 1183 is the only query case that returns a ByteFrame, using readFvRow on the first row;
     * an empty result gives null.
     */
    @Override
    public ByteFrame getByteFrame(RoomSQLiteQuery query) {
        return (ByteFrame) dispatchMap(82561, query);
    }

    /**
     * Inserts one StatementArgs; gqInserter is run only by case 99, and the returned Long is
     * unboxed here.
     */
    @Override
    public long getStatementArgsId(StatementArgs gq) {
        return (long) dispatchMap(77778, gq);
    }

    /**
     * Case 545 runs the query and maps the first row with readGqRow. It is the only query case
     * returning a StatementArgs, and it gives null when no row exists.
     */
    @Override
    public StatementArgs getStatementArgs(RoomSQLiteQuery query) {
        return (StatementArgs) dispatchMap(56030, query);
    }

    /**
     * Inserts one SecureBuffers; ygInserter is run only by case 78.
     */
    @Override
    public long getSecureBuffersId(SecureBuffers yg) {
        return (long) dispatchMap(93786, yg);
    }

    /**
     * Case 523 is the only query case yielding a SecureBuffers, via readYgRow, or null for an
     * empty cursor.
     */
    @Override
    public SecureBuffers getSecureBuffers(RoomSQLiteQuery query) {
        return (SecureBuffers) dispatchMap(91765, query);
    }

    /**
     * The list of CardAppInfo is inserted through cardAppInfoInserter only in case 72. It runs in
     * one transaction, so a failure part way rolls back the whole list, and the result holds one
     * id per element, in list order.
     */
    @Override
    public long[] toAppIds(List<CardAppInfo> list) {
        return (long[]) dispatchMap(90081, list);
    }

    /**
     * Inserts a single CardAppInfo. Case 618 is the only single-insert case that uses
     * cardAppInfoInserter.
     */
    @Override
    public long getCardAppId(CardAppInfo cai) {
        return (long) dispatchMap(68433, cai);
    }

    /**
     * Returns ids from one of the list-insert cases 72, 103, 680 or 1173. Each runs its own
     * adapter's insertAndReturnIdsArray in a transaction, so the adapter the remainder selects
     * must accept SessionState elements.
     */
    @Override
    public long[] toSessionStateIds(List<SessionState> list) {
        return (long[]) dispatchMap(99320, list);
    }

    /**
     * Goes through the same kind of list-insert case as toSessionStateIds. The returned array is
     * only as long as the list passed in.
     */
    @Override
    public long[] toRequestInfoIds(List<RequestInfo> list) {
        return (long[]) dispatchMap(113539, list);
    }

    /**
     * Another list insert returning a long[]. The selected case's adapter must accept
     * TerminalCurrency elements, or the insert fails and the transaction is rolled back.
     */
    @Override
    public long[] toCurrencyIds(List<TerminalCurrency> list) {
        return (long[]) dispatchMap(85017, list);
    }

    /**
     * Case 164 is the only case returning a boolean. It is true when the query's first row has a
     * nonzero int in column 0, and false for an empty result or 0.
     */
    @Override
    public boolean hasEntry(RoomSQLiteQuery query) {
        return (boolean) dispatchMap(85241, query);
    }

    /**
     * Count queries go through cases 75, 82 and 162, which run the same code. Each reads column 0
     * of the first row as an int and gives 0 when no row comes back.
     */
    @Override
    public int countEntries(RoomSQLiteQuery query) {
        return (int) dispatchMap(40851, query);
    }

    /**
     * Same counting path as countEntries; only the opcode differs.
     */
    @Override
    public int countRecords(RoomSQLiteQuery query) {
        return (int) dispatchMap(46936, query);
    }

    /**
     * Same counting path again. The cast unboxes an Integer, so a case returning a Long or a null
     * would fail here.
     */
    @Override
    public int countSessionStates(RoomSQLiteQuery query) {
        return (int) dispatchMap(19803, query);
    }

    /**
     * Takes no arguments. The only case that builds TerminalCurrency objects is case 1227, which
     * runs a query built in place and returns all of its rows.
     */
    @Override
    public List<TerminalCurrency> loadCurrencies() {
        return (List) dispatchMap(83838);
    }

    /**
     * The only case that returns a single SessionState is case 1154. It binds the string as the
     * query's one argument, or binds NULL when it is null, and returns null when no row matches.
     */
    @Override
    public SessionState findSessionState(String currencyCode) {
        return (SessionState) dispatchMap(31979, currencyCode);
    }

    /**
     * Case 70 is the only case that builds a list of SessionState from a query built in place. An
     * empty table gives an empty list, not null.
     */
    @Override
    public List<SessionState> loadSessionStates() {
        return (List) dispatchMap(25963);
    }

    /**
     * Case 74 is the only case that builds RequestInfo objects. It reads every row of its query,
     * and the nullable flag column can yield null, false or true.
     */
    @Override
    public List<RequestInfo> loadKernelKeys() {
        return (List) dispatchMap(59258);
    }

    /**
     * Case 91 reads every CardAppInfo row of a parameterless query built in place, using five
     * required columns.
     */
    @Override
    public List<CardAppInfo> loadCardApps() {
        return (List) dispatchMap(56809);
    }

    /**
     * Case 298 runs the CardAppInfo query with cardType bound as its only argument. It has the
     * same five required columns as loadCardApps.
     */
    @Override
    public List<CardAppInfo> findCardApps(String cardType) {
        return (List) dispatchMap(65647, cardType);
    }

    /**
     * Returns Collections.EMPTY_LIST when the remainder of 9 by the dispatch divisor is 9, and
     * null otherwise, so the result is never a populated list.
     */
    public static List<Class<?>> getEntityClasses() {
        return (List) dispatchStatic(9);
    }

    /**
     * Maps the current row into a ConfigState. Case 4 of dispatchMap is the only code that builds
     * one, and it neither moves nor closes the cursor.
     */
    private ConfigState readVmRow(Cursor cursor) {
        return (ConfigState) dispatchMap(8635, cursor);
    }

    /**
     * Case 7 of dispatchMap is the only ApduBuffers row mapper. The cursor must already sit on a
     * row.
     */
    private ApduBuffers readIwRow(Cursor cursor) {
        return (ApduBuffers) dispatchMap(56725, cursor);
    }

    /**
     * Case 3 of dispatchRead is the only DataHolder row mapper. It reads an int id and a nullable
     * blob.
     */
    private DataHolder readDwRow(Cursor cursor) {
        return (DataHolder) dispatchMap(43158, cursor);
    }

    /**
     * Case 6 of dispatchMap is the only ByteFrame row mapper.
     */
    private ByteFrame readFvRow(Cursor cursor) {
        return (ByteFrame) dispatchMap(70287, cursor);
    }

    /**
     * Case 5 of dispatchMap is the only StatementArgs row mapper.
     */
    private StatementArgs readGqRow(Cursor cursor) {
        return (StatementArgs) dispatchMap(75218, cursor);
    }

    /**
     * Case 2 of dispatchRead is the only SecureBuffers row mapper, reading seven optional columns.
     */
    private SecureBuffers readYgRow(Cursor cursor) {
        return (SecureBuffers) dispatchMap(34526, cursor);
    }

    // Runs the query or insert selected by the remainder of the opcode.
    private Object dispatchRead(int opcode, Object... args) {
        // Each case either returns directly or breaks to a labeled block, and the statements after
        // that block close the matching resource and return what the case stored. The outer catch
        // passes any Throwable on unchanged through rethrow$.
        try {
            // dispatchMap passes in a remainder, not the opcode. A remainder taken again by the
            // same divisor is unchanged, provided the seed call returns the same value both times.
            // Java's % takes the sign of its left operand, so a nonnegative argument gives a
            // nonnegative remainder. A zero divisor would make % throw ArithmeticException.
            int caseIndex = opcode % (SeededRandom.seed() ^ 0xf9edff39);
            // Constant true, used where an int flag becomes a boolean: 0 gives false, and anything
            // else gives this value.
            boolean yes = true;
            // Result of the count and existence cases. It stays 0 when the cursor has no first
            // row, so an empty count query reports 0.
            int intResult = 0;
            // Row ids from a list insert. They are returned only after the arrayBlock exit has
            // ended the transaction.
            long[] ids;
            // The nested labels are shared exits, run from the innermost out. After the switch,
            // cursor2 is closed, the query released and list returned. After idBlock, the
            // transaction ends and rowId returns. After emptyBlock, result becomes null and
            // control falls through. After entityBlock, cursor1 is closed and result returns.
            // After countBlock, cursor is closed and intResult returns. After arrayBlock, the
            // transaction ends and ids returns.
            arrayBlock: {
                Cursor cursor;
                countBlock: {
                    Cursor cursor1;
                    Object result;
                    entityBlock: {
                        emptyBlock: {
                            long rowId;
                            idBlock: {
                                RoomSQLiteQuery query;
                                Cursor cursor2;
                                ArrayList list;
                                // Labels are remainders, not opcodes. Cases 2 and 3 map a row.
                                // Cases 70, 74, 91, 298, 1154 and 1227 run a query built here.
                                // Cases 72, 103, 680 and 1173 insert lists. Cases 78, 79, 88, 99,
                                // 100, 618, 627 and 645 insert one entity. Cases 75, 82 and 162
                                // count, and case 164 tests existence. Cases 77, 105, 523, 545,
                                // 910, 1052 and 1183 map the first row of the caller's query.
                                switch (caseIndex) {
                                    // Maps the row the caller has already positioned the cursor
                                    // on. Seven column positions are looked up, and any of them
                                    // may be missing; nothing here moves or closes the cursor.
                                    case 2:
                                        {
                                            Cursor cursor3 = (Cursor) args[0];
                                            int seed = SeedSourceF.seed();
                                            // The two masks are bitwise complements, so (~s | ~m)
                                            // & (s | m) keeps exactly the bits where s and m
                                            // differ, which is s XOR m. For s = 6 and m = 3 it
                                            // gives 5. The short cast keeps the low 16 bits, and
                                            // the result is sign-extended again when used as an
                                            // int below.
                                            short keyA = (short) ((~seed | 0xffffb781) & (seed | 0x487e));
                                            int seed1 = SeedSourceF.seed();
                                            short keyB = (short) ((~seed1 | 0xffffb9cd) & (seed1 | 0x4632));
                                            // One slot is written per code point of the literal.
                                            // The literal must not yield more code points than
                                            // this length, or the store throws
                                            // ArrayIndexOutOfBoundsException.
                                            int[] codesA = new int[2];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            // Reads the literal one code point at a time.
                                            // CharCodec.select picks a codec for the point, a key
                                            // mixed from the seeds and the position is combined
                                            // with codec.offset of the point, and transform gives
                                            // the output code point.
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                // The position key is len * keyB XOR keyA, so each
                                                // position gets its own key. Position 0 uses keyA
                                                // alone, because 0 * keyB is 0.
                                                codesA[len] = codec.transform((len * keyB ^ keyA) + codec.offset(ch));
                                                // Equals len + 1 for any len. For even len, (len |
                                                // 1) is len + 1 and (len & 1) is 0; for odd len,
                                                // (len | 1) is len and (len & 1) is 1. For example,
                                                // 4 gives 5 + 0 and 5 gives 5 + 1.
                                                len = (len | 1) + (len & 1);
                                            }
                                            // Finds the built name among the cursor's columns. The
                                            // result is checked against -1 below, which marks a
                                            // column this cursor lacks.
                                            int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor3);
                                            short keyC = (short) (BitSeeder.seed() ^ 0x76ca);
                                            int seed2 = BitSeeder.seed();
                                            // Room's CursorUtil.getColumnIndex returns -1 instead
                                            // of throwing when the name is absent, so a missing
                                            // column just leaves that field unset.
                                            int idxB = CursorUtil.getColumnIndex(cursor3,
                                                    StringDecoder.decode("", keyC,
                                                            (short) (~seed2 & 0x377f | ~0x377f & seed2)));
                                            int idxC = CursorUtil.getColumnIndex(cursor3, EndianInputStream.decode("", (short) (SeedSourceF.seed() ^ 0x7f3e)));
                                            short keyD = (short) (MersenneTwister.seed() ^ 0xffffc95b);
                                            int[] codesB = new int[11];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                int offset = codec.offset(ch2);
                                                // Shift-and-XOR addition. XOR adds without carries,
                                                // the AND shifted left gives the carries, and the
                                                // loop repeats until no carry is left. Starting both
                                                // values at keyD doubles it: for 3, 3 ^ 3 = 0 with
                                                // carry 6, then 0 ^ 6 = 6 with carry 0.
                                                int i6 = keyD;
                                                int i7 = i6;
                                                while (i6 != 0) {
                                                    int i8 = i7 ^ i6;
                                                    i6 = (i6 & i7) << 1;
                                                    i7 = i8;
                                                }
                                                // (a & b) + (a | b) equals a + b, because AND and OR
                                                // together count each set bit of both operands once.
                                                // For 6 and 3 it is 2 + 7 = 9. Applied to the
                                                // doubled key and keyD, it gives 3 * keyD.
                                                int i8 = (i7 & keyD) + (i7 | keyD);
                                                // Adds the position by the same identity, so the key
                                                // for position cp is 3 * keyD + cp. That key is then
                                                // added to the offset by the identity once more.
                                                int i9 = (i8 & cp) + (i8 | cp);
                                                codesB[cp] = codec.transform((i9 & offset) + (offset | i9));
                                                // Adds 1 to cp with the carry loop. For cp = 3: 3 ^
                                                // 1 = 2 carry 2, then 2 ^ 2 = 0 carry 4, then 0 ^ 4
                                                // = 4 carry 0. After the outer loop, cp is the
                                                // name's length.
                                                int i10 = 1;
                                                while (i10 != 0) {
                                                    int i11 = cp ^ i10;
                                                    i10 = (cp & i10) << 1;
                                                    cp = i11;
                                                }
                                            }
                                            int idxD = StringUtil.columnIndexOf(codesB, 0, cp, cursor3);
                                            int seed3 = MersenneTwister.seed();
                                            short keyE = (short) ((~seed3 | 0x19d) & (seed3 | 0xfffffe62));
                                            int seed4 = MersenneTwister.seed();
                                            short keyF = (short) ((~seed4 | 0x306f) & (seed4 | 0xffffcf90));
                                            int[] codesC = new int[21];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                int offset = codec.offset(ch3);
                                                // ReflectiveLoader.keys is read cyclically, with
                                                // position i using entry i % length; with five
                                                // entries, position 7 uses index 2. An empty table
                                                // would make % throw ArithmeticException.
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s6 = scratch[i5 % scratch.length];
                                                // Doubles keyE with the carry loop, then adds i5 *
                                                // keyF the same way, so the mask for position i5 is
                                                // 2 * keyE + i5 * keyF.
                                                int i7 = keyE;
                                                int i8 = i7;
                                                while (i7 != 0) {
                                                    int i9 = i8 ^ i7;
                                                    i7 = (i8 & i7) << 1;
                                                    i8 = i9;
                                                }
                                                int i9 = i5 * keyF;
                                                while (i9 != 0) {
                                                    int i10 = i8 ^ i9;
                                                    i9 = (i8 & i9) << 1;
                                                    i8 = i10;
                                                }
                                                // (~s6 & i8 | ~i8 & s6) is s6 XOR i8. The mixed key
                                                // is added to the offset before transform.
                                                codesC[i5] = codec.transform((~s6 & i8 | ~i8 & s6) + offset);
                                                int i10 = 1;
                                                while (i10 != 0) {
                                                    int i11 = i5 ^ i10;
                                                    i10 = (i10 & i5) << 1;
                                                    i5 = i11;
                                                }
                                            }
                                            int idxE = StringUtil.columnIndexOf(codesC, 0, i5, cursor3);
                                            int seed5 = SeedSourceF.seed();
                                            short keyG = (short) (~seed5 & 0x1b61 | ~0x1b61 & seed5);
                                            int[] codesD = new int[24];
                                            CodePointReader reader4 = new CodePointReader("");
                                            int i6 = 0;
                                            while (reader4.hasMore()) {
                                                int ch4 = reader4.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch4);
                                                int offset = codec.offset(ch4);
                                                // Triples keyG. encodeSum receives (i8 & i6) and (i8
                                                // | i6), which add up to i8 + i6, together with the
                                                // offset and the codec.
                                                int i8 = keyG + keyG + keyG;
                                                codesD[i6] = ReflectionHelper.encodeSum(i8 & i6, i8 | i6, offset, codec);
                                                int i9 = 1;
                                                while (i9 != 0) {
                                                    int i10 = i6 ^ i9;
                                                    i9 = (i6 & i9) << 1;
                                                    i6 = i10;
                                                }
                                            }
                                            int idxF = StringUtil.columnIndexOf(codesD, 0, i6, cursor3);
                                            short keyH = (short) (SeedSourceG.seed() ^ 0xffffcc8f);
                                            int[] codesE = new int[18];
                                            CodePointReader reader5 = new CodePointReader("");
                                            int i7 = 0;
                                            while (reader5.hasMore()) {
                                                int ch5 = reader5.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch5);
                                                int offset = codec.offset(ch5);
                                                // Plain XOR of key and position, added to the offset
                                                // by the (a & b) + (a | b) identity.
                                                int i9 = keyH ^ i7;
                                                codesE[i7] = codec.transform((i9 & offset) + (offset | i9));
                                                i7++;
                                            }
                                            int idxG = StringUtil.columnIndexOf(codesE, 0, i7, cursor3);
                                            // Starts from a default SecureBuffers and sets only
                                            // the fields whose columns were found. A missing
                                            // column keeps the default instead of failing.
                                            SecureBuffers yg1 = new SecureBuffers();
                                            if (idxA != -1) {
                                                // The int column has no isNull check, unlike the
                                                // blob columns. What getInt returns for a NULL is
                                                // left to the cursor implementation.
                                                yg1.mode = cursor3.getInt(idxA);
                                            }
                                            if (idxB != -1) {
                                                // A NULL blob becomes null without calling getBlob,
                                                // which keeps an absent value distinct from an empty
                                                // array.
                                                yg1.setIv(cursor3.isNull(idxB) ? null : cursor3.getBlob(idxB));
                                            }
                                            if (idxC != -1) {
                                                yg1.setMac(cursor3.isNull(idxC) ? null : cursor3.getBlob(idxC));
                                            }
                                            if (idxD != -1) {
                                                yg1.setSalt(cursor3.isNull(idxD) ? null : cursor3.getBlob(idxD));
                                            }
                                            if (idxE != -1) {
                                                yg1.setNonce(cursor3.isNull(idxE) ? null : cursor3.getBlob(idxE));
                                            }
                                            if (idxF != -1) {
                                                yg1.setKey(cursor3.isNull(idxF) ? null : cursor3.getBlob(idxF));
                                            }
                                            if (idxG != -1) {
                                                yg1.setCipher(cursor3.isNull(idxG) ? null : cursor3.getBlob(idxG));
                                            }
                                            return yg1;
                                        }
                                    // Maps the current row to a DataHolder from an optional int id
                                    // column and an optional nullable blob. Like case 2, it
                                    // neither moves nor closes the cursor.
                                    case 3:
                                        {
                                            Cursor cursor3 = (Cursor) args[0];
                                            int seed = MersenneTwister.seed();
                                            // Both masks are the same constant, so ~s & ~m | m & s
                                            // keeps the bits where seed and mask agree. That is
                                            // the complement of their XOR, for example ~(6 ^ 3) =
                                            // ~5.
                                            short keyA = (short) (~seed & ~0x3062 | 0x3062 & seed);
                                            int[] codesA = new int[2];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                int offset = codec.offset(ch);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s1 = scratch[len % scratch.length];
                                                // Key for position len is keyA + len. (~s1 | ~i5) &
                                                // (s1 | i5) XORs it with the table entry, and the
                                                // result is subtracted from the offset.
                                                int i5 = keyA + len;
                                                codesA[len] = codec.transform(offset - ((~s1 | ~i5) & (s1 | i5)));
                                                len++;
                                            }
                                            int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor3);
                                            int seed1 = SeedSourceG.seed();
                                            short keyB = (short) (~seed1 & ~0x5001 | 0x5001 & seed1);
                                            int seed2 = SeedSourceG.seed();
                                            short keyC = (short) (~seed2 & ~0x1b5b | 0x1b5b & seed2);
                                            int[] codesB = new int[4];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                // Delegates the code point to
                                                // SoftPosHelpers.encodeWithKeys, giving it both
                                                // keys, the position and the point's offset.
                                                codesB[cp] = SoftPosHelpers.encodeWithKeys(keyB, cp, codec.offset(ch2), keyC, codec);
                                                cp++;
                                            }
                                            int idxB = StringUtil.columnIndexOf(codesB, 0, cp, cursor3);
                                            DataHolder dw = new DataHolder();
                                            if (idxA != -1) {
                                                dw.id = cursor3.getInt(idxA);
                                            }
                                            if (idxB != -1) {
                                                dw.setData(cursor3.isNull(idxB) ? null : cursor3.getBlob(idxB));
                                            }
                                            return dw;
                                        }
                                    // Loads all rows of a fixed parameterless query into
                                    // SessionState objects. Here columns are required:
                                    // getColumnIndexOrThrow fails on a missing name, and each
                                    // failure path closes the cursor and releases the query before
                                    // rethrowing.
                                    case 70:
                                        {
                                            int seed = MersenneTwister.seed();
                                            int seed1 = MersenneTwister.seed();
                                            // The SQL text is built from the literal using two
                                            // seed-derived keys. The 0 is the number of bind
                                            // arguments, so nothing is bound before the query
                                            // runs.
                                            RoomSQLiteQuery query1 = RoomSQLiteQuery.acquire(
                                                    StringDecoder.decode("",
                                                            (short) ((~seed | 0x7a82) & (seed | 0xffff857d)),
                                                            (short) ((~seed1 | 0x1eaa) & (seed1 | 0xffffe155))), 0);
                                            database.assertNotSuspendingTransaction();
                                            // DBUtil.query is given false for copying and no
                                            // cancellation signal, so the live cursor is read
                                            // directly and has to be closed on every path.
                                            Cursor cursor3 = DBUtil.query(database, query1, false, null);
                                            short keyA = (short) (SeededRandom.seed() ^ 0xffff924c);
                                            int[] codesA = new int[2];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                // The key is keyA XOR the position, written as (k |
                                                // p) & (~k | ~p), and it is subtracted from the
                                                // offset.
                                                codesA[len] = codec.transform(codec.offset(ch) - ((keyA | len) & (~keyA | ~len)));
                                                len = (len | 1) + (len & 1);
                                            }
                                            // Only the first len code points form the name; any
                                            // slots past that are left unused.
                                            String nameA = new String(codesA, 0, len);
                                            int idxA;
                                            Throwable error;
                                            // If the column is missing, the cursor is closed and
                                            // the acquired RoomSQLiteQuery released before the
                                            // error propagates. The same three steps repeat for
                                            // every required lookup below.
                                            try {
                                                idxA = CursorUtil.getColumnIndexOrThrow(cursor3, nameA);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            short keyB = (short) (MersenneTwister.seed() ^ 0xffffa41a);
                                            int[] codesB = new int[13];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                int offset = codec.offset(ch2);
                                                // Starts from 2 * keyB and adds keyB with the carry
                                                // loop, giving 3 * keyB.
                                                // ReflectionHelper.encodeOffset then receives it
                                                // with the position and the offset.
                                                int i6 = keyB + keyB;
                                                int i7 = keyB;
                                                while (i7 != 0) {
                                                    int i8 = i6 ^ i7;
                                                    i7 = (i6 & i7) << 1;
                                                    i6 = i8;
                                                }
                                                codesB[cp] = ReflectionHelper.encodeOffset(i6, cp, offset, codec);
                                                int i8 = 1;
                                                while (i8 != 0) {
                                                    int i9 = cp ^ i8;
                                                    i8 = (cp & i8) << 1;
                                                    cp = i9;
                                                }
                                            }
                                            String nameB = new String(codesB, 0, cp);
                                            int idxB;
                                            try {
                                                idxB = CursorUtil.getColumnIndexOrThrow(cursor3, nameB);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            short keyC = (short) (MersenneTwister.seed() ^ 0xffffe4f9);
                                            int seed2 = MersenneTwister.seed();
                                            short keyD = (short) (~seed2 & ~0x4e5a | 0x4e5a & seed2);
                                            int[] codesC = new int[12];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                int offset = codec.offset(ch3);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s6 = scratch[i5 % scratch.length];
                                                // Key is 2 * keyC + i5 * keyD, built with the carry
                                                // loop, then XORed with the table entry by the (s |
                                                // k) & (~s | ~k) form.
                                                int i7 = keyC + keyC;
                                                int i8 = i5 * keyD;
                                                while (i8 != 0) {
                                                    int i9 = i7 ^ i8;
                                                    i8 = (i7 & i8) << 1;
                                                    i7 = i9;
                                                }
                                                int i9 = (s6 | i7) & (~s6 | ~i7);
                                                codesC[i5] = codec.transform((i9 & offset) + (offset | i9));
                                                i5++;
                                            }
                                            String nameC = new String(codesC, 0, i5);
                                            int idxC;
                                            try {
                                                idxC = CursorUtil.getColumnIndexOrThrow(cursor3, nameC);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            short keyE = (short) (DeviceSeed.seed() ^ 0xffffc2f2);
                                            int[] codesD = new int[8];
                                            CodePointReader reader4 = new CodePointReader("");
                                            int i6 = 0;
                                            while (reader4.hasMore()) {
                                                int ch4 = reader4.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch4);
                                                int offset = codec.offset(ch4);
                                                // i8 is 2 * keyE, and the identity adds keyE to make
                                                // 3 * keyE. encodeSum gets the AND and OR halves,
                                                // which add up to 3 * keyE + i6.
                                                int i8 = keyE + keyE;
                                                int i9 = (i8 & keyE) + (i8 | keyE);
                                                codesD[i6] = ReflectionHelper.encodeSum(i9 & i6, i9 | i6, offset, codec);
                                                i6++;
                                            }
                                            String nameD = new String(codesD, 0, i6);
                                            ArrayList list1;
                                            try {
                                                // The last column lookup sits inside the same try as
                                                // the row loop, so one catch covers both a missing
                                                // column and a failure while reading rows.
                                                int idxD = CursorUtil.getColumnIndexOrThrow(cursor3, nameD);
                                                // Capacity is set to the row count so the list need
                                                // not grow. The cursor starts before the first row,
                                                // so moveToNext visits each row once, in order.
                                                list1 = new ArrayList<>(cursor3.getCount());
                                                while (cursor3.moveToNext()) {
                                                    SessionState qf = new SessionState();
                                                    qf.counter = cursor3.getInt(idxA);
                                                    // Stored as an int, and any nonzero value means
                                                    // true; for example, 2 gives true.
                                                    qf.setEnabled(cursor3.getInt(idxB) != 0);
                                                    // Text columns keep NULL as null rather than an
                                                    // empty string.
                                                    qf.setLabel(cursor3.isNull(idxC) ? null : cursor3.getString(idxC));
                                                    qf.setValue(cursor3.isNull(idxD) ? null : cursor3.getString(idxD));
                                                    list1.add(qf);
                                                }
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            // Success path: close the cursor, release the query,
                                            // and return the list, which is empty when the query
                                            // matched nothing.
                                            cursor3.close();
                                            query1.release();
                                            return list1;
                                        }
                                    // Inserts a whole list through cardAppInfoInserter inside one
                                    // transaction and returns one row id per element. Marking
                                    // success and leaving through arrayBlock commits. Any
                                    // Throwable ends the transaction without that mark, so Room
                                    // rolls back every row of the list.
                                    case 72:
                                        {
                                            List list1 = (List) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                // For an empty list, Room's adapter inserts nothing
                                                // and returns an empty array.
                                                ids = cardAppInfoInserter.insertAndReturnIdsArray(list1);
                                                database.setTransactionSuccessful();
                                                // The break leaves the try before endTransaction is
                                                // called. The statements after arrayBlock end it and
                                                // return ids.
                                                break arrayBlock;
                                            } catch (Throwable e) {
                                                // Ends the transaction without
                                                // setTransactionSuccessful, which makes Room roll
                                                // the insert back, then rethrows the same Throwable.
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Loads all rows of a fixed parameterless query into
                                    // RequestInfo objects. It uses three required columns: an int
                                    // id, a nullable string and a nullable int flag.
                                    case 74:
                                        {
                                            int seed = BitSeeder.seed();
                                            short keyA = (short) (~seed & 0x60fa | ~0x60fa & seed);
                                            int seed1 = BitSeeder.seed();
                                            short keyB = (short) (~seed1 & 0x2509 | ~0x2509 & seed1);
                                            int[] codesA = new int[32];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                // encodeWithKeys receives keyA & len and keyA | len,
                                                // which add up to keyA + len, along with the offset
                                                // and keyB.
                                                codesA[len] = SoftPosHelpers.encodeWithKeys(keyA & len, keyA | len, codec.offset(ch), keyB, codec);
                                                len++;
                                            }
                                            // The SQL text comes from the code points just built,
                                            // with 0 bind arguments.
                                            RoomSQLiteQuery query1 = RoomSQLiteQuery.acquire(new String(codesA, 0, len), 0);
                                            database.assertNotSuspendingTransaction();
                                            Cursor cursor3 = DBUtil.query(database, query1, false, null);
                                            short keyC = (short) (SeedSourceG.seed() ^ 0xffffacb6);
                                            int[] codesB = new int[2];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                // The AND and OR halves of keyC and the position add
                                                // up to keyC + cp.
                                                codesB[cp] = ReflectionHelper.encodeSum(keyC & cp, keyC | cp, codec.offset(ch2), codec);
                                                int i6 = 1;
                                                while (i6 != 0) {
                                                    int i7 = cp ^ i6;
                                                    i6 = (cp & i6) << 1;
                                                    cp = i7;
                                                }
                                            }
                                            String nameA = new String(codesB, 0, cp);
                                            int idxA;
                                            Throwable error;
                                            try {
                                                idxA = CursorUtil.getColumnIndexOrThrow(cursor3, nameA);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            // Two keys from two separate MersenneTwister.seed()
                                            // calls; the code uses each call's value as it comes.
                                            short keyD = (short) (MersenneTwister.seed() ^ 0xfffff373);
                                            short keyE = (short) (MersenneTwister.seed() ^ 0xffffebb7);
                                            int[] codesC = new int[13];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                // Offset minus (keyD + position), then keyE added by
                                                // the carry loop. For offset 10, keyD 2, position 1
                                                // and keyE 4, this gives 10 - 3 + 4 = 11 before
                                                // transform.
                                                int i7 = codec.offset(ch3) - (keyD + i5);
                                                int i8 = keyE;
                                                while (i8 != 0) {
                                                    int i9 = i7 ^ i8;
                                                    i8 = (i7 & i8) << 1;
                                                    i7 = i9;
                                                }
                                                codesC[i5] = codec.transform(i7);
                                                i5 = (i5 | 1) + (i5 & 1);
                                            }
                                            String nameB = new String(codesC, 0, i5);
                                            int idxB;
                                            try {
                                                idxB = CursorUtil.getColumnIndexOrThrow(cursor3, nameB);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            int seed2 = MersenneTwister.seed();
                                            short keyF = (short) ((~seed2 | 0x1cb2) & (seed2 | 0xffffe34d));
                                            int[] codesD = new int[15];
                                            CodePointReader reader4 = new CodePointReader("");
                                            int i6 = 0;
                                            while (reader4.hasMore()) {
                                                int ch4 = reader4.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch4);
                                                int offset = codec.offset(ch4);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s8 = scratch[i6 % scratch.length];
                                                // i8 starts at 2 * keyF and the position is added
                                                // with the carry loop. The table entry XOR that sum
                                                // is then added to the offset.
                                                int i8 = keyF + keyF;
                                                int i9 = i6;
                                                while (i9 != 0) {
                                                    int i10 = i8 ^ i9;
                                                    i9 = (i8 & i9) << 1;
                                                    i8 = i10;
                                                }
                                                codesD[i6] = codec.transform((s8 ^ i8) + offset);
                                                i6++;
                                            }
                                            String nameC = new String(codesD, 0, i6);
                                            ArrayList list1;
                                            try {
                                                int idxC = CursorUtil.getColumnIndexOrThrow(cursor3, nameC);
                                                // Rows are read only after all three column lookups
                                                // succeed, so a missing column fails before any
                                                // RequestInfo is built.
                                                list1 = new ArrayList<>(cursor3.getCount());
                                                while (cursor3.moveToNext()) {
                                                    String s9 = cursor3.isNull(idxB) ? null : cursor3.getString(idxB);
                                                    Integer integer;
                                                    // The flag column is nullable. NULL stays null, 0
                                                    // becomes false and any other int becomes true, so
                                                    // RequestInfo can receive three states.
                                                    if (cursor3.isNull(idxC)) {
                                                        integer = null;
                                                    } else {
                                                        integer = cursor3.getInt(idxC);
                                                    }
                                                    Boolean b = integer == null ? null
                                                            : Boolean.valueOf(integer.intValue() != 0);
                                                    // The string and the flag go to the constructor. The
                                                    // id is set afterwards from the int column, which
                                                    // has no NULL check.
                                                    RequestInfo kk1 = new RequestInfo(s9, b);
                                                    kk1.id = cursor3.getInt(idxA);
                                                    list1.add(kk1);
                                                }
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            cursor3.close();
                                            query1.release();
                                            return list1;
                                        }
                                    // Count case: runs the caller's query and reads column 0 of
                                    // the first row as an int, leaving 0 when there is no row.
                                    // Leaving through countBlock closes the cursor; the query is
                                    // not released here and stays with the caller.
                                    case 75:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor.moveToFirst()) {
                                                    intResult = cursor.getInt(0);
                                                }
                                                break countBlock;
                                            } catch (Throwable e) {
                                                // If reading the cursor fails, it is closed here
                                                // before rethrowing, since the countBlock exit is
                                                // skipped.
                                                cursor.close();
                                                throw e;
                                            }
                                        }
                                    // Runs the caller's query and, if there is a first row, maps
                                    // it with readIwRow; otherwise it breaks to emptyBlock, so the
                                    // result is null. Both exits close cursor1, and rows after the
                                    // first are ignored.
                                    case 77:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readIwRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // Inserts one SecureBuffers with ygInserter in a transaction
                                    // of its own. On success, the idBlock exit ends the
                                    // transaction, which commits it, and returns the id. On
                                    // failure, the unmarked end rolls the row back.
                                    case 78:
                                        {
                                            SecureBuffers yg1 = (SecureBuffers) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = ygInserter.insertAndReturnId(yg1);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Same single-insert pattern, with fvInserter and a ByteFrame.
                                    case 79:
                                        {
                                            ByteFrame fv = (ByteFrame) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = fvInserter.insertAndReturnId(fv);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Same counting path as case 75.
                                    case 82:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor.moveToFirst()) {
                                                    intResult = cursor.getInt(0);
                                                }
                                                break countBlock;
                                            } catch (Throwable e) {
                                                cursor.close();
                                                throw e;
                                            }
                                        }
                                    // Same single-insert pattern, with vqInserter and a
                                    // PersistedEntity.
                                    case 88:
                                        {
                                            PersistedEntity vq1 = (PersistedEntity) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = vqInserter.insertAndReturnId(vq1);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Loads all rows of a fixed parameterless query into
                                    // CardAppInfo objects using five required columns. On success
                                    // it breaks out of the switch, and the statements after the
                                    // switch close cursor2, release the query and return the list.
                                    case 91:
                                        {
                                            int seed = SeedSourceC.seed();
                                            short keyA = (short) ((~seed | 0x6227) & (seed | 0xffff9dd8));
                                            int[] codesA = new int[25];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                int offset = codec.offset(ch);
                                                // keyA XOR the position, added to the offset by the
                                                // identity.
                                                int i5 = keyA ^ len;
                                                codesA[len] = codec.transform((i5 & offset) + (offset | i5));
                                                len = (len | 1) + (len & 1);
                                            }
                                            // query and cursor2 are declared outside the switch
                                            // because the shared exit after the switch closes
                                            // them, and case 298 fills the same variables.
                                            query = RoomSQLiteQuery.acquire(new String(codesA, 0, len), 0);
                                            database.assertNotSuspendingTransaction();
                                            cursor2 = DBUtil.query(database, query, false, null);
                                            int seed1 = DeviceSeed.seed();
                                            short keyB = (short) (~seed1 & ~0x2f4f | 0x2f4f & seed1);
                                            int[] codesB = new int[8];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                int offset = codec.offset(ch2);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s2 = scratch[cp % scratch.length];
                                                int i6 = keyB;
                                                int i7 = cp;
                                                while (i7 != 0) {
                                                    int i8 = i6 ^ i7;
                                                    i7 = (i7 & i6) << 1;
                                                    i6 = i8;
                                                }
                                                // Key is keyB + cp from the carry loop, XORed with
                                                // the table entry and subtracted from the offset.
                                                codesB[cp] = codec.transform(offset - ((~s2 | ~i6) & (s2 | i6)));
                                                cp++;
                                            }
                                            String nameA = new String(codesB, 0, cp);
                                            int idxA;
                                            Throwable error;
                                            try {
                                                idxA = CursorUtil.getColumnIndexOrThrow(cursor2, nameA);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed2 = SeedSourceG.seed();
                                            short keyC = (short) (~seed2 & ~0x7f5 | 0x7f5 & seed2);
                                            int seed3 = SeedSourceG.seed();
                                            short keyD = (short) ((~seed3 | 0x472a) & (seed3 | 0xffffb8d5));
                                            int[] codesC = new int[3];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                int offset = codec.offset(ch3);
                                                int i7 = keyC;
                                                int i8 = i5;
                                                while (i8 != 0) {
                                                    int i9 = i7 ^ i8;
                                                    i8 = (i8 & i7) << 1;
                                                    i7 = i9;
                                                }
                                                // keyC + position comes from the carry loop, and
                                                // encodeShift receives the offset, that sum and
                                                // keyD.
                                                codesC[i5] = ReflectionHelper.encodeShift(offset, i7, keyD, codec);
                                                int i9 = 1;
                                                while (i9 != 0) {
                                                    int i10 = i5 ^ i9;
                                                    i9 = (i5 & i9) << 1;
                                                    i5 = i10;
                                                }
                                            }
                                            String nameB = new String(codesC, 0, i5);
                                            int idxB;
                                            try {
                                                idxB = CursorUtil.getColumnIndexOrThrow(cursor2, nameB);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed4 = BitSeeder.seed();
                                            short keyE = (short) ((~seed4 | 0xffff842c) & (seed4 | 0x7bd3));
                                            int[] codesD = new int[8];
                                            CodePointReader reader4 = new CodePointReader("");
                                            int i6 = 0;
                                            while (reader4.hasMore()) {
                                                int ch4 = reader4.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch4);
                                                // encodeSum receives keyE and the position as
                                                // separate arguments.
                                                codesD[i6] = ReflectionHelper.encodeSum(keyE, i6, codec.offset(ch4), codec);
                                                i6 = (i6 | 1) + (i6 & 1);
                                            }
                                            String nameC = new String(codesD, 0, i6);
                                            int idxC;
                                            try {
                                                idxC = CursorUtil.getColumnIndexOrThrow(cursor2, nameC);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed5 = BitSeeder.seed();
                                            short keyF = (short) (~seed5 & 0x3198 | ~0x3198 & seed5);
                                            int seed6 = BitSeeder.seed();
                                            short keyG = (short) ((~seed6 | 0xffffb2dd) & (seed6 | 0x4d22));
                                            int[] codesE = new int[8];
                                            CodePointReader reader5 = new CodePointReader("");
                                            int i7 = 0;
                                            while (reader5.hasMore()) {
                                                int ch5 = reader5.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch5);
                                                int offset = codec.offset(ch5);
                                                // keyF + position from the carry loop is subtracted
                                                // from the offset, then keyG is added with a second
                                                // carry loop.
                                                int i9 = keyF;
                                                int i10 = i7;
                                                while (i10 != 0) {
                                                    int i11 = i9 ^ i10;
                                                    i10 = (i9 & i10) << 1;
                                                    i9 = i11;
                                                }
                                                int i11 = offset - i9;
                                                int i12 = keyG;
                                                while (i12 != 0) {
                                                    int i13 = i11 ^ i12;
                                                    i12 = (i11 & i12) << 1;
                                                    i11 = i13;
                                                }
                                                codesE[i7] = codec.transform(i11);
                                                i7 = (i7 | 1) + (i7 & 1);
                                            }
                                            String nameD = new String(codesE, 0, i7);
                                            int idxD;
                                            try {
                                                idxD = CursorUtil.getColumnIndexOrThrow(cursor2, nameD);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed7 = DeviceSeed.seed();
                                            short keyH = (short) ((~seed7 | 0x12b2) & (seed7 | 0xffffed4d));
                                            int[] codesF = new int[8];
                                            CodePointReader reader6 = new CodePointReader("");
                                            int i8 = 0;
                                            while (reader6.hasMore()) {
                                                int ch6 = reader6.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch6);
                                                int offset = codec.offset(ch6);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s12 = scratch[i8 % scratch.length];
                                                // Doubles keyH, adds the position, and XORs the
                                                // result with the table entry. The next loop then
                                                // adds the offset, consuming offset down to zero.
                                                int i10 = keyH;
                                                int i11 = i10;
                                                while (i10 != 0) {
                                                    int i12 = i11 ^ i10;
                                                    i10 = (i11 & i10) << 1;
                                                    i11 = i12;
                                                }
                                                int i12 = i11 + i8;
                                                int i13 = (s12 | i12) & (~s12 | ~i12);
                                                while (offset != 0) {
                                                    int i14 = i13 ^ offset;
                                                    offset = (offset & i13) << 1;
                                                    i13 = i14;
                                                }
                                                codesF[i8] = codec.transform(i13);
                                                int i14 = 1;
                                                while (i14 != 0) {
                                                    int i15 = i8 ^ i14;
                                                    i14 = (i8 & i14) << 1;
                                                    i8 = i15;
                                                }
                                            }
                                            String nameE = new String(codesF, 0, i8);
                                            try {
                                                int idxE = CursorUtil.getColumnIndexOrThrow(cursor2, nameE);
                                                // Rows are read only after every column lookup
                                                // succeeds, so a missing column fails before the
                                                // list exists.
                                                list = new ArrayList<>(cursor2.getCount());
                                                while (cursor2.moveToNext()) {
                                                    CardAppInfo info = new CardAppInfo();
                                                    // The kernel id is read with getInt and no NULL
                                                    // check. The four text fields keep NULL as null.
                                                    info.setKernelId(cursor2.getInt(idxA));
                                                    info.setAID(cursor2.isNull(idxB) ? null : cursor2.getString(idxB));
                                                    info.setCardType(cursor2.isNull(idxC) ? null : cursor2.getString(idxC));
                                                    info.setAppLabel(cursor2.isNull(idxD) ? null : cursor2.getString(idxD));
                                                    info.setTrnxType(cursor2.isNull(idxE) ? null : cursor2.getString(idxE));
                                                    list.add(info);
                                                }
                                                // This break leaves the switch, not only the try,
                                                // and so reaches the close, release and return
                                                // statements after the switch.
                                                break;
                                            } catch (Throwable e1) {
                                                // Keeps the error, then closes the cursor and
                                                // releases the query before rethrowing, as the
                                                // earlier column lookups do inline.
                                                error = e1;
                                            }
                                            cursor2.close();
                                            query.release();
                                            throw error;
                                        }
                                    // Same single-insert pattern, with gqInserter and a
                                    // StatementArgs.
                                    case 99:
                                        {
                                            StatementArgs gq1 = (StatementArgs) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = gqInserter.insertAndReturnId(gq1);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Same single-insert pattern, with vmInserter and a
                                    // ConfigState.
                                    case 100:
                                        {
                                            ConfigState vm = (ConfigState) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = vmInserter.insertAndReturnId(vm);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Whole-list insert through kkListInserter in one transaction.
                                    // It returns the ids after the arrayBlock exit commits, and
                                    // rolls everything back on failure.
                                    case 103:
                                        {
                                            List list1 = (List) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                ids = kkListInserter.insertAndReturnIdsArray(list1);
                                                database.setTransactionSuccessful();
                                                break arrayBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Maps the first row of the caller's query with readVqRow, or
                                    // yields null through emptyBlock. Both paths close cursor1.
                                    case 105:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readVqRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // Same counting path as case 75.
                                    case 162:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor.moveToFirst()) {
                                                    intResult = cursor.getInt(0);
                                                }
                                                break countBlock;
                                            } catch (Throwable e) {
                                                cursor.close();
                                                throw e;
                                            }
                                        }
                                    // Existence check: true only when the first row's column 0
                                    // holds a nonzero int. An empty result or 0 gives false.
                                    case 164:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            Cursor cursor3 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor3.moveToFirst() && cursor3.getInt(0) != 0) {
                                                    intResult = 1;
                                                }
                                            } finally {
                                                cursor3.close();
                                            }
                                            // intResult is 0 or 1 at this point, and it is
                                            // returned as a boxed Boolean.
                                            return intResult != 0;
                                        }
                                    // Loads every CardAppInfo row of a query that takes one bound
                                    // string argument. It uses the same five required columns and
                                    // the same shared exit as case 91.
                                    case 298:
                                        {
                                            String s = (String) args[0];
                                            int seed = SecureRandomSource.seed();
                                            short keyA = (short) (~seed & 0x591f | ~0x591f & seed);
                                            int[] codesA = new int[44];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                int offset = codec.offset(ch);
                                                // Key is 2 * keyA + position from the carry loop,
                                                // and the next loop adds the offset.
                                                int i5 = keyA + keyA;
                                                int i6 = len;
                                                while (i6 != 0) {
                                                    int i7 = i5 ^ i6;
                                                    i6 = (i5 & i6) << 1;
                                                    i5 = i7;
                                                }
                                                while (offset != 0) {
                                                    int i7 = i5 ^ offset;
                                                    offset = (offset & i5) << 1;
                                                    i5 = i7;
                                                }
                                                codesA[len] = codec.transform(i5);
                                                int i7 = 1;
                                                while (i7 != 0) {
                                                    int i8 = len ^ i7;
                                                    i7 = (len & i7) << 1;
                                                    len = i8;
                                                }
                                            }
                                            // The 1 reserves one bind slot. It is filled next at
                                            // index 1, because SQLite bind indexes start at 1.
                                            query = RoomSQLiteQuery.acquire(new String(codesA, 0, len), 1);
                                            // A null argument is bound as SQL NULL instead of
                                            // being skipped, so the slot is filled before the
                                            // query runs.
                                            if (s == null) {
                                                query.bindNull(1);
                                            } else {
                                                query.bindString(1, s);
                                            }
                                            database.assertNotSuspendingTransaction();
                                            cursor2 = DBUtil.query(database, query, false, null);
                                            short keyB = (short) (SeedSourceF.seed() ^ 0x4cf2);
                                            int[] codesB = new int[8];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                // encodeDoubled receives keyB twice, the position
                                                // and the offset.
                                                codesB[cp] = SoftPosHelpers.encodeDoubled(keyB, keyB, cp, codec.offset(ch2), codec);
                                                cp = (cp | 1) + (cp & 1);
                                            }
                                            String nameA = new String(codesB, 0, cp);
                                            int idxA;
                                            Throwable error;
                                            try {
                                                idxA = CursorUtil.getColumnIndexOrThrow(cursor2, nameA);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed1 = MersenneTwister.seed();
                                            short keyC = (short) ((~seed1 | 0xe39) & (seed1 | 0xfffff1c6));
                                            short keyD = (short) (MersenneTwister.seed() ^ 0xffff8622);
                                            int[] codesC = new int[3];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                int offset = codec.offset(ch3);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s6 = scratch[i5 % scratch.length];
                                                // Key is position * keyD + keyC from the carry loop,
                                                // XORed with the table entry and subtracted from the
                                                // offset.
                                                int i7 = i5 * keyD;
                                                int i8 = keyC;
                                                while (i8 != 0) {
                                                    int i9 = i7 ^ i8;
                                                    i8 = (i7 & i8) << 1;
                                                    i7 = i9;
                                                }
                                                codesC[i5] = codec.transform(offset - (s6 ^ i7));
                                                i5 = (i5 | 1) + (i5 & 1);
                                            }
                                            String nameB = new String(codesC, 0, i5);
                                            int idxB;
                                            try {
                                                idxB = CursorUtil.getColumnIndexOrThrow(cursor2, nameB);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed2 = SeedSourceF.seed();
                                            short keyE = (short) (~seed2 & 0x9e4 | ~0x9e4 & seed2);
                                            int seed3 = SeedSourceF.seed();
                                            short keyF = (short) ((~seed3 | 0xffff8073) & (seed3 | 0x7f8c));
                                            int[] codesD = new int[8];
                                            CodePointReader reader4 = new CodePointReader("");
                                            int i6 = 0;
                                            while (reader4.hasMore()) {
                                                int ch4 = reader4.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch4);
                                                int offset = codec.offset(ch4);
                                                // position * keyF XOR keyE, subtracted from the
                                                // offset.
                                                int i8 = i6 * keyF;
                                                codesD[i6] = codec.transform(offset - (~keyE & i8 | ~i8 & keyE));
                                                i6++;
                                            }
                                            String nameC = new String(codesD, 0, i6);
                                            int idxC;
                                            try {
                                                idxC = CursorUtil.getColumnIndexOrThrow(cursor2, nameC);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed4 = SeedSourceG.seed();
                                            short keyG = (short) (~seed4 & ~0x5ba0 | 0x5ba0 & seed4);
                                            int seed5 = SeedSourceG.seed();
                                            short keyH = (short) (~seed5 & ~0x1096 | 0x1096 & seed5);
                                            int[] codesE = new int[8];
                                            CodePointReader reader5 = new CodePointReader("");
                                            int i7 = 0;
                                            while (reader5.hasMore()) {
                                                int ch5 = reader5.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch5);
                                                int offset = codec.offset(ch5);
                                                // keyG + position, then the offset added by the
                                                // carry loop, then keyH added by the (a & b) + (a |
                                                // b) identity.
                                                int i9 = (keyG & i7) + (keyG | i7);
                                                while (offset != 0) {
                                                    int i10 = i9 ^ offset;
                                                    offset = (offset & i9) << 1;
                                                    i9 = i10;
                                                }
                                                codesE[i7] = codec.transform((i9 & keyH) + (i9 | keyH));
                                                int i10 = 1;
                                                while (i10 != 0) {
                                                    int i11 = i7 ^ i10;
                                                    i10 = (i7 & i10) << 1;
                                                    i7 = i11;
                                                }
                                            }
                                            String nameD = new String(codesE, 0, i7);
                                            int idxD;
                                            try {
                                                idxD = CursorUtil.getColumnIndexOrThrow(cursor2, nameD);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor2.close();
                                                query.release();
                                                throw error;
                                            }
                                            int seed6 = SeedSourceG.seed();
                                            short keyI = (short) ((~seed6 | 0x34fd) & (seed6 | 0xffffcb02));
                                            int[] codesF = new int[8];
                                            CodePointReader reader6 = new CodePointReader("");
                                            int i8 = 0;
                                            while (reader6.hasMore()) {
                                                int ch6 = reader6.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch6);
                                                int offset = codec.offset(ch6);
                                                // keyI + position from the carry loop, added to the
                                                // offset by the identity.
                                                int i10 = keyI;
                                                int i11 = i8;
                                                while (i11 != 0) {
                                                    int i12 = i10 ^ i11;
                                                    i11 = (i11 & i10) << 1;
                                                    i10 = i12;
                                                }
                                                codesF[i8] = codec.transform((i10 & offset) + (offset | i10));
                                                i8++;
                                            }
                                            String nameE = new String(codesF, 0, i8);
                                            try {
                                                int idxE = CursorUtil.getColumnIndexOrThrow(cursor2, nameE);
                                                // Same row mapping as case 91: the kernel id is an
                                                // unchecked int and the four text columns are
                                                // nullable.
                                                list = new ArrayList<>(cursor2.getCount());
                                                while (cursor2.moveToNext()) {
                                                    CardAppInfo info = new CardAppInfo();
                                                    info.setKernelId(cursor2.getInt(idxA));
                                                    info.setAID(cursor2.isNull(idxB) ? null : cursor2.getString(idxB));
                                                    info.setCardType(cursor2.isNull(idxC) ? null : cursor2.getString(idxC));
                                                    info.setAppLabel(cursor2.isNull(idxD) ? null : cursor2.getString(idxD));
                                                    info.setTrnxType(cursor2.isNull(idxE) ? null : cursor2.getString(idxE));
                                                    list.add(info);
                                                }
                                                break;
                                            } catch (Throwable e1) {
                                                error = e1;
                                            }
                                            cursor2.close();
                                            query.release();
                                            throw error;
                                        }
                                    // Maps the first row of the caller's query with readYgRow, or
                                    // yields null when the cursor is empty. cursor1 is closed on
                                    // both paths.
                                    case 523:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readYgRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // Same as case 1270, but mapping with readGqRow.
                                    case 545:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readGqRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // Inserts a single CardAppInfo with cardAppInfoInserter in its
                                    // own transaction. The same adapter does list inserts in case
                                    // 72.
                                    case 618:
                                        {
                                            CardAppInfo info = (CardAppInfo) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = cardAppInfoInserter.insertAndReturnId(info);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Same single-insert pattern, with dwInserter and a
                                    // DataHolder.
                                    case 627:
                                        {
                                            DataHolder dw = (DataHolder) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = dwInserter.insertAndReturnId(dw);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Same single-insert pattern, with iwInserter and an
                                    // ApduBuffers.
                                    case 645:
                                        {
                                            ApduBuffers iw = (ApduBuffers) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                rowId = iwInserter.insertAndReturnId(iw);
                                                database.setTransactionSuccessful();
                                                break idBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // Whole-list insert through qfListInserter in one transaction,
                                    // with the same commit and rollback exits as case 72.
                                    case 680:
                                        {
                                            List list1 = (List) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                ids = this.qfListInserter.insertAndReturnIdsArray(list1);
                                                database.setTransactionSuccessful();
                                                break arrayBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // First-row mapping with readVmRow. An empty result gives
                                    // null, and cursor1 is closed either way.
                                    case 910:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readVmRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // First-row mapping with readDwRow, with the same empty and
                                    // error handling as case 1358.
                                    case 1052:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readDwRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // Looks up one SessionState by a bound string. Only the first
                                    // row is read, and null comes back when nothing matches.
                                    // Columns are required and cleanup follows case 70.
                                    case 1154:
                                        {
                                            String s = (String) args[0];
                                            short keyA = (short) (SeedSourceF.seed() ^ 0x520a);
                                            int[] codesA = new int[78];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                int offset = codec.offset(ch);
                                                // Doubles keyA with the carry loop, adds keyA by the
                                                // identity to make 3 * keyA, then adds the position
                                                // with a second carry loop.
                                                int i5 = keyA;
                                                int i6 = i5;
                                                while (i5 != 0) {
                                                    int i7 = i6 ^ i5;
                                                    i5 = (i5 & i6) << 1;
                                                    i6 = i7;
                                                }
                                                int i7 = (i6 & keyA) + (i6 | keyA);
                                                int i8 = len;
                                                while (i8 != 0) {
                                                    int i9 = i7 ^ i8;
                                                    i8 = (i7 & i8) << 1;
                                                    i7 = i9;
                                                }
                                                codesA[len] = codec.transform((i7 & offset) + (offset | i7));
                                                len++;
                                            }
                                            // One bind slot, filled next with the string or with
                                            // NULL.
                                            RoomSQLiteQuery query1 = RoomSQLiteQuery.acquire(new String(codesA, 0, len), 1);
                                            if (s == null) {
                                                query1.bindNull(1);
                                            } else {
                                                query1.bindString(1, s);
                                            }
                                            database.assertNotSuspendingTransaction();
                                            Cursor cursor3 = DBUtil.query(database, query1, false, null);
                                            short keyB = (short) (SeedSourceF.seed() ^ 0x6c30);
                                            short keyC = (short) (SeedSourceF.seed() ^ 0x76be);
                                            int[] codesB = new int[2];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                int offset = codec.offset(ch2);
                                                short[] scratch = ReflectiveLoader.keys;
                                                short s4 = scratch[cp % scratch.length];
                                                // Key is 2 * keyB + position * keyC, XORed with the
                                                // table entry, and the next loop adds the offset.
                                                int i6 = keyB + keyB;
                                                int i7 = cp * keyC;
                                                while (i7 != 0) {
                                                    int i8 = i6 ^ i7;
                                                    i7 = (i6 & i7) << 1;
                                                    i6 = i8;
                                                }
                                                int i8 = ~i6 & s4 | ~s4 & i6;
                                                while (offset != 0) {
                                                    int i9 = i8 ^ offset;
                                                    offset = (i8 & offset) << 1;
                                                    i8 = i9;
                                                }
                                                codesB[cp] = codec.transform(i8);
                                                int i9 = 1;
                                                while (i9 != 0) {
                                                    int i10 = cp ^ i9;
                                                    i9 = (i9 & cp) << 1;
                                                    cp = i10;
                                                }
                                            }
                                            String nameA = new String(codesB, 0, cp);
                                            int idxA;
                                            Throwable error;
                                            try {
                                                idxA = CursorUtil.getColumnIndexOrThrow(cursor3, nameA);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            short keyD = (short) (SeedSourceG.seed() ^ 0xffffe88d);
                                            int[] codesC = new int[13];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                int offset = codec.offset(ch3);
                                                // Doubles keyD, then adds keyD again with a second
                                                // carry loop, giving 3 * keyD. encodeSum gets its
                                                // AND and OR halves with the position.
                                                int i7 = keyD;
                                                int i8 = i7;
                                                while (i7 != 0) {
                                                    int i9 = i8 ^ i7;
                                                    i7 = (i7 & i8) << 1;
                                                    i8 = i9;
                                                }
                                                int i9 = keyD;
                                                while (i9 != 0) {
                                                    int i10 = i8 ^ i9;
                                                    i9 = (i9 & i8) << 1;
                                                    i8 = i10;
                                                }
                                                codesC[i5] = ReflectionHelper.encodeSum(i8 & i5, i8 | i5, offset, codec);
                                                int i10 = 1;
                                                while (i10 != 0) {
                                                    int i11 = i5 ^ i10;
                                                    i10 = (i5 & i10) << 1;
                                                    i5 = i11;
                                                }
                                            }
                                            String nameB = new String(codesC, 0, i5);
                                            int idxB;
                                            try {
                                                idxB = CursorUtil.getColumnIndexOrThrow(cursor3, nameB);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            // This column name comes from KeyedString.decode with
                                            // one seed-derived key, and like the other names here
                                            // it is required.
                                            String nameC = KeyedString.decode("",
                                                    (short) (SecureRandomSource.seed() ^ 0x1354));
                                            int idxC;
                                            try {
                                                idxC = CursorUtil.getColumnIndexOrThrow(cursor3, nameC);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            int seed = MersenneTwister.seed();
                                            // ShiftedString.decode supplies the last name. Its key
                                            // is the complement of the seed XOR the mask, which
                                            // follows from the ~s & ~m | m & s form.
                                            String nameD = ShiftedString.decode("",
                                                    (short) (~seed & ~0x4a18 | 0x4a18 & seed));
                                            SessionState qf;
                                            try {
                                                int idxD = CursorUtil.getColumnIndexOrThrow(cursor3, nameD);
                                                // Only the first row counts; further rows are
                                                // ignored.
                                                if (cursor3.moveToFirst()) {
                                                    qf = new SessionState();
                                                    qf.counter = cursor3.getInt(idxA);
                                                    // yes is true, so this matches != 0: 0 gives false
                                                    // and any other int gives true.
                                                    qf.setEnabled(cursor3.getInt(idxB) == 0 ? false : yes);
                                                    qf.setLabel(cursor3.isNull(idxC) ? null : cursor3.getString(idxC));
                                                    qf.setValue(cursor3.isNull(idxD) ? null : cursor3.getString(idxD));
                                                } else {
                                                    qf = null;
                                                }
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            // Both resources are freed before returning, whether
                                            // qf holds a row or is null.
                                            cursor3.close();
                                            query1.release();
                                            return qf;
                                        }
                                    // Whole-list insert through currencyListInserter in one
                                    // transaction, committed at the arrayBlock exit.
                                    case 1173:
                                        {
                                            List list1 = (List) args[0];
                                            database.assertNotSuspendingTransaction();
                                            database.beginTransaction();
                                            try {
                                                ids = currencyListInserter.insertAndReturnIdsArray(list1);
                                                database.setTransactionSuccessful();
                                                break arrayBlock;
                                            } catch (Throwable e) {
                                                database.endTransaction();
                                                throw e;
                                            }
                                        }
                                    // First-row mapping with readFvRow, or null through
                                    // emptyBlock.
                                    case 1183:
                                        {
                                            RoomSQLiteQuery query2 = (RoomSQLiteQuery) args[0];
                                            database.assertNotSuspendingTransaction();
                                            cursor1 = DBUtil.query(database, query2, false, null);
                                            try {
                                                if (cursor1.moveToFirst()) {
                                                    result = readFvRow(cursor1);
                                                    break entityBlock;
                                                }
                                                break emptyBlock;
                                            } catch (Throwable e) {
                                                cursor1.close();
                                                throw e;
                                            }
                                        }
                                    // Loads every TerminalCurrency from a fixed parameterless
                                    // query, using two required, nullable text columns.
                                    case 1227:
                                        {
                                            int seed = SecureRandomSource.seed();
                                            short keyA = (short) ((~seed | 0xffffc3e6) & (seed | 0x3c19));
                                            int seed1 = SecureRandomSource.seed();
                                            short keyB = (short) ((~seed1 | 0xffffc8df) & (seed1 | 0x3720));
                                            int[] codesA = new int[30];
                                            CodePointReader reader = new CodePointReader("");
                                            int len = 0;
                                            while (reader.hasMore()) {
                                                int ch = reader.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch);
                                                int offset = codec.offset(ch);
                                                // position * keyB XOR keyA, added to the offset.
                                                // Position 0 uses keyA alone.
                                                int i5 = len * keyB;
                                                codesA[len] = codec.transform(((~i5 | ~keyA) & (i5 | keyA)) + offset);
                                                len++;
                                            }
                                            RoomSQLiteQuery query1 = RoomSQLiteQuery.acquire(new String(codesA, 0, len), 0);
                                            database.assertNotSuspendingTransaction();
                                            Cursor cursor3 = DBUtil.query(database, query1, false, null);
                                            int seed2 = DeviceSeed.seed();
                                            short keyC = (short) ((~seed2 | 0x69b1) & (seed2 | 0xffff964e));
                                            int seed3 = DeviceSeed.seed();
                                            short keyD = (short) ((~seed3 | 0x5e84) & (seed3 | 0xffffa17b));
                                            int[] codesB = new int[13];
                                            CodePointReader reader2 = new CodePointReader("");
                                            int cp = 0;
                                            while (reader2.hasMore()) {
                                                int ch2 = reader2.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch2);
                                                // encodeMixed receives keyC & cp and keyC | cp,
                                                // which add up to keyC + cp, together with keyD and
                                                // the offset.
                                                codesB[cp] = ReflectionHelper.encodeMixed(keyC & cp, keyC | cp, codec.offset(ch2), keyD, codec);
                                                cp++;
                                            }
                                            String nameA = new String(codesB, 0, cp);
                                            int idxA;
                                            Throwable error;
                                            try {
                                                idxA = CursorUtil.getColumnIndexOrThrow(cursor3, nameA);
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            int seed4 = SeedSourceF.seed();
                                            short keyE = (short) (~seed4 & 0x5594 | ~0x5594 & seed4);
                                            int[] codesC = new int[12];
                                            CodePointReader reader3 = new CodePointReader("");
                                            int i5 = 0;
                                            while (reader3.hasMore()) {
                                                int ch3 = reader3.readCodePoint();
                                                CharCodec codec = CharCodec.select(ch3);
                                                // The position XOR keyE is subtracted from the
                                                // offset. The index steps by one through the (x | 1)
                                                // + (x & 1) form.
                                                codesC[i5] = codec.transform(codec.offset(ch3) - (~i5 & keyE | ~keyE & i5));
                                                i5 = (i5 | 1) + (i5 & 1);
                                            }
                                            String nameB = new String(codesC, 0, i5);
                                            ArrayList list1;
                                            try {
                                                int idxB = CursorUtil.getColumnIndexOrThrow(cursor3, nameB);
                                                // As in the other list cases, the capacity comes
                                                // from getCount and rows are visited once each with
                                                // moveToNext.
                                                list1 = new ArrayList<>(cursor3.getCount());
                                                while (cursor3.moveToNext()) {
                                                    TerminalCurrency currency = new TerminalCurrency();
                                                    currency.setSubTerminalId(cursor3.isNull(idxA) ? null
                                                            : cursor3.getString(idxA));
                                                    currency.setCurrencyCode(cursor3.isNull(idxB) ? null
                                                            : cursor3.getString(idxB));
                                                    list1.add(currency);
                                                }
                                            } catch (Throwable e1) {
                                                error = e1;
                                                cursor3.close();
                                                query1.release();
                                                throw error;
                                            }
                                            cursor3.close();
                                            query1.release();
                                            return list1;
                                        }
                                    // An unmatched remainder returns null. A caller that casts to
                                    // an object type gets null; one that unboxes to long, int or
                                    // boolean throws NullPointerException.
                                    default:
                                        return null;
                                }
                                // Reached only by the breaks in cases 91 and 298, which set
                                // cursor2, query and list.
                                cursor2.close();
                                query.release();
                                return list;
                            }
                            // Exit for single inserts: the success mark is set, so ending the
                            // transaction commits, and then the id is returned boxed.
                            database.endTransaction();
                            return rowId;
                        }
                        // Exit for an empty cursor in the entity cases: result becomes null and
                        // control falls through to close cursor1.
                        result = null;
                    }
                    // Shared exit of the entity cases, reached with a mapped row or with null. The
                    // caller's query is not released here.
                    cursor1.close();
                    return result;
                }
                // Exit for the count cases: close the cursor and return the int, boxed as an
                // Integer.
                cursor.close();
                return intResult;
            }
            // Exit for list inserts: end the marked transaction, which commits it, and return the
            // ids.
            database.endTransaction();
            return ids;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Cases 4 to 8 build an entity from the cursor's current row; other opcodes go on to dispatchRead.
    private Object dispatchMap(int opcode, Object... args) {
        // Remainder by SeededRandom.seed() XOR a constant. The interface methods rely on their
        // opcodes' remainders matching these labels or those in dispatchRead.
        int caseIndex = opcode % (SeededRandom.seed() ^ 0xf9edff39);
        // Constant true, used in place of a literal when an int flag becomes a boolean.
        boolean yes = true;
        switch (caseIndex) {
            // Maps the current row to a ConfigState using eleven optional column lookups. Nine
            // names are built here, and two come from ReflectiveLauncher.decode and
            // StringDecoder.decode. The cursor is neither moved nor closed.
            case 4:
                {
                    Cursor cursor = (Cursor) args[0];
                    int seed = DeviceSeed.seed();
                    short keyA = (short) (~seed & ~0x33ce | 0x33ce & seed);
                    int[] codesA = new int[2];
                    CodePointReader reader = new CodePointReader("");
                    int len = 0;
                    while (reader.hasMore()) {
                        int ch = reader.readCodePoint();
                        CharCodec codec = CharCodec.select(ch);
                        int offset = codec.offset(ch);
                        // keyA + position from the carry loop is subtracted from the offset.
                        int i4 = keyA;
                        int i5 = len;
                        while (i5 != 0) {
                            int i6 = i4 ^ i5;
                            i5 = (i5 & i4) << 1;
                            i4 = i6;
                        }
                        codesA[len] = codec.transform(offset - i4);
                        len = (len | 1) + (len & 1);
                    }
                    int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor);
                    short keyB = (short) (MersenneTwister.seed() ^ 0xfffff296);
                    int seed1 = MersenneTwister.seed();
                    short keyC = (short) ((~seed1 | 0x38b9) & (seed1 | 0xffffc746));
                    int[] codesB = new int[8];
                    CodePointReader reader2 = new CodePointReader("");
                    int cp = 0;
                    while (reader2.hasMore()) {
                        int ch2 = reader2.readCodePoint();
                        CharCodec codec = CharCodec.select(ch2);
                        int offset = codec.offset(ch2);
                        int i5 = keyB;
                        int i6 = cp;
                        while (i6 != 0) {
                            int i7 = i5 ^ i6;
                            i6 = (i6 & i5) << 1;
                            i5 = i7;
                        }
                        // Offset minus (keyB + position), then keyC added by the (a & b) + (a | b)
                        // identity.
                        int i7 = offset - i5;
                        codesB[cp] = codec.transform((i7 & keyC) + (i7 | keyC));
                        cp = (cp | 1) + (cp & 1);
                    }
                    int idxB = StringUtil.columnIndexOf(codesB, 0, cp, cursor);
                    int seed2 = SeedSourceC.seed();
                    short keyD = (short) ((~seed2 | 0x1d6b) & (seed2 | 0xffffe294));
                    int[] codesC = new int[3];
                    CodePointReader reader3 = new CodePointReader("");
                    int i4 = 0;
                    while (reader3.hasMore()) {
                        int ch3 = reader3.readCodePoint();
                        CharCodec codec = CharCodec.select(ch3);
                        int offset = codec.offset(ch3);
                        short[] scratch = ReflectiveLoader.keys;
                        short s4 = scratch[i4 % scratch.length];
                        // Doubles keyD with the carry loop before the position is added.
                        int i6 = keyD;
                        int i7 = i6;
                        while (i6 != 0) {
                            int i8 = i7 ^ i6;
                            i6 = (i6 & i7) << 1;
                            i7 = i8;
                        }
                        // + binds tighter than ^, so this is s4 XOR (2 * keyD + position). The
                        // result is added to the offset by the identity.
                        int i8 = s4 ^ (i7 & i4) + (i7 | i4);
                        codesC[i4] = codec.transform((i8 & offset) + (offset | i8));
                        i4 = (i4 | 1) + (i4 & 1);
                    }
                    int idxC = StringUtil.columnIndexOf(codesC, 0, i4, cursor);
                    short keyE = (short) (SeededRandom.seed() ^ 0xffff9c1f);
                    int[] codesD = new int[10];
                    CodePointReader reader4 = new CodePointReader("");
                    int i5 = 0;
                    while (reader4.hasMore()) {
                        int ch4 = reader4.readCodePoint();
                        CharCodec codec = CharCodec.select(ch4);
                        int offset = codec.offset(ch4);
                        // 2 * keyE + position, added to the offset. The index advances through the
                        // carry loop.
                        int i7 = keyE + keyE;
                        int i8 = (i7 & i5) + (i7 | i5);
                        codesD[i5] = codec.transform((i8 & offset) + (offset | i8));
                        int i9 = 1;
                        while (i9 != 0) {
                            int i10 = i5 ^ i9;
                            i9 = (i5 & i9) << 1;
                            i5 = i10;
                        }
                    }
                    int idxD = StringUtil.columnIndexOf(codesD, 0, i5, cursor);
                    short keyF = (short) (SeedSourceC.seed() ^ 0xffffb32e);
                    int[] codesE = new int[13];
                    CodePointReader reader5 = new CodePointReader("");
                    int i6 = 0;
                    while (reader5.hasMore()) {
                        int ch5 = reader5.readCodePoint();
                        CharCodec codec = CharCodec.select(ch5);
                        int offset = codec.offset(ch5);
                        // encodeSum receives the AND and OR halves of 2 * keyF and the position.
                        int i7 = keyF + keyF;
                        codesE[i6] = ReflectionHelper.encodeSum(i7 & i6, i7 | i6, offset, codec);
                        i6 = (i6 | 1) + (i6 & 1);
                    }
                    int idxE = StringUtil.columnIndexOf(codesE, 0, i6, cursor);
                    int seed3 = SeedSourceG.seed();
                    short keyG = (short) (~seed3 & ~0x6109 | 0x6109 & seed3);
                    int seed4 = SeedSourceG.seed();
                    short keyH = (short) ((~seed4 | 0x5f87) & (seed4 | 0xffffa078));
                    int[] codesF = new int[11];
                    CodePointReader reader6 = new CodePointReader("");
                    int i7 = 0;
                    while (reader6.hasMore()) {
                        int ch6 = reader6.readCodePoint();
                        CharCodec codec = CharCodec.select(ch6);
                        int offset = codec.offset(ch6);
                        short[] scratch = ReflectiveLoader.keys;
                        short s8 = scratch[i7 % scratch.length];
                        // position * keyH + keyG, XORed with the table entry and subtracted from
                        // the offset.
                        int i9 = i7 * keyH + keyG;
                        codesF[i7] = codec.transform(offset - ((s8 | i9) & (~s8 | ~i9)));
                        // (i7 & 1) + (i7 | 1) is another form of i7 + 1: for 2 it is 0 + 3, and
                        // for 3 it is 1 + 3.
                        i7 = (i7 & 1) + (i7 | 1);
                    }
                    int idxF = StringUtil.columnIndexOf(codesF, 0, i7, cursor);
                    int seed5 = DeviceSeed.seed();
                    short keyI = (short) (~seed5 & ~0x4156 | 0x4156 & seed5);
                    int seed6 = DeviceSeed.seed();
                    short keyJ = (short) (~seed6 & ~0x52ab | 0x52ab & seed6);
                    int[] codesG = new int[10];
                    CodePointReader reader7 = new CodePointReader("");
                    int i8 = 0;
                    while (reader7.hasMore()) {
                        int ch7 = reader7.readCodePoint();
                        CharCodec codec = CharCodec.select(ch7);
                        int offset = codec.offset(ch7);
                        // position * keyJ XOR keyI, subtracted from the offset.
                        int i10 = i8 * keyJ;
                        codesG[i8] = codec.transform(offset - ((i10 | keyI) & (~keyI | ~i10)));
                        i8 = (i8 | 1) + (i8 & 1);
                    }
                    int idxG = StringUtil.columnIndexOf(codesG, 0, i8, cursor);
                    int seed7 = BitSeeder.seed();
                    short keyK = (short) (~seed7 & 0x6e41 | ~0x6e41 & seed7);
                    int seed8 = BitSeeder.seed();
                    short keyL = (short) (~seed8 & 0x27be | ~0x27be & seed8);
                    int[] codesH = new int[8];
                    CodePointReader reader8 = new CodePointReader("");
                    int i9 = 0;
                    while (reader8.hasMore()) {
                        int ch8 = reader8.readCodePoint();
                        CharCodec codec = CharCodec.select(ch8);
                        int offset = codec.offset(ch8);
                        // keyK + position, plus the offset, plus keyL, all by addition identities.
                        int i11 = keyK;
                        int i12 = i9;
                        while (i12 != 0) {
                            int i13 = i11 ^ i12;
                            i12 = (i11 & i12) << 1;
                            i11 = i13;
                        }
                        int i13 = (i11 & offset) + (i11 | offset);
                        codesH[i9] = codec.transform((i13 & keyL) + (i13 | keyL));
                        i9 = (i9 | 1) + (i9 & 1);
                    }
                    int idxH = StringUtil.columnIndexOf(codesH, 0, i9, cursor);
                    int seed9 = SecureRandomSource.seed();
                    short keyM = (short) ((~seed9 | 0xffff9f37) & (seed9 | 0x60c8));
                    int[] codesI = new int[26];
                    CodePointReader reader9 = new CodePointReader("");
                    int i10 = 0;
                    while (reader9.hasMore()) {
                        int ch9 = reader9.readCodePoint();
                        CharCodec codec = CharCodec.select(ch9);
                        // encodeOffset receives keyM, the position and the offset.
                        codesI[i10] = ReflectionHelper.encodeOffset(keyM, i10, codec.offset(ch9), codec);
                        i10++;
                    }
                    int idxI = StringUtil.columnIndexOf(codesI, 0, i10, cursor);
                    // These two lookups use Room's getColumnIndex, which yields -1 for an absent
                    // column, so the fields they feed stay unset when it is missing.
                    int n = CursorUtil.getColumnIndex(cursor,
                            ReflectiveLauncher.decode("", (short) (MersenneTwister.seed() ^ 0xffffc475),
                                    (short) (MersenneTwister.seed() ^ 0xffffa5e0)));
                    int seed10 = SecureRandomSource.seed();
                    int seed11 = SecureRandomSource.seed();
                    int n1 = CursorUtil.getColumnIndex(cursor,
                            StringDecoder.decode("", (short) ((~seed10 | 0xffffb592) & (seed10 | 0x4a6d)),
                                    (short) (~seed11 & 0x6600 | ~0x6600 & seed11)));
                    // Fills only fields whose column index is not -1. Three int columns become
                    // booleans, with nonzero meaning true, and blob columns keep NULL as null.
                    ConfigState vm = new ConfigState();
                    if (idxA != -1) {
                        // version and mode are plain ints with no NULL check.
                        vm.version = cursor.getInt(idxA);
                    }
                    if (idxB != -1) {
                        vm.setCipherBytes(cursor.isNull(idxB) ? null : cursor.getBlob(idxB));
                    }
                    if (idxC != -1) {
                        vm.setDataBytes(cursor.isNull(idxC) ? null : cursor.getBlob(idxC));
                    }
                    if (idxD != -1) {
                        vm.setNonceBytes(cursor.isNull(idxD) ? null : cursor.getBlob(idxD));
                    }
                    if (idxE != -1) {
                        vm.setHeaderBytes(cursor.isNull(idxE) ? null : cursor.getBlob(idxE));
                    }
                    if (idxF != -1) {
                        vm.setTagBytes(cursor.isNull(idxF) ? null : cursor.getBlob(idxF));
                    }
                    if (idxG != -1) {
                        vm.setActive(cursor.getInt(idxG) != 0);
                    }
                    if (idxH != -1) {
                        vm.setEnabled(cursor.getInt(idxH) != 0);
                    }
                    if (idxI != -1) {
                        // yes is true, so 0 gives false and any other int gives true, the same as
                        // the != 0 tests just above.
                        vm.setFinished(cursor.getInt(idxI) == 0 ? false : yes);
                    }
                    if (n != -1) {
                        vm.setMode(cursor.getInt(n));
                    }
                    if (n1 != -1) {
                        vm.setIvBytes(cursor.isNull(n1) ? null : cursor.getBlob(n1));
                    }
                    return vm;
                }
            // Maps the current row to a StatementArgs from an int id column and a nullable blob;
            // both are optional.
            case 5:
                {
                    Cursor cursor = (Cursor) args[0];
                    short keyA = (short) (SecureRandomSource.seed() ^ 0x257f);
                    int[] codesA = new int[2];
                    CodePointReader reader = new CodePointReader("");
                    int len = 0;
                    while (reader.hasMore()) {
                        int ch = reader.readCodePoint();
                        CharCodec codec = CharCodec.select(ch);
                        // keyA XOR position, subtracted from the offset.
                        codesA[len] = codec.transform(codec.offset(ch) - (keyA ^ len));
                        len = (len | 1) + (len & 1);
                    }
                    int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor);
                    int seed = SecureRandomSource.seed();
                    short keyB = (short) ((~seed | 0xffff8104) & (seed | 0x7efb));
                    int[] codesB = new int[8];
                    CodePointReader reader2 = new CodePointReader("");
                    int cp = 0;
                    while (reader2.hasMore()) {
                        int ch2 = reader2.readCodePoint();
                        CharCodec codec = CharCodec.select(ch2);
                        int offset = codec.offset(ch2);
                        // Doubles keyB, then the identity adds keyB again, giving 3 * keyB. Adding
                        // the position yields the key, which is then added to the offset.
                        int i5 = keyB;
                        int i6 = i5;
                        while (i5 != 0) {
                            int i7 = i6 ^ i5;
                            i5 = (i5 & i6) << 1;
                            i6 = i7;
                        }
                        int i7 = (i6 & keyB) + (i6 | keyB);
                        int i8 = cp;
                        while (i8 != 0) {
                            int i9 = i7 ^ i8;
                            i8 = (i7 & i8) << 1;
                            i7 = i9;
                        }
                        codesB[cp] = codec.transform(i7 + offset);
                        cp = (cp | 1) + (cp & 1);
                    }
                    int idxB = StringUtil.columnIndexOf(codesB, 0, cp, cursor);
                    // Fields keep their defaults when their column is missing.
                    StatementArgs gq1 = new StatementArgs();
                    if (idxA != -1) {
                        gq1.id = cursor.getInt(idxA);
                    }
                    if (idxB != -1) {
                        gq1.setData(cursor.isNull(idxB) ? null : cursor.getBlob(idxB));
                    }
                    return gq1;
                }
            // Maps the current row to a ByteFrame: an int level, a nullable blob, and an int flag
            // read as a boolean.
            case 6:
                {
                    Cursor cursor = (Cursor) args[0];
                    short keyA = (short) (SeedSourceC.seed() ^ 0xffffa5a8);
                    int seed = SeedSourceC.seed();
                    short keyB = (short) ((~seed | 0x7864) & (seed | 0xffff879b));
                    int[] codesA = new int[2];
                    CodePointReader reader = new CodePointReader("");
                    int len = 0;
                    while (reader.hasMore()) {
                        int ch = reader.readCodePoint();
                        CharCodec codec = CharCodec.select(ch);
                        int offset = codec.offset(ch);
                        short[] scratch = ReflectiveLoader.keys;
                        // + binds tighter than ^, so this is tableEntry XOR (len * keyB + 2 *
                        // keyA), which is then added to the offset.
                        int i4 = scratch[len % scratch.length] ^ len * keyB + (keyA + keyA);
                        codesA[len] = codec.transform((i4 & offset) + (offset | i4));
                        len++;
                    }
                    int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor);
                    int seed1 = MersenneTwister.seed();
                    short keyC = (short) (~seed1 & ~0x7d9b | 0x7d9b & seed1);
                    int[] codesB = new int[10];
                    CodePointReader reader2 = new CodePointReader("");
                    int cp = 0;
                    while (reader2.hasMore()) {
                        int ch2 = reader2.readCodePoint();
                        CharCodec codec = CharCodec.select(ch2);
                        int offset = codec.offset(ch2);
                        // Builds 3 * keyC as in case 5. encodeSum gets its halves with the
                        // position, which add up to 3 * keyC + cp.
                        int i5 = keyC;
                        int i6 = i5;
                        while (i5 != 0) {
                            int i7 = i6 ^ i5;
                            i5 = (i5 & i6) << 1;
                            i6 = i7;
                        }
                        int i7 = (i6 & keyC) + (i6 | keyC);
                        codesB[cp] = ReflectionHelper.encodeSum(i7 & cp, i7 | cp, offset, codec);
                        cp = (cp | 1) + (cp & 1);
                    }
                    int idxB = StringUtil.columnIndexOf(codesB, 0, cp, cursor);
                    int seed2 = BitSeeder.seed();
                    short keyD = (short) ((~seed2 | 0xffffe047) & (seed2 | 0x1fb8));
                    int[] codesC = new int[18];
                    CodePointReader reader3 = new CodePointReader("");
                    int i4 = 0;
                    while (reader3.hasMore()) {
                        int ch3 = reader3.readCodePoint();
                        CharCodec codec = CharCodec.select(ch3);
                        int offset = codec.offset(ch3);
                        // keyD XOR position, added to the offset.
                        int i6 = keyD ^ i4;
                        codesC[i4] = codec.transform((i6 & offset) + (offset | i6));
                        int i7 = 1;
                        while (i7 != 0) {
                            int i8 = i4 ^ i7;
                            i7 = (i4 & i7) << 1;
                            i4 = i8;
                        }
                    }
                    int idxC = StringUtil.columnIndexOf(codesC, 0, i4, cursor);
                    ByteFrame fv = new ByteFrame();
                    if (idxA != -1) {
                        fv.level = cursor.getInt(idxA);
                    }
                    if (idxB != -1) {
                        fv.setData(cursor.isNull(idxB) ? null : cursor.getBlob(idxB));
                    }
                    if (idxC != -1) {
                        // A zero flag gives false and any other int gives true; for example, 5
                        // gives true.
                        fv.setFlag(cursor.getInt(idxC) == 0 ? false : yes);
                    }
                    return fv;
                }
            // Maps the current row to an ApduBuffers with six optional columns: an int id and five
            // nullable blobs. One name comes from MappedString.decode and getColumnIndex.
            case 7:
                {
                    Cursor cursor = (Cursor) args[0];
                    int seed = BitSeeder.seed();
                    short keyA = (short) ((~seed | 0xffffa350) & (seed | 0x5caf));
                    int[] codesA = new int[2];
                    CodePointReader reader = new CodePointReader("");
                    int len = 0;
                    while (reader.hasMore()) {
                        int ch = reader.readCodePoint();
                        CharCodec codec = CharCodec.select(ch);
                        int offset = codec.offset(ch);
                        short[] scratch = ReflectiveLoader.keys;
                        short s1 = scratch[len % scratch.length];
                        // keyA + position, XORed with the table entry through the (~s & k | ~k &
                        // s) form, then subtracted from the offset.
                        int i4 = keyA + len;
                        codesA[len] = codec.transform(offset - (~s1 & i4 | ~i4 & s1));
                        int i5 = 1;
                        while (i5 != 0) {
                            int i6 = len ^ i5;
                            i5 = (len & i5) << 1;
                            len = i6;
                        }
                    }
                    int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor);
                    short keyB = (short) (SecureRandomSource.seed() ^ 0x8c0);
                    int seed1 = SecureRandomSource.seed();
                    short keyC = (short) (~seed1 & 0x5aeb | ~0x5aeb & seed1);
                    int[] codesB = new int[9];
                    CodePointReader reader2 = new CodePointReader("");
                    int cp = 0;
                    while (reader2.hasMore()) {
                        int ch2 = reader2.readCodePoint();
                        CharCodec codec = CharCodec.select(ch2);
                        int offset = codec.offset(ch2);
                        // keyB + position from the carry loop. encodeShift receives that sum with
                        // the offset and keyC.
                        int i5 = keyB;
                        int i6 = cp;
                        while (i6 != 0) {
                            int i7 = i5 ^ i6;
                            i6 = (i6 & i5) << 1;
                            i5 = i7;
                        }
                        codesB[cp] = ReflectionHelper.encodeShift(offset, i5, keyC, codec);
                        cp = (cp | 1) + (cp & 1);
                    }
                    int idxB = StringUtil.columnIndexOf(codesB, 0, cp, cursor);
                    short keyD = (short) (SeedSourceC.seed() ^ 0xffffa195);
                    int[] codesC = new int[5];
                    CodePointReader reader3 = new CodePointReader("");
                    int i4 = 0;
                    while (reader3.hasMore()) {
                        int ch3 = reader3.readCodePoint();
                        CharCodec codec = CharCodec.select(ch3);
                        // encodeSum receives keyD and the position as separate arguments.
                        codesC[i4] = ReflectionHelper.encodeSum(keyD, i4, codec.offset(ch3), codec);
                        i4 = (i4 | 1) + (i4 & 1);
                    }
                    int idxC = StringUtil.columnIndexOf(codesC, 0, i4, cursor);
                    short keyE = (short) (DeviceSeed.seed() ^ 0xffff8c7b);
                    short keyF = (short) (DeviceSeed.seed() ^ 0xffffba4b);
                    int[] codesD = new int[9];
                    CodePointReader reader4 = new CodePointReader("");
                    int i5 = 0;
                    while (reader4.hasMore()) {
                        int ch4 = reader4.readCodePoint();
                        CharCodec codec = CharCodec.select(ch4);
                        int offset = codec.offset(ch4);
                        // Offset minus (keyE + position), then keyF added by the identity.
                        int i7 = keyE;
                        int i8 = i5;
                        while (i8 != 0) {
                            int i9 = i7 ^ i8;
                            i8 = (i8 & i7) << 1;
                            i7 = i9;
                        }
                        int i9 = offset - i7;
                        codesD[i5] = codec.transform((i9 & keyF) + (i9 | keyF));
                        int i10 = 1;
                        while (i10 != 0) {
                            int i11 = i5 ^ i10;
                            i10 = (i5 & i10) << 1;
                            i5 = i11;
                        }
                    }
                    int idxD = StringUtil.columnIndexOf(codesD, 0, i5, cursor);
                    int n = CursorUtil.getColumnIndex(cursor,
                            MappedString.decode("", (short) (SeedSourceF.seed() ^ 0x7fb2)));
                    int seed2 = DeviceSeed.seed();
                    short keyG = (short) (~seed2 & ~0x1027 | 0x1027 & seed2);
                    int[] codesE = new int[3];
                    CodePointReader reader5 = new CodePointReader("");
                    int i6 = 0;
                    while (reader5.hasMore()) {
                        int ch5 = reader5.readCodePoint();
                        CharCodec codec = CharCodec.select(ch5);
                        int offset = codec.offset(ch5);
                        // 2 * keyG + position, then the offset added with the carry loop.
                        int i8 = keyG + keyG;
                        int i9 = (i8 & i6) + (i8 | i6);
                        while (offset != 0) {
                            int i10 = i9 ^ offset;
                            offset = (offset & i9) << 1;
                            i9 = i10;
                        }
                        codesE[i6] = codec.transform(i9);
                        int i10 = 1;
                        while (i10 != 0) {
                            int i11 = i6 ^ i10;
                            i10 = (i6 & i10) << 1;
                            i6 = i11;
                        }
                    }
                    int idxE = StringUtil.columnIndexOf(codesE, 0, i6, cursor);
                    ApduBuffers iw = new ApduBuffers();
                    if (idxA != -1) {
                        iw.id = cursor.getInt(idxA);
                    }
                    if (idxB != -1) {
                        iw.setSecondBuffer(cursor.isNull(idxB) ? null : cursor.getBlob(idxB));
                    }
                    if (idxC != -1) {
                        iw.setThirdBuffer(cursor.isNull(idxC) ? null : cursor.getBlob(idxC));
                    }
                    if (idxD != -1) {
                        iw.setFourthBuffer(cursor.isNull(idxD) ? null : cursor.getBlob(idxD));
                    }
                    // The column found through MappedString.decode feeds setFirstBuffer, even
                    // though it is checked fourth.
                    if (n != -1) {
                        iw.setFirstBuffer(cursor.isNull(n) ? null : cursor.getBlob(n));
                    }
                    if (idxE != -1) {
                        iw.setFifthBuffer(cursor.isNull(idxE) ? null : cursor.getBlob(idxE));
                    }
                    return iw;
                }
            // Maps the current row to a PersistedEntity with an int id and five nullable blobs,
            // all of them optional.
            case 8:
                {
                    Cursor cursor = (Cursor) args[0];
                    int seed = BitSeeder.seed();
                    short keyA = (short) ((~seed | 0xffff9b64) & (seed | 0x649b));
                    int[] codesA = new int[2];
                    CodePointReader reader = new CodePointReader("");
                    int len = 0;
                    while (reader.hasMore()) {
                        int ch = reader.readCodePoint();
                        CharCodec codec = CharCodec.select(ch);
                        int offset = codec.offset(ch);
                        // encodeSum receives the AND and OR halves of 2 * keyA and the position.
                        int i4 = keyA + keyA;
                        codesA[len] = ReflectionHelper.encodeSum(i4 & len, i4 | len, offset, codec);
                        len++;
                    }
                    int idxA = StringUtil.columnIndexOf(codesA, 0, len, cursor);
                    short keyB = (short) (SeedSourceG.seed() ^ 0xffffc453);
                    short keyC = (short) (SeedSourceG.seed() ^ 0xfffff50e);
                    int[] codesB = new int[14];
                    CodePointReader reader2 = new CodePointReader("");
                    int cp = 0;
                    while (reader2.hasMore()) {
                        int ch2 = reader2.readCodePoint();
                        CharCodec codec = CharCodec.select(ch2);
                        int offset = codec.offset(ch2);
                        short[] scratch = ReflectiveLoader.keys;
                        short s3 = scratch[cp % scratch.length];
                        // position * keyC + keyB from the carry loop, XORed with the table entry
                        // and subtracted from the offset.
                        int i5 = cp * keyC;
                        int i6 = keyB;
                        while (i6 != 0) {
                            int i7 = i5 ^ i6;
                            i6 = (i5 & i6) << 1;
                            i5 = i7;
                        }
                        codesB[cp] = codec.transform(offset - ((s3 | i5) & (~s3 | ~i5)));
                        int i7 = 1;
                        while (i7 != 0) {
                            int i8 = cp ^ i7;
                            i7 = (i7 & cp) << 1;
                            cp = i8;
                        }
                    }
                    int idxB = StringUtil.columnIndexOf(codesB, 0, cp, cursor);
                    int seed1 = SeededRandom.seed();
                    short keyD = (short) (~seed1 & ~0x5210 | 0x5210 & seed1);
                    int seed2 = SeededRandom.seed();
                    short keyE = (short) ((~seed2 | 0x284f) & (seed2 | 0xffffd7b0));
                    int[] codesC = new int[10];
                    CodePointReader reader3 = new CodePointReader("");
                    int i4 = 0;
                    while (reader3.hasMore()) {
                        int ch3 = reader3.readCodePoint();
                        CharCodec codec = CharCodec.select(ch3);
                        int offset = codec.offset(ch3);
                        // position * keyE XOR keyD, subtracted from the offset.
                        int i6 = i4 * keyE;
                        codesC[i4] = codec.transform(offset - (~keyD & i6 | ~i6 & keyD));
                        int i7 = 1;
                        while (i7 != 0) {
                            int i8 = i4 ^ i7;
                            i7 = (i7 & i4) << 1;
                            i4 = i8;
                        }
                    }
                    int idxC = StringUtil.columnIndexOf(codesC, 0, i4, cursor);
                    int seed3 = SeededRandom.seed();
                    short keyF = (short) ((~seed3 | 0x193a) & (seed3 | 0xffffe6c5));
                    int seed4 = SeededRandom.seed();
                    short keyG = (short) (~seed4 & ~0xdf | 0xdf & seed4);
                    int[] codesD = new int[10];
                    CodePointReader reader4 = new CodePointReader("");
                    int i5 = 0;
                    while (reader4.hasMore()) {
                        int ch4 = reader4.readCodePoint();
                        CharCodec codec = CharCodec.select(ch4);
                        int offset = codec.offset(ch4);
                        // keyF + position plus the offset from the carry loop, then keyG added by
                        // the identity.
                        int i7 = keyF + i5;
                        while (offset != 0) {
                            int i8 = i7 ^ offset;
                            offset = (offset & i7) << 1;
                            i7 = i8;
                        }
                        codesD[i5] = codec.transform((i7 & keyG) + (i7 | keyG));
                        i5 = (i5 | 1) + (i5 & 1);
                    }
                    int idxD = StringUtil.columnIndexOf(codesD, 0, i5, cursor);
                    int seed5 = SeedSourceF.seed();
                    short keyH = (short) ((~seed5 | 0xffff8a50) & (seed5 | 0x75af));
                    int[] codesE = new int[15];
                    CodePointReader reader5 = new CodePointReader("");
                    int i6 = 0;
                    while (reader5.hasMore()) {
                        int ch5 = reader5.readCodePoint();
                        CharCodec codec = CharCodec.select(ch5);
                        // encodeOffset receives the halves of keyH and the position, which add up
                        // to keyH + i6.
                        codesE[i6] = ReflectionHelper.encodeOffset(keyH & i6, keyH | i6, codec.offset(ch5), codec);
                        i6 = (i6 | 1) + (i6 & 1);
                    }
                    int idxE = StringUtil.columnIndexOf(codesE, 0, i6, cursor);
                    int seed6 = DeviceSeed.seed();
                    short keyI = (short) (~seed6 & ~0x2be9 | 0x2be9 & seed6);
                    short keyJ = (short) (DeviceSeed.seed() ^ 0xffffa171);
                    int[] codesF = new int[15];
                    CodePointReader reader6 = new CodePointReader("");
                    int i7 = 0;
                    while (reader6.hasMore()) {
                        int ch6 = reader6.readCodePoint();
                        CharCodec codec = CharCodec.select(ch6);
                        int offset = codec.offset(ch6);
                        // position * keyJ XOR keyI, added to the offset by the identity.
                        int i9 = i7 * keyJ;
                        int i10 = ~keyI & i9 | ~i9 & keyI;
                        codesF[i7] = codec.transform((i10 & offset) + (i10 | offset));
                        int i11 = 1;
                        while (i11 != 0) {
                            int i12 = i7 ^ i11;
                            i11 = (i11 & i7) << 1;
                            i7 = i12;
                        }
                    }
                    int idxF = StringUtil.columnIndexOf(codesF, 0, i7, cursor);
                    PersistedEntity vq1 = new PersistedEntity();
                    if (idxA != -1) {
                        vq1.id = cursor.getInt(idxA);
                    }
                    if (idxB != -1) {
                        vq1.setFirstBytes(cursor.isNull(idxB) ? null : cursor.getBlob(idxB));
                    }
                    if (idxC != -1) {
                        vq1.setSecondBytes(cursor.isNull(idxC) ? null : cursor.getBlob(idxC));
                    }
                    if (idxD != -1) {
                        vq1.setThirdBytes(cursor.isNull(idxD) ? null : cursor.getBlob(idxD));
                    }
                    if (idxE != -1) {
                        vq1.setFourthBytes(cursor.isNull(idxE) ? null : cursor.getBlob(idxE));
                    }
                    if (idxF != -1) {
                        vq1.setFifthBytes(cursor.isNull(idxF) ? null : cursor.getBlob(idxF));
                    }
                    return vq1;
                }
            // Any other remainder goes to dispatchRead, which holds the query and insert cases. It
            // passes the remainder rather than the opcode, and that remainder is taken again
            // there.
            default:
                return dispatchRead(caseIndex, args);
        }
    }

    /**
     * Uses the same divisor as the instance dispatch but holds only one case. Remainder 9 yields
     * Collections.EMPTY_LIST, and every other remainder yields null.
     */
    public static Object dispatchStatic(int opcode, Object... args) {
        if (opcode % (SeededRandom.seed() ^ 0xf9edff39) != 9) {
            return null;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Public entry to the same dispatch the interface methods use. Arguments must match what the
     * selected case casts args[0] to, or a ClassCastException follows.
     */
    public Object dispatch(int opcode, Object... args) {
        return dispatchMap(opcode, args);
    }

    /**
     * Throws the given Throwable unchanged. The cast to T is unchecked and erased, so nothing is
     * wrapped, and checked exceptions escape without a throws clause. It never returns normally;
     * the RuntimeException return type only lets callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
