/*
 * CipherStream wraps another BlockCipher and keeps a buffer, inBuf, that carries state from one
 * call to the next; its length comes from a no-argument method looked up by reflection on the
 * wrapped cipher. Every class, method and constructor it uses is found at run time from a name
 * built one code point at a time with keys from BaseKey, MixKey, RoundKey, GlobalKey, DeltaKey and
 * ClassKey, and then called reflectively. encrypt runs a four-argument method on the wrapped
 * cipher, then a receiver-less five-argument method over the output and inBuf, then copies the
 * input block into inBuf. decrypt runs a five-argument method over inBuf and the input, then the
 * wrapped cipher's four-argument method in place on inBuf, and copies inBuf out. reset XORs inBuf
 * with SecureRandom bytes and then calls a no-argument method on the wrapped cipher.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Block cipher decorator: all cryptographic work is delegated to simpleCipher, while this class
 * owns the inBuf state and decides the argument order of every delegated call.
 */
public class CipherStream implements BlockCipher
{
    /**
     * Wrapped cipher that receives the reflective encrypt, decrypt and reset calls; it is set once
     * in the constructor and never replaced.
     */
    private final BlockCipher simpleCipher;
    /**
     * Per-instance state buffer whose length is the value returned by blockSize(). encrypt
     * overwrites it with the latest input block, decrypt overwrites it in place, and reset XORs it
     * with random bytes.
     */
    private final byte[] inBuf;
    
    /**
     * The caller's inBuf is not kept; a copy is made whose length is the Integer returned by a
     * no-argument method resolved reflectively on simpleCipher.
     */
    public CipherStream(final byte[] inBuf, final BlockCipher simpleCipher) throws Throwable {
        this.simpleCipher = simpleCipher;
        // Derives two 16-bit keys for the class-name loop: classKey is BaseKey XOR a constant XOR
        // MixKey, truncated to a short.
        int baseSeed = BaseKey.value() ^ 0xcec963e4;
        int offsetSeed = OffsetKey.value();
        short classKey = (short) (baseSeed ^ MixKey.value());
        // The two constants are bitwise complements, so the inner expression is offsetSeed XOR
        // 0x478f6498; that value is then XORed with MixKey and truncated to 16 bits.
        short classMask = (short) ((~offsetSeed & 0x478f6498 | 0xb8709b67 & offsetSeed) ^ MixKey.value());
        // Capacity of the decoded class name; a name longer than 25 code points would throw
        // ArrayIndexOutOfBoundsException.
        int[] classNameChars = new int[25];
        CodePointReader classNameReader = new CodePointReader("");
        int classNameLength = 0;
        while (classNameReader.hasNext()) {
            int codePoint = classNameReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Passes the AND and the OR of classKey and the position, which together sum to
            // classKey plus position, along with the character's index in its codec and classMask.
            classNameChars[classNameLength] = ReflectionHelper.shiftCodePoint(classKey & classNameLength, classKey | classNameLength, codec.toIndex(codePoint), classMask, codec);
            // (x | 1) + (x & 1) equals x + 1, so this just advances the position; for example x =
            // 2 gives 3 + 0 = 3.
            classNameLength = (classNameLength | 1) + (classNameLength & 1);
        }
        // Looks up the class named by the first classNameLength decoded code points; this class is
        // later searched for the size method.
        Class cipherClass = ReflectionHelper.classForCodePoints(0, classNameLength, classNameChars);
        int mixSeed = MixKey.value();
        // Equivalent to mixSeed XOR 0x5b8a, truncated to a short.
        short methodKey = (short) (~mixSeed & 0x5b8a | ~0x5b8a & mixSeed);
        int[] methodNameChars = new int[3];
        CodePointReader methodNameReader = new CodePointReader("");
        int methodNameLength = 0;
        while (methodNameReader.hasNext()) {
            int codePoint = methodNameReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int index = codec.toIndex(codePoint);
            short[] table = KeyTable.values;
            short tableKey = table[methodNameLength % table.length];
            // This loop is carry-propagating addition, so sum ends as 2 * methodKey +
            // methodNameLength; with methodKey 3 and position 1 it gives 7.
            int sum = methodKey + methodKey;
            int carry = methodNameLength;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // (t | s) & (~t | ~s) is t XOR s, so each code point is the codec index plus (KeyTable
            // entry XOR sum), mapped back through the codec; the table is indexed modulo its
            // length, so it repeats for long names.
            methodNameChars[methodNameLength] = codec.fromIndex(((tableKey | sum) & (~tableKey | ~sum)) + index);
            methodNameLength = (methodNameLength | 1) + (methodNameLength & 1);
        }
        // Resolves the no-argument method on the class found above; its Integer result sets the
        // buffer length.
        Method sizeMethod = ReflectionHelper.methodForCodePoints(methodNameChars, 0, methodNameLength, cipherClass, null);
        Object result;
        try {
            sizeMethod.setAccessible(true);
            // A null argument array is accepted by Method.invoke for a zero-parameter method.
            result = sizeMethod.invoke(simpleCipher, null);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so that the callee's own exception reaches the
            // caller.
            throw e.getCause();
        }
        // Arrays.copyOf pads with zeros or truncates, so inBuf has exactly the returned length
        // whatever the caller's array length was.
        this.inBuf = Arrays.copyOf(inBuf, ((Integer) result).intValue());
    }
    
    /**
     * Encrypts one block from array at inOff into array2 at n and returns the block size. The
     * order is: wrapped cipher first, then the five-argument combine over the output and inBuf,
     * then the input is saved into inBuf.
     */
    @Override
    public int encrypt(final byte[] array, final int inOff, final byte[] array2, final int n) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            int classSeed = ClassKey.value();
            Class selfClass = Class.forName(NameDecoder.decode("",
                    (short) ((~classSeed | 0x82cd159b) & (0x7d32ea64 | classSeed) ^ MixKey.value())));
            int globalSeed = GlobalKey.value() ^ 0x94f058d2;
            int deltaSeed = DeltaKey.value();
            // (a & ~b) | (~a & b) is a XOR b, giving the size-name key from GlobalKey, a constant
            // and DeltaKey.
            short sizeKey = (short) (globalSeed & ~deltaSeed | ~globalSeed & deltaSeed);
            int[] sizeNameChars = new int[3];
            CodePointReader sizeNameReader = new CodePointReader("");
            int cipherNameLength = 0;
            int sizeNameLength = 0;
            while (sizeNameReader.hasNext()) {
                int codePoint = sizeNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                int doubledKey = sizeKey + sizeKey;
                // Passes the AND and OR of twice sizeKey and the position, whose sum is 2 *
                // sizeKey + position, together with the codec index.
                sizeNameChars[sizeNameLength] = ReflectionHelper.offsetCodePoint(doubledKey & sizeNameLength, doubledKey | sizeNameLength, index, codec);
                sizeNameLength = (sizeNameLength | 1) + (sizeNameLength & 1);
            }
            Method sizeMethod = ReflectionHelper.methodForCodePoints(sizeNameChars, 0, sizeNameLength, selfClass, null);
            Object result;
            try {
                sizeMethod.setAccessible(true);
                // Invokes the resolved no-argument method on this instance; the Integer it returns
                // is used as the number of bytes that are combined and copied.
                result = sizeMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Integer blockSize = (Integer) result;
            int size = blockSize;
            BlockCipher cipher = this.simpleCipher;
            // RoundKey supplies both keys for the class-name decoder; the second key is RoundKey
            // XOR 0x1a1b in the low 16 bits.
            short cipherKey = (short) (RoundKey.value() ^ 0xffffb4f3);
            int roundSeed = RoundKey.value();
            Class<?> cipherClass = Class.forName(DualKeyNameDecoder.decode("", cipherKey,
                    (short) (~roundSeed & ~0x1a1b | 0x1a1b & roundSeed)));
            Class[] cipherTypes = new Class[4];
            Class byteArrayType = byte[].class;
            cipherTypes[0] = byteArrayType;
            Class<Integer> intType = int.class;
            cipherTypes[1] = intType;
            cipherTypes[2] = byteArrayType;
            cipherTypes[3] = intType;
            // Arguments follow the (byte[], int, byte[], int) signature built above: input array
            // and offset, then output array and offset.
            Object[] cipherArgs = {array, inOff, array2, n};
            short cipherNameKey = (short) (RoundKey.value() ^ 0xffffbd58);
            int cipherSeed = RoundKey.value();
            // 0x16d8 & s | ~s & ~0x16d8 is the complement of s XOR 0x16d8, used as the
            // per-position step.
            short cipherNameStep = (short) (0x16d8 & cipherSeed | ~cipherSeed & ~0x16d8);
            int[] cipherNameChars = new int[3];
            CodePointReader cipherNameReader = new CodePointReader("");
            while (cipherNameReader.hasNext()) {
                int codePoint = cipherNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                int scaled = cipherNameLength * cipherNameStep;
                // Subtracts (position * step) XOR cipherNameKey from the codec index; at position
                // 0 the subtrahend is cipherNameKey itself.
                cipherNameChars[cipherNameLength] = codec.fromIndex(index - (~scaled & cipherNameKey | ~cipherNameKey & scaled));
                cipherNameLength = (cipherNameLength & 1) + (cipherNameLength | 1);
            }
            // getMethod finds public methods only, including inherited ones; the name must match
            // the decoded code points exactly.
            Method cipherMethod = cipherClass.getMethod(new String(cipherNameChars, 0, cipherNameLength), cipherTypes);
            try {
                cipherMethod.setAccessible(true);
                // The wrapped cipher writes its output into array2 at n before the combine step
                // below reads that region.
                cipherMethod.invoke(cipher, cipherArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Holds a reference, not a copy, so the combine call below works directly on the
            // instance buffer.
            byte[] chain = inBuf;
            short combineClassKey = (short) (RoundKey.value() ^ 0xffffe953);
            int combineSeed = RoundKey.value();
            short combineClassMask = (short) (~combineSeed & ~0x3f90 | 0x3f90 & combineSeed);
            int[] combineClassChars = new int[25];
            CodePointReader combineClassReader = new CodePointReader("");
            int combineClassLength = 0;
            while (combineClassReader.hasNext()) {
                int codePoint = combineClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                int offset = combineClassKey + combineClassLength;
                // Passes the AND and OR of the index and combineClassKey plus the position; their
                // sum is index + key + position.
                combineClassChars[combineClassLength] = ReflectionHelper.maskCodePoint(offset & index, index | offset, combineClassMask, codec);
                combineClassLength++;
            }
            Class combineClass = ReflectionHelper.classForCodePoints(0, combineClassLength, combineClassChars);
            Class[] combineTypes = {byteArrayType, intType, byteArrayType, intType, intType};
            // Arguments are the output just written (array2 at n), inBuf from offset 0, and the
            // block size as the length.
            Object[] combineArgs = {array2, n, chain, 0, blockSize};
            int globalValue = GlobalKey.value();
            short combineNameKey = (short) (~globalValue & ~0x5862 | 0x5862 & globalValue);
            int[] combineNameChars = new int[2];
            CodePointReader combineNameReader = new CodePointReader("");
            int combineNameLength = 0;
            while (combineNameReader.hasNext()) {
                int codePoint = combineNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                // (k & l) + (k | l) equals k + l; the following carry loop then adds the codec
                // index, so each character is key + position + index.
                int sum = (combineNameKey & combineNameLength) + (combineNameKey | combineNameLength);
                while (index != 0) {
                    int partial = sum ^ index;
                    index = (index & sum) << 1;
                    sum = partial;
                }
                combineNameChars[combineNameLength] = codec.fromIndex(sum);
                combineNameLength++;
            }
            // getDeclaredMethod can find a private method, and setAccessible below allows the call
            // to it.
            Method combineMethod = combineClass.getDeclaredMethod(new String(combineNameChars, 0, combineNameLength), combineTypes);
            try {
                combineMethod.setAccessible(true);
                // Null receiver: the resolved method must be static, or invoke throws
                // NullPointerException.
                combineMethod.invoke(null, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Saves the input block as the new inBuf state; this runs after combine, so combine
            // saw the previous state. If size exceeds inBuf.length or the bytes left in array,
            // arraycopy throws.
            System.arraycopy(array, inOff, inBuf, 0, size);
            return size;
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves through sneakyThrow without being wrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Decrypts one block from array at inOff into array2 at n and returns the block size. Combine
     * runs first, writing into inBuf, then the wrapped cipher transforms inBuf in place, and the
     * result is copied out.
     */
    @Override
    public int decrypt(final byte[] array, final int inOff, final byte[] array2, final int n) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            int globalSeed = GlobalKey.value() ^ 0x94f00e75;
            int roundSeed = RoundKey.value();
            // The constants are complements, so this is roundSeed XOR 0xffff93f1, truncated to a
            // short.
            short selfClassKey = (short) ((~roundSeed | 0x6c0e) & (roundSeed | 0xffff93f1));
            short selfClassStep = (short) (globalSeed ^ RoundKey.value());
            int[] selfClassChars = new int[25];
            CodePointReader selfClassReader = new CodePointReader("");
            // One boxed zero is reused as the int offset argument in both reflective calls below.
            Integer zero = 0;
            int selfClassLength = 0;
            while (selfClassReader.hasNext()) {
                int codePoint = selfClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Each character is ((position * step) XOR key) plus its codec index; at position
                // 0 this is key + index.
                selfClassChars[selfClassLength] = codec.fromIndex((selfClassLength * selfClassStep ^ selfClassKey) + codec.toIndex(codePoint));
                selfClassLength++;
            }
            Class selfClass = ReflectionHelper.classForCodePoints(0, selfClassLength, selfClassChars);
            short sizeKey = (short) (BaseKey.value() ^ 0x7e4e);
            int baseSeed = BaseKey.value();
            // The constants are complements, so this is baseSeed XOR 0x5806, truncated to a short.
            short sizeMask = (short) ((~baseSeed | 0xffffa7f9) & (baseSeed | 0x5806));
            int[] sizeNameChars = new int[3];
            CodePointReader sizeNameReader = new CodePointReader("");
            int sizeNameLength = 0;
            while (sizeNameReader.hasNext()) {
                int codePoint = sizeNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                // The two carry loops add the position and then the codec index to sizeKey;
                // sizeMask is then subtracted, so a character is sizeKey + position + index -
                // sizeMask.
                int sum = sizeKey;
                int carry = sizeNameLength;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                while (index != 0) {
                    int partial = sum ^ index;
                    index = (index & sum) << 1;
                    sum = partial;
                }
                sizeNameChars[sizeNameLength] = codec.fromIndex(sum - sizeMask);
                sizeNameLength++;
            }
            Method sizeMethod = ReflectionHelper.methodForCodePoints(sizeNameChars, 0, sizeNameLength, selfClass, null);
            Object result;
            try {
                sizeMethod.setAccessible(true);
                result = sizeMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Integer blockSize = (Integer) result;
            int size = blockSize;
            byte[] chain = inBuf;
            int deltaSeed = DeltaKey.value();
            // The constants are complements, so this is deltaSeed XOR 0xffff9ebb, truncated to a
            // short.
            short combineClassKey = (short) ((~deltaSeed | 0x6144) & (deltaSeed | 0xffff9ebb));
            int[] combineClassChars = new int[25];
            CodePointReader combineClassReader = new CodePointReader("");
            int combineClassLength = 0;
            while (combineClassReader.hasNext()) {
                int codePoint = combineClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // The subtrahend (~l | ~k) & (k | l) is position XOR key; the carry loop after it
                // adds 1 to the position.
                combineClassChars[combineClassLength] = codec.fromIndex(codec.toIndex(codePoint) - ((~combineClassLength | ~combineClassKey) & (combineClassKey | combineClassLength)));
                int carry = 1;
                while (carry != 0) {
                    int partial = combineClassLength ^ carry;
                    carry = (carry & combineClassLength) << 1;
                    combineClassLength = partial;
                }
            }
            Class combineClass = ReflectionHelper.classForCodePoints(0, combineClassLength, combineClassChars);
            Class[] combineTypes = new Class[5];
            Class byteArrayType = byte[].class;
            combineTypes[0] = byteArrayType;
            Class<Integer> intType = int.class;
            combineTypes[1] = intType;
            combineTypes[2] = byteArrayType;
            combineTypes[3] = intType;
            combineTypes[4] = intType;
            // Argument order is the reverse of encrypt's combine call: inBuf at 0 comes first and
            // the ciphertext in array at inOff second, so inBuf is the target here.
            Object[] combineArgs = {chain, zero, array, inOff, blockSize};
            int classSeed = ClassKey.value();
            Method combineMethod = combineClass.getDeclaredMethod(MethodNameDecoder.decode("", (short) (~classSeed & ~0x4a18 | 0x4a18 & classSeed)), combineTypes);
            try {
                combineMethod.setAccessible(true);
                // Null receiver, as in encrypt, so the resolved method must be static.
                combineMethod.invoke(null, combineArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            BlockCipher cipher = this.simpleCipher;
            byte[] block = inBuf;
            int firstSeed = GlobalKey.value();
            int secondSeed = GlobalKey.value();
            // Both keys come from GlobalKey XORed with different constants in the low 16 bits.
            Class<?> cipherClass = Class.forName(DualKeyClassDecoder.decode("",
                    (short) ((~firstSeed | 0x57cd) & (firstSeed | 0xffffa832)), (short) ((~secondSeed | 0x1ad7) & (secondSeed | 0xffffe528))));
            Class[] cipherTypes = {byteArrayType, intType, byteArrayType, intType};
            // The same array and offset serve as input and output, so the wrapped cipher
            // transforms inBuf in place.
            Object[] cipherArgs = {block, zero, block, zero};
            int cipherSeed = GlobalKey.value();
            short cipherNameKey = (short) (~cipherSeed & ~0x148c | 0x148c & cipherSeed);
            int[] cipherNameChars = new int[3];
            CodePointReader cipherNameReader = new CodePointReader("");
            int cipherNameLength = 0;
            while (cipherNameReader.hasNext()) {
                int codePoint = cipherNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                // sum starts at twice cipherNameKey and the carry loop adds cipherNameKey once
                // more, giving 3 * cipherNameKey; for example, key 5 gives 15.
                int sum = cipherNameKey + cipherNameKey;
                int carry = cipherNameKey;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                cipherNameChars[cipherNameLength] = ReflectionHelper.offsetCodePoint(sum, cipherNameLength, index, codec);
                cipherNameLength = (cipherNameLength | 1) + (cipherNameLength & 1);
            }
            Method cipherMethod = cipherClass.getMethod(new String(cipherNameChars, 0, cipherNameLength), cipherTypes);
            try {
                cipherMethod.setAccessible(true);
                cipherMethod.invoke(cipher, cipherArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Copies size bytes of the now-transformed inBuf to array2 at n; after this call inBuf
            // keeps that output as its state.
            System.arraycopy(inBuf, 0, array2, n, size);
            return size;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public int blockSize() {
        return this.inBuf.length;
    }
    
    @Override
    public void reset() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        try {
            short randomClassKey = (short) (GlobalKey.value() ^ 0xfffff50a);
            int[] randomClassChars = new int[26];
            CodePointReader randomClassReader = new CodePointReader("");
            int randomClassLength = 0;
            while (randomClassReader.hasNext()) {
                int codePoint = randomClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                // mixed is position XOR key; the next line adds it to the index using (a & b) + (a
                // | b) = a + b.
                int mixed = ~randomClassLength & randomClassKey | ~randomClassKey & randomClassLength;
                randomClassChars[randomClassLength] = codec.fromIndex((mixed & index) + (index | mixed));
                randomClassLength = (randomClassLength | 1) + (randomClassLength & 1);
            }
            Constructor randomConstructor = ReflectionHelper.constructorForCodePoints(randomClassChars, 0, randomClassLength, null);
            Object instance;
            try {
                randomConstructor.setAccessible(true);
                // Creates an instance through a no-argument constructor; the cast below throws
                // ClassCastException unless the result is a SecureRandom.
                instance = randomConstructor.newInstance(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SecureRandom random = (SecureRandom) instance;
            Object[] fillArgs = new Object[1];
            // The random buffer matches inBuf's length, so every byte of inBuf gets one random
            // byte.
            byte[] tempBuf = new byte[inBuf.length];
            fillArgs[0] = tempBuf;
            Class<?> randomClass = Class.forName(ClassNameDecoder.decode("",
                    (short) (RoundKey.value() ^ 0xffffb234)));
            Class[] fillTypes = {byte[].class};
            int globalSeed = GlobalKey.value();
            // The constants are complements, so this is globalSeed XOR 0xffffad01; the mask is
            // GlobalKey XOR 0xffffc62b.
            short fillNameKey = (short) ((~globalSeed | 0x52fe) & (globalSeed | 0xffffad01));
            short fillNameMask = (short) (GlobalKey.value() ^ 0xffffc62b);
            int[] fillNameChars = new int[9];
            CodePointReader fillNameReader = new CodePointReader("");
            int fillNameLength = 0;
            while (fillNameReader.hasNext()) {
                int codePoint = fillNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Passes the AND and OR of key and position, which sum to key + position, to the
                // mixing helper; the carry loop below adds 1 to the position.
                fillNameChars[fillNameLength] = SoftPosHelpers.mixCodePoint(fillNameKey & fillNameLength, fillNameKey | fillNameLength, codec.toIndex(codePoint), fillNameMask, codec);
                int carry = 1;
                while (carry != 0) {
                    int partial = fillNameLength ^ carry;
                    carry = (carry & fillNameLength) << 1;
                    fillNameLength = partial;
                }
            }
            Method fillMethod = randomClass.getMethod(new String(fillNameChars, 0, fillNameLength), fillTypes);
            int position;
            try {
                fillMethod.setAccessible(true);
                // Called on the SecureRandom with the single byte[] argument, so tempBuf is filled
                // before the XOR loop reads it.
                fillMethod.invoke(random, fillArgs);
                position = 0;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // XOR the chaining block with the random bytes
            while (true) {
                byte[] chain = inBuf;
                if (position >= chain.length) {
                    break;
                }
                byte current = chain[position];
                byte noise = tempBuf[position];
                // (~a | ~b) & (a | b) is a XOR b.
                chain[position] = (byte) ((~current | ~noise) & (current | noise));
                position++;
            }
            BlockCipher cipher = this.simpleCipher;
            int deltaSeed = DeltaKey.value();
            // Equivalent to the complement of deltaSeed XOR 0x3650, truncated to a short.
            short cipherClassKey = (short) (~deltaSeed & ~0x3650 | 0x3650 & deltaSeed);
            int[] cipherClassChars = new int[25];
            CodePointReader cipherClassReader = new CodePointReader("");
            int cipherClassLength = 0;
            while (cipherClassReader.hasNext()) {
                int codePoint = cipherClassReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                int sum = cipherClassKey;
                int carry = cipherClassLength;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int increment = 1;
                // sum is cipherClassKey plus the position from the loop above, so each character
                // is index minus (key + position); the loop after it adds 1 to the position.
                cipherClassChars[cipherClassLength] = codec.fromIndex(index - sum);
                while (increment != 0) {
                    int partial = cipherClassLength ^ increment;
                    increment = (cipherClassLength & increment) << 1;
                    cipherClassLength = partial;
                }
            }
            Class cipherClass = ReflectionHelper.classForCodePoints(0, cipherClassLength, cipherClassChars);
            int baseSeed = BaseKey.value();
            // Both constants pair with complements, so these are BaseKey XOR 0x39fa and BaseKey
            // XOR 0x256b in the low 16 bits.
            short cipherNameKey = (short) ((~baseSeed | 0xffffc605) & (baseSeed | 0x39fa));
            int baseValue = BaseKey.value();
            short cipherNameMask = (short) ((~baseValue | 0xffffda94) & (baseValue | 0x256b));
            int[] cipherNameChars = new int[5];
            CodePointReader cipherNameReader = new CodePointReader("");
            int cipherNameLength = 0;
            while (cipherNameReader.hasNext()) {
                int codePoint = cipherNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                cipherNameChars[cipherNameLength] = ReflectionHelper.shiftCodePoint(cipherNameKey & cipherNameLength, cipherNameKey | cipherNameLength, codec.toIndex(codePoint), cipherNameMask, codec);
                cipherNameLength = (cipherNameLength | 1) + (cipherNameLength & 1);
            }
            Method cipherMethod = ReflectionHelper.methodForCodePoints(cipherNameChars, 0, cipherNameLength, cipherClass, null);
            try {
                cipherMethod.setAccessible(true);
                // The no-argument method on the wrapped cipher runs only after inBuf has been
                // randomised.
                cipherMethod.invoke(cipher, null);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure makes this cast unchecked, so checked exceptions escape without
        // being declared; the RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
