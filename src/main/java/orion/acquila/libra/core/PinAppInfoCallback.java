package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Logs how the backend took the PIN app report.
class PinAppInfoCallback implements Callback<ResponseBody> {
    final PinAppSession session;

    public PinAppInfoCallback(PinAppSession session) {
        this.session = session;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        SoftPosLogger.d(getClass().getSimpleName(), String.valueOf(response.code()));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        SoftPosLogger.logStackTrace(t, false);
    }
}
