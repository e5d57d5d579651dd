/*
 * Lets DiffUtil compare Ip list entries: same item when they are equal, same content when their ip
 * fields match.
 */
package app.ui2

import androidx.recyclerview.widget.DiffUtil
import cn.talbetor.common.Ip

class ItemDiffCallback : DiffUtil.ItemCallback<Ip>() {
    override fun areItemsTheSame(oldItem: Ip, newItem: Ip): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Ip, newItem: Ip): Boolean {
        return oldItem.ip == newItem.ip
    }
}
