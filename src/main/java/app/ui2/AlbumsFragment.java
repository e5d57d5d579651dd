/*
 * Fragment that shows device images from the media store in a grid, with a slide-up grid of image
 * buckets for choosing which bucket the image grid shows. A bucket loader fills the bucket
 * adapter. Picking a bucket stores its id in currentBucketId, runs a media-store query and swaps
 * the album adapter's cursor. Long-press menus on either grid open, copy, crop, inspect or delete
 * images or whole buckets, sending file requests whose replies come back through onRequestSuccess.
 * The animating flag, shared with the animation listeners, blocks overlay taps and back presses
 * until a slide finishes.
 */
package app.ui2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.model.FilesList;

import com.tellevo.base.BackPressHandler;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FileRequests;
import com.tellevo.file.activity.ImageViewerActivity;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.fragment.DeleteFileDialogFragment;
import com.tellevo.file.fragment.PropertyDialogFragment;
import com.tellevo.file.provider.DolphinContract;
import com.tellevo.file.vFISHv;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;

import bitmaputil.BitmapUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import androidx.cursoradapter.widget.CursorAdapter;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.io.IoUtil;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.archive.ImageBucketLoader;
import app.archive.ParcelCache;
import app.archive.ImageThumbsOperation;

import app.copy.FileUtil2;

import query.CallLogQuery;

import tasks.DeleteFilesTask;

import app.audio.thumb.MediaThumbLoader;

/**
 * 媒体图集
 */
public class AlbumsFragment extends BaseFragment2
        implements LoaderManager.LoaderCallbacks<Cursor>, BackPressHandler {

    /**
     * Per-cell view holder, stored as the tag of each inflated grid cell so that bind reuses the
     * looked-up views when the adapter recycles a cell.
     */
    public class AlbumViewHolder {
        public ImageView thumbView;
        public TextView nameView;
        public CharArrayBuffer nameBuffer;
        public int mediaId = -1;
        public boolean thumbLoaded = false;
        public AlbumViewHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.imageView);
            nameView = (TextView) view.findViewById(R.id.textView);
            // This is only the starting size: Cursor.copyStringToBuffer replaces the buffer's
            // array when a name is longer than 20 characters.
            nameBuffer = new CharArrayBuffer(20);
        }

        /**
         * Lets the image-loading listener reach the outer fragment from a holder.
         */
        AlbumsFragment getFragment() {
            return AlbumsFragment.this;
        }

        /**
         * Fills the cell from the cursor's current row, which CursorAdapter positions before
         * bindView. Columns are looked up by name, so the cursor must come from a query that
         * includes _display_name, _id, mini_thumb_magic and _data, as PROJECTION does. The name is
         * copied into the reusable buffer, but the name view is then hidden, so only the thumbnail
         * shows.
         */
        public void bind(Cursor cursor) {
            cursor.copyStringToBuffer(cursor.getColumnIndex("_display_name"), nameBuffer);
            nameView.setText(nameBuffer.data, 0, nameBuffer.sizeCopied);
            mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
            nameView.setVisibility(View.GONE);

            cursor.getLong(cursor.getColumnIndex("mini_thumb_magic"));
            String origFilePath = cursor.getString(cursor.getColumnIndex("_data"));

            Context activity = AlbumsFragment.this.getActivity();
            // A detached fragment has no activity; in that case the cell keeps whatever image and
            // tag it last had.
            if (activity != null) {
                activity.getContentResolver();
                thumbLoaded = false;
                // The image view's tag remembers the path last requested for it. Example: a cell
                // recycled from "/a.jpg" to "/b.jpg" gets the placeholder and a new load, while
                // rebinding "/a.jpg" to the same cell skips the reload. A null path loads nothing.
                if (origFilePath != null && !origFilePath.equals(thumbView.getTag())) {
                    // The placeholder goes in first so a recycled cell does not keep showing the
                    // previous image while the thumb loader works.
                    thumbView.setImageResource(R.drawable.aop);
                    MediaThumbLoader.getInstance().displayThumb(origFilePath, thumbView);
                    thumbView.setTag(origFilePath);
                }
                thumbLoaded = true;
                if(!thumbLoaded){
                    File item ;
                    if (origFilePath != null && origFilePath.startsWith("file") ) {
                        item = new File(URI.create(origFilePath));
                    }else {
                        item = new File(origFilePath);
                    }
                    if(item.exists() && item.length() <= 256*1024){
                        imageLoader.displayImage( ImageDownloader.Scheme.FILE.wrap(item.getAbsolutePath()), thumbView, thumbnailOptions);
                        thumbLoaded = true;
                    }
                }
                thumbLoaded = true;
            }
        }
    }

    /**
     * Adapter for the image grid; onLoadFinished and selectBucket swap its cursor. The helpers
     * below move the adapter's own cursor to a grid position and read that row, so afterwards the
     * cursor no longer sits where bindView left it. CursorAdapter moves it again before binding
     * each cell.
     */
    public class AlbumCursorAdapter extends CursorAdapter {

        public AlbumCursorAdapter(Context context) {
            // Starts with no cursor and with auto-requery off, so data arrives only through
            // changeCursor.
            super(context, null, false);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.albums_item, parent, false);
            view.setTag(new AlbumViewHolder(view));
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) view.getTag();
            albumViewHolder.bind(cursor);
        }

        /**
         * Returns the _data column of the row at the given position, or null when no cursor is
         * set.
         */
        public String getPath(int position) {
            Cursor cursor = getCursor();
            String filePath = null;
            if(cursor != null){
                if(position != cursor.getPosition()){
                    cursor.moveToPosition(position);
                }
                filePath = cursor.getString(cursor.getColumnIndex("_data"));

            }
            return filePath;
        }

        /**
         * Asks the media store for the mini thumbnail of the image at the given position, keyed by
         * its _id. Any exception is printed and null is returned. Null also comes back when the
         * cursor or the context is missing.
         */
        public Bitmap getThumbnail(Context context ,int position) {
            Cursor cursor = getCursor();
            Bitmap bitmap = null;
            if(cursor != null && context != null){
                if(position != cursor.getPosition()){
                    cursor.moveToPosition(position);
                }
                int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                ContentResolver crThumb = context.getContentResolver();
                try {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        /**
         * Looks up the thumbnail row whose image id matches the image at the given position and
         * returns that row's file path. It returns null when there is no cursor, no context or no
         * thumbnail row. Only the first matching row is read, and the thumbnail cursor is closed
         * in every case.
         */
        public String getThumbnailPath(Context context ,int position) {
            Cursor cursor = getCursor();
            String path = null;
            if(cursor != null && context != null){
                if(position != cursor.getPosition()){
                    cursor.moveToPosition(position);
                }
                int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                ContentResolver crThumb = context.getContentResolver();
                String where = MediaStore.Images.Thumbnails.IMAGE_ID + "= ?";
                String[] whereArgs = {String.valueOf(imageId)};
                Cursor cursorThumb = crThumb.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                        where, whereArgs, null);
                if (null != cursorThumb && cursorThumb.moveToFirst()) {
                    path = cursorThumb.getString(cursorThumb.getColumnIndex("_data"));
                    TextUtils.isEmpty(path);
                }
                if (null != cursorThumb) {
                    cursorThumb.close();
                }
            }
            return path;
        }

        /**
         * Removes the media-store row of the image at the given position and every thumbnail row
         * that points at it; the files on disk are handled by the caller. notifyDataSetChanged
         * then redraws from the current cursor.
         */
        public void deleteItem(Context context ,int position) {
            if(context != null){
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = getCursor();
                if(cursor != null){
                    if(position != cursor.getPosition()){
                        cursor.moveToPosition(position);
                    }
                    int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String[] imageIDArray = {String.valueOf(imageId)};
                    cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", imageIDArray);
                    cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + "= ?", imageIDArray);
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Set once storage write permission is seen in onCreateLoader and never reset in this class.
     * Both loaders depend on it.
     */
    public boolean hasPermission = false;
    /**
     * Columns queried for every image cursor. bind, getPath and the bucket operations read several
     * of them by name, so removing one breaks those reads.
     */
    public static final String[] PROJECTION = new String[]{
            "_display_name" ,
            "latitude",
            "longitude",
            "_id",
            "_data",
            "date_modified",
            "datetaken",
            "mini_thumb_magic",
            "bucket_id",
            "bucket_display_name",
    };
    public static final String LOG_TAG = "AlbumsFragment";
    /**
     * Loader ids that onCreateLoader, onLoadFinished and onLoaderReset switch on.
     * onActivityCreated starts only the bucket loader.
     */
    public static final int LOADER_IMAGES = 0;
    public static final int LOADER_BUCKETS = 1;
    public static final String BUCKET_ID_KEY = "bucket_id";
    /**
     * Context-menu item ids. Image items are in the 1000x range and are handled in the main
     * switch; bucket items are in the 2000x range and fall to its default branch.
     */
    public static final int MENU_PROPERTY = 10002;
    public static final int MENU_OPEN = 10001;
    public static final int MENU_OPEN_FOLDER = 10003;
    public static final int MENU_DELETE = 10005;
    public static final int MENU_COPY = 10008;
    public static final int MENU_OPEN_AS = 10006;
    public static final int MENU_DELETE_FILE = 10004;
    public static final int MENU_BUCKET_PROPERTY = 20004;
    public static final int MENU_EDIT_PHOTO = 10009;
    public static final int MENU_SAVE_PREVIEW = 10007;
    public static final int MENU_BUCKET_OPEN = 20001;
    public static final int MENU_DELETE_BUCKET = 20003;
    public static final int MENU_BUCKET_DELETE_FILES = 20002;
    public AlbumCursorAdapter albumAdapter;
    /**
     * Bucket id passed to newInstance, or Long.MIN_VALUE when none was given. onLoadFinished uses
     * the loader's cursor only while currentBucketId still equals this value.
     */
    public long bucketIdArg = Long.MIN_VALUE;
    public GridView gridView;
    public GridView gridViewBucket;
    public View gridViewOverlay;
    public View bucketSelectView;
    public TextView bucketNameView;
    public BucketListAdapter bucketAdapter;
    /**
     * Bucket the grid shows now. Long.MIN_VALUE means no bucket has been chosen, which makes
     * onCreateLoader use the CallLogQuery selection instead of a bucket filter.
     */
    public long currentBucketId = Long.MIN_VALUE;
    public TextView tvLoading;
    /**
     * Read from the grid in loadData; it falls back to 2 when the grid reports fewer than 1
     * column.
     */
    public int columnCount = 2;
    /**
     * translateIn moves the bucket grid down by its own height from where it sits and hides the
     * overlay at the end. translateOut moves it from one height below back into place. loadData
     * builds both the first time it runs.
     */
    public AnimationSet translateIn;
    public AnimationSet translateOut;
    /**
     * Slide duration in milliseconds for both bucket-grid animations.
     */
    public final int ANIMATION_DURATION = 350;
    public final boolean forceDirectLoad = false;
    /**
     * Pool of five threads, used by collectBucketPaths to run DeleteFilesTask.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * True while a bucket-grid slide runs. The animation listeners set and clear it, and
     * onOverlayClick, onBucketNameClick and consumeBackPress check it so that a second slide
     * cannot start part way through.
     */
    public boolean animating = false;
    public boolean useLayerType = false;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Only failures are acted on; they are logged with the image URI.
     */
    public ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtils.logWarning(LOG_TAG,"data1 LoadingFailed:" + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Options for grid thumbnails: one placeholder serves for an empty URI, a failure and loading.
     * Images are scaled to fill the view exactly, use 4 bytes per pixel, and are cached in memory
     * only.
     */
    public DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.aop).showImageOnFail(R.drawable.aop).showImageOnLoading(R.drawable.aop)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(false)
            .build();

    /**
     * Same as thumbnailOptions but with RGB_565, which uses 2 bytes per pixel instead of 4 and
     * halves the memory for bucket covers.
     */
    public DisplayImageOptions bucketThumbOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.aop).showImageOnFail(R.drawable.aop).showImageOnLoading(R.drawable.aop)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(false)
            .build();

    public AlbumsFragment() {
    }

    public static AlbumsFragment newInstance() {
        return new AlbumsFragment();
    }

    /**
     * Creates a fragment that opens on the given bucket; onCreate reads the id back from the
     * arguments under BUCKET_ID_KEY.
     */
    public static AlbumsFragment newInstance(long bucketId) {
        AlbumsFragment fragment = new AlbumsFragment();
        Bundle args = new Bundle();
        args.putLong(BUCKET_ID_KEY, bucketId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts only the bucket loader; the image grid gets its cursor from selectBucket. Loader
     * failures are reported to the crash handler instead of propagating.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Bundle args = new Bundle();
        try{
            loaderManager.initLoader(LOADER_BUCKETS, args, AlbumsFragment.this);
        }catch (Exception e){
            CrashHandler.reportToCrashlytics(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles the items of both menus built in onCreateContextMenu. The position comes from the
     * adapter menu info, so it indexes whichever grid was long-pressed. Returning false leaves the
     * item to other handlers.
     */
    @Override

    public boolean onContextItemSelected(@NonNull MenuItem item) {

        // Context-menu selections are offered to every fragment in turn, so a page the user cannot
        // see must not act on an item meant for another page.
        if (!getUserVisibleHint()) {
            return false;
        }
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (menuInfo == null) {
            return false;
        }
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

            final int position = contextMenuInfo.position;
            FragmentActivity activity = getActivity();
            File file;
            boolean exists = false;
            String path ;
            String title;
            DialogInterface.OnClickListener listener ;
            switch (item.getItemId()) {
                case MENU_OPEN:

                    openImage(position, null, false);

                    break;
                case MENU_OPEN_AS:

                    openImage(position, null, true);

                    break;
                // Sends a detail request for the existing file; the reply arrives in
                // onRequestSuccess as type 103 and opens the property dialog. A missing file falls
                // through to the superclass.
                case MENU_PROPERTY: {
                    if (albumAdapter != null) {
                        // Path checks are wrapped so that a bad path leaves exists false and the
                        // action does nothing.
                        path = albumAdapter.getPath(position);
                        file = null;
                        try {
                            if (!TextUtils.isEmpty(path)){
                                file = new File(path);
                                exists = file.exists();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(exists){
                            if (activity != null) {
                                Request request = FileRequests.newDetailRequestForPath(file.getAbsolutePath(),null);
                                sendRequest(request);
                                return true;
                            }
                        }
                    }

                    break;
                }
                case MENU_COPY: {
                    copyImage(position);
                    break;
                }
                case MENU_DELETE_FILE:
                    deleteFile(position);
                    break;
                // Crops into a new file with a UUID name under the cache's crop folder, creating
                // the folder first if it is absent. Cropping is free-style, the output is at most
                // 1024 by 1024, and UCrop delivers the result to the activity, not to this
                // fragment.
                case MENU_EDIT_PHOTO:
                    if (albumAdapter != null) {
                        path = albumAdapter.getPath(position);
                        file = null;
                        try {
                            if (!TextUtils.isEmpty(path)){
                                file = new File(path);
                                exists = file.exists();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(exists){
                            if (activity != null) {
                                File myCacheDir = new File(vFISHv.getInstance().getMyCacheDir() ,"crop");
                                if (!myCacheDir.exists()) {
                                    myCacheDir.mkdirs();
                                }
                                UCrop.Options crop_options = new UCrop.Options();
                                crop_options.setHideBottomControls(false);
                                crop_options.setFreeStyleCropEnabled(true);
                                UCrop.of(Uri.fromFile(file), Uri.fromFile(new File(myCacheDir, UUID.randomUUID().toString())))
                                        .withMaxResultSize(1024, 1024)
                                        .withOptions(crop_options)
                                        .start(activity);
                            }
                        }
                    }
                    break;
                // First reads only the bounds (inJustDecodeBounds decodes no pixels) to get the
                // width, height and MIME type. It then decodes a reduced bitmap with them, shows
                // the encoded result in a toast and recycles the bitmap.
                case MENU_SAVE_PREVIEW:

                    if (albumAdapter != null) {
                        path = albumAdapter.getPath(position);
                        file = null;
                        try {
                            if(!TextUtils.isEmpty(path)){
                                file = new File(path);
                                exists = file.exists();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(exists){
                            if (activity != null) {
                                path = file.getAbsolutePath();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                String mimetype = options.outMimeType;
                                // A width or height of zero or less means the file could not be
                                // read as an image; this is only logged, and decoding is still
                                // attempted.
                                if (width <= 0 || height <= 0) {
                                    Log.e(LOG_TAG, path + width + "x" + height);
                                }
                                Bitmap bitmap = null;
                                try {
                                    bitmap = ImageThumbsOperation.decodeThumbnail(path, width, height, mimetype, 200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    showToast(BitmapUtil.encode(bitmap));
                                    if (!bitmap.isRecycled())
                                        bitmap.recycle();
                                }
                                return true;
                            }
                        }

                    }
                    break;
                // Opens the folder that holds the image, through Porpoise.
                case MENU_OPEN_FOLDER: {
                    if (albumAdapter != null) {
                        path = albumAdapter.getPath(position);
                        file = null;
                        try {
                            if(!TextUtils.isEmpty(path)){
                                file = new File(path);
                                exists = file.exists();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(exists){
                            if (activity != null) {
                                Porpoise.openPath(activity, file.getParent());
                                return true;
                            }
                        }
                    }
                    break;
                }
                // An existing file goes to the delete dialog. When the file is already gone, the
                // user is asked to confirm, and deleteImage then removes the media-store rows left
                // for it.
                case MENU_DELETE: {
                    if (albumAdapter != null) {
                        path = albumAdapter.getPath(position);
                        file = null;
                        try {
                            if(!TextUtils.isEmpty(path)){
                                file = new File(path);
                                exists = file.exists();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(exists){
                            showDeleteFileDialog(file.getAbsolutePath());
                            // Leaves the switch so the confirm dialog below is skipped for
                            // existing files.
                            break;
                        }
                    }

                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImage(position);
                        }
                    };
                    title = getString(R.string.delete) + "?" ;
                    StringUtils2.showConfirmDialog(getActivity(),R.string.warning,title,R.drawable.ic_delete_forever_red,R.string.ok,listener);

                    break;
                }

                // Bucket-grid items; each returns the superclass result after acting.
                default:
                    switch (item.getItemId()) {
                        case MENU_BUCKET_OPEN:
                            selectBucket(position);
                            return super.onContextItemSelected(item);
                        case MENU_BUCKET_DELETE_FILES:
                            deleteBucketFiles(position);

                            return super.onContextItemSelected(item);
                        case MENU_DELETE_BUCKET:
                            String bucketName = "";
                            if(bucketAdapter != null){
                                bucketName = bucketAdapter.getBucketName(position);
                            }
                            // A missing name becomes empty so that the dialog title never contains
                            // null.
                            if(bucketName == null ){
                                bucketName = "";
                            }

                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // deleteBucket deletes files and queries the media store for
                                    // every image, so it runs on a new thread rather than on the
                                    // UI thread.
                                    new Thread(() -> {
                                        deleteBucket(position);
                                    }).start();

                                }
                            };
                            title = getString(R.string.delete) +" "+ bucketName + " ?" ;
                            StringUtils2.showConfirmDialog(getActivity(),R.string.warning,title,R.drawable.ic_delete_forever_red,R.string.ok,listener);
                            return super.onContextItemSelected(item);
                        case MENU_BUCKET_PROPERTY:
                            showBucketProperty(position);
                            return super.onContextItemSelected(item);
                        default:
                            break;
                    }
                    return super.onContextItemSelected(item);
            }
            return super.onContextItemSelected(item);
        }
        return false;
    }

    /**
     * Gathers the paths of all existing files in the bucket at the given position and deletes them
     * on the executor through DeleteFilesTask. Nothing happens when the fragment is detached or
     * the bucket has no rows.
     */
    public final void collectBucketPaths(int position) {
        if(!isAdded()){
            return;
        }
        Context activity = getActivity();
        long bucketId = Long.MIN_VALUE;
        if(bucketAdapter != null){
            bucketId = bucketAdapter.getBucketId(position);
        }

        // The bucket id is matched as text through a bound argument; with no adapter the id stays
        // Long.MIN_VALUE.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{ "" + bucketId}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC");
        if(cursor != null && cursor.moveToFirst()){
            ArrayList<String> list = new ArrayList<>();
            do{
                boolean exists = false;
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = null;
                try {
                    if(!TextUtils.isEmpty(path)){
                        file = new File(path);
                        exists = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(exists){
                    list.add(file.getAbsolutePath());
                }
            }while (cursor.moveToNext());
            DeleteFilesTask deleteBucketFilesTask = new DeleteFilesTask(list);
            deleteBucketFilesTask.executeOnExecutor(executor);
        }
    }

    /**
     * Deletes every existing file of the bucket at the given position on the calling thread;
     * media-store rows are kept. Each path is checked on its own, so a bad path only skips that
     * file.
     */
    public final void deleteBucketFiles(int position) {
        long bucketId = Long.MIN_VALUE;
        if(bucketAdapter != null){
            bucketId = bucketAdapter.getBucketId(position);
        }

        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{ "" + bucketId}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC");
        if(cursor != null && cursor.moveToFirst()){
            do{
                boolean exists = false;
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = null;
                try {
                    if(!TextUtils.isEmpty(path)){
                        file = new File(path);
                        exists = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(exists){
                    file.delete();
                }
            }while (cursor.moveToNext());
            IoUtil.closeQuietly(cursor);
        }
    }

    /**
     * Removes the bucket at the given position: each image file, its thumbnail file and both
     * media-store rows, and then asks for a full refresh. It runs on a background thread started
     * by the delete-bucket confirm dialog, so it does not touch views.
     */
    public final void deleteBucket(int position) {
        if(!isAdded()){
            return;
        }
        Context activity = getActivity();
        long bucketId = Long.MIN_VALUE;
        if(bucketAdapter != null){
            bucketId = bucketAdapter.getBucketId(position);
        }
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{ "" + bucketId}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC");
        if(cursor != null && cursor.moveToFirst()){
            do{
                boolean exists = false;
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = null;
                try {
                    if(!TextUtils.isEmpty(path)){
                        file = new File(path);
                        exists = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(exists){
                    file.delete();
                }
                // Also remove the thumbnail file and the media store records of this image
                String[] imageIDArray = {String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)))};
                Cursor cursorThumb = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Thumbnails.IMAGE_ID + "= ?", imageIDArray, null);
                // Only the first thumbnail row is used. With no row, path still holds the image
                // path handled just above.
                if (cursorThumb != null && cursorThumb.moveToFirst()) {
                    path = cursorThumb.getString(cursorThumb.getColumnIndex("_data"));
                    TextUtils.isEmpty(path);
                }
                try {
                    if(!TextUtils.isEmpty(path)){
                        file = new File(path);
                        exists = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exists = false;
                }
                if(exists){
                    file.delete();
                }
                // The media and thumbnail rows are deleted only when the thumbnail query returned
                // a cursor, which is then closed.
                if(cursorThumb != null){
                    resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", imageIDArray);
                    resolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + "= ?", imageIDArray);
                    IoUtil.closeQuietly(cursorThumb);
                }
            }while (cursor.moveToNext());
        }
        if(cursor != null){
            IoUtil.closeQuietly(cursor);
        }
        // The refresh is sent once after the whole bucket, not once per image.
        Request request = FileRequests.newRefreshAllRequest();
        sendRequest(request);
    }

    /**
     * Requests the details of the bucket's image files that still exist, as ImagesFragment does.
     */
    private void showBucketProperty(int position) {
        if(!isAdded() || bucketAdapter == null){
            return;
        }
        long bucketId = bucketAdapter.getBucketId(position);
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{ "" + bucketId}, null);
        ArrayList<String> paths = new ArrayList<>();
        if(cursor != null){
            // moveToNext from the starting position of -1 visits every row, including the first.
            while(cursor.moveToNext()){
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if(!TextUtils.isEmpty(path) && new File(path).exists()){
                    paths.add(path);
                }
            }
            IoUtil.closeQuietly(cursor);
        }
        // The path list travels through ParcelCache under a random UUID, and only the UUID goes in
        // the request; the reply comes back as type 103. Nothing is sent when no file of the
        // bucket exists.
        if(!paths.isEmpty()){
            FilesList filesList = new FilesList();
            filesList.paths = paths;
            ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
            ParcelCache.getInstance().put(uuid.getUuid(), filesList);
            sendRequest(FileRequests.newDetailRequestForList(uuid));
        }
    }

    /**
     * The bucket id from the arguments seeds both currentBucketId and bucketIdArg, so the first
     * image load uses the loader's own cursor. The adapters are built here, before any view
     * exists, and loadData attaches them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            currentBucketId = bucketIdArg= arguments.getLong(BUCKET_ID_KEY, bucketIdArg);
        }
        FragmentActivity activity = getActivity();
        albumAdapter = new AlbumCursorAdapter(activity);
        bucketAdapter = new BucketListAdapter(activity);

    }

    /**
     * The bucket grid gets open, property and delete; the image grid gets the image actions. The
     * third argument of add is the item's order inside the menu.
     */
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {

        if(v == gridViewBucket){
            menu.add(0, MENU_BUCKET_OPEN, 0, R.string.open);
            menu.add(0, MENU_BUCKET_PROPERTY, 1, R.string.property);
            menu.add(0, MENU_DELETE_BUCKET, 4, R.string.delete);
        }else{
            menu.add(0, MENU_OPEN, 0, R.string.open);
            menu.add(0, MENU_PROPERTY, 1, R.string.property);
            menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder);
            menu.add(0, MENU_DELETE, 4, R.string.delete);
            menu.add(0, MENU_OPEN_AS, 5, R.string.open_as);
            menu.add(0, MENU_COPY, 6, R.string.copy);
            menu.add(0, MENU_EDIT_PHOTO, 7, com.yalantis.ucrop.R.string.ucrop_label_edit_photo);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Inflates without a parent and marks the view as ready. loadData then sets up the views only
     * if the page is visible and has not been set up yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_albums, null);
        isLoaded = true;
        loadData();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Context menus are registered only while this page is visible, so long presses on another
     * page do not build this fragment's menu. Each time the page becomes visible, a full refresh
     * request is sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isUserVisible){
            if(gridView != null){
                registerForContextMenu(gridView);
            }
            if(gridViewBucket != null){
                registerForContextMenu(gridViewBucket);
            }
            Request request = FileRequests.newRefreshAllRequest();
            sendRequest(request);
        }else{
            if(gridView != null){
                unregisterForContextMenu(gridView);
            }
            if(gridViewBucket != null){
                unregisterForContextMenu(gridViewBucket);
            }
        }
    }

    /**
     * Builds the cursor loader for LOADER_IMAGES or LOADER_BUCKETS. It returns null when storage
     * write permission has never been seen or when the id is unknown.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri contentUri = null;
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortBy = null;
        FragmentActivity activity = getActivity();
        CallLogQuery selector = new CallLogQuery();
        if (FileUtil2.hasWriteStoragePermission(activity)) {
            hasPermission = true;
        }
        if(hasPermission){
            // Both image branches sort by date taken, newest first, then by name A to Z, then by
            // date modified, newest first; they differ only in the filter.
            if(id == 0){
                if(currentBucketId != Long.MIN_VALUE){
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    projection = PROJECTION;

                    selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                    selectionArgs = new String[]{currentBucketId + ""};

                    sortBy = MediaStore.Images.Media.DATE_TAKEN + " DESC , " +
                            MediaStore.Images.Media.DISPLAY_NAME + " ASC , " +
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                }else{
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    projection = PROJECTION;
                    selection = selector.getSelection();
                    selectionArgs = selector.getSelectionArgs();
                    sortBy = MediaStore.Images.Media.DATE_TAKEN + " DESC , " +
                            MediaStore.Images.Media.DISPLAY_NAME + " ASC , " +
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                }

                return new CursorLoader(activity, contentUri, projection, selection, selectionArgs, sortBy);
            }else if(id == 1){
                // The bucket list comes from the app's own provider table, ordered through the
                // selector by the bucket's modified date.
                selector.orderBy(DolphinContract.MediaStoreAlbumsBucketTable.AlbumsBucketColumns.BUCKET_DATE_MODIFIED.columnName,false);
                contentUri = DolphinContract.MediaStoreAlbumsBucketTable.CONTENT_URI4;
                projection = DolphinContract.MediaStoreAlbumsBucketTable.PROJECTION;
                selection = selector.getSelection();
                selectionArgs = selector.getSelectionArgs();
                sortBy = selector.getSortOrder();
                return new CursorLoader(activity, contentUri, projection, selection, selectionArgs, sortBy);
            }
        }

        return null;
    }

    /**
     * Back is swallowed while a slide runs. When the bucket overlay is open, back closes it with
     * the translateIn slide instead of leaving the screen; otherwise the press is not consumed.
     */
    @Override
    public boolean consumeBackPress() {
        if(animating){
            return true;
        }
        if(gridViewOverlay != null && gridViewOverlay.getVisibility() == View.VISIBLE){
            gridViewBucket.startAnimation(translateIn);
            return true;
        }
        return false;
    }

    /**
     * Clears the cursor of the adapter whose loader was reset, so the adapter stops reading data
     * the loader is releasing.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(loader != null){
            int id = loader.getId();
            if(id == LOADER_IMAGES){
                if(albumAdapter != null){
                    albumAdapter.changeCursor(null);
                }
            }else if(id == LOADER_BUCKETS){
                if(bucketAdapter != null) {
                    bucketAdapter.changeCursor(null);
                }
            }
        }
    }

    /**
     * One-time view setup. It returns unless the view exists, the page is visible and isResumed is
     * still false, and it sets isResumed at the end so later calls return at once. It fades out
     * the loading label, wires both grids, the overlay and the bucket name, and builds the two
     * slides.
     */
    @Override
    public void loadData() {
        if(!isLoaded || !isUserVisible || isResumed){
            return;
        }
        if(isUserVisible){
            if(contentView != null){
                tvLoading = (TextView)contentView.findViewById(R.id.tvLoading);
                // Fades the loading label out over 350 ms. At the end the label is hidden and its
                // alpha reset to 1, so it shows fully if it is made visible again.
                ObjectAnimator animator = ObjectAnimator.ofFloat(tvLoading, "alpha", 1.0f, 0f);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        tvLoading.setAlpha(1f);
                        tvLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                });
                animator.setDuration(350);
                animator.start();
                if(gridView == null ){
                    gridView = (GridView) contentView.findViewById(R.id.gridViewAlbums);
                    if(useLayerType){
                        gridView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                    gridView.setAdapter(albumAdapter);

                    // Tapping an image opens it, with the tapped cell as the origin of the
                    // scale-up transition.
                    gridView.setOnItemClickListener(this::onAlbumItemClick);

                    // The empty view shows whenever the adapter has no rows, for example before
                    // any cursor is set or for an empty bucket.
                    gridView.setEmptyView(contentView.findViewById(android.R.id.empty));

                }
                columnCount = gridView.getNumColumns();
                if(columnCount < 1){
                    columnCount = 2;
                }

                if(gridViewOverlay == null){
                    gridViewOverlay = contentView.findViewById(R.id.albumsBucket);
                }
                if(gridViewBucket == null){
                    gridViewBucket = (GridView) contentView.findViewById(R.id.gridViewAlbumsBucket);
                    if(useLayerType){
                        gridViewBucket.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                    gridViewBucket.setAdapter(bucketAdapter);
                    gridViewBucket.setOnItemClickListener(this::onBucketItemClick);
                }
                if(bucketSelectView == null){
                    bucketSelectView = contentView.findViewById(R.id.bucketSelect);
                    // Consumes every touch so that taps on the bucket bar do not reach the views
                    // beneath it.
                    bucketSelectView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
                if(bucketNameView == null){
                    bucketNameView = (TextView) contentView.findViewById(R.id.bucketName);
                }
                if(translateIn == null){
                    translateIn = new AnimationSet(true);
                    // Y moves from 0 to 1 times the grid's own height, which moves the grid down
                    // out of sight.
                    Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1F);
                    anim.setDuration(ANIMATION_DURATION);
                    translateIn.addAnimation(anim);
                    // The overlay background is transparent during the slide and translucent again
                    // afterwards. The overlay is hidden at the end so the image grid takes touches
                    // again.
                    translateIn.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            animating = false;
                            gridViewOverlay.setVisibility(View.GONE);

                            gridViewOverlay.setBackgroundColor( getResources().getColor(R.color.translucent));
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                            animating = true;
                            gridViewOverlay.setBackgroundColor(Color.TRANSPARENT);
                        }
                    });
                }
                if(translateOut == null){
                    translateOut = new AnimationSet(true);
                    // Y moves from one grid height below to 0, which moves the grid up into place.
                    Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0F);
                    anim.setDuration(ANIMATION_DURATION);
                    translateOut.addAnimation(anim);
                    translateOut.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            animating = false;
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                            animating = true;
                            gridViewOverlay.setBackgroundColor(getResources().getColor(R.color.translucent));
                        }
                    });
                }

                gridViewOverlay.setOnClickListener(this::onOverlayClick);
                bucketNameView.setOnClickListener(this::onBucketNameClick);
                // This is always true here because of the early return, so the first setup opens
                // the bucket picker by simulating a tap on the bucket name.
                if(!isResumed){
                    if(bucketNameView != null){
                        bucketNameView.performClick();
                    }
                }
                isResumed = true;
            }
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle data) {
        if(request != null){
            switch (request.requestType){
                // Shows the bucket bar when the reply's size is above 1 and hides it otherwise; a
                // missing size counts as 1. Example: a size of 3 shows the bar, while a size of 1
                // or no key hides it.
                case 111:
                    if(data != null){
                        int count = data.getInt("size",1);
                        if(count > 1){
                            if(bucketSelectView != null){
                                bucketSelectView.setVisibility(View.VISIBLE);
                                return;
                            }
                        }

                        if(bucketSelectView != null){
                            bucketSelectView.setVisibility(View.GONE);
                            return;
                        }
                    }
                    break;
                // Detail reply from the property actions: builds the property dialog from the
                // bundle, reading the permission flags only for a single file. The fragment must
                // be added because the dialog uses the child fragment manager.
                case 103:
                    if(data != null && isAdded()){
                        String title = data.getString("string");
                        String filePath = data.getString("filePath");
                        ParcelUuid filePathList = data.getParcelable("filePathList");
                        FragmentManager fragmentManager = this.getChildFragmentManager();
                        PropertyDialogFragment propertiesFragment = PropertyDialogFragment.newInstance(title , filePath ,filePathList);


                        // The other values come from the reply under fixed keys; absent keys read
                        // as null, 0 or false.
                        byte[] fileExif = data.getByteArray("key_file_exif");
                        String fileLocationPath = data.getString("key_file_location_path");
                        String fileLocationInnerPath = data.getString("key_file_location_inner_path");

                        long file_length = data.getLong("key_file_length");
                        // Size and time are turned into display strings here before they go into
                        // the dialog arguments.
                        String file_length_format = FileUtil.formatSizeWithBytesFromFragment(this,file_length);
                        long lastModifiedTime = data.getLong("key_lastModifiedTime");
                        String file_modify_time_format = StringUtils2.formatDateTime(getContext(),lastModifiedTime);
                        String file_md5 = data.getString("key_file_md5");
                        String file_sha1 = data.getString("key_file_sha1");
                        String type = data.getString("key_file_type");
                        boolean isSingle = data.getBoolean("key_file_isSingle");

                        propertiesFragment.setSingle(isSingle);

                        if(isSingle){
                            boolean canRead = data.getBoolean("key_file_canRead");
                            boolean canWrite = data.getBoolean("key_file_canWrite");
                            boolean canExecute = data.getBoolean("key_file_canExecute");
                            boolean isHidden = data.getBoolean("key_file_isHidden");
                            propertiesFragment.setCanRead(canRead);
                            propertiesFragment.setCanWrite(canWrite);
                            propertiesFragment.setCanExecute(canExecute);
                            propertiesFragment.setHidden(isHidden);
                        }
                        propertiesFragment.setType(type);

                        propertiesFragment.buildArgumentsWithThumbnail(fileLocationPath, fileLocationInnerPath, file_length_format, file_modify_time_format, file_md5 ,file_sha1, fileExif);
                        propertiesFragment.show(fragmentManager , "property");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int statusCode) {

    }

    /**
     * Puts the single path in a FilesList stored in ParcelCache under a random UUID and sends a
     * copy request that carries only that UUID. Nothing is sent for a missing file or a detached
     * fragment.
     */
    public final void copyImage(int position) {
        if(albumAdapter != null){
            String path = albumAdapter.getPath(position);
            boolean exists = false;
            try {
                if(!TextUtils.isEmpty(path)){
                    exists = new File(path).exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(getActivity() != null && exists){
                FilesList filesList = new FilesList();
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                filesList.paths = paths;
                ParcelUuid uuid = new ParcelUuid(UUID.randomUUID());
                ParcelCache.getInstance().put(uuid.getUuid(), filesList);
                Request request = FileRequests.newCopyRequest(uuid);
                sendRequest(request);
            }
        }
    }

    /**
     * Deletes the image file, then its thumbnail file, then the media-store rows. The thumbnail
     * path must be read before deleteItem, because deleteItem removes the thumbnail rows it is
     * looked up from. Without an activity only the image file is deleted.
     */
    public final void deleteImage(int position) {
        if(albumAdapter != null){
            String path = albumAdapter.getPath(position);
            FragmentActivity activity = getActivity();
            boolean exists = false;
            File file = null;
            try {
                if(!TextUtils.isEmpty(path)){
                    file = new File(path);
                    exists = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(exists){
                file.delete();
            }
            if(activity != null){
                path = albumAdapter.getThumbnailPath(activity, position);
                file = null;
                exists = false;
                try {
                    if(!TextUtils.isEmpty(path)){
                        file = new File(path);
                        exists = file.exists();
                    }
                    if(exists){
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                albumAdapter.deleteItem(activity, position);
            }
        }
    }

    /**
     * Deletes only the file on disk, and only while the fragment is attached; the media-store row
     * and the grid entry are left as they are.
     */
    public final void deleteFile(int position) {
        if(albumAdapter != null){
            String path = albumAdapter.getPath(position);
            FragmentActivity activity = getActivity();
            boolean exists = false;
            File file = null;
            try {
                if(!TextUtils.isEmpty(path)){
                    file = new File(path);
                    exists = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(exists){
                if(activity != null){
                    file.delete();
                }
            }
        }
    }

    public final void onAlbumItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        openImage(position, view, false);
    }

    public final void onBucketItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectBucket(position);
    }

    /**
     * A tap on the area around the bucket grid closes the grid, unless a slide is already running.
     */
    public final void onOverlayClick(View view) {
        if(animating){
            return;
        }
        gridViewBucket.startAnimation(translateIn);
    }

    /**
     * Toggles the bucket picker. If the overlay is hidden, it is shown with a 100 ms fade while
     * the grid slides up into place; otherwise the grid slides down, and the end of translateIn
     * hides the overlay.
     */
    public final void onBucketNameClick(View view) {
        if(animating){
            return;
        }
        if (gridViewOverlay.getVisibility() != View.VISIBLE) {
            gridViewOverlay.setVisibility(View.VISIBLE);
            AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            localAlphaAnimation.setDuration(100);
            gridViewOverlay.startAnimation(localAlphaAnimation);
            gridViewBucket.startAnimation(translateOut);
        }else{
            gridViewBucket.startAnimation(translateIn);
        }
    }

    /**
     * The bucket cursor goes straight to the bucket adapter. For images, the loader's cursor is
     * used only while the bucket still equals the one passed in. Once another bucket has been
     * picked, a full refresh is sent and the chosen bucket is queried directly on the calling
     * thread.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader != null){
            int id = loader.getId();
            if(id == LOADER_IMAGES){
                if(albumAdapter != null){
                    if(currentBucketId == bucketIdArg){
                        albumAdapter.changeCursor(data);
                    }else{
                        Request request = FileRequests.newRefreshAllRequest();
                        sendRequest(request);
                        // ImageBucketLoader.selectedBucketId stands for all buckets. The placeholder
                        // selection argument is then replaced by a null selection.
                        boolean isAllBucket = currentBucketId == ImageBucketLoader.selectedBucketId;
                        // Same filter rule as in selectBucket: the all-buckets id drops the
                        // selection and its arguments.
                        String[] selectionArgs = {(!isAllBucket) ? (currentBucketId + "") : ""};
                        String selection = null;
                        if (isAllBucket) {
                            selection = null;
                            selectionArgs = null;
                        } else {
                            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                        }
                        String sortBy = MediaStore.Images.Media.DATE_TAKEN + " DESC , " + MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                        Cursor mediaCursor = this.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, selectionArgs, sortBy);
                        albumAdapter.changeCursor(mediaCursor);
                    }
                }
            }else if(id == LOADER_BUCKETS){
                if(bucketAdapter != null){
                    bucketAdapter.changeCursor(data);
                }
            }
        }
    }

    /**
     * Closes the picker, shows the picked bucket's name and reloads the image grid for that bucket
     * with a direct media-store query on the calling thread.
     */
    public final void selectBucket(int i) {
        if(!isAdded()){
            return;
        }
        if(gridViewOverlay != null && translateIn != null){
            gridViewBucket.startAnimation(translateIn);
        }
        if(bucketAdapter != null){
            currentBucketId = bucketAdapter.getBucketId(i);
            String bucketName = bucketAdapter.getBucketName(i);
            // Names shorter than 3 characters get two spaces on each side, so "AB" becomes "  AB
            // ".
            if(bucketName != null && bucketName.length() <3){
                bucketName = "  " + bucketName + "  ";
            }
            if(bucketNameView != null){
                bucketNameView.setText(bucketName);

            }

        }

        if(albumAdapter != null){
            // The all-buckets id gets no filter and shows every image; any other id filters on
            // BUCKET_ID. The empty string built for the all-buckets case is replaced by null
            // before the query.
            boolean isAllBucket = currentBucketId == ImageBucketLoader.selectedBucketId;
            String[] selectionArgs = {(!isAllBucket) ? (currentBucketId + "") : ""};
            String selection = null;
            if(isAllBucket){
                selection = null;
                selectionArgs = null;
            }else{
                selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            }
            String sortBy = MediaStore.Images.Media.DATE_TAKEN + " DESC , " + MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            Cursor mediaCursor = this.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, selectionArgs, sortBy);
            // changeCursor also closes the cursor the adapter held before.
            albumAdapter.changeCursor(mediaCursor);

        }
    }

    public final void openImage(int i, View view, boolean isOpenAs) {
        if(albumAdapter != null){
            String path = albumAdapter.getPath(i);
            Context context = getActivity();
            boolean exists = false;
            try {
                if(!TextUtils.isEmpty(path)){
                    exists = new File(path).exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(context != null && exists){

                Intent intent = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
                String extension = "*";
                String mimeType = "image" + "/" + extension;
                intent.setDataAndType( Uri.fromFile( new File(path) ),mimeType);
                if (isOpenAs) {
                    Intent intentChooser = new Intent(context, IntentChooser.class);
                    intentChooser.putExtra("intent" , intent);
                    intentChooser.putExtra("openDefaultIfHas" , false);
                    if(view != null){
                        // The scale-up animation starts from the tapped cell's full measured
                        // bounds.
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        context.startActivity(intentChooser,activityOptionsCompat.toBundle());
                    }else{
                        startActivitySafely(intentChooser);
                    }
                }else{
                    Intent defaultIntent = IntentChooser.findDefaultIntent(context , intent);
                    if(defaultIntent != null && view != null){
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        context.startActivity(defaultIntent,activityOptionsCompat.toBundle());
                    }else{
                        Intent intentChooser = new Intent(context , IntentChooser.class);
                        intentChooser.putExtra("intent" , intent);
                        if(view != null){
                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            context.startActivity(intentChooser,activityOptionsCompat.toBundle());
                        }else{
                            startActivitySafely(intentChooser);
                        }
                    }
                }
            }else{
                // The file is missing on disk, so the media-store thumbnail is shown instead.
                if(context != null){
                    path = albumAdapter.getThumbnailPath(context, i);
                    if(!TextUtils.isEmpty(path)){
                        exists = new File(path).exists();
                    }
                    if(exists){
                        context.startActivity(new Intent(context, ImageViewerActivity.class).putExtra(ImageViewerActivity.EXTRA_PATH, path));
                    }else{
                        Bitmap bitmap = albumAdapter.getThumbnail(context, i);
                        if(bitmap != null){
                            File myCacheDir = vFISHv.getInstance().getMyCacheDir();
                            File file = new File(myCacheDir, UUID.randomUUID().toString());
                            String cachedAvatar = file.getAbsolutePath();
                            // The bitmap is saved at quality 100 under a random UUID name, so each
                            // open writes its own file. The viewer starts only if something
                            // resolves the intent.
                            BitmapSaver.saveBitmap(bitmap,cachedAvatar, Bitmap.CompressFormat.PNG,100);
                            Intent intent = new Intent(context , ImageViewerActivity.class );
                            intent.putExtra("path",cachedAvatar);
                            if(StringUtils2.isIntentAvailable(context,intent)){
                                startActivity(intent);
                            }

                        }else{
                            // The action button only dismisses the snackbar; its listener is
                            // empty.
                            Snackbar.make(contentView, "file not found." , Snackbar.LENGTH_SHORT)
                                    .setAction(R.string.ok, new View.OnClickListener(){
                                        @Override
                                        public void onClick (View view){

                                        }
                                    }).show();
                        }
                    }
                }

            }
        }
    }

    /**
     * Requests write permission with request code 0 in both branches, so the rationale check does
     * not change the request. Does nothing when the fragment is detached.
     */
    public void requestStoragePermission() {
        if(!isAdded()){
            return;
        }
        FragmentActivity activity = getActivity();
        if ( ActivityCompat.shouldShowRequestPermissionRationale(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
    }

    /**
     * Shows the delete dialog for one path in the child fragment manager, under the
     * "deleteDialogFragment" tag.
     */
    public final void showDeleteFileDialog(String path) {
        DeleteFileDialogFragment deleteFileDialogFragment = DeleteFileDialogFragment.newInstanceForPath(path);
        deleteFileDialogFragment.show(getChildFragmentManager(), "deleteDialogFragment");
    }

    /**
     * Same dialog and tag as above, for several paths at once.
     */
    public final void showDeleteFilesDialog(ArrayList<String> paths) {
        DeleteFileDialogFragment deleteFilesDialogFragment = DeleteFileDialogFragment.newInstanceForPaths(paths);
        deleteFilesDialogFragment.show(getChildFragmentManager(), "deleteDialogFragment");
    }
}
