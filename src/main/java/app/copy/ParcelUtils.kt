/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel and reading it back.
 */
package app.copy

import android.os.Parcel
import android.os.Parcelable

object ParcelUtils {

    fun <T> clone(objectToClone: T): T? where T : Parcelable {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(objectToClone, 0)
            // Rewinding lets the read start at the written data.
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            return parcel.readParcelable<Parcelable>(objectToClone.javaClass.classLoader) as T?
        } finally {
            // The parcel is recycled even if reading throws.
            parcel.recycle()
        }
    }
}
