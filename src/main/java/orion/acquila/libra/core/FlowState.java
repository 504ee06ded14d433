package orion.acquila.libra.core;

// The kind of a packet exchanged with the kernel; a packet's header byte is the ordinal.
public enum FlowState {
    REQUEST, EXPECTED, READY, RESEND, FAILED,
    GO_ONLINE, ERROR, OUTCOME, STATUS, NO_DATA, FORWARD, CARD_DATA, OUTCOME_MSG, L2_ERROR,
    STARTED, PROCESSING, SUCCESS, FAILURE, CANCELLED;

    public byte toByte() {
        return (byte) ordinal();
    }
}
