package orion.acquila.libra.core;

import retrofit2.Call;

/** The host calls of an online transaction: a key lookup and the transaction itself. */
public final class ApiService {
    private ApiService() {
    }

    public static Call lookup(LookupRequest request) {
        return ClientInitializer.getInstance().lookup(request);
    }

    public static Call<EmvConfig2> send(PinPayload request) {
        return ApiCalls.sendTransactionWithCard(request);
    }
}
