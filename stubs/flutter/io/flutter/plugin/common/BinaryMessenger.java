// Stand-in for Flutter's BinaryMessenger (a host program not served here): channels register their handler under their
// name; no bytes are encoded.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);
}
