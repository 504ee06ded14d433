/*
 * Wraps a list of TreeNode rules and searches them for a ByteSequence. It can return the first
 * node any rule finds, or every match from all rules in list order. Accessors, equals, hashCode
 * and toString pass fixed codes to handle. Two static helpers read a 4- or 8-byte integer from a
 * byte array according to an AbiType, and return 0 on failure.
 */
package orion.acquila.libra.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuleChain {

    private final List<TreeNode> rules;

    public RuleChain(List<TreeNode> rules) {
        this.rules = rules;
    }

    // Calls are routed by their code modulo the dispatch seed.
    private Object handle(int code, Object... args) {
      int c = DispatchSeed.nextInt() ^ 0xF9EDFF39;
      int r = code % c;
      if (r == 1) {
          ByteSequence seq = (ByteSequence) args[0];
          // Rules are tried in list order and the first non-null find wins; an empty list returns
          // null.
          for (TreeNode node : rules) {
              TreeNode found = node.find(seq);
              if (found != null) return found;
          }
          return null;
      }
      int r1 = code % c;
      if (r1 == 2) {
          ByteSequence seq = (ByteSequence) args[0];
          // Matches are appended rule by rule into a new list, so duplicates found by different
          // rules are kept.
          List<TreeNode> results = new ArrayList<>();
          for (TreeNode node : rules) {
              results.addAll(node.findAll(seq));
          }
          return results;
      }
      int r2 = code % c;
      if (r2 == 3) {
          return rules;
      }
      int r3 = code % c;
      if (r3 == 286) {
          Object o = args[0];
          if (this == o) return true;
          // Requires the exact same runtime class, so a subclass instance never equals a
          // RuleChain.
          if (o == null || getClass() != o.getClass()) return false;
          RuleChain that = (RuleChain) o;
          return rules != null ? rules.equals(that.rules) : that.rules == null;
      }
      int r4 = code % c;
      if (r4 == 533) {
          // Consistent with equals: equal lists hash alike, and a null list hashes to 0.
          return rules != null ? rules.hashCode() : 0;
      }
      int r5 = code % c;
      if (r5 == 1133) {
          return StringCodec.decode("", (short) (TextSeed.nextInt() ^ 0x1B1E), (short) (TextSeed.nextInt() ^ 0x3B47)) + rules + "";
      }
      return null;
  }

  public static long readValue(byte[] bytes, int offset, AbiType type, boolean littleEndian) {
      // 32-bit families, X86 and INT_TYPE read 4 bytes; 64-bit families and LONG_TYPE read 8. Any
      // other type yields 0.
      switch (type) {
          case FIRST_FAMILY_32:
          case SECOND_FAMILY_32:
          case X86:
          case INT_TYPE:
              try {
                  // copyOfRange pads with zeros when the range runs past the end, so a short tail
                  // is read as zero-filled. It throws for a negative offset or one past the array
                  // length.
                  byte[] slice = Arrays.copyOfRange(bytes, offset, offset + 4);
                  return PostRunnable.readInt(slice, littleEndian);
              } catch (Exception e) {
                  // Any exception from the copy or the reader becomes 0, so callers cannot tell a
                  // failed read from a stored zero.
                  return 0;
              }
          case FIRST_FAMILY_64:
          case SECOND_FAMILY_64:
          case LONG_TYPE:
              try {
                  byte[] slice = Arrays.copyOfRange(bytes, offset, offset + 8);
                  return LongBytesReader.bytesToLongOrThrow(slice, littleEndian);
              } catch (Exception e) {
                  return 0;
              }
          default:
              return 0;
      }
  }

  public static long readAddress(byte[] bytes, int offset, AbiType type, boolean littleEndian) {
      // Uses the same width rules as readValue.
      return readValue(bytes, offset, type, littleEndian);
  }

  public Object dispatch(int code, Object... args) { return handle(code, args); }

  public List<TreeNode> getRules() { return (List<TreeNode>) handle(34527); }

  public TreeNode findFirst(ByteSequence seq) { return (TreeNode) handle(107272, (Object) seq); }

  public java.util.List<TreeNode> collectMatches(ByteSequence seq) { return (java.util.List<TreeNode>) handle(76448, (Object) seq); }

  @Override
  public boolean equals(Object o)  { return (boolean) handle(31111, o); }

  @Override
  public int hashCode()  { return (int) handle(41222); }

  @Override
  public String toString()  { return (String) handle(61550); }
}
