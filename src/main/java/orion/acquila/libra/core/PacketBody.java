package orion.acquila.libra.core;

// The command of a framed packet; its byte on the wire is its ordinal.
public enum PacketBody {
    DEFAULT, VALUE;

    public byte toCode() {
        return (byte) ordinal();
    }
}
