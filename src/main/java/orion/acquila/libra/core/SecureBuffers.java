package orion.acquila.libra.core;

public class SecureBuffers {
    private byte[] nonce;
    private byte[] cipher;
    private byte[] mac;
    private byte[] salt;
    private byte[] key;
    private byte[] iv;
    public int mode;
    public static long lastAccess;
    public static long timeoutMillis;

    static {
        SecureBuffers.timeoutMillis = 20000L;
    }

    private Object handle(final int n, final Object... array) {
        switch (n % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            default: {
                return null;
            }
            case 1: {
                return this.nonce;
            }
            case 2: {
                return this.salt;
            }
            case 3: {
                return this.cipher;
            }
            case 4: {
                return this.key;
            }
            case 5: {
                return this.iv;
            }
            case 6: {
                return this.mac;
            }
            case 7: {
                this.nonce = (byte[])array[0];
                return null;
            }
            case 8: {
                this.salt = (byte[])array[0];
                return null;
            }
            case 9: {
                this.cipher = (byte[])array[0];
                return null;
            }
            case 10: {
                this.key = (byte[])array[0];
                return null;
            }
            case 11: {
                this.iv = (byte[])array[0];
                return null;
            }
            case 12: {
                this.mac = (byte[])array[0];
                return null;
            }
        }
    }

    public Object dispatch(final int n, final Object... array) {
        return this.handle(n, array);
    }

    public void setMac(final byte[] mac) {
        this.handle(57963, mac);
    }

    public byte[] getSalt() {
        return (byte[])this.handle(41924, new Object[0]);
    }

    public void setCipher(final byte[] cipher) {
        this.handle(67824, cipher);
    }

    public void setSalt(final byte[] salt) {
        this.handle(16037, salt);
    }

    public void setNonce(final byte[] nonce) {
        this.handle(54259, nonce);
    }

    public void setKey(final byte[] key) {
        this.handle(44398, key);
    }

    public byte[] getIv() {
        return (byte[])this.handle(77684, new Object[0]);
    }

    public byte[] getCipher() {
        return (byte[])this.handle(55488, new Object[0]);
    }

    public byte[] getMac() {
        return (byte[])this.handle(113442, new Object[0]);
    }

    public void setIv(final byte[] iv) {
        this.handle(14807, iv);
    }

    public byte[] getNonce() {
        return (byte[])this.handle(82612, new Object[0]);
    }

    public byte[] getKey() {
        return (byte[])this.handle(3703, new Object[0]);
    }
}
