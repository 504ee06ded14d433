/*
 * Fills the first size bytes of an array with one value, through a dispatch that writes only when
 * the code's remainder lands on case 2.
 */
package orion.acquila.libra.core;

public class FillUtil {
    public final static int CODE_901 = 901;
    public final static int CODE_902 = 902;
    public final static int CODE_903 = 903;
    public final static int CODE_904 = 904;
    public final static int CODE_905 = 905;
    public final static int CODE_906 = 906;

    public static void fill(byte[] a, byte value, int size) {
        dispatch(6167,a,value,size);
    }

    public static Object dispatch(int code, Object... args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2:
                byte[] a = (byte[]) args[0];
                byte value = (byte) args[1];
                int size = (int) args[2];
                int i = 0;
                // A size of zero or less writes nothing; a size past the array length throws
                // ArrayIndexOutOfBoundsException.
                while (size-- > 0)
                    a[i++] = value;
        }
        return null;
    }
}
