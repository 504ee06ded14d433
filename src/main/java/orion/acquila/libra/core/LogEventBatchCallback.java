/*
 * Reports the outcome of a Retrofit call to a SoftPosCallback. Both Retrofit entry points pass a
 * fixed code and their own arguments to handleResponse, whose switch picks a branch from that
 * code. The shown branches handle a transport failure, a successful response and an error
 * response, and each ends with one call to the listener or to the owner's error handler.
 */
package orion.acquila.libra.core;

import android.util.Log;

import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LogEventBatchCallback implements Callback<ResponseBody> {

    final List list;
    final SoftPosCallback listener;
    final AppConfig2 owner;

    private Object handleResponse(int i, Object... objArr) {
        // The branch is the remainder of i against a value from SeededRandom, so which case
        // onFailure and onResponse reach depends on what that source returns.
        switch (i % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                Call call = (Call) objArr[0];
                Throwable th = (Throwable) objArr[1];
                // A cancelled call is not logged, but the listener still gets onFailure below.
                // String.valueOf turns a null message into the text null for the log, while the
                // listener receives the raw message, which may be null.
                if (!call.isCanceled()) {
                    Log.e(getClass().getSimpleName(), String.valueOf(th.getLocalizedMessage()));
                }
                this.listener.onFailure(InternalErrorCodes.E101, th.getLocalizedMessage());
                return null;
            case 2:
                Call call2 = (Call) objArr[0];
                Response response = (Response) objArr[1];
                if (response.isSuccessful()) {
                    this.listener.onSuccess2(null);
                    return null;
                }
                ErrorResponse parseErrorBody = ApiUtils.parseErrorBody(response);
                ArrayList arrayList = new ArrayList();
                // The stored list is added as one element, not spread, so the handler receives a
                // one-item list whose only item is the whole list.
                arrayList.add(this.list);
                this.owner.getErrorHandler().handle(parseErrorBody, Session.listRequest, arrayList, this.listener);
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return handleResponse(i, objArr);
    }

    public LogEventBatchCallback(AppConfig2 appConfig2, SoftPosCallback softPosCallback, List list) {
        this.owner = appConfig2;
        this.listener = softPosCallback;
        this.list = list;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // The call and throwable go in the same order that case 1 casts them, so the two must stay
        // in step.
        handleResponse(85078, call, th);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        handleResponse(101108, call, response);
    }
}
