package orion.acquila.libra.core;

/**
 * The kinds of kernel records the SDK stores; SoftPosSession builds each record's key from its ordinal:
 * KERNEL_CONFIG by card type, TERMINAL_CONFIG and ENTRY_POINT by card type and values, AID, CA_KEY and DRL
 * by values, the others under one key each.
 */
public enum ApduTag {
    KERNEL_CONFIG,
    TERMINAL_CONFIG,
    REVOCATION,
    AID,
    TERMINAL_DEFAULTS,
    CA_KEY,
    ENTRY_POINT,
    EP_CONFIG,
    PRIVATE_TLV,
    RDOL,
    POI,
    DRL,
    BLACKLIST
}
