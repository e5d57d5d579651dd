/*
 * Lists one level of a 7z archive for a file browser and stores it as rows in a content provider
 * table, then records the visit in a history table. execute reads every archive entry once.
 * Entries directly under the requested inner path become rows. Files nested deeper create
 * synthesized folder rows in parentFolders, so folders with no directory entry of their own still
 * appear. Synthesized folders that duplicate a real directory entry are dropped, then all rows
 * replace the table at CONTENT_URI3 in one bulk insert; an inner path naming a file instead
 * returns its parent folder without listing.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.provider.DolphinContract;

import app.copy.FileUtil2;

import org.greenrobot.greendao.AbstractDao;
import app.model.Contact;
import app.model.DaoMaster;
import exception.RequestException;
import org.greenrobot.greendao.query.QueryBuilder;
import service.Handlers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Holds no instance state; all working data lives in locals of execute.
 */
public class SevenZListOperation2 implements Handlers.RequestHandler {

    public static final String OPERATION_NAME = "SevenZListAllFilesOperation";

    /**
     * Request keys read by execute; a null or empty password opens the archive without decryption,
     * and a missing session id is replaced by a random one.
     */
    public static final String KEY_ARCHIVE_PATH = "7zPath";
    public static final String KEY_INNER_PATH = "innerPath";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_CHARSET = "charset";
    public static final String KEY_SESSION_UID = "session_uid";

    public SevenZListOperation2() {
    }

    /**
     * The int argument is ignored; neither constructor sets anything up.
     */
    public SevenZListOperation2(int i) {
    }

    /**
     * 列出某个压缩文件内某一级的文件 Bundle 返回内容： * /path=zip路径 * /innerPath= 列出文件的父路径
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String _7zPath = request.getString(KEY_ARCHIVE_PATH);
        String innerPath = request.getString(KEY_INNER_PATH);
        String password = request.getString(KEY_PASSWORD);
        String charset = request.getString(KEY_CHARSET);
        String session_uid = request.getString(KEY_SESSION_UID);
        // Every row written below carries this id in SESSION_UUID; without one from the request,
        // each call gets a fresh random UUID.
        if(TextUtils.isEmpty(session_uid)){
            session_uid = UUID.randomUUID().toString();
        }
        Bundle bundle = new Bundle();
        HashMap<String, ContentValues> parentFolders;
        ArrayList<ContentValues> contentValues = null;
        SevenZArchiveEntry ze;
        // Counts every entry read, skipped ones included, and becomes SORT_TAG, so rows keep
        // archive order with gaps.
        int i = 0;
        ContentValues tmpContentValues;
        String filename;
        String path;
        long size = 0;
        long compSize = 0;
        long modTime = 0;
        int isDir = 0;
        File archive = null;
        // A null path leaves archive null, so opening fails inside the try and the request ends
        // with an error.
        if (_7zPath != null) {
            archive = new File(_7zPath);
        }
        FileType fileType = null;
        String filenamePath;
        SevenZFile zipFile = null;
        try {
            // Created before the archive is opened so that contentValues is never null at the size
            // check after the try.
            contentValues = new ArrayList<ContentValues>();
            zipFile = TextUtils.isEmpty(password) ? new SevenZFile(archive)
                    : new SevenZFile(archive, password.toCharArray());
            // Synthesized folder rows keyed by inner path with trailing slash, such as "docs/";
            // the key lets a folder be added once however many files lie below it.
            parentFolders = new HashMap<String, ContentValues>();
            // getNextEntry returns null after the last entry, ending the loop; every continue
            // below fetches the next entry and bumps i first, or the same entry would repeat
            // forever.
            ze = zipFile.getNextEntry();
            while (ze != null) {
                int depth;
                isDir = ze.isDirectory() ? 1 : 0;
                filenamePath = ze.getName();
                filename = ze.getName();
                // A non-empty inner path lists that folder's direct children; null or empty lists
                // the archive root in the else branch.
                if (innerPath != null && innerPath.length() > 0) {
                    if (filenamePath.equals(innerPath) && isDir == 0) {
                        // the inner path points at a file: answer with its parent folder
                        if (innerPath.contains("/")) {
                            // For "docs/a.txt" this yields "docs/", keeping the trailing slash;
                            // "a.txt" yields the empty root path.
                            innerPath = innerPath.substring(0, innerPath.lastIndexOf("/") + 1);
                        } else {
                            innerPath = "";
                        }
                        if(_7zPath != null){
                            bundle.putString("path", _7zPath);
                        }
                        bundle.putString("innerPath", innerPath);
                        // Returning here skips the table update and history, so the previous
                        // listing stays in place; the finally block still closes the archive.
                        return bundle;
                    } else if (filenamePath.length() > innerPath.length()
                            && filenamePath.startsWith(innerPath)) {
                        if (isDir != 0) {
                        } else {// a file nested below the inner path: register its first-level parent folder
                            // Example: innerPath "docs/" and entry "docs/pics/x.jpg" leave
                            // "pics/x.jpg"; the strip below handles an inner path given without
                            // its trailing slash.
                            filenamePath = filenamePath.substring(
                                    innerPath.length(),
                                    filenamePath.length());
                            if (filenamePath.startsWith("/")) {
                                if (filenamePath.length() > 1) {
                                    filenamePath = filenamePath.substring(1,
                                            filenamePath.length());
                                } else {
                                    filenamePath = "";
                                }
                            }
                            // Only a remainder with a slash lies in a subfolder; for "pics/x.jpg"
                            // parentName is "pics" and path becomes "docs/pics/".
                            if (filenamePath.contains("/")) {
                                String parentName = filenamePath.substring(0,
                                        filenamePath.indexOf("/"));
                                path = innerPath + parentName + "/";
                                // Puts exactly one slash between inner path and folder name, so
                                // "docs" and "docs/" give the same key.
                                if (!innerPath.endsWith("/")) {
                                    path = innerPath + "/" + parentName + "/";
                                }
                                // The first file seen creates the row and later files under the
                                // same folder leave it alone, so its SORT_TAG is that first file's
                                // index.
                                if (!parentFolders.containsKey(path)) {
                                    tmpContentValues = new ContentValues();
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.NAME.getName(), parentName);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.ABS_PATH.getName(), path);
                                    int resId = R.drawable.folder;
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SUFFIX.getName(), 0);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.MIME_TYPE.getName(), 0);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.getName(), 1);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.COUNT.getName(), 1);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.COVER_IMG_URI.getName(), "drawable://" + resId);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.TOTAL_SPACE.getName(), 0L);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_HIDDEN.getName(), 0);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.LAST_MODIFIED.getName(), 0L);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.LENGTH.getName(), 0L);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.TIME.getName(), System.currentTimeMillis());
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SESSION_UUID.getName(), session_uid);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SORT_TAG.getName(), i);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_SHOW.getName(), 1);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.ATTACHED_FILE_PATH.getName(), _7zPath);
                                    tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.INNER_PATH.getName(), path);
                                    parentFolders.put(path, tmpContentValues);
                                }
                            }
                        }

                        // 避免压缩包从可视目录压缩时，在此处 列出可视目录文件夹内的所有文件...
                        depth = StringUtils2.countOccurrences(innerPath, "/");
                        // A direct child has as many slashes as the inner path, plus one for a
                        // directory's trailing slash. With innerPath "docs/": "docs/a.txt" (1 ≤ 1)
                        // and "docs/pics/" (2 ≤ 2) are kept, "docs/pics/x.jpg" (2 > 1) is skipped.
                        depth += isDir;
                        if (StringUtils2.countOccurrences(ze.getName(), "/") > depth) {
                            ze = zipFile.getNextEntry();
                            i++;
                            continue;
                        }
                        // depth is reused as the end index of the display name: the name length,
                        // one shorter for a directory to drop its trailing slash.
                        depth = ze.getName().length();
                        if (isDir != 0) {
                            depth--;
                        }
                        // With innerPath "docs/", "docs/pics/" gives "pics" and "docs/a.txt" gives
                        // "a.txt".
                        filenamePath = ze.getName().substring(innerPath.length(), depth);
                    } else {
                        // Entries outside the inner path are skipped here, and so is the inner
                        // path's own directory entry, whose name equals it.
                        ze = zipFile.getNextEntry();
                        i++;
                        continue;
                    }
                } else {
                    if (isDir == 0){
                        // 将文件夹显示出来
                        if(ze.getName().contains("/")){
                            // For "docs/pics/x.jpg" at the root this registers "docs" under key
                            // "docs/", so a top-level folder shows even when the archive has no
                            // entry for it.
                            String parentName = filenamePath.substring(0,filenamePath.indexOf("/"));
                            String tmpPath = parentName+"/";
                            if (!parentFolders.containsKey(tmpPath)) {
                                tmpContentValues = new ContentValues();
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.NAME.getName(), parentName);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.ABS_PATH.getName(), tmpPath);
                                int resId = R.drawable.folder;
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SUFFIX.getName(), 0);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.MIME_TYPE.getName(), 0);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.getName(), 1);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.COUNT.getName(), 1);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.COVER_IMG_URI.getName(), "drawable://" + resId);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.TOTAL_SPACE.getName(), 0L);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_HIDDEN.getName(), 0);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.LAST_MODIFIED.getName(), 0L);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.LENGTH.getName(), 0L);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.TIME.getName(), System.currentTimeMillis());
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SESSION_UUID.getName(), session_uid);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SORT_TAG.getName(), i);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_SHOW.getName(), 1);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.ATTACHED_FILE_PATH.getName(), _7zPath);
                                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.INNER_PATH.getName(), tmpPath);
                                parentFolders.put(tmpPath, tmpContentValues);
                            }
                        }
                    }
                    // At the root a file must have no slash and a directory only its trailing one:
                    // "a.txt" (0) and "docs/" (1) pass, "docs/a.txt" (1 > 0) is skipped.
                    depth = StringUtils2.countOccurrences(ze.getName(), "/");
                    if (depth > isDir) {
                        ze = zipFile.getNextEntry();
                        i++;
                        continue;
                    }
                    if (isDir != 0) {
                        // Drops the trailing slash, so "docs/" becomes "docs"; a root file keeps
                        // its full name as the display name.
                        filenamePath = ze.getName().substring(0, ze.getName().length() - 1);
                    }
                }
                size = ze.getSize();
                // TOTAL_SPACE gets the same getSize value as LENGTH, so the two columns match for
                // every entry row.
                compSize = ze.getSize();
                Date lastModifiedDate = ze.getLastModifiedDate();
                // A null modification date is stored as 0.
                modTime = (lastModifiedDate != null ? lastModifiedDate
                        .getTime() : 0);
                // Default icon, kept for a file whose extension FileIcons does not recognise.
                int realResId = R.drawable.otherfile;
                if (isDir == 0) {
                    final String ext = FileUtil2.getExtensionOf(filenamePath);
                    fileType = FileIcons.findTypeBySuffix(ext);
                    if (fileType != null) {
                        realResId = fileType.getIconRes();
                    }
                    // An "image" MIME result overrides the icon from the extension; the fileType
                    // found from the extension still fills SUFFIX and MIME_TYPE.
                    String mime = FileUtil2.getMimeType(filenamePath, false);
                    if ("image".equals(mime)) {
                        realResId = R.drawable.icon_jpg;
                    }
                } else {
                    realResId = R.drawable.folder;
                    fileType = null;
                }

                tmpContentValues = new ContentValues();
                // NAME is the display name relative to the inner path, while ABS_PATH and
                // INNER_PATH get the full entry name, trailing slash included for directories.
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.NAME.getName(), filenamePath);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.ABS_PATH.getName(), filename);
                // Both columns hold the FileType ordinal, or 0 for directories and unknown types,
                // so reordering FileType changes the stored values.
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SUFFIX.getName(), fileType == null?0:fileType.ordinal());
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.MIME_TYPE.getName(), fileType == null?0:fileType.ordinal());
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.getName(), isDir);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.COUNT.getName(), 1);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.COVER_IMG_URI.getName(), "drawable://" + realResId);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.TOTAL_SPACE.getName(), compSize);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_HIDDEN.getName(), 0);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.LAST_MODIFIED.getName(), modTime);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.LENGTH.getName(), size);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.TIME.getName(), System.currentTimeMillis());
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SESSION_UUID.getName(), session_uid);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.SORT_TAG.getName(), i);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.IS_SHOW.getName(), 1);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.ATTACHED_FILE_PATH.getName(), _7zPath);
                tmpContentValues.put(DolphinContract.FileItemTable.FileItemColumns.INNER_PATH.getName(), filename);
                contentValues.add(tmpContentValues);
                // A real directory entry replaces a synthesized row registered earlier under the
                // same name; one registered later is removed by the pass after the loop.
                if (isDir != 0) {
                    parentFolders.remove(filename);
                }
                ze = zipFile.getNextEntry();
                i++;
            }
            // drop generated parent folders that exist as real directory entries
            for (ContentValues values : contentValues) {
                // Every row in the list had IS_DIRECTORY set from isDir, so getAsInteger returns a
                // non-null value here.
                if (1 == values.getAsInteger(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.getName()).intValue()) {
                    parentFolders.remove(values.getAsString(DolphinContract.FileItemTable.FileItemColumns.INNER_PATH.getName()));
                }
            }
            // The remaining synthesized folders are appended after the entry rows in HashMap
            // order; their SORT_TAG still reflects where their first file appeared.
            contentValues.addAll(parentFolders.values());
            parentFolders.clear();

        } catch (IOException e) {
            // Any failure while opening or reading the archive, including a null archive path,
            // reaches the caller as RequestException, and no table or history change happens.
            throw new RequestException(e);
        } catch (Exception e) {
            throw new RequestException(e);
        } finally {
            // zipFile stays null if the constructor threw, so only an opened archive is closed; a
            // close failure is only printed and does not change the result.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ContentResolver resolver = context.getContentResolver();
        if (contentValues.size() > 0) {
            ContentValues[] valuesArray = new ContentValues[contentValues.size()];
            contentValues.toArray(valuesArray);
            // Deleting with no selection before the insert leaves the table holding only this
            // listing.
            resolver.delete(DolphinContract.FileItemTable.CONTENT_URI3,null,null);
            resolver.bulkInsert(DolphinContract.FileItemTable.CONTENT_URI3, valuesArray);
            //the archive file list data store in history
            if (null != archive) {
                // Opens the greenDAO database by name on each call; it is closed at the end of
                // this block.
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(db);
                // The DAO is held as a raw AbstractDao, so the query result is used as a list of
                // Contact without compile-time type checks.
                final AbstractDao contactDao = daoMaster.newSession().viewHistoryDao;
                String latestParentPath = null;
                QueryBuilder queryBuilder = contactDao.queryBuilder();
                // Descending id with limit 1 reads the row with the largest id.
                queryBuilder.orderDesc(ViewHistoryDao.Properties.Id);
                queryBuilder.limit(1);
                String latestFilePath = null;
                // Only the newest history row is compared, so revisiting an older archive or
                // folder adds a new row again.
                List<Contact> latest = queryBuilder.list();
                if (latest != null && latest.size() > 0) {
                    Contact latestContact = latest.get(0);
                    latestFilePath = latestContact.getLastName();//filePath
                    latestParentPath = latestContact.getEmail();//inner path
                }
                boolean hasExist = false;
                // A new history row is written unless that row has the same archive path and
                // the same inner path.
                if(latestFilePath != null && latestFilePath.equals(archive.getAbsolutePath())){
                    hasExist = true;
                    // The same archive in a different folder counts as new; TextUtils.equals
                    // treats null and empty as different, so those also add a row.
                    if(!TextUtils.equals(latestParentPath, innerPath)){
                        hasExist = false;
                    }
                }
                if(!hasExist){
                    Contact userContact = new Contact();
                    userContact.setLastName(archive.getAbsolutePath());//filePath
                    userContact.setFirstName(archive.getName());//fileName
                    userContact.setEmail(innerPath);//inner path
                    // ownerId holds the visit time in milliseconds.
                    userContact.setOwnerId(System.currentTimeMillis());
                    userContact.setSubscribed(true);
                    contactDao.insert(userContact);
                }
                db.close();
            }
            contentValues.clear();
        }else {
            // An empty listing still clears the table, so no rows of an earlier listing remain.
            resolver.delete(DolphinContract.FileItemTable.CONTENT_URI3,null,null);
        }
        // The innerPath returned here is the one from the request, since only the early return
        // rewrites it.
        if(_7zPath != null){
            bundle.putString("path", _7zPath);
        }
        if(innerPath != null){
            bundle.putString("innerPath", innerPath);
        }
        return bundle;
    }
}
