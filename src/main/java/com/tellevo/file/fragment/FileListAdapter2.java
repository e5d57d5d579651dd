/*
 * Binds file records to the rows of a list. The row layout also shows the modification date and
 * either a folder's item count or a file's formatted size. The constructor replaces the static
 * fileOptions with an RGB_565 set that uses the otherfile drawable while loading, for empty urls
 * and on failure. Each icon view's tag holds the last url requested for it, so a recycled row with
 * the same url and a drawable still set skips reloading. Images over 10 MiB get a fixed icon
 * rather than being loaded.
 */
package com.tellevo.file.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.file.FileIcons;
import com.tellevo.file.file.FileType;

import app.apkinfo.BitmapConfigHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.ui2.SelectableFileAdapter;

public class FileListAdapter2 extends SelectableFileAdapter {

    public static final String TAG = "FileListAdapter";
    public static final boolean DEBUG = true;
    public static DisplayImageOptions fileOptions = FileIcons.getFileOptions();
    public static DisplayImageOptions imageOptions = FileIcons.getImageOptions();
    public static DisplayImageOptions largeImageOptions = FileIcons.getLargeImageOptions();
    public static DisplayImageOptions textOptions = FileIcons.getTextOptions();
    public static DisplayImageOptions smallImageOptions = FileIcons.getSmallImageOptions();
    public static DisplayImageOptions thumbOptions = FileIcons.getThumbOptions();
    /**
     * Badge text for items whose count is zero or less. In this adapter it is shown for such items
     * whether or not the adapter is selectable.
     */
    public static final String placeholderTag = "\ud83c\ude33";
    public boolean checkBoxHidden = true;
    public FileListAdapter2(Context context) {
        super(context);
        // fileOptions is static, so building any adapter of this class reassigns it for all
        // instances. The builder's fields are set directly. Images are kept off the memory cache
        // but cached on disk, the old image stays in place while a new one loads, and images are
        // scaled EXACTLY. The set is then passed to BitmapConfigHelper.createRequest with RGB_565.
        DisplayImageOptions.Builder boundles = new DisplayImageOptions.Builder();
        boundles.loadingResource = R.drawable.otherfile;
        boundles.emptyUriResource = R.drawable.otherfile;
        boundles.failResource = R.drawable.otherfile;
        boundles.cacheInMemory = false;
        boundles.cacheOnDisk = true;
        boundles.resetViewBeforeLoading = false;
        boundles.imageScaleType = ImageScaleType.EXACTLY;
        fileOptions = BitmapConfigHelper.createRequest(boundles, Bitmap.Config.RGB_565,boundles);
    }

    /**
     * Keeps a row's seven child views so a recycled row skips its lookups. The static accessors
     * only read or write the matching field.
     */
    public static class ListViewHolder {
        public ImageView iconView;
        public ImageView indicatorView;
        public TextView nameView;
        public TextView tagView;
        public CheckBox checkBox;
        public TextView lastModifyView;
        public TextView infoView;
        public ListViewHolder(){
        }
        public static TextView getTagView(ListViewHolder holder) {
            return holder.tagView;
        }
        public static ImageView getIconView(ListViewHolder holder) {
            return holder.iconView;
        }

        public static ImageView getIndicatorView(ListViewHolder holder) {
            return holder.indicatorView;
        }

        public static TextView getLastModifyView(ListViewHolder holder) {
            return holder.lastModifyView;
        }

        public static TextView getInfoView(ListViewHolder holder) {
            return holder.infoView;
        }

        public static TextView getNameView(ListViewHolder holder) {
            return holder.nameView;
        }

        public static void setTagView(ListViewHolder holder, TextView value) {
            holder.tagView = value;
        }

        public static void setIconView(ListViewHolder holder, ImageView value) {
            holder.iconView = value;
        }

        public static void setIndicatorView(ListViewHolder holder, ImageView value) {
            holder.indicatorView = value;
        }

        public static void setInfoView(ListViewHolder holder, TextView value) {
            holder.infoView = value;
        }

        public static void setLastModifyView(ListViewHolder holder, TextView value) {
            holder.lastModifyView = value;
        }

        public static void setNameView(ListViewHolder holder, TextView value) {
            holder.nameView = value;
        }

        public static void setCheckBox(ListViewHolder holder, CheckBox checkBox) {
            holder.checkBox = checkBox;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;

        // A null convertView is inflated from fragment_file_list_item and given a new holder as
        // its tag. A recycled row returns the holder stored there.
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = inflater.inflate(R.layout.fragment_file_list_item, null);
            ListViewHolder.setIconView(holder, (ImageView) convertView.findViewById(R.id.image_Icon));
            ListViewHolder.setIndicatorView(holder, (ImageView) convertView.findViewById(R.id.indicator_icon));
            ListViewHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.text));
            ListViewHolder.setTagView(holder, (TextView) convertView.findViewById(R.id.fileTag));
            ListViewHolder.setCheckBox(holder, (CheckBox) convertView.findViewById(R.id.checkBox));
            ListViewHolder.setLastModifyView(holder, (TextView) convertView.findViewById(R.id.lastmodify));
            ListViewHolder.setInfoView(holder, (TextView) convertView.findViewById(R.id.info));
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // The background is reset in both branches so a recycled row does not keep the previous
        // item's selection colour.
        boolean selected = containsSelectedId(position);
        boolean hasSelection = hasSelection();
        if (context != null) {
            if (selected) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.selected));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }
        FileItem item = getFileItem(position);
        if (item != null) {
            boolean folder = item.isFolder();
            int count = item.getCount();
            long fileSize = item.getSize() == null ? 0 : item.getSize();
            // Folders show their count in the info line, and files show their size formatted by
            // FileUtil.formatFileSize. A null size counts as 0.
            if (folder) {
                ListViewHolder.getInfoView(holder).setText(count + "");
            } else {
                ListViewHolder.getInfoView(holder).setText(FileUtil.formatFileSize(fileSize));
            }
            // The modified time is formatted by StringUtils2 using the adapter's context.
            String lastModifyDate = StringUtils2.formatDate(context, item.getModifiedTime());
            ListViewHolder.getLastModifyView(holder).setText(lastModifyDate);
            ListViewHolder.getNameView(holder).setText(item.getName());
            // A positive count is written into the tag view but hidden. A count of zero or less
            // always shows the placeholder badge.
            if (count > 0) {
                ListViewHolder.getTagView(holder).setText(count + "");
                ListViewHolder.getTagView(holder).setVisibility(View.GONE);
            } else {
                ListViewHolder.getTagView(holder).setText(placeholderTag);
                ListViewHolder.getTagView(holder).setVisibility(View.VISIBLE);
            }

            // The stored type id is matched to the constant with the same ordinal. A null or
            // unmatched id leaves NONE.
            FileType fileType = FileType.NONE;
            if (item.getFileTypeId() != null) {
                for (FileType t : FileType.values()) {
                    if (t.ordinal() == item.getFileTypeId()) {
                        fileType = t;
                        break;
                    }
                }
            }
            // Icon edge in pixels: 72 unless resources supply a thumbnail size through
            // FileListAdapter's COMPANION. Here it sets only the layout size.
            int textSize = 72;
            if (context != null) {
                Resources r = context.getResources();
                if (r != null) {
                    textSize = FileListAdapter.COMPANION.getThumbnailSize(r);
                }
            }
            ViewGroup.LayoutParams lp = ListViewHolder.getIconView(holder).getLayoutParams();
            if (lp != null) {
                lp.width = textSize;
                lp.height = textSize;
            }
            // The indicator is cleared and shown first. It stays visible only for folders with a
            // non-empty indicator path. Because the drawable was just cleared, every folder
            // requests its indicator again.
            ListViewHolder.getIndicatorView(holder).setVisibility(View.VISIBLE);
            ListViewHolder.getIndicatorView(holder).setImageDrawable(null);
            String indicator = item.getIndicatorPath();
            if (folder && ((indicator != null && !indicator.equals(ListViewHolder.getIndicatorView(holder).getTag())) || ListViewHolder.getIndicatorView(holder).getDrawable() == null)) {
                imageLoader.displayImage(indicator, ListViewHolder.getIndicatorView(holder), thumbOptions);
                ListViewHolder.getIndicatorView(holder).setTag(indicator);
            }
            if (folder == false || TextUtils.isEmpty(indicator)) {
                ListViewHolder.getIndicatorView(holder).setVisibility(View.GONE);
            }

            // Alpha is set in both branches so a recycled row drops the previous item's 0.5.
            if (item.isHidden()) {
                ListViewHolder.getIconView(holder).setAlpha(0.5f);
            } else {
                ListViewHolder.getIconView(holder).setAlpha(1.f);
            }
            String url = item.getThumbnailUrl();
            String path = item.getPath();
            // The icon tag holds the last requested url. The icon reloads when the url is null or
            // changes, or the icon is empty.
            if ((url == null || !url.equals(ListViewHolder.getIconView(holder).getTag())) || ListViewHolder.getIconView(holder).getDrawable() == null) {
                // Folders start with imageOptions and files with the fileOptions built in the
                // constructor.
                DisplayImageOptions options = folder ? imageOptions: fileOptions;
                // Raster images, but not SVG, start with largeImageOptions. They switch to
                // smallImageOptions when under 1048576 bytes or when FileUtil.isLargeImage returns
                // true. For example, an 800 KB JPG gets smallImageOptions.
                if (fileType.ordinal() == FileType.JPG.ordinal()
                        || fileType.ordinal() == FileType.JPEG.ordinal()
                        || fileType.ordinal() == FileType.PNG.ordinal()
                        || fileType.ordinal() == FileType.BMP.ordinal()
                        || fileType.ordinal() == FileType.TIF.ordinal()
                        || fileType.ordinal() == FileType.TIFF.ordinal()
                        || fileType.ordinal() == FileType.WEBP.ordinal()) {

                    options = largeImageOptions;
                    if(fileSize < 1048576) {
                        options = smallImageOptions;
                    } else if(FileUtil.isLargeImage(path, context)) {
                        options = smallImageOptions;
                    }
                }
                // Text files get textOptions but keep the item's thumbnail url as their source.
                if (FileUtil.isTextType(fileType)) {
                    options = textOptions;
                }
                // Very large images only get a generic image icon
                if ((fileSize > 10485760)&&((options == largeImageOptions)||(options == smallImageOptions))){
                    // Both branches store the url as the tag, so a later bind with the same
                    // non-null url and a drawable still set skips this block. For example, a 15
                    // MiB PNG with a thumbnail url shows icon_jpg and is not requested again while
                    // it stays bound.
                    ListViewHolder.getIconView(holder).setImageResource(R.drawable.icon_jpg);
                    ListViewHolder.getIconView(holder).setTag(url);
                } else {
                    imageLoader.displayImage(url, ListViewHolder.getIconView(holder), options);
                    ListViewHolder.getIconView(holder).setTag(url);
                }
            }
            // APK files make a request on every bind, whether or not the reload test passed. It
            // uses the path wrapped in the library's file scheme and the shared fileOptions.
            if (fileType.ordinal() == FileType.APK.ordinal()) {
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), ListViewHolder.getIconView(holder), fileOptions);
            }
        }
        // When no item exists for the position, only the background has been updated before the
        // row is returned.
        return convertView;
    }
}
