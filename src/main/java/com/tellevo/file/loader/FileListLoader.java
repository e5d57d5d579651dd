/*
 * Builds the list of entries shown for one directory, wrapped in a PreloadFile. load goes through
 * listItems: it lists IFileItem entries through SAF or from local storage, asks FileUtil2 for root
 * listings on a few system paths, and under /data merges in entries built from PackageUtil.apkMap.
 * Each entry is then converted to a FileItem, hidden entries are dropped, and the list is sorted.
 * The converters share one icon and thumbnail rule, so an entry gets the same icon whether it came
 * from a File, a SAF record, a DocFileInfo or an IFileItem. The config and activity fields are
 * shared state read on every listing, so setConfig and setActivity must run before load.
 */
package com.tellevo.file.loader;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.archive.PackageUtil;
import app.copy.FileUtil2;
import app.norvavan.SAFLoaderHelper;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.garvarex.DirectoryTraverser;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.CrashHandler;
import com.tellevo.file.R;
import com.tellevo.file.aidl.IFileItem;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.SortHelper;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;

public class FileListLoader implements FileLoader {
    /**
     * Size cap in bytes: 50*1024*1024*2 = 104,857,600. It is computed in int arithmetic, which
     * stays below Integer.MAX_VALUE, so it does not overflow before widening to long. Only
     * non-image files smaller than this can take the second thumbnail branch in the converters.
     */
    public static final long IMAGE_SIZE_LIMIT = 50 * 1024 * 1024 * 2;//100M
    public static final int FOLDER_ICON = R.drawable.ic_folder;
    /**
     * listItems and listFiles pass this to FileUtil2 when config.useSaf is set, so it must be
     * assigned before a SAF listing.
     */
    public Activity activity;
    /**
     * Starts as a default config. setConfig replaces it only with a non-null value.
     */
    public FileListConfig config = new FileListConfig();

    /**
     * Returns a new list holding every given item plus entries derived from the APK paths in
     * PackageUtil.apkMap. For each key, FileUtil2.getTopLevelChildPath gives the child of path
     * that leads to it. If that child is not listed yet, a directory entry is added. If it is
     * already listed and path is under "/data/", the existing item's url is pointed at a cached
     * icon file. The items are the caller's own objects, so that url change is visible to the
     * caller too.
     */
    public static List<IFileItem> addApkItems(@NonNull String path, List<IFileItem> files) {
        List<IFileItem> newFiles = new ArrayList<>();
        Set<String> allPaths = new HashSet<>();
        // A null input list behaves like an empty one.
        if (files != null) {
            for (IFileItem file : files) {
                newFiles.add(file);
                // Paths already in the list are tracked in this set, so several APKs under the
                // same child yield one entry, not duplicates.
                allPaths.add(file.path);
            }
        }
       
        // With a null or empty path, the result is just a copy of the input.
        if (!TextUtils.isEmpty(path)) {
            Map<String, String> apks = PackageUtil.apkMap;
            if (!apks.isEmpty()) {
                Set<String> apkKeys = apks.keySet();
                
                Iterator<String> iterator = apkKeys.iterator();
                while(iterator.hasNext()) {
                    String apkPath = iterator.next();
                    String file = FileUtil2.getTopLevelChildPath(apkPath, path);
                    // An empty result means the APK does not lie under path, so it contributes
                    // nothing.
                    if (TextUtils.isEmpty(file)) {
                        continue;
                    }
                    if (allPaths.contains(file)) {
                        // The check needs the trailing slash, so path "/data" itself never updates
                        // existing items, while "/data/app" does.
                        if (path.startsWith("/data/")) {
                            // 该 apk 存在于 /data
                            Iterator<IFileItem> iterator1 = newFiles.iterator();
                            while(iterator1.hasNext()) {
                                IFileItem file1 = iterator1.next();
                                // Only the first item with a matching path is updated; the loop
                                // breaks either way.
                                if (file.equals(file1.path)) {
                                    IFileItem file2 = file1;
                                    try {
                                        String str = PackageUtil.apkMap.get(apkPath);
                                        // The icon location is the file URI of cacheDir joined
                                        // with "apkI_" plus the map value for this APK. A failure
                                        // is printed and leaves the url unchanged.
                                        Uri file3 = Uri.fromFile(new File(FileUtil.joinPath(PackageUtil.cacheDir, "apkI_" + str)));
                                        file2.url = file3.toString();
                                        break;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }
                        continue;
                    }
                    // The entry is synthetic: a non-hidden directory whose size and time stay at
                    // their defaults. Its url carries the cached icon.
                    IFileItem f = new IFileItem();
                    f.path = file;
                    f.name = FileUtil2.getFileNameFromPath(file);
                    f.isDirectory = true;
                    try {
                        String str = PackageUtil.apkMap.get(apkPath);
                        Uri file3 = Uri.fromFile(new File(FileUtil.joinPath(PackageUtil.cacheDir, "apkI_" + str)));
                        f.url = file3.toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    f.isHidden = false;
                    newFiles.add(f);
                    // Recording the path sends later keys under the same child into the branch
                    // above.
                    allPaths.add(file);
                }
            }
        }
        return newFiles;
    }

    /**
     * Converts a DirectoryTraverser.DocFileInfo into a FileItem. The entry is never marked hidden,
     * and it is the only converter that sets sourceType to 2.
     */
    public static FileItem fileInfoToItem(DirectoryTraverser.DocFileInfo info, boolean showImg) {
        boolean isDir = info.isDir();
        String absPath = info.resolvePath();
        String name = info.getName();
        long lastModified = info.getModTime();
        long size = info.getSize();
        // Here totalSpace is the entry's own size, unlike fileToItem, which stores the partition
        // size.
        long totalSpace = size;
        FileItem item = new FileItem();
        item.setPath(absPath);
        item.name = name;
        item.setDirectory(isDir);
        item.setHidden(false);
        // Directories always store -1 as size, whatever the source reports.
        item.setSize(isDir ? -1L : size);
        item.totalSpace = totalSpace;
        item.lastModified = lastModified;
        item.link = null;
        item.sourceType = 2;
        item.isDirectory = info.isDir();

        String thumb = null;
        // The icon is decided in steps. It starts as the generic file icon, is replaced by the
        // suffix type's icon when FileIcons knows the extension, then by the image handling below,
        // and finally by the video icon. For example, "a.png" with showImg true gets its own file
        // as thumbnail, while with showImg false it shows icon_jpg.
        int suffixIcon = R.drawable.otherfile;
        FileType type = null;
        if(!isDir) {
            String ext = FileUtil2.getExtensionOf(name);
            type = FileIcons.findTypeBySuffix(ext);
            if (type != null) {
                // 后缀图标
                suffixIcon = type.iconRes;
            }
            String mimeType = FileUtil2.getMimeType(name, false);
            if (mimeType != null && mimeType.startsWith("image")) {
                if(showImg){
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb= null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }
            else if(FileUtil.isSupportedType(null) && size < IMAGE_SIZE_LIMIT){
                if (type != null) {
                    // 后缀图标
                    suffixIcon = type.iconRes;
                }
                if(showImg) {
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb = null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }

            // This check runs after both branches, so a video name always ends with icon_mpg. A
            // thumbnail already set still takes precedence in setIconUri.
            if (mimeType != null && mimeType.startsWith("video")) {
                suffixIcon = R.drawable.icon_mpg;
            }
        }
        else {
            suffixIcon = FOLDER_ICON;
        }
        item.setIconUri(thumb != null ? thumb : text.MessageFormatter.concat("drawable://", suffixIcon));
        // The type id is the FileType ordinal, or 0 when the suffix is unknown. The same value is
        // also stored in mimeType.
        int typeId = type != null ? type.ordinal(): 0x0;
        // folders use -1 as type id
        typeId = isDir ? -1 : typeId;
        item.setFileType(typeId);
        item.mimeType = typeId;
        item.viewType = 1;
        item.thumbUri = null;

        return item;
    }

    /**
     * Same conversion as fileInfoToItem, applied to a SAFLoaderHelper.FileSAF record. No
     * sourceType is set.
     */
    public static FileItem safInfoToItem(SAFLoaderHelper.FileSAF info, boolean showImg) {
        boolean isDir = info.isDir();
        String absPath = info.getAbs();
        String name = info.getName();
        // The boxed time and length may be null. Each becomes 0 here, so unboxing cannot throw.
        long lastModified = info.getLastModified() == null ? 0 : info.getLastModified();
        long totalSpace = info.getLength() == null ? 0 : info.getLength();
        long size = info.getLength() == null ? 0 : info.getLength();
        FileItem item = new FileItem();
        item.setPath(absPath);
        item.name = name;
        item.setDirectory(isDir);
        item.setHidden(false);
        item.setSize(isDir ? -1L : size);
        item.totalSpace = totalSpace;
        item.lastModified = lastModified;
        item.link = null;

        String thumb = null;
        int suffixIcon = R.drawable.otherfile;
        FileType type = null;
        if(!isDir) {
            String ext = FileUtil2.getExtensionOf(name);
            type = FileIcons.findTypeBySuffix(ext);
            if (type != null) {
                // 后缀图标
                suffixIcon = type.iconRes;
            }
            String mimeType = FileUtil2.getMimeType(name, false);
            if (mimeType != null && mimeType.startsWith("image")) {
                if(showImg){
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb= null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }
            else if(FileUtil.isSupportedType(null) && size < IMAGE_SIZE_LIMIT){
                if (type != null) {
                    // 后缀图标
                    suffixIcon = type.iconRes;
                }
                if(showImg) {
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb = null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }

            if (mimeType != null && mimeType.startsWith("video")) {
                suffixIcon = R.drawable.icon_mpg;
            }
        }
        else {
            suffixIcon = FOLDER_ICON;
        }
        item.setIconUri(thumb != null ? thumb : text.MessageFormatter.concat("drawable://", suffixIcon));
        int typeId = type != null ? type.ordinal(): 0x0;
        // folders use -1 as type id
        typeId = isDir ? -1 : typeId;
        item.viewType = 1;
        item.setFileType(typeId);
        item.mimeType = typeId;
        item.thumbUri = null;

        return item;
    }

    /**
     * Delegates with read=true, so a readable file on disk is preferred over the item's stored
     * fields.
     */
    public static FileItem iFileItemToItem(IFileItem item, boolean showImg) {
        return iFileItemToItemWithRead(item, showImg, true);
    }

    /**
     * When read is true and item.path exists and is readable, the result comes entirely from
     * fileToItem, and the item's own fields, including url, are ignored. Otherwise the FileItem is
     * built from the item's fields with the shared icon rule.
     */
    public static FileItem iFileItemToItemWithRead(IFileItem item, boolean showImg, boolean read) {
        if (read && FileUtil2.fileExists(item.path)) {
            File file = new File(item.path);
            if (file.canRead()) {
                return fileToItem(file, showImg);
            }
        }
        boolean isDir = item.isDirectory;
        String absPath = item.path;
        String name = item.name;
        long lastModified = item.lastModified;
        boolean hidden = item.isHidden;
        // A name starting with a dot, such as ".nomedia", is treated as hidden even if the item
        // says otherwise.
        if (name != null && name.length() > 0 && name.charAt(0) == '.') {
            hidden = true;
        }
        long totalSpace = item.totalSpace;
        // The url is kept as thumbUri only on this path. This is how the cached APK icon URIs set
        // in addApkItems reach the FileItem; fileToItem sets thumbUri to null.
        String thumbUri = item.url;
        long size = item.size;
        FileItem fileItem = new FileItem();
        fileItem.setPath(absPath);
        fileItem.name = name;
        fileItem.setDirectory(isDir);
        fileItem.setHidden(hidden);
        fileItem.setSize(isDir ? -1L : size);
        fileItem.totalSpace = totalSpace;
        fileItem.lastModified = lastModified;
        fileItem.link = null;
        String thumb = null;
        int suffixIcon = R.drawable.otherfile;
        FileType type = null;
        if(!isDir) {
            String ext = FileUtil2.getExtensionOf(name);
            type = FileIcons.findTypeBySuffix(ext);
            if (type != null) {
                // 后缀图标
                suffixIcon = type.iconRes;
            }
            String mimeType = FileUtil2.getMimeType(name, false);
            if (mimeType != null && mimeType.startsWith("image")) {
                if(showImg){
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb= null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }
            else if(FileUtil.isSupportedType(null) && size < IMAGE_SIZE_LIMIT){
                if (type != null) {
                    // 后缀图标
                    suffixIcon = type.iconRes;
                }
                if(showImg) {
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb = null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }

            if (mimeType != null && mimeType.startsWith("video")) {
                suffixIcon = R.drawable.icon_mpg;
            }
        }
        else {
            suffixIcon = FOLDER_ICON;
        }
        fileItem.setIconUri(thumb != null ? thumb : text.MessageFormatter.concat("drawable://", suffixIcon));
        int typeId = type == null ? 0 : type.ordinal();
        // folders use -1 as type id
        typeId = isDir ? -1 : typeId;
        fileItem.viewType = 1;
        fileItem.setFileType(typeId);
        fileItem.mimeType = typeId;
        fileItem.thumbUri = thumbUri;
        return fileItem;
    }

    /**
     * Builds the FileItem from live File attributes. It is the only converter that also records
     * canRead, canWrite and exists.
     */
    public static FileItem fileToItem(File file, boolean showImg) {
        boolean isDir = file.isDirectory();
        String absPath = file.getAbsolutePath();
        String name = file.getName();
        long lastModified = file.lastModified();
        boolean hidden = file.isHidden();
        // File.getTotalSpace reports the size of the partition holding the file, not the file's
        // own length.
        long totalSpace = file.getTotalSpace();
        long size = file.length();
        FileItem item = new FileItem();
        item.setPath(absPath);
        item.name = name;
        item.setDirectory(isDir);
        item.setHidden(hidden);
        item.setSize(isDir ? -1L : size);
        item.totalSpace = totalSpace;
        item.lastModified = lastModified;
        item.link = null;

        String thumb = null;
        int suffixIcon = R.drawable.otherfile;
        FileType type = null;
        if(!isDir) {
            String ext = FileUtil2.getExtensionOf(name);
            type = FileIcons.findTypeBySuffix(ext);
            if (type != null) {
                // 后缀图标
                suffixIcon = type.iconRes;
            }
            String mimeType = FileUtil2.getMimeType(name, false);
            if (mimeType != null && mimeType.startsWith("image")) {
                if(showImg){
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb= null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }
            else if(FileUtil.isSupportedType(null) && size < IMAGE_SIZE_LIMIT){
                if (type != null) {
                    // 后缀图标
                    suffixIcon = type.iconRes;
                }
                if(showImg) {
                    thumb = ImageDownloader.Scheme.FILE.wrap(absPath);
                }
                else {
                    thumb = null;
                    suffixIcon = R.drawable.icon_jpg;
                }
            }

            if (mimeType != null && mimeType.startsWith("video")) {
                suffixIcon = R.drawable.icon_mpg;
            }
        }
        else {
            suffixIcon = FOLDER_ICON;
        }
        item.setIconUri(thumb != null ? thumb : text.MessageFormatter.concat("drawable://", suffixIcon));

        int typeId = type != null ? type.ordinal(): 0x0;
        // folders use -1 as type id
        typeId = isDir ? -1 : typeId;
        item.viewType = 1;
        item.setFileType(typeId);
        item.mimeType = typeId;
        item.thumbUri = null;
        item.canRead = file.canRead();
        item.canWrite = file.canWrite();
        item.exits = file.exists();

        return item;
    }

    /**
     * A null argument is ignored, so the previous config stays in effect.
     */
    @Override
    public void setConfig(FileListConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Loading goes through the IFileItem pipeline in listItems, not through listFiles.
     */
    @Override
    public PreloadFile load(String path) {
        return listItems(path);
    }

    /**
     * A File[] version of listItems with the same order of steps. It merges APK paths through
     * FileUtil2.mergeFilesFromSet, and every entry is converted by fileToItem.
     */
    public final PreloadFile listFiles(String path) {
        FileListConfig config = this.config;
        // The SAF listing needs activity. The local listing reads path directly, so path must be
        // non-null here.
        File[] files = config.useSaf
                ? FileUtil2.listFilesSafe(activity, path, config.includeHidden())
                : FileUtil2.listFilesLocal(new File(path), config.includeHidden());
        if (config.useSaf) {
            // 加载 saf
        }
        else {
            // local file
            if ("/".equals(path) && !new File("/").canRead()) {
                files = FileUtil2.listRootFiles(null, path, files, true);
            }
            else if (path != null && path.startsWith("/data")) {
                files = FileUtil2.listRootFiles(null, path, files, true);
            }
            else if (path != null && path.startsWith("/data/local")) {
                files = FileUtil2.listRootFiles(null, path, files, true);
            }
            else if ("/storage".equals(path) || "/storage/".equals(path)) {
                files = FileUtil2.listRootFiles(null, path, files, true);
            }
            else if ("/storage/emulated".equals(path) || "/storage/emulated/".equals(path)) {
                files = FileUtil2.listRootFiles(null, path, files, true);
            }
            else if ("/data".equals(path) && !new File("/data").canRead()) {
                files = FileUtil2.listRootFiles(null, path, files, true);
            }
        }
        if (!TextUtils.isEmpty(path) && path.startsWith("/data")) {
            //添加 apk 子目录
            files = FileUtil2.mergeFilesFromSet(PackageUtil.apkMap.keySet(), path, files);
        }

        // A null listing becomes an empty array, so the loop below always runs safely and the
        // result is an empty list.
        if (files == null) {
            files = new File[0];
        }
        List<FileItem> fileItems;
        if (files.length > 0) {
            fileItems = new ArrayList<FileItem>(files.length);
        }
        else {
            fileItems = new ArrayList<FileItem>();
        }
        for (File f : files) {
            // Hidden files are dropped unless config.showHidden is set.
            if (config.showHidden || f == null || !f.isHidden()) {
                fileItems.add(fileToItem(f, config.showThumbnail));
            }
        }
        // A comparator must be set for any sorting, but when displaySetting is present SortHelper
        // sorts by it instead of the comparator. A failure while sorting is printed and reported
        // through CrashHandler, and the list keeps whatever order it has.
        if (config.comparator != null && fileItems.size() > 1) {
            try {
                if (config.displaySetting != null) {
                    //排序
                    SortHelper.INSTANCE.sortFileList(config.displaySetting, fileItems);
                }
                else {
                    fileItems.sort(config.comparator);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashHandler.reportToCrashlytics(ex);
            }
        }

        // The result pairs the requested path with the converted items.
        PreloadFile p = new PreloadFile();
        p.setPath(path);
        p.setFileItems(fileItems);
        return p;
    }

    /**
     * Main listing path used by load. It lists IFileItems, applies the root listing fallbacks,
     * adds APK-derived entries under /data, converts each entry to a FileItem, filters hidden ones
     * and sorts.
     */
    public final PreloadFile listItems(String path) {
        FileListConfig config = this.config;
        List<IFileItem> files = config.useSaf
                ? FileUtil2.listFileItems(activity, path, config.includeHidden())
                : FileUtil2.listFileItemsLocal(new File(path), config.includeHidden());
        if (config.useSaf) {
            // 加载 saf
        }
        else {
            // local file
            if ("/".equals(path) && !new File("/").canRead()) {
                files = FileUtil2.listRootItems(null, path, files, true);
            }
            else if (path != null && path.startsWith("/data")) {
                files = FileUtil2.listRootItems(null, path, files, true);
            }
            else if ("/storage".equals(path) || "/storage/".equals(path)) {
                files = FileUtil2.listRootItems(null, path, files, true);
            }
            else if ("/storage/emulated".equals(path) || "/storage/emulated/".equals(path)) {
                files = FileUtil2.listRootItems(null, path, files, true);
            }
            
        }

        // A null listing becomes an empty list before addApkItems and the loop.
        if (files == null) {
            files = new ArrayList<IFileItem>();
        }
        if (activity == null) {
            vFISHv.getInstance();
        }
        // Entries from PackageUtil.apkMap are merged in, and existing items may gain cached icon
        // URIs.
        if (!TextUtils.isEmpty(path) && path.startsWith("/data")) {
            //添加 apk 子目录
            files = addApkItems(path, files);
        }

        List<FileItem> fileItems;
        if (files.size() > 0) {
            fileItems = new ArrayList<FileItem>(files.size());
        }
        else {
            fileItems = new ArrayList<FileItem>();
        }
        for (IFileItem item : files) {
            if (config.showHidden || item == null || !item.isHidden) {
                // read is false under "/data/", so the stored item fields are used there,
                // including urls set by addApkItems. Elsewhere a readable file is read again from
                // disk. For example, "/data/app" gives read=false, while "/data" and "/sdcard"
                // give read=true.
                fileItems.add(iFileItemToItemWithRead(item, config.showThumbnail, path != null && !path.startsWith("/data/")));
            }
        }
        //排序
        if (config.comparator != null && fileItems.size() > 1) {
            try {
                if (config.displaySetting != null) {
                    SortHelper.INSTANCE.sortFileList(config.displaySetting, fileItems);
                }
                else {
                    fileItems.sort(config.comparator);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashHandler.reportToCrashlytics(ex);
            }

        }


        // The result pairs the requested path with the filtered, sorted items.
        PreloadFile p = new PreloadFile();
        p.setPath(path);
        p.setFileItems(fileItems);
        return p;
    }

    /**
     * Must be called before a SAF listing, since that listing passes this activity to FileUtil2.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
