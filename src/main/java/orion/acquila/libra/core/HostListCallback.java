package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HostListCallback implements Callback<String> {

    final PayloadQueue hostRegistry;
    final SoftPosCallback listener;

    public HostListCallback(PayloadQueue queue, SoftPosCallback callback) {
        this.hostRegistry = queue;
        this.listener = callback;
    }


    // Case 1 handles a failed call, case 2 a received response
    private Object handle(int method, Object... args){
        switch (method % (DispatchSeed.get() ^ 0xf9edff39)) {

            case 1:
                Call<String> call = (Call<String>) args[0];
                Throwable t = (Throwable) args[1];
                if (!call.isCanceled()){
                    SoftPosLogger.logStackTrace(t,false);
                    this.listener.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
                }
                return null;

            case 2:
                call = (Call<String>) args[0];
                Response<String> response = (Response<String>) args[1];
                String body = response.body();
                if (response.isSuccessful() && body != null) {
                    try {
                        String[] hosts = new Moshi.Builder().build().adapter(String[].class).fromJson(body);
                        PayloadQueue.getBuffer(this.hostRegistry).addAll(Arrays.asList(hosts));
                        this.listener.onSuccess2(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.listener.onFailure(InternalErrorCodes.E100, e.getLocalizedMessage());
                    }
                    return null;
                }
                ErrorResponse errorResponse =  ApiUtils.parseErrorBody(response);
                this.listener.onError(errorResponse.getErrorSubCode(),errorResponse.getErrorCode(),errorResponse.getMessage());
                return null;
        }

        return null;
    }
    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        handle(102340, call, t);

    }

    @Override
    public void onResponse(Call<String> call,  Response<String> response) {
        handle(14798, call, response);
    }
}
