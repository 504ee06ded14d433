package app.dispatch

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class SwitchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {
    /**
     * Each kind casts target to one fixed type, so a target of another type throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            // Each kind hands the target to a method of its own class.
            12 -> com.bellera.app.top.business.communication.Socket.runBackground(target as com.bellera.app.top.business.communication.Socket)
            14 -> com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity.setupInsetsListener(target as com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity)
            17 -> (target as com.bellera.app.top.uilayer.dialogs.AppUpdateDialog).initDialog()
            18 -> com.bellera.app.top.uilayer.dialogs.ProgressDialog.dispatchCloseProgress(target as com.bellera.app.top.uilayer.dialogs.ProgressDialog)
        }
    }
}
