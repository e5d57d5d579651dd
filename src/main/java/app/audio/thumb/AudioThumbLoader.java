/*
 * Loads album-art thumbnails for audio files into ImageViews from three sources: the image
 * loader's memory cache, a SQLite table audio_thumbs keyed by path with the file's last-modified
 * time, and extraction through FileUtil.queryAlbumArtBitmap on a three-thread pool. openDatabase
 * opens the database, deletes rows whose file is gone or changed, fills modifiedTimes with the
 * rows that still match, and starts one consumer thread that drains pendingThumbs. loadThumb
 * pushes database read requests to the front of that deque and freshly compressed thumbnails to
 * the back, so one thread does every database read and write. viewKeys records which path each
 * view currently expects, and results for a view that has since been bound to another path are
 * dropped.
 */
package app.audio.thumb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.NamedThreadFactory;
import cn.talbetor.common.StringUtils2;

import com.tellevo.file.R;
import com.tellevo.file.vFISHv;

import database.DatabaseManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.io.IoUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;


import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/*要开3个线程*/
public class AudioThumbLoader {

    /**
     * Shared image-loader singleton whose memory cache holds decoded thumbnails under keys built
     * from the file URI; the constructor assigns the same instance again.
     */
    public ImageLoader cacheManager = ImageLoader.getInstance();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile AudioThumbLoader INSTANCE;

    /**
     * The SQL strings in this class also spell the table name literally, so renaming it means
     * changing each of them.
     */
    public static final String TABLE_NAME = "audio_thumbs";
    /**
     * Three fixed threads that extract album art for paths with no valid database row; the queue
     * is unbounded, so execute does not reject tasks.
     */
    public ExecutorService loadExecutor;
    /**
     * Three fixed threads that decode thumbnail BLOBs read by the database thread into Bitmaps,
     * keeping decoding off that thread.
     */
    public ExecutorService displayExecutor;

    /**
     * Read requests have a null thumb and a view reference and go to the front; write entries
     * carry the thumb bytes and no view and go to the back, so the consumer serves pending reads
     * before queued writes.
     */
    public LinkedBlockingDeque<ThumbEntry> pendingThumbs;//待写入或读取audio_thumbs表的item
    /**
     * Quality argument passed to BitmapSaver.compress when an extracted bitmap is encoded for
     * storage.
     */
    public static final int THUMB_QUALITY = 80;
    /**
     * Maps a view's hashCode to the path it last requested; bindViewKey sets it, forgetView clears
     * it once an image is shown, and the map is synchronized because loader threads read it while
     * loadThumb writes it.
     */
    public final Map<Integer, String> viewKeys = Collections.synchronizedMap(new HashMap<>());
    public static final String TAG = "AudioThumbLoader";

    public Point screenSize = StringUtils2.getScreenSize(null);

    /**
     * Single thread that hosts the endless consumer loop started by openDatabase, so database
     * access is serialized.
     */
    public ExecutorService dbExecutor;

    /**
     * Every caller receives the same instance once the first call has created it.
     */
    public static AudioThumbLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (AudioThumbLoader.class) {//如果有两个 A B 同时判断到 INSTANCE为null,同时到了synchronized这里，A去创建了新的实例,完成退出，这时候B也进来了，所以里面还要判断一次
                if (INSTANCE == null) {
                    INSTANCE = new AudioThumbLoader();
                }
            }
        }
        return INSTANCE;
    }

    public AudioThumbLoader() {
        new LinkedBlockingDeque<>();
        // Core and maximum size are both 3, so the zero keep-alive never removes a thread.
        loadExecutor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory(4, "QtAudioThumbLoader-"));

        displayExecutor =
                new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        new NamedThreadFactory(4, "QtAudioThumbLoader-display-"));
        pendingThumbs = new LinkedBlockingDeque<>();

        dbExecutor = Executors.newSingleThreadExecutor();
        cacheManager = ImageLoader.getInstance();
    }

    public SQLiteDatabase database;

    /**
     * Synchronized so concurrent calls do not interleave opening and pruning; with a null dir or
     * empty fileName nothing happens and no consumer thread starts.
     */
    public synchronized void openDatabase(File dir, String fileName) {
        if (dir != null && !TextUtils.isEmpty(fileName)) {
            if (!dir.exists()) {
                // Parent directories must exist before createNewFile below can succeed.
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //CREATE_IF_NECESSARY | ENABLE_WRITE_AHEAD_LOGGING
            int flag = SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;
            Log.e(TAG, "flag:" + flag);
            try {
                // If opening fails the exception is printed and database stays null, which the
                // checks below and the consumer loop handle.
                this.database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.database != null) {
                this.database.isWriteAheadLoggingEnabled();
                DatabaseManager.initializeInstance(this.database);
                DatabaseManager.getInstance();
                // path is the primary key, so the replace in insertOne overwrites the existing row
                // for the same file.
                this.database.execSQL("CREATE TABLE IF NOT EXISTS audio_thumbs (path TEXT PRIMARY KEY,thumb BLOB,modified INTEGER);");
            }

            // Bound to the Looper of the thread calling openDatabase; decoded bitmaps from the
            // display pool are posted through it to set the views.
            Handler handler = new Handler();

            // For example, a row stored with modified 1000 for a file that now reports
            // lastModified 2000 is deleted, while one still at 1000 goes into modifiedTimes.
            if (this.database != null) {//仍然有效的记录放进modifiedTimes，失效的删掉
                HashSet<String> set = new HashSet<>();
                Cursor cursor = null;

                try {
                    cursor = this.database.query("audio_thumbs", new String[]{"path", "modified"}, null, null, null, null, null);
                    if (cursor.moveToFirst()) {

                        do {
                            String path = cursor.getString(0);
                            File f;

                            // new File throws only for a null path, so a row with a null path
                            // falls through to the stale set and is deleted.
                            try {
                                f = new File(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                f = null;
                            }

                            if (f != null && f.exists()) {
                                long modified = cursor.getLong(1);
                                // Exact millisecond equality; any change to the file's timestamp
                                // invalidates the stored thumbnail.
                                if (modified == f.lastModified()) {
                                    modifiedTimes.put(path, modified);
                                } else {
                                    set.add(path);
                                }
                            } else {
                                set.add(path);
                            }
                        } while (cursor.moveToNext());
                    }

                    // Stale paths are deleted only after the cursor has been fully read, not while
                    // iterating it.
                    if (!set.isEmpty()) {
                        Iterator iterator = set.iterator();

                        while (iterator.hasNext()) {
                            String stalePath = (String) iterator.next();
                            if (this.database.delete("audio_thumbs", "path = ?", new String[]{stalePath}) > 0) {
                                Log.e(TAG, "DEL :" + stalePath);
                            }
                        }
                        set.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtil.close(cursor);
                }
            }

            dbExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // The loop never returns, so this task occupies the executor's one thread for
                    // the life of the process.
                    while (true) {
                        pendingThumbs.size();
                        ThumbEntry tTaskItem = null;
                        try {//阻塞的，要等它获得元素
                            // Blocks until an entry arrives; an interrupt leaves the item null and
                            // the loop simply waits again.
                            tTaskItem = pendingThumbs.takeFirst();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (tTaskItem != null) {

                            // Without a database each entry is dropped and the loop goes on. Clearing
                            // modifiedTimes makes later loadThumb calls take the extraction path
                            // instead of queueing reads.
                            if (database == null) {
                                modifiedTimes.clear();
                                Log.e(TAG, "sqlitedb is null");
                                continue;
                            }

                            // Write entries are stored and go no further; a failed insert is
                            // printed and the loop continues.
                            if (null != tTaskItem.thumb) {
                                try {
                                    insertOne(database, tTaskItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }

                            //如果存在，直接读取出来，然后放入缓存池吧
                            if (tTaskItem.imageRef == null) {
                                continue;
                            }
                            ImageView view = tTaskItem.imageRef.get();
                            // Skips the read if the view was collected or has been rebound to
                            // another path since the request was queued.
                            if (view == null || isViewReused(view, tTaskItem.path)) {
                                continue;
                            }

                            Cursor cursor = null;

                            try {
                                cursor = database.query(true, AudioThumbLoader.TABLE_NAME, new String[]{"thumb", "path", "modified"}, "path = ?", new String[]{tTaskItem.path}, null, null, null, null);
                                if (cursor.moveToFirst()) {
                                    // An empty or null BLOB leaves the view showing the
                                    // placeholder set by loadThumb.
                                    byte[] blob = cursor.getBlob(0);
                                    if (blob != null && blob.length > 0) {
                                        tTaskItem.thumb = blob;
                                        ThumbEntry finalTTaskItem = tTaskItem;
                                        displayExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap bitmap = BitmapFactory.decodeByteArray(finalTTaskItem.thumb, 0,
                                                        finalTTaskItem.thumb.length);
                                                if (bitmap != null) {
                                                    if (finalTTaskItem.imageRef != null) {
                                                        ImageView target = finalTTaskItem.imageRef.get();
                                                        if (target != null) {
                                                            // showThumb checks the binding again on the handler
                                                            // thread, because the view may be rebound between
                                                            // the post and its execution.
                                                            handler.post(()->
                                                            showThumb(target, finalTTaskItem, bitmap));
                                                        }
                                                    }

                                                    MemoryCache memoryCache = cacheManager.getMemoryCache();
                                                    String uri = ImageDownloader.Scheme.FILE.wrap(finalTTaskItem.path);
                                                    // Same key as the extraction path uses, built from
                                                    // the file URI with ImageSize(0, 0), so loadThumb's
                                                    // findCacheKeysForImageUri lookup on that URI finds
                                                    // it next time.
                                                    String memoryCacheKey = MemoryCacheUtils.generateKey(uri, new ImageSize(0, 0));
                                                    if (memoryCache != null) {
                                                        memoryCache.put(memoryCacheKey, bitmap);
                                                    }
                                                }

                                            }

                                            private void showThumb(ImageView target, ThumbEntry finalTTaskItem, Bitmap bitmap) {
                                                if (!isViewReused(target, finalTTaskItem.path)) {
                                                    target.setImageBitmap(bitmap);
                                                    forgetView(target);
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                IoUtil.close(cursor);
                            }
                        }

                        Log.e(TAG, "running...");
                    }

                }

                // Inserts a batch in one transaction; any exception skips
                // setTransactionSuccessful, so endTransaction rolls the whole batch back.
                public void insertAll(SQLiteDatabase db, ArrayList<ThumbEntry> items) {
                    if (db == null) {
                        Log.e(TAG, "sqlitedb is null");
                    } else {
                        db.beginTransaction();

                        try {
                            Iterator iterator = items.iterator();

                            while (iterator.hasNext()) {
                                ThumbEntry item = (ThumbEntry) iterator.next();
                                ContentValues v = new ContentValues();
                                v.put("path", item.path);
                                v.put("thumb", item.thumb);
                                v.put("modified", item.getModified());

                                db.insert("audio_thumbs", null, v);
                            }

                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            db.endTransaction();
                        }

                    }
                }

                // Replaces the row for item.path, and only after replace and
                // setTransactionSuccessful return does modifiedTimes record the time, so later
                // loadThumb calls queue a database read instead of extracting again.
                public void insertOne(SQLiteDatabase db, ThumbEntry item) {
                    if (db == null) {
                        Log.e(TAG, "sqlitedb is null");
                    } else {
                        db.beginTransaction();

                        try {
                            ContentValues values = new ContentValues();
                            values.put("path", item.path);
                            values.put("thumb", item.thumb);
                            values.put("modified", item.getModified());
                            db.replace("audio_thumbs", null, values);
                            db.setTransactionSuccessful();
                            modifiedTimes.put(item.path, item.getModified());
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // endTransaction commits or rolls back; its failures, such as disk
                                // I/O errors, are caught and printed so the consumer loop keeps
                                // running.
                                db.endTransaction();
                            } catch (SQLiteDiskIOException e) {
                                Log.e(TAG, "SQLiteDiskIOException Error!");
                                e.printStackTrace();
                            } catch (SQLiteException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Static accessors expose the instance's executor, image loader, database and reuse check to
     * other code.
     */
    public static ExecutorService getDisplayExecutor(AudioThumbLoader audioThumb){
        return audioThumb.displayExecutor;
    }
    public static ImageLoader getCacheManager(AudioThumbLoader audioThumb){
        return audioThumb.cacheManager;
    }

    public static SQLiteDatabase getDatabase(AudioThumbLoader audioThumb){
        return audioThumb.database;
    }

    public static boolean isViewReusedBy(AudioThumbLoader audioThumb, ImageView imageAware, String memoryCacheKey) {
        return audioThumb.isViewReused(imageAware, memoryCacheKey);
    }

    /**
     * Path to the last-modified time of database rows known to match their file; loadThumb reads
     * it to choose between a database read and extraction.
     */
    public Map<String, Long> modifiedTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * Tries the memory cache, then the database, then extraction; id and kind are used only as
     * arguments to FileUtil.queryAlbumArtBitmap.
     */
    public void loadThumb(ImageView imageView, final String path, final long id,
                          final long kind) {
        if (!TextUtils.isEmpty(path) && imageView != null) {
            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing file is only logged and the view is left unchanged, without even the
            // placeholder.
            if (file == null || !file.exists()) {
                LogUtils.logWarning(TAG, "!!!file null path:" + path);
            } else {
                // The placeholder stays visible until a cached, stored or extracted bitmap
                // replaces it.
                imageView.setImageResource(R.drawable.icon_music_large);

                long modified = file.lastModified();
                long fileSize = file.length();

                imageView.getMaxWidth();
                imageView.getMaxHeight();

                Bitmap temp_bitmap = null;
                // Binding before any lookup means a later call for the same view overrides an
                // earlier one whose result is still in flight.
                bindViewKey(imageView, path);//后来者占位
                MemoryCache memoryCache = cacheManager.getMemoryCache();
                if (memoryCache != null) {
                    String uri = ImageDownloader.Scheme.FILE.wrap(path);
                    // Matches a bitmap cached at any size for this URI, and the first key found is
                    // used.
                    List<String> memoryCacheKeys = MemoryCacheUtils.findCacheKeysForImageUri(uri, memoryCache);
                    if (memoryCacheKeys.size() > 0) {
                        String memoryCacheKey = memoryCacheKeys.get(0);
                        temp_bitmap = memoryCache.get(memoryCacheKey);
                        if (null != temp_bitmap && !temp_bitmap.isRecycled()) {
                            imageView.setImageBitmap(temp_bitmap);
                            // Clears the binding so a result from an earlier request for this view
                            // is rejected by isViewReused.
                            forgetView(imageView);
                            return;
                        }
                    }
                }

                // For example, stored 1000 and current 1000 queues a database read; a stored 1000
                // with current 2000, or no stored value, goes to extraction.
                boolean index_exists = modifiedTimes.containsKey(path);
                if (index_exists) {
                    Long storedModified = modifiedTimes.get(path);
                    if (storedModified != null && modified == storedModified) {

                    } else {
                        index_exists = false;
                    }
                }

                // Weak so queued work does not keep a discarded view alive.
                WeakReference viewRef = new WeakReference<>(imageView);
                if (index_exists) {//位于数据库
                    ThumbEntry tItem = new ThumbEntry(viewRef, path, null, modified);
                    // The deque is unbounded, so offerFirst is expected to succeed; the front
                    // position lets this on-screen request overtake queued writes.
                    boolean success = pendingThumbs.offerFirst(tItem);
                    if (!success) {
                        LogUtils.logWarning(TAG, "!!!path:" + path + "offerFirst FAILED !!!");
                    }
                } else {//不位于数据库
                    int width = screenSize.x;

                    // Bound to the thread that called loadThumb, which receives the showBitmap
                    // post.
                    Handler handler = new Handler();
                    LogUtils.logWarning(TAG, "!!! Huge Image path:" + path + fileSize);
                    loadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a load thread; a null result leaves the placeholder and
                            // stores nothing.
                            Bitmap tt =
                                    FileUtil.queryAlbumArtBitmap(vFISHv.getInstance(), id, kind);
                            if (tt != null) {
                                if (viewRef != null) {
                                    ImageView view = (ImageView) viewRef.get();
                                    if (view != null) {//没有view的，也要存到数据库
                                        handler.post(() -> showBitmap(view, path, tt));
                                    }
                                }

                                // The bitmap is cached and stored even when no view is left to
                                // show it.
                                MemoryCache memoryCache = cacheManager.getMemoryCache();

                                String uri = ImageDownloader.Scheme.FILE.wrap(path);
                                String memoryCacheKey = MemoryCacheUtils.generateKey(uri, new ImageSize(0, 0));

                                if (memoryCache != null) {
                                    memoryCache.put(memoryCacheKey, tt);
                                }
                                // The compressed bytes are queued at the back with no view
                                // reference, so the consumer only writes them to the database.
                                byte[] buffer = BitmapSaver.compress(tt,
                                        BitmapSaver.defaultFormat(), THUMB_QUALITY);
                                if (buffer != null) {
                                    ThumbEntry tItem = new ThumbEntry(null, path, buffer, modified);
                                    pendingThumbs.offerLast(tItem);
                                }
                            }

                        }

                        // Called with the path as memoryCacheKey, matching what bindViewKey stored
                        // for the view.
                        private void showBitmap(ImageView view, String memoryCacheKey, Bitmap bitmap) {
                            if (!isViewReused(view, memoryCacheKey)) {
                                view.setImageBitmap(bitmap);
                                forgetView(view);
                            }
                        }
                    });
                }
            }
        }


    }

    /**
     * Returns true when the view is bound to a different path or to none, so a result arriving
     * after forgetView or a rebinding is dropped.
     */
    public final boolean isViewReused(ImageView imageAware, String memoryCacheKey) {
        String currentCacheKey = this.getViewKey(imageAware);
        return !memoryCacheKey.equals(currentCacheKey);
    }

    /**
     * Keyed by hashCode, so lookups depend on the view's identity hash and not on the ImageView
     * object itself.
     */
    public String getViewKey(ImageView imageAware) {
        if (imageAware == null) {
            return null;
        } else {
            return this.viewKeys.get(imageAware.hashCode());
        }
    }

    /**
     * A null view is ignored; binding again replaces the previous path for that view.
     */
    public void bindViewKey(ImageView imageAware, String memoryCacheKey) {
        if (imageAware != null) {
            viewKeys.put(imageAware.hashCode(), memoryCacheKey);
        }

    }

    /**
     * Called after an image is shown, so any later result for the old request finds no binding.
     */
    public void forgetView(ImageView imageAware) {
        if (imageAware != null) {
            viewKeys.remove(imageAware.hashCode());
        }
    }

}
