/*
 * Reports whether a debugger is connected through VMDebug, and picks one of two setup paths from a
 * chain of checks.
 */
package orion.acquila.libra.core;

import dalvik.system.VMDebug;

public class DebugGuard3 {
  public static boolean isDebuggerAttached() {
    return VMDebug.isDebuggerConnected();
  }

  public static void checkSecurity() throws Throwable {
    // When canRun() is false, initialize() runs if any of the next three checks passes, and
    // runSetup() runs only when all three fail.
    if (BackgroundTask.canRun()) return;

    if (TerminalCapabilities.isAvailable()) {
      SoftPosInitializer.initialize();
    } else if (DeferredCall.runCheck()) {
      SoftPosInitializer.initialize();
    } else if (ResponseDispatcher.isEnabled()) {
      SoftPosInitializer.initialize();
    } else {
      TerminalConfig2.runSetup();
    }
  }
}
