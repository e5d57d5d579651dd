/*
 * Builds a 7z archive from a list of file paths that is handed over through ParcelCache, and shows
 * its progress in a notification. execute takes the FilesList out of the cache by the UUID in the
 * request and drops nulls and duplicates. It keeps only paths that exist, then writes one entry
 * per file through SevenZOutputFile to the path given in the request. A random notification id is
 * used for the whole run. Both normal exits after the notification appears cancel it with a
 * three-second delay. Failures while writing are rethrown as unchecked exceptions once the output
 * has been closed.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.util.Log;

import cn.talbetor.model.FilesList;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;

import exception.RequestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

/**
 * 压缩所有选中文件
 */
public class ArchiveFilesTask extends BaseNotifier {

    public static final String LOG_TAG = "\u0873";

    /**
     * Request key whose value is a ParcelUuid naming the FilesList held in ParcelCache, not the
     * list of paths itself.
     */
    public static final String FILE_PATH_LIST_KEY = "filePathList";

    /**
     * 保存的文件路径
     */
    public static final String PATH_KEY = "path";

    /**
     * 加密密码
     */
    public static final String PASSWORD_KEY = "password";

    @Override
    public Bundle execute(Context ctx, Request request) throws RequestException {
        Bundle result = new Bundle();
        ParcelUuid listUuid = request.params.getParcelable(FILE_PATH_LIST_KEY);
        ParcelCache pc = ParcelCache.getInstance();
        FilesList filesList = null;
        if (listUuid != null) {
            // Fetched with remove rather than a plain lookup, so this run takes over the cached
            // list; the cast expects the cached object to be a FilesList.
            filesList = (FilesList) pc.remove(listUuid.getUuid());
        }
        // 保存的文件全路径
        String path = request.params.getString(PATH_KEY);
        String password = request.getString(PASSWORD_KEY);

        ArrayList<String> inputList = new ArrayList<>();
        if (filesList != null) {
            final List<String> pathList = filesList.paths;
            if (pathList != null) {
                // 去掉重复
                for (String item : pathList) {
                    // A linear contains check keeps the first-seen order while dropping nulls and
                    // duplicates, e.g. [a, null, b, a] becomes [a, b]; the cost grows
                    // quadratically with the list size.
                    if (item != null && !inputList.contains(item)) {
                        inputList.add(item);
                    }
                }
            }
        }

        // check
        if (inputList.isEmpty()) {
            Log.e(LOG_TAG, "no input");
            // Returns before any notification is created, so there is nothing to cancel on this
            // path.
            return result;
        }

        Random rand = new Random(System.currentTimeMillis());
        // The same id is used for every progress update and for the final cancel, so all updates
        // replace one notification.
        int id = rand.nextInt();
        showSimpleProgress(ctx, id, path, 0, R.drawable.ic_notification_archive, null);

        // filter input
        // 原始文件列表
        ArrayList<File> originFiles = new ArrayList<>(inputList.size());
        for (String filePath : inputList) {
            File file = new File(filePath);
            // Paths that no longer exist are dropped without a message; if none are left, the
            // notification is cancelled and no output file is created.
            if (file.exists()) {
                originFiles.add(file);
            }
        }
        if (originFiles.isEmpty()) {
            cancelDelayed(ctx, id, 3_000L);
            return result;
        }

        // archive
        int filesCount = originFiles.size();
        int completed = 0;
        SevenZOutputFile out = null;
        try {
            File outputFile = new File(path);
            out = new SevenZOutputFile(outputFile);
            for (File file : originFiles) {
                // Each entry is named by the file's base name only, so two inputs with the same
                // name in different folders give two entries with the same name, and a directory's
                // contents are not walked.
                SevenZArchiveEntry entry = out.createArchiveEntry(file, file.getName());
                out.putArchiveEntry(entry);
                FileInputStream fis = null;
                try {
                    // directories get an entry without content
                    if (file.isFile()) {
                        fis = new FileInputStream(file);
                        byte[] buffer = new byte[4096];
                        int n = 0;
                        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                        while (-1 != (n = fis.read(buffer))) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Every putArchiveEntry must be matched by closeArchiveEntry before the next
                    // entry, including directory entries that carry no data.
                    out.closeArchiveEntry();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
                completed++;
                // Progress counts files, not bytes: with 3 files, after the second one it is 2 *
                // 100 / 3 = 66.67, which is truncated to 66.
                float percents = completed * 100.0f / filesCount;
                final int progressPercents = (int) percents;
                showSimpleProgress(ctx, id, file.getAbsolutePath(), progressPercents, R.drawable.ic_notification_archive, null);
            }
            // finish writes the archive's trailing headers; close in the finally block releases
            // the file even after a failure.
            out.finish();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            cancelDelayed(ctx, id, 3_000L);
        }
        return result;
    }
}
