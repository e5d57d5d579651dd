package app.ui2;

import android.os.Environment;
import text.MessageFormatter;
import android.text.TextUtils;

import app.archive.FileIconResolver;
import app.copy.FileUtil2;
import app.model.GreenDaoManager;
import app.model.ItemRecord;

import cn.talbetor.common.AppFolderRegistry;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.greendao.AppInfoDao;
import cn.talbetor.greendao.FileItem;

import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.vFISHv;

import java.io.File;
import java.util.List;
import java.util.Locale;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.greenrobot.greendao.query.QueryBuilder;

public class FileItemFactory {

    /** The part of the file's MIME type before the slash ("image", "video" ...), or null. */
    private static String getMimeCategory(File file, boolean forOpen) {
        String mimeType = FileUtil.getMimeTypeOfFile(file, forOpen);
        if (mimeType == null) return null;
        int slash = mimeType.indexOf('/');
        // Example: "video/mp4" gives "video"; a type with no slash, such as "image", is returned
        // whole.
        return slash < 0 ? mimeType : mimeType.substring(0, slash);
    }

    /**
     * Full builder reading from disk: a non-empty mimeType overrides the MIME guessed from the
     * name, READ_FILE_HEAD enables FileUtil.detectFileType as a second opinion, showImg chooses
     * thumbnails over fixed image and video icons, isShowFileIndicator enables the owning-app
     * lookup for folders, and locale lowercases the path for folder icon matching.
     */
    public static FileItem createFileItem(File file, String mimeType, boolean isExternalStorageMounted, boolean READ_FILE_HEAD,
                                          boolean showImg, boolean isShowFileIndicator, Locale locale) {

        int iconResId = R.drawable.otherfile;

        boolean directory = file.isDirectory();
        String filePath = file.getAbsolutePath();
        String fileName = file.getName();

        // Directories store length -1, which keeps them distinct from the 0 that an empty file
        // reports.
        long fileLength = directory ? -1L : file.length();
        long totalSpace = file.getTotalSpace();
        File parentFile = file.getParentFile();
        long lastModified = file.lastModified();

        boolean hidden = file.isHidden();
        Boolean isChecked = Boolean.FALSE;

        String packageName = null;

        FileItem fileItem = new FileItem();

        fileItem.absPath = filePath;
        fileItem.name = fileName;
        fileItem.isDirectory = directory;
        fileItem.isHidden = hidden;
        fileItem.length = fileLength;
        fileItem.totalSpace = totalSpace;
        fileItem.lastModified = lastModified;
        fileItem.checked = isChecked;

        FileType fileType = null;
        String iconURI = null;

        String fileMime;
        int fileIconResId;
        String thumbnailPath = null;
        int fileMetaType = 0;

        if (!directory) {
            // 普通文件
            String suffix = FileUtil2.getExtensionOf(fileName);
            // The extension sets the starting type and icon; otherfile stays when no type matches
            // the suffix.
            fileType = FileIcons.findTypeBySuffix(suffix);
            if (fileType != null) {
                fileIconResId = fileType.iconRes;
            } else {
                fileIconResId = iconResId;
            }
            FileType tmpType = null;
            // Content detection is skipped when READ_FILE_HEAD is off and for files of 0 or 1
            // bytes, which leaves tmpType null.
            if (READ_FILE_HEAD && fileLength > 1)
                tmpType = FileUtil.detectFileType(filePath);

            fileMime = FileUtil2.getMimeType(fileName, false);
            // A caller-supplied mimeType takes precedence over the one guessed from the file name.
            if (!TextUtils.isEmpty(mimeType)) {
                fileMime = mimeType;
            }
            if (fileMime != null && fileMime.startsWith("image")) {
                if (showImg) {
                    thumbnailPath = ImageDownloader.Scheme.FILE.wrap(filePath);
                } else {
                    fileIconResId = R.drawable.icon_jpg;
                    thumbnailPath = null;
                }
            } else if (FileUtil.isImageType(tmpType) && fileLength < 50 * 1024 * 1024) {
                if (fileType == null)
                    fileType = tmpType;
                if (fileType != null) {
                    fileIconResId = fileType.iconRes;
                } else {
                    fileIconResId = iconResId;
                }
                if (showImg) {
                    thumbnailPath = ImageDownloader.Scheme.FILE.wrap(filePath);
                } else {
                    fileIconResId = R.drawable.icon_jpg;
                    thumbnailPath = null;
                }
            }
            // The video check is independent of the image branches and runs after them, so with
            // showImg off a video MIME ends with icon_mpg.
            if (fileMime != null && fileMime.startsWith("video")) {
                if (showImg) {
                    thumbnailPath = ImageDownloader.Scheme.FILE.wrap(filePath);
                } else {
                    fileIconResId = R.drawable.icon_mpg;
                }
            }

        } else {
            //directory

            if (isShowFileIndicator) {
                // look up the app that owns this folder for the indicator
                String pkgName = AppFolderRegistry.findPackageBySuffix(vFISHv.getInstance(), filePath);
                // The path-based lookup runs first, and the folder name is tried only when that
                // lookup yields no package.
                if (TextUtils.isEmpty(pkgName)) {
                    pkgName = AppFolderRegistry.getPackageForFolder(fileName);
                }

                if (TextUtils.isEmpty(pkgName)) {

                } else {

                    // Fetches every AppInfoDao row for the package; the loop keeps the first
                    // non-empty location, or the last row's value if none is non-empty, and that
                    // value becomes indicatorPath.
                    QueryBuilder<ItemRecord> qb = GreenDaoManager.daoSession.getAppInfoDao().queryBuilder();
                    qb.where(AppInfoDao.Properties.PkgName.eq(pkgName));
                    List<ItemRecord> list = qb.build().list();
                    if (list == null || list.isEmpty()) {

                    } else {
                        String entryPath = null;
                        for (ItemRecord p : list) {
                            entryPath = p.getLocation();
                            packageName = entryPath;

                            if (!TextUtils.isEmpty(entryPath)) {
                                break;
                            }
                        }

                    }
                }
            }

            fileIconResId = R.drawable.ic_folder;
            String lowerCase = filePath.toLowerCase(locale);

            boolean root = false;
            boolean isDcimFolder = false;
            // Example: with a primary root of /storage/emulated/0, that exact path sets root, and
            // /storage/emulated/0/DCIM sets isDcimFolder because its parent is the root and the
            // name matches "dcim" case-insensitively. Both flags stay false when storage is not
            // mounted.
            if (isExternalStorageMounted) {
                // flag the primary storage root and its DCIM folder
                File primaryRoot = Environment.getExternalStorageDirectory();
                String primaryRootPath = primaryRoot != null ? primaryRoot.getAbsolutePath() : null;
                root = filePath.equals(primaryRootPath);
                isDcimFolder = parentFile != null && TextUtils.equals(primaryRootPath, parentFile.getAbsolutePath()) && "dcim".equalsIgnoreCase(fileName);
            }
            // A symbolic link always shows folder_link; otherwise FileIconResolver picks the icon
            // from the name, the lowercased path and the two flags, starting from ic_folder.
            fileIconResId = FileUtil2.isSymlink(file) ? R.drawable.folder_link
                    : FileIconResolver.resolveFolderIcon(null, fileName, fileIconResId, locale,
                    lowerCase, root, isDcimFolder);
        }

        if (thumbnailPath == null) {
            iconURI = MessageFormatter.concat("drawable://", fileIconResId);
        } else {
            iconURI = thumbnailPath;
        }
        fileItem.coverImgUri = iconURI;

        // Type code: the FileType ordinal, 0 when no type was found and -1 for every directory;
        // the same value is stored in both suffix and mimeType.
        if (fileType != null) {
            fileMetaType = fileType.ordinal();
        }

        if (directory) {
            fileMetaType = -1;
        }

        // The full builders set indicator to 1, whereas createFileItemSimple sets it to 0.
        fileItem.indicator = 1;
        fileItem.suffix = fileMetaType;
        fileItem.mimeType = fileMetaType;
        fileItem.indicatorPath = packageName;

        return fileItem;
    }

    /**
     * Lighter builder that uses only the extension and the MIME category. It takes no caller MIME
     * and does no content detection, no owning-app lookup and no symlink check. indicatorPath is
     * left unset.
     */
    public static FileItem createFileItemSimple(File file, boolean isExternalStorageMounted, boolean showImg, Locale locale) {

        FileItem record = new FileItem();

        FileType fileType;
        String thumbnailUrl = null;
        int iconResId;
        int fileMetaType = 0;

        String name = file.getName();
        String path = file.getAbsolutePath();
        iconResId = R.drawable.otherfile;

        boolean directory = file.isDirectory();

        long size = directory ? -1L : file.length();

        record.absPath = path;
        record.name = name;
        record.isDirectory = directory;
        record.isHidden = file.isHidden();
        record.indicator = 0;

        record.length = size;
        record.totalSpace = file.getTotalSpace();
        record.lastModified = file.lastModified();


        if (!directory) {

            file.length();

            String suffix = FileUtil2.getFileExtension(file);
            fileType = FileIcons.findTypeBySuffix(suffix);
            if (fileType != null) {
                iconResId = fileType.iconRes;
            }

            // The MIME comes from getMimeCategory here, so only the exact "image" or "video" part
            // before the slash counts, not a prefix match.
            String mimeCategory = getMimeCategory(file, false);

            if ("image".equals(mimeCategory)) {
                if (showImg) {
                    thumbnailUrl = ImageDownloader.Scheme.FILE.wrap(path);
                } else {
                    iconResId = R.drawable.icon_jpg;
                }
            }
            if ("video".equals(mimeCategory)) {
                if (showImg) {
                    thumbnailUrl = ImageDownloader.Scheme.FILE.wrap(path);
                } else {
                    iconResId = R.drawable.icon_mpg;
                }
            }

        } else {
            iconResId = R.drawable.ic_folder;
            String lowerCase = path.toLowerCase(locale);

            boolean root = false;
            boolean isDcimFolder = false;

            if (isExternalStorageMounted) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                String primaryRootPath = externalStorageDirectory != null ? externalStorageDirectory.getAbsolutePath() : null;
                root = path.equals(primaryRootPath);
                isDcimFolder = file.getParentFile() != null && primaryRootPath.equals(file.getParentFile().getAbsolutePath()) && "dcim".equalsIgnoreCase(name);
            }

            // Symbolic links get the same resolver icon as any other folder in this builder.
            iconResId = FileIconResolver.resolveFolderIcon(null, name, iconResId, locale, lowerCase, root, isDcimFolder);
            fileType = null;

        }

        String iconURI = null;

        if (thumbnailUrl == null) {
            iconURI = MessageFormatter.concat("drawable://", iconResId);
        } else {
            iconURI = thumbnailUrl;
        }

        record.coverImgUri = iconURI;
        if (fileType != null) {
            fileMetaType = fileType.ordinal();
        }
        if (directory) {
            fileMetaType = -1;
        }
        record.suffix = fileMetaType;
        record.mimeType = fileMetaType;

        return record;
    }

    /**
     * Recomputes the icon, type code and indicator on an existing item, taking the path, directory
     * flag and size from the item rather than from disk; a null item is ignored.
     */
    public static void fillFileItem(FileItem fileItem, String mimeType, boolean isExternalStorageMounted, boolean READ_FILE_HEAD,
                                    boolean showImg, boolean isShowFileIndicator, Locale locale) {

        if (fileItem == null) {
            return;
        }

        int iconResId;

        File file = new File(fileItem.getPath());
        File parentFile = file.getParentFile();

        boolean directory = fileItem.isDirectory();

        String fileName = file.getName();

        String thumbnailPath = null;
        String filePath = fileItem.getPath();

        FileType fileType = null;
        iconResId = directory ? R.drawable.ic_folder : R.drawable.otherfile;

        Long longObj = fileItem.getSize();
        // A missing size counts as 0.
        long fileLength = longObj == null ? 0L : longObj;

        FileType tmpType;

        // Starts from the item's current indicator path, which is kept for files and for folders
        // whose lookup is off or finds no rows.
        String isLink = fileItem.getIndicatorPath();
        String iconURI = null;

        int fileMetaType = 0;

        if (!directory) {//普通文件
            // Files whose size is 0 or unknown return here, so their thumbnail, type code and
            // indicator keep their earlier values.
            if (fileLength <= 0L) {
                return;
            }
            String fileExt = FileUtil2.getExtensionOf(fileName);
            fileType = FileIcons.findTypeBySuffix(fileExt);
            if (fileType != null) {
                iconResId = fileType.iconRes;
            }

            tmpType = null;
            if (READ_FILE_HEAD && fileLength > 1) {
                tmpType = FileUtil.detectFileType(filePath);
            }

            String fileMime = FileUtil2.getMimeType(fileName, false);
            if (!TextUtils.isEmpty(mimeType)) {
                fileMime = mimeType;
            }
            if (fileMime != null && fileMime.startsWith("image")) {
                if (showImg) {
                    thumbnailPath = ImageDownloader.Scheme.FILE.wrap(filePath);
                } else {
                    iconResId = R.drawable.icon_jpg;
                }
            } else {
                // This is the same 50 MiB detected-image fallback as in createFileItem; when no
                // type is known, the initial otherfile icon stays.
                if (FileUtil.isImageType(tmpType) && fileLength < 50 * 1024 * 1024) {
                    if (fileType == null) {
                        fileType = tmpType;
                    }
                    if (fileType != null) {
                        iconResId = fileType.iconRes;
                    }
                    if (showImg) {
                        thumbnailPath = ImageDownloader.Scheme.FILE.wrap(filePath);
                    } else {
                        iconResId = R.drawable.icon_jpg;
                    }
                }
            }
            if (fileMime != null && fileMime.startsWith("video")) {
                if (showImg) {
                    thumbnailPath = ImageDownloader.Scheme.FILE.wrap(filePath);
                } else {
                    iconResId = R.drawable.icon_mpg;
                }
            }

        } else {//folder

            if (isShowFileIndicator) {
                // look up the app that owns this folder for the indicator
                String lnkPkg = AppFolderRegistry.findPackageBySuffix(vFISHv.getInstance(), filePath);
                if (TextUtils.isEmpty(lnkPkg)) {
                    lnkPkg = AppFolderRegistry.getPackageForFolder(fileName);
                }

                if (TextUtils.isEmpty(lnkPkg)) {

                } else {

                    QueryBuilder<ItemRecord> qb = GreenDaoManager.daoSession.getAppInfoDao().queryBuilder();
                    qb.where(AppInfoDao.Properties.PkgName.eq(lnkPkg));
                    List<ItemRecord> list = qb.build().list();
                    if (list == null || list.isEmpty()) {

                    } else {
                        String entryPath = null;
                        for (ItemRecord p : list) {
                            entryPath = p.getLocation();
                            // As in createFileItem, the first non-empty location wins; if none is
                            // non-empty, the last row's value is used.
                            isLink = entryPath;
                            if (!TextUtils.isEmpty(entryPath)) {
                                break;
                            }
                        }

                    }
                }
            }


            iconResId = R.drawable.ic_folder;
            String lowerCase = filePath.toLowerCase(locale);

            boolean root = false;
            boolean isDcimFolder = false;

            if (isExternalStorageMounted) {
                File primaryRoot = Environment.getExternalStorageDirectory();
                String primaryRootPath = primaryRoot != null ? primaryRoot.getAbsolutePath() : null;
                root = filePath.equals(primaryRootPath);

                isDcimFolder = parentFile != null && primaryRootPath.equals(parentFile.getAbsolutePath()) && "dcim".equalsIgnoreCase(fileName);

            }

            iconResId = FileUtil2.isSymlink(file) ? R.drawable.folder_link : FileIconResolver.resolveFolderIcon(null, fileName, iconResId, locale, lowerCase, root, isDcimFolder);


        }

        if (thumbnailPath != null) {
            iconURI = thumbnailPath;
        } else {
            iconURI = MessageFormatter.concat("drawable://", iconResId);
        }
        fileItem.setThumbnail(iconURI);


        if (fileType != null) {
            fileMetaType = fileType.ordinal();
        }

        // This is the same type-code rule as the builders: the ordinal, 0 if the type is unknown,
        // and -1 for directories.
        if (directory) {
            fileMetaType = -1;
        }

        fileItem.setIndicator(1);
        fileItem.setFileType(fileMetaType);
        fileItem.setMimeType(fileMetaType);

        fileItem.setIndicatorPath(isLink);
    }

    /**
     * Runs at most once per item: a non-null time marks the item as done, and the time is set to
     * now before any other work, so a repeated call returns at once.
     */
    public void fillFileItemDetails(FileItem fileItem, boolean readFileHead, boolean showImg, boolean isShowFileIndicator) {
        if (fileItem == null) {
            return;
        }

        FileType fileType;

        if (fileItem.getTime() != null) {
            return;
        }


        Long longObj = fileItem.getSize();
        long fileLength = longObj == null ? 0L : longObj;
        String filePath = fileItem.getPath();
        // Because the stamp comes before the lookups, a later call skips the item even if this one
        // is cut short by an exception.
        fileItem.setTime(System.currentTimeMillis());

        boolean isDir = fileItem.isDirectory();

        Integer intObj = fileItem.getFileType();
        // An absent type code reads as 0, which is treated below as not yet set.
        int value = intObj == null ? 0 : intObj;
        String thumbnail = fileItem.getIconUri();

        String fileName = fileItem.getName();
        // Stays null for files and for folders without a match, and is written back
        // unconditionally at the end, replacing the item's previous indicator path.
        String icon_indicator = null;
        if (isDir) {
            if (isShowFileIndicator) {
                String pkgName = AppFolderRegistry.findPackageBySuffix(vFISHv.getInstance(), filePath);
                if (TextUtils.isEmpty(pkgName)) {
                    pkgName = AppFolderRegistry.getPackageForFolder(fileName);
                }

                if (TextUtils.isEmpty(pkgName)) {

                } else {

                    QueryBuilder<ItemRecord> qb = GreenDaoManager.daoSession.getAppInfoDao().queryBuilder();
                    qb.where(AppInfoDao.Properties.PkgName.eq(pkgName));
                    List<ItemRecord> list = qb.build().list();
                    if (list == null || list.isEmpty()) {

                    } else {
                        String entryPath = null;
                        for (ItemRecord p : list) {
                            entryPath = p.getLocation();
                            icon_indicator = entryPath;
                            if (!TextUtils.isEmpty(entryPath)) {
                                break;
                            }
                        }

                    }
                }
            }

        } else {
            if (readFileHead && fileLength > 1) {
                fileType = FileUtil.detectFileType(filePath);
                if (fileType != null && (FileUtil.isImageType(fileType) || FileUtil.isVideoType(fileType))) {
                    if (showImg) {
                        thumbnail = ImageDownloader.Scheme.FILE.wrap(filePath);
                    }

                }
                if (fileType != null && fileType.ordinal() != FileType.NONE.ordinal()) {
                    if (value == 0) {
                        fileItem.setFileType(fileType.ordinal());
                    }
                }
            }
        }

        fileItem.setIndicatorPath(icon_indicator);

        // The thumbnail is written only when non-null, so a null value leaves the item's thumbnail
        // as it was.
        if (thumbnail != null) {
            fileItem.setThumbnail(thumbnail);
        }
    }
}
