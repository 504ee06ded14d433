package orion.acquila.libra.core;

/**
 * The kernel's user interface message identifiers (EMV contactless Book A) as onOutcomeMsgId hands them on,
 * in upper-case hex: '17' Card read OK; '0F' Processing error and '1C' Insert, swipe or try another card end the read.
 */
public class MessageIdChecker {

    public static boolean isSuccessCode(String msgId) {
        return "17".equals(msgId);
    }

    public static boolean isFailCode(String msgId) {
        return "0F".equals(msgId) || "1C".equals(msgId);
    }
}
