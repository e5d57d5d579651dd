package app.recycler

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder of the list adapters: views are looked up once by id and kept.
 */
class AppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    fun setText(id: Int, text: CharSequence?): AppHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setChecked(id: Int, checked: Boolean): AppHolder {
        (getView<View>(id) as Checkable).isChecked = checked
        return this
    }

    companion object {
        /** The view type is the layout id. */
        @JvmStatic
        fun create(parent: ViewGroup, layoutId: Int): AppHolder {
            return AppHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        }
    }
}
