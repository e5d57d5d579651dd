package app.dialog

import cn.talbetor.greendao.FileItem
import com.tellevo.file.aidl.IFileItem

/**
 * 持有一个 FileItem 和一个 AIDL 形式的 IFileItem
 */
class FileItemHolder {
    /**
     * Either side may be null; nothing here keeps the two in step.
     */
    var localItem: FileItem? = null
    var remoteItem: IFileItem? = null
}
