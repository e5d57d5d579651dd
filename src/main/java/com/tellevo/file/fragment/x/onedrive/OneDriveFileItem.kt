package com.tellevo.file.fragment.x.onedrive

import cn.talbetor.greendao.FileItem

/**
 * OneDrive 文件实体类
 *
 */
class OneDriveFileItem : FileItem() {

    /** The item's and its drive's ids and its parent folder, as the Graph API reports them. */
    @JvmField var itemId: String? = null
    @JvmField var driveId: String? = null
    @JvmField var parentId: String? = null
    @JvmField var parentPathDisplay: String? = null
    /** The large thumbnail of a folder. */
    @JvmField var thumbnailUrl: String? = null

    /**
     * These accessors read and write the fields above, and every one of them may be null.
     */
    fun getItemId(): String? {
        return itemId
    }

    fun getDriveId(): String? {
        return driveId
    }

    fun getParentId(): String? {
        return parentId
    }

    fun getParentPathDisplay(): String? {
        return parentPathDisplay
    }

    fun setItemId(id: String?) {
        this.itemId = id
    }

    fun setDriveId(driveId: String?) {
        this.driveId = driveId
    }

    fun setParentId(parentId: String?) {
        this.parentId = parentId
    }

    fun setParentPathDisplay(parentPathDisplay: String?) {
        this.parentPathDisplay = parentPathDisplay
    }
}
