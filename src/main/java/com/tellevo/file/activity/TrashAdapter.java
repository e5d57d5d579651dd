/*
 * Shows trashed files in a list and lets the user delete or restore each entry. The constructor
 * picks a row layout from the mode. convert fills each row with name, size, parent path, time,
 * badges and an icon, and getSectionName gives the label used to group rows. Thumbnails come from
 * Glide for local items and from the shared ImageLoader for remote ones. Images over 10 MB are
 * decoded through vFISHv's executeSimple by loadThumbnailAsync, and the result is posted back to
 * setThumbnail. The two row buttons reach the host only through the FileActionListener set with
 * setFileActionListener.
 */
package com.tellevo.file.activity;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.HashUtil;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.FileItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;
import com.tellevo.file.file.FileIcons;
import com.tellevo.file.file.FileType;
import com.tellevo.file.fragment.FileListAdapter;
import com.tellevo.file.vFISHv;
import com.tellevo.pinyin.order.PinyinComparator;

import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import bitmap.BitmapLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.glide.fetch.TypedRequestManager;
import app.copy.FileUtil2;
import app.garvarex.UriLoadable;
import pinyin.PinyinHelper;
import androidx.core.content.res.ResourcesCompat;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Every row uses the single view type TYPE_FILE, so convert ignores any other type.
 */
public class TrashAdapter extends BaseMultiItemQuickAdapter<FileItem, BaseViewHolder> {
    /**
     * Only the value 1 (MODE_TRASH) switches on the trash layout and the trash-only parts of
     * convert, which compares against the literal 1.
     */
    public int mode = MODE_TRASH;
    public static final int TYPE_FILE = 0;
    /**
     * Passed into each UriLoadable for APK and APEX icons, next to the key used as the Glide cache
     * signature.
     */
    public long cacheTimestamp = 0;
    /**
     * Text put into the fileTag view of folders that have no item count.
     */
    public static final String FOLDER_TAG = "\ud83c\ude33";
    public static final int ICON_FOLDER = R.drawable.ic_folder;
    public static final DisplayImageOptions ICON_FILE = FileIcons.fileIconOptions();
    public static final DisplayImageOptions ICON_FOLDER_THUMB = FileIcons.folderIconOptions();
    public static final DisplayImageOptions THUMB_OPTIONS_LARGE = FileIcons.getLargeImageOptions();
    public static final DisplayImageOptions ICON_TEXT = FileIcons.textOptions();
    public static final DisplayImageOptions THUMB_OPTIONS_SMALL = FileIcons.smallThumbnailOptions();
    public static final DisplayImageOptions ICON_APK = FileIcons.iconOptions();
    /**
     * Shared ImageLoader singleton, used for remote icons, folder marks and thumbnail fallbacks.
     */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public static final boolean ALWAYS_ENABLED = true;
    public static final int MODE_TRASH = 1;
    public int curColor = 0;

    /**
     * A mode other than MODE_TRASH keeps the grid layout item_file_grid; MODE_TRASH registers
     * item_trash_file under TYPE_FILE.
     */
    public TrashAdapter(int mode, List<FileItem> data, int curColor) {
        super(data);

        this.mode = mode;
        int resId = R.layout.item_file_grid;
        switch (mode){
            case MODE_TRASH:
                resId = R.layout.item_trash_file;
                break;
        }
        this.curColor = curColor;
        addItemType(TYPE_FILE,resId);
    }

    /**
     * Runs the base binding first, then gives a selected row the selected colour, or the tab
     * background otherwise; rows with no fileView are left alone.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View v = holder.getView(R.id.fileView);
        if(v != null){
            if(isIndexSelected(position) && mContext != null){
                holder.setBackgroundColor(R.id.fileView, ResourcesCompat.getColor(mContext.getResources(),R.color.selected,null));
            }else{
                holder.setBackgroundRes(R.id.fileView, R.drawable.background_tab);
            }
        }
    }

    /**
     * Names without a dot yield their first character: a Chinese first character gives "#" plus
     * the first letter of its pinyin, any other is upper-cased, so "music" gives "M". Names with a
     * dot yield the text after the last dot, so "a.tar.gz" gives "gz" and "photo." gives "". A
     * null item or a null or empty name gives "".
     */
    @NonNull
    public String getSectionName(int position) {
        FileItem item = getItem(position);
        if(item != null){
            String name = item.getName();
            if((name == null || !name.contains(".")) && !TextUtils.isEmpty(name)){
                char first = name.charAt(0);
                //是否是中文
                if(PinyinComparator.INSTANCE.isChineseChar(first)){
                    String pyz = PinyinHelper.charToPinyin(first);
                    if (!TextUtils.isEmpty(pyz)) {
                        return "#"+pyz.charAt(0);
                    }
                }
                return String.valueOf(first).toUpperCase();
            }else if(name != null && name.contains(".")) {
                int dotLast = name.lastIndexOf(".");
                return name.substring(dotLast + 1);
            }
        }
        return "";
    }

    /**
     * Binds one trash row: the text fields first, then the badges, the indicator, the icon size
     * and the alpha, and then the icon. Local items return once Glide has the request; remote
     * items go on to the ImageLoader path.
     */
    @Override
    public void convert(BaseViewHolder helper, FileItem item) {
        final int type = helper.getItemViewType();
        if(type == TYPE_FILE ){
            final String title = item.getName();
            helper.setText(R.id.text, title);
            final boolean isDir = item.isDirectory();
            Long size = item.getSize();
            if(size == null) size = 0l;
            Integer itemCount = item.getCount();
            String path = item.getPath();
            // A null count counts as 0, so a folder then gets FOLDER_TAG instead of a number.
            int tagCount = itemCount == null ? 0 : item.getCount();

            ImageView img = helper.getView(R.id.image_Icon); //icon
            img.setTag(item);
            // The content description reads the localized word for folder or file, then the title;
            // it is skipped when there is no context.
            if(mContext != null)img.setContentDescription((isDir ? mContext.getString(R.string.folder):mContext.getString(R.string.file))+" " + title);
            ImageView indicator = helper.getView(R.id.indicator_icon);
            // Size, parent path, action buttons and time are filled only in trash mode; folders
            // show an empty size.
            if(1 == mode){
                if(isDir){
                    helper.setText(R.id.info,"");
                }else{
                    helper.setText(R.id.info,FileUtil.formatFileSize(size));
                }
                // A restorable item shows the parent of its attached file path, any other shows
                // its own parent path; an empty result hides tvParent.
                String pageTitle = item.isRestorable() ? FileUtil.getParentPath(item.getAttachedFilePath()) : item.getParentPath();
                if (!TextUtils.isEmpty(pageTitle)) {
                    helper.setVisible(R.id.tvParent,true);
                    helper.setText(R.id.tvParent,pageTitle);
                }else{
                    helper.setGone(R.id.tvParent,false);
                }

                // btnDeleteForever calls onDeleteClick and btnRestore calls onRestoreClick; the
                // restore icon shows whether the item is restorable.
                ImageView restore = helper.getView(R.id.btnDeleteForever);

                ImageView delete = helper.getView(R.id.btnRestore);
                delete.setImageResource(item.isRestorable() ? R.drawable.ic_outline_restore_from_trash_24:R.drawable.ic_drive_file_move_24);
                restore.setOnClickListener(v -> onDeleteClick(item, v));
                delete.setOnClickListener(v -> onRestoreClick(item, v));
                // With no listener both buttons are hidden, since their clicks would do nothing.
                if (listener == null) {
                    delete.setVisibility(View.GONE);
                    restore.setVisibility(View.GONE);
                }

                Long lastModify = item.getModifiedTime();
                // Times within the last 24 hours (24 * 3600 * 1000 = 86,400,000 ms, which fits in
                // an int) use the relative pretty-time text; a file changed 2 hours ago reads as
                // relative, one changed 3 days ago gets the full date and time from FileUtil2.
                if (lastModify != null && lastModify != Long.MIN_VALUE && lastModify > System.currentTimeMillis() - 24 * 3600 * 1000) {
                    String lastModifyStr = vFISHv.getInstance().getPrettyTime().format(new Date(lastModify));
                    helper.setText(R.id.lastmodify, lastModifyStr);
                }else{
                    String lastModifyStr = FileUtil2.formatDateTime(mContext,lastModify);
                    helper.setText(R.id.lastmodify, lastModifyStr);
                }
            }

            // The checkbox is always hidden in this adapter, wherever the layout has one.
            View check = helper.getView(R.id.checkBox);
            if (check != null) helper.setVisible(R.id.checkBox, false);

            if (tagCount > 0) {
                helper.setText(R.id.fileTag, tagCount + "");
                helper.setVisible(R.id.fileTag, false);
            } else if (isDir) {
                helper.setText(R.id.fileTag, FOLDER_TAG);
                helper.setVisible(R.id.fileTag, true);
            }
            FileType fileType = FileType.NONE;
            // Maps the stored ordinal back to a FileType. A null or unknown index leaves NONE, so
            // fileType is never null below.
            Integer typeIndex = item.getFileType();
            if(typeIndex != null){
                for(FileType candidate : FileType.values()){
                    if(candidate.ordinal() == typeIndex){
                        fileType = candidate;
                        break;
                    }
                }
            }
            Resources resources = mContext != null ? mContext.getResources():null;
            // Icon edge in pixels from FileListAdapter, or 72 when there is no context.
            int with = mContext != null ? FileListAdapter.Companion.getIconSize(resources):72;
            indicator.setVisibility(View.VISIBLE);
            indicator.setImageDrawable(null);
            String indicatorPath = item.getMetaMarkIcon();
            // Folders load their mark icon into the indicator with the APK icon options and keep
            // the path in the tag to compare on the next bind.
            if(isDir && ((indicatorPath != null && !indicatorPath.equals(indicator.getTag())) || indicator.getDrawable() == null)){
                imageLoader.displayImage(indicatorPath,indicator,ICON_APK);
                indicator.setTag(indicatorPath);
            }
            // Files, and folders without a mark path, hide the indicator.
            if(!isDir || TextUtils.isEmpty(indicatorPath)){
                indicator.setVisibility(View.GONE);
            }
            // A folder whose title is a package name shows that installed app's icon through
            // Glide; getPackageInfo throws when the package is missing, and the catch then leaves
            // the indicator as set above.
            if (isDir && AppUtil.isPackageName(title)) {
                try{
                    PackageInfo info = mContext.getPackageManager().getPackageInfo(title,0);
                    if(info != null){
                        indicator.setVisibility(View.VISIBLE);
                        ((TypedRequestManager) Glide.with(indicator)).load(info).placeholder(R.drawable.transparent).into(indicator);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The icon is capped at the computed size, and trash mode also fixes the layout width
            // and height to it.
            ViewGroup.LayoutParams params = img.getLayoutParams();
            img.setMaxWidth(with);
            img.setMaxHeight(with);
            if(params != null){
                if(1 == mode){
                    params.width = with;
                    params.height =  with;
                }
            }
            // Hidden items are drawn at half opacity, and every other bind resets the alpha to 1
            // because rows are reused.
            if (item.isHidden()) img.setAlpha(.5f);
            else img.setAlpha(1f);


            // For remote items this is the icon or thumbnail address; text types replace it below
            // with a file URI built from the path.
            String thumbOrIcon = item.getMetaMark();
            // Local items take the icon of their FileType (otherfile when none), and folders use
            // the folder drawable with an empty Uri so no thumbnail is fetched.
            if(!item.isRemote()){
                int iconRes = R.drawable.otherfile;
                Uri thumbUri = item.getUri();
                if(fileType != null){
                    iconRes = fileType.iconRes;
                }
                if(isDir){
                    iconRes = ICON_FOLDER;
                    thumbUri = Uri.EMPTY;
                }else if(size > MB * 10){
                    //大于10M不加载缩略图
                    thumbUri = Uri.EMPTY;
                }
                // APK and APEX icons load through a UriLoadable keyed by a hash of the URI plus
                // the size, and that key is also the Glide signature. A file whose size changes
                // therefore gets a new cache entry, while other files load their Uri directly.
                if(fileType.ordinal() == FileType.APK.ordinal() || fileType.ordinal() == FileType.APEX.ordinal()){
                    String itemKey = "key_" + HashUtil.hash(item.getUri().toString() + "_" + size);
                    UriLoadable uriLoadable = new UriLoadable(itemKey,item.getUri(),item.getParentUri(),R.drawable.file_icon_apk,size,cacheTimestamp);
                    ((TypedRequestManager) Glide.with(img)).load(uriLoadable).diskCacheStrategy(DiskCacheStrategy.RESOURCE).signature(new ObjectKey(itemKey)).placeholder(iconRes).error(iconRes).fallback(iconRes).into(img);
                }else{
                    ((TypedRequestManager) Glide.with(img)).load(thumbUri).placeholder(iconRes).error(iconRes).fallback(iconRes).into(img);
                }

                // Local items stop here, so the ImageLoader branches below apply only to remote
                // items.
                return;
            }
            // A remote icon is loaded again when its address differs from the view's tag or when
            // the view has no drawable yet.
            if((thumbOrIcon != null && !thumbOrIcon.equals(img.getTag())) || img.getDrawable() == null){
                DisplayImageOptions option = isDir ? ICON_FOLDER_THUMB:ICON_FILE;
                if (fileType.ordinal() == FileType.JPG.ordinal() || fileType.ordinal() == FileType.JPEG.ordinal()
                        || fileType.ordinal() == FileType.SVG.ordinal() || fileType.ordinal() == FileType.PNG.ordinal()
                        || fileType.ordinal() == FileType.BMP.ordinal() || fileType.ordinal() == FileType.TIF.ordinal()
                        || fileType.ordinal() == FileType.TIFF.ordinal() || fileType.ordinal() == FileType.ICO.ordinal()
                        || (VersionUtils.isIcoSupported() && fileType.ordinal() == FileType.CUR.ordinal())
                        || (VersionUtils.isIcoSupported() && fileType.ordinal() == FileType.WBMP.ordinal())
                        || fileType.ordinal() == FileType.AVIF.ordinal()
                        || fileType.ordinal() == FileType.AVIFS.ordinal()
                        || (VersionUtils.isHeifSupported() && (fileType.ordinal() == FileType.HEIC.ordinal() || fileType.ordinal() == FileType.HEIF.ordinal()))
                        || (VersionUtils.isDngSupported() && fileType.ordinal() == FileType.DNG.ordinal())
                        || fileType.ordinal() == FileType.WEBP.ordinal()) {
                    // Image types start with the large thumbnail options and drop to the small
                    // ones below 1 MB (1,048,576 bytes) or inside the app cache directory: a 500
                    // KB JPG gets small, a 5 MB PNG elsewhere gets large.
                    option = THUMB_OPTIONS_LARGE;
                    if(size < MB){
                        option = THUMB_OPTIONS_SMALL;
                    }else if(FileUtil.isInAppCacheDir(path,mContext)){
                        option = THUMB_OPTIONS_SMALL;
                    }
                }
                if(FileUtil.isTextType(fileType)){
                    option = ICON_TEXT;
                    thumbOrIcon = URI_ASSET_BASE + path;
                }
                // MP3, ZIP and RAR options are checked after the image and text cases, so they win
                // for those types.
                if (fileType.ordinal() == FileType.MP3.ordinal()) {
                    option = FileIcons.audioOptions();
                } else if (fileType.ordinal() == FileType.ZIP.ordinal()) {
                    option = FileIcons.zipOptions();
                } else if (fileType.ordinal() == FileType.RAR.ordinal()) {
                    option = FileIcons.rarOptions();
                }
                // Images over 10 MB (10,485,760 bytes) go to loadThumbnailAsync through vFISHv's
                // executeSimple instead of the loader; the lambda captures final copies of values
                // that were reassigned above.
                if (size > MB * 10 && (option == THUMB_OPTIONS_LARGE || option == THUMB_OPTIONS_SMALL)) {
                    //通过子线程解析图片，减少主线程压力
                    FileType finalType = fileType;
                    String finalThumbOrIcon = thumbOrIcon;
                    long finalSize = size;
                    DisplayImageOptions finalOption = option;
                    vFISHv.getInstance().executeSimple(() -> loadThumbnailAsync(finalType,finalSize,path,img,item, finalThumbOrIcon, finalOption));
                } else {
                    imageLoader.displayImage(thumbOrIcon, img, option);
                }
            }

            // Remote APK and APEX entries also load an icon from the file path wrapped in the
            // loader's file scheme.
            if ((fileType.ordinal() == FileType.APK.ordinal() || fileType.ordinal() == FileType.APEX.ordinal())) {
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path),img,FileIcons.apkOptions(false));
            }
        }

    }

    /**
     * Sent as onItemClick; nothing happens without a listener or item.
     */
    public final void onDeleteClick(FileItem item, View btnDeleteForever) {
        if(listener == null || item == null) return;
        listener.onItemClick(item);
    }

    /**
     * Sent as onItemMoreClick with the pressed button as the anchor view.
     */
    public final void onRestoreClick(FileItem item, View btnDeleteForever) {
        if(listener == null || item == null) return;
        listener.onItemMoreClick(item,btnDeleteForever);
    }

    /**
     * Decodes a large image file to a Bitmap, then posts the result to the view's UI thread, even
     * when decoding failed and the result is null.
     */
    public final void loadThumbnailAsync(FileType type, long size, String path, ImageView img, FileItem item,String hint, DisplayImageOptions options) {
        Bitmap bitmap = null;
        // TIF and TIFF files of 100 MB or more are not decoded at all: a 150 MB TIFF fails both
        // later tests, so the bitmap stays null and setThumbnail falls back to the loader.
        if(type == null || (type.ordinal() != FileType.TIF.ordinal() && type.ordinal() != FileType.TIFF.ordinal()) || size < 100 * MB){
            try {
                BitmapLoader bitmapLoader = new BitmapLoader(path);
                byte[] btsInputStream = bitmapLoader.getBytes();
                // The raw bytes are tried with BitmapFactory first, and BitmapLoader's own
                // getBitmap runs only when that gives null; any Throwable, out-of-memory errors
                // included, is caught and leaves a null bitmap.
                if(btsInputStream != null){
                    try {
                        bitmap = BitmapFactory.decodeByteArray(btsInputStream, 0, btsInputStream.length);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(bitmap == null){
                    bitmap = bitmapLoader.getBitmap();
                }
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
        final Bitmap bitmap1 = bitmap;
        // View.post runs setThumbnail on the UI thread, the only thread allowed to change the
        // ImageView.
        img.post(() -> setThumbnail(img, item, bitmap1,hint,options));
    }

    /**
     * Shows the decoded bitmap, or when there is none hands the hint address and options to the
     * ImageLoader.
     */
    public final void setThumbnail(ImageView img, FileItem item, Bitmap bitmap, String hint, DisplayImageOptions options) {
        // convert sets each bound item as the icon's tag, so this identity check drops a result
        // whose view was reused for another row while decoding ran.
        if (img.getTag() == item) {
            if(bitmap != null){
                img.setImageBitmap(bitmap);
            }else{
                imageLoader.displayImage(hint,img,options);
            }
        }
    }

    /**
     * One mebibyte in bytes, the unit for the 1 MB, 10 MB and 100 MB thresholds.
     */
    private static final long MB = 1024L * 1024L;
    private static final String URI_ASSET_BASE = "file://";
    /**
     * Null until setFileActionListener is called; while null, convert hides the row buttons and
     * both click handlers return at once.
     */
    public FileActionListener listener = null;
    public void setFileActionListener(FileActionListener listener){
        this.listener = listener;
    }
    /**
     * Callbacks for the two trash-row buttons: onItemClick for the delete-forever button,
     * onItemMoreClick for the restore button with the pressed view.
     */
    public interface FileActionListener{
        void onItemClick(@NonNull FileItem item);

        void onItemMoreClick(@NonNull FileItem item, @NonNull View anchor);
    }

}
