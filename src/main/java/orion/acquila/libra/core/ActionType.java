package orion.acquila.libra.core;

/** What a result handed to a PIN app or kernel callback stands for. */
public enum ActionType {
    DEFAULT,
    SUCCESS,
    COMPLETED,
    RESTART,
    FETCH_KEYS,
    KEY_BUNDLE,
    STRING_REQUEST,
    PIN_ENTRY,
    PIN_BLOCK
}
