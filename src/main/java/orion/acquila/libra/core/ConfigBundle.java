package orion.acquila.libra.core;

import com.pelriren.softpos.model.App2AppConfigurations;
import com.pelriren.softpos.model.MenuOptions;
import com.pelriren.softpos.model.ReceiptOptions;
import com.pelriren.softpos.model.TipOptions;
import com.google.gson.Gson;

/**
 * POS configuration options kept as JSON strings.
 */
public class ConfigBundle {
    public int id;
    public String receiptJson;
    public String tipJson;
    public String menuJson;
    public String appToAppJson;
    public Integer lowerBound;
    public Integer upperBound;

    public ConfigBundle() {
        super();
    }

    public ConfigBundle(ReceiptOptions receiptOptions, TipOptions tipOptions, MenuOptions menuOptions, App2AppConfigurations app2AppConfigurations, Integer lowerBound, Integer upperBound) {
        super();
        Gson gson = new Gson();
        this.receiptJson = gson.toJson(receiptOptions);
        this.tipJson = gson.toJson(tipOptions);
        this.menuJson = gson.toJson(menuOptions);
        this.appToAppJson = gson.toJson(app2AppConfigurations);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    private Object handle(int selector, Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return this.appToAppJson;
            case 2:
                return this.id;
            case 3:
                return this.menuJson;
            case 4:
                return this.upperBound;
            case 5:
                return this.lowerBound;
            case 6:
                return this.receiptJson;
            case 7:
                return this.tipJson;
            case 8:
                this.appToAppJson = (String) args[0];
                return null;
            case 9:
                this.id = (Integer) args[0];
                return null;
            case 10:
                this.menuJson = (String) args[0];
                return null;
            case 11:
                this.upperBound = Integer.valueOf(((Integer) args[0]).intValue());
                return null;
            case 12:
                this.upperBound = (Integer) args[0];
                return null;
            case 13:
                this.lowerBound = Integer.valueOf(((Integer) args[0]).intValue());
                return null;
            case 14:
                this.lowerBound = (Integer) args[0];
                return null;
            case 15:
                this.receiptJson = (String) args[0];
                return null;
            case 16:
                this.tipJson = (String) args[0];
                return null;
            default:
                return null;
        }
    }

    /**
     * Checks the leading bytes against the signature expected for the given type.
     */
    public static boolean isValidAtr(byte[] bytes, AbiType type) {
        int ordinal = type.ordinal();
        int seed = SeededRandom.getIntValue();
        int expected = ~seed & 0x6120401 | 0xf9edfbfe & seed;
        switch (ordinal) {
            case 1:
                if (bytes[0] == expected) {
                    break;
                }
                return false;
            case 2:
                {
                    byte first = bytes[0];
                    if (first != expected) {
                        if (first == -1) {
                            byte second = bytes[1];
                            int seed1 = EnvironmentSeed.getSeedInt();
                            if (second == ((~seed1 | 0xb3621c6c) & (0x4c9de393 | seed1))) {
                                break;
                            }
                        }
                        return false;
                    }
                    break;
                }
            case 3:
                if (HeaderMatcher.matchesHeader(bytes, 0) && bytes[3] == -16 || MarkerMatcher.matchesMarker(bytes, 0)) {
                    break;
                }
                return MarkerMatcher.matchesAltMarker(bytes, 0);
            case 4:
                if (NullPointerReporter.hasSignatureAt(bytes, 0)) {
                    byte first = bytes[0];
                    int seed1 = SaltSource.getSalt();
                    if (first == ((~seed1 | 0x82cd38f4) & (0x7d32c70b | seed1))) {
                        break;
                    }
                }
                if (TrailerMatcher.matchesTrailer(bytes, 0)) {
                    break;
                }
            default:
                return false;
        }
        return true;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    public void setAppToAppJson(String str) {
        handle(65357, str);
    }

    public String getTipJson() {
        return (String) handle(75220);
    }

    public String getReceiptJson() {
        return (String) handle(92481);
    }

    public void setLowerBound(Integer num) {
        handle(86324, num);
    }

    public void setUpperBound(Integer num) {
        handle(50565, num);
    }

    public Integer getUpperBound() {
        return (Integer) handle(39460);
    }

    public void setTipJson(String str) {
        handle(86326, str);
    }

    public void setUpperBound(int i) {
        handle(46865, i);
    }

    public int getId() {
        return (Integer) handle(32060);
    }

    public Integer getLowerBound() {
        return (Integer) handle(117140);
    }

    public void setId(int i) {
        handle(12339, i);
    }

    public String getAppToAppJson() {
        return (String) handle(101107);
    }

    public void setReceiptJson(String str) {
        handle(12345, str);
    }

    public void setLowerBound(int i) {
        handle(62896, i);
    }

    public String getMenuJson() {
        return (String) handle(97410);
    }

    public void setMenuJson(String str) {
        handle(90019, str);
    }
}
