package orion.acquila.libra.core;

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

  // For each key, stores at every index the length of the prefix matched so far,
  // restarting at zero on a mismatch.
  public static int[][] buildMatchTable(ByteArrayKey[] RIDs) {
    int[][] tbl = new int[RIDs.length][];
    for (int i = 0; i < RIDs.length; ++i) {
      tbl[i] = new int[RIDs[i].bytes.length];
      for (int j = 1, k = 0; j < RIDs[i].bytes.length; ++j) {
        if (RIDs[i].bytes[j] == RIDs[i].bytes[k]) {
          k = (byte) (k + 1);
        } else k = 0;
        tbl[i][j] = k;
      }
    }
    return tbl;
  }
}
