/*
 * A Parcelable folder model that wraps one FileItem for its own metadata, plus a list of child
 * FileItems. Every setter creates the FileItem when it is null. Every getter returns null or a
 * fixed default when it is null, so reads do not fail if fileItem is cleared. getName and getPath
 * come from IFile and return fileName and itemPath of the wrapped item. Writing and reading the
 * parcel use the same order: the item first, then the list.
 */
package cn.talbetor.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import cn.talbetor.greendao.FileItem
import androidx.core.os.ParcelCompat

class Folder : IFile {

    companion object {
        @JvmField
        val CREATOR = FolderCreator()
    }

    var fileItem: FileItem? = FileItem()
    var fileItems: MutableList<FileItem>? = ArrayList()

    constructor()

    /**
     * Reads must follow the order used in writeToParcel. Changing the order on only one side would
     * misread every field after the change.
     */
    constructor(parcel: Parcel) : this() {
        fileItem = ParcelCompat.readParcelable(
            parcel,
            FileItem::class.java.classLoader,
            FileItem::class.java
        )
        fileItems = parcel.createTypedArrayList(FileItem.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getItemType(): Int {
        // Type code 1 marks a folder. IFilesList returns 2.
        return 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(fileItem, flags)
        dest.writeTypedList(fileItems)
        
    }

    override fun getName(): String? {
            return fileName
        }
    override fun getPath(): String? {
            return itemPath
        }

    /**
     * A null list reports false rather than true. So true means a list exists and has no children.
     */
    val isFilesEmpty: Boolean
        get() = if (fileItems == null) false else fileItems!!.isEmpty()

    val fileName: String?
        get() = if (fileItem == null) null else fileItem!!.fileName

    /**
     * This does the same as setName below: both set the wrapped item's name.
     */
    fun setFileName(fileName: String?) {
        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setName(fileName)
    }

    fun setItemPath(p: String?) {
        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setAbsPath(p)
    }

    val lastModified: Long?
        get() = if (fileItem == null) null else fileItem!!.lastModified

    fun setColor(color: Int) {
        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setColor(color)
    }

    fun setIndicatorPath(p: String?) {
        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setIndicatorPath(p)
    }

    fun setLastModified(lastModified: Long?) {
        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setLastModified(lastModified)
    }

    val length: Long?
        get() = if (fileItem == null) null else fileItem!!.length

    fun setLength(length: Long?) {

        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setLength(length)
    }

    fun setName(name: String?) {
        if (fileItem == null)
            fileItem = FileItem()
        if (fileItem != null)
        fileItem!!.setName(name)
    }
    val itemPath: String?
        get() = if (fileItem == null) null else fileItem!!.absPath

    val uri: Uri?
        get() = if (fileItem == null) null else fileItem!!.uri

    /**
     * With no fileItem the folder counts as available. Otherwise only an exits value of exactly
     * false makes it unavailable.
     */
    val isAvailable: Boolean
        get() = if (fileItem == null) true else fileItem!!.exits != false

    class FolderCreator : Parcelable.Creator<Folder> {
        override fun createFromParcel(parcel: Parcel): Folder {
            return Folder(parcel)
        }

        override fun newArray(size: Int): Array<Folder?> {
            return arrayOfNulls(size)
        }
    }
}
