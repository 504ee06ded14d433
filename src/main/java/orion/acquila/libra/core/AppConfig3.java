package orion.acquila.libra.core;

import com.squareup.moshi.Json;

/** The terminal parameters the host sends (and the SDK keeps as a file). */
public class AppConfig3 {

    @Json(name = "parameter")
    private EmvParameters parameter;

    public EmvParameters getParameter() {
        return parameter;
    }
}
