/*
 * Lists one directory for display and returns the entry names plus the resolved path in a Bundle.
 * It reads the path, sort type, sort direction and session id from the request params. Folders are
 * placed first, sorted by name; files follow in the order FileUtil.sortFilesByExtension gives.
 * Each existing entry becomes a FileItem carrying an icon or thumbnail URI, its size, child count
 * and flags. A numeric sortTag is derived from the chosen sort type and negated for descending
 * order. If the path is an existing file, the returned path is its parent directory; if it does
 * not exist, no path is returned.
 */
package app.archive;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.model.Folder;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.SortType;
import com.tellevo.file.fragment.FileListAdapter;
import com.tellevo.file.fragment.FolderFragment;

import app.copy.FileUtil2;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import service.Handlers;
import exception.RequestException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 获取一个目录下列表
 */
public class FolderListHandler implements Handlers.RequestHandler {

    /**
     * Keys read from request.params. A missing int key reads as 0 and a missing boolean as false,
     * so the defaults are sort type ordinal 0 and descending order.
     */
    public static final String ABS_PATH_KEY = "absPath";
    public static final String SORT_TYPE_KEY = "sortType";
    public static final String SORT_ASCEND_KEY = "sortAscend";
    public static final String SESSION_UID_KEY = "session_uid";

    public static final String MAIN_TAG = "main";
    public static final String SEARCH_TAG = "search";

    public static final boolean ENABLED_FLAG = true;
    public static final boolean ENABLED_FLAG_2 = true;

    /**
     * When true, each regular file is also typed by FileUtil.detectFileType, and that result can
     * unlock a thumbnail for files under 50 MiB.
     */
    public boolean deepScan = false;


    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String dstPath = request.params.getString(ABS_PATH_KEY);
        int sortType = request.params.getInt(SORT_TYPE_KEY);
        boolean sortAscend = request.params.getBoolean(SORT_ASCEND_KEY);
        String sessionUid = request.params.getString(SESSION_UID_KEY);
        long timeStamp = System.currentTimeMillis();

        // A blank session id is replaced by a random UUID, so every item from this call shares one
        // sessionUuid.
        if (TextUtils.isEmpty(sessionUid)) {
            sessionUid = UUID.randomUUID().toString();
        }


        SortType _sortType = SortType.NAME;
        // The sort type is matched by ordinal. An out-of-range value such as 99 matches nothing
        // and stays NAME.
        for (SortType item :
                SortType.values()) {
            if (item.ordinal() == sortType) {
                _sortType = item;
                break;
            }
        }


        Bundle result = new Bundle();

        if (dstPath != null) {
            dstPath = FolderFragment.resolvePath(dstPath);
            File fileFolder = null;
            // If building the File throws, dstPath is cleared and fileFolder stays null. The
            // method then falls through to the final branch and returns no path.
            try {
                fileFolder = new File(dstPath);
            } catch (Exception e) {
                e.printStackTrace();
                dstPath = null;
            }

            Resources resources = context.getResources();
            if (resources != null) {
                FileListAdapter.getIconSize(resources);

            }

            // There are three outcomes: an existing directory is listed; an existing non-directory
            // reports its parent as the path; anything else clears the path.
            if (fileFolder != null
                    && fileFolder.exists()
                    && fileFolder.isDirectory()) {

                Folder folder = new Folder();
                folder.setItemPath(fileFolder.getAbsolutePath());
                folder.setLastModified(fileFolder.lastModified());
                folder.setName(fileFolder.getName());


                // listFiles gives null for an unreadable directory. In that case no "result" array
                // is produced, but "path" is still returned.
                File[] files = fileFolder.listFiles();
                if (files != null) {
                    ArrayList<FileItem> fileItems = new ArrayList<FileItem>(files.length);
                    List<String> filterItems = new ArrayList<String>(files.length);

                    List<File> allFiles = new ArrayList<File>(files.length);
                    List<File> folderFiles = new ArrayList<File>();
                    ArrayList<File> otherFiles = new ArrayList<File>();

                    for (File file1 :
                            files) {
                        if (file1.isDirectory()) {
                            folderFiles.add(file1);
                        }else {
                            otherFiles.add(file1);
                        }
                    }

                    // 目录在前，文件在后，并且目录按照名称顺序升序排列
                    if (!folderFiles.isEmpty()) {
                        // Folders are always sorted case-insensitively ascending, whatever
                        // sortAscend says. Direction is applied later only through sortTag.
                        Collections.sort(folderFiles, new Comparator<File>() {
                            @Override
                            public int compare(File lhs, File rhs) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                        });

                        allFiles.addAll(folderFiles);
                        folderFiles.clear();
                    }

                    // 然后是其他文件
                    if (!otherFiles.isEmpty()) {
                        ArrayList<File> tmpFileList = FileUtil.sortFilesByExtension(otherFiles);
                        allFiles.addAll(tmpFileList);
                        otherFiles.clear();
                    }

                    boolean flag = StringUtils2.isExternalStorageAvailable();
                    // Entries removed between listing and this loop fail exists() and are skipped
                    // without an item.
                    for (File file : allFiles) {
                        if (file != null
                                && file.exists()) {
                            String fileName = file.getName();
                            File parent = file.getParentFile();
                            String path = file.getAbsolutePath();

                            FileItem item = new FileItem();
                            item.name = fileName;
                            item.absPath = path;
                            long lastModfied = file.lastModified();
                            boolean hidden = file.isHidden();
                            long totalSpace = file.getTotalSpace();
                            String name = fileName;
                            int childFileCount = 1;
                            // normalSequence is the entry's position in allFiles plus one, because
                            // skipped entries are not added to fileItems.
                            long normalSequence = fileItems.size() + 1;
                            boolean isFolder = false;
                            long size = 0L;

                            int iconResId = R.drawable.otherfile;
                            String thumbnail = null;
                            FileType fileType = null;


                            String suffix = null;
                            String topLevelType = null;
                            try {
                                if (file.isFile()) {
                                    size = file.length();
                                    // 文件排在所有目录之后
                                    normalSequence = files.length + fileItems.size() + 1;
                                    // 先由名称判断是否已知文件
                                    suffix = FileUtil2.getExtensionOf(file.getName());
                                    if (!TextUtils.isEmpty(suffix)) {
                                        fileType = FileIcons.findTypeBySuffix(suffix);
                                    }
                                    if (fileType != null) {
                                        iconResId = fileType.iconRes;
                                    }
                                    FileType _fileType = null;
                                    // 开启深度扫描时按内容判断文件类型
                                    if (deepScan) {
                                        _fileType = FileUtil.detectFileType(path);
                                    }
                                    topLevelType = FileUtil2.getMimeType(file.getName(), false);

                                    // The thumbnail is chosen in priority order: any image, then a
                                    // deep-scanned supported type below 52,428,800 bytes, then any
                                    // video. Otherwise the icon fallback after this block is used.
                                    if ("image".equals(topLevelType)) {
                                        // 常用的图片支持缩略图
                                        thumbnail = ImageDownloader.Scheme.FILE.wrap(path);

                                    } else if (FileUtil.isSupportedType(_fileType) && 50 * 1024 * 1024 > size) {
                                        // The deep-scan type only fills in when the suffix gave no
                                        // known type; it never overrides a suffix match.
                                        if (fileType == null) {
                                            fileType = _fileType;
                                        }
                                        if (fileType != null) {
                                            iconResId = fileType.iconRes;
                                        }

                                        thumbnail = ImageDownloader.Scheme.FILE.wrap(path);
                                    } else if ("video".equals(topLevelType)) {
                                        thumbnail = ImageDownloader.Scheme.FILE.wrap(path);
                                    }else if("apk".equals(suffix)) {
                                    }
                                } else if (file.isDirectory()) {
                                    // childFileCount keeps its default of 1 for files and for
                                    // directories whose children cannot be listed.
                                    File[] children = file.listFiles();
                                    if (children != null) {
                                        childFileCount = children.length;
                                    }

                                    isFolder = true;

                                    String _path = path.toLowerCase(Locale.getDefault());

                                    // 默认图标
                                    iconResId = R.drawable.folder;

                                    boolean isStorageRoot = false;
                                    boolean isDcim = false;
                                    // Storage-root and DCIM detection run only when external
                                    // storage is available. isDcim is true only for a folder named
                                    // dcim, in any letter case, directly under the external
                                    // storage directory.
                                    if (flag) {
                                        // 内置或外置
                                        File storageDir = Environment.getExternalStorageDirectory();

                                        String storagePath = null;

                                        if (storageDir != null) {
                                            storagePath = storageDir.getAbsolutePath();
                                            isStorageRoot = path.equals(storagePath);
                                        }

                                        // 内置或外置的DCIM目录
                                        if (parent != null) {
                                            String parentPath = parent.getAbsolutePath();

                                            if (storagePath.equals(parentPath)) {
                                                isDcim = "dcim".equalsIgnoreCase(name);
                                            }
                                        }
                                    }

                                    // The final folder icon comes from FileIconResolver. It starts
                                    // from the generic folder drawable and uses the lower-cased
                                    // path and the two flags.
                                    iconResId = FileIconResolver.resolveFolderIcon(context, fileName, iconResId,
                                            Locale.getDefault(), _path, isStorageRoot, isDcim);

                                }

                                if (thumbnail == null) {
                                    thumbnail = "drawable://" + iconResId;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Both suffix and mimeType hold the FileType ordinal, or 0 when no
                            // type was found, so TYPE sorting groups entries by that ordinal.
                            item.suffix = fileType == null ? 0 : fileType.ordinal();
                            item.mimeType = item.suffix;
                            item.isDirectory = isFolder;
                            item.count = childFileCount;
                            item.coverImgUri = thumbnail;
                            item.totalSpace = totalSpace;
                            item.isHidden = hidden;
                            item.lastModified = lastModfied;
                            item.length = size;
                            item.time = timeStamp;
                            item.sessionUuid = sessionUid;
                            long order = 0;
                            order = normalSequence;
                            // The sort key depends on the type: NAME uses normalSequence, SIZE
                            // uses the byte length (0 for folders), TYPE uses the type ordinal,
                            // and LASTMODIFYTIME uses the modification time in milliseconds.
                            switch (_sortType) {
                                case NAME:
                                    order = normalSequence;
                                    break;
                                case SIZE:
                                    order = size;
                                    break;
                                case TYPE:
                                    order = item.mimeType;
                                    break;
                                case LASTMODIFYTIME:
                                    order = lastModfied;
                                    break;
                            }

                            if (!sortAscend) {
                                // Descending order is encoded by negation, so an ascending sort on
                                // sortTag reverses it. For example, a 2048-byte file sorted by
                                // SIZE descending gets -2048.
                                order = -order;
                            }
                            item.sortTag = order;


                            item.isShow = true;
                            item.attachedFilePath = "";
                            item.innerPath = "";
                            item.indicatorPath = "";
                            // Videos get an extra overlay drawable on top of their thumbnail;
                            // every other entry keeps an empty indicator path.
                            if ("video".equals(topLevelType)) {
                                item.indicatorPath = "drawable://" + R.drawable.icon_mpg;
                            }

                            if (fileName != null) {
                                filterItems.add(name);
                            }

                            fileItems.add(item);
                        }
                    }

                    allFiles.clear();

                    // The "result" key is set only when at least one entry produced an item. An
                    // empty directory returns only "path".
                    if (filterItems.size() > 0) {
                        String[] filterArray = new String[filterItems.size()];
                        filterItems.toArray(filterArray);

                        result.putStringArray("result", filterArray);
                        filterItems.clear();
                    }

                    folder.setFileItems(fileItems);
                }

            }else if (fileFolder != null
                    && fileFolder.exists()){
                dstPath = fileFolder.getParent();
            }else {
                dstPath = null;
            }
        }

        if (dstPath != null) {
            result.putString("path", dstPath);
        }
        // This logs the elapsed milliseconds since timeStamp, which was taken before any params
        // were processed.
        Log.e(LOG_TAG, "use:" + (System.currentTimeMillis() - timeStamp));
        return result;
    }

    public static final String LOG_TAG = "\u079a";
}
