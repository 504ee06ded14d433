package orion.acquila.libra.core;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class DatabaseResetTask implements Runnable {
    final TaskRunner taskRunner;

    public DatabaseResetTask(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    // Clears every table of the SoftPOS database when the selector matches.
    private Object dispatch(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SoftPosDatabase.getInstance(SoftPosSession.appContext).clearAllTables();
        return null;
    }

    public Object invoke(int selector, Object... args) {
        return dispatch(selector, args);
    }

    @Override
    public void run() {
        dispatch(66341);
    }

    public static ServiceConfig byPkg(String entry) throws IOException {
        // Decode the path of the file to scan.
        int seed = SeededRandom.getIntValue() ^ 0xf9edf844;
        int mask = KeySeed.get();
        short pathKey = (short) (seed & ~mask | ~seed & mask);
        int[] pathData = new int[15];
        StringCodeReader pathReader = new StringCodeReader("");
        int n = 0;
        while (pathReader.hasMore()) {
            int codePoint = pathReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int funcOffset = codec.offset(codePoint);
            int shift = pathKey + pathKey + pathKey + n;
            pathData[n] = codec.transform(funcOffset - shift);
            n++;
        }
        File file = new File(new String(pathData, 0, n));

        // Return the first enabled entry whose file name matches.
        try (Reader fileReader = new FileReader(file); BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                try {
                    ServiceConfig serviceConfig = new ServiceConfig(line);
                    if (new File(serviceConfig.extra).getName().equals(entry) && (serviceConfig.enabled || (serviceConfig.enabled && serviceConfig.testMode))) {
                        return serviceConfig;
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        // Decode the message of the "not found" exception.
        int mix = SeedMixer.getSeedMix();
        short key = (short) (~mix & ~0xc87 | 0xc87 & mix);
        int[] data = new int[25];
        StringCodeReader scr = new StringCodeReader("");
        int k = 0;
        while (scr.hasMore()) {
            int codePoint = scr.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            data[k] = codec.transform((key ^ k) + codec.offset(codePoint));
            k = k + 1;
        }
        String out = new String(data, 0, k);
        IOException exx = new IOException(out);
        throw exx;
    }
}
