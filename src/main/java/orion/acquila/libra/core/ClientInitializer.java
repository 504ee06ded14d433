package orion.acquila.libra.core;

import retrofit2.Retrofit;

/** The host's API on the current Retrofit client; initialize() drops it when a client is built anew. */
public final class ClientInitializer {
    private static PosApi instance;

    private ClientInitializer() {
    }

    public static synchronized PosApi getInstance() {
        Retrofit retrofit = RetrofitClient.getRetrofit();
        if (instance == null) {
            instance = retrofit.create(PosApi.class);
        }
        return instance;
    }

    public static synchronized void initialize() {
        instance = null;
    }
}
