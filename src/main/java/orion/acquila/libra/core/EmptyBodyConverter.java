/*
 * Wraps another Retrofit converter so that a response body read as an empty string is replaced,
 * before conversion, by text built from decoded code points. The body is always read fully into a
 * String and rebuilt with the original content type, so the delegate gets a fresh body in both
 * cases. invoke exposes convert through an opcode switch and rethrows IOException unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class EmptyBodyConverter implements Converter<ResponseBody, Object> {
    final Converter defaultConverter;
    final ResponseConverterFactory provider;

    public EmptyBodyConverter(ResponseConverterFactory factory, Converter converter) {
        this.provider = factory;
        this.defaultConverter = converter;
    }

    public Object invoke(int opcode, Object... args) {
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
            case 2:
                try {
                    return convert((ResponseBody) args[0]);
                } catch (IOException e) {
                    throw rethrow(e);
                }
            default:
                return null;
        }
    }

    @Override
    public Object convert(ResponseBody responseBody) throws IOException {
        String string = responseBody.string();

        // Non-empty text passes through unchanged and is only re-wrapped in a new body.
        if (string.isEmpty()) {
            // An empty body is replaced by a decoded default text.
            short key = (short) (SecureRandomSource.nextInt2() ^ 0x6e90);
            int[] codes = new int[2];
            StringCodeReader stringCodeReader = new StringCodeReader("");
            int position = 0;
            while (stringCodeReader.hasMore()) {
                int next = stringCodeReader.readCodePoint();
                IntCodec intCodec = IntCodec.select(next);
                int offset = intCodec.offset(next);
                // The key is added to itself three times. Combined with the position through AND
                // and OR, it gives each character its own decoding inputs.
                int tripled = key + key + key;
                codes[position] = ReflectionHelper.decodeWithSum(tripled & position, tripled | position, offset, intCodec);
                position++;
            }
            string = new String(codes, 0, position);
        }
        return this.defaultConverter.convert(ResponseBody.create(string, responseBody.contentType()));
    }

    /**
     * The unchecked generic cast lets a checked IOException leave invoke without being declared.
     * The return type exists only so callers can write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
