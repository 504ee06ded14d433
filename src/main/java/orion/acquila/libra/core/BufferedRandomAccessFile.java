/*
 * Buffers reads over RandomAccessFile: bytes are served from one in-memory window of the file,
 * which is refilled from the logical position whenever a read falls outside it. A private
 * filePointer tracks that logical position apart from the underlying pointer, which runs ahead
 * after each fill. seek keeps the underlying pointer, filePointer and the index into the window in
 * step. A request larger than the whole window bypasses it. Closing drops the buffer, and later
 * reads throw IOException.
 */
package orion.acquila.libra.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
    /**
     * Null once closed; isOpen relies on this.
     */
    private byte[] buffer;
    /**
     * Count of valid bytes in buffer, -1 before the first fill; a fill at end of file stores
     * super.read's -1 again.
     */
    private int    bufferLimit=-1;
    /**
     * File offset held by buffer[0].
     */
    private long   bufferStart;
    /**
     * Index of the logical position inside buffer; seek can leave it negative or past bufferLimit,
     * which forces a refill.
     */
    private long   bufferPos;
    /**
     * Logical position reported by getFilePointer.
     */
    private long   filePointer;

    /**
     * Builds the access mode handed to RandomAccessFile by shifting each code point from the
     * reader by its index plus three times seed.
     */
    private static String decodeMode() {
        int key = EnvironmentSeed.getSeedInt() & 0xffff;
        short seed = (short) ((~key | 0x1E15) & (key | 0xffffE1EA));
        StringCodeReader reader = new StringCodeReader("");
        int[] chars = new int[1];
        int i = 0;
        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int raw = codec.offset(cp);
            int tmp = seed + seed;
            // (tmp & seed) + (tmp | seed) equals tmp + seed, which is three times seed.
            int b = i + (tmp & seed) + (tmp | seed) + raw;
            chars[i] = codec.transform(b);
            i++;
        }
        return new String(chars, 0, i);
    }

    /**
     * True when v sorts above Defaults.defaultRatio under Float.compareTo, which puts NaN above
     * every value and -0.0 below 0.0.
     */
    public static boolean isPositive(float v) {
        return new Float(v).compareTo(Defaults.defaultRatio) > 0;
    }

    public BufferedRandomAccessFile(final File file) throws FileNotFoundException {
        // Default window of 8192 bytes.
        this(file, 8192);
    }

    public BufferedRandomAccessFile(final File file, final int bufferSize)  throws FileNotFoundException {
        super(file, decodeMode());
        // Zero or negative sizes are rejected with IllegalArgumentException before the buffer is
        // allocated.
        if (bufferSize <= 0) {
            final int seed = SeededRandom.getIntValue();
            int k = seed ^ 0xF9EDFC76;
            int ones = RandomSource.nextSeedInt();
            short key = (short)((k & ~ones) | (~k & ones));
            ones = RandomSource.nextSeedInt();
            throw new IllegalArgumentException(StringCodec.decode("",key, (short)(0x3f9 & ~ones | ~0x3f9 & ones)));
        }
        buffer = new byte[bufferSize];
    }

    /**
     * Makes the window start at filePointer; e.g. filePointer 10000 on a 12000-byte file with an
     * 8192-byte buffer gives bufferStart 10000 and bufferLimit 2000.
     */
    private void fillBuffer() throws IOException {
        seek(filePointer);
        bufferLimit=super.read(buffer, 0, buffer.length);
        bufferStart=filePointer;
        // The seek above computed bufferPos against the old window, so it is reset here.
        bufferPos=0;
    }

    /**
     * @return true if file has been opened and not closed
     */
    public boolean isOpen() {
        return buffer != null;
    }

    @Override
    public void close() throws IOException {
        // Clearing buffer afterwards makes isOpen false, so later reads throw.
        super.close();
        buffer = null;
    }

    @Override
    public long getFilePointer() throws IOException {
        // Not the underlying pointer, which sits at the end of the last fill.
        return this.filePointer;
    }

    @Override
    public int read() throws IOException {
        // A closed file throws IOException with a message built from the reader.
        if(!isOpen()) {
            final short seed = (short) (RandomSource2.nextRandom() ^ 0xfffff1c1);
            int[] chars = new int[26];
            StringCodeReader reader = new StringCodeReader("");
            int i = 0;
            while (reader.hasMore()) {
                int cp = reader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                int tmp = seed + seed;
                int b = (tmp & seed) + (tmp | seed) + i;
                chars[i] = codec.transform(raw - b);
                i++;
            }
            throw new IOException(new String(chars, 0, i));
        }else if(bufferPos<0 || bufferPos>=bufferLimit || (filePointer<bufferStart || filePointer>=bufferStart+bufferLimit)){
            fillBuffer();
        }
        // At end of file bufferLimit is -1 or 0 and -1 is returned; otherwise the byte is masked
        // to 0..255.
        if(bufferLimit>0){
            int res=(int)buffer[(int)bufferPos]&0xff;
            this.filePointer += 1;
            this.bufferPos += 1;
            return res;
        }
        return -1;
    }

    @Override
    public int read(final byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(final byte[] b, final int offset, final int len) throws IOException {
        if (!isOpen()) {
            final int ones = RandomSource.nextSeedInt();
            final short seed = (short) (~ones & 0x20d3 | (~0x20d3 & ones));
            final int[] chars = new int[26];
            final StringCodeReader  reader = new StringCodeReader("");
            int i = 0;
            while (reader.hasMore()) {
                int cp = reader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                chars[i] = codec.transform((~i & seed | (~seed & i))
                        + codec.offset(cp));
                i += 1;
            }
            throw new IOException(new String(chars, 0, i));
        }
        // A fresh file is filled first, so bufferLimit has a value for the size check below.
        if(bufferLimit==-1){
            fillBuffer();
        }
        // A request larger than the window reads straight from the file, then takes filePointer
        // from the underlying pointer.
        if(len>bufferLimit) {
            seek(filePointer);
            final int ret=super.read(b, offset, len);
            filePointer=super.getFilePointer();
            return ret;
        }
        // Refills unless every byte from filePointer to filePointer+len-1 lies in the window; e.g.
        // bufferStart 0, bufferLimit 8192, filePointer 8000 and len 300 end at 8299 and refill.
        if(bufferPos<0 || bufferPos+len-1>=bufferLimit || (filePointer<bufferStart || filePointer+len-1>=bufferStart+bufferLimit)){
            fillBuffer();
        }
        if(bufferLimit>0){
            // A short count comes back when the window ends early, e.g. a refill at 10000 in a
            // 12000-byte file gives bufferLimit 2000, so len 4000 copies 2000.
            final int count=Math.min(len, bufferLimit-(int)bufferPos);
            System.arraycopy(buffer, (int)bufferPos, b, offset, count);
            filePointer += count;
            bufferPos += count;
            return count;
        }
        return -1;
    }

    @Override
    public void seek(final long pos) throws IOException {
        // fillBuffer also calls this; a target outside the current window gives a negative or
        // too-large bufferPos, which triggers a refill on the next read.
        super.seek(pos);
        this.filePointer=pos;
        this.bufferPos=pos-bufferStart;
    }
}
