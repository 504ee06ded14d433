package orion.acquila.libra.core;

/** Reads the code points of a protected string one by one (the string protector's keys are applied elsewhere). */
public final class Decoder {
    private final String text;
    private int position;

    public Decoder(String text) {
        this.text = text;
    }

    public boolean hasSupplementary() {
        return position < text.length();
    }

    public int nextSupplementary() {
        int codePoint = text.codePointAt(position);
        position += Character.charCount(codePoint);
        return codePoint;
    }
}
