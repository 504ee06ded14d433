package orion.acquila.libra.core;

import android.widget.EditText;

/** A slot where the obfuscator's filler code keeps a value. */
public final class InputFieldHolder {
    private InputFieldHolder() {
    }

    public static EditText editText;
}
