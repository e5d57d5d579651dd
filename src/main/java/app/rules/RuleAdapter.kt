/*
 * Binds Rule objects to rows of a drag-and-drop list. Each row shows the rule's title, its package
 * name and a text block that merges the rule's path and regex entries. The row's image view serves
 * as both the drag handle and the package's icon. Row clicks go to an optional listener along with
 * the bound Rule, and long clicks are consumed so they do nothing.
 */
package app.rules

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.glide.fetch.TypedRequestManager
import com.bumptech.glide.Glide
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.tellevo.file.R
import com.tellevo.file.file.Rule
import com.tellevo.file.vFISHv

class RuleAdapter(dataSet: List<Rule> = emptyList()) :
    DragDropSwipeAdapter<Rule, RuleAdapter.ViewHolder>(dataSet) {

    /**
     * When null, row clicks are ignored.
     */
    var listener: OnItemActionListener? = null

    
    override fun getViewHolder(itemLayout: View): ViewHolder {
        return ViewHolder(itemLayout)
    }

    
    override fun getViewToTouchToStartDraggingItem(
        item: Rule,
        viewHolder: ViewHolder,
        position: Int
    ): View? {
        // Dragging starts only from this icon, not from the whole row.
        return viewHolder.dragIcon
    }

    
    override fun onBindViewHolder(
        item: Rule,
        viewHolder: ViewHolder,
        position: Int
    ) {
        viewHolder.title.text = item.title

        // 合并 paths 和 reg
        val sb = StringBuilder()
        // Paths come first, one per line, then an empty line and the regex entries. For example,
        // ps [a, b] and reg [x] give lines a, b, an empty line, then x. A null list adds nothing,
        // and a null reg also skips the empty line.
        item.ps?.forEach {
            sb.append(it)
            sb.append('\n')
        }
        item.reg?.let {
            sb.append('\n')
            it.forEach {
                sb.append(it)
                sb.append('\n')
            }
        }

        viewHolder.time.text = ""
        viewHolder.location.text = item.pkg
        viewHolder.content.text = sb

        // 设置初始状态
        viewHolder.dragIcon.setImageResource(R.drawable.ic_drag)

        val pkg = item.pkg
        try {
            val packageInfo = vFISHv.getInstance().packageManager.getPackageInfo(pkg, 0)
            if (packageInfo != null) {
                viewHolder.dragIcon.visibility = View.VISIBLE
                (Glide.with(viewHolder.dragIcon) as TypedRequestManager)
                    .load(packageInfo)
                    .placeholder(R.drawable.ic_drag)
                    .error(R.drawable.ic_drag)
                    .into(viewHolder.dragIcon)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        viewHolder.ruleItem.setOnClickListener { listener?.onItemClicked(it, item) }
        // Returning true consumes the long press so it has no further effect.
        viewHolder.ruleItem.setOnLongClickListener { true }
    }

    /** 自定义接口：将 item 点击事件通知给外部 */
    interface OnItemActionListener {
        fun onItemClicked(view: View, item: Rule)
        fun onItemSwiped(item: Rule)
    }

    class ViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the row layout lacks any of these ids.
         */
        val ruleItem: View = itemView.findViewById<View>(R.id.ruleItem)!!
        val sideLeftLine: View = itemView.findViewById<View>(R.id.sideLeftLine)!!
        val title: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
        val time: TextView = itemView.findViewById<TextView>(R.id.tvTime)!!
        val location: TextView = itemView.findViewById<TextView>(R.id.tvLocation)!!
        val content: TextView = itemView.findViewById<TextView>(R.id.tvContent)!!
        val dragIcon: ImageView = itemView.findViewById<ImageView>(R.id.drag_icon)!!
    }
}
