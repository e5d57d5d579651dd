/*
 * Binds each FileItem to a grid or list row of a BaseMultiItemQuickAdapter, filling in its name,
 * size, modified time, count tag, drop target, indicator and file icon. In convert, the icon
 * source depends on the item: a cloud loadable, a local Uri through Glide, a remote preview
 * through Universal Image Loader, or a cached remote file read through the shared readableFile
 * provider. Image previews over 10 MiB are decoded on a worker thread by loadThumbnailAsync and
 * posted back through setBitmapOrLoad. That method compares the icon view's tag, set in convert,
 * against the item so results for a recycled view are dropped. Callers set mode, enableDrop,
 * itemListener, readableFile and maxImageSize, and convert reads them on every bind.
 */
package com.tellevo.file.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.HashUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;
import com.tellevo.file.file.FileIcons;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.file.LocalFile;
import com.tellevo.file.file.OtgFileProvider;
import com.tellevo.file.file.RemoteFile;
import com.tellevo.file.file.SftpFile;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.file.WebDavFile2;
import com.tellevo.pinyin.order.PinyinComparator;

import androidx.annotation.NonNull;
import apkicon.ApkIconListener;
import bitmap.BitmapLoader;
import androidx.core.content.res.ResourcesCompat;
import app.copy.FileUtil2;
import dragdrop.DragAndDropHelper;
import app.drive.DriveImage;
import app.result.DropboxImageLoadable;
import app.glide.fetch.FileViewHolder;
import app.glide.fetch.TypedRequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.onedrive.OneDriveImageLoadable;
import pinyin.PinyinHelper;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.garvarex.UriLoadable;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class DolphinFolderAdapter extends BaseMultiItemQuickAdapter<FileItem, BaseViewHolder> {
    public static final int MODE_GRID = 0;
    public static final int MODE_LIST = 1;

    /**
     * Fixed as a layout choice in the constructor but read again by convert on each bind for the
     * list-only fields, so changing it later alters the bound data but not the inflated layout.
     */
    public int mode = MODE_GRID;
    public static final boolean showTags = true;
    public static final String emptyTagText = "🈳";
    public final static int DEFAULT_WIDTH = StringUtils2.getScreenSize(null).x;
    /**
     * Static initializers run in textual order, so the getScreenSize call for DEFAULT_WIDTH has
     * already run when screenSize is read here.
     */
    public final static int DEFAULT_HEIGHT = StringUtils2.screenSize.y;
    public final static boolean isFileInfoEnabled = true;

    public boolean enableDrop = true;
    /**
     * Passed unchanged to every UriLoadable built for local APK and APEX icons.
     */
    public long maxImageSize = 0;
    public final static int folderIconRes = R.drawable.ic_folder;
    public final static DisplayImageOptions fileOptions = FileIcons.fileOptions();
    public final static DisplayImageOptions folderOptions = FileIcons.folderOptions();
    public final static DisplayImageOptions imageOptions = FileIcons.imageOptions();
    public final static DisplayImageOptions textOptions = FileIcons.textOptions();
    public final static DisplayImageOptions thumbnailOptions = FileIcons.thumbnailOptions();
    public final static DisplayImageOptions iconOptions = FileIcons.iconOptions();
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Provider used only for cached remote items; while it is null, convert skips the
     * cached-preview branch entirely.
     */
    public RemoteFile readableFile;
    public int curColor = 0;

    public interface FileItemListener {
        void onItemClick(FileItem fileItem, @NonNull View view);

        void onItemLongClick(FileItem fileItem);
    }

    /**
     * When null, list mode hides the more and properties buttons of every row it binds.
     */
    public FileItemListener itemListener = null;

    /**
     * A mode other than MODE_GRID or MODE_LIST falls back to the grid layout. Item type 0 (files)
     * and 1 (archive entries, as ZipUtils lists them) share the layout and the binding.
     */
    public DolphinFolderAdapter(int mode, List<FileItem> data, int curColor) {
        // The layout id is chosen before addItemType, so a later change to mode cannot switch the
        // layout of rows already mapped.
        super(data);
        this.mode = mode;
        int gridItemLayoutId = R.layout.item_file_grid;
        if (mode == MODE_GRID) {
            gridItemLayoutId = R.layout.item_file_grid;
        } else if (mode == MODE_LIST) {
            gridItemLayoutId = R.layout.item_file_list;
        }
        this.curColor = curColor;
        addItemType(0, gridItemLayoutId);
        addItemType(1, gridItemLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // super binds the row through convert first, so the selection background set here
        // overrides anything convert left on fileView. A reused row that is no longer selected
        // gets background_tab again. With no context, a selected row also falls back to
        // background_tab.
        super.onBindViewHolder(holder, position);
        //选中的item显示高亮背景
        if (holder.getView(R.id.fileView) != null) {
            if (isIndexSelected(position) && this.mContext != null) {
                Resources res = mContext.getResources();
                int color = ResourcesCompat.getColor(res, R.color.selected, null);
                holder.setBackgroundColor(R.id.fileView, color);
            } else {
                holder.setBackgroundRes(R.id.fileView, R.drawable.background_tab);
            }
        }
    }

    @NonNull
    public String getSectionName(int position) {
        // The section is the text after the last dot, e.g. "photo.jpg" gives "jpg" and "a.tar.gz"
        // gives "gz". A name without a dot gives its upper-cased first character, e.g. "readme"
        // gives "R". A Chinese first character gives "#" plus the first letter of its pinyin. A
        // null item or an empty name gives "".
        FileItem item = getItem(position);
        if (item != null) {
            String fileName = item.getName();
            if (fileName != null && fileName.contains(".")) {
                return fileName.substring(fileName.lastIndexOf(".") + 1);
            } else if (fileName != null && fileName.length() > 0) {
                //首字母，如果是中文获取拼音的首字母索引
                char firstChar = fileName.charAt(0);
                //如果是中文名的话
                if (PinyinComparator.INSTANCE.isChineseChar(firstChar)) {
                    String pinyin = PinyinHelper.charToPinyin(firstChar);
                    if (pinyin != null && pinyin.length() > 0) {
                        return "#" + pinyin.charAt(0);
                    }
                }
                return String.valueOf(firstChar).toUpperCase();
            }
        }
        return "";
    }

    @Override
    public void convert(BaseViewHolder holder, FileItem item) {
        // Types 0 and 1 share one binding; any other type leaves the row untouched.
        switch (holder.getItemViewType()) {
            case 0:
            case 1:
                String name = item.getName();
                holder.setText(R.id.text, name);
                final boolean isDir = item.isDirectory();
                final Long filesize = item.getSize();
                // A missing size counts as 0. The later thresholds (1 MiB, 10 MiB) therefore treat
                // an unknown size as small.
                final long fSize = filesize == null ? 0 : filesize;
                final Integer filesTotal = item.getFilesTotal() == null ? 0 : item.getFilesTotal();

                ImageView image_Icon = holder.getView(R.id.image_Icon);
                // The tag holds the item itself; setBitmapOrLoad compares it by identity to tell
                // whether an async result still belongs to this view.
                image_Icon.setTag(item);
                if (mContext != null) {
                    image_Icon.setContentDescription(mContext.getString((isDir ? R.string.folder : R.string.file)) + " " + name);
                }
                ImageView indicator_icon = holder.getView(R.id.indicator_icon);

                //是否是缓存
                boolean isCache = item.cached != null && item.cached;

                // In list mode, a directory shows a size only when it is cached and larger than 0.
                // A file shows a blank when it is cached with no size; otherwise it shows its
                // formatted size, or 0 when the size is missing.
                if (MODE_LIST == this.mode) {
                    if (isDir) {
                        holder.setText(R.id.info, "");
                        if (isCache && fSize > 0) {
                            holder.setText(R.id.info, FileUtil.formatFileSize(fSize));
                        }
                    } else {//文件
                        if (filesize == null && isCache) {
                            holder.setText(R.id.info, "");
                        } else {//文件处理逻辑
                            holder.setText(R.id.info, FileUtil.formatFileSize(fSize));
                        }
                    }
                    View btnMore = holder.getView(R.id.btnMore);
                    View btnProp = holder.getView(R.id.btnProp);

                    if (itemListener == null) {
                        btnMore.setVisibility(View.GONE);
                        btnProp.setVisibility(View.GONE);
                    }

                    //处理最后的修改时间
                    final Long lastModify = item.getLastModified();
                    // 1*24*60*60*1000 is 86,400,000 ms, so only times within the last 24 hours use
                    // the relative pretty format. Older times, and Long.MIN_VALUE or null, go to
                    // formatDateTime.
                    if (lastModify != null && lastModify != Long.MIN_VALUE && lastModify > System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000) {
                        //近期
                        String lastModifyText = vFISHv.getInstance().getPrettyTime().format(new Date(lastModify));
                        holder.setText(R.id.lastmodify, lastModifyText);
                    } else {
                        String lastModifyText = FileUtil2.formatDateTime(this.mContext, lastModify);
                        holder.setText(R.id.lastmodify, lastModifyText);
                    }

                }

                String filePath = item.getPath();

                //拖动事件
                if (mContext instanceof Activity) {
                    // The foreground is cleared for every bind, since the row view may be recycled
                    // from another item.
                    final View rowView = holder.getView(R.id.fileView);
                    rowView.setForeground(null);
                    // A null canRead or canWrite counts as false. A drop target is set up only
                    // when drops are enabled and the item is a readable, writable directory with a
                    // non-empty path. Otherwise any listener left from a previous binding is
                    // removed.
                    boolean enableDrag = Boolean.TRUE.equals(item.getCanRead()) && item.isDirectory() && Boolean.TRUE.equals(item.getCanWrite());
                    if (!enableDrop || !isDir || TextUtils.isEmpty(filePath) || !enableDrag) {
                        rowView.setOnDragListener(null);
                    } else {
                        Activity activity = (Activity) mContext;
                        DragAndDropHelper.INSTANCE.setupDropTarget(activity, rowView, true, filePath);
                    }
                }

                if (null != holder.getView(R.id.checkBox)) {
                    holder.setVisible(R.id.checkBox, false);
                }

                // A positive child count is written to the tag but the tag stays hidden. An empty
                // directory shows emptyTagText, and a file shows an empty, hidden tag.
                if (filesTotal > 0) {
                    holder.setText(R.id.fileTag, filesTotal + "");
                    holder.setVisible(R.id.fileTag, false);
                } else {
                    if (isDir) {
                        holder.setText(R.id.fileTag, emptyTagText);
                        holder.setVisible(R.id.fileTag, true);
                    } else {
                        holder.setText(R.id.fileTag, "");
                        holder.setVisible(R.id.fileTag, false);
                    }
                }

                FileType fileType = FileType.NONE;
                //需要使用sufId转换成fileType
                final Integer sufId = item.getSuffixId();
                // The suffix id is matched against enum ordinals by a linear scan, e.g. sufId 3
                // selects FileType.values()[3]. A null or out-of-range id leaves FileType.NONE.
                if (sufId != null) {
                    for (FileType type : FileType.values()) {
                        if (type.ordinal() == sufId) {
                            fileType = type;
                            break;
                        }
                    }
                }

                //文件夹默认图标
                int resFile = isDir ? folderIconRes : fileType != null ? fileType.iconRes : R.drawable.otherfile;
                // Without a context there are no resources, and the icon size falls back to 72
                // pixels.
                Resources resources = mContext != null ? mContext.getResources() : null;

                int width = resources != null ? FileListAdapter.Companion.getIconSize(resources) : 72;

                //是否需要绑定侧边栏图标icon
                indicator_icon.setVisibility(View.VISIBLE);

                //先清空，防止复用的图片显示出来
                indicator_icon.setImageDrawable(null);
                // The indicator's tag records the icon URI last requested for this view. It is
                // compared before a new load is started for a directory.
                final String metaMarkIcon = item.getMetaMarkIcon();
                //文件夹并且路径不同 或者图标为空
                if (isDir && ((metaMarkIcon != null && !metaMarkIcon.equals(indicator_icon.getTag())) || null == indicator_icon.getDrawable())) {
                    imageLoader.displayImage(metaMarkIcon, indicator_icon, iconOptions);
                    indicator_icon.setTag(metaMarkIcon);
                }

                // The indicator stays visible only for a directory with a non-empty metaMarkIcon;
                // the package check below can show it again.
                if (!isDir || TextUtils.isEmpty(metaMarkIcon)) {
                    indicator_icon.setVisibility(View.GONE);
                }

                // A directory named like a package shows the installed app's icon through Glide's
                // PackageInfo model. getPackageInfo throws NameNotFoundException for a package
                // that is not installed, and the catch leaves the indicator as set above.
                if (isDir && AppUtil.isValidPackageName(name)) {
                    try {
                        PackageInfo info = mContext.getPackageManager().getPackageInfo(name, 0);
                        if (info != null) {
                            indicator_icon.setVisibility(View.VISIBLE);
                            ((TypedRequestManager) Glide.with(indicator_icon)).load(info).placeholder(R.drawable.transparent).into(indicator_icon);
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }

                //图标大小
                final ViewGroup.LayoutParams layoutParams = image_Icon.getLayoutParams();
                // Max width and height apply in both modes. Layout params are forced square only
                // in list mode, so grid cells keep their own layout size.
                image_Icon.setMaxWidth(width);
                image_Icon.setMaxHeight(width);
                if (layoutParams != null && MODE_LIST == this.mode) {
                    layoutParams.width = width;
                    layoutParams.height = width;
                }

                // resFile is set synchronously first, so the type icon shows while any of the
                // loaders below is pending and stays if none replaces it.
                image_Icon.setImageResource(resFile);
                if (item.isDimmed()) {
                    image_Icon.setAlpha(0.5f);
                } else {
                    image_Icon.setAlpha(1f);
                }

                //自定义的文件
                if (item.loadable instanceof OneDriveImageLoadable) {
                    // For OneDrive, directories load the type icon. Files load their thumbnail
                    // URL, and without a URL the resFile set above remains.
                    OneDriveImageLoadable driveImage = (OneDriveImageLoadable) item.loadable;
                    if (isDir) {
                        //设置微软云盘默认图标
                        ((TypedRequestManager) Glide.with(image_Icon)).load(resFile).placeholder(resFile).error(resFile).into(image_Icon);
                    } else {
                        final String url = driveImage.getThumbnail();
                        if (!TextUtils.isEmpty(url)) {
                            ((TypedRequestManager) Glide.with(image_Icon)).load(url).placeholder(resFile).error(resFile).into(image_Icon);
                        }
                    }
                } else if (item.loadable instanceof DropboxImageLoadable) {
                    // For Dropbox, files use the loadable object itself as the Glide model, so a
                    // model loader registered for that type must fetch the image.
                    DropboxImageLoadable driveImage = (DropboxImageLoadable) item.loadable;
                    if (isDir) {
                        ((TypedRequestManager) Glide.with(image_Icon)).load(resFile).placeholder(resFile).error(resFile).into(image_Icon);
                    } else {
                        ((TypedRequestManager) Glide.with(image_Icon)).load(driveImage).placeholder(resFile).error(resFile).into(image_Icon);
                    }
                } else if (item.loadable instanceof DriveImage) {

                    // Drive items hide the indicator and use the day/night text color. A thumbnail
                    // URL wins. A non-directory under 1,048,576 bytes loads the object, or only
                    // its res when it has no id. Anything else loads its res, and a directory also
                    // takes the item color for its name.
                    holder.setVisible(R.id.indicator_icon, false);
                    if (null != resources) {
                        final int color = ResourcesCompat.getColor(resources, R.color.textDayNight, null);
                        holder.setTextColor(R.id.text, color);
                    }
                    DriveImage driveImage = (DriveImage) item.loadable;
                    if (!TextUtils.isEmpty(driveImage.getThumbnail())) {
                        ((TypedRequestManager) Glide.with(image_Icon))
                                .load(driveImage.getThumbnail())
                                .placeholder(driveImage.getRes())
                                .error(driveImage.getRes())
                                .into(image_Icon);
                    } else if (fSize < 1024 * 1024 && !isDir) {
                        if (null == driveImage.getId()) {
                            ((TypedRequestManager) Glide.with(image_Icon)).load(driveImage.getRes()).placeholder(driveImage.getRes()).error(driveImage.getRes()).into(image_Icon);
                        } else {
                            ((TypedRequestManager) Glide.with(image_Icon)).load(driveImage).placeholder(driveImage.getRes()).error(driveImage.getRes()).into(image_Icon);
                        }
                    } else {
                        if (isDir) {
                            final Integer color = item.getColor();
                            if (color != null && this.mContext != null) {
                                holder.setTextColor(R.id.text, color);
                            }
                            ((TypedRequestManager) Glide.with(image_Icon)).load(driveImage.getRes())
                                    .placeholder(folderIconRes)
                                    .error(folderIconRes)
                                    .into(image_Icon);
                        } else {
                            ((TypedRequestManager) Glide.with(image_Icon)).load(driveImage.getRes())
                                    .placeholder(R.drawable.otherfile)
                                    .error(R.drawable.otherfile)
                                    .into(image_Icon);
                        }
                    }
                } else {
                    String metaMark = item.getMetaMark();

                    //本地文件直接通过Uri加载
                    if (!item.isRemote()) {
                        // Directories and files over 10,485,760 bytes get Uri.EMPTY instead of
                        // their own Uri. Their content is not read, and the resFile placeholder
                        // and error icon stand in.
                        Uri uri = item.getUri();
                        if (isDir) {
                            uri = Uri.EMPTY;
                        } else if (fSize > 10 * 1024 * 1024 /*大于10M*/) {
                            uri = Uri.EMPTY;
                        }

                        if (fileType.ordinal() != FileType.APK.ordinal() && fileType.ordinal() != FileType.APEX.ordinal()) {
                            ((TypedRequestManager) Glide.with(image_Icon)).load(uri).placeholder(resFile).error(resFile).fallback(resFile).into(image_Icon);
                            // This return ends convert for local non-APK files, so none of the
                            // remote preview steps below run for them.
                            return;
                        }

                        //apk通过UriLoadable加载图标
                        final Uri uri2 = item.getUri();
                        final String key = "key_" + HashUtil.hash(item.getUri().toString() + "_" + fSize);
                        final UriLoadable uriLoadable = new UriLoadable(key, uri2, item.getParentUri(), R.drawable.file_icon_apk, fSize, this.maxImageSize);
                        ((TypedRequestManager) Glide.with(image_Icon)).load(uriLoadable)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .listener(new ApkIconListener(uriLoadable))
                                .placeholder(resFile).error(resFile).fallback(resFile)
                                .into(image_Icon);
                        // Local APK and APEX items also stop here, so the ImageLoader call for
                        // APKs at the end only ever sees remote items.
                        return;
                    }

                    // From here on only remote items remain. The options start from the folder or
                    // file defaults and are narrowed by type below; later checks override earlier
                    // ones.
                    if (metaMark != null || image_Icon.getDrawable() == null) {
                        DisplayImageOptions previewOptions = isDir ? folderOptions : fileOptions;
                        boolean supportImageSuffix = isImageType(fileType);
                        if (supportImageSuffix) {
                            previewOptions = imageOptions;
                            if (fSize < 1024 * 1024) {
                                previewOptions = thumbnailOptions;
                            } else if (vFISHv.getInstance().inExternalSD(filePath)) {
                                previewOptions = thumbnailOptions;
                            }
                        }
                        if (FileUtil.isTextType(fileType)) {
                            previewOptions = textOptions;
                            if (!isCache)
                                metaMark = "file://" + filePath;
                        }

                        if (fileType.ordinal() == FileType.MP3.ordinal()) {
                            previewOptions = FileIcons.audioOptions();
                        } else if (fileType.ordinal() == FileType.ZIP.ordinal()) {
                            previewOptions = FileIcons.zipOptions();
                        } else if (fileType.ordinal() == FileType.RAR.ordinal()) {
                            previewOptions = FileIcons.rarOptions();
                        } else if (fileType.ordinal() == FileType.XAPK.ordinal()) {
                            previewOptions = FileIcons.xapkOptions();
                            if (!isCache)
                                metaMark = "file://" + filePath;
                        }

                        //10M以上的图片在子线程解码
                        if (fSize > 10 * 1024 * 1024 && (previewOptions == imageOptions || previewOptions == thumbnailOptions)) {
                            // fileType and metaMark are reassigned above, so the lambda needs
                            // effectively final copies. A 12 MiB PNG, 12,582,912 > 10,485,760 with
                            // image options, takes this path. A 5 MiB one goes straight to
                            // ImageLoader.
                            FileType finalFileType = fileType;
                            long finalFSize = fSize;
                            String finalMetaMark = metaMark;
                            DisplayImageOptions finalPreviewOptions = previewOptions;
                            vFISHv.getInstance().executeSimple(() -> loadThumbnailAsync(finalFileType, finalFSize, filePath, image_Icon, item, finalMetaMark, finalPreviewOptions));
                        } else {
                            imageLoader.displayImage(metaMark, image_Icon, previewOptions);
                        }
                    }

                    //缓存的远程文件通过readableFile加载预览
                    if (isCache && readableFile != null) {
                        //文件夹 设置文件夹图标
                        if (isDir) {
                            ((TypedRequestManager) Glide.with(image_Icon)).load(R.drawable.folder).placeholder(R.drawable.folder).error(R.drawable.folder).into(image_Icon);
                        } else {
                            // This image list differs from isImageType: it includes GIF, leaves
                            // out SVG, TIF and DNG, and gates AVIF on platform support. The first
                            // matching provider type takes the branch, so the order of the
                            // instanceof checks decides which one handles the item.
                            final boolean isImage = fileType.ordinal() == FileType.JPG.ordinal() ||
                                    fileType.ordinal() == FileType.JPEG.ordinal() ||
                                    fileType.ordinal() == FileType.JFIF.ordinal() ||
                                    fileType.ordinal() == FileType.PNG.ordinal() ||
                                    fileType.ordinal() == FileType.GIF.ordinal() ||
                                    fileType.ordinal() == FileType.BMP.ordinal() ||
                                    (VersionUtils.isHeifSupported() && (fileType.ordinal() == FileType.HEIC.ordinal() ||
                                            fileType.ordinal() == FileType.HEIF.ordinal())) ||
                                    (VersionUtils.isIcoSupported() && (fileType.ordinal() == FileType.ICO.ordinal() ||
                                            fileType.ordinal() == FileType.CUR.ordinal())) ||
                                    (VersionUtils.isIcoSupported() && (fileType.ordinal() == FileType.WBMP.ordinal()))
                                    || (VersionUtils.isAvifSupported() && (fileType.ordinal() == FileType.AVIF.ordinal() ||
                                    fileType.ordinal() == FileType.AVIFS.ordinal()))
                                    || fileType.ordinal() == FileType.WEBP.ordinal();
                            // When remote thumbnails are off, FTP, SFTP, WebDAV and SMB items show
                            // only their type icon; the OTG branch does not consult this setting.
                            boolean isSupport = StringUtils2.isRemoteThumbnailEnabled(this.mContext);
                            if (readableFile instanceof FtpFileProvider) {
                                final FtpFileProvider ftpFile = (FtpFileProvider) readableFile;
                                if (isImage && isSupport) {
                                    // The holder keeps only a weak reference to the provider plus
                                    // the item, and Glide loads it as a custom model that reads
                                    // the file through that provider.
                                    FileViewHolder fileViewHolder = new FileViewHolder();
                                    fileViewHolder.fragment = new WeakReference<>(ftpFile);
                                    fileViewHolder.item = item;
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileViewHolder).placeholder(R.drawable.icon_jpg).error(R.drawable.icon_jpg).into(image_Icon);
                                } else {
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes).placeholder(R.drawable.otherfile).error(R.drawable.otherfile).into(image_Icon);
                                }
                            } else if (readableFile instanceof SftpFile) {
                                //渲染SFTP的图片
                                final SftpFile sftpFile = (SftpFile) readableFile;
                                if (isImage && isSupport) {
                                    FileViewHolder fileViewHolder = new FileViewHolder();
                                    fileViewHolder.fragment = new WeakReference<>(sftpFile);
                                    fileViewHolder.item = item;
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileViewHolder).placeholder(R.drawable.icon_jpg).error(R.drawable.icon_jpg).into(image_Icon);
                                } else {
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes).placeholder(R.drawable.otherfile).error(R.drawable.otherfile).into(image_Icon);
                                }
                            } else if (readableFile instanceof LocalFile) {
                                // A local-provider APK with a meta mark loads it and returns,
                                // skipping the ImageLoader APK request below. Images load the meta
                                // mark as a URL, and other types get their type icon.
                                if (fileType.ordinal() == FileType.APK.ordinal() && !TextUtils.isEmpty(metaMark)) {
                                    Log.e(TAG, "laodApk: " + metaMark);
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(metaMark)
                                            .placeholder(R.drawable.file_icon_apk)
                                            .error(R.drawable.file_icon_apk)
                                            .fallback(R.drawable.file_icon_apk)
                                            .into(image_Icon);
                                    return;
                                } else {
                                    if (isImage) {
                                        final String url = metaMark;
                                        ((TypedRequestManager) Glide.with(image_Icon)).load(url)
                                                .placeholder(R.drawable.icon_jpg)
                                                .error(R.drawable.icon_jpg)
                                                .fallback(R.drawable.icon_jpg)
                                                .into(image_Icon);
                                    } else {
                                        ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes)
                                                .placeholder(R.drawable.otherfile)
                                                .error(R.drawable.otherfile)
                                                .fallback(R.drawable.otherfile)
                                                .into(image_Icon);
                                    }
                                }
                            } else if (readableFile instanceof WebDavFile2) {
                                final WebDavFile2 webDavFile = (WebDavFile2) readableFile;
                                if (isImage && isSupport) {
                                    FileViewHolder fileViewHolder = new FileViewHolder();
                                    fileViewHolder.fragment = new WeakReference<>(webDavFile);
                                    fileViewHolder.item = item;
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileViewHolder).placeholder(R.drawable.icon_jpg).error(R.drawable.icon_jpg).into(image_Icon);
                                } else {
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes).placeholder(R.drawable.otherfile).error(R.drawable.otherfile).into(image_Icon);
                                }
                            } else if (readableFile instanceof WebDavFile) {
                                final WebDavFile webDavFile = (WebDavFile) readableFile;
                                if (isImage && isSupport) {
                                    FileViewHolder fileViewHolder = new FileViewHolder();
                                    fileViewHolder.fragment = new WeakReference<>(webDavFile);
                                    fileViewHolder.item = item;
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileViewHolder).placeholder(R.drawable.icon_jpg).error(R.drawable.icon_jpg).into(image_Icon);
                                } else {
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes).placeholder(R.drawable.otherfile).error(R.drawable.otherfile).into(image_Icon);
                                }
                            } else if (readableFile instanceof SmbFileHandler) {
                                final SmbFileHandler sftpFile = (SmbFileHandler) readableFile;
                                if (isImage && isSupport) {
                                    FileViewHolder fileViewHolder = new FileViewHolder();
                                    fileViewHolder.fragment = new WeakReference<>(sftpFile);
                                    fileViewHolder.item = item;
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileViewHolder).placeholder(R.drawable.icon_jpg).error(R.drawable.icon_jpg).into(image_Icon);
                                } else {
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes).placeholder(R.drawable.otherfile).error(R.drawable.otherfile).into(image_Icon);
                                }
                            } else if (readableFile instanceof OtgFileProvider) {
                                if (isImage) {
                                    FileViewHolder fileViewHolder = new FileViewHolder();
                                    fileViewHolder.fragment = new WeakReference<>(readableFile);
                                    fileViewHolder.item = item;
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileViewHolder)
                                            .placeholder(R.drawable.icon_jpg)
                                            .error(R.drawable.icon_jpg)
                                            .into(image_Icon);
                                } else {
                                    ((TypedRequestManager) Glide.with(image_Icon)).load(fileType.iconRes)
                                            .placeholder(R.drawable.otherfile)
                                            .error(R.drawable.otherfile)
                                            .into(image_Icon);
                                }
                            }
                        }
                    }

                    if (fileType.ordinal() == FileType.APK.ordinal() || fileType.ordinal() == FileType.APEX.ordinal()) {
                        String originPath = item.getPath();
                        originPath = ImageDownloader.Scheme.FILE.wrap(originPath);
                        imageLoader.displayImage(originPath, image_Icon, FileIcons.apkOptions(false));
                    }
                }
                break;
            default:
        }
    }

    /**
     * Read on each bind, so the change reaches rows only as they are rebound.
     */
    public void setEnableDrop(boolean enableDrop) {
        this.enableDrop = enableDrop;
    }

    /**
     * JPG, JPEG, JFIF, SVG, PNG, BMP, TIF, TIFF, ICO, AVIF, AVIFS and WEBP always count as images.
     * JP2/J2K, CUR, WBMP, HEIC/HEIF and DNG count only when their platform support check passes.
     */
    public final boolean isImageType(FileType fileType) {
        return fileType.ordinal() == FileType.JPG.ordinal()
                || fileType.ordinal() == FileType.JPEG.ordinal()
                || fileType.ordinal() == FileType.JFIF.ordinal()
                || fileType.ordinal() == FileType.SVG.ordinal()
                || fileType.ordinal() == FileType.PNG.ordinal()
                || fileType.ordinal() == FileType.BMP.ordinal()
                || fileType.ordinal() == FileType.TIF.ordinal()
                || fileType.ordinal() == FileType.TIFF.ordinal()
                || fileType.ordinal() == FileType.ICO.ordinal()
                || (AppUtil.isJp2Supported() && (
                fileType.ordinal() == FileType.JP2.ordinal()
                        || fileType.ordinal() == FileType.J2K.ordinal()
        ))
                || (VersionUtils.isIcoSupported() && fileType.ordinal() == FileType.CUR.ordinal())
                || (VersionUtils.isIcoSupported() && fileType.ordinal() == FileType.WBMP.ordinal())
                || fileType.ordinal() == FileType.AVIF.ordinal()
                || fileType.ordinal() == FileType.AVIFS.ordinal()
                || (VersionUtils.isHeifSupported() && (fileType.ordinal() == FileType.HEIC.ordinal()
                || fileType.ordinal() == FileType.HEIF.ordinal()))
                || (VersionUtils.isDngSupported() && fileType.ordinal() == FileType.DNG.ordinal())
                || fileType.ordinal() == FileType.WEBP.ordinal();
    }

    //根据情况显示bitmap或者使用其他方法加载
    public final void setBitmapOrLoad(ImageView imageView, FileItem item, Bitmap bitmap, String finalMetaMark, DisplayImageOptions finalPreviewOptions) {
        // This runs on the view's thread via post. Identity comparison with the tag set in convert
        // drops a result whose view has since been rebound to another item. A null bitmap falls
        // back to ImageLoader with the same meta mark and options the synchronous path would have
        // used.
        if (imageView.getTag() == item) {
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
            else
                imageLoader.displayImage(finalMetaMark, imageView, finalPreviewOptions);
        }
    }

    //进行异步线程加载
    public final void loadThumbnailAsync(FileType finalFileType, long finalFSize, String filePath, ImageView imageView, FileItem item, String finalMetaMark, DisplayImageOptions finalPreviewOptions) {
        // Runs on a worker thread from executeSimple and must not touch the view directly; it
        // hands off through imageView.post.
        Bitmap bitmap = null;
        //100M以上的TIF/TIFF不解码
        if (finalFileType == null || (finalFileType.ordinal() != FileType.TIF.ordinal() && finalFileType.ordinal() != FileType.TIFF.ordinal()) || finalFSize < 100 * 1024 * 1024) {
            // Decoding is skipped only for TIF or TIFF of 104,857,600 bytes or more, leaving
            // bitmap null so ImageLoader handles it. A null type is still decoded. The raw bytes
            // are tried with BitmapFactory first, then the loader's own getBitmap. Throwable is
            // caught, so an OutOfMemoryError during decoding also ends in the null fallback.
            try {
                BitmapLoader bitmapLoader = new BitmapLoader(filePath);
                byte[] pngBytes = bitmapLoader.getBytes();
                if (pngBytes != null) {
                    try {
                        bitmap = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (bitmap == null) {
                    bitmap = bitmapLoader.getBitmap();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        Bitmap finalBitmap = bitmap;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                setBitmapOrLoad(imageView, item, finalBitmap, finalMetaMark, finalPreviewOptions);
            }
        });
    }

    /**
     * Read during binding; a change reaches rows as they are rebound.
     */
    public void setItemListener(FileItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Shared by every cached remote row bound after this call. Passing null turns their provider
     * previews off.
     */
    public void setReadableFile(RemoteFile readableFile) {
        this.readableFile = readableFile;
    }

}
