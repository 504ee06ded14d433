package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class TerminalData {

    @Json(name = "mmamkKsn")
    private String mainId;

    @Json(name = "childTerminalId")
    private String childTerminalId;

    public TerminalData(String string) {
        this.mainId = string;
    }

    public TerminalData(String string, String string2) {
        this.mainId = string;
        this.childTerminalId = string2;
    }

    private Object dispatchAccess(int taskId, Object... args) {
        var a = taskId % (SeededRandom.getIntValue() ^ 0xf9edff39);

        switch (a) {
            case 3:
                mainId = (String) args[0];
                break;
            case 4:
                childTerminalId = (String) args[0];
                break;
            case 1:
                return mainId;
            case 2:
                return childTerminalId;
        }

        return null;
    }

    public Object dispatch(int taskId, Object... args) {
        return dispatchAccess(taskId, args);
    }

    public void setMainId(String value) {
        dispatchAccess(54255, value);
    }

    public String getMainId() {
        return (String) dispatchAccess(85078);
    }

    public String getChildTerminalId() {
        return (String) dispatchAccess(40691);
    }

    public void setChildTerminalId(String value) {
        dispatchAccess(45625, value);
    }
}
