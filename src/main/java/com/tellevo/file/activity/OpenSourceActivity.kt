/*
 * Shows the open-source libraries the app uses, with their licenses, as a scrolling list. onCreate
 * inflates the binding and sets it as the content view. When sdkGuard is true, it also pads the
 * app bar by the system insets and applies the status bar styling. It then installs the toolbar as
 * the action bar with an up indicator, builds a fixed list of Library entries and hands that list
 * to a LicenseAdapter in a RecyclerView. The companion helpers apply the received insets as view
 * padding and consume them. Pressing home finishes the activity.
 */
package com.tellevo.file.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellevo.base.BaseActivity
import com.tellevo.file.R
import com.tellevo.file.StatusBarHelper
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import app.ui.binding.OpenSourceBinding
import divider.DividerDecoration
import androidx.core.graphics.Insets
import net.yslibrary.licenseadapter.Library
import net.yslibrary.licenseadapter.Licenses
import net.yslibrary.licenseadapter.LicenseAdapter

class OpenSourceActivity : BaseActivity() {

    @JvmField
    var toolbar: Toolbar? = null
    /**
     * Assigned first thing in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: OpenSourceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OpenSourceBinding.inflate(layoutInflater, null, false)
        // The content view must be set before the findViewById lookups below, which search this
        // layout for the toolbar and the list.
        setContentView(binding.rootLayout)

        if (sdkGuard) {
            // The app bar takes its insets only from this listener; because the helper returns
            // CONSUMED, the app bar's children receive no insets.
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { v: View, insets: WindowInsetsCompat -> applyWindowInsets(v, insets) }
            binding.appBar.setBackgroundResource(R.color.primary)
            StatusBarHelper.setLightStatusBar(window, window.decorView, false)
        }

        toolbar = findViewById(R.id.toolbar)
        // The mutable property is copied into a local val so Kotlin can smart-cast it to non-null
        // after the check.
        val toolbar = this.toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            // These calls come after setSupportActionBar, which applies its own title to the
            // toolbar, so these values are the ones that remain.
            this.toolbar?.setTitle(R.string.open_source)
            this.toolbar?.setSubtitle(R.string.app_name)
            this.toolbar?.setTitle(R.string.open_source)
            // When no delegate is available the toolbar keeps whatever navigation icon it already
            // had.
            val delegate = drawerToggleDelegate
            if (delegate != null) {
                this.toolbar?.navigationIcon = delegate.themeUpIndicator
            }
        }

        // Rows appear in the order entries are added here; to add or move a library, edit this
        // sequence.
        val items: MutableList<Library> = ArrayList<Library>()
        // This helper takes only the repository path and labels the entry Apache License 2.0.
        items.add(Licenses.fromGitHubApacheV2("JakeWharton/ThreeTenABP"))
        // Arguments are the repository path, then the branch followed by a marker that lets the
        // library find the license file name on its own, then the license name shown in the row.
        items.add(Licenses.fromGitHub("JakeWharton/ProcessPhoenix", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("Square/LeakCanary", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("Square/OkHttp", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("bumptech/Glide", "master/net:yslibrary:licenseadapter:license_file_auto", "BSD 3-clause License"))
        items.add(Licenses.fromGitHub("apache/commons-io", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("apache/commons-compress", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("apache/commons-net", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("google/flexbox-layout", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("CymChad/BaseRecyclerViewAdapterHelper", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("yqritc/RecyclerView-FlexibleDivider", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("afollestad/material-cab", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("afollestad/material-dialogs", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("Yalantis/uCrop", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("zxing/zxing", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("journeyapps/zxing-android-embedded", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("davemorrissey/subsampling-scale-image-view", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("greenrobot/greenDAO", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("KeepSafe/ReLinker", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("nostra13/Android-Universal-Image-Loader", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("lingochamp/FileDownloader", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("shwenzhang/AndResGuard", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("orhanobut/logger", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("yshrsmz/LicenseAdapter", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("barteksc/AndroidPdfViewer", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("srikanth-lingala/zip4j", "master/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))

        items.add(Licenses.fromGitHub("jquery/jquery", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
        items.add(Licenses.fromGitHub("jquery/jquery-ui", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
        items.add(Licenses.fromGitHub("markedjs/marked", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
        items.add(Licenses.fromGitHub("qos-ch/slf4j", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
        items.add(Licenses.fromGitHub("koral--/android-gif-drawable", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))
        items.add(Licenses.fromGitHub("didikee/AndroidDonate", "master/net:yslibrary:licenseadapter:license_file_auto", "MIT License"))

        // These two entries read from the 2.x branch instead of master.
        items.add(Licenses.fromGitHub("ReactiveX/RxAndroid", "2.x/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))
        items.add(Licenses.fromGitHub("ReactiveX/RxJava", "2.x/net:yslibrary:licenseadapter:license_file_auto", "Apache License 2.0"))

        // Here the license file is named explicitly after the branch, and the row shows Unknown as
        // the license name.
        items.add(Licenses.fromGitHub("bilibili/ijkplayer", "master/COPYING.LGPLv3", "Unknown"))
        items.add(Licenses.fromGitHub("borisbrodski/sevenzipjbinding", "master/LGPL", "Unknown"))

        // noContent entries give a name, an author and a license URL, with no repository to fetch
        // license text from.
        items.add(Licenses.noContent("JSch", "JCraft, Inc.", "http://www.jcraft.com/jsch/LICENSE.txt"))
        items.add(Licenses.noContent("Android SDK", "Google Inc.", "https://developer.android.com/sdk/terms.html"))
        items.add(Licenses.noContent("AndroidX Library", "Android", "https://developer.android.com/jetpack/androidx"))
        items.add(Licenses.noContent("Android Open Source Project", "Android", "https://source.android.com/license"))

        // findViewById returns null if the layout lacks this id, and !! then throws
        // NullPointerException during onCreate.
        val list: RecyclerView = findViewById<RecyclerView>(R.id.list)!!
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        // Rows are separated by a divider in the white color resource, with size 1 and zero
        // margins on both sides.
        val divider: RecyclerView.ItemDecoration = DividerDecoration.Builder(this)
                .color(R.color.white)
                .size(1)
                .margin(0, 0)
                .build()
        list.addItemDecoration(divider)
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip
        // measuring itself again on updates.
        list.setHasFixedSize(true)
        val adapter: LicenseAdapter = LicenseAdapter(items)
        list.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (up) item is handled. For every item, including home, the superclass
        // result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun applyWindowInsets(rootView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Public entry used as the app bar's inset listener; all the work happens in the
            // private helper.
            return applyInsetsPadding(rootView, insets)
        }

        @JvmStatic
        private fun applyInsetsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemInsets = insets.getInsets(129)
            // The padding replaces any earlier padding instead of adding to it, so repeated inset
            // dispatches do not pile up.
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            // Returning CONSUMED stops these insets from being passed further down the view
            // hierarchy.
            return WindowInsetsCompat.CONSUMED
        }
    }
}
