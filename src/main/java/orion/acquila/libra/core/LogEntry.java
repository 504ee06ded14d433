/*
 * Holds five string fields of a log record and routes every getter and setter through one
 * integer-keyed switch. Each accessor passes a fixed key that dispatchField reduces by a runtime
 * modulus. Remainders 1 to 5 read a field, and 6 to 10 write values[0] into one. The public
 * dispatch method exposes the same switch to any caller key.
 */
package orion.acquila.libra.core;

public class LogEntry {

    private String sessionId;
    private String terminalId;
    private String eventType;
    private String timestamp;
    private String payload;

    public LogEntry() {
    }

    /**
     * Assigns the fields directly and does not go through the dispatch switch.
     */
    public LogEntry(String sessionId, String terminalId, String eventType, String timestamp, String payload) {
        this.sessionId = sessionId;
        this.terminalId = terminalId;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    // keys are reduced by a runtime modulus to select the field accessor
    private Object dispatchField(int fieldIndex, Object... values) {
        // Java's % keeps the key's sign, so a negative key reaches the default case and returns
        // null, as does any unmatched remainder.
        switch (fieldIndex % (DispatchSeed.value() ^ 0xf9edff39)) {
            case 1:  return eventType;
            case 2:  return terminalId;
            case 3:  return timestamp;
            case 4:  return payload;
            case 5:  return sessionId;
            // Write cases need at least one value and a String in values[0]; otherwise they throw
            // ArrayIndexOutOfBoundsException or ClassCastException.
            case 6:  eventType = (String) values[0]; return null;
            case 7:  terminalId = (String) values[0]; return null;
            case 8:  timestamp = (String) values[0]; return null;
            case 9:  payload = (String) values[0]; return null;
            case 10: sessionId = (String) values[0]; return null;
            default: return null;
        }
    }

    public Object dispatch(int fieldIndex, Object... values) {
        return dispatchField(fieldIndex, values);
    }

    public void setSessionId(String sessionId) {
        dispatchField(62893, sessionId);
    }

    public void setTerminalId(String terminalId) {
        dispatchField(62890, terminalId);
    }

    public void setTimestamp(String timestamp) {
        dispatchField(11105, timestamp);
    }

    public String getTerminalId() {
        return (String) dispatchField(112205);
    }

    public String getSessionId() {
        return (String) dispatchField(19733);
    }

    public void setEventType(String eventType) {
        dispatchField(6171, eventType);
    }

    public void setPayload(String payload) {
        dispatchField(17271, payload);
    }

    public String getEventType() {
        return (String) dispatchField(70282);
    }

    public String getTimestamp() {
        return (String) dispatchField(78915);
    }

    public String getPayload() {
        return (String) dispatchField(86314);
    }
}
