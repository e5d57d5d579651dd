/*
 * Provides the settings screen for an HTTP file-sharing foreground service (HttpService). It
 * restores the service's options from the "preferences_user" SharedPreferences and shows the
 * address clients should open, both as text and as a QR code. When the server switch is turned on,
 * its listener packs port, protocol, path, password and permission flags into Intent extras, saves
 * them on an IO coroutine, starts the service and posts a status code on the EventBus.
 * onStatusCodes consumes those codes to keep the switch and the editable options in step with the
 * service. Addresses come from DetectIpVM LiveData, the network-change hook and, for hotspots, a
 * probe server run on a single background executor.
 */
package com.tellevo.file.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.StatusBarManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Network
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.PowerManager
import android.service.quicksettings.TileService
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talbetor.common.AndroidUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.BootStart
import cn.talbetor.common.FileUtil
import cn.talbetor.common.NetworkUtils
import cn.talbetor.common.Ip
import cn.talbetor.common.AppUtil

import com.tellevo.file.ResultUtil
import com.tellevo.file.HttpService
import com.tellevo.file.R
import com.tellevo.file.view.BulletTransformationMethod

import app.event.StatusCodes
import app.event.EventBus

import app.ui.binding.FragmentHttpsBinding

import net.HttpUtil

import app.norvavan.PortUtil
import probe.ProbeServer

import storage.StorageUtil

import app.ui2.DetectIpVM

import wifiap.WifiApHelper
import wifiap.WifiApWatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.IOException
import java.util.EnumMap
import java.util.concurrent.Executors

/**
 * Overrides the onNetworkChanged hook of NetworkObserverFragment. The fields below are shared
 * between view callbacks, main-thread Rx and LiveData observers, and the executor thread.
 */
class HttpServerFragment : NetworkObserverFragment() {
    /**
     * Null until onCreateView creates it. After any detach, this same instance must be reattached,
     * or toggling the switch would stop starting and stopping the service.
     */
    private var switchListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Subscription to StatusCodes. AutoDispose already ends it with the lifecycle, so onDestroy
     * only disposes it if it is still live.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * Holds the handle from the latest WifiApHelper.watch() call; onResume and loadIpAddress each
     * replace the previous reference.
     */
    private var wifiDisposable: WifiApWatch? = null
    /**
     * Set by the folder chooser. The path actually sent to the service is read from the path text
     * field, which the chooser updates at the same time.
     */
    private var folderPath: String? = null
    /**
     * Acquired and released only while the keep-screen box is checked. The calls are null-safe, so
     * they do nothing while this is null.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Volatile because detectHotspotIp reads it on the executor thread while the main thread
     * writes it from loadIpAddress, onHotspotIpChanged and runOnUiThread.
     */
    @Volatile
    private var ipAddress: String? = null
    /**
     * Taken from the hotspot configuration in loadIpAddress and shown as a "Hotspot:<ssid>" prefix
     * in front of the IP text.
     */
    private var hotspotSsid: String? = null
    private lateinit var viewModel: DetectIpVM
    /**
     * 0 means not yet known, and loadIpAddress then takes HttpService.getPort().
     * onServerSwitchChanged overwrites it from the port field before each start.
     */
    internal var port = 0
    /**
     * Mirrors the upload checkbox through setCanUpload; it is read when building the start Intent
     * and the saved preferences.
     */
    private var canUpload = false
    /**
     * The address entry currently chosen from the view model's set. showServerAddress builds the
     * displayed URL from it, and onNetworkChanged refreshes only while it is set.
     */
    internal var serverInfo: Ip? = null
    /**
     * Stays null if no activity was attached in onCreate; every use below is null-safe.
     */
    private var wifiHelper: WifiApHelper? = null
    /**
     * The ten permission checkboxes in the order rm, upload, mkfile, mkdir, rename, edit, copy,
     * cut, zip, unzip. setAllChecked and updateSelectAll dereference it with !!, so they need the
     * view to exist.
     */
    private var checkBoxes: Array<CheckBox?>? = null
    internal lateinit var binding: FragmentHttpsBinding
    /**
     * Set from the dropdown position, from the running service in onCreateView, and again at
     * server start by comparing the dropdown text with R.string.https.
     */
    internal var https = false
    /**
     * A single thread keeps probe runs one at a time. It is shut down in onDestroy, after which
     * execute would be rejected.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Starts at 6543 and is replaced with PortUtil.findFreePort() only when that port is busy at
     * start. The replacement stays in the field for later starts.
     */
    private var uploadPort = 6543

    /**
     * Bus events are subscribed to before super.onCreate, so events arriving during creation
     * already reach onStatusCodes. Bus errors are only printed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Events are observed on the main thread, so onStatusCodes may touch views directly.
        val observable = EventBus.getDefault()
            .toObservable(StatusCodes::class.java)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        // The scope provider is created during ON_CREATE, so AutoDispose ends the subscription at
        // ON_DESTROY.
        val converter = autodispose2.AutoDispose.autoDisposable<StatusCodes>(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle))
        disposable = observable.to(converter)
            .subscribe({ event: StatusCodes -> onStatusCodes(event) }) { throwable: Throwable -> throwable.printStackTrace() }
        super.onCreate(savedInstanceState)
        // The observers use the fragment as lifecycle owner. They stay registered across view
        // recreation and deliver values only while the fragment is at least started.
        viewModel = ViewModelProvider(this)[DetectIpVM::class.java]
        viewModel.ipSet.observe(this) { given -> onIpInfosChanged(given) }
        viewModel.hostIp.observe(this) { given -> onHotspotIpChanged(given) }
        val activity: Activity? = activity
        // Without an activity, wifiHelper stays null, and loadIpAddress then skips the hotspot
        // branch.
        if (activity != null) {
            wifiHelper = WifiApHelper(activity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHttpsBinding.inflate(inflater, container, false)
        // Position 0 is HTTP and 1 is HTTPS, the same order as the list built in setupAdapters.
        // Any other position leaves https unchanged.
        binding.actvHttp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                when (position) {
                    0 -> https = false
                    1 -> https = true
                    else -> {}
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        checkBoxes = arrayOf(
            binding.checkboxHttpRm, binding.checkboxHttpUpload, binding.checkboxHttpMkfile, binding.checkboxHttpMkdir,
            binding.checkboxHttpRename, binding.checkboxHttpEdit, binding.checkboxHttpCopy, binding.checkboxHttpCut,
            binding.checkboxHttpZip, binding.checkboxHttpUnzip
        )
        // Restores the running state before the switch listener is attached further down, so
        // checking the switch here does not start the service again. Fields that feed the start
        // Intent are locked while the service runs, because they only take effect at start.
        val running = HttpService.isServerRunning()
        https = running && HttpService.isHttpsEnabled()
        binding.httpServer.isChecked = running
        val canEdit = !running
        binding.textInputPort.isEnabled = canEdit
        binding.textInputHttp.isEnabled = canEdit
        binding.editTextDialogHttpPath.isEnabled = canEdit
        // When an activity is attached, onViewCreated later replaces this with the saved
        // "key_http_password_checked" preference.
        binding.checkboxPasswordMode.isChecked = !TextUtils.isEmpty(HttpService.getCurrentServerId())
        binding.checkboxPasswordMode.isEnabled = canEdit
        binding.editTextHttpPassword.isEnabled = canEdit
        // Masks the password text with BulletTransformationMethod.
        binding.editTextHttpPassword.transformationMethod = BulletTransformationMethod()
        for (s in checkBoxes!!) {
            s?.isEnabled = canEdit
        }
        binding.checkboxAll.isEnabled = canEdit
        binding.switchClipboard.isEnabled = canEdit
        binding.switchApp.isEnabled = canEdit
        switchListener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onServerSwitchChanged(buttonView, isChecked)
        }
        binding.httpTip.setOnClickListener { showIpList() }
        // performClick toggles the switch, so a click anywhere on the row reaches
        // onServerSwitchChanged.
        binding.switchLl.setOnClickListener { binding.httpServer.performClick() }
        // The listener is kept in a field so onStatusCodes can detach and reattach it.
        binding.httpServer.setOnCheckedChangeListener(switchListener)
        // The chooser opens at the folder currently typed in the field.
        binding.editTextDialogHttpPath.setOnClickListener {
            val pathView = binding.editTextDialogHttpPath
            selectFolder(pathView, pathView.text.toString())
        }
        binding.keepScreen.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            setKeepScreenOn(isChecked)
        }
        // Hidden, although onResume still sets its checked state from AndroidUtil.checkStatus.
        binding.ignoreBatteryOptimizations.visibility = View.GONE
        // Saved immediately with commit(), which writes synchronously; the bulk save at server
        // start uses apply() instead.
        binding.switchStartHttpOnBoot.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            val activity: Context? = activity
            val preferences = activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
            val editor = preferences?.edit()
            editor?.putBoolean(KEY_BOOT_START, isChecked)
            editor?.commit()
        }
        binding.wifi.setOnClickListener { openNetworkSettings() }
        // Each box changed here fires its own listener, which calls updateSelectAll.
        binding.checkboxAll.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            setAllChecked(isChecked)
        }
        binding.checkboxPasswordMode.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            onPasswordCheckChanged(isChecked)
        }
        // Besides refreshing the select-all box, this keeps the canUpload field in step with the
        // upload box.
        binding.checkboxHttpUpload.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            onCanUploadChanged(isChecked)
        }
        // The remaining boxes only refresh the select-all box.
        binding.checkboxHttpRm.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpMkfile.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpMkdir.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpRename.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpEdit.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpCopy.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpCut.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpZip.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.checkboxHttpUnzip.setOnCheckedChangeListener { _: CompoundButton, _: Boolean ->
            updateSelectAll()
        }
        binding.httpIp.setOnClickListener { showIpList() }
        return binding.root
    }

    /**
     * Releases the wake lock under the same keep-screen condition as onResume. shutdown() lets a
     * queued detectHotspotIp run finish but accepts no new work.
     */
    override fun onDestroy() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        if (binding.keepScreen.isChecked) {
            wakeLock?.release()
        }
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * Pairs with the acquire in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (binding.keepScreen.isChecked) {
            wakeLock?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume calls watch() again and keeps only the newest handle.
        wifiDisposable = wifiHelper?.watch()
        if (binding.keepScreen.isChecked) {
            wakeLock?.acquire()
        }
        val activity = activity
        if (activity != null) {
            binding.ignoreBatteryOptimizations.isChecked = AndroidUtil.checkStatus(activity)
        }
        // Shows the chosen server address when one is known; otherwise it starts address discovery
        // with loadIpAddress.
        if (isAdded) {
            val activity1 = getActivity()
            if (activity1 != null) {
                AndroidUtil.refreshState(activity1)
                if (serverInfo != null) {
                    showServerAddress()
                } else {
                    loadIpAddress(activity1)
                }
            }
        }
        // Asks the view model to detect addresses for the current protocol and port on every
        // resume.
        notifyServerState(https)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checking the box here fires its listener, so setKeepScreenOn(true) adds
        // FLAG_KEEP_SCREEN_ON each time the view is created.
        binding.keepScreen.isChecked = true
        // Storage root is the default path until a saved local path replaces it.
        binding.editTextDialogHttpPath.setText(FileUtil.getStorageRoot())
        if (activity != null) {
            val preferences = activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
            var path: String? = FileUtil.getStorageRoot()
            if (preferences != null) {
                val savedPath = preferences.getString(KEY_PATH, FileUtil.getStorageRoot())
                // A saved path is used only if StorageUtil.isLocalPath accepts it. The boot-start
                // switch is shown only for such paths and when BootStart.isAvailable(), and is
                // hidden otherwise.
                if (StorageUtil.isLocalPath(savedPath)) {
                    if (BootStart.isAvailable()) {
                        binding.switchStartHttpOnBoot.visibility = View.VISIBLE
                    }
                    path = savedPath
                } else {
                    binding.switchStartHttpOnBoot.visibility = View.GONE
                }
                // Read under the same literal key that onServerSwitchChanged writes.
                binding.editTextHttpPassword.setText(preferences.getString("key_http_password_auth", ""))

                val passwordChecked = preferences.getBoolean("key_http_password_checked", false)
                binding.checkboxPasswordMode.isChecked = passwordChecked
                if (!passwordChecked) {
                    binding.textInputDialogHttpPassword.visibility = View.GONE
                } else {
                    binding.textInputDialogHttpPassword.visibility = View.VISIBLE
                }
                // The checkbox listeners are already attached, so each restore calls
                // updateSelectAll, and the upload box also calls setCanUpload.
                binding.checkboxHttpRm.isChecked = preferences.getBoolean(KEY_CAN_RM, false)
                setCanUpload(preferences.getBoolean(KEY_CAN_UPLOAD, false))
                binding.checkboxHttpUpload.isChecked = canUpload
                binding.checkboxHttpMkfile.isChecked = preferences.getBoolean(KEY_CAN_MKFILE, false)
                // Setting the switch fires its listener, which commits the same value back to the
                // preferences.
                binding.switchStartHttpOnBoot.isChecked = preferences.getBoolean(KEY_BOOT_START, false)
                binding.checkboxHttpMkdir.isChecked = preferences.getBoolean(KEY_CAN_MKDIR, false)
                binding.checkboxHttpRename.isChecked = preferences.getBoolean(KEY_CAN_RENAME, false)
                binding.checkboxHttpEdit.isChecked = preferences.getBoolean(KEY_CAN_EDIT, false)
                binding.checkboxHttpCopy.isChecked = preferences.getBoolean(KEY_CAN_COPY, false)
                binding.checkboxHttpCut.isChecked = preferences.getBoolean(KEY_CAN_CUT, false)
                binding.checkboxHttpZip.isChecked = preferences.getBoolean(KEY_CAN_ZIP, false)
                binding.checkboxHttpUnzip.isChecked = preferences.getBoolean(KEY_CAN_UNZIP, false)
                binding.switchApp.isChecked = preferences.getBoolean(KEY_APP, false)
                binding.switchClipboard.isChecked = preferences.getBoolean(KEY_CLIPBOARD, false)
                // Only the text changes here. The https field is derived from this text when the
                // server starts.
                if (preferences.getBoolean(KEY_HTTPS, false)) {
                    binding.actvHttp.setText(R.string.https)
                } else {
                    binding.actvHttp.setText(R.string.http)
                }
                setupAdapters()
                val withoutAuth = preferences.getBoolean(KEY_WITHOUT_AUTH, false)
                binding.checkboxWithoutAccess.isChecked = withoutAuth
                // Runs once more after every box is restored, so the select-all box matches the
                // full set.
                updateSelectAll()
            }
            if (!TextUtils.isEmpty(path)) {
                binding.editTextDialogHttpPath.setText(path)
            }
        }
        // Rebuilt with the same ten boxes and order as in onCreateView.
        checkBoxes = arrayOf(
            binding.checkboxHttpRm, binding.checkboxHttpUpload, binding.checkboxHttpMkfile, binding.checkboxHttpMkdir,
            binding.checkboxHttpRename, binding.checkboxHttpEdit, binding.checkboxHttpCopy, binding.checkboxHttpCut,
            binding.checkboxHttpZip, binding.checkboxHttpUnzip
        )
        val activity = activity
        AndroidUtil.attachInput(activity, binding.editTextDialogHttpPath)
    }

    /**
     * Refreshes the address set only after an address has been chosen; before that, loadIpAddress
     * drives discovery.
     */
    override fun onNetworkChanged(network: Network?, isAvailable: Boolean) {
        if (serverInfo != null) {
            viewModel.getIpSet()
        }
    }

    /**
     * Keeps the current entry if it is still in the new set, otherwise takes set.first(). For
     * example, with the set {A, B}, a current B is kept, while a current C is replaced by A. An
     * empty set clears serverInfo and leaves the old text on screen.
     */
    private fun onIpInfosChanged(set: Set<Ip>) {
        var keep = false
        if (serverInfo != null) {
            keep = set.contains(serverInfo)
        }
        if (!keep) {
            serverInfo = null
        }
        if (keep) {
            showServerAddress()
        } else if (!set.isEmpty()) {
            serverInfo = set.first()
            showServerAddress()
        }
    }

    /**
     * Stores the device address from the view model, shows it if present, then asks for a fresh
     * address set.
     */
    private fun onHotspotIpChanged(ip: String?) {
        ipAddress = ip
        if (ip != null) {
            showIpInfo(ip)
        }
        viewModel.getIpSet()
    }

    /**
     * Code 10005 is what this fragment emits after starting the service and 10006 after stopping
     * it. Code 10120 only triggers loadIpAddress.
     */
    private fun onStatusCodes(event: StatusCodes) {
        val code = event.event
        if (code == 10120) {
            loadIpAddress(activity)
        } else if (code == 10005) {
            if (binding.httpServer != null) {
                // The listener is detached so that checking the switch does not run
                // onServerSwitchChanged and start the service a second time.
                binding.httpServer.setOnCheckedChangeListener(null)
                setOptionsEnabled(false)
                binding.httpServer.isChecked = true
                binding.httpServer.setOnCheckedChangeListener(switchListener)
            }
        } else if (code == 10006) {
            // A stop event leaves the switch checked while the service still reports running.
            if (!HttpService.isServerRunning()) {
                val button = binding.httpServer
                if (button != null) {
                    // The listener stays attached here, so unchecking a checked switch runs the
                    // stop branch, which emits 10006 again. On the second pass the switch is
                    // already unchecked, and setChecked with an unchanged value does not call the
                    // listener, which ends the cycle.
                    button.isChecked = false
                }
            }
            // Asks the system to refresh the HttpTileService tile; this is skipped if the fragment
            // has lost its context.
            CoroutineScope(Dispatchers.IO).launch {
                val context = context ?: return@launch
                TileService.requestListeningState(
                    context,
                    ComponentName(context.packageName, "com.tellevo.file.service.HttpTileService")
                )
            }
        }
    }

    private fun onServerSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Without an activity, the switch keeps its new state and nothing else happens.
        val activity: Context = activity ?: return
        val password = binding.editTextHttpPassword.text.toString()
        if (isChecked && binding.checkboxPasswordMode.isChecked && TextUtils.isEmpty(password)) {
            // Unchecking the switch inside its own listener re-enters this method with false, so
            // the stop branch runs before the password error is shown.
            binding.httpServer.isChecked = false
            binding.textInputDialogHttpPassword.error = "please input password"
            binding.textInputDialogHttpPassword.editText?.isFocusable = true
            binding.textInputDialogHttpPassword.editText?.isFocusableInTouchMode = true
            binding.textInputDialogHttpPassword.editText?.requestFocus()
            return
        }
        binding.textInputDialogHttpPassword.isErrorEnabled = false
        // Options are locked while the server runs and unlocked when it stops.
        setOptionsEnabled(!isChecked)
        val intent = Intent(activity, HttpService::class.java)
        // The stop branch clears the shown address and QR code, stops the service, refreshes the
        // tile and emits 10006.
        if (!isChecked) {
            binding.httpTip.text = ""
            binding.httpQrIv.visibility = View.GONE
            activity.stopService(intent)
            CoroutineScope(Dispatchers.IO).launch {
                val context = context ?: return@launch
                TileService.requestListeningState(
                    context,
                    ComponentName(context.packageName, "com.tellevo.file.service.HttpTileService")
                )
            }
            ResultUtil.emitResult(10006, EventBus.getDefault())
            return
        }
        try {
            // "8080" gives 8080, which is sent as an extra. "80" is parsed, then replaced by
            // HttpService.getPort() and not sent. An empty field counts as digits-only, so
            // parseInt throws; the exception is printed, port keeps its previous value and no
            // extra is put. Non-digit text skips parsing, and the previous port is sent if it is
            // at least 1024.
            val portText = binding.actvPort.text
            if (TextUtils.isDigitsOnly(portText)) {
                port = Integer.parseInt(binding.actvPort.text.toString())
            }
            // Ports below 1024 are not sent as an extra, so port falls back to the service default
            // for the displayed address.
            if (port >= 1024) {
                intent.putExtra("name_port", port)
            } else {
                port = HttpService.getPort()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The upload port is sent on every start; it is searched for again only when the current
        // one is busy.
        if (!PortUtil.isPortFree(uploadPort)) {
            try {
                uploadPort = PortUtil.findFreePort()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val httpsText = activity.resources.getString(R.string.https)
        // Matches the dropdown text against the HTTPS label, so the text restored in onViewCreated
        // decides the protocol even if no item was selected.
        https = httpsText == binding.actvHttp.text.toString()
        intent.putExtra("name_port_upload", uploadPort)
        val canDelete = binding.checkboxHttpRm.isChecked
        // Refreshes canUpload from the box before it goes into the Intent and the preferences.
        setCanUpload(binding.checkboxHttpUpload.isChecked)
        val canMkfile = binding.checkboxHttpMkfile.isChecked
        val canMkdir = binding.checkboxHttpMkdir.isChecked
        val canRename = binding.checkboxHttpRename.isChecked
        val canEdit = binding.checkboxHttpEdit.isChecked
        val canCopy = binding.checkboxHttpCopy.isChecked
        val canCut = binding.checkboxHttpCut.isChecked
        val withoutAuth = binding.checkboxWithoutAccess.isChecked
        val canZip = binding.checkboxHttpZip.isChecked
        val canUnzip = binding.checkboxHttpUnzip.isChecked
        val app = binding.switchApp.isChecked
        val clipboard = binding.switchClipboard.isChecked
        val path = binding.editTextDialogHttpPath.text.toString()
        intent.putExtra("name_WithoutAuthentication", withoutAuth)
        // Without password mode, the password extra is absent.
        if (binding.checkboxPasswordMode.isChecked) {
            intent.putExtra("name_passwordAuth", password)
        }
        intent.putExtra("name_can_delete", canDelete)
        intent.putExtra("name_path", path)
        intent.putExtra("name_can_upload", canUpload)
        intent.putExtra("name_can_mkfile", canMkfile)
        intent.putExtra("name_can_mkdir", canMkdir)
        intent.putExtra("name_can_rename", canRename)
        intent.putExtra("name_can_edit", canEdit)
        intent.putExtra("name_can_copy", canCopy)
        intent.putExtra("name_can_cut", canCut)
        intent.putExtra("name_can_zip", canZip)
        intent.putExtra("name_can_unzip", canUnzip)
        intent.putExtra("name_app", app)
        intent.putExtra("name_clipboard", clipboard)
        intent.putExtra("name_https", https)
        intent.putExtra("upload_AsyncServer", false)
        // The preferences are written with apply() on an IO coroutine, which returns without
        // saving if the fragment has no context. The checkbox states are read again inside the
        // coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = context?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                ?: return@launch
            preferences.edit()
                .putString(KEY_PATH, path)
                .putString("key_http_password_auth", password)
                .putBoolean("key_http_password_checked", binding.checkboxPasswordMode.isChecked)
                .putBoolean(KEY_CAN_RM, binding.checkboxHttpRm.isChecked)
                .putBoolean(KEY_CAN_UPLOAD, canUpload)
                .putBoolean(KEY_CAN_MKFILE, binding.checkboxHttpMkfile.isChecked)
                .putBoolean(KEY_CAN_MKDIR, binding.checkboxHttpMkdir.isChecked)
                .putBoolean(KEY_CAN_RENAME, binding.checkboxHttpRename.isChecked)
                .putBoolean(KEY_CAN_EDIT, binding.checkboxHttpEdit.isChecked)
                .putBoolean(KEY_CAN_COPY, binding.checkboxHttpCopy.isChecked)
                .putBoolean(KEY_CAN_CUT, binding.checkboxHttpCut.isChecked)
                .putBoolean(KEY_CAN_ZIP, binding.checkboxHttpZip.isChecked)
                .putBoolean(KEY_CAN_UNZIP, binding.checkboxHttpUnzip.isChecked)
                .putBoolean(KEY_APP, binding.switchApp.isChecked)
                .putBoolean(KEY_CLIPBOARD, binding.switchClipboard.isChecked)
                .putBoolean(KEY_HTTPS, https)
                .putInt(KEY_PORT, port)
                .putBoolean(KEY_WITHOUT_AUTH, binding.checkboxWithoutAccess.isChecked)
                .apply()
        }
        // Starts the service as a foreground service, whatever the other extras contain.
        activity.startForegroundService(intent)
        // This fragment receives its own 10005 event too. onStatusCodes then disables the options and
        // sets the switch, which is already checked, with the listener detached.
        ResultUtil.emitResult(10005, EventBus.getDefault())
        notifyServerState(https)
        if (!TextUtils.isEmpty(ipAddress)) {
            val address = (if (https) "https://" else "http://") + ipAddress + ":" + port
            binding.httpTip.text = address
            showQrCode(address + QUERY_FROM_FOLDERV)
        }
        // Passing true shows the URL even before HttpService.isServerRunning() reports the new
        // service.
        if (serverInfo != null) {
            showServerAddress(isChecked)
        }
    }

    /**
     * Runs on the executor. It probes only when there are 1 to 9 candidate addresses.
     */
    private fun detectHotspotIp() {
        if (isAdded) {
            val addresses = NetworkUtils.getIpAddressStrings(false)
            if (addresses != null) {
                if (addresses.size > 0 && addresses.size < 10) {
                    var probePort: Int
                    try {
                        // If no free port can be found, the probe falls back to port 7777.
                        probePort = PortUtil.findFreePort()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        probePort = 7777
                    }
                    // a local probe server tells which address reaches this device
                    val probeServer = ProbeServer(probePort)
                    // An address counts as reaching this device when an HTTP GET to it on the
                    // probe port returns this token.
                    val token = probeServer.token
                    // A start failure is only printed, and probing continues.
                    try {
                        probeServer.start(5000, false)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val current = ipAddress
                    var found = current
                    // The current address is checked first; the loop over candidates runs only if
                    // it is empty, there is no token, or its reply does not match. The first
                    // matching candidate wins.
                    if (TextUtils.isEmpty(current) || token == null
                        || token != HttpUtil.get("http://" + current + ":" + probePort)
                    ) {
                        for (address in addresses) {
                            Log.i(TAG, "ip: " + address)
                            if (token != null && token == HttpUtil.get("http://" + address + ":" + probePort)) {
                                found = address
                                // ipAddress is written on the main thread, while found carries the
                                // value for this run.
                                activity?.runOnUiThread { ipAddress = address }
                                break
                            }
                        }
                    }
                    // showIpInfo hops to the main thread itself, so it can be called from this
                    // thread.
                    if (!TextUtils.isEmpty(found)) {
                        val ssid = hotspotSsid
                        showIpInfo((if (ssid != null) "Hotspot:$ssid  " else "") + "IP:" + found)
                    }
                    // The probe server is stopped after the checks, whether or not any address
                    // matched.
                    probeServer.stop()
                }
            }
        }
    }

    private fun selectFolder(pathView: TextView?, path: String) {
        val act = activity ?: return
        // With storage permission, the folder chooser opens. Without it, the rationale case is
        // only logged; otherwise WRITE_EXTERNAL_STORAGE is requested with request code 110.
        val granted = StorageUtil.hasStoragePermission(act)
        if (granted) {
            val fileSelectDialog = FolderChooserDialogFragment.newInstance(null, path)
            fileSelectDialog.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                // Only filesystem folder paths are accepted; cancel and URI choices change
                // nothing.
                override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                    folderPath = folder
                    pathView?.text = folder
                }

                override fun onCancelled(dialog: FolderChooserDialogFragment) {}
                override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}
            }
            fileSelectDialog.show(childFragmentManager, "selectHttpFolder")
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.e(TAG, "shouldShowRequestPermissionRationale: WRITE_EXTERNAL_STORAGE")
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    110
                )
            }
        }
    }

    /**
     * createQrCode returns null on encoding failure, which clears the image but still makes the
     * view visible. Exceptions are printed, and visibility is left unchanged.
     */
    private fun showQrCode(url: String) {
        try {
            binding.httpQrIv.setImageBitmap(createQrCode(url))
            binding.httpQrIv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("AutoDispose")
    private fun showIpInfo(link: String) {
        // Emits the text once, moving delivery to the main thread, so callers on the executor
        // thread can update views. The subscription is not tied to the lifecycle; the lint
        // annotation covers that.
        io.reactivex.rxjava3.core.Observable.just(link).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { text: String -> onIpInfoShown(text) },
                { throwable: Throwable -> throwable.printStackTrace() })
    }

    /**
     * The IP label is always shown. The URL and QR code are refreshed only while the server switch
     * is checked, and the QR code is hidden otherwise.
     */
    private fun onIpInfoShown(text: String) {
        binding.httpIp.visibility = View.VISIBLE
        binding.httpIp.text = text
        val button: CompoundButton? = binding.httpServer
        if (button != null && binding.httpTip != null && button.isChecked) {
            val address = (if (https) "https://" else "http://") +
                ipAddress + ":" + port
            binding.httpTip.text = address
            showQrCode(address + QUERY_FROM_FOLDERV)
            return
        }
        val qrView: View? = binding.httpQrIv
        qrView?.visibility = View.GONE
    }

    /**
     * Registers a new scan-results receiver on each call, then starts a scan. The broadcast's
     * EXTRA_RESULTS_UPDATED flag picks the success or failure handler.
     */
    private fun scanWifi(context: Context?) {
        if (context != null) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            //monitor scan results
            val receiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                    if (success) {
                        onScanSuccess(wifiManager)
                    } else {
                        // scan failure handling
                        onScanFailure(wifiManager)
                    }
                }
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            AppUtil.registerReceiver(context, receiver, intentFilter, true)
            val success = wifiManager.startScan()
            if (!success) {
                // scan failure handling
                onScanFailure(wifiManager)
            }
        }
    }

    private fun onScanFailure(wifiManager: WifiManager) {
        wifiManager.scanResults
    }

    /**
     * Only logs the SSID of each scan result.
     */
    private fun onScanSuccess(wifiManager: WifiManager) {
        val results = wifiManager.scanResults
        if (results != null) {
            for (result in results) {
                Log.i(TAG, "scanSuccess: " + result.SSID)
            }
        }
    }

    /**
     * IPv6 addresses get two lines for their longer text. The URL and QR code are shown only when
     * startJustNow is true or the service is running; null counts as false. Callers call this only
     * after serverInfo is set.
     */
    fun showServerAddress(startJustNow: Boolean? = false) {
        val address = serverInfo?.toUrl(port, https)
        binding.httpIp.text = serverInfo?.getAddress()
        if (serverInfo?.isV6 == true) {
            binding.httpIp.maxLines = 2
        } else {
            binding.httpIp.maxLines = 1
        }
        if (startJustNow == true || HttpService.isServerRunning()) {
            binding.httpTip.text = address
            showQrCode(address + QUERY_FROM_FOLDERV)
        }
    }

    /**
     * Android Q and later open the internet connectivity panel; older versions open the wireless
     * settings.
     */
    fun openNetworkSettings() {
        if (VersionUtils.isAtLeastQ()) {
            startActivity(Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"))
        } else {
            startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
        }
    }

    /**
     * Local addresses are listed on an IO thread, and the dialog is built on the main thread.
     */
    fun showIpList() {
        io.reactivex.rxjava3.core.Observable.just(this)
            .map { _: HttpServerFragment ->
                ArrayList(NetworkUtils.getLocalAddresses())
            }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { ips -> showIpDialog(ips) },
                { obj: Throwable -> obj.printStackTrace() })
    }

    private fun showIpDialog(ips: List<Ip>) {
        val context = activity ?: return
        val ipListView = RecyclerView(context)
        ipListView.layoutManager = LinearLayoutManager(context)
        val ipAdapter = IpAdapter()
        ipAdapter.submitList(ips)
        ipListView.adapter = ipAdapter
        // The dialog is created before the click listener so the listener can dismiss it.
        val dialog = AlertDialog.Builder(context)
            .setIcon(R.drawable.ic_info)
            .setTitle("IP")
            .setView(ipListView)
            .setPositiveButton(R.string.alert_dialog_ok) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        ipAdapter.onItemClickListener = object : IpAdapter.OnItemClickListener {
            override fun onItemClick(ip: Ip) {
                // Picking an entry changes only the shown URL text. serverInfo and the QR code
                // stay as they were.
                binding.httpTip.text = (if (https) "https://" else "http://") + ip.getHost() + ":" + port
                notifyServerState(https)
                dialog.dismiss()
            }
        }
        // With no addresses, nothing is shown.
        if (!ips.isEmpty()) {
            dialog.show()
        }
    }

    fun setKeepScreenOn(checked: Boolean) {
        // Only acts while the fragment is attached to an activity window.
        if (!isAdded) return
        val window = activity?.window
        if (checked) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun notifyServerState(https: Boolean) {
        // On versions below Oreo no detection is requested. Otherwise the current port and
        // ipAddress are passed to the view model.
        if (VersionUtils.isAtLeastOreo()) {
            viewModel.detectIp(https, port, activity, ipAddress)
        }
    }

    @RequiresApi(33)
    fun requestAddTile(act: Activity) {
        // Uses StatusBarManager.requestAddTileService, available from API 33, to offer the
        // HttpTileService tile; the result callbacks are empty.
        val statusBar = act.getSystemService("statusbar") as StatusBarManager
        statusBar.requestAddTileService(
            ComponentName(act.packageName, "com.tellevo.file.service.HttpTileService"),
            act.getString(R.string.http_server),
            Icon.createWithResource(act, R.drawable.ic_baseline_http_24),
            { },
            { }
        )
    }

    fun onCanUploadChanged(isChecked: Boolean) {
        setCanUpload(isChecked)
        updateSelectAll()
    }

    /**
     * Only toggles the password field's visibility; the typed password is kept.
     */
    fun onPasswordCheckChanged(isChecked: Boolean) {
        binding.textInputDialogHttpPassword.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    fun setAllChecked(isChecked: Boolean) {
        // Each box whose state changes fires its listener, so updateSelectAll can run up to ten
        // times.
        for (s in checkBoxes!!) {
            s?.isChecked = isChecked
        }
    }

    fun setCanUpload(isChecked: Boolean) {
        // Stores the upload flag used by the start Intent and the saved preferences.
        canUpload = isChecked
        if (isChecked) {
            isAdded
        }
    }

    /**
     * If all ten boxes are checked, the select-all box is checked and visible. If none are
     * checked, it is unchecked and visible. With a mix, it becomes invisible and keeps its state.
     * Checking or unchecking it here calls setAllChecked with a value every box already has, so no
     * box changes and the calls do not loop.
     */
    fun updateSelectAll() {
        for (checkBox in checkBoxes!!) {
            if (!checkBox!!.isChecked) {
                var anyChecked = false
                for (b in checkBoxes!!) {
                    if (b!!.isChecked) {
                        anyChecked = true
                        break
                    }
                }
                if (!anyChecked) {
                    binding.checkboxAll.isChecked = false
                    binding.checkboxAll.visibility = View.VISIBLE
                } else {
                    binding.checkboxAll.visibility = View.INVISIBLE
                }
                return
            }
        }
        binding.checkboxAll.isChecked = true
        binding.checkboxAll.visibility = View.VISIBLE
    }

    /**
     * Covers every input that feeds the start Intent, including the no-authentication and
     * password-mode boxes.
     */
    fun setOptionsEnabled(enabled: Boolean) {
        binding.textInputPort.isEnabled = enabled
        binding.textInputHttp.isEnabled = enabled
        binding.editTextDialogHttpPath.isEnabled = enabled
        val boxes = checkBoxes
        if (boxes != null) {
            for (s in boxes) {
                s?.isEnabled = enabled
            }
        }
        binding.checkboxAll.isEnabled = enabled
        binding.switchClipboard.isEnabled = enabled
        binding.switchApp.isEnabled = enabled
        binding.checkboxWithoutAccess.isEnabled = enabled
        binding.checkboxPasswordMode.isEnabled = enabled
        binding.editTextHttpPassword.isEnabled = enabled
    }

    fun setupAdapters() {
        val activity: Activity = activity ?: return
        // The list order must match the positions handled in the dropdown's onItemSelected
        // listener.
        val protocols = listOf(getString(R.string.http), getString(R.string.https))
        binding.actvHttp.setAdapter(ArrayAdapter(activity, R.layout.item_http_protocol, protocols))
        binding.actvPort.setAdapter(
            ArrayAdapter(
                activity,
                R.layout.item_http_port,
                resources.getStringArray(R.array.http_port)
            )
        )
    }

    /**
     * Tries the Wi-Fi address first. If there is none and a hotspot is on, it finds the hotspot
     * address and returns early. Otherwise it clears the shown URL. Every path that does not
     * return ends by asking the view model for the device IP, whose result arrives through
     * onHotspotIpChanged.
     */
    fun loadIpAddress(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // Only an unknown port (0) is taken from the service; a port set earlier is kept.
        if (port == 0) {
            port = HttpService.getPort()
        }
        ipAddress = AndroidUtil.getWifiIpAddress(activity)
        if (!TextUtils.isEmpty(ipAddress) && binding.httpIp != null) {
            showIpInfo(ipAddress.toString())
        } else {
            if (wifiHelper != null) {
                wifiDisposable = wifiHelper?.watch()
                if (wifiHelper?.isWifiApEnabled() == true) {
                    val configuration = wifiHelper?.getWifiApConfiguration()
                    if (configuration == null) {
                        Log.e(TAG, "wifiConfiguration is null")
                    } else {
                        this.hotspotSsid = configuration.SSID
                    }
                    if (binding.httpIp != null) {
                        if (VersionUtils.isAtLeastQ()) {
                            // On Android Q and later the view model finds the address. On Oreo and
                            // Pie the probe runs on the executor. Below Oreo a fixed constant
                            // address is assigned.
                            viewModel.getDeviceIP()
                        } else if (VersionUtils.isAtLeastOreo()) {
                            executor.execute { detectHotspotIp() }
                        } else {
                            ipAddress = "192.168.43.1"
                        }
                        // On the probe path, ipAddress may still hold an older value, because the
                        // probe finishes later.
                        if (!TextUtils.isEmpty(ipAddress)) {
                            val ssid = hotspotSsid
                            showIpInfo((if (ssid != null) "Hotspot:$ssid  " else "") + "IP:" + ipAddress)
                        }
                        return
                    }
                }
            }
            val addressView: TextView? = binding.httpTip
            addressView?.text = ""
        }
        viewModel.getDeviceIP()
    }

    /**
     * Preference keys for the "preferences_user" file and the query suffix added to QR URLs.
     */
    companion object {
        const val KEY_CAN_EDIT: String = "key_http_canEdit"
        const val KEY_CAN_UPLOAD: String = "key_http_canUpload"
        const val KEY_PORT: String = "key_http_port"
        /**
         * Appended to every URL encoded into a QR code, but not to the shown text.
         */
        const val QUERY_FROM_FOLDERV: String = "?fromfolderv=y"
        const val TAG: String = "HttpServerFragment"
        const val KEY_PATH: String = "key_http_path"
        const val KEY_APP: String = "key_http_app"
        const val KEY_CAN_CUT: String = "key_http_canCut"
        const val KEY_CAN_MKDIR: String = "key_http_canMkdir"
        const val KEY_CAN_RENAME: String = "key_http_canRename"
        const val KEY_CAN_UNZIP: String = "key_http_canUnzip"
        const val KEY_BOOT_START: String = "key_http_boot_start"
        const val KEY_HTTPS: String = "key_http_https"
        const val KEY_CAN_RM: String = "key_http_canRm"
        const val KEY_CAN_COPY: String = "key_http_canCopy"
        const val KEY_PASSWORD_AUTH: String = "key_http_passwordAuth"
        const val KEY_CLIPBOARD: String = "key_http_clipboard"
        const val KEY_WITHOUT_AUTH: String = "key_http_withoutAuth"
        const val KEY_CAN_MKFILE: String = "key_http_canMkfile"
        const val KEY_CAN_ZIP: String = "key_http_canZip"

        @JvmStatic
        fun createLargeQrCode(content: String): Bitmap? {
            // Rectangular 512 by 256 code with a 12-module border; null if encoding fails.
            return encodeQrCode(content, 512, 256, 12)
        }

        /**
         * 创建二维码图片
         *
         * @param content 文本
         * @return 对应的二维码图片
         */
        @JvmStatic
        fun createQrCode(content: String): Bitmap? {
            // Square 360-pixel code with a one-module border, used for the on-screen QR view.
            return encodeQrCode(content, 360, 360, 1)
        }

        @JvmStatic
        fun encodeQrCode(content: String, width: Int, height: Int, margin: Int): Bitmap? {
            try {
                val hints = EnumMap<com.google.zxing.EncodeHintType, Any>(com.google.zxing.EncodeHintType::class.java)
                hints[com.google.zxing.EncodeHintType.CHARACTER_SET] = "UTF-8"
                hints[com.google.zxing.EncodeHintType.MARGIN] = margin //display QR code border size
                hints[com.google.zxing.EncodeHintType.ERROR_CORRECTION] = com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.M
                return com.journeyapps.barcodescanner.BarcodeEncoder().encodeBitmap(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        @JvmStatic
        fun newInstance(): HttpServerFragment {
            val args = Bundle()
            val fragment = HttpServerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
