/*
 * Holds two static cipher helpers and a Runnable that clears the app database. encrypt and
 * wrapDecryptingStream each build a SecretKeySpec and a Cipher from algorithm and transformation
 * names rebuilt from code points at run time, then initialise the cipher with the caller's key and
 * IV. encrypt returns the ciphertext of one byte array. wrapDecryptingStream hands the source
 * stream and the decrypting cipher to a class loaded by a rebuilt name. run and dispatch both go
 * through dispatchClear, which picks a branch from an op code modulo a value mixed from
 * SeededRandom.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CacheClearTask implements Runnable {

    /**
     * Cipher.getInstance throws NoSuchAlgorithmException or NoSuchPaddingException if the rebuilt
     * transformation is not available, and init rejects a key or IV that does not fit it.
     */
    public static byte[] encrypt(byte[] plaintext, byte[] keyBytes, byte[] ivBytes)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        // decode the key algorithm name
        int algoSeed = KeySource.get();
        int algoMixed = (~algoSeed | 0x3a010295) & (0xc5fefd6a | algoSeed);
        int algoMaskA = MaskSource.get();
        short algoBase = (short) ((~algoMixed | ~algoMaskA) & (algoMaskA | algoMixed));
        int algoMaskB = MaskSource.get();
        short algoStep = (short) ((~algoMaskB | 0x39cc) & (algoMaskB | 0xffffc633));
        int[] algoChars = new int[3];
        CodePointIterator algoIterator = new CodePointIterator("");
        int algoLength = 0;
        while (algoIterator.hasNext()) {
            int codePoint = algoIterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // Each code point is shifted up by position times algoStep, XOR algoBase.
            algoChars[algoLength] = codec.fromValue(codec.toValue(codePoint) + (algoLength * algoStep ^ algoBase));
            algoLength++;
        }
        String algo = new String(algoChars, 0, algoLength);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algo);

        // decode the cipher transformation
        int transformSeed = CipherSeedSource.get();
        int transformMixed = (~transformSeed | 0x6b0ff2cc) & (0x94f00d33 | transformSeed);
        int offsetSeed = RandomSource2.nextRandom();
        short transformOffset = (short) (~offsetSeed & ~0x8fa | 0x8fa & offsetSeed);
        int maskSeed = RandomSource2.nextRandom();
        short transformMask = (short) ((~transformMixed | ~maskSeed) & (maskSeed | transformMixed));
        int[] transformChars = new int[20];
        CodePointIterator transformIterator = new CodePointIterator("");
        int transformLength = 0;
        while (transformIterator.hasNext()) {
            int codePoint = transformIterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            int key = transformOffset + transformLength;
            // The key is transformOffset plus the position. ReflectionHelper.decodeChar receives
            // the AND and the OR of key and value together with transformMask.
            transformChars[transformLength] = ReflectionHelper.decodeChar(key & value, value | key, transformMask, codec);
            transformLength++;
        }
        String cipherTransform = new String(transformChars, 0, transformLength);
        Cipher cipher = Cipher.getInstance(cipherTransform);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        // doFinal encrypts the whole input in one call, with padding applied by the
        // transformation.
        byte[] out = cipher.doFinal(plaintext);
        return out;
    }


    /**
     * Builds the stream by reflection. Any Exception on the way comes out as an IOException that
     * carries only the original message.
     */
    public static InputStream wrapDecryptingStream(InputStream base, byte[] keyBytes, byte[] ivBytes)
            throws Throwable {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            String algorithmName = SpecNameDecoder.decode("", (short)(RandomSource2.nextRandom() ^ 0xffff9781));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, algorithmName);

            // decode the cipher transformation
            int transformSeed = RandomSource2.nextRandom();
            short transformKey = (short) (~transformSeed & ~0x6e2c | 0x6e2c & transformSeed);
            int[] transformChars = new int[20];
            CodePointIterator transformIterator = new CodePointIterator("");
            int transformLength = 0;
            while (transformIterator.hasNext()) {
                int codePoint = transformIterator.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toValue(codePoint);
                // The shift is three times transformKey plus the position, e.g. key 5 at position
                // 1 adds 16.
                int shift = transformKey + transformKey + transformKey + transformLength;
                transformChars[transformLength] = codec.fromValue(value + shift);
                transformLength++;
            }
            String transform = new String(transformChars, 0, transformLength);
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            // decode the wrapper class name
            short wrapperBase = (short) (SeedSource.get() ^ 0xffffb73e);
            short wrapperStep = (short) (SeedSource.get() ^ 0xffff84b3);
            int[] wrapperChars = new int[25];
            CodePointIterator wrapperIterator = new CodePointIterator("");
            int wrapperLength = 0;
            while (wrapperIterator.hasNext()) {
                int codePoint = wrapperIterator.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toValue(codePoint);
                short[] masks = MaskTable.masks;
                // The mask rotates through MaskTable by position and is XORed with twice
                // wrapperBase plus position times wrapperStep.
                int key = masks[wrapperLength % masks.length] ^ (wrapperBase + wrapperBase + wrapperLength * wrapperStep);
                wrapperChars[wrapperLength] = codec.fromValue(value + key);
                wrapperLength++;
            }
            String wrapperClassName = new String(wrapperChars, 0, wrapperLength);
            // getConstructor below finds only public constructors whose parameter types match
            // ctorTypes exactly.
            Class<?> wrapperClass = Class.forName(wrapperClassName);
            Class<?>[] ctorTypes = new Class<?>[2];
            ctorTypes[0] = Class.forName(TypeNameDecoder.decode("", (short)(RandomSource2.nextRandom() ^ 0xffffea8c)));

            // decode the second constructor parameter type
            int secondTypeSeed = SeedSource.get();
            short secondTypeKey = (short) (~secondTypeSeed & ~0x56c9 | 0x56c9 & secondTypeSeed);
            int[] secondTypeChars = new int[19];
            CodePointIterator secondTypeIterator = new CodePointIterator("");
            int secondTypeLength = 0;
            while (secondTypeIterator.hasNext()) {
                int codePoint = secondTypeIterator.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int value = codec.toValue(codePoint);
                secondTypeChars[secondTypeLength] = codec.fromValue(value + (secondTypeLength ^ secondTypeKey));
                secondTypeLength++;
            }
            ctorTypes[1] = Class.forName(new String(secondTypeChars, 0, secondTypeLength));

            // The argument order must follow ctorTypes: the source stream first, then the cipher.
            Object[] args = new Object[] { base, cipher };
            Constructor<?> ctor = wrapperClass.getConstructor(ctorTypes);
            try {
                ctor.setAccessible(true);
                // If the loaded class is not a DecryptingInputStream, the ClassCastException is
                // caught below and becomes an IOException.
                return (DecryptingInputStream) ctor.newInstance(args);
            } catch (InvocationTargetException ite) {
                // Rethrows the constructor's own failure. An Exception is still caught and
                // rewrapped below, while an Error passes out as the declared Throwable.
                throw ite.getCause();
            }
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * The divisor is 0xf9edff39 XOR SeededRandom.getIntValue(). Only a remainder of 992 clears the
     * tables, and every other remainder returns null. A divisor of 0 throws ArithmeticException.
     */
    private Object dispatchClear(int op, Object... args) {
        switch (op % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 992:
                // Clears every table of the database instance obtained with the stored application
                // context.
                SoftPosDatabase.getInstance(AppContextHolder2.appContext).clearAllTables();
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int op, Object... args) {
        return dispatchClear(op, args);
    }

    @Override
    public void run() {
        // Sends the fixed code 0x14b64; whether it reaches the clearing branch depends on the
        // divisor.
        dispatchClear(0x14b64);
    }

final BackgroundTask task;

    /**
     * Keeps the BackgroundTask passed in.
     */
    public CacheClearTask(BackgroundTask t) {
        this.task = t;
    }
}
