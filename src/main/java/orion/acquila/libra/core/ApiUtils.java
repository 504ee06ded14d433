/*
 * Parses Retrofit error bodies into ErrorResponse objects, maps a pair of integer codes onto
 * InternalErrorCodes, and makes sure a directory exists on disk. Both public lookups route through
 * dispatch, whose branch is picked by the selector modulo a divisor computed from
 * SeededRandom.getIntValue(). Each caller's constant selector therefore has to land on the case
 * whose return type it casts to.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;

public class ApiUtils {
    public static double lastAmount = 0.0;
    public static String lastMessage = "";

    public static ErrorResponse parseErrorBody(Response<?> response) {
        return (ErrorResponse) dispatch(4, response);
    }

    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 3:
                int intValue = ((Integer) args[0]).intValue();
                int intValue2 = ((Integer) args[1]).intValue();
                // Only the exact pair (SlotIndexes.valueTwelve, StringDecoder.Constant12) yields
                // E102; any other combination, including only one of the two matching, gives E104.
                if (intValue == SlotIndexes.valueTwelve && intValue2 == StringDecoder.Constant12) {
                    return InternalErrorCodes.E102;
                }
                return InternalErrorCodes.E104;
            case 4:
                Response response = (Response) args[0];
                // The converter is fetched from the shared Retrofit instance before the null
                // check, so RetrofitClient must already be usable even when response is null.
                Converter responseBodyConverter = RetrofitClient.getRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);
                // A missing response or error body gives an empty ErrorResponse rather than null,
                // so callers of this branch can dereference the result.
                if (response == null || response.errorBody() == null) {
                    return new ErrorResponse();
                }
                try {
                    return (ErrorResponse) responseBodyConverter.convert(response.errorBody());
                } catch (IOException | IllegalArgumentException e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(e.getMessage());
                    String sb2 = sb.toString();
                    int nextSeedInt = RandomSource.nextSeedInt();
                    short s = (short) ((~nextSeedInt | -2701) & (nextSeedInt | 2700));
                    SoftPosLogger.e(GkInvokeTask.decodeString("", s, (short) (RandomSource.nextSeedInt() ^ 4775)), sb2);
                    return new ErrorResponse();
                }
            // An unmatched selector returns null, which the casting callers pass on as a null
            // result.
            default:
                return null;
        }
    }

    public static InternalErrorCodes mapErrorCode(int i, int i2) {
        return (InternalErrorCodes) dispatch(87546, Integer.valueOf(i), Integer.valueOf(i2));
    }

    public static void ensureDirectory(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }
            // A plain file at the path is deleted so a directory can take its place; the delete
            // result is not checked, so a failed delete shows up as mkdir returning false.
            file.delete();
        }
        // mkdir creates only the last path element, so a missing parent directory makes this
        // return false and leads to the IOException below.
        boolean mkdir = file.mkdir();
        int intValue = SeededRandom.getIntValue();
        int mask = (~intValue | 0xf9edb422) & (0x6124bdd | intValue);
        int nextRandom = RandomSource2.nextRandom();
        String decodeString = StringDecoder.decodeString("", (short) ((~mask | ~nextRandom) & (nextRandom | mask)));
        // Both failure cases, mkdir returning false or the path still not being a directory
        // afterwards, throw an IOException whose message is the decoded prefix followed by the
        // path.
        if (!mkdir) {
            throw new IOException(StringUtil.builderOf(decodeString).append(file.getPath()).toString());
        } else if (!file.isDirectory()) {
            throw new IOException(StringUtil.builderOf(decodeString).append(file.getPath()).toString());
        }
    }
}
