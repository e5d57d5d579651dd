/*
 * Converts FoldervLollipop.FileEntry records into a path string or a display FileItem. Their name
 * and path are byte arrays decoded with String(...). toFileItem fills in the name, path, length,
 * modified time and type index. It also picks either a thumbnail URI or a drawable icon URI. Its
 * type argument decides whether the name bytes already hold the full path.
 */
package app.garvarex

import text.MessageFormatter
import android.text.TextUtils
import app.copy.FileUtil2
import com.nostra13.universalimageloader.core.download.ImageDownloader
import text.PathJoiner
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.folderv.FoldervLollipop
import cn.talbetor.greendao.FileItem
import com.tellevo.file.R
import com.tellevo.file.file.FileType

/**
 * Returns null when the name is null or empty, or when a non-directory entry has no path. A
 * directory returns its name alone. A file returns its path, "/" and name joined.
 */
fun FoldervLollipop.FileEntry.toPath():String?{
    return if (name != null && name.isNotEmpty()){
        if (isDir){
            String(name)
        }else{
            if (path != null && path.isNotEmpty())
                PathJoiner.join(String(path),"/", String(name))
            else null
        }
    }else null
}

fun FoldervLollipop.FileEntry.toFileItem(type:Int,showImg:Boolean):FileItem{
    val item = FileItem()
    item.setIsDir(isDir)
    item.setModifiedTime(modifiedTime)
    // For types 10 and 11 the name bytes hold the whole path. Size is not used, so length is -1.
    if (type == 10 || type == 11) {
        item.path = String(name)
        item.name = FileUtil.getFileName(item.path)
        item.length= -1
    }else {
        item.name= String(name)
        item.path= PathJoiner.join(String(path),"/",item.name)
        item.length= size
    }
    // Icons start as the otherfile icon. Directories switch to the folder icon, and files switch
    // to their suffix-matched type's icon, which the MIME checks below may replace.
    var iconRes: Int = R.drawable.otherfile
    var fileType: FileType? = null
    var thumb: String? = null
    if (isDir) {
        iconRes = R.drawable.folder
    } else {
        val ext: String = FileUtil2.getExtensionOf(item.name)
        fileType = FileIcons.findTypeBySuffix(ext)
        if (fileType != null) {
            iconRes = fileType.iconRes
        }
        val mime: String? = FileUtil2.getMimeType(item.name, false)
        // Image MIME types get a file-scheme thumbnail of item.path when showImg is true, and the
        // generic image icon otherwise.
        if (null!=mime && mime.startsWith("image")){
            if (showImg){
                thumb = ImageDownloader.Scheme.FILE.wrap(item.path)
            }else{
                iconRes = R.drawable.icon_jpg
            }
        }else{
            // Non-image files also get a thumbnail or the image icon, but only if
            // FileUtil.isSupportedType accepts their type and they are under 100 MiB (104857600
            // bytes).
            if (FileUtil.isSupportedType(fileType) && size < 104857600L){
                if (fileType==null)fileType = null
                if (fileType != null) {
                    iconRes = fileType.iconRes
                }
                if (showImg){
                    thumb = ImageDownloader.Scheme.FILE.wrap(item.path)
                }else{
                    iconRes = R.drawable.icon_jpg
                }
            }
        }
        // Video MIME types take the video icon, overriding any earlier icon. A thumbnail set above
        // still wins when iconUri is chosen.
        if (mime != null && mime.startsWith("video")){
            iconRes = R.drawable.icon_mpg
        }
    }
    val iconUri = if (!TextUtils.isEmpty(thumb)) thumb else MessageFormatter.concat("drawable://", iconRes)
    val ft = if (fileType != null) fileType.ordinal else 0
    // Directories store -1. Files with no matched type store 0, the same value as the first
    // FileType ordinal.
    item.setFileType(if (isDir) -1 else ft)
    item.iconUri = iconUri
    item.setCreateTime(System.currentTimeMillis())
    item.isShow = true
    return item
}
