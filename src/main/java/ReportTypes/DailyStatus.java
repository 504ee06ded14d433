package ReportTypes;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's bundled JSON array: an ordered list of values in a public list that callers read
 * directly (under the names items and values).
 */
public class DailyStatus {

    public final ArrayList<Object> items = new ArrayList<>();
    public final ArrayList<Object> values = items;

    public DailyStatus() {
    }

    public DailyStatus(String json) throws JSONException {
        this(new JsonTokener(json));
    }

    public DailyStatus(JsonTokener tokener) throws JSONException {
        Object value = tokener.nextValue();
        if (!(value instanceof DailyStatus)) {
            throw tokener.syntaxError("A JSONArray text must start with '['");
        }
        items.addAll(((DailyStatus) value).items);
    }

    public DailyStatus add(Object value) {
        items.add(value);
        return this;
    }

    public DailyStatus addItem(Object value) {
        return add(value);
    }

    public DailyStatus setValue(Object value) {
        return add(value);
    }

    public DailyStatus addInt(int value) {
        return add(value);
    }

    /** Appends an int, such as the font size that leads a print format array. */
    public DailyStatus setSize(int value) {
        return add(value);
    }

    /** Appends an int, such as the line width after a printed message. */
    public DailyStatus wrap(int value) {
        return add(value);
    }

    public int length() {
        return items.size();
    }

    public int size() {
        return length();
    }

    public Object get(int index) throws JSONException {
        Object value = index >= 0 && index < items.size() ? items.get(index) : null;
        if (value == null) {
            throw new JSONException("Value at " + index + " is null.");
        }
        return value;
    }

    public String getValue(int index) throws JSONException {
        return String.valueOf(get(index));
    }

    public String getItem(int index) throws JSONException {
        return getValue(index);
    }

    public String getMode(int index) throws JSONException {
        return getValue(index);
    }

    public SpinBuffer getObject(int index) throws JSONException {
        Object value = get(index);
        if (value instanceof SpinBuffer) {
            return (SpinBuffer) value;
        }
        throw new JSONException("Value " + value + " at " + index + " cannot be converted to JSONObject");
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (Object item : items) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(SpinBuffer.valueToString(item));
        }
        return out.append(']').toString();
    }
}
