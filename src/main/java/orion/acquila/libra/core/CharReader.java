package orion.acquila.libra.core;

/** Reads the code points of a protected string one by one (the string protector's keys are applied elsewhere). */
public final class CharReader {
    private final String text;
    private int position;

    public CharReader(String text) {
        this.text = text;
    }

    public boolean hasNext() {
        return position < text.length();
    }

    public int next() {
        int codePoint = text.codePointAt(position);
        position += Character.charCount(codePoint);
        return codePoint;
    }
}
