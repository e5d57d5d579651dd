/*
 * Syncs the device's video list from MediaStore into a greenDAO database, rebuilds a table of
 * folder summaries, then tells a listener on the UI thread that it finished. Each cursor row
 * becomes a Route stored with insert-or-replace, and its id is remembered. Each row is also folded
 * into a Waypoint for its bucket id and into one "All" Waypoint covering every video. Ids not seen
 * in this pass are then deleted, the bucket table is cleared and refilled, and the database is
 * closed.
 */
package app.loader2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.archive.VideoListOperation;
import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.model.DaoSession;
import app.model.Route;
import app.model.Waypoint;

import cn.talbetor.common.LogUtils;
import cn.talbetor.greendao.MediaVideoItemDao;

import org.greenrobot.greendao.AbstractDao;

import app.io.IoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import query.CallLogQuery;

public class VideoListLoadTask extends AsyncTask<Void, String, Void> {
    public static final String TAG = "GetVideoTask";
    public WeakReference<Context> contextRef = null;
    public VideoLoadListener listener = null;

    public VideoListLoadTask(Context con, VideoLoadListener listener) {
        this.contextRef = new WeakReference<>(con);
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... par) {
        Context con = this.contextRef != null ? this.contextRef.get() : null;
        if (con == null) {
            return null;
        } else {
            boolean random;
            // Opened for each run and closed at the end, so each task works on its own connection.
            SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(con, "dolphin-greendao-db", null);
            DaoSession dbSession = DatabaseFactory.create(db);
            AbstractDao videoDao = dbSession.mediaVideoItemDao;
            AbstractDao bucketDao = dbSession.mediaVideosBucketDao;
            long startTime = System.currentTimeMillis();
            ContentResolver cr = con.getContentResolver();
            // Projection read for every row; the selection, its arguments and the sort order come
            // from CallLogQuery.
            String[] args = {"bucket_id", "_id", "_data", "_display_name", "bucket_display_name", "date_modified", "latitude", "longitude", "mime_type"};
            HashMap<Long, Waypoint> bucketHashMap = new HashMap();
            CallLogQuery params = new CallLogQuery();
            Cursor cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, args, params.getSelection(), params.getSelectionArgs(), params.getSortOrder());
            // Summary across all videos. code holds the label, count the row total, sequence the
            // newest date, tripId that video's id, and title its path or thumbnail path.
            Waypoint allBucket = new Waypoint();
            allBucket.code = "All";
            allBucket.sequence = 0L;
            HashSet<Long> newId = new HashSet<Long>();
            if (cur != null && cur.moveToFirst()) {
                ArrayList videoItems = new ArrayList();
                allBucket.count = (long) cur.getCount();
                do {
                    long id = cur.getLong(cur.getColumnIndex("_id"));
                    String dataPath = cur.getString(cur.getColumnIndex("_data"));
                    long dateModified = cur.getLong(cur.getColumnIndex("date_modified"));
                    String bucketName = cur.getString(cur.getColumnIndex("bucket_display_name"));
                    Long bucketId = Long.valueOf(cur.getLong(cur.getColumnIndex("bucket_id")));
                    String displayName = cur.getString(cur.getColumnIndex("_display_name"));
                    double latitude = cur.getDouble(cur.getColumnIndex("latitude"));
                    double longitude = cur.getDouble(cur.getColumnIndex("longitude"));
                    String mimeType = cur.getString(cur.getColumnIndex("mime_type"));
                    // sequence starts at 0, so the first later date takes over. Dates 100, 300,
                    // 200 leave 300, with the second row's id and cover.
                    if (dateModified > allBucket.sequence) {
                        allBucket.sequence = dateModified;
                        allBucket.tripId = id;
                        allBucket.title = dataPath;
                        String allCoverPath = VideoListOperation.getThumbnailPath(cr, id);
                        if (allCoverPath != null) {
                            allBucket.title = allCoverPath;
                        }
                    }

                    videoItems.add(new Route(Long.valueOf(id), displayName, dataPath, bucketId, bucketName, Long.valueOf(dateModified), mimeType, Double.valueOf(latitude), Double.valueOf(longitude)));
                    newId.add(id);
                    Waypoint bucket = bucketHashMap.get(bucketId);
                    // A bucket's cover comes from the first row seen for it; later rows only raise
                    // the count and keep the largest date. For example, dates 50 then 80 give
                    // count 2 and sequence 80, with the first row's cover.
                    if (bucket == null) {
                        bucket = new Waypoint();
                        bucket.tripId = id;
                        bucket.title = dataPath;
                        bucket.sequence = dateModified;
                        bucket.code = bucketName;
                        bucket.stopId = bucketId;
                        bucket.count = 1L;
                        bucketHashMap.put(bucketId, bucket);
                        String coverPath = VideoListOperation.getThumbnailPath(cr, id);
                        if (coverPath != null) {
                            bucket.title = coverPath;
                        }
                    } else {
                        bucket.setCount(bucket.getCount() + 1L);
                        bucket.setSequence(Math.max(bucket.getSequence(), dateModified));
                    }
                } while(cur.moveToNext());

                // One transaction for all rows; rows whose id is already stored are replaced.
                videoDao.insertOrReplaceInTx(videoItems);
            } else if (cur == null) {
                LogUtils.logWarning("GetVideoTask", "cursor is null!");
            }

            // Remove stored videos that are no longer in the media store
            if (cur != null) {
                // With a non-null but empty cursor, the set of ids to keep is empty.
                DatabaseFactory.deleteKeysNotIn(db, videoDao, newId);
            }

            IoUtil.closeSilently(cur);
            ArrayList<Waypoint> newBuckets = new ArrayList();
            random = false;
            Random rand = new Random();

            Waypoint bucket;
            // Each bucket is added to newBuckets in the loop's update step, after its stopId has
            // been compared with the current sentinel.
            for(Iterator<Waypoint> iterator = bucketHashMap.values().iterator(); iterator.hasNext(); newBuckets.add(bucket)) {
                bucket = iterator.next();
                if (bucket.getStopId() == VideoListOperation.sentinelId) {
                    random = true;
                }
            }

            // The "All" bucket needs an id that no real bucket uses
            if (random) {
                // A fresh random value replaces the sentinel, which is shared through
                // VideoListOperation and becomes the All bucket's stopId.
                VideoListOperation.sentinelId = rand.nextLong();
            }

            allBucket.stopId = VideoListOperation.sentinelId;
            newBuckets.add(allBucket);
            // Always true, since the All bucket was just added, so each run clears the table and
            // refills it with this pass's buckets.
            if (newBuckets.size() > 0) {
                bucketDao.deleteAll();
                bucketDao.insertInTx(newBuckets);
                bucketHashMap.clear();
                newBuckets.clear();
            }

            db.close();
            LogUtils.logWarning("GetVideoTask", "use time:" + (System.currentTimeMillis() - startTime));
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        if (this.listener != null) {
            this.listener.onLoaded(result);
        }

    }

    public void setListener(VideoLoadListener listener) {
        this.listener = listener;
    }

    public interface VideoLoadListener {
        void onLoaded(Void result);
    }
}
