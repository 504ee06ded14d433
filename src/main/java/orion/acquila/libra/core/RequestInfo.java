/*
 * Mutable record of an id, a label and a nullable enabled flag, whose accessors all route through
 * dispatch by selector.
 */
package orion.acquila.libra.core;

public class RequestInfo {
   public int id;
   public String label;
   public Boolean enabled;

   public RequestInfo(String label, Boolean enabled) {
      this.label = label;
      this.enabled = enabled;
   }

   private Object dispatch(int selector, Object... args) {
      switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 1:
         return this.id;
      case 2:
         return this.label;
      case 3: {
         // Unboxing a null enabled throws NullPointerException here, so isEnabled needs the flag
         // set first.
         boolean enabled = this.enabled;
         return enabled;
      }
      case 4:
         this.label = (String) args[0];
         return null;
      case 5: {
         boolean enabled = (Boolean) args[0];
         this.enabled = enabled;
         return null;
      }
      default:
         return null;
      }
   }

   public Object invoke(int selector, Object... args) {
      return this.dispatch(selector, args);
   }

   public void setEnabled(boolean enabled) {
      this.dispatch(39461, enabled);
   }

   public String getLabel() {
      return (String) this.dispatch(7400);
   }

   public int getCode() {
      // Unboxes whatever dispatch returns; a selector landing on default yields null, and this
      // line then throws NullPointerException.
      return (Integer) this.dispatch(108505);
   }

   public void setLabel(String label) {
      this.dispatch(35761, label);
   }

   public boolean isEnabled() {
      return (Boolean) this.dispatch(22197);
   }
}
