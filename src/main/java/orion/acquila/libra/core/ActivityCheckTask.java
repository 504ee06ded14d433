/*
 * A Runnable that checks app integrity for the held activity through AppIntegrityChecker. When
 * verify returns true it logs an error and calls LaunchHelper.init; otherwise it logs an info
 * message built from decoded character codes. Both run and dispatch go through runCheck, which
 * acts only when the selector passes its modulus test.
 */
package orion.acquila.libra.core;

import android.app.Activity;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;

public class ActivityCheckTask implements Runnable {

    final Activity activity;

    public ActivityCheckTask(Activity activity) { this.activity = activity; }

    // Runs only when the selector maps to slot 992 of the runtime-derived modulus.
    private Object runCheck(int selector, Object... args) {
        // Any other result of the modulus returns null without checking anything.
        if (selector % (DispatchKey.value() ^ 0xf9edff39) != 992) return null;
        if (new AppIntegrityChecker(activity).verify()) {
            SoftPosLogger.e(getClass().getSimpleName(), LabelDecoder.decode("", (short) (LogKey.value() ^ 0x28fc)));
            LaunchHelper.init();
            return null;
        }
        String simpleName = getClass().getSimpleName();
        int seed = LogKey.value();
        short offset = (short) ((~seed | 0xffffc7e9) & (seed | 0x3816));
        int seed1 = LogKey.value();
        short step = (short) (~seed1 & 0x601b | ~0x601b & seed1);
        // The buffer holds at most 33 codes; length counts how many the cursor produced and bounds
        // the String built below.
        int[] codes = new int[33];
        CharCursor cursor = new CharCursor("");
        int length = 0;
        while (cursor.hasNext()) {
            int c = cursor.next();
            CharCodec codec = CharCodec.forChar(c);
            // The per-index transform receives offset & length and offset | length, so the index
            // feeds in twice, along with step and the character's codec.
            codes[length] = SoftPosHelpers.decodeChar(offset & length, offset | length, codec.decode(c), step, codec);
            length++;
        }
        SoftPosLogger.i(simpleName, new String(codes, 0, length));
        return null;
    }

    public Object dispatch(int selector, Object... args) { return runCheck(selector, args); }

    @Override
    public void run() { runCheck(992); }
}
