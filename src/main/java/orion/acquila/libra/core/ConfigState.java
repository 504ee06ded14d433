package orion.acquila.libra.core;

/**
 * Holds byte-array, flag and mode state accessed through a selector dispatch.
 */
public class ConfigState {

    public int version = 1;
    private byte[] cipherBytes;
    private byte[] headerBytes;
    private byte[] nonceBytes;
    private byte[] dataBytes;
    private byte[] tagBytes;
    private byte[] ivBytes;
    private int mode;
    private boolean enabled;
    private boolean active;
    private boolean finished;

    /** Dispatches a getter or setter by the selector modulo a runtime value. */
    private Object routeCall(int selector, Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return headerBytes;
            case 2:
                return cipherBytes;
            case 3:
                return dataBytes;
            case 4:
                return nonceBytes;
            case 5:
                return ivBytes;
            case 6:
                return mode;
            case 7:
                return tagBytes;
            case 8:
                return enabled;
            case 9:
                return active;
            case 10:
                return finished;
            case 11:
                headerBytes = (byte[]) args[0];
                return null;
            case 12:
                cipherBytes = (byte[]) args[0];
                return null;
            case 13:
                dataBytes = (byte[]) args[0];
                return null;
            case 14:
                enabled = (Boolean) args[0];
                return null;
            case 15:
                active = (Boolean) args[0];
                return null;
            case 16:
                nonceBytes = (byte[]) args[0];
                return null;
            case 17:
                ivBytes = (byte[]) args[0];
                return null;
            case 18:
                finished = (Boolean) args[0];
                return null;
            case 19:
                mode = (Integer) args[0];
                return null;
            case 20:
                tagBytes = (byte[]) args[0];
                return null;
        }
        return null;
    }

    public void setHeaderBytes(byte[] bytes) {
        routeCall(24677, bytes);
    }

    public Object invokeRouted(int selector, Object... args) {
        return routeCall(selector, args);
    }

    public byte[] getCipherBytes() {
        return (byte[]) routeCall(43158);
    }

    public void setCipherBytes(byte[] bytes) {
        routeCall(48099, bytes);
    }

    public void setActive(boolean value) {
        routeCall(45639, value);
    }

    public void setDataBytes(byte[] bytes) {
        routeCall(62903, bytes);
    }

    public boolean isEnabled() {
        return (Boolean) routeCall(90019);
    }

    public void setIvBytes(byte[] bytes) {
        routeCall(107287, bytes);
    }

    public void setTagBytes(byte[] bytes) {
        routeCall(66595, bytes);
    }

    public byte[] getNonceBytes() {
        return (byte[]) routeCall(70285);
    }

    public byte[] getIvBytes() {
        return (byte[]) routeCall(50555);
    }

    public void setEnabled(boolean value) {
        routeCall(14, value);
    }

    public int getMode() {
        return (Integer) routeCall(50559);
    }

    public void setFinished(boolean value) {
        routeCall(78927, value);
    }

    public byte[] getDataBytes() {
        return (byte[]) routeCall(67820);
    }

    public boolean isActive() {
        return (Boolean) routeCall(35766);
    }

    public void setNonceBytes(byte[] bytes) {
        routeCall(71525, bytes);
    }

    public byte[] getHeaderBytes() {
        return (byte[]) routeCall(18496);
    }

    public boolean isFinished() {
        return (Boolean) routeCall(33299);
    }

    public void setMode(int value) {
        routeCall(85096, value);
    }

    public byte[] getTagBytes() {
        return (byte[]) routeCall(67822);
    }

}
