/*
 * Receives the Retrofit result of a settle request and reports it to a SoftPosCallback. A
 * successful response with a body goes to onSuccess; a successful one without a body becomes an
 * E104 failure carrying a decoded message. A non-successful response is parsed into an
 * ErrorResponse and handed to the session's handleError along with Session.SETTLE, the tag and the
 * details. A transport failure becomes an E101 failure unless the call was cancelled.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.response.SettleResponse;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettleCallback implements Callback<SettleResponse> {

     final SoftPosCallback listener;
     final String tag;
     final String details;

     /**
      * Used only on the error path, to reach the session through AppConfig2.sessionOf.
      */
     final AppConfig2 manager;

    public SettleCallback(AppConfig2 manager, SoftPosCallback listener, String tag, String details) {
        this.manager = manager;
        this.listener = listener;
        this.tag = tag;
        this.details = details;
    }

    // Routes a numeric operation id to the matching callback
    @SuppressWarnings("unchecked")
    public Object dispatch(int id, Object... args) {
        // The same modulus as the other dispatch methods: remainder 1 routes to onFailure and 2 to
        // onResponse, each needing matching argument types in args.
        switch (id % (DispatchSeed.value() ^ 0xf9edff39)) {
            case 1:
                onFailure((Call<SettleResponse>) args[0], (Throwable) args[1]);
                return null;
            case 2:
                onResponse((Call<SettleResponse>) args[0], (Response<SettleResponse>) args[1]);
                return null;
            default:
                return null;
        }
    }

    @Override
    public void onResponse(Call<SettleResponse> call, Response<SettleResponse> response) {
        // The body is read before the success check; Retrofit returns a null body for non-2xx
        // responses.
        SettleResponse body = response.body();
        if (response.isSuccessful()){
            if (body != null){
                listener.onSuccess(body);
            }else {
                short key = (short) (TagSeed.value() ^ 0xbbd);
                int seed = TagSeed.value();
                // 0xffff835b is ~0x7ca4, so this reduces to seed ^ 0x7ca4.
                short shiftKey = (short) ((~seed | 0xffff835b) & (seed | 0x7ca4));
                int[] chars = new int[36];
                EncodedText text = new EncodedText("");
                int length = 0;
                while (text.hasNext()) {
                    int codePoint = text.next();
                    CharShift shift = CharShift.of(codePoint);
                    chars[length] = SoftPosHelpers.decodeWithIndex(key, length, shift.offsetOf(codePoint), shiftKey, shift);
                    length++;
                }
                listener.onFailure(InternalErrorCodes.E104, new String(chars, 0, length));
            }
        }else {

            ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);

            ArrayList<Object> list = new ArrayList<>();
            // handleError receives the tag and the details by position, so this order must be
            // kept.
            list.add(tag);
            list.add(details);
            AppConfig2.sessionOf(manager).handleError(errorResponse, Session.SETTLE, list, listener);
        }
    }

    @Override
    public void onFailure(Call<SettleResponse> call, Throwable t) {
        // Cancelled calls are dropped silently, so the listener gets no callback at all.
        if (!call.isCanceled()){
            SoftPosLogger.logStackTrace(t, false);
            // getLocalizedMessage may be null, so the listener can receive E101 with no message.
            listener.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
        }
    }
}
