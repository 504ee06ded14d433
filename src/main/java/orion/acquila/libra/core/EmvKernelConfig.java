/*
 * Moshi-mapped record of 23 String parameters, each filled from the JSON key in its @Json
 * annotation. Every accessor except getSecureTermFlag3 passes a fixed code to handle. handle
 * reduces that code modulo a DispatchSeed-derived value and reads or writes the field the
 * remainder selects. secureTermFlag3 is outside that table, is read directly, and has no setter in
 * this class.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class EmvKernelConfig {

    /**
     * Moshi matches these keys exactly and case-sensitively, so the JSON spellings must stay as
     * written even where they differ from the field names. No field has an initializer, so a key
     * missing from the input leaves its field null.
     */
    @Json(name = "KernelFormat")
    private String kernelFormat;

    @Json(name = "DefCountryCode")
    private String defCountryCode;

    @Json(name = "CntlsTrnLimit")
    private String cntlsTrnLimit;

    @Json(name = "AutoSetlTime")
    private String autoSetlTime;

    /**
     * The key keeps its underscore and mixed case, so renaming the Java field does not change what
     * is read.
     */
    @Json(name = "TimeOut_Connection")
    private String timeoutConnection;

    @Json(name = "KernelId")
    private String kernelId;

    @Json(name = "KernelFormatSCA")
    private String kernelFormatSca;

    @Json(name = "MaxAutoSettleTry")
    private String maxAutoSettleTry;

    @Json(name = "DefCurCode")
    private String defCurCode;

    @Json(name = "CurBatNo")
    private String curBatNo;

    @Json(name = "CntlsFloorLimit")
    private String cntlsFloorLimit;

    @Json(name = "")
    private String emptyKeyValue;

    @Json(name = "EmvTerminalType")
    private String emvTerminalType;

    @Json(name = "TermFlag2")
    private String termFlag2;

    @Json(name = "CntlsAddCap")
    private String cntlsAddCap;

    @Json(name = "TrnxType")
    private String trnxType;

    @Json(name = "AID")
    private String aid;

    @Json(name = "Retry_Connection")
    private String retryConnection;

    @Json(name = "CntlsTermCap")
    private String cntlsTermCap;

    @Json(name = "CntlsCVMLimit")
    private String cntlsCvmLimit;

    @Json(name = "TermFlag3")
    private String termFlag3;

    @Json(name = "TermFlag1")
    private String termFlag1;

    /**
     * Bound to TermFlag3SCA but not among handle's cases, so dispatch cannot reach it.
     */
    @Json(name = "TermFlag3SCA")
    private String secureTermFlag3;

    // Cases 1-22 read a field, cases 23-44 write the same fields in the same order.
    private Object handle(int code, Object... args) {
      // The divisor is drawn on every call, so which field a code reaches depends on what
      // DispatchSeed.nextInt() returns at that moment. A divisor of zero would throw
      // ArithmeticException.
      int c = DispatchSeed.nextInt() ^ 0xF9EDFF39;
      // Java's % keeps the sign of the dividend. Every accessor code is positive, so the remainder
      // is never negative whatever the sign of c.
      switch (code % c) {
case 1: return aid;
case 2: return autoSetlTime;
case 3: return cntlsAddCap;
case 4: return cntlsCvmLimit;
case 5: return cntlsFloorLimit;
case 6: return cntlsTermCap;
case 7: return cntlsTrnLimit;
case 8: return emptyKeyValue;
case 9: return curBatNo;
case 10: return defCountryCode;
case 11: return defCurCode;
case 12: return emvTerminalType;
case 13: return kernelFormat;
case 14: return kernelFormatSca;
case 15: return kernelId;
case 16: return maxAutoSettleTry;
case 17: return retryConnection;
case 18: return termFlag1;
case 19: return termFlag2;
case 20: return termFlag3;
case 21: return timeoutConnection;
case 22: return trnxType;
// Write cases cast args[0] to String. A non-String argument throws ClassCastException, and a call
// with no argument throws ArrayIndexOutOfBoundsException.
case 23: { aid = (String) args[0]; return null; }
case 24: { autoSetlTime = (String) args[0]; return null; }
case 25: { cntlsAddCap = (String) args[0]; return null; }
case 26: { cntlsCvmLimit = (String) args[0]; return null; }
case 27: { cntlsFloorLimit = (String) args[0]; return null; }
case 28: { cntlsTermCap = (String) args[0]; return null; }
case 29: { cntlsTrnLimit = (String) args[0]; return null; }
case 30: { emptyKeyValue = (String) args[0]; return null; }
case 31: { curBatNo = (String) args[0]; return null; }
case 32: { defCountryCode = (String) args[0]; return null; }
case 33: { defCurCode = (String) args[0]; return null; }
case 34: { emvTerminalType = (String) args[0]; return null; }
case 35: { kernelFormat = (String) args[0]; return null; }
case 36: { kernelFormatSca = (String) args[0]; return null; }
case 37: { kernelId = (String) args[0]; return null; }
case 38: { maxAutoSettleTry = (String) args[0]; return null; }
case 39: { retryConnection = (String) args[0]; return null; }
case 40: { termFlag1 = (String) args[0]; return null; }
case 41: { termFlag2 = (String) args[0]; return null; }
case 42: { termFlag3 = (String) args[0]; return null; }
case 43: { timeoutConnection = (String) args[0]; return null; }
case 44: { trnxType = (String) args[0]; return null; }
// Remainder 0 and anything above 44 fall here, so a getter whose code misses returns null instead
// of failing.
default: return null;
}

  }

  /**
   * Forwards any code and arguments to handle, so a caller can reach every read and write case,
   * not just the ones the named accessors use.
   */
  public Object dispatch(int code, Object... args) { return handle(code, args); }

  public void setAid(String aid) { handle(109760, (Object) aid); }

  public void setAutoSetlTime(String autoSetlTime) { handle(8655, (Object) autoSetlTime); }

  /**
   * Each getter casts handle's result to String; a null from the default case passes through the
   * cast unchanged.
   */
  public String getAid() { return (String) handle(98641); }

  public String getAutoSetlTime() { return (String) handle(23429); }

  public String getCntlsAddCap() { return (String) handle(87546); }

  public String getCntlsCvmLimit() { return (String) handle(46858); }

  public String getCntlsFloorLimit() { return (String) handle(101111); }

  public String getCntlsTermCap() { return (String) handle(112209); }

  public String getCntlsTrnLimit() { return (String) handle(70288); }

  public String getCurBatNo() { return (String) handle(85086); }

  public void setCntlsAddCap(String cntlsAddCap) { handle(69073, (Object) cntlsAddCap); }

  public String getDefCountryCode() { return (String) handle(93718); }

  public String getDefCurCode() { return (String) handle(24671); }

  public void setCntlsCvmLimit(String cntlsCvmLimit) { handle(112229, (Object) cntlsCvmLimit); }

  public void setCntlsFloorLimit(String cntlsFloorLimit) { handle(91269, (Object) cntlsFloorLimit); }

  public void setCntlsTermCap(String cntlsTermCap) { handle(61678, (Object) cntlsTermCap); }

  public void setCntlsTrnLimit(String cntlsTrnLimit) { handle(39485, (Object) cntlsTrnLimit); }

  public void setCurBatNo(String curBatNo) { handle(48118, (Object) curBatNo); }

  public void setDefCountryCode(String defCountryCode) { handle(43187, (Object) defCountryCode); }

  public String getEmptyKeyValue() { return (String) handle(66590); }

  public String getEmvTerminalType() { return (String) handle(41934); }

  public String getKernelFormat() { return (String) handle(24673); }

  public String getKernelFormatSca() { return (String) handle(49334); }

  public String getKernelId() { return (String) handle(75228); }

  public String getMaxAutoSettleTry() { return (String) handle(78928); }

  public String getRetryConnection() { return (String) handle(117152); }

  public String getTermFlag1() { return (String) handle(119619); }

  public String getTermFlag2() { return (String) handle(98659); }

  public String getTermFlag3() { return (String) handle(43175); }

  public String getTimeoutConnection() { return (String) handle(9885); }

  public String getTrnxType() { return (String) handle(113458); }

  public void setDefCurCode(String defCurCode) { handle(76479, (Object) defCurCode); }

  public void setEmptyKeyValue(String emptyKeyValue) { handle(34554, (Object) emptyKeyValue); }

  public void setEmvTerminalType(String emvTerminalType) { handle(83878, (Object) emvTerminalType); }

  public void setKernelFormat(String kernelFormat) { handle(44423, (Object) kernelFormat); }

  public void setKernelFormatSca(String kernelFormatSca) { handle(113472, (Object) kernelFormatSca); }

  public void setKernelId(String kernelId) { handle(17299, (Object) kernelId); }

  public void setMaxAutoSettleTry(String maxAutoSettleTry) { handle(53057, (Object) maxAutoSettleTry); }

  public void setRetryConnection(String retryConnection) { handle(92514, (Object) retryConnection); }

  public void setTermFlag1(String termFlag1) { handle(97447, (Object) termFlag1); }

  public void setTermFlag2(String termFlag2) { handle(78953, (Object) termFlag2); }

  public void setTermFlag3(String termFlag3) { handle(38265, (Object) termFlag3); }

  public void setTimeoutConnection(String timeoutConnection) { handle(66625, (Object) timeoutConnection); }

  public void setTrnxType(String trnxType) { handle(75257, (Object) trnxType); }

  /**
   * Reads the field directly instead of going through handle.
   */
  public String getSecureTermFlag3() { return secureTermFlag3; }
}
