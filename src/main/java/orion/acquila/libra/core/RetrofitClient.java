/*
 * Builds and caches one Retrofit instance whose OkHttp client carries logging, TLS, response and
 * token interceptors, timeouts from SoftPosInfo, a connection pool, host certificate pins, a TLS
 * 1.2 socket factory and an optional cookie jar. The static setters only store state that
 * getRetrofit reads while building, so they take effect on the first build or after clearRetrofit
 * or debugLogging forces a rebuild. Host certificates from SoftPosInfo are parsed through
 * reflection, expired ones are dropped, and key digests of the rest become pins. dispatchStatic
 * and dispatch route integer codes to these methods.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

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
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    /**
     * Read only while a client is being built; changing it later has no effect until the next
     * rebuild.
     */
    private static boolean pinningEnabled = true;
    /**
     * Null until the first successful build and again after clearRetrofit; getBaseUrl reads it
     * too.
     */
    private static Retrofit retrofit;
    /**
     * Handed to TokenInterceptor at build time, so an already built client keeps the provider it
     * was built with.
     */
    private static CryptoEngine authProvider;
    /**
     * Kept across rebuilds: it is refilled only while SoftPosInfo.isCertExract() is false,
     * otherwise the pins from an earlier build are reused.
     */
    private static List<String> pinHashes = new ArrayList<>();
    /**
     * Replaced on each build; if the constructor throws, the previous holder (or null) stays and
     * is still passed to TlsSocketFactory.
     */
    private static CertificateTrustManager trustManagerHolder = null;
    /**
     * Passed to ResponseInterceptor when the client is built.
     */
    private static Context context;
    /**
     * Also raises the HTTP log level to BODY for that build, and it is reset to false only when
     * the build finishes without throwing.
     */
    public static boolean debugLogging; // when set, the next call rebuilds the client


    public static boolean isPinningEnabled() {
        return pinningEnabled;
    }

    public static void setContext(Context value) {
        context = value;
    }


    /**
     * Synchronized, so concurrent first calls build the client only once. Any Throwable, checked
     * ones included, leaves through rethrow unchanged, so callers can receive checked exceptions
     * this signature does not declare.
     */
    public static synchronized  Retrofit getRetrofit() throws IllegalArgumentException {
        try {
            if (retrofit == null || debugLogging ) {
                // Debug interceptor
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                // send to logcat
                LogcatLogger myLogger = new LogcatLogger();
                // The interceptor is always installed; with debugLogging false its level is NONE,
                // so it logs nothing.
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(myLogger);
                loggingInterceptor.setLevel(debugLogging
                        ? HttpLoggingInterceptor.Level.BODY
                        : HttpLoggingInterceptor.Level.NONE);
                // As a network interceptor it sees each request as sent on the wire, after the
                // application interceptors added below have run.
                builder.addNetworkInterceptor(loggingInterceptor);
                // OkHttp runs application interceptors in the order added: TlsLogInterceptor, then
                // ResponseInterceptor, then TokenInterceptor.
                builder.addInterceptor(new TlsLogInterceptor());

                builder.addInterceptor(new ResponseInterceptor(context));
                // A request that fails to connect is not retried by OkHttp, so it is never sent
                // twice silently.
                builder.retryOnConnectionFailure(false);
                builder.addInterceptor(new TokenInterceptor(TerminalBridge.getInstance(), authProvider, true));

                // The same timeout value applies to connect, read and write.
                builder.connectTimeout(SoftPosInfo.getConnectionTimeoutSec(), TimeUnit.SECONDS);
                builder.readTimeout(SoftPosInfo.getConnectionTimeoutSec(), TimeUnit.SECONDS);
                builder.writeTimeout(SoftPosInfo.getConnectionTimeoutSec(), TimeUnit.SECONDS);
                // Keep-alive is three times the timeout, cast to long before multiplying; for a 30
                // s timeout idle connections live 90 s.
                builder.connectionPool(new ConnectionPool(
                        10, // maximum idle connections in the pool
                        3 * (long)SoftPosInfo.getConnectionTimeoutSec(), // keep alive 3x timeout
                        TimeUnit.SECONDS
                ));

                // Build a CertificatePinner
                CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
                List<InputStream> certInputStreamList = SoftPosInfo.getHostCertificateList();

                // Without certificates or a host name no pins can be built, so the build stops
                // here and retrofit keeps its previous value.
                if ( certInputStreamList == null
                        || certInputStreamList.isEmpty()
                        || SoftPosInfo.getHostName() == null
                        || SoftPosInfo.getHostName().isEmpty()){
                    // The message is rebuilt code by code: each code is converted by its
                    // CharCodec, lowered by messageBase plus its index, then raised by
                    // messageOffset.
                    short messageBase = (short) (MaskSeed.getIntValue() ^ 0xFFFFE0B1);
                    int maskValue = MaskSeed.getIntValue();
                    short messageOffset = (short) ((~maskValue | 0x50F3) & (maskValue | 0xFFFFAF0C));
                    // The reader must yield at most 56 codes, the size of this buffer; only the
                    // first messageIndex entries form the string.
                    int[] messageCodes = new int[56];
                    CodeReader messageReader = new CodeReader("");
                    int messageIndex = 0;
                    while (messageReader.hasMore()) {
                        int code = messageReader.nextCode();
                        CharCodec codec = CharCodec.forCode(code);
                        int shifted = codec.toValue(code) - (messageBase + messageIndex);
                        messageCodes[messageIndex] = codec.fromValue(shifted + messageOffset);
                        messageIndex++;
                    }
                    throw new IllegalArgumentException(new String(messageCodes, 0, messageIndex));
                }

                // This prefix subtracts, per code, a KeyTable entry XORed with countIndex *
                // countStep + countBase; the KeyTable entry repeats cyclically because the index
                // is taken modulo its length.
                int countSalt = SaltSeed.getIntValue();
                short countBase = (short) (~countSalt & ~0x11D9 | 0x11D9 & countSalt);
                int countSalt2 = SaltSeed.getIntValue();
                short countStep = (short) (~countSalt2 & ~0x76A1 | 0x76A1 & countSalt2);
                int[] countCodes = new int[30];
                CodeReader countReader = new CodeReader("");
                int countIndex = 0;
                while (countReader.hasMore()) {
                    int code = countReader.nextCode();
                    CharCodec codec = CharCodec.forCode(code);
                    short[] keys = KeyTable.values;
                    short key = keys[countIndex % keys.length];
                    int mixed = countIndex * countStep + countBase;
                    countCodes[countIndex] = codec.fromValue(codec.toValue(code) - (key ^ mixed));
                    countIndex++;
                }
                // Logs the decoded prefix followed by the number of certificate streams.
                SoftPosLogger.d(new String(countCodes, 0, countIndex) + certInputStreamList.size() );

                // 인증서 로딩
                List<X509Certificate> certList = new ArrayList<>();

                // Each stream is parsed into one certificate; a CertificateException becomes a
                // RuntimeException, which aborts the whole build through the outer catch.
                for (InputStream in : certInputStreamList) {
                    X509Certificate cert;
                    try{
                        // Creates the certificate factory and parses the certificate reflectively
                        int typeXor = XorSeed.getIntValue();
                        // typeBase is XORed with index * typeStep and the result subtracted from
                        // each code's value.
                        short typeBase = (short) ((~typeXor | 0xFFFFEB29) & (typeXor | 0x14D6));
                        short typeStep = (short) (XorSeed.getIntValue() ^ 0x6BD0);
                        int[] typeCodes = new int[5];
                        CodeReader typeReader = new CodeReader("");
                        int typeIndex = 0;
                        while (typeReader.hasMore()) {
                            int code = typeReader.nextCode();
                            CharCodec codec = CharCodec.forCode(code);
                            int step = typeIndex * typeStep;
                            typeCodes[typeIndex] = codec.fromValue(codec.toValue(code) - (step ^ typeBase));
                            typeIndex++;
                        }
                        // This string is the sole argument passed to the reflective factory method
                        // below.
                        String certificateType = new String(typeCodes, 0, typeIndex);

                        short factoryBase = (short) (OffsetSeed.getIntValue() ^ 0x453C);
                        int factoryOffsetValue = OffsetSeed.getIntValue();
                        short factoryOffset = (short) (~factoryOffsetValue & 0x2AC | ~0x2AC & factoryOffsetValue);
                        int[] factoryClassCodes = new int[37];
                        CodeReader factoryClassReader = new CodeReader("");
                        int factoryClassIndex = 0;
                        while (factoryClassReader.hasMore()) {
                            int code = factoryClassReader.nextCode();
                            CharCodec codec = CharCodec.forCode(code);
                            int sum = factoryBase + factoryClassIndex + codec.toValue(code);
                            factoryClassCodes[factoryClassIndex] = codec.fromValue(sum + factoryOffset);
                            factoryClassIndex++;
                        }
                        // The class named by the decoded string is loaded and searched for the
                        // factory method.
                        Class<?> factoryClass = Class.forName(new String(factoryClassCodes, 0, factoryClassIndex));

                        int typeArgShift = ShiftSeed.getIntValue();
                        short typeArgBase = (short) ((~typeArgShift | 0xB62) & (typeArgShift | 0xFFFFF49D));
                        int[] typeArgCodes = new int[16];
                        CodeReader typeArgReader = new CodeReader("");
                        int typeArgIndex = 0;
                        while (typeArgReader.hasMore()) {
                            int code = typeArgReader.nextCode();
                            CharCodec codec = CharCodec.forCode(code);
                            int sum = typeArgBase + typeArgIndex;
                            typeArgCodes[typeArgIndex] = codec.fromValue(sum + codec.toValue(code));
                            typeArgIndex++;
                        }
                        // The factory method is looked up with exactly one parameter, of the class
                        // named by this string.
                        Class<?>[] getInstanceParams = {Class.forName(new String(typeArgCodes, 0, typeArgIndex))};
                        Object[] getInstanceArgs = {certificateType};

                        int nameShift = ShiftSeed.getIntValue();
                        short nameBase = (short) ((~nameShift | 0x735A) & (nameShift | 0xFFFF8CA5));
                        int nameShift2 = ShiftSeed.getIntValue();
                        short nameStep = (short) (~nameShift2 & ~0x17 | 0x17 & nameShift2);
                        int[] getInstanceNameCodes = new int[11];
                        CodeReader getInstanceNameReader = new CodeReader("");
                        int getInstanceNameIndex = 0;
                        while (getInstanceNameReader.hasMore()) {
                            int code = getInstanceNameReader.nextCode();
                            CharCodec codec = CharCodec.forCode(code);
                            int step = getInstanceNameIndex * nameStep;
                            int mixed = step ^ nameBase;
                            getInstanceNameCodes[getInstanceNameIndex] = codec.fromValue(mixed + codec.toValue(code));
                            getInstanceNameIndex++;
                        }
                        // getDeclaredMethod finds only methods declared on factoryClass itself; it
                        // is invoked with a null receiver, so it must be static, and its result is
                        // cast to CertificateFactory.
                        Method getInstanceMethod = factoryClass.getDeclaredMethod(
                                new String(getInstanceNameCodes, 0, getInstanceNameIndex), getInstanceParams);
                        Object factoryObject;
                        try {
                            getInstanceMethod.setAccessible(true);
                            factoryObject = getInstanceMethod.invoke(null, getInstanceArgs);
                        } catch (InvocationTargetException e) {
                            // Unwrapping the cause lets a CertificateException thrown inside the
                            // method reach the catch below; wrapped, it would not match.
                            throw e.getCause();
                        }
                        CertificateFactory certificateFactory = (CertificateFactory) factoryObject;
                        in = new BufferedInputStream(in);

                        int generatorPad = PadSeed.getIntValue();
                        short generatorBase = (short) (~generatorPad & ~0x3E1 | 0x3E1 & generatorPad);
                        int generatorPad2 = PadSeed.getIntValue();
                        short generatorOffset = (short) ((~generatorPad2 | 0x7299) & (generatorPad2 | 0xFFFF8D66));
                        int[] generatorClassCodes = new int[37];
                        CodeReader generatorClassReader = new CodeReader("");
                        int generatorClassIndex = 0;
                        while (generatorClassReader.hasMore()) {
                            int code = generatorClassReader.nextCode();
                            CharCodec codec = CharCodec.forCode(code);
                            int sum = generatorBase + generatorClassIndex + codec.toValue(code);
                            // Here each code's value plus generatorBase and its index is lowered
                            // by generatorOffset.
                            generatorClassCodes[generatorClassIndex] = codec.fromValue(sum - generatorOffset);
                            generatorClassIndex++;
                        }
                        Class<?> generatorClass = Class.forName(new String(generatorClassCodes, 0, generatorClassIndex));

                        int streamTypeSalt = SaltSeed.getIntValue();
                        short streamTypeKey = (short) (~streamTypeSalt & ~0x1BB1 | 0x1BB1 & streamTypeSalt);
                        int[] streamTypeCodes = new int[19];
                        CodeReader streamTypeReader = new CodeReader("");
                        int streamTypeIndex = 0;
                        while (streamTypeReader.hasMore()) {
                            int code = streamTypeReader.nextCode();
                            CharCodec codec = CharCodec.forCode(code);
                            // Each code is lowered by streamTypeKey XORed with its index; the
                            // resulting name is the parameter type of the parsing method.
                            streamTypeCodes[streamTypeIndex] = codec.fromValue(codec.toValue(code) - (streamTypeKey ^ streamTypeIndex));
                            streamTypeIndex++;
                        }
                        Class<?>[] generateParams = {Class.forName(new String(streamTypeCodes, 0, streamTypeIndex))};
                        Object[] generateArgs = {in};
                        int generateMask = MaskSeed.getIntValue();
                        // getMethod finds public methods, inherited ones included; the method is
                        // called on certificateFactory and its result cast to X509Certificate.
                        Method generateMethod = generatorClass.getMethod(TextDecoder.decode("",
                                (short) ((~generateMask | 0x3072) & (generateMask | 0xFFFFCF8D))), generateParams);
                        Object generated;
                        try {
                            generateMethod.setAccessible(true);
                            generated = generateMethod.invoke(certificateFactory, generateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        cert = (X509Certificate) generated;
                    }catch (CertificateException e) {
                        throw new RuntimeException(e);
                    }

                    int validityKeyValue = KeySeed.getIntValue();
                    short certClassBase = (short) (~validityKeyValue & 0x160F | ~0x160F & validityKeyValue);
                    int validityKeyValue2 = KeySeed.getIntValue();
                    short certClassStep = (short) ((~validityKeyValue2 | 0xFFFFC063) & (validityKeyValue2 | 0x3F9C));
                    int[] certClassCodes = new int[34];
                    CodeReader certClassReader = new CodeReader("");
                    int certClassIndex = 0;
                    while (certClassReader.hasMore()) {
                        int code = certClassReader.nextCode();
                        CharCodec codec = CharCodec.forCode(code);
                        short[] keys = KeyTable.values;
                        short key = keys[certClassIndex % keys.length];
                        // The base is added twice, so mixed is index * certClassStep + 2 *
                        // certClassBase before the XOR with the KeyTable entry.
                        int mixed = certClassIndex * certClassStep + (certClassBase + certClassBase);
                        certClassCodes[certClassIndex] = codec.fromValue((key ^ mixed) + codec.toValue(code));
                        certClassIndex++;
                    }
                    Class<?> certificateClass = Class.forName(new String(certClassCodes, 0, certClassIndex));

                    short validityNameKey = (short) (SaltSeed.getIntValue() ^ 0xFFFFDB5A);
                    int[] validityNameCodes = new int[13];
                    CodeReader validityNameReader = new CodeReader("");
                    int validityNameIndex = 0;
                    while (validityNameReader.hasMore()) {
                        int code = validityNameReader.nextCode();
                        CharCodec codec = CharCodec.forCode(code);
                        // decodeCode gets tripled & index and tripled | index as its two keys, so
                        // both vary with the position.
                        int tripled = validityNameKey + validityNameKey + validityNameKey;
                        validityNameCodes[validityNameIndex] = ReflectionHelper.decodeCode(
                                tripled & validityNameIndex, tripled | validityNameIndex, codec.toValue(code), codec);
                        validityNameIndex++;
                    }
                    String validityMethodName = new String(validityNameCodes, 0, validityNameIndex);

                    try {
                        // A method with no parameters is looked up on the decoded class and called
                        // on cert; its exceptions are unwrapped so the catches below can match
                        // them.
                        Method validityMethod = certificateClass.getMethod(validityMethodName, (Class<?>[]) null);
                        try {
                            validityMethod.setAccessible(true);
                            validityMethod.invoke(cert, (Object[]) null); // 유효성 확인
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    } catch (CertificateExpiredException e) {
                        continue;
                    } catch (CertificateNotYetValidException e) {
                        // not yet valid certificates are still added
                    }
                    certList.add(cert);
                } // end of for

                // A fresh trust manager is built on every build; a failure is only printed, and
                // the build goes on with the previous holder.
                try {
                    trustManagerHolder = new CertificateTrustManager();
                } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
                    e.printStackTrace();
                }

                // With pinning disabled, certList is not checked and no pins are added, so the
                // pinner built below has no entries.
                if (pinningEnabled) {

                    // Reached when every certificate was expired; a pinned client without pins is
                    // refused.
                    if(certList.isEmpty()) {
                        int emptyKey = KeySeed.getIntValue();
                        throw new IllegalArgumentException(WorkerTask.decode("",
                                (short) ((~emptyKey | 0xFFFFBB99) & (emptyKey | 0x4466))));
                    }

                    int loadedShift = ShiftSeed.getIntValue();
                    SoftPosLogger.d(CloseTask.decodeText("", (short) (~loadedShift & ~0x8C0 | 0x8C0 & loadedShift)) + certList.size());

                    // Digests are computed once: the flag is set on the first non-empty digest,
                    // and later builds reuse pinHashes as they are.
                    boolean isCertExclude = SoftPosInfo.isCertExract();
                    if(!isCertExclude) {
                        // extract the public key pins
                        pinHashes.clear();
                        for (X509Certificate cert : certList) {
                            String pinDigest = CertificateKeyDigest.keyDigest(cert);
                            // A certificate whose digest is empty adds no pin and does not set the
                            // flag.
                            if (!pinDigest.isEmpty()) {
                                pinHashes.add(pinDigest);
                                SoftPosInfo.setCertExract(true);
                            }
                        }
                    }

                    // Every pin is bound to the single configured host name.
                    for (String pinHash : pinHashes) {
                        pinnerBuilder.add(SoftPosInfo.getHostName(), pinHash);
                    }
                }


                // Set even when empty, so each rebuild replaces any pinner from a previous build.
                builder.certificatePinner(pinnerBuilder.build());

                try {
                    // The socket factory and connection spec share trustManagerHolder; the spec
                    // allows only TLS 1.2 and the factory's cipher suites, and being the sole spec
                    // it leaves no cleartext fallback.
                    TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(trustManagerHolder);
                    builder.sslSocketFactory(
                            tlsSocketFactory,
                            trustManagerHolder);


                    ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .cipherSuites(tlsSocketFactory.getSupportedCipherSuites())
                            .build();

                    builder.connectionSpecs(Collections.singletonList(tlsSpec));
                } catch(Exception e){
                    short errorBase = (short) (SeededRandom.getIntValue() ^ 0xFFFFF56D);
                    int errorSeed = SeededRandom.getIntValue();
                    SoftPosLogger.e(CallbackAdapter.decodeString("", errorBase,
                            (short) (~errorSeed & ~0x67DE | 0x67DE & errorSeed)) + e.getLocalizedMessage());
                    SoftPosLogger.logStackTrace(e,false);
                }

                // A new CookieManager is made on every build, so cookies are not carried over to a
                // rebuilt client.
                if(SoftPosInfo.isCookieManagerEnabled()){
                    CookieManager cookieManager = new CookieManager();
                    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    builder.cookieJar(new JavaNetCookieJar(cookieManager));
                }

                int pathSalt = SaltSeed.getIntValue();
                // Each path code is passed to decodeCode with pathKey and its index.
                short pathKey = (short) ((~pathSalt | 0x700F) & (pathSalt | 0xFFFF8FF0));
                int[] pathCodes = new int[3];
                CodeReader pathReader = new CodeReader("");
                int pathIndex = 0;
                while (pathReader.hasMore()) {
                    int code = pathReader.nextCode();
                    CharCodec codec = CharCodec.forCode(code);
                    pathCodes[pathIndex] = ReflectionHelper.decodeCode(pathKey, pathIndex, codec.toValue(code), codec);
                    pathIndex++;
                }

                // The decoded suffix is appended to SoftPosInfo.getUrl(); Retrofit.Builder.baseUrl
                // throws IllegalArgumentException if the result is not a valid base URL.
                // Converters are tried in the order added, so ResponseConverterFactory gets the
                // first chance, then scalars, then Moshi.
                retrofit = new Retrofit.Builder()
                        .baseUrl(SoftPosInfo.getUrl() + new String(pathCodes, 0, pathIndex))
                        .addConverterFactory(ResponseConverterFactory.getInstance())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(MoshiConverterFactory.create())
                        .client(builder.build())
                        .build();

                // Runs only after retrofit has been assigned.
                ClientInitializer.initialize();

                // Cleared only after a complete build: if anything above throws, debugLogging
                // stays set and the next call tries the build again.
                debugLogging = false;
            }
            return retrofit;
        } catch (Throwable thrown) {
            // The cast inside rethrow lets checked exceptions pass through without wrapping.
            throw rethrow(thrown);
        }
    }


    /**
     * Takes effect on the next build only.
     */
    public static void setPinningEnabled(boolean enable) {
        pinningEnabled = enable;
    }


    public static void setAuthProvider(CryptoEngine provider) {
        authProvider = provider;
    }

    /**
     * Returns the trust managers of the holder from the most recent build, so a build must have
     * created a CertificateTrustManager first.
     */
    public TrustManager[] getTrustManagers(){
        return trustManagerHolder.getTrustManagers();
    }


    /**
     * The next getRetrofit builds a new client, reading the setters and SoftPosInfo again.
     */
    public static void clearRetrofit() {
        retrofit = null;
    }

    /**
     * Returns an empty string when no client has been built.
     */
    public static String getBaseUrl() {
        return (retrofit == null) ? "" : retrofit.baseUrl().toString();
    }


    /**
     * p is reduced modulo a seed-derived value; a remainder of 4 returns getRetrofit(), and any
     * unmatched remainder, negative ones included, returns null.
     */
    public static Object dispatchStatic(int p, Object... args) {

        switch(p % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 6:
                clearRetrofit();

                return null;
            case 8:
                // Cases 8, 9 and 10 cast args[0] to the type the setter expects, so the caller
                // must pass one argument of that type.
                setContext((Context)args[0]);

                return null;
            case 9:
                setAuthProvider((CryptoEngine)args[0]);

                return null;
            case 10:
                setPinningEnabled((Boolean)args[0]);

                return null;
            case 4:
                return getRetrofit();
            case 7:
                return isPinningEnabled();
            case 5:
                return getBaseUrl();
        }

        return null;

    }

    /**
     * Only remainder 1 is handled; it returns getTrustManagers(), anything else returns null.
     */
    private Object dispatchPrivate(int p, Object... args) {

        switch(p % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 1:
                return getTrustManagers();
        }

        return null;

    }

    /**
     * Public entry for the instance method, forwarding p and args unchanged.
     */
    public Object dispatch(int p, Object... args) {

        return dispatchPrivate(p, args);

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler asks for no throws
        // clause; the RuntimeException return type only lets callers write throw rethrow(...),
        // since this line never returns.
        throw (T) thrown;
    }

}
