/*
 * Hosts one folder fragment under a coloured toolbar, either browsing a directory path or showing
 * a flat list of file items handed over through ParcelCache under a UUID. The companion's open
 * helpers build the launch intent. onCreate reads its extras, picks and attaches the fragment, and
 * in list mode subscribes to file delete and move events. startLoading flattens the IFilesList
 * into items on a background thread. The event handlers edit items under lock and post delayed
 * refreshes through handler, while the colour stored under "key_color" is painted onto the action
 * bar, toolbar and app bar by applyColor.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.IntentCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import cn.talbetor.common.FileUtil
import cn.talbetor.common.UidGenerator
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.base.BackPressHandler
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.StatusBarHelper
import com.tellevo.file.file.ViewMode
import com.tellevo.file.fragment.DolphinFolderFragment
import com.tellevo.file.fragment.FolderFragment
import com.readystatesoftware.systembartint.SystemBarTintManager
import app.event.EventBus
import app.event.FileDeletedEvent
import app.event.FileMovedEvent
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.archive.ParcelCache
import app.archive.TrashMoveOpt
import java.util.ArrayList
import java.util.UUID

/**
 * Runs in one of two modes, fixed in onCreate: a path-browsing fragment when no list arrived, or a
 * list fragment fed from items when an IFilesList was found by UUID.
 */
class Porpoise : RequestActivity2() {
    private var toolbar: Toolbar? = null
    private var filesList: IFilesList? = null
    private var selectionSubscription: Disposable? = null
    private var fileFragment: FolderFragment? = null
    private var actionBarBackground: Drawable? = null
    /**
     * Guards items, which the startLoading worker thread, the IO-thread delete handler and the
     * main-thread move handler all modify.
     */
    private val lock = Any()
    /**
     * Flattened contents of filesList that the list fragment displays; filled by startLoading,
     * shrunk by the event handlers and cleared in onDestroy.
     */
    private val items: MutableList<FileItem> = ArrayList()
    private var actionBar: ActionBar? = null
    private var fileEventSubscription: Disposable? = null
    private var title: String? = null
    /**
     * Becomes true only when filesList was found, and decides whether the delete and move
     * subscriptions are created.
     */
    private var isListMode = false
    private var tintManager: SystemBarTintManager? = null
    private var appBar: View? = null

    @JvmField val tintEnabled = false

    /**
     * Fallback for the "key_color" preference; onCreate and onResume overwrite it from
     * preferences, and applyColor writes back whatever it paints.
     */
    @JvmField var color = -15043642
    /**
     * Bound to the main looper, so the delayed refreshes posted from the event handlers run on the
     * UI thread even when posted from an IO thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val drawableCallback: Drawable.Callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            val actionBar = supportActionBar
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
     * Lets the fragment handle back first through BackPressHandler; the default behaviour runs
     * only when consumeBackPress returns false.
     */
    override fun onBackPressed() {
        if (fileFragment != null && (fileFragment as BackPressHandler).consumeBackPress()) {
            return
        }
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var dir: String? = null
        if (intent != null) {
            dir = intent.getStringExtra(EXTRA_PATH)
            val parcelable = IntentCompat.getParcelableExtra(intent, EXTRA_UUID, ParcelUuid::class.java)
            title = intent.getStringExtra(EXTRA_TITLE)
            if (parcelable != null) {
                val parcelUUID: UUID = parcelable.uuid
                // Looks up the list passed by openUuid; if nothing is stored under this UUID,
                // filesList stays null and the path-based fragment is created below.
                this.filesList = ParcelCache.getInstance().remove(parcelUUID) as IFilesList?
                if (TextUtils.isEmpty(title)) {
                    val filesList = this.filesList
                    title = filesList?.folderPath
                }
            }
        }
        actionBar = null
        setContentView(R.layout.activity_for_fragment)
        appBar = findViewById(R.id.appBar)
        // Paints the app bar with the field default before the preference is read; applyColor
        // repaints it later once color holds the stored value.
        appBar?.setBackgroundColor(color)
        val fragmentLayout = findViewById<View>(R.id.fragmentLayout)!!
        // In edge-to-edge mode the app bar takes status-bar and cutout insets as padding, and the
        // fragment area takes system-bar insets as margins.
        if (edgeToEdge) {
            appBar?.let { appBar ->
                ViewCompat.setOnApplyWindowInsetsListener(appBar) { v, insets -> applyWindowPadding2(v, insets) }
                ViewCompat.setOnApplyWindowInsetsListener(fragmentLayout) { v, insets -> applyWindowMargins(v, insets) }
                StatusBarHelper.setLightStatusBar(window, window.decorView, false)
            }
        }

        color = PreferenceManager.getDefaultSharedPreferences(this).getInt("key_color", color)
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Title precedence: the frag_apps string, then dir, then title, with the last non-empty
        // one winning; for example dir "/sdcard" with title "Photos" shows "Photos".
        toolbar?.setTitle(R.string.frag_apps)
        if (!TextUtils.isEmpty(dir)) {
            toolbar?.setTitle(dir)
        }
        if (!TextUtils.isEmpty(title)) {
            toolbar?.setTitle(title)
        }
        val drawerToggle = drawerToggleDelegate
        if (drawerToggle != null) {
            toolbar?.setNavigationIcon(drawerToggle.getThemeUpIndicator())
        }
        // The generated id is passed only to the path-based fragment factories; the list instance
        // does not receive it.
        val viewId = UidGenerator.generate()
        if (filesList == null) {
            if (!TextUtils.isEmpty(dir)) {
                fileFragment = DolphinFolderFragment.newInstance(dir, null, viewId, true)
            } else {
                fileFragment = DolphinFolderFragment.newInstance(viewId)
            }
        } else {
            // List mode turns off the fragment's menu options and forces ViewMode.LIST; the
            // fragment has no source of its own and shows only what showFileList gives it.
            fileFragment = DolphinFolderFragment.newListInstance(
                "list",
                false,
                false,
                false,
                false,
                false,
                false
            )
            fileFragment?.setMenuOptions(false, false)
            fileFragment?.setGridArguments(ViewMode.LIST)
            isListMode = true
        }
        // Deletions are observed on an IO thread and moves on the main thread; both streams are
        // bound to this activity's lifecycle through AutoDispose.
        if (isListMode) {
            fileEventSubscription = EventBus.getInstance()
                .ofType(FileDeletedEvent::class.java)
                .observeOn(Schedulers.io())
                .to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this.lifecycle
                        )
                    )
                )
                .subscribe({ e -> onItemRemoved(this, e) }, { t -> t.printStackTrace() })

            selectionSubscription = EventBus.getInstance()
                .ofType(FileMovedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this.lifecycle
                        )
                    )
                )
                .subscribe({ e -> onItemUpdated(this, e) }, { t -> t.printStackTrace() })
        }
        // Replaces anything already in fragmentLayout with the chosen fragment.
        if (fileFragment != null) {
            fileFragment?.setUserVisibleHint(true)
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.fragmentLayout, fileFragment!!)
            ft.commit()
        }
        applyColor(color)
        if (tintEnabled) {
            tintManager = SystemBarTintManager(this)
            tintManager?.setStatusBarTintEnabled(!fullscreen)
            tintManager?.setNavigationBarTintEnabled(false)
            tintManager?.setTintColor(color)

            tintManager?.setStatusBarTintColor(color)
            setTranslucentStatus(true)
            setTranslucentNavigation(true)
            tintManager?.setNavigationBarTintColor(color)
            val config = tintManager!!.getConfig()

            findViewById<View>(R.id.fragmentroot)!!.setPadding(
                0,
                config.getPixelInsetTop(actionBar != null), 0,
                config.pixelInsetBottom
            )
        }
        setEdgeColor(color)
        // On API 28 and up, this platform listener replaces the ViewCompat listener installed on
        // fragmentLayout above, so the edge-to-edge margins are applied again inside it after the
        // cutout padding; if the converted insets are null, the cutout result is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fragmentLayout.setOnApplyWindowInsetsListener { v, insets ->
                val result = applyCutoutInsets(this, fragmentLayout, v, insets)
                if (edgeToEdge) applyWindowMargins(v, WindowInsetsCompat.toWindowInsetsCompat(insets, v)).toWindowInsets() ?: result else result
            }
        }
        // Loading runs only in list mode; path mode leaves the fragment to load its own directory.
        if (filesList != null) {
            startLoading()
        }
    }

    /**
     * Disposes the subscriptions if still active and empties items; the isDisposed checks make
     * this harmless after AutoDispose has already disposed them.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (fileEventSubscription != null && !fileEventSubscription!!.isDisposed) {
            fileEventSubscription!!.dispose()
        }
        if (selectionSubscription != null && !selectionSubscription!!.isDisposed) {
            selectionSubscription!!.dispose()
        }
        items.clear()
    }

    /**
     * Both multi-window callbacks repaint the edges with the current colour when the window mode
     * changes.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        setEdgeColor(color)
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        setEdgeColor(color)
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    }

    /**
     * The home arrow closes the activity, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Reload the saved color off the main thread, then apply it on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this@Porpoise)
            // The field is written from an IO thread, and the value is then painted on the main
            // thread.
            color = preferences.getInt("key_color", color)
            withContext(Dispatchers.Main) {
                applyColor(color)
            }
        }
        super.onResume()
    }

    /**
     * Request callbacks from RequestActivity2 are ignored here.
     */
    override fun onRequestError(request: Request?, bundle: Bundle?, statusCode: Int) {}

    override fun onRequestFinished(request: Request?, bundle: Bundle?) {}

    fun getTitleText(): String? {
        return title
    }

    /**
     * Builds items on a worker thread under lock: the list's own fileItems first, then every
     * folder's fileItems in folder order, with no de-duplication. After 200 ms it shows the list,
     * resets the title and sets the subtitle to the item count; for example 3 top-level items plus
     * folders holding 2 and 4 items gives the subtitle "9".
     */
    fun startLoading() {
        Thread {
            synchronized(lock) {
                items.clear()
                if (filesList != null && filesList?.fileItems != null) {
                    items.addAll(filesList!!.fileItems!!)
                }
                if (filesList != null && filesList?.folders != null) {
                    for (folder: Folder in filesList!!.folders!!) {
                        if (folder.fileItems != null) items.addAll(folder.fileItems!!)
                    }
                }
            }
            Thread.sleep(200)
            runOnUiThread {
                fileFragment?.showFileList(items)
                if (!TextUtils.isEmpty(title)) {
                    toolbar?.setTitle(title)
                }
                toolbar?.subtitle = items.size.toString() + ""
            }
        }.start()
    }

    fun setTitleText(title: String?) {
        this.title = title
    }

    /**
     * Stacks the colour under the actionbar_bottom drawable. The first call sets this stack
     * directly, and later calls cross-fade from the previous stack over 200 ms. For example,
     * onCreate sets the first stack, and the call from onResume then fades into a new one even
     * when the colour is unchanged.
     */
    private fun applyColor(color: Int) {
        val actionBar = supportActionBar
        val layers = arrayOf<Drawable?>(ColorDrawable(color),
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.actionbar_bottom,
                null
            )
        )
        val layerDrawable = LayerDrawable(layers)
        if (actionBarBackground == null) {
            actionBar?.setBackgroundDrawable(layerDrawable)
        } else {
            val td = TransitionDrawable(arrayOf(actionBarBackground!!, layerDrawable))
            actionBar?.setBackgroundDrawable(td)
            td.startTransition(200)
        }
        // Kept as the starting layer for the next call's transition.
        actionBarBackground = layerDrawable
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(true)
        toolbar?.setBackgroundColor(color)
        this.color = color
        if (edgeToEdge) {
            appBar?.setBackgroundColor(color)
        }
    }

    companion object{
        const val TAG="Porpoise"

        // Intent extra keywords
        const val EXTRA_PATH: String = "path"

        const val EXTRA_UUID: String = "uuid"

        const val EXTRA_TITLE: String = "title"

        /**
         * Opens a directory with neither the multiple-task nor the new-document flag.
         */
        @JvmStatic
        fun openPath(
            context: Context?,
            path: String?
        ) {
            openPathWithFlags(context, path, false, false)
        }

        /**
         * A null context does nothing. Each flag adds its intent flag only when true, and an
         * Activity context also gets the zoom enter and exit animations, which a non-Activity
         * context does not.
         */
        @JvmStatic
        fun openPathWithFlags(
            context: Context?,
            path: String?,
            multipleTask: Boolean = false,
            newDocument: Boolean = false
        ) {
            if (context != null) {
                val intent = Intent(context, Porpoise::class.java)
                intent.putExtra(EXTRA_PATH, path)
                if (multipleTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                }
                if (newDocument) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                }
                if (context is Activity) {
                    context.startActivity(
                        intent,
                        ActivityOptionsCompat.makeCustomAnimation(
                            context, R.anim.zoom_enter,
                            R.anim.zoom_exit
                        ).toBundle()
                    )
                } else {
                    context.startActivity(intent)
                }
            }
        }

        /**
         * The caller stores the IFilesList in ParcelCache under uuid beforehand; onCreate takes it
         * from there, and title becomes the toolbar title, falling back to the list's folderPath
         * when empty.
         */
        @JvmStatic
        fun openUuid(
            context: Context?,
            uuid: ParcelUuid,
            title: String?,
            multipleTask: Boolean = false,
            newDocument: Boolean = false
        ) {
            if (context != null) {
                val intent = Intent(context, Porpoise::class.java)
                intent.putExtra(EXTRA_UUID, uuid)
                intent.putExtra(EXTRA_TITLE, title)
                if (multipleTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                }
                if (newDocument) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                }
                if (context is Activity) {
                    context.startActivity(
                        intent,
                        ActivityOptionsCompat.makeCustomAnimation(
                            context, R.anim.zoom_enter,
                            R.anim.zoom_exit
                        ).toBundle()
                    )
                } else {
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Applies the cutout padding and hands the same insets on unconsumed.
         */
        private fun applyCutoutInsets(porpoise: Porpoise, view: View, v: View, windowInsets: WindowInsets): WindowInsets {
            applyCutoutPadding(porpoise, view, v, windowInsets)
            return windowInsets
        }
        /**
         * With a cutout in normal windowed mode, pads left and right by the safe insets (for
         * example safeInsetLeft 80 gives padding 80,0,0,0); in multi-window or picture-in-picture
         * mode it resets padding to zero. With no cutout the padding is left unchanged.
         */
        private fun applyCutoutPadding(porpoise: Porpoise, view: View, v: View, windowInsets: WindowInsets): WindowInsets {
            val cutout = windowInsets.displayCutout
            if (cutout != null) {
                val l = cutout.safeInsetLeft
                val r = cutout.safeInsetRight
                if (!porpoise.isInMultiWindowMode && !porpoise.isInPictureInPictureMode) {
                    view.setPadding(l, 0, r, 0)
                    return windowInsets
                }
                porpoise.isOverlappingWithCutout()
                view.setPadding(0, 0, 0, 0)
            }
            return windowInsets
        }
        /**
         * Sets left, right and bottom margins from the system bars, leaving the top margin as it
         * was. The cast requires the parent to give MarginLayoutParams.
         */
        private fun applyWindowMargins(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams

            // Apply the insets as margins to the view.
            lp.leftMargin = insets.left
            lp.bottomMargin = insets.bottom
            lp.rightMargin = insets.right
            view.layoutParams = lp

            // Return CONSUMED, as we've applied the insets
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Pads all four sides with the combined status-bar and cutout insets, so a 63 px status
         * bar gives a top padding of 63.
         */
        private fun applyWindowPadding2(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.statusBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Return CONSUMED, as we've applied the insets
            return WindowInsetsCompat.CONSUMED
        }
        /**
         * Runs on the main thread and touches only the first item whose path equals the old path,
         * giving it the new path and a file type derived from that path. An event with a null path
         * or no matching item changes nothing.
         */
        private fun onItemUpdated(porpoise: Porpoise, e: FileMovedEvent) {
            porpoise.run {
                if (e.path == null) return
                synchronized(lock) {
                    var item: FileItem? = null
                    var toDel: FileItem? = null
                    for (i in items) {
                        if (!TextUtils.equals(e.path, i.path)) continue
                        i.setPath(e.pathNew)
                        i.setFileType(FileUtil.getFileType(e.pathNew).ordinal)
                        // A non-empty result from TrashMoveOpt.getTrashDir for the new path keeps
                        // the updated item, while an empty result removes it, which changes the
                        // count shown in the subtitle.
                        if (!TextUtils.isEmpty(TrashMoveOpt.getTrashDir(e.pathNew, porpoise))) {
                            item = i
                            break
                        }
                        toDel = i
                        break
                    }
                    if (item != null) {
                        handler.postDelayed({ refreshTitle(porpoise)}, 200)
                    }
                    if (toDel != null) {
                        items.remove(toDel)
                        handler.postDelayed({ refreshTitleAndSubtitle(porpoise)}, 200)
                    }
                }
            }
        }
        /**
         * Used when the count is unchanged, so only the list and the title are refreshed.
         */
        private fun refreshTitle(porpoise: Porpoise) {
            porpoise.run {
                fileFragment?.showFileList(items)
                if (!TextUtils.isEmpty(title)) {
                    toolbar?.setTitle(title)
                }
            }
        }
        /**
         * Used after an item was dropped, so the subtitle count is rewritten along with the list
         * and title.
         */
        private fun refreshTitleAndSubtitle(porpoise: Porpoise) {
            porpoise.run {
                fileFragment?.showFileList(items)
                if (!TextUtils.isEmpty(title)) {
                    toolbar?.setTitle(title)
                }
                toolbar?.subtitle = items.size.toString() + ""
            }
        }
        /**
         * Runs on an IO thread and removes only the first item whose path matches, under lock. UI
         * work is posted to the main-looper handler after 200 ms; a null path or no match leaves
         * everything untouched.
         */
        private fun onItemRemoved(porpoise: Porpoise, e: FileDeletedEvent) {
            porpoise.run {
                if (e.path == null) {
                    return
                }
                synchronized(lock) {
                    var item: FileItem? = null
                    for (i in items) {
                        if (TextUtils.equals(i.path, e.path)) {
                            item = i
                            break
                        }
                    }
                    if (item != null) {
                        items.remove(item)
                        handler.postDelayed({
                            refreshListAfterRemove(porpoise)
                        }, 200)
                    }
                }
            }
        }
        /**
         * Redraws the list from items and sets the subtitle to the remaining count, so removing
         * one of 9 items shows "8".
         */
        private fun refreshListAfterRemove(porpoise: Porpoise) {
            porpoise.run {
                fileFragment?.showFileList(items)
                if (!TextUtils.isEmpty(title)) {
                    toolbar?.setTitle(title)
                }
                toolbar?.subtitle = items.size.toString() + ""
            }
        }
    }
}
