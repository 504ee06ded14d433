/*
 * Contract for receivers of named events with any arguments, plus a check of whether the receiver
 * is active.
 */
package orion.acquila.libra.core;

public interface EventSink {
    boolean isActive();

    void dispatchEvent(String name, Object... args);

}
