package orion.acquila.libra.core;

/** A decoded message of two blocks, each with its length. */
public class Payload {
    private byte[] firstData;
    private int firstLength;
    private byte[] secondData;
    private int secondLength;

    public void setFirstData(byte[] firstData) {
        this.firstData = firstData;
    }

    public int getFirstLength() {
        return firstLength;
    }

    public void setFirstLength(int firstLength) {
        this.firstLength = firstLength;
    }

    public void setSecondData(byte[] secondData) {
        this.secondData = secondData;
    }

    public int getSecondLength() {
        return secondLength;
    }

    public void setSecondLength(int secondLength) {
        this.secondLength = secondLength;
    }
}
