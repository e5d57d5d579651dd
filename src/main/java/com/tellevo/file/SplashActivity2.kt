/*
 * Splash screen that shows the app name and site, caches the device year class in the background,
 * and checks storage permissions before closing. onCreate reads whether Whale should open
 * afterwards. onResume either asks for the missing permissions or schedules a delayed close.
 * onRequestPermissionsResult closes the screen right away or after the delay, depending on the
 * grant. finishSplash is the exit path for every close: it starts Whale only when goWhale is true,
 * then finishes.
 */
package com.tellevo.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.widget.TextView
import androidx.core.app.ActivityCompat
import cn.talbetor.common.AppConstants
import cn.talbetor.common.LogUtils
import com.tellevo.base.BaseActivity

class SplashActivity2 : BaseActivity() {
    /**
     * When true, finishSplash opens Whale before finishing.
     */
    private var goWhale = false
    private var permissionHelper: PermissionChecker? = null
    private var permissionGranted = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SplashTheme)
        setContentView(R.layout.activity_splash)
        val splashName: TextView? = findViewById(R.id.splashName)
        splashName?.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.app_site))
        // loadYearClass reads SharedPreferences and may call YearClass.get, so it runs off the
        // main thread. Its return value is dropped; only the stored preference remains.
        Thread { this.loadYearClass() }.start()

        val intent = intent
        intent?.let {
            // Defaults to true, so a launch without the extra opens Whale on close; start8 passes
            // false.
            goWhale = it.getBooleanExtra(EXTRA_IS_GO_WHALE, true)
        }
        permissionHelper = PermissionChecker(this)
        // Starts true, so the first onResume runs the permission check.
        permissionGranted = true
    }

    override fun onResume() {
        // A permission result sets this false. The resume that follows the permission dialog only
        // resets it instead of asking again.
        if (permissionGranted.not()) {
            permissionGranted = true
        } else {
            // Any missing storage permission opens the system dialog with request code 0. When
            // every permission is held, the close is scheduled SPLASH_DELAY_MS later.
            if (permissionHelper!!.anyPermissionDenied(*AppConstants.PERMISSIONS_STORAGE)) {
                askPermissions(*AppConstants.PERMISSIONS_STORAGE)
            } else {
                // finishDelayed already posts finishSplash (which opens Whale) once.
                finishDelayed()
                if (!goWhale) {
                    finishSplash()
                }
            }
        }
        super.onResume()
    }

    /**
     * Returns the stored year class or computes it once with YearClass.get and stores it under
     * key_yearclass. -1 stands for "not stored", both in the contains check and as the getInt
     * default.
     */
    private fun loadYearClass(): Int {
        val preferences = getSharedPreferences("preferences_user", Context.MODE_PRIVATE)
        var year = if (preferences.contains("key_yearclass")) preferences.getInt("key_yearclass", -1) else -1
        if (year != -1) {
            return year
        } else {
            year = com.facebook.device.yearclass.YearClass.get(applicationContext)
            val editor = preferences.edit()
            editor.putInt("key_yearclass", year)
            editor.apply()

            return year
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with code 1, the same value as REQUEST_STORAGE, but only
     * when no rationale is due; otherwise it does nothing.
     */
    fun requestStoragePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Code 0 with no denial schedules the delayed close; an empty result also counts as no denial.
     * Any other code, or any denial, closes at once. For code 1 it then runs initStorage on a new
     * thread if the first result is granted, and calls finishSplash in either case. Example: code
     * 1 granted goes to finishSplash here, then initStorage and finishSplash below. Both branches
     * clear permissionGranted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION && allGranted(grantResults)) {
            permissionGranted = false
            finishDelayed()
        } else {
            permissionGranted = false
            finishSplash()
        }
        if (requestCode == REQUEST_STORAGE) {
            LogUtils.logWarning(TAG, "WRITE_EXTERNAL_STORATE ")
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                class Run : Runnable {
                    override fun run() {
                        initStorage()
                    }
                }
                Thread(Run()).start()
                finishSplash()
            } else {
                finishSplash()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * RESULT_CANCELED is set before the wait. The Runnable is posted to the companion's shared
     * handler, so it runs 500 ms later unless it is removed.
     */
    private fun finishDelayed() {
        setResult(Activity.RESULT_CANCELED)
        handler.postDelayed({
            finishSplash()
        }, SPLASH_DELAY_MS.toLong())
    }

    private fun finishSplash() {
        if (goWhale) {
            Whale.startWhale(this@SplashActivity2)
        }
        finish()
    }

    /**
     * Returns false at the first PERMISSION_DENIED and true for an empty array. Example: [GRANTED,
     * DENIED] returns false at the second entry.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }


    private fun askPermissions(vararg permissions: String) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION)
    }

    /**
     * Opens this app's system details screen through a package: URI built from packageName.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + packageName)
        intent.data = uri
        startActivity(intent)
    }

    companion object {
        private val TAG = "\u08aa"
        /**
         * Handler() without arguments binds to the looper of the thread that first loads the
         * companion.
         */
        private val handler = Handler()

        /**
         * onRequestPermissionsResult branches on this code (0) and on REQUEST_STORAGE (1).
         */
        private const val REQUEST_CODE_PERMISSION = 0
        private const val REQUEST_CODE_SETTINGS = 0
        private const val SPLASH_DELAY_MS = 500
        private const val EXTRA_IS_GO_WHALE = "isGoWhale"

        private const val REQUEST_PERMISSION_RESULT = 1
        const val REQUEST_STORAGE = 1

        /**
         * Does nothing when the caller is a SplashActivity2 or is null. Otherwise it opens the
         * splash with goWhale false, so it closes without opening Whale.
         */
        fun start8(activity: Activity?) {
            if (activity is SplashActivity2) {
                return
            }
            if (activity != null) {
                val intent = Intent(activity, SplashActivity2::class.java)
                intent.putExtra(EXTRA_IS_GO_WHALE, false)
                activity.startActivity(intent)
            }
        }

        /**
         * Opens the splash for a result with goWhale true, so Whale opens when the splash closes.
         */
        fun startForResult(activity: Activity, requestCode: Int, vararg permissions: String) {
            val intent = Intent(activity, SplashActivity2::class.java)
            intent.putExtra(EXTRA_IS_GO_WHALE, true)
            activity.startActivityForResult(intent, requestCode, null)
        }
        @JvmStatic
        fun initStorage() {
            initSdPath2()
        }

        private fun initSdPath2() {
            vFISHv.getInstance().initSdPath()

        }
    }
}
