/*
 * Hosts a single file-transfer screen whose fragment and bar colour depend on the type id passed
 * in the launching intent. onCreate reads the extras, builds the toolbar, picks a send or receive
 * fragment and a colour for that type, commits the fragment, and then paints the action bar and
 * status bar. Back, home and close all give the hosted fragment the first chance to handle the
 * press through BackPressHandler before the activity finishes. Fragments can change the toolbar
 * title and subtitle through the public update methods. The companion launchers build the intents
 * that carry the extras onCreate reads.
 */
package com.tellevo.file.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import cn.talbetor.common.StringUtils2
import com.tellevo.base.BackPressHandler
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.view.ShadowStyle
import com.tellevo.file.StatusBarHelper
import com.tellevo.file.fragment.TransferReceiveFragment
import com.tellevo.file.fragment.TransferSendFragment
import com.tellevo.uilib.activityswitcher.ActivitySwitcher
import com.readystatesoftware.systembartint.SystemBarTintManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class TransferActivity : RequestActivity2() {
    /**
     * Filled from EXTRA_PORT (0 when absent); host and port are only passed on when typeId is
     * TYPE_HOST.
     */
    internal var port: Int = 0
    var toolbar: Toolbar? = null
    /**
     * Last layered background put on the action bar, kept so the next colour change can fade out
     * of it; null until the first applyActionBarColor call.
     */
    private var previousBackground: Drawable? = null

    /**
     * Chooses the fragment in onCreate; a missing extra gives 0, which is TYPE_SEND.
     */
    protected var typeId: Int = 0
    /**
     * The only fragment placed in R.id.fragmentLayout, and the one asked about back, home and
     * close presses.
     */
    var fragment: Fragment? = null
    var host: String? = null
    private var tintManager: SystemBarTintManager? = null
    private val useSystemBarTint = false
    /**
     * Colour used for the action bar, toolbar and status bar; starts as R.color.primary and is
     * overridden per type in onCreate.
     */
    var currentColor: Int = 0
    var actionBar: ActionBar? = null
    var shadowStyle: ShadowStyle? = null


    private val handler = Handler()
    private val drawableCallback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            this@TransferActivity.supportActionBar?.setBackgroundDrawable(who)
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
            handler.postAtTime(what, time)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            handler.removeCallbacks(what)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * A fragment that is a BackPressHandler and consumes the press stops everything here; if it
     * declines, finish() runs and the call still falls through to super. A fragment that is not a
     * BackPressHandler only reaches super.
     */
    override fun onBackPressed() {
        val fragment = this.fragment
        if (fragment != null && fragment is BackPressHandler) {
            if (fragment is BackPressHandler) {
                if ((fragment as BackPressHandler).consumeBackPress()) {
                    return
                }
            }
            finish()
        }
        super.onBackPressed()
    }

    /**
     * Builds a two-layer background of a solid colour under R.drawable.actionbar_bottom and puts
     * it on the action bar; the toolbar also gets the plain colour.
     */
    private fun applyActionBarColor(newColor: Int) {
        val drawables2 = arrayOf<Drawable>(
            ColorDrawable(newColor),
            ResourcesCompat.getDrawable(resources, R.drawable.actionbar_bottom, null)!!
        )
        val drawable1 = LayerDrawable(drawables2)


        // The first call has nothing to fade from, so the new layers are set directly.
        if (previousBackground == null) {
            supportActionBar?.setBackgroundDrawable(drawable1)

        } else {
            // Later calls cross-fade from the old background to the new one over 200 ms, e.g. from
            // the primary colour to color2.
            val drawables2 = arrayOf<Drawable>(previousBackground!!, drawable1)

            val drawable = TransitionDrawable(drawables2)
            supportActionBar?.setBackgroundDrawable(drawable)
            drawable.startTransition(200)
        }
        // Saved so the next call fades from this background rather than from an older one.
        previousBackground = drawable1

        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            supportActionBar?.setDisplayShowTitleEnabled(true)
        }

        toolbar?.setBackgroundColor(newColor)
        currentColor = newColor
    }

    /**
     * The order matters: the extras set typeId, the when block then sets the fragment and
     * currentColor, and only after that are the bars painted with currentColor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent     = intent
        var titleName  : String?
        if (intent != null) {
            titleName = intent.getStringExtra(EXTRA_TITLE_NAME)

            typeId = intent.getIntExtra(EXTRA_TYPE_ID, 0)
            host = intent.getStringExtra(EXTRA_HOST)
            port = intent.getIntExtra(EXTRA_PORT, 0)
        } else {
            titleName = null
        }

        // An empty title extra is treated as missing, so the toolbar falls back to
        // R.string.transfer_and_share.
        if (TextUtils.isEmpty(titleName)) {
            titleName = null
        }

        actionBar = null


        setContentView(R.layout.activity_for_fragment_has_bg)
        // Settings for a left-side shadow in the primary colour; shadowColor, alpha, offset and
        // length are fixed, and the size comes from StringUtils2.dpToPx(resources, 32).
        run {
            val builder = ShadowStyle.Builder()
            val config = builder.style

            config.gravity = ShadowStyle.Gravity.LEFT
            config.color = getColor(R.color.primary)
            config.length = 2400.0f
            // opaque black
            config.shadowColor = -16777216
            config.alpha = 0.8f
            config.offset = 0f
            config.size = StringUtils2.dpToPx(resources, 32).toFloat()
            shadowStyle = config
        }


        currentColor = getColor(R.color.primary)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        if (!TextUtils.isEmpty(titleName)) {
            toolbar?.setTitle(titleName)
        } else {
            toolbar?.setTitle(R.string.transfer_and_share)
        }

        // Must come before applyActionBarColor, because supportActionBar is null until the toolbar
        // is installed and the background calls would do nothing.
        setSupportActionBar(toolbar)

        val sActionBarToggle = drawerToggleDelegate
        if (sActionBarToggle != null) {

            toolbar?.setNavigationIcon(sActionBarToggle.themeUpIndicator)

        }


        // Each type gets its own fragment and colour: send keeps the primary colour, receive uses
        // color2, history uses color1, and host uses color3. Any other id gets a receive fragment
        // in the primary colour.
        when (typeId) {
            TYPE_SEND -> fragment = TransferSendFragment.newInstance(false)

            TYPE_RECEIVE -> {
                fragment = TransferReceiveFragment.newInstance(false, true)
                currentColor = ResourcesCompat.getColor(resources, R.color.color2, null)
            }

            TYPE_HISTORY -> {
                fragment = TransferReceiveFragment.newInstance(false, false)
                currentColor = ResourcesCompat.getColor(resources, R.color.color1, null)
            }


            TYPE_HOST -> {
                // TYPE_HOST needs EXTRA_HOST in the intent; host!! throws if it is missing, and
                // startWithHost is the launcher that supplies it.
                fragment = TransferSendFragment.newInstance(false, host!!, port)
                currentColor = ResourcesCompat.getColor(resources, R.color.color3, null)
            }
            else -> fragment = TransferReceiveFragment.newInstance(false)
        }

        // replace() swaps out whatever already sits in R.id.fragmentLayout, so only this.fragment
        // stays attached there.
        run {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentLayout, fragment!!, null)
            transaction.commit()
        }

        applyActionBarColor(currentColor)


        setStatusBarColor2(currentColor, false)


        // In edge-to-edge mode the app bar takes the system insets as padding and is painted in
        // currentColor, so the area behind the status bar matches the bar colour.
        if (edgeToEdge) {
            val appBarLayout = findViewById<View>(R.id.appBar)!!

            // Call compat inset listener method
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { v, insets -> applyInsetsPadding(v, insets) }
            appBarLayout.setBackgroundColor(currentColor)
            StatusBarHelper.setLightStatusBar(window, window.decorView, false)
        }



        if (this.useSystemBarTint) {
            this.tintManager = SystemBarTintManager(this)
            val statusBarEnable = !fullscreen

            tintManager!!.setStatusBarTintEnabled(statusBarEnable)
            tintManager?.setNavigationBarTintEnabled(false)


            tintManager?.setTintColor(currentColor)
            tintManager?.setStatusBarTintColor(currentColor)

            setTranslucentStatus(true)
            setTranslucentNavigation(true)
            tintManager?.setNavigationBarTintColor(currentColor)


            val config = tintManager!!.config
            findViewById<View>(R.id.fragmentroot)!!.setPadding(
                0,
                config.getPixelInsetTop(actionBar != null),
                0,
                config.getPixelInsetBottom()
            )
        }
    }

    /**
     * Adds the close action from R.menu.menu_close to whatever the superclass builds.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_close, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Home and close behave like back, except that a declined press finishes without calling
     * onBackPressed. Every branch, including finish(), still ends in super.onOptionsItemSelected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        if (id == android.R.id.home) {
            val fragment = this.fragment
            if (fragment != null && fragment is BackPressHandler) {
                if (fragment is BackPressHandler) {
                    if ((fragment as BackPressHandler).consumeBackPress()) {
                        return true
                    }
                }
            }
            finish()
        } else if (id == R.id.action_switch_page) {

            ActivitySwitcher.Holder.INSTANCE.showSwitcher()
        } else if (id == R.id.action_close) {
            val fragment = this.fragment

            if (fragment != null && fragment is BackPressHandler) {
                if (fragment is BackPressHandler) {
                    if ((fragment as BackPressHandler).consumeBackPress()) {
                        return true
                    }
                }
            }
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * findItem returns null when the menu has no switch-page entry, so the safe call leaves such
     * menus unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val itemSession = menu.findItem(R.id.action_switch_page)

        itemSession?.setVisible(false)



        return super.onPrepareOptionsMenu(menu)
    }


    override fun handleRequestError(request: Request?, resultData: Bundle?, requestType: Int) {

    }

    override fun handleFinishedRequest(request: Request?, data: Bundle?) {

    }

    /**
     * Sets the title on both the toolbar and the stored actionBar; whichever is null is skipped.
     */
    fun setToolbarTitle(title: String) {
        toolbar?.setTitle(title)
        actionBar?.setTitle(title)
    }

    /**
     * Changes only the toolbar, and overwrites any subtitle set by updateInfoPacket.
     */
    fun setTitleAndSubtitle(title: String, subTitle: String) {
        toolbar?.setTitle(title)
        toolbar?.setSubtitle(subTitle)
    }


    fun updateTitle(title: String) {
        toolbar?.setTitle(title)
        actionBar?.setTitle(title)

    }

    /** Shows the joined peer's name under the title. */
    fun updateInfoPacket(name: String) {
        toolbar?.subtitle = name
    }

    companion object {
        const val TYPE_SEND = 0
        const val TYPE_RECEIVE = 1
        const val TYPE_HISTORY = 2
        const val TYPE_HOST = 3
        const val EXTRA_HOST = "host"

        const val EXTRA_PORT = "port"
        const val EXTRA_TITLE_NAME = "title_name"
        const val EXTRA_TYPE_ID = "type_id"
        const val TAG = "TransferActivity"


        /**
         * Pads the view by the insets of type mask 129 and returns CONSUMED, so the view's
         * children get no further insets.
         */
        internal fun applyInsetsPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val i = insets.getInsets(129)
            // Apply the insets as the view's padding
            view.setPadding(i.left, i.top, i.right, i.bottom)

            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Starts the screen without extras, so onCreate falls back to TYPE_SEND and the default
         * title.
         */
        fun start(act: Activity?) {
            if (act != null) {
                val newIntent = Intent(act, TransferActivity::class.java)

                act.startActivity(newIntent)
            }
        }

        /**
         * Sends no host or port, so passing TYPE_HOST here makes onCreate throw at host!!.
         */
        fun startWithTitle(act: Activity?, title: String, type: Int) {
            if (act != null) {
                val newIntent = Intent(act, TransferActivity::class.java)
                newIntent.putExtra(EXTRA_TYPE_ID, type)
                newIntent.putExtra(EXTRA_TITLE_NAME, title)
                act.startActivity(newIntent)
            }
        }

        /**
         * The only launcher that fills every extra onCreate reads, including the host and port
         * that the TYPE_HOST branch needs.
         */
        fun startWithHost(act: Activity?, title: String, type: Int, host: String, port: Int) {
            if (act != null) {
                val newIntent = Intent(act, TransferActivity::class.java)
                newIntent.putExtra(EXTRA_TYPE_ID, type)
                newIntent.putExtra(EXTRA_TITLE_NAME, title)
                newIntent.putExtra(EXTRA_HOST, host)
                newIntent.putExtra(EXTRA_PORT, port)
                act.startActivity(newIntent)
            }
        }
    }
}
