/*
 * A Parcelable model for the contents of one folder: its files, its subfolders, a display name, a
 * path and a total size. getName returns displayName and getPath returns folderPath. getItemType
 * returns 2, which sets it apart from Folder's 1. The parcel carries the file list and then the
 * folder list, in the same order in both directions.
 */
package cn.talbetor.model

import android.os.Parcel
import android.os.Parcelable
import cn.talbetor.greendao.FileItem

class IFilesList : IFile {
    var folderPath: String? = null
    var totalSize: Long = 0
    var displayName: String? = null
    /**
     * With the out projection, a list of any FileItem subtype can be assigned here, but items
     * cannot be added through this property.
     */
    var fileItems: MutableList<out FileItem>? = ArrayList()
    var folders: MutableList<out Folder>? = ArrayList()

    constructor()

    /**
     * Reads files before folders, matching writeToParcel. Subfolders are rebuilt through
     * Folder.CREATOR.
     */
    constructor(parcel: Parcel): this() {
        fileItems = parcel.createTypedArrayList(FileItem.CREATOR)
        folders = parcel.createTypedArrayList(Folder.CREATOR)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeTypedList(fileItems)
        parcel.writeTypedList(this.folders)
    }

    override fun getName(): String? {
            return this.displayName
        }
    override fun getPath(): String? {
            return this.folderPath
        }
    class IFilesListCreator : Parcelable.Creator<IFilesList> {
        override fun createFromParcel(parcel: Parcel): IFilesList {
            return IFilesList(parcel)
        }

        override fun newArray(size: Int): Array<IFilesList?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Exposed as the static CREATOR field that Parcelable requires.
         */
        @JvmField
        val CREATOR = IFilesListCreator()
    }

    override fun getItemType(): Int {
        return 2
    }


}
