/*
 * Reads binary values from a buffered random-access file. Each integer is built from little-endian
 * bytes, and its byte order is reversed when byteSwapped is set. The 16-, 32- and 64-bit readers
 * pull bytes with read() in file order, then hand the value to the swap helpers. readNativeLong
 * picks its width from longMode, so both flags must be set before reading to match the data's
 * layout.
 */
package orion.acquila.libra.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ByteOrderReader extends BufferedRandomAccessFile {
   private boolean byteSwapped;
   /**
    * Sets how many bytes readNativeLong consumes: 8 when true, 4 otherwise.
    */
   private boolean longMode;

   public ByteOrderReader(File inputFile) throws FileNotFoundException {
      super(inputFile);
      this.byteSwapped = false;
      this.longMode = false;
   }

   public ByteOrderReader(File inputFile, int readBufferSize) throws FileNotFoundException {
      super(inputFile, readBufferSize);
      this.byteSwapped = false;
      this.longMode = false;
   }

   /**
    * Joins two parts with OR. The first is swap32 of the low word, shifted left by a count derived
    * from EnvironmentSeed. The second is swap32 of the word found at that shift, ANDed with a mask
    * derived from SecureRandomSource. Here a + b - (a | b) equals a & b, and a + b - (a & b)
    * equals a | b.
    */
   private long readSwappedLong(long val) {
      long highBits = (long) this.swap32((int) val);
      int seedInt = EnvironmentSeed.getSeedInt();
      int shift = ~seedInt & 0x4c9de396 | 0xb3621c69 & seedInt;
      long shifted = highBits << shift;
      long lowerBits = (long) this.swap32((int) (val >>> shift));
      long mask = SecureRandomSource.nextLong() ^ 0xdde94de4c5feb6b4L;
      long masked = lowerBits + mask - (lowerBits | mask);
      return shifted + masked - (shifted & masked);
   }

   private short swap16(short val) {
      // The low byte moves up by the shift, and x + 255 - (x | 255) is x & 255, which isolates the
      // old high byte after the sign-extending promotion; for example, 0x1234 becomes 0x3412 once
      // cast back to short.
      return (short)((val << 8) | ((val >>> 8) + 255 - ((val >>> 8) | 255)));
   }

   // Reverses the byte order of a 32-bit value.
   private int swap32(int val) {
      int upper = swap16((short) val) << 16;
      // -1 - (-1 - s | 0xffff0000) is s & 0xffff, which clears the sign extension of the swapped
      // high half before it is ORed with upper; so 0x11223344 gives 0x44332211.
      return -1 - (-1 - swap16((short) (val >>> 16)) | 0xffff0000) | upper;
   }

   // RandomAccessFile's readInt/readShort/readLong are final and big-endian: these read in the file's byte order.
   public int readInt32() throws IOException {
      // -1 - (-1 - x & -1 - y) is x | y, so the four reads form b0 | b1<<8 | b2<<16 | b3<<24. Java
      // evaluates the read() calls left to right, which fixes which byte lands where.
      int val = -1 - (-1 - (read() | read() << 8 | read() << 16) & -1 - (read() << 24));
      if (this.byteSwapped) {
         return swap32(val);
      }
      return val;
   }

   /**
    * Makes a single read(b) call and succeeds only if it filled all i bytes. A shorter result is
    * not retried; it is reported in an IOException whose message carries decoded text, the
    * requested count i and the count actually read.
    */
   public byte[] readBytes(int i) throws IOException {
      byte[] b = new byte[i];
      int read = read(b);
      if (read == i) {
         return b;
      }
      StringBuilder builder = new StringBuilder();
      int seedInt = MersenneTwister.nextInt();
      int mixed = (~seedInt | 0x82cd30ad) & (0x7d32cf52 | seedInt);
      int seedInt2 = RandomSource.nextSeedInt();
      short a = (short) (mixed & ~seedInt2 | ~mixed & seedInt2);
      int[] cArr = new int[9];
      StringCodeReader decoder = new StringCodeReader("");
      int i4 = 0;
      while (decoder.hasMore()) {
         int decodePoint = decoder.readCodePoint();
         CharCodec decoder2 = CharCodec.select(decodePoint);
         int offset = decoder2.offset(decodePoint);
         // The carry loops are bitwise addition, so each code point is raised by three times a
         // plus the current index; i4 counts the decoded characters.
         int sum = a + a;
         int carry = a;
         while (carry != 0) {
            int next = sum ^ carry;
            carry = (sum & carry) << 1;
            sum = next;
         }
         int carry2 = i4;
         while (carry2 != 0) {
            int next = sum ^ carry2;
            carry2 = (sum & carry2) << 1;
            sum = next;
         }
         cArr[i4] = decoder2.transform(sum + offset);
         int step = 1;
         while (step != 0) {
            int next = i4 ^ step;
            step = (i4 & step) << 1;
            i4 = next;
         }
      }
      StringBuilder messageBuilder = builder.append(new String(cArr, 0, i4)).append(i);
      int seedInt3 = LazySlotState.getCachedInt();
      int mixed2 = ~seedInt3 & 0xb8708777 | 0x478f7888 & seedInt3;
      int seedInt4 = LazySlotState.getCachedInt();
      int seedInt5 = GeneratorSeed.nextInt();
      short a3 = (short) ((~mixed2 | ~seedInt5) & (seedInt5 | mixed2));
      short a4 = (short) ((~seedInt4 | 0x478f5d3a) & (0xb870a2c5 | seedInt4) ^ GeneratorSeed.nextInt());
      int[] cArr2 = new int[12];
      StringCodeReader decoder3 = new StringCodeReader("");
      int i9 = 0;
      while (decoder3.hasMore()) {
         int decodePoint2 = decoder3.readCodePoint();
         CharCodec decoder4 = CharCodec.select(decodePoint2);
         int offset2 = decoder4.offset(decodePoint2);
         short scratchKey = ReflectiveLoader.scratch[i9 % ReflectiveLoader.scratch.length];
         int sum = a3 + a3;
         int carry = i9 * a4;
         while (carry != 0) {
            int next = sum ^ carry;
            carry = (sum & carry) << 1;
            sum = next;
         }
         int value = scratchKey ^ sum;
         while (offset2 != 0) {
            int next = value ^ offset2;
            offset2 = (offset2 & value) << 1;
            value = next;
         }
         cArr2[i9] = decoder4.transform(value);
         int step = 1;
         while (step != 0) {
            int next = i9 ^ step;
            step = (i9 & step) << 1;
            i9 = next;
         }
      }
      String message = messageBuilder.append(new String(cArr2, 0, i9)).append(read).toString();
      throw new IOException(message);
   }

   public short readInt16() throws IOException {
      short val = (short) (-1 - (-1 - read() & -1 - (read() << 8)));
      if (this.byteSwapped) {
         return swap16(val);
      }
      return val;
   }

   public boolean isByteSwapped() {
      return this.byteSwapped;
   }

   public long readInt64() throws IOException {
      int val = read();
      int val2 = read();
      int val3 = read();
      int val4 = read();
      // low + third - (low & third) is low | third. The first four reads form the low word and the
      // next four form the high word, so the long is little-endian. The & 0xffffffffL stops the
      // low word from sign-extending over the high word.
      int low = -1 - (-1 - val & -1 - (val2 << 8));
      int third = val3 << 16;
      long result = (long) (-1 - (-1 - read() & -1 - (read() << 8)) | read() << 16 | read() << 24) << 32
            | (val4 << 24 | low + third - (low & third)) & 0xffffffffL;
      if (this.byteSwapped) {
         return readSwappedLong(result);
      }
      return result;
   }

   public long readNativeLong() throws IOException {
      if (this.longMode) {
         return readInt64();
      }
      // -1 - (-1 - x | 0xffffffff00000000L) is x & 0xffffffffL, so the 32-bit value is
      // zero-extended: an int of -2 becomes 4294967294.
      return -1L - (-1L - readInt32() | 0xffffffff00000000L);
   }

   public void setByteSwapped(boolean swapped) {
      this.byteSwapped = swapped;
   }

   public boolean isLongMode() {
      return this.longMode;
   }

   public void setLongMode(boolean longMode) {
      this.longMode = longMode;
   }
}
