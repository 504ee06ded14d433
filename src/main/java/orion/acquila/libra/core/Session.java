package orion.acquila.libra.core;

/** The request that failed and is run again once the StateHandler has recovered (ServiceCallDispatcher). */
public enum Session {
    BATCH, REGISTER, REFRESH, CONFIGURE, STOP, LOGIN, ONLINE_SUBMISSION, CUSTOM_REQUEST, START, TRANSACTION, API_REQUEST;

    // The names the error callbacks give the same requests, matched by the arguments they keep.
    public static final Session PIN_REQUEST = ONLINE_SUBMISSION;
    public static final Session ACTIVATION = CUSTOM_REQUEST;
    public static final Session DEFAULT = TRANSACTION;
    public static final Session DOWNLOAD = API_REQUEST;
    public static final Session REQUEST = CONFIGURE;
    public static final Session SETTLE = LOGIN;
    public static final Session ERROR = REGISTER;
    public static final Session PRIMARY = START;
    public static final Session ERROR_RESPONSE = REFRESH;
    public static final Session listRequest = BATCH;
    public static final Session keyBundleStage = STOP;

    // State the protector's inserted code keeps here.
    public static Object current;
}
