package app.task

/**
 * Runs one of several deferred three-argument actions, chosen by [kind].
 */
class MultiArgRunnable(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Each kind casts the three values to fixed types, so any mismatch throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            // Hands the three values, in order, to a static helper.
            8 -> com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass.runPairing(
                primary as com.bellera.app.top.uilayer.pinpad.ClientPinPadSocketClass,
                secondary as String,
                tertiary as String
            )

        }
    }

}
