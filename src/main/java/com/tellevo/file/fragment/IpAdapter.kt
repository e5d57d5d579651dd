/*
 * Shows a list of Ip items in a RecyclerView, each row's text being ip.ip. As a ListAdapter it
 * diffs each submitted list with ItemDiffCallback, and a tap on a row's text is passed to
 * onItemClickListener.
 */
package com.tellevo.file.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.talbetor.common.Ip
import com.tellevo.file.R
import app.ui2.ItemDiffCallback

class IpAdapter : ListAdapter<Ip, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    // 定义点击监听接口
    interface OnItemClickListener {
        fun onItemClick(ip: Ip)
    }

    // 声明点击监听器
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ip, parent, false)
        return IpViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates IpViewHolder.
        val ip = getItem(position)
        (holder as IpViewHolder).bind(ip, onItemClickListener)
    }

    // 定义 ViewHolder
    class IpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ipText: TextView = itemView.findViewById<TextView>(R.id.tv_ip)!!

        /**
         * The listener is captured when the row is bound, so rows bound before onItemClickListener
         * is set keep the old value until they are rebound.
         */
        fun bind(ip: Ip, listener: OnItemClickListener?) {
            ipText.text = ip.ip

            // 为每个条目设置点击事件监听器
            ipText.setOnClickListener {
                listener?.onItemClick(ip)
            }
        }
    }
}
