/*
 * Supplies DiffUtil with the old and new volume lists' sizes for a RecyclerView update. No pair of
 * positions is ever reported as the same item, so every old row counts as removed and every new
 * row as inserted.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil
import app.copy.VolumeInfo

class FileDiffCallback(
    private val old: List<VolumeInfo?>,
    private val new: List<VolumeInfo?>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false
    }
}
