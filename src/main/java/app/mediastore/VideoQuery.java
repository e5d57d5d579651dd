/*
 * Loads videos from the MediaStore and groups them by bucket id into VideoBucket objects. One
 * VideoResult returns the buckets, a flat list of every VideoEntry and the summed size. getUri and
 * getPaths describe the query, and onCursorLoaded turns the finished cursor into the result and
 * passes it to onResult. The trash and favorite columns are in the projection, and are read from
 * the cursor, only when isTrashSupported is true, so both places must keep the same check.
 */
package app.mediastore;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.VideoBucket;
import model.VideoEntry;
import model.VideoResult;
import androidx.loader.content.Loader;

public abstract class VideoQuery extends MediaQuery<VideoResult> {

    public VideoQuery() {
        super(0);
    }

    @Override
    public String[] getPaths() {

        // Compared with the image projection this one adds DURATION, which onCursorLoaded passes
        // into each VideoEntry.
        if (!isTrashSupported()) {
            return new String[]{
                    MediaStore.Video.VideoColumns._ID,
                    MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.SIZE,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED
            };
        }

        return new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.IS_TRASHED,
                MediaStore.Video.VideoColumns.IS_FAVORITE
        };
    }

    @Override
    public Uri getUri() {
        // From Q the table is reached through getContentUri with the external volume name; older
        // releases use EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Video.Media.getContentUri("external");
        }
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> callback, Cursor data) {
        ArrayList<VideoBucket> buckets = new ArrayList<>();
        ArrayList<VideoEntry> items = new ArrayList<>();

        long totalSize = 0L;
        // A null cursor skips the loop, so onResult still gets empty bucket and entry lists and a
        // total of 0. ImageQuery instead returns early in that case.
        while (data != null && data.moveToNext()) {
            long bucketId = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID));

            String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));

            long id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));

            String fileName = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
            String realPath = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
            String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
            long duration = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
            long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));

            long lastModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
            long thumbMagic = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC));

            VideoEntry videoEntry = new VideoEntry(id, fileName, realPath, size, lastModified, duration);
            videoEntry.thumbMagic = thumbMagic;
            videoEntry.mimeType = mimeType;
            // Only a stored 1 sets trashed or favorite. The columns are read only when getPaths
            // requested them.
            if (isTrashSupported()) {
                int isTrashed = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.IS_TRASHED));
                int isFavorite = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.IS_FAVORITE));
                videoEntry.trashed = isTrashed == 1;
                videoEntry.favorite = isFavorite == 1;
            }

            // A fresh VideoBucket is built for each row as a key; unlike ImageQuery, no thumbMagic
            // or path is set on it.
            VideoBucket videoBucket = new VideoBucket();
            videoBucket.bucketId = bucketId;
            videoBucket.bucketName = bucketName;

            // Matching relies on VideoBucket's equals through contains and indexOf, two linear
            // scans per row. Example: rows in buckets 3, 3, 5 give two buckets, with bucket 3
            // holding the first two entries in cursor order and bucket 5 the third.
            if (buckets.contains(videoBucket)) {
                VideoBucket existingBucket = buckets.get(buckets.indexOf(videoBucket));
                existingBucket.addItem(videoEntry);
            } else {
                videoBucket.addItem(videoEntry);
                buckets.add(videoBucket);
            }
            items.add(videoEntry);
            totalSize += size;
        }
        onResult(new VideoResult(buckets, items, totalSize));
    }

    /**
     * Takes an int it does not use and calls the MediaQuery constructor with 0, the same as the
     * no-argument constructor.
     */
    public VideoQuery(int i) {
        super(0);
    }
}
