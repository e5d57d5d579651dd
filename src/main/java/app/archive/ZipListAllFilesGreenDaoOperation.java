/*
 * Lists one directory level of a zip archive as FileItem rows in a greenDAO table, replacing
 * whatever the table held, and records the archive in a history table. With no innerPath it lists
 * top-level entries; with an innerPath it lists only the direct children of that folder. If
 * innerPath names a file, it instead returns that file's parent folder and writes nothing. Folders
 * that appear only as prefixes of deeper entry names get synthesized items, so they can still be
 * opened. The returned Bundle carries only "path" and "innerPath"; the listing itself is read back
 * from the table.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import app.model.Contact;
import app.model.DaoSession;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import org.greenrobot.greendao.AbstractDao;
import net.lingala.zip4j.ZipFile;
import service.Handlers.RequestHandler;
import org.greenrobot.greendao.query.QueryBuilder;
import exception.RequestException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ZipListAllFilesGreenDaoOperation implements RequestHandler {

    public static final String ZIP_PATH = "zipPath";
    public static final String INNER_PATH = "innerPath";
    public static final String PASSWORD = "password";
    public static final String CHARSET = "charset";
    public static final String SESSION_UID = "session_uid";
    public static final String OPERATION_NAME = "ZipListAllFilesGreenDaoOperation";

    public ZipListAllFilesGreenDaoOperation() {
    }

    public ZipListAllFilesGreenDaoOperation(int i) {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String innerPath = null;
        String path = request.params.getString(ZIP_PATH);
        innerPath = request.params.getString(INNER_PATH);
        String password = request.params.getString(PASSWORD);
        String charset = request.params.getString(CHARSET);
        String sessionId = request.params.getString(SESSION_UID);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        // Opened on every call and closed before each return.
        SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(context, "dolphin-greendao-db", null);
        DaoSession daoSession = DatabaseFactory.create(db);
        // mDao holds the current listing and is wiped on every successful call; mRecentDao holds
        // the history of opened archives and folders.
        AbstractDao mDao = daoSession.fileItemDao;
        AbstractDao mRecentDao = daoSession.viewHistoryDao;
        Bundle bundle = new Bundle();
        List<FileItem> allFiles = new ArrayList<>();
        ZipFile zipcomment = null;
        File zipFile = null;
        try {
            zipcomment = new ZipFile(path);
            // The File is kept so the history row can store its absolute path and name.
            zipFile = zipcomment.getFile();

            Charset charsetObj = null;
            if (!TextUtils.isEmpty(charset)) {
                try {
                    charsetObj = Charset.forName(charset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                zipcomment.setCharset(charsetObj != null ? charsetObj : Charset.forName("UTF-8"));
            }

            // The password is applied only when the archive reports encryption and a non-empty
            // password was passed.
            if (zipcomment.isEncrypted() && !TextUtils.isEmpty(password)) {
                zipcomment.setPassword(password.toCharArray());
            }

            List<FileHeader> zipItems = zipcomment.getFileHeaders();
            int count = zipItems.size();
            // folder entries for directories that have no header of their own, keyed by full path
            Map<String, FileItem> unreadableDirItems = new HashMap<>();

            // The header index i becomes each item's sortTag, so the listing keeps archive order
            // within directories and within files.
            for (int i = 0; i < count; i++) {
                FileHeader item = zipItems.get(i);
                boolean fileIsDirectory = item.isDirectory();
                String file_name = item.getFileName();
                String item_path = item.getFileName();

                if (null != innerPath && innerPath.length() > 0) {
                    // innerPath names a file: answer with its parent directory instead
                    if (!fileIsDirectory && file_name.equals(innerPath)) {

                        // Example: innerPath "docs/a.txt" gives dir "docs/"; a top-level "a.txt"
                        // has no slash and gives "", the archive root.
                        String dir = "";
                        if (innerPath.contains("/")) {
                            dir = innerPath.substring(0, innerPath.lastIndexOf("/") + 1);
                        }

                        if (null != path)
                            bundle.putString("path", path);
                        bundle.putString("innerPath", dir);
                        db.close();
                        return bundle;
                    }
                    // Drops entries that are not strictly longer than innerPath and prefixed by
                    // it as a whole path segment, including the entry equal to innerPath.
                    if (file_name.length() <= innerPath.length() || !file_name.startsWith(innerPath)
                            || (!innerPath.endsWith("/") && file_name.charAt(innerPath.length()) != '/')) {
                        continue;
                    }

                    // Example: innerPath "docs" and entry "docs/img/x.png" give "/img/x.png",
                    // which the next step trims to "img/x.png".
                    String relativePath = file_name.substring(innerPath.length(), file_name.length());

                    if (relativePath.startsWith("/")) {
                        if (relativePath.length() > 1) {
                            relativePath = relativePath.substring(1, relativePath.length());
                        } else {
                            relativePath = "";
                        }
                    }

                    // The first segment of a deeper name is a child folder of innerPath. Its key
                    // is built with exactly one slash between innerPath and the folder, so "docs"
                    // and "docs/" both give "docs/img/".
                    if (relativePath.contains("/")) {

                        String folder = relativePath.substring(0, relativePath.indexOf("/"));

                        String child_parent_path = innerPath + folder + "/";
                        if (!innerPath.endsWith("/")) {
                            child_parent_path = innerPath + "/" + folder + "/";
                        }

                        if (!unreadableDirItems.containsKey(child_parent_path)) {
                            FileItem unreadable_dir_item = new FileItem();
                            unreadable_dir_item.name = folder;
                            unreadable_dir_item.absPath = child_parent_path;

                            String icon = "drawable://" + R.drawable.folder;
                            unreadable_dir_item.suffix = 0;
                            unreadable_dir_item.mimeType = 0;
                            unreadable_dir_item.isDirectory = true;
                            unreadable_dir_item.count = 1;
                            unreadable_dir_item.coverImgUri = icon;
                            unreadable_dir_item.totalSpace = 0L;
                            unreadable_dir_item.isHidden = false;
                            unreadable_dir_item.lastModified = 0L;
                            unreadable_dir_item.length = 0L;
                            unreadable_dir_item.time = System.currentTimeMillis();
                            unreadable_dir_item.sessionUuid = sessionId;
                            // A synthesized folder takes the index of the first entry that implied
                            // it, which keeps it below count and among the directories.
                            unreadable_dir_item.sortTag = (long) i;
                            unreadable_dir_item.isShow = true;
                            unreadable_dir_item.attachedFilePath = path;

                            unreadable_dir_item.innerPath = child_parent_path;
                            unreadableDirItems.put(child_parent_path, unreadable_dir_item);
                        }
                    }

                    // relativePath is recomputed from the untrimmed name and has its trailing
                    // slash removed. A directory entry "docs/img/" then yields "img" and is kept,
                    // while "docs/img/x.png" yields "img/x.png" and is skipped.
                    relativePath = file_name.substring(innerPath.length(), file_name.length());

                    if (relativePath.startsWith("/")) {
                        relativePath = relativePath.substring(1, relativePath.length());
                    }
                    if (relativePath.endsWith("/")) {
                        relativePath = relativePath.substring(0, relativePath.length() - 1);
                    }

                    // only direct children of innerPath are listed
                    if (relativePath.contains("/")) {
                        continue;
                    }

                    // Inside a folder, the displayed name is the entry's path relative to
                    // innerPath.
                    item_path = relativePath;

                } else {
                    // At the root, any nested name implies a top-level folder keyed as "folder/".
                    if (file_name.contains("/")) {

                        String folder = file_name.substring(0, file_name.indexOf("/"));

                        String child_folder_path = folder + "/";

                        if (!unreadableDirItems.containsKey(child_folder_path)) {
                            FileItem unreadable_dir_item = new FileItem();
                            unreadable_dir_item.name = folder;
                            unreadable_dir_item.absPath = child_folder_path;

                            String icon = "drawable://" + R.drawable.folder;
                            unreadable_dir_item.suffix = 0;
                            unreadable_dir_item.mimeType = 0;
                            unreadable_dir_item.isDirectory = true;
                            unreadable_dir_item.count = 1;
                            unreadable_dir_item.coverImgUri = icon;
                            unreadable_dir_item.totalSpace = 0L;
                            unreadable_dir_item.isHidden = false;
                            unreadable_dir_item.lastModified = 0L;
                            unreadable_dir_item.length = 0L;
                            unreadable_dir_item.time = System.currentTimeMillis();
                            unreadable_dir_item.sessionUuid = sessionId;
                            unreadable_dir_item.sortTag = (long) i;
                            unreadable_dir_item.isShow = true;
                            unreadable_dir_item.attachedFilePath = path;

                            unreadable_dir_item.innerPath = child_folder_path;

                            unreadableDirItems.put(child_folder_path, unreadable_dir_item);
                        }
                    }

                    // only top-level entries are listed; a directory may carry one trailing slash
                    boolean level1 = StringUtils2.countOccurrences(file_name, "/") <= (fileIsDirectory ? 1 : 0);
                    if (!level1) {
                        continue;
                    }

                    // Examples: a directory "src/" has one slash, passes the level test, and is
                    // shown as "src"; a file "a.txt" passes; a file "src/a.txt" has one slash
                    // where zero are allowed, and is skipped.
                    if (fileIsDirectory) {
                        if (file_name.endsWith("/")) {
                            item_path = file_name.substring(0, file_name.length() - 1);
                        }
                    }
                }

                // Header values are stored as found: uncompressed size as length and compressed
                // size as totalSpace.
                long size = item.getUncompressedSize();
                long zipsize = item.getCompressedSize();
                long time = item.getLastModifiedTime();
                FileType type = null;
                int file_icon = R.drawable.otherfile;
                if (fileIsDirectory) {
                    file_icon = R.drawable.folder;
                } else {
                    // The icon comes from the extension's FileType. Any name whose MIME lookup
                    // returns "image" gets the jpg icon, overriding the type's icon.
                    type = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(item_path));
                    if (type != null) {
                        file_icon = type.iconRes;
                    }
                    if ("image".equals(FileUtil2.getMimeType(item_path, false))) {
                        file_icon = R.drawable.icon_jpg;
                    }
                }

                FileItem file_item = new FileItem();
                file_item.name = item_path;
                file_item.absPath = file_name;
                // suffix and mimeType both hold the FileType ordinal, or 0 when the extension is
                // unknown.
                file_item.suffix = type == null ? 0 : type.ordinal();
                file_item.mimeType = type == null ? 0 : type.ordinal();
                file_item.isDirectory = fileIsDirectory;
                file_item.count = 1;
                String icon = "drawable://" + file_icon;
                file_item.coverImgUri = icon;
                file_item.totalSpace = zipsize;
                file_item.isHidden = false;
                file_item.lastModified = time;
                file_item.length = size;
                file_item.time = System.currentTimeMillis();
                file_item.sessionUuid = sessionId;
                // directories sort before files
                file_item.sortTag = fileIsDirectory ? (long) i : (long) i + count;
                file_item.isShow = true;
                file_item.attachedFilePath = path;

                // The full entry name is stored as innerPath, so passing it back as INNER_PATH
                // opens this entry.
                file_item.innerPath = file_name;

                allFiles.add(file_item);

                if (fileIsDirectory) {
                    // A real directory header replaces any synthesized folder registered under the
                    // same name.
                    unreadableDirItems.remove(file_name);
                }


            }//end for


            // This second pass is needed because a later entry can re-create a synthesized folder
            // after its real header was seen. Example at the root: "a/" is listed and removed from
            // the map, then "a/b.txt" adds "a/" again; here it is dropped because a listed
            // directory has absPath "a/".
            for (FileItem file : allFiles) {
                if (file.isDirectory()) {
                    unreadableDirItems.remove(file.getAbsPath());
                }
            }
            // Synthesized folders are appended after the real entries, in HashMap order; their
            // sortTag still places them among the directories.
            allFiles.addAll(unreadableDirItems.values());
            unreadableDirItems.clear();

        } catch (ZipException e) {
            // The database is closed before rethrowing, so a bad archive does not leave the
            // connection open.
            db.close();
            throw new RequestException(e);
        }

        if (allFiles.size() > 0) {
            // The old listing is deleted and the new rows are inserted in one transaction. When
            // nothing was found, the else branch still clears the table, so a previous archive's
            // listing does not linger.
            mDao.deleteAll();
            mDao.insertInTx(allFiles);

            if (null != zipFile) {
                // Fetches only the newest history row, ordered by descending Id.
                QueryBuilder builder = mRecentDao.queryBuilder();
                builder.orderDesc(ViewHistoryDao.Properties.Id);
                builder.limit(1);
                List recent = builder.list();
                String lastName = null;
                String lastEmail = null;
                if (recent != null && recent.size() > 0) {
                    Contact item = (Contact) recent.get(0);
                    lastName = item.getLastName();
                    lastEmail = item.getEmail();
                }

                // A row is added unless the newest one has the same absolute path and the same
                // innerPath.
                if (null == lastName || !lastName.equals(zipFile.getAbsolutePath())
                        || !TextUtils.equals(lastEmail, innerPath)) {
                    Contact item = new Contact();
                    // The row stores the archive's absolute path in lastName, its file name in
                    // firstName, the innerPath (possibly null) in email, and the current time in
                    // ownerId.
                    item.lastName = zipFile.getAbsolutePath();
                    item.firstName = zipFile.getName();
                    item.email = innerPath;
                    item.ownerId = System.currentTimeMillis();
                    item.subscribed = Boolean.TRUE;
                    mRecentDao.insert(item);
                }
            }

            allFiles.clear();
        } else {
            mDao.deleteAll();
        }

        db.close();
        // path and innerPath are echoed back as received; each key is written only when its value
        // is non-null.
        if (null != path)
            bundle.putString("path", path);
        if (null != innerPath)
            bundle.putString("innerPath", innerPath);
        return bundle;
    }


}
