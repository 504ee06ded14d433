package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.time.format.DateTimeFormatter;

// 应用构造的异常，生成时添加的虚假栈帧
public final class ExceptionFactory {
	public static RuntimeException newRuntimeException() throws Throwable {
		return (RuntimeException) buildException(14799);
	}

	public static int versionCode = 0;

	public static int counter = 0;

	public static Object buildException(int versionCode, Object... args) throws Throwable {
		if (versionCode % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) {
			return null;
		}
		// 解码异常消息
		int messageSeed = MersenneTwister.nextInt();
		short messageKey = (short) (~messageSeed & ~0xfc6 | 0xfc6 & messageSeed);
		short messageMask = (short) (MersenneTwister.nextInt() ^ 0xffffcb2b);
		int[] messageChars = new int[49];
		CodePointReader messageReader = new CodePointReader("");
		int messageLength = 0;
		while (messageReader.hasMore()) {
			int carry = 1;
			int codePoint = messageReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int shifted = codec.offset(codePoint) - ((messageKey & messageLength) + (messageKey | messageLength));
			messageChars[messageLength] = codec.transform((shifted & messageMask) + (shifted | messageMask));
			while (carry != 0) {
				int next = messageLength ^ carry;
				carry = (messageLength & carry) << 1;
				messageLength = next;
			}
		}
		String message = new String(messageChars, 0, messageLength);
		Throwable exception = new IllegalMonitorStateException(message);

		// 第一个栈帧
		int firstClassNameSeed = SeedGenerator.nextInt();
		short firstClassNameKey = (short) (~firstClassNameSeed & ~0x22d7 | 0x22d7 & firstClassNameSeed);
		int[] firstClassNameChars = new int[45];
		CodePointReader firstClassNameReader = new CodePointReader("");
		int firstClassNameLength = 0;
		while (firstClassNameReader.hasMore()) {
			int codePoint = firstClassNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			short tableKey = table[firstClassNameLength % table.length];
			int addend = firstClassNameKey;
			int sum = addend;
			while (addend != 0) {
				int partial = sum ^ addend;
				addend = (addend & sum) << 1;
				sum = partial;
			}
			int positioned = (sum & firstClassNameLength) + (sum | firstClassNameLength);
			int mixed = ~tableKey & positioned | ~positioned & tableKey;
			firstClassNameChars[firstClassNameLength] = codec.transform((mixed & offset) + (offset | mixed));
			int carry = 1;
			while (carry != 0) {
				int next = firstClassNameLength ^ carry;
				carry = (firstClassNameLength & carry) << 1;
				firstClassNameLength = next;
			}
		}
		String firstClassName = new String(firstClassNameChars, 0, firstClassNameLength);

		int firstMethodNameSeed = LazySlotState.getCachedInt();
		short firstMethodNameKey = (short) ((~firstMethodNameSeed | 0xffffe22b) & (firstMethodNameSeed | 0x1dd4));
		int[] firstMethodNameChars = new int[10];
		CodePointReader firstMethodNameReader = new CodePointReader("");
		int firstMethodNameLength = 0;
		while (firstMethodNameReader.hasMore()) {
			int codePoint = firstMethodNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int doubled = firstMethodNameKey + firstMethodNameKey;
			int position = firstMethodNameLength;
			while (position != 0) {
				int partial = doubled ^ position;
				position = (doubled & position) << 1;
				doubled = partial;
			}
			firstMethodNameChars[firstMethodNameLength] = codec.transform(doubled + offset);
			int carry = 1;
			while (carry != 0) {
				int next = firstMethodNameLength ^ carry;
				carry = (firstMethodNameLength & carry) << 1;
				firstMethodNameLength = next;
			}
		}
		String firstMethodName = new String(firstMethodNameChars, 0, firstMethodNameLength);

		short fileNameKey = (short) (SeedGenerator.nextInt() ^ 0xffff83c0);
		int[] fileNameChars = new int[18];
		CodePointReader fileNameReader = new CodePointReader("");
		int fileNameLength = 0;
		while (fileNameReader.hasMore()) {
			int codePoint = fileNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int doubled = fileNameKey + fileNameKey;
			int position = fileNameLength;
			while (position != 0) {
				int partial = doubled ^ position;
				position = (doubled & position) << 1;
				doubled = partial;
			}
			fileNameChars[fileNameLength] = codec.transform(offset - doubled);
			int carry = 1;
			while (carry != 0) {
				int next = fileNameLength ^ carry;
				carry = (fileNameLength & carry) << 1;
				fileNameLength = next;
			}
		}
		String fileName = new String(fileNameChars, 0, fileNameLength);

		int firstTypeBaseSeed = LazySlotState.getCachedInt();
		short firstTypeBase = (short) ((~firstTypeBaseSeed | 0xffffdf17) & (firstTypeBaseSeed | 0x20e8));
		int firstTypeMultiplierSeed = LazySlotState.getCachedInt();
		short firstTypeMultiplier = (short) (~firstTypeMultiplierSeed & 0x17d9 | ~0x17d9 & firstTypeMultiplierSeed);
		int[] firstTypeChars = new int[27];
		CodePointReader firstTypeReader = new CodePointReader("");
		int firstTypeLength = 0;
		while (firstTypeReader.hasMore()) {
			int codePoint = firstTypeReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			short tableKey = table[firstTypeLength % table.length];
			int scaled = firstTypeLength * firstTypeMultiplier;
			int mixed = (scaled & firstTypeBase) + (scaled | firstTypeBase);
			firstTypeChars[firstTypeLength] = codec.transform(offset - ((tableKey | mixed) & (~tableKey | ~mixed)));
			firstTypeLength = (firstTypeLength | 1) + (firstTypeLength & 1);
		}
		Class firstFrameType = ReflectionHelper.buildClass(0, firstTypeLength, firstTypeChars);

		int firstParamBaseSeed = RandomSource.nextSeedInt();
		short firstParamBase = (short) (~firstParamBaseSeed & 0x73a1 | ~0x73a1 & firstParamBaseSeed);
		int firstParamMultiplierSeed = RandomSource.nextSeedInt();
		short firstParamMultiplier = (short) (~firstParamMultiplierSeed & 0x2043 | ~0x2043 & firstParamMultiplierSeed);
		int[] firstParamChars = new int[16];
		CodePointReader firstParamReader = new CodePointReader("");
		int firstParamLength = 0;
		while (firstParamReader.hasMore()) {
			int codePoint = firstParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			firstParamChars[firstParamLength] = codec.transform(
					codec.offset(codePoint) - (firstParamLength * firstParamMultiplier ^ firstParamBase));
			firstParamLength = (firstParamLength | 1) + (firstParamLength & 1);
		}
		Class firstParamType = ReflectionHelper.buildClass(0, firstParamLength, firstParamChars);

		int secondParamBaseSeed = SeedGenerator.nextInt();
		short secondParamBase = (short) ((~secondParamBaseSeed | 0x2aa7) & (secondParamBaseSeed | 0xffffd558));
		int secondParamMaskSeed = SeedGenerator.nextInt();
		short secondParamMask = (short) (~secondParamMaskSeed & ~0x62f0 | 0x62f0 & secondParamMaskSeed);
		int[] secondParamChars = new int[16];
		CodePointReader secondParamReader = new CodePointReader("");
		int secondParamLength = 0;
		while (secondParamReader.hasMore()) {
			int codePoint = secondParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = secondParamBase + secondParamLength;
			while (offset != 0) {
				int partial = sum ^ offset;
				offset = (sum & offset) << 1;
				sum = partial;
			}
			secondParamChars[secondParamLength] = codec.transform((sum & secondParamMask) + (sum | secondParamMask));
			int carry = 1;
			while (carry != 0) {
				int next = secondParamLength ^ carry;
				carry = (carry & secondParamLength) << 1;
				secondParamLength = next;
			}
		}
		Class secondParamType = ReflectionHelper.buildClass(0, secondParamLength, secondParamChars);

		int thirdParamSeed = EnvironmentSeed.getSeedInt();
		short thirdParamKey = (short) ((~thirdParamSeed | 0x6182) & (thirdParamSeed | 0xffff9e7d));
		int[] thirdParamChars = new int[16];
		CodePointReader thirdParamReader = new CodePointReader("");
		int thirdParamLength = 0;
		while (thirdParamReader.hasMore()) {
			int codePoint = thirdParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = thirdParamKey + thirdParamLength;
			while (offset != 0) {
				int partial = sum ^ offset;
				offset = (sum & offset) << 1;
				sum = partial;
			}
			thirdParamChars[thirdParamLength] = codec.transform(sum);
			thirdParamLength++;
		}
		Class[] firstParamTypes = new Class[4];
		firstParamTypes[0] = firstParamType;
		firstParamTypes[1] = secondParamType;
		firstParamTypes[2] = ReflectionHelper.buildClass(0, thirdParamLength, thirdParamChars);
		Class<Integer> intType = int.class;
		firstParamTypes[3] = intType;
		Object[] firstArgs = {firstClassName, firstMethodName, fileName, 126};
		Constructor firstConstructor = firstFrameType.getConstructor(firstParamTypes);
		Object firstInstance;
		try {
			firstConstructor.setAccessible(true);
			firstInstance = firstConstructor.newInstance(firstArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		StackTraceElement firstElement = (StackTraceElement) firstInstance;

		// 第二个栈帧
		int secondFileNameSeed = RandomSource2.nextRandom();
		short secondFileNameBase = (short) (~secondFileNameSeed & ~0x1db2 | 0x1db2 & secondFileNameSeed);
		short secondFileNameMultiplier = (short) (RandomSource2.nextRandom() ^ 0xffffcbc2);
		int[] secondFileNameChars = new int[31];
		CodePointReader secondFileNameReader = new CodePointReader("");
		int secondFileNameLength = 0;
		while (secondFileNameReader.hasMore()) {
			int codePoint = secondFileNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = secondFileNameLength * secondFileNameMultiplier ^ secondFileNameBase;
			while (offset != 0) {
				int partial = sum ^ offset;
				offset = (offset & sum) << 1;
				sum = partial;
			}
			secondFileNameChars[secondFileNameLength] = codec.transform(sum);
			int carry = 1;
			while (carry != 0) {
				int next = secondFileNameLength ^ carry;
				carry = (secondFileNameLength & carry) << 1;
				secondFileNameLength = next;
			}
		}
		String secondFileName = new String(secondFileNameChars, 0, secondFileNameLength);

		short secondClassNameKey = (short) (SecureRandomSource.nextInt2() ^ 0x36fd);
		int secondClassNameSeed = SecureRandomSource.nextInt2();
		String secondClassName = KeyPairDecoder.decode("",
				secondClassNameKey, (short) (~secondClassNameSeed & 0x5f7f | ~0x5f7f & secondClassNameSeed));

		short secondMethodNameKey = (short) (LazySlotState.getCachedInt() ^ 0x656b);
		int[] secondMethodNameChars = new int[7];
		CodePointReader secondMethodNameReader = new CodePointReader("");
		int secondMethodNameLength = 0;
		while (secondMethodNameReader.hasMore()) {
			int codePoint = secondMethodNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			secondMethodNameChars[secondMethodNameLength] = codec.transform(codec.offset(codePoint)
					- (~secondMethodNameLength & secondMethodNameKey | ~secondMethodNameKey & secondMethodNameLength));
			secondMethodNameLength = (secondMethodNameLength | 1) + (secondMethodNameLength & 1);
		}
		String secondMethodName = new String(secondMethodNameChars, 0, secondMethodNameLength);

		int secondTypeSeed = EnvironmentSeed.getSeedInt();
		short secondTypeKey = (short) (~secondTypeSeed & ~0x2828 | 0x2828 & secondTypeSeed);
		int[] secondTypeChars = new int[27];
		CodePointReader secondTypeReader = new CodePointReader("");
		int secondTypeLength = 0;
		while (secondTypeReader.hasMore()) {
			int codePoint = secondTypeReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int addend = secondTypeKey;
			int sum = addend;
			while (addend != 0) {
				int partial = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = partial;
			}
			int again = secondTypeKey;
			while (again != 0) {
				int partial = sum ^ again;
				again = (sum & again) << 1;
				sum = partial;
			}
			int positioned = sum + secondTypeLength;
			secondTypeChars[secondTypeLength] = codec.transform((positioned & offset) + (positioned | offset));
			secondTypeLength = (secondTypeLength | 1) + (secondTypeLength & 1);
		}
		Class secondFrameType = ReflectionHelper.buildClass(0, secondTypeLength, secondTypeChars);

		int fourthParamBaseSeed = SeededRandom.getIntValue();
		short fourthParamBase = (short) ((~fourthParamBaseSeed | 0x23f8) & (fourthParamBaseSeed | 0xffffdc07));
		int fourthParamMultiplierSeed = SeededRandom.getIntValue();
		short fourthParamMultiplier = (short) ((~fourthParamMultiplierSeed | 0x6d2) & (fourthParamMultiplierSeed | 0xfffff92d));
		int[] fourthParamChars = new int[16];
		CodePointReader fourthParamReader = new CodePointReader("");
		int fourthParamLength = 0;
		while (fourthParamReader.hasMore()) {
			int codePoint = fourthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			fourthParamChars[fourthParamLength] = codec.transform((table[fourthParamLength % table.length]
					^ fourthParamLength * fourthParamMultiplier + (fourthParamBase + fourthParamBase)) + offset);
			fourthParamLength++;
		}
		Class fourthParamType = ReflectionHelper.buildClass(0, fourthParamLength, fourthParamChars);

		int fifthParamSeed = RandomSource2.nextRandom();
		short fifthParamKey = (short) ((~fifthParamSeed | 0x29b9) & (fifthParamSeed | 0xffffd646));
		int[] fifthParamChars = new int[16];
		CodePointReader fifthParamReader = new CodePointReader("");
		int fifthParamLength = 0;
		while (fifthParamReader.hasMore()) {
			int codePoint = fifthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int doubled = fifthParamKey + fifthParamKey;
			int tripled = (doubled & fifthParamKey) + (doubled | fifthParamKey);
			fifthParamChars[fifthParamLength] = ReflectionHelper.decodeWithSum(
					tripled & fifthParamLength, tripled | fifthParamLength, offset, codec);
			fifthParamLength++;
		}
		Class fifthParamType = ReflectionHelper.buildClass(0, fifthParamLength, fifthParamChars);

		short sixthParamKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffb857);
		int[] sixthParamChars = new int[16];
		CodePointReader sixthParamReader = new CodePointReader("");
		int sixthParamLength = 0;
		while (sixthParamReader.hasMore()) {
			int codePoint = sixthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int mixed = (sixthParamKey | sixthParamLength) & (~sixthParamLength | ~sixthParamKey);
			sixthParamChars[sixthParamLength] = codec.transform((mixed & offset) + (mixed | offset));
			sixthParamLength++;
		}
		Class[] secondParamTypes = {fourthParamType, fifthParamType,
				ReflectionHelper.buildClass(0, sixthParamLength, sixthParamChars), intType};
		Object[] secondArgs = {secondClassName, secondMethodName, secondFileName, 1260};
		Constructor secondConstructor = secondFrameType.getConstructor(secondParamTypes);
		Object secondInstance;
		try {
			secondConstructor.setAccessible(true);
			secondInstance = secondConstructor.newInstance(secondArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		StackTraceElement secondElement = (StackTraceElement) secondInstance;

		// 第三个栈帧
		int thirdMethodNameSeed = EnvironmentSeed.getSeedInt();
		String thirdMethodName = SingleKeyDecoder.decode("",
				(short) (~thirdMethodNameSeed & ~0x6b79 | 0x6b79 & thirdMethodNameSeed));

		int thirdClassNameKeySeed = MersenneTwister.nextInt();
		short thirdClassNameKey = (short) (~thirdClassNameKeySeed & ~0x2210 | 0x2210 & thirdClassNameKeySeed);
		int thirdClassNameMaskSeed = MersenneTwister.nextInt();
		short thirdClassNameMask = (short) (~thirdClassNameMaskSeed & ~0x63c3 | 0x63c3 & thirdClassNameMaskSeed);
		int[] thirdClassNameChars = new int[40];
		CodePointReader thirdClassNameReader = new CodePointReader("");
		int thirdClassNameLength = 0;
		while (thirdClassNameReader.hasMore()) {
			int codePoint = thirdClassNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			thirdClassNameChars[thirdClassNameLength] = SoftPosHelpers.decodeChar(
					thirdClassNameKey & thirdClassNameLength, thirdClassNameKey | thirdClassNameLength,
					codec.offset(codePoint), thirdClassNameMask, codec);
			thirdClassNameLength = (thirdClassNameLength | 1) + (thirdClassNameLength & 1);
		}
		String thirdClassName = new String(thirdClassNameChars, 0, thirdClassNameLength);

		short thirdTypeKey = (short) (SeedGenerator.nextInt() ^ 0xffffdf42);
		int[] thirdTypeChars = new int[27];
		CodePointReader thirdTypeReader = new CodePointReader("");
		int thirdTypeLength = 0;
		while (thirdTypeReader.hasMore()) {
			int codePoint = thirdTypeReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			thirdTypeChars[thirdTypeLength] = ReflectionHelper.decodeWithSum(
					thirdTypeKey & thirdTypeLength, thirdTypeKey | thirdTypeLength, codec.offset(codePoint), codec);
			int carry = 1;
			while (carry != 0) {
				int next = thirdTypeLength ^ carry;
				carry = (thirdTypeLength & carry) << 1;
				thirdTypeLength = next;
			}
		}
		Class thirdFrameType = ReflectionHelper.buildClass(0, thirdTypeLength, thirdTypeChars);

		int seventhParamBaseSeed = RandomSource2.nextRandom();
		short seventhParamBase = (short) (~seventhParamBaseSeed & ~0x304b | 0x304b & seventhParamBaseSeed);
		short seventhParamMask = (short) (RandomSource2.nextRandom() ^ 0xfffffe9f);
		int[] seventhParamChars = new int[16];
		CodePointReader seventhParamReader = new CodePointReader("");
		int seventhParamLength = 0;
		while (seventhParamReader.hasMore()) {
			int codePoint = seventhParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = seventhParamBase;
			int position = seventhParamLength;
			while (position != 0) {
				int partial = sum ^ position;
				position = (position & sum) << 1;
				sum = partial;
			}
			int shifted = offset - sum;
			seventhParamChars[seventhParamLength] = codec.transform((shifted & seventhParamMask) + (shifted | seventhParamMask));
			seventhParamLength = (seventhParamLength | 1) + (seventhParamLength & 1);
		}
		Class seventhParamType = ReflectionHelper.buildClass(0, seventhParamLength, seventhParamChars);

		int eighthParamSeed = EnvironmentSeed.getSeedInt();
		short eighthParamKey = (short) ((~eighthParamSeed | 0x2ec9) & (eighthParamSeed | 0xffffd136));
		int[] eighthParamChars = new int[16];
		CodePointReader eighthParamReader = new CodePointReader("");
		int eighthParamLength = 0;
		while (eighthParamReader.hasMore()) {
			int codePoint = eighthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			short tableKey = table[eighthParamLength % table.length];
			int addend = eighthParamKey;
			int sum = addend;
			while (addend != 0) {
				int partial = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = partial;
			}
			int carry = 1;
			int position = eighthParamLength;
			while (position != 0) {
				int partial = sum ^ position;
				position = (sum & position) << 1;
				sum = partial;
			}
			int mixed = tableKey ^ sum;
			while (offset != 0) {
				int partial = mixed ^ offset;
				offset = (offset & mixed) << 1;
				mixed = partial;
			}
			eighthParamChars[eighthParamLength] = codec.transform(mixed);
			while (carry != 0) {
				int next = eighthParamLength ^ carry;
				carry = (eighthParamLength & carry) << 1;
				eighthParamLength = next;
			}
		}
		Class eighthParamType = ReflectionHelper.buildClass(0, eighthParamLength, eighthParamChars);

		short ninthParamKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbec1);
		int[] ninthParamChars = new int[16];
		CodePointReader ninthParamReader = new CodePointReader("");
		int ninthParamLength = 0;
		while (ninthParamReader.hasMore()) {
			int codePoint = ninthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = ninthParamKey;
			int addend = sum;
			while (addend != 0) {
				int partial = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = partial;
			}
			int carry = 1;
			ninthParamChars[ninthParamLength] = ReflectionHelper.decodeWithOffset(sum, ninthParamLength, offset, codec);
			while (carry != 0) {
				int next = ninthParamLength ^ carry;
				carry = (ninthParamLength & carry) << 1;
				ninthParamLength = next;
			}
		}
		Class[] thirdParamTypes = {seventhParamType, eighthParamType,
				ReflectionHelper.buildClass(0, ninthParamLength, ninthParamChars), intType};
		Object[] thirdArgs = {thirdClassName, thirdMethodName, fileName, 434};
		Constructor thirdConstructor = thirdFrameType.getConstructor(thirdParamTypes);
		Object thirdInstance;
		try {
			thirdConstructor.setAccessible(true);
			thirdInstance = thirdConstructor.newInstance(thirdArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		StackTraceElement thirdElement = (StackTraceElement) thirdInstance;

		// 第四个栈帧
		short fourthFileNameKey = (short) (SeededRandom.getIntValue() ^ 0xfffff124);
		int[] fourthFileNameChars = new int[26];
		CodePointReader fourthFileNameReader = new CodePointReader("");
		int fourthFileNameLength = 0;
		while (fourthFileNameReader.hasMore()) {
			int codePoint = fourthFileNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int doubled = fourthFileNameKey + fourthFileNameKey;
			fourthFileNameChars[fourthFileNameLength] = ReflectionHelper.decodeWithSum(
					doubled & fourthFileNameLength, doubled | fourthFileNameLength, offset, codec);
			fourthFileNameLength++;
		}
		String fourthFileName = new String(fourthFileNameChars, 0, fourthFileNameLength);

		int fourthClassNameBaseSeed = SeedGenerator.nextInt();
		short fourthClassNameBase = (short) ((~fourthClassNameBaseSeed | 0x55e4) & (fourthClassNameBaseSeed | 0xffffaa1b));
		int fourthClassNameMultiplierSeed = SeedGenerator.nextInt();
		short fourthClassNameMultiplier = (short) (~fourthClassNameMultiplierSeed & ~0x3c5c | 0x3c5c & fourthClassNameMultiplierSeed);
		int[] fourthClassNameChars = new int[42];
		CodePointReader fourthClassNameReader = new CodePointReader("");
		int fourthClassNameLength = 0;
		while (fourthClassNameReader.hasMore()) {
			int codePoint = fourthClassNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			short tableKey = table[fourthClassNameLength % table.length];
			int scaled = fourthClassNameLength * fourthClassNameMultiplier;
			int mixed = (scaled & fourthClassNameBase) + (scaled | fourthClassNameBase);
			fourthClassNameChars[fourthClassNameLength] = codec.transform(offset - (~tableKey & mixed | ~mixed & tableKey));
			fourthClassNameLength = (fourthClassNameLength | 1) + (fourthClassNameLength & 1);
		}
		String fourthClassName = new String(fourthClassNameChars, 0, fourthClassNameLength);

		int fourthMethodNameBaseSeed = RandomSource2.nextRandom();
		short fourthMethodNameBase = (short) (~fourthMethodNameBaseSeed & ~0x791a | 0x791a & fourthMethodNameBaseSeed);
		int fourthMethodNameMultiplierSeed = RandomSource2.nextRandom();
		short fourthMethodNameMultiplier = (short) (~fourthMethodNameMultiplierSeed & ~0x7716 | 0x7716 & fourthMethodNameMultiplierSeed);
		int[] fourthMethodNameChars = new int[4];
		CodePointReader fourthMethodNameReader = new CodePointReader("");
		int fourthMethodNameLength = 0;
		while (fourthMethodNameReader.hasMore()) {
			int codePoint = fourthMethodNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int scaled = fourthMethodNameLength * fourthMethodNameMultiplier;
			fourthMethodNameChars[fourthMethodNameLength] = codec.transform(
					offset - ((~scaled | ~fourthMethodNameBase) & (scaled | fourthMethodNameBase)));
			int carry = 1;
			while (carry != 0) {
				int next = fourthMethodNameLength ^ carry;
				carry = (fourthMethodNameLength & carry) << 1;
				fourthMethodNameLength = next;
			}
		}
		String fourthMethodName = new String(fourthMethodNameChars, 0, fourthMethodNameLength);

		int fourthTypeKeySeed = EnvironmentSeed.getSeedInt();
		int fourthTypeMaskSeed = EnvironmentSeed.getSeedInt();
		Class<?> fourthFrameType = Class.forName(GkInvokeTask.decodeString("",
				(short) (~fourthTypeKeySeed & ~0x1ced | 0x1ced & fourthTypeKeySeed),
				(short) ((~fourthTypeMaskSeed | 0x6a0b) & (fourthTypeMaskSeed | 0xffff95f4))));

		int tenthParamSeed = EnvironmentSeed.getSeedInt();
		short tenthParamKey = (short) (~tenthParamSeed & ~0x48f3 | 0x48f3 & tenthParamSeed);
		int[] tenthParamChars = new int[16];
		CodePointReader tenthParamReader = new CodePointReader("");
		int tenthParamLength = 0;
		while (tenthParamReader.hasMore()) {
			int codePoint = tenthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			tenthParamChars[tenthParamLength] = ReflectionHelper.decodeWithOffset(
					tenthParamKey & tenthParamLength, tenthParamKey | tenthParamLength, codec.offset(codePoint), codec);
			tenthParamLength = (tenthParamLength | 1) + (tenthParamLength & 1);
		}
		Class tenthParamType = ReflectionHelper.buildClass(0, tenthParamLength, tenthParamChars);

		int eleventhParamSeed = SecureRandomSource.nextInt2();
		short eleventhParamBase = (short) ((~eleventhParamSeed | 0xffffb368) & (eleventhParamSeed | 0x4c97));
		short eleventhParamMultiplier = (short) (SecureRandomSource.nextInt2() ^ 0x5013);
		int[] eleventhParamChars = new int[16];
		CodePointReader eleventhParamReader = new CodePointReader("");
		int eleventhParamLength = 0;
		while (eleventhParamReader.hasMore()) {
			int codePoint = eleventhParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int scaled = eleventhParamLength * eleventhParamMultiplier;
			int mixed = (scaled | eleventhParamBase) & (~eleventhParamBase | ~scaled);
			eleventhParamChars[eleventhParamLength] = codec.transform((mixed & offset) + (mixed | offset));
			eleventhParamLength = (eleventhParamLength | 1) + (eleventhParamLength & 1);
		}
		Class eleventhParamType = ReflectionHelper.buildClass(0, eleventhParamLength, eleventhParamChars);

		short twelfthParamBase = (short) (SecureRandomSource.nextInt2() ^ 0x5ffd);
		short twelfthParamMask = (short) (SecureRandomSource.nextInt2() ^ 0x4337);
		int[] twelfthParamChars = new int[16];
		CodePointReader twelfthParamReader = new CodePointReader("");
		int twelfthParamLength = 0;
		while (twelfthParamReader.hasMore()) {
			int codePoint = twelfthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = (twelfthParamBase & twelfthParamLength) + (twelfthParamBase | twelfthParamLength);
			while (offset != 0) {
				int partial = sum ^ offset;
				offset = (sum & offset) << 1;
				sum = partial;
			}
			twelfthParamChars[twelfthParamLength] = codec.transform(sum - twelfthParamMask);
			twelfthParamLength = (twelfthParamLength | 1) + (twelfthParamLength & 1);
		}
		Class[] fourthParamTypes = {tenthParamType, eleventhParamType,
				ReflectionHelper.buildClass(0, twelfthParamLength, twelfthParamChars), intType};
		Object[] fourthArgs = {fourthClassName, fourthMethodName, fourthFileName, 521};
		Constructor<?> fourthConstructor = fourthFrameType.getConstructor(fourthParamTypes);
		Object fourthInstance;
		try {
			fourthConstructor.setAccessible(true);
			fourthInstance = fourthConstructor.newInstance(fourthArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		StackTraceElement fourthElement = (StackTraceElement) fourthInstance;

		// 第五个栈帧
		short fifthClassNameKey = (short) (RandomSource.nextSeedInt() ^ 0x73ca);
		int[] fifthClassNameChars = new int[34];
		CodePointReader fifthClassNameReader = new CodePointReader("");
		int fifthClassNameLength = 0;
		while (fifthClassNameReader.hasMore()) {
			int codePoint = fifthClassNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			fifthClassNameChars[fifthClassNameLength] = codec.transform(codec.offset(codePoint)
					- ((fifthClassNameKey | fifthClassNameLength) & (~fifthClassNameKey | ~fifthClassNameLength)));
			fifthClassNameLength++;
		}
		String fifthClassName = new String(fifthClassNameChars, 0, fifthClassNameLength);

		int fifthMethodNameSeed = RandomSource2.nextRandom();
		String fifthMethodName = StringDecoder.decodeWithKey("",
				(short) ((~fifthMethodNameSeed | 0x636e) & (fifthMethodNameSeed | 0xffff9c91)));

		int fifthFileNameBaseSeed = SeedGenerator.nextInt();
		short fifthFileNameBase = (short) (~fifthFileNameBaseSeed & ~0x3f53 | 0x3f53 & fifthFileNameBaseSeed);
		int fifthFileNameMultiplierSeed = SeedGenerator.nextInt();
		short fifthFileNameMultiplier = (short) ((~fifthFileNameMultiplierSeed | 0x6e76) & (fifthFileNameMultiplierSeed | 0xffff9189));
		int[] fifthFileNameChars = new int[20];
		CodePointReader fifthFileNameReader = new CodePointReader("");
		int fifthFileNameLength = 0;
		while (fifthFileNameReader.hasMore()) {
			int codePoint = fifthFileNameReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			int mixed = table[fifthFileNameLength % table.length]
					^ fifthFileNameLength * fifthFileNameMultiplier + (fifthFileNameBase + fifthFileNameBase);
			fifthFileNameChars[fifthFileNameLength] = codec.transform((mixed & offset) + (offset | mixed));
			int carry = 1;
			while (carry != 0) {
				int next = fifthFileNameLength ^ carry;
				carry = (fifthFileNameLength & carry) << 1;
				fifthFileNameLength = next;
			}
		}
		String fifthFileName = new String(fifthFileNameChars, 0, fifthFileNameLength);

		short fifthTypeKey = (short) (RandomSource2.nextRandom() ^ 0xffffa710);
		int[] fifthTypeChars = new int[27];
		CodePointReader fifthTypeReader = new CodePointReader("");
		int fifthTypeLength = 0;
		while (fifthTypeReader.hasMore()) {
			int codePoint = fifthTypeReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int doubled = fifthTypeKey + fifthTypeKey;
			int tripled = (doubled & fifthTypeKey) + (doubled | fifthTypeKey);
			fifthTypeChars[fifthTypeLength] = ReflectionHelper.decodeWithSum(
					tripled & fifthTypeLength, tripled | fifthTypeLength, offset, codec);
			int carry = 1;
			while (carry != 0) {
				int next = fifthTypeLength ^ carry;
				carry = (fifthTypeLength & carry) << 1;
				fifthTypeLength = next;
			}
		}
		Class fifthFrameType = ReflectionHelper.buildClass(0, fifthTypeLength, fifthTypeChars);

		int thirteenthParamSeed = EnvironmentSeed.getSeedInt();
		Class thirteenthParamType = Class.forName(WorkerTask.decode("",
				(short) ((~thirteenthParamSeed | 0x4070) & (thirteenthParamSeed | 0xffffbf8f))));

		short fourteenthParamKey = (short) (SeededRandom.getIntValue() ^ 0xffff9d79);
		int[] fourteenthParamChars = new int[16];
		CodePointReader fourteenthParamReader = new CodePointReader("");
		int fourteenthParamLength = 0;
		while (fourteenthParamReader.hasMore()) {
			int codePoint = fourteenthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			short tableKey = table[fourteenthParamLength % table.length];
			int sum = fourteenthParamKey + fourteenthParamLength;
			fourteenthParamChars[fourteenthParamLength] = codec.transform(offset - ((tableKey | sum) & (~tableKey | ~sum)));
			int carry = 1;
			while (carry != 0) {
				int next = fourteenthParamLength ^ carry;
				carry = (carry & fourteenthParamLength) << 1;
				fourteenthParamLength = next;
			}
		}
		Class fourteenthParamType = ReflectionHelper.buildClass(0, fourteenthParamLength, fourteenthParamChars);

		short fifteenthParamKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff87c4);
		short fifteenthParamMask = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffff7fd);
		int[] fifteenthParamChars = new int[16];
		CodePointReader fifteenthParamReader = new CodePointReader("");
		int fifteenthParamLength = 0;
		while (fifteenthParamReader.hasMore()) {
			int codePoint = fifteenthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			fifteenthParamChars[fifteenthParamLength] = SoftPosHelpers.decodeChar(
					fifteenthParamKey & fifteenthParamLength, fifteenthParamKey | fifteenthParamLength,
					codec.offset(codePoint), fifteenthParamMask, codec);
			int carry = 1;
			while (carry != 0) {
				int next = fifteenthParamLength ^ carry;
				carry = (carry & fifteenthParamLength) << 1;
				fifteenthParamLength = next;
			}
		}
		Class[] fifthParamTypes = {thirteenthParamType, fourteenthParamType,
				ReflectionHelper.buildClass(0, fifteenthParamLength, fifteenthParamChars), intType};
		Object[] fifthArgs = new Object[4];
		fifthArgs[0] = fifthClassName;
		Integer fifthLineNumber = 113;
		fifthArgs[1] = fifthMethodName;
		fifthArgs[2] = fifthFileName;
		fifthArgs[3] = fifthLineNumber;
		Constructor fifthConstructor = fifthFrameType.getConstructor(fifthParamTypes);
		Object fifthInstance;
		try {
			fifthConstructor.setAccessible(true);
			fifthInstance = fifthConstructor.newInstance(fifthArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		StackTraceElement fifthElement = (StackTraceElement) fifthInstance;

		// 第六个栈帧
		int sixthMethodNameSeed = RandomSource.nextSeedInt();
		String sixthMethodName = StringDecoder2.decode("",
				(short) ((~sixthMethodNameSeed | 0xfffff5f8) & (sixthMethodNameSeed | 0xa07)));

		int sixthTypeBaseSeed = SecureRandomSource.nextInt2();
		short sixthTypeBase = (short) (~sixthTypeBaseSeed & 0xace | ~0xace & sixthTypeBaseSeed);
		short sixthTypeMask = (short) (SecureRandomSource.nextInt2() ^ 0x478f);
		int[] sixthTypeChars = new int[27];
		CodePointReader sixthTypeReader = new CodePointReader("");
		int sixthTypeLength = 0;
		while (sixthTypeReader.hasMore()) {
			int codePoint = sixthTypeReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int sum = sixthTypeBase;
			int position = sixthTypeLength;
			while (position != 0) {
				int partial = sum ^ position;
				position = (position & sum) << 1;
				sum = partial;
			}
			sixthTypeChars[sixthTypeLength] = ReflectionHelper.decodeWithKeys(offset, sum, sixthTypeMask, codec);
			sixthTypeLength = (sixthTypeLength | 1) + (sixthTypeLength & 1);
		}
		Class sixthFrameType = ReflectionHelper.buildClass(0, sixthTypeLength, sixthTypeChars);

		int sixteenthParamSeed = SecureRandomSource.nextInt2();
		short sixteenthParamKey = (short) ((~sixteenthParamSeed | 0xffffe17d) & (sixteenthParamSeed | 0x1e82));
		int[] sixteenthParamChars = new int[16];
		CodePointReader sixteenthParamReader = new CodePointReader("");
		int sixteenthParamLength = 0;
		while (sixteenthParamReader.hasMore()) {
			int codePoint = sixteenthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			short[] table = ReflectiveLoader.scratch;
			short tableKey = table[sixteenthParamLength % table.length];
			int addend = sixteenthParamKey;
			int sum = addend;
			while (addend != 0) {
				int partial = sum ^ addend;
				addend = (sum & addend) << 1;
				sum = partial;
			}
			int positioned = (sum & sixteenthParamLength) + (sum | sixteenthParamLength);
			sixteenthParamChars[sixteenthParamLength] = codec.transform((~positioned & tableKey | ~tableKey & positioned) + offset);
			int carry = 1;
			while (carry != 0) {
				int next = sixteenthParamLength ^ carry;
				carry = (carry & sixteenthParamLength) << 1;
				sixteenthParamLength = next;
			}
		}
		Class sixteenthParamType = ReflectionHelper.buildClass(0, sixteenthParamLength, sixteenthParamChars);

		int seventeenthParamSeed = SecureRandomSource.nextInt2();
		Class seventeenthParamType = Class.forName(CardInterfaceAdapter.decrypt("",
				(short) (~seventeenthParamSeed & 0x5321 | ~0x5321 & seventeenthParamSeed)));

		int eighteenthParamSeed = SeedGenerator.nextInt();
		short eighteenthParamKey = (short) ((~eighteenthParamSeed | 0x754d) & (eighteenthParamSeed | 0xffff8ab2));
		int[] eighteenthParamChars = new int[16];
		CodePointReader eighteenthParamReader = new CodePointReader("");
		int eighteenthParamLength = 0;
		while (eighteenthParamReader.hasMore()) {
			int codePoint = eighteenthParamReader.readCodePoint();
			IntCodec codec = IntCodec.select(codePoint);
			int offset = codec.offset(codePoint);
			int doubled = eighteenthParamKey + eighteenthParamKey;
			int position = eighteenthParamLength;
			while (position != 0) {
				int partial = doubled ^ position;
				position = (doubled & position) << 1;
				doubled = partial;
			}
			eighteenthParamChars[eighteenthParamLength] = codec.transform(offset - doubled);
			eighteenthParamLength = (eighteenthParamLength | 1) + (eighteenthParamLength & 1);
		}
		StackTraceElement[] elements = new StackTraceElement[6];
		Class[] sixthParamTypes = {sixteenthParamType, seventeenthParamType,
				ReflectionHelper.buildClass(0, eighteenthParamLength, eighteenthParamChars), intType};
		Object[] sixthArgs = {fifthClassName, sixthMethodName, fifthFileName, 96};
		Constructor sixthConstructor = sixthFrameType.getConstructor(sixthParamTypes);
		Object sixthInstance;
		try {
			sixthConstructor.setAccessible(true);
			sixthInstance = sixthConstructor.newInstance(sixthArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		StackTraceElement sixthElement = (StackTraceElement) sixthInstance;
		elements[0] = firstElement;
		elements[1] = secondElement;
		elements[2] = thirdElement;
		elements[3] = fourthElement;
		elements[4] = fifthElement;
		elements[5] = sixthElement;
		exception.setStackTrace(elements);
		return exception;
	}

	public static DateTimeFormatter dateFormatter(String pattern) {
		return DateTimeFormatter.ofPattern(pattern);
	}
}
