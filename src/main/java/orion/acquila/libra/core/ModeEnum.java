package orion.acquila.libra.core;

// The two init outcomes SdkInitializer reports, as the ErrorCode values a ResultListener takes.
public final class ModeEnum {

    public static final ErrorCode PRIMARY = ErrorCode.PRIMARY;
    public static final ErrorCode SECONDARY = ErrorCode.SECONDARY;

    private ModeEnum() {}
}
