/*
 * Stores the current file selection in the database, replacing whatever was saved before. execute
 * takes the FilesList out of ParcelCache by the UUID in the request and removes nulls and
 * duplicates while keeping order. It wraps each path in a Tag, then clears the selection table and
 * inserts the tags through the selection DAO. A missing or empty list logs an error and leaves the
 * table untouched.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.util.Log;

import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import exception.RequestException;
import app.model.Tag;

import cn.talbetor.greendao.SelectionFileDao;
import service.Handlers;

public class SaveSelectedFilesTask implements Handlers.RequestHandler {

    public static final String LOG_TAG = "\u0872";

    public static final String FILE_PATH_LIST_KEY = "filePathList";

    public SaveSelectedFilesTask() {
    }

    @Override
    public Bundle execute(Context ctx, Request request) throws RequestException {
        Bundle result = new Bundle();
        ParcelUuid listUuid = request.params.getParcelable(FILE_PATH_LIST_KEY);
        ParcelCache pc = ParcelCache.getInstance();
        FilesList filesList = null;
        if (listUuid != null) {
            filesList = (FilesList) pc.remove(listUuid.getUuid());
        }

        ArrayList<String> filePathList = new ArrayList<>();
        if (filesList != null) {
            final List<String> pathList = filesList.paths;
            if (pathList != null) {
                // 去掉重复
                for (String item : pathList) {
                    // Keeps the first occurrence of each path, e.g. [a, b, a, null] is stored as
                    // [a, b].
                    if (item != null && !filePathList.contains(item)) {
                        filePathList.add(item);
                    }
                }
            }
        }

        // check
        if (filePathList.isEmpty()) {
            Log.e(LOG_TAG, "no selected");
            return result;
        }

        // write into sqlite
        ArrayList<Tag> tagList = new ArrayList<>(filePathList.size());
        for (String filePath : filePathList) {
            Tag nTag = new Tag();
            // Only tagName is set; the file path itself is the stored value.
            nTag.tagName = filePath;
            tagList.add(nTag);
        }
        // save to db
        SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(ctx, "dolphin-greendao-db", null);
        SelectionFileDao dao = DatabaseFactory.create(db).selectionFileDao;
        // Clearing first makes the table hold only the latest selection instead of adding to older
        // ones; insertInTx then writes all rows in one transaction.
        dao.deleteAll();
        dao.insertInTx(tagList);
        db.close();

        return result;
    }

}
