/*
 * Converts between bytes, hex text, integers and strings, reads streams, parses card types out of
 * TLV data, writes files into a directory obtained from a Context, logs an object's fields and
 * produces random hex. Every public wrapper passes a fixed operation code and its arguments to
 * dispatch, which turns that code into a case number and runs the matching branch. Each case casts
 * its arguments by position, so callers must pass exactly the boxed types that case expects. Cases
 * 27, 28 and 39 read the tables the static initializer builds. Any exception a case throws leaves
 * dispatch unchanged through rethrow, so checked exceptions such as IOException escape without
 * being declared.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.util.Log;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ByteCodec
{
    private static final String tag;
    /**
     * Maps a character's offset from '0' to its hex value, or -1; filled by createHexValueTable
     * and read only by case 27 of dispatch.
     */
    private static final int[] hexValueTable;
    /**
     * Sixteen entries indexed by a nibble value 0-15; case 28 returns the entry for its argument.
     */
    private static final byte[] lowerHexBytes;
    /**
     * Indexed by nibble values 0-15 in case 39, so it must hold at least 16 characters once the
     * static initializer has finished.
     */
    private static final char[] hexChars;

    // Decodes the tag and the hex digit characters.
    static
    {
        // Each code point is turned into an index by its CharMapper, shifted back by a KeyTable
        // entry XORed with (tagKey + position), and turned back into a code point; the result
        // array holds at most 16 code points.
        short tagKey = (short) (RandomInt.nextInt() ^ 0x340c);
        int[] tagCodePoints = new int[16];
        CodePointReader tagReader = new CodePointReader("");
        int tagLength = 0;
        while (tagReader.hasNext())
        {
            int codePoint = tagReader.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            int index = mapper.toIndex(codePoint);
            short[] keys = KeyTable.keys;
            tagCodePoints[tagLength] = mapper.fromIndex(index - (keys[tagLength % keys.length] ^ (tagKey + tagLength)));
            tagLength++;
        }
        tag = new String(tagCodePoints, 0, tagLength);
        // Both tables are built here, before any wrapper can reach dispatch, because cases 27 and
        // 28 index them without a null check.
        hexValueTable = createHexValueTable();
        lowerHexBytes = createLowerHexBytes();
        // The same per-character scheme as above, except ReflectionHelper.shiftCodePoint combines
        // the index, a position-dependent key and charsMask into each output code point.
        short charsKey = (short) (RandomInt.nextInt() ^ 0x65d0);
        short charsMask = (short) (RandomInt.nextInt() ^ 0x5f68);
        int[] charsCodePoints = new int[16];
        CodePointReader charsReader = new CodePointReader("");
        int charsLength = 0;
        while (charsReader.hasNext())
        {
            int codePoint = charsReader.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            int index = mapper.toIndex(codePoint);
            charsCodePoints[charsLength] = ReflectionHelper.shiftCodePoint(index, charsKey + charsLength, charsMask, mapper);
            charsLength++;
        }
        hexChars = new String(charsCodePoints, 0, charsLength).toCharArray();
    }

    /**
     * Declares IOException because the stream-reading cases can throw it, and dispatch rethrows it
     * unchanged rather than wrapping it.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException
    {
        return (byte[]) dispatch(54277, is);
    }

    // Runs the helper selected by the operation code.
    public static Object dispatch(int operation, Object... arguments)
    {
        try
        {
            // The case is the remainder of operation modulo a value computed at run time, so a
            // wrapper's constant selects its branch only together with that value. A negative
            // operation gives a non-positive remainder and lands in default, and a zero divisor
            // throws ArithmeticException, which goes through rethrow.
            final int code = operation % (SeededRandom.getIntValue() ^ 0xf9edff39);

            switch (code)
            {
                case 3:
                {
                    byte[] src = (byte[]) arguments[0];
                    // A null input gives an empty string here rather than null, unlike cases 20,
                    // 22 and 39.
                    if (src == null) return "";

                    char[] digits = upperHexTable();
                    char[] out = new char[src.length * 2];

                    for (int i = 0; i < src.length; i++)
                    {
                        // Masking with 0xFF keeps bytes of 0x80 and above from producing a
                        // negative index; for example, byte 0x3C has the value 60, 60 >>> 4 = 3
                        // gives '3', and 60 & 0x0F = 12 gives 'C', so the output is "3C".
                        int value = src[i] & 0xFF;
                        out[i * 2] = digits[value >>> 4];
                        out[i * 2 + 1] = digits[value & 0x0F];
                    }

                    return new String(out);
                }
                case 4:
                {
                    byte[] data = (byte[]) arguments[0];
                    // Reads the first four bytes as a big-endian int and ignores any further
                    // bytes; {0,0,1,2} yields 258, and fewer than four bytes throws
                    // BufferUnderflowException.
                    return ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN).getInt();
                }
                case 5:
                {
                    byte[] data = (byte[]) arguments[0];
                    int offset = (int) arguments[1];

                    // The top byte is not masked, because shifting it left by 24 discards its
                    // sign-extended bits anyway; {0xFF,0,0,1} at offset 0 gives -16777215. The
                    // caller must ensure offset + 3 is inside the array.
                    return (data[offset] << 24) + ((data[offset + 1] & 0xFF) << 16) + ((data[offset + 2] & 0xFF) << 8) + (data[offset + 3] & 0xFF);
                }
                case 6:
                {
                    String hexKeyA = (String) arguments[0];
                    String hexKeyB = (String) arguments[1];

                    // Goes back through the public wrappers, so each step re-enters dispatch: both
                    // hex strings are parsed, XORed over the first key's length, and the result is
                    // converted by bytesToString.
                    return bytesToString(xorBytes(hexToBytes(hexKeyA), hexToBytes(hexKeyB)));
                }
                case 7:
                {
                    byte[] b1 = (byte[]) arguments[0];
                    byte[] b2 = (byte[]) arguments[1];

                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    // The loop runs over b1's length only, so extra bytes in b2 are ignored and a
                    // shorter b2 throws ArrayIndexOutOfBoundsException; for example, 0x0F ^ 0xF0
                    // gives 0xFF.
                    for (int i = 0; i < b1.length; i++)
                    {
                        out.write((byte) (b1[i] ^ b2[i]));
                    }

                    return out.toByteArray();
                }
                case 8:
                {
                    String s = (String) arguments[0];
                    int len = s.length();

                    // An odd length makes the last pass read charAt(i + 1) past the end and throw
                    // StringIndexOutOfBoundsException.
                    byte[] data = new byte[len / 2];

                    for (int i = 0; i < len; i += 2)
                    {
                        // Character.digit returns -1 for a non-hex character and nothing checks
                        // for it, so "0G" becomes (0 << 4) + -1 = -1, stored as byte 0xFF.
                        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
                    }

                    return data;
                }
                case 9:
                {
                    int i = (int) arguments[0];
                    // ByteBuffer writes big-endian by default, so 258 becomes {0,0,1,2}.
                    return ByteBuffer.allocate(4).putInt(i).array();
                }
                case 10:
                {
                    int i = (int) arguments[0];
                    // Gives the same big-endian bytes as the ByteBuffer version; each (byte) cast
                    // keeps only the low 8 bits of the shifted value.
                    return new byte[]
                    {
                            (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i
                    };
                }
                case 11:
                {
                    String s = (String) arguments[0];
                    String data = "";
                    // Only the first comma splits the text: data keeps the comma and everything
                    // after it unchanged, and only the part before it gets grouped.
                    if (s.indexOf(',') >= 0)
                    {
                        data = s.substring(s.indexOf(','), s.length());
                        s = s.substring(0, s.indexOf(','));
                    }
                    if (s.length() > 3)
                    {
                        StringBuilder sb = new StringBuilder(s);
                        // Separators are inserted from right to left, so positions still to be
                        // visited are not moved. For "1234567", j = 4 inserts after "1234" and j =
                        // 1 inserts after "1", giving groups 1, 234 and 567. Strings of three
                        // characters or fewer are left as they are.
                        for (int j = s.length() - 3; j > 0; j -= 3)
                        {
                            short separatorKey = (short) (SecureRandomSource.nextInt2() ^ 0x1024);
                            int[] separatorCodePoints = new int[1];
                            CodePointReader separatorReader = new CodePointReader("");
                            int separatorLength = 0;
                            while (separatorReader.hasNext())
                            {
                                int codePoint = separatorReader.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                int index = mapper.toIndex(codePoint);
                                // The separator text is rebuilt on every insertion from the code
                                // points read, each shifted back by (separatorKey + position).
                                separatorCodePoints[separatorLength] = mapper.fromIndex(index - (separatorKey + separatorLength));
                                separatorLength++;
                            }
                            sb.insert(j, new String(separatorCodePoints, 0, separatorLength));
                        }
                        s = sb.toString();
                    }
                    return ReflectionHelper.concat(s, data);
                }
                case 12:
                {
                    byte[] a = (byte[]) arguments[0];
                    byte[] b = (byte[]) arguments[1];

                    // The result holds a's bytes first and then b's; a null in either argument
                    // throws NullPointerException.
                    byte[] ab = new byte[a.length + b.length];
                    System.arraycopy(a, 0, ab, 0, a.length);
                    System.arraycopy(b, 0, ab, a.length, b.length);
                    return ab;
                }
                case 13:
                {
                    byte[] src = (byte[]) arguments[0];
                    // Works like case 3 but without its null check, so a null array throws
                    // NullPointerException instead of returning an empty string.
                    char[] digits = upperHexDigits();
                    char[] out = new char[src.length * 2];

                    for (int i = 0; i < src.length; i++)
                    {
                        int value = src[i] & 0xFF;
                        out[i * 2] = digits[value >>> 4];
                        out[i * 2 + 1] = digits[value & 0x0F];
                    }

                    return new String(out);
                }
                case 14:
                {
                    byte[] src = (byte[]) arguments[0];
                    int pos = (int) arguments[1];
                    int length = (int) arguments[2];
                    char[] digits = upperHexSlice();
                    // Encodes only length bytes starting at pos, so the output has 2 * length
                    // characters; pos + length beyond the array throws
                    // ArrayIndexOutOfBoundsException.
                    char[] out = new char[length * 2];

                    for (int j = 0; j < length; j++)
                    {
                        int value = src[j + pos] & 0xFF;
                        out[j * 2] = digits[value >>> 4];
                        out[j * 2 + 1] = digits[value & 0x0F];
                    }

                    return new String(out);
                }
                case 15:
                {
                    byte[] bytes = (byte[]) arguments[0];
                    ByteBuffer buffer = ByteBuffer.allocate(8);
                    // put copies exactly 8 bytes from index 0, so a shorter array throws
                    // IndexOutOfBoundsException. Without the flip the position would stay at 8 and
                    // getLong would throw BufferUnderflowException; flip resets the position to 0
                    // so the long is read big-endian from what was just written.
                    buffer.put(bytes, 0, 8);
                    buffer.flip();// need flip
                    return buffer.getLong();
                }
                case 16:
                {
                    byte[] data = (byte[]) arguments[0];
                    int offset = (int) arguments[1];

                    ByteBuffer bb = ByteBuffer.allocate(8);
                    // Same as the previous case but starting at offset, so offset + 8 must not
                    // exceed data.length.
                    bb.put(data, offset, 8);
                    bb.flip();//need flip
                    return bb.getLong();
                }
                case 17:
                {
                    byte[] data = (byte[]) arguments[0];
                    ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                    // Reads the first two bytes big-endian: {0x01,0x02} gives 258 and {0xFF,0xFE}
                    // gives -2.
                    return byteBuffer.getShort();
                }
                case 18:
                {
                    Byte[] input = (Byte[]) arguments[0];

                    // A null array gives null, and each null element becomes 0 instead of throwing
                    // on unboxing.
                    if (input == null)
                    {
                        return null;
                    }

                    byte[] output = new byte[input.length];
                    for (int i = 0; i < input.length; i++)
                    {
                        Byte byteObject = input[i];
                        output[i] = (byteObject != null) ? byteObject : 0;
                    }
                    return output;
                }
                case 19:
                {
                    Serializable object = (Serializable) arguments[0];

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // ObjectOutputStream writes through GZIPOutputStream into baos. The
                    // try-with-resources closes both before toByteArray, which makes the gzip
                    // stream write its trailer; reading baos inside the try would give incomplete
                    // data. A NotSerializableException from the object graph leaves through
                    // rethrow.
                    try (OutputStream gzipos = new GZIPOutputStream(baos);
                         ObjectOutputStream oos = new ObjectOutputStream(gzipos))
                    {
                        oos.writeObject(object);
                    }
                    return baos.toByteArray();
                }
                case 20:
                {
                    byte[] data = (byte[]) arguments[0];

                    if (data == null) return null;

                    StringBuffer gphrase = new StringBuffer(data.length * 2);
                    for (int temp = 0; temp < data.length; temp++)
                    {
                        byte current = data[temp];

                        // The digit alphabet is rebuilt for every input byte and indexed by the
                        // high and then the low nibble, so it must have at least 16 characters.
                        String chars = TransactionInfo3.decodeString("", (short) (SessionSeed.nextInt() ^ 0xfffff60a), (short) (SessionSeed.nextInt() ^ 0xffffa543));
                        gphrase.append(chars.charAt((current & 0xF0) >> 4));
                        gphrase.append(chars.charAt(current & 0xF));
                    }

                    return gphrase.toString();
                }
                case 21:
                {
                    String from = (String) arguments[0];
                    String target = (String) arguments[1];

                    try
                    {
                        // Finds the first occurrence of from, reads the two hex characters after
                        // it as a byte count, and returns from, the count and 2 * count value
                        // characters. Example: from "9F02" in "xx9F0203AABBCCyy" gives start 2 and
                        // count "03", so end = 6 and the result is "9F0203AABBCC".
                        int start = target.indexOf(from);
                        int end = (int) Long.parseLong(target.substring(start + from.length(), start + from.length() + 2), 16) * 2;
                        return target.substring(start, start + from.length() + 2 + end);
                    }
                    catch (Exception e)
                    {
                        // Any failure, such as from being absent (start -1 leads to a negative
                        // substring index) or a malformed count, gives an empty string instead of
                        // an exception.
                        return "";
                    }
                }
                case 22:
                {
                    String input = (String) arguments[0];

                    if (input == null) return null;

                    int size = input.length();
                    // An odd number of characters cannot form whole bytes, so it is rejected
                    // before any parsing.
                    if ((size & 0x1) != 0)
                    {
                        throw new IllegalArgumentException();
                    }

                    char[] ch = input.toCharArray();
                    byte[] data = new byte[input.length() >> 1];

                    for (int i = 0; i < data.length; i++)
                    {
                        // Each digit goes through the public hexDigitValue wrapper and back into
                        // case 27, which returns -1 for a non-hex character; for example, "1f"
                        // gives h = 1 and l = 15, so the byte is 31.
                        int h = hexDigitValue(ch[i << 1]);
                        int l = hexDigitValue(ch[(i << 1) + 1]);
                        if (h < 0 || l < 0)
                        {
                            throw new IllegalArgumentException();
                        }
                        data[i] = (byte) ((h << 4) + l);
                    }

                    return data;
                }
                case 23:
                {
                    // A negative length throws NegativeArraySizeException here; otherwise the
                    // result is this many random bytes, returned as uppercase hex via
                    // bytesToUpperHex.
                    int length = (int) arguments[0];

                    byte[] random = new byte[length];

                    short algorithmKey = (short) (MixSeed.nextInt() ^ 0xffffb916);
                    int[] algorithmCodePoints = new int[8];
                    CodePointReader algorithmReader = new CodePointReader("");
                    int algorithmLength = 0;
                    while (algorithmReader.hasNext())
                    {
                        int codePoint = algorithmReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        short[] keys = KeyTable.keys;
                        // The algorithm name adds a KeyTable entry XORed with (2 * algorithmKey +
                        // position) to each index.
                        algorithmCodePoints[algorithmLength] = mapper.fromIndex((keys[algorithmLength % keys.length] ^ (algorithmKey + algorithmKey + algorithmLength)) + index);
                        algorithmLength++;
                    }
                    String algorithm = new String(algorithmCodePoints, 0, algorithmLength);

                    short classKey = (short) (SecureRandomSource.nextInt2() ^ 0x1f3d);
                    int[] classCodePoints = new int[26];
                    CodePointReader classReader = new CodePointReader("");
                    int classLength = 0;
                    while (classReader.hasNext())
                    {
                        int codePoint = classReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        classCodePoints[classLength] = ReflectionHelper.offsetCodePoint(classKey + classKey, classLength, index, mapper);
                        classLength++;
                    }
                    String randomClassName = new String(classCodePoints, 0, classLength);

                    try
                    {
                        // A static method of the resolved class is looked up by a name built at
                        // run time, with one parameter of another resolved class, and invoked with
                        // the algorithm name; the result is cast to SecureRandom.
                        Class<?> randomClass = Class.forName(randomClassName);
                        Class<?>[] factoryTypes = new Class<?>[]{Class.forName(CardAppInfoSaveTask.decodeString("", (short) (MixSeed.nextInt() ^ 0xffffc9d1)))};
                        Object[] factoryArguments = new Object[]{algorithm};
                        Method method = randomClass.getDeclaredMethod(SpecHelper.decode("", (short) (LazySlotState.getCachedInt() ^ 0x2a46), (short) (LazySlotState.getCachedInt() ^ 0x1a65)), factoryTypes);
                        Object instance;
                        try
                        {
                            method.setAccessible(true);
                            instance = method.invoke(null, factoryArguments);
                        }
                        catch (InvocationTargetException e)
                        {
                            // Unwrapping the cause lets a NoSuchAlgorithmException raised by the
                            // factory reach the catch below and trigger the fallback.
                            throw e.getCause();
                        }
                        SecureRandom secureRandom = (SecureRandom) instance;
                        byte[] perAppDefaultSeed = new byte[1];

                        short seedClassKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffd7e8);
                        short seedClassStep = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe5a2);
                        int[] seedClassCodePoints = new int[26];
                        CodePointReader seedClassReader = new CodePointReader("");
                        int seedClassLength = 0;
                        while (seedClassReader.hasNext())
                        {
                            int codePoint = seedClassReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            seedClassCodePoints[seedClassLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (seedClassLength * seedClassStep ^ seedClassKey));
                            seedClassLength++;
                        }
                        Class<?> seedClass = Class.forName(new String(seedClassCodePoints, 0, seedClassLength));

                        short seedMethodKey = (short) (LazySlotState.getCachedInt() ^ 0x3de8);
                        short seedMethodShift = (short) (LazySlotState.getCachedInt() ^ 0x186a);
                        int[] seedMethodCodePoints = new int[9];
                        CodePointReader seedMethodReader = new CodePointReader("");
                        int seedMethodLength = 0;
                        while (seedMethodReader.hasNext())
                        {
                            int codePoint = seedMethodReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int index = mapper.toIndex(codePoint);
                            seedMethodCodePoints[seedMethodLength] = mapper.fromIndex(seedMethodKey + seedMethodLength + index + seedMethodShift);
                            seedMethodLength++;
                        }
                        method = seedClass.getMethod(new String(seedMethodCodePoints, 0, seedMethodLength), byte[].class);
                        try
                        {
                            method.setAccessible(true);
                            // The first byte[] method resolved on the instance is called with a
                            // fresh one-element array, whose only byte is 0.
                            method.invoke(secureRandom, new Object[]{perAppDefaultSeed});
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getCause();
                        }

                        short fillClassKey = (short) (LazySlotState.getCachedInt() ^ 0x35df);
                        int[] fillClassCodePoints = new int[26];
                        CodePointReader fillClassReader = new CodePointReader("");
                        int fillClassLength = 0;
                        while (fillClassReader.hasNext())
                        {
                            int codePoint = fillClassReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int index = mapper.toIndex(codePoint);
                            fillClassCodePoints[fillClassLength] = mapper.fromIndex(fillClassKey + fillClassLength + index);
                            fillClassLength++;
                        }
                        Class<?> fillClass = Class.forName(new String(fillClassCodePoints, 0, fillClassLength));

                        method = fillClass.getMethod(ReflectiveLauncher.decode("", (short) (RandomInt.nextInt() ^ 0x2c7e), (short) (RandomInt.nextInt() ^ 0x4ca3)), byte[].class);
                        try
                        {
                            method.setAccessible(true);
                            // The second byte[] method is called with the output buffer, and its
                            // effects on that buffer become the returned bytes.
                            method.invoke(secureRandom, new Object[]{random});
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getCause();
                        }
                    }
                    catch (NoSuchAlgorithmException e)
                    {
                        // Only NoSuchAlgorithmException falls back to a default SecureRandom;
                        // other reflection failures, such as a missing class or method, leave
                        // through rethrow.
                        new SecureRandom().nextBytes(random);
                    }

                    return bytesToUpperHex(random);
                }
                case 24:
                {
                    InputStream is = (InputStream) arguments[0];

                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    // Reads in chunks of up to 65535 bytes until read returns -1. The input stream
                    // is not closed, and the buffer itself is returned, not its bytes.
                    byte[] data = new byte[65535];
                    int nRead;

                    while ((nRead = is.read(data)) != -1)
                    {
                        buffer.write(data, 0, nRead);
                    }

                    return buffer;
                }
                case 25:
                {
                    InputStream is = (InputStream) arguments[0];

                    // Goes through the readStreamToBuffer wrapper and copies the collected bytes
                    // out into a new array.
                    return readStreamToBuffer(is).toByteArray();
                }
                case 26:
                {
                    byte[] tlvData = (byte[]) arguments[0];

                    ArrayList<CardType> cardTypes = new ArrayList<>();
                    // Null or empty input gives an empty list rather than null, as does a tree
                    // with no card-type node.
                    if (tlvData == null || tlvData.length == 0)
                    {
                        return cardTypes;
                    }

                    // The whole input is parsed into a tree, and only the first node whose tag
                    // matches the bytes of TagConstants.cardTypeTag is used.
                    RuleChain tree = new TlvParser().parseRules(tlvData, 0, tlvData.length);
                    byte[] cardTypeTagBytes = hexStringToBytes(TagConstants.cardTypeTag);
                    TreeNode cardTypeNode = tree.findFirst(new ByteSequence(cardTypeTagBytes));

                    if (cardTypeNode == null)
                    {
                        return cardTypes;
                    }

                    // The node's string is read as hex: two digits for the entry count, then for
                    // each entry a one-byte length followed by that many bytes. Example "02"
                    // "01AA" "02BBCC": the count is 2, the first entry is "AA" and ends at offset
                    // 6, the second is "BBCC" and ends at offset 12.
                    String data = cardTypeNode.getDebugString();
                    String lengthStr = data.substring(0, 2);
                    int numberOfTypes = Integer.parseInt(lengthStr, 16);
                    int offset = 2;

                    for (int i = 0; i < numberOfTypes; i++)
                    {
                        int nextOffset = offset + 2;
                        String hexLen = data.substring(offset, nextOffset);
                        int typeLen = Integer.parseInt(hexLen, 16) * 2;
                        offset = nextOffset + typeLen;
                        CardType type = CardType.fromHexStr(data.substring(nextOffset, offset));
                        // Duplicate card types are skipped, so the list keeps the first-appearance
                        // order of distinct types.
                        if (!cardTypes.contains(type))
                        {
                            cardTypes.add(type);
                        }
                    }

                    return cardTypes;
                }
                case 27:
                {
                    int c = (int) arguments[0];
                    try
                    {
                        // Subtracting '0' indexes the 55-entry table: 'b' gives index 50, which
                        // holds 11. A character below '0' gives a negative index, and one past 'f'
                        // runs off the end; both land in the catch and return -1.
                        return hexValueTable[c - '0'];
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        return -1;
                    }
                }
                case 28:
                {
                    int b = (int) arguments[0];
                    // The argument must be a nibble value 0-15, otherwise
                    // ArrayIndexOutOfBoundsException leaves through rethrow.
                    return lowerHexBytes[b];
                }
                case 29:
                {
                    Integer c = (Integer) arguments[0];

                    int character = c;

                    String format = StringDecoder.decodeWithKey("", (short) (SeededRandom.getIntValue() ^ 0xffffb365), (short) (SeededRandom.getIntValue() ^ 0xffffdc85));

                    // Values 0-127 are formatted with the format string built at run time alone;
                    // 128-255 get a prefix from EndianInputStream.decodeText; 256-65535 get a
                    // prefix and a second format, both built from code points here.
                    if (character >= 0 && character <= 127)
                    {
                        return String.format(format, c);
                    }

                    StringBuilder sb;
                    String text;
                    if (character >= 128 && character <= 255)
                    {
                        sb = new StringBuilder();
                        sb.append(EndianInputStream.decodeText("", (short) (SessionSeed.nextInt() ^ 0xfffff9bd)));
                        text = String.format(format, c);
                    }
                    else
                    {
                        // Negative values also reach this point, because they fail both earlier
                        // range checks, so anything outside 0-65535 returns null.
                        if (character < 256 || character > 65535)
                        {
                            return null;
                        }

                        sb = new StringBuilder();
                        short prefixKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8576);
                        int[] prefixCodePoints = new int[2];
                        CodePointReader prefixReader = new CodePointReader("");
                        int prefixLength = 0;
                        while (prefixReader.hasNext())
                        {
                            int codePoint = prefixReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int index = mapper.toIndex(codePoint);
                            int mixed = prefixKey + prefixKey + prefixKey;
                            prefixCodePoints[prefixLength] = ReflectionHelper.offsetCodePoint(mixed & prefixLength, mixed | prefixLength, index, mapper);
                            prefixLength++;
                        }
                        SoftPosHelpers.appendCodePoints(prefixCodePoints, 0, prefixLength, sb);

                        short formatKey = (short) (SecureRandomSource.nextInt2() ^ 0x4a17);
                        short formatStep = (short) (SecureRandomSource.nextInt2() ^ 0x9e6);
                        int[] formatCodePoints = new int[4];
                        CodePointReader formatReader = new CodePointReader("");
                        int formatLength = 0;
                        while (formatReader.hasNext())
                        {
                            int codePoint = formatReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int index = mapper.toIndex(codePoint);
                            short[] keys = KeyTable.keys;
                            int mixed = keys[formatLength % keys.length] ^ (formatKey + formatKey + formatLength * formatStep);
                            formatCodePoints[formatLength] = mapper.fromIndex(mixed + index);
                            formatLength++;
                        }
                        // The second format string is applied to the same boxed Integer, and its
                        // output follows the prefix in sb.
                        text = String.format(new String(formatCodePoints, 0, formatLength), c);
                    }

                    sb.append(text);
                    return sb.toString();
                }
                case 30:
                {
                    String hexString = (String) arguments[0];

                    // Same conversion as case 8, with the same behaviour on odd length and on
                    // non-hex characters.
                    int len = hexString.length();
                    byte[] bytes = new byte[len / 2];

                    for (int i = 0; i < len; i += 2)
                    {
                        bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
                    }

                    return bytes;
                }
                case 31:
                {
                    String s = (String) arguments[0];

                    StringBuilder sb = new StringBuilder("");
                    for(int i = 0; i < s.length();)
                    {
                        // Each two-character pair is parsed as a hex number and appended as the
                        // char with that code, so "4142" yields the chars with codes 65 and 66. An
                        // odd length throws StringIndexOutOfBoundsException, and a non-hex pair
                        // throws NumberFormatException.
                        String hex = s.substring(i, i + 2);
                        int n = Integer.parseInt(hex, 16);
                        sb.append((char) n);
                        i += 2;
                    }

                    return sb.toString();
                }
                case 32:
                {
                    // Interning makes the == comparison with the interned literal below a test of
                    // content rather than identity.
                    String input = Interner.intern((String) arguments[0]);

                    if(input == Interner.intern("") || input == null)
                    {
                        return true;
                    }

                    // Odd lengths fail before the pattern is built. String.matches requires the
                    // whole input to match the pattern assembled from code points below.
                    if (input.length()%2 != 0)
                    {
                        return false;
                    }

                    short patternKey = (short) (RandomInt.nextInt() ^ 0x7d4a);
                    int[] patternCodePoints = new int[14];
                    CodePointReader patternReader = new CodePointReader("");
                    int patternLength = 0;
                    while (patternReader.hasNext())
                    {
                        int codePoint = patternReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        int mixed = patternKey + patternKey + patternKey;
                        patternCodePoints[patternLength] = ReflectionHelper.mixCodePoint(mixed & patternLength, mixed | patternLength, index, mapper);
                        patternLength++;
                    }

                    return input.matches(new String(patternCodePoints, 0, patternLength));
                }
                case 33:
                {
                    String body = (String) arguments[0];

                    // The frame is nine bytes longer than the body: a zero byte, a two-byte
                    // big-endian body length, three zero bytes, the body, a two-byte checksum, and
                    // a final 0x55. For body "A1B2", bodyLen is 2 and the frame has 11 bytes.
                    int len = body.length()/2+9;

                    byte[] frame = new byte[len];
                    int bodyLen = body.length()/2;
                    frame[0] = 0;
                    // Only the low 16 bits of bodyLen fit here, so bodies longer than 65535 bytes
                    // get a truncated length field.
                    frame[1] = (byte) ((bodyLen >> 8)&0xff);
                    frame[2] = (byte) ((bodyLen) & 0xff);
                    frame[3] = 0;
                    frame[4] = 0;
                    frame[5] = 0;
                    System.arraycopy(HexUtil.fromHex(body), 0, frame, 6, bodyLen);

                    // The arguments 3 and bodyLen + 3 cover the span from the three zero bytes
                    // through the end of the body; the checksum is stored high byte first just
                    // after the body.
                    char sum = Crc16.checksum(frame, 3, bodyLen + 3);

                    frame[bodyLen + 6] = (byte) (((sum>>8)&0xff));
                    frame[bodyLen + 7] = (byte) (((sum)&0xff));
                    frame[bodyLen + 8] = (byte) 0x55;

                    return HexUtil.toHex(frame);
                }
                case 34:
                {
                    long x = (long) arguments[0];

                    ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
                    // An absolute putLong at index 0 in the default big-endian order, so 1 becomes
                    // seven zero bytes followed by 0x01.
                    buffer.putLong(0, x);
                    return buffer.array();
                }
                case 35:
                {
                    String input = (String) arguments[0];
                    int size = (int) arguments[1];
                    char fillChar = (char) arguments[2];
                    boolean appendToFront = (boolean) arguments[3];

                    // A null input is returned as null, and input already at or beyond size comes
                    // back unchanged, never truncated. For example, "42" with size 5 and fill '0'
                    // gives "00042" when padding the front, and "42000" otherwise.
                    if(input != null)
                    {
                        int charsToFill = size - input.length();
                        if(charsToFill > 0)
                        {
                            StringBuffer buf = new StringBuffer(input);

                            char[] chars = new char[charsToFill];
                            Arrays.fill(chars, fillChar);

                            if(appendToFront){
                                buf.insert(0, chars);
                                return buf.toString();
                            }else{
                                buf.append(chars);
                                return buf.toString();
                            }
                        }
                    }
                    return input;
                }
                case 36:
                {
                    byte[] bytes = (byte[]) arguments[0];

                    // Null gives null; each primitive byte is boxed into its own Byte element.
                    if (bytes == null)
                    {
                        return null;
                    }

                    Byte[] result = new Byte[bytes.length];
                    for (int i = 0; i < bytes.length; i++)
                    {
                        result[i] = (Byte) bytes[i];
                    }

                    return result;
                }
                case 37:
                {
                    String tag = (String) arguments[0];
                    Object instanceOrClass = arguments[1];

                    // A null target returns before anything is logged; a null tag throws at
                    // toUpperCase.
                    if (instanceOrClass == null)
                    {
                        return null;
                    }

                    // A Class argument selects that class's static fields, and any other object
                    // selects the non-static fields of its runtime class. getDeclaredFields leaves
                    // out inherited fields in both cases.
                    final boolean isClass = instanceOrClass instanceof Class;
                    final Class<?> clazz = isClass ? (Class<?>) instanceOrClass : instanceOrClass.getClass();

                    String tag2 = tag.toUpperCase();
                    StringBuilder header = new StringBuilder()
                            .append(PrefixDecoder.decode("", (short) (SessionSeed.nextInt() ^ 0xffff8add)))
                            .append(tag.toUpperCase());
                    short headerKey = (short) (SessionSeed.nextInt() ^ 0xffffb4eb);
                    int[] headerCodePoints = new int[11];
                    CodePointReader headerReader = new CodePointReader("");
                    int headerLength = 0;
                    while (headerReader.hasNext())
                    {
                        int codePoint = headerReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        short[] keys = KeyTable.keys;
                        headerCodePoints[headerLength] = mapper.fromIndex(index - (keys[headerLength % keys.length] ^ (headerKey + headerLength)));
                        headerLength++;
                    }
                    // The header, made of a prefix, the uppercased tag and a suffix built from
                    // code points, is logged under the uppercased tag; field lines below use the
                    // tag as given.
                    SoftPosLogger.d(tag2, header.append(new String(headerCodePoints, 0, headerLength)).toString());

                    for (Field field : clazz.getDeclaredFields())
                    {
                        // setAccessible lets private fields be read, so IllegalAccessException is
                        // only a fallback that logs the field name and message instead of aborting
                        // the dump.
                        field.setAccessible(true);
                        boolean isStaticField = Modifier.isStatic(field.getModifiers());

                        if ((isClass && isStaticField) || (!isClass && !isStaticField))
                        {
                            Object target = isClass ? null : instanceOrClass;

                            try
                            {
                                Object value = field.get(target);
                                StringBuilder line = new StringBuilder().append(field.getName());
                                String separator = CallbackAdapter.decodeString("", (short) (RandomInt.nextInt() ^ 0x4cad), (short) (RandomInt.nextInt() ^ 0x7a49));
                                SoftPosLogger.d(tag, line.append(separator).append(value).toString());
                            }
                            catch (IllegalAccessException exception)
                            {
                                String tag3 = tag.toUpperCase();
                                StringBuilder line = new StringBuilder();
                                short errorKey = (short) (SeedGenerator.nextInt() ^ 0xffffbe94);
                                int[] errorCodePoints = new int[21];
                                CodePointReader errorReader = new CodePointReader("");
                                int errorLength = 0;
                                while (errorReader.hasNext())
                                {
                                    int codePoint = errorReader.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    errorCodePoints[errorLength] = ReflectionHelper.mixCodePoint(errorKey, errorLength, mapper.toIndex(codePoint), mapper);
                                    errorLength++;
                                }
                                SoftPosLogger.d(tag3, line.append(new String(errorCodePoints, 0, errorLength)).append(field.getName()).append(exception.getMessage()).toString());
                            }
                        }
                    }

                    String tag4 = tag.toUpperCase();
                    short footerKey = (short) (SeedGenerator.nextInt() ^ 0xfffff973);
                    short footerShift = (short) (SeedGenerator.nextInt() ^ 0xffff9bc8);
                    int[] footerCodePoints = new int[22];
                    CodePointReader footerReader = new CodePointReader("");
                    int footerLength = 0;
                    while (footerReader.hasNext())
                    {
                        int codePoint = footerReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int shifted = mapper.toIndex(codePoint) - (footerKey + footerLength);
                        footerCodePoints[footerLength] = mapper.fromIndex(shifted + footerShift);
                        footerLength++;
                    }
                    // The closing line is logged after all fields, and the case always returns
                    // null.
                    SoftPosLogger.d(tag4, new String(footerCodePoints, 0, footerLength));
                    return null;
                }
                case 38:
                {
                    short x = (short) arguments[0];
                    // Two bytes in big-endian order: 258 gives {0x01,0x02} and -2 gives
                    // {0xFF,0xFE}.
                    return ByteBuffer.allocate(Short.BYTES).order(ByteOrder.BIG_ENDIAN).putShort(x).array();
                }
                case 39:
                {
                    byte[] bytes = (byte[]) arguments[0];

                    if (bytes == null) return null;

                    StringBuilder hex = new StringBuilder(2 * bytes.length);

                    for (int temp = 0; temp < bytes.length; temp++)
                    {
                        // Uses the hexChars table built once in the static initializer rather than
                        // rebuilding an alphabet per byte as case 20 does; a null array gives
                        // null.
                        hex.append(hexChars[(bytes[temp] & 0xF0) >> 4]);
                        hex.append(hexChars[bytes[temp] & 0xF]);
                    }

                    return hex.toString();
                }
                case 40:
                {
                    Context context = (Context) arguments[0];
                    String data = (String) arguments[1];
                    String fileName = (String) arguments[2];

                    short classKey = (short) (LazySlotState.getCachedInt() ^ 0x1674);
                    int[] classCodePoints = new int[23];
                    CodePointReader classReader = new CodePointReader("");
                    int classLength = 0;
                    while (classReader.hasNext())
                    {
                        int codePoint = classReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        short[] keys = KeyTable.keys;
                        int mixed = keys[classLength % keys.length] ^ (classKey + classKey + classLength);
                        classCodePoints[classLength] = mapper.fromIndex(mixed + index);
                        classLength++;
                    }
                    // Class.forName sits outside the IOException catch, so a failure to resolve
                    // the class leaves through rethrow instead of being logged.
                    Class<?> contextClass = Class.forName(new String(classCodePoints, 0, classLength));

                    short methodKey = (short) (SecureRandomSource.nextInt2() ^ 0x769d);
                    int[] methodCodePoints = new int[11];
                    CodePointReader methodReader = new CodePointReader("");
                    int methodLength = 0;
                    while (methodReader.hasNext())
                    {
                        int codePoint = methodReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        methodCodePoints[methodLength] = mapper.fromIndex(methodKey + methodKey + methodLength + index);
                        methodLength++;
                    }
                    String methodName = new String(methodCodePoints, 0, methodLength);

                    try
                    {
                        // A no-argument method found by a name built at run time is invoked on the
                        // context, and its result is used as the directory, so a result that is
                        // not a File throws ClassCastException.
                        Method method = contextClass.getMethod(methodName);
                        Object directory;
                        try
                        {
                            method.setAccessible(true);
                            directory = method.invoke(context);
                        }
                        catch (InvocationTargetException e)
                        {
                            // If the unwrapped cause is an IOException it is still inside the
                            // outer try, so the catch below logs it instead of letting it
                            // propagate.
                            throw e.getCause();
                        }
                        File file = new File((File) directory, fileName);
                        // FileWriter replaces any existing file of that name and encodes the text
                        // with the platform default charset.
                        Writer writer = new FileWriter(file);
                        writer.write(data);
                        writer.close();
                    }
                    catch (IOException e)
                    {
                        // Write failures are logged and swallowed, so the caller of saveTextFile
                        // never learns that the file was not written.
                        Log.e(CardAppInfoSaveTask.decodeString("", (short) (SeedGenerator.nextInt() ^ 0xffffbde0)), e.getMessage(), e);
                    }

                    return null;
                }
                case 41:
                {
                    Context context = (Context) arguments[0];
                    byte[] encrypted = (byte[]) arguments[1];
                    String fileName = (String) arguments[2];

                    short classKey = (short) (RandomInt.nextInt() ^ 0xeec);
                    short classStep = (short) (RandomInt.nextInt() ^ 0x72e1);
                    int[] classCodePoints = new int[23];
                    // Builds the class name by subtracting a KeyTable entry XORed with (position *
                    // classStep + classKey) from each index.
                    CodePointReader classReader = new CodePointReader("");
                    int classLength = 0;
                    while (classReader.hasNext())
                    {
                        int codePoint = classReader.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int index = mapper.toIndex(codePoint);
                        short[] keys = KeyTable.keys;
                        classCodePoints[classLength] = mapper.fromIndex(index - (keys[classLength % keys.length] ^ (classLength * classStep + classKey)));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classCodePoints, 0, classLength));

                    try
                    {
                        short methodKey = (short) (LazySlotState.getCachedInt() ^ 0x6d1c);
                        short methodStep = (short) (LazySlotState.getCachedInt() ^ 0x6ab1);
                        int[] methodCodePoints = new int[11];
                        CodePointReader methodReader = new CodePointReader("");
                        int methodLength = 0;
                        while (methodReader.hasNext())
                        {
                            int codePoint = methodReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            // Each method-name index is shifted back by (position * methodStep)
                            // XOR methodKey.
                            methodCodePoints[methodLength] = mapper.fromIndex(mapper.toIndex(codePoint) - (methodLength * methodStep ^ methodKey));
                            methodLength++;
                        }

                        Method method = contextClass.getMethod(new String(methodCodePoints, 0, methodLength));
                        Object directory;
                        try
                        {
                            method.setAccessible(true);
                            directory = method.invoke(context);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getCause();
                        }
                        File file = new File((File) directory, fileName);
                        // FileOutputStream overwrites any existing file and writes the bytes
                        // exactly as given.
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(encrypted);
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        short logKey = (short) (SecureRandomSource.nextInt2() ^ 0x4afb);
                        short logShift = (short) (SecureRandomSource.nextInt2() ^ 0x4358);
                        int[] logCodePoints = new int[10];
                        CodePointReader logReader = new CodePointReader("");
                        int logLength = 0;
                        while (logReader.hasNext())
                        {
                            int codePoint = logReader.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int index = mapper.toIndex(codePoint);
                            logCodePoints[logLength] = mapper.fromIndex(logKey + logLength + index + logShift);
                            logLength++;
                        }
                        // As in the text variant, an IOException is only logged, under a tag built
                        // from code points, and the case returns null.
                        Log.e(new String(logCodePoints, 0, logLength), e.getMessage(), e);
                    }

                    return null;
                }
                default:
                {
                    // Null reaches the wrappers, so any wrapper that casts to a primitive (long,
                    // short, int, byte) throws NullPointerException when unboxing it.
                    return null;
                }
            }
        }
        catch (Throwable thrown)
        {
            // Every failure, checked or not, is passed on as the original Throwable; the throw
            // keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(thrown);
        }
    }

    public static String decodeText(String encoded)
    {
        return (String) dispatch(46865, encoded);
    }

    public static char[] upperHexTable()
    {
        // A new array on each call, so callers may change it without affecting other callers.
        return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public static void saveTextFile(Context context, String data, String fileName)
    {
        // Returns normally even when writing fails, because the IOException is logged inside
        // dispatch.
        dispatch(93748, context, data, fileName);
    }

    public static void saveBytesFile(Context context, byte[] data, String fileName)
    {
        dispatch(7439, context, data, fileName);
    }

    public static String hexEncodeRange(byte[] buf, int i, int i1)
    {
        // i is the first index to encode and i1 the number of bytes, giving 2 * i1 hex characters.
        return (String) dispatch(17276, buf, i, i1);
    }

    public static String hexToText(String hex)
    {
        return (String) dispatch(16062, hex);
    }

    public static long bytesToLong(byte[] bytes)
    {
        // The cast unboxes the Long from dispatch, so a null result from the default branch would
        // throw NullPointerException here.
        return (long) dispatch(43170, bytes);
    }

    public static long bytesToLongAt(byte[] data, int offset)
    {
        return (long) dispatch(119617, data, offset);
    }

    public static short bytesToShort(byte[] bytes)
    {
        return (short) dispatch(1250, bytes);
    }

    public static byte[] decodeHexBytes(String hex)
    {
        return (byte[]) dispatch(80167, hex);
    }

    public static byte[] hexToBytes(String hex)
    {
        return (byte[]) dispatch(102369, hex);
    }

    public static int bytesToInt(byte[] bytes)
    {
        return (int) dispatch(46858, bytes);
    }

    public static int bytesToIntAt(byte[] data, int offset)
    {
        return (int) dispatch(29597, data, offset);
    }

    public static String padString(String input, int size, char fillChar, boolean appendToFront)
    {
        // The char and boolean are autoboxed into Character and Boolean, which is what the case
        // casts them back from.
        return (String) dispatch(103607, input, size, fillChar, appendToFront);
    }

    public static char[] upperHexDigits()
    {
        return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public static String extractSegment(String from, String target)
    {
        return (String) dispatch(25914, from, target);
    }

    public static Byte[] boxBytes(byte[] bytes)
    {
        return (Byte[]) dispatch(14832, bytes);
    }

    public static byte[] concatBytes(byte[] a, byte[] b)
    {
        return (byte[]) dispatch(20973, a, b);
    }

    public static String xorHexStrings(String stringA, String stringB)
    {
        // Each argument is hex for a key; stringB must decode to at least as many bytes as
        // stringA.
        return (String) dispatch(30831, stringA, stringB);
    }

    public static String bytesToHex(byte[] bytes)
    {
        return (String) dispatch(103592, bytes);
    }

    public static String bytesToUpperHex(byte[] bytes)
    {
        return (String) dispatch(71517, bytes);
    }

    public static Boolean isHexFormatted(String input)
    {
        // Returns a boxed Boolean that is true for empty or null input and false for odd-length
        // input.
        return (Boolean) dispatch(74012, input);
    }

    public static String buildFramedPayload(String body)
    {
        return (String) dispatch(66613, body);
    }

    public static int hexDigitValue(int c)
    {
        // Returns -1 for any character that is not 0-9, A-F or a-f, including values outside the
        // table's range.
        return (int) dispatch(45648, c);
    }

    public static String formatUnsigned(int val)
    {
        // May return null for values outside 0-65535, so callers must check the result.
        return (String) dispatch(93737, val);
    }

    public static String randomHex(int length)
    {
        // length is a byte count, so the returned hex has twice as many characters.
        return (String) dispatch(106061, length);
    }

    public static byte[] longToBytes(long x)
    {
        // The long is autoboxed to Long, matching the case's (long) cast.
        return (byte[]) dispatch(115936, x);
    }

    public static byte[] xorBytes(byte[] b1, byte[] b2)
    {
        return (byte[]) dispatch(71521, b1, b2);
    }

    public static byte[] unboxBytes(Byte[] bytes)
    {
        // Byte[] is itself an Object[], so without the explicit wrapper Java would spread its
        // elements as the varargs array and arguments[0] would be a single Byte.
        return (byte[]) dispatch(13581, new Object[]{bytes});
    }

    public static byte[] shortToBytes(short x)
    {
        return (byte[]) dispatch(97445, x);
    }

    //hexString to bytes
    public static byte[] hexStringToBytes(String hexString)
    {
        // Unlike decodeHexBytes, this path does not validate characters: non-hex digits yield
        // wrong bytes instead of an exception.
        return (byte[]) dispatch(1241, hexString);
    }

    public static byte[] intToBytes(int i)
    {
        return (byte[]) dispatch(107281, i);
    }

    public static byte[] intToBytesShift(int i)
    {
        return (byte[]) dispatch(36999, i);
    }

    public static String bytesToHexKeyed(byte[] data_input)
    {
        return (String) dispatch(86349, data_input);
    }

    public static byte hexAsciiByte(int digit)
    {
        // The Byte returned through dispatch is unboxed by this cast; the digit must be 0-15.
        return (byte) dispatch(122095, digit);
    }

    //bytes to String
    public static String bytesToString(byte[] bytes)
    {
        return (String) dispatch(6178, bytes);
    }

    @SuppressWarnings("unchecked")
    public static List<CardType> parseCardTypes(byte[] tlvData)
    {
        // Unchecked because dispatch returns Object; the matching case always builds an ArrayList
        // of CardType, which is empty on missing data.
        return (List<CardType>) dispatch(12356, tlvData);
    }

    public static void dumpFields(String tag, Object instanceOrClass)
    {
        // Output goes to SoftPosLogger only; nothing is returned.
        dispatch(96211, tag, instanceOrClass);
    }

    public static byte[] serializeCompressed(Serializable object) throws IOException
    {
        // Returns gzip-compressed Java serialization bytes, which must be gunzipped before they
        // are deserialized.
        return (byte[]) dispatch(44407, object);
    }

    public static ByteArrayOutputStream readStreamToBuffer(InputStream inputStream) throws IOException
    {
        // Returns the buffer itself, so callers choose between toByteArray and other
        // ByteArrayOutputStream views.
        return (ByteArrayOutputStream) dispatch(109761, inputStream);
    }

    public static byte[] createLowerHexBytes()
    {
        // A new array on each call, so hexValueTable and lowerHexBytes never share storage with
        // callers.
        return new byte[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65,
                0x66};
    }

    public static int[] createHexValueTable()
    {
        // 55 entries indexed by character minus '0': indices 0-9 hold 0-9, 17-22 ('A'-'F') and
        // 49-54 ('a'-'f') hold 10-15, and every other index holds -1.
        return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, -1, -1, -1, -1, -1, -1, 10, 11, 12, 13, 14, 15, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 10, 11, 12,
                13, 14, 15};
    }

    public static char[] upperHexSlice()
    {
        // Sixteen entries indexed by nibble, used by case 14 through hexEncodeRange.
        return new char[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45,
                0x46};
    }

    // Decrypts data (whole DES blocks) with an 8-byte key.
    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException
    {
        // With NoPadding, data.length must be a multiple of the 8-byte block size or doFinal
        // throws IllegalBlockSizeException. ECB decrypts each block on its own, so the output has
        // the same length as the input.
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        // A key array of the wrong size fails here with a GeneralSecurityException subtype, before
        // any data is processed.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        return cipher.doFinal(data);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is with
        // no wrapper; the RuntimeException return type lets callers write "throw rethrow(x)".
        throw (T) thrown;
    }
}
