package transaction;

import org.json.JSONObject;

/**
 * A transaction response as MainActivity's reply runnables carry it: a {@link JSONObject}.
 */
public class TxnResponse extends JSONObject {
}
