package orion.acquila.libra.core;

import com.squareup.moshi.Json;

// The body of a lookup call: one key and its value.
public class LookupRequest {
    @Json(name = "key")
    private String key;
    @Json(name = "value")
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
