/*
 * Holds mutable static fields shared across the package, with code starting at 42 and state at 0.
 */
package orion.acquila.libra.core;

import android.widget.EditText;

public class SharedState3 {
    public static int code = 42;
    public static String message;
    public static int state = 0;
    public static EditText inputField = null;
    public static String label = null;
}
