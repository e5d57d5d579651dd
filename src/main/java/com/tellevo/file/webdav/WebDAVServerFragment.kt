/*
 * Lets the user configure, start and stop a WebDAV server that runs in WebdavService, and shows
 * its address as text and as a QR code. Saved settings (folder, port, credentials, anonymous,
 * write access, HTTPS) are read from the "preferences_user" shared preferences in onViewCreated on
 * an IO coroutine and applied on the main thread. They are written back each time the switch turns
 * the server on. Turning the switch on validates the password, requires Wi-Fi or a hotspot, picks
 * a free port if needed and starts the foreground service; turning it off stops the service. The
 * switch is kept in step with isServerRunning in onCreateView and onResume, and event bus events
 * from the subscription made in onCreate can refresh the IP or turn the server off.
 */
package com.tellevo.file.webdav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.event.StatusCodes
import app.event.EventBus
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.NetworkUtils
import cn.talbetor.common.AppConstants
import cn.talbetor.common.RandomStringGenerator
import cn.talbetor.common.StringUtils2
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.WebdavService
import com.tellevo.file.fragment.FolderChooserDialogFragment
import com.tellevo.file.fragment.HttpServerFragment
import com.tellevo.file.vFISHv
import com.tellevo.file.view.BulletTransformationMethod
import app.ui.binding.FragmentWebdavServerBinding
import hotspot.HotspotHelper
import app.net.HttpRequests
import app.net.ResultCallback
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.norvavan.PortUtil
import app.copy.FileUtil2
import io.reactivex.rxjava3.disposables.Disposable
import app.service.ServiceUtil

class WebDAVServerFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; every method that touches views assumes onCreateView has already
     * run.
     */
    private  lateinit var binding: FragmentWebdavServerBinding

    /**
     * use http or https
     *
     */
    private var httpType = HTTP_TYPE_HTTP

    /**
     * Refreshed from the path field on every switch change, falling back to the storage root when
     * the field is empty, then passed to the service and saved.
     */
    private  var webdavPath: String? = null

    /**
     * Starts at 8800 and is overwritten by the spinner choice, by a free port when the chosen one
     * is busy, and by the saved value in onViewCreated. It is also the port probed by
     * checkServerRunning and shown in the address.
     */
    private  var port = 8800

    /**
     * Event bus subscription made in onCreate and disposed in onDestroy.
     */
    private  var disposable: Disposable? = null

    /**
     * Last address chosen by updateIpDisplay; getScheme plus this value plus port forms the shown
     * URL, and showAddress compares against that URL to decide whether to append WEBDAV_QUERY.
     */
    private  var ipAddress: String? = null

    /**
     * Registered in onAttach, unregistered in onDestroy, and exposed through getReceiver.
     */
    private val serverStoppedReceiver = WebDAVReceiver()

    /**
     * Created in onCreate only when an activity is present; while null, every hotspot check is
     * skipped.
     */
    private var hotspotHelper: HotspotHelper? = null

    private fun updateIpDisplay(activity: Activity?) {
        // With no activity nothing changes, including ipAddress.
        if(activity == null){
            return
        }

        ipAddress = StringUtils2.getIpAddress(activity)
        if (!TextUtils.isEmpty(ipAddress)) {
            binding.webdavIp.visibility = View.VISIBLE
            binding.webdavIp.text = "IP:$ipAddress"
            if (binding.switchWebdav.isChecked) {
                showAddress(getScheme() + ipAddress + ":" + port)
            }
        } else if (hotspotHelper != null && hotspotHelper!!.isApEnabled()) {
            // A null configuration only drops the hotspot name from the label; the fixed address
            // is still used.
            val wifiConfiguration: WifiConfiguration? = hotspotHelper?.wifiConfiguration
            var hotspotName: String? = null
            if (wifiConfiguration == null) {
                Log.e(TAG, "wifiConfiguration is null")
            } else {
                hotspotName = wifiConfiguration.SSID
            }

            binding.webdavIp.visibility = View.VISIBLE
            ipAddress = "192.168.43.1"
            // Builds "Hotspot:" + SSID + two spaces + "IP:" + address, or only the "IP:" part when
            // no SSID was found.
            val ipDes = (if (hotspotName != null) "Hotspot:$hotspotName  " else "") + "IP:" + ipAddress
            binding.webdavIp.setText(ipDes)
            if (binding.switchWebdav.isChecked) {
                showAddress(getScheme() + ipAddress + ":" + port)
            }
        } else {
            // This case clears the shown address even while the switch is checked, and
            // showAddress(null) hides the QR image.
            binding.webdavIp.setVisibility(View.GONE)
            binding.webdavIp.setText("")
            showAddress(null)
        }
    }

    /**
     * Runs on the main thread because the subscription observes on AndroidSchedulers.mainThread().
     * Code 10120 refreshes the IP, 10007 and any other code are ignored, and 10008 unchecks the
     * switch, which reenters onServerSwitchChanged with false and stops the service.
     */
    private fun handleEvent(eFolderv: StatusCodes): Unit {
        // react to event codes posted on the app's event bus
        when (eFolderv.event) {
            10120 -> updateIpDisplay(activity)
            10007 -> {}
            10008 -> binding.switchWebdav.isChecked = false
        }
    }

    /**
     * Error consumer for the event bus subscription; it only prints the stack trace.
     */
    private fun onErrorLogged(throwable: Throwable): Unit {
        throwable.printStackTrace()
    }

    /**
     * Maps the two radio ids to httpType; any other id leaves it unchanged. The value is read when
     * the service is started, when prefs are saved and by getScheme.
     */
    private fun onHttpTypeChanged(group: RadioGroup, checkedId: Int): Unit {
        if (checkedId == R.id.rbHttp) {
            httpType = HTTP_TYPE_HTTP
        } else if (checkedId == R.id.rbHttps) {
            httpType = HTTP_TYPE_HTTPS
        }
        Log.d(TAG, "useHttpType: " + httpType)
    }

    private fun onPathClicked(view: View?): Unit {
        // The folder picker opens at whatever path the field currently holds.
        openFolderPicker(binding.editTextDialogWebdavPath, binding.editTextDialogWebdavPath.text.toString())
    }

    private fun onSwitchLabelClicked(view: View?): Unit {
        // performClick toggles the switch, so tapping the label row runs onServerSwitchChanged
        // exactly as a tap on the switch does.
        binding.switchWebdav.performClick()
    }

    /**
     * click switch listener
     *
     * @param isChecked start server or stop server click
     *
     */
    private fun onServerSwitchChanged(buttonView: CompoundButton, isChecked: Boolean): Unit {
        // Runs for user taps and for every programmatic isChecked change (onResume,
        // checkServerRunning, handleEvent and this method itself), so each isChecked assignment
        // below reenters it.
        val activity: Activity? = activity
        if (activity == null) {
            return
        }

        // Without storage permission it returns before touching any field or the service.
        if (!AppUtil.hasStoragePermission()) {
            return
        }

        webdavPath = binding.editTextDialogWebdavPath.text.toString()
        if (TextUtils.isEmpty(webdavPath)) {
            webdavPath = FileUtil.getStorageRoot()
        }

        // A spinner item that is not a number leaves the previous port in place.
        try {
            port = binding.webdavPortSpinner.selectedItem.toString().toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // checked mean not required password
        val username = binding.editTextDialogWebdavUsername.text.toString()
        val password = binding.editTextDialogWebdavPassword.text.toString()

        val anonymous = binding.checkboxWebdavAnonymous.isChecked
        // Starting needs a non-empty password unless anonymous is checked.
        if (isChecked && !anonymous && TextUtils.isEmpty(password)) {
            // Unchecking first reenters with isChecked false, which runs setErrorEnabled(false)
            // and stopService; the error message is set afterwards, so it stays visible.
            binding.switchWebdav.isChecked = false
            binding.textInputDialogWebdavPassword.error = "Please input password"
            binding.textInputDialogWebdavPassword.editText?.isFocusable = true
            binding.textInputDialogWebdavPassword.editText?.isFocusableInTouchMode = true
            binding.textInputDialogWebdavPassword.editText?.requestFocus()
        } else {
            // Every setting is locked while the server runs and unlocked when it stops, matching
            // the initial state set in onCreateView.
            binding.textInputDialogWebdavPassword.setErrorEnabled(false)
            binding.editTextDialogWebdavPath.setEnabled(!isChecked)
            binding.webdavPortSpinner.setEnabled(!isChecked)
            binding.editTextDialogWebdavUsername.setEnabled(!isChecked)
            binding.editTextDialogWebdavPassword.setEnabled(!isChecked)
            binding.checkboxWebdavAnonymous.setEnabled(!isChecked)
            binding.checkboxCanWrite.setEnabled(!isChecked)
            binding.rgWebdavProtocol.setEnabled(!isChecked)
            binding.rbHttp.setEnabled(!isChecked)
            binding.rbHttps.setEnabled(!isChecked)
            if (isChecked) {
                // Starting is allowed only on Wi-Fi, or when StringUtils2 reports a hotspot or the
                // HotspotHelper reports its access point enabled.
                var wifiCon: Boolean = StringUtils2.isWifiConnected(activity) || StringUtils2.isHotspotEnabled(activity)
                if (!wifiCon) {
                    if (hotspotHelper != null && hotspotHelper!!.isApEnabled()) {
                        wifiCon = true
                    }
                }
                // Read before the branch so the same value goes into the intent and into the saved
                // prefs.
                val canWrite = binding.checkboxCanWrite.isChecked
                if (wifiCon) {
                    // When the service is already running, it is not restarted; only the address
                    // is shown and the prefs are saved.
                    if (!isServerRunning()) {
                        // A busy port is swapped for one from findFreePort; if that throws, the
                        // busy port is kept.
                        if (!PortUtil.isPortFree(port)) {
                            try {
                                port = PortUtil.findFreePort()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The extras carry the settings to WebdavService; extra_has_password is
                        // the inverse of anonymous and extra_https is true only for
                        // HTTP_TYPE_HTTPS.
                        val intent = Intent(activity, WebdavService::class.java)
                        intent.putExtra("extra_path", webdavPath)
                        intent.putExtra("extra_port", port)
                        intent.putExtra("extra_username", username)
                        intent.putExtra("extra_password", password)
                        intent.putExtra("extra_has_password", !anonymous)
                        intent.putExtra("extra_can_write", canWrite)
                        intent.putExtra("extra_https", httpType == HTTP_TYPE_HTTPS)
                        activity.startForegroundService(intent)
                    }
                    showAddress(getScheme() + ipAddress + ":" + port)
                    // Saved on an IO coroutine because commit() writes synchronously. Username and
                    // password are written only when not anonymous, so earlier stored credentials
                    // are left as they were.
                    CoroutineScope(Dispatchers.IO).launch {
                        val pref = getActivity()?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)?.edit()
                        pref?.putBoolean(KEY_ANONYMOUS, anonymous)
                        pref?.putString(KEY_PATH, webdavPath)
                        pref?.putInt(KEY_PORT, port)
                        if (!anonymous) {
                            pref?.putString(KEY_USERNAME, username)
                            pref?.putString(KEY_PASSWORD, password)
                        }
                        pref?.putBoolean(KEY_CAN_WRITE, canWrite)
                        pref?.putBoolean(KEY_HTTPS, httpType == HTTP_TYPE_HTTPS)
                        pref?.commit()
                    }
                } else {
                    // With no Wi-Fi or hotspot the switch is reverted, which reenters with false,
                    // stops the service and clears the address.
                    binding.switchWebdav.isChecked = false
                }
            } else {
                // Stopping also clears the address text and hides the QR image.
                activity.stopService(Intent(activity, WebdavService::class.java))
                showAddress(null)
            }
        }
    }

    private fun onAnonymousChanged(buttonView: CompoundButton, isChecked: Boolean): Unit {
        // Anonymous mode locks both credential fields. Checking it replaces the password with a
        // fresh one; unchecking keeps whatever is there.
        binding.editTextDialogWebdavUsername.setEnabled(!isChecked)
        binding.editTextDialogWebdavPassword.setEnabled(!isChecked)
        if (isChecked) {
            binding.editTextDialogWebdavPassword.setText(generatePassword())
        }
        binding.askForPassword.setVisibility(if (isChecked) View.GONE else View.VISIBLE)
    }

    /**
     * click listener
     *
     */
    fun onIpInfoClicked(): Unit {
        // Addresses are gathered on IO and the dialog is shown on the main thread only if the
        // fragment still has an activity; each address is separated by a blank line.
        CoroutineScope(Dispatchers.IO).launch {
            val ips = NetworkUtils.getIpAddressStrings(true)
            val msg = ips.joinToString("\n\n")
            withContext(Dispatchers.Main) {
                val activity = getActivity()
                if (activity != null) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setIcon(R.drawable.ic_info)
                    builder.setTitle("IP")
                    builder.setMessage(msg)
                    builder.setPositiveButton(R.string.alert_dialog_ok, { dialog, which -> dialog.dismiss() })
                    builder.show()
                }
            }
        }
    }

    /**
     * Assigned to the username field so taps on it do nothing.
     */
    private fun onNoOpClick(v: View?): Unit {}

    /**
     * Returning true consumes the long press, so the username field shows no long-press action.
     */
    private fun onNoOpLongClick(v: View?): Boolean {
        return true
    }

    /**
     * 生成密码
     *
     * @return 若干位字符
     */
    private fun generatePassword(): String {
        // Passes 16, a new SecureRandom and the 36-character alphabet of lowercase letters and
        // digits to RandomStringGenerator.
        val random = SecureRandom()
        val DEFAULT_CODES = "abcdefghijklmnopqrstuvwxyz0123456789"
        val randomStringGenerator: RandomStringGenerator = RandomStringGenerator(16, random, DEFAULT_CODES)
        return randomStringGenerator.generate()
    }

    /**
     * The image is made visible only when the QR code is created without an exception; on failure
     * the stack trace is printed and the view is not changed.
     */
    private fun showQrCode(url: String): Unit {
        try {
            val bitmap: Bitmap? = HttpServerFragment.createQrCode(url)
            binding.webdavQrIv.setImageBitmap(bitmap)
            binding.webdavQrIv.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Blocks the calling thread for 100 ms, then sends a GET to /running on the local port. A body
     * of "true" in any case ensures the switch is checked; any other body ensures it is unchecked.
     * Changes are posted to the switch's UI thread, and each change reenters
     * onServerSwitchChanged. A failed request leaves the switch untouched. startServerCheck runs
     * this on its own thread.
     */
    fun checkServerRunning(): Unit {
        try {
            Thread.sleep(100)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val url: String = "http://127.0.0.1:" + port + "/running"
        Log.i(TAG, "req:" + url)
        HttpRequests.get(url, null, object : ResultCallback {
            override fun onSuccess(body: String) {
                Log.i(TAG, "res:" + body)
                if ("true".equals(body, ignoreCase = true)) {
                    Log.e(TAG, "running")
                    binding.switchWebdav.post({
                        if (!binding.switchWebdav.isChecked) {
                            binding.switchWebdav.isChecked = true
                        }
                    })
                } else {
                    binding.switchWebdav.post({
                        if (binding.switchWebdav.isChecked) {
                            binding.switchWebdav.isChecked = false
                        }
                    })
                }
            }

            override fun onFailure(errorCode: Int, e: Exception) {

            }
        })
    }
    // This screen sends no DataDroid requests.
    override fun handleRequestError(request: Request?, resultData: Bundle?, errorCode: Int) {
    }

    /**
     * Also empty, for the same reason.
     */
    override fun handleRequestSuccess(resultData: Request?, savedState: Bundle?) {
    }

    /**
     * Listens for the server-stopped broadcast from attach until onDestroy; registration happens
     * before super.onAttach.
     */
    override fun onAttach(context: Context): Unit {
        val filter: IntentFilter = IntentFilter()
        filter.addAction("com.tellevo.file.webdav.WebDAVReceiver.ACTION_SERVER_STOPPED")
        AppUtil.registerReceiver(context, serverStoppedReceiver, filter, true)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        // Every StatusCodes event from the app's event bus goes to handleEvent on the main thread
        // and errors go to onErrorLogged; the handle is kept for disposal in onDestroy.
        disposable = EventBus.getDefault().toObservable(StatusCodes::class.java).
            observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).
            subscribe({event -> handleEvent(event)}, {throwable -> onErrorLogged(throwable)},
                io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION)
        // hotspotHelper is only built when an activity is available at this point.
        if (activity != null) {
            hotspotHelper = HotspotHelper(activity!!)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Sets up listeners and initial field state. The switch is set to the running state before its
     * listener is attached, so this setChecked neither starts nor stops the service.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebdavServerBinding.inflate(inflater, container, false)

        binding.rgWebdavProtocol.setOnCheckedChangeListener({group, checkedId -> onHttpTypeChanged(group, checkedId)})
        binding.editTextDialogWebdavPath.setOnClickListener(View.OnClickListener {v -> onPathClicked(v)})

        val running = isServerRunning()
        binding.switchWebdav.setChecked(running)

        binding.editTextDialogWebdavUsername.setText(DEFAULT_USERNAME)
        // Default credentials are DEFAULT_USERNAME and a fresh password; onViewCreated later
        // overwrites both with saved values.
        binding.editTextDialogWebdavPassword.setText(generatePassword())

        // Masks the password field with BulletTransformationMethod.
        binding.editTextDialogWebdavPassword.setTransformationMethod(BulletTransformationMethod())

        // Fields are locked here when the service is already running, matching what
        // onServerSwitchChanged does on start.
        binding.webdavPortSpinner.setEnabled(!running)
        binding.editTextDialogWebdavUsername.setEnabled(!running)
        binding.checkboxWebdavAnonymous.setEnabled(!running)
        binding.editTextDialogWebdavPassword.setEnabled(!running)
        binding.checkboxCanWrite.setEnabled(!running)
        binding.rgWebdavProtocol.setEnabled(!running)
        binding.rbHttp.setEnabled(!running)
        binding.rbHttps.setEnabled(!running)
        binding.editTextDialogWebdavPath.setEnabled(!running)

        /*
         * allow to click label
         */
        binding.switchLl.setOnClickListener(View.OnClickListener {v -> onSwitchLabelClicked(v)})

        binding.switchWebdav.setOnCheckedChangeListener({ buttonView, isChecked -> 
            onServerSwitchChanged(buttonView, isChecked)
        })

        // Attached after the initial field setup, so only later changes, including the one in
        // onViewCreated, reach onAnonymousChanged.
        binding.checkboxWebdavAnonymous.setOnCheckedChangeListener({ buttonView, isChecked -> 
            onAnonymousChanged(buttonView, isChecked)
        })

        // show all IP addresses
        binding.webdavIp.setOnClickListener({v -> onIpInfoClicked() })

        return binding.root
    }

    /**
     * Disposes the event subscription if still active and unregisters the receiver; with no
     * context the receiver is not unregistered.
     */
    override fun onDestroy(): Unit {
        if (disposable != null) {
            if (!disposable!!.isDisposed()) {
                disposable!!.dispose()
            }
        }
        context?.unregisterReceiver(serverStoppedReceiver)
        super.onDestroy()
    }

    /**
     * Refreshes network info and the IP label, then syncs the switch with the service. A change
     * here fires onServerSwitchChanged: unchecking stops the service and clears the address,
     * checking with the service already running only shows the address and saves prefs.
     */
    override fun onResume(): Unit {
        super.onResume()
        if(binding.webdavIp != null){
            if (isAdded()) {
                val activity = getActivity()
                if (activity != null) {
                    StringUtils2.refreshNetworkInfo(activity)
                    updateIpDisplay(getActivity())
                }
            }
        }

        if (isServerRunning()) {
            if (!binding.switchWebdav.isChecked) {
                binding.switchWebdav.isChecked = true
            }
        } else {
            if (binding.switchWebdav.isChecked) {
                binding.switchWebdav.isChecked = false
            }
        }
    }

    /**
     * Fills the path with the storage root, swaps the username field's click and long-click
     * handlers for no-ops, then loads saved settings off the main thread.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {
        super.onViewCreated(view, savedInstanceState)
        binding.editTextDialogWebdavPath.setText(FileUtil.getStorageRoot())
        binding.editTextDialogWebdavUsername.setOnKeyListener(null)
        binding.editTextDialogWebdavUsername.setOnClickListener(View.OnClickListener {v -> onNoOpClick(v)})
        binding.editTextDialogWebdavUsername.setOnLongClickListener(View.OnLongClickListener {v -> onNoOpLongClick(v)})

        CoroutineScope(Dispatchers.IO).launch {
            val activity = getActivity()
            val pref = activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
            // Anonymous defaults to true when the key is missing but is false when there is no
            // activity; write access defaults to false.
            val anonymous = pref != null && pref.getBoolean(KEY_ANONYMOUS, true)
            var httpsPath: String? = pref?.getString(KEY_PATH, FileUtil.getStorageRoot())
            var httpsUsername = pref?.getString(KEY_USERNAME, DEFAULT_USERNAME)
            // With no saved password, the field is filled with a freshly generated password.
            var httpsPassword = pref?.getString(KEY_PASSWORD, generatePassword())
            // Falls back to the current port when there is no saved port or no preferences.
            val savedPort = pref?.getInt(KEY_PORT, port) ?: port

            val canWrite = pref != null && pref.getBoolean(KEY_CAN_WRITE, false)
            // HTTPS is chosen only when the saved flag is set (default true) and
            // AppConstants.isProInstance() holds; otherwise the radio falls back to HTTP.
            val useHttps = pref != null && pref.getBoolean(KEY_HTTPS, true)
            // A saved path that is no longer an existing directory is replaced by the storage
            // root.
            if (!FileUtil2.isExistingDirectory(httpsPath)) {
                httpsPath = FileUtil.getStorageRoot()
            }
            val showHttpsEntry = AppConstants.isProInstance()

            // The checkbox is set before the password because checking anonymous fires
            // onAnonymousChanged, which replaces the password; setting the saved password
            // afterwards keeps the saved value.
            withContext(Dispatchers.Main) {
                binding.checkboxWebdavAnonymous.isChecked = anonymous
                binding.editTextDialogWebdavUsername.setText(httpsUsername)
                binding.editTextDialogWebdavPassword.setText(httpsPassword)
                // The port is restored before the IP display is refreshed so the shown URL uses
                // it; the refresh happens only while the switch is checked.
                port = savedPort
                if (binding.switchWebdav.isChecked) {
                    updateIpDisplay(activity)
                }
                binding.checkboxCanWrite.isChecked = canWrite
                if (!TextUtils.isEmpty(httpsPath)) {
                    binding.editTextDialogWebdavPath.setText(httpsPath)
                }
                if (useHttps && showHttpsEntry) {
                    httpType = HTTP_TYPE_HTTPS
                    binding.rgWebdavProtocol.check(R.id.rbHttps)
                } else {
                    httpType = HTTP_TYPE_HTTP
                    binding.rgWebdavProtocol.check(R.id.rbHttp)
                }
            }
        }

        // Runs right away, while the saved settings are still loading.
        StringUtils2.showSoftKeyboard(getActivity(), binding.editTextDialogWebdavPath)
    }

    fun getScheme(): String {
        if (httpType == HTTP_TYPE_HTTPS) {
            return "https://"
        }
        return "http://"
    }

    fun getReceiver(): WebDAVReceiver {
        return serverStoppedReceiver
    }

    /**
     * Returns silently with no activity or without write permission. A chosen folder is written
     * into etPath; cancelling or choosing a URI changes nothing. The dialog is shown through the
     * child fragment manager.
     */
    fun openFolderPicker(etPath: TextView, path: String) {
        val activity = getActivity()
        if (activity == null) {
            return
        }

        if (!FileUtil2.hasWriteStoragePermission(activity)) {
            return
        }

        val callback = object : FolderChooserDialogFragment.FolderChooserCallback {
            override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                etPath.setText(folder)
            }

            override fun onCancelled(dialog: FolderChooserDialogFragment) {}

            override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?): Unit {}

        }
        val dialog = FolderChooserDialogFragment.newInstance(null, path)
        dialog.callback = callback
        dialog.show(getChildFragmentManager(), "selectWebdavFolder")
    }

    fun showAddress(txt: String?): Unit {
        if (TextUtils.isEmpty(txt)) {
            binding.webdavTip.text = ""
            binding.webdavQrIv.setVisibility(View.GONE)
            return
        };

        binding.webdavTip.text = txt
        if (txt == (getScheme() + ipAddress + ":" + port)) {
            showQrCode(txt + WEBDAV_QUERY)
        } else {
            showQrCode(txt!!)
        }
    }

    /**
     * Runs checkServerRunning on a new thread so its 100 ms sleep and request do not block the
     * caller.
     */
    fun startServerCheck(): Unit {
        Thread(object : Runnable {
            override fun run(): Unit = checkServerRunning()
        }).start()
    }

    companion object {


        /** Use the HTTP protocol.  */
        const val HTTP_TYPE_HTTP: Int = 0

        /** Use the HTTPS protocol.  */
        const val HTTP_TYPE_HTTPS: Int = 1

        /** Key to save / read anonymous preference value.  */
        const val KEY_ANONYMOUS: String = "key_webdav_anonymous"

        /** Key to save / read exposed file path preference value.  */
        const val KEY_PATH: String = "key_webdav_path"

        /** Key to save / read WebDAV server port preference value.  */
        const val KEY_PORT: String = "key_webdav_port"

        /** Key to save / read username preference value.  */
        const val KEY_USERNAME: String = "key_webdav_username"

        /** Key to save / read password preference value.  */
        const val KEY_PASSWORD: String = "key_webdav_password"

        /** Key to save / read canWrite preference value.  */
        const val KEY_CAN_WRITE: String = "key_webdav_canWrite"

        /** Key to save / read useHttps preference value.  */
        const val KEY_HTTPS: String = "key_webdav_https"

        /**
         * Key to save / read boot start preference value.
         */
        const val KEY_BOOT_START: String = "key_webdav_boot_start"

        /**
         * Initial username in onCreateView and the fallback when none is saved.
         */
        const val DEFAULT_USERNAME: String = "folderv"


        /**
         * Appended only to the QR code payload for the server URL, never to the shown label.
         */
        const val WEBDAV_QUERY: String = "?webdav=y"
        const val TAG = "WebDAVServerFragment"
        @JvmStatic
        fun isServerRunning(): Boolean{
            return ServiceUtil.isServiceRunning(vFISHv.getInstance(), "com.tellevo.file.WebdavService")
        }

        @JvmStatic
        fun newInstance(): WebDAVServerFragment{
            val args: Bundle? = Bundle()
            val fragment: WebDAVServerFragment = WebDAVServerFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
