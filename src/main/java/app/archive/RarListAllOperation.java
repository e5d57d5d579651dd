/*
 * Lists the RAR entries that sit one level below an inner path and stores them as rows that
 * replace the contents of the CONTENT_URI3 file-item table. All rows from one call share a session
 * id, taken from the request or made as a random UUID. If innerPath names a file instead of a
 * folder, it returns early with innerPath trimmed to that file's parent and writes nothing. After
 * a non-empty listing, it saves the archive path and the inner path to a greenDAO history table
 * unless they match the newest record. Archive errors are rethrown as RequestException, and the
 * Bundle carries "path" and "innerPath".
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.copy.FileUtil2;
import app.model.Contact;
import app.model.DaoMaster;
import com.github.junrar.exception.RarException;
import org.greenrobot.greendao.query.QueryBuilder;
import com.github.junrar.rarfile.FileHeader;
import exception.RequestException;
import service.Handlers.RequestHandler;
import cn.talbetor.greendao.ViewHistoryDao;
import com.github.junrar.Archive;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.provider.DolphinContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 得到 rar 中所有文件列表， 采用嵌入式数据库
 */
public class RarListAllOperation implements RequestHandler {
    public static final String RAR_PATH = "rarPath";
    public static final String INNER_PATH = "innerPath";
    public static final String PASSWORD = "password";
    public static final String SESSION_UID = "session_uid";
    public static final String OPERATION_NAME = "RarListAllOpt";

    public RarListAllOperation() {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        String suffix = null;
        String rarPath = request.getString(RAR_PATH);
        String innerPath = request.getString(INNER_PATH);
        String password = request.getString(PASSWORD);
        String session_uid = request.getString(SESSION_UID);
        // A blank session id is replaced by a fresh UUID, so every row still carries one.
        if (TextUtils.isEmpty(session_uid)) {
            session_uid = UUID.randomUUID().toString();
        }
        Bundle bundle = new Bundle();
        List<ContentValues> valuesList = new ArrayList<>();

        Archive archive = null;
        File rarFile = null;
        try {
            rarFile = new File(rarPath);
            // isPass and isEncrypted are only logged, and listing goes ahead either way.
            archive = new Archive(rarFile, password, false);
            boolean isPass = archive.isPass();
            Log.e(OPERATION_NAME, "isPass:" + isPass);
            if (!isPass) {
                Log.e(OPERATION_NAME, rarPath + " is NOT pass!");
            }
            Log.e(OPERATION_NAME, "isEncry:" + archive.isEncrypted());
            ArrayList<FileHeader> fileHeaders = (ArrayList<FileHeader>) archive.getFileHeaders();
            // The header count is used as an offset in SORT_TAG so that every file ranks after
            // every directory.
            int length = fileHeaders.size();
            if (!fileHeaders.isEmpty()) {

                // Counts the rows emitted so far, in header order.
                int sortTag = 0;
                for (FileHeader fh : fileHeaders) {
                    if (fh != null) {
                        String fullName = fh.getFileName();
                        String fileName = fh.getFileName();
                        boolean isDir = fh.isDirectory();
                        if (innerPath != null && innerPath.length() > 0) {
                            // An entry equal to innerPath is either the folder itself, which is
                            // skipped, or a file that was opened inside the archive. Example:
                            // "docs/a.txt" returns innerPath "docs/", and "a.txt" returns "".
                            if (fullName.equals(innerPath)) {
                                if (!isDir) {//直接点击某一个 rar 文件的内层路径
                                    if (innerPath.contains("/")) {
                                        innerPath = innerPath.substring(0, innerPath.lastIndexOf("/") + 1);
                                    } else {
                                        innerPath = "";
                                    }
                                    bundle.putString("innerPath", innerPath);
                                    if (rarPath != null) {
                                        bundle.putString("path", rarPath);
                                    }
                                    return bundle;
                                } else {
                                    continue;
                                }
                            }
                            if (!fullName.startsWith(innerPath)) {//不是我们要的文件，直接跳过
                                continue;
                            }
                            // Depth filter with innerPath "docs/" (one slash): "docs/img/" has 2,
                            // which is deep+1, so it is kept; "docs/img/x/" has 3 and is skipped;
                            // "docs/a.txt" has 1 and is kept; "docs/img/b.png" has 2 and is
                            // skipped.
                            int deep = StringUtils2.countOccurrences(innerPath, "/");//路径深度
                            int targetDeep = 0;
                            if (isDir) {
                                targetDeep = deep + 1;
                                int innerDir = StringUtils2.countOccurrences(fullName, "/");
                                if (innerDir > targetDeep) continue;
                            } else {
                                targetDeep = deep;
                                int innerDir = StringUtils2.countOccurrences(fullName, "/");
                                if (innerDir > targetDeep) continue;
                            }
                            int endIndex = fullName.length();
                            if (isDir) endIndex--;
                            // Drops the innerPath prefix and, for a directory, the trailing
                            // character. Example: "docs/img/" becomes "img".
                            fileName = fullName.substring(innerPath.length(), endIndex);
                        } else {
                            // At the root, files with no slash and directories with exactly one
                            // slash are kept, and "img/" is shown as "img".
                            int innerDir = StringUtils2.countOccurrences(fullName, "/");
                            int targetDeep = 0;
                            if (isDir) {//文件夹{最外层结尾}
                                targetDeep = 1;
                            }
                            if (innerDir > targetDeep) continue;
                            if (isDir) {
                                fileName = fullName.substring(0, fullName.length() - 1);
                            }
                        }
                        long packSize = fh.getFullPackSize();
                        long unpackSize = fh.getFullUnpackSize();
                        FileType type = null;
                        String cover_url = null;
                        String mimeType = null;
                        // Type and MIME type are looked up only for files, so a directory keeps
                        // type null and ordinal 0.
                        if (!isDir) {
                            suffix = FileUtil2.getExtensionOf(fileName);
                            type = FileIcons.findTypeBySuffix(suffix);
                            mimeType = FileUtil2.getMimeType(fileName, false);
                        }
                        // The icon is the folder icon, else the type's icon, else the generic one,
                        // and an "image" MIME type overrides all of these.
                        int iconRes = R.drawable.otherfile;
                        if (isDir) {
                            iconRes = R.drawable.folder;
                        } else if (type != null) {
                            iconRes = type.getIconRes();
                        }
                        if ("image".equals(mimeType)) {
                            iconRes = R.drawable.icon_jpg;
                        }
                        ContentValues values = new ContentValues();
                        values.put(DolphinContract.FileItemTable.FileItemColumns.NAME.getName(), fileName);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.ABS_PATH.getName(), fullName);
                        // An unknown type gives ordinal 0, and the same ordinal is written to both
                        // the SUFFIX and the MIME_TYPE columns.
                        int ordinal = type == null ? 0 : type.ordinal();
                        cover_url = "drawable://" + iconRes;
                        values.put(DolphinContract.FileItemTable.FileItemColumns.SUFFIX.getName(), ordinal);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.MIME_TYPE.getName(), ordinal);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.IS_DIRECTORY.getName(), isDir ? 1 : 0);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.COUNT.getName(), 1);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.COVER_IMG_URI.getName(), cover_url);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.TOTAL_SPACE.getName(), unpackSize);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.IS_HIDDEN.getName(), 0);
                        // No modification time is read from the header, so 0 is stored.
                        long fileLastModified = 0;
                        values.put(DolphinContract.FileItemTable.FileItemColumns.LAST_MODIFIED.getName(), fileLastModified);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.LENGTH.getName(), packSize);
                        // 文件排在文件夹之后
                        values.put(DolphinContract.FileItemTable.FileItemColumns.SORT_TAG.getName(), isDir ? sortTag : sortTag + length);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.IS_SHOW.getName(), 1);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.ATTACHED_FILE_PATH.getName(), rarPath);
                        // ABS_PATH and INNER_PATH both hold the full entry name, and
                        // ATTACHED_FILE_PATH holds the archive path.
                        values.put(DolphinContract.FileItemTable.FileItemColumns.INNER_PATH.getName(), fullName);
                        values.put(DolphinContract.FileItemTable.FileItemColumns.TIME.getName(), System.currentTimeMillis());
                        values.put(DolphinContract.FileItemTable.FileItemColumns.SESSION_UUID.getName(), session_uid);
                        valuesList.add(values);
                        sortTag++;
                    }
                }
            }
        } catch (RarException e) {
            throw new RequestException(e);
        } catch (FileNotFoundException e) {
            throw new RequestException(e);
        } catch (IOException e) {
            throw new RequestException(e);
        } catch (Exception e) {
            throw new RequestException(e);
        } finally {
            // This close runs on every path, including the early return and the rethrown
            // exceptions. A failed close is only logged.
            if (archive != null) {
                try {
                    archive.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (valuesList.size() > 0) {
            ContentValues[] contentValues = new ContentValues[valuesList.size()];
            valuesList.toArray(contentValues);
            Uri uri = DolphinContract.FileItemTable.CONTENT_URI3;
            // All existing rows at this URI are deleted before the insert, whatever their session,
            // so the table holds only this listing.
            contentResolver.delete(uri, null, null);
            contentResolver.bulkInsert(uri, contentValues);
            valuesList.clear();
            if (rarFile != null) {
                // The history database is opened on every non-empty listing and closed once the
                // check or insert is done.
                DaoMaster.DevOpenHelper DB_HELPER = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null);
                SQLiteDatabase database = DB_HELPER.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(database);
                ViewHistoryDao contactDao = daoMaster.newSession().viewHistoryDao;
                String lastPath = null;
                String lastInnerPath = null;
                // Fetches the newest history row by descending Id. Its LastName holds an archive's
                // absolute path and its Email holds an inner path.
                QueryBuilder contactQueryBuilder = contactDao.queryBuilder();
                contactQueryBuilder.orderDesc(ViewHistoryDao.Properties.Id);
                contactQueryBuilder.limit(1);
                List contacts = contactQueryBuilder.list();
                if(contacts != null && contacts.size() > 0){
                    Contact contact = (Contact) contacts.get(0);
                    lastPath = contact.getLastName();
                    lastInnerPath = contact.getEmail();
                }
                // A row is added only when the archive or the inner path differs from the newest
                // row. Listing the same folder twice in a row adds one record.
                boolean isEqual = false;
                if (lastPath != null && lastPath.equals(rarFile.getAbsolutePath()) ) {
                    isEqual = TextUtils.equals(lastInnerPath, innerPath);
                }
                if (!isEqual) {
                    Contact newContact = new Contact();
                    newContact.setLastName(rarFile.getAbsolutePath());
                    newContact.setFirstName(rarFile.getName());
                    newContact.setEmail(innerPath);
                    // OwnerId holds the insertion time in milliseconds.
                    newContact.setOwnerId(System.currentTimeMillis());
                    newContact.setSubscribed(Boolean.TRUE);
                    contactDao.insertOrReplace(newContact);
                }
                database.close();
            }
        } else {
            // An empty listing still clears the table, so older rows are not shown.
            contentResolver.delete(DolphinContract.FileItemTable.CONTENT_URI3, null, null);
        }
        if (rarPath != null) {
            bundle.putString("path", rarPath);
        }
        if (innerPath != null) {
            bundle.putString("innerPath", innerPath);
        }
        return bundle;
    }

    /**
     * The body is empty, so the argument has no effect on the instance.
     */
    public RarListAllOperation(int i) {
    }
}
