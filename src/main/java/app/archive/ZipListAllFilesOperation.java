/*
 * Lists one directory level of a zip archive, read with zip4j, and writes that listing into the
 * content provider table at CONTENT_URI3. execute reads the archive path, inner path, password,
 * charset and session id from the request params, then walks every file header. It builds one
 * ContentValues row per direct child of the inner path, plus folder rows for folders that only
 * show up as prefixes of file names. The rows replace the whole table through delete then
 * bulkInsert. For a local archive, a view-history record is then saved unless it matches the
 * newest one. If the inner path names a file, the method returns that file's parent folder at once
 * and writes nothing.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;
import com.tellevo.file.provider.DolphinContract.FileItemTable.FileItemColumns;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.AbstractDao;
import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.model.Contact;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.exception.ZipException;
import exception.RequestException;
import app.copy.FileUtil2;
import service.Handlers.RequestHandler;
import org.greenrobot.greendao.query.QueryBuilder;
import net.lingala.zip4j.ZipFile;

import static com.tellevo.file.provider.DolphinContract.FileItemTable.CONTENT_URI3;

/**
 * 类  描：[获取压缩文件列表]
 */
public class ZipListAllFilesOperation implements RequestHandler {

    /** 压缩文件路径 */
    public final static String ZIP_PATH = "zipPath";
    /**
     * Bundle key for the folder path inside the archive to list; null or empty means the archive
     * root.
     */
    public final static String INNER_PATH = "innerPath";
    public final static String PASSWORD ="password";
    public final static String CHARSET ="charset";
    /**
     * Bundle key for the id stamped on every row written; a random UUID is used when it is absent.
     */
    public final static String SESSION_UID ="session_uid";
    public final static String LIST_ALL_FILES_OPERATION="ZipListAllFilesOperation";

    public ZipListAllFilesOperation() {
    }

    /**
     * The int argument is ignored; this builds the same handler as the no-arg constructor.
     */
    public ZipListAllFilesOperation(int i) {
    }
    
    /**
     * Returns a Bundle with "path" set to the archive path and "innerPath" set to the folder that
     * was listed, each only when it is non-null; a zip4j ZipException is rethrown as
     * RequestException.
     */
    @Override
    public Bundle execute(Context mContext, Request mRequest) throws RequestException {
        String zipFilePath = mRequest.params.getString(ZIP_PATH);//压缩文件路径
        String innerPath = mRequest.params.getString(INNER_PATH);//内部路径
        String zipPasswrod = mRequest.params.getString(PASSWORD);//密码
        String charset = mRequest.params.getString(CHARSET);//字符集
        String sessionID =  mRequest.params.getString(SESSION_UID);//本次查寻任务ID
        if(TextUtils.isEmpty(sessionID)){
            sessionID = UUID.randomUUID().toString();
        }

        Bundle b = new Bundle();
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        File mZipFile = null;
        ZipFile reader;
        try {
            reader = new ZipFile(zipFilePath);
            mZipFile = reader.getFile();
            // The charset is only set when one is given; an unknown name makes forName throw,
            // which is caught, so the reader falls back to UTF-8 (for example "GBK" is used as is,
            // "xyz" becomes UTF-8).
            if((!TextUtils.isEmpty(charset))){
                Charset mcharset = null;
                try{
                    mcharset = Charset.forName(charset);
                }catch (Exception e){
                    e.printStackTrace();
                }
                reader.setCharset(mcharset == null?Charset.forName("UTF-8") : mcharset);
            }
            // A password is applied only to an encrypted archive and only when a non-empty one was
            // passed.
            if(reader.isEncrypted()){
                if(!TextUtils.isEmpty(zipPasswrod)){
                    reader.setPassword(zipPasswrod.toCharArray());
                }
            }
            List<FileHeader> ziplist =  reader.getFileHeaders();
            int len = ziplist.size();
            // Holds folder rows built from file paths, keyed by folder path with a trailing slash;
            // keys that match a real directory entry are removed later so a folder is not listed
            // twice.
            HashMap<String, ContentValues> map = new HashMap<String, ContentValues>();
            for (int i = 0; i < len; i++) {
                FileHeader fh = ziplist.get(i);
                boolean isDir = fh.isDirectory();
                String absolutePath = fh.getFileName();//绝对路径
                String name = fh.getFileName();
                if (innerPath != null && innerPath.length() > 0) {
                    if (!isDir) {//是文件时
                        // A file whose full name equals innerPath means the caller asked for a
                        // file, so innerPath is cut back to its parent with the trailing slash,
                        // e.g. "docs/a.txt" becomes "docs/" and "a.txt" becomes "". The rows built
                        // so far are discarded and the provider is not touched.
                        if (absolutePath.equals(innerPath)) {// 判断是不是查找文件
                            if(innerPath.contains("/")){
                                innerPath = innerPath.substring(0, innerPath.lastIndexOf("/") + 1);
                            }else{
                                innerPath = "";
                            }
                            if(zipFilePath != null){
                                b.putString("path",zipFilePath);
                            }
                            b.putString("innerPath", innerPath);
                            return b;
                        }
                    }
                    // Only entries strictly under innerPath by string prefix go on; the folder's
                    // own entry and everything outside it reach the continue in the else branch.
                    if (absolutePath.length() > innerPath.length() && absolutePath.startsWith(innerPath)) {
                        if (!isDir) {
                            String relativePath = absolutePath.substring(innerPath.length(), absolutePath.length());
                            // When innerPath has no trailing slash the relative part starts with
                            // one, so it is stripped: innerPath "docs" and "docs/x/y.txt" give
                            // "x/y.txt".
                            if (relativePath.startsWith("/") ) {
                                relativePath = relativePath.length()>1?relativePath.substring(1, relativePath.length()):"";
                            }
                            // A slash left in the relative path means the file sits deeper, so its
                            // first segment becomes a folder row: innerPath "docs/" and
                            // "docs/x/y.txt" give folderName "x" and folderPath "docs/x/".
                            if (relativePath.contains("/")) {
                                String folderName = relativePath.substring(0, relativePath.indexOf("/"));
                                String folderPath = innerPath+folderName+"/";
                                
                                if (!innerPath.endsWith("/") ) {
                                    folderPath = innerPath + "/" + folderName + "/" ;
                                }
                                // Only the first file seen under a folder creates its row, so its
                                // SORT_TAG is that file's header index; such rows carry no size or
                                // time data.
                                if(!map.containsKey(folderPath)){
                                    ContentValues values = new ContentValues();//记录
                                    values.put(FileItemColumns.NAME.columnName, folderName);
                                    values.put(FileItemColumns.ABS_PATH.columnName, folderPath);
                                    String u = "drawable://" + R.drawable.folder;
                                    values.put(FileItemColumns.SUFFIX.columnName, 0);
                                    values.put(FileItemColumns.MIME_TYPE.columnName, 0);
                                    values.put(FileItemColumns.IS_DIRECTORY.columnName, 1);
                                    values.put(FileItemColumns.COUNT.columnName, 1);
                                    values.put(FileItemColumns.COVER_IMG_URI.columnName, u);
                                    values.put(FileItemColumns.TOTAL_SPACE.columnName, 0L);
                                    values.put(FileItemColumns.IS_HIDDEN.columnName, 0);
                                    values.put(FileItemColumns.LAST_MODIFIED.columnName, 0L);
                                    values.put(FileItemColumns.LENGTH.columnName, 0L);
                                    values.put(FileItemColumns.TIME.columnName, System.currentTimeMillis());
                                    values.put(FileItemColumns.SESSION_UUID.columnName, sessionID);
                                    values.put(FileItemColumns.SORT_TAG.columnName, i);
                                    values.put(FileItemColumns.IS_SHOW.columnName, 1);
                                    values.put(FileItemColumns.ATTACHED_FILE_PATH.columnName,zipFilePath);//压缩包文件路径
                                    values.put(FileItemColumns.INNER_PATH.columnName,folderPath);
                                    map.put(folderPath,values);
                                }
                            }
                        }
                        // 只保留内部路径下的直接子项
                        int depth = StringUtils2.countOccurrences(innerPath, "/");
                        // Directory names end with "/", so a directory may have one more slash
                        // than innerPath. With innerPath "docs/" (depth 1), "docs/a.txt" (1 slash)
                        // and "docs/x/" (2 slashes against depth 2) are kept, and "docs/x/y.txt"
                        // (2 slashes against depth 1) is skipped.
                        if (isDir) {
                            depth++;
                        }
                        if (StringUtils2.countOccurrences(absolutePath, "/") > depth) {
                            continue;
                        }
                        // The display name drops the innerPath prefix and, for a directory, its
                        // trailing slash, so "docs/x/" becomes "x".
                        int end = absolutePath.length();
                        if (isDir) {
                            end--;
                        }
                        name = absolutePath.substring(innerPath.length(), end);
                    } else {
                        continue;
                    }
                } else {
                    if(!isDir){// 当文件为 dir/file.png 这种形式时候也要在根目录下生成一个文件夹小卡
                        // At the root a file such as "a/b/c.png" yields a folder row for "a/" when
                        // no entry for it exists yet.
                        if(absolutePath.contains("/")){
                            String folderName = absolutePath.substring(0, absolutePath.indexOf("/"));
                            String folderPath = folderName+"/";
                            if(!map.containsKey(folderPath)){
                                ContentValues values = new ContentValues();//记录
                                values.put(FileItemColumns.NAME.columnName, folderName);
                                values.put(FileItemColumns.ABS_PATH.columnName, folderPath);
                                String u = "drawable://" + R.drawable.folder;
                                values.put(FileItemColumns.SUFFIX.columnName, 0);
                                values.put(FileItemColumns.MIME_TYPE.columnName, 0);
                                values.put(FileItemColumns.IS_DIRECTORY.columnName, 1);
                                values.put(FileItemColumns.COUNT.columnName, 1);
                                values.put(FileItemColumns.COVER_IMG_URI.columnName, u);
                                values.put(FileItemColumns.TOTAL_SPACE.columnName, 0L);
                                values.put(FileItemColumns.IS_HIDDEN.columnName, 0);
                                values.put(FileItemColumns.LAST_MODIFIED.columnName, 0L);
                                values.put(FileItemColumns.LENGTH.columnName, 0L);
                                values.put(FileItemColumns.TIME.columnName, System.currentTimeMillis());
                                values.put(FileItemColumns.SESSION_UUID.columnName, sessionID);
                                values.put(FileItemColumns.SORT_TAG.columnName, i);
                                values.put(FileItemColumns.IS_SHOW.columnName, 1);
                                values.put(FileItemColumns.ATTACHED_FILE_PATH.columnName,zipFilePath);//压缩包文件路径
                                values.put(FileItemColumns.INNER_PATH.columnName,folderPath);
                                map.put(folderPath,values);
                            }
                        }
                    }
                    // At the root, files with no slash and directories with exactly one (the
                    // trailing one) are kept; "a/" stays, "a/b/" and "a/c.txt" are skipped.
                    if (StringUtils2.countOccurrences(absolutePath, "/") > (isDir ? 1 : 0))
                        continue;
                    if (isDir) {
                        name = absolutePath.substring(0, absolutePath.length() - 1);
                    }
                }
                // The uncompressed size goes to LENGTH and the compressed size to TOTAL_SPACE.
                long size = fh.getUncompressedSize();
                long fileSize = fh.getCompressedSize();
                long lastModified = fh.getLastModifiedTimeEpoch();//最后修改时间
                Integer mType;
                // Icon choice: otherfile by default, the FileType icon when the suffix is known,
                // icon_jpg when the MIME lookup gives "image", and folder for directories.
                int id = R.drawable.otherfile;
                FileType mFileType = null;
                if (!isDir) {
                    mFileType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(name));
                    if (mFileType != null) {
                        id = mFileType.iconRes;
                    }
                    if ("image".equals(FileUtil2.getMimeType(name, false))) {
                        id = R.drawable.icon_jpg;
                    }
                } else {
                    id = R.drawable.folder;
                }
                ContentValues values = new ContentValues();//记录
                values.put(FileItemColumns.NAME.columnName, name);
                values.put(FileItemColumns.ABS_PATH.columnName, absolutePath);
                // The FileType ordinal, or 0 for directories and unknown suffixes, goes into both
                // SUFFIX and MIME_TYPE.
                mType = mFileType == null ? 0 : mFileType.ordinal();
                String u = "drawable://" + id;
                values.put(FileItemColumns.SUFFIX.columnName, mType);
                values.put(FileItemColumns.MIME_TYPE.columnName, mType);
                values.put(FileItemColumns.IS_DIRECTORY.columnName, isDir ? 1 : 0);
                values.put(FileItemColumns.COUNT.columnName, 1);
                values.put(FileItemColumns.COVER_IMG_URI.columnName, u);
                values.put(FileItemColumns.TOTAL_SPACE.columnName, fileSize);
                values.put(FileItemColumns.IS_HIDDEN.columnName, 0);
                values.put(FileItemColumns.LAST_MODIFIED.columnName, lastModified);
                values.put(FileItemColumns.LENGTH.columnName, size);
                values.put(FileItemColumns.TIME.columnName, System.currentTimeMillis());
                values.put(FileItemColumns.SESSION_UUID.columnName, sessionID);
                // Directories get their header index 0..len-1 and files get len+i, so an ascending
                // sort on this tag puts every directory row before every file row.
                values.put(FileItemColumns.SORT_TAG.columnName, isDir ? i : len + i);
                values.put(FileItemColumns.IS_SHOW.columnName, 1);
                values.put(FileItemColumns.ATTACHED_FILE_PATH.columnName,zipFilePath);//压缩包文件路径
                values.put(FileItemColumns.INNER_PATH.columnName,absolutePath);
                list.add(values);
                // A real directory entry replaces any folder row already built for the same path,
                // since both use the "name/" form as key.
                if (isDir) {
                    map.remove(absolutePath);
                }
            }
            // A folder row can still be created after its real directory row has gone in, when the
            // file comes later in the header list; this pass drops those too.
            for(ContentValues value :list){
                int isDir = value.getAsInteger(FileItemColumns.IS_DIRECTORY.columnName);
                if(1 == isDir){
                    String key = value.getAsString(FileItemColumns.INNER_PATH.columnName);
                    map.remove(key);
                }
            }
            // The folder rows left over are appended after the real entries in HashMap order,
            // which is not defined.
            list.addAll(map.values());
            map.clear();
        }catch (ZipException e){
            throw new RequestException(e);
        }
        ContentResolver cr = mContext.getContentResolver();
        if (list.size() > 0) {
            ContentValues[] values = new ContentValues[list.size()];
            list.toArray(values);
            Uri uri = CONTENT_URI3;
            // The table is cleared before the insert, so it only ever holds the latest listing; an
            // empty listing just clears it in the else branch below.
            cr.delete(uri, null, null);
            cr.bulkInsert(uri, values);
            if (mZipFile != null) {//是本地压缩文件
                // A local archive also gets a view-history entry in a separate greenDAO database,
                // which is closed after use.
                SQLiteDatabase database = DatabaseHelperFactory.openWritableDatabase(mContext, "dolphin-greendao-db", null);
                AbstractDao mViewHistoryDao = DatabaseFactory.create(database).viewHistoryDao;
                // Fetches only the newest history record, by descending Id with a limit of one.
                QueryBuilder queryBuilder = mViewHistoryDao.queryBuilder();
                queryBuilder.orderDesc(ViewHistoryDao.Properties.Id);
                queryBuilder.limit(1);
                List mlistConact = queryBuilder.list();
                String firstNmae = null ;
                String email = null;
                if(mlistConact != null && mlistConact.size() >0){
                    // History records are Contact objects: lastName holds the archive's absolute
                    // path and email holds the inner path, which the check below compares against
                    // the current request.
                    Contact contact = (Contact) mlistConact.get(0);
                    firstNmae =contact.getLastName();
                    email = contact.getEmail();
                }
                //与最近一条记录不同时才添加
                if(firstNmae == null || (!firstNmae.equals(mZipFile.getAbsolutePath())  || !TextUtils.equals(email, innerPath))){
                    // A new record stores the absolute path in lastName, the file name in
                    // firstName, the inner path in email and the current time in ownerId.
                    Contact contact = new Contact();
                    contact.lastName = mZipFile.getAbsolutePath();
                    contact.firstName = mZipFile.getName();
                    contact.email = innerPath;
                    contact.ownerId = System.currentTimeMillis();
                    contact.subscribed = Boolean.TRUE;
                    mViewHistoryDao.save(contact);
                }
                database.close();
            }
            list.clear();
        }else{
            cr.delete(CONTENT_URI3, null, null);
        }
        // On a normal return innerPath is the listed folder as passed in, or it is left out when
        // absent.
        if(zipFilePath != null){
            b.putString("path",zipFilePath);
        }
        if(innerPath != null){
            b.putString("innerPath", innerPath);
        }
        return b;
    }
}
