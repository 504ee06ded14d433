package orion.acquila.libra.core;

/** A row of the SDK database: five byte buffers with their id and state. */
public class ApduBuffers {
    public int id;
    public int state;
    private byte[] firstBuffer;
    private byte[] secondBuffer;
    private byte[] thirdBuffer;
    private byte[] fourthBuffer;
    private byte[] fifthBuffer;

    public byte[] getFirstBuffer() {
        return firstBuffer;
    }

    public void setFirstBuffer(byte[] firstBuffer) {
        this.firstBuffer = firstBuffer;
    }

    public byte[] getSecondBuffer() {
        return secondBuffer;
    }

    public void setSecondBuffer(byte[] secondBuffer) {
        this.secondBuffer = secondBuffer;
    }

    public byte[] getThirdBuffer() {
        return thirdBuffer;
    }

    public void setThirdBuffer(byte[] thirdBuffer) {
        this.thirdBuffer = thirdBuffer;
    }

    public byte[] getFourthBuffer() {
        return fourthBuffer;
    }

    public void setFourthBuffer(byte[] fourthBuffer) {
        this.fourthBuffer = fourthBuffer;
    }

    public byte[] getFifthBuffer() {
        return fifthBuffer;
    }

    public void setFifthBuffer(byte[] fifthBuffer) {
        this.fifthBuffer = fifthBuffer;
    }
}
