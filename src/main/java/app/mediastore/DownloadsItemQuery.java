/*
 * Turns a loaded Downloads cursor into a ListResult. Each row becomes a DownloadItem, and the
 * sizes of all rows are summed into the result's total. DownloadsQuery supplies the table,
 * projection and filter. The constructors only pass a filter or callbacks up to it, and the
 * no-argument one keeps the default filter.
 */
package app.mediastore;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.ClientCallbacks;
import model.DownloadItem;
import model.ListResult;
import model.QueryFilter;
import androidx.loader.content.Loader;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.Q)
public abstract class DownloadsItemQuery extends DownloadsQuery<ListResult> {

    public DownloadsItemQuery() {
    }

    public DownloadsItemQuery(QueryFilter filter) {
        super(filter);
    }

    public DownloadsItemQuery(ClientCallbacks callbacks) {
        super(callbacks);
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> callback, Cursor data) {
        ArrayList<DownloadItem> items = new ArrayList<>();
        long totalSize = 0L;

        // With a null cursor no rows are read, and onResult gets an empty list with a total of 0.
        while (data != null && data.moveToNext()) {
            DownloadItem item = new DownloadItem();

            int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Downloads._ID));
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Downloads.DATA));
            long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Downloads.SIZE));
            String displayName = data.getString(data.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME));
            String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Downloads.MIME_TYPE));
            long dateModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Downloads.DATE_MODIFIED));

            item.id = id;
            item.displayName = displayName;
            item.path = path;
            item.size = size;
            item.mimeType = mimeType;
            item.dateModified = dateModified;
            // These reads match the extra projection columns that DownloadsQuery adds under the
            // same isTrashSupported check. Reading them without those columns would make
            // getColumnIndexOrThrow throw.
            if (isTrashSupported()) {
                int isTrashed = data.getInt(data.getColumnIndexOrThrow(MediaStore.Downloads.IS_TRASHED));
                int isFavorite = data.getInt(data.getColumnIndexOrThrow(MediaStore.Downloads.IS_FAVORITE));
                item.trashed = isTrashed == 1;
                item.favorite = isFavorite == 1;
            }
            items.add(item);
            // Example: downloads of 4000 and 1000 bytes give a ListResult total of 5000.
            totalSize += size;
        }
        onResult(new ListResult(totalSize, items));
    }
}
