/*
 * A Parcelable group of Uris: a name, a current uri and a list of uris. writeToParcel and the
 * parcel constructor both handle name, then uri, then uris. That shared order must stay the same
 * on both sides.
 */
package cn.talbetor.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import cn.talbetor.common.VersionUtils

class UriList :  Parcelable {
    var uris: ArrayList<Uri>? = ArrayList()
    var name: String? = null
    var uri: Uri? = null
    constructor()
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()

        // The typed readParcelable overload exists only from API 33, so older releases fall back
        // to the untyped call.
        if (VersionUtils.isApi33OrLater()) {
            uri = parcel.readParcelable(Uri::class.java.classLoader, Uri::class.java)
        } else {
            uri = parcel.readParcelable(Uri::class.java.classLoader)
        }

        uris = parcel.createTypedArrayList(Uri.CREATOR)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.name)
        parcel.writeParcelable(this.uri, i)
        parcel.writeTypedList(this.uris)
    }

    class UriListCreator : Parcelable.Creator<UriList> {
        override fun createFromParcel(parcel: Parcel): UriList {
            return UriList(parcel)
        }

        override fun newArray(i: Int): Array<UriList?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR = UriListCreator()
    }

    /**
     * Returns the same value as the uri property.
     */
    fun getCurrentUri(): Uri? {
        return uri
    }

    val isUriEmpty: Boolean
        get() {
            val uri = this.uri
            // Both a null uri and Uri.EMPTY count as empty.
            return uri == null || uri == Uri.EMPTY
        }
}
