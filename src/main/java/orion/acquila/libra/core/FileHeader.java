package orion.acquila.libra.core;

import java.io.IOException;

public class FileHeader {
    public final int firstInt;
    public final int secondInt;
    public final long firstLong;
    public final long secondLong;
    public final long thirdLong;
    public final long fourthLong;
    public final int thirdInt;
    public final int fourthInt;
    public final long fifthLong;
    public final long sixthLong;

    public FileHeader(ByteOrderReader byteOrderReader) throws IOException {
        this.firstInt = byteOrderReader.readInt();
        this.secondInt = byteOrderReader.readInt();
        this.firstLong = byteOrderReader.readNativeLong();
        this.secondLong = byteOrderReader.readNativeLong();
        this.thirdLong = byteOrderReader.readNativeLong();
        this.fourthLong = byteOrderReader.readNativeLong();
        this.thirdInt = byteOrderReader.readInt();
        this.fourthInt = byteOrderReader.readInt();
        this.fifthLong = byteOrderReader.readNativeLong();
        this.sixthLong = byteOrderReader.readNativeLong();
    }

    public static String internString(String str) {
        return str != null ? str.intern() : str;
    }
}
