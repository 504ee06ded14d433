/*
 * Builds and caches one Retrofit client for the log API, configuring OkHttp with interceptors,
 * timeouts, host certificates, certificate pinning, TLS 1.2 and optional cookies. All state is
 * static, and each public accessor forwards a fixed selector to dispatchStatic, whose switch
 * performs the matching action. setAppContext and setHostProvider must run before getRetrofit,
 * because the build hands their current values to interceptors and later changes only apply after
 * a rebuild. clearRetrofit or setting rebuildRequested forces the next getRetrofit to build again,
 * and any Throwable from a case reaches the caller unchanged through sneakyThrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient2 {
    /**
     * Cached client; null until the first successful build and again after the clearing case.
     */
    private static Retrofit retrofit;
    /**
     * When true, the next build call replaces the cached client instead of returning it; it is
     * reset to false only after a build completes.
     */
    public static boolean rebuildRequested;
    /**
     * Passed to TokenInterceptor at build time, so a new value takes effect only on the next
     * rebuild.
     */
    private static CryptoEngine hostProvider;
    private static Context appContext;
    /**
     * Pin digests, kept across rebuilds and recomputed only while SoftPosInfo.isCertExract() is
     * false.
     */
    private static List<String> certificateHashes = new ArrayList<>();
    /**
     * Recreated on each build and used both by the socket factory and by getTrustManagers; it
     * stays null until a build constructs one successfully.
     */
    private static CertificateTrustManager sslContextHolder = null;
    /**
     * Defaults to true; when false, the pinner is built with no pins.
     */
    private static boolean pinningEnabled = true;

    public static boolean isPinningEnabled() {
        return (boolean) dispatchStatic(113443);
    }

    /**
     * Holds the class lock, which the build case takes again (reentrantly), so concurrent callers
     * share one instance; missing host certificates or host name, or no usable certificate with
     * pinning on, surface as IllegalArgumentException.
     */
    public static synchronized Retrofit getRetrofit() throws IllegalArgumentException {
        return (Retrofit) dispatchStatic(11102);
    }

    /**
     * Cases 8 to 10 read and cast args[0], so those selectors need exactly one argument of the
     * right type; an unmatched handler returns null, and anything thrown is rethrown as is.
     */
    public static Object dispatchStatic(int selector, Object... args) {
        try {
            // The divisor comes from SeededRandom, so which case runs depends on that value as
            // well as on the selector.
            int handler = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);

            switch (handler) {
                case 4:
                    // Returns an empty string rather than null before the first build.
                    return retrofit == null ? "" : retrofit.baseUrl().toString();

                case 5:
                    synchronized (ApiClient2.class) {
                        // Returns the cached client unless a rebuild was requested; both checks
                        // happen under the lock.
                        if (retrofit != null && !rebuildRequested) return retrofit;

                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        new LogcatHttpLogger();
                        builder.addInterceptor(new TlsLogInterceptor());
                        builder.addInterceptor(new ResponseInterceptor(appContext));
                        // With retries off, a failed connection fails the call instead of being
                        // retried on another route.
                        builder.retryOnConnectionFailure(false);
                        builder.addInterceptor(new TokenInterceptor(TerminalBridge.getInstance(), hostProvider, false));
                        // Connect, read and write all use the same timeout; the pool keeps up to
                        // 10 idle connections for three times that, e.g. a 30 s timeout gives 90 s
                        // keep-alive.
                        builder.connectTimeout(SoftPosInfo.getConnectionTimeoutSec(), TimeUnit.SECONDS)
                                .readTimeout(SoftPosInfo.getConnectionTimeoutSec(), TimeUnit.SECONDS)
                                .writeTimeout(SoftPosInfo.getConnectionTimeoutSec(), TimeUnit.SECONDS)
                                .connectionPool(new ConnectionPool(10, SoftPosInfo.getConnectionTimeoutSec() * 3L, TimeUnit.SECONDS));

                        List<InputStream> inputStreamList = SoftPosInfo.getHostCertificateList();
                        // Either missing certificates or a missing host name aborts the build; the
                        // cached client is left as it was.
                        if (inputStreamList == null || inputStreamList.isEmpty() || SoftPosInfo.getHostName() == null || SoftPosInfo.getHostName().isEmpty()) {
                            int seed = SeedGenerator.nextInt();
                            short key = (short) (~seed & ~0x4d66 | 0x4d66 & seed);
                            int seed1 = SeedGenerator.nextInt();
                            short shift = (short) (~seed1 & ~0x7d1e | 0x7d1e & seed1);
                            int[] data = new int[56];
                            StringCodeReader reader = new StringCodeReader("");
                            int idx = 0;
                            // Builds the message one code point at a time: each code point is
                            // mapped by its IntCodec, offset by key plus the index, then reduced
                            // by shift.
                            while (reader.hasMore()) {
                                int cp = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int value = codec.offset(cp) + (key + idx);
                                data[idx] = codec.transform(value - shift);
                                idx++;
                            }
                            throw new IllegalArgumentException(new String(data, 0, idx));
                        } else {
                            // On the normal path, logs a decoded prefix followed by the number of
                            // certificate streams.
                            int logSeed = KeySeed.nextInt();
                            short logKey = (short) (~logSeed & ~0x2db5 | 0x2db5 & logSeed);
                            int[] logData = new int[30];
                            StringCodeReader logReader = new StringCodeReader("");
                            int logIdx = 0;
                            while (logReader.hasMore()) {
                                int cp = logReader.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int value = codec.offset(cp);
                                logData[logIdx] = codec.transform((logKey ^ logIdx) + value);
                                logIdx++;
                            }
                            SoftPosLogger.d(new String(logData, 0, logIdx) + inputStreamList.size());
                        }

                        List<X509Certificate> certificateList = new ArrayList<>();
                        // Each stream is parsed into an X509Certificate; a CertificateException is
                        // wrapped in RuntimeException and aborts the whole build.
                        for (InputStream inputStream : inputStreamList) {
                            X509Certificate certificate;
                            try {
                                CertificateFactory certificateFactory;
                                {
                                    int argSeed = SeedGenerator.nextInt();
                                    String arg0 = TextDecoder.decode("", (short) ((~argSeed | 0x11b0) & (argSeed | 0xffffee4f)));
                                    int saltSeed = SaltSeed.nextInt();
                                    short salt = (short) (~saltSeed & 0x2990 | ~0x2990 & saltSeed);
                                    int saltSeed1 = SaltSeed.nextInt();
                                    short saltShift = (short) ((~saltSeed1 | 0xfffffe5c) & (saltSeed1 | 0x1a3));
                                    int[] classData = new int[37];
                                    StringCodeReader classReader = new StringCodeReader("");
                                    int classIdx = 0;
                                    while (classReader.hasMore()) {
                                        int cp = classReader.readCodePoint();
                                        IntCodec codec = IntCodec.select(cp);
                                        int value = codec.offset(cp);
                                        classData[classIdx] = ReflectionHelper.decodeWithOffset(value, salt + classIdx, saltShift, codec);
                                        classIdx++;
                                    }
                                    Class<?> factoryClass = Class.forName(new String(classData, 0, classIdx));
                                    int randomSeed = SeededRandom.getIntValue();
                                    short paramKey = (short) ((~randomSeed | 0x42bb) & (randomSeed | 0xffffbd44));
                                    int[] paramData = new int[16];
                                    StringCodeReader paramReader = new StringCodeReader("");
                                    int paramIdx = 0;
                                    while (paramReader.hasMore()) {
                                        int cp = paramReader.readCodePoint();
                                        IntCodec codec = IntCodec.select(cp);
                                        paramData[paramIdx] = ReflectionHelper.decodeWithMask(paramKey & paramIdx, paramKey | paramIdx, codec.offset(cp), codec);
                                        paramIdx++;
                                    }
                                    Class[] paramTypes = {Class.forName(new String(paramData, 0, paramIdx))};
                                    Object[] factoryArgs = {arg0};
                                    int maskSeed = MaskSeed.nextInt();
                                    short nameKey = (short) ((~maskSeed | 0xfffff693) & (maskSeed | 0x96c));
                                    int maskSeed1 = MaskSeed.nextInt();
                                    short nameShift = (short) ((~maskSeed1 | 0xffffff0d) & (maskSeed1 | 0xf2));
                                    int[] nameData = new int[11];
                                    StringCodeReader nameReader = new StringCodeReader("");
                                    int nameIdx = 0;
                                    while (nameReader.hasMore()) {
                                        int cp = nameReader.readCodePoint();
                                        IntCodec codec = IntCodec.select(cp);
                                        int value = codec.offset(cp) - (nameKey + nameIdx);
                                        nameData[nameIdx] = codec.transform(value + nameShift);
                                        nameIdx++;
                                    }
                                    Method m0 = factoryClass.getDeclaredMethod(new String(nameData, 0, nameIdx), paramTypes);
                                    Object factoryObj;
                                    try {
                                        m0.setAccessible(true);
                                        factoryObj = m0.invoke(null, factoryArgs);
                                    } catch (InvocationTargetException e) {
                                        // Unwrapping the cause lets the CertificateException catch
                                        // below see the real exception type.
                                        throw e.getCause();
                                    }
                                    certificateFactory = (CertificateFactory) factoryObj;
                                }
                                // The stream is buffered before parsing and passed to
                                // createCertificate.
                                BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
                                Certificate cert = createCertificate(certificateFactory, bufferedStream);
                                certificate = (X509Certificate) cert;
                            } catch (CertificateException e) {
                                throw new RuntimeException(e);
                            }

                            // Resolves a no-argument method on a decoded class and invokes it on
                            // the certificate to check validity.
                            short padKey = (short) (PadSeed.nextInt() ^ 0xffff8a40);
                            int padSeed = PadSeed.nextInt();
                            short padStep = (short) (~padSeed & ~0x423a | 0x423a & padSeed);
                            int[] validityClassData = new int[34];
                            StringCodeReader validityReader = new StringCodeReader("");
                            int validityIdx = 0;
                            while (validityReader.hasMore()) {
                                int cp = validityReader.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int value = codec.offset(cp);
                                short[] table = KeyTable.values;
                                short tableKey = table[validityIdx % table.length];
                                int mixed = validityIdx * padStep + padKey;
                                // The expression (~a | ~b) & (a | b) equals a XOR b, so each code
                                // point is reduced by the KeyTable entry at idx mod table length
                                // XOR (idx * padStep + padKey).
                                validityClassData[validityIdx] = codec.transform(value - ((~tableKey | ~mixed) & (tableKey | mixed)));
                                validityIdx++;
                            }
                            Class<?> validityClass = Class.forName(new String(validityClassData, 0, validityIdx));
                            int shiftSeed = ShiftSeed.nextInt();
                            int shiftSeed1 = ShiftSeed.nextInt();
                            String validityMethodName = PairDecoder.decode("",
                                    (short) ((~shiftSeed | 0x3bdf) & (shiftSeed | 0xffffc420)),
                                    (short) ((~shiftSeed1 | 0x68db) & (shiftSeed1 | 0xffff9724)));
                            // Expired certificates are skipped; not-yet-valid ones are still kept.
                            try {
                                Method validityMethod = validityClass.getMethod(validityMethodName, (Class<?>[]) null);
                                try {
                                    validityMethod.setAccessible(true);
                                    validityMethod.invoke(certificate, (Object[]) null);
                                } catch (InvocationTargetException e) {
                                    // Rethrowing the cause makes the validity exceptions reach the
                                    // catch clauses below.
                                    throw e.getCause();
                                }
                            } catch (CertificateExpiredException e) {
                                // Skips the expired certificate so it is neither pinned nor
                                // counted.
                                continue;
                            } catch (CertificateNotYetValidException e) {

                            }
                            // Only certificates that passed the expiry check reach the list used
                            // for pinning.
                            certificateList.add(certificate);
                        }

                        try {
                            // If construction fails, the error is printed and the field keeps its
                            // previous value, which is null before any successful build.
                            sslContextHolder = new CertificateTrustManager();
                        } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException |
                                 IOException e) {
                            e.printStackTrace();
                        }
                        CertificatePinner.Builder pinningBuilder = new CertificatePinner.Builder();

                        if (pinningEnabled) {
                            // With pinning on, an empty list (no streams parsed, or all expired)
                            // aborts the build.
                            if (certificateList.isEmpty()) {
                                short emptyKey = (short) (SeedGenerator.nextInt() ^ 0xffffe95e);
                                int[] emptyData = new int[34];
                                StringCodeReader emptyReader = new StringCodeReader("");
                                int emptyIdx = 0;
                                while (emptyReader.hasMore()) {
                                    int cp = emptyReader.readCodePoint();
                                    IntCodec codec = IntCodec.select(cp);
                                    int value = codec.offset(cp);
                                    emptyData[emptyIdx] = codec.transform((emptyKey + emptyIdx) + value);
                                    emptyIdx++;
                                }
                                throw new IllegalArgumentException(new String(emptyData, 0, emptyIdx));
                            }
                            int countSeed = KeySeed.nextInt();
                            short countKey = (short) ((~countSeed | 0x440e) & (countSeed | 0xffffbbf1));
                            int countSeed1 = KeySeed.nextInt();
                            short countShift = (short) ((~countSeed1 | 0x592) & (countSeed1 | 0xfffffa6d));
                            int[] countData = new int[36];
                            StringCodeReader countReader = new StringCodeReader("");
                            int countIdx = 0;
                            while (countReader.hasMore()) {
                                int cp = countReader.readCodePoint();
                                IntCodec codec = IntCodec.select(cp);
                                int value = codec.offset(cp) + (countKey + countIdx);
                                countData[countIdx] = codec.transform(value + countShift);
                                countIdx++;
                            }
                            // Logs a decoded prefix followed by the number of usable certificates.
                            SoftPosLogger.d(new String(countData, 0, countIdx) + certificateList.size());
                            // Digests are computed only while the flag is false; once any
                            // non-empty digest is stored the flag is set, so later builds reuse
                            // these hashes even if the certificates change. If every digest is
                            // empty, the list stays empty and no pins are added.
                            if (!SoftPosInfo.isCertExract()) {
                                certificateHashes.clear();
                                for (X509Certificate certificate : certificateList) {
                                    String digest = CertificateKeyDigest.keyDigest(certificate);
                                    if (!digest.isEmpty()) {
                                        certificateHashes.add(digest);
                                        SoftPosInfo.setCertExract(true);
                                    }
                                }
                            }
                            // Each digest becomes a separate pin for the single host name; OkHttp
                            // accepts a connection when any pin matches the chain, and it rejects
                            // a pin string not in its hash/base64 form.
                            for (String pinHash : certificateHashes) {
                                String[] pinVec = new String[]{pinHash};
                                pinningBuilder.add(SoftPosInfo.getHostName(), pinVec);
                            }
                        }
                        // When pinning is disabled, the pinner has no entries and performs no pin
                        // checks.
                        CertificatePinner certificatePinner = pinningBuilder.build();
                        builder.certificatePinner(certificatePinner);

                        try {
                            // Routes TLS through the trust manager built above and limits
                            // connections to TLS 1.2 with the cipher suites that socket factory
                            // supports; if any step throws, the rest of this block is skipped and
                            // the build continues.
                            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslContextHolder);
                            builder.sslSocketFactory(tlsSocketFactory, sslContextHolder);
                            ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).cipherSuites(tlsSocketFactory.getSupportedCipherSuites()).build();
                            builder.connectionSpecs(Collections.singletonList(connectionSpec));
                        } catch (Exception ignored) {

                        }

                        // Cookies are held in an in-memory CookieManager that accepts all cookies,
                        // and only when the setting is on.
                        if (SoftPosInfo.isCookieManagerEnabled()) {
                            CookieManager cookieManager = new CookieManager();
                            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                            JavaNetCookieJar javaNetCookieJar = new JavaNetCookieJar(cookieManager);
                            builder.cookieJar(javaNetCookieJar);
                        }

                        // The base URL is the log API URL followed by a decoded suffix; Retrofit
                        // rejects a base URL whose path does not end in '/'.
                        String logApiUrl = SoftPosInfo.getLogApiURL();
                        short pathKey = (short) (ShiftSeed.nextInt() ^ 0xffffc54c);
                        int pathSeed = ShiftSeed.nextInt();
                        short pathStep = (short) ((~pathSeed | 0x4448) & (pathSeed | 0xffffbbb7));
                        int[] pathData = new int[3];
                        StringCodeReader pathReader = new StringCodeReader("");
                        int pathIdx = 0;
                        while (pathReader.hasMore()) {
                            int cp = pathReader.readCodePoint();
                            IntCodec codec = IntCodec.select(cp);
                            pathData[pathIdx] = codec.transform((pathIdx * pathStep ^ pathKey) + codec.offset(cp));
                            pathIdx++;
                        }

                        // Retrofit tries converter factories in the order added, so
                        // ResponseConverterFactory is offered each type first, then scalars, then
                        // Moshi.
                        retrofit = new Retrofit.Builder()
                                .baseUrl(logApiUrl + new String(pathData, 0, pathIdx))
                                .addConverterFactory(ResponseConverterFactory.getInstance())
                                .addConverterFactory(ScalarsConverterFactory.create())
                                .addConverterFactory(MoshiConverterFactory.create())
                                .client(builder.build())
                                .build();

                        // rebuildRequested is cleared only after the build succeeds, so a failed
                        // build leaves it set and the next call tries again.
                        ClientInitializer.initialize();
                        rebuildRequested = false;
                        return retrofit;
                    }

                case 6:
                    // Drops only the cache; clients already handed out keep working, and the next
                    // getRetrofit builds a new one.
                    retrofit = null;
                    return null;

                case 7:
                    return pinningEnabled;

                case 8:
                    // The setters in cases 8 to 10 only store values; they affect the client at
                    // the next build.
                    appContext = (Context) args[0];
                    return null;

                case 9:
                    hostProvider = (CryptoEngine) args[0];
                    return null;

                case 10:
                    pinningEnabled = (boolean) args[0];
                    return null;

                default:
                    return null;

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Invokes a decoded one-argument method on the given factory with the buffered stream and
     * casts the result to Certificate. Failures inside the method are rethrown through
     * InvocationTargetException's cause.
     */
    private static Certificate createCertificate(CertificateFactory certificateFactory, BufferedInputStream inputStream) throws Throwable {
        int offsetSeed = OffsetSeed.nextInt();
        short classKey = (short) (~offsetSeed & 0x2a2 | ~0x2a2 & offsetSeed);
        int[] classData = new int[37];
        StringCodeReader classReader = new StringCodeReader("");
        int classIdx = 0;
        while (classReader.hasMore()) {
            int cp = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int value = codec.offset(cp);
            short[] table = KeyTable.values;
            short tableKey = table[classIdx % table.length];
            int mixed = classKey + classKey + classIdx;
            int key = (~tableKey | ~mixed) & (tableKey | mixed);
            // Since (k & v) + (v | k) equals k + v, each code point is offset by the KeyTable
            // entry XOR (2 * classKey + classIdx).
            classData[classIdx] = codec.transform((key & value) + (value | key));
            classIdx++;
        }
        Class<?> factoryClass = Class.forName(new String(classData, 0, classIdx));
        short paramKey = (short) (ShiftSeed.nextInt() ^ 0xffffd6ae);
        int[] paramData = new int[19];
        StringCodeReader paramReader = new StringCodeReader("");
        int paramIdx = 0;
        while (paramReader.hasMore()) {
            int cp = paramReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int value = codec.offset(cp);
            // Each code point is offset by 2 * paramKey plus its index.
            paramData[paramIdx] = codec.transform(paramKey + paramKey + paramIdx + value);
            paramIdx++;
        }
        Class[] paramTypes = {Class.forName(new String(paramData, 0, paramIdx))};
        Object[] methodArgs = {inputStream};
        int nameSeed = SeedGenerator.nextInt();
        short nameKey = (short) (~nameSeed & ~0x5daf | 0x5daf & nameSeed);
        int[] nameData = new int[19];
        StringCodeReader nameReader = new StringCodeReader("");
        int nameIdx = 0;
        while (nameReader.hasMore()) {
            int cp = nameReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            nameData[nameIdx] = SoftPosHelpers.decodeWithSeed(nameKey, nameKey, nameIdx, codec.offset(cp), codec);
            nameIdx++;
        }
        Method m = factoryClass.getMethod(new String(nameData, 0, nameIdx), paramTypes);
        Object val;
        try {
            m.setAccessible(true);
            val = m.invoke(certificateFactory, methodArgs);
        } catch (InvocationTargetException e) {
            // Rethrows the real exception, e.g. a CertificateException, which the caller wraps in
            // RuntimeException.
            throw e.getCause();
        }
        return (Certificate) val;
    }
    /**
     * The public setters and getters pass fixed selectors to dispatchStatic and carry no logic of
     * their own.
     */
    public static void setHostProvider(CryptoEngine hostProvider) {
        dispatchStatic(65358, hostProvider);
    }
    public static void clearRetrofit() {
        dispatchStatic(36996);
    }
    public static String getBaseUrl() {
        return (String) dispatchStatic(122071);
    }
    public static void setPinningEnabled(boolean b) {
        dispatchStatic(110980, b);
    }
    public static void setAppContext(Context context) {
        dispatchStatic(11105, context);
    }
    /**
     * The only action returns the current trust managers, so sslContextHolder must already exist,
     * which requires a successful getRetrofit first.
     */
    private Object dispatchInstance(int selector, Object... args) {
        int handler = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);

        switch (handler) {
            case 1:
                return sslContextHolder.getTrustManagers();

            default:
                return null;

        }
    }
    public Object dispatch(int selector, Object... args) {
        return dispatchInstance(selector, args);
    }
    public TrustManager[] getTrustManagers() {
        return (TrustManager[]) dispatchInstance(96175);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so any Throwable escapes without being declared. Callers write
        // throw sneakyThrow(...) only to satisfy the compiler; the method never returns.
        throw (T) thrown;
    }
}
