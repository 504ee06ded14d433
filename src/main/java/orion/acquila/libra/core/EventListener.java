/*
 * Callbacks for a result or an error, each with an online flag, and for readiness.
 */
package orion.acquila.libra.core;

public interface EventListener {

    void onResult(String Type, boolean OnlineResult);

    void onError(String Error, boolean OnlineResult);

    void onReady();
}
