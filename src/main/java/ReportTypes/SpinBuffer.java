package ReportTypes;

import org.json.JSONException;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's bundled JSON object: name/value pairs kept in insertion order in a public map that
 * callers read directly (under the names map, values, entries, tags, tagMap, parseData and fields).
 * Every put form takes the value first and the key second, unless its key is the first argument.
 */
public class SpinBuffer {

    public final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> values = map;
    public final LinkedHashMap<String, Object> entries = map;
    public final LinkedHashMap<String, Object> tags = map;
    public final LinkedHashMap<String, Object> tagMap = map;
    public final LinkedHashMap<String, Object> parseData = map;
    public final LinkedHashMap<String, Object> fields = map;

    public SpinBuffer() {
    }

    public SpinBuffer(String json) throws JSONException {
        this(new JsonTokener(json));
    }

    public SpinBuffer(JsonTokener tokener) throws JSONException {
        Object value = tokener.nextValue();
        if (!(value instanceof SpinBuffer)) {
            throw tokener.syntaxError("A JSONObject text must begin with '{'");
        }
        map.putAll(((SpinBuffer) value).map);
    }

    public SpinBuffer put(Object value, String key) throws JSONException {
        if (key == null) {
            throw new JSONException("Null key.");
        }
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, checkNumber(value));
        }
        return this;
    }

    /** The boolean form takes the key first. */
    public SpinBuffer put(String key, boolean value) throws JSONException {
        return put((Object) value, key);
    }

    public SpinBuffer putValue(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putString(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer add(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer addField(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer addEntry(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putObject(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putEntry(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putInto(Object value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putInt(int value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putNumber(int value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putFloat(String key, float value) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putFlag(String key, boolean value) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putBoolean(boolean value, String key) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putBoolean(String key, boolean value) throws JSONException {
        return put(value, key);
    }

    public SpinBuffer putDouble(String key, double value) throws JSONException {
        return put(value, key);
    }

    /** Adds the value under the key, turning an existing value into an array of all values. */
    public SpinBuffer append(Object value, String key) throws JSONException {
        Object current = map.get(key);
        if (current == null) {
            return put(value, key);
        }
        DailyStatus array;
        if (current instanceof DailyStatus) {
            array = (DailyStatus) current;
        } else {
            array = new DailyStatus();
            array.add(current);
            map.put(key, array);
        }
        array.add(value);
        return this;
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public boolean hasKey(String key) {
        return has(key);
    }

    public boolean isNull(String key) {
        Object value = opt(key);
        return value == null || value == NULL;
    }

    public int length() {
        return map.size();
    }

    public Iterator<String> keys() {
        return map.keySet().iterator();
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    public Object opt(String key) {
        return key == null ? null : map.get(key);
    }

    public Object get(String key) throws JSONException {
        Object value = opt(key);
        if (value == null) {
            throw new JSONException("No value for " + key);
        }
        return value;
    }

    public Object lookup(String key) throws JSONException {
        return get(key);
    }

    public Object getEntry(String key) throws JSONException {
        return get(key);
    }

    public String getString(String key) throws JSONException {
        return String.valueOf(get(key));
    }

    public String getValue(String key) throws JSONException {
        return getString(key);
    }

    public String getTag(String key) throws JSONException {
        return getString(key);
    }

    public String getTagValue(String key) throws JSONException {
        return getString(key);
    }

    public String getField(String key) throws JSONException {
        return getString(key);
    }

    public String getAsString(String key) throws JSONException {
        return getString(key);
    }

    public boolean getBoolean(String key) throws JSONException {
        Boolean result = toBoolean(get(key));
        if (result == null) {
            throw typeMismatch(key, "boolean");
        }
        return result;
    }

    public int getInt(String key) throws JSONException {
        Double result = toDouble(get(key));
        if (result == null) {
            throw typeMismatch(key, "int");
        }
        return result.intValue();
    }

    public int getTagInt(String key) throws JSONException {
        return getInt(key);
    }

    public long getLong(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            Double result = toDouble(value);
            if (result == null) {
                throw typeMismatch(key, "long");
            }
            return result.longValue();
        }
    }

    public double getDouble(String key) throws JSONException {
        Double result = toDouble(get(key));
        if (result == null) {
            throw typeMismatch(key, "double");
        }
        return result;
    }

    public SpinBuffer getObject(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof SpinBuffer) {
            return (SpinBuffer) value;
        }
        throw typeMismatch(key, "JSONObject");
    }

    public SpinBuffer getChild(String key) throws JSONException {
        return getObject(key);
    }

    public SpinBuffer getSpinBuffer(String key) throws JSONException {
        return getObject(key);
    }

    public SpinBuffer getElement(String key) throws JSONException {
        return getObject(key);
    }

    public SpinBuffer getJsonObject(String key) throws JSONException {
        return getObject(key);
    }

    public DailyStatus getArray(String key) throws JSONException {
        Object value = get(key);
        if (value instanceof DailyStatus) {
            return (DailyStatus) value;
        }
        throw typeMismatch(key, "JSONArray");
    }

    public DailyStatus getDailyStatus(String key) throws JSONException {
        return getArray(key);
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String fallback) {
        Object value = opt(key);
        return value != null ? String.valueOf(value) : fallback;
    }

    public String optStringOrDefault(String key, String fallback) {
        return optString(key, fallback);
    }

    public String getStringOrDefault(String key, String fallback) {
        return optString(key, fallback);
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int fallback) {
        Double result = toDouble(opt(key));
        return result != null ? result.intValue() : fallback;
    }

    public boolean optBoolean(String key) {
        Boolean result = toBoolean(opt(key));
        return result != null && result;
    }

    public SpinBuffer optObject(String key) {
        Object value = opt(key);
        return value instanceof SpinBuffer ? (SpinBuffer) value : null;
    }

    public DailyStatus optArray(String key) {
        Object value = opt(key);
        return value instanceof DailyStatus ? (DailyStatus) value : null;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
        }
        return out.append('}').toString();
    }

    /** Returns the value in the form it takes inside a SpinBuffer or DailyStatus. */
    public static Object wrap(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value instanceof SpinBuffer || value instanceof DailyStatus || value == NULL
                || value instanceof Number || value instanceof Boolean || value instanceof Character
                || value instanceof String) {
            return value;
        }
        if (value instanceof Iterable) {
            DailyStatus array = new DailyStatus();
            for (Object item : (Iterable<?>) value) {
                array.add(wrap(item));
            }
            return array;
        }
        if (value instanceof Map) {
            SpinBuffer object = new SpinBuffer();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.map.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return object;
        }
        return value.toString();
    }

    public static Object acceptTraceNo(Integer traceNo) {
        return wrap(traceNo);
    }

    /** Parses the text, throwing if it is not well-formed JSON, and returns the value read. */
    public static Object validate(String json) throws JSONException {
        return new JsonTokener(json).nextValue();
    }

    static Object checkNumber(Object value) throws JSONException {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new JSONException("Forbidden numeric value: " + value);
            }
        }
        return value;
    }

    static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = (String) value;
            if ("true".equalsIgnoreCase(s)) {
                return true;
            } else if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return null;
    }

    static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    private JSONException typeMismatch(String key, String type) {
        return new JSONException("Value " + map.get(key) + " at " + key + " cannot be converted to " + type);
    }

    static String valueToString(Object value) {
        if (value == null || value == NULL) {
            return "null";
        }
        if (value instanceof SpinBuffer || value instanceof DailyStatus || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            long l = ((Number) value).longValue();
            return d == l && !(value instanceof Long) ? Long.toString(l) : value.toString();
        }
        return quote(value.toString());
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                case '\\':
                    out.append('\\').append(c);
                    break;
                case '/':
                    out.append(i > 0 && s.charAt(i - 1) == '<' ? "\\/" : "/");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }

    /** The JSON null literal, kept as a value so that "key": null survives a round trip. */
    static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            return o == this || o == null;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };
}
