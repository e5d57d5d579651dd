package com.tellevo.file.fragment.x.onedrive

import cn.talbetor.greendao.FileItem

/**
 * OneDrive 文件实体类
 *
 */
class OneDriveFileItem : FileItem() {

    /**
     * These accessors read and write fields inherited from FileItem, and every one of them may be
     * null.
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
