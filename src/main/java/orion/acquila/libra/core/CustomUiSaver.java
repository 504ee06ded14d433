/*
 * Saves a CustomUIResponse. run builds a preference key from a code-point stream and stores the
 * response's custom UI index under that key in the default SharedPreferences. It then adds the
 * response to the AppConfig2 for the owner's config and signals success through the owner's
 * callback. A failure while opening the editor, or while saving, is logged and reported as
 * InternalErrorCodes.E100 with the throwable's message. The static abiCode maps AbiType ordinals
 * to integers and shares no state with the save path.
 */
package orion.acquila.libra.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class CustomUiSaver implements Runnable {
    final RetrofitCallback owner;
    final CustomUIResponse response;

    public CustomUiSaver(RetrofitCallback owner2, CustomUIResponse response2) {
        this.owner = owner2;
        this.response = response2;
    }

    /**
     * Ordinal 1 yields a value derived from RandomSource2, ordinal 3 yields 8, ordinals 2 and 4
     * yield _bin, and any other ordinal, 0 included, yields 0; SeedGenerator.nextInt runs on every
     * call, before the branches.
     */
    public static int abiCode(AbiType abiType) {
        int ordinal = abiType.ordinal();
        int _bin = SeedGenerator.nextInt() ^ 0x6b0ff539;
        if (ordinal == 1) {
            int seed = RandomSource2.nextRandom();
            return (~seed | 0x7ebe4166) & (0x8141be99 | seed);
        }
        if (ordinal != 2) {
            if (ordinal == 3) {
                return 8;
            }
            if (ordinal != 4) {
                return 0;
            }
        }
        return _bin;
    }

    private Object persistIndex(int _fp, Object... _p) {
        // Only one remainder of the code runs the save; every other code returns without touching
        // preferences or the callback.
        if (_fp % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SharedPreferences.Editor edit;
        try {
            edit = PreferenceManager.getDefaultSharedPreferences(SoftPosSession.appContext).edit();
        } catch (Throwable th) {
            SoftPosLogger.logStackTrace(th, false);
            this.owner.owner.callback.onFailure(InternalErrorCodes.E100, th.getLocalizedMessage());
            return null;
        }
        // decode the preference key
        short base = (short) (RandomSource.nextSeedInt() ^ 0x12a);
        int seed = RandomSource.nextSeedInt();
        short mask = (short) (~seed & 0x4e4f | ~0x4e4f & seed);
        int[] keyChars = new int[13];
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec select = IntCodec.select(codePoint);
            int offset = select.offset(codePoint);
            int shifted = base + index;
            // (a & b) + (a | b) equals a + b (for a = 5 and b = 3: 1 + 7 = 8), and the carry loop
            // then adds mask, so each character is offset + base + index + mask.
            int sum = (shifted & offset) + (offset | shifted);
            int carry = mask;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = partial;
            }
            keyChars[index] = select.toCodePoint(sum);
            index++;
        }
        String prefKey = new String(keyChars, 0, index);
        // The put and the config update share one try, so a failure in either reports E100; apply
        // does not report disk write errors, so those never reach this catch.
        try {
            edit.putInt(prefKey, this.response.getCustomUIIndex()).apply();
            AppConfig2.forApi(this.owner.owner.config).add(this.response);
            this.owner.owner.callback.onSuccess2(null);
            return null;
        } catch (Throwable th) {
            SoftPosLogger.logStackTrace(th, false);
            this.owner.owner.callback.onFailure(InternalErrorCodes.E100, th.getLocalizedMessage());
            return null;
        }
    }

    public Object invoke(int i, Object... args) {
        return persistIndex(i, args);
    }

    @Override // java.lang.Runnable
    public void run() {
        persistIndex(81137, new Object[0]);
    }
}
