/*
 * Keeps the open tabs as LiveData holding a map from tab id to TabInfo; callers replace the whole
 * map or edit one entry, and each change republishes the map so observers see it.
 */
package com.tellevo.file

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Collections

class TabViewModel : ViewModel() {
    val tabs = MutableLiveData<Map<String, TabInfo>>()

    fun findTab(id: String): TabInfo? {
        return tabs.value?.get(id)
    }

    fun replaceTabs(map: HashMap<String, TabInfo>) {
        val syncMap = Collections.synchronizedMap(map)
        // Setting value must happen on the main thread; the synchronized wrapper is backed by the
        // caller's HashMap, so later edits to that map still show here.
        tabs.value = syncMap
    }
    fun updateTab(id: String, title:String?, subTitle: String?, absPath: String?, uri: Uri?) {
        val map = tabs.value ?: return
        map[id]?.apply {
            this.title = title
            this.subTitle = subTitle
            this.absPath = absPath
            this.uri = uri
        }
        // Reassigning the same map object still notifies observers, which is how the edited fields
        // reach them; an unknown id changes nothing but still notifies.
        tabs.value = map
    }

    companion object {
        /** Id of the folder tab showing path; its fragment is tagged with this number. */
        @JvmStatic
        fun makeFolderTabId(path: String): Int = path.hashCode()
    }
}
