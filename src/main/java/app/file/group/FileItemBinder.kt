/*
 * Binds one file row of the grouped file tree and opens that file when asked. bindData fills the
 * name, path, date and size text and keeps the row's checkbox in step with the node's checked
 * flag. It then picks the icon from the suffix type: Universal Image Loader with a per-type
 * options set, or a direct decode for large images. It can also show an app indicator through
 * Glide from installed package info. Local items whose sourceType is 2 get a second Glide load
 * from their content uri. openFile opens folders in the app and sends files out through an
 * ACTION_VIEW chooser.
 */
package app.file.group

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.ImageView
import app.format.formatTimestampLocalized
import app.recycler.AppHolder
import app.glide.fetch.TypedRequestManager
import app.apkinfo.GlideLoader
import cn.talbetor.common.FileUtil
import cn.talbetor.common.HashUtil
import cn.talbetor.common.IntentFactory
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.tellevo.file.R
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.activity.Porpoise
import com.tellevo.file.file.FileIcons
import com.tellevo.file.file.FileType
import com.tellevo.file.fragment.FileListAdapter
import com.tellevo.file.CrashHandler
import tree.TreeNode
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.garvarex.UriLoadable
import com.nostra13.universalimageloader.core.ImageLoader
import bitmap.BitmapLoader
import apkicon.ApkIconListener
import com.nostra13.universalimageloader.core.download.ImageDownloader
import java.io.File

/**
 * Node data is a FileNode; its checked flag is the selection state, so it survives view recycling
 * while the checkbox itself is reused.
 */
class FileItemBinder: TreeNode<FileListData.FolderNode.FileNode>() {

    /**
     * Options sets are built once per binder; the large-file check in bindData compares the chosen
     * options against imageOptions and thumbnailOptions held here.
     */
    val imageLoader = ImageLoader.getInstance()
    val fileOptions = FileIcons.fileOptions()
    val folderOptions = FileIcons.folderOptions()
    val imageOptions = FileIcons.imageOptions()
    val videoOptions = FileIcons.videoOptions()
    val thumbnailOptions = FileIcons.thumbnailOptions()
    val appOptions = FileIcons.appOptions()

    override fun getLayoutId(): Int {
        return R.layout.item_fix_file
    }

    override fun getSpanSize(totalSpanSize: Int): Int {
        // Integer division: a total of 12 gives 4 per item, so three items share a row; a total of
        // 4 gives 1.
        return totalSpanSize / 3
    }

    override fun bindData(viewHolder: AppHolder) {
        val context = viewHolder.itemView.context
        // With no node or no item the method returns at once and the views keep whatever an
        // earlier bind left in them.
        val node = data ?: return
        val item = node.item ?: return
        val isDirectory = item.isDirectory
        // A null length counts as 0, so it formats as zero size and never reaches the 1 MiB or 10
        // MiB branches.
        val length = item.length ?: 0L
        val path = item.path
        val image_Icon = viewHolder.getView<ImageView>(R.id.image_Icon)
        var uri = item.name
        viewHolder.setText(R.id.text, item.fileName)
        viewHolder.setText(R.id.tvAbs,path)
        viewHolder.setText(R.id.lastmodify, (item.lastModified ?: 0L).formatTimestampLocalized(context))
        if (isDirectory) {
            viewHolder.setText(R.id.info, "")
            if (length >= 0) {
                viewHolder.setText(R.id.info, FileUtil.formatFileSize(length))
            }
        } else {
            viewHolder.setText(R.id.info, FileUtil.formatFileSize(length))
        }
        //选中状态设置
        val cbFile = viewHolder.getView<CheckBox>(R.id.cbFile)
        // The listener is cleared before setChecked so that restoring the state does not fire a
        // listener left by an earlier bind and write into another node.
        cbFile?.setOnCheckedChangeListener(null)
        data?.let {
            viewHolder.setChecked(R.id.cbFile, it.checked)
        }
        cbFile?.setOnCheckedChangeListener { _, isChecked ->
            data?.checked = isChecked
        }
        // suffixId is matched against enum ordinals; a null id or one with no matching ordinal
        // leaves FILE_TYPE as NONE.
        val typeId = item.suffixId
        var FILE_TYPE = FileType.NONE
        for (fileType in FileType.values()) {
            if (fileType.ordinal == typeId?.toInt()) {
                FILE_TYPE = fileType
                break
            }
        }
        val resources = context?.resources
        // Falls back to 72 when the context is null; the size is applied both as max bounds and as
        // the layout size.
        val iconSize = resources?.let {
            FileListAdapter.getIconSize(it)
        } ?: run {
            72
        }
        val layoutParams = image_Icon.layoutParams
        image_Icon.maxWidth = iconSize
        image_Icon.maxHeight = iconSize
        if (layoutParams != null) {
            layoutParams.width = iconSize
            layoutParams.height = iconSize
        }
        // The main icon is loaded only when item.name differs from the view's tag or the view has
        // no drawable yet.
        if ((uri != null && uri != image_Icon.tag) || image_Icon?.drawable == null) {
            var options =
                if (isDirectory) folderOptions else fileOptions
            val isDng =
                FILE_TYPE.ordinal == FileType.DNG.ordinal

            // CUR, WBMP, HEIC/HEIF and DNG count as images only when VersionUtils reports the
            // platform can decode them.
            if (FILE_TYPE.ordinal == FileType.JPG.ordinal ||
                FILE_TYPE.ordinal == FileType.JPEG.ordinal ||
                FILE_TYPE.ordinal == FileType.SVG.ordinal ||
                FILE_TYPE.ordinal == FileType.PNG.ordinal ||
                FILE_TYPE.ordinal == FileType.BMP.ordinal ||
                FILE_TYPE.ordinal == FileType.TIF.ordinal ||
                FILE_TYPE.ordinal == FileType.TIFF.ordinal ||
                FILE_TYPE.ordinal == FileType.ICO.ordinal ||
                (VersionUtils.supportsCurWbmp() && FILE_TYPE.ordinal == FileType.CUR.ordinal) ||
                (VersionUtils.supportsCurWbmp() && FILE_TYPE.ordinal == FileType.WBMP.ordinal) ||
                FILE_TYPE.ordinal == FileType.AVIF.ordinal ||
                FILE_TYPE.ordinal == FileType.AVIFS.ordinal ||
                (VersionUtils.supportsHeif() && (FILE_TYPE.ordinal == FileType.HEIC.ordinal || FILE_TYPE.ordinal == FileType.HEIF.ordinal )) ||
                (VersionUtils.supportsDngRaw() && isDng) ||
                FILE_TYPE.ordinal == FileType.WEBP.ordinal) {
                options = imageOptions
                // Below 1 MiB (1048576 bytes) thumbnailOptions is used, and also for larger files
                // inside the app cache dir. For example, a 500 KB JPG gets thumbnailOptions, while
                // a 5 MB JPG outside the cache gets imageOptions.
                if (length < 1024 * 1024) {
                    options = thumbnailOptions
                } else {
                    if (FileUtil.isInAppCacheDir(path, context)) {
                        options = thumbnailOptions
                    }
                }
            }
            if (FileUtil.isVideoType(FILE_TYPE)) {
                options = videoOptions
                uri = "file://" + path
            }
            if (FILE_TYPE.ordinal == FileType.MP3.ordinal) {
                options = FileIcons.mp3Options()
            }
            if (FILE_TYPE.ordinal == FileType.ZIP.ordinal) {
                options = FileIcons.zipOptions()
            }
            if (FILE_TYPE.ordinal == FileType.RAR.ordinal) {
                options = FileIcons.rarOptions()
            }
            // Images over 10 MiB (10485760 bytes) are decoded synchronously: first BitmapLoader's
            // bitmap, then its raw bytes through BitmapFactory. The image loader is used only if
            // both yield null or throw.
            if (length > 10 * 1024 * 1024 && (options == imageOptions || options == thumbnailOptions)) {
                var bitmap: Bitmap? = null
                try {
                    val bitmapLoader = BitmapLoader(path)
                    val bytes = bitmapLoader.getBytes()
                    bitmap = bitmapLoader.getBitmap()
                    if (bitmap == null && bytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                if (bitmap != null) {
                    image_Icon.setImageBitmap(bitmap)
                } else {
                    imageLoader.displayImage(uri,image_Icon,options)
                }
            }  else {
                imageLoader.displayImage(uri,image_Icon,options)
            }
        }

        // The indicator is hidden and cleared on every bind so a recycled row does not keep
        // another item's app icon.
        val indicator_icon = viewHolder.getView<ImageView>(R.id.indicator_icon)
        indicator_icon.visibility = View.GONE
        indicator_icon.setImageDrawable(null)
        var packageName = item.indicatorPath
        // For folders, indicatorPath is handed to the image loader as a URI with appOptions, and
        // the tag records it for the next comparison.
        if (isDirectory && ((packageName != null && packageName != indicator_icon.tag) || indicator_icon.drawable == null)) {
            indicator_icon.visibility = View.VISIBLE
            imageLoader.displayImage(packageName,indicator_icon, appOptions)
            indicator_icon.tag = packageName
        }
        // getPackageInfo throws when no package has that name. The exception is reported, and the
        // indicator stays hidden unless the folder branch above made it visible.
        if (packageName != null) {
            try {
                var packageInfo: PackageInfo? = null
                packageInfo = viewHolder.itemView?.context?.packageManager?.getPackageInfo(packageName, 0)
                if (packageInfo != null) {
                    indicator_icon.visibility = View.VISIBLE
                    (com.bumptech.glide.Glide.with(indicator_icon) as TypedRequestManager)
                        .load(packageInfo)
                        .placeholder(R.drawable.transparent)
                        .into(indicator_icon)
                }
            } catch (e: Exception) {
                CrashHandler.reportToCrashlytics(e)
            }
        }

        //APK文件图标
        if (FILE_TYPE.ordinal == FileType.APK.ordinal) {
            // APK rows always get a reload through the file scheme with apkOptions, whatever
            // options were chosen above.
            uri = ImageDownloader.Scheme.FILE.wrap(path)
            val apkOptions = FileIcons.apkOptions(false)
            imageLoader.displayImage(
                uri,
                image_Icon, apkOptions
            )
        }
        // Remote items and items whose sourceType is not 2 stop here. Only the rest go on to a
        // Glide load from item.uri into the same icon view.
        if (item.isRemote()) {
            return
        }
        val kind = item.sourceType
        if (kind == null || kind != 2) {
            return
        }
        var thumbnail = item.uri
        var icon = FILE_TYPE.iconRes
        //文件夹或文件太大时，不加载缩略图
        if (isDirectory) {
            icon = R.drawable.folder
            thumbnail = Uri.EMPTY
        } else {
            if (length > 10 * 1024 * 1024) {
                thumbnail = Uri.EMPTY
            }
        }
        if (FILE_TYPE.ordinal == FileType.APK.ordinal) {
            val uri =
                item.uri
            val key = "key_" + HashUtil.hash("${item.uri}_$length")
            // item.uri must be non-null for APK rows here, or the !! throws.
            val loadable =
                UriLoadable(
                    key, uri!!,
                    item.parentUri,
                    R.drawable.file_icon_apk, length, System.currentTimeMillis()
                )

            (GlideLoader.loadInto(image_Icon, image_Icon) as TypedRequestManager)
                .load(loadable)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(ApkIconListener(loadable))
                .placeholder(icon)
                .error(icon)
                .fallback(icon)
                .into(image_Icon)
        } else {
            (GlideLoader.loadInto(image_Icon, image_Icon) as TypedRequestManager).load(thumbnail).placeholder(icon)
                .error(icon)
                .fallback(icon)
                .into(image_Icon)
        }

    }

    /**
     * Returns silently when there is no node or item, or when item.path does not exist on disk;
     * this check also applies to items later opened by content uri.
     */
    override fun openFile(viewHolder: AppHolder) {
        val node = data ?: return
        val item = node.item ?: return
        val file = File(item.path)
        if (!file.exists()) return
        val context = viewHolder.itemView.context
        // Folders open inside the app only when the context is an Activity; otherwise nothing
        // happens.
        if (item.isDirectory) {
            if (context is Activity) {
                Porpoise.openPathWithFlags(context, file.absolutePath, false, false)
            }
            return
        }
        val intent: Intent =
            IntentFactory.createActionIntent(Intent.ACTION_VIEW)
        if (!item.isRemote()) {
            val kind = item.sourceType
            if (kind != null && kind == 2) {
                var fileType = FileType.NONE
                val typeId = item.suffixId
                if (typeId != null) {
                    for (candidate in FileType.values()) {
                        if (candidate.ordinal == typeId.toInt()) {
                            fileType = candidate
                            break
                        }
                    }
                }
                var type = "*/*"
                if (FileUtil.isImageType(fileType)) {
                    type = "image/*"
                } else if (FileUtil.isVideoType(fileType)) {
                    type = "video/*"
                } else {
                    type = fileType.mimeType ?: "*/*"
                }
                intent.setDataAndType(item.uri, type)
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (context is Activity) {
                    if (StringUtils2.canResolve(context, intent)) {
                        context.startActivity(
                            IntentChooser.createIntent(
                                context,
                                intent,
                                true
                            )
                        )
                        return
                    }
                    intent.setDataAndType(item.uri,  "*/*")
                    if (StringUtils2.canHandleIntent(context, intent)) {
                        context.startActivity(
                            IntentChooser.createIntent(
                                context,
                                intent,
                                true
                            )
                        )
                        return
                    }
                }
            }
        }
        var mimeType = FileUtil.getMimeTypeOfFile(file, true)
        var extensionMimeType: String? = null
        try {
            val extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            extensionMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if ((TextUtils.isEmpty(mimeType) || "*/*" == mimeType) && !TextUtils.isEmpty(
                extensionMimeType
            )
        ) {
            mimeType = extensionMimeType
        }

        if (TextUtils.isEmpty(mimeType) || "*/*" == mimeType) {
            var fileType = FileType.NONE
            val typeId = item.suffixId
            if (typeId != null) {
                for (candidate in FileType.values()) {
                    if (candidate.ordinal == typeId.toInt()) {
                        fileType = candidate
                        break
                    }
                }
            }
            mimeType =  if (FileUtil.isImageType(fileType)) {
                "image/*"
            } else if (FileUtil.isVideoType(fileType)) {
                "video/*"
            } else {
                fileType.mimeType ?: mimeType
            }
        }

        // The same intent is reused, so this replaces any content uri set above. The chooser
        // starts only if something resolves; otherwise the call does nothing.
        intent.setDataAndType(Uri.fromFile(file), mimeType)
        if (context is Activity) {
            if (StringUtils2.canResolve(context, intent)) {
                context.startActivity(IntentChooser.createIntent(context, intent, true))
            }
        }
    }
}
