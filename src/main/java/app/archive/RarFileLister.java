/*
 * Lists one folder level of a RAR archive for a request and stores the listing in a local greenDAO
 * database. execute reads the archive path, an optional inner path, a password and a session id
 * from the request, and walks the file headers once. Each entry directly under the inner path, or
 * at the top level when there is none, becomes a FileItem, while a map collects folder rows
 * implied by deeper entries. Folders that also appear as explicit directory entries are dropped
 * from the map, the rest are appended, and the combined set replaces all stored file item rows
 * before a view history row is added. When the inner path names a file, execute instead returns
 * that file's parent folder without writing any rows.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.bridge.DatabaseFactory;
import exception.RequestException;
import app.copy.FileUtil2;
import app.model.DaoMaster;
import app.model.DaoSession;
import app.model.Contact;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;
import service.Handlers;

import cn.talbetor.common.FileIcons;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Keeps no state between calls, so each execute opens and closes its own database handle.
 */
public class RarFileLister implements Handlers.RequestHandler
{
    /**
     * Log tag used for every message written here.
     */
    public static final String listAllFilesTag = "RarListAllFilesOpt";
    public static final String rarPathKey = "rarPath";
    /**
     * Read from the request and also written back to the result Bundle, holding the possibly
     * adjusted inner path.
     */
    public static final String innerPathKey = "innerPath";
    /**
     * Passed to the Archive constructor as read; it may be absent.
     */
    public static final String passwordKey = "password";
    /**
     * Identifies the rows of one listing; an empty or missing value is replaced by a random UUID.
     */
    public static final String sessionUidKey = "session_uid";

    public RarFileLister()
    {
    }

    // The argument is not used.
    public RarFileLister(int ignored)
    {
    }

    /**
     * Returns a Bundle with "path" set to the absolute archive path and innerPathKey set to the
     * inner path when one is known; every failure is rethrown as RequestException after the
     * database is closed.
     */
    @Override
    public Bundle execute(Context context, Request request) throws RequestException
    {
        Bundle bundle = new Bundle();
        FileItem fileItem;
        String rarPath = request.getString(rarPathKey);
        String innerPath = request.getString(innerPathKey);
        String password = request.getString(passwordKey);
        String session_uid = request.getString(sessionUidKey);
        if (TextUtils.isEmpty(session_uid))
            session_uid = UUID.randomUUID().toString();
        ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
        // Opened writable here and closed on every exit: the early return, each catch and the
        // normal end.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null)
                                            .getWritableDatabase();
        DaoSession daoSession = DatabaseFactory.create(db);
        org.greenrobot.greendao.AbstractDao fileItemDao = daoSession.getFileItemDao();
        org.greenrobot.greendao.AbstractDao vhd = daoSession.getViewHistoryDao();
        File f = null;
        Archive ra = null;
        // Counts synthesized folders and processed entries; each row takes its sort tag from it,
        // so processing order fixes display order.
        int cnt = 0;
        try
        {
            f = new File(rarPath);
            // Stored rows and the returned "path" use this absolute form. A null rarPath throws on
            // the line above and is caught below, which ends the request with an error.
            rarPath = f.getAbsolutePath();
            ra = new Archive(f, password, false);
            boolean isPass = ra.isPass();
            Log.e(listAllFilesTag, "isPass:" + isPass);
            // A failed isPass check is only logged; listing goes on with whatever headers the
            // archive exposes.
            if(!isPass)
            {
                Log.e(listAllFilesTag, rarPath + " is NOT pass!");
            }
            boolean isEncry = ra.isEncrypted();
            Log.e(listAllFilesTag, "isEncry:" + isEncry);
            ArrayList<FileHeader> entryList = (ArrayList<FileHeader>) ra.getFileHeaders();
            // Keys are folder paths ending in the separator, such as "docs/a/", so one folder
            // yields a single synthesized row however many entries lie below it.
            HashMap<String, FileItem> map = new HashMap<String, FileItem>();

            // Header total, null headers included; it is added to the sort tag of files to place
            // them after folder rows whose tags stay below it.
            int count = entryList.size();
            if (!entryList.isEmpty())
            {
                for(FileHeader entry : entryList)
                {
                    if(entry==null)
                        continue;
                    String fileNameFull = FileUtil.trimRepeatedSlashes(entry.getFileName());
                    // Starts as the full path and is cut down to the shown name in the branches
                    // below.
                    String fileName = FileUtil.trimRepeatedSlashes(entry.getFileName());
                    String fileNameW = FileUtil.trimRepeatedSlashes(entry.getFileNameW());
                    boolean isDir = entry.isDirectory();
                    Log.e(listAllFilesTag, "fileNameFull:" + fileNameFull);
                    Log.e(listAllFilesTag, "fileName:" + fileName);
                    Log.e(listAllFilesTag, "fileNameW:" + fileNameW);
                    // The prefix test below matches whole path segments.
                    if (innerPath != null && innerPath.length() > 0)
                    {
                        // An exact match means the inner path is itself an entry of the archive.
                        if(fileNameFull.equals(innerPath))
                        {
                            // A file given as inner path opens its parent folder
                            if (!isDir) {
                                // Example: "docs/readme.txt" becomes "docs/", while "readme.txt"
                                // becomes "".
                                if(innerPath.contains(File.separator))
                                    innerPath = innerPath.substring(0, innerPath.lastIndexOf(File.separator) + 1);
                                else
                                    innerPath = "";
                                // No rows are written on this path; the finally block still closes
                                // the archive.
                                bundle.putString(innerPathKey, innerPath);
                                if (rarPath != null)
                                    bundle.putString("path", rarPath);
                                db.close();
                                return bundle;
                            }
                            // A directory equal to the inner path is the folder being listed, so
                            // it is not shown inside itself.
                            continue;
                        }
                        else if(fileNameFull.startsWith(innerPath) && (innerPath.endsWith(File.separator)
                                || fileNameFull.startsWith(File.separator, innerPath.length()))) // add current path
                        {
                            // Example: innerPath "docs" and entry "docs/a/b.txt" give "/a/b.txt",
                            // which the next step turns into "a/b.txt".
                            String innerDir = fileNameFull.substring(innerPath.length(), fileNameFull.length());
                            if(innerDir.startsWith(File.separator))
                            {
                                if(innerDir.length()>1)
                                    innerDir = innerDir.substring(1, innerDir.length());
                                else
                                    innerDir = "";
                            }
                            // A deeper entry: its first segment is recorded as a folder, for
                            // example "a" with path "docs/a/".
                            if(innerDir.contains(File.separator))
                            {
                                String tempD = innerDir.substring(0, innerDir.indexOf(File.separator));
                                String tempPath = innerPath + tempD + File.separator;
                                // Covers an inner path without a trailing separator, where the
                                // first form would give "docsa/".
                                if (!innerPath.endsWith(File.separator))
                                    tempPath = innerPath + File.separator + tempD + File.separator;
                                if(!map.containsKey(tempPath))
                                {
                                    FileItem tempFile =new FileItem();
                                    tempFile.setName(tempD);
                                    tempFile.setPath(tempPath);
                                    String iconUrl = "drawable://" + R.drawable.folder;
                                    tempFile.setFileType(0);
                                    tempFile.setMimeType(0);
                                    tempFile.setIsDir(true);
                                    tempFile.setSourceType(1);
                                    tempFile.setIconUrl(iconUrl);
                                    tempFile.setSize(0L);
                                    tempFile.setHidden(false);
                                    tempFile.setCreatedTime(0L);
                                    tempFile.setModifiedTime(0L);
                                    tempFile.setTime(System.currentTimeMillis());
                                    tempFile.setSessionUid(session_uid);
                                    // The tag is the counter at creation time, so a folder sorts
                                    // where its first descendant was met.
                                    tempFile.setSortTag((long) cnt);
                                    tempFile.setIsShow(true);
                                    tempFile.setAttachedFilePath(rarPath);
                                    tempFile.setInnerPath(tempPath);
                                    map.put(tempPath, tempFile);
                                    cnt++;
                                }
                            }
                            // Only direct children of the inner path are listed as entries
                            fileName = fileNameFull.substring(innerPath.length(), fileNameFull.length());
                            if(fileName.startsWith(File.separator))
                                fileName = fileName.substring(1, fileName.length());
                            if(fileName.endsWith(File.separator))
                                fileName = fileName.substring(0, fileName.length()-1);
                            // For example "a/b.txt" stays deeper and is skipped, while a directory
                            // "docs/a/" becomes "a" and is kept.
                            if(fileName.contains(File.separator))
                                continue;
                        }
                        else
                            continue;
                    }
                    else
                    {
                        // Any entry holding a separator implies a top-level folder, for example
                        // "a/b.txt" adds "a/".
                        if(fileNameFull.contains(File.separator))
                        {
                            String tempD = fileNameFull.substring(0, fileNameFull.indexOf(File.separator));
                            String tempPath = tempD + File.separator;
                            if(!map.containsKey(tempPath))
                            {
                                FileItem tempFile =new FileItem();
                                tempFile.setName(tempD);
                                tempFile.setPath(tempPath);
                                String iconUrl = "drawable://" + R.drawable.folder;
                                tempFile.setFileType(0);
                                tempFile.setMimeType(0);
                                tempFile.setIsDir(true);
                                tempFile.setSourceType(1);
                                tempFile.setIconUrl(iconUrl);
                                tempFile.setSize(0L);
                                tempFile.setHidden(false);
                                tempFile.setCreatedTime(0L);
                                tempFile.setModifiedTime(0L);
                                tempFile.setTime(System.currentTimeMillis());
                                tempFile.setSessionUid(session_uid);
                                tempFile.setSortTag((long) cnt);
                                tempFile.setIsShow(true);
                                tempFile.setAttachedFilePath(rarPath);
                                tempFile.setInnerPath(tempPath);
                                map.put(tempPath, tempFile);
                                cnt++;
                            }
                        }

                        // A file may hold no separator and a directory only its trailing one, so
                        // "a/" passes while "a/b/" and "a/b.txt" are skipped.
                        if( StringUtils2.countMatches(fileNameFull, File.separator) > (isDir==true?1:0))
                            continue;

                        if(isDir)
                        {
                            // For example "a/" is shown as "a"; a directory name without a
                            // trailing separator is kept as it is.
                            if (fileNameFull.endsWith(File.separator))
                                fileName = fileNameFull.substring(0, fileNameFull.length() - 1);
                        }
                        // Skip entries below the top level; the shown name itself stays unchanged
                        String checkName = fileName;
                        if(checkName.startsWith(File.separator))
                            checkName = checkName.substring(1, checkName.length());
                        if(checkName.endsWith(File.separator))
                            checkName = checkName.substring(0, checkName.length()-1);
                        if(checkName.contains(File.separator))
                            continue;
                    }

                    // Entries without a modification time store 0.
                    long mTime = entry.getMTime() == null ? 0 : entry.getMTime().getTime();

                    long fileSize = entry.getFullUnpackSize();
                    int typeIcon = R.drawable.otherfile;
                    FileType type;
                    if(isDir)
                    {
                        type = null;
                        typeIcon = R.drawable.folder;
                    }
                    else
                    {
                        // The icon comes from the suffix lookup and falls back to the generic file
                        // icon; anything whose MIME type is reported as "image" uses the jpg icon
                        // instead.
                        type = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(fileName));
                        if(type!=null)
                            typeIcon = type.getIconRes();
                        if("image".equals(FileUtil2.getMimeType(fileName, false)))
                            typeIcon = R.drawable.icon_jpg;
                    }

                    fileItem =new FileItem();
                    fileItem.setName(fileName);
                    fileItem.setPath(fileNameFull);
                    int fileType;
                    // Folders and unknown suffixes store 0; otherwise the enum ordinal goes into
                    // both the file type and the MIME type.
                    if(type==null)
                        fileType=0;
                    else
                        fileType=type.ordinal();
                    String iconUrl = "drawable://" + typeIcon;
                    fileItem.setFileType(fileType);
                    fileItem.setMimeType(fileType);
                    fileItem.setIsDir(isDir);
                    fileItem.setSourceType(1);
                    fileItem.setIconUrl(iconUrl);
                    fileItem.setSize(fileSize);
                    fileItem.setHidden(false);

                    fileItem.setCreatedTime(0L);
                    fileItem.setModifiedTime(mTime);
                    // Folders sort before files
                    long tpp = cnt;
                    if(!isDir)
                        tpp += count;
                    fileItem.setSortTag(tpp);
                    fileItem.setIsShow(true);
                    fileItem.setAttachedFilePath(rarPath);
                    fileItem.setInnerPath(fileNameFull);
                    fileItem.setTime(System.currentTimeMillis());
                    fileItem.setSessionUid(session_uid);
                    fileItems.add(fileItem);
                    // An explicit directory entry replaces the folder row synthesized for the same
                    // path.
                    if(isDir)
                    {
                        String dirKey = fileNameFull;
                        if (!dirKey.endsWith(File.separator))
                            dirKey = fileNameFull + File.separator;
                        if(map.containsKey(dirKey))
                            map.remove(dirKey);
                    }
                    cnt++;
                }
                // A second pass is needed because a child processed after its directory entry adds
                // the synthesized folder to the map again.
                for(FileItem item : fileItems)
                {
                    if(item.isDirectory())
                    {
                        String tPath = item.getPath();
                        if (!tPath.endsWith(File.separator))
                            tPath = tPath + File.separator;
                        if(map.containsKey(tPath))
                            map.remove(tPath);
                    }
                }
                // What remains are folders that exist only through deeper entries; they are
                // appended after the listed entries.
                fileItems.addAll(map.values());
                map.clear();
            }
        }catch(RarException e)
        {
            // A failure ends the request with an error; the stored rows are left as they were.
            db.close();
            throw new RequestException(e);
        }catch(FileNotFoundException e)
        {
            db.close();
            throw new RequestException(e);
        }catch(IOException e)
        {
            db.close();
            throw new RequestException(e);
        }catch(Exception e)
        {
            db.close();
            throw new RequestException(e);
        }finally{
            // Runs on every exit, the early return included; a failure to close is only printed,
            // so it cannot replace the result or the first error.
            if(ra!=null)
            {
                try
                {
                    ra.close();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // An empty listing still clears the old rows but records no history.
        if(fileItems.size()>0)
        {
            // Deletes every stored file item row, not only this session's, then inserts the new
            // listing in one transaction.
            fileItemDao.deleteAll();
            fileItemDao.insertInTx(fileItems);
            fileItems.clear();
            if(f!=null)
            {
                boolean newEntry = true;
                // Only the newest history row, by id, is compared.
                org.greenrobot.greendao.query.QueryBuilder qb = vhd.queryBuilder();
                qb.orderDesc(ViewHistoryDao.Properties.Id);
                qb.limit(1);
                List dataList = qb.list();
                String lastPath = null;
                String lastInnerPath = null;
                if(dataList!=null && dataList.size()>0)
                {
                    // The stored last name holds the archive path and the email holds the inner
                    // path.
                    Contact tempHist = (Contact) dataList.get(0);
                    lastPath = tempHist.getLastName();
                    lastInnerPath = tempHist.getEmail();
                }
                // A repeat is the same archive with the same innerPath. A null innerPath matches
                // only a null stored one.
                if(lastPath!=null && lastPath.equals(rarPath))
                {
                    if(TextUtils.equals(lastInnerPath, innerPath))
                        newEntry = false;
                }
                if(newEntry)
                {
                    // Stores the archive path, its file name, the inner path and the current time
                    // in milliseconds.
                    Contact viewHistory = new Contact();
                    viewHistory.setLastName(rarPath);
                    viewHistory.setFirstName(f.getName());
                    viewHistory.setEmail(innerPath);
                    viewHistory.setOwnerId(System.currentTimeMillis());
                    viewHistory.setSubscribed(true);
                    vhd.insert(viewHistory);
                }
            }
        }
        else
            fileItemDao.deleteAll();
        db.close();
        // A null archive path would have thrown earlier, so this check always passes here.
        if (rarPath != null)
            bundle.putString("path", rarPath);
        // Without an inner path the key is left out of the result.
        if (innerPath != null)
            bundle.putString(innerPathKey, innerPath);
        return bundle;
    }
}
