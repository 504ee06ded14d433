/*
 * Creates, reads and removes asymmetric key pairs in the platform keystore by sending each
 * instance operation through one private dispatcher, which picks a branch from the remainder of an
 * integer code. The constructor stores the Context and then fills the final keyStore field with
 * whatever the dispatcher returns for its load code. The key-creation branch obtains a
 * KeyPairGenerator, initializes it through a nested dispatch that builds a KeyGenParameterSpec,
 * and then calls the generate method. The read branch fetches the private key and the
 * certificate's public key for an alias, and the removal branch deletes the alias. Class, method
 * and message names are rebuilt at runtime from codes and invoked via reflection, and every
 * failure, checked or not, reaches the caller unwrapped through sneakyThrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

/**
 * Creates, loads and removes asymmetric key pairs held in the platform keystore.
 */
public class KeyStoreManager {

    /**
     * Read only by the KeyPairGeneratorSpec branch, whose builder needs a Context to be created.
     */
    private final Context context;
    /**
     * Set once in the constructor and shared by the removal and read branches, which invoke
     * methods on it reflectively; because it is final and set during construction, a load that
     * throws leaves no instance behind.
     */
    private final KeyStore keyStore;

    /**
     * Any exception raised while loading the store leaves the constructor, including checked ones
     * that dispatch passes on through sneakyThrow; the throws clause lists the checked types that
     * may arrive.
     */
    public KeyStoreManager(Context context) throws CertificateException, NoSuchAlgorithmException,
            KeyStoreException, IOException {
        this.context = context;
        // Runs after context is assigned, so any branch reached here already sees a non-null
        // context; keyStore itself stays null until this call returns.
        keyStore = loadKeyStore();
    }

    /**
     * Runs one keystore operation selected by the remainder of {@code operation}. Class, method and
     * message names are decoded at runtime and the calls are made through reflection.
     */
    private Object dispatch(int operation, Object... args) {
        try {
            // Java's % keeps the sign of the dividend, so the non-negative codes passed by the
            // wrappers give a selector of zero or more; a zero modulus would throw
            // ArithmeticException, which the outer catch passes on. Codes whose remainder is not
            // 1, 2, 3, 6, 7 or 8 fall through to return null.
            int selector = operation % (ModulusSeed.value() ^ 0xf9edff39);
            // Selector 1 skips both tests and runs the generator-creation code after this block;
            // selector 2 takes the else branch; any other value is tested for 3, 6, 7 and 8 in
            // turn.
            if (selector != 1) {
                if (selector != 2) {
                    if (selector == 3) {
                        // Removes the entry stored under the alias
                        String alias = (String) args[0];
                        // The seed and constant combine as ~(seed ^ 0x1306), since ~a & ~b | a & b
                        // keeps exactly the bits where both agree; if the seed were 0x1306 the
                        // result would be -1. The short cast keeps the low 16 bits as the
                        // per-character key.
                        int messageSeed = MaskSeed.value();
                        short messageKey = (short) (~messageSeed & ~0x1306 | 0x1306 & messageSeed);
                        // The array sets the most codes this loop can store; more codes would
                        // raise ArrayIndexOutOfBoundsException, which the outer catch passes on.
                        int[] messageCodes = new int[35];
                        CodeReader messageReader = new CodeReader("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                            int code = messageReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int offset = messageKey + messageLength;
                            // (a & b) + (a | b) equals a + b, so each character is its decoded
                            // value plus messageKey plus its index, passed back through the same
                            // codec; with key 5 at index 2 the added offset is 7.
                            messageCodes[messageLength] = codec.encode((offset & decoded) + (decoded | offset));
                            // (n | 1) + (n & 1) equals n + 1: 4 gives 5 + 0 and 5 gives 5 + 1, so
                            // messageLength counts the stored characters and bounds the String
                            // built below.
                            messageLength = (messageLength | 1) + (messageLength & 1);
                        }
                        // The text is logged before the removal runs, so it appears even when the
                        // removal then throws.
                        SoftPosLogger.d(new String(messageCodes, 0, messageLength));
                        // The removal is invoked on the shared store field, with the alias as its
                        // only argument.
                        KeyStore store = keyStore;
                        // XOR with a constant whose upper half is all ones, then the short cast,
                        // keeps only the low 16 bits of the result as the base offset.
                        short ownerBase = (short) (ShiftSeed.value() ^ 0xffffc944);
                        int ownerSeed = ShiftSeed.value();
                        short ownerStep = (short) (~ownerSeed & ~0x7d2d | 0x7d2d & ownerSeed);
                        int[] ownerCodes = new int[22];
                        CodeReader ownerReader = new CodeReader("");
                        int ownerLength = 0;
                        while (ownerReader.hasNext()) {
                            int code = ownerReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int product = ownerLength * ownerStep;
                            // ~p & b | ~b & p is p ^ b, so each position's offset is index *
                            // ownerStep XOR ownerBase, which is then added to the decoded value
                            // through (a & b) + (a | b).
                            int offset = ~product & ownerBase | ~ownerBase & product;
                            ownerCodes[ownerLength] = codec.encode((offset & decoded) + (decoded | offset));
                            ownerLength++;
                        }
                        // The Class obtained from the decoded codes is where the removal method is
                        // looked up; getMethod finds only public members, inherited ones included.
                        Class owner = ReflectionHelper.classFor(0, ownerLength, ownerCodes);
                        Class[] parameterTypes = new Class[1];
                        short parameterKey = (short) (OffsetSeed.value() ^ 0x4f3f);
                        int parameterSeed = OffsetSeed.value();
                        // (~s | 0xffff9b52) & (s | 0x64ad) equals ~(s ^ 0x64ad), because
                        // 0xffff9b52 is the complement of 0x64ad; Class.forName throws
                        // ClassNotFoundException if the decoded name does not resolve.
                        parameterTypes[0] = Class.forName(TypeNameDecoder.decode("", parameterKey,
                                (short) ((~parameterSeed | 0xffff9b52) & (parameterSeed | 0x64ad))));
                        // The alias is the sole argument, matching the one-element parameter type
                        // array above.
                        Object[] arguments = {alias};
                        int methodSeed = BiasSeed.value();
                        short methodKey = (short) (~methodSeed & ~0x4380 | 0x4380 & methodSeed);
                        int[] methodCodes = new int[11];
                        CodeReader methodReader = new CodeReader("");
                        int methodLength = 0;
                        while (methodReader.hasNext()) {
                            int code = methodReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            methodCodes[methodLength] = codec.encode(codec.decode(code)
                                    - (~methodLength & methodKey | ~methodKey & methodLength));
                            methodLength = (methodLength | 1) + (methodLength & 1);
                        }
                        Method method = owner.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                        try {
                            // setAccessible(true) lets the invocation go ahead even when the
                            // declaring class is not accessible from here; if it throws, the outer
                            // catch passes the runtime exception on.
                            method.setAccessible(true);
                            // Success returns null, so callers get no confirmation value and learn
                            // of failure only through an exception.
                            method.invoke(store, arguments);
                            return null;
                        } catch (InvocationTargetException e) {
                            // Unwraps the exception raised inside the invoked method, so callers
                            // see it directly rather than an InvocationTargetException; the outer
                            // Throwable handler then passes it on through sneakyThrow.
                            throw e.getCause();
                        }
                    }
                    if (selector == 6) {
                        // Obtains the keystore instance and loads it
                        int typeSeed = BiasSeed.value();
                        // (~s | 0x3cbb) & (s | 0xffffc344) equals ~(s ^ 0x3cbb), because
                        // 0xffffc344 is the complement of 0x3cbb.
                        short typeBase = (short) ((~typeSeed | 0x3cbb) & (typeSeed | 0xffffc344));
                        short typeStep = (short) (BiasSeed.value() ^ 0xffffa71f);
                        int[] typeCodes = new int[15];
                        CodeReader typeReader = new CodeReader("");
                        int typeLength = 0;
                        while (typeReader.hasNext()) {
                            int code = typeReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int product = typeLength * typeStep;
                            // (~p | ~b) & (p | b) is p ^ b, so offset = index * typeStep XOR
                            // typeBase, then added to the decoded value.
                            int offset = (~product | ~typeBase) & (product | typeBase);
                            typeCodes[typeLength] = codec.encode((offset & decoded) + (decoded | offset));
                            typeLength = (typeLength | 1) + (typeLength & 1);
                        }
                        // This text is the single argument handed to the static factory method
                        // invoked below.
                        String type = new String(typeCodes, 0, typeLength);
                        // Two different XOR constants on the same SaltSeed value give the decoder
                        // separate key and step arguments; the class it names supplies the static
                        // factory method.
                        Class<?> factory = Class.forName(TypeNameDecoder.decode("", (short) (SaltSeed.value() ^ 0xffffe7c2),
                                (short) (SaltSeed.value() ^ 0xffffc28b)));
                        int parameterSeed = ModulusSeed.value();
                        short parameterKey = (short) (~parameterSeed & ~0x61da | 0x61da & parameterSeed);
                        int[] parameterCodes = new int[16];
                        CodeReader parameterReader = new CodeReader("");
                        int parameterLength = 0;
                        while (parameterReader.hasNext()) {
                            int code = parameterReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            parameterCodes[parameterLength] = codec.encode(codec.decode(code)
                                    - (~parameterLength & parameterKey | ~parameterKey & parameterLength));
                            parameterLength++;
                        }
                        Class[] parameterTypes = {ReflectionHelper.classFor(0, parameterLength, parameterCodes)};
                        Object[] arguments = {type};
                        short factoryKey = (short) (RotationSeed.value() ^ 0x93);
                        int[] factoryCodes = new int[11];
                        CodeReader factoryReader = new CodeReader("");
                        int factoryLength = 0;
                        while (factoryReader.hasNext()) {
                            int code = factoryReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            // The inner loop adds decoded into sum by XOR and carry until no carry
                            // remains, so the result is 3 * factoryKey + index + decoded; key 2,
                            // index 1 and decoded 10 give 17.
                            int sum = factoryKey + factoryKey + factoryKey + factoryLength;
                            while (decoded != 0) {
                                int partial = sum ^ decoded;
                                decoded = (decoded & sum) << 1;
                                sum = partial;
                            }
                            // This carry loop adds 1 to factoryLength: for 3 the passes give 2
                            // with carry 2, then 0 with carry 4, then 4 with carry 0.
                            int increment = 1;
                            // The character is stored at the current index before the loop below
                            // advances it.
                            factoryCodes[factoryLength] = codec.encode(sum);
                            while (increment != 0) {
                                int partial = factoryLength ^ increment;
                                increment = (factoryLength & increment) << 1;
                                factoryLength = partial;
                            }
                        }
                        // getDeclaredMethod finds methods declared directly on factory, whatever
                        // their access, unlike the getMethod lookups elsewhere; invoking with a
                        // null target requires the method to be static, and an instance method
                        // would raise NullPointerException.
                        Method factoryMethod = factory.getDeclaredMethod(new String(factoryCodes, 0, factoryLength),
                                parameterTypes);
                        Object result;
                        try {
                            factoryMethod.setAccessible(true);
                            result = factoryMethod.invoke(null, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The cast comes before use, since the loading call below and the branch's
                        // return value both need a KeyStore.
                        KeyStore store = (KeyStore) result;
                        int ownerSeed = SaltSeed.value();
                        short ownerBase = (short) (~ownerSeed & ~0x5a80 | 0x5a80 & ownerSeed);
                        short ownerStep = (short) (SaltSeed.value() ^ 0xffffd950);
                        int[] ownerCodes = new int[22];
                        CodeReader ownerReader = new CodeReader("");
                        int ownerLength = 0;
                        while (ownerReader.hasNext()) {
                            int code = ownerReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            // Each position also mixes in an entry of KeyTable.entries chosen by
                            // index % table.length, so the entries repeat once the text is longer
                            // than the table.
                            short[] table = KeyTable.entries;
                            short mask = table[ownerLength % table.length];
                            int doubled = ownerBase + ownerBase;
                            int product = ownerLength * ownerStep;
                            // offset is 2 * ownerBase + index * ownerStep; (~mask | ~offset) &
                            // (mask | offset) then XORs it with the table entry before decoded is
                            // added by the carry loop.
                            int offset = (doubled & product) + (doubled | product);
                            int sum = (~mask | ~offset) & (mask | offset);
                            while (decoded != 0) {
                                int partial = sum ^ decoded;
                                decoded = (decoded & sum) << 1;
                                sum = partial;
                            }
                            ownerCodes[ownerLength] = codec.encode(sum);
                            ownerLength = (ownerLength | 1) + (ownerLength & 1);
                        }
                        Class owner = ReflectionHelper.classFor(0, ownerLength, ownerCodes);
                        int loadSeed = OffsetSeed.value();
                        // ~s & 0x443d | ~0x443d & s is s ^ 0x443d; the loop below then triples
                        // this key, since sum starts at 2 * loadKey and the carry loop adds
                        // loadKey once more.
                        short loadKey = (short) (~loadSeed & 0x443d | ~0x443d & loadSeed);
                        int[] loadTypeCodes = new int[41];
                        CodeReader loadTypeReader = new CodeReader("");
                        int loadTypeLength = 0;
                        while (loadTypeReader.hasNext()) {
                            int code = loadTypeReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int sum = loadKey + loadKey;
                            int carry = loadKey;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            loadTypeCodes[loadTypeLength] = ReflectionHelper.encodeSum(sum, loadTypeLength, decoded, codec);
                            loadTypeLength = (loadTypeLength | 1) + (loadTypeLength & 1);
                        }
                        Class[] loadParameterTypes = {ReflectionHelper.classFor(0, loadTypeLength, loadTypeCodes)};
                        // A one-element array holding null, so the reflected one-parameter method
                        // receives null as its argument, which differs from passing no arguments
                        // at all.
                        Object[] loadArguments = {null};
                        int nameSeed = BiasSeed.value();
                        short nameKey = (short) (~nameSeed & ~0x8e0 | 0x8e0 & nameSeed);
                        int[] nameCodes = new int[4];
                        CodeReader nameReader = new CodeReader("");
                        int nameLength = 0;
                        while (nameReader.hasNext()) {
                            int code = nameReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            // Each code is (nameKey ^ index) + decoded; the array allows at most
                            // four codes.
                            nameCodes[nameLength] = codec.encode((nameKey ^ nameLength) + codec.decode(code));
                            int increment = 1;
                            while (increment != 0) {
                                int partial = nameLength ^ increment;
                                increment = (nameLength & increment) << 1;
                                nameLength = partial;
                            }
                        }
                        Method method = owner.getMethod(new String(nameCodes, 0, nameLength), loadParameterTypes);
                        try {
                            method.setAccessible(true);
                            method.invoke(store, loadArguments);
                            // Only this branch returns the KeyStore itself, the type loadKeyStore
                            // casts the dispatch result to.
                            return store;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    if (selector == 7) {
                        // Initializes the generator with a KeyGenParameterSpec
                        KeyPairGenerator generator = (KeyPairGenerator) args[0];
                        String alias = (String) args[1];
                        // 3 goes to the builder as its purposes argument, and the alias names the
                        // keystore entry the spec describes.
                        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, 3);
                        int firstSeed = BiasSeed.value();
                        // (~s | 0x65ab) & (s | 0xffff9a54) equals ~(s ^ 0x65ab), because
                        // 0xffff9a54 is the complement of 0x65ab.
                        short firstKey = (short) ((~firstSeed | 0x65ab) & (firstSeed | 0xffff9a54));
                        int[] firstCodes = new int[3];
                        CodeReader firstReader = new CodeReader("");
                        int firstLength = 0;
                        while (firstReader.hasNext()) {
                            int code = firstReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            short[] table = KeyTable.entries;
                            short mask = table[firstLength % table.length];
                            int sum = firstKey;
                            int carry = firstLength;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            // The carry loop leaves firstKey + index in sum, and each character
                            // subtracts the table entry XOR that sum from its decoded value.
                            firstCodes[firstLength] = codec.encode(decoded - (mask ^ sum));
                            int increment = 1;
                            while (increment != 0) {
                                int partial = firstLength ^ increment;
                                increment = (firstLength & increment) << 1;
                                firstLength = partial;
                            }
                        }
                        // Each options step gets its own one-element String array and returns the
                        // builder the next step continues from; firstBuilder feeds the second step
                        // below.
                        KeyGenParameterSpec.Builder firstBuilder = KeySpecSupport.applyOptions(builder,
                                new String[]{new String(firstCodes, 0, firstLength)});
                        int secondBaseSeed = PaddingSeed.value();
                        // ~s & 0x4fdf | ~0x4fdf & s is simply s ^ 0x4fdf.
                        short secondBase = (short) (~secondBaseSeed & 0x4fdf | ~0x4fdf & secondBaseSeed);
                        int secondStepSeed = PaddingSeed.value();
                        // (~s | 0xffffa31f) & (s | 0x5ce0) equals ~(s ^ 0x5ce0), because
                        // 0xffffa31f is the complement of 0x5ce0.
                        short secondStep = (short) ((~secondStepSeed | 0xffffa31f) & (secondStepSeed | 0x5ce0));
                        int[] secondCodes = new int[12];
                        CodeReader secondReader = new CodeReader("");
                        int secondLength = 0;
                        while (secondReader.hasNext()) {
                            int code = secondReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            secondCodes[secondLength] = SoftPosHelpers.encodeStep(secondBase, secondLength,
                                    codec.decode(code), secondStep, codec);
                            secondLength++;
                        }
                        // The spec is built only after both option strings are applied, and it
                        // becomes the sole argument of the generator call below.
                        KeyGenParameterSpec spec = SpecFactory.build(BuilderOptions.applyOptions(firstBuilder,
                                new String[]{new String(secondCodes, 0, secondLength)}));
                        int ownerSeed = BiasSeed.value();
                        // (~s | 0x2443) & (s | 0xffffdbbc) equals ~(s ^ 0x2443), because
                        // 0xffffdbbc is the complement of 0x2443.
                        short ownerKey = (short) ((~ownerSeed | 0x2443) & (ownerSeed | 0xffffdbbc));
                        int[] ownerCodes = new int[30];
                        CodeReader ownerReader = new CodeReader("");
                        int ownerLength = 0;
                        while (ownerReader.hasNext()) {
                            int code = ownerReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int sum = ownerKey;
                            int carry = ownerLength;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            // Stores decoded - (ownerKey + index), so index 0 subtracts the key
                            // alone.
                            ownerCodes[ownerLength] = codec.encode(decoded - sum);
                            ownerLength = (ownerLength | 1) + (ownerLength & 1);
                        }
                        Class owner = ReflectionHelper.classFor(0, ownerLength, ownerCodes);
                        int parameterBaseSeed = SaltSeed.value();
                        // (~s | 0x1ee0) & (s | 0xffffe11f) equals ~(s ^ 0x1ee0), because
                        // 0xffffe11f is the complement of 0x1ee0.
                        short parameterBase = (short) ((~parameterBaseSeed | 0x1ee0) & (parameterBaseSeed | 0xffffe11f));
                        int parameterShiftSeed = SaltSeed.value();
                        short parameterShift = (short) (~parameterShiftSeed & ~0x43a0 | 0x43a0 & parameterShiftSeed);
                        int[] parameterCodes = new int[41];
                        CodeReader parameterReader = new CodeReader("");
                        int parameterLength = 0;
                        while (parameterReader.hasNext()) {
                            int code = parameterReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            // Subtracts parameterBase + index, and the carry loop then adds
                            // parameterShift back; decoded 100, base 10, index 2 and shift 3 give
                            // 91.
                            int sum = codec.decode(code) - ((parameterBase & parameterLength) + (parameterBase | parameterLength));
                            int carry = parameterShift;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            parameterCodes[parameterLength] = codec.encode(sum);
                            parameterLength = (parameterLength | 1) + (parameterLength & 1);
                        }
                        Class[] parameterTypes = {ReflectionHelper.classFor(0, parameterLength, parameterCodes)};
                        Object[] arguments = {spec};
                        int nameSeed = OffsetSeed.value();
                        // ~s & 0x5125 | ~0x5125 & s is s ^ 0x5125.
                        short nameKey = (short) (~nameSeed & 0x5125 | ~0x5125 & nameSeed);
                        int[] nameCodes = new int[10];
                        CodeReader nameReader = new CodeReader("");
                        int nameLength = 0;
                        while (nameReader.hasNext()) {
                            int code = nameReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            short[] table = KeyTable.entries;
                            short mask = table[nameLength % table.length];
                            // This loop doubles nameKey: doubled and carry both start at k and the
                            // loop adds them, so k = 3 gives 0 with carry 6, then 6 with carry 0.
                            int carry = nameKey;
                            int doubled = carry;
                            while (carry != 0) {
                                int partial = doubled ^ carry;
                                carry = (carry & doubled) << 1;
                                doubled = partial;
                            }
                            // offset = 2 * nameKey + index, which is XORed with the table entry,
                            // and decoded is then added by the carry loop.
                            int offset = (doubled & nameLength) + (doubled | nameLength);
                            int sum = ~mask & offset | ~offset & mask;
                            while (decoded != 0) {
                                int partial = sum ^ decoded;
                                decoded = (decoded & sum) << 1;
                                sum = partial;
                            }
                            nameCodes[nameLength] = codec.encode(sum);
                            int increment = 1;
                            while (increment != 0) {
                                int partial = nameLength ^ increment;
                                increment = (nameLength & increment) << 1;
                                nameLength = partial;
                            }
                        }
                        Method method = owner.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                        try {
                            method.setAccessible(true);
                            // The spec reaches the generator through the reflected one-parameter
                            // method; this branch needs args[0] to be a KeyPairGenerator and
                            // args[1] a String, or the casts above throw ClassCastException.
                            method.invoke(generator, arguments);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    if (selector == 8) {
                        // Initializes the generator with a KeyPairGeneratorSpec valid for 20 years
                        KeyPairGenerator generator = (KeyPairGenerator) args[0];
                        String alias = (String) args[1];
                        Calendar start = Calendar.getInstance();
                        Calendar end = Calendar.getInstance();
                        // Field 1 is Calendar.YEAR, so the end date lies 20 years after the moment
                        // end was created.
                        end.add(1, 20);
                        Context context = this.context;
                        KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context).setAlias(alias)
                                .setSerialNumber(BigInteger.ONE);
                        int subjectSeed = RotationSeed.value();
                        // (~s | 0xffffbd11) & (s | 0x42ee) equals ~(s ^ 0x42ee), because
                        // 0xffffbd11 is the complement of 0x42ee.
                        short subjectKey = (short) ((~subjectSeed | 0xffffbd11) & (subjectSeed | 0x42ee));
                        int[] subjectCodes = new int[26];
                        CodeReader subjectReader = new CodeReader("");
                        int subjectLength = 0;
                        while (subjectReader.hasNext()) {
                            int code = subjectReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int carry = subjectKey;
                            int doubled = carry;
                            while (carry != 0) {
                                int partial = doubled ^ carry;
                                carry = (doubled & carry) << 1;
                                doubled = partial;
                            }
                            int offset = (doubled & subjectLength) + (doubled | subjectLength);
                            // The offset is 2 * subjectKey + index, added to decoded;
                            // X500Principal then parses the subject text and throws
                            // IllegalArgumentException if it is not a valid distinguished name.
                            subjectCodes[subjectLength] = codec.encode((offset & decoded) + (offset | decoded));
                            int increment = 1;
                            while (increment != 0) {
                                int partial = subjectLength ^ increment;
                                increment = (increment & subjectLength) << 1;
                                subjectLength = partial;
                            }
                        }
                        String subject = new String(subjectCodes, 0, subjectLength);
                        KeyPairGeneratorSpec spec = builder.setSubject(new X500Principal(subject))
                                .setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                        int ownerSeed = OffsetSeed.value();
                        short ownerKey = (short) (~ownerSeed & 0x6144 | ~0x6144 & ownerSeed);
                        int[] ownerCodes = new int[30];
                        CodeReader ownerReader = new CodeReader("");
                        int ownerLength = 0;
                        while (ownerReader.hasNext()) {
                            int code = ownerReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            // ownerKey is doubled, and the helper receives doubled & index and
                            // doubled | index, whose sum equals 2 * ownerKey + index.
                            int doubled = ownerKey + ownerKey;
                            ownerCodes[ownerLength] = ReflectionHelper.encodeSum(doubled & ownerLength,
                                    doubled | ownerLength, decoded, codec);
                            int increment = 1;
                            while (increment != 0) {
                                int partial = ownerLength ^ increment;
                                increment = (ownerLength & increment) << 1;
                                ownerLength = partial;
                            }
                        }
                        Class owner = ReflectionHelper.classFor(0, ownerLength, ownerCodes);
                        Class[] parameterTypes = new Class[1];
                        int parameterBaseSeed = ShiftSeed.value();
                        int parameterShiftSeed = ShiftSeed.value();
                        // (~s | 0x6b98) & (s | 0xffff9467) equals ~(s ^ 0x6b98), and the second
                        // argument is ~(s ^ 0x3942) by the agree-bits form.
                        parameterTypes[0] = Class.forName(KeySpecSupport.decodeTypeName("",
                                (short) ((~parameterBaseSeed | 0x6b98) & (parameterBaseSeed | 0xffff9467)),
                                (short) (~parameterShiftSeed & ~0x3942 | 0x3942 & parameterShiftSeed)));
                        Object[] arguments = {spec};
                        short nameBase = (short) (ShiftSeed.value() ^ 0xffffd212);
                        short nameStep = (short) (ShiftSeed.value() ^ 0xffffd0d0);
                        int[] nameCodes = new int[10];
                        CodeReader nameReader = new CodeReader("");
                        int nameLength = 0;
                        while (nameReader.hasNext()) {
                            int code = nameReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            // * binds tighter than ^, so each character subtracts (index *
                            // nameStep) XOR nameBase.
                            nameCodes[nameLength] = codec.encode(codec.decode(code) - (nameLength * nameStep ^ nameBase));
                            nameLength++;
                        }
                        Method method = owner.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                        try {
                            method.setAccessible(true);
                            method.invoke(generator, arguments);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                } else {
                    // Reads the private key and the certificate's public key for the alias
                    String alias = (String) args[0];
                    KeyStore store = keyStore;
                    int ownerSeed = SaltSeed.value();
                    // (~s | 0x5739) & (s | 0xffffa8c6) equals ~(s ^ 0x5739), because 0xffffa8c6 is
                    // the complement of 0x5739.
                    short ownerKey = (short) ((~ownerSeed | 0x5739) & (ownerSeed | 0xffffa8c6));
                    int[] ownerCodes = new int[22];
                    CodeReader ownerReader = new CodeReader("");
                    int ownerLength = 0;
                    while (ownerReader.hasNext()) {
                        int code = ownerReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        ownerCodes[ownerLength] = codec.encode((ownerKey ^ ownerLength) + codec.decode(code));
                        ownerLength = (ownerLength | 1) + (ownerLength & 1);
                    }
                    Class owner = ReflectionHelper.classFor(0, ownerLength, ownerCodes);
                    int aliasTypeSeed = PaddingSeed.value();
                    short aliasTypeKey = (short) (~aliasTypeSeed & 0x4f8e | ~0x4f8e & aliasTypeSeed);
                    int[] aliasTypeCodes = new int[16];
                    CodeReader aliasTypeReader = new CodeReader("");
                    int aliasTypeLength = 0;
                    while (aliasTypeReader.hasNext()) {
                        int code = aliasTypeReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int decoded = codec.decode(code);
                        short[] table = KeyTable.entries;
                        short mask = table[aliasTypeLength % table.length];
                        int offset = aliasTypeKey + aliasTypeLength;
                        // The subtracted amount is the table entry XOR (aliasTypeKey + index),
                        // written in its (a | b) & (~a | ~b) form.
                        aliasTypeCodes[aliasTypeLength] = codec.encode(decoded - ((mask | offset) & (~mask | ~offset)));
                        aliasTypeLength++;
                    }
                    // The looked-up method takes the decoded type and a char[], and the argument
                    // array pairs the alias with null for the char array.
                    Class[] parameterTypes = {ReflectionHelper.classFor(0, aliasTypeLength, aliasTypeCodes), char[].class};
                    Object[] arguments = {alias, null};
                    int nameSeed = MaskSeed.value();
                    short nameBase = (short) (~nameSeed & ~0x65c9 | 0x65c9 & nameSeed);
                    short nameShift = (short) (MaskSeed.value() ^ 0xffff8cd9);
                    int[] nameCodes = new int[6];
                    CodeReader nameReader = new CodeReader("");
                    int nameLength = 0;
                    while (nameReader.hasNext()) {
                        int code = nameReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int decoded = codec.decode(code);
                        // The carry loop leaves nameBase + index in sum, which the helper combines
                        // with the decoded value and nameShift.
                        int sum = nameBase;
                        int carry = nameLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        int increment = 1;
                        nameCodes[nameLength] = ReflectionHelper.encodeOffset(decoded, sum, nameShift, codec);
                        while (increment != 0) {
                            int partial = nameLength ^ increment;
                            increment = (nameLength & increment) << 1;
                            nameLength = partial;
                        }
                    }
                    Method method = owner.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                    Object result;
                    try {
                        method.setAccessible(true);
                        // The result of the first lookup is the private-key candidate; a null
                        // result sends control into the exception path below.
                        result = method.invoke(store, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Cast through Key to PrivateKey; null passes both casts and is handled by the
                    // next test.
                    PrivateKey privateKey = (PrivateKey) (Key) result;
                    // A missing private key is reported by throwing rather than by returning null,
                    // so this branch never returns a half-filled pair.
                    if (privateKey == null) {
                        int messageBaseSeed = MaskSeed.value();
                        short messageBase = (short) (~messageBaseSeed & ~0x465 | 0x465 & messageBaseSeed);
                        int messageStepSeed = MaskSeed.value();
                        short messageStep = (short) (~messageStepSeed & ~0x5b57 | 0x5b57 & messageStepSeed);
                        int[] messageCodes = new int[10];
                        CodeReader messageReader = new CodeReader("");
                        int messageLength = 0;
                        while (messageReader.hasNext()) {
                            int code = messageReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            short[] table = KeyTable.entries;
                            short mask = table[messageLength % table.length];
                            // The carry loop yields index * messageStep + messageBase, and the
                            // table entry XORed with it is subtracted from decoded.
                            int sum = messageLength * messageStep;
                            int carry = messageBase;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (sum & carry) << 1;
                                sum = partial;
                            }
                            messageCodes[messageLength] = codec.encode(decoded - ((~mask | ~sum) & (mask | sum)));
                            int increment = 1;
                            while (increment != 0) {
                                int partial = messageLength ^ increment;
                                increment = (messageLength & increment) << 1;
                                messageLength = partial;
                            }
                        }
                        String message = new String(messageCodes, 0, messageLength);
                        int exceptionBaseSeed = OffsetSeed.value();
                        short exceptionBase = (short) ((~exceptionBaseSeed | 0xffffaf3b) & (exceptionBaseSeed | 0x50c4));
                        short exceptionStep = (short) (OffsetSeed.value() ^ 0x7119);
                        int[] exceptionCodes = new int[31];
                        CodeReader exceptionReader = new CodeReader("");
                        int exceptionLength = 0;
                        while (exceptionReader.hasNext()) {
                            int code = exceptionReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int product = exceptionLength * exceptionStep;
                            exceptionCodes[exceptionLength] = codec.encode(decoded
                                    - ((~product | ~exceptionBase) & (product | exceptionBase)));
                            int increment = 1;
                            while (increment != 0) {
                                int partial = exceptionLength ^ increment;
                                increment = (exceptionLength & increment) << 1;
                                exceptionLength = partial;
                            }
                        }
                        // The exception class, its constructor's parameter type and its message
                        // are all rebuilt here; the constructor takes the message as its one
                        // argument.
                        Class exceptionType = ReflectionHelper.classFor(0, exceptionLength, exceptionCodes);
                        short argumentBase = (short) (ShiftSeed.value() ^ 0xffffb8c5);
                        short argumentShift = (short) (ShiftSeed.value() ^ 0xffff9ecd);
                        int[] argumentCodes = new int[16];
                        CodeReader argumentReader = new CodeReader("");
                        int argumentLength = 0;
                        while (argumentReader.hasNext()) {
                            int code = argumentReader.next();
                            CharCodec codec = CharCodec.forCode(code);
                            int decoded = codec.decode(code);
                            int offset = argumentBase + argumentLength;
                            // (offset & decoded) + (decoded | offset) equals offset + decoded,
                            // where offset = argumentBase + index; the carry loop then adds
                            // argumentShift.
                            int sum = (offset & decoded) + (decoded | offset);
                            int carry = argumentShift;
                            while (carry != 0) {
                                int partial = sum ^ carry;
                                carry = (carry & sum) << 1;
                                sum = partial;
                            }
                            int increment = 1;
                            argumentCodes[argumentLength] = codec.encode(sum);
                            while (increment != 0) {
                                int partial = argumentLength ^ increment;
                                increment = (argumentLength & increment) << 1;
                                argumentLength = partial;
                            }
                        }
                        Class[] constructorTypes = {ReflectionHelper.classFor(0, argumentLength, argumentCodes)};
                        Object[] constructorArguments = {message};
                        // getConstructor finds only public constructors; an exception raised
                        // inside the constructor arrives as InvocationTargetException and is
                        // unwrapped below.
                        Constructor constructor = exceptionType.getConstructor(constructorTypes);
                        Object exception;
                        try {
                            constructor.setAccessible(true);
                            exception = constructor.newInstance(constructorArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The new object is thrown as a KeyStoreException; the outer catch passes
                        // it on through sneakyThrow, so it reaches the caller as thrown here.
                        throw (KeyStoreException) exception;
                    }
                    // The same shared store is read again, this time for the certificate lookup by
                    // alias.
                    KeyStore certificateStore = keyStore;
                    int certificateOwnerSeed = ModulusSeed.value();
                    short certificateOwnerKey = (short) (~certificateOwnerSeed & ~0x7730 | 0x7730 & certificateOwnerSeed);
                    int[] certificateOwnerCodes = new int[22];
                    CodeReader certificateOwnerReader = new CodeReader("");
                    int certificateOwnerLength = 0;
                    while (certificateOwnerReader.hasNext()) {
                        int code = certificateOwnerReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        // (key & index) and (key | index) sum to key + index, and the helper
                        // combines that with the decoded value.
                        certificateOwnerCodes[certificateOwnerLength] = ReflectionHelper.encodeSum(
                                certificateOwnerKey & certificateOwnerLength, certificateOwnerKey | certificateOwnerLength,
                                codec.decode(code), codec);
                        certificateOwnerLength++;
                    }
                    Class certificateOwner = ReflectionHelper.classFor(0, certificateOwnerLength, certificateOwnerCodes);
                    short certificateParameterBase = (short) (ModulusSeed.value() ^ 0xffff8d4a);
                    short certificateParameterShift = (short) (ModulusSeed.value() ^ 0xffff99b5);
                    int[] certificateParameterCodes = new int[16];
                    CodeReader certificateParameterReader = new CodeReader("");
                    int certificateParameterLength = 0;
                    while (certificateParameterReader.hasNext()) {
                        int code = certificateParameterReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        // difference = decoded - (base + index), and (d & shift) + (d | shift)
                        // then adds certificateParameterShift back.
                        int difference = codec.decode(code) - (certificateParameterBase + certificateParameterLength);
                        certificateParameterCodes[certificateParameterLength] = codec.encode(
                                (difference & certificateParameterShift) + (difference | certificateParameterShift));
                        certificateParameterLength++;
                    }
                    Class[] certificateParameterTypes = {ReflectionHelper.classFor(0, certificateParameterLength,
                            certificateParameterCodes)};
                    Object[] certificateArguments = {alias};
                    short certificateNameKey = (short) (BiasSeed.value() ^ 0xffffeb1b);
                    int[] certificateNameCodes = new int[14];
                    CodeReader certificateNameReader = new CodeReader("");
                    int certificateNameLength = 0;
                    while (certificateNameReader.hasNext()) {
                        int code = certificateNameReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int decoded = codec.decode(code);
                        short[] table = KeyTable.entries;
                        short mask = table[certificateNameLength % table.length];
                        // sum = 2 * certificateNameKey + index, XORed with the table entry and
                        // added to decoded.
                        int sum = certificateNameKey + certificateNameKey;
                        int carry = certificateNameLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        certificateNameCodes[certificateNameLength] = codec.encode(((~mask | ~sum) & (mask | sum)) + decoded);
                        certificateNameLength = (certificateNameLength | 1) + (certificateNameLength & 1);
                    }
                    Method certificateMethod = certificateOwner.getMethod(
                            new String(certificateNameCodes, 0, certificateNameLength), certificateParameterTypes);
                    Object certificateResult;
                    try {
                        certificateMethod.setAccessible(true);
                        certificateResult = certificateMethod.invoke(certificateStore, certificateArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // If the lookup returned null, invoking the public-key method on it throws
                    // NullPointerException, which the outer catch passes on.
                    Certificate certificate = (Certificate) certificateResult;
                    short publicOwnerKey = (short) (RotationSeed.value() ^ 0x2675);
                    int[] publicOwnerCodes = new int[30];
                    CodeReader publicOwnerReader = new CodeReader("");
                    int publicOwnerLength = 0;
                    while (publicOwnerReader.hasNext()) {
                        int code = publicOwnerReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int decoded = codec.decode(code);
                        int carry = publicOwnerKey;
                        int doubled = carry;
                        while (carry != 0) {
                            int partial = doubled ^ carry;
                            carry = (carry & doubled) << 1;
                            doubled = partial;
                        }
                        // sum starts at 2 * publicOwnerKey + index, and the carry loop below adds
                        // decoded to it.
                        int sum = doubled + publicOwnerLength;
                        while (decoded != 0) {
                            int partial = sum ^ decoded;
                            decoded = (decoded & sum) << 1;
                            sum = partial;
                        }
                        publicOwnerCodes[publicOwnerLength] = codec.encode(sum);
                        publicOwnerLength++;
                    }
                    Class publicKeyOwner = ReflectionHelper.classFor(0, publicOwnerLength, publicOwnerCodes);
                    short publicNameKey = (short) (ModulusSeed.value() ^ 0xfffff5d9);
                    int[] publicNameCodes = new int[12];
                    CodeReader publicNameReader = new CodeReader("");
                    int publicNameLength = 0;
                    while (publicNameReader.hasNext()) {
                        int code = publicNameReader.next();
                        CharCodec codec = CharCodec.forCode(code);
                        int decoded = codec.decode(code);
                        // The first carry loop doubles publicNameKey and the second adds the
                        // index, so each character stores decoded - (2k + index).
                        int carry = publicNameKey;
                        int sum = carry;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        int index = publicNameLength;
                        while (index != 0) {
                            int partial = sum ^ index;
                            index = (index & sum) << 1;
                            sum = partial;
                        }
                        publicNameCodes[publicNameLength] = codec.encode(decoded - sum);
                        publicNameLength = (publicNameLength | 1) + (publicNameLength & 1);
                    }
                    // The method is looked up with a null parameter list and invoked with null
                    // arguments, which Method.invoke treats as no arguments.
                    Method publicKeyMethod = ReflectionHelper.findMethod(publicNameCodes, 0, publicNameLength,
                            publicKeyOwner, null);
                    Object publicResult;
                    try {
                        publicKeyMethod.setAccessible(true);
                        publicResult = publicKeyMethod.invoke(certificate, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    PublicKey publicKey = (PublicKey) publicResult;
                    // A KeyPair is built only when the public key is non-null; otherwise control
                    // reaches the shared return null below.
                    if (publicKey != null) {
                        return new KeyPair(publicKey, privateKey);
                    }
                }
                // Shared exit for selectors that match no branch and for a read that finds no
                // public key.
                return null;
            }
            // Creates a key pair generator, initializes it and generates the key pair
            String alias = (String) args[0];
            // Reached only when selector is 1, with args[0] cast to the alias String just above.
            short algorithmBase = (short) (MaskSeed.value() ^ 0xffffd521);
            short algorithmShift = (short) (MaskSeed.value() ^ 0xffff8035);
            int[] algorithmCodes = new int[3];
            CodeReader algorithmReader = new CodeReader("");
            int algorithmLength = 0;
            while (algorithmReader.hasNext()) {
                int code = algorithmReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                // sum = algorithmBase + index, decoded is added by the carry loop, and
                // algorithmShift is added through (a & b) + (a | b); the algorithm text holds at
                // most three codes.
                int sum = (algorithmBase & algorithmLength) + (algorithmBase | algorithmLength);
                while (decoded != 0) {
                    int partial = sum ^ decoded;
                    decoded = (decoded & sum) << 1;
                    sum = partial;
                }
                algorithmCodes[algorithmLength] = codec.encode((sum & algorithmShift) + (sum | algorithmShift));
                algorithmLength++;
            }
            String algorithm = new String(algorithmCodes, 0, algorithmLength);
            int providerSeed = PaddingSeed.value();
            short providerKey = (short) (~providerSeed & 0x7f07 | ~0x7f07 & providerSeed);
            int[] providerCodes = new int[15];
            CodeReader providerReader = new CodeReader("");
            int providerLength = 0;
            while (providerReader.hasNext()) {
                int code = providerReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                // sum = providerKey + index, written as (a & b) + (a | b), and decoded is then
                // added by the carry loop.
                int sum = (providerKey & providerLength) + (providerKey | providerLength);
                while (decoded != 0) {
                    int partial = sum ^ decoded;
                    decoded = (decoded & sum) << 1;
                    sum = partial;
                }
                providerCodes[providerLength] = codec.encode(sum);
                providerLength = (providerLength | 1) + (providerLength & 1);
            }
            String provider = new String(providerCodes, 0, providerLength);
            short factoryBase = (short) (PaddingSeed.value() ^ 0x3b7);
            int factorySeed = PaddingSeed.value();
            // (~s | 0xffffcdde) & (s | 0x3221) equals ~(s ^ 0x3221), because 0xffffcdde is the
            // complement of 0x3221.
            Class<?> factory = Class.forName(OwnerTypeDecoder.decode("", factoryBase,
                    (short) ((~factorySeed | 0xffffcdde) & (factorySeed | 0x3221))));
            short parameterBase = (short) (ShiftSeed.value() ^ 0xffffd4fe);
            short parameterShift = (short) (ShiftSeed.value() ^ 0xffffce54);
            int[] parameterCodes = new int[16];
            CodeReader parameterReader = new CodeReader("");
            int parameterLength = 0;
            while (parameterReader.hasNext()) {
                int code = parameterReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                int sum = parameterBase + parameterLength;
                while (decoded != 0) {
                    int partial = sum ^ decoded;
                    decoded = (decoded & sum) << 1;
                    sum = partial;
                }
                // sum = parameterBase + index + decoded, from which parameterShift is subtracted
                // before encoding.
                parameterCodes[parameterLength] = codec.encode(sum - parameterShift);
                parameterLength = (parameterLength | 1) + (parameterLength & 1);
            }
            // Two parameter types, matching the algorithm and provider strings passed as arguments
            // below.
            Class[] parameterTypes = {ReflectionHelper.classFor(0, parameterLength, parameterCodes),
                    Class.forName(ArgumentTypeDecoder.decode("", (short) (BiasSeed.value() ^ 0xffff9f4e)))};
            Object[] arguments = {algorithm, provider};
            int factoryNameSeed = RotationSeed.value();
            short factoryNameKey = (short) ((~factoryNameSeed | 0xffffc011) & (factoryNameSeed | 0x3fee));
            int[] factoryNameCodes = new int[11];
            CodeReader factoryNameReader = new CodeReader("");
            int factoryNameLength = 0;
            while (factoryNameReader.hasNext()) {
                int code = factoryNameReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                // The first carry loop makes sum 3 * factoryNameKey, and the second adds decoded
                // to that plus the index.
                int sum = factoryNameKey + factoryNameKey;
                int carry = factoryNameKey;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                int total = sum + factoryNameLength;
                while (decoded != 0) {
                    int partial = total ^ decoded;
                    decoded = (decoded & total) << 1;
                    total = partial;
                }
                factoryNameCodes[factoryNameLength] = codec.encode(total);
                factoryNameLength++;
            }
            Method factoryMethod = factory.getDeclaredMethod(new String(factoryNameCodes, 0, factoryNameLength),
                    parameterTypes);
            Object result;
            try {
                factoryMethod.setAccessible(true);
                result = factoryMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The static factory result is cast to KeyPairGenerator before initialization and
            // generation use it.
            KeyPairGenerator generator = (KeyPairGenerator) result;
            // Initialization runs first through a nested dispatch with code 7, which re-enters
            // this method; any exception it raises passes through both levels unchanged.
            initGeneratorWithKeyGenParameterSpec(generator, alias);
            // The Class named by this decoder is where the generate method is looked up.
            Class generatorType = Class.forName(ReceiverTypeDecoder.decode("",
                    (short) (ModulusSeed.value() ^ 0xfffff287), (short) (ModulusSeed.value() ^ 0xffffdba7)));
            int generateSeed = MaskSeed.value();
            // ~s & ~0x5322 | 0x5322 & s equals ~(s ^ 0x5322).
            short generateKey = (short) (~generateSeed & ~0x5322 | 0x5322 & generateSeed);
            int[] generateCodes = new int[15];
            CodeReader generateReader = new CodeReader("");
            int generateLength = 0;
            while (generateReader.hasNext()) {
                int code = generateReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                int carry = generateKey;
                int doubled = carry;
                while (carry != 0) {
                    int partial = doubled ^ carry;
                    carry = (carry & doubled) << 1;
                    doubled = partial;
                }
                // doubled is 2 * generateKey, adding generateKey again gives 3k, and the index
                // loop adds the position, so each character stores decoded - (3k + index).
                int sum = (doubled & generateKey) + (doubled | generateKey);
                int index = generateLength;
                while (index != 0) {
                    int partial = sum ^ index;
                    index = (sum & index) << 1;
                    sum = partial;
                }
                generateCodes[generateLength] = codec.encode(decoded - sum);
                generateLength++;
            }
            Method generateMethod = ReflectionHelper.findMethod(generateCodes, 0, generateLength, generatorType, null);
            try {
                generateMethod.setAccessible(true);
                // The value the generate method returns is discarded, and this path returns null.
                generateMethod.invoke(generator, null);
                return null;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, is rethrown unchanged through sneakyThrow; the
            // throw keyword only satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * dispatch declares no checked exceptions, so the one listed here can only arrive through
     * sneakyThrow.
     */
    private void initGeneratorWithKeyPairGeneratorSpec(KeyPairGenerator generator, String alias)
            throws InvalidAlgorithmParameterException {
        // Passes the generator and alias as args[0] and args[1], the order in which the
        // initialization branches cast them.
        dispatch(33299, generator, alias);
    }

    /**
     * Static, so it needs neither an instance nor a loaded keystore; it reflectively calls a
     * static no-argument method and returns its Boolean result.
     */
    public static boolean isAvailable() {
        try {
            // The truncated base is paddingValue XOR rotationValue, written as a & ~b | ~a & b.
            int paddingValue = PaddingSeed.value() ^ 0x478f1743;
            int saltValue = SaltSeed.value();
            int rotationValue = RotationSeed.value();
            short ownerBase = (short) (paddingValue & ~rotationValue | ~paddingValue & rotationValue);
            // 0xb36257bf is the complement of 0x4c9da840, so the inner part is saltValue ^
            // 0x4c9da840, which is then XORed with another RotationSeed value.
            short ownerShift = (short) ((~saltValue & 0x4c9da840 | 0xb36257bf & saltValue) ^ RotationSeed.value());
            int[] ownerCodes = new int[25];
            CodeReader ownerReader = new CodeReader("");
            int ownerLength = 0;
            while (ownerReader.hasNext()) {
                int code = ownerReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                // offset = ownerBase + index; the helper gets its AND and OR with decoded, whose
                // sum equals offset + decoded, along with ownerShift.
                int offset = (ownerBase & ownerLength) + (ownerBase | ownerLength);
                ownerCodes[ownerLength] = ReflectionHelper.encodeMixed(offset & decoded, decoded | offset, ownerShift, codec);
                ownerLength++;
            }
            Class owner = ReflectionHelper.classFor(0, ownerLength, ownerCodes);
            int nameSeed = OffsetSeed.value();
            // (~s | 0xffffc581) & (s | 0x3a7e) equals ~(s ^ 0x3a7e), because 0xffffc581 is the
            // complement of 0x3a7e.
            short nameKey = (short) ((~nameSeed | 0xffffc581) & (nameSeed | 0x3a7e));
            int[] nameCodes = new int[2];
            CodeReader nameReader = new CodeReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int code = nameReader.next();
                CharCodec codec = CharCodec.forCode(code);
                int decoded = codec.decode(code);
                int offset = (nameKey & nameLength) + (nameKey | nameLength);
                nameCodes[nameLength] = codec.encode((offset & decoded) + (decoded | offset));
                nameLength++;
            }
            Method method = SoftPosHelpers.findMethod(nameCodes, 0, nameLength, owner, null);
            Object result;
            try {
                method.setAccessible(true);
                // A null target and null arguments require the found method to be static and to
                // take no parameters.
                result = method.invoke(null, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Unboxing a null result throws NullPointerException, which the catch below passes on
            // like any other failure.
            return (Boolean) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @TargetApi(23)
    private void initGeneratorWithKeyGenParameterSpec(KeyPairGenerator generator, String alias)
            throws InvalidAlgorithmParameterException {
        // 7 is an operation code, and which branch it reaches depends on the modulus computed at
        // runtime.
        dispatch(7, generator, alias);
    }

    private KeyStore loadKeyStore() throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            IOException {
        // The cast accepts null, so a load code that yields null leaves keyStore null.
        return (KeyStore) dispatch(90015);
    }

    /**
     * Lets other code call the dispatcher with any operation code and arguments; results and
     * exceptions pass through unchanged.
     */
    public Object execute(int operation, Object... args) {
        return dispatch(operation, args);
    }

    public final KeyPair getKeyPair(String alias) throws UnrecoverableKeyException, NoSuchAlgorithmException,
            KeyStoreException, NullPointerException {
        // The cast accepts null, so a dispatch that returns null reaches the caller as null rather
        // than as an exception.
        return (KeyPair) dispatch(40691, alias);
    }

    public final void createKey(String alias) throws NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        // Nothing is returned, so creation failures show up only as exceptions passed on from
        // dispatch.
        dispatch(103573, alias);
    }

    public final void deleteKey(String alias) throws KeyStoreException {
        // Success is signalled only by the absence of an exception.
        dispatch(4935, alias);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers need no throws clause,
        // while the unchecked cast lets the original throwable, even a checked one, leave
        // unchanged; the declared return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
