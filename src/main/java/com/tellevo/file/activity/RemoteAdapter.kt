/*
 * Fills each row of a draggable list of Profile items with a title and the country field.
 */
package com.tellevo.file.activity

import android.text.TextUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import app.model.Profile
import util.PathUtils
import java.util.Locale

class RemoteAdapter(data: List<Profile>?) : BaseItemDraggableAdapter<Profile, BaseViewHolder>(R.layout.item_remote, data) {

    override fun convert(helper: BaseViewHolder, remoteItem: Profile) {
        var title = remoteItem.email
        // With an empty email, the title is assembled from other fields. For example, nickname
        // "SFTP  " gives the uppercased name joined with avatar, then ":", createdAt, four spaces
        // and bio.
        if (TextUtils.isEmpty(title)) {
            title = remoteItem.avatar
            val name = remoteItem.nickname
            if (name != null) {
                val upperName = name.uppercase(Locale.getDefault())
                title = PathUtils.join(upperName, title)
            }
            // The match is on the original nickname, trailing spaces included, not on the
            // uppercased copy, so "webdav  " never takes this branch.
            if ("WebDAV  " == name) {
                title = PathUtils.join(title, remoteItem.bio)
            } else if ("SFTP  " == name) {
                title = title + ":" + remoteItem.createdAt + "    " + remoteItem.bio
            }
        }
        helper.setText(R.id.name, title)
        helper.setText(R.id.username, remoteItem.country)
    }
}
