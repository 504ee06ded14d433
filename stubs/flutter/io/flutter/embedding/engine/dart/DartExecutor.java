// Stand-in for Flutter's DartExecutor (a host program not served here): the messenger keeps each channel's handler, and
// the Dart side, absent here, is whoever looks a handler up with getMessageHandler and calls it.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
