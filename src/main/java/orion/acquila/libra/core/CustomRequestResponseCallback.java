/*
 * Turns the outcome of a Retrofit call with a String body into callbacks on a SoftPosCallback
 * listener. Both Retrofit entry points forward to one private method with a number, and the
 * remainder of that number picks either the branch that reads a Call and a Throwable or the branch
 * that reads a Call and a Response. On failure, a cancelled call returns without notifying anyone.
 * A failure whose class name matches a decoded name goes to onError, and any other failure goes to
 * onFailure with E101. On a response, a 2xx with a body goes to onSuccess2, a 404 maps to E130,
 * and any other error is handed, with this callback's tag and endpoint, to the provider taken from
 * the service.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.DecodeUtils;

class CustomRequestResponseCallback implements Callback<String> {

    /**
     * Passed to AppConfig2.provider to get the object that handles error responses other than 404.
     */
    final AppConfig2 service;
    final SoftPosCallback listener;
    /**
     * The tag and endpoint are put, in that order, into the list given to handleError, so the
     * handler can tell which request failed.
     */
    final Object tag;
    final String endpoint;

    public CustomRequestResponseCallback(AppConfig2 service,
                             SoftPosCallback listener,
                             Object tag,
                             String endpoint) {
        this.service = service;
        this.listener = listener;
        this.tag = tag;
        this.endpoint = endpoint;
    }

    private Object reqSession(int t, Object... args) {
        // The branch is t modulo a value derived from SeededRandom, so each constant passed by
        // onResponse, onFailure or dispatch must land on the case whose casts match its arguments,
        // or a ClassCastException follows.
        switch (t % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 0x1:
                Call<?> failedCall = (Call<?>) args[0];
                Throwable failure = (Throwable) args[1];
                // A cancelled call ends here with no log and no listener call, so cancelling a
                // request reports nothing.
                if (failedCall.isCanceled()) {
                    return null;
                }

                SoftPosLogger.logStackTrace(failure, false);
                String className = failure.getClass().getName();
                short nameKey = (short) (EnvironmentSeed.getSeedInt() ^ 0xfffff58c);
                int nameSeed = EnvironmentSeed.getSeedInt();
                short nameMask = (short) ((~nameSeed | 0x45d4) & (nameSeed | 0xffffba2b));
                // The decoded name must fit in 40 slots; nameLength counts the slots actually
                // filled and bounds the comparison below.
                int[] nameChars = new int[40];
                CodePointReader nameReader = new CodePointReader("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    nameChars[nameLength] = SoftPosHelpers.decodeChar(nameKey, nameLength, codec.decode(codePoint), nameMask, codec);
                    nameLength++;
                }
                // The decoded name is compared with the start of the failure's class name, from
                // index 0 for nameLength characters; a match sends the error through onError and
                // skips the generic onFailure path.
                if (SoftPosHelpers.regionMatches(0, nameLength, className, nameChars)) {
                    StringBuilder builder = new StringBuilder();
                    int prefixSeed = MaskSource.next();
                    short prefixKey = (short) (~prefixSeed & ~0x103 | 0x103 & prefixSeed);
                    int[] prefixChars = new int[78];
                    CodePointReader prefixReader = new CodePointReader("");
                    int prefixLength = 0;
                    while (prefixReader.hasNext()) {
                        int codePoint = prefixReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        prefixChars[prefixLength] = DecodeUtils.decodeKeyed(prefixKey, prefixLength, codec.decode(codePoint), codec);
                        prefixLength++;
                    }
                    // The logged line is a decoded prefix followed by the exception's class name.
                    SoftPosLogger.e(builder.append(new String(prefixChars, 0, prefixLength))
                            .append(failure.getClass().getName()).toString(), false);
                    StringBuilder messageBuilder = new StringBuilder().append(failure.getClass().getName());
                    int suffixSeed = ShiftSource.next();
                    short suffixKey = (short) (~suffixSeed & 0x4583 | ~0x4583 & suffixSeed);
                    int suffixAddSeed = ShiftSource.next();
                    short suffixAddKey = (short) (~suffixAddSeed & 0x1288 | ~0x1288 & suffixAddSeed);
                    int[] suffixChars = new int[27];
                    CodePointReader suffixReader = new CodePointReader("");
                    int suffixLength = 0;
                    while (suffixReader.hasNext()) {
                        int codePoint = suffixReader.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.decode(codePoint) - (suffixKey + suffixLength);
                        int carry = suffixAddKey;
                        // This loop adds suffixAddKey to value through XOR and shifted carries,
                        // for example 5 and 3 give 6 carry 2, then 4 carry 4, then 0 carry 8, then
                        // 8, which is 5 + 3.
                        while (carry != 0) {
                            int sum = value ^ carry;
                            carry = (value & carry) << 1;
                            value = sum;
                        }
                        suffixChars[suffixLength] = codec.encode(value);
                        suffixLength++;
                    }
                    // appendTo adds the decoded suffix to a builder that already holds the class
                    // name, so the message reads class name then suffix, and both error codes
                    // passed are 15.
                    listener.onError(15, 15, SoftPosHelpers.appendTo(suffixChars, 0, suffixLength, messageBuilder));
                    return null;
                }

                SoftPosLogger.logStackTrace(failure, false);
                // getLocalizedMessage may be null, and that null is what the listener then
                // receives.
                listener.onFailure(InternalErrorCodes.E101, failure.getLocalizedMessage());
                break;

            case 0x2:
                Call<String> call = (Call<String>) args[0];
                Response<String> response = (Response<String>) args[1];

                final String body = response.body();

                // A 2xx with a null body, such as 204, does not count as success and goes down the
                // error path.
                if (response.isSuccessful() && body != null) {
                    listener.onSuccess2(body);
                } else {
                    // The error body is parsed here for the provider; the 404 case below does not
                    // use it.
                    ErrorResponse error = ApiUtils.parseErrorBody(response);

                    if (response.code() == 404) {
                        // For 404 the listener gets E130 and its own description, and the provider
                        // is not consulted.
                        listener.onFailure(InternalErrorCodes.E130, InternalErrorCodes.E130.getDesc());
                    } else {
                        final ArrayList<Object> requestInfo = new ArrayList<>();
                        requestInfo.add(tag);
                        requestInfo.add(endpoint);
                        // Session.REQUEST and the tag and endpoint list let the provider's
                        // handleError decide how to report or retry this request to the same
                        // listener.
                        AppConfig2.provider(service).handleError(error, Session.REQUEST, requestInfo, listener);
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Callers of dispatch must pass a t whose remainder hits the intended case and args in the
     * order that case casts them.
     */
    public Object dispatch(int t, Object... args) {
        return reqSession(t, args);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The fixed number selects the branch that reads args[0] as the Call and args[1] as the
        // Response.
        reqSession(40691, call, response);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The fixed number selects the branch that reads args[0] as the Call and args[1] as the
        // Throwable.
        reqSession(30826, call, t);
    }
}
