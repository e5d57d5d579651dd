/*
 * Loads images from the MediaStore and groups them into buckets by bucket id. One BucketResult
 * returns both the buckets and a flat list of every image. The projection adds the trash and
 * favorite columns only when isTrashSupported is true, and onCursorLoaded reads them under the
 * same check. Each row becomes an ImageItem that goes into the flat list and into one Bucket.
 */
package app.mediastore;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

import model.Bucket;
import model.BucketResult;
import model.ImageItem;
import androidx.loader.content.Loader;

public abstract class ImageQuery extends MediaQuery<BucketResult> {

    @Override
    public String[] getPaths() {
        if (!isTrashSupported()) {
            return new String[]{
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
                    MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED
            };
        }

        return new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.IS_TRASHED,
                MediaStore.Images.ImageColumns.IS_FAVORITE
        };
    }

    @Override
    public Uri getUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Images.Media.getContentUri("external");
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> callback, Cursor data) {
        ArrayList<Bucket> bucketArrayList = new ArrayList<>();
        ArrayList<ImageItem> items = new ArrayList<>();

        // A null cursor gives empty bucket and item lists through the two-argument BucketResult
        // constructor, which takes no total size.
        if (data == null) {
            onResult(new BucketResult(bucketArrayList, items));
            return;
        }

        long totalSize = 0L;
        while (data.moveToNext()) {
            long bucketId = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));

            String bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));

            long id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));

            String fileName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
            long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
            String realPath = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
            long lastModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
            long thumbMagic = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC));
            // A new Bucket is made for every row and serves as a lookup key. It is kept only if no
            // equal bucket is already in the list.
            Bucket bucket = new Bucket();
            bucket.bucketId = bucketId;
            bucket.bucketName = bucketName;
            ImageItem media = new ImageItem(id, fileName, realPath, size, lastModified, 0);
            media.thumbMagic = thumbMagic;
            media.mimeType = mimeType;
            if (isTrashSupported()) {
                int isTrashed = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.IS_TRASHED));
                int isFavorite = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.IS_FAVORITE));
                media.trashed = isTrashed == 1;
                media.favorite = isFavorite == 1;
            }
            // contains and indexOf compare with Bucket's equals, and each scans the list, so the
            // cost per row grows with the number of buckets found so far. Example: rows A (bucket
            // 7, 100 bytes), B (bucket 9, 50) and C (bucket 7, 30) give bucket 7 holding A and C,
            // bucket 9 holding B, items A, B, C and a total of 180.
            if (bucketArrayList.contains(bucket)) {
                Bucket existingBucket = bucketArrayList.get(bucketArrayList.indexOf(bucket));
                existingBucket.addItem(media);
            } else {
                // Only the first row seen for a bucket sets its thumbMagic and path; later rows of
                // that bucket just add items.
                bucket.thumbMagic = thumbMagic;
                bucket.path = realPath;
                bucket.addItem(media);
                bucketArrayList.add(bucket);
            }
            items.add(media);
            // The total counts every image once, whichever bucket it joined.
            totalSize += size;
        }

        onResult(new BucketResult(bucketArrayList, items, totalSize));
    }
}
