/*
 * Moshi-mapped holder for the list under the JSON key emvElements. Its getter and setter pass
 * fixed codes to a dispatcher that reduces each code modulo a DispatchSeed-derived value.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.util.List;

public class EmvConfig {

    @Json(name = "emvElements")
    private List<DataField> emvElements;

    public EmvConfig(List<DataField> emvElements) {
        this.emvElements = emvElements;
    }

    private Object handle(int code, Object... args) {
      int c = DispatchSeed.nextInt() ^ 0xF9EDFF39;
      // Remainder 1 reads the list and remainder 2 replaces it. Other remainders return null
      // without effect.
      int r = code % c;
      if (r == 1) return emvElements;
      int r1 = code % c;
      if (r1 == 2) { emvElements = (List<DataField>) args[0]; return null; }
      return null;
  }

  public Object dispatch(int code, Object... args) { return handle(code, args); }

  public List<DataField> getEmvElements() { return (List<DataField>) handle(81379); }

  public void setEmvElements(List<DataField> emvElements) { handle(62885, (Object) emvElements); }
}
