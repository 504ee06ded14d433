package orion.acquila.libra.core;

// The log upload service on the SDK's current Retrofit client.
public final class LogApi {

    private LogApi() {}

    public static LogUploadApi getInstance() {
        return RetrofitClient.getRetrofit().create(LogUploadApi.class);
    }
}
