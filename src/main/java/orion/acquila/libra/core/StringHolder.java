/*
 * Holds one mutable String, and both its getter and its setter go through dispatch, which picks a
 * case from the code modulo a SeedGenerator value. A remainder that matches no case makes getValue
 * return null and setValue do nothing.
 */
package orion.acquila.libra.core;

public class StringHolder {
    private String value;
    private Object dispatch(int _op, Object... _args) {
        switch (_op % (SeedGenerator.nextInt() ^ 0xf9edff39)) {
            case 1:
                return this.value;
            case 2:
                this.value = (String) _args[0];
                return null;
            default:
                return null;
        }
    }
    public Object invoke(int _op, Object... _args) {
        return dispatch(_op, _args);
    }
    public String getValue() {
        return (String) dispatch(0x1816);
    }
    public void setValue(String value) {
        dispatch(0x51E3, value);
    }
}
