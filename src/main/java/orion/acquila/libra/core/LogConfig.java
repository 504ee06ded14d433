package orion.acquila.libra.core;

import com.squareup.moshi.Json;

// The answer to the POS check: the log level the server wants from this terminal.
public class LogConfig {
    @Json(name = "logLevel")
    private String logLevel;

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }
}
