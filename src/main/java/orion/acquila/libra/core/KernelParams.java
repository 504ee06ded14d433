/*
 * Holds six string settings that Moshi binds to JSON under the keys named in @Json. Each accessor
 * except getSecureKernelId passes a fixed code to fieldAccess. fieldAccess reads or writes a field
 * chosen by that code's remainder against a runtime divisor. Moshi's built-in adapter for plain
 * classes reads and writes the fields directly, so JSON parsing bypasses these accessors.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.squareup.moshi.Json;

public class KernelParams {
    @Json(name = "KernelFormat")
    private String kernelFormat;
    @Json(name = "TrnxType")
    private String trnxType;
    @Json(name = "KernelFormatSCA")
    private String kernelFormatSca;
    @Json(name = "AID")
    private String aid;
    @Json(name = "KernelId")
    private String kernelId;
    /**
     * Has no setter, so only JSON binding or code inside this class assigns it.
     */
    @Json(name = "KernelIdSCA")
    private String secureKernelId;

    /**
     * Reads the field directly, unlike the other getters.
     */
    public String getSecureKernelId() {
        return secureKernelId;
    }

            public void setKernelFormat(String kernelFormat) {
                fieldAccess(90016, kernelFormat);
            }

        public String getKernelFormat() {
            return (String) fieldAccess(46856);
        }

                    public void setTrnxType(String trnxType) {
                        fieldAccess(35767, trnxType);
                    }

                public String getTrnxType() {
                    return (String) fieldAccess(62888);
                }

                            public void setKernelFormatSca(String kernelFormatSca) { fieldAccess(83852, kernelFormatSca); }

                public String getKernelFormatSca() {
                return (String) fieldAccess(14799);
            }

        public void setAid(String aid) {
            fieldAccess(66588, aid);
        }

            public String getAid() {
                return (String) fieldAccess(56719);
            }

    public void setKernelId(String kernelId) {
        fieldAccess(91251, kernelId);
    }

        public String getKernelId() {
            return (String) fieldAccess(44392);
        }

    public static String lookupName() {
        int seed = RandomSource.nextSeedInt();
        // (~s | K) & (s | ~K) is s ^ ~K, so key is the low 16 bits of seed ^ 0x47e9.
        short key = (short) ((~seed | 0xFFFFB816) & (seed | 0x47E9));
        String encrypted = "@5";
        // Sized for one slot per code point of the encoded text.
        int[] chars = new int[2];
        int length = 0;
        StringCodeReader reader = new StringCodeReader(encrypted);
        while (reader.hasMore()) {
            int c = reader.readCodePoint();
            IntCodec codec = IntCodec.select(c);
            int cleartext = codec.offset(c);
            int temp2 = key;
            int temp1 = temp2;
            // Carry loop adding key to itself, so result is twice key: for 3 it gives 6.
            while (temp2 != 0) {
                int temp3 = temp1 ^ temp2;
                temp2 = (temp2 & temp1) << 1;
                temp1 = temp3;
            }
            int result = temp1;
            chars[length] = SoftPosHelpers.sumAndTransform(result & key, result | key, length, cleartext, codec);
            // Advances by one, because (length | 1) + (length & 1) equals length + 1.
            length = (length | 1) + (length & 1);
        }
        return new String(chars, 0, length);
    }

    // Reads or writes a field, chosen by the remainder of the code against a runtime key.
    private Object fieldAccess(int code, Object... args) {
        // With no matching remainder the result is null: getters return null and setters leave the
        // fields unchanged.
        switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1: {
                return aid;
            }
            case 10:
                // Write cases take args[0] and return null; read cases ignore args.
                trnxType = (String) args[0];
                return null;
            case 3:
                return kernelFormatSca;
            case 7:
                kernelFormat = (String) args[0];
                return null;
            case 8:
                kernelFormatSca = (String) args[0];
                return null;
            case 4: {
                return kernelId;
            }
            case 5: {
                return trnxType;
            }
            case 2: {
                return kernelFormat;
            }
            case 9:
                kernelId = (String) args[0];
                return null;
            case 6:
                aid = (String) args[0];
                return null;
        }
        return null;
    }

    public Object dispatch(int code, Object... args) {
        return fieldAccess(code, args);
    }
}
