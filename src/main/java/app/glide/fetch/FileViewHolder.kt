/*
 * Pairs a FileItem with a weak reference to a RemoteFile.
 */
package app.glide.fetch

import cn.talbetor.greendao.FileItem
import com.tellevo.file.file.RemoteFile
import java.lang.ref.WeakReference

class FileViewHolder {
    @JvmField
    var fragment: WeakReference<RemoteFile>? = null
    @JvmField
    var item: FileItem? = null
}
