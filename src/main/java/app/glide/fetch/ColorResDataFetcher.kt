/*
 * Builds a tinted vector drawable for Glide from a ColorRes model. loadData inflates the model's
 * resId with VectorDrawableCompat, using the resources of vFISHv.getInstance(). It applies color
 * as a tint when one is set and hands the result to the callback synchronously. A null model, a
 * null resId or any exception yields null. Nothing is held open, so cleanup and cancel do nothing.
 */
package app.glide.fetch

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.garvarex.ColorRes
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.DataSource
import com.tellevo.file.vFISHv

class ColorResDataFetcher(colorRes: ColorRes?) : DataFetcher<Drawable?> {

    var colorRes: ColorRes? = null

    init {
        this.colorRes = colorRes
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in Drawable?>) {
        var drawable: Drawable? = null
        if (colorRes != null) {
            try {
                val vFISHv: vFISHv = vFISHv.getInstance()
                val resId = colorRes?.resId
                if (resId != null) {
                    val vectorDrawable = VectorDrawableCompat.create(vFISHv.resources,
                        resId, null)
                    val color = colorRes?.color
                    if (color != null) {
                        // If create returns null, the !! throws, the catch below swallows it, and
                        // the callback receives null.
                        vectorDrawable!!.setTint(color)
                    }
                    drawable = vectorDrawable
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached on every path, so Glide always gets an answer, possibly null.
        callback.onDataReady(drawable)
    }

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<Drawable?> {
        // Drawable::class.java is typed Class<Drawable>, so a cast is needed to match the nullable
        // type parameter.
        @Suppress("UNCHECKED_CAST")
        return Drawable::class.java as Class<Drawable?>
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
