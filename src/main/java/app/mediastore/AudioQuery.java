/*
 * Loads audio rows from the MediaStore and turns them into one AudioResult. getUri and getPaths
 * describe the table and projection, and onCursorLoaded gets the finished cursor, builds one
 * AudioItem per row and passes the list and the summed byte size to onResult. The trash and
 * favorite columns are in the projection, and are read from the cursor, only when isTrashSupported
 * is true, so both places must keep the same check.
 */
package app.mediastore;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.AudioItem;
import model.AudioResult;
import androidx.loader.content.Loader;

public abstract class AudioQuery extends MediaQuery<AudioResult> {

    @Override
    public String[] getPaths() {
        // The two projections differ only by the trailing trash and favorite columns.
        // onCursorLoaded reads those with getColumnIndexOrThrow under the same check, so a column
        // added here must also be read there under the same condition.
        if (!isTrashSupported()) {
            return new String[]{
                    MediaStore.Audio.AudioColumns._ID,
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.MIME_TYPE,
                    MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                    MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns.SIZE,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.DATE_MODIFIED
            };
        }

        return new String[]{
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.MIME_TYPE,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                MediaStore.Audio.AudioColumns.IS_TRASHED,
                MediaStore.Audio.AudioColumns.IS_FAVORITE
        };
    }

    @Override
    public Uri getUri() {
        // From Q the external volume's audio table is reached by name through getContentUri; older
        // releases use the fixed EXTERNAL_CONTENT_URI constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Audio.Media.getContentUri("external");
        }
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> callback, Cursor data) {
        ArrayList<AudioItem> items = new ArrayList<>();
        long totalSize = 0;

        // A null cursor skips the loop, so onResult still runs with an empty list and a total of
        // 0.
        while (data != null && data.moveToNext()) {
            AudioItem item = new AudioItem();

            // Each getColumnIndexOrThrow throws IllegalArgumentException if the column is not in
            // the cursor, so every column read here must be listed in getPaths.
            int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            String title = data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
            long duration = data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            long albumId = data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            long lastModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));

            item.id = id;
            item.displayName = title;
            item.path = path;
            item.duration = duration;
            item.size = size;
            item.dateModified = lastModified;
            item.albumId = albumId;
            item.mimeType = mimeType;
            if (isTrashSupported()) {
                int isTrashed = data.getInt(data.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_TRASHED));
                int isFavorite = data.getInt(data.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_FAVORITE));
                // Only a stored value of exactly 1 counts as true; 0 or any other number gives
                // false.
                item.trashed = isTrashed == 1;
                item.favorite = isFavorite == 1;
            }
            items.add(item);
            // Sizes are summed across all rows, so rows of 300 and 200 bytes give a result total
            // of 500.
            totalSize += size;
        }
        onResult(new AudioResult(totalSize, items));
    }
}
