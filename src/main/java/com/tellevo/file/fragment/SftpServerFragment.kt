/*
 * A screen that starts and stops a background SFTP server and shows the address clients should
 * connect to. onCreate subscribes to bus events and builds the hotspot checker, onCreateView
 * inflates the binding and mirrors whether the service is already running, and onViewCreated fills
 * the form from saved preferences. Turning the switch on reads the form, picks a free port, starts
 * the service with the settings as intent extras and saves them, while turning it off stops the
 * service. The `port`, `ipAddress` and `binding` fields are shared by these paths, so the address
 * shown always combines the last known IP with the last chosen port.
 */
package com.tellevo.file.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import cn.talbetor.common.FileUtil
import cn.talbetor.common.NetworkUtils
import cn.talbetor.common.RandomStringGenerator
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedFragment
import com.tellevo.file.R
import com.tellevo.file.ftpservice.SFTPService
import app.ui.binding.SftpBinding
import app.event.EventBus
import app.event.StatusCodes
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.norvavan.PortUtil
import app.copy.FileUtil2
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import network.NetworkChecker

/**
 * API 26 is required because starting the server uses `startForegroundService`.
 */
@RequiresApi(api = 26)
class SftpServerFragment : TimedFragment() {
    /**
     * Folder served, captured from the path field each time the switch changes; falls back to the
     * storage root when the field is empty.
     */
    var path: String? = null
    var ipAddress: String? = null
    var busSubscription: Disposable? = null
    var hotspotManager: NetworkChecker? = null
    var binding: SftpBinding? = null
    /**
     * Port shown in the tip and sent to the service; 2222 until the spinner, the running service
     * or a free-port search replaces it.
     */
    var port = 2222
    override fun onCreate(savedInstanceState: Bundle?) {
        // Bus events are delivered on the main thread because `onEventReceived` touches views; the
        // subscription is disposed in `onDestroy`.
        busSubscription = EventBus.getDefault().toObservable(StatusCodes::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onEventReceived) { throwable -> throwable.printStackTrace() }
        val activity = activity
        if (activity != null) {
            hotspotManager = NetworkChecker(activity)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fb = SftpBinding.inflate(inflater, container, false)
        binding = fb
        fb.editTextDialogFtpPath.setOnClickListener { onFolderPathClicked(it) }
        // Controls are locked while the server runs, so the settings shown cannot drift from those
        // it was started with.
        val isServerRunning = SFTPService.isServerRunning()
        // A running server's address shows the port it listens on.
        if (isServerRunning) {
            port = SFTPService.getPort()
        }

        fb.switchFtp.isChecked = isServerRunning
        fb.editTextDialogFtpUsername.setText("user")
        // A fresh random password is filled in here, but `onViewCreated` may overwrite it with
        // stored credentials once the background read finishes.
        fb.editTextDialogFtpPassword.setText(generateRandomPassword())
        fb.editTextDialogFtpPath.isEnabled = !isServerRunning
        fb.ftpPortSpinner.isEnabled = !isServerRunning
        fb.editTextDialogFtpUsername.isEnabled = !isServerRunning
        fb.editTextDialogFtpPassword.isEnabled = !isServerRunning
        fb.checkboxFtpAnonymous.isEnabled = !isServerRunning
        fb.checkboxCanWrite.isEnabled = !isServerRunning
        // Listeners are attached after `isChecked` is set above, so restoring the running state
        // does not start or stop the service.
        fb.switchFtp.setOnCheckedChangeListener(::onServiceSwitchChanged)
        fb.checkboxFtpAnonymous.setOnCheckedChangeListener(::onAnonymousSwitchChanged)
        fb.checkboxFtpSecure.visibility = View.GONE
        fb.ftpIp.setOnClickListener { onIpInfoClicked(it) }
        return fb.rootView
    }

    override fun onDestroy() {
        val busSubscription1 = busSubscription
        if (busSubscription1 != null && !busSubscription1.isDisposed) {
            busSubscription1.dispose()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // `binding` is set and `isAdded` is true only between view creation and detachment, which
        // keeps the address update from touching missing views.
        if (binding?.ftpIp != null && isAdded) {
            val activity = activity
            if (activity != null) {
                //更新当前连接状态
                StringUtils2.updateNetworkState(activity)
                updateAddressText(activity)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.editTextDialogFtpPath?.setText(FileUtil.getStorageRoot())
        // Preferences are read off the main thread and applied on Main; the null-safe `binding`
        // calls cover the view being destroyed before the read completes.
        CoroutineScope(Dispatchers.IO).launch {
            val preferences: SharedPreferences? = activity?.getSharedPreferences(
                "preferences_user",
                Context.MODE_PRIVATE
            )
            if (preferences != null) {
                // Anonymous access defaults to on when nothing has been saved yet.
                val anonymous = preferences.getBoolean(KEY_SFTP_ANONYMOUS, true)
                val username = preferences.getString(KEY_SFTP_USERNAME, "")
                val password = preferences.getString(KEY_SFTP_PASSWORD, "")
                withContext(Dispatchers.Main) {
                    binding?.checkboxFtpAnonymous?.isChecked = anonymous
                    binding?.editTextDialogFtpUsername?.setText(username)
                    binding?.editTextDialogFtpPassword?.setText(password)
                }
            }
        }
        StringUtils2.bindPathInput(activity, binding?.editTextDialogFtpPath)
    }

    /**
     * Chooses one of three displays: the Wi-Fi address if one exists, a fixed address with the
     * hotspot name when this device is a hotspot, or hidden and cleared fields otherwise. The tip
     * is only rewritten while the switch is on.
     */
    private fun updateAddressText(activity: Activity?) {
        if (activity != null) {
            ipAddress = StringUtils2.getIpAddress(activity)
            if (!TextUtils.isEmpty(ipAddress) && binding?.ftpIp != null) {
                binding?.ftpIp?.visibility = View.VISIBLE
                binding?.ftpIp?.text = "IP:" + ipAddress
                if (binding?.switchFtp?.isChecked == true) {
                    binding?.ftpTip?.text = "sftp://$ipAddress:$port"
                }
            } else {
                val manager = hotspotManager
                if (manager != null && manager.isHotspotEnabled) {
                    val wifiConfiguration = manager.wifiConfiguration
                    var apName: String? = null
                    if (wifiConfiguration == null) {
                        Log.e(TAG, "wifiConfiguration is null")
                    } else {
                        apName = wifiConfiguration.SSID
                    }
                    if (binding?.ftpIp != null) {
                        binding?.ftpIp?.visibility = View.VISIBLE
                        // address of this device while it serves as hotspot
                        ipAddress = "192.168.43.1"
                        // For example, SSID "MyAP" gives "Hotspot:MyAP  IP:" followed by the
                        // address; without a configuration only the "IP:" part is shown.
                        val textToShow =
                            (if (apName != null) "Hotspot:" + apName + "  " else "") + "IP:" + ipAddress
                        binding?.ftpIp?.text = textToShow
                        if (binding?.switchFtp?.isChecked == true) {
                            binding?.ftpTip?.text =
                                "sftp://$ipAddress:$port"
                        }
                    }
                } else {
                    binding?.ftpIp?.visibility = View.GONE
                    binding?.ftpIp?.text = ""
                    binding?.ftpTip?.text = ""
                }
            }
        }
    }

    /**
     * Passes a length of 4 and a 36-character alphabet of lowercase letters and digits to the
     * generator, with `SecureRandom` as the source of randomness.
     */
    private fun generateRandomPassword(): String {
        val secureRandom = SecureRandom()
        val chars = "abcdefghijklmnopqrstuvwxyz" + "0123456789"
        val generator = RandomStringGenerator(4, secureRandom, chars)
        return generator.generate()
    }

    private fun onFolderPathClicked(v:View) {
        val etPath = binding!!.editTextDialogFtpPath
        showFolderPicker(etPath, etPath.text.toString())
    }

    /**
     * The picker opens only when write-storage permission is already granted; otherwise the click
     * does nothing.
     */
    private fun showFolderPicker(etPath: TextView, path: String) {
        val activity = activity
        if (activity != null) {
            if (FileUtil2.hasWriteStoragePermission(activity)) {
                val folderChooserDialog = FolderChooserDialogFragment.newInstance(
                    null,
                    path
                )
                folderChooserDialog.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                    override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                        // Only a chosen folder path updates the field; URI choices and
                        // cancellation leave it unchanged.
                        etPath.text = folder
                    }

                    override fun onUriChosen(dialog: FolderChooserDialogFragment, uri:Uri) {
                    }

                    override fun onCancelled(dialog: FolderChooserDialogFragment) {
                    }
                }
                folderChooserDialog.show(childFragmentManager, "selectSftpFolder")
            }
        }
    }

    private fun onEventReceived(event: StatusCodes) {
        when (event.event) {
            // Event 10120 refreshes the address display.
            10120 -> updateAddressText(activity)
            10003 -> {
            }

            // Unchecking the switch here runs `onServiceSwitchChanged` with `false`, which stops
            // the service and clears the tip.
            10004 -> binding?.switchFtp?.isChecked = false
            else -> {
            }
        }
    }

    /**
     * Runs for user toggles and for programmatic changes of the switch. It captures the form
     * values, locks or unlocks the inputs, then starts or stops the service.
     */
    private fun onServiceSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val activity: Activity? = activity
        if (activity != null) {
            path = binding?.editTextDialogFtpPath?.text.toString()
            if (TextUtils.isEmpty(path)) {
                path = FileUtil.getStorageRoot()
            }
            try {
                // A non-numeric spinner item is caught below and leaves the previous port; no
                // selection falls back to the current port.
                val value = binding?.ftpPortSpinner?.selectedItem?.toString()?.let { Integer.parseInt(it) } ?: port      //ftpPortSpinner
                port = value
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            binding?.editTextDialogFtpPath?.isEnabled = !isChecked
            binding?.ftpPortSpinner?.let { it.isEnabled = !isChecked }
            binding?.editTextDialogFtpUsername?.isEnabled = !isChecked
            binding?.editTextDialogFtpPassword?.isEnabled = !isChecked
            binding?.checkboxFtpAnonymous?.isEnabled = !isChecked
            binding?.checkboxCanWrite?.isEnabled = !isChecked
            val anonymous = binding?.checkboxFtpAnonymous?.isChecked == true
            val username = binding?.editTextDialogFtpUsername?.text?.toString()
            val password = binding?.editTextDialogFtpPassword?.text?.toString()
            // Starting needs Wi-Fi or an active hotspot, since clients must reach this device over
            // the local network.
            if (isChecked) {
                if (StringUtils2.isWifiConnected(activity) || hotspotManager?.isHotspotEnabled == true) {
                    val writable = binding?.checkboxCanWrite?.isChecked == true
                    // If the service is already running no new start intent is sent, yet the tip
                    // is refreshed and settings are saved again.
                    val ftpServerService = SFTPService.isServerRunning()
                    if (!ftpServerService) {
                        // A busy port is swapped for a free one, for example a taken 2222 becomes
                        // whatever `findFreePort` returns; if that search throws, the busy port is
                        // kept.
                        if (!PortUtil.isPortFree(port)) {
                            try {
                                port = PortUtil.findFreePort()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val intent = Intent(activity, SFTPService::class.java)
                        intent.putExtra("extra_path", path)
                        intent.putExtra("extra_port", port)
                        intent.putExtra("extra_username", username)
                        intent.putExtra("extra_password", password)
                        // Anonymous mode is passed as the inverse flag: anonymous `true` sends
                        // `extra_has_password` as `false`.
                        intent.putExtra("extra_has_password", !anonymous)
                        intent.putExtra("extra_can_write", writable)
                        activity.startForegroundService(intent)
                    }
                    binding?.ftpTip?.text = "sftp://$ipAddress:$port"
                    CoroutineScope(Dispatchers.IO).launch {
                        val editor: SharedPreferences.Editor? =
                            this@SftpServerFragment.activity?.getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
                                ?.edit()
                        editor?.putString(KEY_SFTP_PATH, path)
                        editor?.putInt(KEY_SFTP_PORT, port)
                        editor?.putBoolean(KEY_SFTP_ANONYMOUS, anonymous)
                        editor?.putBoolean(KEY_SFTP_CAN_WRITE, writable)
                        // Credentials are stored only for non-anonymous sessions, so turning on
                        // anonymous mode keeps any previously saved username and password.
                        if (!anonymous) {
                            editor?.putString(KEY_SFTP_USERNAME, username)
                            editor?.putString(KEY_SFTP_PASSWORD, password)
                        }
                        // `commit` writes synchronously, which is acceptable here because this
                        // block runs on the IO dispatcher.
                        editor?.commit()
                    }
                } else {
                    // Resetting the switch re-enters this method with `false`, which re-enables
                    // the inputs and stops any running service.
                    binding?.switchFtp?.isChecked = false
                }
            } else {
                // Stop SFTP service
                val intent = Intent(activity, SFTPService::class.java)
                activity!!.stopService(intent)
                binding?.ftpTip?.text = ""
            }
        }
    }

    private fun onIpInfoClicked(v: View?) {
        // Address strings are collected on IO and the dialog is built on Main; nothing is shown if
        // the fragment has lost its activity by then.
        CoroutineScope(Dispatchers.IO).launch {
            val interfaces = NetworkUtils.getIpAddressStrings(true)
            val stringBuilder = StringBuilder()
            for (inetAddress in interfaces) {
                stringBuilder.append(inetAddress).append("\n\n")
            }
            withContext(Dispatchers.Main) {
                val activity: Activity? = activity
                if (activity != null) {
                    AlertDialog.Builder(activity)
                        .apply {
                            setIcon(R.drawable.ic_info)
                            setTitle("IP")
                            setMessage(stringBuilder.toString())
                            setPositiveButton(R.string.alert_dialog_ok) { di, _ ->
                                di.dismiss()
                            }
                        }.create().show()
                }
            }
        }
    }

    /**
     * Anonymous mode disables the credential fields, replaces the password with a new random one
     * and hides the password prompt; switching it off re-enables the fields.
     */
    private fun onAnonymousSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding?.editTextDialogFtpUsername?.isEnabled = !isChecked
        binding?.editTextDialogFtpPassword?.isEnabled = !isChecked
        if (isChecked) {
            binding?.editTextDialogFtpPassword?.setText(generateRandomPassword())
        }
        binding?.askForPassword?.visibility = if (isChecked) View.GONE else View.VISIBLE
    }

    companion object {
        const val TAG = "SftpServerFragment"

        @JvmStatic
        fun newInstance(): SftpServerFragment {
            // The arguments bundle is empty; the fragment reads its settings from preferences
            // rather than arguments.
            val args = Bundle()
            val fragment = SftpServerFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Keys inside the "preferences_user" file; this fragment writes anonymous, write access,
         * path, port and credentials, and reads back only anonymous and the credentials.
         */
        const val KEY_SFTP_ANONYMOUS = "key_sftp_anonymous"
        const val KEY_SFTP_CAN_WRITE = "key_sftp_can_write"
        const val KEY_SFTP_PATH = "key_sftp_path"
        const val KEY_SFTP_PORT = "key_sftp_port"
        const val KEY_SFTP_USERNAME = "key_sftp_username"
        const val KEY_SFTP_PASSWORD = "key_sftp_password"
        const val KEY_SFTP_BOOT_START = "key_sftp_boot_start"
    }
}
