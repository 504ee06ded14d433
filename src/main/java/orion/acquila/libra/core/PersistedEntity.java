package orion.acquila.libra.core;

/** A row of the SDK database: five blobs with their id. */
public class PersistedEntity {
    public int id;
    private byte[] firstBlob;
    private byte[] secondBlob;
    private byte[] thirdBlob;
    private byte[] fourthBlob;
    private byte[] fifthBlob;

    public byte[] getFirstBlob() {
        return firstBlob;
    }

    public void setFirstBytes(byte[] firstBlob) {
        this.firstBlob = firstBlob;
    }

    public byte[] getSecondBlob() {
        return secondBlob;
    }

    public void setSecondBytes(byte[] secondBlob) {
        this.secondBlob = secondBlob;
    }

    public byte[] getThirdBlob() {
        return thirdBlob;
    }

    public void setThirdBytes(byte[] thirdBlob) {
        this.thirdBlob = thirdBlob;
    }

    public byte[] getFourthBlob() {
        return fourthBlob;
    }

    public void setFourthBytes(byte[] fourthBlob) {
        this.fourthBlob = fourthBlob;
    }

    public byte[] getFifthBlob() {
        return fifthBlob;
    }

    public void setFifthBytes(byte[] fifthBlob) {
        this.fifthBlob = fifthBlob;
    }
}
