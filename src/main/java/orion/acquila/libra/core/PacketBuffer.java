package orion.acquila.libra.core;

public class PacketBuffer {
    private FlowState header;
    private int length;
    private PacketBody body;
    private byte[] data;


    // Getters and setters are routed through the selector
    private Object handle(int selector, Object... args) {
        switch (selector % (DispatchSeed.get() ^ 0xf9edff39)) {
            case 1:
                return this.data;
            case 2:
                return this.header;
            case 3:
                return Integer.valueOf(this.length);
            case 4:
                return this.body;
            case 5:
                this.data = (byte[]) args[0];
                return null;
            case 6:
                int intValue = ((Integer) args[0]).intValue();
                byte byteValue = ((Byte) args[1]).byteValue();
                this.data[intValue] = byteValue;
                return null;
            case 7:
                this.header = (FlowState) args[0];
                return null;
            case 8:
                this.length = ((Integer) args[0]).intValue();
                return null;
            case 9:
                this.body = (PacketBody) args[0];
                return null;
            default:
                return null;
        }
    }
    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    public PacketBody getBody() {
        return (PacketBody) handle(36994, new Object[0]);
    }

    public void setBody(PacketBody body) {
        handle(1242, body);
    }

    public void setLength(int length) {
        handle(3707, Integer.valueOf(length));
    }

    public void setByteAt(int index, byte value) {
        handle(57957, Integer.valueOf(index), Byte.valueOf(value));
    }

    public FlowState getHeader() {
        return (FlowState) handle(81380, new Object[0]);
    }

    public void setData(byte[] data) {
        handle(44393, data);
    }

    public byte[] getData() {
        return (byte[]) handle(82612, new Object[0]);
    }

    public void setHeader(FlowState header) {
        handle(60424, header);
    }

    public int getLength() {
        return ((Integer) handle(33294, new Object[0])).intValue();
    }

    public static int readCheckByte(byte[] d, int offset) {
        return d[offset + 2];
    }

}
