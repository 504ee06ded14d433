/*
 * Connects the Flutter UI to the native payment layer: a method channel takes Dart calls and hands
 * transactions, registration and settlement to TTPManager, and an event channel pushes progress
 * and session events back. Callbacks from TTPManager are turned into channel replies inside
 * runOnUiThread, and results that arrive as JSON are converted into plain maps and lists first.
 * The companion holds the live event sink and the current activity in volatile fields, so other
 * threads and static callers can reach them. The activity also starts the HTTP server service,
 * asks for location and overlay permissions, and manages lock task mode, Back handling and
 * orientation through TTPApplication.
 */
package com.obvoria.payment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : FlutterActivity() {
    /**
     * Assigned in configureFlutterEngine, which FlutterActivity runs during super.onCreate, so it
     * is set before onResume and onNewIntent use it.
     */
    private lateinit var ttpManager: TTPManager
    
    companion object {
        private const val TAG = "MainActivity"
        /**
         * Both channel names must match the names the Dart side uses, or calls and events never
         * connect.
         */
        private const val METHOD_CHANNEL = "com.obvoria.ttp/sdk"
        private const val EVENT_CHANNEL = "com.obvoria.ttp/events"
        
        /**
         * Set by the event channel's onListen and cleared by onCancel and onDestroy; while it is
         * null, events are dropped silently.
         */
        @Volatile
        var eventSink: EventChannel.EventSink? = null
        
        /**
         * Re-pointed to this activity in configureFlutterEngine, onResume and onNewIntent, so
         * static callers get the latest activity.
         */
        @Volatile
        var instance: MainActivity? = null

        /** Sends an event to Flutter, on the UI thread. */
        @JvmStatic
        fun postEvent(data: Map<*, *>, type: String) {
            try {
                // Copies the input so "type" can be added without changing the caller's map; a
                // "type" key already in data is overwritten.
                val event = HashMap<Any?, Any?>(data)
                event["type"] = type
                // With no listener the safe call does nothing; exceptions thrown while sending are
                // logged and not rethrown.
                eventSink?.success(event)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to send event to Flutter", e)
            }
        }

        // The replies of the channel calls, as the callbacks of handleRegister, handleTransaction and
        // handleSettle give them on the UI thread.

        @JvmStatic
        fun deliverRegisterMessage(result: MethodChannel.Result, sessionKey: String) =
            result.success(mapOf("success" to true, "sessionKey" to sessionKey))

        /**
         * Joins code and message, so "E01" and "Timeout" reach Dart as "E01: Timeout" with success
         * false.
         */
        @JvmStatic
        fun deliverRegisterResult(result: MethodChannel.Result, errorCode: String, errorMessage: String) =
            result.success(mapOf("success" to false, "error" to "$errorCode: $errorMessage"))

        /**
         * Passes through sendEvent, so the progress event reaches Dart asynchronously on the UI
         * thread.
         */
        @JvmStatic
        fun reportProgress(activity: MainActivity, message: String) =
            activity.sendEvent("registrationProgress", mapOf("message" to message))

        /**
         * "success" is put after the conversion, so a "success" key in the response itself is
         * replaced with true.
         */
        @JvmStatic
        fun deliverTransactionResponse(result: MethodChannel.Result, activity: MainActivity, response: JSONObject) =
            result.success(activity.jsonToMap(response).apply { put("success", true) })

        @JvmStatic
        fun deliverTransactionResult(result: MethodChannel.Result, status: String, error: String) =
            result.success(mapOf("success" to false, "transactionResult" to status, "error" to error))

        @JvmStatic
        fun reportSessionExpired(result: MethodChannel.Result, activity: MainActivity) {
            // Sends the same reply as the one-argument overload, then also raises a
            // "sessionExpired" event for listeners.
            reportSessionExpired(result)
            activity.sendEvent("sessionExpired", emptyMap())
        }

        /**
         * Settlement success is shaped exactly like transaction success.
         */
        @JvmStatic
        fun deliverSettleResponse(result: MethodChannel.Result, activity: MainActivity, response: JSONObject) =
            deliverTransactionResponse(result, activity, response)

        @JvmStatic
        fun deliverSettleMessage(result: MethodChannel.Result, message: String) =
            result.success(mapOf("success" to false, "error" to message))

        @JvmStatic
        fun reportSessionExpired(result: MethodChannel.Result) =
            result.success(mapOf("success" to false, "error" to "Session expired", "sessionExpired" to true))
    }
    
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // super runs first so the engine exists; the manager is then bound to this activity before
        // any channel can send it calls.
        super.configureFlutterEngine(flutterEngine)
        instance = this
        ttpManager = TTPManager.getInstance(this)
        ttpManager.setActivity(this)
        
        setupMethodChannel(flutterEngine)
        setupEventChannel(flutterEngine)
    }
    
    override fun onResume() {
        super.onResume()
        // Re-binding on resume keeps TTPManager pointed at the visible activity after the activity
        // is recreated or brought back.
        instance = this
        ttpManager.setActivity(this)
        Log.d(TAG, "Activity resumed, re-bound to TTPManager")
        // Both calls run on every resume, since orientation and pinning can change while the app
        // is in the background.
        TTPApplication.lockOrientation(this)
        TTPApplication.pinIfGenericTablet(this)
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new one.
        setIntent(intent)
        instance = this
        ttpManager.setActivity(this)
        Log.d(TAG, "onNewIntent: re-bound to TTPManager")
    }
    
    override fun onDestroy() {
        // Cleared before super so nothing is sent through a sink tied to a destroyed activity.
        eventSink = null
        super.onDestroy()
    }
    
    private fun setupMethodChannel(flutterEngine: FlutterEngine) {
        // Every branch except unknown methods answers with result.success; failures are marked by
        // a "success" false entry in the map, never by result.error.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, METHOD_CHANNEL).setMethodCallHandler { call, result ->
            when (call.method) {
                "performTransaction" -> {
                    // Missing arguments fall back to a SALE of "0.00"; refId, tip and paymentType
                    // stay null if absent.
                    val type = call.argument<String>("type") ?: "SALE"
                    val amount = call.argument<String>("amount") ?: "0.00"
                    val refId = call.argument<String>("refId")
                    val tip = call.argument<String>("tip")
                    val paymentType = call.argument<String>("paymentType")
                    handleTransaction(type, amount, refId, tip, paymentType, result)
                }
                "register" -> {
                    // Missing values become empty strings, which handleRegister then rejects.
                    val tpn = call.argument<String>("tpn") ?: ""
                    val merchantCode = call.argument<String>("merchantCode") ?: ""
                    handleRegister(tpn, merchantCode, result)
                }
                "settle" -> handleSettle(result)
                "getMode" -> {
                    // Falls back to "listen" both when the key is absent and when the stored value
                    // is null.
                    val prefs = getSharedPreferences("TTPPrefs", MODE_PRIVATE)
                    val mode = prefs.getString("app_mode", "listen") ?: "listen"
                    result.success(mapOf("mode" to mode))
                }
                "setMode" -> {
                    val newMode = call.argument<String>("mode") ?: "listen"
                    // apply writes to disk asynchronously, but the in-memory preferences change at
                    // once, so a following getMode already sees the new value.
                    getSharedPreferences("TTPPrefs", MODE_PRIVATE).edit().putString("app_mode", newMode).apply()
                    result.success(mapOf("mode" to newMode))
                }
                "getDeviceIp" -> {
                    val ip = getDeviceIp()
                    result.success(hashMapOf("ip" to ip))
                }
                "getSavedCredentials" -> {
                    result.success(hashMapOf(
                        "tpn" to ttpManager.savedTpn,
                        "merchantCode" to ttpManager.savedMerchantCode
                    ))
                }
                "startHttpServer" -> {
                    startHttpServer()
                    // The port in the reply is the literal 10009; it is not read back from the
                    // service.
                    result.success(hashMapOf("success" to true, "port" to 10009))
                }
                "getSessionStatus" -> {
                    result.success(hashMapOf(
                        "registered" to ttpManager.isRegistered,
                        "sessionValid" to ttpManager.isSessionValid(),
                        "tpn" to ttpManager.savedTpn
                    ))
                }
                "startScreenPinning" -> {
                    startScreenPinning()
                    // Replies null even if starting lock task failed, because the failure is only
                    // logged.
                    result.success(null)
                }
                "stopScreenPinning" -> {
                    stopScreenPinning()
                    result.success(null)
                }
                "bringToForeground" -> {
                    bringToForeground()
                    result.success(null)
                }
                "getAppVersion" -> {
                    // longVersionCode needs API level 28 or higher.
                    val pInfo = packageManager.getPackageInfo(packageName, 0)
                    val versionCode = pInfo.longVersionCode
                    val versionName = pInfo.versionName ?: ""
                    result.success(mapOf("versionName" to versionName, "versionCode" to versionCode))
                }
                else -> result.notImplemented()
            }
        }
    }

    private fun bringToForeground() {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as android.app.ActivityManager
        // Does nothing if the app has no tasks.
        activityManager.appTasks?.firstOrNull()?.moveToFront()
    }
    
    private fun setupEventChannel(flutterEngine: FlutterEngine) {
        EventChannel(flutterEngine.dartExecutor.binaryMessenger, EVENT_CHANNEL).setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(args: Any?, events: EventChannel.EventSink?) {
                // Only one sink is kept; a new listener replaces the previous one.
                eventSink = events
                Log.d(TAG, "EventChannel: Flutter listening")
            }
            
            override fun onCancel(args: Any?) {
                eventSink = null
                Log.d(TAG, "EventChannel: Flutter cancelled")
            }
        })
    }
    
    private fun handleTransaction(type: String, amount: String, refId: String?, tip: String?, paymentType: String?, result: MethodChannel.Result) {
        ttpManager.performTransaction(type, amount, refId, tip, paymentType, object : TTPManager.TransactionCallback {
            override fun onSuccess(response: JSONObject) {
                // Method channel replies must be sent on the platform main thread, so every
                // callback reply here is wrapped in runOnUiThread, whatever thread the callback
                // arrives on.
                runOnUiThread { result.success(jsonToMap(response).apply { put("success", true) }) }
            }
            override fun onError(status: String, message: String, response: JSONObject?) {
                // The partial-decline warning replaces the manager's message only when
                // unvoidedStatus returns a non-null value for this response.
                val finalError = if (TTPManager.PartialDecline.unvoidedStatus(response) != null) {
                    TTPManager.PartialDecline.warning(response!!)
                } else message
                runOnUiThread { result.success(mapOf("success" to false, "transactionResult" to status, "error" to finalError)) }
            }
            override fun onSessionExpired() {
                // The reply is sent before the event, so Dart receives the failed result before it
                // is told the session expired.
                runOnUiThread {
                    result.success(mapOf("success" to false, "error" to "Session expired", "sessionExpired" to true))
                    sendEvent("sessionExpired", emptyMap())
                }
            }
        })
    }
    
    private fun handleRegister(tpn: String, merchantCode: String, result: MethodChannel.Result) {
        // Rejects blank input locally, so registerDevice only runs with both values present.
        if (tpn.isEmpty() || merchantCode.isEmpty()) {
            result.success(mapOf("success" to false, "error" to "TPN and merchantCode required"))
            return
        }
        
        ttpManager.registerDevice(tpn, merchantCode, object : TTPManager.RegistrationCallback {
            override fun onSuccess(sessionKey: String) {
                runOnUiThread { result.success(mapOf("success" to true, "sessionKey" to sessionKey)) }
            }
            override fun onError(errorCode: String, errorMessage: String) {
                runOnUiThread { result.success(mapOf("success" to false, "error" to "$errorCode: $errorMessage")) }
            }
            override fun onProgress(message: String) {
                // Progress travels as events, while the method call stays pending until onSuccess
                // or onError replies.
                runOnUiThread { sendEvent("registrationProgress", mapOf("message" to message)) }
            }
        })
    }
    
    private fun handleSettle(result: MethodChannel.Result) {
        ttpManager.showBatch(object : TTPManager.SettlementCallback {
            override fun onSuccess(response: JSONObject) {
                runOnUiThread { 
                    val resultMap = jsonToMap(response).apply { put("success", true) }
                    result.success(resultMap) 
                }
            }
            override fun onError(message: String) {
                runOnUiThread { result.success(mapOf("success" to false, "error" to message)) }
            }
            override fun onSessionExpired() {
                // Unlike the transaction path, settlement session expiry does not also send a
                // "sessionExpired" event.
                runOnUiThread { result.success(mapOf("success" to false, "error" to "Session expired", "sessionExpired" to true)) }
            }
        })
    }
    
    /**
     * Recursive conversion: {"a":null,"b":[1,{"c":2}]} becomes a map with a=null and b=[1, {c=2}],
     * so the channel codec receives only maps, lists and primitives.
     */
    private fun jsonToMap(json: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        json.keys().forEach { key ->
            val value = json.get(key)
            when (value) {
                is JSONObject -> map[key] = jsonToMap(value)
                is JSONArray -> map[key] = jsonArrayToList(value)
                // JSONObject.NULL is matched by equality and becomes a real null instead of a
                // marker object.
                JSONObject.NULL -> map[key] = null
                else -> map[key] = value
            }
        }
        return map
    }
    
    private fun jsonArrayToList(arr: JSONArray): List<Any?> {
        // Keeps element order; nested arrays and objects are converted by the same two functions.
        return (0 until arr.length()).map { i ->
            when (val value = arr.get(i)) {
                is JSONObject -> jsonToMap(value)
                is JSONArray -> jsonArrayToList(value)
                JSONObject.NULL -> null
                else -> value
            }
        }
    }
    
    fun sendEvent(type: String, data: Map<String, Any?>) {
        // The task is posted to the UI thread, so this can be called from any thread and returns
        // before the event is sent.
        runOnUiThread(MapTask(data, type, 1))
    }
    
    /**
     * Returns the device's IPv4 address, preferring Wi-Fi, then Ethernet,
     * then USB interfaces, then any other interface.
     */
    fun getDeviceIp(): String {
        try {
            val interfaces = java.net.NetworkInterface.getNetworkInterfaces()
            if (interfaces != null) {
                val candidates = ArrayList<Pair<String, String>>()
                while (interfaces.hasMoreElements()) {
                    val networkInterface = interfaces.nextElement()
                    // Skips interfaces that are down, loopback or virtual before looking at their
                    // addresses.
                    if (networkInterface.isUp && !networkInterface.isLoopback && !networkInterface.isVirtual) {
                        val addresses = networkInterface.inetAddresses
                        while (addresses.hasMoreElements()) {
                            val address = addresses.nextElement()
                            if (!address.isLoopbackAddress && !address.isLinkLocalAddress && address is java.net.Inet4Address) {
                                // An address with no host string is skipped without ending the
                                // loop.
                                val hostAddress = address.hostAddress ?: continue
                                candidates.add(Pair(networkInterface.name, hostAddress))
                            }
                        }
                    }
                }
                val best = candidates.minByOrNull { (name, _) ->
                    when {
                        name.startsWith("wlan") -> 0
                        name.startsWith("eth") -> 1
                        name.startsWith("rndis") || name.startsWith("usb") -> 2
                        else -> 3
                    }
                }
                if (best != null) {
                    return best.second
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get device IP", e)
        }
        // Returned when no candidate is found or enumeration throws.
        return "0.0.0.0"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // The engine and channels are set up inside super.onCreate, before the requests below run.
        super.onCreate(savedInstanceState)
        
        // Requests are only made when fine location is not granted yet; the user's answer is not
        // handled here.
        requestLocationPermission()
        
        requestOverlayPermission()
        
        // Starts the server at launch; the "startHttpServer" channel call can start it again
        // later.
        startHttpServer()
        
    }
    
    private fun requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != 
            PackageManager.PERMISSION_GRANTED) {
            // Request code 1001 tags this request in the permission result callback.
            ActivityCompat.requestPermissions(this, 
                arrayOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ), 
                1001)
        }
    }
    
    private fun requestOverlayPermission() {
        // If overlay permission is missing, the system settings page for this package opens over
        // the app.
        if (!android.provider.Settings.canDrawOverlays(this)) {
            startActivity(android.content.Intent(
                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:${packageName}")
            ))
        }
    }

    private fun startHttpServer() {
        val serviceIntent = Intent(this, HttpServerService::class.java)
        // startForegroundService needs API level 26 or higher.
        startForegroundService(serviceIntent)
        Log.d(TAG, "HTTP Server Service started")
    }
    
    /**
     * Enable screen pinning (lock task mode).
     */
    private fun startScreenPinning() {
        try {
            // Failures are logged and swallowed, so the caller's reply is unaffected.
            startLockTask()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start screen pinning", e)
        }
    }
    
    /**
     * Disable screen pinning (lock task mode).
     */
    private fun stopScreenPinning() {
        try {
            stopLockTask()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to stop screen pinning", e)
        }
    }

    /**
     * On generic tablets, Back is swallowed while the transaction UI is
     * active and otherwise sends the app back to the POS. Other devices
     * keep the default behavior.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The transaction-UI check comes first, so while it is active Back does nothing at all,
        // not even sending the app to the background.
        if (TTPApplication.isGenericTabletDevice()) {
            if (TTPApplication.isTxnUiActive()) {
                Log.d(TAG, "Back during txn start-up swallowed (tablet policy)")
                return
            }
            Log.d(TAG, "Back → returning to POS (tablet policy)")
            TTPApplication.sendAppToBack(this)
            return
        }
        super.onBackPressed()
    }
    
    /** Releases the orientation lock when leaving the app, unless the transaction UI is active. */
    override fun onStop() {
        super.onStop()
        // super.onStop runs first; the lock is kept while the transaction UI is active so it stays
        // in the orientation it needs.
        if (!TTPApplication.isTxnUiActive()) {
            TTPApplication.releaseOrientationLock(this)
        }
    }
}
