/*
 * Base view model for folder pickers; subclasses decide which paths can open and how, while
 * refresh only turns on selection mode.
 */
package app.garvarex

import android.app.Application
import androidx.fragment.app.FragmentActivity
import cn.talbetor.greendao.FileItem

abstract class FolderPickerBase(application: Application) : BaseFileViewModel(application) {

    abstract fun canOpen(path: String?): Boolean

    abstract fun openFolder(activity: FragmentActivity?, folder: FileItem?)

    override fun refresh() {
        selectionMode = true
    }
}
