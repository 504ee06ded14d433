package orion.acquila.libra.core;

import text.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Enumeration that reads a file or in-memory data and iterates through entries.
 * It parses each entry's content, extracts necessary information, and makes it available for enumeration.
 */
public class ParsedEntryEnumeration implements Enumeration<String> {
    public HashSet<String> uniqueEntries;
    public Iterator<String> entries;

    /**
     * Constructor for ParsedEntryEnumeration that reads data from a file.
     *
     * @throws IOException If an I/O error occurs while reading the file.
     */
    public ParsedEntryEnumeration() throws IOException {
        int seed = SeedGenerator.nextInt();
        String decoded = StringDecoder.decodeWithOffset("", (short) ((~seed | 0xFFFF8544) & (seed | 0x7ABB)));
        File file = new File(decoded);
        loadFromFile(file);
    }

    /**
     * Constructor for ParsedEntryEnumeration that reads data from a string.
     *
     * @param data The string containing data to parse.
     */
    public ParsedEntryEnumeration(String data) {
        loadFromString(data);
    }

    /**
     * Splits the given line into fields, joins the fields from the sixth one on into an entry
     * and adds it to the unique entries set. An entry with one of the known prefixes is cut
     * after its separator when one is found.
     *
     * @param line The line to be parsed.
     */
    public void addLine(String line) {
        int splitSeed = KeySeed.value();
        int splitSeed2 = StepSeed.value();
        String[] parts = line.split(StringDecoder.decodeWithKey("",
                (short) ((~splitSeed & 0x3A013AAF | 0xC5FEC550 & splitSeed) ^ KeySeed.value()),
                (short) ((~splitSeed2 & 0x8141F8BC | 0x7EBE0743 & splitSeed2) ^ KeySeed.value())));
        if (parts.length < 6) {
            return;
        }
        String entry = parts[5];
        if (parts.length > 6) {
            for (int i = 6; i < parts.length; i++) {
                StringBuilder builder = StringUtil.builderOf(entry);
                int joinSeed = ShiftSeed.value();
                entry = builder.append(EndianInputStream.decodeText("", (short) (~joinSeed & ~0x5201 | 0x5201 & joinSeed)))
                        .append(parts[i]).toString();
            }
        }
        int prefixMask = KeySeed.value() ^ 0x3A015CAD;
        int prefixSeed = SeedGenerator.nextInt();
        short prefixKey = (short) (prefixMask & ~prefixSeed | ~prefixMask & prefixSeed);
        int[] prefixChars = new int[10];
        CodePointReader prefixReader = new CodePointReader("");
        int prefixLength = 0;
        while (prefixReader.hasMore()) {
            int codePoint = prefixReader.next();
            CharTransform transform = CharTransform.forCodePoint(codePoint);
            prefixChars[prefixLength] = transform.fromValue(prefixKey + prefixKey + prefixKey + prefixLength + transform.toValue(codePoint));
            prefixLength++;
        }
        if (!entry.startsWith(new String(prefixChars, 0, prefixLength))) {
            int firstSeed = KeySeed.value();
            int secondSeed = KeySeed.value();
            if (!entry.startsWith(TextDecoder.decode("", (short) (~firstSeed & 0x553E | ~0x553E & firstSeed),
                    (short) (~secondSeed & 0x3BC3 | ~0x3BC3 & secondSeed)))) {
                this.uniqueEntries.add(entry);
                return;
            }
        }
        int separatorSeed = MaskSeed.value();
        short separatorKey = (short) (~separatorSeed & ~0x56D5 | 0x56D5 & separatorSeed);
        int[] separatorChars = new int[5];
        CodePointReader separatorReader = new CodePointReader("");
        int separatorLength = 0;
        while (separatorReader.hasMore()) {
            int codePoint = separatorReader.next();
            CharTransform transform = CharTransform.forCodePoint(codePoint);
            separatorChars[separatorLength] = transform.fromValue(
                    transform.toValue(codePoint) - (separatorKey + separatorKey + separatorKey + separatorLength));
            separatorLength++;
        }
        String separator = new String(separatorChars, 0, separatorLength);
        int startSeed = OffsetSeed.value();
        int idx3 = entry.indexOf(separator, ~startSeed & 0x6B0FF523 | 0x94F00ADC & startSeed);
        if (idx3 != -1) {
            String reduced = entry.substring(idx3 + 1);
            this.uniqueEntries.add(reduced);
            return;
        }
        this.uniqueEntries.add(entry);
    }

    /**
     * Loads data from the input string and initializes the enumeration.
     *
     * @param data The input string containing data.
     */
    public void loadFromString(String data) {
        this.uniqueEntries = new HashSet<>();
        int firstSeed = StepSeed.value();
        int firstMask = (~firstSeed | 0x8141BDCC) & (0x7EBE4233 | firstSeed);
        int secondSeed = MaskSeed.value();
        int secondMask = (~secondSeed | 0x4C9D9030) & (0xB3626FCF | secondSeed);
        int firstKeySeed = MaskSeed.value();
        int secondKeySeed = MaskSeed.value();
        String decoded = ReflectiveLauncher.decode("", (short) ((~firstMask | ~firstKeySeed) & (firstKeySeed | firstMask)),
                (short) (secondMask & ~secondKeySeed | ~secondMask & secondKeySeed));
        for (String line : data.split(decoded)) {
            addLine(line);
        }
        this.entries = this.uniqueEntries.iterator();
    }

    /**
     * Loads data from a file and initializes the enumeration.
     *
     * @param file The input file containing data.
     * @throws IOException If an I/O error occurs while reading the file.
     */
    public void loadFromFile(File file) throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        this.uniqueEntries = new HashSet<>();
        try (Reader fr = new FileReader(file);
             BufferedReader br = new BufferedReader(fr)) {
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else {
                    addLine(line);
                }
            }
        }
        this.entries = this.uniqueEntries.iterator();
    }

    @Override
    public boolean hasMoreElements() {
        return this.entries.hasNext();
    }

    @Override
    public String nextElement() {
        return this.entries.next();
    }
}
