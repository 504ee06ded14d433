/*
 * Callback that turns a transaction outcome into a TransactionResult for the target's listener.
 * For success, error or failure alike, the event is dropped while owner.owner.context.retry is
 * set. Otherwise the handler finds the EmvConfig2 data field whose tag matches a runtime-decoded
 * name and parses its value as TransactionResult JSON with Moshi. It fills a missing amount or
 * currency from the target, then reports the result to the listener and to LogEventDispatcher.
 * Error and failure results also get a decoded refusal code. decryptAes is a standalone byte-array
 * decryption helper.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TransactionResultHandler2 implements SoftPosCallback {

    /**
     * The runner's request supplies the EMV data fields, and its owner.context carries the retry
     * flag and the target.
     */
    final TransactionRunnable2 owner;

    public TransactionResultHandler2(final TransactionRunnable2 runner) {
        owner = runner;
    }

    private Object dispatch(final int id, final Object... args){

        // The branch is id modulo EnvironmentSeed.getSeedInt() ^ 0xf9edff39, so which case a
        // public method reaches depends on that seed.
        switch (id % (EnvironmentSeed.getSeedInt() ^ 0xf9edff39)) {
            case 76:
                {
                    final Object success = args[0];

                    String SSucess = "";

                    // While retry is set, nothing is parsed and neither the listener nor the log
                    // dispatcher is told.
                    if (owner.owner.context.retry)
                        return null;

                    for (final DataField f : ((EmvConfig2)owner.request).getElements()
                    ) {
                        final String name = f.getTag();

                        // A new key is drawn for every field. (~seed | c) & (seed | ~c) keeps seed
                        // bits where c is 1 and flips them where c is 0, which equals seed ^ ~c.
                        final int seed = SaltSource.nextInt();
                        final short key = (short) ((~seed | 0x3f2b) & (seed | 0xffffc0d4));
                        final int[] tagName = new int[4];
                        final StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            final int codePoint = reader.readCodePoint();
                            final IntCodec codec = IntCodec.select(codePoint);
                            tagName[index] = codec.transform(codec.offset(codePoint) - (~index & key | ~key & index));
                            index++;
                        }

                        // Tags are compared to the decoded name ignoring case. The first matching
                        // field wins and ends the loop.
                        if (SoftPosHelpers.equalsDecodedIgnoreCase(0, index, name, tagName)) {
                            SSucess = f.getValue();
                            break;
                        }
                    }

                    // If no field matches, or the value is null or empty, the event ends here
                    // without notifying anyone.
                    if (SSucess == null || SSucess.isEmpty())
                        return null;

                    // A new Moshi instance and adapter are built for every event.
                    final JsonAdapter<TransactionResult> adapter = new Moshi.Builder().build().adapter(TransactionResult.class);
                    final TransactionResult res;
                    try {
                        res = adapter.fromJson(SSucess);
                    } catch (IOException e) {
                        // An IOException from parsing is rethrown as an unchecked RuntimeException
                        // out of the callback.
                        throw new RuntimeException(e);
                    }

                    // An amount of -1 in the parsed JSON means no amount, so the amount is taken
                    // from TransactionManager2 for the context's target. A null currency code
                    // likewise takes the code of the target's currency.
                    if (res.getAmount() == -1L)
                        res.setAmount(TransactionManager2.getAmount(owner.owner.context.target));
                    if (res.getCurrencyCode() == null)
                        res.setCurrencyCode(TransactionManager2.getCurrency(owner.owner.context.target).getCode());

                    // The target's listener is notified first. The global LogEventDispatcher then
                    // receives the same result object.
                    TransactionManager2.getListener(owner.owner.context.target).onCompleted(res);
                    LogEventDispatcher.getInstance().onTransactionResult(res);

                }

                break;
            case 145:
                {
                    // args[0] and args[1] arrive as boxed Integers and are unboxed by the int
                    // casts.
                    final int firstAmount = ( int) args[0];
                    final int error = ( int) args[1];
                    final String errorDescription = ( String) args[2];

                    String SError = "";

                    if (owner.owner.context.retry)
                        return null;

                    for (final DataField f : ((EmvConfig2)owner.request).getElements()
                         ) {
                        final String name = f.getTag();

                        // This branch draws its per-field key and step from MersenneTwister.
                        // SoftPosHelpers.unmaskCodePoint turns each code point back into a tag
                        // character.
                        final short key = (short) (MersenneTwister.nextInt() ^ 0xffffdf89);
                        final short step = (short) (MersenneTwister.nextInt() ^ 0xfffff518);
                        final int[] tagName = new int[4];
                        final StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            final int codePoint = reader.readCodePoint();
                            final IntCodec codec = IntCodec.select(codePoint);
                            tagName[index] = SoftPosHelpers.unmaskCodePoint(key & index, key | index, codec.offset(codePoint), step, codec);
                            index++;
                        }

                        if (SoftPosHelpers.equalsDecodedIgnoreCase(0, index, name, tagName)) {
                            SError = f.getValue();
                            break;
                        }
                    }

                    if (SError == null || SError.isEmpty())
                        return null;

                    final JsonAdapter<TransactionResult> adapter = new Moshi.Builder().build().adapter(TransactionResult.class);
                    final TransactionResult result;
                    try {
                        result = adapter.fromJson(SError);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    if (result != null) {
                        final int seed = SaltSource.nextInt();
                        // The refusal code is decoded with a key mixed from SaltSource. It
                        // replaces any refusal code the JSON carried.
                        result.setRefusalCode(StringDecoder.decodeWithOffset("", (short) ((~seed | 0x6e9d) & (seed | 0xffff9162))));
                    }

                    if (result.getAmount() == -1L)
                        result.setAmount(TransactionManager2.getAmount(owner.owner.context.target));
                    if (result.getCurrencyCode() == null)
                        result.setCurrencyCode(TransactionManager2.getCurrency(owner.owner.context.target).getCode());

                    TransactionManager2.getListener(owner.owner.context.target).onCompleted(result);
                    LogEventDispatcher.getInstance().onTransactionResult(result);
                }
                break;
            case 623:
                {
                    final InternalErrorCodes error = ( InternalErrorCodes) args[0];
                    final String errorDescription = ( String) args[1];

                    String SError = "";

                    if (owner.owner.context.retry)
                        return null;

                    for (final DataField f : ((EmvConfig2)owner.request).getElements()
                         ) {
                        final String name = f.getTag();

                        final int seed = EnvironmentSeed.getSeedInt();
                        final short key = (short) ((~seed | 0x6014) & (seed | 0xffff9feb));
                        final int seed1 = EnvironmentSeed.getSeedInt();
                        // key and step here are XNOR mixes of EnvironmentSeed values with
                        // constants. Each tag character is offset by (index * step) ^ key.
                        final short step = (short) (~seed1 & ~0x2d8 | 0x2d8 & seed1);
                        final int[] tagName = new int[4];
                        final StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            final int codePoint = reader.readCodePoint();
                            final IntCodec codec = IntCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            tagName[index] = codec.transform((index * step ^ key) + offset);
                            index++;
                        }

                        if (SoftPosHelpers.equalsDecodedIgnoreCase(0, index, name, tagName)) {
                            SError = f.getValue();
                            break;
                        }
                    }

                    if (SError == null || SError.isEmpty())
                        return null;

                    final JsonAdapter<TransactionResult> adapter = new Moshi.Builder().build().adapter(TransactionResult.class);
                    final TransactionResult result;
                    try {
                        result = adapter.fromJson(SError);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }

                    if (result != null) {
                        // The refusal code is built one character at a time through
                        // ReflectionHelper.decodeCodePoint, using base + index, a seed-derived
                        // mask and the codec. code holds at most two characters.
                        final short base = (short) (RandomSource.nextSeedInt() ^ 0x17f4);
                        final int seed = RandomSource.nextSeedInt();
                        final short mask = (short) ((~seed | 0xffffe789) & (seed | 0x1876));
                        final int[] code = new int[2];
                        final StringCodeReader reader = new StringCodeReader("");
                        int index = 0;
                        while (reader.hasMore()) {
                            final int codePoint = reader.readCodePoint();
                            final IntCodec codec = IntCodec.select(codePoint);
                            final int offset = codec.offset(codePoint);
                            code[index] = ReflectionHelper.decodeCodePoint(base + index, offset, mask, codec);
                            index++;
                        }
                        result.setRefusalCode(new String(code, 0, index));
                    }

                    if (result.getAmount() == -1L)
                        result.setAmount(TransactionManager2.getAmount(owner.owner.context.target));
                    if (result.getCurrencyCode() == null)
                        result.setCurrencyCode(TransactionManager2.getCurrency(owner.owner.context.target).getCode());

                    // Notification order matches the other branches: the target's listener first,
                    // then LogEventDispatcher.
                    TransactionManager2.getListener(owner.owner.context.target).onCompleted(result);
                    LogEventDispatcher.getInstance().onTransactionResult(result);

                }

                break;
            }
        return null;
    }
    public Object invoke(final int id, final Object... args) {return dispatch(id, args);}
    @Override
    public void onSuccess2(Object o) {
        dispatch(9940,new Object[]{o});
    }
    @Override
    public void onError(final int a, final int i1, final String s) { dispatch(74125, new Object[]{a, Integer.valueOf(i1), s});}
    @Override
    public void onFailure(final InternalErrorCodes error, final String errorDescription) { dispatch(117758, new Object[]{error,errorDescription});}

    /**
     * Public and non-final, so any class can read or reassign this 8192 value.
     */
    public static int BUFFER_SIZE = 8192;

    /**
     * Decrypts input in a single doFinal call with the given key and IV. Both the key algorithm
     * name and the full Cipher transformation are decoded at runtime. Every checked exception from
     * lookup, init or doFinal propagates to the caller.
     */
    public static byte[] decryptAes(final byte[] input, final byte[] key, final byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        final IvParameterSpec ivSpec = new IvParameterSpec(iv);

        final int keySeed = SeedGenerator.nextInt();
        // The key algorithm name for SecretKeySpec is decoded from two keys, each built on a
        // MersenneTwister value.
        final String MM = StringUnscrambler.decode("", (short) (MersenneTwister.nextInt() ^ 0xffffd1b1),
                (short) ((~keySeed | 0x6b0ffff0) & (0x94f0000f | keySeed) ^ MersenneTwister.nextInt()));

        final SecretKeySpec keySpec = new SecretKeySpec(key, MM);

        final int next = SeedGenerator.nextInt() ^ 0x6b0fe1f1;
        final int seed1 = RandomSource.nextSeedInt();
        final int next1 = ~seed1 & 0xcec9191b | 0x3136e6e4 & seed1;
        final int seed2 = RandomSource.nextSeedInt();
        // mask is next ^ seed2, and step below is next1 ^ seed3. Each transformation character is
        // shifted back by (index * step) ^ mask.
        final short mask = (short) (next & ~seed2 | ~next & seed2);
        final int seed3 = RandomSource.nextSeedInt();
        final short step = (short) ((~next1 | ~seed3) & (seed3 | next1));

        final int[] chars = new int[20];
        final StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            final int codePoint = reader.readCodePoint();
            final IntCodec codec = IntCodec.select(codePoint);
            final int offset = codec.offset(codePoint);
            final int scaled = index * step;
            chars[index] = codec.transform(offset - ((~scaled | ~mask) & (scaled | mask)));
            index++;
        }

        // The decoded string, at most 20 code points, names the transformation that
        // Cipher.getInstance looks up.
        final Cipher cipher = Cipher.getInstance(new String(chars, 0, index));

        // init must come before doFinal. DECRYPT_MODE with the IV spec sets the cipher up to
        // recover plaintext from input.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(input);
    }
}
