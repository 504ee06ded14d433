/*
 * Holds the report for an approval check: a sha string, a GeoLocation and a TransactionData, which
 * Moshi serializes under the JSON names shown. Each getter and setter calls handle with a fixed
 * key, and the case is chosen by that key modulo a SeededRandom-derived value. A key that maps to
 * no case changes nothing and returns null.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

import java.io.File;
import java.security.MessageDigest;
import java.util.Set;

public class ApprovalReport {
    @Json(name = "sha")
    private String sha;
    @Json(name = "location")
    private GeoLocation location;

    @Json(name = "failedApprovalMessage")
    private TransactionData approvalMessage;


    private Object handle(int i, Object... objArr) {
        switch (i % ( SeededRandom.getIntValue()^ 0xf9edff39)) {
            case 1:
                return location;
            case 2:
                return approvalMessage;
            case 3:
                return sha;
            case 4:
                location = (GeoLocation) objArr[0];
                return null;
            case 5:
                approvalMessage = (TransactionData) objArr[0];
                return null;
            case 6:
                sha = (String) objArr[0];
                return null;
            default:
                return null;
        }
    }

    /**
     * Hashes the file's name followed by its length in decimal, not the file's contents. For
     * example, "a.so" with length 1024 hashes the text "a.so1024". The reset comes first so that
     * earlier updates to the shared digest do not leak in. The result is wrapped in ByteArrayKey
     * before the set lookup.
     */
    public static boolean containsFileDigest(File file, MessageDigest messageDigest, Set set) {
        messageDigest.reset();
        messageDigest.update((file.getName() + file.length()).getBytes());
        return set.contains(new ByteArrayKey(messageDigest.digest()));
    }

    public Object
    dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    public void
    setSha(String value) {
        handle(2472, value);
    }

    public void
    setLocation(GeoLocation value) {
        handle(56722, value);
    }

    public String
    getSha() {
        return (String) handle(46857, new Object[0]);
    }

    public GeoLocation
    getLocation() {
        return (GeoLocation) handle(99874, new Object[0]);
    }

    public void
    setApprovalMessage(TransactionData value) {
        handle(120839, value);
    }

    public TransactionData
    getApprovalMessage() {
        return (TransactionData) handle(32060, new Object[0]);
    }
}
