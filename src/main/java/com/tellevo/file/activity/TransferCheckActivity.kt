/*
 * Gates the start of a file send or receive session behind a screen of readiness checks, then
 * hands off to TransferActivity once every check passes. The core is updateUiState. It tests
 * location permission, location services, Wi-Fi, the nearby-Wi-Fi permission, hotspot state and
 * Bluetooth, shows one row per unmet requirement, and launches the transfer when none remain. It
 * runs from onCreate, onResume, the permission and activity-result callbacks and a one-second
 * Handler loop, so changes made in system screens are picked up without further user action. Click
 * handlers in the companion object open the system screen or permission request that matches each
 * row, and the companion's canStart applies the same checks without any UI.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment

import cn.talbetor.common.AppUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.StringUtils2

import com.tellevo.base.BackPressHandler
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.ClientService
import com.tellevo.file.HotspotService
import com.tellevo.file.PermissionChecker
import com.tellevo.file.R
import com.tellevo.file.view.ShadowStyle
import com.tellevo.file.StatusBarHelper
import com.tellevo.file.vFISHv
import com.tellevo.uilib.activityswitcher.ActivitySwitcher
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.readystatesoftware.systembartint.SystemBarTintManager

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors

import app.ui.binding.TransferCheckBinding

import app.bridge.TransferCheckConsumer
import app.bridge.TransferCheckInsetsListener

import app.net.WifiApManager
import app.norvavan.PortUtil

class TransferCheckActivity : RequestActivity2(), EasyPermissions.PermissionCallbacks {
    
    /**
     * Assigned in onCreate before anything reads it. updateUiState touches it, and onCreate
     * inflates it before setupClickListeners and the timer can call that method.
     */
    private lateinit var binding: TransferCheckBinding

    /**
     * Runs the one-second polling loop. Message what 0 is the only one used, and the field is null
     * after onDestroy, so later removals through the safe call do nothing.
     */
    private var timerHandler: Handler? = null
    /**
     * Flow selector read from EXTRA_TYPE_ID, default 0. Going by the texts and icons chosen in
     * onCreate, 0 is the send flow and 1 the receive flow. launchTransferActivity starts nothing
     * for any other value.
     */
    private var typeId = 0
    /**
     * Must be created in onCreate before setupClickListeners, because that method calls
     * updateUiState, which queries it.
     */
    private lateinit var permissionsChecker: PermissionChecker
    /**
     * Null when the device reports no Bluetooth adapter. updateUiState then treats the adapter as
     * not blocking, and on S and later only the Bluetooth permissions are checked.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Fetched lazily by updateUiState, and only when the Wi-Fi check applies. Below Q,
     * onWifiButtonClicked does nothing while this is still null.
     */
    private var wifiManager: WifiManager? = null

    /**
     * Handler on the thread that creates the activity; it runs the animation frames scheduled
     * through drawableCallback.
     */
    private val callbackHandler = Handler()
    /**
     * Routes each redraw of an animated drawable into the action bar background. Frames are posted
     * on callbackHandler at the uptime the drawable requests and removed again on unschedule.
     */
    private val drawableCallback: Drawable.Callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            val actionBar = supportActionBar
            actionBar?.setBackgroundDrawable(who)
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
            callbackHandler.postAtTime(what, time)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            callbackHandler.removeCallbacks(what)
        }
    }
    /**
     * Color currently applied to the action bar. It starts as R.color.primary, becomes color2 for
     * the receive flow, and is rewritten by updateActionBarColor.
     */
    private var currentColor = 0
    private val useTintManager = false
    private var tintManager: SystemBarTintManager? = null
    private var rippleConfig: ShadowStyle? = null
    private var currentBackground: Drawable? = null
    private var fragment: Fragment? = null

    /**
     * Created on first use in requestLocationSettings and reused by later calls.
     */
    private var settingsClient: SettingsClient? = null

    /**
     * Written true by onLocationSettingsSuccess and false by onLocationSettingsFailure.
     */
    private var locationSettingsOk = false

    /**
     * Asks Play services whether the current location settings satisfy a high-accuracy request.
     * The answer arrives asynchronously: success goes to onLocationSettingsSuccess on the main
     * thread, and failure goes to onLocationSettingsFailure, which may start a resolution dialog.
     */
    private fun requestLocationSettings() {
        if (settingsClient == null) {
            settingsClient = LocationServices.getSettingsClient(vFISHv.getInstance())
        }
        if (settingsClient == null) {
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS)
        }
        // The request is only passed to the settings check to describe the accuracy needed, here
        // 10 s intervals with 5 s as the fastest.
        val locationRequest = LocationRequest.create()
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationRequest.setInterval(10000L)
        locationRequest.setFastestInterval(5000L)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        // Reads the field into a local so the null check and the call below see the same value.
        val settingsClient = this.settingsClient
        if (settingsClient != null) {
            val task = settingsClient.checkLocationSettings(builder.build())
            if (task != null) {
                @Suppress("UNCHECKED_CAST")
                val taskImpl = task as Task<LocationSettingsResponse>
                taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { response ->
                    onLocationSettingsSuccess(this, response)
                }
                taskImpl.addOnFailureListener { e ->
                    onLocationSettingsFailure(this, e)
                }
            }
        }
    }

    fun getCurrentColor(): Int {
        return currentColor
    }

    fun setCurrentColor(currentColor: Int) {
        this.currentColor = currentColor
    }

    fun getNearbyWifiPermission(): String {
        return nearbyWifiPermission
    }

    fun getWifiManager(): WifiManager? {
        return wifiManager
    }

    fun setWifiManager(wifiManager: WifiManager?) {
        this.wifiManager = wifiManager
    }

    /**
     * Builds the background as a solid color layer under R.drawable.actionbar_bottom. The first
     * call sets it directly. Later calls wrap the old and new backgrounds in a TransitionDrawable
     * and fade between them over 200 ms.
     */
    private fun updateActionBarColor(newColor: Int) {
        val actionBar = supportActionBar
        val layers = arrayOf<Drawable>(
            ColorDrawable(newColor),
            androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.actionbar_bottom, null)!!
        )
        val newBackground = LayerDrawable(layers)
        val previousBackground = currentBackground
        if (previousBackground == null) {
            actionBar?.setBackgroundDrawable(newBackground)
        } else {
            val new = arrayOf<Drawable>(previousBackground, newBackground)
            val newdrawable = TransitionDrawable(new)
            actionBar?.setBackgroundDrawable(newdrawable)
            newdrawable.startTransition(200)
        }
        // Remembered so the next call can fade from this background.
        currentBackground = newBackground
        if (actionBar != null) {
            // Toggling forces the action bar to redraw its new background
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        currentColor = newColor
    }

    /**
     * Registered as property initializers, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    private val nearbyWifiPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { allowed: Boolean ->
            onNearbyWifiResult(this, allowed)
        }

    private val bluetoothConnectPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { allowed: Boolean ->
            onBluetoothConnectResult(this, allowed)
        }

    private val wifiPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), TransferCheckConsumer(0))

    private val bluetoothEnableLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onBluetoothEnableResult(this, result)
        }

    /**
     * Request code for startResolutionForResult. onActivityResult only delegates to super, so the
     * outcome is noticed by the next updateUiState run from onResume or the timer.
     */
    private val REQUEST_RESOLVE_LOCATION = 0x1111

    private val nearbyWifiPermission = "android.permission.NEARBY_WIFI_DEVICES"

    /**
     * Forwards the result to EasyPermissions first; it dispatches to the PermissionCallbacks
     * methods and, for request code 5, to permissionGranted. Then the location row is hidden when
     * the REQUEST_PERMISSION request from requestFineLocation was fully granted, and the checks
     * run again.
     */
    override fun onRequestPermissionsResult (
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
        if (requestCode == REQUEST_PERMISSION && this.allGranted(grantResults)) {
            binding.locationPermissionRl?.visibility = View.GONE
        }
        // May launch the transfer and finish if this grant met the last missing requirement.
        updateUiState(typeId)
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Clears the pending poll message, then opens TransferActivity for typeId and closes this
     * screen.
     */
    fun finishWithResult() {
        timerHandler?.removeMessages(0)
        launchTransferActivity(this, typeId)
        finish()
    }

    /**
     * True unless some entry is PERMISSION_DENIED, so an empty array also yields true. Example:
     * [GRANTED, DENIED] returns false at the second entry.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Asks BluetoothManager on every read instead of using the bluetoothAdapter field, and gives
     * false when the device reports no adapter.
     */
    private val isBluetoothEnabled: Boolean
        get() {
            val bluetoothManager =
                getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter ?: return false
            return bluetoothAdapter.isEnabled
        }

    private fun setupClickListeners() {
        binding.btnHotspot?.setOnClickListener { openTetherSettings(this, it) }
        binding.btnLocation?.setOnClickListener { requestFineLocation(this, it) }
        binding.loc?.setOnClickListener { onLocationButtonClicked(this, it) }
        binding.wifiBtn?.setOnClickListener { onWifiButtonClicked(this, it) }
        // The nearby-Wi-Fi button only gets a listener on T and later, and only where nearby Wi-Fi
        // is reported as supported.
        if (VersionUtils.isAtLeastT() && AppUtil.isNearbyWifiSupported(this)) {
            binding.btnNearby?.setOnClickListener { onNearbyWifiClicked(this, it) }
        }
        binding.bluetoothBtn?.setOnClickListener { onBluetoothButtonClicked(this, it) }
        // This first check can already launch the transfer and finish the activity during
        // onCreate.
        updateUiState(typeId)
        // btnNext is enabled only while canStart holds. Both it and btnUseHotspot go straight to
        // finishWithResult.
        binding.btnNext?.setOnClickListener { onCancelButtonClicked(this, it) }
        binding.btnUseHotspot?.setOnClickListener { onDoneButtonClicked(this, it) }
    }

    /**
     * Recomputes every readiness row and returns true only when every requirement is met. Each
     * unmet check shows its row and clears canStart, and each met check hides its row. A true
     * result also calls finishWithResult, so any caller may end the activity here.
     */
    private fun updateUiState(tp: Int): Boolean {
        var canStart = true
        // Fine location is required in both flows; the row's button calls requestFineLocation.
        if (permissionsChecker.anyPermissionDenied("android.permission.ACCESS_FINE_LOCATION")) {
            binding.locationPermissionRl?.visibility = View.VISIBLE
            canStart = false
        } else {
            binding.locationPermissionRl?.visibility = View.GONE
        }
        if (StringUtils2.isLocationEnabled(this)) {
            binding.gpsRl?.visibility = View.GONE
        } else {
            binding.gpsRl?.visibility = View.VISIBLE
            canStart = false
        }
        // Wi-Fi must be on for sending on every version and for receiving from Q on. Example:
        // typeId 1 on a device below Q hides the Wi-Fi row and skips the check.
        if (tp == 0 || VersionUtils.isAtLeastQ()) {
            if (wifiManager == null) {
                wifiManager = applicationContext?.getSystemService(WIFI_SERVICE)
                        as WifiManager
            }
            if (wifiManager != null) {
                if (wifiManager!!.isWifiEnabled) {
                    binding.wifiRl?.visibility = View.GONE
                } else {
                    binding.wifiRl?.visibility = View.VISIBLE
                    canStart = false
                }
            }
        } else {
            binding.wifiRl?.visibility = View.GONE
        }
        val isReceive = tp == 1
        // Only receiving on T and later, with nearby Wi-Fi supported, needs NEARBY_WIFI_DEVICES.
        // When the condition is false, the row's visibility is left as it was.
        if (isReceive && VersionUtils.isAtLeastT() && AppUtil.isNearbyWifiSupported(this)) {
            if (EasyPermissions.hasPermissions(this, nearbyWifiPermission)) {
                binding.nearbyRl?.visibility = View.GONE
            } else {
                binding.nearbyRl?.visibility = View.VISIBLE
                canStart = false
            }
        }
        // Every branch below keeps btnUseHotspot INVISIBLE.
        binding.btnUseHotspot?.visibility = View.INVISIBLE
        // An active hotspot blocks both flows; its row's button calls openTetherSettings.
        if (WifiApManager.isHotspotEnabled(this)) {
            if (isReceive) {
                binding.btnUseHotspot?.visibility = View.INVISIBLE
            }
            binding.hotspotRl?.visibility = View.VISIBLE
            canStart = false
        } else {
            binding.hotspotRl?.visibility = View.GONE
        }
        // The Bluetooth check is skipped only when receiving on Q and later while
        // PortUtil.isPortFree(3108) is true. A disabled adapter shows the row. A null or enabled
        // adapter shows it only on S and later without both BLUETOOTH_PERMISSIONS. Example:
        // sending on S with the adapter on but BLUETOOTH_CONNECT missing shows the row and sets
        // canStart to false.
        if (!(isReceive && VersionUtils.isAtLeastQ() && PortUtil.isPortFree(3108))) {
            if (bluetoothAdapter == null
                || bluetoothAdapter!!.isEnabled
            ) {
                if (VersionUtils.isAtLeastS()) {
                    if (EasyPermissions.hasPermissions(
                            this,
                            *BLUETOOTH_PERMISSIONS
                        )
                    ) {
                        binding.bluetoothRl?.visibility = View.GONE
                    } else {
                        binding.bluetoothRl?.visibility = View.VISIBLE
                        canStart = false
                    }
                } else {
                    binding.bluetoothRl?.visibility = View.GONE
                }
            } else {
                binding.bluetoothRl?.visibility = View.VISIBLE
                canStart = false
            }
        } else {
            binding.bluetoothRl?.visibility = View.GONE
        }
        binding.btnNext?.isEnabled = canStart
        if (canStart) {
            finishWithResult()
        }
        return canStart
    }

    /**
     * A BackPressHandler fragment can consume the press. If it does not, the activity is finished
     * and the default back handling still runs.
     */
    override fun onBackPressed() {
        if (fragment != null && fragment is BackPressHandler) {
            if ((fragment as BackPressHandler).consumeBackPress()) {
                return
            }
            this.finish()
        }
        super.onBackPressed()
    }

    /**
     * Reads the flow type, inflates the layout, colors the bars for the flow, gets the Bluetooth
     * adapter, wires the rows and starts polling. bluetoothAdapter and permissionsChecker are set
     * before setupClickListeners because its updateUiState call reads both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        var titleName: String? = null
        if (intent != null) {
            titleName = intent.getStringExtra(EXTRA_TITLE_NAME)
            // A missing extra or missing intent leaves typeId at 0, the send flow.
            typeId = intent.getIntExtra(EXTRA_TYPE_ID, 0)
        }
        TextUtils.isEmpty(titleName)

        binding = TransferCheckBinding.inflate(
            layoutInflater,
            null,
            false
        )
        setContentView(binding.rootView)
        if (edgeToEdge) {
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.btnNext, TransferCheckInsetsListener(0))
            StatusBarHelper.setLightStatusBar(window, window.decorView, false)
        }
        // Configures a ShadowStyle with left gravity, the primary color, length 2400, a black
        // shadow at alpha 0.8 and a size of 32 dp in pixels, and keeps it in rippleConfig.
        val builder = ShadowStyle.Builder()
        builder.style.gravity = ShadowStyle.Gravity.LEFT
        val config = builder.style
        config.color = this.getColor(R.color.primary)
        config.length = 2400f
        config.shadowColor = Color.BLACK
        config.alpha = 0.8f
        config.offset = 0f
        builder.style.size = StringUtils2.dpToPx(this.resources, 32).toFloat()
        rippleConfig = builder.style
        currentColor = getColor(R.color.primary)
        // Only typeId 0 and 1 change the header. Any other value keeps the layout defaults and the
        // primary color.
        when (typeId) {
            0 -> {
                binding.preparations?.setText(R.string.send_preparations)
                binding.sendTip?.visibility = View.VISIBLE
                binding.icon?.setImageResource(R.drawable.ic_file_upload)
                binding.icon?.setBackgroundResource(R.color.send)
            }
            1 ->{
                binding.sendTip?.visibility = View.GONE
                binding.icon?.setImageResource(R.drawable.ic_wifi_tethering_white_24dp)
                binding.icon?.setBackgroundResource(R.color.receive)
                binding.preparations?.setText(R.string.reveive_preparations)
                currentColor = resources.getColor(R.color.color2)
            }
        }

        // Applies the flow color picked above to both the action bar and the status bar.
        updateActionBarColor(currentColor)
        setStatusBarColor2(currentColor, false)
        if (useTintManager) {
            tintManager = SystemBarTintManager(this)
            tintManager!!.setStatusBarTintEnabled(!fullscreen)
            tintManager!!.setNavigationBarTintEnabled(false)
            tintManager!!.setTintColor(currentColor)
            tintManager!!.setStatusBarTintColor(currentColor)
            this.setTranslucentStatus(true)
            setTranslucentNavigation(true)
            tintManager!!.setNavigationBarTintColor(currentColor)
            val systemBarConfig = tintManager!!.config
            this.findViewById<View>(R.id.fragmentroot)!!.setPadding(
                0,
                systemBarConfig.getPixelInsetTop(false), 0, systemBarConfig.pixelInsetBottom
            )
        }

        // From S the adapter comes from BluetoothManager; earlier versions use
        // BluetoothAdapter.getDefaultAdapter. Either may give null.
        if (VersionUtils.isAtLeastS()) {
            bluetoothAdapter = (getSystemService(BLUETOOTH_SERVICE)
                    as BluetoothManager).adapter
        } else {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
        permissionsChecker = PermissionChecker(this)
        setupClickListeners()
        // Each message 0 reruns updateUiState and queues the next one a second later. The loop
        // continues until finishWithResult or onDestroy removes the pending message.
        timerHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == 0) {
                    updateUiState(typeId)
                    sendEmptyMessageDelayed(0, 1000)
                }
                super.handleMessage(msg)
            }
        }
        timerHandler!!.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * EasyPermissions calls this once every permission asked under request code 5 is granted. It
     * enables the adapter directly, or asks again for both Bluetooth permissions under the same
     * code.
     */
    @AfterPermissionGranted(5)
    fun permissionGranted() {
        if (EasyPermissions.hasPermissions(
                this,
                *BLUETOOTH_PERMISSIONS
            )
        ) {
            bluetoothAdapter?.enable()
        } else {
            EasyPermissions.requestPermissions(this, "", 5, *BLUETOOTH_PERMISSIONS)
        }
    }

    /**
     * Left empty; grants are handled in permissionGranted and onRequestPermissionsResult.
     */
    override fun onPermissionsGranted(
        requestCode: Int,
        perms: List<String>
    ) {
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: List<String>
    ) {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Removes the pending poll so the handler does not call updateUiState on a destroyed activity.
     */
    override fun onDestroy() {
        if (timerHandler != null) {
            timerHandler!!.removeMessages(0)
        }
        timerHandler = null
        super.onDestroy()
    }

    /**
     * Home and close finish without launching the transfer. Switch page goes to the shared
     * ActivitySwitcher, but onPrepareOptionsMenu hides that item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.action_switch_page) {
            ActivitySwitcher.Holder.INSTANCE.switchPage()
        } else if (id == R.id.action_close) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.findItem(R.id.action_switch_page)
        menuItem?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestError(
        request: Request?,
        bundle: Bundle?,
        statusCode: Int
    ) {
    }

    override fun onRequestFinished(
        request: Request?,
        bundle: Bundle?
    ) {
    }

    /**
     * Rechecks on return from any system screen or dialog opened here. This is how results of the
     * startActivityForResult calls are noticed, since onActivityResult only delegates.
     */
    override fun onResume() {
        updateUiState(typeId)
        super.onResume()
    }

    companion object {
        private const val TAG = "TransferCheckActivity"

        const val EXTRA_TITLE_NAME = "title_name"
        const val EXTRA_TYPE_ID = "type_id"

        const val REQUEST_PERMISSION = 233

        const val REQUEST_LOCATION_SETTINGS = 234

        const val BLUETOOTH_PERMISSION_REQUEST = 5

        /**
         * Both are runtime permissions from Android 12 on, so this code only checks them when
         * VersionUtils.isAtLeastS() holds.
         */
        val BLUETOOTH_PERMISSIONS = arrayOf(
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT"
        )

        /**
         * Checks readiness without showing this screen. It returns true after launching
         * TransferActivity when a service instance for the flow already exists or every check used
         * by updateUiState passes, and false otherwise. Example: sending with location granted and
         * on but Wi-Fi off returns false.
         */
        fun canStart(activity: Activity, typeId: Int): Boolean {
            // A live HotspotService instance for receiving, or ClientService instance for sending,
            // skips every other check.
            if (typeId == 1 && HotspotService.instance != null) {
                launchTransferActivity(activity, typeId)
                return true
            }
            if (typeId == 0 && ClientService.INSTANCE != null) {
                launchTransferActivity(activity, typeId)
                return true
            }
            // An enabled hotspot, a denied fine-location permission or disabled location services
            // all end at the final false. The VPN state is only logged.
            if (!WifiApManager.isHotspotEnabled(activity)) {
                val isVpn = StringUtils2.isVpn()
                Log.e(TAG, "isVpn:$isVpn")
                if (!PermissionChecker(activity).anyPermissionDenied(
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) && StringUtils2.isLocationEnabled(activity)
                ) {
                    if (typeId == 0 || VersionUtils.isAtLeastQ()) {
                        val wifi = activity.applicationContext?.getSystemService(Context.WIFI_SERVICE)
                                as WifiManager
                        if (!wifi.isWifiEnabled) {
                            return false
                        }
                    }
                    if (typeId == 1 && VersionUtils.isAtLeastT() && AppUtil.isNearbyWifiSupported(activity)) {
                        if (!EasyPermissions.hasPermissions(activity, "android.permission.NEARBY_WIFI_DEVICES")) {
                            return false
                        }
                    }
                    // Same Bluetooth skip as updateUiState. Here the permissions are tested first,
                    // then the adapter state, and a null adapter passes.
                    if (typeId != 1 || !VersionUtils.isAtLeastQ() || !PortUtil.isPortFree(3108)) {
                        if (VersionUtils.isAtLeastS()) {
                            if (!EasyPermissions.hasPermissions(activity, *BLUETOOTH_PERMISSIONS)) {
                                return false
                            }
                        }
                        var defaultAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (VersionUtils.isAtLeastS()) {
                            defaultAdapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE)
                                    as BluetoothManager).adapter
                        }
                        if (defaultAdapter != null && !defaultAdapter.isEnabled) {
                            return false
                        }
                    }
                    launchTransferActivity(activity, typeId)
                    return true
                }
            }
            return false
        }

        /**
         * Maps typeId to the client or server title and passes the same type on; any other value
         * starts nothing.
         */
        fun launchTransferActivity(activity: Activity, typeId: Int) {
            when (typeId) {
                0 -> {
                    val clientTitle = activity.getString(R.string.chat_client)
                    TransferActivity.startWithTitle(
                        activity,
                        clientTitle,
                        0
                    )
                }
                1 -> {
                    val serverTitle = activity.getString(R.string.chat_server)
                    TransferActivity.startWithTitle(
                        activity,
                        serverTitle,
                        1
                    )
                }
            }
        }
        /**
         * A null activity is ignored. Only the type id is added, so onCreate reads a null title.
         */
        fun startTransferCheck(act: Activity?, typeId: Int) {
            if (act != null) {
                val intent = Intent(act, TransferCheckActivity::class.java)
                intent.putExtra(EXTRA_TYPE_ID, typeId)
                act.startActivity(intent)
            }
        }

        @JvmStatic
        fun ignoreBoolean(value: Boolean) {
        }

        fun ignoreFlag(allowed: Boolean) {}

        /**
         * Applies the left, bottom and right insets for the given type mask as margins and leaves
         * the top margin unchanged. Returning CONSUMED stops the insets from reaching child views.
         * The view must have MarginLayoutParams, or the cast throws.
         */
        fun applyWindowInsetMargins(v: View, windowInsets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
            val insets = windowInsets.getInsets(519)
            val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = insets.left
            layoutParams.bottomMargin = insets.bottom
            layoutParams.rightMargin = insets.right
            v.layoutParams = layoutParams
            return androidx.core.view.WindowInsetsCompat.CONSUMED
        }

        @JvmStatic
        fun applyWindowInsets(v: View, windowInsets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
            return applyWindowInsetMargins(v, windowInsets)
        }


        /**
         * Opens the tether screen of the settings app by explicit component, in a new task.
         */
        fun openTetherSettings(activity: TransferCheckActivity, view: View) {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.android.settings",
                "com.android.settings.Settings\$TetherSettingsActivity"
            )
            activity.startActivity(intent)
        }
        fun onCancelButtonClicked(activity: TransferCheckActivity, view: View) {
            activity.finishWithResult()
        }

        fun onDoneButtonClicked(activity: TransferCheckActivity, view: View) {
            activity.finishWithResult()
        }

        /**
         * Does nothing when location is already on. With Play services it shows the
         * settings-resolution flow; otherwise it opens the system location settings under
         * REQUEST_LOCATION_SETTINGS.
         */
        fun onLocationButtonClicked(activity: TransferCheckActivity, view: View) {
            if (!StringUtils2.isLocationEnabled(activity)) {
                if (StringUtils2.isPlayServicesAvailable(activity)) {
                    activity.requestLocationSettings()
                    return
                }
                activity.startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    REQUEST_LOCATION_SETTINGS
                )
            }
        }

        /**
         * From Q the Wi-Fi settings panel is shown. Below Q it tries setWifiEnabled(true) and
         * opens the Wi-Fi settings page only when that call returns false.
         */
        fun onWifiButtonClicked(activity: TransferCheckActivity, view: View) {
            if (VersionUtils.isAtLeastQ()) {
                activity.startActivity(Intent(Settings.Panel.ACTION_WIFI))
            } else {
                if (activity.wifiManager != null && !activity.wifiManager!!.setWifiEnabled(true)) {
                    activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
            }
        }

        fun onNearbyWifiClicked(activity: TransferCheckActivity, view: View) {
            activity.nearbyWifiPermissionLauncher.launch(activity.nearbyWifiPermission)
        }

        /**
         * From S: refresh the rows, and if BLUETOOTH_CONNECT is missing, request it and stop;
         * onBluetoothConnectResult continues from there. Otherwise show the system enable prompt
         * and also enable the adapter directly when both permissions are held, or ask for them
         * under code 5. Below S the adapter is enabled directly.
         */
        fun onBluetoothButtonClicked(activity: TransferCheckActivity, view: View) {
            if (VersionUtils.isAtLeastT()) {
                AppUtil.isNearbyWifiSupported(activity)
            }
            if (VersionUtils.isAtLeastS()) {
                activity.updateUiState(activity.typeId)
                if (!EasyPermissions.hasPermissions(
                        activity,
                        "android.permission.BLUETOOTH_CONNECT"
                    )
                ) {
                    activity.bluetoothConnectPermissionLauncher.launch("android.permission.BLUETOOTH_CONNECT")
                    return
                }
                activity.bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                if (EasyPermissions.hasPermissions(
                        activity,
                        *BLUETOOTH_PERMISSIONS
                    )
                ) {
                    activity.bluetoothAdapter?.enable()
                } else {
                    EasyPermissions.requestPermissions(activity, "", 5, *BLUETOOTH_PERMISSIONS)
                }
            } else {
                activity.bluetoothAdapter?.enable()
            }
            if (VersionUtils.isAtLeastT()) {
                AppUtil.isNearbyWifiSupported(activity)
            }
        }

        /**
         * Both arrays hold only fine location, so every version requests that single permission
         * under REQUEST_PERMISSION, which onRequestPermissionsResult checks.
         */
        fun requestFineLocation(activity: TransferCheckActivity, view: View) {
            val PERMISSIONS_LOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")
            val PERMISSIONS_LOCATION_ANDROID_10 = arrayOf("android.permission.ACCESS_FINE_LOCATION")
            ActivityCompat.requestPermissions(
                activity,
                if (VersionUtils.isAtLeastQ()) PERMISSIONS_LOCATION_ANDROID_10 else PERMISSIONS_LOCATION,
                REQUEST_PERMISSION
            )
        }

        fun onExitClicked(activity: TransferCheckActivity, view: View) {
            activity.finishWithResult()
        }

        fun onFinishClicked(activity: TransferCheckActivity, view: View) {
            activity.finishWithResult()
        }

        /**
         * On a grant, refreshes the rows and shows the system Bluetooth enable prompt. A denial
         * leaves the row visible.
         */
        fun onBluetoothConnectResult(activity: TransferCheckActivity, isGranted: Boolean) {
            if (isGranted) {
                activity.updateUiState(activity.typeId)
                activity.bluetoothEnableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        }

        /**
         * Refreshes whether or not the permission was allowed, so the nearby row reflects the
         * current state.
         */
        fun onNearbyWifiResult(activity: TransferCheckActivity, allowed: Boolean) {
            activity.updateUiState(activity.typeId)
        }

        /**
         * Refreshes only when the prompt returned RESULT_OK and the adapter now reports enabled;
         * otherwise the timer picks up later changes.
         */
        fun onBluetoothEnableResult(activity: TransferCheckActivity, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK && activity.isBluetoothEnabled) {
                activity.updateUiState(activity.typeId)
            }
        }

        fun onLocationSettingsSuccess(activity: TransferCheckActivity, it: LocationSettingsResponse) {
            activity.locationSettingsOk = true
            Log.e(TAG, "checkLocationSettings addOnSuccessListener")
        }

        /**
         * Marks the settings as not satisfied. For an ApiException with status 6, the exception is
         * cast to ResolvableApiException and its resolution is started under
         * REQUEST_RESOLVE_LOCATION. For status 8502 a long toast asks the user to fix it in
         * Settings. Other statuses and non-API exceptions are only logged.
         */
        fun onLocationSettingsFailure(activity: TransferCheckActivity, it: Exception) {
            Log.e(TAG, "checkLocationSettings addOnFailureListener")
            activity.locationSettingsOk = false
            if (it is ApiException) {
                when (it.statusCode) {
                    6 -> {
                        Log.i(
                            TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                    "location settings "
                        )
                        try {
                            val rae = it as ResolvableApiException
                            rae.startResolutionForResult(
                                activity,
                                activity.REQUEST_RESOLVE_LOCATION
                            )
                        } catch (sie: IntentSender.SendIntentException) {
                            Log.i(
                                TAG,
                                "PendingIntent unable to execute request."
                            )
                        }
                    }
                    8502 -> {
                        val msg =
                            "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                        Log.e(TAG, msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }
}
