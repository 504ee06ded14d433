package orion.acquila.libra.core;

public final class MatchTables {
    private MatchTables() {
    }

    // One failure table per pattern (Knuth-Morris-Pratt): entry i is the length of the longest proper prefix of
    // the pattern's first i + 1 bytes that is also their suffix. No patterns give no tables.
    public static int[][] build(ByteArrayKey[] patterns) {
        if (patterns == null) {
            return new int[0][];
        }
        int[][] tables = new int[patterns.length][];
        for (int p = 0; p < patterns.length; p++) {
            byte[] pattern = patterns[p].bytes;
            int[] table = new int[pattern.length];
            int length = 0;
            for (int i = 1; i < pattern.length; i++) {
                while (length > 0 && pattern[i] != pattern[length]) {
                    length = table[length - 1];
                }
                if (pattern[i] == pattern[length]) {
                    length++;
                }
                table[i] = length;
            }
            tables[p] = table;
        }
        return tables;
    }
}
