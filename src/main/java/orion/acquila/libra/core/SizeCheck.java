package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class SizeCheck implements BlockCipher {
    private final ReflectiveInvoker2 params;
    private final int[] roundKeys;

    public SizeCheck(byte[] key, ReflectiveInvoker2 params) throws Throwable {
        this.params = params;
        int salt = SaltSource.value();
        short classKey = (short) (~salt & ~0x233f | 0x233f & salt);
        int[] classChars = new int[25];
        CodePointIterator reader = new CodePointIterator("");
        int classLength = 0;
        while (true) {
            boolean hasNext = reader.hasNext();
            int carry = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toInt(codePoint);
            short[] masks = MaskTable.masks;
            short mask = masks[classLength % masks.length];
            int addend = classKey;
            int sum = addend;
            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }
            int shifted = (sum & classLength) + (sum | classLength);
            int offset = (~mask | ~shifted) & (mask | shifted);
            classChars[classLength] = codec.fromInt((offset & value) + (value | offset));
            while (carry != 0) {
                int partial = classLength ^ carry;
                carry = (classLength & carry) << 1;
                classLength = partial;
            }
        }
        Class keyClass = ReflectionHelper.classForName(0, classLength, classChars);
        Class[] parameterTypes = {byte[].class};
        Object[] arguments = {key};
        int nonce = NonceSource.value() ^ 0x82cd5b28;
        int nonceMask = NonceSource.value();
        // Expands the key into the round keys through a reflective call on this instance.
        Method expandMethod = keyClass.getDeclaredMethod(StringCodec.decode("",
                (short) (nonce & ~nonceMask | ~nonce & nonceMask)), parameterTypes);
        Object result;
        try {
            expandMethod.setAccessible(true);
            result = expandMethod.invoke(this, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        roundKeys = (int[]) result;
    }

    // Rotates right by the given distance within one word.
    private int Qg(int value, int distance) {
        int low = value >>> distance;
        int high = value << params.half * 8 - distance;
        return low + high - (high & low);
    }

    // Key schedule: checks the key size and derives the round keys from the key words.
    private int[] qg(byte[] key) throws Throwable {
        ReflectiveInvoker2 params = this.params;
        int maskSeed = MaskSource.value();
        short classKey = (short) ((~maskSeed | 0x3a01060b) & (0xc5fef9f4 | maskSeed) ^ PadSource.value());
        int[] classChars = new int[25];
        CodePointIterator reader = new CodePointIterator("");
        int classLength = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toInt(codePoint);
            int addend = classKey;
            int doubled = addend;
            while (addend != 0) {
                int partial = doubled ^ addend;
                addend = (addend & doubled) << 1;
                doubled = partial;
            }
            classChars[classLength] = ReflectionHelper.decodeCombined(doubled & classLength, doubled | classLength,
                    value, codec);
            classLength++;
        }
        Class paramsClass = ReflectionHelper.classForName(0, classLength, classChars);
        int salt = SaltSource.value();
        int saltMask = (~salt | 0x94f0607c) & (0x6b0f9f83 | salt);
        short base = (short) (TweakSource.value() ^ 0x4d33);
        int tweak = TweakSource.value();
        short step = (short) ((~saltMask | ~tweak) & (tweak | saltMask));
        int[] nameChars = new int[2];
        CodePointIterator nameReader = new CodePointIterator("");
        int nameLength = 0;
        while (nameReader.hasNext()) {
            int codePoint = nameReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toInt(codePoint);
            short[] masks = MaskTable.masks;
            short tableMask = masks[nameLength % masks.length];
            int scaled = nameLength * step;
            int offset = (scaled & base) + (scaled | base);
            nameChars[nameLength] = codec.fromInt(value - ((tableMask | offset) & (~tableMask | ~offset)));
            nameLength++;
        }
        Method sizesMethod = ReflectionHelper.findMethod(nameChars, 0, nameLength, paramsClass, null);
        Object result;
        try {
            sizesMethod.setAccessible(true);
            result = sizesMethod.invoke(params, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int[] keySizes = (int[]) result;
        for (int size : keySizes) {
            if (key.length == size) {
                ReflectiveInvoker2 current = this.params;
                int wordBytes = current.half;
                int keyWords = key.length / wordBytes;
                int rounds = current.offset + keyWords;
                int[] schedule = new int[rounds - 2];
                int lastWord = keyWords;
                int carry = -1;
                while (carry != 0) {
                    int partial = lastWord ^ carry;
                    carry = (carry & lastWord) << 1;
                    lastWord = partial;
                }
                int lastOffset = lastWord * wordBytes;
                int saltA = SaltSource.value();
                short loadKey = (short) ((~saltA | 0x2e5c) & (saltA | 0xffffd1a3));
                int saltB = SaltSource.value();
                short loadStep = (short) (~saltB & ~0x7c3 | 0x7c3 & saltB);
                int[] loaderChars = new int[25];
                CodePointIterator loaderReader = new CodePointIterator("");
                int loaderLength = 0;
                while (loaderReader.hasNext()) {
                    int codePoint = loaderReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int scaled = loaderLength * loadStep;
                    loaderChars[loaderLength] = codec.fromInt(value - (~loadKey & scaled | ~scaled & loadKey));
                    loaderLength = (loaderLength & 1) + (loaderLength | 1);
                }
                Class loaderClass = ReflectionHelper.classForName(0, loaderLength, loaderChars);
                Class[] loadTypes = new Class[3];
                Class byteArrayType = loadTypes[0] = byte[].class;
                Class<Integer> intType = int.class;
                loadTypes[1] = intType;
                loadTypes[2] = intType;
                Object[] loadArguments = {key, lastOffset, wordBytes};
                int padA = PadSource.value();
                short nameKey = (short) (~padA & ~0x3cff | 0x3cff & padA);
                int padB = PadSource.value();
                short nameStep = (short) (~padB & ~0x115a | 0x115a & padB);
                int[] loadNameChars = new int[2];
                CodePointIterator loadNameReader = new CodePointIterator("");
                int loadNameLength = 0;
                while (loadNameReader.hasNext()) {
                    int codePoint = loadNameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int sum = nameKey;
                    int addend = loadNameLength;
                    while (addend != 0) {
                        int partial = sum ^ addend;
                        addend = (sum & addend) << 1;
                        sum = partial;
                    }
                    loadNameChars[loadNameLength] = ReflectionHelper.decodeIndexed(sum, value, nameStep, codec);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = loadNameLength ^ increment;
                        increment = (increment & loadNameLength) << 1;
                        loadNameLength = partial;
                    }
                }
                Method loadMethod = loaderClass.getDeclaredMethod(new String(loadNameChars, 0, loadNameLength),
                        loadTypes);
                Object loaded;
                try {
                    loadMethod.setAccessible(true);
                    loaded = loadMethod.invoke(null, loadArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                schedule[0] = (Integer) loaded;
                int[] words = new int[keyWords];
                for (int index = 0; index < keyWords - 1; index++) {
                    Class<?> wordClass = Class.forName(ClassNameDecoder.decode("",
                            (short) (TweakSource.value() ^ 0x274b)));
                    Class[] wordTypes = {byteArrayType, intType, intType};
                    Object[] wordArguments = {key, (keyWords - index - 2) * wordBytes, wordBytes};
                    int offsetA = OffsetSource.value();
                    short wordKey = (short) ((~offsetA | 0x3bd9) & (offsetA | 0xffffc426));
                    int offsetB = OffsetSource.value();
                    short wordStep = (short) (~offsetB & ~0x6875 | 0x6875 & offsetB);
                    int[] wordNameChars = new int[2];
                    CodePointIterator wordNameReader = new CodePointIterator("");
                    int wordNameLength = 0;
                    while (wordNameReader.hasNext()) {
                        int codePoint = wordNameReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.toInt(codePoint);
                        int sum = wordNameLength * wordStep ^ wordKey;
                        while (value != 0) {
                            int partial = sum ^ value;
                            value = (sum & value) << 1;
                            sum = partial;
                        }
                        wordNameChars[wordNameLength] = codec.fromInt(sum);
                        wordNameLength = (wordNameLength & 1) + (wordNameLength | 1);
                    }
                    Method wordMethod = wordClass.getDeclaredMethod(new String(wordNameChars, 0, wordNameLength),
                            wordTypes);
                    Object word;
                    try {
                        wordMethod.setAccessible(true);
                        word = wordMethod.invoke(null, wordArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    words[index] = (Integer) word;
                }
                int round = 0;
                while (round < rounds - 3) {
                    int target = ((round & keyWords) + (round | keyWords) - 1) % keyWords;
                    int wordValue = words[round % keyWords];
                    int leftShift = this.params.count;
                    short rotateKey = (short) (MaskSource.value() ^ 0x520a);
                    int maskState = MaskSource.value();
                    short rotateBias = (short) (~maskState & 0x6e48 | ~0x6e48 & maskState);
                    int[] rotateChars = new int[25];
                    CodePointIterator rotateReader = new CodePointIterator("");
                    int rotateLength = 0;
                    while (rotateReader.hasNext()) {
                        int codePoint = rotateReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.toInt(codePoint);
                        int sum = (rotateKey & rotateLength) + (rotateKey | rotateLength);
                        while (value != 0) {
                            int partial = sum ^ value;
                            value = (sum & value) << 1;
                            sum = partial;
                        }
                        rotateChars[rotateLength] = codec.fromInt(sum - rotateBias);
                        rotateLength++;
                    }
                    Class rotateClass = ReflectionHelper.classForName(0, rotateLength, rotateChars);
                    Class[] rotateTypes = {intType, intType};
                    Object[] rotateArguments = {wordValue, leftShift};
                    int shiftSeed = ShiftSource.value();
                    short rotateNameKey = (short) ((~shiftSeed | 0x1356) & (shiftSeed | 0xffffeca9));
                    int[] rotateNameChars = new int[2];
                    CodePointIterator rotateNameReader = new CodePointIterator("");
                    int rotateNameLength = 0;
                    while (rotateNameReader.hasNext()) {
                        int codePoint = rotateNameReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        rotateNameChars[rotateNameLength] = codec.fromInt(codec.toInt(codePoint)
                                - (rotateNameKey ^ rotateNameLength));
                        rotateNameLength++;
                    }
                    Method rotateMethod = rotateClass.getDeclaredMethod(
                            new String(rotateNameChars, 0, rotateNameLength), rotateTypes);
                    Object rotated;
                    try {
                        rotateMethod.setAccessible(true);
                        rotated = rotateMethod.invoke(this, rotateArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int rotatedWord = (Integer) rotated;
                    int roundKey = schedule[round];
                    words[target] = (rotatedWord & roundKey) + (rotatedWord | roundKey) ^ round;
                    int next = round + 1;
                    int previousKey = schedule[round];
                    int rightShift = this.params.shift;
                    Class<?> shiftClass = Class.forName(RotationNameDecoder.decode("",
                            (short) (OffsetSource.value() ^ 0xffffe19d)));
                    Class[] shiftTypes = {intType, intType};
                    Object[] shiftArguments = {previousKey, rightShift};
                    int padC = PadSource.value();
                    short shiftKey = (short) ((~padC | 0x7077) & (padC | 0xffff8f88));
                    int padD = PadSource.value();
                    short shiftStep = (short) (~padD & ~0x2e66 | 0x2e66 & padD);
                    int[] shiftNameChars = new int[2];
                    CodePointIterator shiftNameReader = new CodePointIterator("");
                    int shiftNameLength = 0;
                    while (shiftNameReader.hasNext()) {
                        int codePoint = shiftNameReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.toInt(codePoint);
                        short[] masks = MaskTable.masks;
                        short tableMask = masks[shiftNameLength % masks.length];
                        int doubled = shiftKey + shiftKey;
                        int scaled = shiftNameLength * shiftStep;
                        shiftNameChars[shiftNameLength] = codec.fromInt(
                                (tableMask ^ (doubled & scaled) + (doubled | scaled)) + value);
                        shiftNameLength = (shiftNameLength & 1) + (shiftNameLength | 1);
                    }
                    Method shiftMethod = shiftClass.getDeclaredMethod(new String(shiftNameChars, 0, shiftNameLength),
                            shiftTypes);
                    Object shifted;
                    try {
                        shiftMethod.setAccessible(true);
                        shifted = shiftMethod.invoke(this, shiftArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int shiftedKey = (Integer) shifted;
                    int mixed = words[target];
                    schedule[next] = (~shiftedKey | ~mixed) & (shiftedKey | mixed);
                    int increment = 1;
                    while (increment != 0) {
                        int partial = round ^ increment;
                        increment = (increment & round) << 1;
                        round = partial;
                    }
                }
                return schedule;
            }
        }
        StringBuilder builder = new StringBuilder()
                .append(MessageDecoder.decode("", (short) (PadSource.value() ^ 0xffffa49b)))
                .append(Arrays.toString(keySizes));
        int messageSeed = MaskSource.value();
        short messageKey = (short) ((~messageSeed | 0xfffff415) & (messageSeed | 0xbea));
        int[] messageChars = new int[12];
        CodePointIterator messageReader = new CodePointIterator("");
        int messageLength = 0;
        while (messageReader.hasNext()) {
            int codePoint = messageReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            messageChars[messageLength] = codec.fromInt(((messageKey | messageLength) & (~messageKey | ~messageLength))
                    + codec.toInt(codePoint));
            messageLength = (messageLength | 1) + (messageLength & 1);
        }
        String message = SoftPosHelpers.appendCodePoints(messageChars, 0, messageLength, builder);
        throw new IllegalArgumentException(message);
    }

    // Rotates left by the given distance within one word.
    private int tg(int value, int distance) {
        return value >>> params.half * 8 - distance | value << distance;
    }

    public static boolean hasLongSegment(String text) {
        if (text.length() != 0 && text.charAt(0) == '\u000b') {
            String[] segments = text.split(StringCodec.separator.toUpperCase());
            int length = segments.length;
            int index = 0;
            while (index < length) {
                int segmentLength = segments[index].length();
                int limit = SegmentLimits.base + 2;
                int carry = 1;
                if (segmentLength > limit) {
                    return true;
                }
                while (carry != 0) {
                    int partial = index ^ carry;
                    carry = (index & carry) << 1;
                    index = partial;
                }
            }
        }
        return false;
    }

    @Override
    public int encrypt(byte[] data, int inputOffset, byte[] output, int outputOffset) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        try {
            int wordBytes = this.params.half;
            int pad = PadSource.value();
            short classKey = (short) (~pad & ~0x790c | 0x790c & pad);
            int[] classChars = new int[25];
            CodePointIterator reader = new CodePointIterator("");
            int nameLength = 0;
            int classLength = 0;
            while (true) {
                boolean hasNext = reader.hasNext();
                int carry = 1;
                if (!hasNext) {
                    break;
                }
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                short[] masks = MaskTable.masks;
                classChars[classLength] = codec.fromInt(value - (masks[classLength % masks.length]
                        ^ (classKey & classLength) + (classKey | classLength)));
                while (carry != 0) {
                    int partial = classLength ^ carry;
                    carry = (classLength & carry) << 1;
                    classLength = partial;
                }
            }
            Class loadClass = ReflectionHelper.classForName(0, classLength, classChars);
            Class[] loadTypes = new Class[3];
            Class byteArrayType = byte[].class;
            loadTypes[0] = byteArrayType;
            Class<Integer> intType = int.class;
            loadTypes[1] = intType;
            int shiftSeed = ShiftSource.value();
            loadTypes[~shiftSeed & 0xf9edfbea | 0x6120415 & shiftSeed] = intType;
            int nonce = NonceSource.value();
            Object[] loadArguments = new Object[(~nonce | 0x82cd38a7) & (0x7d32c758 | nonce)];
            loadArguments[0] = data;
            loadArguments[1] = inputOffset;
            loadArguments[2] = wordBytes;
            short nameKey = (short) (SaltSource.value() ^ 0xffffed0b);
            int salt = SaltSource.value();
            Method loadMethod = loadClass.getDeclaredMethod(MethodNameDecoder.decode("", nameKey,
                    (short) ((~salt | 0x5211) & (salt | 0xffffadee))), loadTypes);
            Object loaded;
            try {
                loadMethod.setAccessible(true);
                loaded = loadMethod.invoke(null, loadArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int left = (Integer) loaded;
            int secondOffset = inputOffset + wordBytes;
            int tweak = TweakSource.value();
            short secondKey = (short) (~tweak & 0x5902 | ~0x5902 & tweak);
            int[] secondClassChars = new int[25];
            CodePointIterator secondReader = new CodePointIterator("");
            int secondLength = 0;
            while (secondReader.hasNext()) {
                int codePoint = secondReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                int sum = secondKey;
                int addend = secondLength;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (sum & addend) << 1;
                    sum = partial;
                }
                secondClassChars[secondLength] = codec.fromInt(value - sum);
                int increment = 1;
                while (increment != 0) {
                    int partial = secondLength ^ increment;
                    increment = (increment & secondLength) << 1;
                    secondLength = partial;
                }
            }
            Class secondClass = ReflectionHelper.classForName(0, secondLength, secondClassChars);
            Class[] secondTypes = {byteArrayType, intType, intType};
            Object[] secondArguments = {data, secondOffset, wordBytes};
            short secondNameKey = (short) (OffsetSource.value() ^ 0xffffe052);
            int offsetSeed = OffsetSource.value();
            short secondNameStep = (short) ((~offsetSeed | 0x53ba) & (offsetSeed | 0xffffac45));
            int[] secondNameChars = new int[2];
            CodePointIterator secondNameReader = new CodePointIterator("");
            while (secondNameReader.hasNext()) {
                int codePoint = secondNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                secondNameChars[nameLength] = ReflectionHelper.decodeMixed(secondNameKey & nameLength,
                        secondNameKey | nameLength, codec.toInt(codePoint), secondNameStep, codec);
                nameLength = (nameLength | 1) + (nameLength & 1);
            }
            Method secondMethod = secondClass.getDeclaredMethod(new String(secondNameChars, 0, nameLength),
                    secondTypes);
            Object secondLoaded;
            try {
                secondMethod.setAccessible(true);
                secondLoaded = secondMethod.invoke(null, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int right = (Integer) secondLoaded;
            int round = roundKeys.length;
            int decrement = -1;
            while (decrement != 0) {
                int partial = round ^ decrement;
                decrement = (round & decrement) << 1;
                round = partial;
            }
            // Walks the round keys from last to first.
            for (; round >= 0; round--) {
                int mixed = left & ~right | ~left & right;
                int rightShift = this.params.shift;
                short rotateKey = (short) (BiasSource.value() ^ 0x5764);
                int[] rotateChars = new int[25];
                CodePointIterator rotateReader = new CodePointIterator("");
                int rotateLength = 0;
                while (rotateReader.hasNext()) {
                    int codePoint = rotateReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    short[] masks = MaskTable.masks;
                    short tableMask = masks[rotateLength % masks.length];
                    int offset = rotateKey + rotateKey + rotateLength;
                    int xored = ~tableMask & offset | ~offset & tableMask;
                    rotateChars[rotateLength] = codec.fromInt((xored & value) + (value | xored));
                    rotateLength++;
                }
                Class rotateClass = ReflectionHelper.classForName(0, rotateLength, rotateChars);
                Class[] rotateTypes = {intType, intType};
                Object[] rotateArguments = {mixed, rightShift};
                short rotateNameKey = (short) (OffsetSource.value() ^ 0xffffa877);
                int[] rotateNameChars = new int[2];
                CodePointIterator rotateNameReader = new CodePointIterator("");
                int rotateNameLength = 0;
                while (rotateNameReader.hasNext()) {
                    int codePoint = rotateNameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int sum = rotateNameKey + rotateNameKey + rotateNameLength;
                    while (value != 0) {
                        int partial = sum ^ value;
                        value = (value & sum) << 1;
                        sum = partial;
                    }
                    rotateNameChars[rotateNameLength] = codec.fromInt(sum);
                    rotateNameLength++;
                }
                Method rotateMethod = rotateClass.getDeclaredMethod(new String(rotateNameChars, 0, rotateNameLength),
                        rotateTypes);
                Object rotated;
                try {
                    rotateMethod.setAccessible(true);
                    rotated = rotateMethod.invoke(this, rotateArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                left = (Integer) rotated;
                int difference = (right ^ roundKeys[round]) - left;
                int leftShift = this.params.count;
                int offsetState = OffsetSource.value();
                short inverseKey = (short) (~offsetState & ~0x6900 | 0x6900 & offsetState);
                int[] inverseChars = new int[25];
                CodePointIterator inverseReader = new CodePointIterator("");
                int inverseLength = 0;
                while (inverseReader.hasNext()) {
                    int codePoint = inverseReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int addend = inverseKey;
                    int sum = addend;
                    while (addend != 0) {
                        int partial = sum ^ addend;
                        addend = (addend & sum) << 1;
                        sum = partial;
                    }
                    int increment = 1;
                    int index = inverseLength;
                    while (index != 0) {
                        int partial = sum ^ index;
                        index = (index & sum) << 1;
                        sum = partial;
                    }
                    inverseChars[inverseLength] = codec.fromInt(value - sum);
                    while (increment != 0) {
                        int partial = inverseLength ^ increment;
                        increment = (inverseLength & increment) << 1;
                        inverseLength = partial;
                    }
                }
                Class inverseClass = ReflectionHelper.classForName(0, inverseLength, inverseChars);
                Class[] inverseTypes = {intType, intType};
                Object[] inverseArguments = {difference, leftShift};
                int saltState = SaltSource.value();
                short inverseNameBase = (short) (~saltState & ~0x5343 | 0x5343 & saltState);
                int saltStep = SaltSource.value();
                short inverseNameStep = (short) (~saltStep & ~0x5548 | 0x5548 & saltStep);
                int[] inverseNameChars = new int[2];
                CodePointIterator inverseNameReader = new CodePointIterator("");
                int inverseNameLength = 0;
                while (inverseNameReader.hasNext()) {
                    int codePoint = inverseNameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    short[] masks = MaskTable.masks;
                    short tableMask = masks[inverseNameLength % masks.length];
                    int scaled = inverseNameLength * inverseNameStep;
                    int offset = (scaled & inverseNameBase) + (scaled | inverseNameBase);
                    inverseNameChars[inverseNameLength] = codec.fromInt(value - (~tableMask & offset | ~offset & tableMask));
                    inverseNameLength = (inverseNameLength & 1) + (inverseNameLength | 1);
                }
                Method inverseMethod = inverseClass.getDeclaredMethod(
                        new String(inverseNameChars, 0, inverseNameLength), inverseTypes);
                Object inverted;
                try {
                    inverseMethod.setAccessible(true);
                    inverted = inverseMethod.invoke(this, inverseArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                right = (Integer) inverted;
            }
            short storeKey = (short) (ShiftSource.value() ^ 0xffffb37b);
            int shiftState = ShiftSource.value();
            Class<?> storeClass = Class.forName(WriterNameDecoder.decode("", storeKey,
                    (short) (~shiftState & ~0x1100 | 0x1100 & shiftState)));
            Class[] storeTypes = {intType, byteArrayType, intType, intType};
            Object[] storeArguments = {left, output, outputOffset, wordBytes};
            int maskSeed = MaskSource.value();
            short storeNameBase = (short) ((~maskSeed | 0xffffba97) & (maskSeed | 0x4568));
            short storeNameKey = (short) (MaskSource.value() ^ 0x3a3d);
            int[] storeNameChars = new int[2];
            CodePointIterator storeNameReader = new CodePointIterator("");
            int storeNameLength = 0;
            while (storeNameReader.hasNext()) {
                int codePoint = storeNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int sum = storeNameBase + storeNameLength + codec.toInt(codePoint);
                storeNameChars[storeNameLength] = codec.fromInt((sum & storeNameKey) + (sum | storeNameKey));
                storeNameLength = (storeNameLength | 1) + (storeNameLength & 1);
            }
            Method storeMethod = storeClass.getDeclaredMethod(new String(storeNameChars, 0, storeNameLength),
                    storeTypes);
            try {
                storeMethod.setAccessible(true);
                storeMethod.invoke(null, storeArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int secondOutputOffset = (outputOffset & wordBytes) + (outputOffset | wordBytes);
            short secondStoreKey = (short) (OffsetSource.value() ^ 0xfffffc9d);
            int[] secondStoreChars = new int[25];
            CodePointIterator secondStoreReader = new CodePointIterator("");
            int secondStoreLength = 0;
            while (secondStoreReader.hasNext()) {
                int codePoint = secondStoreReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                int offset = secondStoreKey + secondStoreLength;
                secondStoreChars[secondStoreLength] = codec.fromInt((offset & value) + (value | offset));
                secondStoreLength = (secondStoreLength | 1) + (secondStoreLength & 1);
            }
            Class secondStoreClass = ReflectionHelper.classForName(0, secondStoreLength, secondStoreChars);
            Class[] secondStoreTypes = {intType, byteArrayType, intType, intType};
            Object[] secondStoreArguments = {right, output, secondOutputOffset, wordBytes};
            int biasA = BiasSource.value();
            int biasB = BiasSource.value();
            Method secondStoreMethod = secondStoreClass.getDeclaredMethod(WriteMethodDecoder.decode("",
                    (short) (~biasA & 0x7dae | ~0x7dae & biasA),
                    (short) (~biasB & 0x4f31 | ~0x4f31 & biasB)), secondStoreTypes);
            try {
                secondStoreMethod.setAccessible(true);
                secondStoreMethod.invoke(null, secondStoreArguments);
                return wordBytes * 2;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int blockSize() {
        return params.size;
    }

    @Override
    public int decrypt(byte[] data, int inputOffset, byte[] output, int outputOffset) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException {
        try {
            int wordBytes = this.params.half;
            int pad = PadSource.value();
            int padMask = (~pad | 0x4c9dcf08) & (0xb36230f7 | pad);
            int shiftA = ShiftSource.value();
            short classBase = (short) (~shiftA & ~0x2d2e | 0x2d2e & shiftA);
            int shiftB = ShiftSource.value();
            short classStep = (short) (padMask & ~shiftB | ~padMask & shiftB);
            int[] classChars = new int[25];
            CodePointIterator reader = new CodePointIterator("");
            int classLength = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                classChars[classLength] = ReflectionHelper.decodeKeyed(classBase, classLength, codec.toInt(codePoint),
                        classStep, codec);
                classLength++;
            }
            Class loadClass = ReflectionHelper.classForName(0, classLength, classChars);
            Class[] loadTypes = new Class[3];
            Class byteArrayType = byte[].class;
            loadTypes[0] = byteArrayType;
            Class<Integer> intType = int.class;
            loadTypes[1] = intType;
            int offsetSeed = OffsetSource.value();
            loadTypes[~offsetSeed & 0x8141be9e | 0x7ebe4161 & offsetSeed] = intType;
            int maskSeed = MaskSource.value();
            Object[] loadArguments = new Object[~maskSeed & 0x3a014948 | 0xc5feb6b7 & maskSeed];
            loadArguments[0] = data;
            loadArguments[1] = inputOffset;
            int bias = BiasSource.value();
            loadArguments[~bias & 0x478f7c6a | 0xb8708395 & bias] = wordBytes;
            short nameKey = (short) (PadSource.value() ^ 0xffffa2b5);
            int[] nameChars = new int[2];
            CodePointIterator nameReader = new CodePointIterator("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                nameChars[nameLength] = codec.fromInt(codec.toInt(codePoint) - (nameKey ^ nameLength));
                nameLength = (nameLength & 1) + (nameLength | 1);
            }
            Method loadMethod = loadClass.getDeclaredMethod(new String(nameChars, 0, nameLength), loadTypes);
            Object loaded;
            try {
                loadMethod.setAccessible(true);
                loaded = loadMethod.invoke(null, loadArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int left = (Integer) loaded;
            int secondOffset = inputOffset + wordBytes;
            int salt = SaltSource.value();
            short secondKey = (short) ((~salt | 0x2eb3) & (salt | 0xffffd14c));
            int[] secondClassChars = new int[25];
            CodePointIterator secondReader = new CodePointIterator("");
            int secondLength = 0;
            while (secondReader.hasNext()) {
                int codePoint = secondReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                secondClassChars[secondLength] = codec.fromInt(secondKey + secondKey + secondKey + secondLength
                        + codec.toInt(codePoint));
                secondLength++;
            }
            Class secondClass = ReflectionHelper.classForName(0, secondLength, secondClassChars);
            Class[] secondTypes = {byteArrayType, intType, intType};
            Object[] secondArguments = {data, secondOffset, wordBytes};
            Method secondMethod = secondClass.getDeclaredMethod(ReadMethodDecoder.decode("",
                    (short) (MaskSource.value() ^ 0xda), (short) (MaskSource.value() ^ 0x1b95)), secondTypes);
            Object secondLoaded;
            try {
                secondMethod.setAccessible(true);
                secondLoaded = secondMethod.invoke(null, secondArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int right = (Integer) secondLoaded;
            int[] keys = roundKeys;
            int length = keys.length;
            int round = 0;
            // Walks the round keys from first to last.
            while (round < length) {
                int roundKey = keys[round];
                int leftShift = this.params.count;
                short rotateKey = (short) (BiasSource.value() ^ 0x701e);
                int[] rotateChars = new int[25];
                CodePointIterator rotateReader = new CodePointIterator("");
                int rotateLength = 0;
                while (rotateReader.hasNext()) {
                    int codePoint = rotateReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int sum = rotateKey + rotateKey;
                    int addend = rotateKey;
                    while (addend != 0) {
                        int partial = sum ^ addend;
                        addend = (sum & addend) << 1;
                        sum = partial;
                    }
                    rotateChars[rotateLength] = ReflectionHelper.decodeCombined(sum, rotateLength, value, codec);
                    rotateLength++;
                }
                Class rotateClass = ReflectionHelper.classForName(0, rotateLength, rotateChars);
                Class[] rotateTypes = {intType, intType};
                Object[] rotateArguments = {right, leftShift};
                int shiftState = ShiftSource.value();
                short rotateNameKey = (short) ((~shiftState | 0x80) & (shiftState | 0xffffff7f));
                int[] rotateNameChars = new int[2];
                CodePointIterator rotateNameReader = new CodePointIterator("");
                int rotateNameLength = 0;
                while (rotateNameReader.hasNext()) {
                    int codePoint = rotateNameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int sum = (rotateNameKey | rotateNameLength) & (~rotateNameLength | ~rotateNameKey);
                    while (value != 0) {
                        int partial = sum ^ value;
                        value = (sum & value) << 1;
                        sum = partial;
                    }
                    rotateNameChars[rotateNameLength] = codec.fromInt(sum);
                    rotateNameLength = (rotateNameLength & 1) + (rotateNameLength | 1);
                }
                Method rotateMethod = rotateClass.getDeclaredMethod(new String(rotateNameChars, 0, rotateNameLength),
                        rotateTypes);
                Object rotated;
                try {
                    rotateMethod.setAccessible(true);
                    rotated = rotateMethod.invoke(this, rotateArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int rotatedRight = (Integer) rotated;
                int addend = left;
                while (addend != 0) {
                    int partial = rotatedRight ^ addend;
                    addend = (rotatedRight & addend) << 1;
                    rotatedRight = partial;
                }
                right = rotatedRight ^ roundKey;
                int rightShift = this.params.shift;
                int nonce = NonceSource.value();
                short inverseKey = (short) (~nonce & ~0x7e86 | 0x7e86 & nonce);
                int[] inverseChars = new int[25];
                CodePointIterator inverseReader = new CodePointIterator("");
                int inverseLength = 0;
                while (inverseReader.hasNext()) {
                    int codePoint = inverseReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    short[] masks = MaskTable.masks;
                    short tableMask = masks[inverseLength % masks.length];
                    int sum = inverseKey;
                    int index = inverseLength;
                    while (index != 0) {
                        int partial = sum ^ index;
                        index = (sum & index) << 1;
                        sum = partial;
                    }
                    inverseChars[inverseLength] = codec.fromInt(value - ((~sum | ~tableMask) & (tableMask | sum)));
                    int increment = 1;
                    while (increment != 0) {
                        int partial = inverseLength ^ increment;
                        increment = (increment & inverseLength) << 1;
                        inverseLength = partial;
                    }
                }
                Class inverseClass = ReflectionHelper.classForName(0, inverseLength, inverseChars);
                Class[] inverseTypes = {intType, intType};
                Object[] inverseArguments = {left, rightShift};
                short inverseNameBase = (short) (ShiftSource.value() ^ 0xffff8de2);
                int shiftStepSeed = ShiftSource.value();
                short inverseNameStep = (short) (~shiftStepSeed & ~0x76e1 | 0x76e1 & shiftStepSeed);
                int[] inverseNameChars = new int[2];
                CodePointIterator inverseNameReader = new CodePointIterator("");
                int inverseNameLength = 0;
                while (inverseNameReader.hasNext()) {
                    int codePoint = inverseNameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int value = codec.toInt(codePoint);
                    int index = inverseNameLength;
                    int sum = inverseNameBase;
                    while (index != 0) {
                        int partial = sum ^ index;
                        index = (sum & index) << 1;
                        sum = partial;
                    }
                    inverseNameChars[inverseNameLength] = ReflectionHelper.decodeStepped(value, sum, inverseNameStep,
                            codec);
                    inverseNameLength = (inverseNameLength & 1) + (inverseNameLength | 1);
                }
                Method inverseMethod = inverseClass.getDeclaredMethod(
                        new String(inverseNameChars, 0, inverseNameLength), inverseTypes);
                Object inverted;
                try {
                    inverseMethod.setAccessible(true);
                    inverted = inverseMethod.invoke(this, inverseArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int rotatedLeft = (Integer) inverted;
                left = (rotatedLeft | right) & (~rotatedLeft | ~right);
                int increment = 1;
                while (increment != 0) {
                    int partial = round ^ increment;
                    increment = (increment & round) << 1;
                    round = partial;
                }
            }
            Class<?> storeClass = Class.forName(StoreClassDecoder.decode("",
                    (short) (NonceSource.value() ^ 0xffffb527)));
            Class[] storeTypes = {intType, byteArrayType, intType, intType};
            Object[] storeArguments = {left, output, outputOffset, wordBytes};
            int nonce = NonceSource.value();
            Method storeMethod = storeClass.getDeclaredMethod(StoreMethodDecoder.decode("",
                    (short) ((~nonce | 0x6b0f) & (nonce | 0xffff94f0)),
                    (short) (NonceSource.value() ^ 0xfffff327)), storeTypes);
            try {
                storeMethod.setAccessible(true);
                storeMethod.invoke(null, storeArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int secondOutputOffset = (outputOffset & wordBytes) + (outputOffset | wordBytes);
            int tweak = TweakSource.value();
            short secondStoreKey = (short) ((~tweak | 0xffffe8d0) & (tweak | 0x172f));
            int[] secondStoreChars = new int[25];
            CodePointIterator secondStoreReader = new CodePointIterator("");
            int secondStoreLength = 0;
            while (secondStoreReader.hasNext()) {
                int codePoint = secondStoreReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                short[] masks = MaskTable.masks;
                short tableMask = masks[secondStoreLength % masks.length];
                int addend = secondStoreKey;
                int sum = addend;
                while (addend != 0) {
                    int partial = sum ^ addend;
                    addend = (addend & sum) << 1;
                    sum = partial;
                }
                secondStoreChars[secondStoreLength] = codec.fromInt((tableMask ^ sum + secondStoreLength) + value);
                secondStoreLength = (secondStoreLength | 1) + (secondStoreLength & 1);
            }
            Class secondStoreClass = ReflectionHelper.classForName(0, secondStoreLength, secondStoreChars);
            Class[] secondStoreTypes = {intType, byteArrayType, intType, intType};
            Object[] secondStoreArguments = {right, output, secondOutputOffset, wordBytes};
            int tweakState = TweakSource.value();
            short secondStoreNameKey = (short) (~tweakState & 0x43c2 | ~0x43c2 & tweakState);
            int[] secondStoreNameChars = new int[2];
            CodePointIterator secondStoreNameReader = new CodePointIterator("");
            int secondStoreNameLength = 0;
            while (secondStoreNameReader.hasNext()) {
                int codePoint = secondStoreNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                int sum = secondStoreNameKey + secondStoreNameKey;
                int index = secondStoreNameLength;
                while (index != 0) {
                    int partial = sum ^ index;
                    index = (sum & index) << 1;
                    sum = partial;
                }
                secondStoreNameChars[secondStoreNameLength] = codec.fromInt(sum + value);
                secondStoreNameLength++;
            }
            Method secondStoreMethod = secondStoreClass.getDeclaredMethod(
                    new String(secondStoreNameChars, 0, secondStoreNameLength), secondStoreTypes);
            try {
                secondStoreMethod.setAccessible(true);
                secondStoreMethod.invoke(null, secondStoreArguments);
                return wordBytes * 2;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Scrambles the round keys with random values.
    @Override
    public void reset() throws IllegalAccessException, InstantiationException {
        try {
            int shiftSeed = ShiftSource.value();
            short classKey = (short) ((~shiftSeed | 0xf9edfddb) & (0x6120224 | shiftSeed) ^ OffsetSource.value());
            int[] classChars = new int[26];
            CodePointIterator reader = new CodePointIterator("");
            int index = 0;
            int classLength = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toInt(codePoint);
                int doubled = classKey + classKey;
                classChars[classLength] = ReflectionHelper.decodeCombined(doubled & classLength,
                        doubled | classLength, value, codec);
                classLength = (classLength | 1) + (classLength & 1);
            }
            Constructor constructor = ReflectionHelper.findConstructor(classChars, 0, classLength, null);
            Object instance;
            try {
                constructor.setAccessible(true);
                instance = constructor.newInstance(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Random random = (SecureRandom) instance;
            while (true) {
                int[] keys = roundKeys;
                if (index >= keys.length) {
                    return;
                }
                keys[index] ^= random.nextInt();
                int increment = 1;
                while (increment != 0) {
                    int partial = index ^ increment;
                    increment = (increment & index) << 1;
                    index = partial;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
