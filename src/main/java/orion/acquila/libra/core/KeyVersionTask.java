/*
 * Runnable that acts only when its operation code leaves 992 modulo a runtime key. It then writes
 * a decoded debug log line and asks the PIN manager of the launcher's service for the key version,
 * passing a PinSdkCallback bound to this task and the launcher's daemon.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

public class KeyVersionTask implements Runnable {
    final WorkerLauncher source;

    public KeyVersionTask(WorkerLauncher source) {
        this.source = source;
    }

    private Object fetchKeyVersion(int op, Object... args) {
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
            short key = (short) (SeededRandom.getIntValue() ^ 0xffffc0b4);
            int[] codes = new int[27];
            StringCodeReader reader = new StringCodeReader("");
            int index = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                // ReflectionHelper.combine mixes the same key three times with the index and the
                // codec offset to form each code.
                codes[index] = codec.transform(ReflectionHelper.combine(key, key, key, index, codec.offset(codePoint)));
                index++;
            }
            SoftPosLogger.d(new String(codes, 0, index));
            PinAppSession.getPinManager(source.service).getKeyVersion(new PinSdkCallback(this), source.daemon);
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return fetchKeyVersion(i, objArr);
    }

    @Override // java.lang.Runnable
    public void run() {
        fetchKeyVersion(7157);
    }
}
