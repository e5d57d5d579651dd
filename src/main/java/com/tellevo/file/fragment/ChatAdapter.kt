package com.tellevo.file.fragment

import android.content.DialogInterface
import app.ui2.LinkItem
import app.ui2.MediaItem
import app.ui2.NoteItem
import app.ui2.TextItem2
import app.ui2.TextItem3
import app.ui2.TypeSixItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R

/**
 * The transfer chat: notes (joined, quit), sent and received texts, and the files on each side,
 * one layout per item type.
 */
class ChatAdapter(data: List<TextItem3>?) : BaseMultiItemQuickAdapter<TextItem3, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.chat_send_msg)
        addItemType(1, R.layout.chat_send_msg)
        addItemType(2, R.layout.chat_from_msg)
        addItemType(5, R.layout.chat_left_msg_file)
        addItemType(6, R.layout.chat_right_msg_file)
        addItemType(7, R.layout.chat_system_msg)
    }

    override fun convert(helper: BaseViewHolder, item: TextItem3) {
        when (item) {
            is NoteItem -> helper.setText(R.id.tvMsg, item.text3)
            is LinkItem -> {
                helper.setText(R.id.chat_send_name, item.text ?: "")
                helper.setText(R.id.fromContent, item.text2)
            }
            is TextItem2 -> {
                helper.setText(R.id.chat_from_name, item.text ?: "")
                helper.setText(R.id.sendContent, item.text2)
            }
            is TypeSixItem -> {
                helper.setText(R.id.chat_send_name, item.text ?: "")
                helper.setText(R.id.fromContent, item.title)
                helper.setText(R.id.fileSize, item.count.toString())
            }
            is MediaItem -> {
                helper.setText(R.id.chat_from_name, item.text ?: "")
                helper.setText(R.id.sendContent, item.title)
                helper.setText(R.id.fileSize, item.count.toString())
            }
            else -> {
                helper.setText(R.id.chat_from_name, "")
                helper.setText(R.id.sendContent, item.text ?: "")
            }
        }
    }

    companion object {
        /** Closes a chat dialog whatever button was pressed. */
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
