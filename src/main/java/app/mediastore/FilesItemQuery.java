/*
 * Turns a cursor over the external Files table into a FileResult. Each row becomes a FileItem2
 * with id, path, name, MIME type, size and modification time, and the sizes of all rows are
 * summed. FilesQuery supplies the table, projection and filter-based selection, and the
 * constructors forward to it.
 */
package app.mediastore;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.ClientCallbacks;
import model.FileItem2;
import model.FileResult;
import model.QueryFilter;
import androidx.loader.content.Loader;

public abstract class FilesItemQuery extends FilesQuery<FileResult> {

    public FilesItemQuery() {
    }

    public FilesItemQuery(QueryFilter filter) {
        super(filter);
    }

    public FilesItemQuery(ClientCallbacks callbacks) {
        super(callbacks);
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> callback, Cursor data) {
        ArrayList<FileItem2> items = new ArrayList<>();
        long totalSize = 0L;

        // A null cursor ends the loop at once, so onResult still runs with an empty list and a
        // total of 0.
        while (data != null && data.moveToNext()) {
            FileItem2 item = new FileItem2();

            int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            String displayName = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
            long dateModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));

            item.id = id;
            item.displayName = displayName;
            item.path = path;
            item.size = size;
            item.mimeType = mimeType;
            item.dateModified = dateModified;
            // These reads must stay under the same check that adds their columns in
            // FilesQuery.getPaths. Without it, getColumnIndexOrThrow throws on releases before R.
            if (isTrashSupported()) {
                int isTrashed = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.IS_TRASHED));
                int isFavorite = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.IS_FAVORITE));
                item.trashed = isTrashed == 1;
                item.favorite = isFavorite == 1;
            }

            items.add(item);
            // Example: rows of 1200 and 800 bytes give a FileResult total of 2000.
            totalSize += size;
        }
        onResult(new FileResult(totalSize, items));
    }
}
