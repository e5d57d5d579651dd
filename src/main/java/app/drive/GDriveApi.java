/*
 * Wraps a Google Drive v3 client so that file metadata reads, listings, creates, uploads, renames,
 * moves, trashing and deletes run off the caller's thread and come back as Play Services Tasks.
 * Most methods fill a TaskCompletionSource from a job on one of two single-thread executors: each
 * failure is printed and set as the task's exception. The Tasks.call methods fail their task with
 * whatever the job throws. The last constructed object is kept in a static field for shared
 * access. downloadMedia, downloadContent, writeContent and uploadFileSync block the calling thread
 * instead.
 */
package app.drive;

import android.util.Pair;

import cn.talbetor.common.FileUtil;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.Task;

public class GDriveApi {
    public final Drive drive;
    /**
     * Only listChildren, listStarred and listTrashed run here. Because this executor is separate
     * from the other one, these listings never queue behind writes or uploads, yet two listings
     * still run one at a time.
     */
    public final Executor queryExecutor = Executors.newSingleThreadExecutor();
    /**
     * Runs every other asynchronous call, one job at a time in submission order, so a rename
     * submitted after a create does not start until the create has finished.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set by each constructor call, so the most recently built object wins; it stays null until
     * the first one is built.
     */
    public static GDriveApi instance;
    /**
     * Holds the same field selection that listRootChildren, listChildren, listStarred and
     * listTrashed pass inline, so a change made here has to be made there too.
     */
    public static final String FILE_LIST_FIELDS = "nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)";
    /**
     * The folder listed by listRootChildren. Its lambda reads this field when the job runs, not
     * when the method is called, so it must be set through setRootId before that job starts.
     */
    public String rootId;

    public GDriveApi(Drive driveService) {
        this.drive = driveService;
        instance = this;
    }

    public static GDriveApi getInstance() {
        return instance;
    }

    // Escapes a value placed inside a single-quoted Drive query literal.
    private static String escapeQueryValue(String value) {
        // The backslash is doubled before the quote is escaped. If the order were reversed, the
        // backslash added in front of each quote would be doubled as well and the literal would
        // end early. Example: O'Brien becomes O\'Brien, and a\b becomes a\\b.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Blocks the calling thread. The callback gets the result, or the exception if the request fails.
     */
    public final void fetchFileFields(final TaskCompletionSource callback, final String fileId, final String fields) {
        // Runs synchronously on whatever thread calls it. getFileDetails calls it from inside the
        // executor, so the caller's task is settled there.
        try {
            callback.setResult(this.drive.files().get(fileId).setFields(fields).execute());
        } catch (Exception e) {
            e.printStackTrace();
            callback.setException(e);
        }

    }

    public Task<About> fetchAbout() {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // "*" asks the server for every About field instead of a named subset.
                callback.setResult(this.drive.about().get().setFields("*").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }
        });
        return callback.getTask();
    }

    public Task<File> createFile(String name, String mimeType, String parent) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // Creates metadata only, with no content, under exactly one parent; the server
                // returns the new File, including its id.
                File file = new File().setParents(Collections.singletonList(parent)).setName(name).setMimeType(mimeType);
                callback.setResult(this.drive.files().create(file).execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<Void> deleteFile(String fileId) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // Drive's delete removes the file permanently rather than trashing it, and it
                // returns no body, so the task succeeds with a null result.
                callback.setResult(this.drive.files().delete(fileId).execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<Void> emptyTrash() {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                callback.setResult(this.drive.files().emptyTrash().execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<File> getFile(String id) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                callback.setResult(this.drive.files().get(id).setFields("*").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public InputStream downloadMedia(String fileId) {
        try {
            // Requests the file's bytes and blocks until the response arrives; it returns null on
            // any failure, so callers must check for null and must close the stream.
            return this.drive.files().get(fileId).executeMediaAsInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public InputStream downloadContent(String fileId) {
        try {
            // Unlike downloadMedia, this streams the raw response of a plain get request, which is
            // not a media request. It returns null on failure, and the caller owns and closes the
            // stream.
            return this.drive.files().get(fileId).executeAsInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Task<File> getFileParents(String id) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // Only parents is requested, so every other field of the returned File is null.
                callback.setResult(this.drive.files().get(id).setFields("parents").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<File> getFileDetails(String id) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> fetchFileFields(callback, id, "id, name, size, mimeType, modifiedTime, parents, kind, trashed, description, properties, explicitlyTrashed, driveId, folderColorRgb, hasThumbnail, thumbnailLink, contentHints"));
        return callback.getTask();
    }

    public Task<File> getRootFile() {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // "root" is Drive's alias for the user's My Drive folder; only its real id is
                // requested, which is the value listRootChildren needs in rootId.
                callback.setResult(this.drive.files().get("root").setFields("id").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<File> moveFile(String fileId, String previousParents, String folderId) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // Passing null metadata changes no other field. The file gains folderId as a
                // parent and loses previousParents, and only id and parents come back.
                callback.setResult(this.drive.files().update(fileId, null).setAddParents(folderId).setRemoveParents(previousParents).setFields("id, parents").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<FileList> listRootChildren() {
        return Tasks.call(this.executor, new Callable<FileList>() {
            @Override
            public FileList call() throws Exception {
                // Only the first page, of at most 1000 entries, is fetched; nextPageToken is
                // returned in the FileList but never followed here. Results put folders first,
                // then sort by name and then by modified time.
                return GDriveApi.this.drive.files().list().setPageSize(1000)
                        .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                        .setSpaces("drive").setQ("'" + escapeQueryValue(GDriveApi.this.rootId) + "' in parents and trashed = false")
                        .setOrderBy("folder,name,modifiedTime").execute();
            }
        });
    }

    public Task<FileList> listChildren(String id) {
        return Tasks.call(this.queryExecutor, () -> {
            // Same query as listRootChildren but for any folder id and on queryExecutor. The id is
            // escaped so that a quote in it cannot break the query literal.
            return this.drive.files().list().setPageSize(1000)
                    .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                    .setSpaces("drive").setQ("'" + escapeQueryValue(id) + "' in parents and trashed = false")
                    .setOrderBy("folder,name,modifiedTime").execute();
        });
    }

    public Task<FileList> listStarred() {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.queryExecutor.execute(() -> {
            try {
                // Lists starred, untrashed files from anywhere in My Drive, not only one folder,
                // limited to a single page of 1000.
                callback.setResult(this.drive.files().list().setPageSize(1000)
                        .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                        .setSpaces("drive").setQ("trashed = false and starred = true")
                        .setOrderBy("folder,name,modifiedTime").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<FileList> listTrashed() {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.queryExecutor.execute(() -> {
            try {
                // Lists every trashed item in one page of at most 1000, whether it was trashed
                // directly or only through a trashed parent.
                callback.setResult(this.drive.files().list().setPageSize(1000)
                        .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                        .setSpaces("drive").setQ("trashed = true")
                        .setOrderBy("folder,name,modifiedTime").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<Pair<String, String>> getFileNameAndContent(String fileId) {
        return Tasks.call(this.executor, () -> {
            // Two requests are made: one for the metadata name and one for the media bytes. A
            // failure in either fails the task through Tasks.call.
            String name = this.drive.files().get(fileId).execute().getName();
            try (InputStream stream = this.drive.files().get(fileId).executeMediaAsInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                StringBuilder builder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so each one is added back as \n.
                    builder.append(line).append('\n');
                }

                // Line endings are normalised, so content "a\r\nb" comes back as "a\nb\n", and a
                // file without a trailing newline gains one.
                return Pair.create(name, builder.toString());
            }
        });
    }

    public Task<File> renameFile(String fileId, String newName) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                File file = (new File()).setName(newName);
                // Only the name is sent, so no other metadata changes; the returned File carries
                // only id and name.
                callback.setResult(this.drive.files().update(fileId, file).setFields("id, name").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    /**
     * Replaces the file's whole content with the string, uploaded as UTF-8 text/plain, and sets
     * its name in the same request. It returns null so it can serve as a Callable<Void>.
     */
    public final Void writeContent(String name, String content, String fileId) throws Exception {
        File file = new File().setName(name);
        ByteArrayContent mediaContent = ByteArrayContent.fromString("text/plain", content);
        this.drive.files().update(fileId, file, mediaContent).execute();
        return null;
    }

    public Task<Void> updateContent(String fileId, String name, String content) {
        // Any exception thrown by writeContent fails the returned task.
        return Tasks.call(this.executor, () -> writeContent(name, content, fileId));
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public Task<File> setTrashed(String fileId, boolean trashed) {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                File file = (new File()).setTrashed(trashed);
                // true moves the file to the trash and false restores it. Unlike deleteFile, the
                // item stays recoverable.
                callback.setResult(this.drive.files().update(fileId, file).setFields("id, trashed").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<FileList> listFolders() {
        TaskCompletionSource callback = new TaskCompletionSource<>();
        this.executor.execute(() -> {
            try {
                // Lists only untrashed folders, across all of My Drive, with a smaller field set
                // than the other listings; it runs on executor, not queryExecutor, and returns a
                // single page of 1000.
                callback.setResult(this.drive.files().list().setPageSize(1000)
                        .setFields("nextPageToken, files(id, name, size, mimeType, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb)")
                        .setSpaces("drive").setQ("mimeType = 'application/vnd.google-apps.folder' and trashed = false")
                        .setOrderBy("name,modifiedTime").execute());
            } catch (Exception e) {
                e.printStackTrace();
                callback.setException(e);
            }

        });
        return callback.getTask();
    }

    public Task<String> uploadFile(String path, String parent) {
        return Tasks.call(this.executor, () -> {
            // The Drive name is the last path segment; for example, /sdcard/notes/a.txt is
            // uploaded as a.txt.
            java.io.File localFile = new java.io.File(path);
            String name = localFile.getName();
            File metadata = (new File()).setName(name);
            metadata.setParents(Collections.singletonList(parent));
            String mimeType = FileUtil.getMimeType(name, true);
            if (mimeType == null) {
                mimeType = "*/*";
            }

            FileContent mediaContent = new FileContent(mimeType, localFile);
            // Only the id of the newly created file is requested and returned; a missing local
            // file or an upload error fails the task.
            return this.drive.files().create(metadata, mediaContent).setFields("id").execute().getId();
        });
    }

    /**
     * Same upload as uploadFile, but it blocks the calling thread and throws directly, so it must
     * not be called on the main thread.
     */
    public String uploadFileSync(String path, String parent) throws Exception {
        java.io.File localFile = new java.io.File(path);
        String name = localFile.getName();
        File metadata = (new File()).setName(name);
        metadata.setParents(Collections.singletonList(parent));
        String mimeType = FileUtil.getMimeType(name, true);
        if (mimeType == null) {
            mimeType = "*/*";
        }

        FileContent mediaContent = new FileContent(mimeType, localFile);
        return this.drive.files().create(metadata, mediaContent).setFields("id").execute().getId();
    }
}
