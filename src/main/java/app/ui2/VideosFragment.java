/*
 * Shows the device's videos from MediaStore in a grid, with a bucket (folder) picker panel that
 * can be revealed over it. Cursor loaders feed two CursorAdapters: loader id 0 yields video rows,
 * filtered by bucketId once one is set, and LOADER_BUCKET_LIST yields bucket rows; onLoadFinished
 * and onLoaderReset swap those cursors in and out. loadData wires up the views once the layout
 * exists, and the shared animating flag blocks back presses, overlay taps and panel toggles while
 * a panel animation runs. Context-menu actions on the video grid read a row's file path from the
 * adapter's cursor, then open, copy, delete or describe the file; some results come back through
 * onRequestSuccess.
 */
package app.ui2;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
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
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.model.FilesList;

import app.archive.ParcelCache;
import app.archive.VideoAlbumOperation;
import app.copy.FileUtil2;

import com.tellevo.base.BackPressHandler;
import com.tellevo.base.LoaderBaseFragment;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.CrashHandler;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.fragment.DeleteFileDialogFragment;
import com.tellevo.file.fragment.PropertyDialogFragment;
import com.tellevo.file.provider.DolphinContract;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.UUID;

import query.CallLogQuery;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.io.IoUtil;
import androidx.annotation.NonNull;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.apkinfo.BitmapConfigHelper;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class VideosFragment extends LoaderBaseFragment implements BackPressHandler {
    public static final String TAG = "VideosFragment";
    /**
     * Context-menu item ids; onContextItemSelected switches on these values, so each must stay
     * distinct from the other ids.
     */
    public static final int MENU_PROPERTY = 10002;  //Context menu
    public static final int MENU_OPEN = 10001;  //Context menu
    public static final int MENU_OPEN_FOLDER = 10003;
    public static final int MENU_COPY = 10004;
    public static final int MENU_DELETE_NOW = 10005;
    public static final int MENU_DELETE = 10006;
    /**
     * The video loader uses the literal id 0 in onCreateLoader, onLoadFinished and onLoaderReset,
     * so this value must never become 0.
     */
    public static final int LOADER_BUCKET_LIST = 1;

    /**
     * Every reader here looks columns up by name with getColumnIndex, so reordering is harmless,
     * but removing a column makes getColumnIndex return -1 and breaks the read. The _ID column
     * must stay because CursorAdapter requires an "_id" column.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,  //0,
            MediaStore.Video.Media.LATITUDE,  //1
            MediaStore.Video.Media.LONGITUDE, //2
            MediaStore.Video.Media._ID,  //3
            MediaStore.Video.Media.DATA,  //4
            MediaStore.Video.Media.DATE_MODIFIED, // #5
            MediaStore.Video.Media.MINI_THUMB_MAGIC, //6
            MediaStore.Video.Media.MIME_TYPE,  //7
            MediaStore.Video.Media.BUCKET_ID,   //8
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,  //9
    };

    /**
     * Created in onCreate with no cursor; it gets rows from the video loader or from
     * refreshVideoList.
     */
    public VideoAdapter videoAdapter;
    public VideoBucketAdapter bucketAdapter;

    public static final String BUCKET_ID_KEY = "bucket_id";
    /**
     * Long.MIN_VALUE means no bucket has been chosen, and the video loader then uses the general
     * query. A value can come from the arguments under BUCKET_ID_KEY, or from a tap in the bucket
     * grid.
     */
    public long bucketId = Long.MIN_VALUE;
    public GridView albumGrid;
    public GridView bucketGrid;
    public View bucketPanel;
    public View bucketSelectView;
    public TextView bucketNameView;
    public TextView loadingView;
    public FloatingActionButton fab;
    /**
     * Request code for the camera permission; onRequestPermissionsResult only starts a capture
     * when the code matches this value.
     */
    public final int cameraRequestCode = 65534;
    /**
     * Length in milliseconds shared by the loading fade, the bucket slide animations and the
     * circular reveals.
     */
    public final int animationDuration = 350;
    public final boolean isSkipAnimation = false;
    public final boolean isShowAnimation = true;
    public AnimationSet bucketSlideIn;
    public AnimationSet bucketSlideOut;
    /**
     * Set while a bucket-panel animation runs. toggleBucketPanel, onOverlayClick and
     * consumeBackPress check it so that repeated taps cannot start overlapping animations.
     */
    public boolean animating = false; //watch out multi click

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    /**
     * Stores the flag under "enableLazyLoad". onCreate reads it back with true as the default when
     * the key is absent.
     */
    public static VideosFragment newInstance(boolean enableLazyLoad) {
        VideosFragment fragment = new VideosFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("enableLazyLoad", enableLazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the bucket list loader is started here; the empty bundle is ignored by onCreateLoader.
     * Any exception is reported and swallowed, which leaves the bucket grid empty instead of
     * crashing the screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Bundle bundle = new Bundle();
        try {
            loaderManager.initLoader(LOADER_BUCKET_LIST, bundle, this);
        } catch (Exception e) {
            CrashHandler.reportToCrashlytics(e);
            e.printStackTrace();
        }
    }
    /**
     * Context-menu selections are passed to every fragment in the activity, so a fragment the user
     * cannot see returns false and leaves the event to the others. Only AdapterContextMenuInfo
     * carries the grid position that every action below needs.
     */
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        if (!getUserVisibleHint()) {
            return false;
        }
        ContextMenu.ContextMenuInfo info = item.getMenuInfo();
        if (info == null) {
            return false;
        }
        if (!(info instanceof AdapterView.AdapterContextMenuInfo)) {
            return false;
        }
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) info;
        final int position = adapterContextMenuInfo.position;
        int menuItemId = item.getItemId();
        // A case that handles the item fully returns true. Every other path, including a missing
        // file, ends at the super call.
        switch (menuItemId) {
            case MENU_COPY:
                copyVideo(position);
                break;
            case MENU_OPEN:
                openVideo(position);
                break;
            // The detail request is only sent for a non-empty path that exists on disk. The result
            // reaches the user later through onRequestSuccess, not here.
            case MENU_PROPERTY:
                if (videoAdapter != null) {
                    final String videoPath = videoAdapter.getVideoPath(position);
                    FragmentActivity context = getActivity();
                    boolean videoPathExits = false;
                    File videoFile = null;
                    try {
                        if (!TextUtils.isEmpty(videoPath)) {
                            videoFile = new File(videoPath);
                            videoPathExits = videoFile.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (videoPathExits && context != null) {
                        sendRequest(FileRequests.newDetailRequestForPath(videoFile.getAbsolutePath(), null));
                        return true;
                    }
                }
                break;
            // Opens the directory that holds the video, taken as the parent of its absolute path,
            // but only when the file still exists.
            case MENU_OPEN_FOLDER:
                if (videoAdapter != null) {
                    final String syncAppPath = videoAdapter.getVideoPath(position);
                    FragmentActivity context = getActivity();
                    boolean syncAppExits = false;
                    File appFile = null;
                    try {
                        if (!TextUtils.isEmpty(syncAppPath)) {
                            appFile = new File(syncAppPath);
                            syncAppExits = appFile.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (syncAppExits && context != null) {
                        Porpoise.openPath(context, appFile.getParent());
                        return true;
                    }
                }
                break;
            case MENU_DELETE_NOW:
                deleteVideo(position);
                break;
            // An existing file goes through the delete dialog. If MediaStore lists a file that is
            // gone from disk, a confirmation alert runs deleteVideo, which drops the stale
            // MediaStore row and its thumbnail. The position is captured as final so the listener
            // can use it after the dialog closes.
            case MENU_DELETE: {
                boolean videoPathExits = false;
                File videoFile = null;
                if (videoAdapter != null) {
                    final String syncAppPath = videoAdapter.getVideoPath(position);
                    try {
                        if (!TextUtils.isEmpty(syncAppPath)) {
                            videoFile = new File(syncAppPath);
                            videoPathExits = videoFile.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (videoPathExits) {
                    showDeleteDialog(videoFile.getAbsolutePath());
                } else {
                    // file not found, ask before removing the video entry
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteVideo(position);
                        }
                    };
                    String message = getString(R.string.delete) + "?";
                    StringUtils2.showAlertDialog(getActivity(),R.string.warning,message,R.drawable.ic_delete_forever_red,R.string.ok,okListener);
                }
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * The child fragment manager ties the dialog's life to this fragment.
     */
    private void showDeleteDialog(String sourcePath) {
        FragmentManager fragmentManager = getChildFragmentManager();
        DeleteFileDialogFragment deleteFileDialogFragment = DeleteFileDialogFragment.newInstanceForPath(sourcePath);
        deleteFileDialogFragment.show(fragmentManager, "deleteDialogFragment");
    }
    /**
     * Uses the same tag as the single-path dialog.
     */
    private void showBatchDeleteDialog(ArrayList<String> sourcePaths) {
        FragmentManager fragmentManager = getChildFragmentManager();
        DeleteFileDialogFragment deleteFileDialogFragment = DeleteFileDialogFragment.newInstanceForPaths(sourcePaths);
        deleteFileDialogFragment.show(fragmentManager, "deleteDialogFragment");
    }
    /**
     * Works in a fixed order: the video file, then its thumbnail file, then the MediaStore rows
     * through deleteVideoEntry. The return values of File.delete are ignored, so a failed delete
     * is silent. Without an activity only the video file is removed; the thumbnail and the rows
     * stay.
     */
    private void deleteVideo(int position) {
        if (videoAdapter != null) {
            String videoPath = videoAdapter.getVideoPath(position);
            FragmentActivity activity = getActivity();
            boolean videoExits = false;
            File videoFile = null;
            try {
                if (!TextUtils.isEmpty(videoPath)) {
                    videoFile = new File(videoPath);
                    videoExits = videoFile.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoExits) {
                videoFile.delete();
            }
            if (activity != null) {
                // The thumbnail lookup reads the video's _ID from the same cursor row, so it has
                // to run before deleteVideoEntry removes that row.
                final String thumbnailPath = videoAdapter.getThumbnailPath(activity, position);
                boolean thumbnailExits = false;
                try {
                    if (!TextUtils.isEmpty(thumbnailPath)) {
                        videoFile = new File(thumbnailPath);
                        thumbnailExits = videoFile.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (thumbnailExits) {
                    videoFile.delete();
                }
                videoAdapter.deleteVideoEntry(activity, position);
            }
        }
    }
    /**
     * Removes only the file on disk and keeps the MediaStore entry. Nothing happens when there is
     * no activity, no adapter, an empty path, or a file that does not exist.
     */
    private void deleteVideoFile(int position) {
        if (videoAdapter != null) {
            final String videoPath = videoAdapter.getVideoPath(position);
            FragmentActivity activity = getActivity();
            boolean videoExists = false;
            File videoFile = null;
            try {
                if (!TextUtils.isEmpty(videoPath)) {
                    videoFile = new File(videoPath);
                    videoExists = videoFile.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoExists && activity != null) {
                videoFile.delete();
            }
        }
    }
    /**
     * When the arguments lack the keys, lazy loading defaults to on and bucketId keeps its field
     * value. Both adapters are built here, before any view exists, so later callbacks can rely on
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            isLoadEnabled = bundle.getBoolean("enableLazyLoad", true);
            bucketId = bundle.getLong(BUCKET_ID_KEY, bucketId);
        }
        FragmentActivity activity = getActivity();
        videoAdapter = new VideoAdapter(activity);
        bucketAdapter = new VideoBucketAdapter(activity);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item handlers read video positions, so the bucket grid gets no items.
        if (v == bucketGrid) {
            super.onCreateContextMenu(menu, v, menuInfo);
            return;
        }
        // Order values 1 to 4 sort the items after Open, which uses Menu.NONE (0) as its order.
        menu.setHeaderIcon(R.drawable.ic_launcher);
        menu.add(Menu.NONE, MENU_OPEN, Menu.NONE, R.string.open);
        menu.add(Menu.NONE, MENU_PROPERTY, 1, R.string.property);
        menu.add(Menu.NONE, MENU_OPEN_FOLDER, 2, R.string.open_file_folder);
        menu.add(Menu.NONE, MENU_COPY, 3, R.string.copy);
        menu.add(Menu.NONE, MENU_DELETE, 4, R.string.delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    /**
     * The layout is inflated without a parent, so its root layout parameters are not applied from
     * a container. isLoaded is set before loadData, which checks it. With lazy loading off, the
     * context menus are registered and the video list is requested right away; with it on,
     * setUserVisibleHint does this later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_videos, null);
        isLoaded = true;
        loadData();
        if (!isLoadEnabled) {
            if (null != albumGrid) {
                registerForContextMenu(albumGrid);
            }
            if (null != bucketGrid) {
                registerForContextMenu(bucketGrid);
            }
            sendRequest(FileRequests.newVideoListRequest());
        }
        return contentView;
    }

    /**
     * Unregisters only in the mode that registered in onCreateView. In lazy mode
     * setUserVisibleHint handles the album grid.
     */
    @Override
    public void onDestroy() {
        if (!isLoadEnabled) {
            if (null != albumGrid) {
                unregisterForContextMenu(albumGrid);
            }
            if (null != bucketGrid) {
                unregisterForContextMenu(bucketGrid);
            }
        }

        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * onCameraClick asks for CAMERA alone, so grantResults[0] is its result. Denial or an empty
     * result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == cameraRequestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startVideoCapture();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Reads isUserVisible after the super call has run. Only albumGrid is registered or
     * unregistered here, and each time the page becomes visible a new video list request is sent.
     * Before loadData has run, albumGrid is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isUserVisible) {
            if (null != albumGrid) {
                registerForContextMenu(albumGrid);
                sendRequest(FileRequests.newVideoListRequest());

            }
        } else {
            if (null != albumGrid) {
                unregisterForContextMenu(albumGrid);
            }
        }
    }
    /**
     * Returns null when write-storage permission is missing or the id is unknown. The androidx
     * LoaderManager rejects a null loader with an exception, and onActivityCreated catches that.
     * Video rows come newest first by DATE_MODIFIED.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CallLogQuery query = new CallLogQuery();
        FragmentActivity context = getActivity();
        CursorLoader loader = null;
        if (!FileUtil2.hasWriteStoragePermission(context)) {
            return loader;
        }
        switch (id) {
            case 0:
                // A chosen bucket restricts rows to that BUCKET_ID, passed as a string argument.
                // For example, bucketId 42 gives the selection "bucket_id = ?" with the argument
                // "42".
                if (bucketId != Long.MIN_VALUE) {
                    loader = new CursorLoader(context,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION,
                            MediaStore.Video.Media.BUCKET_ID + " = ?",
                            new String[]{bucketId+""},
                            MediaStore.Video.Media.DATE_MODIFIED + " DESC");

                    break;
                }
                loader = new CursorLoader(context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        query.getSelection(),
                        query.getSelectionArgs(),
                        MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                break;
            // The bucket rows come from the app's own provider URI and are ordered by the bucket
            // date-modified column, as orderBy sets it with false.
            case LOADER_BUCKET_LIST:
                query.orderBy(DolphinContract.MediaStoreVideosBucketTable.VideosBucketColumns.BUCKET_DATE_MODIFIED.columnName, false);
                loader = new CursorLoader(context,
                        DolphinContract.MediaStoreVideosBucketTable.CONTENT_URI6,
                        DolphinContract.MediaStoreVideosBucketTable.PROJECTION,
                        query.getSelection(),
                        query.getSelectionArgs(),
                        query.getSortOrder());
                break;
        }
        return loader;
    }
    /**
     * Returns true to tell the host that this fragment handled back. During an animation the press
     * is swallowed. When the panel is open it is slid away, and bucketSlideIn hides it when it
     * ends. bucketPanel must already be set by loadData.
     */
    @Override
    public boolean consumeBackPress() {
        if (animating) {
            return true;
        }
        if (bucketPanel.getVisibility() == View.VISIBLE) {
            bucketGrid.startAnimation(bucketSlideIn);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Swapping in null keeps the adapters from holding a cursor the loader is about to close.
     * swapCursor does not close the old cursor itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            int id = loader.getId();
            switch (id) {
                case 0:
                    if (videoAdapter != null) {
                        videoAdapter.swapCursor(null);
                    }
                    break;
                case LOADER_BUCKET_LIST:
                    if (bucketAdapter != null) {
                        bucketAdapter.swapCursor(null);
                    }
                    break;
            }
        }
    }
    /**
     * In lazy mode this runs only once the view is inflated and visible. isResumed works as an
     * already-done flag here, because the last line sets it to true. With lazy loading off, every
     * call rebuilds the view wiring.
     */
    @Override
    public void loadData() {
        if (isLoadEnabled) {
            if (!isLoaded || !isUserVisible || isResumed || contentView == null) {
                return;
            }
        }
        loadingView = contentView.findViewById(R.id.tvLoading);
        // Fades the loading label from opaque to invisible. When the fade ends the label's alpha
        // goes back to 1 and it is hidden, so showing it again later needs only a visibility
        // change.
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f);
        final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                loadingView.setAlpha(1f);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        };
        loadingAnimator.addListener(animatorListener);
        loadingAnimator.setDuration(animationDuration);
        loadingAnimator.start();
        albumGrid = contentView.findViewById(R.id.gridViewAlbums);
        albumGrid.setAdapter(videoAdapter);
        albumGrid.setOnItemClickListener(this::onAlbumItemClick);
        // The grid shows android.R.id.empty whenever the adapter has no rows, for example before a
        // cursor arrives or when a bucket holds no videos.
        albumGrid.setEmptyView(contentView.findViewById(android.R.id.empty));
        bucketPanel = contentView.findViewById(R.id.albumsBucket);
        bucketGrid = contentView.findViewById(R.id.gridViewAlbumsBucket);
        bucketGrid.setAdapter(bucketAdapter);
        bucketGrid.setOnItemClickListener(this::onBucketItemClick);
        bucketSelectView = contentView.findViewById(R.id.bucketSelect);
        // Returning true consumes every touch, so taps on this view never reach views underneath.
        // onRequestSuccess shows or hides it.
        bucketSelectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bucketNameView = contentView.findViewById(R.id.bucketName);
        // The FAB listener is attached once for each inflated view.
        if (fab == null || fab != contentView.findViewById(R.id.floatingActionButton)) {
            fab = contentView.findViewById(R.id.floatingActionButton);
            if (fab != null) {
                fab.setOnClickListener(this::onFabClick);
            }
        }
        //setup slide in animation
        bucketSlideIn = new AnimationSet(true);
        // Moves the bucket grid from its place down by its own full height, so this set hides the
        // grid. When it starts, the panel's dim backdrop is cleared at once. When it ends, the
        // panel becomes GONE and the translucent backdrop is restored for the next showing.
        Animation startAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        startAnimation.setDuration(animationDuration);
        bucketSlideIn.addAnimation(startAnimation);
        bucketSlideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                bucketPanel.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                bucketPanel.setVisibility(View.GONE);
                bucketPanel.setBackgroundColor(VideosFragment.this.getResources().getColor(R.color.translucent));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //setup slide out animation
        bucketSlideOut = new AnimationSet(true);
        // The reverse movement: from one full height below its place back to its place, with the
        // translucent backdrop set when it starts.
        startAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        startAnimation.setDuration(animationDuration);
        bucketSlideOut.addAnimation(startAnimation);
        bucketSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                bucketPanel.setBackgroundColor(VideosFragment.this.getResources().getColor(R.color.translucent));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A tap on the panel outside the grid slides the grid away. A tap on the bucket name
        // toggles the circular reveal.
        bucketPanel.setOnClickListener(this::onOverlayClick);
        bucketNameView.setOnClickListener(this::toggleBucketPanel);
        // In lazy mode, reaching this point means isResumed was false, so the first load opens the
        // bucket panel by itself whenever the name view exists.
        if (!isResumed && bucketNameView != null && isLoadEnabled) {
            bucketNameView.performClick();
        }
        isResumed = true;
    }
    /**
     * Failed requests are ignored and the screen stays as it was.
     */
    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode) {

    }
    @Override
    public void onRequestSuccess(Request request, Bundle bundle) {
        if (request != null) {
            int requestCode = request.code;
            switch (requestCode) {
                // Shows bucketSelectView only when "size" is above 1. For example, size 3 makes it
                // VISIBLE; a missing key reads as 1 and hides it.
                case 112:
                    if (bundle != null) {
                        int selectedSize = bundle.getInt("size", 1);
                        if (selectedSize > 1) {
                            if (null != bucketSelectView) {
                                bucketSelectView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (null != bucketSelectView) {
                                bucketSelectView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                // isAdded is checked first because getChildFragmentManager fails on a fragment
                // that is not attached. Missing boolean keys read as false and missing long keys
                // as 0, so an incomplete bundle still shows a dialog with blank or zero values.
                // The read, write, execute and hidden flags are only read for a single file.
                case 103:
                    if (bundle != null) {
                        if (isAdded()) {
                            String title_string = bundle.getString("string");
                            String syncAppPath = bundle.getString("filePath");
                            ParcelUuid filePathUUID = bundle.getParcelable("filePathList");
                            FragmentManager fragmentManager = getChildFragmentManager();
                            PropertyDialogFragment propertyDialogFragment = PropertyDialogFragment.newInstance(title_string, syncAppPath, filePathUUID);

                            String locationPath = bundle.getString("key_file_location_path");
                            String locationInnerPath = bundle.getString("key_file_location_inner_path");
                            long fileSize = bundle.getLong("key_file_length");
                            String displaySize = FileUtil.formatSizeWithBytesFromFragment(this,fileSize);
                            long lastModifiedTime = bundle.getLong("key_lastModifiedTime");
                            String displayTime = StringUtils2.formatDateTime(getContext(),lastModifiedTime);
                            String fileMd5 = bundle.getString("key_file_md5");
                            String fileSha1 = bundle.getString("key_file_sha1");
                            String fileType = bundle.getString("key_file_type");
                            boolean fileIsSingle = bundle.getBoolean("key_file_isSingle");
                            propertyDialogFragment.setSingle(fileIsSingle);
                            if (fileIsSingle){
                                boolean canRead = bundle.getBoolean("key_file_canRead");
                                boolean canWrite = bundle.getBoolean("key_file_canWrite");
                                boolean canExecute = bundle.getBoolean("key_file_canExecute");
                                boolean isHidden = bundle.getBoolean("key_file_isHidden");
                                propertyDialogFragment.setCanRead(canRead);
                                propertyDialogFragment.setCanWrite(canWrite);
                                propertyDialogFragment.setCanExecute(canExecute);
                                propertyDialogFragment.setHidden(isHidden);
                            }

                            propertyDialogFragment.setType(fileType);
                            propertyDialogFragment.buildArguments(locationPath,locationInnerPath,displaySize,displayTime,fileMd5,fileSha1);
                            propertyDialogFragment.show(fragmentManager, "property");
                        }

                    }
                    break;
            }
        }
    }
    /**
     * Starts without a cursor and with auto-requery off, so rows appear only through swapCursor.
     * The helper methods below move the shared cursor to the requested position, which changes the
     * cursor that binding also uses.
     */
    public class VideoAdapter extends CursorAdapter {
        public VideoAdapter(Context context) {
            super(context, null, false);
        }

        /**
         * The tag is the ViewHolder that newView attached, so every row view must come from
         * newView.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.bindCursor(cursor);
        }
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View itemLayout = inflater.inflate(R.layout.videos_item, viewGroup, false);
            final ViewHolder holder = new ViewHolder(itemLayout);
            itemLayout.setTag(holder);
            return itemLayout;
        }
        /**
         * Moves the shared cursor to the position and returns that row's DATA path. The result of
         * moveToPosition is not checked. Without a cursor it returns null, and callers treat that
         * like a missing file.
         */
        public String getVideoPath(int position) {
            Cursor cursor = getCursor();
            if (cursor != null) {
                int cursorPosition = cursor.getPosition();
                if (position != cursorPosition) {
                    cursor.moveToPosition(position);
                }
                int indexData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                return cursor.getString(indexData);
            }
            return null;
        }
        public String getMimeType(int position) {
            Cursor cursor = getCursor();
            if (cursor != null) {
                int cursorPosition = cursor.getPosition();
                if (position != cursorPosition) {
                    cursor.moveToPosition(position);
                }
                int indexMimeType = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
                return cursor.getString(indexMimeType);
            }
            return null;
        }
        /**
         * Reads the row's _ID, then queries the thumbnail table for rows whose VIDEO_ID matches it
         * and returns the first row's DATA path. The thumbnail cursor is always closed in finally.
         * It returns null when there is no cursor, no context or no matching row.
         */
        public String getThumbnailPath(Context context, int position) {
            Cursor cursor = getCursor();
            if (cursor != null && context != null) {
                int cursorPosition = cursor.getPosition();
                if (position != cursorPosition) {
                    cursor.moveToPosition(position);
                }
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String[] videoIdArray = new String[] { imageId + "", };
                Cursor thumbnailCursor = context.getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        null, MediaStore.Video.Thumbnails.VIDEO_ID + "= ?", videoIdArray,
                        null);
                if (thumbnailCursor != null) {
                    try {
                        if (thumbnailCursor.moveToFirst()) {
                            String videoThumbnailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            TextUtils.isEmpty(videoThumbnailPath);
                            return videoThumbnailPath;
                        }
                    } finally {
                        IoUtil.closeSilently(thumbnailCursor);
                    }
                }
            }
            return null;
        }
        /**
         * Deletes the MediaStore video row by _ID and any thumbnail rows by VIDEO_ID. The current
         * cursor still holds the removed row until it is replaced. The video list request is sent
         * even when there is no cursor, as long as a context exists.
         */
        public void deleteVideoEntry(Context context, int position) {
            if (context != null) {
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = getCursor();
                if (cursor != null) {
                    int cursorPosition = cursor.getPosition();
                    if (position != cursorPosition) {
                        cursor.moveToPosition(position);
                    }
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String[] idArray = new String[] { imageId + "", };
                    cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaStore.Video.Media._ID + "=?",idArray);
                    cr.delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,MediaStore.Video.Thumbnails.VIDEO_ID + "= ?",idArray);
                    notifyDataSetChanged();
                }
                sendRequest(FileRequests.newVideoListRequest());
            }
        }
    }
    /**
     * An inner class, not a static one, so bindCursor can call the fragment's getActivity. Each
     * instance belongs to one row view and is reused when that view is recycled.
     */
    public class ViewHolder {
       public ImageView thumbnail;
       public TextView title;
       public CharArrayBuffer titleBuffer;
       public int videoId = -1;
       public Context appContext;
        public DisplayImageOptions displayOptions;

        /**
         * Returns a square bitmap whose side is the longer edge of the source. A blurred crop
         * fills the whole square as a backdrop, and the unblurred original sits centred on top.
         * RGB_565 output carries no alpha.
         */
        public static Bitmap createSquareBlurredBitmap(Bitmap originbitmap) {
            int max = Math.max(originbitmap.getWidth(), originbitmap.getHeight());
            int min = Math.min(originbitmap.getWidth(), originbitmap.getHeight());
            Bitmap output = Bitmap.createBitmap(max, max, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            // For a 1920x1080 source, left is 0 and top is (1920-1080)/2 = 420, so the original is
            // drawn with 420-pixel blurred bands above and below it.
            int left = (max - originbitmap.getWidth()) / 2;
            int top = (max - originbitmap.getHeight()) / 2;
            //Configure blurring algorithm to blur the image
            Bitmap blurBmp = com.npi.blureffect.BlurEffect.blur(null, originbitmap, 0.2f, 10, true);
            // These pick the centred square of side min inside the source. For 1920x1080 that
            // gives cropLeft 420 and cropTop 0, so src is (420, 0, 1500, 1080). It is stretched to the
            // whole 1920x1920 output as the backdrop.
            int cropLeft = (originbitmap.getWidth() - min ) / 2;
            int cropTop = (originbitmap.getHeight() - min ) / 2;
            Rect src = new Rect(cropLeft, cropTop,  cropLeft + min, cropTop + min);
            Rect dst = new Rect(0, 0, max, max);
            //Draw the blurred bitmap
            canvas.drawBitmap(blurBmp, src, dst, paint);
            //Draw the original bitmap onto the center of the square
            canvas.drawBitmap(originbitmap, left, top, paint);
            return output;
        }
       /**
        * The 20-character buffer is only a starting size; copyStringToBuffer enlarges its array
        * for longer names. The same drawable serves as the loading, empty-URI and failure image.
        * Decoded images are cached on disk but not in memory, and RGB_565 is requested.
        */
       public ViewHolder(View item) {
           thumbnail = (ImageView) item.findViewById(R.id.imageView);
           title = (TextView) item.findViewById(R.id.textView);
           titleBuffer = new CharArrayBuffer(20);
           appContext = item.getContext();
           DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
           int loadingVideo = R.drawable.loading_video;
           builder.showImageOnLoading(loadingVideo);
           builder.showImageForEmptyUri(loadingVideo);
           builder.showImageOnFail(loadingVideo);
           builder.imageScaleType(ImageScaleType.EXACTLY);
           builder.cacheInMemory(false);
           builder.cacheOnDisk(true);
           BitmapBlurMapper blurMapper = new BitmapBlurMapper(0);
           builder.preProcessor(blurMapper);
           displayOptions = BitmapConfigHelper.createRequest(builder, Bitmap.Config.RGB_565, builder);

       }

       public int getVideoId() {
           return videoId;
       }

       /**
        * Copies the display name into the reusable buffer so no String is made for it, then
        * records the row's _ID. Thumbnail height is set to half the screen width. The thumbnail
        * table is searched for a file that exists; if none is found, the platform thumbnail APIs
        * are used instead.
        */
       public void bindCursor(Cursor c) {
           int nameIndex = c.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
           c.copyStringToBuffer(nameIndex, titleBuffer);
           title.setText(titleBuffer.data, 0, titleBuffer.sizeCopied);
           int videoIdIndex = c.getColumnIndex(MediaStore.Video.Media._ID);
           videoId = c.getInt(videoIdIndex);
           int videoDataIndex = c.getColumnIndex(MediaStore.Video.Media.DATA);
           String videoPath = c.getString(videoDataIndex);
           int videoMiniThumbIndex = c.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC);
           long videoMiniThumbId = c.getLong(videoMiniThumbIndex);
           //方案1，从内容提供器获取文件缩略图路径
           Context context = getActivity();
           if (context != null) {
               ContentResolver cr = context.getContentResolver();
               ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
               if (layoutParams != null) {
                   layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                   layoutParams.height = StringUtils2.getScreenSize(context).x / 2;
               }
               thumbnail.setAdjustViewBounds(true);

               boolean microImageExists = false;
               Cursor thumbnailCursor = null;
               try {
                   final String microImageIdString = String.valueOf(videoId);
                   final String videoIdString = String.valueOf(videoId);
                   final String videoMiniThumbIdString = String.valueOf(videoMiniThumbId);

                   final String[] microImageSelectionArgs = new String[] {
                           videoIdString, videoMiniThumbIdString };
                   // Matches thumbnail rows whose VIDEO_ID equals either the video's _ID or its
                   // MINI_THUMB_MAGIC value, and selects only DATA, which is why getString(0) is
                   // used below.
                   thumbnailCursor = cr
                           .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                   new String[] { MediaStore.Video.Thumbnails.DATA },
                                   MediaStore.Video.Thumbnails.VIDEO_ID + " = ? or "
                                           + MediaStore.Video.Thumbnails.VIDEO_ID + "= ?",
                                   microImageSelectionArgs, null);
                   // Walks the matching rows until the first one whose file exists. A DATA value
                   // starting with "file" is parsed as a URI, and anything else as a plain path. A
                   // null value makes new File throw; the catch leaves the flag false and the loop
                   // moves on to the next row.
                   if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
                       do {
                           String microImagePath = thumbnailCursor.getString(0);
                           String microImageAbsolutePath = microImagePath;
                           boolean microImageFileExists = false;
                           try {
                               File microImageFile = null;
                               if (microImagePath != null && microImagePath.startsWith("file")) {
                                   URI microImageUri = URI.create(microImagePath);
                                   microImageFile = new File(microImageUri);
                               } else {
                                   microImageFile = new File(microImagePath);
                               }
                               microImageFileExists = microImageFile.exists();
                               if (microImageFileExists) {
                                   microImageAbsolutePath = microImageFile.getAbsolutePath();
                               } else {
                                   LogUtils.logWarning(TAG,"data1 exits NOT:" + microImagePath);
                               }
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           if (microImageFileExists && !TextUtils.isEmpty(microImageAbsolutePath)) {
                               // The key is the absolute path with the loader's file scheme
                               // prefixed. Comparing it with the view's tag skips a reload when a
                               // recycled view already shows this thumbnail; the placeholder is
                               // set first so the previous row's image does not linger.
                               String thumbnailKey = ImageDownloader.Scheme.FILE.wrap(microImageAbsolutePath);
                               if (thumbnailKey != null && !thumbnailKey.equals(thumbnail.getTag())) {
                                   thumbnail.setImageResource(R.drawable.loading_video);
                                   ImageLoader.getInstance().displayImage(thumbnailKey, thumbnail, displayOptions, imageListener);
                                   thumbnail.setTag(thumbnailKey);
                               }
                               microImageExists = true;
                               break;
                           }
                       } while (thumbnailCursor.moveToNext());
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               } finally {
                   IoUtil.closeSilently(thumbnailCursor);
               }
               // The fallback first asks for the MINI_KIND thumbnail by video id. On Android Q and
               // later, if that returns nothing, it asks ContentResolver.loadThumbnail for a
               // 128x128 thumbnail of the video's content URI. If both fail, the image is cleared
               // instead of showing the previous row's picture.
               if (!microImageExists) {
                   try {
                       Bitmap videoThumbnailBitmap = null;
                       BitmapFactory.Options options = null;
                       options = new BitmapFactory.Options();
                       try {
                           videoThumbnailBitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                   cr,
                                   videoId, MediaStore.Video.Thumbnails.MINI_KIND,
                                   options);
                       } catch (Exception e) {
                           videoThumbnailBitmap = null;
                           e.printStackTrace();
                       }
                       if (VersionUtils.isAtLeastQ()) {
                           if (videoThumbnailBitmap == null) {
                               Size videoSize = new Size(128,128);
                               CancellationSignal cancellationSignal = new CancellationSignal();
                               try {
                                   videoThumbnailBitmap = cr.loadThumbnail(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                           videoId),videoSize,null);

                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                               if (videoThumbnailBitmap != null) {
                                   Log.e(TAG, "bitmap:" + videoThumbnailBitmap.getByteCount());
                               }
                           }
                       }
                       // No file key is shown now, so a later bind must reload any file thumbnail.
                       thumbnail.setTag(null);
                       if (videoThumbnailBitmap != null) {
                           thumbnail.setImageBitmap(videoThumbnailBitmap);
                       } else {
                           thumbnail.setImageBitmap(null);
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
       }

         /**
          * The listener only logs the failed URI. The placeholder set through showImageOnFail is
          * what the user sees.
          */
         public ImageLoadingListener imageListener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    LogUtils.logWarning(TAG,"data1 LoadingFailed:" + imageUri);
                }
                @Override
                public void onLoadingComplete(final String imageUri, final View view,
                                              Bitmap loadedImage) {

                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            };
   }

    /**
     * Without camera permission it asks for it and stops; onRequestPermissionsResult starts the
     * capture once permission is granted. Calls made while the fragment is detached are ignored.
     */
    public void onCameraClick(View v) {
        if (!isAdded()) return;
        if (!FileUtil2.hasCameraPermission(getActivity())) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},cameraRequestCode);
            return;
        }
        startVideoCapture();
    }
    /**
     * The loader keeps ownership of the delivered cursor, so the old one that swapCursor returns
     * is not closed here.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader != null) {
            int id = loader.getId();
            switch (id) {
                case 0:
                    if (videoAdapter != null) {
                        videoAdapter.swapCursor(data);
                    }
                    break;
                case LOADER_BUCKET_LIST:
                    if (bucketAdapter != null) {
                        bucketAdapter.swapCursor(data);
                    }
                    break;
            }
        }
    }

    /**
     * Starts the system video-capture action with no output location given.
     */
    public final void startVideoCapture() {
        Intent intentCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivity(intentCamera);
    }
    /**
     * Opens with a circular reveal centred 100 pixels from the left and 100 pixels above the
     * screen bottom, growing to the screen diagonal; closing runs the same reveal backwards. On a
     * 1080x1920 screen, centerY is 1820 and the radius is hypot(1080, 1920) ≈ 2202.9. The panel is
     * made visible before the opening reveal.
     */
    private void toggleBucketPanel(View v) {
        if (animating) {
            return;
        }
        if (bucketPanel.getVisibility() != View.VISIBLE) {
            bucketPanel.setVisibility(View.VISIBLE);

            int centerX = 100;
            int centerY = StringUtils2.getScreenSize(bucketPanel.getContext()).y - centerX;
            float fullSize = (float) Math.hypot(StringUtils2.getScreenSize(bucketPanel.getContext()).x, StringUtils2.getScreenSize(bucketPanel.getContext()).y);
            Animator anim = ViewAnimationUtils.createCircularReveal(bucketGrid, centerX, centerY, 0, fullSize);
            anim.setDuration(animationDuration);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    animating = true;
                }
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            anim.start();
        } else {
            int centerX = 100;
            int centerY = StringUtils2.getScreenSize(bucketPanel.getContext()).y - centerX;
            float fullSize = (float) Math.hypot(StringUtils2.getScreenSize(bucketPanel.getContext()).x, StringUtils2.getScreenSize(bucketPanel.getContext()).y);
            // When this runs to its end, the panel becomes GONE. If it is cancelled, only the
            // animating flag is cleared and the panel stays visible.
            Animator anim = ViewAnimationUtils.createCircularReveal(bucketGrid, centerX, centerY, fullSize, 0);
            anim.setDuration(animationDuration);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    animating = true;
                }
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    animating = false;
                    bucketPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            anim.start();
        }
    }
    public final void openVideo(int position) {
        if (videoAdapter != null) {
            String videoPath = videoAdapter.getVideoPath(position);
            String mimeType = videoAdapter.getMimeType(position);
            FragmentActivity context = getActivity();
            if (context != null) {
                if (videoPath != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String dataType = null;
                    if (TextUtils.isEmpty(mimeType)) {
                        dataType = "video/*";
                    } else {
                        dataType = mimeType;
                    }
                    Uri videoUri = Uri.fromFile(new File(videoPath));
                    intent.setDataAndType(videoUri, dataType);
                    if (StringUtils2.isIntentResolvable(context, intent)) {
                        if (videoUri != null) {
                            intent.setDataAndType(videoUri, dataType);
                            Intent intentChooser = new Intent(context, IntentChooser.class);
                            intentChooser.putExtra("intent", intent);
                            startActivitySafely(intentChooser);
                            return;
                        }
                    }
                }
            }
        }
    }
    /**
     * Only an existing file is sent. Its path goes into a one-item FilesList held in ParcelCache
     * under a random UUID, and the request carries only that UUID, which is the key for finding
     * the list again.
     */
    public final void copyVideo(int position) {
        if (videoAdapter != null) {
            final String videoPath = videoAdapter.getVideoPath(position);
            boolean videoPathExits = false;
            try {
                if (!TextUtils.isEmpty(videoPath)) {
                    videoPathExits = new File(videoPath).exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentActivity context = getActivity();
            if (context != null && videoPathExits) {
                FilesList selectedFileItems = new FilesList();
                ArrayList<String> selectedPaths = new ArrayList<>();
                selectedPaths.add(videoPath);
                selectedFileItems.paths = selectedPaths;
                ParcelUuid filePathUUID = new ParcelUuid(UUID.randomUUID());
                ParcelCache.getInstance().put(filePathUUID.getUuid(),selectedFileItems);
                sendRequest(FileRequests.newSyncUuidsRequest(filePathUUID));
            }
        }
    }
    private void onAlbumItemClick(AdapterView<?> parent, View view, int position, long id) {
        openVideo(position);
    }
    /**
     * Picking a bucket hides the panel and reloads the grid; see refreshVideoList.
     */
    private void onBucketItemClick(AdapterView<?> parent, View view, int position, long id) {
        refreshVideoList(position);

    }
    private void onFabClick(View v) {
        onCameraClick(v);
    }

    /**
     * Ignored while an animation runs, so a second tap cannot restart the slide.
     */
    private void onOverlayClick(View v) {
        if (animating) {
            return;
        }
        bucketGrid.startAnimation(bucketSlideIn);
    }
    /**
     * Slides the panel away, shows the picked bucket's name and stores its id in bucketId. The
     * video grid is then reloaded straight from the content resolver, sorted by TITLE ascending
     * instead of the loader's newest-first order. bucketId equal to
     * VideoAlbumOperation.sentinelBucketId means no filter, so every video is listed.
     */
    private void refreshVideoList(int position) {
        if (!isAdded()) {
            return;
        }
        if (bucketPanel != null) {
            if (bucketSlideIn != null) {
                bucketGrid.startAnimation(bucketSlideIn);
            }
        }
        if (bucketAdapter != null) {
            if (bucketNameView != null) {
                String bucketName = bucketAdapter.getBucketName(position);
                bucketNameView.setText(bucketName);
            }
            bucketId = bucketAdapter.getBucketId(position);
        }
        //重新加载
        if (videoAdapter != null) {
            boolean recentyModified = bucketId == VideoAlbumOperation.sentinelBucketId;
            String selection = "";
            String[] selectionArgs = new String[] { selection };
            String whereClause = "";
            // For bucket 12345, the empty string plus the id gives the argument "12345" for the
            // clause "bucket_id = ?". The sentinel case sets both the clause and the arguments to
            // null.
            if (!recentyModified) {
                selection += bucketId;
                selectionArgs[0] = selection;
                whereClause = MediaStore.Video.Media.BUCKET_ID + " = ?";
            } else {
                selectionArgs = null;
                whereClause = null;
            }
            ContentResolver resolver = getActivity().getContentResolver();
            // getActivity is not null here because isAdded was checked at the top. swapCursor
            // returns the previous cursor without closing it, so the check below decides whether
            // to close it.
            Cursor oldCursor = videoAdapter.swapCursor(resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, whereClause, selectionArgs, MediaStore.Files.FileColumns.TITLE + " ASC"));
            // A cursor delivered by the video loader stays owned by the loader.
            if (oldCursor != null && LoaderManager.getInstance(this).getLoader(0) == null) {
                oldCursor.close();
            }
        }
    }

}
