/*
 * Keeps a CRC32 and a SpinBuffer of per-key sub-buffers for each instance, plus one
 * HandlerRegistry for the class, and routes string input through them. The static initializer and
 * the constructor create these objects and store them into fields found by class and field names
 * rebuilt at run time from code points, and update2 reads fields back the same way. update2 feeds
 * a string to the CRC32, takes and resets its value, and formats that value into a key. If the
 * registry binds the key, update2 makes sure the store holds a sub-buffer for the bound holder's
 * first field, then hands that sub-buffer and the holder's second field to an EntryDispatcher.
 * Every reflective step swallows any Throwable, so a failed lookup leaves null behind, and the
 * next cast or call on it throws.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import org.json.JSONException;

public class ChecksumSession implements orion.acquila.libra.core.Marker5 {

	private SpinBuffer store;
	private CRC32 crc32;
	
    // Assigned by reflection in the static initializer.
    private static final HandlerRegistry registry = null;

    static {
        // Created once, when the class loads, and it is the only value this initializer assigns
        // reflectively.
        HandlerRegistry handlerRegistry = new HandlerRegistry();
        // Class and field names are decoded at runtime before the reflective assignment.
        int seed1 = MaskProvider.getIntValue() ^ 0x6b0fd6ff;
        int seed2 = SaltProvider.getIntValue();
        // (~a|~b)&(a|b) is a XOR b, so classKey is seed1 ^ seed2.
        short classKey = (short) ((~seed1 | ~seed2) & (seed2 | seed1));
        // Holds at most 25 code points. A longer decoded name would throw
        // ArrayIndexOutOfBoundsException outside the try block and fail class initialization.
        int[] classChars = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int classLength = 0;
        while (classReader.hasMore()) {
            int codePoint = classReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            // shift ends as 2*classKey + classLength. The loop below adds carry by repeated XOR
            // and shifted AND: for 3 + 5 it passes through (6,2), (4,4), (0,8), (8,0) and ends at
            // 8.
            int shift = classKey + classKey;
            int carry = classLength;
            while (carry != 0) {
                int next = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = next;
            }
            // Each character's index is moved back by a shift that grows by one per position, then
            // turned back into a code point by the mapper that read it.
            classChars[classLength] = mapper.fromIndex(index - shift);
            classLength++;
        }
        String className = new String(classChars, 0, classLength);
        int seed3 = PadProvider.getIntValue();
        short fieldBase = (short) (PadProvider.getIntValue() ^ 0x7024);
        // (~s|K)&(~K|s) keeps the bits where s and K agree, so it equals ~(seed3 ^ K). Because &
        // binds tighter than ^, that result is then XORed with a third PadProvider value.
        short fieldStep = (short) ((~seed3 | 0xc5feaf0b) & (0x3a0150f4 | seed3) ^ PadProvider.getIntValue());
        int[] fieldChars = new int[2];
        StringCodeReader fieldReader = new StringCodeReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int codePoint = fieldReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            short[] keys = KeyTable.keys;
            // The key table is cycled by position. An empty table would make the modulo throw
            // ArithmeticException.
            short tableKey = keys[fieldLength % keys.length];
            // shift becomes fieldLength*fieldStep + fieldBase, with the addition again done by the
            // carry loop.
            int shift = fieldLength * fieldStep;
            int carry = fieldBase;
            while (carry != 0) {
                int next = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = next;
            }
            // (~t|~s)&(t|s) is t XOR s, so each character moves back by tableKey ^ (position*step
            // + base).
            fieldChars[fieldLength] = mapper.fromIndex(index - ((~tableKey | ~shift) & (tableKey | shift)));
            fieldLength++;
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        // Any failure here, from a missing class or field to an access or type error, is swallowed
        // and leaves the target field unassigned with no signal.
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // set(null, ...) addresses a static field, and the value stored is the registry built
            // above.
            declaredField.set(null, handlerRegistry);
        } catch (Throwable e) {}
    }

	/**
	 * Creates a CRC32 and then a SpinBuffer, and stores each into an instance field of this object
	 * named at run time. update2 needs both to be set, because it casts what it reads and calls
	 * methods on it.
	 */
	public ChecksumSession() {
        CRC32 crc = new CRC32();
        int seed1 = SaltProvider.getIntValue();
        // (~s|K)&(K'|s), where K' is ~K, keeps the bits where s and K agree, so mixed1 is ~(seed1
        // ^ K).
        int mixed1 = (~seed1 | 0x3136aa93) & (0xcec9556c | seed1);
        int mixed2 = PadProvider.getIntValue() ^ 0x3a0137a7;
        int seed2 = SaltProvider.getIntValue();
        // XOR written as (~a|~b)&(a|b), so classBase is mixed1 ^ seed2 and classStep below is
        // mixed2 ^ seed3.
        short classBase = (short) ((~mixed1 | ~seed2) & (seed2 | mixed1));
        int seed3 = SaltProvider.getIntValue();
        short classStep = (short) ((~mixed2 | ~seed3) & (seed3 | mixed2));
        int[] classChars = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int classLength = 0;
        // The same decode loop with its end test split out. increment is reset to 1 on each round
        // before the add loop raises classLength.
        while (true) {
            boolean hasMore = classReader.hasMore();
            int increment = 1;
            if (!hasMore) {
                break;
            }
            int codePoint = classReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            int shift = classLength * classStep;
            // ~s&b | ~b&s is b XOR s, so character i moves back by classBase ^ (i*classStep).
            classChars[classLength] = mapper.fromIndex(index - (~shift & classBase | ~classBase & shift));
            // Adds 1 to classLength by carry propagation. From 3 (011), XOR gives 2 with carry 2,
            // then 0 with carry 4, then 4, so 3 becomes 4.
            while (increment != 0) {
                int next = classLength ^ increment;
                increment = (classLength & increment) << 1;
                classLength = next;
            }
        }
        String className = new String(classChars, 0, classLength);
        int seed4 = NoiseProvider.getIntValue();
        // ~s&~K | K&s keeps the bits where s and K agree, giving ~(seed4 ^ K). fieldKey uses the
        // same form.
        short fieldBase = (short) (~seed4 & ~0x72c7 | 0x72c7 & seed4);
        int seed5 = NoiseProvider.getIntValue();
        short fieldKey = (short) ((~seed5 | 0x7553) & (seed5 | 0xffff8aac));
        int[] fieldChars = new int[2];
        StringCodeReader fieldReader = new StringCodeReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int codePoint = fieldReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            int shift = fieldBase + fieldLength;
            // shiftCode receives shift&index and index|shift, whose sum equals shift+index,
            // together with fieldKey and the mapper.
            fieldChars[fieldLength] = ReflectionHelper.shiftCode(shift & index, index | shift, fieldKey, mapper);
            int increment = 1;
            while (increment != 0) {
                int next = fieldLength ^ increment;
                increment = (fieldLength & increment) << 1;
                fieldLength = next;
            }
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // set(this, ...) needs the named class to declare a field that this object has.
            // Otherwise an IllegalArgumentException is thrown and swallowed.
            declaredField.set(this, crc);
        } catch (Throwable e) {}
        SpinBuffer spinBuffer = new SpinBuffer();
        short classKey2 = (short) (NoiseProvider.getIntValue() ^ 0xffff8273);
        int[] classChars2 = new int[25];
        StringCodeReader classReader2 = new StringCodeReader("");
        int classLength2 = 0;
        while (classReader2.hasMore()) {
            int codePoint = classReader2.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            // (a&b)+(a|b) equals a+b, so shift is classKey2 + position. The next line adds it to
            // the index, moving characters forward rather than back.
            int shift = (classKey2 & classLength2) + (classKey2 | classLength2);
            classChars2[classLength2] = mapper.fromIndex((shift & index) + (index | shift));
            // (n|1)+(n&1) equals n+1: 2 gives 3+0 and 3 gives 3+1.
            classLength2 = (classLength2 | 1) + (classLength2 & 1);
        }
        String className2 = new String(classChars2, 0, classLength2);
        short fieldBase2 = (short) (ShiftProvider.getIntValue() ^ 0xffffc762);
        int seed6 = ShiftProvider.getIntValue();
        short fieldStep2 = (short) (~seed6 & ~0x1f2b | 0x1f2b & seed6);
        int[] fieldChars2 = new int[2];
        StringCodeReader fieldReader2 = new StringCodeReader("");
        int fieldLength2 = 0;
        while (fieldReader2.hasMore()) {
            int codePoint = fieldReader2.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            // * binds before ^, so shift is (position*fieldStep2) ^ fieldBase2. The next line adds
            // it to the index.
            int shift = fieldLength2 * fieldStep2 ^ fieldBase2;
            fieldChars2[fieldLength2] = mapper.fromIndex((shift & index) + (index | shift));
            int increment = 1;
            while (increment != 0) {
                int next = fieldLength2 ^ increment;
                increment = (fieldLength2 & increment) << 1;
                fieldLength2 = next;
            }
        }
        String fieldName2 = new String(fieldChars2, 0, fieldLength2);
        try {
            Field declaredField = Class.forName(className2).getDeclaredField(fieldName2);
            declaredField.setAccessible(true);
            // This is a second, separate store. If it fails, the SpinBuffer stays unset even if
            // the CRC32 store above succeeded.
            declaredField.set(this, spinBuffer);
        } catch (Throwable e) {}
	}

	// Updates the checksum with a string and dispatches the entry registered for it
	public void update2(String data) {
        // data must not be null, because its bytes are taken below without a check. The steps must
        // run in this order: the checksum is read before the reset, and the key is formatted from
        // that read value.
        int seed1 = PadProvider.getIntValue();
        int seed2 = ShiftProvider.getIntValue();
        short classBase = (short) ((~seed1 | 0x3a010f6b) & (0xc5fef094 | seed1) ^ MaskProvider.getIntValue());
        short classStep = (short) ((~seed2 | 0x8141e16c) & (0x7ebe1e93 | seed2) ^ MaskProvider.getIntValue());
        int[] classChars = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int classLength = 0;
        while (true) {
            boolean hasMore = classReader.hasMore();
            int increment = 1;
            if (!hasMore) {
                break;
            }
            int codePoint = classReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            classChars[classLength] = ReflectionHelper.scrambleCode(classBase, classLength, mapper.toIndex(codePoint), classStep, mapper);
            while (increment != 0) {
                int next = classLength ^ increment;
                increment = (classLength & increment) << 1;
                classLength = next;
            }
        }
        String className = new String(classChars, 0, classLength);
        int seed3 = SeedProvider.getIntValue();
        int mixed1 = (~seed3 | 0x4c9dfcb2) & (0xb362034d | seed3);
        int seed4 = ShiftProvider.getIntValue();
        short fieldKey = (short) ((~mixed1 | ~seed4) & (seed4 | mixed1));
        int[] fieldChars = new int[2];
        StringCodeReader fieldReader = new StringCodeReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int codePoint = fieldReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            // Each character index moves back by fieldKey XOR its position.
            fieldChars[fieldLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (fieldKey ^ fieldLength));
            int increment = 1;
            while (increment != 0) {
                int next = fieldLength ^ increment;
                increment = (fieldLength & increment) << 1;
                fieldLength = next;
            }
        }
        String fieldName = new String(fieldChars, 0, fieldLength);
        // checkres is filled only when the registry binds the formatted key. The update below
        // takes the string's bytes with the platform default charset, so the checksum depends on
        // that charset.
        Object checkres = null;
        Object crcValue = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // get(this) reads an instance field. If it fails, crcValue stays null and the update
            // below throws NullPointerException.
            crcValue = declaredField.get(this);
        } catch (Throwable e) {}
        ((CRC32) crcValue).update(data.getBytes());
        short classKey2 = (short) (SeededRandom.getIntValue() ^ 0xffffb476);
        int[] classChars2 = new int[25];
        StringCodeReader classReader2 = new StringCodeReader("");
        int classLength2 = 0;
        while (classReader2.hasMore()) {
            int codePoint = classReader2.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            // sum starts at 3*classKey2 + position, and the loop adds the index to it, moving the
            // character forward by that amount.
            int sum = classKey2 + classKey2 + classKey2 + classLength2;
            while (index != 0) {
                int next = sum ^ index;
                index = (index & sum) << 1;
                sum = next;
            }
            classChars2[classLength2] = mapper.fromIndex(sum);
            int increment = 1;
            while (increment != 0) {
                int next = classLength2 ^ increment;
                increment = (classLength2 & increment) << 1;
                classLength2 = next;
            }
        }
        String className2 = new String(classChars2, 0, classLength2);
        // The field name comes from StringCodec.decode with two keys derived from ShiftProvider,
        // not from an inline loop.
        String fieldName2 = StringCodec.decode("", (short) (ShiftProvider.getIntValue() ^ 0xffffc7ba), (short) (ShiftProvider.getIntValue() ^ 0xffff8673));
        Object crcValue2 = null;
        try {
            Field declaredField = Class.forName(className2).getDeclaredField(fieldName2);
            declaredField.setAccessible(true);
            crcValue2 = declaredField.get(this);
        } catch (Throwable e) {}
        // getValue returns a long from 0 to 2^32-1, and the int cast keeps its low 32 bits, so
        // 0xFFFFFFFF becomes -1. getInt then reads the first four bytes of the array from
        // intToBytes as a big-endian int.
        int checksum = ByteBuffer.wrap(DeviceAttestation.intToBytes((int) ((CRC32) crcValue2).getValue())).getInt();
        int seed5 = PadProvider.getIntValue();
        short classKey3 = (short) (~seed5 & 0x433e | ~0x433e & seed5);
        int[] classChars3 = new int[25];
        StringCodeReader classReader3 = new StringCodeReader("");
        int classLength3 = 0;
        while (classReader3.hasMore()) {
            int codePoint = classReader3.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            // The two add loops give sum = 3*classKey3. The position and index are passed
            // separately to offsetCode.
            int carry = classKey3;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int carry2 = classKey3;
            while (carry2 != 0) {
                int next = sum ^ carry2;
                carry2 = (carry2 & sum) << 1;
                sum = next;
            }
            classChars3[classLength3] = ReflectionHelper.offsetCode(sum, classLength3, index, mapper);
            classLength3 = (classLength3 | 1) + (classLength3 & 1);
        }
        String className3 = new String(classChars3, 0, classLength3);
        int seed6 = MaskProvider.getIntValue();
        short fieldKey3 = (short) ((~seed6 | 0x7bd9) & (seed6 | 0xffff8426));
        int[] fieldChars3 = new int[2];
        StringCodeReader fieldReader3 = new StringCodeReader("");
        int fieldLength3 = 0;
        while (fieldReader3.hasMore()) {
            int codePoint = fieldReader3.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            // sum starts as fieldKey3 ^ position, and the loop adds the index to it.
            int sum = fieldKey3 ^ fieldLength3;
            while (index != 0) {
                int next = sum ^ index;
                index = (index & sum) << 1;
                sum = next;
            }
            fieldChars3[fieldLength3] = mapper.fromIndex(sum);
            fieldLength3 = (fieldLength3 | 1) + (fieldLength3 & 1);
        }
        String fieldName3 = new String(fieldChars3, 0, fieldLength3);
        Object crcValue3 = null;
        try {
            Field declaredField = Class.forName(className3).getDeclaredField(fieldName3);
            declaredField.setAccessible(true);
            crcValue3 = declaredField.get(this);
        } catch (Throwable e) {}
        ((CRC32) crcValue3).reset();
        // The reset above clears the CRC32 just read, so the next update on it starts from the
        // initial CRC state, while the value already held in checksum is unaffected. checksum is
        // boxed as the only format argument.
        Object[] formatArgs = {checksum};
        int seed7 = SaltProvider.getIntValue();
        short formatKey = (short) (~seed7 & 0x644e | ~0x644e & seed7);
        // The format pattern holds at most 4 code points.
        int[] formatChars = new int[4];
        StringCodeReader formatReader = new StringCodeReader("");
        int formatLength = 0;
        while (formatReader.hasMore()) {
            int codePoint = formatReader.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[formatLength % keys.length];
            int shift = (formatKey & formatLength) + (formatKey | formatLength);
            // ~t&s | ~s&t is XOR, so each character moves back by tableKey ^ (formatKey +
            // position).
            formatChars[formatLength] = mapper.fromIndex(index - (~tableKey & shift | ~shift & tableKey));
            int increment = 1;
            while (increment != 0) {
                int next = formatLength ^ increment;
                increment = (formatLength & increment) << 1;
                formatLength = next;
            }
        }
		// The decoded pattern is formatted with the checksum, and the result is the key looked up
		// in the registry. String.format throws an IllegalFormatException if the pattern asks for
		// more arguments or a type other than the integer given.
		String formatted = String.format(new String(formatChars, 0, formatLength), formatArgs);
        int seed8 = MaskProvider.getIntValue();
        short classBase4 = (short) (~seed8 & ~0x12ac | 0x12ac & seed8);
        short classStep4 = (short) (MaskProvider.getIntValue() ^ 0xffff8a34);
        int[] classChars4 = new int[25];
        StringCodeReader classReader4 = new StringCodeReader("");
        int classLength4 = 0;
        while (classReader4.hasMore()) {
            int codePoint = classReader4.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            classChars4[classLength4] = SoftPosHelpers.mixCode(classBase4, classLength4, mapper.toIndex(codePoint), classStep4, mapper);
            int increment = 1;
            while (increment != 0) {
                int next = classLength4 ^ increment;
                increment = (classLength4 & increment) << 1;
                classLength4 = next;
            }
        }
        String className4 = new String(classChars4, 0, classLength4);
        int seed9 = TweakProvider.getIntValue();
        short fieldKey4 = (short) (~seed9 & 0x1d8b | ~0x1d8b & seed9);
        int[] fieldChars4 = new int[2];
        StringCodeReader fieldReader4 = new StringCodeReader("");
        int fieldLength4 = 0;
        while (fieldReader4.hasMore()) {
            int codePoint = fieldReader4.readCodePoint();
            CharMapper mapper = CharMapper.of(codePoint);
            int index = mapper.toIndex(codePoint);
            int shift = fieldKey4;
            int carry = fieldLength4;
            while (carry != 0) {
                int next = shift ^ carry;
                carry = (carry & shift) << 1;
                shift = next;
            }
            // shift is fieldKey4 + position, added by the carry loop.
            fieldChars4[fieldLength4] = mapper.fromIndex(index - shift);
            fieldLength4++;
        }
        String fieldName4 = new String(fieldChars4, 0, fieldLength4);
        Object registryValue = null;
        try {
            Field declaredField = Class.forName(className4).getDeclaredField(fieldName4);
            declaredField.setAccessible(true);
            // get(null) reads a static field. If it fails, the containsKey call below throws
            // NullPointerException.
            registryValue = declaredField.get(null);
        } catch (Throwable e) {}
		
		// When the key is not bound, update2 ends here: it has updated, read and reset the CRC32
		// and changed nothing else.
		if (((HandlerRegistry) registryValue).getBindings().containsKey(formatted)) {
            short classBase5 = (short) (NoiseProvider.getIntValue() ^ 0xffffc44d);
            int seed10 = NoiseProvider.getIntValue();
            // The registry is read a second time, by names that TextDecoder.decode rebuilds,
            // instead of reusing registryValue.
            String className5 = TextDecoder.decode("", classBase5,
                    (short) ((~seed10 | 0x2e1d) & (seed10 | 0xffffd1e2)));
            int seed11 = SeedProvider.getIntValue();
            short fieldKey5 = (short) (~seed11 & ~0x6896 | 0x6896 & seed11);
            int[] fieldChars5 = new int[2];
            StringCodeReader fieldReader5 = new StringCodeReader("");
            int fieldLength5 = 0;
            while (fieldReader5.hasMore()) {
                int codePoint = fieldReader5.readCodePoint();
                CharMapper mapper = CharMapper.of(codePoint);
                int index = mapper.toIndex(codePoint);
                short[] keys = KeyTable.keys;
                short tableKey = keys[fieldLength5 % keys.length];
                int shift = fieldKey5 + fieldKey5 + fieldLength5;
                // (t|s)&(~t|~s) is t XOR s, where s is 2*fieldKey5 + position, and the result is
                // added to the index.
                fieldChars5[fieldLength5] = mapper.fromIndex(((tableKey | shift) & (~tableKey | ~shift)) + index);
                fieldLength5 = (fieldLength5 | 1) + (fieldLength5 & 1);
            }
            String fieldName5 = new String(fieldChars5, 0, fieldLength5);
            Object registryValue2 = null;
            try {
                Field declaredField = Class.forName(className5).getDeclaredField(fieldName5);
                declaredField.setAccessible(true);
                registryValue2 = declaredField.get(null);
            } catch (Throwable e) {}
			
			// A bound value that is not a ReflectiveFieldHolder throws ClassCastException here,
			// and a null registry throws NullPointerException.
			ReflectiveFieldHolder inner = (ReflectiveFieldHolder) ((HandlerRegistry) registryValue2).getBindings()
					.get(formatted);

			// check is the holder's first field, used as the key under which the store must hold a
			// sub-buffer.
			String check = inner.readFirstField();
            short classKey6 = (short) (SeededRandom.getIntValue() ^ 0xffffc2f2);
            int[] classChars6 = new int[25];
            StringCodeReader classReader6 = new StringCodeReader("");
            int classLength6 = 0;
            while (classReader6.hasMore()) {
                int codePoint = classReader6.readCodePoint();
                CharMapper mapper = CharMapper.of(codePoint);
                int index = mapper.toIndex(codePoint);
                int carry = classKey6;
                int sum = carry;
                while (carry != 0) {
                    int next = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = next;
                }
                int carry2 = classLength6;
                while (carry2 != 0) {
                    int next = sum ^ carry2;
                    carry2 = (carry2 & sum) << 1;
                    sum = next;
                }
                // sum is classKey6 + position from the two add loops, and (sum&index)+(index|sum)
                // adds it to the index.
                classChars6[classLength6] = mapper.fromIndex((sum & index) + (index | sum));
                int increment = 1;
                while (increment != 0) {
                    int next = classLength6 ^ increment;
                    increment = (classLength6 & increment) << 1;
                    classLength6 = next;
                }
            }
            String className6 = new String(classChars6, 0, classLength6);
            int seed12 = SeededRandom.getIntValue();
            short fieldKey6 = (short) ((~seed12 | 0x115c) & (seed12 | 0xffffeea3));
            int[] fieldChars6 = new int[2];
            StringCodeReader fieldReader6 = new StringCodeReader("");
            int fieldLength6 = 0;
            while (fieldReader6.hasMore()) {
                int codePoint = fieldReader6.readCodePoint();
                CharMapper mapper = CharMapper.of(codePoint);
                fieldChars6[fieldLength6] = SoftPosHelpers.foldCode(fieldKey6, fieldKey6, fieldLength6, mapper.toIndex(codePoint), mapper);
                fieldLength6 = (fieldLength6 | 1) + (fieldLength6 & 1);
            }
            String fieldName6 = new String(fieldChars6, 0, fieldLength6);
            try {
                Field declaredField = Class.forName(className6).getDeclaredField(fieldName6);
                declaredField.setAccessible(true);
                // checkres is the SpinBuffer whose entries map is tested for check.
                checkres = declaredField.get(this);
            } catch (Throwable e) {}
			
			// Only a missing key gets a new empty SpinBuffer, so repeated calls for the same key
			// keep the sub-buffer already stored and whatever it holds.
			if (!((SpinBuffer) checkres).entries.containsKey(check)) {
				SpinBuffer spin = new SpinBuffer();
                int seed13 = NoiseProvider.getIntValue();
                short classBase7 = (short) (~seed13 & ~0x4c58 | 0x4c58 & seed13);
                int seed14 = NoiseProvider.getIntValue();
                short classStep7 = (short) (~seed14 & ~0x42a5 | 0x42a5 & seed14);
                int[] classChars7 = new int[25];
                StringCodeReader classReader7 = new StringCodeReader("");
                int classLength7 = 0;
                while (classReader7.hasMore()) {
                    int codePoint = classReader7.readCodePoint();
                    CharMapper mapper = CharMapper.of(codePoint);
                    int index = mapper.toIndex(codePoint);
                    short[] keys = KeyTable.keys;
                    short tableKey = keys[classLength7 % keys.length];
                    int shift = classLength7 * classStep7 + classBase7;
                    // (t|s)&(~t|~s) is t XOR s, so each character moves back by tableKey ^
                    // (position*classStep7 + classBase7).
                    classChars7[classLength7] = mapper.fromIndex(index - ((tableKey | shift) & (~tableKey | ~shift)));
                    classLength7++;
                }
                String className7 = new String(classChars7, 0, classLength7);
                short fieldBase7 = (short) (ShiftProvider.getIntValue() ^ 0xfffffe7e);
                short fieldStep7 = (short) (ShiftProvider.getIntValue() ^ 0xffffdcc4);
                int[] fieldChars7 = new int[2];
                StringCodeReader fieldReader7 = new StringCodeReader("");
                int fieldLength7 = 0;
                while (fieldReader7.hasMore()) {
                    int codePoint = fieldReader7.readCodePoint();
                    CharMapper mapper = CharMapper.of(codePoint);
                    int index = mapper.toIndex(codePoint);
                    int shift = fieldLength7 * fieldStep7;
                    // (s|b)&(~b|~s) is s XOR b, so each character moves back by
                    // (position*fieldStep7) ^ fieldBase7.
                    fieldChars7[fieldLength7] = mapper.fromIndex(index - ((shift | fieldBase7) & (~fieldBase7 | ~shift)));
                    int increment = 1;
                    while (increment != 0) {
                        int next = fieldLength7 ^ increment;
                        increment = (increment & fieldLength7) << 1;
                        fieldLength7 = next;
                    }
                }
                String fieldName7 = new String(fieldChars7, 0, fieldLength7);

				Object response = null;
				try {
					Field declaredField = Class.forName(className7).getDeclaredField(fieldName7);
					declaredField.setAccessible(true);
					// response is read from this object by names rebuilt here, and the put below
					// stores spin under check in it.
					response = declaredField.get(this);
				} catch (Throwable e) {
					// Ignore if field cannot be read
				}

				try {
                    // The unreachable throw lets the catch clause name the checked JSONException,
                    // which Java allows only when the try body can throw it.
                    if (false) {
                        throw (JSONException) null;
                    }
					((SpinBuffer) response).put(spin, check);
				} catch (JSONException shouldNotHappen) {
				}
			}
			
            int seed15 = SeededRandom.getIntValue();
            short classBase8 = (short) (~seed15 & ~0x31ab | 0x31ab & seed15);
            short classStep8 = (short) (SeededRandom.getIntValue() ^ 0xffff8b36);
            int[] classChars8 = new int[25];
            StringCodeReader classReader8 = new StringCodeReader("");
            int classLength8 = 0;
            while (classReader8.hasMore()) {
                int codePoint = classReader8.readCodePoint();
                CharMapper mapper = CharMapper.of(codePoint);
                classChars8[classLength8] = SoftPosHelpers.blendCode(classBase8, classLength8, mapper.toIndex(codePoint), classStep8, mapper);
                int increment = 1;
                while (increment != 0) {
                    int next = classLength8 ^ increment;
                    increment = (classLength8 & increment) << 1;
                    classLength8 = next;
                }
            }
            String className8 = new String(classChars8, 0, classLength8);
            int seed16 = ShiftProvider.getIntValue();
            short fieldKey8 = (short) (~seed16 & ~0x7b9c | 0x7b9c & seed16);
            int[] fieldChars8 = new int[2];
            StringCodeReader fieldReader8 = new StringCodeReader("");
            int fieldLength8 = 0;
            while (fieldReader8.hasMore()) {
                int codePoint = fieldReader8.readCodePoint();
                CharMapper mapper = CharMapper.of(codePoint);
                // Unlike the constructor's call, this shiftCode call passes fieldKey8, the
                // position and the index, with the mapper.
                fieldChars8[fieldLength8] = ReflectionHelper.shiftCode(fieldKey8, fieldLength8, mapper.toIndex(codePoint), mapper);
                int increment = 1;
                while (increment != 0) {
                    int next = fieldLength8 ^ increment;
                    increment = (fieldLength8 & increment) << 1;
                    fieldLength8 = next;
                }
            }
            String fieldName8 = new String(fieldChars8, 0, fieldLength8);
			
			Object checkres2 = null;
			try {
				Field declaredField = Class.forName(className8).getDeclaredField(fieldName8);
				declaredField.setAccessible(true);
				checkres2 = declaredField.get(this);
			} catch (Throwable e) {
				// Ignore if field cannot be read
			}
			try {
				// The first field is read from the holder again rather than taken from check. The
				// sub-buffer stored under it is passed, with the holder's second field, to
				// EntryDispatcher, and any JSONException from this block is dropped.
				SpinBuffer res = (SpinBuffer) ((SpinBuffer) checkres2).get(inner.readFirstField());
				new EntryDispatcher(this, res)
						.dispatch(inner.readSecondField());
			} catch (JSONException e) {
			}
		}
	}
}
