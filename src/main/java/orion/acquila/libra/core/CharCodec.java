package orion.acquila.libra.core;

/** The string protector's character codecs; their tables are not in the sources, so the helpers here map each value to itself. */
public abstract class CharCodec extends IntCodec {
    private static final CharCodec INSTANCE = new SurrogateCharCodec();

    public int charOf(int a) {
        return a;
    }

    public int codeIndex(int a) {
        return a;
    }

    public int codeOf(int a) {
        return a;
    }



    public static CharCodec forChar(int codePoint) {
        return INSTANCE;
    }

    public static CharCodec forCode(int codePoint) {
        return INSTANCE;
    }

    public static CharCodec forCodePoint(int codePoint) {
        return INSTANCE;
    }

    public int fromCode(int a) {
        return a;
    }

    public int fromIndex(int a) {
        return a;
    }



    public int fromValue(int a) {
        return a;
    }

    public int invertIndex(int a) {
        return a;
    }

    public static CharCodec of(int codePoint) {
        return INSTANCE;
    }


    public static CharCodec select(int codePoint) {
        return INSTANCE;
    }

    public int toChar(int a) {
        return a;
    }

    public int toCode(int a) {
        return a;
    }


    public int toIndex(int a) {
        return a;
    }


    public int toOffset(int a) {
        return a;
    }

    public int toValue(int a) {
        return a;
    }

}
