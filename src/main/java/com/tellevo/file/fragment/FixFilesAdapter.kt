/*
 * Binds a mixed list of files to row layouts: group headers show a folder path, and file rows show
 * name, path, date, size and an icon. For file rows, convert maps the stored numeric type to a
 * FileType. It then picks icon options and a thumbnail source from that type, the size and the
 * location. Most rows load through the shared ImageLoader. Image rows above 10 MiB are decoded on
 * a background executor via loadThumbnail, decodeThumbnail and applyLoadedImage, which posts back
 * to the view. The ImageView tag holds the file the row currently shows, and the async path checks
 * it so a rebound row is not overwritten.
 */
package com.tellevo.file.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import bitmap.BitmapLoader
import app.format.formatTimestampLocalized
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.IFile
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import com.tellevo.file.file.FileIcons
import com.tellevo.file.file.FileType
import com.tellevo.file.vFISHv
import text.MessageFormatter

/**
 * Rows are chosen by itemViewType: 1 is a group header, 0 a file row and 5 a folder row; convert
 * binds only types 1 and 0.
 */
class FixFilesAdapter(data: List<IFile>?) :
    BaseMultiItemQuickAdapter<IFile, BaseViewHolder>(data) {

    private val imageLoader: ImageLoader = ImageLoader.getInstance()
    /**
     * Option sets are built once per adapter: the file, folder, image and video sets come from
     * FileIcons getters, while thumbnailIcon and genericIcon are new instances from its new*
     * factories.
     */
    private val fileIcon: DisplayImageOptions
    private val folderIcon: DisplayImageOptions
    private val imageIcon: DisplayImageOptions
    private val videoIcon: DisplayImageOptions
    private val thumbnailIcon: DisplayImageOptions
    private val genericIcon: DisplayImageOptions

    init {
        this.fileIcon = FileIcons.getFileIcon()
        this.folderIcon = FileIcons.getFolderIcon()
        this.imageIcon = FileIcons.getImageIcon()
        this.videoIcon = FileIcons.getVideoIcon()
        this.thumbnailIcon = FileIcons.newImageIcon()
        this.genericIcon = FileIcons.newFileIcon()
        addItemType(1, R.layout.item_fix_group)
        addItemType(0, R.layout.item_fix_file)
        addItemType(5, R.layout.item_fix_folder)
    }

    override fun convert(holder: BaseViewHolder, item: IFile?) {
        val i = holder.itemViewType
        if (i == 1) {
            if (item is Folder) {
                holder.setText(R.id.groupTitle, (item as Folder).itemPath)
            }
        } else if (i == 0) {
            if (item is FileItem) {
                // 数据填充和视图加载
                val file = item
                val isDirectory = file.isDir
                // A null length or lastModified is treated as 0 for the size text and the date
                // text.
                val length = file.length ?: 0L
                val absPath = file.path
                val imageIcon = holder.getView<ImageView>(R.id.image_Icon)
                // The old tag is read before being replaced, so it still records which file this
                // view showed last; the check below compares it with the file being bound.
                val previousFile = imageIcon.tag
                imageIcon.tag = file
                var thumbnailPath: String? = file.iconUri

                holder.setText(R.id.text, file.name)
                holder.setText(R.id.tvAbs, absPath)
                holder.setText(R.id.lastmodify, (file.lastModified ?: 0L).formatTimestampLocalized())
                // Directories get empty size text, so a recycled view shows no stale size.
                if (isDirectory) {
                    holder.setText(R.id.info, "")
                } else {

                    holder.setText(R.id.info, FileUtil.formatFileSize(length))
                }

                // Lookup is by ordinal: a stored fileType of 3 selects the fourth FileType
                // constant, and a value outside the enum's range leaves NONE.
                var fileType = FileType.NONE
                for (ft in FileType.values()) {
                    if (ft.ordinal == file.fileType) {
                        fileType = ft
                        break
                    }
                }

                // 缩略图加载
                val thumbnailSize = if (mContext != null) FileListAdapter.getIconSize(mContext.resources) else 72
                val params = imageIcon.layoutParams
                imageIcon.maxWidth = thumbnailSize
                imageIcon.maxHeight = thumbnailSize
                params?.width = thumbnailSize
                params?.height = thumbnailSize
                // With no thumbnail path, an image already shown for this same file is kept and the
                // whole icon pass below is skipped.
                val hasOldImage = imageIcon.drawable != null && previousFile == file ///判断是否被回收
                if (thumbnailPath == null && hasOldImage) {
                    return
                }
                // Default icon; the image, video and archive checks below may replace it.
                var imageOptions = if (isDirectory) folderIcon else fileIcon
                val fileDNG = fileType.ordinal === FileType.DNG.ordinal

                // Image types, some of which are gated on platform support checks from
                // VersionUtils; a match switches to the image icon options.
                if (fileType.ordinal === FileType.JPG.ordinal || fileType.ordinal === FileType.JPEG.ordinal
                    || fileType.ordinal === FileType.SVG.ordinal
                    || fileType.ordinal === FileType.PNG.ordinal
                    || fileType.ordinal === FileType.BMP.ordinal
                    || fileType.ordinal === FileType.TIF.ordinal
                    || fileType.ordinal === FileType.TIFF.ordinal
                    || fileType.ordinal === FileType.ICO.ordinal
                    || VersionUtils.supportsLegacyImages() && fileType.ordinal === FileType.CUR.ordinal
                    || VersionUtils.supportsLegacyImages() && fileType.ordinal === FileType.WBMP.ordinal
                    || fileType.ordinal === FileType.AVIF.ordinal
                    || fileType.ordinal === FileType.AVIFS.ordinal
                    || VersionUtils.supportsHeif() && (fileType.ordinal === FileType.HEIC.ordinal || fileType.ordinal === FileType.HEIF.ordinal)
                    || VersionUtils.supportsDngPreview() && fileDNG
                    || fileType.ordinal === FileType.WEBP.ordinal

                ) {

                    imageOptions = this.imageIcon

                    // Images under 1 MiB (1,048,576 bytes), or larger ones where inExternalSD is
                    // true, use thumbnailIcon; for example, a 5 MB PNG on internal storage keeps
                    // imageIcon.
                    if (length < 1024 * 1024) {
                        imageOptions = thumbnailIcon
                    } else {
                        if (vFISHv.getInstance().inExternalSD(absPath)) {
                            imageOptions = thumbnailIcon
                        }
                    }

                }

                if (FileUtil.isVideoType(fileType)) {
                    imageOptions = videoIcon
                    thumbnailPath = MessageFormatter.join("file://", absPath)
                }

                // These type checks replace whatever options were chosen above with the MP3, ZIP
                // or RAR icon.
                if (fileType.ordinal === FileType.MP3.ordinal) {
                    imageOptions = FileIcons.getMp3Icon()
                }
                if (fileType.ordinal === FileType.ZIP.ordinal) {
                    imageOptions = FileIcons.getZipIcon()
                }
                if (fileType.ordinal === FileType.RAR.ordinal) {
                    imageOptions = FileIcons.getRarIcon()
                }

                // Only rows still using imageIcon or thumbnailIcon and larger than 10 MiB
                // (10,485,760 bytes) decode in the background; a 12 MB JPG goes to loadThumbnail,
                // while an 8 MB one is displayed directly.
                if (length > (10 * 1024 * 1024) && (imageOptions == this.imageIcon || imageOptions == thumbnailIcon)
                ) {
                    // 大图片在后台线程解码
                    vFISHv.getInstance().executeSimple {
                        loadThumbnail(absPath, imageIcon, file, this, thumbnailPath, imageOptions)
                    }
                } else {
                    imageLoader.displayImage(thumbnailPath, imageIcon, imageOptions)
                }
            }
        }
    }

    /**
     * Rotates the expand arrow over 500 ms, from 0° to -180° when expanding and from -180° back to
     * 0° when collapsing.
     */
    fun animateRotateIcon(rotateIcon: ImageView?, isExpand: Boolean) {
        val animator: Animator =
            if (isExpand) {
                ObjectAnimator.ofFloat(rotateIcon, "rotation", 0f, -180f)!! // 向下旋转180度
            } else {
                ObjectAnimator.ofFloat(rotateIcon, "rotation", -180f, 0f)!! // 恢复原始角度
            }
        animator.duration = 500
        animator.start()
    }

    companion object {


        /**
         * Forwards its arguments unchanged to decodeThumbnail; it is called from the background
         * executor.
         */
        private fun loadThumbnail(thePath: String?, imageIcon: ImageView, file: IFile?, that: FixFilesAdapter, thumbnailPath: String?, options: DisplayImageOptions?) {

            decodeThumbnail(thePath, imageIcon, file, that, thumbnailPath, options)
        }

        /**
         * Tries BitmapLoader's bitmap first and falls back to decoding its raw bytes. Any
         * Throwable is printed and leaves bitmap null. The result is then posted to the view.
         */
        fun decodeThumbnail(thePath: String?, imageIcon: ImageView, file: IFile?, that: FixFilesAdapter, thumbnailPath: String?, options: DisplayImageOptions?) {
            var bitmap: Bitmap? = null

            try {
                val bl = BitmapLoader(thePath)
                val bytes = bl.bytes
                bitmap = bl.bitmap
                if (bitmap == null && bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }


            val finalBitmap = bitmap
            // Posting moves the view update onto the ImageView's UI thread, since this method runs
            // on the executor.
            imageIcon.post(Runnable { applyLoadedImage(imageIcon, file, finalBitmap, that, thumbnailPath, options)
            })
        }

        /**
         * Drops the result if the view's tag no longer equals file, meaning the row was rebound
         * while decoding. A null bitmap falls back to the adapter's ImageLoader with the chosen
         * path and options.
         */
        fun applyLoadedImage(imageIcon: ImageView, file: IFile?, bitmap: Bitmap?, that: FixFilesAdapter, thumbnailPath: String?, options: DisplayImageOptions?) {

            val currentFile = imageIcon.tag
            if (currentFile != file) {
                return
            }

            if (bitmap != null) {
                imageIcon.setImageBitmap(bitmap)
            } else {
                that.imageLoader.displayImage(thumbnailPath, imageIcon, options)
            }
        }
    }


}
