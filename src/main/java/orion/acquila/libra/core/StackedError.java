/*
 * Holds an event record with three JSON-mapped fields and builds an
 * EnumConstantNotPresentException whose stack trace is put together by reflection. Every getter
 * and setter passes a fixed integer to dispatch, which reduces it modulo a value computed from
 * SeededRandom and picks a field by the remainder, so each accessor reaches its field only when
 * that runtime value gives the expected remainder. createStackedThrowable uses the same reduction
 * as a gate and continues only for remainder 8. It then works frame by frame: it turns key-shifted
 * code points into names and parameter types, calls a public four-argument constructor through
 * reflection for each of eight frames, and installs the resulting StackTraceElement array on the
 * exception. buildException is the public entry and passes one fixed selector.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CurrencyCode;
import com.squareup.moshi.Json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class StackedError
{
	/**
	 * Moshi reads and writes this under the JSON key EventId; inside this class it is touched only
	 * by dispatch cases 3 (read) and 6 (write).
	 */
	@Json(name = "EventId")
	private String eventId;

	/**
	 * Moshi maps this to DeviceProperty; dispatch case 2 reads it and case 5 writes it, casting
	 * args[0] to DeviceInfo6.
	 */
	@Json(name = "DeviceProperty")
	private DeviceInfo6 deviceProperty;

	/**
	 * Moshi maps this to Description; dispatch case 1 reads it and case 4 writes it.
	 */
	@Json(name = "Description")
	private String description;

	/**
	 * Returns the exception rather than throwing it, so the caller must throw it itself. It is
	 * declared as throwing Throwable because createStackedThrowable rethrows whatever a reflective
	 * constructor or Class.forName raises.
	 */
	public static RuntimeException buildException() throws Throwable
	{
		// EnumConstantNotPresentException is a RuntimeException, so the cast succeeds when 86318
		// reduces to 8. When it does not, createStackedThrowable returns null, the cast of null
		// also succeeds, and the caller receives null.
		return (RuntimeException)
				createStackedThrowable(86318);
	}

	// Accessors are selected by the remainder of the selector modulo a runtime key.
	private Object dispatch(int selector, Object... args) {
		// The divisor is recomputed on every call from SeededRandom.getIntValue(). Java's % takes
		// the sign of the dividend, so the positive selectors used by the accessors never give a
		// negative remainder. A divisor of zero raises ArithmeticException. Remainders other than
		// 1 through 6 fall through to the final null.
		switch(selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
			case   2:
				return this.deviceProperty;
			case   3:
				return this.eventId;
			case   5:
				// The setter cases read args[0] without a length check, so a call with no
				// arguments throws ArrayIndexOutOfBoundsException, and an argument of the wrong
				// type throws ClassCastException.
				this.deviceProperty = (DeviceInfo6)args[0];
				return null;
			case   6:
				this.eventId = (String)args[0];
				return null;
			case   4:
				this.description = (String)args[0];
				return null;
			case   1:
				return this.description;
		}
		// Reached for any unmatched remainder. Getters that cast this null return null instead of
		// failing, and setters silently change nothing.
		return null;
	}

	// Builds an EnumConstantNotPresentException whose stack trace is made of eight
	// reflectively created frames; any other selector yields null.
	public static Object createStackedThrowable(int selector, Object... args) throws Throwable
	{
		// Uses the same divisor expression as dispatch, so one SeededRandom value decides both the
		// accessors and whether any exception is built.
		if((selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) != 8) {
			return null;
		}
		// These two locals are assigned inside the argument expressions below, so each
		// SeededRandom call happens in left-to-right order: first for the key, then for the step.
		int enumSeed;
		int enumStepSeed;
		// The message comes from StringCipher. Its key is the complement of the seed XOR 0x57ee,
		// because (~s | K) & (s | ~K) equals ~(s ^ K). Its step is also an XNOR, since ~s & ~K | K
		// & s equals ~(s ^ K). Both are truncated to 16 bits by the short casts.
		Throwable exception = new EnumConstantNotPresentException(CurrencyCode.class,
				StringCipher.decode("", (short) ((~(enumSeed = SeededRandom.getIntValue()) | 0x57ee) & (enumSeed | 0xffffa811)),
				(short) (~(enumStepSeed = SeededRandom.getIntValue()) & ~0x7d8a | 0x7d8a & enumStepSeed)));

		// frame 0
		int fileNameSeed0 = SecureRandomSource.nextInt2();
		// The pattern ~s & K | ~K & s is plain s ^ K. Casting to short keeps the low 16 bits, and
		// the value is sign-extended when it is later mixed with ints.
		short fileNameKey0 = (short) (~fileNameSeed0 & 0x34f8 | ~0x34f8 & fileNameSeed0);
		short fileNameStep0 = (short) (SecureRandomSource.nextInt2() ^ 0x63c5);
		// Capacity of 41 code points. A reader yielding more would index past the end and throw
		// ArrayIndexOutOfBoundsException.
		int[] fileNameCodes0 = new int[41];
		StringCodeReader fileNameReader0 = new StringCodeReader("");
		int fileNameLength0 = 0;
		// This loop tests hasMore at the top of each pass and breaks out when the reader is
		// exhausted; it does the same job as the plain while loops of the later frames.
		while (true) {
			boolean hasMore = fileNameReader0.hasMore();
			int carry = 1;
			if (!hasMore) {
				break;
			}
			int codePoint = fileNameReader0.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int product = fileNameLength0 * fileNameStep0;
			// Since (~p | ~k) & (p | k) equals p ^ k, each stored value is the transform of offset
			// - (index * step ^ key). The subtraction therefore depends on the character's
			// position as well as on the key.
			fileNameCodes0[fileNameLength0] = codec.transform(offset - ((~product | ~fileNameKey0) & (product | fileNameKey0)));
			// Adds 1 to the length by ripple carry. For length 3: next = 3^1 = 2, carry = 2; next
			// = 2^2 = 0, carry = 4; next = 0^4 = 4, carry = 0. The result is 4.
			while (carry != 0) {
				int next = fileNameLength0 ^ carry;
				carry = (fileNameLength0 & carry) << 1;
				fileNameLength0 = next;
			}
		}
		// Only the first fileNameLength0 slots of the buffer are used, so unfilled capacity never
		// reaches the string.
		String fileName0 = new String(fileNameCodes0, 0, fileNameLength0);
		short classNameKey0 = (short) (RandomSource.nextSeedInt() ^ 0x6787);
		int classNameSeed0 = RandomSource.nextSeedInt();
		// Another XOR form: the step is the seed XOR 0x24e7, truncated to 16 bits.
		short classNameStep0 = (short) (~classNameSeed0 & 0x24e7 | ~0x24e7 & classNameSeed0);
		int[] classNameCodes0 = new int[59];
		StringCodeReader classNameReader0 = new StringCodeReader("");
		int classNameLength0 = 0;
		while (classNameReader0.hasMore()) {
			int codePoint = classNameReader0.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// (a & b) + (a | b) always equals a + b. For key 5 and index 3 this is 1 + 7 = 8.
			int sum = (classNameKey0 & classNameLength0) + (classNameKey0 | classNameLength0);
			// Carry-propagating addition of offset into sum. It stops once no carry bits remain,
			// leaving sum = key + index + offset.
			while (offset != 0) {
				int next = sum ^ offset;
				offset = (offset & sum) << 1;
				sum = next;
			}
			// The same adder adds the step, so the transformed value is key + index + offset +
			// step.
			int addend = classNameStep0;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (addend & sum) << 1;
				sum = next;
			}
			classNameCodes0[classNameLength0] = codec.transform(sum);
			classNameLength0++;
		}
		String className0 = new String(classNameCodes0, 0, classNameLength0);
		int methodNameSeed0 = RandomSource.nextSeedInt();
		// XOR of the seed with 0x37ec.
		short methodNameKey0 = (short) (~methodNameSeed0 & 0x37ec | ~0x37ec & methodNameSeed0);
		int[] methodNameCodes0 = new int[17];
		StringCodeReader methodNameReader0 = new StringCodeReader("");
		int methodNameLength0 = 0;
		while (methodNameReader0.hasMore()) {
			int codePoint = methodNameReader0.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// Starts from the key and adds first the index and then the offset with the carry
			// loops, giving key + index + offset.
			int sum = methodNameKey0;
			int addend = methodNameLength0;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (addend & sum) << 1;
				sum = next;
			}
			while (offset != 0) {
				int next = sum ^ offset;
				offset = (offset & sum) << 1;
				sum = next;
			}
			methodNameCodes0[methodNameLength0] = codec.transform(sum);
			// (n | 1) + (n & 1) equals n + 1. For n = 2 it gives 3 + 0 = 3; for n = 3 it gives 3 +
			// 1 = 4.
			methodNameLength0 = (methodNameLength0 | 1) + (methodNameLength0 & 1);
		}
		String methodName0 = new String(methodNameCodes0, 0, methodNameLength0);
		short elementClassKey0 = (short) (IntKeySource.getInt() ^ 0xffff8317);
		int elementClassSeed0 = IntKeySource.getInt();
		// The class whose constructor creates frame 0 is loaded by name. ClassNotFoundException
		// propagates to the caller through throws Throwable.
		Class<?> elementClass0 = Class.forName(StringScrambler.decode("", elementClassKey0,
				(short) ((~elementClassSeed0 | 0x5107) & (elementClassSeed0 | 0xffffaef8))));
		int declaringClassSeed0 = SeededRandom.getIntValue();
		// XNOR forms: the key is ~(seed ^ 0x2e77) and the next line's step is ~(seed ^ 0x5e7a).
		short declaringClassKey0 = (short) ((~declaringClassSeed0 | 0x2e77) & (declaringClassSeed0 | 0xffffd188));
		int declaringClassStepSeed0 = SeededRandom.getIntValue();
		short declaringClassStep0 = (short) ((~declaringClassStepSeed0 | 0x5e7a) & (declaringClassStepSeed0 | 0xffffa185));
		int[] declaringClassCodes0 = new int[16];
		StringCodeReader declaringClassReader0 = new StringCodeReader("");
		int declaringClassLength0 = 0;
		while (declaringClassReader0.hasMore()) {
			int codePoint = declaringClassReader0.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = declaringClassKey0;
			int addend = declaringClassLength0;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			while (offset != 0) {
				int next = sum ^ offset;
				offset = (sum & offset) << 1;
				sum = next;
			}
			// The stored value is the transform of key + index + offset - step.
			declaringClassCodes0[declaringClassLength0] = codec.transform(sum - declaringClassStep0);
			int carry = 1;
			while (carry != 0) {
				int next = declaringClassLength0 ^ carry;
				carry = (declaringClassLength0 & carry) << 1;
				declaringClassLength0 = next;
			}
		}
		// Turns the first declaringClassLength0 code points into the Class used as the
		// constructor's first parameter type.
		Class declaringClassType0 = ReflectionHelper.classFromCodePoints(0, declaringClassLength0, declaringClassCodes0);
		int methodTypeSeed0 = SeededRandom.getIntValue();
		short methodTypeKey0 = (short) ((~methodTypeSeed0 | 0x6fa9) & (methodTypeSeed0 | 0xffff9056));
		int[] methodTypeCodes0 = new int[16];
		StringCodeReader methodTypeReader0 = new StringCodeReader("");
		int methodTypeLength0 = 0;
		while (methodTypeReader0.hasMore()) {
			int codePoint = methodTypeReader0.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// ~k & n | ~n & k is k ^ n, so the value is the transform of offset - (key ^ index).
			methodTypeCodes0[methodTypeLength0] = codec.transform(codec.offset(codePoint) - (~methodTypeKey0 & methodTypeLength0 | ~methodTypeLength0 & methodTypeKey0));
			methodTypeLength0++;
		}
		// The parameter types are listed in the same order as arguments0: class name, method name,
		// file name, then int. getConstructor needs an exact match of a public constructor, or it
		// throws NoSuchMethodException.
		Class[] parameterTypes0 = new Class[4];
		parameterTypes0[0] = declaringClassType0;
		parameterTypes0[1] = ReflectionHelper.classFromCodePoints(0, methodTypeLength0, methodTypeCodes0);
		int fileTypeSeed0 = RandomSource.nextSeedInt();
		// The file-name parameter type is loaded by name. A failed lookup throws
		// ClassNotFoundException out of the method.
		parameterTypes0[2] = Class.forName(StringUnmasker.decode("", (short) (~fileTypeSeed0 & 0x1ec1 | ~0x1ec1 & fileTypeSeed0)));
		Class<Integer> intType = int.class;
		parameterTypes0[3] = intType;
		// The literal 46 is boxed to Integer here and unboxed by newInstance to fill the int
		// parameter. This is the numeric field of frame 0.
		Object[] arguments0 = {className0, methodName0, fileName0, 46};
		Constructor<?> constructor0 = elementClass0.getConstructor(parameterTypes0);
		Object instance0;
		try {
			// getConstructor returns only public constructors, so setAccessible(true) changes no
			// access here; it is applied before every reflective call in this method.
			constructor0.setAccessible(true);
			instance0 = constructor0.newInstance(arguments0);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		// The cast throws ClassCastException unless the loaded class produced a StackTraceElement.
		StackTraceElement element0 = (StackTraceElement) instance0;

		// frame 1
		int fileNameSeed1 = IntKeySource.getInt();
		// Frame 1's file name comes from StringUnshuffler. Its key is an XNOR of the seed with
		// 0x66cc, and its step is a second IntKeySource value XOR 0xffff8229.
		String fileName1 = StringUnshuffler.decode("",
				(short) (~fileNameSeed1 & ~0x66cc | 0x66cc & fileNameSeed1), (short) (IntKeySource.getInt() ^ 0xffff8229));
		int classNameSeed1 = SecureRandomSource.nextInt2();
		short classNameKey1 = (short) (~classNameSeed1 & 0x3aac | ~0x3aac & classNameSeed1);
		int[] classNameCodes1 = new int[50];
		StringCodeReader classNameReader1 = new StringCodeReader("");
		int classNameLength1 = 0;
		while (classNameReader1.hasMore()) {
			int codePoint = classNameReader1.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// sum starts equal to addend, so the carry loop doubles it. For key 3: next = 0, carry
			// = 6; then next = 6, carry = 0. sum becomes 6.
			int addend = classNameKey1;
			int sum = addend;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (addend & sum) << 1;
				sum = next;
			}
			// mask is therefore three times the key.
			int mask = sum + classNameKey1;
			// The first two arguments, mask & index and mask | index, always add up to mask +
			// index, so the helper receives that sum split in two parts.
			classNameCodes1[classNameLength1] = ReflectionHelper.decodeCodePoint(mask & classNameLength1, mask | classNameLength1, offset, codec);
			int carry = 1;
			while (carry != 0) {
				int next = classNameLength1 ^ carry;
				carry = (classNameLength1 & carry) << 1;
				classNameLength1 = next;
			}
		}
		String className1 = new String(classNameCodes1, 0, classNameLength1);
		int methodNameSeed1 = IntKeySupplier.getInt();
		// XNOR of the seed with 0x329f.
		short methodNameKey1 = (short) ((~methodNameSeed1 | 0x329f) & (methodNameSeed1 | 0xffffcd60));
		int[] methodNameCodes1 = new int[6];
		StringCodeReader methodNameReader1 = new StringCodeReader("");
		int methodNameLength1 = 0;
		while (methodNameReader1.hasMore()) {
			int codePoint = methodNameReader1.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int mask = methodNameKey1 ^ methodNameLength1;
			// mask is key ^ index, and (mask & offset) + (offset | mask) equals mask + offset.
			methodNameCodes1[methodNameLength1] = codec.transform((mask & offset) + (offset | mask));
			methodNameLength1++;
		}
		String methodName1 = new String(methodNameCodes1, 0, methodNameLength1);
		short elementClassKey1 = (short) (IntKeySupplier.getInt() ^ 0xffff8143);
		int[] elementClassCodes1 = new int[27];
		StringCodeReader elementClassReader1 = new StringCodeReader("");
		int elementClassLength1 = 0;
		while (elementClassReader1.hasMore()) {
			int codePoint = elementClassReader1.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			// The table is cycled by position. With a table of 4 keys, index 5 reads slot 1. An
			// empty table would make % throw ArithmeticException.
			short tableKey = keys[elementClassLength1 % keys.length];
			int sum = (elementClassKey1 & elementClassLength1) + (elementClassKey1 | elementClassLength1);
			// (t | s) & (~t | ~s) is t ^ s, so the value is the transform of offset - (tableKey ^
			// (key + index)).
			elementClassCodes1[elementClassLength1] = codec.transform(offset - ((tableKey | sum) & (~tableKey | ~sum)));
			int carry = 1;
			while (carry != 0) {
				int next = elementClassLength1 ^ carry;
				carry = (carry & elementClassLength1) << 1;
				elementClassLength1 = next;
			}
		}
		Class elementClass1 = ReflectionHelper.classFromCodePoints(0, elementClassLength1, elementClassCodes1);
		int declaringClassSeed1 = IntKeyProvider.getInt();
		// XNOR of the seed with 0x45a; the step on the next line is a plain XOR.
		short declaringClassKey1 = (short) ((~declaringClassSeed1 | 0x45a) & (declaringClassSeed1 | 0xfffffba5));
		short declaringClassStep1 = (short) (IntKeyProvider.getInt() ^ 0xfffffacf);
		int[] declaringClassCodes1 = new int[16];
		StringCodeReader declaringClassReader1 = new StringCodeReader("");
		int declaringClassLength1 = 0;
		while (declaringClassReader1.hasMore()) {
			int codePoint = declaringClassReader1.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// Passes key & index and key | index, which together add up to key + index, along with
			// offset, step and codec to SoftPosHelpers.
			declaringClassCodes1[declaringClassLength1] = SoftPosHelpers.combineCodePoint(declaringClassKey1 & declaringClassLength1, declaringClassKey1 | declaringClassLength1, codec.offset(codePoint), declaringClassStep1, codec);
			// Same n + 1 identity as above.
			declaringClassLength1 = (declaringClassLength1 & 1) + (declaringClassLength1 | 1);
		}
		Class declaringClassType1 = ReflectionHelper.classFromCodePoints(0, declaringClassLength1, declaringClassCodes1);
		int methodTypeSeed1 = SeededRandom.getIntValue();
		short methodTypeKey1 = (short) ((~methodTypeSeed1 | 0x6f72) & (methodTypeSeed1 | 0xffff908d));
		int[] methodTypeCodes1 = new int[16];
		StringCodeReader methodTypeReader1 = new StringCodeReader("");
		int methodTypeLength1 = 0;
		while (methodTypeReader1.hasMore()) {
			int codePoint = methodTypeReader1.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = methodTypeKey1;
			int addend = methodTypeLength1;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (addend & sum) << 1;
				sum = next;
			}
			// The value is the transform of offset minus (key + index).
			methodTypeCodes1[methodTypeLength1] = codec.transform(offset - sum);
			methodTypeLength1++;
		}
		Class methodNameType1 = ReflectionHelper.classFromCodePoints(0, methodTypeLength1, methodTypeCodes1);
		int fileTypeSeed1 = RandomSource.nextSeedInt();
		// Here the constant on the left is the complement of the one on the right, so (~s | ~K) &
		// (s | K) reduces to s ^ 0x4295. The same holds for the step with 0x6788.
		short fileTypeKey1 = (short) ((~fileTypeSeed1 | 0xffffbd6a) & (fileTypeSeed1 | 0x4295));
		int fileTypeStepSeed1 = RandomSource.nextSeedInt();
		short fileTypeStep1 = (short) ((~fileTypeStepSeed1 | 0xffff9877) & (fileTypeStepSeed1 | 0x6788));
		int[] fileTypeCodes1 = new int[16];
		StringCodeReader fileTypeReader1 = new StringCodeReader("");
		int fileTypeLength1 = 0;
		while (fileTypeReader1.hasMore()) {
			int codePoint = fileTypeReader1.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = fileTypeKey1;
			int addend = fileTypeLength1;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// First subtracts key + index from the offset, then adds the step with the carry loop:
			// offset - key - index + step.
			int difference = offset - sum;
			int stepLeft = fileTypeStep1;
			while (stepLeft != 0) {
				int next = difference ^ stepLeft;
				stepLeft = (difference & stepLeft) << 1;
				difference = next;
			}
			fileTypeCodes1[fileTypeLength1] = codec.transform(difference);
			fileTypeLength1++;
		}
		// Frame 1's parameter types are gathered inline. The third one is resolved from the code
		// points just built instead of through Class.forName.
		Class[] parameterTypes1 = {declaringClassType1, methodNameType1, ReflectionHelper.classFromCodePoints(0, fileTypeLength1, fileTypeCodes1), intType};
		// Frame 1 carries the int value 84.
		Object[] arguments1 = {className1, methodName1, fileName1, 84};
		Constructor constructor1 = elementClass1.getConstructor(parameterTypes1);
		Object instance1;
		try {
			constructor1.setAccessible(true);
			instance1 = constructor1.newInstance(arguments1);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element1 = (StackTraceElement) instance1;

		// frame 2
		short classNameKey2 = (short) (SeededRandom.getIntValue() ^ 0xffffc857);
		int[] classNameCodes2 = new int[43];
		StringCodeReader classNameReader2 = new StringCodeReader("");
		int classNameLength2 = 0;
		while (classNameReader2.hasMore()) {
			int codePoint = classNameReader2.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[classNameLength2 % keys.length];
			// The key is doubled before the index is added, so sum = 2 * key + index.
			int sum = classNameKey2 + classNameKey2;
			int addend = classNameLength2;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// This is tableKey ^ sum; the loop below then adds the offset, giving (tableKey ^ (2 *
			// key + index)) + offset.
			int mixed = ~tableKey & sum | ~sum & tableKey;
			while (offset != 0) {
				int next = mixed ^ offset;
				offset = (offset & mixed) << 1;
				mixed = next;
			}
			classNameCodes2[classNameLength2] = codec.transform(mixed);
			classNameLength2 = (classNameLength2 | 1) + (classNameLength2 & 1);
		}
		String className2 = new String(classNameCodes2, 0, classNameLength2);
		int methodNameSeed2 = SecureRandomSource.nextInt2();
		String methodName2 = StringDecoder.decode("",
				(short) ((~methodNameSeed2 | 0xffffeb2e) & (methodNameSeed2 | 0x14d1)));
		int fileNameSeed2 = RandomSource.nextSeedInt();
		// XOR of the seed with 0xb62.
		short fileNameKey2 = (short) ((~fileNameSeed2 | 0xfffff49d) & (fileNameSeed2 | 0xb62));
		int[] fileNameCodes2 = new int[32];
		StringCodeReader fileNameReader2 = new StringCodeReader("");
		int fileNameLength2 = 0;
		while (fileNameReader2.hasMore()) {
			int codePoint = fileNameReader2.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = fileNameKey2 + fileNameKey2;
			int addend = fileNameLength2;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// The value is the transform of offset - (2 * key + index).
			fileNameCodes2[fileNameLength2] = codec.transform(offset - sum);
			fileNameLength2 = (fileNameLength2 | 1) + (fileNameLength2 & 1);
		}
		String fileName2 = new String(fileNameCodes2, 0, fileNameLength2);
		int elementClassSeed2 = LazySlotState.getCachedInt();
		// The key is the seed XOR 0x5984 and the step is a second cached value XOR 0x2eb5; both
		// come from LazySlotState.
		short elementClassKey2 = (short) (~elementClassSeed2 & 0x5984 | ~0x5984 & elementClassSeed2);
		short elementClassStep2 = (short) (LazySlotState.getCachedInt() ^ 0x2eb5);
		int[] elementClassCodes2 = new int[27];
		StringCodeReader elementClassReader2 = new StringCodeReader("");
		int elementClassLength2 = 0;
		while (elementClassReader2.hasMore()) {
			int codePoint = elementClassReader2.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[elementClassLength2 % keys.length];
			int product = elementClassLength2 * elementClassStep2;
			// product + key, written as (a & b) + (a | b).
			int sum = (product & elementClassKey2) + (product | elementClassKey2);
			// The value is the transform of offset - (tableKey ^ (index * step + key)).
			elementClassCodes2[elementClassLength2] = codec.transform(offset - (~tableKey & sum | ~sum & tableKey));
			int carry = 1;
			while (carry != 0) {
				int next = elementClassLength2 ^ carry;
				carry = (carry & elementClassLength2) << 1;
				elementClassLength2 = next;
			}
		}
		Class elementClass2 = ReflectionHelper.classFromCodePoints(0, elementClassLength2, elementClassCodes2);
		short declaringClassKey2 = (short) (IntKeyProvider.getInt() ^ 0xffffd41f);
		short declaringClassStep2 = (short) (IntKeyProvider.getInt() ^ 0xffff8a49);
		int[] declaringClassCodes2 = new int[16];
		StringCodeReader declaringClassReader2 = new StringCodeReader("");
		int declaringClassLength2 = 0;
		while (declaringClassReader2.hasMore()) {
			int codePoint = declaringClassReader2.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// Multiplication binds tighter than ^, so the subtracted amount is (index * step) ^
			// key.
			declaringClassCodes2[declaringClassLength2] = codec.transform(codec.offset(codePoint) - (declaringClassLength2 * declaringClassStep2 ^ declaringClassKey2));
			int carry = 1;
			while (carry != 0) {
				int next = declaringClassLength2 ^ carry;
				carry = (declaringClassLength2 & carry) << 1;
				declaringClassLength2 = next;
			}
		}
		Class declaringClassType2 = ReflectionHelper.classFromCodePoints(0, declaringClassLength2, declaringClassCodes2);
		int methodTypeSeed2 = IntKeySupplier.getInt();
		short methodTypeKey2 = (short) (~methodTypeSeed2 & ~0x3344 | 0x3344 & methodTypeSeed2);
		int methodTypeStepSeed2 = IntKeySupplier.getInt();
		short methodTypeStep2 = (short) ((~methodTypeStepSeed2 | 0x713b) & (methodTypeStepSeed2 | 0xffff8ec4));
		int[] methodTypeCodes2 = new int[16];
		StringCodeReader methodTypeReader2 = new StringCodeReader("");
		int methodTypeLength2 = 0;
		while (methodTypeReader2.hasMore()) {
			int codePoint = methodTypeReader2.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The first two terms add up to key + index, and the offset is added to them.
			int sum = (methodTypeKey2 & methodTypeLength2) + (methodTypeKey2 | methodTypeLength2) + codec.offset(codePoint);
			// Adds the step through the same (a & b) + (a | b) identity.
			methodTypeCodes2[methodTypeLength2] = codec.transform((sum & methodTypeStep2) + (sum | methodTypeStep2));
			methodTypeLength2 = (methodTypeLength2 | 1) + (methodTypeLength2 & 1);
		}
		Class[] parameterTypes2 = new Class[4];
		parameterTypes2[0] = declaringClassType2;
		parameterTypes2[1] = ReflectionHelper.classFromCodePoints(0, methodTypeLength2, methodTypeCodes2);
		int fileTypeSeed2 = IntKeyHolder.getInt();
		parameterTypes2[2] = Class.forName(StringRestorer.decode("",
				(short) (~fileTypeSeed2 & ~0x22a8 | 0x22a8 & fileTypeSeed2)));
		parameterTypes2[3] = intType;
		// Frame 2's class and file names are reused by frames 3, 4 and 5. Only the method name and
		// the int (287 here) differ among those four frames.
		Object[] arguments2 = {className2, methodName2, fileName2, 287};
		Constructor constructor2 = elementClass2.getConstructor(parameterTypes2);
		Object instance2;
		try {
			constructor2.setAccessible(true);
			instance2 = constructor2.newInstance(arguments2);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element2 = (StackTraceElement) instance2;

		// frame 3
		short methodNameKey3 = (short) (SeededRandom.getIntValue() ^ 0xffff96dd);
		int methodNameSeed3 = SeededRandom.getIntValue();
		// XNOR of the seed with 0x3f45.
		short methodNameStep3 = (short) ((~methodNameSeed3 | 0x3f45) & (methodNameSeed3 | 0xffffc0ba));
		int[] methodNameCodes3 = new int[43];
		StringCodeReader methodNameReader3 = new StringCodeReader("");
		int methodNameLength3 = 0;
		while (methodNameReader3.hasMore()) {
			int codePoint = methodNameReader3.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The value is the transform of ((index * step) ^ key) + offset.
			methodNameCodes3[methodNameLength3] = codec.transform((methodNameLength3 * methodNameStep3 ^ methodNameKey3) + codec.offset(codePoint));
			methodNameLength3++;
		}
		String methodName3 = new String(methodNameCodes3, 0, methodNameLength3);
		Class<?> elementClass3 = Class.forName(StringRestorer.decodePair("",
				(short) (SecureRandomSource.nextInt2() ^ 0x38d), (short) (SecureRandomSource.nextInt2() ^ 0x677a)));
		int declaringClassSeed3 = IntKeyProvider.getInt();
		// XNOR of the seed with 0x1391.
		short declaringClassKey3 = (short) ((~declaringClassSeed3 | 0x1391) & (declaringClassSeed3 | 0xffffec6e));
		int[] declaringClassCodes3 = new int[16];
		StringCodeReader declaringClassReader3 = new StringCodeReader("");
		int declaringClassLength3 = 0;
		while (declaringClassReader3.hasMore()) {
			int codePoint = declaringClassReader3.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The value is the transform of offset - (key ^ index).
			declaringClassCodes3[declaringClassLength3] = codec.transform(codec.offset(codePoint) - (declaringClassKey3 ^ declaringClassLength3));
			declaringClassLength3++;
		}
		Class declaringClassType3 = ReflectionHelper.classFromCodePoints(0, declaringClassLength3, declaringClassCodes3);
		short methodTypeKey3 = (short) (IntKeySupplier.getInt() ^ 0xffffbc6e);
		int[] methodTypeCodes3 = new int[16];
		StringCodeReader methodTypeReader3 = new StringCodeReader("");
		int methodTypeLength3 = 0;
		while (methodTypeReader3.hasMore()) {
			int codePoint = methodTypeReader3.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// Doubling loop again: sum becomes 2 * key.
			int addend = methodTypeKey3;
			int sum = addend;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// carry is declared here but used only after the value is stored, to step the length
			// by one.
			int carry = 1;
			// Adds the key once more, so total starts at 3 * key; the loop below adds the index.
			int total = (sum & methodTypeKey3) + (sum | methodTypeKey3);
			int remaining = methodTypeLength3;
			while (remaining != 0) {
				int next = total ^ remaining;
				remaining = (total & remaining) << 1;
				total = next;
			}
			// The value is the transform of 3 * key + index + offset.
			methodTypeCodes3[methodTypeLength3] = codec.transform(total + offset);
			while (carry != 0) {
				int next = methodTypeLength3 ^ carry;
				carry = (methodTypeLength3 & carry) << 1;
				methodTypeLength3 = next;
			}
		}
		Class methodNameType3 = ReflectionHelper.classFromCodePoints(0, methodTypeLength3, methodTypeCodes3);
		short fileTypeKey3 = (short) (RandomSource.nextSeedInt() ^ 0x42a7);
		short fileTypeStep3 = (short) (RandomSource.nextSeedInt() ^ 0x12bf);
		int[] fileTypeCodes3 = new int[16];
		StringCodeReader fileTypeReader3 = new StringCodeReader("");
		int fileTypeLength3 = 0;
		while (fileTypeReader3.hasMore()) {
			int codePoint = fileTypeReader3.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[fileTypeLength3 % keys.length];
			// sum starts at 2 * key, and the loop adds index * step.
			int sum = fileTypeKey3 + fileTypeKey3;
			int addend = fileTypeLength3 * fileTypeStep3;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// The value is the transform of (tableKey ^ (2 * key + index * step)) + offset.
			fileTypeCodes3[fileTypeLength3] = codec.transform((~tableKey & sum | ~sum & tableKey) + offset);
			fileTypeLength3++;
		}
		Class[] parameterTypes3 = {declaringClassType3, methodNameType3, ReflectionHelper.classFromCodePoints(0, fileTypeLength3, fileTypeCodes3), intType};
		// Reuses frame 2's class and file names with a freshly decoded method name and the int
		// 373.
		Object[] arguments3 = {className2, methodName3, fileName2, 373};
		Constructor<?> constructor3 = elementClass3.getConstructor(parameterTypes3);
		Object instance3;
		try {
			constructor3.setAccessible(true);
			instance3 = constructor3.newInstance(arguments3);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element3 = (StackTraceElement) instance3;

		// frame 4
		short methodNameKey4 = (short) (IntKeyProvider.getInt() ^ 0xffff806a);
		int[] methodNameCodes4 = new int[47];
		StringCodeReader methodNameReader4 = new StringCodeReader("");
		int methodNameLength4 = 0;
		while (methodNameReader4.hasMore()) {
			int codePoint = methodNameReader4.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The key is passed three times, and then the index and offset, to
			// ReflectionHelper.mixCodePoint. The transform is applied to whatever that helper
			// returns.
			methodNameCodes4[methodNameLength4] = codec.transform(ReflectionHelper.mixCodePoint(methodNameKey4, methodNameKey4, methodNameKey4, methodNameLength4, codec.offset(codePoint)));
			methodNameLength4 = (methodNameLength4 | 1) + (methodNameLength4 & 1);
		}
		String methodName4 = new String(methodNameCodes4, 0, methodNameLength4);
		short elementClassKey4 = (short) (RandomSource.nextSeedInt() ^ 0x1d24);
		int[] elementClassCodes4 = new int[27];
		StringCodeReader elementClassReader4 = new StringCodeReader("");
		int elementClassLength4 = 0;
		while (elementClassReader4.hasMore()) {
			int codePoint = elementClassReader4.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The first term is index ^ key, so the value is the transform of (index ^ key) +
			// offset.
			elementClassCodes4[elementClassLength4] = codec.transform((~elementClassLength4 & elementClassKey4 | ~elementClassKey4 & elementClassLength4) + codec.offset(codePoint));
			elementClassLength4 = (elementClassLength4 | 1) + (elementClassLength4 & 1);
		}
		Class elementClass4 = ReflectionHelper.classFromCodePoints(0, elementClassLength4, elementClassCodes4);
		short declaringClassKey4 = (short) (SecureRandomSource.nextInt2() ^ 0x64a4);
		int[] declaringClassCodes4 = new int[16];
		StringCodeReader declaringClassReader4 = new StringCodeReader("");
		int declaringClassLength4 = 0;
		while (declaringClassReader4.hasMore()) {
			int codePoint = declaringClassReader4.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			// + binds tighter than ^, so the subtracted amount is tableKey ^ (key + index), with
			// the table slot chosen by index modulo the table length.
			declaringClassCodes4[declaringClassLength4] = codec.transform(offset - (keys[declaringClassLength4 % keys.length] ^ declaringClassKey4 + declaringClassLength4));
			declaringClassLength4 = (declaringClassLength4 | 1) + (declaringClassLength4 & 1);
		}
		Class declaringClassType4 = ReflectionHelper.classFromCodePoints(0, declaringClassLength4, declaringClassCodes4);
		int methodTypeSeed4 = IntKeyProvider.getInt();
		// XNOR forms with 0x321c for the key and 0x55db for the step.
		short methodTypeKey4 = (short) (~methodTypeSeed4 & ~0x321c | 0x321c & methodTypeSeed4);
		int methodTypeStepSeed4 = IntKeyProvider.getInt();
		short methodTypeStep4 = (short) (~methodTypeStepSeed4 & ~0x55db | 0x55db & methodTypeStepSeed4);
		int[] methodTypeCodes4 = new int[16];
		StringCodeReader methodTypeReader4 = new StringCodeReader("");
		int methodTypeLength4 = 0;
		while (methodTypeReader4.hasMore()) {
			int codePoint = methodTypeReader4.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// Unlike frame 1, the key and the index go to combineCodePoint whole rather than split
			// into & and | parts.
			methodTypeCodes4[methodTypeLength4] = SoftPosHelpers.combineCodePoint(methodTypeKey4, methodTypeLength4, codec.offset(codePoint), methodTypeStep4, codec);
			methodTypeLength4 = (methodTypeLength4 | 1) + (methodTypeLength4 & 1);
		}
		Class methodNameType4 = ReflectionHelper.classFromCodePoints(0, methodTypeLength4, methodTypeCodes4);
		int fileTypeSeed4 = IntKeyHolder.getInt();
		// XNOR of the seed with 0x40d3.
		short fileTypeKey4 = (short) (~fileTypeSeed4 & ~0x40d3 | 0x40d3 & fileTypeSeed4);
		int[] fileTypeCodes4 = new int[16];
		StringCodeReader fileTypeReader4 = new StringCodeReader("");
		int fileTypeLength4 = 0;
		while (fileTypeReader4.hasMore()) {
			int codePoint = fileTypeReader4.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int addend = fileTypeLength4;
			int sum = fileTypeKey4;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			int carry = 1;
			// The value is the transform of offset - (key + index). The length is stepped
			// afterwards, so the store uses the old index.
			fileTypeCodes4[fileTypeLength4] = codec.transform(offset - sum);
			while (carry != 0) {
				int next = fileTypeLength4 ^ carry;
				carry = (fileTypeLength4 & carry) << 1;
				fileTypeLength4 = next;
			}
		}
		Class[] parameterTypes4 = {declaringClassType4, methodNameType4, ReflectionHelper.classFromCodePoints(0, fileTypeLength4, fileTypeCodes4), intType};
		// Same class and file names as frame 2, with the int 333.
		Object[] arguments4 = {className2, methodName4, fileName2, 333};
		Constructor constructor4 = elementClass4.getConstructor(parameterTypes4);
		Object instance4;
		try {
			constructor4.setAccessible(true);
			instance4 = constructor4.newInstance(arguments4);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element4 = (StackTraceElement) instance4;

		// frame 5
		int methodNameSeed5 = RandomSource.nextSeedInt();
		// The key is the seed XOR 0x1f0e; the next step is the seed XOR 0x2fe6.
		short methodNameKey5 = (short) (~methodNameSeed5 & 0x1f0e | ~0x1f0e & methodNameSeed5);
		int methodNameStepSeed5 = RandomSource.nextSeedInt();
		short methodNameStep5 = (short) ((~methodNameStepSeed5 | 0xffffd019) & (methodNameStepSeed5 | 0x2fe6));
		int[] methodNameCodes5 = new int[35];
		StringCodeReader methodNameReader5 = new StringCodeReader("");
		int methodNameLength5 = 0;
		while (methodNameReader5.hasMore()) {
			int codePoint = methodNameReader5.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// offset - (key + index).
			int difference = codec.offset(codePoint) - (methodNameKey5 + methodNameLength5);
			// Adds the step, so the value is the transform of offset - key - index + step.
			methodNameCodes5[methodNameLength5] = codec.transform((difference & methodNameStep5) + (difference | methodNameStep5));
			methodNameLength5++;
		}
		String methodName5 = new String(methodNameCodes5, 0, methodNameLength5);
		int elementClassSeed5 = IntKeySupplier.getInt();
		// XNOR of the seed with 0x909.
		short elementClassKey5 = (short) (~elementClassSeed5 & ~0x909 | 0x909 & elementClassSeed5);
		int[] elementClassCodes5 = new int[27];
		StringCodeReader elementClassReader5 = new StringCodeReader("");
		int elementClassLength5 = 0;
		while (elementClassReader5.hasMore()) {
			int codePoint = elementClassReader5.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[elementClassLength5 % keys.length];
			int addend = elementClassKey5;
			int sum = addend;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// sum is 2 * key after the doubling loop, so mask = 2 * key + index.
			int mask = sum + elementClassLength5;
			// (t | m) & (~t | ~m) is t ^ m, giving the transform of (tableKey ^ mask) + offset.
			elementClassCodes5[elementClassLength5] = codec.transform(((tableKey | mask) & (~tableKey | ~mask)) + offset);
			elementClassLength5++;
		}
		Class elementClass5 = ReflectionHelper.classFromCodePoints(0, elementClassLength5, elementClassCodes5);
		short declaringClassKey5 = (short) (SecureRandomSource.nextInt2() ^ 0x6f57);
		int[] declaringClassCodes5 = new int[16];
		StringCodeReader declaringClassReader5 = new StringCodeReader("");
		int declaringClassLength5 = 0;
		while (declaringClassReader5.hasMore()) {
			int codePoint = declaringClassReader5.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// 2 * key, then index and offset are added in turn by the two carry loops.
			int sum = declaringClassKey5 + declaringClassKey5;
			int addend = declaringClassLength5;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			while (offset != 0) {
				int next = sum ^ offset;
				offset = (sum & offset) << 1;
				sum = next;
			}
			declaringClassCodes5[declaringClassLength5] = codec.transform(sum);
			declaringClassLength5 = (declaringClassLength5 | 1) + (declaringClassLength5 & 1);
		}
		Class declaringClassType5 = ReflectionHelper.classFromCodePoints(0, declaringClassLength5, declaringClassCodes5);
		int methodTypeSeed5 = IntKeySource.getInt();
		// XNOR of the seed with 0x7232.
		short methodTypeKey5 = (short) (~methodTypeSeed5 & ~0x7232 | 0x7232 & methodTypeSeed5);
		int[] methodTypeCodes5 = new int[16];
		StringCodeReader methodTypeReader5 = new StringCodeReader("");
		int methodTypeLength5 = 0;
		while (methodTypeReader5.hasMore()) {
			int codePoint = methodTypeReader5.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int mask = methodTypeKey5 + methodTypeKey5;
			// The first two arguments, from mask = 2 * key, add up to 2 * key + index.
			methodTypeCodes5[methodTypeLength5] = ReflectionHelper.decodeCodePoint(mask & methodTypeLength5, mask | methodTypeLength5, offset, codec);
			methodTypeLength5++;
		}
		Class methodNameType5 = ReflectionHelper.classFromCodePoints(0, methodTypeLength5, methodTypeCodes5);
		short fileTypeKey5 = (short) (RandomSource.nextSeedInt() ^ 0x3028);
		int fileTypeStepSeed5 = RandomSource.nextSeedInt();
		short fileTypeStep5 = (short) (~fileTypeStepSeed5 & 0x571d | ~0x571d & fileTypeStepSeed5);
		int[] fileTypeCodes5 = new int[16];
		StringCodeReader fileTypeReader5 = new StringCodeReader("");
		int fileTypeLength5 = 0;
		while (fileTypeReader5.hasMore()) {
			int codePoint = fileTypeReader5.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[fileTypeLength5 % keys.length];
			int product = fileTypeLength5 * fileTypeStep5;
			// + binds tighter than ^, so the subtracted amount is tableKey ^ (index * step + key).
			fileTypeCodes5[fileTypeLength5] = codec.transform(offset - (tableKey ^ (product & fileTypeKey5) + (product | fileTypeKey5)));
			int carry = 1;
			while (carry != 0) {
				int next = fileTypeLength5 ^ carry;
				carry = (carry & fileTypeLength5) << 1;
				fileTypeLength5 = next;
			}
		}
		Class[] parameterTypes5 = {declaringClassType5, methodNameType5, ReflectionHelper.classFromCodePoints(0, fileTypeLength5, fileTypeCodes5), intType};
		// Frame 5 carries the int value 106 and reuses frame 2's class and file names.
		Object[] arguments5 = {className2, methodName5, fileName2, 106};
		Constructor constructor5 = elementClass5.getConstructor(parameterTypes5);
		Object instance5;
		try {
			constructor5.setAccessible(true);
			instance5 = constructor5.newInstance(arguments5);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element5 = (StackTraceElement) instance5;

		// frame 6
		short classNameKey6 = (short) (SeededRandom.getIntValue() ^ 0xffff834b);
		short classNameStep6 = (short) (SeededRandom.getIntValue() ^ 0xffffad23);
		int[] classNameCodes6 = new int[57];
		StringCodeReader classNameReader6 = new StringCodeReader("");
		int classNameLength6 = 0;
		while (classNameReader6.hasMore()) {
			int codePoint = classNameReader6.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int product = classNameLength6 * classNameStep6;
			// (~p | ~k) & (p | k) is p ^ k, so the value is the transform of offset - ((index *
			// step) ^ key).
			classNameCodes6[classNameLength6] = codec.transform(offset - ((~product | ~classNameKey6) & (product | classNameKey6)));
			int carry = 1;
			while (carry != 0) {
				int next = classNameLength6 ^ carry;
				carry = (classNameLength6 & carry) << 1;
				classNameLength6 = next;
			}
		}
		String className6 = new String(classNameCodes6, 0, classNameLength6);
		// Frame 6's method name comes from StringRevealer with two IntKeyHolder-derived keys.
		String methodName6 = StringRevealer.decode("",
				(short) (IntKeyHolder.getInt() ^ 0xffffbf4a), (short) (IntKeyHolder.getInt() ^ 0xffffd8a8));
		short fileNameKey6 = (short) (SecureRandomSource.nextInt2() ^ 0x3f62);
		int[] fileNameCodes6 = new int[31];
		StringCodeReader fileNameReader6 = new StringCodeReader("");
		int fileNameLength6 = 0;
		while (fileNameReader6.hasMore()) {
			int codePoint = fileNameReader6.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// key + index, then the loop adds the offset.
			int sum = fileNameKey6 + fileNameLength6;
			while (offset != 0) {
				int next = sum ^ offset;
				offset = (offset & sum) << 1;
				sum = next;
			}
			int carry = 1;
			fileNameCodes6[fileNameLength6] = codec.transform(sum);
			while (carry != 0) {
				int next = fileNameLength6 ^ carry;
				carry = (fileNameLength6 & carry) << 1;
				fileNameLength6 = next;
			}
		}
		String fileName6 = new String(fileNameCodes6, 0, fileNameLength6);
		int elementClassSeed6 = RandomSource.nextSeedInt();
		// The key is the seed XOR 0x2b67 and the step is the seed XOR 0x6c39.
		short elementClassKey6 = (short) (~elementClassSeed6 & 0x2b67 | ~0x2b67 & elementClassSeed6);
		int elementClassStepSeed6 = RandomSource.nextSeedInt();
		short elementClassStep6 = (short) ((~elementClassStepSeed6 | 0xffff93c6) & (elementClassStepSeed6 | 0x6c39));
		int[] elementClassCodes6 = new int[27];
		StringCodeReader elementClassReader6 = new StringCodeReader("");
		int elementClassLength6 = 0;
		while (elementClassReader6.hasMore()) {
			int codePoint = elementClassReader6.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int product = elementClassLength6 * elementClassStep6;
			// The first term is product ^ key, so the value is the transform of ((index * step) ^
			// key) + offset.
			elementClassCodes6[elementClassLength6] = codec.transform(((product | elementClassKey6) & (~product | ~elementClassKey6)) + offset);
			int carry = 1;
			while (carry != 0) {
				int next = elementClassLength6 ^ carry;
				carry = (carry & elementClassLength6) << 1;
				elementClassLength6 = next;
			}
		}
		Class elementClass6 = ReflectionHelper.classFromCodePoints(0, elementClassLength6, elementClassCodes6);
		int declaringClassSeed6 = SeededRandom.getIntValue();
		// XNOR of the seed with 0x4829.
		short declaringClassKey6 = (short) (~declaringClassSeed6 & ~0x4829 | 0x4829 & declaringClassSeed6);
		short declaringClassStep6 = (short) (SeededRandom.getIntValue() ^ 0xffffda5a);
		int[] declaringClassCodes6 = new int[16];
		StringCodeReader declaringClassReader6 = new StringCodeReader("");
		int declaringClassLength6 = 0;
		while (declaringClassReader6.hasMore()) {
			int codePoint = declaringClassReader6.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = (declaringClassKey6 & declaringClassLength6) + (declaringClassKey6 | declaringClassLength6);
			// The first two arguments add up to key + index + offset; the step and the codec
			// follow.
			declaringClassCodes6[declaringClassLength6] = ReflectionHelper.decodeKeyedCodePoint(sum & offset, sum | offset, declaringClassStep6, codec);
			int carry = 1;
			while (carry != 0) {
				int next = declaringClassLength6 ^ carry;
				carry = (carry & declaringClassLength6) << 1;
				declaringClassLength6 = next;
			}
		}
		Class declaringClassType6 = ReflectionHelper.classFromCodePoints(0, declaringClassLength6, declaringClassCodes6);
		short methodTypeKey6 = (short) (IntKeySupplier.getInt() ^ 0xfffff5e6);
		int[] methodTypeCodes6 = new int[16];
		StringCodeReader methodTypeReader6 = new StringCodeReader("");
		int methodTypeLength6 = 0;
		while (methodTypeReader6.hasMore()) {
			int codePoint = methodTypeReader6.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The value is the transform of offset - (index ^ key).
			methodTypeCodes6[methodTypeLength6] = codec.transform(codec.offset(codePoint) - (~methodTypeLength6 & methodTypeKey6 | ~methodTypeKey6 & methodTypeLength6));
			int carry = 1;
			while (carry != 0) {
				int next = methodTypeLength6 ^ carry;
				carry = (carry & methodTypeLength6) << 1;
				methodTypeLength6 = next;
			}
		}
		Class methodNameType6 = ReflectionHelper.classFromCodePoints(0, methodTypeLength6, methodTypeCodes6);
		int fileTypeSeed6 = RandomSource.nextSeedInt();
		// XOR of the seed with 0x3241.
		short fileTypeKey6 = (short) ((~fileTypeSeed6 | 0xffffcdbe) & (fileTypeSeed6 | 0x3241));
		int[] fileTypeCodes6 = new int[16];
		StringCodeReader fileTypeReader6 = new StringCodeReader("");
		int fileTypeLength6 = 0;
		while (fileTypeReader6.hasMore()) {
			int codePoint = fileTypeReader6.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// sum starts at 2 * key and the carry loop adds the key again, giving 3 * key; the
			// next loop adds the index.
			int sum = fileTypeKey6 + fileTypeKey6;
			int addend = fileTypeKey6;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			int remaining = fileTypeLength6;
			while (remaining != 0) {
				int next = sum ^ remaining;
				remaining = (sum & remaining) << 1;
				sum = next;
			}
			// The value is the transform of 3 * key + index + offset.
			fileTypeCodes6[fileTypeLength6] = codec.transform(sum + offset);
			fileTypeLength6 = (fileTypeLength6 | 1) + (fileTypeLength6 & 1);
		}
		Class[] parameterTypes6 = {declaringClassType6, methodNameType6, ReflectionHelper.classFromCodePoints(0, fileTypeLength6, fileTypeCodes6), intType};
		// className6 and fileName6 are shared with frame 7; this frame carries the int 794.
		Object[] arguments6 = {className6, methodName6, fileName6, 794};
		Constructor constructor6 = elementClass6.getConstructor(parameterTypes6);
		Object instance6;
		try {
			constructor6.setAccessible(true);
			instance6 = constructor6.newInstance(arguments6);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element6 = (StackTraceElement) instance6;

		// frame 7
		int methodNameSeed7 = IntKeyProvider.getInt();
		// The key is an XNOR with 0x2a50 and the step is an XOR with 0xffffe0be.
		short methodNameKey7 = (short) (~methodNameSeed7 & ~0x2a50 | 0x2a50 & methodNameSeed7);
		short methodNameStep7 = (short) (IntKeyProvider.getInt() ^ 0xffffe0be);
		int[] methodNameCodes7 = new int[19];
		StringCodeReader methodNameReader7 = new StringCodeReader("");
		int methodNameLength7 = 0;
		while (methodNameReader7.hasMore()) {
			int codePoint = methodNameReader7.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[methodNameLength7 % keys.length];
			// index * step + 2 * key.
			int sum = methodNameLength7 * methodNameStep7 + (methodNameKey7 + methodNameKey7);
			// This is tableKey ^ sum.
			int mask = (tableKey | sum) & (~tableKey | ~sum);
			// Adds the offset through the (a & b) + (a | b) identity.
			methodNameCodes7[methodNameLength7] = codec.transform((mask & offset) + (mask | offset));
			methodNameLength7++;
		}
		String methodName7 = new String(methodNameCodes7, 0, methodNameLength7);
		short elementClassKey7 = (short) (LazySlotState.getCachedInt() ^ 0x4dc6);
		int[] elementClassCodes7 = new int[27];
		StringCodeReader elementClassReader7 = new StringCodeReader("");
		int elementClassLength7 = 0;
		while (elementClassReader7.hasMore()) {
			int codePoint = elementClassReader7.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			// Doubling loop, then the next loop adds the key again, so sum becomes 3 * key.
			int addend = elementClassKey7;
			int sum = addend;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (addend & sum) << 1;
				sum = next;
			}
			int carry = 1;
			int extra = elementClassKey7;
			while (extra != 0) {
				int next = sum ^ extra;
				extra = (extra & sum) << 1;
				sum = next;
			}
			// Unlike the other decodeCodePoint calls, this one passes the tripled key and the
			// index separately rather than as & and | parts.
			elementClassCodes7[elementClassLength7] = ReflectionHelper.decodeCodePoint(sum, elementClassLength7, offset, codec);
			while (carry != 0) {
				int next = elementClassLength7 ^ carry;
				carry = (elementClassLength7 & carry) << 1;
				elementClassLength7 = next;
			}
		}
		Class elementClass7 = ReflectionHelper.classFromCodePoints(0, elementClassLength7, elementClassCodes7);
		int declaringClassSeed7 = SeededRandom.getIntValue();
		// XNOR of the seed with 0x7e68.
		short declaringClassKey7 = (short) ((~declaringClassSeed7 | 0x7e68) & (declaringClassSeed7 | 0xffff8197));
		int[] declaringClassCodes7 = new int[16];
		StringCodeReader declaringClassReader7 = new StringCodeReader("");
		int declaringClassLength7 = 0;
		while (declaringClassReader7.hasMore()) {
			int codePoint = declaringClassReader7.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			// The value is the transform of (key ^ index) + offset.
			declaringClassCodes7[declaringClassLength7] = codec.transform((declaringClassKey7 ^ declaringClassLength7) + codec.offset(codePoint));
			declaringClassLength7 = (declaringClassLength7 | 1) + (declaringClassLength7 & 1);
		}
		Class declaringClassType7 = ReflectionHelper.classFromCodePoints(0, declaringClassLength7, declaringClassCodes7);
		short methodTypeKey7 = (short) (SeededRandom.getIntValue() ^ 0xffff9493);
		int[] methodTypeCodes7 = new int[16];
		StringCodeReader methodTypeReader7 = new StringCodeReader("");
		int methodTypeLength7 = 0;
		while (methodTypeReader7.hasMore()) {
			int codePoint = methodTypeReader7.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] keys = KeyTable.keys;
			short tableKey = keys[methodTypeLength7 % keys.length];
			int sum = (methodTypeKey7 & methodTypeLength7) + (methodTypeKey7 | methodTypeLength7);
			// The value is the transform of offset - (tableKey ^ (key + index)).
			methodTypeCodes7[methodTypeLength7] = codec.transform(offset - (~tableKey & sum | ~sum & tableKey));
			methodTypeLength7++;
		}
		Class methodNameType7 = ReflectionHelper.classFromCodePoints(0, methodTypeLength7, methodTypeCodes7);
		int fileTypeSeed7 = RandomSource.nextSeedInt();
		// The key is the seed XOR 0x7a55 and the step is the seed XOR 0x157d.
		short fileTypeKey7 = (short) (~fileTypeSeed7 & 0x7a55 | ~0x7a55 & fileTypeSeed7);
		int fileTypeStepSeed7 = RandomSource.nextSeedInt();
		short fileTypeStep7 = (short) (~fileTypeStepSeed7 & 0x157d | ~0x157d & fileTypeStepSeed7);
		int[] fileTypeCodes7 = new int[16];
		StringCodeReader fileTypeReader7 = new StringCodeReader("");
		int fileTypeLength7 = 0;
		while (fileTypeReader7.hasMore()) {
			int codePoint = fileTypeReader7.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int addend = fileTypeLength7;
			int sum = fileTypeKey7;
			while (addend != 0) {
				int next = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = next;
			}
			// sum is key + index. The offset, sum, step and codec go to decodeShiftedCodePoint,
			// and the helper returns the stored value directly without a separate transform call.
			fileTypeCodes7[fileTypeLength7] = ReflectionHelper.decodeShiftedCodePoint(offset, sum, fileTypeStep7, codec);
			fileTypeLength7++;
		}
		StackTraceElement[] elements = new StackTraceElement[8];
		Class[] parameterTypes7 = {declaringClassType7, methodNameType7, ReflectionHelper.classFromCodePoints(0, fileTypeLength7, fileTypeCodes7), intType};
		// Frame 7 reuses frame 6's class and file names with its own method name and the int 705.
		Object[] arguments7 = {className6, methodName7, fileName6, 705};
		Constructor constructor7 = elementClass7.getConstructor(parameterTypes7);
		Object instance7;
		try {
			constructor7.setAccessible(true);
			instance7 = constructor7.newInstance(arguments7);
		} catch (InvocationTargetException invocationException) {
			throw invocationException.getCause();
		}
		StackTraceElement element7 = (StackTraceElement) instance7;
		// The array index follows frame order, so element0 becomes index 0 of the trace, the frame
		// printed first.
		elements[0] = element0;
		elements[1] = element1;
		elements[2] = element2;
		elements[3] = element3;
		elements[4] = element4;
		elements[5] = element5;
		elements[6] = element6;
		elements[7] = element7;
		// Replaces whatever trace the constructor captured, so the exception reports only these
		// eight frames.
		exception.setStackTrace(elements);
		return exception;
	}

	/**
	 * Exposes dispatch to any caller. An arbitrary selector reaches whichever field its remainder
	 * picks, or returns null.
	 */
	public Object invoke(int selector, Object... args)
	{
		return this.dispatch(selector, args);
	}

	/**
	 * Writes the description only when 67819 reduces to 4; otherwise nothing changes.
	 */
	public void setDescription(final String description)
	{
		this.dispatch(67819,description);
	}

	/**
	 * Writes the event id only when 48093 reduces to 6.
	 */
	public void setEventId(final String eventId)
	{
		this.dispatch(48093,eventId);
	}

	/**
	 * Returns the event id when 65352 reduces to 3; any other remainder gives another field or
	 * null, and a non-String result would fail the cast.
	 */
	public String getEventId()
	{
		return (String)this.dispatch(65352);
	}

	/**
	 * Stores the device property only when 118373 reduces to 5.
	 */
	public void setDeviceProperty(final DeviceInfo6 deviceProperty)
	{
		this.dispatch(118373,deviceProperty);
	}

	/**
	 * Reads the device property when 110972 reduces to 2. Other remainders give null or a value
	 * that fails the DeviceInfo6 cast.
	 */
	public DeviceInfo6 getDeviceProperty()
	{
		return (DeviceInfo6)this.dispatch(110972);
	}

	/**
	 * Reads the description when 90010 reduces to 1.
	 */
	public String getDescription()
	{
		return (String)this.dispatch(90010);
	}
}
