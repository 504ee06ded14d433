/*
 * Pairs two values into a list through ImmutableLists.listOf, directly in toList or through
 * dispatch when the op code's remainder is 2; any other remainder gives null.
 */
package orion.acquila.libra.core;

import java.util.List;

public final class ListBridge {

    public static List toList(Object op1, Object op2) {
        return (List) ImmutableLists.listOf(new Object[]{op1, op2});
    }

    public static Object dispatch(int op, Object... args) {
        if (op % (DispatchKey.value() ^ 0xf9edff39) != 2) {
            return null;
        }
        return ImmutableLists.listOf(new Object[]{args[0], args[1]});
    }

    public static String label = "";
    public static double amount = 0;

}
