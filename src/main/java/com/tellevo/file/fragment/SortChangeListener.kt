/*
 * Applies a changed DisplaySetting to the folder fragment. It stores sort order and hidden-file
 * visibility in viewState, then re-lists the contents. Special paths are re-sorted in memory, and
 * every other location is reloaded from the archive or the file system. Last, it rebuilds the
 * adapters when the view mode or grid column count changed.
 */
package com.tellevo.file.fragment

import android.util.Log
import cn.talbetor.common.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellevo.file.file.BaseFile
import com.tellevo.file.file.DisplaySetting
import com.tellevo.file.file.SortType
import com.tellevo.file.file.ViewMode
import app.logging.Logger2

class SortChangeListener(private val fragment: DolphinFolderFragment) : FileType.SortListener {
    override fun onSortSettingChanged(setting: DisplaySetting) {
        val sortBy: SortType = setting.sortType
        val displayType: ViewMode = setting.displayType
        val gridColumn = setting.gridColumn
        Log.e("FVFrag", sortBy.toString())

        // viewState is updated first so that refreshContent, getComparator and the reloads below
        // all read the new sort settings.
        fragment.viewState.sortType = sortBy
        fragment.viewState.isAscend = setting.isAscend
        fragment.viewState.showHidden = setting.showHidden


        // A BaseFile source is refreshed here, and the branch below then also runs for the same
        // change.
        if (fragment.readableFile is BaseFile) {
            fragment.refreshContent()
        }
        val isSec = DolphinFolderFragment.getSecondaryView(fragment)
        val secAdapter = if (isSec) fragment.getActiveAdapter2() else null
        var adapter: BaseQuickAdapter<*, *>? = null
        // In grid mode the primary adapter stays null, so special paths can only be re-sorted from
        // the secondary adapter. Without a secondary view, nothing is re-sorted.
        if (!fragment.gridMode) {
            adapter = fragment.getActiveAdapter()
        }

        if (fragment.isSpecialPath) {
            var list: MutableList<*>? = null
            if (fragment.gridMode) {
                if (secAdapter != null) {
                    list = secAdapter.data
                }
            } else {
                if (adapter != null) {
                    list = adapter.data
                }
            }
            // Empty or missing lists are skipped, so no sort is scheduled.
            if (list != null && list.size > 0) {
                @Suppress("UNCHECKED_CAST")
                val obs = io.reactivex.rxjava3.core.Observable.fromIterable(list as MutableList<cn.talbetor.greendao.FileItem>)
                // The existing items are sorted on a computation thread with the new comparator
                // and passed back to the fragment on the main thread. Nothing is re-read from
                // storage.
                obs.toSortedList(fragment.getComparator())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ s: MutableList<cn.talbetor.greendao.FileItem> ->
                        DolphinFolderFragment.updateFileList(
                            fragment,
                            null,
                            s,
                            false
                        )
                    }, { throwable: Throwable ->
                        throwable.printStackTrace()
                        Logger2.logError(throwable, "error")
                    })
            }
        } else {
            val innerPath = fragment.innerPath
            // A non-null innerPath means a location inside an archive, which is reopened with its
            // stored charset. Otherwise, the current path is navigated to again.
            if (innerPath != null) {
                fragment.reloadWithCharset(
                    fragment.currentPath,
                    innerPath, fragment.innerCharset
                )

            } else
                fragment.navigateTo(fragment.currentPath)
        }
        // The stored displayType still holds the old value here, so the adapters are rebuilt only
        // when the mode or column count actually changed. For example, changing columns from 3 to
        // 4 rebuilds them, while toggling only ascending does not.
        if (fragment.viewState.displayType != displayType || gridColumn != fragment.viewState.gridColumn) {
            fragment.setDisplayType(displayType)
            fragment.viewState.gridColumn = gridColumn
            fragment.rebuildAdapters()
        }
        LogUtils.logWarning("FVFrag", "displayType:" + fragment.viewState.displayType.name)

    }
}
