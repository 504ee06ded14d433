package orion.acquila.libra.core;

import com.pelriren.softpos.model.request.FieldFormat;
import com.squareup.moshi.Json;

public class DataField {
    private Object dispatchField(int opcode, Object... args) {
        return switch(opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1 -> fieldFormat;
            case 2 -> tag;
            case 3 -> value;
            case 4 -> { fieldFormat = (FieldFormat) args[0]; yield null; }
            case 5 -> { tag = (String) args[0]; yield null; }
            case 6 -> { value = (String) args[0]; yield null; }
            default -> null;
        };
    }

    public Object invokeDispatch(int opcode, Object... args) {
        return dispatchField(opcode, args);
    }

    @Json(name = "fieldFormat")
    private FieldFormat fieldFormat;
    @Json(name = "tag")
    private String tag;
    @Json(name = "value")
    private String value;

    public FieldFormat getFieldFormat() {
        return (FieldFormat) dispatchField(115903);
    }

    public void setFieldFormat(FieldFormat fieldFormat) {
        dispatchField(114673, fieldFormat);
    }

    public String getValue() {
        return (String) dispatchField(62886);
    }

    public void setTag(String tag) {
        dispatchField(62888, tag);
    }
    public void setValue(String value) {
        dispatchField(57957, value);
    }

    public String getTag() {
        return (String) dispatchField(115904);
    }
}
