/*
 * Gives Room the lifecycle and schema-check hooks for a database implementation. Every lifecycle
 * override except onValidateSchema sends a fixed operation code to one private dispatcher. The
 * dispatcher reduces that code by a runtime-derived divisor and branches on the remainder. The
 * branches run table-creation statements, run drop statements and then notify
 * destructive-migration callbacks, attach the opened connection and notify onOpen callbacks,
 * notify onCreate callbacks, or remove FTS sync triggers. onValidateSchema builds the expected
 * layout of eleven tables column by column, reads each live table and stops at the first mismatch.
 * Every SQL statement, table name, column name and type is rebuilt at runtime by per-character
 * arithmetic keyed by seed values.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase_Impl;

import reflection.ReflectionHelper;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import androidx.room.util.DBUtil;

/**
 * Extends Room's RoomOpenHelper.Delegate, so Room's open helper calls these overrides while
 * creating, opening, migrating and validating the database; of the seven overrides, all but
 * onValidateSchema pass their connection to dispatch and discard its result.
 */
public class SoftPosOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database implementation served by this delegate; dispatch hands it to the static helpers
     * that attach the opened connection, start the invalidation tracker and fetch the registered
     * callbacks. Assigned once in the constructor.
     */
    final SoftPosDatabase_Impl database;

    /**
     * The version goes straight to Room's Delegate constructor; the openHelper argument is kept as
     * the database field used by the callback branches.
     */
    public SoftPosOpenDelegate(SoftPosDatabase_Impl openHelper, int version) {
        super(version);
        this.database = openHelper;
    }

    /**
     * Public route into dispatch with any operation code and arguments. Every path through
     * dispatch returns null, so callers always receive null; when the remainder selects a branch,
     * its first argument must be a SupportSQLiteDatabase or the cast there throws
     * ClassCastException, and an empty argument array throws ArrayIndexOutOfBoundsException.
     */
    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Forwards a fixed code; which branch of dispatch runs is decided there by the remainder
        // against the runtime divisor, not by this method.
        dispatch(4934, db);
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Same forwarding as createAllTables with its own code; any SQLException raised by the
        // selected branch propagates to Room's open helper.
        dispatch(69051, db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Forwards its own fixed code; the dispatch result, always null, is dropped.
        dispatch(77683, db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Forwards its own fixed code with the newly opened connection.
        dispatch(77684, db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
        // Forwards its own fixed code once a migration has run.
        dispatch(118374, db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Forwards its own fixed code before a migration runs.
        dispatch(59191, db);
    }

    // Compares every expected table layout with the one found in the database.
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column map for the first table; its initial capacity equals the eleven entries put
        // below. Keys are decoded column names, and a key that decodes equal to an earlier one
        // replaces that entry, shrinking the map so the comparison with the live table fails.
        HashMap<String, TableInfo.Column> columns1 = new HashMap<>(11);
        // Both keys come from SeedSource and keep only the low 16 bits through the short cast,
        // sign-extended again in int arithmetic; a value of 0x12345 gives 0x12345 ^ 0x693f =
        // 0x14a7a, which truncates to 0x4a7a.
        short key = (short) (SeedSource.value() ^ 0x693f);
        short key1 = (short) (SeedSource.value() ^ 0x381a);
        // Holds decoded code points; its capacity of two bounds the output, so a reader yielding a
        // third code would throw ArrayIndexOutOfBoundsException before the string is built.
        int[] codes = new int[2];
        CodeReader reader = new CodeReader("");
        int pos = 0;
        while (reader.hasNext()) {
            int step = 1;
            int code = reader.next();
            CharMapper mapper = CharMapper.of(code);
            // Multiplication binds tighter than XOR, so the subtracted amount is (pos * key1) ^
            // key; at pos 0 it is key itself, and with key1 = 2, key = 5 at pos 3 it is 6 ^ 5 = 3.
            codes[pos] = mapper.toCode(mapper.toValue(code) - (pos * key1 ^ key));
            // Adds one to pos with a ripple-carry loop: XOR gives the sum without carries and AND
            // shifted left gives the carries, repeated until none remain; pos 3 becomes 2 with
            // carry 2, then 0 with carry 4, then 4.
            while (step != 0) {
                int next = pos ^ step;
                step = (pos & step) << 1;
                pos = next;
            }
        }
        // Builds the string from the first pos code points only; an invalid code point makes the
        // String constructor throw IllegalArgumentException.
        String name1 = new String(codes, 0, pos);
        int seed = SeedSource.value();
        // The (~a & k | ~k & a) form is plain XOR, so key2 is seed ^ 0x1eb truncated to 16 bits,
        // and key3 likewise is seed1 ^ 0x24f6.
        short key2 = (short) (~seed & 0x1eb | ~0x1eb & seed);
        int seed1 = SeedSource.value();
        short key3 = (short) (~seed1 & 0x24f6 | ~0x24f6 & seed1);
        int[] codes1 = new int[7];
        CodeReader reader1 = new CodeReader("");
        int pos1 = 0;
        while (reader1.hasNext()) {
            int code = reader1.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            // (a & b) + (a | b) equals a + b, because the AND restores the shared bits that the OR
            // counts once; key2 = 10 and pos1 = 3 give 2 + 11 = 13. The next two lines add value
            // and then key3 the same way, so each code becomes value + key2 + pos1 + key3.
            int offset = (key2 & pos1) + (key2 | pos1);
            int sum = (offset & value) + (offset | value);
            codes1[pos1] = mapper.toCode((sum & key3) + (sum | key3));
            // (pos | 1) + (pos & 1) is pos + 1: an even pos gains its low bit from the OR, an odd
            // pos keeps it and the AND adds one more; 2 gives 3 + 0, 3 gives 3 + 1.
            pos1 = (pos1 | 1) + (pos1 & 1);
        }
        String type1 = new String(codes1, 0, pos1);
        // Arguments are name, declared type, not-null, primary-key position, default value and
        // creation source; not-null with position 1 marks the key column, and source 1 is Room's
        // CREATED_FROM_ENTITY.
        TableInfo.Column column = new TableInfo.Column(name1, type1, true, 1, null, 1);
        int seed2 = EnvironmentSeed.value();
        // (~s | k) & (s | ~k) keeps a bit only where s and k agree, which is ~(s ^ k); since
        // 0xffff93ed is ~0x6c12, key4 equals seed2 ^ 0xffff93ed, so a seed of 0 yields 0x93ed,
        // which as a short is -27667.
        short key4 = (short) ((~seed2 | 0x6c12) & (seed2 | 0xffff93ed));
        int[] codes2 = new int[2];
        CodeReader reader2 = new CodeReader("");
        int pos2 = 0;
        while (reader2.hasNext()) {
            int code = reader2.next();
            CharMapper mapper = CharMapper.of(code);
            // decodePair receives key4 & pos2 and key4 | pos2, a pair whose sum is key4 + pos2,
            // together with the mapped value and the mapper that turns the result back into a
            // code.
            codes2[pos2] = ReflectionHelper.decodePair(key4 & pos2, key4 | pos2, mapper.toValue(code), mapper);
            pos2 = (pos2 | 1) + (pos2 & 1);
        }
        // Name of the primary key column shared by every table.
        String keyColumnName = new String(codes2, 0, pos2);
        // keyColumnName is the map key of the primary-key column here and again in eight later
        // tables; each Column object still carries its own separately decoded name, and Room's
        // read keys live columns by their names, so the two must decode alike.
        columns1.put(keyColumnName, column);
        int seed3 = SeededRandom.value();
        // 0xffffdaf8 is ~0x2507, so the agree-bit form makes key5 = seed3 ^ 0xffffdaf8 before
        // truncation; key6 XORs with a sign-extended constant whose upper half the short cast
        // drops.
        short key5 = (short) ((~seed3 | 0x2507) & (seed3 | 0xffffdaf8));
        short key6 = (short) (SeededRandom.value() ^ 0xffffaa42);
        int[] codes3 = new int[8];
        CodeReader reader3 = new CodeReader("");
        int pos3 = 0;
        while (reader3.hasNext()) {
            int code = reader3.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int product = pos3 * key6;
            // offset is pos3 * key6 XORed with key5 and is then added to value; at pos3 = 0 the
            // product vanishes and only key5 shifts the value.
            int offset = ~product & key5 | ~key5 & product;
            codes3[pos3] = mapper.toCode((offset & value) + (offset | value));
            pos3 = (pos3 | 1) + (pos3 & 1);
        }
        String name2 = new String(codes3, 0, pos3);
        int seed4 = CachedSeed.value();
        // key7 is seed4 ^ 0x3871; the first carry loop adds pos4 to it and the second adds the
        // mapped value, so the stored code is value + key7 + pos4 - key8.
        short key7 = (short) (~seed4 & 0x3871 | ~0x3871 & seed4);
        short key8 = (short) (CachedSeed.value() ^ 0x4b61);
        int[] codes4 = new int[4];
        CodeReader reader4 = new CodeReader("");
        int pos4 = 0;
        while (reader4.hasNext()) {
            int code = reader4.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int sum = key7;
            int carry = pos4;
            // Ripple-carry addition of pos4 into sum; key7 = 5 and pos4 = 3 pass through 6 with
            // carry 2, 4 with carry 4, 0 with carry 8, and end at 8.
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            // Same addition with value as the addend; value is consumed to zero here and is not
            // read again in this iteration.
            while (value != 0) {
                int next = sum ^ value;
                value = (sum & value) << 1;
                sum = next;
            }
            codes4[pos4] = mapper.toCode(sum - key8);
            int step = 1;
            while (step != 0) {
                int next = pos4 ^ step;
                step = (pos4 & step) << 1;
                pos4 = next;
            }
        }
        // Type string for the second column, which is built next as nullable and outside the
        // primary key.
        String type2 = new String(codes4, 0, pos4);
        TableInfo.Column column1 = new TableInfo.Column(name2, type2, false, 0, null, 1);
        int seed5 = SeedStore.value();
        // key9 is seed5 ^ 0x4c76; each code becomes value - (key9 ^ pos5), so the position changes
        // only the low bits of the key: key9 = 8 gives offsets 8, 9, 10, 11 at positions 0 to 3.
        short key9 = (short) (~seed5 & 0x4c76 | ~0x4c76 & seed5);
        int[] codes5 = new int[8];
        CodeReader reader5 = new CodeReader("");
        int pos5 = 0;
        while (reader5.hasNext()) {
            int code = reader5.next();
            CharMapper mapper = CharMapper.of(code);
            codes5[pos5] = mapper.toCode(mapper.toValue(code) - (key9 ^ pos5));
            pos5++;
        }
        // The map key for the second column comes from its own decode, independent of name2 inside
        // column1.
        columns1.put(new String(codes5, 0, pos5), column1);
        int seed6 = SeedSource.value();
        // The third column's name comes from StringCodec keyed by seed6 ^ 0x2f65.
        String name3 = StringCodec.decode("", (short) (~seed6 & 0x2f65 | ~0x2f65 & seed6));
        int seed7 = EnvironmentSeed.value();
        // ~a & ~k | k & a keeps the bits where a and k agree, the complement of XOR; key10 is
        // ~(seed7 ^ 0x395b), so a seed equal to 0x395b gives -1 after the short cast.
        short key10 = (short) (~seed7 & ~0x395b | 0x395b & seed7);
        int seed8 = EnvironmentSeed.value();
        short key11 = (short) (~seed8 & ~0x7e99 | 0x7e99 & seed8);
        int[] codes6 = new int[4];
        CodeReader reader6 = new CodeReader("");
        int pos6 = 0;
        while (reader6.hasNext()) {
            int code = reader6.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            short[] table = KeyTable.table;
            // The table key cycles through KeyTable.table by position; with a length of 4,
            // position 5 uses entry 1. An empty table would make the modulo throw
            // ArithmeticException.
            short tableKey = table[pos6 % table.length];
            // carry and sum both start at key10, so the loop computes key10 + key10; key10 = 3
            // passes 0 with carry 6, then 6. The next loop adds pos6 * key11.
            int carry = key10;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            int product = pos6 * key11;
            while (product != 0) {
                int next = sum ^ product;
                product = (sum & product) << 1;
                sum = next;
            }
            // mixed is sum XOR tableKey and is added to value, so each code is value + ((2 * key10
            // + pos6 * key11) ^ tableKey).
            int mixed = sum & ~tableKey | ~sum & tableKey;
            codes6[pos6] = mapper.toCode((mixed & value) + (mixed | value));
            pos6++;
        }
        String type3 = new String(codes6, 0, pos6);
        TableInfo.Column column2 = new TableInfo.Column(name3, type3, false, 0, null, 1);
        int seed9 = SeedGenerator.value();
        // key12 is ~(seed9 ^ 0x4fbe). The first loop doubles it, the and/or sum adds it once more,
        // and the last loop adds pos7, so value - (3 * key12 + pos7) is stored; key12 = 2 at
        // position 1 subtracts 7.
        short key12 = (short) (~seed9 & ~0x4fbe | 0x4fbe & seed9);
        int[] codes7 = new int[3];
        CodeReader reader7 = new CodeReader("");
        int pos7 = 0;
        while (reader7.hasNext()) {
            int code = reader7.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int carry = key12;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int total = (sum & key12) + (sum | key12);
            int addend = pos7;
            while (addend != 0) {
                int next = total ^ addend;
                addend = (total & addend) << 1;
                total = next;
            }
            codes7[pos7] = mapper.toCode(value - total);
            int step = 1;
            while (step != 0) {
                int next = pos7 ^ step;
                step = (pos7 & step) << 1;
                pos7 = next;
            }
        }
        columns1.put(new String(codes7, 0, pos7), column2);
        // key13 keeps the low 16 bits of the XOR; the stored code is value + (pos8 ^ key13), so
        // key13 = 1 adds 1, 0, 3 at positions 0, 1, 2.
        short key13 = (short) (SeedProvider.value() ^ 0xffff8bde);
        int[] codes8 = new int[10];
        CodeReader reader8 = new CodeReader("");
        int pos8 = 0;
        while (reader8.hasNext()) {
            int code = reader8.next();
            CharMapper mapper = CharMapper.of(code);
            codes8[pos8] = mapper.toCode((~pos8 & key13 | ~key13 & pos8) + mapper.toValue(code));
            pos8++;
        }
        String name4 = new String(codes8, 0, pos8);
        short key14 = (short) (EnvironmentSeed.value() ^ 0xffff9151);
        int[] codes9 = new int[4];
        CodeReader reader9 = new CodeReader("");
        int pos9 = 0;
        while (reader9.hasNext()) {
            int code = reader9.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            short[] table = KeyTable.table;
            short tableKey = table[pos9 % table.length];
            // key14 plus the position is XORed with the cycling table key and subtracted, since (t
            // | o) & (~t | ~o) is XOR: value - (tableKey ^ (key14 + pos9)).
            int offset = key14 + pos9;
            codes9[pos9] = mapper.toCode(value - ((tableKey | offset) & (~tableKey | ~offset)));
            pos9 = (pos9 | 1) + (pos9 & 1);
        }
        String type4 = new String(codes9, 0, pos9);
        TableInfo.Column column3 = new TableInfo.Column(name4, type4, false, 0, null, 1);
        int seed10 = RandomSource.value();
        // Both keys use the agree-bit form, so key15 = ~(seed10 ^ 0x53ec) and key16 = ~(seed11 ^
        // 0x44a2), truncated; decodeTwoKeys gets them with the position, the value and the mapper.
        short key15 = (short) ((~seed10 | 0x53ec) & (seed10 | 0xffffac13));
        int seed11 = RandomSource.value();
        short key16 = (short) ((~seed11 | 0x44a2) & (seed11 | 0xffffbb5d));
        int[] codes10 = new int[10];
        CodeReader reader10 = new CodeReader("");
        int pos10 = 0;
        while (reader10.hasNext()) {
            int code = reader10.next();
            CharMapper mapper = CharMapper.of(code);
            codes10[pos10] = SoftPosHelpers.decodeTwoKeys(key15, pos10, mapper.toValue(code), key16, mapper);
            pos10 = (pos10 | 1) + (pos10 & 1);
        }
        columns1.put(new String(codes10, 0, pos10), column3);
        int seed12 = SeedStore.value();
        // (~s | ~k) & (s | k) keeps bits set in exactly one operand, which is XOR; since
        // 0xffffc074 is ~0x3f8b, key17 = seed12 ^ 0x3f8b, so a seed of 0x3f8b yields 0.
        short key17 = (short) ((~seed12 | 0xffffc074) & (seed12 | 0x3f8b));
        int[] codes11 = new int[13];
        CodeReader reader11 = new CodeReader("");
        int pos11 = 0;
        while (reader11.hasNext()) {
            int code = reader11.next();
            CharMapper mapper = CharMapper.of(code);
            // decodeIndexed receives key17 & pos11 and key17 | pos11, whose sum is key17 + pos11.
            codes11[pos11] = ReflectionHelper.decodeIndexed(key17 & pos11, key17 | pos11, mapper.toValue(code), mapper);
            int step = 1;
            while (step != 0) {
                int next = pos11 ^ step;
                step = (pos11 & step) << 1;
                pos11 = next;
            }
        }
        String name5 = new String(codes11, 0, pos11);
        int seed13 = SeedProvider.value();
        // key18 is ~(seed13 ^ 0x154d); the carry loop adds pos12, and decodeOffset then gets the
        // value, that sum and key19.
        short key18 = (short) (~seed13 & ~0x154d | 0x154d & seed13);
        short key19 = (short) (SeedProvider.value() ^ 0xffffb4b8);
        int[] codes12 = new int[4];
        CodeReader reader12 = new CodeReader("");
        int pos12 = 0;
        while (reader12.hasNext()) {
            int code = reader12.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int sum = key18;
            int carry = pos12;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes12[pos12] = ReflectionHelper.decodeOffset(value, sum, key19, mapper);
            pos12++;
        }
        String type5 = new String(codes12, 0, pos12);
        TableInfo.Column column4 = new TableInfo.Column(name5, type5, false, 0, null, 1);
        // key20 is doubled by plain addition and pos13 is added by the carry loop; the result is
        // XORed with the cycling table key and added to value, so key20 = 3 at position 2 gives (8
        // ^ tableKey) + value.
        short key20 = (short) (CachedSeed.value() ^ 0x4ed9);
        int[] codes13 = new int[13];
        CodeReader reader13 = new CodeReader("");
        int pos13 = 0;
        while (reader13.hasNext()) {
            int code = reader13.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            short[] table = KeyTable.table;
            short tableKey = table[pos13 % table.length];
            int sum = key20 + key20;
            int carry = pos13;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            // (~a | ~b) & (a | b) is XOR again, so mixed = tableKey ^ sum.
            int mixed = (~tableKey | ~sum) & (tableKey | sum);
            codes13[pos13] = mapper.toCode((mixed & value) + (value | mixed));
            pos13++;
        }
        columns1.put(new String(codes13, 0, pos13), column4);
        int seed14 = SeedSource.value();
        // key21 is seed14 ^ 0x2e9c, as 0xffffd163 is ~0x2e9c; the loop doubles it and decodePair
        // gets the and/or pair of that double with pos14.
        short key21 = (short) ((~seed14 | 0xffffd163) & (seed14 | 0x2e9c));
        int[] codes14 = new int[11];
        CodeReader reader14 = new CodeReader("");
        int pos14 = 0;
        while (reader14.hasNext()) {
            int code = reader14.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int carry = key21;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes14[pos14] = ReflectionHelper.decodePair(sum & pos14, sum | pos14, value, mapper);
            pos14++;
        }
        String name6 = new String(codes14, 0, pos14);
        int seed15 = SeedGenerator.value();
        // key22 is ~(seed15 ^ 0x59ef), doubled by the loop; decodeIndexed receives the double and
        // the position as separate arguments rather than as an and/or pair.
        short key22 = (short) ((~seed15 | 0x59ef) & (seed15 | 0xffffa610));
        int[] codes15 = new int[4];
        CodeReader reader15 = new CodeReader("");
        int pos15 = 0;
        while (reader15.hasNext()) {
            int code = reader15.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int carry = key22;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes15[pos15] = ReflectionHelper.decodeIndexed(sum, pos15, value, mapper);
            int step = 1;
            while (step != 0) {
                int next = pos15 ^ step;
                step = (pos15 & step) << 1;
                pos15 = next;
            }
        }
        String type6 = new String(codes15, 0, pos15);
        TableInfo.Column column5 = new TableInfo.Column(name6, type6, false, 0, null, 1);
        int seed16 = SeedProvider.value();
        // key23 is ~(seed16 ^ 0x4469) and key24 keeps the low 16 bits of its XOR.
        short key23 = (short) ((~seed16 | 0x4469) & (seed16 | 0xffffbb96));
        short key24 = (short) (SeedProvider.value() ^ 0xffff991d);
        int[] codes16 = new int[11];
        CodeReader reader16 = new CodeReader("");
        int pos16 = 0;
        while (reader16.hasNext()) {
            int code = reader16.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            short[] table = KeyTable.table;
            short tableKey = table[pos16 % table.length];
            int product = pos16 * key24;
            // Addition binds tighter than XOR, so the subtracted amount is tableKey ^ (product +
            // key23), not (tableKey ^ product) + key23; at position 0 it reduces to tableKey ^
            // key23.
            codes16[pos16] = mapper.toCode(value - (tableKey ^ (product & key23) + (product | key23)));
            pos16 = (pos16 | 1) + (pos16 & 1);
        }
        columns1.put(new String(codes16, 0, pos16), column5);
        int seed17 = SeedStore.value();
        // 0xffffa1fd is ~0x5e02 and 0xfffff761 is ~0x89e, so key25 = seed17 ^ 0x5e02 and key26 =
        // seed18 ^ 0x89e; each code is value - ((pos17 * key26) ^ key25).
        short key25 = (short) ((~seed17 | 0xffffa1fd) & (seed17 | 0x5e02));
        int seed18 = SeedStore.value();
        short key26 = (short) ((~seed18 | 0xfffff761) & (seed18 | 0x89e));
        int[] codes17 = new int[10];
        CodeReader reader17 = new CodeReader("");
        int pos17 = 0;
        while (reader17.hasNext()) {
            int code = reader17.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int product = pos17 * key26;
            codes17[pos17] = mapper.toCode(value - ((~product | ~key25) & (product | key25)));
            pos17 = (pos17 | 1) + (pos17 & 1);
        }
        String name7 = new String(codes17, 0, pos17);
        // key27 plus the position starts the sum, the loop adds value, and key28 comes last: value
        // + key27 + pos18 + key28, with key28 = ~(seed19 ^ 0x10d2).
        short key27 = (short) (SeedProvider.value() ^ 0xffffbc8d);
        int seed19 = SeedProvider.value();
        short key28 = (short) (~seed19 & ~0x10d2 | 0x10d2 & seed19);
        int[] codes18 = new int[7];
        CodeReader reader18 = new CodeReader("");
        int pos18 = 0;
        while (reader18.hasNext()) {
            int code = reader18.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            int sum = key27 + pos18;
            while (value != 0) {
                int next = sum ^ value;
                value = (value & sum) << 1;
                sum = next;
            }
            codes18[pos18] = mapper.toCode(sum + key28);
            int step = 1;
            while (step != 0) {
                int next = pos18 ^ step;
                step = (pos18 & step) << 1;
                pos18 = next;
            }
        }
        String type7 = new String(codes18, 0, pos18);
        // Not-null with primary-key position 0, so this column is required yet outside the key.
        TableInfo.Column column6 = new TableInfo.Column(name7, type7, true, 0, null, 1);
        int seed20 = SeedProvider.value();
        // The map key comes from decodeWithOffset with ~(seed20 ^ 0x63da); it has to equal the
        // live column name for the map comparison to match.
        columns1.put(StringUnscrambler.decodeWithOffset("", (short) (~seed20 & ~0x63da | 0x63da & seed20)), column6);
        short key29 = (short) (SeedProvider.value() ^ 0xfffffac1);
        short key30 = (short) (SeedProvider.value() ^ 0xffffb44a);
        int[] codes19 = new int[8];
        CodeReader reader19 = new CodeReader("");
        int pos19 = 0;
        while (reader19.hasNext()) {
            int code = reader19.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            // mixed is (pos19 * key30) ^ key29 and is added to value through the and/or identity.
            int product = pos19 * key30;
            int mixed = (~product | ~key29) & (product | key29);
            codes19[pos19] = mapper.toCode((mixed & value) + (value | mixed));
            pos19++;
        }
        String name8 = new String(codes19, 0, pos19);
        short key31 = (short) (SeedGenerator.value() ^ 0xffff9fcc);
        int seed21 = SeedGenerator.value();
        short key32 = (short) ((~seed21 | 0x22a8) & (seed21 | 0xffffdd57));
        int[] codes20 = new int[7];
        CodeReader reader20 = new CodeReader("");
        int pos20 = 0;
        while (reader20.hasNext()) {
            int code = reader20.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            // sum is key31 + pos20; decodeMasked receives sum & value and value | sum, whose total
            // is sum + value, with key32 = ~(seed21 ^ 0x22a8).
            int sum = key31;
            int carry = pos20;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            codes20[pos20] = ReflectionHelper.decodeMasked(sum & value, value | sum, key32, mapper);
            pos20 = (pos20 | 1) + (pos20 & 1);
        }
        String type8 = new String(codes20, 0, pos20);
        TableInfo.Column column7 = new TableInfo.Column(name8, type8, true, 0, null, 1);
        int seed22 = SeedSource.value();
        columns1.put(StringLiteral.decode("", (short) ((~seed22 | 0xffffab80) & (seed22 | 0x547f))), column7);
        int seed23 = SeedGenerator.value();
        short key33 = (short) (~seed23 & ~0x46c1 | 0x46c1 & seed23);
        int[] codes21 = new int[26];
        CodeReader reader21 = new CodeReader("");
        int pos21 = 0;
        while (reader21.hasNext()) {
            int code = reader21.next();
            CharMapper mapper = CharMapper.of(code);
            int value = mapper.toValue(code);
            // Triples key33 by plain addition, where key33 is ~(seed23 ^ 0x46c1); decodePair then
            // gets the and/or pair of that triple with the position. The 26-entry array is the
            // largest name buffer in this method.
            int sum = key33 + key33 + key33;
            codes21[pos21] = ReflectionHelper.decodePair(sum & pos21, sum | pos21, value, mapper);
            int step = 1;
            while (step != 0) {
                int next = pos21 ^ step;
                step = (pos21 & step) << 1;
                pos21 = next;
            }
        }
        String name9 = new String(codes21, 0, pos21);
        short key34 = (short) (SeedSource.value() ^ 0x4d83);
        int seed24 = SeedSource.value();
        // type9 comes from StringCipher with two keys, seed ^ 0x4d83 and seed24 ^ 0x2235, the
        // latter because 0xffffddca is ~0x2235.
        String type9 = StringCipher.decrypt("", key34, (short) ((~seed24 | 0xffffddca) & (seed24 | 0x2235)));
        TableInfo.Column column8 = new TableInfo.Column(name9, type9, true, 0, null, 1);
        columns1.put(CharShifter.decode("", (short) (SeedStore.value() ^ 0x16f6)), column8);
        // The name, type and map key of the last two columns each come from a separate decoder
        // helper with its own seed-derived short.
        String name10 = NameDecoder.decode("", (short) (CachedSeed.value() ^ 0x502f));
        String type10 = LabelDecoder.decode("", (short) (SeededRandom.value() ^ 0xffffa290));
        TableInfo.Column column9 = new TableInfo.Column(name10, type10, true, 0, null, 1);
        short key35 = (short) (EnvironmentSeed.value() ^ 0xffff8b42);
        int seed25 = EnvironmentSeed.value();
        columns1.put(PairDecoder.decode("", key35, (short) (~seed25 & ~0x3a11 | 0x3a11 & seed25)), column9);
        int seed26 = CachedSeed.value();
        String name11 = FlagDecoder.decode("", (short) ((~seed26 | 0xffffda8e) & (seed26 | 0x2571)));
        short key36 = (short) (CachedSeed.value() ^ 0x43ed);
        int seed27 = CachedSeed.value();
        String type11 = StringDecoder.decode("", key36, (short) (~seed27 & 0x1bac | ~0x1bac & seed27));
        TableInfo.Column column10 = new TableInfo.Column(name11, type11, false, 0, null, 1);
        int seed28 = SeedSource.value();
        columns1.put(TextDecoder.decode("", (short) ((~seed28 | 0xffff8959) & (seed28 | 0x76a6))), column10);
        // Raw HashSets of capacity 0: the expected table declares no foreign keys and no indices,
        // so any present on the live table make the comparison fail.
        HashSet foreignKeys1 = new HashSet<>(0);
        HashSet indices1 = new HashSet<>(0);
        int seed29 = RandomSource.value();
        String tableName1 = SymbolDecoder.decode("", (short) (~seed29 & ~0x4a70 | 0x4a70 & seed29));
        TableInfo expected1 = new TableInfo(tableName1, columns1, foreignKeys1, indices1);
        // Reads the live layout of the named table from db; TableInfo.equals then compares it with
        // the expected name, column map and key sets.
        TableInfo found1 = TableInfo.read(db, tableName1);
        boolean matches = expected1.equals(found1);
        int seed30 = CachedSeed.value();
        // Separator placed between the expected and found layouts in every failure message;
        // decoded once here, before the first comparison, and reused by all eleven checks.
        String foundSeparator = TokenDecoder.decode("", (short) (~seed30 & 0x7b78 | ~0x7b78 & seed30));
        // On mismatch Room receives false and a message made of a decoded prefix, the expected
        // TableInfo text, the separator and the found text; no later table is read.
        if (!matches) {
            short messageKey = (short) (SeedSource.value() ^ 0x730a);
            int messageSeed = SeedSource.value();
            String message = MessageDecoder.decode("",
                    messageKey, (short) (~messageSeed & 0xd11 | ~0xd11 & messageSeed)) + expected1 + foundSeparator + found1;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Second table with six columns, its key again stored under keyColumnName. From here on
        // each name, type and map key comes from a shared decoder helper instead of an inline
        // loop.
        HashMap<String, TableInfo.Column> columns2 = new HashMap<>(6);
        int seed31 = CachedSeed.value();
        String name12 = PhraseDecoder.decode("", (short) ((~seed31 | 0xffff8dba) & (seed31 | 0x7245)), (short) (CachedSeed.value() ^ 0x7bb));
        int seed32 = SeedStore.value();
        int seed33 = SeedStore.value();
        String type12 = WordDecoder.decode("", (short) (~seed32 & 0x2aa3 | ~0x2aa3 & seed32),
                (short) (~seed33 & 0x34d8 | ~0x34d8 & seed33));
        // The key column is stored under keyColumnName while its own name comes from name12, so
        // both must decode to the live key column's name for equality.
        columns2.put(keyColumnName, new TableInfo.Column(name12, type12, true, 1, null, 1));
        int seed34 = SeedSource.value();
        String name13 = StringUnscrambler.decodeWithOffset("", (short) ((~seed34 | 0xffffd6e3) & (seed34 | 0x291c)));
        int seed35 = EnvironmentSeed.value();
        int seed36 = EnvironmentSeed.value();
        String type13 = TermDecoder.decode("", (short) (~seed35 & ~0x7dd5 | 0x7dd5 & seed35),
                (short) (~seed36 & ~0xc26 | 0xc26 & seed36));
        TableInfo.Column column11 = new TableInfo.Column(name13, type13, false, 0, null, 1);
        short key38 = (short) (CachedSeed.value() ^ 0x5258);
        int seed37 = CachedSeed.value();
        columns2.put(StringUnscrambler.decodeWithKey("", key38, (short) (~seed37 & 0x763f | ~0x763f & seed37)), column11);
        int seed38 = SeedStore.value();
        String name14 = StringLiteral.decode("", (short) ((~seed38 | 0xffffcf0a) & (seed38 | 0x30f5)));
        int seed39 = SeedProvider.value();
        String type14 = StringCodec.decode("", (short) (~seed39 & ~0x3f09 | 0x3f09 & seed39));
        TableInfo.Column column12 = new TableInfo.Column(name14, type14, false, 0, null, 1);
        int seed40 = EnvironmentSeed.value();
        columns2.put(StringCipher.decrypt("", (short) ((~seed40 | 0x4997) & (seed40 | 0xffffb668)), (short) (EnvironmentSeed.value() ^ 0xffffb875)),
                column12);
        int seed41 = EnvironmentSeed.value();
        String name15 = CharShifter.decode("", (short) (~seed41 & ~0x3ce2 | 0x3ce2 & seed41));
        int seed42 = RandomSource.value();
        String type15 = NameDecoder.decode("", (short) ((~seed42 | 0x4523) & (seed42 | 0xffffbadc)));
        TableInfo.Column column13 = new TableInfo.Column(name15, type15, false, 0, null, 1);
        columns2.put(LabelDecoder.decode("", (short) (SeededRandom.value() ^ 0xffffed99)), column13);
        int seed43 = CachedSeed.value();
        int seed44 = CachedSeed.value();
        String name16 = PairDecoder.decode("",
                (short) (~seed43 & 0x4480 | ~0x4480 & seed43), (short) ((~seed44 | 0xffffebf1) & (seed44 | 0x140e)));
        int seed45 = SeedStore.value();
        String type16 = FlagDecoder.decode("", (short) ((~seed45 | 0xffff8085) & (seed45 | 0x7f7a)));
        TableInfo.Column column14 = new TableInfo.Column(name16, type16, false, 0, null, 1);
        columns2.put(StringDecoder.decode("", (short) (SeedStore.value() ^ 0x1a41), (short) (SeedStore.value() ^ 0x54c7)), column14);
        String name17 = TextDecoder.decode("", (short) (CachedSeed.value() ^ 0x581d));
        int seed46 = SeedGenerator.value();
        String type17 = SymbolDecoder.decode("", (short) (~seed46 & ~0x71ab | 0x71ab & seed46));
        TableInfo.Column column15 = new TableInfo.Column(name17, type17, false, 0, null, 1);
        columns2.put(TokenDecoder.decode("", (short) (SeedSource.value() ^ 0x19b9)), column15);
        HashSet foreignKeys2 = new HashSet<>(0);
        HashSet indices2 = new HashSet<>(0);
        int seed47 = EnvironmentSeed.value();
        // The table name is decoded once and serves both as the expected name and as the name read
        // from db.
        String tableName2 = MessageDecoder.decode("", (short) (~seed47 & ~0x676f | 0x676f & seed47),
                (short) (EnvironmentSeed.value() ^ 0xffff8192));
        TableInfo expected2 = new TableInfo(tableName2, columns2, foreignKeys2, indices2);
        TableInfo found2 = TableInfo.read(db, tableName2);
        // Same early return as the first table; only the decoded message prefix differs.
        if (!expected2.equals(found2)) {
            int messageSeed = SeedProvider.value();
            int messageSeed1 = SeedProvider.value();
            String message = PhraseDecoder.decode("",
                    (short) ((~messageSeed | 0x361e) & (messageSeed | 0xffffc9e1)), (short) ((~messageSeed1 | 0x1494) & (messageSeed1 | 0xffffeb6b)))
                    + expected2 + foundSeparator + found2;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Third table: exactly two columns, the key column and one nullable column.
        HashMap<String, TableInfo.Column> columns3 = new HashMap<>(2);
        String name18 = WordDecoder.decode("", (short) (RandomSource.value() ^ 0xffff8942), (short) (RandomSource.value() ^ 0xfffffd47));
        int seed48 = SeedStore.value();
        String type18 = StringUnscrambler.decodeWithOffset("", (short) (~seed48 & 0x1c39 | ~0x1c39 & seed48));
        columns3.put(keyColumnName, new TableInfo.Column(name18, type18, true, 1, null, 1));
        short key39 = (short) (SeedProvider.value() ^ 0xffffa6bc);
        int seed49 = SeedProvider.value();
        String name19 = TermDecoder.decode("", key39, (short) (~seed49 & ~0x6d85 | 0x6d85 & seed49));
        int seed50 = SeedProvider.value();
        String type19 = StringUnscrambler.decodeWithKey("", (short) (~seed50 & ~0x4236 | 0x4236 & seed50), (short) (SeedProvider.value() ^ 0xffffb6ec));
        TableInfo.Column column16 = new TableInfo.Column(name19, type19, false, 0, null, 1);
        columns3.put(StringLiteral.decode("", (short) (EnvironmentSeed.value() ^ 0xffff9288)), column16);
        HashSet foreignKeys3 = new HashSet<>(0);
        HashSet indices3 = new HashSet<>(0);
        int seed51 = RandomSource.value();
        String tableName3 = StringCodec.decode("",
                (short) ((~seed51 | 0x2dc1) & (seed51 | 0xffffd23e)));
        TableInfo expected3 = new TableInfo(tableName3, columns3, foreignKeys3, indices3);
        TableInfo found3 = TableInfo.read(db, tableName3);
        if (!expected3.equals(found3)) {
            int messageSeed = SeededRandom.value();
            int messageSeed1 = SeededRandom.value();
            String message = StringCipher.decrypt("",
                    (short) ((~messageSeed | 0x6a95) & (messageSeed | 0xffff956a)), (short) ((~messageSeed1 | 0x32fd) & (messageSeed1 | 0xffffcd02)))
                    + expected3 + foundSeparator + found3;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Fourth table, six columns: the key column and five nullable ones.
        HashMap<String, TableInfo.Column> columns4 = new HashMap<>(6);
        int seed52 = EnvironmentSeed.value();
        String name20 = CharShifter.decode("", (short) (~seed52 & ~0x3877 | 0x3877 & seed52));
        int seed53 = SeedProvider.value();
        String type20 = NameDecoder.decode("", (short) (~seed53 & ~0x19b7 | 0x19b7 & seed53));
        columns4.put(keyColumnName, new TableInfo.Column(name20, type20, true, 1, null, 1));
        String name21 = LabelDecoder.decode("", (short) (SeededRandom.value() ^ 0xffffd653));
        short key40 = (short) (RandomSource.value() ^ 0xffffb258);
        int seed54 = RandomSource.value();
        String type21 = PairDecoder.decode("", key40, (short) ((~seed54 | 0x5881) & (seed54 | 0xffffa77e)));
        TableInfo.Column column17 = new TableInfo.Column(name21, type21, false, 0, null, 1);
        int seed55 = SeedProvider.value();
        columns4.put(FlagDecoder.decode("", (short) (~seed55 & ~0x15ff | 0x15ff & seed55)), column17);
        short key41 = (short) (SeedGenerator.value() ^ 0xffff972a);
        int seed56 = SeedGenerator.value();
        String name22 = StringDecoder.decode("", key41, (short) (~seed56 & ~0x6453 | 0x6453 & seed56));
        int seed57 = SeededRandom.value();
        String type22 = TextDecoder.decode("", (short) (~seed57 & ~0x74e1 | 0x74e1 & seed57));
        TableInfo.Column column18 = new TableInfo.Column(name22, type22, false, 0, null, 1);
        columns4.put(SymbolDecoder.decode("", (short) (SeedProvider.value() ^ 0xffffac5f)), column18);
        int seed58 = CachedSeed.value();
        String name23 = TokenDecoder.decode("", (short) ((~seed58 | 0xffffb624) & (seed58 | 0x49db)));
        short key42 = (short) (SeedStore.value() ^ 0x1212);
        int seed59 = SeedStore.value();
        String type23 = MessageDecoder.decode("", key42, (short) (~seed59 & 0xd0d | ~0xd0d & seed59));
        TableInfo.Column column19 = new TableInfo.Column(name23, type23, false, 0, null, 1);
        columns4.put(PhraseDecoder.decode("", (short) (SeedSource.value() ^ 0x74e8), (short) (SeedSource.value() ^ 0x2933)), column19);
        int seed60 = RandomSource.value();
        String name24 = WordDecoder.decode("", (short) (~seed60 & ~0x216d | 0x216d & seed60), (short) (RandomSource.value() ^ 0xffffa5ef));
        String type24 = StringUnscrambler.decodeWithOffset("", (short) (RandomSource.value() ^ 0xfffffe57));
        TableInfo.Column column20 = new TableInfo.Column(name24, type24, false, 0, null, 1);
        short key43 = (short) (SeededRandom.value() ^ 0xffffbd24);
        int seed61 = SeededRandom.value();
        columns4.put(TermDecoder.decode("", key43, (short) (~seed61 & ~0x301f | 0x301f & seed61)), column20);
        short key44 = (short) (CachedSeed.value() ^ 0x549);
        int seed62 = CachedSeed.value();
        String name25 = StringUnscrambler.decodeWithKey("", key44, (short) ((~seed62 | 0xffffeac4) & (seed62 | 0x153b)));
        int seed63 = SeedStore.value();
        String type25 = StringLiteral.decode("", (short) (~seed63 & 0x15a6 | ~0x15a6 & seed63));
        TableInfo.Column column21 = new TableInfo.Column(name25, type25, false, 0, null, 1);
        int seed64 = RandomSource.value();
        columns4.put(StringCodec.decode("", (short) ((~seed64 | 0x7939) & (seed64 | 0xffff86c6))), column21);
        HashSet foreignKeys4 = new HashSet<>(0);
        HashSet indices4 = new HashSet<>(0);
        short key45 = (short) (SeedProvider.value() ^ 0xffffb1cc);
        int seed65 = SeedProvider.value();
        String tableName4 = StringCipher.decrypt("", key45,
                (short) ((~seed65 | 0x6348) & (seed65 | 0xffff9cb7)));
        TableInfo expected4 = new TableInfo(tableName4, columns4, foreignKeys4, indices4);
        TableInfo found4 = TableInfo.read(db, tableName4);
        // This failure prefix comes from CharShifter with one SeedProvider key.
        if (!expected4.equals(found4)) {
            String message = CharShifter.decode("",
                    (short) (SeedProvider.value() ^ 0xffffef51)) + expected4 + foundSeparator + found4;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Fifth table, three columns; column23 is not-null but outside the primary key.
        HashMap<String, TableInfo.Column> columns5 = new HashMap<>(3);
        int seed66 = SeedStore.value();
        String name26 = NameDecoder.decode("", (short) (~seed66 & 0x1617 | ~0x1617 & seed66));
        String type26 = LabelDecoder.decode("", (short) (CachedSeed.value() ^ 0x7d81));
        columns5.put(keyColumnName, new TableInfo.Column(name26, type26, true, 1, null, 1));
        short key46 = (short) (CachedSeed.value() ^ 0x45ff);
        int seed67 = CachedSeed.value();
        String name27 = PairDecoder.decode("", key46, (short) ((~seed67 | 0xffffa035) & (seed67 | 0x5fca)));
        String type27 = FlagDecoder.decode("", (short) (SeededRandom.value() ^ 0xffffb355));
        TableInfo.Column column22 = new TableInfo.Column(name27, type27, false, 0, null, 1);
        int seed68 = RandomSource.value();
        columns5.put(StringDecoder.decode("", (short) ((~seed68 | 0x4f58) & (seed68 | 0xffffb0a7)),
                (short) (RandomSource.value() ^ 0xffffacd5)), column22);
        int seed69 = CachedSeed.value();
        String name28 = TextDecoder.decode("", (short) ((~seed69 | 0xffffdc7d) & (seed69 | 0x2382)));
        String type28 = SymbolDecoder.decode("", (short) (SeedStore.value() ^ 0x7f27));
        TableInfo.Column column23 = new TableInfo.Column(name28, type28, true, 0, null, 1);
        int seed70 = SeedGenerator.value();
        columns5.put(TokenDecoder.decode("",
                (short) (~seed70 & ~0x1f4c | 0x1f4c & seed70)), column23);
        HashSet foreignKeys5 = new HashSet<>(0);
        HashSet indices5 = new HashSet<>(0);
        int seed71 = SeedStore.value();
        int seed72 = SeedStore.value();
        String tableName5 = MessageDecoder.decode("",
                (short) ((~seed71 | 0xffffa830) & (seed71 | 0x57cf)), (short) (~seed72 & 0x6228 | ~0x6228 & seed72));
        TableInfo expected5 = new TableInfo(tableName5, columns5, foreignKeys5, indices5);
        TableInfo found5 = TableInfo.read(db, tableName5);
        if (!expected5.equals(found5)) {
            int messageSeed = SeedGenerator.value();
            String message = PhraseDecoder.decode("",
                    (short) ((~messageSeed | 0x6f03) & (messageSeed | 0xffff90fc)), (short) (SeedGenerator.value() ^ 0xfffff40f)) + expected5 + foundSeparator + found5;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Sixth table has the same shape as the third: key column plus one nullable column.
        HashMap<String, TableInfo.Column> columns6 = new HashMap<>(2);
        int seed73 = SeedStore.value();
        int seed74 = SeedStore.value();
        String name29 = WordDecoder.decode("", (short) ((~seed73 | 0xffffba2b) & (seed73 | 0x45d4)),
                (short) (~seed74 & 0x2152 | ~0x2152 & seed74));
        String type29 = StringUnscrambler.decodeWithOffset("", (short) (RandomSource.value() ^ 0xffffd53e));
        columns6.put(keyColumnName, new TableInfo.Column(name29, type29, true, 1, null, 1));
        String name30 = TermDecoder.decode("", (short) (EnvironmentSeed.value() ^ 0xffffdb77), (short) (EnvironmentSeed.value() ^ 0xffffe7ce));
        int seed75 = RandomSource.value();
        int seed76 = RandomSource.value();
        String type30 = StringUnscrambler.decodeWithKey("", (short) ((~seed75 | 0x463b) & (seed75 | 0xffffb9c4)),
                (short) (~seed76 & ~0x5f97 | 0x5f97 & seed76));
        TableInfo.Column column24 = new TableInfo.Column(name30, type30, false, 0, null, 1);
        int seed77 = SeedStore.value();
        columns6.put(StringLiteral.decode("", (short) ((~seed77 | 0xffff9c98) & (seed77 | 0x6367))), column24);
        HashSet foreignKeys6 = new HashSet<>(0);
        HashSet indices6 = new HashSet<>(0);
        String tableName6 = StringCodec.decode("", (short) (EnvironmentSeed.value() ^ 0xffffaf63));
        TableInfo expected6 = new TableInfo(tableName6, columns6, foreignKeys6, indices6);
        TableInfo found6 = TableInfo.read(db, tableName6);
        if (!expected6.equals(found6)) {
            int messageSeed = SeedStore.value();
            String message = StringCipher.decrypt("",
                    (short) ((~messageSeed | 0xffffd43c) & (messageSeed | 0x2bc3)), (short) (SeedStore.value() ^ 0xe78)) + expected6 + foundSeparator + found6;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // The seventh table does not use keyColumnName: column26 holds primary-key position 1 and
        // column29 position 2, forming a two-column key ordered by position, while column25 and
        // column27 are required non-key columns.
        HashMap<String, TableInfo.Column> columns7 = new HashMap<>(5);
        int seed78 = SeededRandom.value();
        String name31 = CharShifter.decode("", (short) ((~seed78 | 0x11b4) & (seed78 | 0xffffee4b)));
        String type31 = NameDecoder.decode("", (short) (SeedGenerator.value() ^ 0xffffe366));
        TableInfo.Column column25 = new TableInfo.Column(name31, type31, true, 0, null, 1);
        int seed79 = CachedSeed.value();
        columns7.put(LabelDecoder.decode("", (short) (~seed79 & 0x3632 | ~0x3632 & seed79)), column25);
        int seed80 = CachedSeed.value();
        String name32 = PairDecoder.decode("", (short) ((~seed80 | 0xfffff629) & (seed80 | 0x9d6)), (short) (CachedSeed.value() ^ 0x195b));
        int seed81 = SeedGenerator.value();
        String type32 = FlagDecoder.decode("", (short) (~seed81 & ~0x7e39 | 0x7e39 & seed81));
        TableInfo.Column column26 = new TableInfo.Column(name32, type32, true, 1, null, 1);
        int seed82 = CachedSeed.value();
        int seed83 = CachedSeed.value();
        columns7.put(StringDecoder.decode("", (short) (~seed82 & 0x6822 | ~0x6822 & seed82),
                (short) ((~seed83 | 0xffffd803) & (seed83 | 0x27fc))), column26);
        int seed84 = RandomSource.value();
        String name33 = TextDecoder.decode("", (short) (~seed84 & ~0x3f5c | 0x3f5c & seed84));
        int seed85 = SeedProvider.value();
        String type33 = SymbolDecoder.decode("", (short) (~seed85 & ~0x1dd2 | 0x1dd2 & seed85));
        TableInfo.Column column27 = new TableInfo.Column(name33, type33, true, 0, null, 1);
        int seed86 = SeedGenerator.value();
        columns7.put(TokenDecoder.decode("", (short) ((~seed86 | 0x75ad) & (seed86 | 0xffff8a52))), column27);
        int seed87 = RandomSource.value();
        int seed88 = RandomSource.value();
        String name34 = MessageDecoder.decode("", (short) ((~seed87 | 0x1f4) & (seed87 | 0xfffffe0b)),
                (short) (~seed88 & ~0x5a6a | 0x5a6a & seed88));
        short key47 = (short) (RandomSource.value() ^ 0xffffd36f);
        int seed89 = RandomSource.value();
        String type34 = PhraseDecoder.decode("", key47, (short) ((~seed89 | 0x3df4) & (seed89 | 0xffffc20b)));
        TableInfo.Column column28 = new TableInfo.Column(name34, type34, false, 0, null, 1);
        int seed90 = SeededRandom.value();
        int seed91 = SeededRandom.value();
        columns7.put(WordDecoder.decode("", (short) ((~seed90 | 0x6bb6) & (seed90 | 0xffff9449)),
                (short) (~seed91 & ~0x24da | 0x24da & seed91)), column28);
        String name35 = StringUnscrambler.decodeWithOffset("", (short) (RandomSource.value() ^ 0xffffc498));
        short key48 = (short) (SeedGenerator.value() ^ 0xffffebdd);
        int seed92 = SeedGenerator.value();
        String type35 = TermDecoder.decode("", key48, (short) ((~seed92 | 0x1a75) & (seed92 | 0xffffe58a)));
        // Primary-key position 2 puts this column second in the composite key.
        TableInfo.Column column29 = new TableInfo.Column(name35, type35, true, 2, null, 1);
        // Decoded once and reused for the eighth table's putColumn call.
        String sharedColumnName = StringUnscrambler.decodeWithKey("", (short) (SeededRandom.value() ^ 0xffffecf8), (short) (SeededRandom.value() ^ 0xffffe6cf));
        // putColumn receives the map, the shared name, column29 and 0; its returned set becomes
        // the expected foreign-key set, so this check also compares foreign keys with the live
        // table.
        HashSet foreignKeys7 = ReflectionHelper.putColumn(columns7, sharedColumnName, column29, 0);
        HashSet indices7 = new HashSet<>(0);
        int seed93 = EnvironmentSeed.value();
        String tableName7 = StringLiteral.decode("", (short) (~seed93 & ~0x391d | 0x391d & seed93));
        TableInfo expected7 = new TableInfo(tableName7, columns7, foreignKeys7, indices7);
        TableInfo found7 = TableInfo.read(db, tableName7);
        if (!expected7.equals(found7)) {
            int messageSeed = SeedProvider.value();
            String message = StringCodec.decode("",
                    (short) ((~messageSeed | 0x7963) & (messageSeed | 0xffff869c))) + expected7 + foundSeparator + found7;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Eighth table: key column under keyColumnName, two required columns, and a fourth column
        // handed to putColumn with the shared name, whose result again supplies the foreign keys.
        HashMap<String, TableInfo.Column> columns8 = new HashMap<>(4);
        int seed94 = SeedProvider.value();
        int seed95 = SeedProvider.value();
        String name36 = StringCipher.decrypt("", (short) (~seed94 & ~0x53bb | 0x53bb & seed94),
                (short) ((~seed95 | 0x3841) & (seed95 | 0xffffc7be)));
        String type36 = CharShifter.decode("", (short) (SeedGenerator.value() ^ 0xffffa779));
        columns8.put(keyColumnName, new TableInfo.Column(name36, type36, true, 1, null, 1));
        String name37 = NameDecoder.decode("", (short) (RandomSource.value() ^ 0xffffd39f));
        int seed96 = EnvironmentSeed.value();
        String type37 = LabelDecoder.decode("", (short) (~seed96 & ~0x4d75 | 0x4d75 & seed96));
        TableInfo.Column column30 = new TableInfo.Column(name37, type37, true, 0, null, 1);
        short key49 = (short) (SeedSource.value() ^ 0x1776);
        int seed97 = SeedSource.value();
        columns8.put(PairDecoder.decode("", key49, (short) (~seed97 & 0x6d8 | ~0x6d8 & seed97)), column30);
        String name38 = FlagDecoder.decode("", (short) (EnvironmentSeed.value() ^ 0xffffc663));
        short key50 = (short) (SeedGenerator.value() ^ 0xffffdfc7);
        int seed98 = SeedGenerator.value();
        String type38 = StringDecoder.decode("", key50, (short) ((~seed98 | 0x5151) & (seed98 | 0xffffaeae)));
        TableInfo.Column column31 = new TableInfo.Column(name38, type38, true, 0, null, 1);
        int seed99 = SeedStore.value();
        columns8.put(TextDecoder.decode("", (short) (~seed99 & 0x7c19 | ~0x7c19 & seed99)), column31);
        int seed100 = SeedStore.value();
        String name39 = SymbolDecoder.decode("",
                (short) ((~seed100 | 0xffffdd62) & (seed100 | 0x229d)));
        int seed101 = SeededRandom.value();
        String type39 = TokenDecoder.decode("", (short) (~seed101 & ~0x7253 | 0x7253 & seed101));
        HashSet foreignKeys8 = ReflectionHelper.putColumn(columns8, sharedColumnName, new TableInfo.Column(name39, type39, false, 0, null, 1), 0);
        HashSet indices8 = new HashSet<>(0);
        int seed102 = EnvironmentSeed.value();
        int seed103 = EnvironmentSeed.value();
        String tableName8 = MessageDecoder.decode("", (short) (~seed102 & ~0x7fe8 | 0x7fe8 & seed102),
                (short) ((~seed103 | 0x1023) & (seed103 | 0xffffefdc)));
        TableInfo expected8 = new TableInfo(tableName8, columns8, foreignKeys8, indices8);
        TableInfo found8 = TableInfo.read(db, tableName8);
        if (!expected8.equals(found8)) {
            short messageKey = (short) (CachedSeed.value() ^ 0x65a1);
            int messageSeed = CachedSeed.value();
            String message = PhraseDecoder.decode("",
                    messageKey, (short) ((~messageSeed | 0xffff8eea) & (messageSeed | 0x7115))) + expected8 + foundSeparator + found8;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Ninth table: key column plus two required columns.
        HashMap<String, TableInfo.Column> columns9 = new HashMap<>(3);
        String name40 = WordDecoder.decode("", (short) (SeedSource.value() ^ 0x6b78), (short) (SeedSource.value() ^ 0x43aa));
        int seed104 = SeededRandom.value();
        String type40 = StringUnscrambler.decodeWithOffset("", (short) (~seed104 & ~0x446e | 0x446e & seed104));
        columns9.put(keyColumnName, new TableInfo.Column(name40, type40, true, 1, null, 1));
        int seed105 = SeedProvider.value();
        int seed106 = SeedProvider.value();
        String name41 = TermDecoder.decode("", (short) ((~seed105 | 0x72a0) & (seed105 | 0xffff8d5f)),
                (short) ((~seed106 | 0x73f) & (seed106 | 0xfffff8c0)));
        int seed107 = RandomSource.value();
        int seed108 = RandomSource.value();
        String type41 = StringUnscrambler.decodeWithKey("", (short) (~seed107 & ~0x6d8a | 0x6d8a & seed107),
                (short) ((~seed108 | 0x7cd3) & (seed108 | 0xffff832c)));
        TableInfo.Column column32 = new TableInfo.Column(name41, type41, true, 0, null, 1);
        int seed109 = CachedSeed.value();
        columns9.put(StringLiteral.decode("", (short) ((~seed109 | 0xffffa7d4) & (seed109 | 0x582b))),
                column32);
        int seed110 = SeedStore.value();
        String name42 = StringCodec.decode("",
                (short) ((~seed110 | 0xfffff083) & (seed110 | 0xf7c)));
        int seed111 = SeedGenerator.value();
        String type42 = StringCipher.decrypt("", (short) (~seed111 & ~0x703b | 0x703b & seed111),
                (short) (SeedGenerator.value() ^ 0xfffffab4));
        TableInfo.Column column33 = new TableInfo.Column(name42, type42, true, 0, null, 1);
        columns9.put(CharShifter.decode("", (short) (SeedSource.value() ^ 0x1a86)), column33);
        HashSet foreignKeys9 = new HashSet<>(0);
        HashSet indices9 = new HashSet<>(0);
        int seed112 = EnvironmentSeed.value();
        String tableName9 = NameDecoder.decode("",
                (short) (~seed112 & ~0xcdb | 0xcdb & seed112));
        TableInfo expected9 = new TableInfo(tableName9, columns9, foreignKeys9, indices9);
        TableInfo found9 = TableInfo.read(db, tableName9);
        if (!expected9.equals(found9)) {
            int messageSeed = SeedStore.value();
            String message = LabelDecoder.decode("",
                    (short) (~messageSeed & 0x757d | ~0x757d & messageSeed)) + expected9 + foundSeparator + found9;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // The tenth table has two columns and no keyColumnName entry; column34 is the primary key
        // at position 1 under its own decoded map key.
        HashMap<String, TableInfo.Column> columns10 = new HashMap<>(2);
        String name43 = PairDecoder.decode("", (short) (CachedSeed.value() ^ 0x4185), (short) (CachedSeed.value() ^ 0x732f));
        String type43 = FlagDecoder.decode("", (short) (EnvironmentSeed.value() ^ 0xffff9919));
        TableInfo.Column column34 = new TableInfo.Column(name43, type43, true, 1, null, 1);
        short key51 = (short) (SeedProvider.value() ^ 0xffffd770);
        int seed113 = SeedProvider.value();
        columns10.put(StringDecoder.decode("", key51,
                (short) ((~seed113 | 0xe1c) & (seed113 | 0xfffff1e3))), column34);
        int seed114 = SeedStore.value();
        String name44 = TextDecoder.decode("", (short) ((~seed114 | 0xffff8344) & (seed114 | 0x7cbb)));
        int seed115 = SeedGenerator.value();
        String type44 = SymbolDecoder.decode("", (short) (~seed115 & ~0x30f3 | 0x30f3 & seed115));
        TableInfo.Column column35 = new TableInfo.Column(name44, type44, true, 0, null, 1);
        columns10.put(TokenDecoder.decode("", (short) (SeedSource.value() ^ 0x4d61)), column35);
        HashSet foreignKeys10 = new HashSet<>(0);
        HashSet indices10 = new HashSet<>(0);
        int seed116 = CachedSeed.value();
        int seed117 = CachedSeed.value();
        String tableName10 = MessageDecoder.decode("", (short) (~seed116 & 0x414d | ~0x414d & seed116),
                (short) (~seed117 & 0x1833 | ~0x1833 & seed117));
        TableInfo expected10 = new TableInfo(tableName10, columns10, foreignKeys10, indices10);
        TableInfo found10 = TableInfo.read(db, tableName10);
        if (!expected10.equals(found10)) {
            int messageSeed = EnvironmentSeed.value();
            int messageSeed1 = EnvironmentSeed.value();
            String message = PhraseDecoder.decode("",
                    (short) (~messageSeed & ~0x32a | 0x32a & messageSeed), (short) ((~messageSeed1 | 0x583e) & (messageSeed1 | 0xffffa7c1)))
                    + expected10 + foundSeparator + found10;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Eleventh table, seven columns: the key column and six nullable ones, with a capacity
        // equal to those seven puts.
        HashMap<String, TableInfo.Column> columns11 = new HashMap<>(7);
        int seed118 = CachedSeed.value();
        int seed119 = CachedSeed.value();
        String name45 = WordDecoder.decode("", (short) ((~seed118 | 0xfffffc8d) & (seed118 | 0x372)),
                (short) (~seed119 & 0x25b7 | ~0x25b7 & seed119));
        int seed120 = RandomSource.value();
        String type45 = StringUnscrambler.decodeWithOffset("", (short) (~seed120 & ~0x2e67 | 0x2e67 & seed120));
        columns11.put(keyColumnName, new TableInfo.Column(name45, type45, true, 1, null, 1));
        int seed121 = SeedStore.value();
        int seed122 = SeedStore.value();
        String name46 = TermDecoder.decode("", (short) (~seed121 & 0x3a1 | ~0x3a1 & seed121),
                (short) (~seed122 & 0x494 | ~0x494 & seed122));
        int seed123 = SeedProvider.value();
        String type46 = StringUnscrambler.decodeWithKey("", (short) (~seed123 & ~0x441e | 0x441e & seed123), (short) (SeedProvider.value() ^ 0xffffb0a9));
        TableInfo.Column column36 = new TableInfo.Column(name46, type46, false, 0, null, 1);
        int seed124 = SeededRandom.value();
        columns11.put(StringLiteral.decode("", (short) ((~seed124 | 0x63ec) & (seed124 | 0xffff9c13))), column36);
        int seed125 = SeedProvider.value();
        String name47 = StringCodec.decode("", (short) ((~seed125 | 0x1dc3) & (seed125 | 0xffffe23c)));
        int seed126 = SeedProvider.value();
        int seed127 = SeedProvider.value();
        String type47 = StringCipher.decrypt("", (short) ((~seed126 | 0x4e87) & (seed126 | 0xffffb178)),
                (short) ((~seed127 | 0x4338) & (seed127 | 0xffffbcc7)));
        TableInfo.Column column37 = new TableInfo.Column(name47, type47, false, 0, null, 1);
        int seed128 = CachedSeed.value();
        columns11.put(CharShifter.decode("", (short) ((~seed128 | 0xffffd4ad) & (seed128 | 0x2b52))), column37);
        int seed129 = SeededRandom.value();
        String name48 = NameDecoder.decode("", (short) (~seed129 & ~0x74d1 | 0x74d1 & seed129));
        String type48 = LabelDecoder.decode("", (short) (SeedSource.value() ^ 0x712d));
        TableInfo.Column column38 = new TableInfo.Column(name48, type48, false, 0, null, 1);
        int seed130 = SeedStore.value();
        int seed131 = SeedStore.value();
        columns11.put(PairDecoder.decode("", (short) (~seed130 & 0x988 | ~0x988 & seed130),
                (short) ((~seed131 | 0xffffa830) & (seed131 | 0x57cf))), column38);
        String name49 = FlagDecoder.decode("", (short) (SeedProvider.value() ^ 0xfffffe57));
        int seed132 = SeededRandom.value();
        int seed133 = SeededRandom.value();
        String type49 = StringDecoder.decode("", (short) ((~seed132 | 0x4dd5) & (seed132 | 0xffffb22a)),
                (short) (~seed133 & ~0x7e4d | 0x7e4d & seed133));
        TableInfo.Column column39 = new TableInfo.Column(name49, type49, false, 0, null, 1);
        columns11.put(TextDecoder.decode("", (short) (SeedGenerator.value() ^ 0xffff994b)), column39);
        int seed134 = SeedStore.value();
        String name50 = SymbolDecoder.decode("",
                (short) ((~seed134 | 0xffffaa41) & (seed134 | 0x55be)));
        int seed135 = CachedSeed.value();
        String type50 = TokenDecoder.decode("", (short) ((~seed135 | 0xffffe04e) & (seed135 | 0x1fb1)));
        TableInfo.Column column40 = new TableInfo.Column(name50, type50, false, 0, null, 1);
        int seed136 = SeedProvider.value();
        columns11.put(MessageDecoder.decode("",
                (short) ((~seed136 | 0x4d4b) & (seed136 | 0xffffb2b4)), (short) (SeedProvider.value() ^ 0xffffdd0e)), column40);
        int seed137 = SeededRandom.value();
        int seed138 = SeededRandom.value();
        String name51 = PhraseDecoder.decode("",
                (short) ((~seed137 | 0x6a22) & (seed137 | 0xffff95dd)), (short) ((~seed138 | 0x6f03) & (seed138 | 0xffff90fc)));
        String type51 = WordDecoder.decode("", (short) (EnvironmentSeed.value() ^ 0xffffcf34), (short) (EnvironmentSeed.value() ^ 0xffffccbf));
        TableInfo.Column column41 = new TableInfo.Column(name51, type51, false, 0, null, 1);
        int seed139 = SeedStore.value();
        columns11.put(StringUnscrambler.decodeWithOffset("", (short) ((~seed139 | 0xffffc2b9) & (seed139 | 0x3d46))), column41);
        HashSet foreignKeys11 = new HashSet<>(0);
        HashSet indices11 = new HashSet<>(0);
        int seed140 = SeedStore.value();
        int seed141 = SeedStore.value();
        String tableName11 = TermDecoder.decode("", (short) ((~seed140 | 0xffffe172) & (seed140 | 0x1e8d)),
                (short) ((~seed141 | 0xffffe7fe) & (seed141 | 0x1801)));
        TableInfo expected11 = new TableInfo(tableName11, columns11, foreignKeys11, indices11);
        TableInfo found11 = TableInfo.read(db, tableName11);
        // Last check; its message prefix comes from decodeWithKey with two SeedProvider keys.
        if (!expected11.equals(found11)) {
            String message = StringUnscrambler.decodeWithKey("",
                    (short) (SeedProvider.value() ^ 0xffff9444), (short) (SeedProvider.value() ^ 0xfffff661)) + expected11 + foundSeparator + found11;
            return new RoomOpenHelper.ValidationResult(false, message);
        }
        // Reached only when all eleven expected layouts equal the live ones; Room reads true with
        // a null message as a valid schema.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    // Routes each delegate callback by its operation code.
    private Object dispatch(int _hc, Object... _params) {
        // Java's % keeps the sign of the dividend, so a negative code gives a remainder of zero or
        // below and falls through to null, while a divisor of zero would throw
        // ArithmeticException. With a divisor of 10, code 23 would leave 3.
        int _hc2 = _hc % (SeedGenerator.value() ^ 0xf9edff39);
        // The nested checks test the remainder against 2 through 7 in turn; any other remainder
        // returns null without touching the arguments.
        if (_hc2 != 2) {
            if (_hc2 != 3) {
                if (_hc2 != 4) {
                    if (_hc2 != 5) {
                        if (_hc2 != 6) {
                            if (_hc2 != 7) {
                                return null;
                            }
                            // Remainder 7 hands the connection to Room's
                            // DBUtil.dropFtsSyncTriggers, which removes FTS content-sync triggers.
                            DBUtil.dropFtsSyncTriggers((SupportSQLiteDatabase) _params[0]);
                            return null;
                        }
                        SupportSQLiteDatabase db = (SupportSQLiteDatabase) _params[0];
                        return null;
                    }
                    // Remainder 5: the connection is stored on the database implementation and the
                    // invalidation tracker is initialised before any callback's onOpen runs, so
                    // callbacks run after both steps.
                    SupportSQLiteDatabase db = (SupportSQLiteDatabase) _params[0];
                    SoftPosDatabase_Impl.setDatabase(this.database, db);
                    SoftPosDatabase_Impl.initInvalidationTracker(this.database, db);
                    // A null list is skipped; otherwise each callback gets onOpen in list order.
                    List<RoomDatabase.Callback> callbacks = SoftPosDatabase_Impl.getCallbacks(this.database);
                    if (callbacks != null) {
                        for (RoomDatabase.Callback callback : callbacks) {
                            callback.onOpen(db);
                        }
                    }
                    return null;
                }
                // Remainder 4 only notifies each callback's onCreate; it issues no SQL itself.
                SupportSQLiteDatabase db = (SupportSQLiteDatabase) _params[0];
                List<RoomDatabase.Callback> callbacks = SoftPosDatabase_Impl.getCallbacks(this.database);
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
                return null;
            }
            // Decodes and runs each drop statement, then notifies the callbacks.
            SupportSQLiteDatabase db = (SupportSQLiteDatabase) _params[0];
            // Remainder 3. The first drop statement comes from StringCipher; each later one is
            // decoded inline and executed before the next is built, so a failing execSQL stops the
            // sequence and the callbacks below are not notified.
            int seed = SeededRandom.value();
            int seed1 = SeededRandom.value();
            db.execSQL(StringCipher.decrypt("",
                    (short) (~seed & ~0x7b9a | 0x7b9a & seed), (short) (~seed1 & ~0x4d20 | 0x4d20 & seed1)));
            int seed2 = RandomSource.value();
            // (~s | 0x4d54) & (s | 0xffffb2ab) is ~(seed2 ^ 0x4d54). The loop adds key to key +
            // key, so key = 4 goes 8 then 12, three times key, which decodeIndexed gets with the
            // position.
            short key = (short) ((~seed2 | 0x4d54) & (seed2 | 0xffffb2ab));
            int[] codes = new int[36];
            CodeReader reader = new CodeReader("");
            int pos = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                int sum = key + key;
                int carry = key;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = next;
                }
                codes[pos] = ReflectionHelper.decodeIndexed(sum, pos, value, mapper);
                pos++;
            }
            db.execSQL(new String(codes, 0, pos));
            int seed3 = SeedStore.value();
            // key1 = seed3 ^ 0x7683; (key1 | pos1) & (~key1 | ~pos1) is key1 ^ pos1, and the loop
            // adds value, so each code is value + (key1 ^ pos1).
            short key1 = (short) (~seed3 & 0x7683 | ~0x7683 & seed3);
            int[] codes1 = new int[43];
            CodeReader reader1 = new CodeReader("");
            int pos1 = 0;
            while (reader1.hasNext()) {
                int code = reader1.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                int sum = (key1 | pos1) & (~key1 | ~pos1);
                while (value != 0) {
                    int next = sum ^ value;
                    value = (value & sum) << 1;
                    sum = next;
                }
                codes1[pos1] = mapper.toCode(sum);
                pos1 = (pos1 | 1) + (pos1 & 1);
            }
            db.execSQL(new String(codes1, 0, pos1));
            // Subtracts tableKey ^ (key2 + pos2) from value, with the table key cycling by
            // position as in the validation loops.
            short key2 = (short) (SeedProvider.value() ^ 0xffffa33c);
            int[] codes2 = new int[47];
            CodeReader reader2 = new CodeReader("");
            int pos2 = 0;
            while (reader2.hasNext()) {
                int code = reader2.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                short[] table = KeyTable.table;
                short tableKey = table[pos2 % table.length];
                int offset = (key2 & pos2) + (key2 | pos2);
                codes2[pos2] = mapper.toCode(value - (~tableKey & offset | ~offset & tableKey));
                pos2 = (pos2 | 1) + (pos2 & 1);
            }
            db.execSQL(new String(codes2, 0, pos2));
            int seed4 = RandomSource.value();
            // key3 is ~(seed4 ^ 0x43b9); decodeTwoKeys gets it with the position, the value and
            // key4.
            short key3 = (short) (~seed4 & ~0x43b9 | 0x43b9 & seed4);
            short key4 = (short) (RandomSource.value() ^ 0xffffd7f7);
            int[] codes3 = new int[42];
            CodeReader reader3 = new CodeReader("");
            int pos3 = 0;
            while (reader3.hasNext()) {
                int code = reader3.next();
                CharMapper mapper = CharMapper.of(code);
                codes3[pos3] = SoftPosHelpers.decodeTwoKeys(key3, pos3, mapper.toValue(code), key4, mapper);
                pos3++;
            }
            db.execSQL(new String(codes3, 0, pos3));
            int seed5 = CachedSeed.value();
            // A statement decoded by FlagDecoder executes at this point in the sequence.
            db.execSQL(FlagDecoder.decode("",
                    (short) (~seed5 & 0x6ec1 | ~0x6ec1 & seed5)));
            int seed6 = EnvironmentSeed.value();
            // key5 is ~(seed6 ^ 0x39ee). The first loop forms key5 + pos4, the subtraction takes
            // it from value, and the second loop adds key6: value - key5 - pos4 + key6, for
            // example 100 - 3 - 2 + 7 = 102.
            short key5 = (short) ((~seed6 | 0x39ee) & (seed6 | 0xffffc611));
            short key6 = (short) (EnvironmentSeed.value() ^ 0xffffd10e);
            int[] codes4 = new int[34];
            CodeReader reader4 = new CodeReader("");
            int pos4 = 0;
            while (reader4.hasNext()) {
                int code = reader4.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                int sum = key5;
                int carry = pos4;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int diff = value - sum;
                int addend = key6;
                while (addend != 0) {
                    int next = diff ^ addend;
                    addend = (diff & addend) << 1;
                    diff = next;
                }
                codes4[pos4] = mapper.toCode(diff);
                int step = 1;
                while (step != 0) {
                    int next = pos4 ^ step;
                    step = (pos4 & step) << 1;
                    pos4 = next;
                }
            }
            db.execSQL(new String(codes4, 0, pos4));
            int seed7 = SeedProvider.value();
            // key7 is ~(seed7 ^ 0xd9d), doubled by the loop below.
            short key7 = (short) (~seed7 & ~0xd9d | 0xd9d & seed7);
            int[] codes5 = new int[38];
            CodeReader reader5 = new CodeReader("");
            int pos5 = 0;
            while (reader5.hasNext()) {
                int code = reader5.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                short[] table = KeyTable.table;
                short tableKey = table[pos5 % table.length];
                int carry = key7;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                // Addition binds before XOR, so mixed = tableKey ^ (2 * key7 + pos5); the loop
                // then adds value.
                int mixed = tableKey ^ sum + pos5;
                while (value != 0) {
                    int next = mixed ^ value;
                    value = (value & mixed) << 1;
                    mixed = next;
                }
                codes5[pos5] = mapper.toCode(mixed);
                pos5 = (pos5 | 1) + (pos5 & 1);
            }
            db.execSQL(new String(codes5, 0, pos5));
            short key8 = (short) (SeededRandom.value() ^ 0xffffdaa6);
            int[] codes6 = new int[41];
            CodeReader reader6 = new CodeReader("");
            int pos6 = 0;
            while (reader6.hasNext()) {
                int code = reader6.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                // Each code is value + 2 * key8 + pos6; key8 = 5 at position 1 adds 11.
                int offset = key8 + key8 + pos6;
                codes6[pos6] = mapper.toCode((offset & value) + (value | offset));
                int step = 1;
                while (step != 0) {
                    int next = pos6 ^ step;
                    step = (pos6 & step) << 1;
                    pos6 = next;
                }
            }
            db.execSQL(new String(codes6, 0, pos6));
            int seed8 = SeededRandom.value();
            // key9 is ~(seed8 ^ 0x52f9) and is passed twice to decodeMirrored with the position.
            short key9 = (short) (~seed8 & ~0x52f9 | 0x52f9 & seed8);
            int[] codes7 = new int[39];
            CodeReader reader7 = new CodeReader("");
            int pos7 = 0;
            while (reader7.hasNext()) {
                int code = reader7.next();
                CharMapper mapper = CharMapper.of(code);
                codes7[pos7] = SoftPosHelpers.decodeMirrored(key9, key9, pos7, mapper.toValue(code), mapper);
                pos7 = (pos7 | 1) + (pos7 & 1);
            }
            db.execSQL(new String(codes7, 0, pos7));
            short key10 = (short) (SeededRandom.value() ^ 0xffffae33);
            int seed9 = SeededRandom.value();
            short key11 = (short) (~seed9 & ~0x4b0e | 0x4b0e & seed9);
            int[] codes8 = new int[39];
            CodeReader reader8 = new CodeReader("");
            int pos8 = 0;
            while (reader8.hasNext()) {
                int code = reader8.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                short[] table = KeyTable.table;
                short tableKey = table[pos8 % table.length];
                // offset is pos8 * key11 + key10 through the and/or sum, with key11 = ~(seed9 ^
                // 0x4b0e); the code is value - (tableKey ^ offset).
                int product = pos8 * key11;
                int offset = (product & key10) + (product | key10);
                codes8[pos8] = mapper.toCode(value - (~tableKey & offset | ~offset & tableKey));
                pos8++;
            }
            db.execSQL(new String(codes8, 0, pos8));
            // Destructive-migration callbacks run only after every drop statement has executed
            // without throwing; a null list is skipped.
            List<RoomDatabase.Callback> callbacks = SoftPosDatabase_Impl.getCallbacks(this.database);
            if (callbacks != null) {
                for (RoomDatabase.Callback callback : callbacks) {
                    callback.onDestructiveMigration(db);
                }
            }
        } else {
            // Decodes and runs each create statement.
            SupportSQLiteDatabase db = (SupportSQLiteDatabase) _params[0];
            // Remainder 2. key is ~(seed ^ 0x1943). Each create statement is decoded into a fixed
            // array of 88 to 337 entries and executed before the next is built; a statement longer
            // than its array throws ArrayIndexOutOfBoundsException.
            int seed = EnvironmentSeed.value();
            short key = (short) ((~seed | 0x1943) & (seed | 0xffffe6bc));
            int[] codes = new int[337];
            CodeReader reader = new CodeReader("");
            int pos = 0;
            while (reader.hasNext()) {
                int code = reader.next();
                CharMapper mapper = CharMapper.of(code);
                codes[pos] = ReflectionHelper.decodeIndexed(key, pos, mapper.toValue(code), mapper);
                pos = (pos | 1) + (pos & 1);
            }
            db.execSQL(new String(codes, 0, pos));
            short key1 = (short) (EnvironmentSeed.value() ^ 0xffff80d3);
            int seed1 = EnvironmentSeed.value();
            // Two statements from StringDecoder and TextDecoder execute between the inline ones.
            db.execSQL(StringDecoder.decode("",
                    key1, (short) ((~seed1 | 0x4035) & (seed1 | 0xffffbfca))));
            int seed2 = SeededRandom.value();
            db.execSQL(TextDecoder.decode("",
                    (short) ((~seed2 | 0x23e) & (seed2 | 0xfffffdc1))));
            int seed3 = SeedGenerator.value();
            // key2 is ~(seed3 ^ 0x4204), passed twice with the position to decodeKeyed.
            short key2 = (short) (~seed3 & ~0x4204 | 0x4204 & seed3);
            int[] codes1 = new int[205];
            CodeReader reader1 = new CodeReader("");
            int pos1 = 0;
            while (reader1.hasNext()) {
                int code = reader1.next();
                CharMapper mapper = CharMapper.of(code);
                codes1[pos1] = SoftPosHelpers.decodeKeyed(key2, key2, pos1, mapper.toValue(code), mapper);
                pos1 = (pos1 | 1) + (pos1 & 1);
            }
            db.execSQL(new String(codes1, 0, pos1));
            int seed4 = RandomSource.value();
            // key3 is ~(seed4 ^ 0x7f69); decodeMirrored gets it twice, as in the drop branch.
            short key3 = (short) ((~seed4 | 0x7f69) & (seed4 | 0xffff8096));
            int[] codes2 = new int[149];
            CodeReader reader2 = new CodeReader("");
            int pos2 = 0;
            while (reader2.hasNext()) {
                int code = reader2.next();
                CharMapper mapper = CharMapper.of(code);
                codes2[pos2] = SoftPosHelpers.decodeMirrored(key3, key3, pos2, mapper.toValue(code), mapper);
                int step = 1;
                while (step != 0) {
                    int next = pos2 ^ step;
                    step = (pos2 & step) << 1;
                    pos2 = next;
                }
            }
            db.execSQL(new String(codes2, 0, pos2));
            int seed5 = SeedGenerator.value();
            // key4 = ~(seed5 ^ 0x24bd); offset = pos3 * key5 + key4 is XORed with the cycling
            // table key and subtracted from value.
            short key4 = (short) ((~seed5 | 0x24bd) & (seed5 | 0xffffdb42));
            short key5 = (short) (SeedGenerator.value() ^ 0xffffee31);
            int[] codes3 = new int[111];
            CodeReader reader3 = new CodeReader("");
            int pos3 = 0;
            while (reader3.hasNext()) {
                int code = reader3.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                short[] table = KeyTable.table;
                short tableKey = table[pos3 % table.length];
                int offset = pos3 * key5 + key4;
                codes3[pos3] = mapper.toCode(value - (~tableKey & offset | ~offset & tableKey));
                pos3++;
            }
            db.execSQL(new String(codes3, 0, pos3));
            int seed6 = EnvironmentSeed.value();
            // Both keys use the agree-bit form; each code is value - ((pos4 * key7) ^ key6), since
            // (~a | ~b) & (a | b) is XOR.
            short key6 = (short) ((~seed6 | 0x4e2f) & (seed6 | 0xffffb1d0));
            int seed7 = EnvironmentSeed.value();
            short key7 = (short) ((~seed7 | 0x1bed) & (seed7 | 0xffffe412));
            int[] codes4 = new int[192];
            CodeReader reader4 = new CodeReader("");
            int pos4 = 0;
            while (reader4.hasNext()) {
                int code = reader4.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                int offset = pos4 * key7;
                codes4[pos4] = mapper.toCode(value - ((~offset | ~key6) & (offset | key6)));
                pos4 = (pos4 | 1) + (pos4 & 1);
            }
            db.execSQL(new String(codes4, 0, pos4));
            int seed8 = SeededRandom.value();
            // key8 = ~(seed8 ^ 0x293b) and key9 = ~(seed9 ^ 0x7a63); each code is value + key8 +
            // pos5 + key9, for example 60 + 4 + 1 + 5 = 70.
            short key8 = (short) ((~seed8 | 0x293b) & (seed8 | 0xffffd6c4));
            int seed9 = SeededRandom.value();
            short key9 = (short) (~seed9 & ~0x7a63 | 0x7a63 & seed9);
            int[] codes5 = new int[175];
            CodeReader reader5 = new CodeReader("");
            int pos5 = 0;
            while (reader5.hasNext()) {
                int code = reader5.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                int sum = key8;
                int carry = pos5;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int total = sum + value;
                codes5[pos5] = mapper.toCode((total & key9) + (total | key9));
                int step = 1;
                while (step != 0) {
                    int next = pos5 ^ step;
                    step = (pos5 & step) << 1;
                    pos5 = next;
                }
            }
            db.execSQL(new String(codes5, 0, pos5));
            int seed10 = SeedStore.value();
            // key10 = seed10 ^ 0x1b7d; decodePair gets its and/or pair with the position, which
            // sums to key10 + pos6.
            short key10 = (short) (~seed10 & 0x1b7d | ~0x1b7d & seed10);
            int[] codes6 = new int[164];
            CodeReader reader6 = new CodeReader("");
            int pos6 = 0;
            while (reader6.hasNext()) {
                int code = reader6.next();
                CharMapper mapper = CharMapper.of(code);
                codes6[pos6] = ReflectionHelper.decodePair(key10 & pos6, key10 | pos6, mapper.toValue(code), mapper);
                pos6 = (pos6 | 1) + (pos6 & 1);
            }
            db.execSQL(new String(codes6, 0, pos6));
            short key11 = (short) (SeedStore.value() ^ 0x5f2e);
            short key12 = (short) (SeedStore.value() ^ 0x4a7b);
            int[] codes7 = new int[137];
            CodeReader reader7 = new CodeReader("");
            int pos7 = 0;
            while (reader7.hasNext()) {
                int code = reader7.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                // sum starts as (pos7 * key12) ^ key11 and the loop adds value to it.
                int offset = pos7 * key12;
                int sum = ~offset & key11 | ~key11 & offset;
                while (value != 0) {
                    int next = sum ^ value;
                    value = (value & sum) << 1;
                    sum = next;
                }
                codes7[pos7] = mapper.toCode(sum);
                pos7++;
            }
            db.execSQL(new String(codes7, 0, pos7));
            int seed11 = SeedSource.value();
            int seed12 = SeedSource.value();
            // A statement from decodeWithKey executes here, before the last two inline ones.
            db.execSQL(StringUnscrambler.decodeWithKey("",
                    (short) (~seed11 & 0x565 | ~0x565 & seed11), (short) ((~seed12 | 0xffffd935) & (seed12 | 0x26ca))));
            int seed13 = RandomSource.value();
            // key13 = ~(seed13 ^ 0x5da5); each code is value - (key13 ^ pos8).
            short key13 = (short) (~seed13 & ~0x5da5 | 0x5da5 & seed13);
            int[] codes8 = new int[88];
            CodeReader reader8 = new CodeReader("");
            int pos8 = 0;
            while (reader8.hasNext()) {
                int code = reader8.next();
                CharMapper mapper = CharMapper.of(code);
                codes8[pos8] = mapper.toCode(mapper.toValue(code) - ((key13 | pos8) & (~key13 | ~pos8)));
                pos8 = (pos8 | 1) + (pos8 & 1);
            }
            db.execSQL(new String(codes8, 0, pos8));
            int seed14 = SeedGenerator.value();
            // The two loops triple key14, where key14 = ~(seed14 ^ 0x2c2); decodePair gets the
            // and/or pair of that triple with the position.
            short key14 = (short) (~seed14 & ~0x2c2 | 0x2c2 & seed14);
            int[] codes9 = new int[106];
            CodeReader reader9 = new CodeReader("");
            int pos9 = 0;
            while (reader9.hasNext()) {
                int code = reader9.next();
                CharMapper mapper = CharMapper.of(code);
                int value = mapper.toValue(code);
                int carry = key14;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int addend = key14;
                while (addend != 0) {
                    int next = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = next;
                }
                codes9[pos9] = ReflectionHelper.decodePair(sum & pos9, sum | pos9, value, mapper);
                pos9 = (pos9 | 1) + (pos9 & 1);
            }
            db.execSQL(new String(codes9, 0, pos9));
            // The create branch sends no callback notification of its own.
            return null;
        }
        // Reached after the drop branch; like every other path it ends in null.
        return null;
    }
}
