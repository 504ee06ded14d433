/*
 * Opens a binary file through ByteOrderReader and, in the constructor, reads a fixed header, then
 * a table of section headers, then the sections it recognises by type. The header says where the
 * section table starts, how many entries it holds and which entry stores the section names. Two
 * index sections become RecordHeaderTable objects, and two named string sections serve as their
 * name tables. Lookups by record name try the primary pair first and then the secondary pair. The
 * reader stays open until close.
 */
package orion.acquila.libra.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArchiveReader implements AutoCloseable {
    private final String path;
    private final ByteOrderReader file;
    private final ParsedRecord header;
    /**
     * Section headers kept in file order, because header.shortEight selects one of them by
     * position.
     */
    private final List<FileHeader> entries = new ArrayList<>();
    /**
     * String section holding section names; each entry's offsetA is an offset into it.
     */
    private ByteReader nameTable;
    private ByteReader primaryNameTable;
    private RecordHeaderTable primaryIndex;
    private ByteReader secondaryNameTable;
    private RecordHeaderTable secondaryIndex;

    public ArchiveReader(String path) throws IOException {
        this.path = path;
        this.file = new ByteOrderReader(new File(path));
        this.header = new ParsedRecord(file);

        // Moves to the section table at header.longThree before the loop reads header.shortSeven
        // entries one after another.
        file.seek(header.longThree);
        for (int i = 0; i < header.shortSeven; i++) {
            entries.add(new FileHeader(file));
        }

        // Must be built before the loop below, which reads section names from it. If shortEight is
        // not below the entry count, get throws IndexOutOfBoundsException.
        FileHeader nameEntry = entries.get(header.shortEight);
        byte[] nameData = readEntryData(nameEntry);
        nameTable = new ByteReader(nameData);

        for (FileHeader entry : entries) {
            SectionType type = SectionType.forCode(entry.minorVersion);
            switch (type) {
                case PRIMARY_INDEX:
                    byte[] primaryData = readEntryData(entry);
                    // The record count is the section size over the record size, e.g. sizeA 480
                    // and sizeB 24 give 20. A sizeB of 0 throws ArithmeticException.
                    int primaryCount = (int)(entry.sizeA / entry.sizeB);
                    // The reader's long-mode and byte-swap flags are passed on, so the records are
                    // parsed in the file's own layout.
                    primaryIndex = new RecordHeaderTable(primaryData, primaryCount, file.isLongMode(), file.isByteSwapped());
                    break;

                case SECONDARY_INDEX:
                    byte[] secondaryData = readEntryData(entry);
                    int secondaryCount = (int)(entry.sizeA / entry.sizeB);
                    secondaryIndex = new RecordHeaderTable(secondaryData, secondaryCount, file.isLongMode(), file.isByteSwapped());
                    break;

                case NAME_TABLE:
                    // The section's name is compared with two names rebuilt below to decide
                    // whether it is the primary or the secondary name table. A section that
                    // matches neither is skipped, and a later match replaces an earlier one.
                    String entryName = nameTable.readCString(entry.offsetA);

                    // decode the section name of the secondary name table
                    int seed = SeedSource.get();
                    // Each rebuilt code point is the iterator's value minus secondaryKey XOR its
                    // position; at position 2, for example, secondaryKey ^ 2 is subtracted.
                    short secondaryKey = (short) ((~seed | 0x1e79) & (seed | 0xffffe186));
                    int[] secondaryChars = new int[7];
                    CodePointIterator secondaryIterator = new CodePointIterator("");
                    int secondaryLength = 0;
                    while (secondaryIterator.hasNext()) {
                        int codePoint = secondaryIterator.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        secondaryChars[secondaryLength] = codec.fromValue(codec.toValue(codePoint) - (secondaryKey ^ secondaryLength));
                        secondaryLength++;
                    }
                    String secondaryTableName = new String(secondaryChars, 0, secondaryLength);

                    if (entryName.equals(secondaryTableName)) {
                        byte[] secData = readEntryData(entry);
                        secondaryNameTable = new ByteReader(secData);
                    }

                    int mask = MaskSource.get();
                    String primaryTableName = StringDecoder.decode("", (short) (~mask & ~0x6044 | 0x6044 & mask));
                    if (entryName.equals(primaryTableName)) {
                        byte[] primData = readEntryData(entry);
                        primaryNameTable = new ByteReader(primData);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Linear scan in which record.type is an offset into the given name table. The first match
     * wins, and null comes back when either table was never found.
     */
    private RecordHeader findRecord(String name, RecordHeaderTable index, ByteReader nameTable) throws IOException {
        if (index == null || nameTable == null) {
            return null;
        }

        for (RecordHeader record : index.keys) {
            String recordName = nameTable.readCString(record.type);
            if (recordName != null && recordName.equals(name)) {
                return record;
            }
        }
        return null;
    }

    /**
     * A name present in both indexes resolves to the primary record.
     */
    private RecordHeader lookupRecord(String name) throws IOException {
        RecordHeader primary = findRecord(name, primaryIndex, primaryNameTable);
        if (primary != null) {
            return primary;
        }
        return findRecord(name, secondaryIndex, secondaryNameTable);
    }

    /**
     * Reads sizeA bytes starting at offsetB and moves the shared reader's position. A short read
     * throws IOException with a message rebuilt at run time.
     */
    public byte[] readEntryData(FileHeader entry) throws IOException {
        byte[] data = new byte[(int)entry.sizeA];
        file.seek(entry.offsetB);
        int ok2 = file.read(data);
        if (ok2 == entry.sizeA) {
            return data;
        }

        // decode the error message for a short read
        int seed = RandomSource2.nextRandom();
        int first = ~seed & 0x4c9ddebc | 0xb3622143 & seed;
        int offsetSeed = OffsetSource.get();
        int second = ~offsetSeed & 0xcec95adc | 0x3136a523 & offsetSeed;
        int shiftA = ShiftSource.get();
        short base = (short) (first & ~shiftA | ~first & shiftA);
        int shiftB = ShiftSource.get();
        short step = (short) ((~second | ~shiftB) & (shiftB | second));
        int[] chars = new int[28];
        CodePointIterator iterator = new CodePointIterator("");
        int length = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            short[] masks = MaskTable.masks;
            // The key mixes a mask chosen by position, rotating through MaskTable, with position
            // times step plus twice base.
            int key = masks[length % masks.length] ^ length * step + (base + base);
            chars[length] = codec.fromValue(key + value);
            length++;
        }
        throw new IOException(new String(chars, 0, length));
    }

    /**
     * Returns 8 in long mode; otherwise returns a value mixed from SeedSource.
     */
    public int getAlignment(){
        if (this.file.isLongMode()) {
            return 8;
        }
        int seed = SeedSource.get();
        return ~seed & 0x8141be98 | 0x7ebe4167 & seed;
    }

    @Override
    public void close() {
        // A failure on close is swallowed, so try-with-resources never sees it.
        try {
            file.close();
        } catch (IOException e) {
        }
    }

    public boolean isExtended() {
        return file.isByteSwapped();
    }

    public boolean isReadOnly() {
        return file.isLongMode();
    }

    /**
     * Returns the record's length field, or 0 when the name is missing, so a missing name and a
     * zero length look alike.
     */
    public long getOffset(String rName) throws IOException {
        RecordHeader record = lookupRecord(rName);
        if (record == null) {
            return 0;
        } else {
            return record.length;
        }
    }

    /**
     * Returns the first entry in file order whose name matches, or null.
     */
    public FileHeader findEntry(String name) throws IOException {
        for (FileHeader entry : entries) {
            String entryName = nameTable.readCString(entry.offsetA);
            if (entryName != null && entryName.equals(name)) {
                return entry;
            }
        }
        return null;
    }

}
