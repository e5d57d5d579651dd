/*
 * Rebuilds an album table from the device's external audio library. One query reads album id, row
 * id, path, album name and modification time for each track, and the rows are grouped by album id
 * into AudioBucket objects while a synthetic "All" bucket tracks the newest track over the whole
 * result. The buckets plus the All bucket become ContentValues that replace the whole table at
 * CONTENT_URI6 by a delete followed by a bulk insert. The id given to All lives in a static field
 * that keeps its value across calls.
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
import com.tellevo.file.provider.DolphinContract.MediaStoreVideosBucketTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 媒体库专辑服务（音频）
 */
@Deprecated
public class AudioAlbumOperation implements Handlers.RequestHandler {

    /**
     * Tags the elapsed-time warning logged at the end of execute.
     */
    public static final String TAG = "GetMediaStoreAudioBucketOperation";

    /**
     * One grouped album row: cover fields come from the first track met for that album,
     * dateModified is the largest modification time seen, and videosCount counts its tracks;
     * miniThumbMagic is never assigned here, so it stays 0 and is not written.
     */
    public class AudioBucket {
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

    public AudioAlbumOperation() {}

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        long start = System.currentTimeMillis();

        ContentResolver contentResolver = context.getContentResolver();
        // Keyed by album id so each album collapses to one bucket; HashMap iteration order decides
        // the order in which rows are later built.
        Map<Long, AudioBucket> tempImageMapSession = new HashMap<Long, AudioBucket>();
        CallLogQuery callLogQuery = new CallLogQuery();
        // Selection, its arguments and the sort order all come from CallLogQuery; the projection
        // lists exactly the five columns read in the loop.
        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_MODIFIED},
                callLogQuery.getSelection(),
                callLogQuery.getSelectionArgs(),
                callLogQuery.getSortOrder()
        );

        // coverId and dateModified start at 0; if the query returns null or no rows, this bucket
        // is still written with count 0 and a null cover path.
        AudioBucket audioAll = new AudioBucket();
        audioAll.displayName = "All";
        if (cursor != null && cursor.moveToFirst()) {
            // The total comes from the cursor's row count, set once before the loop instead of
            // being counted row by row.
            audioAll.videosCount = cursor.getCount();
            do {
                long _id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long bucket_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                // Strict greater-than: ties keep the earlier row, and a track with modification
                // time 0 or less never becomes the All cover. Times 5, 9, 9 make the second row
                // the cover.
                if (date_modified > audioAll.dateModified) {
                    audioAll.dateModified = date_modified;
                    audioAll.coverId = _id;
                    audioAll.coverData = data;
                }
                // Only the first row of an album sets its cover; later rows raise the count and
                // dateModified. Album 7 with rows at 100 then 300 keeps the first row as cover,
                // with dateModified 300 and count 2.
                AudioBucket audioBucket = tempImageMapSession.get(bucket_id);
                if (audioBucket == null) {
                    audioBucket = new AudioBucket();
                    audioBucket.coverId = _id;
                    audioBucket.coverData = data;
                    audioBucket.dateModified = date_modified;
                    audioBucket.displayName = display_name;
                    audioBucket.bucketId = bucket_id;
                    audioBucket.videosCount = 1;
                    tempImageMapSession.put(bucket_id, audioBucket);
                } else {
                    audioBucket.videosCount = audioBucket.videosCount + 1;
                    audioBucket.dateModified = Math.max(audioBucket.dateModified, date_modified);
                }
            } while (cursor.moveToNext());
        }
        // Closed once every row has been consumed; nothing below reads the cursor.
        IoUtil.closeQuietly(cursor);

        ArrayList<ContentValues> valuesArrayList = new ArrayList<ContentValues>();
        // Tracks whether a real album id equals the current All id, since two rows would otherwise
        // share one bucket id.
        boolean sentinelFound = false;
        Random rnd = new Random();
        for (AudioBucket audioBucket : tempImageMapSession.values()) {
            if (audioBucket.bucketId == sentinelBucketId) {
                sentinelFound = true;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_ID.columnName, audioBucket.bucketId);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_ID.columnName, audioBucket.coverId);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_DATA.columnName, audioBucket.coverData);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DATE_MODIFIED.columnName, audioBucket.dateModified);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DISPLAY_NAME.columnName, audioBucket.displayName);
            values.put(MediaStoreVideosBucketTable.VideosBucketColumns.VIDEOS_COUNT.columnName, audioBucket.videosCount);
            valuesArrayList.add(values);
        }
        if (sentinelFound) {
            // The replacement id is stored in the static field, so later calls start from it.
            sentinelBucketId = rnd.nextLong();
        }
        // Assigned only after the scan so the id has been compared against this call's albums.
        audioAll.bucketId = sentinelBucketId;
        ContentValues values = new ContentValues();
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_ID.columnName, audioAll.bucketId);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_ID.columnName, audioAll.coverId);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_COVER_DATA.columnName, audioAll.coverData);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DATE_MODIFIED.columnName, audioAll.dateModified);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DISPLAY_NAME.columnName, audioAll.displayName);
        values.put(MediaStoreVideosBucketTable.VideosBucketColumns.VIDEOS_COUNT.columnName, audioAll.videosCount);
        valuesArrayList.add(values);

        Bundle bundle = new Bundle();
        // The All row is always appended, so size is at least 1 and the branch below always runs.
        bundle.putInt("size", valuesArrayList.size());
        if (valuesArrayList.size() > 0) {
            ContentValues[] contentValues = new ContentValues[valuesArrayList.size()];
            valuesArrayList.toArray(contentValues);
            // Deleting first removes albums from earlier runs that no longer exist; inserting
            // before deleting would wipe the new rows too.
            contentResolver.delete(MediaStoreVideosBucketTable.CONTENT_URI6, null, null);
            contentResolver.bulkInsert(MediaStoreVideosBucketTable.CONTENT_URI6, contentValues);
            tempImageMapSession.clear();
            valuesArrayList.clear();
        }
        LogUtils.logWarning(TAG, "use time:" + (System.currentTimeMillis() - start));
        return bundle;
    }

    /**
     * Ignores its argument and builds the same handler as the no-argument constructor.
     */
    public AudioAlbumOperation(int i) {}

}
