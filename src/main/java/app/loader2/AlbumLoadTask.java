/*
 * Scans the device's image MediaStore on a background thread and rebuilds the app's album tables
 * in a greenDAO database. Each image row becomes a Visit, and its thumbnail path falls back from
 * the thumbnail table to the source file. Rows are also grouped by bucket id into Session2
 * records, where endedAt holds the image count and startedAt the newest modification time. An
 * extra "All" session carries the total count and the newest image overall, under the id held in
 * ImageAlbumOperation.sentinelBucketId. Images are upserted, the bucket table is cleared and
 * rewritten, and the listener then receives null because the result type is Void.
 */
package app.loader2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.archive.ImageAlbumOperation;
import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import app.copy.FileUtil2;
import app.io.IoUtil;
import app.model.DaoSession;
import app.model.Session2;
import app.model.Visit;
import query.CallLogQuery;

import cn.talbetor.greendao.MediaAlbumImageDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class AlbumLoadTask extends AsyncTask<Void,Void,Void> {
  public static final String TAG = "GetAlbumTask";
  /**
   * Held weakly so a pending task does not keep the Context from being collected; doInBackground
   * does nothing once it is gone.
   */
  public WeakReference<Context> contextRef = null;

  public AlbumListener listener = null;

  public interface AlbumListener{
    void onAlbumsLoaded(Void albumResponse);
  }

  public AlbumLoadTask(Context context,AlbumListener listener) {
    this.contextRef = new WeakReference<>(context);
    this.listener = listener;
  }

  @Override
  public Void doInBackground(Void... params) {
    Context ctx = null;
    if (contextRef != null){
      ctx = contextRef.get();
    }
    if (ctx == null) return null;
    ContentResolver contentResolver = ctx.getContentResolver();
    HashMap<Long, Session2> sessionMap = new HashMap<>();
    CallLogQuery callLogQuery = new CallLogQuery();

    // Newest images come first, so the first row seen for a bucket is its most recent image and
    // supplies that bucket's token, device id and user id.
    String sort = MediaStore.Images.Media.DATE_MODIFIED + " desc,"+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,callLogQuery.getSelection(),callLogQuery.getSelectionArgs(),sort);
    org.greenrobot.greendao.AbstractDao imageDao;
    org.greenrobot.greendao.AbstractDao bucketDao;
    SQLiteDatabase db;
    Session2 latestSession = new Session2();
    latestSession.setName("All");//所有的图像
    latestSession.setStartedAt(0L);
    HashSet<Long> idSet = new HashSet<>();
    db = DatabaseHelperFactory.openWritableDatabase(ctx,"dolphin-greendao-db",null);
    DaoSession daoSession = DatabaseFactory.create(db);
    imageDao = daoSession.getMediaAlbumImageDao();
    bucketDao = daoSession.getMediaAlbumsBucketDao();

    if (cursor != null && cursor.moveToFirst()){
      List<Visit> tmpList = new ArrayList<>();
      // The "All" entry's count is every row the query returned, taken before any row is read.
      latestSession.setEndedAt((long) cursor.getCount());
      do {
        long deviceId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String sourcePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        long startedAt = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)); //当做开始时间
        String sessionName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));//当做session name/bucket的名字
        long sessionId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));//当做sessionId
        long miniThumbMagic = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC));//当做userId
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
        double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
        String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        String thumbData = null;
        // 第一次尝试从数据表中获取
        {
          // Looks up the thumbnail whose IMAGE_ID equals this image's _ID; the thumbnail's DATA
          // column gives its file path.
          String[] selectionArgs = new String[]{String.valueOf(deviceId)};
          Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Thumbnails.IMAGE_ID + "= ?", selectionArgs, null);
          if (thumbCursor != null && thumbCursor.moveToFirst()){
            int dataIndex = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            thumbData = thumbCursor.getString(dataIndex);
          }
          IoUtil.closeQuietly(thumbCursor);
        }

        if (TextUtils.isEmpty(thumbData) || !FileUtil2.isReadablePath(thumbData)) {
          // 第一次获取失败的话,从 mini_thumb_magic 中取.
          String[] selectionArgs = new String[]{String.valueOf(miniThumbMagic)};
          // Here the mini thumb magic value is matched against the thumbnail's own _ID, not its
          // IMAGE_ID.
          Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Thumbnails._ID + "= ?", selectionArgs, null);
          if (thumbCursor != null && thumbCursor.moveToFirst()) {
            int dataIndex = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            thumbData = thumbCursor.getString(dataIndex);
          }
          IoUtil.closeQuietly(thumbCursor);
        }

        if (TextUtils.isEmpty(thumbData) || !FileUtil2.isReadablePath(thumbData)){
          // 第二次失败，直接使用源图
          thumbData = sourcePath;
        }
        tmpList.add(new Visit(deviceId,displayName,miniThumbMagic,sourcePath, thumbData, sessionId,sessionName,startedAt,mime,latitude,longitude));
        idSet.add(deviceId);
        // The strict comparison keeps the earliest row among equal times; with the descending sort
        // that is the first row with a nonzero time, which becomes the "All" cover.
        if (startedAt > latestSession.getStartedAt()){
          latestSession.setDeviceId(deviceId);
          latestSession.setToken(sourcePath);
          latestSession.setUserId(miniThumbMagic);
          latestSession.setStartedAt(startedAt);
        }

        // Trace for one bucket with images modified at 300, 200 and 100: the first row creates the
        // entry with startedAt 300 and endedAt 1, and the next two raise endedAt to 3 while
        // Math.max keeps startedAt at 300.
        Session2 sessionItem = sessionMap.get(sessionId);
        if (sessionItem == null){
          // 创建新session
          Session2 newLatestSession = new Session2();
          newLatestSession.setSessionId(sessionId);
          newLatestSession.setName(sessionName);
          newLatestSession.setToken(sourcePath);
          newLatestSession.setDeviceId(deviceId);
          newLatestSession.setUserId(miniThumbMagic);
          newLatestSession.setStartedAt(startedAt);
          newLatestSession.setEndedAt(1L);//初始为1
          sessionMap.put(sessionId,newLatestSession);
        }else {
            sessionItem.setEndedAt(sessionItem.getEndedAt() + 1);
            sessionItem.setStartedAt(Math.max(sessionItem.getStartedAt(),startedAt));
        }

      }while (cursor.moveToNext());

      // All Visits are written in one transaction after the loop; with no rows, nothing is
      // inserted.
      imageDao.insertOrReplaceInTx(tmpList);

    } // if check

    // Runs even when the query returned nothing, and is then given an empty id set.
    DatabaseFactory.deleteKeysNotIn(db, imageDao, idSet);
    IoUtil.closeQuietly(cursor);

    //insert the sessionMap;
    List<Session2> tmpList = new ArrayList<>();
    boolean exist = false;

    Random random = new Random();

    // If a real bucket id equals the current sentinel id, a new random id is drawn so the "All"
    // entry is not keyed like that bucket.
    for (Session2 item : sessionMap.values()) {
      if (item.getSessionId() == ImageAlbumOperation.sentinelBucketId){
        exist = true;
      }
      tmpList.add(item);
    }
    if (exist){
      ImageAlbumOperation.sentinelBucketId = random.nextLong();
    }
    latestSession.setSessionId(ImageAlbumOperation.sentinelBucketId);
    tmpList.add(latestSession);

    Bundle bundle = new Bundle();
    bundle.putInt("size",tmpList.size());
    if (tmpList.size() > 0){
      // The table is emptied before the insert, so buckets that no longer hold images disappear;
      // the list always holds at least the "All" entry here.
      bucketDao.deleteAll();
      bucketDao.insertInTx(tmpList);
      sessionMap.clear();
      tmpList.clear();
    }

    db.close();

    return null;
  }


  @Override
  public void onPostExecute(Void bundle) {
    if (listener != null){
      this.listener.onAlbumsLoaded(bundle);
    }
  }

  public void setListener(AlbumListener listener) {
    this.listener = listener;
  }
}
