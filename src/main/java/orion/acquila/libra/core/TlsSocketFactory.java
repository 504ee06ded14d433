/*
 * Creates SSL sockets through an SSLContext built with caller-supplied trust managers, and limits
 * each SSL socket it creates to one enabled protocol. The constructor builds the context and keeps
 * its socket factory as the delegate. Every createSocket overload and cipher-suite getter passes
 * its own operation code and arguments to handleOp, where the code's remainder picks a case.
 * Socket-creating cases call the delegate and then pass the socket through wrapSocket.
 * getTrustManager builds the platform default X509 trust manager, separate from the managers given
 * to the context.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;

/**
 * A {@link SSLSocketFactory} that delegates to an {@link SSLContext}
 * initialised with the given trust managers and sets a fixed enabled
 * protocol on every SSL socket it creates.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Set once in the constructor; the socket-creating cases and the delegate cipher-suite case
     * all read it.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(CertificateTrustManager trustManager) throws KeyManagementException, NoSuchAlgorithmException {
        // Decode the protocol name for the SSL context
        short protocolKey = (short) (BiasSeed.getIntValue() ^ 0xffffad0f);
        int[] protocolChars = new int[3];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            protocolChars[length] = codec.encode(codec.decode(codePoint) + (protocolKey ^ length));
            length++;
        }
        SSLContext sc = SSLContext.getInstance(new String(protocolChars, 0, length));
        // Null key managers mean no client certificate is offered, and null randomness leaves the
        // context on its default source.
        sc.init(null, trustManager.getTrustManagers(), null);
        delegate = sc.getSocketFactory();
    }

    private Socket wrapSocket(Socket ss) {
        // The protocol-limiting case returns the same socket object it is given.
        return (Socket) handleOp(114672, ss);
    }

    public X509TrustManager getTrustManager() {
        // Each call builds a fresh default trust manager factory.
        return (X509TrustManager) handleOp(73981);
    }

    private Object handleOp(int operation, Object... args) {
        try {
            // The case is the operation code's remainder modulo the seed-derived divisor; a
            // remainder with no case returns null, so a casting caller gets null rather than an
            // error.
            switch (operation % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
                case 1: {
                    try {
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        // A null KeyStore makes the factory use the platform's default trusted
                        // certificates.
                        tmf.init((KeyStore) null);

                        TrustManager[] trustManagers = tmf.getTrustManagers();
                        // Exactly one X509TrustManager is required; otherwise the exception
                        // message lists the managers that were found.
                        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                            // Decode the error message prefix
                            int prefixSeed = OffsetSeed.getIntValue();
                            short prefixKey = (short) (prefixSeed ^ 0x55dc);
                            short prefixMask = (short) (OffsetSeed.getIntValue() ^ 0x4e31);
                            int[] prefixChars = new int[34];
                            CodePointReader reader = new CodePointReader("");
                            int length = 0;
                            while (reader.hasNext()) {
                                int codePoint = reader.next();
                                CharCodec codec = CharCodec.forCodePoint(codePoint);
                                // A shared helper builds each character from key AND index, key OR
                                // index and a second mask; the message prefix must fit 34 slots.
                                prefixChars[length] = SoftPosHelpers.maskCodePoint(prefixKey & length, prefixKey | length, codec.decode(codePoint), prefixMask, codec);
                                length++;
                            }
                            String prefix = new String(prefixChars, 0, length);
                            throw new IllegalStateException(prefix + Arrays.toString(trustManagers));
                        }
                        return (X509TrustManager) trustManagers[0];
                    } catch (GeneralSecurityException e) {
                        String message = "" + e.getMessage();
                        // Decode the log tag
                        int tagSeed = SeededRandom.getIntValue();
                        short tagKey = (short) (tagSeed ^ 0xffff8bf5);
                        int[] tagChars = new int[7];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            // Tag characters are reduced by the key plus their index and must fit
                            // seven slots; after logging, AssertionError ends the call because no
                            // trust manager can be returned.
                            tagChars[length] = codec.encode(codec.decode(codePoint) - (tagKey + length));
                            length++;
                        }
                        SoftPosLogger.e(new String(tagChars, 0, length), message);
                        throw new AssertionError();
                    }
                }
                case 9:
                    // Returns the delegate's defaults without filtering.
                    return delegate.getDefaultCipherSuites();
                case 10:
                    // A fixed list of six suites, all ECDHE or DHE key exchange with RSA
                    // authentication and AEAD ciphers, given by their Java names in this order.
                    return new String[] {CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256.javaName(),
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384.javaName(),
                            CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256.javaName(),
                            CipherSuite.TLS_DHE_RSA_WITH_CHACHA20_POLY1305_SHA256.javaName(),
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256.javaName(),
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384.javaName()};
                case 4:
                    // Cases 4 to 8 unpack args by position for the five createSocket shapes; a
                    // mismatched list throws ClassCastException or ArrayIndexOutOfBoundsException.
                    return wrapSocket(delegate.createSocket((String) args[0], (Integer) args[1]));
                case 5:
                    return wrapSocket(delegate.createSocket((String) args[0], (Integer) args[1], (InetAddress) args[2], (Integer) args[3]));
                case 6:
                    return wrapSocket(delegate.createSocket((InetAddress) args[0], (Integer) args[1]));
                case 7:
                    return wrapSocket(delegate.createSocket((InetAddress) args[0], (Integer) args[1], (InetAddress) args[2], (Integer) args[3]));
                case 8:
                    // Layers SSL over an existing socket; autoClose decides whether closing the
                    // SSL socket also closes the underlying one.
                    return wrapSocket(delegate.createSocket((Socket) args[0], (String) args[1], (Integer) args[2], (Boolean) args[3]));
                case 3: {
                    Socket socket = (Socket) args[0];
                    // Null or plain sockets are returned unchanged; only SSL sockets are limited.
                    if (socket != null && socket instanceof SSLSocket) {
                        SSLSocket sslSocket = (SSLSocket) socket;
                        // Decode the protocol to enable
                        short protocolKey = (short) (MaskSeed.getIntValue() ^ 0x1e4a);
                        int[] protocolChars = new int[7];
                        CodePointReader reader = new CodePointReader("");
                        int length = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            CharCodec codec = CharCodec.forCodePoint(codePoint);
                            int decoded = codec.decode(codePoint);
                            short[] keys = KeyTable.keys;
                            short tableKey = keys[length % keys.length];
                            // Characters are reduced by the key-table entry XOR the key plus
                            // index, and the protocol name must fit seven slots.
                            protocolChars[length] = codec.encode(decoded - (tableKey ^ (protocolKey + length)));
                            length++;
                        }
                        // A single-entry list lets the handshake use only that protocol; an
                        // unsupported name makes setEnabledProtocols throw
                        // IllegalArgumentException.
                        sslSocket.setEnabledProtocols(new String[] {new String(protocolChars, 0, length)});
                    }
                    return socket;
                }
                default:
                    return null;
            }
        } catch (Throwable x) {
            throw rethrow(x);
        }
    }

    /**
     * Routes TlsSocketFactory calls through the runtime operation handler.
     */
    public Object invokeOp(int operation, Object... args) {
        return handleOp(operation, args);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        // The int port is boxed into the args array that handleOp unboxes as Integer.
        return (Socket) handleOp(86314, host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return (Socket) handleOp(18500, host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return (Socket) handleOp(29598, address, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return (Socket) handleOp(4939, address, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return (Socket) handleOp(27134, s, host, port, autoClose);
    }

    /**
     * Each cipher-suite getter passes its own code, and the case its remainder selects decides
     * which list comes back.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return (String[]) handleOp(98649);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return (String[]) handleOp(83854);
    }

    /**
     * Casting to the type parameter lets checked exceptions escape undeclared; the
     * RuntimeException return type only lets callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
