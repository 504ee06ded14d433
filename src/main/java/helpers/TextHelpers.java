package helpers;

/** Small string helpers shared by the screens. */
public final class TextHelpers {

    private TextHelpers() {
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }
}
