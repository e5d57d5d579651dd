/*
 * Builds a row of tappable path segments inside a flexbox, one per slash-separated piece of a
 * path, where tapping a segment posts a navigation event on the shared EventBus and then closes
 * the view. fillContainer hands the view's own path, uri, session id and colour counter to
 * buildPathViews. When a uri is set, segments post a UriEntry carrying the session id, the uri and
 * the cumulative path; otherwise they post a LabelSet holding that cumulative path. createPathItem
 * rotates segment backgrounds through the shared counter, and for a segment named after an
 * installed package it loads that app's icon asynchronously with Glide and puts it in front of the
 * label.
 */
package com.tellevo.file.view

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import app.event.EventBus
import app.event.LabelSet
import app.event.UriEntry
import cn.talbetor.common.AppUtil
import com.bumptech.glide.Glide
import com.tellevo.file.R
import com.google.android.flexbox.FlexboxLayout
import container.BaseContainerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shows a path of file.
 */
class PathView(
    context: Context, var path: String?,
    var uri: Uri? = null
) : BaseContainerView(context) {
    /**
     * Sent as the title of every UriEntry built in uri mode.
     */
    var session_uid: String? = null
    /**
     * Shared across rebuilds, and each created segment advances it, so background colours continue
     * from the last build instead of restarting.
     */
    var colorIndex = AtomicInteger(0)
    override fun getImplLayoutId(): Int {
        return R.layout.pathviewcontainer
    }

    override fun fillContainer() {
        // The !! throws if the inflated layout lacks pathviewContainer.
        buildPathViews(context, this, findViewById<FlexboxLayout>(R.id.pathviewContainer)!!, session_uid, colorIndex, path, uri)
    }

    companion object {
        const val TAG = "PathView"
        /**
         * While this is true, segments take rotating backgrounds driven by the counter.
         */
        private val DEBUG = true

        fun buildPathViews(
            context: Context, pathView: PathView?,
            fbl: FlexboxLayout, session_uid: String?, aInt: AtomicInteger,
            path: String?, uri: Uri? = null
        ) {
            // Clears earlier segments first, so repeated calls replace the row rather than append
            // to it.
            fbl.removeAllViews()
            if (uri != null)//uri
            {
                if (path == null) {
                    return
                }
                // A path that is only "/", ignoring surrounding whitespace, yields a single root
                // segment.
                if ("/" == path.trim()) {
                    var rootBtn = createPathItem(context, "/", aInt)
                    rootBtn.setOnClickListener { v -> openRoot(pathView, v) }
                    fbl.addView(rootBtn)
                    return
                }
                var pathSb = StringBuffer()
                // A non-root path with no slash adds no segments, leaving the row empty.
                if (path.contains("/")) {

                    // Example: "/sdcard/Download" splits into "", "sdcard" and "Download", giving
                    // labels "/", "sdcard/" and "Download/" with targets "/", "/sdcard/" and
                    // "/sdcard/Download/". A trailing slash yields one more empty piece and an
                    // extra "/" segment.
                    for (text in path.split("/")) {
                        pathSb.append(text).append("/")
                        val pathBtn = createPathItem(context, "$text/", aInt)
                        // Captured on each pass so every listener keeps its own prefix rather than
                        // the final full path.
                        val pathPath = pathSb.toString()
                        // The session id becomes the title and the cumulative prefix becomes the
                        // subtitle.
                        pathBtn.setOnClickListener { v -> navigateToUri(session_uid, uri, pathPath, pathView, v) }
                        fbl.addView(pathBtn)
                    }
                }
            } else {//path
                if (path == null) {
                    return
                }
                if ("/" == path.trim()) {
                    var rootBtn = createPathItem(context, "/", aInt)
                    rootBtn.setOnClickListener { v -> navigateToRoot(pathView, v) }
                    fbl.addView(rootBtn)
                    return
                }
                var pathSb = StringBuffer()
                // Same segmenting as the uri branch, but taps post a plain path.
                if (path.contains("/")) {

                    for (text in path.split("/")) {
                        pathSb.append(text).append("/")
                        val pathBtn = createPathItem(context, "$text/", aInt)
                        val pathPath = pathSb.toString()
                        pathBtn.setOnClickListener { v -> navigateTo(pathPath, pathView, v) }
                        fbl.addView(pathBtn)
                    }
                }
            }
        }

        /**
         * Public entry points that only forward to the private handlers below.
         */
        fun onRootClick(pathView: PathView?, v: View) {
            navigateToRoot(pathView, v)
        }

        fun onPathClick(path: String?, pathView: PathView?, v: View) {
            navigateTo(path, pathView, v)
        }

        fun onRootPressed(pathView: PathView?, v: View) {
            openRoot(pathView, v)
        }

        fun onUriPathClick(title: String?, uri: Uri?, subtitle: String?, pathView: PathView?, v: View) {
            navigateToUri(title, uri, subtitle, pathView, v)
        }

        /**
         * Uses the accent colour with no background and leaves the colour counter untouched;
         * buildPathViews builds its root segment with createPathItem instead.
         */
        fun createRootItem(context: Context): TextView {
            val rootBtn = TextView(context)
            rootBtn.setTextSize(20.0f)
            rootBtn.setTextColor(context.resources.getColor(R.color.accent))
            rootBtn.text = "/"
            return rootBtn
        }

        fun createPathItem(context: Context, name: String, aInt: AtomicInteger): TextView {
            val pathBtn = TextView(context)
            pathBtn.setTextSize(20.0f)
            pathBtn.setTextColor(Color.WHITE)

            if (DEBUG) {
                // Example: a counter of 5 gives 5 % 4 = 1, so bg_path_view1; a remainder of 2
                // picks bg_path_view3 and 3 picks bg_path_view2.
                when (aInt.get() % 4) {
                    0 -> {
                        pathBtn.setBackgroundResource(R.drawable.bg_path_view)
                    }
                    1 -> {
                        pathBtn.setBackgroundResource(R.drawable.bg_path_view1)
                    }
                    2 -> {
                        pathBtn.setBackgroundResource(R.drawable.bg_path_view3)
                    }
                    else -> {
                        pathBtn.setBackgroundResource(R.drawable.bg_path_view2)
                    }
                }
                // Advanced after the choice so the next segment gets the next background.
                aInt.getAndIncrement()
            } else {
                pathBtn.setBackgroundResource(R.drawable.bg_path_view)
            }
            pathBtn.text = name

            // Only labels longer than three characters are checked. For example, "com.example/" is
            // stripped to "com.example" and looked up as a package name.
            if (name.length > 3) {//应用软件
                var packageInfo: PackageInfo? = null
                if (name.endsWith("/")) {
                    val names: String = name.substring(0, name.length - 1)
                    if (AppUtil.isAppInstalled(names)) {
                        try {
                            // A failed lookup is printed and leaves packageInfo null, so the label
                            // stays plain text.
                            packageInfo = context.packageManager.getPackageInfo(names, 0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (packageInfo != null) {
                            // Memory and disk caching are both turned off, so each build starts a
                            // fresh load.
                            Glide.with(context)
                                .asBitmap()
                                .load(packageInfo as Any)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        // Before layout the height is 0, so the line height is
                                        // used instead; the icon is scaled to a square of that
                                        // size.
                                        val textHeight = if (pathBtn.height > 0) pathBtn.height else pathBtn.lineHeight
                                        val newbitmap =
                                            Bitmap.createScaledBitmap(resource, textHeight, textHeight, false)
                                        // The leading "[app]" placeholder is replaced by the app icon
                                        val spannableString =
                                            SpannableString("[app]$name")
                                        val imageSpan = ImageSpan(context, newbitmap)
                                        // The span covers indices 0 to 5, exactly the five
                                        // characters of "[app]", so the icon replaces that
                                        // placeholder and the segment name follows it.
                                        spannableString.setSpan(
                                            imageSpan,
                                            0,
                                            5,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )

                                        // Runs when the load completes, which may be after the
                                        // segment is already shown.
                                        pathBtn.text = spannableString
                                    }

                                    // Nothing is done on clear; the label keeps its current text.
                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        }
                    }
                }
            }

            return pathBtn
        }

        /**
         * Posts the cumulative path and then closes the view; with a null pathView it only posts.
         */
        private fun navigateTo(path: String?, pathView: PathView?, v: View) {
            val l = LabelSet()
            l.first = path
            EventBus.getInstance().post(l)
            pathView?.close()
        }

        /**
         * Does the same thing as navigateToRoot: it posts "/" and closes the view.
         */
        private fun openRoot(pathView: PathView?, v: View) {
            val l = LabelSet()
            l.first = "/"
            EventBus.getInstance().post(l)
            pathView?.close()
        }

        /**
         * Carries the uri together with the title and subtitle that buildPathViews filled from the
         * session id and the path prefix.
         */
        private fun navigateToUri(title: String?, uri: Uri?, subtitle: String?, pathView: PathView?, v: View) {
            val l = UriEntry()
            l.title = title
            l.uri = uri
            l.subtitle = subtitle
            EventBus.getInstance().post(l)
            pathView?.close()
        }

        private fun navigateToRoot(pathView: PathView?, v: View) {
            val l = LabelSet()
            l.first = "/"
            EventBus.getInstance().post(l)
            pathView?.close()

        }
    }
}
