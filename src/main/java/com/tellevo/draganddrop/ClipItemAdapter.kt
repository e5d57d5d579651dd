/*
 * Lists dragged-in ClipData items in a fast-scroll RecyclerView, one row per item. getSectionName
 * and convert pick a label the same way. They try a content URI's display name from
 * DragAndDropHelper first, then a name cut from the decoded URI string, then the item's plain
 * text, then its HTML text. getSectionName turns that label into a one-letter section. convert
 * also chooses a type icon from the label's extension and shows the decoded URI and, when known,
 * the file size.
 */
package com.tellevo.draganddrop

import android.content.ClipData
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.copy.FileUtil2
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import dragdrop.DragAndDropHelper
import java.util.Locale

class ClipItemAdapter : BaseQuickAdapter<ClipData.Item, BaseViewHolder>(
    R.layout.item_file_drop),FastScrollRecyclerView.SectionedAdapter {
    /**
     * Gives the fast-scroll bubble the upper-cased first character of the item's label, so a file
     * named "report.pdf" shows "R"; an item with no label, or an empty one, gives an empty string.
     */
    override fun getSectionName(position: Int): String {
        var text: String? = null
        val item = getItem(position)
        if (item != null) {
            item.uri?.let { uri ->
                mContext?.apply {
                    val contentResolver = mContext.contentResolver
                    text = DragAndDropHelper.getDisplayName(uri, contentResolver)
                }
                if (text == null) {
                    FileUtil.getFileName(uri.toString())
                    // Decoding first turns escapes such as %20 into their characters, so the
                    // section letter comes from the readable name.
                    text = FileUtil.getFileName(Uri.decode(uri.toString()))
                }
            }
        }
        if (text == null && item != null) {
            text = item.text?.toString()
        }
        if (text == null && item != null) {
            text = item.htmlText
        }

        text?.let {
            if (it.isNotEmpty()) {
                return it[0].toString().uppercase(Locale.getDefault())
            }
        }

        return ""
    }

    /**
     * Rows are recycled, so the icon is first made visible with the generic file image and both
     * info lines are cleared before this item's details are filled in.
     */
    override fun convert(helper: BaseViewHolder, item: ClipData.Item?) {
        var text: String? = null
        val icon = helper.getView<ImageView>(R.id.image_Icon)
        icon?.apply {
            visibility = View.VISIBLE
        }
        icon?.apply {
            setImageResource(R.drawable.otherfile)
        }
        helper.setText(R.id.tvInfo,"")
        helper.setText(R.id.tvInfo2,"")
        if (item != null) {
            item.uri?.let { uri ->
                val uriPath = uri.path

                val name = Uri.decode(uri.toString())

                mContext?.apply {
                    val contentResolver = mContext.contentResolver
                    text = DragAndDropHelper.getDisplayName(uri, contentResolver)
                }
                if (text == null) {
                    FileUtil.getFileName(uri.toString())
                    text = FileUtil.getFileName(name)
                }
                val p = Uri.decode(uri.path)
                // The icon follows the extension of the resolved name, not of the URI path; an
                // unknown suffix leaves the generic image in place.
                val type = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(text))
                if (type != null) {
                    icon?.apply {
                        setImageResource(type.iconRes)
                    }
                }
                helper.setText(R.id.tvAbs,name)
                mContext?.apply {
                    val contentResolver = mContext.contentResolver
                    val size = DragAndDropHelper.getFileSize(uri, contentResolver)
                    // A size of zero or less is treated as unknown and leaves tvInfo2 blank.
                    if (size>0) {
                        helper.setText(R.id.tvInfo2,FileUtil.formatFileSize(size))
                    }
                }


            }
        }
        // Reaching here with no name means the item has no usable URI, so the row is shown as text
        // and the icon hidden.
        if (text == null) {
            if (item != null) {
                text = item.text?.toString()
            }
            icon?.apply {
                visibility = View.GONE
            }
        }
        if (text == null) {
            if (item != null) {
                text = item.htmlText
            }
            icon?.apply {
                visibility = View.GONE
            }
        }
        helper.setText(R.id.text, text)


    }
}
