/*
 * Decides what happens when an entry in the folder view is picked, with inputs and the navigation
 * flag passed in Ref holders. A non-folder item of sourceType 10 goes straight to
 * handleFileItemAction. Otherwise the on-disk File decides the outcome: files are acted on and
 * directories are opened. A missing path is reported, or, with su enabled on a root-accessible
 * path, navigated to anyway through the shouldReturn flag checked at the end.
 */
package com.tellevo.file.fragment

import android.util.Log
import cn.talbetor.common.LogUtils
import cn.talbetor.greendao.FileItem
import com.tellevo.file.R
import root.DebugFlags
import kotlin.jvm.internal.Ref
import app.copy.FileUtil2
import java.io.File

fun handleSelectedEntry(
    selectedFile: Ref.ObjectRef<File>,
    selectedItem: Ref.ObjectRef<FileItem>,
    fragment: DolphinFolderFragment,
    selectedPath: Ref.ObjectRef<String>,
    shouldReturn: Ref.BooleanRef
) {
    val fileItem = selectedItem.element
    if (selectedFile.element != null && fileItem != null) {
        val itemType = fileItem.sourceType
        if (itemType == 10) {
            if (fileItem.isFolder.not()) {
                DolphinFolderFragment.handleFileItemAction(
                    fragment,
                    selectedFile.element,
                    selectedPath.element,
                    fileItem
                )
                return
            }
        }
    }
    // A missing file still counts as present when the item's sourceType is 12, so such an item
    // reaches the branches below instead of the toast.
    if (selectedFile.element == null || ((selectedFile.element!!.exists().not() && (selectedItem.element == null || selectedItem.element!!.sourceType != 12)))) {
        if (DebugFlags.isSuEnabled().not() || FileUtil2.isAccessibleRoot(selectedPath.element).not()) {
            fragment.showToastRes(R.string.file_may_not_exist)
            LogUtils.logWarning("FVFrag", selectedPath.element + " null or not exists")
            if (fragment.allowUp) {
                fragment.reload()
            }
        } else {
            // Reached only with su enabled and a root-accessible path. Setting the flag leaves the
            // navigation to the navigateTo call at the end.
            if (DebugFlags.isSuEnabled() && FileUtil2.isAccessibleRoot(selectedPath.element)) {
                shouldReturn.element = true
            }
        }
    } else {
        if (selectedFile.element!!.isFile) {
            selectedFile.element!!.canRead()
            DolphinFolderFragment.handleFileItemAction(
                fragment,
                selectedFile.element,
                selectedPath.element,
                selectedItem.element
            )
        } else if (selectedFile.element!!.isDirectory || (selectedItem.element != null && selectedItem.element!!.sourceType == 12 && selectedItem.element!!.isFolder)) {
            // Returning here skips the final check, so navigateTo does not also run after
            // navigateToPath2.
            shouldReturn.element = true
            DolphinFolderFragment.navigateToPath2(fragment, selectedPath.element!!)
            return
        } else if (DebugFlags.isSuEnabled() && FileUtil2.isAccessibleRoot(selectedPath.element)) {
            fragment.navigateTo(selectedPath.element)
        } else {
            Log.d("FVFrag", selectedPath.element + " ???")
            fragment.showToast(selectedPath.element + " canRead:" + selectedFile.element!!.canRead())
        }
    }
    // The flag is read as it was passed in, so a true value set by the caller also navigates after
    // any of the branches above that do not return.
    if (shouldReturn.element) {
        fragment.navigateTo(selectedPath.element!!)
    }
}
