/*
 * Binds rows of a file-conflict dialog, showing a local item and a remote item side by side with
 * name, path, size, modified time and icon. Each side is drawn separately, but the non-folder icon
 * for both comes from the local file name. Image files get a thumbnail from thumbnailPath through
 * Glide, or the file itself through the Universal Image Loader when no thumbnail path is set. Rows
 * also give the fast scroller a one-letter section label.
 */
package com.tellevo.file.dialog

import android.text.TextUtils
import android.widget.ImageView
import app.copy.FileUtil2
import app.dialog.FileItemHolder
import app.glide.fetch.TypedRequestManager
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.file.R
import com.tellevo.file.aidl.IFileItem
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import text.MessageFormatter
import java.util.Locale

class ConflictFileAdapter  : BaseQuickAdapter<FileItemHolder?, BaseViewHolder?>(R.layout.item_conflict_file),
    FastScrollRecyclerView.SectionedAdapter {
    var imageLoader: ImageLoader = ImageLoader.getInstance()
    val loadOptions: DisplayImageOptions = com.tellevo.file.file.FileIcons.defaultOptions()
    /**
     * The label is the upper-cased first letter of the local name in the default locale, so
     * "notes.txt" gives "N". A missing item, a null name or an empty name gives an empty label.
     */
    override fun getSectionName(position: Int): String {
        val item = getItem(position)
        val fileName = item?.localItem?.name
        if (fileName != null && fileName.isNotEmpty()) {
            return fileName[0].toString().uppercase(Locale.getDefault())
        }
        return ""
    }

    override fun convert(helper: BaseViewHolder, item: FileItemHolder?) {
        val localItem: FileItem? = item?.localItem
        val remoteItem: IFileItem? = item?.remoteItem
        val fileName: String? = localItem?.name
        var isDir = localItem?.isDirectory == true
        val dir0 = remoteItem?.isDirectory == true
        // The left side reads from the local item and the right side from the remote item. Absent
        // values show as null text, zero size or zero time.
        helper.setText(R.id.tvName, fileName)
        helper.setText(R.id.tvPath0, localItem?.path)
        helper.setText(R.id.tvPath1, remoteItem?.path)
        val size0 = localItem?.size ?: 0L;
        val size1 = remoteItem?.size ?: 0L;
        helper.setText(R.id.info0, FileUtil.formatSize(size0))
        // The two sizes use different formatters: formatSize for the local item, and
        // formatSizeFixed with 1 for the remote item.
        helper.setText(R.id.info1, FileUtil.formatSizeFixed(size1, 1))
        val time0 = localItem?.modifyTime ?: 0L;
        val time1 = remoteItem?.modifiedTime ?: 0L;
        helper.setText(R.id.modify0, StringUtils2.formatTime(mContext, time0))
        helper.setText(R.id.modify1, FileUtil2.formatDateWithPattern(mContext, time1, "yyyy-MM-dd HH:mm:ss"))
        if (item != null) {
            // Only the local item's hidden flag is checked, and it dims both icons to half
            // opacity.
            if (localItem != null && localItem.isHidden) {
                helper.setAlpha(R.id.iv0, 0.5F)
                helper.setAlpha(R.id.iv1, 0.5F)
            } else {
                helper.setAlpha(R.id.iv0, 1f)
                helper.setAlpha(R.id.iv1, 1f)
            }
        }
        // Starts from the generic icon, switches to the suffix match from FileIcons, and then to
        // the image icon when the MIME type of the name is "image", so the image icon wins.
        var iconRes = R.drawable.otherfile
        val extension: String = FileUtil2.getExtensionOf(fileName)
        val fileType  = FileIcons.findTypeBySuffix(extension)
        if (fileType != null) {
            iconRes = fileType.iconRes
        }

        val isImageType = "image" == FileUtil2.getMimeType(fileName, false)
        if( isImageType){
            iconRes = R.drawable.icon_jpg;
        }
        // Folders hide their size text, each side by its own directory flag.
        helper.setVisible(R.id.info0, !isDir )
        helper.setVisible(R.id.info1, !dir0 )
        if (isDir ) {
            helper.setImageResource(R.id.iv0, R.drawable.folder)
        } else {

            helper.setImageResource(R.id.iv0, iconRes)
            if(isImageType){
                val iv  = helper.getView<ImageView>(R.id.iv0)
                if(TextUtils.isEmpty(localItem?.thumbnailPath) ){
                    val imageUrl = MessageFormatter.concat("file://", localItem?.path);
                    imageLoader.displayImage(imageUrl, iv, loadOptions);
                }else{
                    (Glide.with(iv) as TypedRequestManager).load(localItem?.thumbnailPath)
                            .placeholder(R.drawable.icon_jpg)
                            .error(R.drawable.icon_jpg)
                            .fallback( R.drawable.icon_jpg)
                            .into(iv)

                }

            }

        }
        if (dir0 ) {
            helper.setImageResource(R.id.iv1, R.drawable.folder)
        } else {

            // Here iconRes and isImageType still come from the local name, so a remote non-folder
            // gets the same icon type as the local file.
            helper.setImageResource(R.id.iv1, iconRes)
            if(isImageType){
                val iv  = helper.getView<ImageView>(R.id.iv1)
                // Same thumbnail rule as the left side, but using the remote item's thumbnail path
                // and path.
                if(TextUtils.isEmpty(remoteItem?.thumbnailPath) ){
                    val imageUrl = MessageFormatter.concat("file://", remoteItem?.path);
                    imageLoader.displayImage(imageUrl, iv, loadOptions);
                }else{
                    (Glide.with(iv) as TypedRequestManager).load(remoteItem?.thumbnailPath)
                            .placeholder(R.drawable.icon_jpg)
                            .error(R.drawable.icon_jpg)
                            .fallback( R.drawable.icon_jpg)
                            .into(iv)

                }

            }

        }


    }

}
