package orion.acquila.libra.core;

/** Reads the code points of a protected string one by one (the string protector's keys are applied elsewhere). */
public final class CharScratchBuilder {
    private final String text;
    private int position;

    public CharScratchBuilder(String text) {
        this.text = text;
    }

    public boolean hasMore() {
        return position < text.length();
    }

    public int readCodePoint() {
        int codePoint = text.codePointAt(position);
        position += Character.charCount(codePoint);
        return codePoint;
    }
}
