/*
 * Lists one directory into the file-item provider table for a browsing session and records the
 * directory in view history. execute reads the path, sort settings and session id from the
 * request, puts name-sorted folders ahead of files ordered by FileUtil.sortFilesByExtension, and
 * builds one ContentValues row for each entry that still exists, with icon, cover URI, child count
 * and a sort tag. It then deletes the session's old rows, bulk-inserts the new ones, and adds a
 * history row unless the newest one already names this directory. The returned Bundle carries the
 * child names under "result" and a usable path under "path".
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.talbetor.common.AppFolderRegistry;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.AppInfoDao;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.SortType;
import com.tellevo.file.fragment.FileListAdapter;
import com.tellevo.file.provider.DolphinContract.FileItemTable;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import org.greenrobot.greendao.AbstractDao;
import exception.RequestException;
import app.copy.FileUtil2;
import app.model.Contact;
import app.model.DaoSession;
import app.model.ItemRecord;
import org.greenrobot.greendao.query.QueryBuilder;
import query.CallLogQuery;
import service.Handlers;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Request handler whose work happens in one execute call, which opens its own database session and
 * closes it before it returns normally.
 */
public class FileListLoader2 implements Handlers.RequestHandler {
    /**
     * execute reads the arguments by these same literal strings rather than through the constants,
     * so a renamed key must change in both places.
     */
    public static final String ABS_PATH_KEY = "absPath";
    public static final String SORT_TYPE_KEY = "sortType";
    public static final String SORT_ASCEND_KEY = "sortAscend";
    public static final String SESSION_UID_KEY = "session_uid";

    public static final String PLACEHOLDER_TEXT = "\u079c";
    public static final boolean FLAG_TWO = true;
    public static final boolean FLAG_ONE = true;

    /**
     * A path that names an existing non-directory comes back as its parent under "path", and an
     * unusable one drops the "path" key; neither case touches the provider table or history.
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String path = request.args.getString("absPath");
        int sortTypeOrdinal = request.args.getInt("sortType");
        boolean sortAscend = request.args.getBoolean("sortAscend");
        String sessionUid = request.args.getString("session_uid");
        // One timestamp for the whole call, so every row written here shares the same TIME value
        // and the three-day purge compares against it.
        long currentTimeMillis = System.currentTimeMillis();
        // The greenDAO session serves the app-info lookup and the view-history read and insert;
        // the database is closed at the end of execute.
        SQLiteDatabase database = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
        DaoSession daoSession = DatabaseFactory.create(database);
        AbstractDao appInfoDao = daoSession.appInfoDao;
        AbstractDao viewHistoryDao = daoSession.viewHistoryDao;
        // Without a caller-supplied session a fresh random id is used, so the delete below matches
        // no earlier rows and the inserted rows form a new session.
        if (TextUtils.isEmpty(sessionUid)) {
            sessionUid = UUID.randomUUID().toString();
        }

        // An ordinal that matches no SortType leaves NAME; for example 99 falls through the loop
        // and the rows keep positional tags.
        SortType sortType = SortType.NAME;
        SortType[] sortTypes = SortType.values();
        int sortTypeCount = sortTypes.length;

        SortType candidate;
        for (int sortIndex = 0; sortIndex < sortTypeCount; ++sortIndex) {
            candidate = sortTypes[sortIndex];
            if (candidate.ordinal() == sortTypeOrdinal) {
                sortType = candidate;
                break;
            }
        }

        Bundle bundle = new Bundle();
        // A null path skips all listing and history work, and an empty Bundle is returned.
        if (path != null) {
            File directory = null;
            try {
                directory = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }

            Resources resources = context.getResources();

            if (resources != null) {
                FileListAdapter.getIconSize(resources);
            }

            if (directory != null && directory.exists() && directory.isDirectory()) {
                File[] children = directory.listFiles();
                // listFiles returns null when the directory cannot be read; then no rows are
                // written, history is untouched and "path" keeps the requested value.
                if (children != null) {
                    int childCount = children.length;

                    // Capacities are upper bounds only; entries that vanish before the main loop
                    // add no row or name.
                    ArrayList<ContentValues> valuesList = new ArrayList<>(childCount);
                    ArrayList<String> names = new ArrayList<>(childCount);
                    ArrayList<File> sortedFiles = new ArrayList<>(childCount);
                    List<File> folders = new ArrayList<>();
                    List<File> plainFiles = new ArrayList<>();

                    // Each child lands in exactly one list, so sortedFiles ends with the same
                    // number of entries as children.
                    for (File child : children) {
                        if (child.isDirectory()) {
                            folders.add(child);
                        } else {
                            plainFiles.add(child);
                        }
                    }

                    // Folders are ordered by name ignoring case and placed first, which lets them
                    // take the low positional tags computed below.
                    if (!folders.isEmpty()) {
                        Collections.sort(folders, new Comparator<File>() {
                            @Override
                            public int compare(File lhs, File rhs) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                        });

                        sortedFiles.addAll(folders);
                        folders.clear();
                    }

                    if (!plainFiles.isEmpty()) {
                        // File order is whatever FileUtil.sortFilesByExtension returns; all files
                        // follow all folders in sortedFiles.
                        sortedFiles.addAll(FileUtil.sortFilesByExtension(plainFiles));
                        plainFiles.clear();
                    }

                    // Read once per listing; when enabled, each folder is compared with the
                    // external storage root and with a DCIM folder directly inside it to choose
                    // its icon.
                    boolean checkSpecialFolders = StringUtils2.isSpecialFolderCheckEnabled();
                    ContentResolver contentResolver = context.getContentResolver();

                    // carried over between entries; reset for files and folders below
                    long sortTag = 0L;
                    // Counts only entries that still exist when reached, so it is the 1-based
                    // position among the rows written.
                    int index = 0;
                    for (File file : sortedFiles) {
                        String indicatorPath = "";
                        // Entries deleted since listFiles get no row, no name and no index.
                        if (file != null && file.exists()) {
                            String name = file.getName();
                            File parentFile = file.getParentFile();
                            String absolutePath = file.getAbsolutePath();
                            ContentValues values = new ContentValues();
                            values.put(FileItemTable.FileItemColumns.NAME.columnName, name);
                            values.put(FileItemTable.FileItemColumns.ABS_PATH.columnName, absolutePath);
                            long lastModified = file.lastModified();
                            int hidden = file.isHidden() ? 1 : 0;
                            // getTotalSpace reports the size of the partition holding the entry,
                            // not of the entry itself.
                            long totalSpace = file.getTotalSpace();
                            // Defaults: a file with an unknown suffix keeps the generic icon, a
                            // file keeps count 1, and a null fileType later stores ordinal 0.
                            int iconRes = R.drawable.otherfile;
                            long length = 0L;
                            int count = 1;
                            FileType fileType = null;
                            int isDirectory = 0;
                            String coverUri = null;

                            try {
                                // An entry that is neither a file nor a directory keeps these
                                // defaults and the sortTag left by the previous entry.
                                if (file.isFile()) {
                                    length = file.length();
                                    // files sort after folders by name
                                    sortTag = childCount;
                                    String suffix = FileUtil2.getFileExtension(file);

                                    fileType = FileIcons.findTypeBySuffix(suffix);
                                    if (fileType != null) {
                                        iconRes = fileType.iconRes;
                                    }

                                    // Images, and supported files under 52428800 bytes (50 MiB),
                                    // get a file-scheme cover URI; a 60 MiB supported file falls
                                    // through and shows its icon instead.
                                    if ("image".equals(FileUtil2.getMimeType(file.getName(), false))) {
                                        coverUri = ImageDownloader.Scheme.FILE.wrap(absolutePath);
                                    } else if (FileUtil.isSupportedFile(absolutePath) && length < 52428800L) {
                                        coverUri = ImageDownloader.Scheme.FILE.wrap(absolutePath);
                                    } else {
                                        "apk".equals(suffix);
                                    }
                                } else if (file.isDirectory()) {
                                    // COUNT for a folder is its number of direct children, so an
                                    // empty folder stores 0 and an unreadable one stores 1.
                                    File[] grandChildren = file.listFiles();
                                    if (grandChildren != null) {
                                        count = grandChildren.length;
                                    } else {
                                        count = 1;
                                    }

                                    Locale locale = Locale.getDefault();
                                    isDirectory = 1;
                                    sortTag = 0L;
                                    int folderIcon = R.drawable.folder;
                                    // Lower-cased with the default locale; the resolver receives
                                    // both this path and the original name.
                                    String lowerPath = absolutePath.toLowerCase(locale);
                                    boolean isStorageRoot = false;
                                    boolean isDcim = false;
                                    if (checkSpecialFolders) {
                                        String storagePath = null;
                                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                                        if (externalStorageDirectory != null) {
                                            storagePath = externalStorageDirectory.getAbsolutePath();
                                            if (absolutePath.equals(storagePath)) {
                                                isStorageRoot = true;
                                            }
                                        }

                                        if (parentFile != null && storagePath.equals(parentFile.getAbsolutePath()) && "dcim".equalsIgnoreCase(name)) {
                                            isDcim = true;
                                        }
                                    }

                                    // The folder icon comes from FileIconResolver, given the
                                    // default folder drawable, the name, the lower-case path and
                                    // the two special-folder flags.
                                    iconRes = FileIconResolver.resolveFolderIcon(context, name, folderIcon, locale, lowerPath, isStorageRoot, isDcim);
                                }

                                // without a thumbnail the entry shows its icon resource
                                if (coverUri == null) {
                                    coverUri = "drawable://" + iconRes;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // SUFFIX and MIME_TYPE both store the FileType ordinal, which is 0 for
                            // folders and for suffixes that matched no type.
                            int typeOrdinal = fileType == null ? 0 : fileType.ordinal();
                            values.put(FileItemTable.FileItemColumns.SUFFIX.columnName, typeOrdinal);
                            values.put(FileItemTable.FileItemColumns.MIME_TYPE.columnName, typeOrdinal);
                            values.put(FileItemTable.FileItemColumns.IS_DIRECTORY.columnName, isDirectory);
                            values.put(FileItemTable.FileItemColumns.COUNT.columnName, count);
                            values.put(FileItemTable.FileItemColumns.COVER_IMG_URI.columnName, coverUri);
                            values.put(FileItemTable.FileItemColumns.TOTAL_SPACE.columnName, totalSpace);
                            values.put(FileItemTable.FileItemColumns.IS_HIDDEN.columnName, hidden);
                            values.put(FileItemTable.FileItemColumns.LAST_MODIFIED.columnName, lastModified);
                            values.put(FileItemTable.FileItemColumns.LENGTH.columnName, length);
                            values.put(FileItemTable.FileItemColumns.TIME.columnName, currentTimeMillis);
                            values.put(FileItemTable.FileItemColumns.SESSION_UUID.columnName, sessionUid);
                            ++index;
                            // With NAME order the tag is base plus position: for 3 folders then 2
                            // files (childCount 5) folders get 1, 2, 3 and files 5+4=9 and 5+5=10,
                            // so folders stay ahead of files.
                            sortTag += (long) index;
                            // The other sort keys replace the positional tag outright, so folders
                            // no longer rank first by tag; TYPE gives every folder 0.
                            switch (sortType) {
                                case LASTMODIFYTIME:
                                    sortTag = lastModified;
                                    break;
                                case SIZE:
                                    sortTag = length;
                                    break;
                                case TYPE:
                                    sortTag = (long) typeOrdinal;
                                    break;
                                default:
                                    break;
                            }

                            // Descending order negates the tag, e.g. sizes 10 and 20 become -10
                            // and -20, reversing their relative order.
                            if (!sortAscend) {
                                sortTag = -sortTag;
                            }

                            values.put(FileItemTable.FileItemColumns.SORT_TAG.columnName, sortTag);
                            values.put(FileItemTable.FileItemColumns.IS_SHOW.columnName, 1);
                            values.put(FileItemTable.FileItemColumns.ATTACHED_FILE_PATH.columnName, "");
                            values.put(FileItemTable.FileItemColumns.INNER_PATH.columnName, "");
                            // Folders mapped to an app package get an indicator path from that
                            // package's app-info rows; other entries keep the empty string.
                            if (isDirectory != 0) {
                                String packageName = AppFolderRegistry.getPackageForFolder(name);
                                if (!TextUtils.isEmpty(packageName)) {
                                    QueryBuilder appInfoQuery = appInfoDao.queryBuilder();
                                    appInfoQuery.where(AppInfoDao.Properties.PkgName.eq(packageName));
                                    List appInfos = appInfoQuery.build().list();
                                    if (appInfos != null && !appInfos.isEmpty()) {
                                        Iterator appInfoIterator = appInfos.iterator();
                                        // Stops at the first non-empty location; if none is
                                        // non-empty, the value from the last row stays, which may
                                        // be null.
                                        do {
                                            if (!appInfoIterator.hasNext()) {
                                                break;
                                            }
                                            indicatorPath = ((ItemRecord) appInfoIterator.next()).getLocation();
                                        } while (TextUtils.isEmpty(indicatorPath));
                                    }
                                }
                            }

                            values.put(FileItemTable.FileItemColumns.INDICATOR_PATH.columnName, indicatorPath);
                            if (name != null) {
                                names.add(name);
                            }

                            valuesList.add(values);
                        }
                    }

                    sortedFiles.clear();
                    // The "result" array lists names in the same order as the rows; it is omitted
                    // when no entry was written.
                    if (names.size() > 0) {
                        String[] nameArray = new String[names.size()];
                        names.toArray(nameArray);
                        bundle.putStringArray("result", nameArray);
                        names.clear();
                    }

                    CallLogQuery selection = new CallLogQuery();
                    // The "main" session only drops its rows older than three days, so recent rows
                    // remain beside the new ones; any other session loses all its rows before the
                    // fresh set goes in.
                    if ("main".equals(sessionUid)) {
                        selection.openParen();
                        selection.addEquals(FileItemTable.FileItemColumns.SESSION_UUID.columnName, sessionUid);
                        // 259200000 ms = three days
                        selection.addLessThan(FileItemTable.FileItemColumns.TIME.columnName, currentTimeMillis - 259200000L, false);
                        selection.closeParen();
                    } else {
                        selection.addEquals(FileItemTable.FileItemColumns.SESSION_UUID.columnName, sessionUid);
                    }

                    // The delete must run before bulkInsert, otherwise the new rows of a non-main
                    // session would match the same selection and be removed.
                    Uri uri = FileItemTable.CONTENT_URI3;
                    contentResolver.delete(uri, selection.getSelection(), selection.getSelectionArgs());

                    if (valuesList.size() > 0) {
                        ContentValues[] valuesArray = new ContentValues[valuesList.size()];
                        valuesList.toArray(valuesArray);
                        contentResolver.bulkInsert(uri, valuesArray);
                        valuesList.clear();
                    }

                    // Only the newest history row by Id is read; its lastName holds the directory
                    // path recorded on an earlier visit.
                    QueryBuilder historyQuery = viewHistoryDao.queryBuilder();
                    historyQuery.orderDesc(ViewHistoryDao.Properties.Id);
                    historyQuery.limit(1);

                    String lastPath = null;
                    List histories = historyQuery.list();
                    if (histories != null && histories.size() > 0) {
                        Contact lastHistory = (Contact) histories.get(0);
                        lastPath = lastHistory.getLastName();
                    }

                    // record the directory unless it is already the latest history entry
                    if (lastPath == null || !lastPath.equals(directory.getAbsolutePath())) {
                        Contact history = new Contact();
                        history.lastName = directory.getAbsolutePath();
                        history.firstName = directory.getName();
                        history.email = "";
                        // ownerId receives the visit time taken now, not the start-of-call
                        // timestamp used for the rows.
                        history.ownerId = System.currentTimeMillis();
                        history.subscribed = Boolean.TRUE;
                        viewHistoryDao.insert(history);
                    }
                }
            } else {
                // An existing non-directory path is returned as its parent under "path"; a path
                // that does not exist drops the key.
                if (directory != null && directory.exists()) {
                    path = directory.getParent();
                } else {
                    path = null;
                }
            }
        }

        if (path != null) {
            bundle.putString("path", path);
        }

        // Closing here ends the DAO session's database; the provider writes above go through the
        // ContentResolver instead.
        database.close();
        return bundle;
    }
}
