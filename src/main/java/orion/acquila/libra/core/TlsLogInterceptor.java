package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

import java.io.IOException;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.TlsVersion;

// Okhttp interceptor that logs the TLS handshake info
public class TlsLogInterceptor implements Interceptor {

    // Case 1 proceeds with the chain, case 3 logs the handshake of a response
    private Object handle(int method, Object... args) {
        try {
            int operation = method % (DispatchSeed.get() ^ 0xf9edff39);
            if (operation != 1) {
                if (operation == 3) {
                    Response response = (Response) args[0];
                    if (response != null) {
                        Handshake handshake = response.handshake();
                        if (handshake != null) {
                            CipherSuite cipherSuite = handshake.cipherSuite();
                            TlsVersion tlsVersion = handshake.tlsVersion();
                            StringBuilder builder = new StringBuilder();
                            int versionSeed = RandomSource.nextSeedInt();
                            short versionKey = (short) (~versionSeed & 0x428d | ~0x428d & versionSeed);
                            int[] versionCodes = new int[5];
                            CodePointIterator versionReader = new CodePointIterator("");
                            int versionIndex = 0;
                            while (versionReader.hasNext()) {
                                int codePoint = versionReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                versionCodes[versionIndex] = ReflectionHelper.offsetChar(versionKey, versionIndex, codec.decode(codePoint), codec);
                                versionIndex++;
                            }
                            StringBuilder withVersion = builder.append(new String(versionCodes, 0, versionIndex)).append(tlsVersion);
                            int suiteSeed = SeedGenerator.nextInt();
                            short suiteKey = (short) ((~suiteSeed | 0x1247) & (suiteSeed | 0xffffedb8));
                            short suiteFactor = (short) (SeedGenerator.nextInt() ^ 0xffffe861);
                            int[] suiteCodes = new int[15];
                            CodePointIterator suiteReader = new CodePointIterator("");
                            int suiteIndex = 0;
                            while (suiteReader.hasNext()) {
                                int codePoint = suiteReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                int decoded = codec.decode(codePoint);
                                int sum = suiteIndex * suiteFactor ^ suiteKey;
                                while (decoded != 0) {
                                    int partial = sum ^ decoded;
                                    decoded = (decoded & sum) << 1;
                                    sum = partial;
                                }
                                suiteCodes[suiteIndex] = codec.encode(sum);
                                suiteIndex = (suiteIndex | 1) + (suiteIndex & 1);
                            }
                            SoftPosLogger.v(withVersion.append(new String(suiteCodes, 0, suiteIndex)).append(cipherSuite).toString());
                        }
                    }
                }
                return null;
            }
            Interceptor.Chain chain = (Interceptor.Chain) args[0];
            Response response = chain.proceed(chain.request());
            logHandshake(response);
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void logHandshake(Response response) {
        handle(76449, response);
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return (Response) handle(32059, chain);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
