package orion.acquila.libra.core;

/** The value of one attribute (such as CN) of an X.500 principal name; empty when the name has none. */
public final class PrincipalNames {
    private PrincipalNames() {
    }

    public static String extract(String principal, String attribute) {
        for (String part : principal.split(",")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase(attribute)) {
                return pair[1].trim();
            }
        }
        return "";
    }
}
