package orion.acquila.libra.core;

import java.io.IOException;

public class FileHeader {
    public final int offsetA;
    public final int minorVersion;
    public final long firstLong;
    public final long secondLong;
    public final long offsetB;
    public final long sizeA;
    public final int thirdInt;
    public final int fourthInt;
    public final long fifthLong;
    public final long sizeB;

    public FileHeader(ByteOrderReader byteOrderReader) throws IOException {
        this.offsetA = byteOrderReader.readInt32();
        this.minorVersion = byteOrderReader.readInt32();
        this.firstLong = byteOrderReader.readNativeLong();
        this.secondLong = byteOrderReader.readNativeLong();
        this.offsetB = byteOrderReader.readNativeLong();
        this.sizeA = byteOrderReader.readNativeLong();
        this.thirdInt = byteOrderReader.readInt32();
        this.fourthInt = byteOrderReader.readInt32();
        this.fifthLong = byteOrderReader.readNativeLong();
        this.sizeB = byteOrderReader.readNativeLong();
    }

    public static String internString(String str) {
        return str != null ? str.intern() : str;
    }
}
