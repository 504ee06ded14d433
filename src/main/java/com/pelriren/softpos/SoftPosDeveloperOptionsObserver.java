/*
 * On a content change whose op passes the selector test, runs a chain of reflective steps. Every
 * class name, method name and string is rebuilt from code points on each call, and nothing is kept
 * between calls. It gets a ContentResolver from SoftPosSession.appContext through a decoded
 * getter, then calls a decoded static method with that resolver, a decoded key and 0. If that call
 * returns 1, it fetches a ProtectionController, runs one of its methods on a new ProtectionRequest
 * and compares two decoded strings. Any failure, checked or not, leaves handle unchanged.
 */
package com.pelriren.softpos;

import reflection.ReflectionHelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.KeyedStringDecoder;
import orion.acquila.libra.core.MaskSource;
import orion.acquila.libra.core.OffsetSource;
import orion.acquila.libra.core.ProtectionController;
import orion.acquila.libra.core.ProtectionRequest;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.ReflectiveLoader;
import orion.acquila.libra.core.SaltSource;
import orion.acquila.libra.core.SeedSource;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.ShiftSource;
import orion.acquila.libra.core.SoftPosSession;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.StringDecoder;

/**
 * Holds the service it was built with. All behavior goes through handle, reached from onChange
 * with a fixed op or from dispatch with any op.
 */
class SoftPosDeveloperOptionsObserver extends ContentObserver {
    final SoftPosService service;

    /**
     * ContentObserver uses the Handler to decide where onChange is delivered, and it accepts null.
     */
    public SoftPosDeveloperOptionsObserver(SoftPosService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    public Object dispatch(int op, Object... args) {
        return handle(op, args);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Boxes selfChange into args[0]. handle unboxes it and forwards it to the superclass
        // before doing anything else.
        handle(44390, selfChange);
    }

    // Queries a value through the content resolver; when it equals 1 the protection controller is run
    // and, if its check value does not match, an error is logged and the responder is triggered.
    private Object handle(int op, Object... args) {
        try {
            // The op is reduced modulo a value derived from SeededRandom. Only ops whose remainder
            // is 2 run the check; all others return null at the end.
            if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) == 2) {
                // Keeps ContentObserver's default onChange step. The flag must be a Boolean, or
                // the cast throws ClassCastException and the outer catch rethrows it.
                super.onChange(((Boolean) args[0]).booleanValue());
                // The context must already be set when this runs, because the getter found below
                // is invoked on it.
                Context context = SoftPosSession.appContext;
                short contextBase = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffac78);
                int contextSeed = EnvironmentSeed.getSeedInt();
                // Both this and contextBase are seeds cut to 16 bits. This form keeps a 1 wherever
                // the seed and 0x546b agree, so it equals seed ^ ~0x546b.
                short contextStep = (short) (~contextSeed & ~0x546b | 0x546b & contextSeed);
                // Holds at most 23 decoded characters; a longer stream would throw
                // ArrayIndexOutOfBoundsException on the store below.
                int[] contextClassCodes = new int[23];
                StringCodeReader contextClassReader = new StringCodeReader("");
                int contextClassLength = 0;
                // Each block below follows the same pattern: read a code point, let
                // IntCodec.select pick a codec for it, shift the codec's offset by a key that
                // depends on the position, and store the transformed result.
                while (contextClassReader.hasMore()) {
                    int codePoint = contextClassReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] table = ReflectiveLoader.scratch;
                    // The lookup wraps with %, so positions past the end of the table reuse
                    // earlier entries; an empty table would make % throw ArithmeticException.
                    short tableValue = table[contextClassLength % table.length];
                    // The key grows with the position: position 2, step 3 and base 5 give 2*3 + 5
                    // + 5 = 16.
                    int key = contextClassLength * contextStep + (contextBase + contextBase);
                    // The left term is tableValue ^ key written with AND/OR. For tableValue 6 and
                    // key 3 it yields 5, which is then added to the offset.
                    contextClassCodes[contextClassLength] = codec.transform(((~tableValue | ~key) & (tableValue | key)) + offset);
                    contextClassLength++;
                }
                // Only the first contextClassLength entries are passed on, so unused slots of the
                // array do not matter.
                Class contextClass = ReflectionHelper.defineClass(0, contextClassLength, contextClassCodes);
                int getterSeed = EnvironmentSeed.getSeedInt();
                // Because 0xffff8056 is ~0x7fa9, this equals seed ^ 0xffff8056 cut to 16 bits. The
                // same key then fills three arguments of mixValue.
                short getterKey = (short) ((~getterSeed | 0x7fa9) & (getterSeed | 0xffff8056));
                int[] getterCodes = new int[18];
                StringCodeReader getterReader = new StringCodeReader("");
                int getterLength = 0;
                // carry is reset to 1 on each pass, so the inner loop adds exactly one to
                // getterLength.
                while (true) {
                    boolean hasMore = getterReader.hasMore();
                    int carry = 1;
                    if (!hasMore) {
                        break;
                    }
                    int codePoint = getterReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    getterCodes[getterLength] = codec.transform(ReflectionHelper.mixValue(getterKey, getterKey, getterKey, getterLength, codec.offset(codePoint)));
                    // Adds carry to getterLength by XOR and shifted AND. From 3 it goes to sum 2
                    // with carry 2, then sum 0 with carry 4, then 4 with carry 0.
                    while (carry != 0) {
                        int sum = getterLength ^ carry;
                        carry = (getterLength & carry) << 1;
                        getterLength = sum;
                    }
                }
                // Looks the method up on contextClass using the decoded codes in the range [0,
                // getterLength).
                Method resolverGetter = ReflectionHelper.findMethod(getterCodes, 0, getterLength, contextClass, null);
                Object resolverObject;
                try {
                    resolverGetter.setAccessible(true);
                    // Method.invoke accepts a null argument array for a method with no parameters;
                    // the getter runs on the application context.
                    resolverObject = resolverGetter.invoke(context, null);
                } catch (InvocationTargetException e) {
                    // Unwrapping the reflective wrapper lets the getter's own exception reach the
                    // outer catch, which then rethrows it unchanged.
                    throw e.getCause();
                }
                // The getter must return a ContentResolver, or this cast throws.
                ContentResolver resolver = (ContentResolver) resolverObject;
                int queryKeySeed = MaskSource.next();
                // 0x5394 is the complement of 0xffffac6b, so this mask equals queryKeySeed ^
                // 0x5394 cut to 16 bits.
                short queryKeyMask = (short) ((~queryKeySeed | 0xffffac6b) & (queryKeySeed | 0x5394));
                int[] queryKeyCodes = new int[28];
                StringCodeReader queryKeyReader = new StringCodeReader("");
                int queryKeyLength = 0;
                while (queryKeyReader.hasMore()) {
                    int codePoint = queryKeyReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    // ~len & mask | ~mask & len is len ^ mask, so the shift applied to each offset
                    // changes with the position.
                    queryKeyCodes[queryKeyLength] = codec.transform((~queryKeyLength & queryKeyMask | ~queryKeyMask & queryKeyLength) + codec.offset(codePoint));
                    int carry = 1;
                    while (carry != 0) {
                        int sum = queryKeyLength ^ carry;
                        carry = (queryKeyLength & carry) << 1;
                        queryKeyLength = sum;
                    }
                }
                // Unlike the class and method names, this decoded text is kept as a String and
                // later becomes the second argument of the lookup.
                String queryKey = new String(queryKeyCodes, 0, queryKeyLength);
                int queryClassSeed = OffsetSource.next();
                // Equals queryClassSeed ^ 0x1290 cut to 16 bits.
                short queryClassKey = (short) (~queryClassSeed & 0x1290 | ~0x1290 & queryClassSeed);
                int[] queryClassCodes = new int[32];
                StringCodeReader queryClassReader = new StringCodeReader("");
                int queryClassLength = 0;
                while (queryClassReader.hasMore()) {
                    int codePoint = queryClassReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] table = ReflectiveLoader.scratch;
                    // + binds tighter than ^, so the table entry is XORed with queryClassKey +
                    // queryClassLength, and that result is subtracted from the offset.
                    queryClassCodes[queryClassLength] = codec.transform(offset - (table[queryClassLength % table.length] ^ queryClassKey + queryClassLength));
                    int carry = 1;
                    while (carry != 0) {
                        int sum = queryClassLength ^ carry;
                        carry = (queryClassLength & carry) << 1;
                        queryClassLength = sum;
                    }
                }
                Class queryClass = ReflectionHelper.defineClass(0, queryClassLength, queryClassCodes);
                int resolverClassSeed = OffsetSource.next();
                // 0x6be and 0xfffff941 are complements, so this equals resolverClassSeed ^ 0x6be
                // cut to 16 bits. The mask on the next line is resolverClassMaskSeed ^ 0x36d6.
                short resolverClassKey = (short) ((~resolverClassSeed | 0xfffff941) & (resolverClassSeed | 0x6be));
                int resolverClassMaskSeed = OffsetSource.next();
                short resolverClassMask = (short) (~resolverClassMaskSeed & 0x36d6 | ~0x36d6 & resolverClassMaskSeed);
                int[] resolverClassCodes = new int[31];
                StringCodeReader resolverClassReader = new StringCodeReader("");
                int resolverClassLength = 0;
                while (resolverClassReader.hasMore()) {
                    int codePoint = resolverClassReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    // The position enters twice, as key & position and key | position; the
                    // per-character mixing itself is left to CodePointHelper.decodeCharacter.
                    resolverClassCodes[resolverClassLength] = CodePointHelper.decodeCharacter(resolverClassKey & resolverClassLength, resolverClassKey | resolverClassLength, codec.offset(codePoint), resolverClassMask, codec);
                    resolverClassLength++;
                }
                Class resolverClass = ReflectionHelper.defineClass(0, resolverClassLength, resolverClassCodes);
                int keyClassSeed = RandomSource2.nextRandom();
                // Equals keyClassSeed ^ ~0x718b cut to 16 bits.
                short keyClassKey = (short) (~keyClassSeed & ~0x718b | 0x718b & keyClassSeed);
                int[] keyClassCodes = new int[16];
                StringCodeReader keyClassReader = new StringCodeReader("");
                int keyClassLength = 0;
                while (keyClassReader.hasMore()) {
                    int codePoint = keyClassReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    keyClassCodes[keyClassLength] = ReflectionHelper.decodeShifted(keyClassKey, keyClassLength, codec.offset(codePoint), codec);
                    // (n | 1) + (n & 1) is n + 1: 2 gives 3 + 0, and 3 gives 3 + 1.
                    keyClassLength = (keyClassLength | 1) + (keyClassLength & 1);
                }
                // The three types must line up with queryArguments: the resolver, the decoded key,
                // then a plain int.
                Class[] queryParameterTypes = {resolverClass, ReflectionHelper.defineClass(0, keyClassLength, keyClassCodes), int.class};
                // The literal 0 is boxed to Integer here, and invoke unboxes it to match
                // int.class.
                Object[] queryArguments = {resolver, queryKey, 0};
                int queryMethodSeed = SeedSource.next();
                // Equals queryMethodSeed ^ 0xffffa0a4 cut to 16 bits. The mask is a second
                // SeedSource value XORed with a constant.
                short queryMethodBase = (short) ((~queryMethodSeed | 0x5f5b) & (queryMethodSeed | 0xffffa0a4));
                short queryMethodMask = (short) (SeedSource.next() ^ 0xffffa583);
                int[] queryMethodCodes = new int[6];
                StringCodeReader queryMethodReader = new StringCodeReader("");
                int queryMethodLength = 0;
                while (queryMethodReader.hasMore()) {
                    int codePoint = queryMethodReader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int shifted = codec.offset(codePoint) - (queryMethodBase + queryMethodLength);
                    // (shifted & mask) + (shifted | mask) equals shifted + mask. With offset 100,
                    // base 10, position 1 and mask 4, the code is 100 - 11 + 4 = 93.
                    queryMethodCodes[queryMethodLength] = codec.transform((shifted & queryMethodMask) + (shifted | queryMethodMask));
                    int carry = 1;
                    while (carry != 0) {
                        int sum = queryMethodLength ^ carry;
                        carry = (queryMethodLength & carry) << 1;
                        queryMethodLength = sum;
                    }
                }
                // getDeclaredMethod finds only methods declared by queryClass itself, whether
                // public or not, hence the setAccessible call below.
                Method queryMethod = queryClass.getDeclaredMethod(new String(queryMethodCodes, 0, queryMethodLength), queryParameterTypes);
                Object queryResult;
                try {
                    queryMethod.setAccessible(true);
                    // The null receiver requires a static method; for an instance method, invoke
                    // would throw NullPointerException.
                    queryResult = queryMethod.invoke(null, queryArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The result must be an Integer. Any value other than 1, including 0, skips the
                // rest of the check and returns null.
                if (((Integer) queryResult).intValue() == 1) {
                    int holderSeed = OffsetSource.next();
                    short holderKey = (short) ((~holderSeed | 0xffff9a5e) & (holderSeed | 0x65a1));
                    int[] holderCodes = new int[25];
                    StringCodeReader holderReader = new StringCodeReader("");
                    int holderLength = 0;
                    while (holderReader.hasMore()) {
                        int codePoint = holderReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        short[] table = ReflectiveLoader.scratch;
                        short tableValue = table[holderLength % table.length];
                        int doubledKey = holderKey + holderKey;
                        // Equals 2 * holderKey + holderLength by the identity (a & b) + (a | b) =
                        // a + b.
                        int key = (doubledKey & holderLength) + (doubledKey | holderLength);
                        // This is the XOR of the table entry and the key; the next line adds it to
                        // the offset by the same identity.
                        int mixed = (~tableValue | ~key) & (tableValue | key);
                        holderCodes[holderLength] = codec.transform((mixed & offset) + (offset | mixed));
                        holderLength++;
                    }
                    Class holderClass = ReflectionHelper.defineClass(0, holderLength, holderCodes);
                    int holderGetterSeed = MaskSource.next();
                    // A null parameter-type array is treated as empty, so the target is a
                    // no-argument method declared by holderClass.
                    Method holderGetter = holderClass.getDeclaredMethod(StringDecoder.decode("", (short) (~holderGetterSeed & 0x62b1 | ~0x62b1 & holderGetterSeed)),
                            null);
                    Object controllerObject;
                    try {
                        holderGetter.setAccessible(true);
                        // A static call with no arguments; its result becomes the controller.
                        controllerObject = holderGetter.invoke(null, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ProtectionController controller = (ProtectionController) controllerObject;
                    // A new request is built on each check and handed to the controller method
                    // located below.
                    ProtectionRequest request = new ProtectionRequest();
                    int controllerClassSeed = SeedSource.next();
                    short controllerClassKey = (short) (~controllerClassSeed & ~0x7a71 | 0x7a71 & controllerClassSeed);
                    int[] controllerClassCodes = new int[25];
                    StringCodeReader controllerClassReader = new StringCodeReader("");
                    int controllerClassLength = 0;
                    while (controllerClassReader.hasMore()) {
                        int codePoint = controllerClassReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        // carry and total both start at the key, so the loop adds the key to
                        // itself and total becomes 2 * key; the next loop then adds the position.
                        int carry = controllerClassKey;
                        int total = carry;
                        while (carry != 0) {
                            int sum = total ^ carry;
                            carry = (carry & total) << 1;
                            total = sum;
                        }
                        // With key 5 at position 3, total goes from 10 to 13, and the stored code
                        // is offset - 13.
                        int indexCarry = controllerClassLength;
                        while (indexCarry != 0) {
                            int sum = total ^ indexCarry;
                            indexCarry = (indexCarry & total) << 1;
                            total = sum;
                        }
                        controllerClassCodes[controllerClassLength] = codec.transform(offset - total);
                        // Increments by one using (n | 1) + (n & 1).
                        controllerClassLength = (controllerClassLength | 1) + (controllerClassLength & 1);
                    }
                    Class controllerClass = ReflectionHelper.defineClass(0, controllerClassLength, controllerClassCodes);
                    int requestClassSeed = ShiftSource.next();
                    short requestClassBase = (short) (~requestClassSeed & 0xaa6 | ~0xaa6 & requestClassSeed);
                    int requestClassStepSeed = ShiftSource.next();
                    short requestClassStep = (short) (~requestClassStepSeed & 0x766e | ~0x766e & requestClassStepSeed);
                    int[] requestClassCodes = new int[25];
                    StringCodeReader requestClassReader = new StringCodeReader("");
                    int requestClassLength = 0;
                    while (requestClassReader.hasMore()) {
                        int codePoint = requestClassReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        short[] table = ReflectiveLoader.scratch;
                        short tableValue = table[requestClassLength % table.length];
                        // key = position * step + base, with the loop adding base bit by bit.
                        int key = requestClassLength * requestClassStep;
                        int carry = requestClassBase;
                        while (carry != 0) {
                            int sum = key ^ carry;
                            carry = (key & carry) << 1;
                            key = sum;
                        }
                        // ~t & key | ~key & t is t ^ key, and that value is subtracted from the
                        // offset.
                        requestClassCodes[requestClassLength] = codec.transform(offset - (~tableValue & key | ~key & tableValue));
                        requestClassLength++;
                    }
                    // The single parameter type is decoded separately from the controller class,
                    // and it must accept the ProtectionRequest passed below.
                    Class[] requestParameterTypes = {ReflectionHelper.defineClass(0, requestClassLength, requestClassCodes)};
                    Object[] requestArguments = {request};
                    int requestMethodSeed = SaltSource.next();
                    short requestMethodBase = (short) (~requestMethodSeed & ~0x3403 | 0x3403 & requestMethodSeed);
                    int requestMethodStepSeed = SaltSource.next();
                    short requestMethodStep = (short) ((~requestMethodStepSeed | 0x2c70) & (requestMethodStepSeed | 0xffffd38f));
                    int[] requestMethodCodes = new int[2];
                    StringCodeReader requestMethodReader = new StringCodeReader("");
                    int requestMethodLength = 0;
                    while (requestMethodReader.hasMore()) {
                        int codePoint = requestMethodReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        int key = requestMethodLength * requestMethodStep;
                        // key is position * requestMethodStep, and the subtracted term is key ^
                        // requestMethodBase.
                        requestMethodCodes[requestMethodLength] = codec.transform(offset - (~key & requestMethodBase | ~requestMethodBase & key));
                        requestMethodLength++;
                    }
                    // getMethod, unlike getDeclaredMethod above, finds only public methods, but it
                    // also finds inherited ones.
                    Method requestMethod = controllerClass.getMethod(new String(requestMethodCodes, 0, requestMethodLength), requestParameterTypes);
                    try {
                        requestMethod.setAccessible(true);
                        // Runs on the controller fetched above with the request as its only
                        // argument; any return value is ignored.
                        requestMethod.invoke(controller, requestArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int checkValueSeed = MaskSource.next();
                    short checkValueBase = (short) ((~checkValueSeed | 0xffff8e6b) & (checkValueSeed | 0x7194));
                    int checkValueShiftSeed = MaskSource.next();
                    short checkValueShift = (short) ((~checkValueShiftSeed | 0xfffff027) & (checkValueShiftSeed | 0xfd8));
                    int[] checkValueCodes = new int[4];
                    StringCodeReader checkValueReader = new StringCodeReader("");
                    int checkValueLength = 0;
                    while (checkValueReader.hasMore()) {
                        int codePoint = checkValueReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        // total starts at base + position, and the loop adds the offset to it,
                        // using offset as its carry.
                        int total = checkValueBase + checkValueLength;
                        while (offset != 0) {
                            int sum = total ^ offset;
                            offset = (offset & total) << 1;
                            total = sum;
                        }
                        // The shift is added last. With base 10, position 1, offset 50 and shift
                        // 3, the code is 64.
                        checkValueCodes[checkValueLength] = codec.transform(total + checkValueShift);
                        checkValueLength++;
                    }
                    // The check value becomes a String, while the reference stays as raw codes,
                    // the two forms that matchesCodes takes.
                    String checkValue = new String(checkValueCodes, 0, checkValueLength);
                    int referenceSeed = ShiftSource.next();
                    short referenceKey = (short) ((~referenceSeed | 0xffff8d84) & (referenceSeed | 0x727b));
                    int[] referenceCodes = new int[4];
                    StringCodeReader referenceReader = new StringCodeReader("");
                    int referenceLength = 0;
                    while (referenceReader.hasMore()) {
                        int codePoint = referenceReader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        // Mixing for each reference character is left to
                        // ReflectionHelper.decodeXored, given the key and the position.
                        referenceCodes[referenceLength] = ReflectionHelper.decodeXored(referenceKey, referenceLength, codec.offset(codePoint), codec);
                        int carry = 1;
                        while (carry != 0) {
                            int sum = referenceLength ^ carry;
                            carry = (referenceLength & carry) << 1;
                            referenceLength = sum;
                        }
                    }
                    // Only the first referenceLength codes take part in the comparison. When it
                    // reports true, handle ends without logging.
                    if (!CodePointHelper.matchesCodes(0, referenceLength, checkValue, referenceCodes)) {
                        // The runtime class name serves as the log tag, so a subclass would log
                        // under its own name.
                        String simpleName = getClass().getSimpleName();
                        int messageSeed = RandomSource2.nextRandom();
                        short messageBase = (short) (~messageSeed & ~0x4607 | 0x4607 & messageSeed);
                        int messageStepSeed = RandomSource2.nextRandom();
                        short messageStep = (short) (~messageStepSeed & ~0x7c3d | 0x7c3d & messageStepSeed);
                        int[] messageCodes = new int[13];
                        StringCodeReader messageReader = new StringCodeReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int codePoint = messageReader.readCodePoint();
                            IntCodec codec = IntCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // * binds tighter than ^, so key is (position * step) ^ messageBase,
                            // and the next line adds it to the offset.
                            int key = messageLength * messageStep ^ messageBase;
                            messageCodes[messageLength] = codec.transform((key & offset) + (offset | key));
                            int carry = 1;
                            while (carry != 0) {
                                int sum = messageLength ^ carry;
                                carry = (messageLength & carry) << 1;
                                messageLength = sum;
                            }
                        }
                        // The error is logged before the responder is looked up, so it is recorded
                        // even if that lookup fails.
                        SoftPosLogger.e(simpleName, new String(messageCodes, 0, messageLength));
                        int responderSeed = RandomSource2.nextRandom();
                        short responderBase = (short) ((~responderSeed | 0x2bfc) & (responderSeed | 0xffffd403));
                        int responderMaskSeed = RandomSource2.nextRandom();
                        short responderMask = (short) ((~responderMaskSeed | 0x3984) & (responderMaskSeed | 0xffffc67b));
                        int[] responderCodes = new int[25];
                        StringCodeReader responderReader = new StringCodeReader("");
                        int responderLength = 0;
                        while (responderReader.hasMore()) {
                            int codePoint = responderReader.readCodePoint();
                            IntCodec codec = IntCodec.select(codePoint);
                            int offset = codec.offset(codePoint);
                            // key = responderBase + position by the same AND/OR identity;
                            // decodeMasked then receives key & offset and offset | key.
                            int key = (responderBase & responderLength) + (responderBase | responderLength);
                            responderCodes[responderLength] = ReflectionHelper.decodeMasked(key & offset, offset | key, responderMask, codec);
                            responderLength++;
                        }
                        Class responderClass = ReflectionHelper.defineClass(0, responderLength, responderCodes);
                        int responderGetterSeed = EnvironmentSeed.getSeedInt();
                        // Like the holder getter, this must be a static no-argument method. Its
                        // result is cast to ProtectionController and trigger() is called on it.
                        Method responderGetter = responderClass.getDeclaredMethod(KeyedStringDecoder.decode("",
                                (short) (~responderGetterSeed & ~0x52b3 | 0x52b3 & responderGetterSeed)), null);
                        Object responderObject;
                        try {
                            responderGetter.setAccessible(true);
                            responderObject = responderGetter.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        ((ProtectionController) responderObject).trigger();
                        // Returns right after trigger(), so nothing more runs for a mismatch.
                        return null;
                    }
                }
                // Reached when the lookup returned something other than 1, or when the values
                // matched.
                return null;
            }
            // For any selector other than 2, no work is done and the superclass is not called.
            return null;
        } catch (Throwable thrown) {
            // The helper throws by itself, so this outer throw only satisfies the compiler and
            // never runs.
            throw rethrowAsRuntimeException(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowAsRuntimeException(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object leaves unchanged,
        // whether checked or not.
        throw (T) thrown;
    }
}
