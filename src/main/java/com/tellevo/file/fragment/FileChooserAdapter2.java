/*
 * Binds a list of FileItem objects to rows that show the name, a size line and an icon. The icon
 * options are chosen from the file type and size. Large images are decoded from their EXIF
 * thumbnail on vFISHv's executor and applied on the UI thread. A tag on the icon view stops a late
 * result from landing on a row that has since been rebound to another item.
 */
package com.tellevo.file.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.file.FileIcons;
import com.tellevo.file.file.FileType;
import com.tellevo.file.vFISHv;

import androidx.exifinterface.media.ExifInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import text.MessageFormatter;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class FileChooserAdapter2 extends BaseAdapter {

    public Context context;
    /**
     * A null list reads as empty. setItems only stores the reference, so the rows refresh when the
     * caller notifies the adapter.
     */
    public List<FileItem> items = null;
    public LayoutInflater inflater;

    /**
     * The option sets are fetched from FileIcons once per adapter, so the reference comparisons in
     * getView match these same objects.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions defaultOptions = FileIcons.getDefaultOptions();
    public DisplayImageOptions folderOptions = FileIcons.getFolderOptions();
    public DisplayImageOptions imageOptions = FileIcons.getImageOptions();
    public DisplayImageOptions thumbnailOptions = FileIcons.getThumbnailOptions();
    public DisplayImageOptions smallImageOptions = FileIcons.getSmallImageOptions();
    public DisplayImageOptions fallbackOptions = FileIcons.getFallbackOptions();

    public FileChooserAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public void setItems(List<FileItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when the list changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        // A new row inflates the layout and caches its views in a ViewHolder. A recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_file_chooser, parent, false);
            holder.nameView = convertView.findViewById(R.id.text);
            holder.infoView = convertView.findViewById(R.id.info);
            holder.iconView = convertView.findViewById(R.id.image_Icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Falls back to 72 px when there is no context. The size is applied on every bind because
        // a recycled row may carry older params.
        int iconSize = context != null ? FileListAdapter.COMPANION.getIconSize(context.getResources()) : 72;
        ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
        holder.iconView.setMaxWidth(iconSize);
        holder.iconView.setMaxHeight(iconSize);

        if (params != null) {
            params.width = iconSize;
            params.height = iconSize;
        }
        // A null entry returns the row without binding anything.
        FileItem fileItem = items.get(position);
        if (fileItem != null) {

        } else {
            return convertView;
        }

        {
            // Marks which item this icon currently belongs to, and applyLoadedThumbnail compares
            // against this tag.
            holder.iconView.setTag(fileItem);
            String imageUrl;
            String path = fileItem.getPath();
            // A null size is treated as 0.
            long size = fileItem.getSize() == null ? 0 : fileItem.getSize();
            boolean isFolder = fileItem.isDirectory();
            FileType fileType = FileType.NONE;

            // The stored code is matched to a FileType by ordinal. A null code or a code with no
            // match leaves the type as NONE.
            final Integer fileTypeCode = fileItem.getFileType();
            if (fileTypeCode != null) {
                FileType[] allValue = FileType.values();
                for (FileType type : allValue) {
                    if (type.ordinal() == fileTypeCode) {
                        fileType = type;
                        break;
                    }
                }
            }


            imageUrl = fileItem.getUri();

            DisplayImageOptions options = isFolder ? folderOptions : defaultOptions;

            // For image types, a file under 1048576 bytes (1 MiB) gets the small options. A larger
            // file gets the small options if FileUtil.isLowResolution says so, and imageOptions
            // otherwise. For example, a 3 MB PNG that is not low resolution gets imageOptions.
            if (fileType.ordinal() == FileType.JPG.ordinal() || fileType.ordinal() == FileType.JPEG.ordinal() || fileType.ordinal() == FileType.SVG.ordinal() || fileType.ordinal() == FileType.PNG.ordinal()
                    || fileType.ordinal() == FileType.BMP.ordinal() || fileType.ordinal() == FileType.TIF.ordinal() || fileType.ordinal() == FileType.TIFF.ordinal()
                    || fileType.ordinal() == FileType.ICO.ordinal() ||
                    fileType.ordinal() == FileType.WEBP.ordinal()
            ) {
                if (size < 1048576) {  // <1M
                    options = smallImageOptions;  // 小缩略图
                } else if (FileUtil.isLowResolution(path, context)) {
                    options = smallImageOptions;  // 小缩略图
                } else {  // >1M
                    options = imageOptions;  // 比较大的缩略图
                }
            }

            if (FileUtil.needsFileUri(fileType)) {
                options = thumbnailOptions;
                imageUrl = MessageFormatter.concat("file://", path);
            }


            if (fileType.ordinal() == FileType.MP3.ordinal()) {
                options = FileIcons.getMp3Options();
            }

            if (fileType.ordinal() == FileType.ZIP.ordinal()) {
                options = FileIcons.getZipOptions();
            }
            if (fileType.ordinal() == FileType.RAR.ordinal()) {
                options = FileIcons.getRarOptions();
            }

            final String finalImageUrl = imageUrl;
            final DisplayImageOptions finalOptions = options;

            if (imageUrl != null) {
                // Files above 10*1024*1024 = 10485760 bytes whose options are still imageOptions
                // or smallImageOptions go to the EXIF path. For example, a 12 MB JPEG with
                // imageOptions loads asynchronously, while a 12 MB file that got thumbnailOptions
                // loads directly.
                if (size > 10 * 1024 * 1024 && (options == imageOptions || options == smallImageOptions)) {
                    vFISHv.getInstance().executeSimple(() -> loadThumbnailAsync(path, holder, fileItem, finalImageUrl, finalOptions));
                } else {
                    imageLoader.displayImage(imageUrl, holder.iconView, options);
                }

            }


            // An APK is loaded a second time from its file path with the APK options, after any
            // earlier display call for the same view.
            if (fileType.ordinal() == FileType.APK.ordinal()) {
                String apkUri = ImageDownloader.Scheme.FILE.wrap(path);
                imageLoader.displayImage(apkUri, holder.iconView, FileIcons.getApkOptions(true));

            }


            // Hidden files are drawn at half opacity. Others are reset to full opacity because
            // rows are reused.
            if (fileItem.isHidden()) {
                holder.nameView.setAlpha(0.5f);
            } else {
                holder.nameView.setAlpha(1f);
            }
            // 文件名
            holder.nameView.setText(fileItem.getName());
            // Folders show no size, and the text is cleared so a recycled row does not keep an old
            // value.
            if (!isFolder) {
                // 文件详情
                holder.infoView.setText(FileUtil.formatFileSize(size, 1));
            } else {
                holder.infoView.setText("");
            }
        }
        return convertView;


    }

    /**
     * Runs on a background thread. It tries decoding ExifInterface's bytes first, then loadBitmap.
     * Any Throwable leaves the thumbnail null. The result is posted to the icon view so the view
     * is only touched on the UI thread.
     */
    public final void loadThumbnailAsync(String path,
                                         ViewHolder holder,
                                         FileItem fileItem,
                                         String imageUrl,
                                         DisplayImageOptions options) {
        Bitmap thumbnail = null;
        try {
            ExifInterface loader = new ExifInterface(path);
            byte[] thumbData = loader.loadBytes();
            if (thumbData != null) {
                try {
                    thumbnail = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (thumbnail == null) {
                thumbnail = loader.loadBitmap();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        final Bitmap finalThumbnail = thumbnail;
        holder.iconView.post(() -> applyLoadedThumbnail(holder, fileItem, finalThumbnail, imageUrl, options));
    }

    /**
     * Runs on the UI thread. If the icon's tag is no longer this item, the row has been rebound
     * and the result is dropped. A null thumbnail falls back to the image loader with the URL and
     * options passed in.
     */
    public final void applyLoadedThumbnail(ViewHolder holder,
                                           FileItem fileItem,
                                           Bitmap thumbnail,
                                           String imageUrl,
                                           DisplayImageOptions fallbackOptions) {
        if (holder.iconView.getTag() != fileItem) {
            return;
        }
        if (thumbnail != null) {
            holder.iconView.setImageBitmap(thumbnail);
        } else {
            imageLoader.displayImage(imageUrl, holder.iconView, fallbackOptions);
        }
    }

    /**
     * Holds the three views of one row so that a recycled row does not repeat the findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView infoView;
        public ImageView iconView;
    }
}
