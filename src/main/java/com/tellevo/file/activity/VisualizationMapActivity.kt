/*
 * Shows how disk space is spread over a folder as a treemap, and can also chart a list of files
 * passed in through a cache. In path mode, navigateTo sums the contents of every folder on an IO
 * thread with computeSizes. Back on the main thread it lists the folder's direct entries, makes
 * one tree node per non-empty entry and lays them out in a TMConstraintLayout. Tapped cells are
 * posted to the event bus, and BucketItem events from the bus reopen the view on the chosen folder
 * through openDirectory. currentDir holds the folder on screen, and back navigation climbs from
 * it.
 */
package com.tellevo.file.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.archive.ParcelCache
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import cn.talbetor.common.FileLister
import cn.talbetor.common.FileUtil
import cn.talbetor.model.FilesList
import com.tellevo.base.BaseActivity
import com.tellevo.file.StringUtil
import com.tellevo.file.loader.FileListConfig
import com.tellevo.file.loader.FileListLoader
import com.tellevo.file.view.treemap.impl.MapLayoutView
import com.tellevo.file.view.treemap.impl.TMConstraintLayout
import androidx.core.content.IntentCompat
import app.copy.FileUtil2
import app.ui.binding.TreemapBinding
import app.event.EventBus
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import mapmodel.MapNode
import mapmodel.MapTree
import mapmodel.Rect2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import treemap.view.BucketItem

/**
 * 磁盘空间可视化：使用 Treemap（矩形树图）展示文件大小分布。
 * 大小为 0 的文件和文件夹不在树图中显示。
 */
class VisualizationMapActivity : BaseActivity() {

    var parcelUuid: ParcelUuid? = null
    var path: String? = null
    var currentDir: File? = null
    private lateinit var binding: TreemapBinding

    /**
     * Root of the tree last shown; every load replaces it.
     */
    var mapRoot: MapTree? = null

    /**
     * Back goes up one folder while currentDir has a parent. In list mode currentDir stays null,
     * so back there, or at the file system root, falls through to the normal back behaviour.
     */
    override fun onBackPressed() {
        val parent = currentDir?.parentFile ?: run {
            super.onBackPressed()
            return
        }
        navigateTo(parent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TreemapBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)

        // The subscription is made before the intent is read, so folder events are handled in both
        // modes; AutoDispose ends it with the activity lifecycle.
        EventBus.getDefault()
            .toObservable(BucketItem::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe(
                { item -> openDirectory(this@VisualizationMapActivity, item) },
                { e -> e.printStackTrace() }
            )

        val data = intent ?: return
        path = data.getStringExtra(EXTRA_PATH)
        // An empty or missing path selects list mode, where the files come from the FilesList
        // cached under the uuid extra.
        if (TextUtils.isEmpty(path)) {
            parcelUuid = IntentCompat.getParcelableExtra(data, EXTRA_UUID, ParcelUuid::class.java)
            val p = parcelUuid ?: return
            val obj = ParcelCache.getInstance().remove(p.uuid)
            // Nothing is shown if the cache gives no FilesList or an empty one.
            if (obj !is FilesList) return
            if (obj.paths.isEmpty()) return
            val itemList = ArrayList<BucketItem>()
            for (iName in obj.paths) {
                val f = File(iName)
                // Each file becomes a flat leaf sized by its length; unlike the folder view,
                // zero-length files are kept here.
                val item = BucketItem(f.length().toDouble(), f.getName())
                itemList.add(item)
            }
            if (itemList.isEmpty()) return
            // All leaves hang under one root named All, drawn with MapLayoutView instead of the
            // constraint layout used for folders.
            val bItemRoot = BucketItem(7000000.0, "All")
            val bItemRootTree = MapTree(bItemRoot)
            for (treeNode in itemList) {
                bItemRootTree.addChild(MapTree(treeNode))
            }
            mapRoot = bItemRootTree
            val mapLayoutView = MapLayoutView(this)
            mapLayoutView.setModel(mapRoot)
            binding.ll.removeAllViews()
            binding.ll.addView(mapLayoutView)
            // Returning here keeps the path branch below from running.
            return
        }

        // Reaching this point means path is non-empty, so the assertion holds; a path that is not
        // an existing folder leaves the screen empty.
        val dir = File(path!!)
        if (dir.exists() && dir.isDirectory) {
            binding.title.text = "${dir.absolutePath}..."
            navigateTo(dir)
        }
    }

    private fun navigateTo(dir: File) {
        // currentDir is set before loading starts, so back navigation already works from the new
        // folder while sizes are computed.
        showProgress("... ${dir.absolutePath}", true)
        currentDir = dir

        val config = FileListConfig().apply {
            showHidden = true
            recursive = true
            showFiles = true
        }
        val loader = FileListLoader().apply {
            setActivity(this@VisualizationMapActivity)
            setConfig(config)
        }

        // computeSizes walks the whole subtree, so it runs on the IO scheduler; the tree is built
        // and views are touched only after observeOn moves back to the main thread.
        Observable.just(dir)
            .map { computeSizes(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
            .subscribe(
                { sizeMap ->
                    val files = FileUtil2.listFilesNio(dir)
                    // The root starts with the folder's computed total, but below it is
                    // overwritten with the sum of the children actually shown.
                    val bItemRoot = BucketItem(
                        sizeMap[dir]?.toDouble() ?: 0.0,
                        StringUtil.toStringValue(dir.absolutePath)
                    )
                    val bItemRootTree = MapTree(bItemRoot)
                    var rootSize = 0L
                    // Only direct entries become cells. A folder is sized by its recursive total
                    // from sizeMap, or 0 if it is absent, and a file by its own length; any entry
                    // of size 0 is left out.
                    for (file in files) {
                        if (file.isDirectory) {
                            val size = sizeMap[file] ?: 0L
                            if (size > 0) {
                                file.isDirectory // 注意：File.isDirectory() 包含符号链接指向目录；若需排除符号链接可改用 Files.isDirectory(path, NOFOLLOW_LINKS)
                                val item = BucketItem(
                                    size.toDouble(),
                                    "${file.name} ${FileUtil.formatFileSize(size)}"
                                )
                                item.fileItem = FileListLoader.fileToItem(file, false)
                                bItemRootTree.addChild(MapTree(item))
                                rootSize += size
                            }
                        } else {
                            val size = file.length()
                            if (size > 0) {
                                val item = BucketItem(
                                    size.toDouble(),
                                    "${file.name} ${FileUtil.formatFileSize(size)}"
                                )
                                item.fileItem = FileListLoader.fileToItem(file, false)
                                bItemRootTree.addChild(MapTree(item))
                                rootSize += size
                            }
                        }
                    }
                    // Example: entries of 10 and 5 bytes plus an empty file give a root of 15, so
                    // the root matches the area its cells fill.
                    bItemRoot.size = rootSize.toDouble()
                    mapRoot = bItemRootTree
                    binding.ll.removeAllViews()
                    // The layout is computed in a fixed 1080 by 1764 rectangle, the same size
                    // given to the view's layout params, so cell coordinates match the view.
                    val tmConstraintLayout = TMConstraintLayout.buildLayout(
                        mapRoot?.getItems(),
                        Rect2(0.0, 0.0, 1080.0, 1764.0),
                        this@VisualizationMapActivity, null
                    )
                    tmConstraintLayout.onItemClickListener = object : TMConstraintLayout.OnItemClickListener {
                        override fun onItemClick(view: View, mapItem: MapNode) {
                            EventBus.getDefault().post(mapItem)
                        }
                    }
                    binding.ll.addView(
                        tmConstraintLayout,
                        LinearLayout.LayoutParams(1080, 1764)
                    )
                    binding.title.text = dir.absolutePath
                    dismissProgress()
                },
                { e ->
                    e.printStackTrace()
                    // The old views are removed only on success, so after an error the previous
                    // treemap stays on screen.
                    dismissProgress()
                }
            )
    }


    /**
     * Returns a map from the target folder and every folder met to the summed length of the files
     * beneath it. Each file from FileLister is counted once, guarded by sizeMap, and its length is
     * added to every ancestor that already has an entry. The target gets an entry up front, so its
     * total is kept. Example: a/x of 10 bytes and a/b/y of 5 bytes give a = 15 and a/b = 5. Key
     * order follows the listing order.
     */
    fun computeSizes(targetFile: File): LinkedHashMap<File, Long> {
        val result = LinkedHashMap<File, Long>()
        val sizeMap = LinkedHashMap<File, Long>()
        result[targetFile] = 0L

        for (innerFile in FileLister.create(targetFile.absolutePath, false)) {
            val size = innerFile.length()
            val parent = innerFile.parentFile
            // The parent is registered before the walk below, so the file's own folder always
            // receives its size.
            if (parent != null && !result.containsKey(parent)) result[parent] = 0L
            if (innerFile.isFile && !sizeMap.containsKey(innerFile)) {
                sizeMap[innerFile] = size
                var p = innerFile.parentFile
                while (p != null) {
                    result[p]?.let { current ->
                        result[p] = current + size
                    }
                    p = p.parentFile
                }
            }
            // Folders that hold no files still get an entry of 0.
            if (innerFile.isDirectory) {
                if (!result.containsKey(innerFile)) result[innerFile] = 0L
            }
        }
        sizeMap.clear()
        return result
    }

    companion object {
        const val TAG = "VisualizationMapAct"
        const val EXTRA_PATH = "path"
        const val EXTRA_UUID = "uuid"

        const val ICON_FOLDER = "\uD83D\uDCC1"
        const val ICON_FILE = "\uD83D\uDCC4"

        /**
         * Starts list mode; a FilesList must already be cached under this uuid, or the screen
         * stays empty.
         */
        fun startWithUuid(context: Context, uuid: ParcelUuid) {
            val intent = Intent(context, VisualizationMapActivity::class.java)
            intent.putExtra(EXTRA_UUID, uuid)
            context.startActivity(intent)
        }

        /**
         * Starts path mode; the path should name an existing folder.
         */
        fun startWithPath(context: Context, path: String) {
            val intent = Intent(context, VisualizationMapActivity::class.java)
            intent.putExtra(EXTRA_PATH, path)
            context.startActivity(intent)
        }

        /**
         * A tap leads somewhere only when the item carries a file path that is a folder; taps on
         * files, or on items without fileItem, are ignored.
         */
        private fun openDirectory(activity: VisualizationMapActivity, item: BucketItem) {
            val path = item.fileItem?.path ?: return
            val f = File(path)
            if (f.isDirectory) {
                activity.navigateTo(f)
            }
        }

    }
}
