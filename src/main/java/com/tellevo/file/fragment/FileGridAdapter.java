/*
 * Binds file records to the cells of a grid. getView reuses or inflates a grid_file cell and keeps
 * its child views in a GridViewHolder stored as the cell's tag. It then fills in the selection
 * background, checkbox, name, tag badge, folder indicator and icon from the FileItem at that
 * position. Selection state comes from containsSelectedId and hasSelection in
 * SelectableFileAdapter. Most icons go through the base class's imageLoader, using one of the
 * shared DisplayImageOptions chosen by file type and size. Images over 10 MiB are instead decoded
 * on an executor from vFISHv and posted back to the view.
 */
package com.tellevo.file.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.ui2.SelectableFileAdapter;
import text.MessageFormatter;

public class FileGridAdapter extends SelectableFileAdapter {

    public static final String TAG = "FileGridAdapter";
    public static final boolean DEBUG = true;
    /**
     * These option sets are static, so they are built once when the class loads and shared by
     * every instance. getView picks one of them for each icon, and the large-image test further
     * down compares the chosen set by reference against largeImageOptions and smallImageOptions.
     */
    public static DisplayImageOptions fileOptions = FileIcons.getFileOptions();
    public static DisplayImageOptions imageOptions = FileIcons.getImageOptions();
    public static DisplayImageOptions largeImageOptions = FileIcons.getLargeImageOptions();
    public static DisplayImageOptions textOptions = FileIcons.getTextOptions();
    public static DisplayImageOptions smallImageOptions = FileIcons.getSmallImageOptions();
    public static DisplayImageOptions thumbOptions = FileIcons.getThumbOptions();
    /**
     * Badge text for items whose count is zero or less, shown only while the adapter is
     * selectable.
     */
    public static final String placeholderTag = "\ud83c\ude33";
    /**
     * Defaults to true, which keeps checkboxes hidden even during selection. Set it to false to
     * show a checkbox on every cell once any item is selected.
     */
    public boolean checkBoxHidden = true;
    public FileGridAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps a cell's child views so a recycled cell does not repeat its findViewById lookups. Each
     * static accessor only reads or writes the matching field.
     */
    public static class GridViewHolder {
        public CheckBox checkBox;
        public ImageView iconView;
        public ImageView indicatorView;
        public TextView nameView;
        public TextView tagView;
        public GridViewHolder(){
        }
        public static CheckBox getCheckBox(GridViewHolder holder) {
            return holder.checkBox;
        }
        public static TextView getTagView(GridViewHolder holder) {
            return holder.tagView;
        }
        public static ImageView getIconView(GridViewHolder holder) {
            return holder.iconView;
        }
        public static ImageView getIndicatorView(GridViewHolder holder) {
            return holder.indicatorView;
        }

        public static TextView getNameView(GridViewHolder holder) {
            return holder.nameView;
        }

        public static void setCheckBox(GridViewHolder holder, CheckBox value) {
            holder.checkBox = value;
        }

        public static void setTagView(GridViewHolder holder, TextView value) {
            holder.tagView = value;
        }

        public static void setIconView(GridViewHolder holder, ImageView value) {
            holder.iconView = value;
        }

        public static void setIndicatorView(GridViewHolder holder, ImageView value) {
            holder.indicatorView = value;
        }

        public static void setNameView(GridViewHolder holder, TextView value) {
            holder.nameView = value;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // A null convertView means there is no cell to recycle, so one is inflated, its children
        // are looked up once, and the holder is stored as its tag. Otherwise that tag gives back
        // the holder saved when the cell was first built.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.grid_file, null);
            GridViewHolder.setIconView(holder, (ImageView) convertView.findViewById(R.id.image_Icon));
            GridViewHolder.setIndicatorView(holder, (ImageView) convertView.findViewById(R.id.indicator_icon));
            GridViewHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.text));
            GridViewHolder.setTagView(holder, (TextView) convertView.findViewById(R.id.fileTag));
            GridViewHolder.setCheckBox(holder, (CheckBox) convertView.findViewById(R.id.checkBox));
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // The background is set in both branches because a recycled cell still has the colour of
        // the item it showed before.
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
            // The icon is tagged with the item itself. When a background decode finishes, it
            // compares this tag by identity to see whether the cell has since been bound to
            // another item.
            GridViewHolder.getIconView(holder).setTag(item);
            // The checkbox appears only when checkBoxHidden is false and at least one item is
            // selected, and it then mirrors this position's selection.
            if ((checkBoxHidden == false)&&hasSelection) {
                GridViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                GridViewHolder.getCheckBox(holder).setChecked(selected);
            } else {
                GridViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            }
            GridViewHolder.getNameView(holder).setText(item.getName());
            int count = item.getCount();
            // A positive count is written into the tag view but the view is hidden. With a count
            // of zero or less, the placeholder is shown only when selectable. Otherwise the tag
            // view keeps whatever text and visibility the recycled cell already had.
            if (count > 0) {
                GridViewHolder.getTagView(holder).setText(count + "");
                GridViewHolder.getTagView(holder).setVisibility(View.GONE);
            } else {
                if(selectable) {
                    GridViewHolder.getTagView(holder).setText(placeholderTag);
                    GridViewHolder.getTagView(holder).setVisibility(View.VISIBLE);
                }
            }
            // Finds the enum constant whose ordinal equals the stored type id. A null id, or one
            // that matches no constant, leaves NONE. For example, an id equal to
            // FileType.PNG.ordinal() yields PNG.
            FileType fileType = FileType.NONE;
            if (item.getFileTypeId() != null) {
                for (FileType t : FileType.values()) {
                    if (t.ordinal() == item.getFileTypeId()) {
                        fileType = t;
                        break;
                    }
                }
            }
            // Icon edge in pixels. It stays 72 when there is no context or no resources; otherwise
            // FileListAdapter's COMPANION supplies it. The value both caps the icon's size and
            // sets its layout size.
            int textSize = 72;
            if (context != null) {
                Resources r = context.getResources();
                if (r != null) {
                    textSize = FileListAdapter.COMPANION.getThumbnailSize(r);
                }
            }
            ViewGroup.LayoutParams lp = GridViewHolder.getIconView(holder).getLayoutParams();
            GridViewHolder.getIconView(holder).setMaxWidth(textSize);
            GridViewHolder.getIconView(holder).setMaxHeight(textSize);
            if (lp != null) {
                lp.width = textSize;
                lp.height = textSize;
            }
            // The indicator is first cleared and made visible. Further down it is hidden unless
            // the item is a folder with a non-empty indicator path.
            GridViewHolder.getIndicatorView(holder).setVisibility(View.VISIBLE);
            GridViewHolder.getIndicatorView(holder).setImageDrawable(null);
            String indicator = item.getIndicatorPath();
            boolean folder = item.isFolder();
            // The drawable was cleared just above, so the second test holds. As a result, every
            // folder requests its indicator, including one with a null path, and the path is
            // stored as the view's tag.
            if (folder && ((indicator != null && !indicator.equals(GridViewHolder.getIndicatorView(holder).getTag())) || GridViewHolder.getIndicatorView(holder).getDrawable() == null)) {
                imageLoader.displayImage(indicator, GridViewHolder.getIndicatorView(holder), thumbOptions);
                GridViewHolder.getIndicatorView(holder).setTag(indicator);
            }
            if (folder == false || TextUtils.isEmpty(indicator)) {
                GridViewHolder.getIndicatorView(holder).setVisibility(View.GONE);
            }
            // Hidden items are drawn at half opacity. Visible ones are reset to full opacity
            // because a recycled cell may still hold 0.5.
            if (item.isHidden()) {
                GridViewHolder.getIconView(holder).setAlpha(0.5f);
            } else {
                GridViewHolder.getIconView(holder).setAlpha(1.f);
            }
            String url = item.getThumbnailUrl();
            String path = item.getPath();
            // A null size counts as 0, so such an image falls under the 1 MiB test and gets
            // smallImageOptions.
            long fileSize = item.getSize() == null ? 0 : item.getSize();
            // Clearing the icon here makes the drawable test in the next condition hold, so every
            // item goes on to choose options and request an icon.
            GridViewHolder.getIconView(holder).setImageDrawable(null);
            if (url != null || GridViewHolder.getIconView(holder).getDrawable() == null) {
                // Folders start with imageOptions and everything else with fileOptions. The type
                // checks below may then replace this choice.
                DisplayImageOptions options = folder ? imageOptions: fileOptions;
                // Raster and SVG images start with largeImageOptions and switch to
                // smallImageOptions when they are under 1048576 bytes or when
                // FileUtil.isLargeImage returns true. For example, a 500 KB PNG gets
                // smallImageOptions, while a 4 MiB JPG keeps largeImageOptions unless isLargeImage
                // says otherwise.
                if (fileType.ordinal() == FileType.JPG.ordinal()
                        || fileType.ordinal() == FileType.JPEG.ordinal()
                        || fileType.ordinal() == FileType.SVG.ordinal()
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
                if (FileUtil.isTextType(fileType)) {
                    options = textOptions;
                    url = MessageFormatter.format("file://", path);
                }
                // The MP3, ZIP and RAR checks run after the image and text checks, so their own
                // option sets win for those types.
                if (fileType.ordinal() == FileType.MP3.ordinal()) {
                    options = FileIcons.getMp3Options();
                }
                if (fileType.ordinal() == FileType.ZIP.ordinal()) {
                    options = FileIcons.getZipOptions();
                }
                if (fileType.ordinal() == FileType.RAR.ordinal()) {
                    options = FileIcons.getRarOptions();
                }
                // Only files over 10485760 bytes whose options ended up as one of the two image
                // sets take the background path. A 12 MiB JPG takes it, while a 12 MiB MP3 has MP3
                // options and goes through imageLoader.
                if ((fileSize > 10485760)&&((options == largeImageOptions)||(options == smallImageOptions))){
                    // Very large images are decoded in the background and only shown if the view still holds this item
                    GridViewHolder holder1 = holder;
                    vFISHv.getInstance().executeSimple(()-> {
                        Bitmap bm = null;
                        try {
                            // Decodes the byte array returned by an ExifInterface built on the
                            // path. If that yields no bitmap, it falls back to loader.getBitmap().
                            // Any exception is printed and leaves bm null.
                            ExifInterface loader = new ExifInterface(path);
                            byte[] bytes = loader.getBytes();
                            if(bytes!=null) {
                                bm = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                            }
                            if(bm==null) {
                                bm = loader.getBitmap();
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        Bitmap finalBm = bm;
                        // post applies the result on the view's UI thread. If decoding produced
                        // nothing, the generic icon_jpg drawable is shown instead.
                        GridViewHolder.getIconView(holder1).post(()-> {
                            if(GridViewHolder.getIconView(holder1).getTag() == item) {
                                if(finalBm!=null) {
                                    GridViewHolder.getIconView(holder1).setImageBitmap(finalBm);
                                } else {
                                    GridViewHolder.getIconView(holder1).setImageResource(R.drawable.icon_jpg);
                                }
                            }
                        });
                    });
                } else {
                    // Everything below the size limit is loaded by imageLoader into the cleared
                    // icon with the options chosen above.
                    imageLoader.displayImage(url, GridViewHolder.getIconView(holder), options);
                }
            }
            // APK files make a second request for the same icon after the general one. It wraps
            // the path in the library's file scheme and uses FileIcons.getApkOptions(true).
            if (fileType.ordinal() == FileType.APK.ordinal()) {
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), GridViewHolder.getIconView(holder), FileIcons.getApkOptions(true));
            }
        }
        // When no item exists for the position, only the background has been updated before the
        // view is returned.
        return convertView;
    }
}
