/*
 * Lists one folder level inside a 7z archive and stores that listing as file-item rows tagged with
 * a session id. execute opens the database and reads every archive entry once. It keeps only the
 * direct children of innerPath, and for deeper files it makes a folder item for their first
 * directory level unless the archive has a real entry for that directory. If innerPath names a
 * file, it returns that file's parent folder right away and writes nothing. Otherwise it replaces
 * the file-item table with the new listing, may add a history row, and returns the archive path
 * and inner path in the Bundle.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.bridge.DatabaseFactory;
import app.copy.FileUtil2;
import exception.RequestException;
import app.model.Contact;
import app.model.DaoMaster;
import app.model.DaoSession;
import service.Handlers;

import cn.talbetor.common.FileIcons;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.ViewHistoryDao;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.file.FileType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class SevenZListOperation implements Handlers.RequestHandler {


    /**
     * Request key for the archive's file-system path. When the value is null, file stays null, and
     * the later path and history steps check for that.
     */
    public static final String sevenZPath = "7zPath";

    /**
     * Request key for the folder inside the archive to list; null or empty lists the archive root.
     */
    public static final String innerPath = "innerPath";

    public static final String password = "password";

    public static final String charset = "charset";

    public static final String sessionUid = "session_uid";

    /**
     * Used only as the log tag for each entry name read.
     */
    public static final String listAllFilesOpt = "SevenZListAllFilesOpt";

    public SevenZListOperation() {
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public SevenZListOperation(int i) {
    }

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {

        String path = request.getString(sevenZPath);

        String innerPath = request.getString(SevenZListOperation.innerPath);
        String password = request.getString(SevenZListOperation.password);
        request.getString(SevenZListOperation.charset);

        String sessionId = request.getString(sessionUid);

        // A fresh id is made when none is given, so every item written by this call still shares
        // one session id.
        if(TextUtils.isEmpty(sessionId)){
            sessionId = UUID.randomUUID().toString();
        }

        final Bundle data = new Bundle();
        // open the database and its DAOs

            SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "dolphin-greendao-db", null)
                    .getWritableDatabase();
            DaoSession daoSession = DatabaseFactory.create(db);
            AbstractDao fileItemDao = daoSession.getFileItemDao();
            AbstractDao recentDao = daoSession.getViewHistoryDao();

            ArrayList<FileItem> itemList = new ArrayList<>();

            // Declared outside the try so the finally block can close the archive on every exit,
            // including the early return.
            SevenZFile zipFile = null;
        File file = null;
        if(path != null){
            file = new File(path);
        }

        try {
            // A null or empty password opens the archive without one; otherwise the password is
            // passed as a char array.
            zipFile = TextUtils.isEmpty(password) ? new SevenZFile(file) : new SevenZFile(file, password.toCharArray());
            // Folder items made from file paths, keyed by folder path with a trailing slash, so
            // each folder is added at most once.
            Map<String, FileItem> folderMap = new HashMap<>();
            SevenZArchiveEntry zipEntry = zipFile.getNextEntry();
            // Counts the entries that became items; it is used as the sort tag, and a made-up
            // folder takes the value current when it is first seen.
            int count = 0;
               while (zipEntry!=null) {
                   Log.e(listAllFilesOpt, zipEntry.getName());

                   String path1;
                   if(innerPath != null && innerPath.length() > 0){
                       // innerPath names a file: return its parent folder instead of a listing
                       if(!zipEntry.isDirectory() && zipEntry.getName().equals(innerPath)){
                           // Reduces innerPath to its parent folder, e.g. "docs/a.txt" becomes
                           // "docs/" and "a.txt" becomes "".
                           if(innerPath.contains("/")){
                               innerPath = innerPath.substring(0, innerPath.lastIndexOf("/") + 1);
                           }else{
                               innerPath = "";
                           }
                           if(path != null){
                               data.putString("path", path);
                           }
                           data.putString("innerPath", innerPath);

                           // The database is closed here because this return skips the closing at
                           // the end; the archive is still closed by the finally block.
                           db.close();
                           return  data;
                       }


                       // An entry no longer than innerPath, such as the folder's own entry
                       // "docs/", cannot be inside it and is skipped.
                       if(zipEntry.getName().length() > innerPath.length() ){

                           // Matching on innerPath plus a slash keeps "docs2/x" out of a listing
                           // of "docs"; the length test also drops an entry equal to that prefix,
                           // e.g. innerPath "docs" needs names longer than 5 characters.
                           if(zipEntry.getName().startsWith(innerPath.endsWith("/") ? innerPath : innerPath + "/") && zipEntry.getName().length() > innerPath.length() + (innerPath.endsWith("/") ? 0 : 1)){

                               if(!zipEntry.isDirectory()){
                                   // When innerPath has no trailing slash the remainder keeps a
                                   // leading slash, e.g. "docs" and "docs/sub/f.txt" give
                                   // "/sub/f.txt", which the next step turns into "sub/f.txt".
                                   String relativePath = zipEntry.getName().substring(innerPath.length(),zipEntry.getName().length()) ;
                                   if(relativePath.startsWith("/")){
                                       if(relativePath.length() > 1){
                                           relativePath = relativePath.substring(1, relativePath.length());
                                       }else {
                                           relativePath = "";
                                       }
                                   }

                                   // add a folder entry for the first directory level below innerPath
                                   if(relativePath.contains("/")){
                                       // For "sub/f.txt" under "docs" this gives dirDesc "sub" and
                                       // dirPath "docs/sub/", so a folder with only files inside
                                       // it still shows up.
                                       String dirDesc = relativePath.substring(0, relativePath.indexOf("/"));
                                       String dirPath;
                                       if(innerPath.endsWith("/")){
                                           dirPath = innerPath + dirDesc + "/";
                                       }else{
                                           dirPath = innerPath + "/" + dirDesc + "/";
                                       }
                                       if(!folderMap.containsKey(dirPath)){

                                           FileItem dirItem = new FileItem();


                                           dirItem.setName(dirDesc);

                                           dirItem.setPath(dirPath);

                                           String icon =  "drawable://" + R.drawable.folder;


                                           dirItem.setFileType(0);
                                           dirItem.setMimeType(0);


                                           dirItem.setDirectory(true);
                                           dirItem.setCount(1);
                                           dirItem.setIconUri(icon);
                                           dirItem.setSize(0l);

                                           dirItem.setHidden(false);
                                           dirItem.setModifiedTime(0l);
                                           dirItem.setTotalSpace(0l);
                                           dirItem.setTime(System.currentTimeMillis());

                                           dirItem.setSessionId(sessionId);
                                           dirItem.setSortTag((long) count);

                                           dirItem.setIsShow(true);
                                           dirItem.setAttachedFilePath(path);

                                           // The folder's parent path is set to its own path, as
                                           // with the real entries below, where parentPath equals
                                           // the entry name.
                                           dirItem.setParentPath(dirPath);
                                           folderMap.put(dirPath, dirItem);
                                       }

                                   }
                               }

                               // The relative name may still start with a slash; the trimming
                               // below removes it.
                               path1 = zipEntry.getName().substring(innerPath.length(), zipEntry.getName().length());

                           }else{
                               zipEntry = zipFile.getNextEntry();
                               continue;
                           }

                       }else{
                           zipEntry = zipFile.getNextEntry();
                           continue;
                       }


                   }else{

                       // add a folder entry for the top-level directory of this file
                       if(!zipEntry.isDirectory()){
                           if(zipEntry.getName().contains("/")){

                               // At the archive root, "a/b/c.txt" gives the folder item "a" with
                               // path "a/".
                               String dirDesc = zipEntry.getName().substring(0, zipEntry.getName().indexOf("/"));
                               String dirPath = dirDesc + "/";
                               if(!folderMap.containsKey(dirPath)){

                                   FileItem dirItem = new FileItem();


                                   dirItem.setName(dirDesc);

                                   dirItem.setPath(dirPath);

                                   String icon =  "drawable://" + R.drawable.folder;


                                   dirItem.setFileType(0);
                                   dirItem.setMimeType(0);


                                   dirItem.setDirectory(true);
                                   dirItem.setCount(1);
                                   dirItem.setIconUri(icon);
                                   dirItem.setSize(0l);

                                   dirItem.setHidden(false);
                                   dirItem.setModifiedTime(0l);
                                   dirItem.setTotalSpace(0l);
                                   dirItem.setTime(System.currentTimeMillis());

                                   dirItem.setSessionId(sessionId);
                                   dirItem.setSortTag((long) count);

                                   dirItem.setIsShow(true);
                                   dirItem.setAttachedFilePath(path);

                                   dirItem.setParentPath(dirPath);
                                   folderMap.put(dirPath, dirItem);
                               }
                           }


                       }

                       path1 = zipEntry.getName();
                   }

                   // Trimming one leading and one trailing slash turns a directory entry such as
                   // "sub/" into "sub", so the slash test below only catches deeper levels.
                   if(path1.startsWith("/")){
                       path1 = path1.substring(1, path1.length());

                   }
                   if(path1.endsWith("/")){

                       path1 = path1.substring(0, path1.length() - 1);

                   }

                   // only direct children of the current folder are listed
                   if(path1.contains("/")){
                       zipEntry = zipFile.getNextEntry();
                       continue;
                   }


                   // Size and total space both come from getSize.
                   long ondisk = zipEntry.getSize();
                                      long size = zipEntry.getSize();
                                      Date date = zipEntry.getLastModifiedDate();
                                      // Entries with no modification date get 0.
                                      long mTime = date == null? 0 : date.getTime();
               
                   FileItem item = new FileItem();


                   item.setName(path1);

                   item.setPath(zipEntry.getName());


                   int iconRes = R.drawable.otherfile;
                   FileType type = null;
                                      if(zipEntry.isDirectory()){
                                          iconRes= R.drawable.folder;
                                      }else{
                                          // The type comes from the name's extension; an image
                                          // mime type replaces only the icon, not the stored type.
                                          type = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(path1));
                       if(type != null){
                           iconRes = type.getIconRes();
                       }
                       if ("image".equals(FileUtil2.getMimeType(path1, false))) {
                           iconRes = R.drawable.icon_jpg;
                       }
                                      }
                   String icon =  "drawable://" + iconRes;


                   // The enum ordinal is stored as both file type and mime type, and 0 when no
                   // type matched.
                   item.setFileType(type == null ? 0 : type.ordinal());
                   item.setMimeType(type == null ? 0 : type.ordinal());


                   item.setDirectory(zipEntry.isDirectory());
                   item.setCount(1);
                   item.setIconUri(icon);
                   item.setSize(size);

                   item.setHidden(false);
                   item.setModifiedTime(mTime);
                   item.setTotalSpace(ondisk);
                   item.setTime(System.currentTimeMillis());

                   item.setSessionId(sessionId);
                   item.setSortTag((long) (zipEntry.isDirectory()? count : (count + 0)));

                   item.setIsShow(true);
                   item.setAttachedFilePath(path);

                   item.setParentPath(zipEntry.getName());

                                      itemList.add(item);
                                      // A real directory entry replaces any made-up folder with
                                      // the same path; the name gets a trailing slash to match the
                                      // map keys.
                                      if(zipEntry.isDirectory()){
                                          String entryName = zipEntry.getName();
                                          if(!entryName.endsWith("/")){
                                              entryName = entryName + "/";
                                          }

                                          folderMap.remove(entryName);

                                      }
                                      zipEntry = zipFile.getNextEntry();
                   count ++;
               }


            // drop folder entries that also exist as real directory entries
            for (FileItem item :
                itemList) {
              // A second pass is needed because a file read after its directory entry puts the
              // made-up folder back into the map; e.g. "sub/" followed by "sub/f.txt" would list
              // "sub" twice without it.
              if(item.isDirectory()){
                String pathName = item.getPath();
                if(!pathName.endsWith("/")){
                  pathName = pathName + "/";
                }
                folderMap.remove(pathName);
              }

            }

            // Made-up folders go after the real entries in HashMap order, which is unspecified.
            itemList.addAll(folderMap.values());
            folderMap.clear();

        }catch (IOException e){
            // The database is closed before rethrowing, because the normal closing at the end is
            // skipped; any exception is wrapped in RequestException.
            db.close();
            throw new RequestException(e);
        }catch (Exception e){
            db.close();
            throw new RequestException(e);
        }
        finally{
            if(zipFile != null){
                try {
                    zipFile.close();
                } catch (Exception e) {
                    // A failure to close the archive is only printed and does not change the
                    // result.
                    e.printStackTrace();
                }
            }
        }


        if(itemList.size() > 0) {

            // deleteAll removes every row, including those of other session ids, before the new
            // listing is inserted in one transaction.
            fileItemDao.deleteAll();

            fileItemDao.insertInTx(itemList);

            if (file != null) {
                // Reads the newest history row by descending Id, at most one.
                QueryBuilder contactQueryBuilder = recentDao.queryBuilder();
                contactQueryBuilder.orderDesc(ViewHistoryDao.Properties.Id);
                contactQueryBuilder.limit(1);
                List contactList = contactQueryBuilder.list();

                String lastFilePath = null;
                String lastInnerPath = null;

                if(contactList != null && contactList.size() > 0){
                    // History rows are read as Contact, with the archive's absolute path in
                    // lastName and the inner path in email.
                    Contact contact = (Contact) contactList.get(0);
                    lastFilePath = contact.getLastName();
                    lastInnerPath = contact.getEmail();
                }

                // A history row is added when the archive or the inner path differs from the
                // last one.
                if(lastFilePath == null || !lastFilePath.equals(file.getAbsolutePath()) ||
                        !TextUtils.equals(lastInnerPath, innerPath)){

                    // The new row stores the absolute path, the file name, the inner path and the
                    // current time as ownerId.
                    Contact contact = new Contact();
                    contact.setLastName(file.getAbsolutePath());
                    contact.setFirstName(file.getName());
                    contact.setEmail(innerPath);
                    contact.setOwnerId(System.currentTimeMillis());
                    contact.setSubscribed(true);
                    recentDao.insert(contact);


                }




            }



            itemList.clear();

        }else{

            // An empty listing still clears the table, so rows from an earlier listing are not
            // shown.
            fileItemDao.deleteAll();

        }

        // The database is closed only after all writes; the error paths close it themselves.
        db.close();

        // The returned keys are "path" and "innerPath", with innerPath as the request gave it on
        // this path.
        if(path != null){
            data.putString("path", path);
        }
        if(innerPath != null){
            data.putString("innerPath", innerPath);

        }


        return data;


    }
}
