/*
 * Lists one directory level inside an archive file and stores it as FileItem rows for one browsing
 * session. execute reads the archive path, inner path, password, charset and session id from the
 * request params. It lists the archive through ZipUtils and keeps only the direct children of the
 * inner path, or the top level when no inner path is given. It also makes folder items for
 * directories that appear only as path prefixes, then replaces every row of the file item table
 * and may append a view-history row. The result bundle carries the error code, the password flag,
 * the path and the inner path.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import exception.RequestException;
import app.model.Contact;
import app.model.DaoSession;
import service.Handlers;
import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.file.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class ZipListOperation implements Handlers.RequestHandler {

    /**
     * Request parameter keys read in execute; HAS_PASSWORD_KEY and INNER_PATH_KEY are also written
     * to the result bundle.
     */
    public static final String ZIP_PATH_KEY = "7zPath";
    public static final String INNER_PATH_KEY = "innerPath";
    public static final String PASSWORD_KEY = "password";
    public static final String CHARSET_KEY = "charset";
    public static final String SESSION_UID_KEY = "session_uid";
    public static final String HAS_PASSWORD_KEY = "hasPassword";

    public static final String LOG_TAG = "7ZListOperation2";

    public ZipListOperation() {
    }

    @Override
    public Bundle execute(Context c, Request request) throws RequestException {
        String path = request.params.getString(ZIP_PATH_KEY), innerPath = request.params.getString(INNER_PATH_KEY);
        String password = request.params.getString(PASSWORD_KEY);
        String charset = request.params.getString(CHARSET_KEY);
        String sessionUID = request.params.getString(SESSION_UID_KEY);
        // Without a caller-supplied session id a random one is used, so every item written by this
        // call still shares one sessionUuid.
        if (TextUtils.isEmpty(sessionUID)) {
            sessionUID = UUID.randomUUID().toString();
        }

        Bundle bundle = new Bundle();
        ZipUtils archive = null;
        int ret = 0;

        // The database is opened before the try block so the finally below closes it on every
        // exit, including the early return for a file inner path.
        SQLiteDatabase sqLiteDatabase = DatabaseHelperFactory.openWritableDatabase(c, "dolphin-greendao-db", null);
        try {
        DaoSession daoSession = DatabaseFactory.create(sqLiteDatabase);
        // Both DAOs are raw types; the view-history DAO works with Contact rows whose lastName
        // holds the archive path and email holds the inner path, as written further down.
        AbstractDao _fileDAO = daoSession.fileItemDao;
        AbstractDao _contactDAO = daoSession.viewHistoryDao;
        ArrayList<FileItem> fileItems = new ArrayList<>();

        File contentFile = null;
        if (path != null) {
            contentFile = new File(path);
        }

        // When path is null or the file does not exist, nothing is listed, ErrCode and hasPassword
        // are not put, and the file item table is cleared below.
        if (contentFile != null && contentFile.exists()) {
            path = contentFile.getAbsolutePath();
            archive = new ZipUtils(path);
            if (!TextUtils.isEmpty(password)) {
                archive.setPassword(password);
            }
            archive.setCharset(charset);
            // The list result is returned as ErrCode; the entries are read from archive.list
            // afterwards, whatever the code was.
            ret = archive.list();

            bundle.putBoolean(HAS_PASSWORD_KEY, archive.hasPassword());
            bundle.putInt("ErrCode", ret);

            List<ZipUtils.ArchiveEntry> entries = archive.list;
            Map<String, FileItem> dirs = null;
            // do/while(false) lets the empty-listing case break straight to the log line, skipping
            // the filtering and merging.
            do {
                if (entries == null || entries.size() <= 0) {
                    break;
                }

                // dirs maps a folder path with a trailing slash to a folder item made from an
                // entry's path prefix; real directory entries remove their key later so no folder
                // appears twice.
                dirs = new HashMap<>();
                int total = entries.size();

                for (int i = 0; i < total; i++) {
                    ZipUtils.ArchiveEntry entry = entries.get(i);
                    boolean isFolder = entry.isDir();

                    String fileName;
                    String fileUrl = entry.getName();

                    if (innerPath != null && innerPath.length() > 0) {
                        String name;
                        //需要列取压缩包内的某个文件夹
                        //内部路径指向的是文件本身时，返回其父目录，结束
                        if (!isFolder && fileUrl.equals(innerPath)) {
                            // The inner path names a file, so the result points at its parent
                            // instead; "a/b.txt" gives "a/", and "b.txt" gives "". The database is
                            // not written in this case.
                            String parentPath = "";
                            if(innerPath.contains("/")) {
                                parentPath = innerPath.substring(0, innerPath.lastIndexOf("/") + 1);
                            }

                            if (path != null) {
                                bundle.putString("path", path);
                            }
                            bundle.putString(INNER_PATH_KEY, parentPath);
                            return bundle;
                        }

                        //前缀匹配，只找它下级的文件
                        if (fileUrl.length() <= innerPath.length() || !fileUrl.startsWith(innerPath) ||
                                (!innerPath.endsWith("/") && (!fileUrl.startsWith(innerPath.concat("/")) || FileUtil.trimSlashesOnce(fileUrl.substring(innerPath.length(), fileUrl.length())).contains("/")))) {
                            // Drops entries not strictly longer than innerPath or not starting
                            // with it. When innerPath has no trailing slash, the entry must also
                            // start with innerPath + "/" and, after trimSlashesOnce, the remainder
                            // must hold no slash. With innerPath "a/", deeper entries such as
                            // "a/x/y" pass here and are handled below.
                            continue;
                        }

                        // name is the part after innerPath, with one leading slash removed.
                        name = fileUrl.substring(innerPath.length(), fileUrl.length());

                        if(name.startsWith("/")) {
                            if(name.length() > 1) {
                                name = name.substring(1, name.length());
                            } else {
                                name = "";
                            }
                        }

                        // A slash in the remainder means a deeper entry; its first segment becomes
                        // a folder item, e.g. innerPath "a/" and entry "a/x/y" give key "a/x/". An
                        // inner path without a trailing slash gets one inserted. The sortTag is
                        // the index of the first entry that revealed the folder.
                        if (name.contains("/")) {
                            String folderName = name.substring(0, name.indexOf("/"));
                            String folderPath = innerPath + folderName + "/";

                            if(!innerPath.endsWith("/")) {
                                folderPath = innerPath + "/" + folderName + "/";
                            }

                            if (!dirs.containsKey(folderPath)) {
                                FileItem item = new FileItem();
                                item.name = folderName;
                                item.absPath = folderPath;

                                final String uri = "drawable://" + R.drawable.folder;
                                item.suffix = 0;
                                item.mimeType = 0;
                                item.isDirectory = Boolean.TRUE;
                                item.sourceType = 1;
                                item.coverImgUri = uri;
                                item.length = 0L;
                                item.isHidden = Boolean.FALSE;
                                item.lastModified = 0L;
                                item.totalSpace = 0L;
                                item.time = System.currentTimeMillis();
                                item.sessionUuid = sessionUID;
                                item.sortTag = (long) i;
                                item.isShow = Boolean.TRUE;
                                item.attachedFilePath = path;
                                item.innerPath = folderPath;
                                dirs.put(folderPath, item);
                            }
                        }

                        // Deeper entries have already added their folder and are not listed
                        // themselves.
                        fileName = FileUtil.trimSlashesOnce(fileUrl.substring(innerPath.length(), fileUrl.length()));
                        if (fileName.contains("/")) {
                            continue;
                        }
                    } else {
                        // At the top level, the first path segment makes a folder item, e.g.
                        // "docs/readme.txt" gives "docs/".
                        if (fileUrl.contains("/")) {
                            String folderName = fileUrl.substring(0, fileUrl.indexOf("/"));
                            String folderPath = folderName + "/";

                            if (!dirs.containsKey(folderPath)) {
                                FileItem item = new FileItem();
                                item.name = folderName;
                                item.absPath = folderPath;

                                final String uri = "drawable://" + R.drawable.folder;
                                item.suffix = 0;
                                item.mimeType = 0;
                                item.isDirectory = Boolean.TRUE;
                                item.sourceType = 1;
                                item.coverImgUri = uri;
                                item.length = 0L;
                                item.isHidden = Boolean.FALSE;
                                item.lastModified = 0L;
                                item.totalSpace = 0L;
                                item.time = System.currentTimeMillis();
                                item.sessionUuid = sessionUID;
                                item.sortTag = (long) i;
                                item.isShow = Boolean.TRUE;
                                item.attachedFilePath = path;
                                item.innerPath = folderPath;
                                dirs.put(folderPath, item);
                            }
                        }

                        // A directory may carry one slash (its trailing one) and a file none;
                        // "docs/" stays, while "docs/a/" and "docs/readme.txt" are skipped.
                        if (StringUtils2.countMatches(fileUrl, "/") > (isFolder ? 1 : 0)) {
                            continue;
                        }

                        // Folder names lose their trailing slash for display.
                        if(isFolder && fileUrl.endsWith("/")) {
                            fileName = fileUrl.substring(0, fileUrl.length() - 1);
                        } else {
                            fileName = fileUrl;
                        }

                        if (FileUtil.trimSlashesOnce(fileName).contains("/")) {
                            continue;
                        }
                    }
                    // The uncompressed size is stored in length and the compressed size in
                    // totalSpace.
                    long compress_size = entry.getCompressedSize();
                    long un_compress_size = entry.getSize();

                    // Icon choice: folders get the folder icon; otherwise the extension's FileType
                    // icon when one is found, replaced by the image icon when the MIME lookup
                    // returns "image".
                    int drawableIds = R.drawable.otherfile;
                    final FileType fileType;
                    if(isFolder) {
                        drawableIds = R.drawable.folder;
                        fileType = null;
                    } else {
                        String extension = FileUtil2.getExtensionOf(fileName);
                        fileType = FileIcons.findTypeBySuffix(extension);
                        if (fileType != null)
                            drawableIds = fileType.iconRes;
                        String mimeType = FileUtil2.getMimeType(fileName, false);
                        if ("image".equals(mimeType))
                            drawableIds = R.drawable.icon_jpg;
                    }

                    FileItem item = new FileItem();
                    item.name = fileName;
                    item.absPath = fileUrl;

                    final String uri = "drawable://" + drawableIds;
                    // suffix and mimeType both take the FileType ordinal, and 0 for folders and
                    // unknown extensions.
                    item.suffix = fileType == null ? 0 : fileType.ordinal();
                    item.mimeType = fileType == null ? 0 : fileType.ordinal();
                    item.isDirectory = isFolder;
                    item.sourceType = 1;
                    item.coverImgUri = uri;
                    item.length = un_compress_size;
                    item.isHidden = Boolean.FALSE;
                    item.lastModified = 0L;
                    item.totalSpace = compress_size;
                    item.time = System.currentTimeMillis();
                    item.sessionUuid = sessionUID;
                    //文件夹在前面
                    long order = i;
                    // Files are offset by total so they sort after every folder; with total 10, a
                    // folder at index 3 gets 3 and a file at index 3 gets 13. Folder items made
                    // from prefixes also use indexes below total.
                    if(!isFolder) {
                        order = i + total;
                    }
                    item.sortTag = order;
                    item.isShow = Boolean.TRUE;
                    item.attachedFilePath = path;
                    item.innerPath = fileUrl;
                    fileItems.add(item);

                    // A real directory entry removes the prefix-made folder for the same path; the
                    // key is normalised to end with "/".
                    if(isFolder) {
                        if(!fileUrl.endsWith("/")) {
                            fileUrl = fileUrl.concat("/");
                        }
                        dirs.remove(fileUrl);
                    }
                }

                //文件与文件夹路径一样的，移除自动生成的文件夹
                for(FileItem item : fileItems) {
                    // Second pass: a later entry such as "x/y" can re-add "x/" after the real "x/"
                    // entry removed it. This drops any prefix-made folder whose path matches a
                    // listed directory's getPath() with a trailing slash.
                    if(item.isDirectory()) {
                        String url = item.getPath();
                        if(!url.endsWith("/")) {
                            url = url.concat("/");
                        }
                        dirs.remove(url);
                    }
                }
                // Remaining prefix-made folders are appended after the real entries; their order
                // comes from sortTag, not from list position.
                fileItems.addAll(dirs.values());
                dirs.clear();
            } while (false);

            // Runs for every existing archive, including an empty listing, so archive is never
            // null here.
            Log.e(LOG_TAG, path + " list ret:" + ret + " has Password:" + archive.hasPassword());
        }

        // The whole file item table is replaced, not only this session's rows. An empty listing
        // still clears it.
        if (fileItems.size() > 0) {
            _fileDAO.deleteAll();
            _fileDAO.insertInTx(fileItems);

            if (contentFile != null) {

                //在浏览历史表中增加一条记录
                QueryBuilder builder = _contactDAO.queryBuilder();
                builder.orderDesc(ViewHistoryDao.Properties.Id);
                builder.limit(1);
                List<Contact> contacts = builder.list();

                String lastPath = null, lastInnerPath = null;
                if (contacts != null && contacts.size() > 0) {
                    Contact lastContact = contacts.get(0);
                    lastPath = lastContact.getLastName();
                    lastInnerPath = lastContact.getEmail();
                }
                // A row is added unless the newest row has the same path and the same innerPath.
                if (lastPath == null || !lastPath.equals(path) || !TextUtils.equals(lastInnerPath, innerPath)) {
                    // firstName holds the file name, ownerId the current time in milliseconds.
                    // TextUtils.equals above treats two null inner paths as equal.
                    Contact contact = new Contact();
                    contact.lastName = path;
                    contact.firstName = contentFile.getName();
                    contact.email = innerPath;
                    contact.ownerId = System.currentTimeMillis();
                    contact.subscribed = true;
                    _contactDAO.insert(contact);
                }
            }
            fileItems.clear();
        } else {
            _fileDAO.deleteAll();
        }

        // path here is the absolute path when the file existed, and the raw parameter otherwise.
        if (path != null) {
            bundle.putString("path", path);
        }
        if (innerPath != null) {
            bundle.putString(INNER_PATH_KEY, innerPath);
        }
        return bundle;
        } finally {
            sqLiteDatabase.close();
        }
    }

    public ZipListOperation(int i) {
    }
}
