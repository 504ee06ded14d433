/*
 * Holds eight ICC and kernel settings as strings that Moshi fills from the JSON keys named in the
 * @Json annotations. Every getter and setter goes through one handle method. There a code is
 * reduced modulo a runtime value from SeededRandom, and the remainder picks a field to return
 * (cases 1 to 8) or to overwrite from args[0] (cases 9 to 16). dispatch opens the same switch to
 * callers with any code and arguments.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class IccConfig {
    /**
     * Moshi reads and writes these fields by the annotation name, so a Java field can be renamed
     * without changing the JSON key.
     */
    @Json(
            name = "IccTacDen"
    )
    private String iccTacDen;
    @Json(
            name = "IccTacDef"
    )
    private String iccTacDef;
    @Json(
            name = "IccMaxPct"
    )
    private String iccMaxPct;
    @Json(
            name = "IccThresh"
    )
    private String iccThresh;
    @Json(
            name = "IccTargPct"
    )
    private String iccTargPct;
    @Json(
            name = "IccTabId"
    )
    private String iccTabId;
    @Json(
            name = "KernelId"
    )
    private String kernelId;
    @Json(
            name = "IccTacOnl"
    )
    private String iccTacOnl;

    /**
     * Returns the field's value for a read, and null for a write or for any remainder outside 1 to
     * 16; write cases cast args[0] to String, so they need at least one argument of that type.
     */
    private Object handle(int code, Object... args) {
        Object result;
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                result = this.iccMaxPct;
                break;
            case 2:
                result = this.iccTabId;
                break;
            case 3:
                result = this.iccTacDef;
                break;
            case 4:
                result = this.iccTacDen;
                break;
            case 5:
                result = this.iccTacOnl;
                break;
            case 6:
                result = this.iccTargPct;
                break;
            case 7:
                result = this.iccThresh;
                break;
            case 8:
                result = this.kernelId;
                break;
            case 9:
                // Setters pass their value as the single vararg, so args[0] is the new value; a
                // null is stored as given.
                this.iccMaxPct = (String) args[0];
                result = null;
                break;
            case 10:
                this.iccTabId = (String) args[0];
                result = null;
                break;
            case 11:
                this.iccTacDef = (String) args[0];
                result = null;
                break;
            case 12:
                this.iccTacDen = (String) args[0];
                result = null;
                break;
            case 13:
                this.iccTacOnl = (String) args[0];
                result = null;
                break;
            case 14:
                this.iccTargPct = (String) args[0];
                result = null;
                break;
            case 15:
                this.iccThresh = (String) args[0];
                result = null;
                break;
            case 16:
                this.kernelId = (String) args[0];
                result = null;
                break;
            // Zero and negative remainders, which any negative code produces, land here and change
            // nothing.
            default:
                result = null;
        }

        return result;
    }

    /**
     * Each accessor relies on its constant reducing to its own field's case; changing a constant
     * or the SeededRandom value reroutes the call to another field or to no field, with no error.
     */
    public void setIccTacDen(String value) {
        this.handle(25905, value);
    }

    public String getIccTacOnl() {
        return (String) this.handle(62888);
    }

    public void setIccTacDef(String value) {
        this.handle(83855, value);
    }

    public void setIccMaxPct(String value) {
        this.handle(67824, value);
    }

    public String getIccMaxPct() {
        return (String) this.handle(60418);
    }

    public void setIccThresh(String value) {
        this.handle(77694, value);
    }

    public String getIccThresh() {
        return (String) this.handle(99880);
    }

    public String getIccTargPct() {
        return (String) this.handle(96180);
    }

    public String getIccTabId() {
        return (String) this.handle(117137);
    }

    public String getIccTacDef() {
        return (String) this.handle(14799);
    }

    public void setIccTargPct(String value) {
        this.handle(61664, value);
    }

    public String getKernelId() {
        return (String) this.handle(59192);
    }

    public void setIccTabId(String value) {
        this.handle(114679, value);
    }

    public void setKernelId(String value) {
        this.handle(98656, value);
    }

    public String getIccTacDen() {
        return (String) this.handle(41926);
    }

    public void setIccTacOnl(String value) {
        this.handle(85090, value);
    }

    /**
     * A wrong code reads or writes another field, or does nothing, with no error raised.
     */
    public Object dispatch(int code, Object... args) {
        return this.handle(code, args);
    }
}
