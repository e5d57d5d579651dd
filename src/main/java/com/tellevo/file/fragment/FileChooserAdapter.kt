/*
 * Binds `FileItem` rows in a file chooser list: the name, size text, dimming for hidden items, and
 * an icon or thumbnail whose loading options depend on file type, size and location. It also
 * supplies first-letter section labels for the fast-scroll bubble. Most images go through
 * Universal Image Loader. Image thumbnails larger than 10 MB are decoded on `vFISHv`'s executor by
 * `loadThumbnail` instead. That method posts its result back to the `ImageView` and uses the
 * view's tag to avoid drawing into a row that was rebound meanwhile.
 */
package com.tellevo.file.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.TextView
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.FileItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import com.tellevo.file.file.FileIcons
import com.tellevo.file.file.FileType
import com.tellevo.file.vFISHv
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import java.util.Locale
import com.nostra13.universalimageloader.core.download.ImageDownloader
import bitmap.BitmapLoader
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import text.MessageFormatter

class FileChooserAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_file_chooser), FastScrollRecyclerView.SectionedAdapter {

    /**
     * This is public so `loadThumbnail` can reach it for its fallback display.
     */
    var imageLoader: ImageLoader = ImageLoader.getInstance()

    /**
     * These option sets are built once per adapter; `convert` and the large-image check compare
     * them by identity.
     */
    internal val fileIconOptions = FileIcons.fileIconOptions()
    internal val folderIconOptions = FileIcons.folderIconOptions()
    internal val imageThumbnailOptions = FileIcons.imageThumbnailOptions()
    internal val videoThumbnailOptions = FileIcons.videoThumbnailOptions()
    internal val smallThumbnailOptions = FileIcons.smallThumbnailOptions()
    internal val placeholderOptions = FileIcons.placeholderOptions()

    /**
     * A name such as "photo.jpg" gives "P"; a missing or empty name gives an empty label.
     */
    override fun getSectionName(position: Int): String {
        val item = getItem(position)
        val path = item?.getName()
        if (path != null && path.isNotEmpty()) {
            return path.substring(0, 1).uppercase(Locale.getDefault())
        }
        return ""
    }

    public override fun convert(helper: BaseViewHolder, item: FileItem?) {
        helper.setText(R.id.text, item?.getName())

        // The default of 72 is kept when `mContext` is null.
        var iconSize = 72
        mContext?.apply {
            iconSize = FileListAdapter.getIconSize(this.resources)
        }
        val imageView: ImageView? = helper.getView(R.id.image_Icon)
        // Tagging the view with its item lets `loadThumbnail` detect that the row was recycled
        // before its bitmap arrived.
        imageView?.tag = item
        val params = imageView?.layoutParams
        imageView?.maxWidth = iconSize
        imageView?.maxHeight = iconSize
        params?.width = iconSize
        params?.height = iconSize

        val path = item?.getPath()
        val size = item?.getSize() ?: 0L
        val isDirectory = item?.getIsDirectory()!!
        var icon = item?.getIconUri()
        val fileType = FileType.values().firstOrNull { it.ordinal == item?.getFileType() } ?: FileType.NONE
        // Directories start with folder options and other entries with file options; the type
        // checks below may override this.
        var displayOptions = if (isDirectory) folderIconOptions else fileIconOptions

        // Because `&&` binds tighter than `||`, the version checks gate only CUR, WBMP, HEIC and
        // DNG; HEIF, WEBP, AVIF and the other listed types match on any version.
        if (fileType == FileType.JPG || fileType == FileType.JPEG || fileType == FileType.SVG ||
            fileType == FileType.PNG || fileType == FileType.BMP || fileType == FileType.TIF ||
            fileType == FileType.TIFF || fileType == FileType.ICO || VersionUtils.isCurAndWbmpSupported()  && fileType == FileType.CUR ||
            VersionUtils.isCurAndWbmpSupported()  && fileType == FileType.WBMP ||
            fileType == FileType.AVIF || fileType == FileType.AVIFS ||
            VersionUtils.isHeicSupported()  && fileType == FileType.HEIC || fileType == FileType.HEIF ||
            VersionUtils.isDngSupported() && fileType == FileType.DNG || fileType == FileType.WEBP) {
            displayOptions = imageThumbnailOptions
            // For example, a 500 KB image gets the small options, and a 5 MB image keeps the image
            // options unless `inExternalSD(path)` is true.
            if (size < 1024 * 1024) {
                displayOptions = smallThumbnailOptions
            } else if (vFISHv.getInstance().inExternalSD(path)) {
                displayOptions = smallThumbnailOptions
            }
        }

        if (FileUtil.isVideoType(fileType)) {
            displayOptions = videoThumbnailOptions
            icon =  MessageFormatter.format("file://" ,  path)

        }

        // Because `fileType` has a single value, at most one of the MP3, ZIP and RAR overrides
        // applies, and it replaces any choice made above.
        if (fileType == FileType.MP3) {
            displayOptions = FileIcons.audioIconOptions()
        }

        if (fileType == FileType.ZIP) {
            displayOptions = FileIcons.zipIconOptions()
        }

        if (fileType == FileType.RAR) {
            displayOptions = FileIcons.rarIconOptions()
        }

        // Nothing is loaded here when `icon` is null, which only happens for a non-video item
        // without an icon URI.
        if (icon != null) {
            // Thumbnails of large images are loaded off the main thread.
            if (size > 10 * 1024 * 1024 && (displayOptions == imageThumbnailOptions ||
                            displayOptions == smallThumbnailOptions)) {
                 val f2= item;
                 val path2 = path;
                 vFISHv.getInstance().executeSimple{
                     loadThumbnail(path2, imageView, f2, this, icon,displayOptions)

                 }


            } else {
                imageLoader.displayImage(icon, imageView, displayOptions)
            }
        }

        if (fileType == FileType.APK) {
            // APKs get a second load into the same view, using the wrapped file path and
            // `apkOptions(true)`; this request is issued after any icon load above.
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, FileIcons.apkOptions(true))
        }

        val text: TextView? = helper.getView(R.id.text)
        // Rows are recycled, so the alpha is reset to full for visible items; hidden items are
        // drawn at half opacity.
        if (item != null&&  item.isHidden() ) {
            text?.alpha = 0.5f
        } else {
            text?.alpha = 1f
        }

        // Directories show an empty info line, and files show their size as formatted by
        // `formatFileSizeRaw` with an argument of 1.
        if (isDirectory) {
            helper.setText(R.id.info, "")
        } else {
            helper.setText(R.id.info, FileUtil.formatFileSizeRaw(size, 1))
        }

    }

companion object {

/**
 * This runs on a background thread: it decodes the bitmap first, then posts it to the view's UI
 * thread.
 */
fun loadThumbnail(path2: String?, imageView: ImageView?, f2: FileItem?, adapter: FileChooserAdapter, icon: String?, displayOptions: DisplayImageOptions?) {
                var bitmap: Bitmap? = null
                try {

                    val bitmapLoader = if(path2 != null)BitmapLoader(path2) else null;
                    // Prefer the embedded thumbnail bytes, then fall back to the loader's own bitmap.
                    val dataResult = bitmapLoader?.getBytes();
                    if (dataResult != null) {

                        try {
                            bitmap = BitmapFactory.decodeByteArray(dataResult, 0, dataResult.size);
                        } catch (e: Exception) {
                            e.printStackTrace();
                            bitmap = null;

                        }
                    }

                    // If the bytes were missing or failed to decode, the loader's own bitmap is
                    // tried next.
                    if (bitmap == null) {
                        if (bitmapLoader != null)
                            bitmap = bitmapLoader.getBitmap();
                    }


                } catch (e: Throwable) {
                    e.printStackTrace()
                }


                val result = bitmap
                imageView?.post {
                    // If the row has since been bound to another item, the result is dropped, so a
                    // stale bitmap never replaces the newer content.
                    if (imageView?.tag == f2) {
                        if (result != null) {
                            imageView?.setImageBitmap(result);

                        } else {
                            // When both decode paths failed, the image loader is asked to show the
                            // same icon with the same options instead.
                            adapter.imageLoader.displayImage(icon, imageView, displayOptions)
                        }
                    }
                }
}
}
}
