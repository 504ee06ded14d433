package ReportTypes;

import org.json.JSONException;

/**
 * Reads JSON text into SpinBuffer objects, DailyStatus arrays, strings, numbers, booleans and
 * the null literal, the way org.json's JSONTokener does.
 */
public class JsonTokener {

    private final String in;
    private int pos;

    public JsonTokener(String in) {
        // A leading byte order mark is skipped.
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        this.in = in;
    }

    /** Returns the next character that is not white space or a comment, or 0 at the end. */
    public char nextClean() throws JSONException {
        while (pos < in.length()) {
            char c = in.charAt(pos++);
            switch (c) {
                case '\t':
                case ' ':
                case '\n':
                case '\r':
                    continue;
                case '/':
                    if (pos == in.length()) {
                        return c;
                    }
                    char peek = in.charAt(pos);
                    if (peek == '*') {
                        pos++;
                        int end = in.indexOf("*/", pos);
                        if (end == -1) {
                            throw syntaxError("Unterminated comment");
                        }
                        pos = end + 2;
                        continue;
                    } else if (peek == '/') {
                        pos++;
                        skipToEndOfLine();
                        continue;
                    }
                    return c;
                case '#':
                    skipToEndOfLine();
                    continue;
                default:
                    return c;
            }
        }
        return 0;
    }

    public char nextNonBlank() throws JSONException {
        return nextClean();
    }

    /** Steps back one character, so that the last one read is read again. */
    public void back() {
        if (pos > 0) {
            pos--;
        }
    }

    public void stepBack() {
        back();
    }

    public JSONException syntaxError(String message) {
        return new JSONException(message + " at character " + pos + " of " + in);
    }

    /** Reads the next value: an object, an array, a string or a literal. */
    public Object nextValue() throws JSONException {
        char c = nextClean();
        switch (c) {
            case 0:
                throw syntaxError("End of input");
            case '{':
                return readObject();
            case '[':
                return readArray();
            case '\'':
            case '"':
                return nextString(c);
            default:
                pos--;
                return readLiteral();
        }
    }

    public Object readValue() throws JSONException {
        return nextValue();
    }

    private void skipToEndOfLine() {
        while (pos < in.length() && in.charAt(pos) != '\r' && in.charAt(pos) != '\n') {
            pos++;
        }
    }

    private String nextString(char quote) throws JSONException {
        StringBuilder out = new StringBuilder();
        while (pos < in.length()) {
            char c = in.charAt(pos++);
            if (c == quote) {
                return out.toString();
            }
            if (c == '\\') {
                if (pos == in.length()) {
                    throw syntaxError("Unterminated escape sequence");
                }
                char escaped = in.charAt(pos++);
                switch (escaped) {
                    case 'u':
                        if (pos + 4 > in.length()) {
                            throw syntaxError("Unterminated escape sequence");
                        }
                        try {
                            out.append((char) Integer.parseInt(in.substring(pos, pos + 4), 16));
                        } catch (NumberFormatException e) {
                            throw syntaxError("Invalid escape sequence");
                        }
                        pos += 4;
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    case 'b':
                        out.append('\b');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 'f':
                        out.append('\f');
                        break;
                    default:
                        out.append(escaped);
                }
            } else {
                out.append(c);
            }
        }
        throw syntaxError("Unterminated string");
    }

    private Object readLiteral() throws JSONException {
        int start = pos;
        while (pos < in.length() && "\r\n\t ,:]}/\\\"[{;=#".indexOf(in.charAt(pos)) == -1) {
            pos++;
        }
        String literal = in.substring(start, pos).trim();
        if (literal.isEmpty()) {
            throw syntaxError("Expected literal value");
        } else if ("null".equalsIgnoreCase(literal)) {
            return SpinBuffer.NULL;
        } else if ("true".equalsIgnoreCase(literal)) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(literal)) {
            return Boolean.FALSE;
        }
        if (literal.indexOf('.') == -1) {
            try {
                long longValue = literal.startsWith("0x") || literal.startsWith("0X")
                        ? Long.parseLong(literal.substring(2), 16) : Long.parseLong(literal);
                if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
                    return (int) longValue;
                }
                return longValue;
            } catch (NumberFormatException ignored) {
            }
        }
        try {
            return Double.valueOf(literal);
        } catch (NumberFormatException ignored) {
        }
        // An unquoted word is read as a string.
        return literal;
    }

    private SpinBuffer readObject() throws JSONException {
        SpinBuffer result = new SpinBuffer();
        char first = nextClean();
        if (first == '}') {
            return result;
        } else if (first != 0) {
            pos--;
        }
        while (true) {
            Object name = nextValue();
            if (!(name instanceof String)) {
                throw syntaxError(name == null ? "Names cannot be null" : "Names must be strings");
            }
            char separator = nextClean();
            if (separator != ':' && separator != '=') {
                throw syntaxError("Expected ':' after " + name);
            }
            if (pos < in.length() && in.charAt(pos) == '>') {
                pos++;
            }
            result.map.put((String) name, nextValue());
            switch (nextClean()) {
                case '}':
                    return result;
                case ';':
                case ',':
                    continue;
                default:
                    throw syntaxError("Unterminated object");
            }
        }
    }

    private DailyStatus readArray() throws JSONException {
        DailyStatus result = new DailyStatus();
        boolean hasTrailingSeparator = false;
        while (true) {
            switch (nextClean()) {
                case 0:
                    throw syntaxError("Unterminated array");
                case ']':
                    if (hasTrailingSeparator) {
                        result.add(null);
                    }
                    return result;
                case ',':
                case ';':
                    result.add(null);
                    hasTrailingSeparator = true;
                    continue;
                default:
                    pos--;
            }
            result.add(nextValue());
            switch (nextClean()) {
                case ']':
                    return result;
                case ',':
                case ';':
                    hasTrailingSeparator = true;
                    continue;
                default:
                    throw syntaxError("Unterminated array");
            }
        }
    }
}
