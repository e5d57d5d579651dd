/*
 * Holds a mutable Folder LiveData, together with lifecycle hooks and per-item callbacks for click,
 * select, menu, delete and rename that a screen can call.
 */
package app.garvarex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder

class FileActionViewModel : ViewModel() {

    var folderLiveData = MutableLiveData<Folder>()

    fun onResume(){

    }

    fun onPause(){

    }

    fun onStart(){

    }

    fun onStop(){

    }

    fun onItemClick(fileItem: FileItem) {

    }

    fun onItemSelect(fileItem: FileItem) {

    }

    fun onItemMenu(fileItem: FileItem, showHidden: Boolean) {
    }

    fun onItemDelete(fileItem: FileItem) {
    }

    fun onItemRename(fileItem: FileItem) {
    }

}
