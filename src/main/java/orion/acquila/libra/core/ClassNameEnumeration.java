/*
 * Loads a class by name, reads a static `Map` field from it through reflection, and collects the
 * canonical name of the declaring class of each `Member` key. The resulting list is then walked
 * through an iterator. Both constructors call `collectClassNames` before returning, so the
 * iterator is always set before `nextElement` or `hasMoreElements` can run. The field name is
 * computed at runtime, with one fallback candidate. A class that cannot be found gives an empty
 * enumeration, while a missing field or a failed read surfaces as `IllegalStateException`.
 */
package orion.acquila.libra.core;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Enumerates the canonical names of the declaring classes of the members
 * keyed in a static map field of a given class.
 */
public class ClassNameEnumeration implements Enumeration {
    /**
     * Both `Enumeration` methods delegate to this iterator over `lst`, which is assigned on every
     * path through `collectClassNames` that returns normally.
     */
    public Iterator<String> iterator;
    public ArrayList<String> lst;

    public ClassNameEnumeration() throws IllegalArgumentException, IllegalStateException {
        int seed = ProcessSeed.getSeed() ^ 0x4c9d8046;
        int otherSeed = EnvironmentSeed.getSeedInt();
        // The bit expression equals `seed XOR otherSeed`, cut to 16 bits by the cast.
        short key = (short) (seed & ~otherSeed | ~seed & otherSeed);
        // Room for at most 35 code points; a longer source would overflow the array.
        int[] codes = new int[35];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            int value = mapper.toValue(codePoint);
            // Each output code point is the mapped value plus three times the key plus its index,
            // so equal input characters at different positions produce different outputs.
            codes[length] = mapper.fromValue(key + key + key + length + value);
            length++;
        }
        String n = new String(codes, 0, length);
        this.collectClassNames(n);
    }

    public ClassNameEnumeration(String name) throws IllegalArgumentException, IllegalStateException {
        this.collectClassNames(name);
    }

    @Override
    public String nextElement() {
        return this.iterator.next();
    }

    @Override
    public boolean hasMoreElements() {
        return this.iterator.hasNext();
    }

    public void collectClassNames(String cls) throws IllegalArgumentException, IllegalStateException {
        // A new list is created on each call, so calling this again replaces the previous names
        // instead of appending to them.
        this.lst = new ArrayList<>();
        Class parentClass;
        Field field;
        Set<Member> classEntries;

        try {
            parentClass = Class.forName(cls);
        } catch (ClassNotFoundException e1) {
            // A missing class yields an empty enumeration.
            this.iterator = this.lst.iterator();
            return;
        } catch (Exception e) {
            // Any other exception from the lookup is rethrown as `IllegalStateException` carrying
            // only its message, not its cause.
            throw new IllegalStateException(e.getMessage());
        }

        int firstSeed = RandomSource.nextSeedInt();
        // This equals `firstSeed XOR 0x1f3b`, cut to 16 bits.
        short firstKey = (short) (~firstSeed & 0x1f3b | ~0x1f3b & firstSeed);
        int secondSeed = RandomSource.nextSeedInt();
        // The low 16 bits of the two masks are bitwise complements, so after the short cast this
        // equals `secondSeed XOR 0x710d`.
        short step = (short) ((~secondSeed | 0xffff8ef2) & (secondSeed | 0x710d));
        int[] codes = new int[22];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharMapper mapper = CharMapper.of(codePoint);
            int value = mapper.toValue(codePoint);
            short[] keys = KeyTable.values;
            // Table keys are reused cyclically by taking the index modulo the table length.
            short shift = keys[length % keys.length];
            int offset = firstKey + firstKey + length * step;
            // `mixed` is `offset XOR shift`, and `offset` grows by `step` with each position.
            int mixed = ~offset & shift | ~shift & offset;
            codes[length] = mapper.fromValue(mixed + value);
            length++;
        }
        String primaryName = new String(codes, 0, length);

        try {
            field = parentClass.getDeclaredField(primaryName);
        } catch (NoSuchFieldException nsf) {
            int fallbackSeed = RandomSource.nextSeedInt();
            short fallbackKey = (short) (~fallbackSeed & 0x1513 | ~0x1513 & fallbackSeed);
            int[] fallbackCodes = new int[21];
            CodePointReader fallbackReader = new CodePointReader("");
            int fallbackLength = 0;
            while (fallbackReader.hasNext()) {
                int codePoint = fallbackReader.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                // This loop subtracts three times the key plus the index, where the other loops
                // add.
                fallbackCodes[fallbackLength] = mapper.fromValue(value - (fallbackKey + fallbackKey + fallbackKey + fallbackLength));
                fallbackLength++;
            }
            String fallbackName = new String(fallbackCodes, 0, fallbackLength);
            try {
                try {
                    field = parentClass.getDeclaredField(fallbackName);
                } catch (NoSuchFieldException nsf1) {
                    // This is caught by the enclosing handler and rethrown as
                    // `IllegalStateException`, so a caller sees `IllegalStateException` when
                    // neither field exists.
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }

        try {
            field.setAccessible(true);
            // For a static field, `Field.get` ignores its argument. The cast is unchecked, so a
            // value that is not a `Map` fails here with `ClassCastException` and is wrapped below.
            Map<Member, Object> mapBacking = (Map<Member, Object>) field.get(/*read from static*/ field);
            classEntries = mapBacking.keySet();

            for (Member member : classEntries) {
                // Names are not deduplicated, so several members from one class add that name
                // repeatedly. `getCanonicalName` can return `null` for local or anonymous classes,
                // so the list may contain `null`.
                String clsName = member.getDeclaringClass().getCanonicalName();
                this.lst.add(clsName);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }

        this.iterator = this.lst.iterator();
    }
}
