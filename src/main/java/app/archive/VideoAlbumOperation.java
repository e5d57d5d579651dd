/*
 * Rebuilds a video bucket table from the device's external video library. One query reads bucket
 * id, row id, path, bucket name, modification time and mini thumb magic for each video; rows are
 * grouped by bucket id into VideoBucket objects while an "All" bucket, named from a string
 * resource, tracks the newest video overall. The buckets and the All bucket become ContentValues
 * that replace the table at CONTENT_URI6 through a delete and a bulk insert. The All bucket's id
 * is a static field kept across calls.
 */
package app.archive;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import exception.RequestException;
import service.Handlers;
import query.CallLogQuery;
import app.io.IoUtil;

import cn.talbetor.common.LogUtils;

import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.provider.DolphinContract.MediaStoreVideosBucketTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VideoAlbumOperation implements Handlers.RequestHandler {

    /**
     * Tags the elapsed-time warning logged at the end of execute.
     */
    public static final String TAG = "GetMediaStoreVideosBucketOperation";

    /**
     * One grouped bucket row: cover id, path and mini thumb magic come from the first video met in
     * that bucket, dateModified is the largest time seen, and videosCount counts its videos.
     */
    public class VideoBucket {
        public long bucketId;
        public long coverId;
        public String coverData;
        public long dateModified;
        public String displayName;
        public long videosCount;
        public long miniThumbMagic;
    }

    // id of the "All" bucket; replaced by a random one when a real bucket already uses it
    public static long sentinelBucketId = Integer.MIN_VALUE;

    public VideoAlbumOperation() {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        long start = System.currentTimeMillis();

        ContentResolver contentResolver = context.getContentResolver();
        // Keyed by bucket id so each folder bucket becomes one row; HashMap order decides row
        // order.
        Map<Long, VideoBucket> tempImageMapSession = new HashMap<Long, VideoBucket>();
        CallLogQuery callLogQuery = new CallLogQuery();
        // The projection lists exactly the six columns read in the loop; selection, arguments and
        // sort order come from CallLogQuery.
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MINI_THUMB_MAGIC},
                callLogQuery.getSelection(),
                callLogQuery.getSelectionArgs(),
                callLogQuery.getSortOrder()
        );

        VideoBucket videoAll = new VideoBucket();
        // The All name is looked up from resources, so it follows the device locale.
        videoAll.displayName = context.getString(R.string.all_video_bucket);
        if (cursor != null && cursor.moveToFirst()) {
            // With a null or empty result this stays 0 and All is still written with no cover.
            videoAll.videosCount = cursor.getCount();
            do {
                long _id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                long bucket_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                long mini_thumb_magic_Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC));
                // Strict greater-than: ties keep the earlier row, and times of 0 or less never set
                // the cover. Times 4, 8, 8 pick the second row, including its mini thumb magic.
                if (date_modified > videoAll.dateModified) {
                    videoAll.dateModified = date_modified;
                    videoAll.coverId = _id;
                    videoAll.coverData = data;
                    videoAll.miniThumbMagic = mini_thumb_magic_Id;
                }
                // Only the first row of a bucket sets its cover; later rows bump the count and
                // raise dateModified. Bucket 3 with rows at 50 then 80 keeps the first row's
                // cover, dateModified 80, count 2.
                VideoBucket videoBucket = tempImageMapSession.get(bucket_id);
                if (videoBucket == null) {
                    videoBucket = new VideoBucket();
                    videoBucket.coverId = _id;
                    videoBucket.coverData = data;
                    videoBucket.dateModified = date_modified;
                    videoBucket.displayName = display_name;
                    videoBucket.bucketId = bucket_id;
                    videoBucket.miniThumbMagic = mini_thumb_magic_Id;
                    videoBucket.videosCount = 1;
                    tempImageMapSession.put(bucket_id, videoBucket);
                } else {
                    videoBucket.videosCount = videoBucket.videosCount + 1;
                    videoBucket.dateModified = Math.max(videoBucket.dateModified, date_modified);
                }
            } while (cursor.moveToNext());
        }
        // Closed once all rows are consumed; nothing below reads the cursor.
        IoUtil.closeQuietly(cursor);

        ArrayList<ContentValues> valuesArrayList = new ArrayList<ContentValues>();
        // Set when a real bucket id equals the current All id, because both rows would otherwise
        // share one bucket id.
        boolean sentinelFound = false;
        Random rnd = new Random();
        for (VideoBucket videoBucket : tempImageMapSession.values()) {
            if (videoBucket.bucketId == sentinelBucketId) {
                sentinelFound = true;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_ID.columnName, videoBucket.bucketId);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_ID.columnName, videoBucket.coverId);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.columnName, videoBucket.miniThumbMagic);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_DATA.columnName, videoBucket.coverData);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DATE_MODIFIED.columnName, videoBucket.dateModified);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DISPLAY_NAME.columnName, videoBucket.displayName);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.VIDEOS_COUNT.columnName, videoBucket.videosCount);
            valuesArrayList.add(values);
        }
        if (sentinelFound) {
            // The replacement is kept in the static field, so later calls start from it.
            sentinelBucketId = rnd.nextLong();
        }
        // Assigned after the scan so the id has been compared against this call's buckets.
        videoAll.bucketId = sentinelBucketId;
        ContentValues values = new ContentValues();
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_ID.columnName, videoAll.bucketId);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_ID.columnName, videoAll.coverId);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_MINI_THUMB_MAGIC.columnName, videoAll.miniThumbMagic);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_DATA.columnName, videoAll.coverData);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DATE_MODIFIED.columnName, videoAll.dateModified);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DISPLAY_NAME.columnName, videoAll.displayName);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.VIDEOS_COUNT.columnName, videoAll.videosCount);
        // The All row is appended last.
        valuesArrayList.add(values);

        Bundle bundle = new Bundle();
        // Because the All row is always present, size is at least 1 and the branch below always
        // runs.
        bundle.putInt("size", valuesArrayList.size());
        if (valuesArrayList.size() > 0) {
            ContentValues[] contentValues = new ContentValues[valuesArrayList.size()];
            valuesArrayList.toArray(contentValues);
            // Deleting first clears buckets from earlier runs that no longer have videos;
            // inserting first would lose the new rows.
            contentResolver.delete(MediaStoreVideosBucketTable.CONTENT_URI6, null, null);
            contentResolver.bulkInsert(MediaStoreVideosBucketTable.CONTENT_URI6, contentValues);
            tempImageMapSession.clear();
            valuesArrayList.clear();
        }
        // Logs the elapsed milliseconds of the whole scan and rewrite.
        LogUtils.logWarning(TAG, "use time:" + (System.currentTimeMillis() - start));
        return bundle;
    }

    /**
     * Ignores its argument and builds the same handler as the no-argument constructor.
     */
    public VideoAlbumOperation(int i) {}

}
