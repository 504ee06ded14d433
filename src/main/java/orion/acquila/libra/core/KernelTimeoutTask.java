/*
 * Handles a kernel timeout for a session and offers a helper that copies a stream into a file.
 * run() sends a fixed selector into handle(). If the session's controller is both started and
 * finished, it only logs a warning. Otherwise it marks the session as detecting, logs an error,
 * signals the session ready with an empty response, resets the owner's flags and calls the
 * listener's onTimeout, in that order.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.log.SoftPosLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class KernelTimeoutTask implements Runnable {
  final SoftPosSession owner;
  final L2KernelListener listener;

  public KernelTimeoutTask(SoftPosSession f, L2KernelListener listener) {
    this.owner = f;
    this.listener = listener;
  }

  // Runs the body only when the selector matches the runtime key.
  private Object handle(int selector, Object... args) {
    if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
      return null;
    }
    if (SoftPosSession.controllerOf(owner).isStarted()
        && SoftPosSession.controllerOf(owner).isFinished()) {
      String simpleName = this.getClass().getSimpleName();
      short key = (short) (KeySeed.current() ^ 0x609e);
      int[] buf = new int[49];
      StringCodeReader reader = new StringCodeReader("");
      int pos = 0;
      while (reader.hasMore()) {
        int codePoint = reader.readCodePoint();
        IntCodec codec = IntCodec.select(codePoint);
        // (~pos & key | ~key & pos) is pos XOR key, so each character subtracts its index XORed
        // with the key from its code unit.
        buf[pos] = codec.transform(codec.offset(codePoint) - (~pos & key | ~key & pos));
        pos++;
      }
      SoftPosLogger.w(simpleName, new String(buf, 0, pos));
      return null;
    }
    SoftPosSession.setDetecting(owner, true);
    short key = (short) (SeedGenerator.nextInt() ^ 0xffffb015);
    int[] buf = new int[19];
    StringCodeReader reader = new StringCodeReader("");
    int pos = 0;
    while (reader.hasMore()) {
      int codePoint = reader.readCodePoint();
      IntCodec codec = IntCodec.select(codePoint);
      int codeUnit = codec.offset(codePoint);
      // sum starts at 2 * key and the carry loop adds key again, so shift becomes 3 * key + pos;
      // for example key 1 and pos 2 give sum 3 and shift 5.
      int sum = key + key;
      int carry = key;
      while (carry != 0) {
        int partial = sum ^ carry;
        carry = (sum & carry) << 1;
        sum = partial;
      }
      int shift = (sum & pos) + (sum | pos);
      // (shift & u) + (u | shift) equals u + shift.
      buf[pos] = codec.transform((shift & codeUnit) + (codeUnit | shift));
      pos = (pos | 1) + (pos & 1);
    }
    String msg = new String(buf, 0, pos);
    SoftPosLogger.e(msg);
    byte[] response = new byte[0];
    SoftPosSession.sessionOf(owner).signalReady(response);
    SoftPosLogger.e(this.getClass().getSimpleName(), msg);
    // Flags are reset before onTimeout, so the listener sees the owner already cleared.
    owner.resetFlags();
    listener.onTimeout();
    return null;
  }

  public static void copyStream(InputStream in, File dst) throws IOException {
    // Creates the file only when it is absent; FileOutputStream then truncates any old content, so
    // dst ends as a copy of what the stream yields.
    if (!dst.exists()) {
      dst.createNewFile();
    }
    try (FileOutputStream out = new FileOutputStream(dst)) {
      int seed = SeedGenerator.nextInt();
      // The two masks are bitwise complements, so the length is the complement of seed XOR the
      // first mask.
      byte[] buf = new byte[(~seed | 0x94f02ad6) & (0x6b0fd529 | seed)];
      int bytesRead = -1;
      // read returns -1 only at end of stream; writing just bytesRead bytes keeps a short final
      // read from adding stale data, and in is left open for the caller to close.
      while ((bytesRead = in.read(buf)) != -1) {
        out.write(buf, 0, bytesRead);
      }
    }
  }

  public Object dispatch(int selector, Object... args) {
    return handle(selector, args);
  }

  @Override
  public void run() {
    handle(70040);
  }
}
