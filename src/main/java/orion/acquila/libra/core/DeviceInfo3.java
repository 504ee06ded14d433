/*
 * Holds a device snapshot (OS name and version, manufacturer, model, fingerprint, IMEI, memory,
 * storage and battery figures) that Moshi maps to and from JSON through the @Json name on each
 * field. Every public getter and setter, and the public dispatch method, goes through one private
 * access method. That method reduces an integer selector modulo a runtime value and, from the
 * remainder, reads or writes one field. The boxed Double and Long types let each numeric field
 * stay null when nothing was set or present in the JSON.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class DeviceInfo3 {
    @Json(name = "osVersion")
    private String osVersion;
    @Json(name = "manufacturer")
    private String manufacturer;
    @Json(name = "availableInternalStoragePercentage")
    private Double availableInternalStoragePercentage;
    @Json(name = "osName")
    private String osName;
    @Json(name = "fingerprint")
    private String fingerprint;
    @Json(name = "model")
    private String model;
    @Json(name = "usingMemoryPercentage")
    private Double usingMemoryPercentage;
    @Json(name = "availableExternalStoragePercentage")
    private Double availableExternalStoragePercentage;
    @Json(name = "imei")
    private String imei;
    /**
     * Held as a Long, unlike the other percentages, so only whole values are stored.
     */
    @Json(name = "remainingBatteryPercentage")
    private Long remainingBatteryPercentage;

    // Cases 1-10 read a field, cases 11-20 write the matching field.
    private Object access(int selector, Object... args) {
      // The divisor is DispatchSeed.get() XORed with a constant, so the case a given selector
      // reaches depends on that runtime value. Any remainder outside 1 to 20, including a negative
      // one, falls to default and returns null. A divisor of zero would make the % throw
      // ArithmeticException.
      switch (selector % (DispatchSeed.get() ^ 0xF9EDFF39)) {
        default:
          return null;
        case 20:
          // Write cases cast args[0] to the field's type. A missing argument throws
          // ArrayIndexOutOfBoundsException, a value of another type throws ClassCastException, and
          // a null is stored as given.
          this.usingMemoryPercentage = (Double)args[0];
          return null;
        case 19:
          this.remainingBatteryPercentage = (Long)args[0];
          return null;
        case 18:
          this.osVersion = (String)args[0];
          return null;
        case 17:
          this.osName = (String)args[0];
          return null;
        case 16:
          this.model = (String)args[0];
          return null;
        case 15:
          this.manufacturer = (String)args[0];
          return null;
        case 14:
          this.imei = (String)args[0];
          return null;
        case 13:
          this.fingerprint = (String)args[0];
          return null;
        case 12:
          this.availableInternalStoragePercentage = (Double)args[0];
          return null;
        case 11:
          this.availableExternalStoragePercentage = (Double)args[0];
          return null;
        // Read cases ignore args entirely, so the empty arrays passed by the getters are never
        // touched.
        case 10:
          return this.usingMemoryPercentage;
        case 9:
          return this.remainingBatteryPercentage;
        case 8:
          return this.osVersion;
        case 7:
          return this.osName;
        case 6:
          return this.model;
        case 5:
          return this.manufacturer;
        case 4:
          return this.imei;
        case 3:
          return this.fingerprint;
        case 2:
          return this.availableInternalStoragePercentage;
        // Case 1 breaks instead of returning, so it reaches the return after the switch and yields
        // availableExternalStoragePercentage.
        case 1:
          break;
      } 
      return this.availableExternalStoragePercentage;
    }
    
    /**
     * Gives callers the same selector-based access, returning a field value for read cases and
     * null for every other case.
     */
    public Object dispatch(int selector, Object... args) {
      return access(selector, args);
    }
    
    public void setOsVersion(String value) {
      // Setters wrap their argument in a one-element array. Getters pass an empty array and cast
      // the Object that comes back, and the selector constant reaches a field only through the
      // modulo in access.
      access(1251, new Object[] { value });
    }
    
    public String getFingerprint() {
      return (String)access(67818, new Object[0]);
    }
    
    public void setUsingMemoryPercentage(Double value) {
      access(104825, new Object[] { value });
    }
    
    public void setManufacturer(String value) {
      access(25908, new Object[] { value });
    }
    
    public Double getAvailableExternalStoragePercentage() {
      return (Double)access(23428, new Object[0]);
    }
    
    public String getOsName() {
      return (String)access(6172, new Object[0]);
    }
    
    public void setRemainingBatteryPercentage(Long value) {
      access(44407, new Object[] { value });
    }
    
    public String getOsVersion() {
      return (String)access(104813, new Object[0]);
    }
    
    public String getManufacturer() {
      return (String)access(90014, new Object[0]);
    }
    
    public Double getUsingMemoryPercentage() {
      return (Double)access(3709, new Object[0]);
    }
    
    public void setImei(String value) {
      access(34538, new Object[] { value });
    }
    
    public void setAvailableInternalStoragePercentage(Double value) {
      access(110982, new Object[] { value });
    }
    
    public String getModel() {
      return (String)access(76452, new Object[0]);
    }
    
    public void setModel(String value) {
      access(76462, new Object[] { value });
    }
    
    public Double getAvailableInternalStoragePercentage() {
      return (Double)access(41924, new Object[0]);
    }
    
    public String getImei() {
      return (String)access(13567, new Object[0]);
    }
    
    public Long getRemainingBatteryPercentage() {
      return (Long)access(77688, new Object[0]);
    }
    
    public void setOsName(String value) {
      access(70298, new Object[] { value });
    }
    
    public void setFingerprint(String value) {
      access(46867, new Object[] { value });
    }
    
    public void setAvailableExternalStoragePercentage(Double value) {
      access(44399, new Object[] { value });
    }
}
