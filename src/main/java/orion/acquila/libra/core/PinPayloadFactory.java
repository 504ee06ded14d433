package orion.acquila.libra.core;

// Builds the payload that the PIN app receives.
public interface PinPayloadFactory {
    PinPayload create(PinPayloadOptions options);
}
