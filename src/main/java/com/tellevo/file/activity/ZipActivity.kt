/*
 * Shows a file passed by intent inside a DolphinFolderFragment, under a colored toolbar. onCreate
 * sets up the toolbar, colors and inset listeners, then calls loadData. loadData finds a path on
 * an IO coroutine, from the EXTRA_PATH extra first and otherwise from the intent's data Uri. It
 * hands that path to loadFile, which checks on IO whether the file exists, then returns to the
 * main thread to put a with-file or without-file fragment into fragmentLayout. The fragment it
 * stores is the one onBackPressed asks first, so a back press before any fragment is installed
 * goes straight to the default behavior.
 */
package com.tellevo.file.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.talbetor.common.AppConstants
import cn.talbetor.common.FileUtil
import cn.talbetor.common.UidGenerator
import cn.talbetor.common.VersionUtils
import com.tellevo.base.BaseActivity
import com.tellevo.file.R
import com.tellevo.file.StatusBarHelper
import com.tellevo.file.fragment.DolphinFolderFragment
import com.tellevo.file.fragment.FolderFragment
import com.tellevo.uilib.activityswitcher.ActivitySwitcher
import com.readystatesoftware.systembartint.SystemBarTintManager
import app.ui.binding.ActivityZipBinding
import drawer.DrawerConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen state is filled in by onCreate and later by the loadData and loadFile coroutines; path
 * and fileUri are written from IO threads and read on the main thread.
 */
class ZipActivity : BaseActivity() {
    private var toolbar: Toolbar? = null

    private var drawerConfig: DrawerConfig? = null

    private lateinit var binding: ActivityZipBinding


    private var tintManager: SystemBarTintManager? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Fixed at false, so the SystemBarTintManager block in onCreate is skipped and tintManager
     * stays null.
     */
    private val systemBarTintEnabled = false
    /**
     * The layered background last set by applyBackgroundColor; once non-null, the next call fades
     * from it instead of replacing it directly.
     */
    private var backgroundDrawable: Drawable? = null

    private var path: String? = null
    private var fileUri: Uri? = null
    /**
     * Null until the main-thread part of loadFile runs; replaced on every loadFile call.
     */
    private var fragment: FolderFragment? = null
    private var actionBar: ActionBar? = null

    //region Override
    override fun onBackPressed() {
        // A DolphinFolderFragment at its root, where innerPath is null or empty, leaves the
        // activity at once without being asked to consume the press.
        if (fragment is DolphinFolderFragment) {
            val f = fragment as DolphinFolderFragment
            if (TextUtils.isEmpty(f.innerPath)) {
                super.onBackPressed()
                return
            }
        }
        fragment?.let {
            // Any other installed fragment gets the first chance to handle back, such as stepping
            // up one level.
            if (it.consumeBackPress()) {
                // 如果Fragment消费了返回事件，则不执行默认的返回逻辑
                return
            }
        }
        super.onBackPressed()
    }

    //endregion
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZipBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // The inset listeners and the status bar style are set only when the base class's sdkGuard
        // is true.
        if (sdkGuard) {
            applyWindowInsets()
        }
        val intt = intent
        val name = intt?.getStringExtra(EXTRA_NAME)
        toolbar = binding.toolbar
        // The title is the activity_zip string unless EXTRA_NAME is non-empty, in which case that
        // name replaces it.
        toolbar?.let {
            setSupportActionBar(it)
            it.setTitle(R.string.activity_zip)
            if (!TextUtils.isEmpty(name)) {
                it.setTitle(name)
            }
            val delegate = drawerToggleDelegate
            delegate?.let { toggleDelegate ->
                it.setNavigationIcon(toggleDelegate.themeUpIndicator)
            }
            it.elevation = 0f
            actionBar = supportActionBar
            actionBar?.elevation = 0f
        }
        // Cleared after the toolbar block, so the tint branch below would pass false to
        // getPixelInsetTop.
        actionBar = null
        // Must run after setSupportActionBar, because applyBackgroundColor reads supportActionBar
        // to set its background.
        applyBackgroundColor(tintColor)
        if (systemBarTintEnabled) {
            val manager = SystemBarTintManager(this)
            tintManager = manager
            manager.setStatusBarTintEnabled(!fullscreen)
            tintManager?.setNavigationBarTintEnabled(false)
            tintManager?.setTintColor(tintColor)
            tintManager?.setStatusBarTintColor(tintColor)

            setTranslucentStatus(true)
            setTranslucentNavigation(true)
            tintManager?.setNavigationBarTintColor(this.tintColor)

            val config = tintManager?.getConfig()
            findViewById<View>(R.id.fragmentroot)!!.setPadding(
                0,
                config!!.getPixelInsetTop(actionBar != null),
                0,
                config.getPixelInsetBottom()
            )
        }
        setEdgeColor(tintColor)
        // Uses the intent read above; the fragment appears only after the coroutines in loadData
        // and loadFile finish.
        loadData(intt)

        if (VersionUtils.supportsDisplayCutout()) {
            binding.fragmentLayout.setOnApplyWindowInsetsListener { v, insets ->
                onWindowInsetsApplied(this, v, insets)
            }
        }
    }

    // 应用所有窗口insets监听器
    private fun applyWindowInsets() {
        // 顶部布局insets处理
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { v, insets ->
            setPaddingFromInsets(v, insets)
        }

        // rl gets margins rather than padding, so its own padding is left alone.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rl) { v, insets ->
            setMarginFromInsets(v, insets)
        }

        // 设置状态栏
        StatusBarHelper.setLightStatusBar(window, window.decorView, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onMultiWindowModeChanged(inMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(inMultiWindowMode)
        setEdgeColor(tintColor)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        setEdgeColor(tintColor)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home and close both finish the activity; every branch still returns the superclass
        // result.
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.action_switch_page) {
            ActivitySwitcher.Holder.INSTANCE.showSwitcher()
        } else if (id == R.id.action_close) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Redraws by setting the drawable again as the action bar background, and runs scheduled
     * frames on the main-thread handler.
     */
    private val drawableCallback: Drawable.Callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            val actionBar: ActionBar? = supportActionBar
            actionBar?.setBackgroundDrawable(who)
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            handler.postAtTime(what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            handler.removeCallbacks(what)
        }
    }

    /**
     * Builds a solid color layered under actionbar_bottom. The first call sets it directly; a
     * later call wraps the old and new drawables in a TransitionDrawable and cross-fades over 200
     * ms.
     */
    private fun applyBackgroundColor(newColor: Int) {
        val actionBar: ActionBar? = supportActionBar

        val color = ColorDrawable(newColor)
        val bottom = ResourcesCompat.getDrawable(
            resources,
            R.drawable.actionbar_bottom,
            null
        )
        val colorDrawable = LayerDrawable(arrayOf(color, bottom))

        if (backgroundDrawable == null) {
            actionBar?.setBackgroundDrawable(colorDrawable)
        } else {
            val td: TransitionDrawable =
                TransitionDrawable(arrayOf<Drawable>(backgroundDrawable!!, colorDrawable))

            actionBar?.setBackgroundDrawable(td)
            td.startTransition(200)
        }

        backgroundDrawable = colorDrawable

        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(true)

        toolbar?.setBackgroundColor(newColor)
        binding.appBar?.setBackgroundColor(newColor)

        // Kept so setEdgeColor calls made after a multi-window change use the latest color.
        tintColor = newColor
    }

    /**
     * Starting color passed to applyBackgroundColor in onCreate, which writes it back.
     */
    private var tintColor = -0xd66632

    /**
     * The path extra wins. The data Uri is used only if the path is null or empty, or if building
     * its File threw. For example, an intent with both a path and a Uri loads the path, and
     * fileUri becomes that file's Uri.
     */
    fun loadData(intt: Intent?) {
        var doc: File? = null
        path = intt?.getStringExtra(EXTRA_PATH)
        val uri = intt?.getData()
        fileUri = uri
        // This scope is not tied to the activity's lifecycle, which is why loadFile checks
        // isActivityDead again before touching views.
        CoroutineScope(Dispatchers.IO).launch {
            if (!this@ZipActivity.path.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    this@ZipActivity.setTitle(this@ZipActivity.path)
                    this@ZipActivity.showProgress("... " + this@ZipActivity.path, true)
                }

                try {
                    doc = File(this@ZipActivity.path)
                    this@ZipActivity.fileUri = Uri.fromFile(doc)
                    withContext(Dispatchers.Main) {
                        this@ZipActivity.loadFile(this@ZipActivity.path)
                    }
                    // Leaves the coroutine so the Uri branch below does not run a second load.
                    return@launch
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // doc is still null only when the path branch was skipped or threw.
            if (this@ZipActivity.fileUri != null && doc == null) {
                withContext(Dispatchers.Main) {
                    this@ZipActivity.showProgress("... " + this@ZipActivity.fileUri, true)
                    this@ZipActivity.setTitle(this@ZipActivity.fileUri.toString())
                }

                // A Uri that yields no file path still goes to loadFile, which dismisses the
                // progress and creates a fragment without a file.
                val f: String? =
                    FileUtil.getPathFromUri(this@ZipActivity, this@ZipActivity.fileUri)
                if (f != null) {
                    doc = File(f)
                    // Stores the resolved absolute path so later readers of path see the file that
                    // was actually loaded.
                    this@ZipActivity.path = doc?.getAbsolutePath()
                    withContext(Dispatchers.Main) {
                        this@ZipActivity.loadFile(
                            this@ZipActivity.path
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        this@ZipActivity.loadFile(null)
                    }
                }
            }
        }
    }

    /**
     * The uid is generated on the calling thread before the IO work, and each call installs a
     * fragment with a new uid.
     */
    fun loadFile(p: String?) {
        if (isActivityDead()) {
            return
        }
        val uid = UidGenerator.generate()
        CoroutineScope(Dispatchers.IO).launch {
            var doc: File? = null
            try {
                // File(null) throws NullPointerException, which is caught, so loadFile(null) ends
                // with doc null and a without-file fragment.
                doc = File(p)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val ex = doc != null && doc.exists()

            // Empty only when doc is null, and in that case ex is false, so the empty string never
            // reaches newInstance.
            val rxPath = if (doc != null) doc.getAbsolutePath() else ""

            withContext(Dispatchers.Main) {
                // The activity may have died while the IO work ran, so the check is repeated
                // before dismissing progress or touching fragments.
                if (this@ZipActivity.isActivityDead()) {
                    return@withContext
                }
                this@ZipActivity.dismissProgress()
                // A missing file does not fail; for example, a path whose file was deleted gets
                // newInstanceWithoutFile.
                if (ex) {
                    this@ZipActivity.fragment =
                        DolphinFolderFragment.newInstance(
                            rxPath,
                            "",
                            uid, false
                        )
                } else {
                    this@ZipActivity.fragment =
                        DolphinFolderFragment.newInstanceWithoutFile(
                            uid
                        )
                }

                val folderFragment = this@ZipActivity.fragment
                if (folderFragment != null) {
                    val tx = this@ZipActivity.supportFragmentManager.beginTransaction()
                    tx.replace(
                        R.id.fragmentLayout,
                        folderFragment, null
                    )
                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // when this coroutine resumes after the state has been saved.
                    tx.commitAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        const val TAG: String = "ZipActivity"

        const val EXTRA_PATH = "path"

        const val EXTRA_NAME = "name"

        /**
         * A null context does nothing. The intent carries no path or data, so loadData installs no
         * fragment.
         */
        fun start(context: Context?) {
            if (context != null) {
                val starter = Intent(context, ZipActivity::class.java)
                context.startActivity(starter)
            }
        }

        /**
         * Pads the view by the union of the status-bar and cutout insets, then consumes them so
         * child views see none.
         */
        private fun setPaddingFromInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val sysInsets =
                insets.getInsets(
                    WindowInsetsCompat.Type.statusBars() or
                            WindowInsetsCompat.Type.displayCutout()
                )
            view.setPadding(
                sysInsets.left,
                sysInsets.top,
                sysInsets.right,
                sysInsets.bottom
            )
            return WindowInsetsCompat.CONSUMED
        }

        // 通用辅助方法：设置Margin
        private fun setMarginFromInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // 519 = systemBars() (7) | 512
            val systemInsets =
                insets.getInsets(519)
            // The cast requires parent layout params that carry margins; only the left, right and
            // bottom margins are changed and the top is kept.
            val params =
                view.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = systemInsets.left
            params.bottomMargin =
                systemInsets.bottom
            params.rightMargin = systemInsets.right
            view.layoutParams = params
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Returns the insets unconsumed, so dispatch continues to fragmentLayout's children.
         */
        private fun onWindowInsetsApplied(
            activity: ZipActivity,
            v: View,
            insets: WindowInsets
        ): WindowInsets {
            applyDisplayCutoutPadding(activity, v, insets)
            return insets
        }

        private fun applyDisplayCutoutPadding(
            activity: ZipActivity,
            v: View,
            insets: WindowInsets
        ): WindowInsets {
            val cutout = insets.getDisplayCutout()
            // With no cutout, fragmentLayout keeps whatever padding it had before.
            if (cutout != null) {
                val leftMargin = cutout.safeInsetLeft
                val rightMargin = cutout.safeInsetRight

                // In multi-window or picture-in-picture mode all padding is cleared. Otherwise
                // only the sides are padded; for example, safeInsetLeft 80 and safeInsetRight 0
                // give padding (80, 0, 0, 0).
                if (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode()) {
                    activity.isOverlappingWithCutout()
                    activity.binding.fragmentLayout.setPadding(0, 0, 0, 0)
                } else {
                    activity.binding.fragmentLayout.setPadding(leftMargin, 0, rightMargin, 0)
                }
            }
            return insets
        }
    }
}
