package orion.acquila.libra.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DataTask implements Runnable {
  public final ResultListener source;
  public final int start;
  public final int length;
  public final String text;

  public DataTask(ResultListener source, int start, int length, String text) {
    this.source = source;
    this.start = start;
    this.length = length;
    this.text = text;
  }

  @Override
  public final void run() {
    dispatch(86069);
  }

  private Object dispatch(int x, Object... a) {
    int q = x % (SeededRandom.getIntValue() ^ 0xf9edff39);
    if (q == 992) {
      ResponseDispatcher.reportStatus(source, start, length, text);
      return null;
    }
    return null;
  }

  public Object call(int x, Object... a) { return dispatch(x, a); }

  // For each key, stores at every index the length of the longest proper prefix of the key that is
  // also a suffix of the key up to that index, falling back through shorter ones on a mismatch.
  public static int[][] buildMatchTable(ByteArrayKey[] RIDs) {
    int[][] tbl = new int[RIDs.length][];
    for (int i = 0; i < RIDs.length; ++i) {
      tbl[i] = new int[RIDs[i].bytes.length];
      for (int j = 1, k = 0; j < RIDs[i].bytes.length; ++j) {
        while (k > 0 && RIDs[i].bytes[j] != RIDs[i].bytes[k]) k = tbl[i][k - 1];
        if (RIDs[i].bytes[j] == RIDs[i].bytes[k]) {
          k = (byte) (k + 1);
        }
        tbl[i][j] = k;
      }
    }
    return tbl;
  }

  // The offsets, among the next length bytes of file, where one of the keys starts; each key is followed
  // with its row of the match table.
  public static List<Integer> findMatches(BufferedRandomAccessFile file, ByteArrayKey[] keys, int[][] table, long length)
      throws IOException {
    List<Integer> offsets = new ArrayList<>();
    int[] matched = new int[keys.length];
    for (long position = 0; position < length; position++) {
      int value = file.read();
      if (value < 0) {
        break;
      }
      for (int i = 0; i < keys.length; i++) {
        byte[] key = keys[i].bytes;
        while (matched[i] > 0 && key[matched[i]] != (byte) value) {
          matched[i] = table[i][matched[i] - 1];
        }
        if (key[matched[i]] == (byte) value) {
          matched[i]++;
        }
        if (matched[i] == key.length) {
          offsets.add((int) (position - key.length + 1));
          matched[i] = table[i][matched[i] - 1];
        }
      }
    }
    return offsets;
  }
}
