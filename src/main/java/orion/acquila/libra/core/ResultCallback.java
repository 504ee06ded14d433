/*
 * Passes SoftPosCallback events to the listener of the handler's session, routing each through
 * dispatchCallback by op-code remainder. A success looks at the service's refresh mode: READY
 * hands the service's stored result to the listener, while UPDATE and RETRY call the service again
 * with this callback. Any other mode drops the event. Error and failure events pass their
 * arguments unchanged to the listener. Two static helpers look at local sockets: one tests a bind
 * on a port, the other collects port numbers from socket table files.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.utils.InternalErrorCodes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;

public class ResultCallback implements SoftPosCallback {
    final ResponseHandler handler;

    public ResultCallback(ResponseHandler handler) {
        this.handler = handler;
    }

    private Object dispatchCallback(int op, Object... args) {
        switch (op % (DispatchKey.value() ^ 0xf9edff39)) {
            case 76: {
                // The incoming result is never forwarded; READY hands the listener
                // AppConfig2.getResult of the service instead.
                Object result = args[0];
                // The refresh mode is read again for each comparison, up to three times per event.
                if(AppConfig2.getRefreshMode(this.handler.config.session.service) == RefreshMode.READY) {
                    LocationUploader uploader = this.handler.config.session;
                    uploader.listener.onSuccess2(AppConfig2.getResult(uploader.service));
                } else if(AppConfig2.getRefreshMode(this.handler.config.session.service) == RefreshMode.UPDATE) {
                    this.handler.config.session.service.update(this.handler.callback, this, false);
                } else if(AppConfig2.getRefreshMode(this.handler.config.session.service) == RefreshMode.RETRY) {
                    this.handler.config.session.service.retry(this.handler.callback, this);
                }
                return null;
            }

            case 145: {
                // The casts unbox args[0] and args[1] as Integer, so callers must pass boxed ints
                // in this order with the message third.
                int type = (int)args[0];
                int extra = (int)args[1];
                String msg = (String)args[2];
                LocationUploader uploader = this.handler.config.session;
                uploader.listener.onError(type, extra, msg);
                return null;
            }
            case 623: {
                InternalErrorCodes errorCode = (InternalErrorCodes)args[0];
                String errorResult = (String)args[1];
                LocationUploader uploader = this.handler.config.session;
                uploader.listener.onFailure(errorCode, errorResult);
                return null;
            }
        }
        return null;
    }

    public Object dispatch(int op, Object... args) {
        return dispatchCallback(op, args);
    }

    @Override
    public void onSuccess2(Object result) {
        // Each callback method sends a fixed op code, which reaches a branch only if its remainder
        // matches that case.
        this.dispatchCallback(76, result);
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage) {
        this.dispatchCallback(3844, errorType, errorCode, errorMessage);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String errorMessage) {
        this.dispatchCallback(109127, errorCode, errorMessage);
    }
    
    /**
     * Binds a fresh socket to the port on the local host address and returns true only if the bind
     * throws an IOException whose message matches the runtime-built text. A successful bind, or
     * any other message, gives false; the socket is closed either way.
     */
    public static boolean isPortBusy(int port) {
        boolean busy = false;
        try (Socket socket = new Socket()) {
            InetAddress localHost = InetAddress.getLocalHost();
            socket.bind(new InetSocketAddress(localHost, port));
        } catch (IOException e) {
            String message = e.getMessage();
            short shift = (short) (DispatchKey.value() ^ 0xfffff905);
            int key = DispatchKey.value();
            short step = (short) ((~key | 0x982) & (key | 0xfffff67d));
            int[] codes = new int[6];
            CodePointReader input = new CodePointReader("");
            int count = 0;
            while (input.hasNext()) {
                int codePoint = input.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                codes[count] = codec.fromIndex(codec.toIndex(codePoint) - ((count * step) ^ shift));
                count++;
            }
            if (ReflectionHelper.matchesCodePoints(0, count, message, codes)) {
                busy = true;
            }
        }
        return busy;
    }

    // adds the local port of each socket a /proc/net table lists, masked with the key
    public static void processFile(HashSet<Integer> ids, String path, int key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // The first line is read and thrown away as the column header.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length > 1 && fields[1].indexOf(':') >= 0) {
                    // The text after the first colon of the second field is read as hex, e.g.
                    // "0100007F:1F90" gives 0x1F90 = 8080, then XORed with key; duplicates
                    // collapse in the set.
                    ids.add(Integer.parseInt(fields[1].substring(fields[1].indexOf(':') + 1), 16) ^ key);
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        }
    }
}
