/*
 * Groups the device's external-storage images by MediaStore bucket and rewrites the album-bucket
 * provider table with one row per bucket plus a leading combined "all images" row. execute reads
 * all images newest first, folds each into a BucketInfo keyed by bucket id, and tracks the newest
 * image overall as the combined row's cover. The combined row's id comes from the static
 * selectedBucketId, which is replaced by a random value when a real bucket already uses it. The
 * returned Bundle's "size" counts real buckets only.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.provider.DolphinContract.MediaStoreAlbumsBucketTable;
import com.tellevo.file.provider.DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns;

import exception.RequestException;
import app.io.IoUtil;
import query.CallLogQuery;
import service.Handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ImageBucketLoader implements Handlers.RequestHandler {

    /**
     * Shared by every instance and call; starts at -2147483648 and, once replaced after a clash,
     * keeps the new random value for later calls.
     */
    public static long selectedBucketId = -2147483648L;

    public ImageBucketLoader() {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        ContentResolver contentResolver = context.getContentResolver();
        HashMap<Long, BucketInfo> buckets = new HashMap<>();
        CallLogQuery selection = new CallLogQuery();
        // Sorted by date_modified descending, so the first row met for each bucket is its newest
        // image and becomes that bucket's cover.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id", "_id", "_data", "mini_thumb_magic", "bucket_display_name", "date_modified"},
                selection.getSelection(), selection.getSelectionArgs(), "date_modified desc,bucket_display_name");
        BucketInfo allBucket = new BucketInfo();
        allBucket.displayName = context.getString(R.string.all_image_bucket);
        if (cursor != null && cursor.moveToFirst()) {
            // The combined count is every row returned, which equals the sum of the per-bucket
            // counts built below.
            allBucket.imagesCount = cursor.getCount();
            do {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex("_data"));
                long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                long miniThumbMagic = cursor.getLong(cursor.getColumnIndex("mini_thumb_magic"));
                // the newest image becomes the cover of the "all images" bucket
                if (dateModified > allBucket.dateModified) {
                    allBucket.dateModified = dateModified;
                    allBucket.coverId = id;
                    allBucket.coverData = data;
                    allBucket.coverMiniThumbMagic = miniThumbMagic;
                }

                // Later rows of a bucket only raise its count; the cover stays the first, newest
                // image, and the max keeps dateModified correct whatever the row order.
                BucketInfo bucket = buckets.get(bucketId);
                if (bucket == null) {
                    BucketInfo newBucket = new BucketInfo();
                    newBucket.coverId = id;
                    newBucket.coverData = data;
                    newBucket.dateModified = dateModified;
                    newBucket.displayName = bucketDisplayName;
                    newBucket.bucketId = bucketId;
                    newBucket.coverMiniThumbMagic = miniThumbMagic;
                    newBucket.imagesCount = 1L;
                    buckets.put(bucketId, newBucket);
                } else {
                    bucket.imagesCount += 1L;
                    bucket.dateModified = Math.max(bucket.dateModified, dateModified);
                }
            } while (cursor.moveToNext());
        }

        // A null cursor leaves no buckets, so size is 0 and the provider table is not touched.
        IoUtil.closeQuietly(cursor);

        boolean hasMatch = false;
        ArrayList<ContentValues> valuesList = new ArrayList<>();
        Random random = new Random();

        // HashMap iteration yields buckets in no fixed order; only the combined row's first
        // position is fixed.
        for (BucketInfo bucket : buckets.values()) {
            if (bucket.bucketId == selectedBucketId) {
                hasMatch = true;
            }

            ContentValues values = new ContentValues();
            values.put(AlbumsBucketColumns.BUCKET_ID.columnName, bucket.bucketId);
            values.put(AlbumsBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.columnName, bucket.coverMiniThumbMagic);
            values.put(AlbumsBucketColumns.BUCKET_COVER_ID.columnName, bucket.coverId);
            values.put(AlbumsBucketColumns.BUCKET_COVER_DATA.columnName, bucket.coverData);
            values.put(AlbumsBucketColumns.BUCKET_DATE_MODIFIED.columnName, bucket.dateModified);
            values.put(AlbumsBucketColumns.BUCKET_DISPLAY_NAME.columnName, bucket.displayName);
            values.put(AlbumsBucketColumns.IMAGES_COUNT.columnName, bucket.imagesCount);
            valuesList.add(values);
        }

        // keep the "all images" id from clashing with a real bucket id
        if (hasMatch) {
            selectedBucketId = random.nextLong();
        }

        allBucket.bucketId = selectedBucketId;
        ContentValues allValues = new ContentValues();
        allValues.put(AlbumsBucketColumns.BUCKET_ID.columnName, allBucket.bucketId);
        allValues.put(AlbumsBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.columnName, allBucket.coverMiniThumbMagic);
        allValues.put(AlbumsBucketColumns.BUCKET_COVER_ID.columnName, allBucket.coverId);
        allValues.put(AlbumsBucketColumns.BUCKET_COVER_DATA.columnName, allBucket.coverData);
        allValues.put(AlbumsBucketColumns.BUCKET_DATE_MODIFIED.columnName, allBucket.dateModified);
        allValues.put(AlbumsBucketColumns.BUCKET_DISPLAY_NAME.columnName, allBucket.displayName);
        allValues.put(AlbumsBucketColumns.IMAGES_COUNT.columnName, allBucket.imagesCount);
        Bundle bundle = new Bundle();
        // Taken before the combined row is added, so 3 buckets give size 3 while 4 rows are
        // inserted.
        bundle.putInt("size", valuesList.size());
        if (valuesList.size() > 0) {
            valuesList.add(0, allValues);
            ContentValues[] valuesArray = new ContentValues[valuesList.size()];
            valuesList.toArray(valuesArray);
            Uri uri = MediaStoreAlbumsBucketTable.CONTENT_URI4;
            // All old rows are deleted before the insert, so the table mirrors this scan; with no
            // buckets both steps are skipped and earlier rows remain.
            contentResolver.delete(uri, null, null);
            contentResolver.bulkInsert(uri, valuesArray);
            buckets.clear();
            valuesList.clear();
        }

        return bundle;
    }

    /**
     * The argument is ignored; this builds the same handler as the no-argument constructor.
     */
    public ImageBucketLoader(int i) {}

    /**
     * Mutable aggregate for one bucket or for the combined row; as an inner class each instance is
     * tied to an ImageBucketLoader.
     */
    public class BucketInfo {
        public long coverId;
        public String coverData;
        public long dateModified;
        public String displayName;
        public long bucketId;
        public long coverMiniThumbMagic;
        public long imagesCount;
    }
}
