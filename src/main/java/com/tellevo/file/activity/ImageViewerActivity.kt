/*
 * Shows an image full screen and lets the user swipe through the other images in the same folder.
 * onCreate works out the opened file's absolute path and its parent folder, from EXTRA_PATH or
 * from the intent's data URI, and then calls updatePager. updatePager lists the folder on the IO
 * scheduler, finds the opened image's index, and builds the adapter and page indicator on the main
 * thread. A long press on an image opens a menu to show its properties, share it or delete it. The
 * property result comes back through handleFinishedRequest, and a delete either lists the folder
 * again or closes the viewer.
 */
package com.tellevo.file.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.viewpager.widget.ViewPager
import androidx.core.os.BundleCompat
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.RequestFlag
import com.tellevo.file.fragment.DeleteFileDialogFragment
import com.tellevo.file.fragment.PropertyDialogFragment
import com.rd.PageIndicatorView
import app.ui.binding.ActivityViewerBinding
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import app.garvarex.DocumentViewModel
import app.copy.FileUtil2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.norvavan.SAFLoaderHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import ui.SystemUiHelper
import java.io.File
import java.util.ArrayList
import java.util.Locale

/*
 * 图片详情页
 */
class ImageViewerActivity : RequestActivity2() {
    /**
     * Absolute path of the image opened first; updatePager compares it with listImages entries,
     * which are absolute paths, to find the start page.
     */
    private var path: String? = null
    /**
     * Most recent adapter built by updatePager; onDestroy shuts down its executors.
     */
    private var adapter: ViewerPagerAdapter? = null

    private var actionBar: ActionBar? = null
    /**
     * File URI built from EXTRA_PATH, or the intent's data URI when no path extra was given.
     */
    private var uri: Uri? = null
    /**
     * Parent folder of path; when it is empty, updatePager builds no pager at all.
     */
    private var directory: String? = null
    /**
     * Index of the opened image in the folder listing; updatePager resets it to 0 before
     * searching, so an image missing from the list opens on the first page.
     */
    private var currentIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window's cutout mode is changed only when this version check passes.
        if (VersionUtils.isAtLeastP()) {
            val attrs = window?.attributes
            attrs?.apply { layoutInDisplayCutoutMode = 1 }
            window?.attributes = attrs
        }
        val binding = ActivityViewerBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        actionBar = supportActionBar
        if (actionBar != null) {
            actionBar?.setDisplayHomeAsUpEnabled(true)
            // The alpha byte is zero, so the action bar background is fully transparent over the
            // image.
            actionBar?.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
            actionBar?.setDisplayShowTitleEnabled(false)
            actionBar?.setDisplayShowTitleEnabled(true)
            actionBar?.setDisplayShowTitleEnabled(false)
        }
        val pager = binding.pager

        // An explicit path extra takes priority over the intent's data URI.
        path = intent?.getStringExtra(EXTRA_PATH)
        uri = intent?.data
        if (!TextUtils.isEmpty(path)) {
            try {
                // If building the file URI throws, the trace is printed and uri keeps the intent's
                // data value.
                uri = path.run { File(path) }.run { Uri.fromFile(this) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (uri != null) {
            // A data URI is resolved in order: FileUtil's path lookup, then DocumentViewModel when
            // SAFLoaderHelper accepts that path, then the URI's own path component.
            path = FileUtil.getPathFromUri(this, uri)
            if (SAFLoaderHelper.canUseSaf(path)) {
                path = DocumentViewModel.resolvePath(this, uri!!)
            }
            if (TextUtils.isEmpty(path)) {
                // Inside run the receiver is the Uri, so path here is Uri.path, not the activity
                // field.
                path = uri!!.run { path }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // Normalizes path to an absolute path so it matches listImages entries, and stores the
            // parent folder in directory; for example /sdcard/DCIM/a.jpg gives directory
            // /sdcard/DCIM.
            path = path.run { File(path) }.run {
                directory = parent
                absolutePath
            }
        }
        // Must come after path and directory are set, because the background listing reads both.
        updatePager(pager, binding.pageIndicatorView, binding.tvPage)
        pager.pageMargin = resources.getDimensionPixelSize(R.dimen.view_pager_margin)
        SystemUiHelper.toggleSystemUi(this, binding.root)
    }

    override fun onDestroy() {
        // Releases the executors of the adapter held in the field; the field is still null if the
        // folder listing never completed.
        adapter?.shutdownExecutors()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the viewer, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Lists the images in directory off the main thread and rebuilds the pager with them. pos is
     * the page to show after a reload; the default -1 falls back to currentIndex. Nothing happens
     * when directory is empty, and AutoDispose ties the subscription to the lifecycle.
     */
    private fun updatePager(viewPager: ViewPager?, pageIndicatorView: PageIndicatorView?, tv: TextView?, pos: Int = -1) {
        if (!TextUtils.isEmpty(directory)) {
            Observable.just(directory!!)
                .map { s ->
                    // remember the position of the opened image in the folder list
                    currentIndex = 0
                    // Runs on the IO scheduler; currentIndex is written here and read in the
                    // subscriber after observeOn switches to the main thread.
                    val list = listImages(this, s)
                    for (i in list.indices) {
                        if (list[i] == path) {
                            currentIndex = i
                            break
                        }
                    }
                    list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe({ list ->
                    val index = pos

                    // Every reload, including the one after a delete, replaces the previous
                    // adapter with a new one.
                    val adapter = ViewerPagerAdapter(viewPager, list)
                    this.adapter = adapter
                    adapter.setLongClickListener { s ->
                        val builder = MaterialDialog.Builder(this)
                        builder.title(FileUtil.getFileName(s))
                        builder.content(s)
                        builder.items(R.array.image_popup)
                        builder.itemsCallback { _, _, position, _ ->
                            when (position) {
                                0 -> executeRequest(RequestFlag.createPropertyRequest(s, null))
                                1 -> StringUtils2.shareFile(this@ImageViewerActivity, s)
                                2 -> {
                                    val dialogFragment = DeleteFileDialogFragment.newInstanceForPath(s)
                                    dialogFragment.setDeleteResultListener { b ->
                                        if (b && (list.isEmpty() || list.size == 1)) {
                                            finish()
                                        } else {
                                            updatePager(viewPager, pageIndicatorView, tv, viewPager?.currentItem ?: -1)
                                        }
                                    }
                                    dialogFragment.show(supportFragmentManager, "imageOptDialog")
                                }
                            }
                        }
                        val dialog = builder.build()
                        StringUtils2.setupDialog(dialog, 5, true)
                        dialog.show()
                    }
                    viewPager?.adapter = adapter
                    // The indicator style depends on the count: more than 9 images shows a text
                    // counter, 2 to 9 shows dots, and 0 or 1 shows neither. For example, the third
                    // of 12 images reads 3 / 12.
                    if (list.size > 9) {
                        pageIndicatorView?.visibility = View.GONE
                        // The dots are detached from the pager whenever they are hidden.
                        pageIndicatorView?.releaseViewPager()
                        tv?.visibility = View.VISIBLE
                        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
                            override fun onPageSelected(i: Int) {
                                tv?.text = "${i + 1} / ${list.size}"
                            }

                            override fun onPageScrollStateChanged(i: Int) {}
                        })
                        // Sets the counter for the page already on screen, because the listener
                        // only updates it on later selections.
                        tv?.text = "${(viewPager?.currentItem ?: 0) + 1} / ${list.size}"
                    } else if (list.size in 2..9) {
                        pageIndicatorView?.visibility = View.VISIBLE
                        tv?.visibility = View.GONE
                        pageIndicatorView?.setViewPager(viewPager)
                    } else {
                        pageIndicatorView?.visibility = View.GONE
                        tv?.visibility = View.GONE
                        pageIndicatorView?.releaseViewPager()
                    }
                    // A reload position is applied without animation; otherwise the opened image's
                    // index is used.
                    if (index >= 0) {
                        viewPager?.setCurrentItem(index, false)
                    } else if (currentIndex != -1) {
                        viewPager?.currentItem = currentIndex
                    }
                }) { obj -> obj.printStackTrace() }
        }
    }

    override fun handleRequestError(request: Request?, resultData: Bundle?, resultCode: Int) {

    }

    override fun handleFinishedRequest(request: Request?, resultData: Bundle?) {
        // Only a finished request of type 103 that has a result bundle opens the property dialog;
        // any other result is ignored.
        if (request != null && request.requestType == 103 && resultData != null) {
            val fragment = PropertyDialogFragment.newInstance(
                resultData.getString("string"),
                resultData.getString("filePath"),
                BundleCompat.getParcelable(resultData, "filePathList", ParcelUuid::class.java)
            )
            val exif = resultData.getByteArray("key_file_exif")
            val path = resultData.getString("key_file_location_path")
            val innerPath = resultData.getString("key_file_location_inner_path")
            // Length and modification time are formatted here before they reach the fragment.
            val fileSize = FileUtil.formatFileSize(resultData.getLong("key_file_length"))

            val lastModified = StringUtils2.formatTime(this, resultData.getLong("key_lastModifiedTime"))
            val md5 = resultData.getString("key_file_md5")
            val sha1 = resultData.getString("key_file_sha1")
            val ft = resultData.getString("key_file_type")
            val isFile = resultData.getBoolean("key_file_isSingle")
            fragment.setSingle(isFile)
            // Permission and hidden flags are read only when the result describes a single file.
            if (isFile) {
                fragment.setCanRead(resultData.getBoolean("key_file_canRead"))
                fragment.setCanWrite(resultData.getBoolean("key_file_canWrite"))
                fragment.setCanExecute(resultData.getBoolean("key_file_canExecute"))
                fragment.setHidden(resultData.getBoolean("key_file_isHidden"))
            }
            fragment.setType(ft)
            fragment.buildArgumentsWithThumbnail(path, innerPath, fileSize, lastModified, md5, sha1, exif)
            fragment.show(supportFragmentManager, "imgProperty")
        }
    }

    companion object {
        const val EXTRA_PATH = "path"
        const val TAG = "ViewpagerActivity"

        /**
         * Returns the absolute paths of image files in path, most recently modified first. Files
         * are matched by lowercased extension, so IMG_1.JPG matches .jpg. Extra extensions such as
         * .heic, .avif or .dng are accepted only when the VersionUtils checks pass. Null entries
         * from FileUtil2.listFiles are skipped.
         */
        fun listImages(context: Context, path: String): List<String> {
            val files = FileUtil2.listFiles(context, path)
            // Sorts the listing in place by lastModified, descending; a single file needs no
            // ordering.
            if (files.size > 1) {
                files.sortByDescending { it.lastModified() }
            }
            val imageList = ArrayList<String>()
            for (file in files) {
                file?.apply {
                    val lowPath = absolutePath.lowercase(Locale.getDefault())
                    var isImage = lowPath.endsWith(".jpg") || lowPath.endsWith(".png")
                            || lowPath.endsWith(".jpeg") || lowPath.endsWith(".gif")
                            || lowPath.endsWith(".bmp") || lowPath.endsWith(".webp")
                            || lowPath.endsWith(".tif") || lowPath.endsWith(".tiff")
                    if (VersionUtils.isAtLeastP()) {
                        isImage = isImage || lowPath.endsWith(".heic")
                    }
                    if (VersionUtils.isAtLeastS()) {
                        isImage = isImage || lowPath.endsWith(".avif") || lowPath.endsWith(".avifs")
                    }
                    if (VersionUtils.isAtLeastS()) {
                        isImage = isImage || lowPath.endsWith(".cur") || lowPath.endsWith(".ico")
                    }
                    if (VersionUtils.isAtLeastS()) {
                        isImage = isImage || lowPath.endsWith(".wbmp")
                    }
                    if (VersionUtils.isAtLeastS()) {
                        isImage = isImage || lowPath.endsWith(".dng")
                    }
                    if (VersionUtils.isAtLeastS()) {
                        isImage = isImage || lowPath.endsWith(".jfif")
                    }
                    if (isImage) {
                        imageList.add(absolutePath)
                    }
                }
            }
            return imageList
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, finishAndRemoveTask also removes the task from the
        // recent tasks list.
        finishAndRemoveTask()
    }
}
