/*
 * A Parcelable list of IFileItem that can pass across a process boundary. writeToParcel and the
 * Parcel constructor handle only items, in the same typed-list format, so path keeps its default
 * after unparceling.
 */
package com.tellevo.file.aidl

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class IFilesItemArray : Parcelable {
    var path: String? = null
    var items: List<IFileItem>? = ArrayList()
    constructor()
    constructor(parcel: Parcel) : this() {
        // Reads exactly what writeToParcel wrote; on a null list marker, items becomes null.
        items = parcel.createTypedArrayList(IFileItem.CREATOR)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
    }
    class IFilesItemArrayCreator : Parcelable.Creator<IFilesItemArray> {
        override fun newArray(size: Int): Array<IFilesItemArray?> {
            return arrayOfNulls<IFilesItemArray?>(size)
        }

        override fun createFromParcel(parcel: Parcel): IFilesItemArray {
            var list = IFilesItemArray(parcel)
            return list
        }
    }
    companion object{
        @JvmField
        val CREATOR = IFilesItemArrayCreator()
    }
}
