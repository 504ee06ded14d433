/*
 * Holds six issuer fields that Moshi maps to and from the JSON keys in their @Json annotations,
 * and reads or writes them through one id-dispatching method. Each public getter and setter passes
 * a fixed id to accessField, which reduces it modulo a value derived at runtime from SeededRandom.
 * Remainders 1–6 return a field and 7–12 assign the first argument, so which field a constant
 * reaches depends on that divisor. Two static methods decode a class and a method name as code
 * points, look the method up reflectively and invoke it with no receiver or arguments, returning a
 * Boolean or a Long.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IssuerProfile {
    @Json(name = "IssFlag1")
    private String issuerFlag;
    @Json(name = "IssuerName")
    private String issuerName;
    @Json(name = "IssIccTabId")
    private String issuerIccTableId;
    @Json(name = "IssAcqTabId")
    private String issuerAcqTableId;
    @Json(name = "KernelId")
    private String kernelId;
    @Json(name = "IssTabId")
    private String issuerTableId;

    // Routes an encoded id to the matching field getter or setter.
    private Object accessField(int id, Object... a) {
        // The divisor is computed on every call; a zero divisor throws ArithmeticException, and a
        // remainder outside 1–12 falls through to return null.
        switch (id % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: return issuerAcqTableId;
            case 2: return issuerFlag;
            case 3: return issuerIccTableId;
            case 4: return issuerTableId;
            case 5: return issuerName;
            case 6: return kernelId;
            // Setter cases cast a[0] to String, so a missing argument throws
            // ArrayIndexOutOfBoundsException and a non-String throws ClassCastException.
            case 7: issuerAcqTableId = (String) a[0]; return null;
            case 8: issuerFlag = (String) a[0]; return null;
            case 9: issuerIccTableId = (String) a[0]; return null;
            case 10: issuerTableId = (String) a[0]; return null;
            case 11: issuerName = (String) a[0]; return null;
            case 12: kernelId = (String) a[0]; return null;
        }
        return null;
    }

    public static boolean verifyChecksum() throws Throwable {
        int _seed = IntegritySeed.getSeed() ^ 0x94f0239f;
        int _seed2 = EnvironmentSeed.getSeedInt();
        // XOR of the two seeds, kept to 16 bits.
        short _k1 = (short) ((~_seed | ~_seed2) & (_seed2 | _seed));
        int[] _ab = new int[25];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            int _p = _c.offset(_cp);
            short[] _scratch = ReflectiveLoader.scratch;
            short _mask = _scratch[_ai % _scratch.length];
            int _key = _k1 + _ai;
            // Each position subtracts (_k1 + position) XOR the cyclic scratch mask from the
            // offset.
            _ab[_ai] = _c.transform(_p - (~_mask & _key | ~_key & _mask));
            _ai = (_ai | 1) + (_ai & 1);
        }
        // The decoded code points go to ReflectionHelper.loadClass as offset 0 and count _ai to
        // produce the target class.
        Class _cls = ReflectionHelper.loadClass(0, _ai, _ab);
        int _seed3 = IntegritySeed.getSeed() ^ 0x94f02e6d;
        int _seed4 = RandomSource.nextSeedInt();
        // Complementary masks, so _k2 is the seed XOR 0x3136bc8a.
        int _k2 = (~_seed4 | 0xcec94375) & (0x3136bc8a | _seed4);
        int _seed5 = RandomSource2.nextRandom();
        short _k3 = (short) ((~_seed3 | ~_seed5) & (_seed5 | _seed3));
        int _seed6 = RandomSource2.nextRandom();
        short _k4 = (short) (_k2 & ~_seed6 | ~_k2 & _seed6);
        int[] _aa = new int[3];
        StringCodeReader _cra = new StringCodeReader("");
        int _aj = 0;
        while (_cra.hasMore()) {
            int _cpa = _cra.readCodePoint();
            IntCodec _ca = IntCodec.select(_cpa);
            int _pa = _ca.offset(_cpa);
            int _sum = _k3;
            int _b = _aj;
            while (_b != 0) {
                int _x = _sum ^ _b;
                _b = (_b & _sum) << 1;
                _sum = _x;
            }
            // _sum is _k3 + position, passed with _k4 to decodeWithKey.
            _aa[_aj] = ReflectionHelper.decodeWithKey(_pa, _sum, _k4, _ca);
            _aj++;
        }
        Method _m = SoftPosHelpers.findDeclaredMethod(_aa, 0,
            _aj, _cls, null);
        try {
            // Because the receiver is null, the found method must be static; the result is
            // unboxed, so a null return throws NullPointerException.
            _m.setAccessible(true);
            return (Boolean) _m.invoke(null);
        } catch (InvocationTargetException _e) {
            // Rethrows the invoked method's own exception instead of the reflective wrapper, which
            // is why these methods declare Throwable.
            throw _e.getCause();
        }

    }

    public static long loadTimestamp() throws Throwable {
        int _seed4 = SecureRandomSource.nextInt2();
        // Complementary masks, so _k1 is the seed XOR 0x2356.
        short _k1 = (short) ((~_seed4 | 0xffffdca9) & (_seed4 | 0x2356));
        int[] _ab = new int[25];
        StringCodeReader _cr = new StringCodeReader("");
        int _ai = 0;
        while (_cr.hasMore()) {
            int _cp = _cr.readCodePoint();
            IntCodec _c = IntCodec.select(_cp);
            // _k1 AND position and _k1 OR position go to decodeWithParts with the offset.
            _ab[_ai] = ReflectionHelper.decodeWithParts(_k1 & _ai, _k1 | _ai, _c.offset(_cp), _c);
            _ai++;
        }
        Class _cls = ReflectionHelper.loadClass(0, _ai, _ab);
        int _seed2 = RandomSource.nextSeedInt();
        int _seed3 = MersenneTwister.nextInt();
        // Complementary masks, so _k2 is the seed XOR 0xffffdd5f.
        short _k2 = (short) ((~_seed3 | 0x22a0) & (_seed3 | 0xffffdd5f));
        short _k2b = (short) ((~_seed2 & 0x3136999f | 0xcec96660 & _seed2) ^ MersenneTwister.nextInt());
        int[] _aa = new int[8];
        StringCodeReader _cra = new StringCodeReader("");
        int _aj = 0;
        while (_cra.hasMore()) {
            int _cpa = _cra.readCodePoint();
            IntCodec _ca = IntCodec.select(_cpa);
            int _pa = _ca.offset(_cpa);
            int _sum = _k2;
            int _b = _aj;
            while (_b != 0) {
                int _x = _sum ^ _b;
                _b = (_b & _sum) << 1;
                _sum = _x;
            }
            // The value is offset − (_k2 + position), and the following carry loop adds _k2b.
            int _diff = _pa - _sum;
            int _d = _k2b;
            while (_d != 0) {
                int _x = _diff ^ _d;
                _d = (_diff & _d) << 1;
                _diff = _x;
            }
            _aa[_aj] = _ca.transform(_diff);
            _aj++;
        }
        Method _m = SoftPosHelpers.findDeclaredMethod(_aa, 0,
            _aj, _cls, null);
        try {
            _m.setAccessible(true);
            // Unboxed as Long, so a non-Long result throws ClassCastException.
            return (Long) _m.invoke(null);
        } catch (InvocationTargetException _e) {
            throw _e.getCause();
        }

    }
    /**
     * Gives outside callers accessField with any id and arguments.
     */
    public Object dispatch(int id, Object... args) { return accessField(id, args); }

    public String getIssuerTableId() { return (String) accessField(83848); }
    public String getKernelId() { return (String) accessField(35763); }
    public String getIssuerFlag() { return (String) accessField(43157); }
    public String getIssuerAcqTableId() { return (String) accessField(110971); }

    public void setIssuerName(String v) { accessField(83855, v); }
    public void setIssuerIccTableId(String v) { accessField(85086, v); }
    public void setIssuerAcqTableId(String v) { accessField(51793, v); }
    public void setIssuerTableId(String v) { accessField(117145, v); }
    public String getIssuerIccTableId() { return (String) accessField(16032); }
    public void setKernelId(String v) { accessField(101118, v); }
    public String getIssuerName() { return (String) accessField(71519); }
    public void setIssuerFlag(String v) { accessField(112211, v); }

}
