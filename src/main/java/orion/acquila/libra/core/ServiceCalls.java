package orion.acquila.libra.core;

import com.pelriren.softpos.model.response.CustomUIResponse;

import retrofit2.Call;

/** The custom UI parameters request under the name InstanceLookupTask uses; ApiCalls makes it. */
public final class ServiceCalls {
    private ServiceCalls() {
    }

    public static Call<CustomUIResponse> create() {
        return ApiCalls.getCustomUIParameters2();
    }
}
