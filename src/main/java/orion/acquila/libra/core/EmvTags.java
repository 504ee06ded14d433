package orion.acquila.libra.core;

// EMV tags (hex) the card data is read from. The kernel's own tags are not in the sources; they stay "" and so
// match no node.
public final class EmvTags {

    public static final String AID = "4F";
    public static final String APPLICATION_LABEL = "50";
    public static final String APPLICATION_PREFERRED_NAME = "9F12";
    public static final String TRANSACTION_CURRENCY = "5F2A";
    public static final String IIN = "42";
    public static final String KERNEL_ID = "9F2A";
    public static final String PAN_ALT = "5A";
    public static final String PAN_FALLBACK = "57";
    public static final String MASKED_PAN = "";
    public static final String ENCRYPTED_IIN = "";
    public static final String ENCRYPTED_IIN_ALT = "";
    public static final String CARD_DATA = "";

    private EmvTags() {}
}
