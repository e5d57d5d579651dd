/*
 * Shows MediaStore images by bucket: a three-column photo grid, plus a two-column bucket list in a
 * panel that the bucket name toggles with circular reveals. loadAlbums asks BucketRepository for
 * the buckets and rebuilds both lists, led by an all-images entry keyed by
 * ImageBucketLoader.selectedBucketId; showBucket refilters the cached albums by currentBucketId.
 * EventBus events choose a bucket or open a photo, or in pick mode return the photo's Uri to the
 * activity. A long press stores a position that onContextItemSelected acts on. isAnimating is
 * shared with the animation listeners and blocks input while an animation runs.
 */
package com.tellevo.file.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.IntentFactory;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.model.FilesList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.tellevo.base.BackPressHandler;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.activity.ImageViewerActivity;
import com.tellevo.file.R;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.Porpoise;
import com.tellevo.file.fragment.images.PhotoQuickAdapter;
import com.tellevo.file.vFISHv;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.EasyPermissions;

import androidx.annotation.NonNull;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.ui2.CountHolder;
import app.event.EventBus;
import app.mediastore.ImageQuery;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ActivityCompat;
import io.reactivex.rxjava3.disposables.Disposable;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import bitmaputil.BitmapUtil;
import androidx.core.content.FileProvider;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import app.archive.ImageBucketLoader;
import app.archive.ImageThumbsOperation;
import app.archive.ParcelCache;
import androidx.core.graphics.Insets;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import io.reactivex.rxjava3.internal.functions.Functions;
import app.io.IoUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import model.Bucket;
import model.BucketResult;
import model.ImageItem;
import io.reactivex.rxjava3.core.Observable;
import app.copy.FileUtil2;
import repository.BucketRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import text.MessageFormatter;
import app.audio.thumb.MediaThumbLoader;

/**
 * Implementing BackPressHandler adds consumeBackPress, which returns true to take a back press and
 * false to decline it.
 */
public class PhotoFragment extends BaseFragment2 implements BackPressHandler {


    /**
     * Columns requested by the bucket queries in deleteBucketFiles, openBucket and removeBucket.
     * Every reader looks columns up by name with getColumnIndex, so the order here does not
     * matter. Removing a column would make that lookup return -1. PhotoHolder.bind reads four of
     * the same columns from whatever cursor it is given.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.MINI_THUMB_MAGIC,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE};
    /**
     * Both adapters are built empty in onCreate, before any view exists. The EventBus handlers and
     * loadAlbums can therefore hand them data whether or not loadData has attached them to their
     * recyclers yet.
     */
    public PhotoQuickAdapter photoAdapter;
    public BucketQuickAdapter bucketAdapter;

    /**
     * Latest bucket list from loadAlbums; showBucket filters this cache instead of querying again.
     * It is null until the first result arrives and again after onDestroy, and in that state
     * showBucket only changes the title.
     */
    public List<Bucket> albums;
    /**
     * Recomputed at the start of every loadAlbums. When it ends up false, the load stops and only
     * the refresh spinner is turned off.
     */
    public boolean hasPermission = false;

    public RecyclerView albumRecycler;
    public SwipeRefreshLayout refreshLayout;
    public TextView loadingText;
    /**
     * Request code for the CAMERA permission. onRequestPermissionsResult opens the camera only
     * when this code comes back with its first result granted.
     */
    public final int cameraRequestCode = 0xffff;
    /**
     * Photo menu ids sit in 10001–10011 and bucket ids in 20001–20004. onContextItemSelected tests
     * for the four bucket ids to decide whether to resolve a CountHolder or an ImageItem, so a new
     * id must stay in the right range and, if it is a bucket action, be added to that test.
     */
    public static final int MENU_OPEN = 10001;
    public static final int MENU_PROPERTY = 10002;
    public static final int MENU_OPEN_FOLDER = 10003;
    public static final int MENU_DELETE_FILE = 10004;
    public static final int MENU_DELETE = 10005;
    public static final int MENU_OPEN_AS = 10006;
    public static final int MENU_SET_AS = 10007;
    public static final int MENU_COPY = 10008;
    public static final int MENU_EDIT = 10009;
    public static final int MENU_CROP = 10010;
    public static final int MENU_SHARE = 10011;
    /**
     * Bucket whose photos the grid shows. ImageBucketLoader.selectedBucketId doubles as the id of
     * the synthetic all-images entry, so when the two are equal, showBucket and loadAlbums collect
     * every bucket's photos.
     */
    public long currentBucketId;
    /**
     * Read from the static field when the instance is created. onCreate replaces it with the
     * BUCKET_ID argument when one is given.
     */
    public long defaultBucketId = ImageBucketLoader.selectedBucketId;

    public int columnCount = 2;
    public boolean isPick = false;
    /**
     * Adapter position of the last long-pressed photo, or -1 if there is none. Any value above -1
     * wins over the menu info in onContextItemSelected, and it keeps its value after the menu
     * closes.
     */
    public int selectedPhotoPosition = -1;

    public TextView bucketNameView;
    public View bucketPanel;
    public RecyclerView bucketRecycler;
    public View bucketSelectView;
    /**
     * Backing list for bucketAdapter, cleared and refilled on each loadAlbums result. When albums
     * are present, its first entry is the all-images holder, followed by one holder per bucket in
     * repository order. Being final, the adapter always receives the same list object.
     */
    public final List<CountHolder> bucketItems = new ArrayList<>();
    /**
     * Position of the last long-pressed bucket; it follows the same rule as selectedPhotoPosition.
     */
    public int selectedBucketPosition = -1;
    /**
     * hideAnimation slides bucketRecycler down by its own height and ends with the panel GONE;
     * showAnimation slides it up from one height below. Both are built once in loadData.
     */
    public AnimationSet hideAnimation;
    public AnimationSet showAnimation;
    public View fabMask;
    public FloatingActionButton fab;
    public static final String BUCKET_ID = "bucket_id";
    public static final String IS_PICK = "isPick";
    public static final int BUCKET_MENU_OPEN = 20001;
    public static final int BUCKET_MENU_CLEAR = 20002;
    public static final int BUCKET_MENU_DELETE = 20003;
    public static final int BUCKET_MENU_PROPERTY = 20004;
    public static final int NONE = 0;
    public static final String TAG = "PhotoFragment";
    /**
     * Milliseconds, used for the loading-text fade, the slide animations and the bucket-name
     * circular reveals.
     */
    public final int ANIMATION_DURATION = 350;
    public final boolean showCameraEntry = false;
    public final boolean showAllAlbum = true;
    /**
     * Subscriptions made to the EventBus in onCreate. onDestroy disposes them so events stop
     * reaching a destroyed fragment.
     */
    public Disposable photoDisposable;
    public Disposable bucketDisposable;
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Field initializers run before this body, so defaultBucketId already holds
     * ImageBucketLoader.selectedBucketId. The fragment therefore starts on whatever bucket that
     * static field names, unless onCreate is given a bucket.
     */
    public PhotoFragment() {
        super();
        currentBucketId = defaultBucketId;
    }

    /**
     * Shared input lock. The panel animation listeners, the bucket-name reveals and the two
     * listener classes set it, and the panel and bucket-name click handlers and consumeBackPress
     * return early while it is true. View Animation listeners have no cancel callback, so for
     * hideAnimation and showAnimation only onAnimationEnd clears it.
     */
    public boolean isAnimating = false;
    /**
     * Does nothing once the fragment is detached. If CAMERA is already granted, it opens the
     * camera at once; otherwise the grant arrives through onRequestPermissionsResult, which opens
     * the camera then.
     */
    public void requestCameraPermission(View view) {
        if (!isAdded()) {
            return;
        }
        boolean b = FileUtil2.hasCameraPermission(getActivity());
        if (!b) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
        } else {
            openCamera();
        }

    }

    private void openCamera() {
        // Launches the still-image camera only when some activity can handle the intent; otherwise
        // nothing happens and no message is shown.
        Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        boolean b = StringUtils2.canHandleIntent(vFISHv.getInstance(), cameraIntent);
        if (b) {
            startActivity(cameraIntent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful UCrop result shows the output Uri as a toast; an error result only reads
        // the error from the data.
        if (resultCode == Activity.RESULT_OK
                && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                showToast(resultUri.toString());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {

        // Context menu selections are offered to every fragment until one returns true. A fragment
        // that is not the visible page returns false and leaves the item to another.
        boolean visible = getUserVisibleHint();
        if (!visible) {
            return false;
        }
        int itemId = item.getItemId();
        boolean isBucket = false;
        // Only the four bucket ids resolve a CountHolder; every other id resolves an ImageItem,
        // and the unused one stays null for the switch below.
        if (BUCKET_MENU_OPEN == itemId || BUCKET_MENU_CLEAR == itemId ||
                BUCKET_MENU_DELETE == itemId || BUCKET_MENU_PROPERTY == itemId) {
            isBucket = true;
        }
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        ImageItem albumItem = null;
        CountHolder countHolder = null;
        if (isBucket) {
            // A position stored by the long-press listener wins. Otherwise the position from an
            // AdapterContextMenuInfo is used, and with neither, or with a null item, the selection
            // is declined with false.
            if (selectedBucketPosition > -1) {
                countHolder = bucketAdapter.getItem(selectedBucketPosition);
            } else {
                if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    int position = adapterContextMenuInfo.position;
                    countHolder = bucketAdapter.getItem(position);
                    if (countHolder == null) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } else {

            if (selectedPhotoPosition > -1) {
                albumItem = photoAdapter.getItem(selectedPhotoPosition);
            } else {
                if (menuInfo != null && menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    int position = adapterContextMenuInfo.position;
                    albumItem = photoAdapter.getItem(position);
                    if (albumItem == null) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        // Cases that finish their work break and fall through to super.onContextItemSelected. Only
        // the property, open-folder and set-as paths return true themselves, and only once they
        // reach their action.
        switch (item.getItemId()) {
            case MENU_OPEN: {
                openPhoto(albumItem, null, false);
            }
            break;
            case MENU_OPEN_AS: {
                openPhoto(albumItem, null, true);
            }
            break;
            // Sends a detail request for the existing file. The answer comes back through
            // onRequestSuccess, which opens the property dialog.
            case MENU_PROPERTY: {
                if (albumItem != null) {
                    File file = null;
                    String imagePath = albumItem.getPath();
                    boolean exist = false;
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            file = new File(imagePath);
                            exist = file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (exist) {
                        String absolutePath = file.getAbsolutePath();
                        Activity activity = getActivity();
                        if (activity != null) {
                            Request request = FileRequests.newDetailRequestForPath(absolutePath, null);
                            sendRequest(request);
                            return true;
                        }

                    }
                }

            }
            break;
            case MENU_DELETE_FILE: {
                deleteFile(albumItem);
            }
            break;
            // An image present on disk goes through DeleteFileDialogFragment, which reloads via
            // onRefreshFlag. Otherwise the confirm dialog runs deletePhotoItem to drop the
            // leftover thumbnail and MediaStore rows.
            case MENU_DELETE: {
                if (albumItem != null) {
                    File file = null;
                    String imagePath = albumItem.getPath();
                    boolean exist = false;
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            file = new File(imagePath);
                            exist = file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (exist) {
                        String absolutePath = file.getAbsolutePath();
                        deleteBucketDialog(absolutePath);
                        break;
                    }

                }
                // Reached when the path is empty or the file is missing. The copy into a new local
                // exists because the anonymous listener may capture only effectively final locals.
                ImageItem finalAlbumItem = albumItem;
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhotoItem(finalAlbumItem);
                    }
                };
                // For example, a delete string of "Delete" gives the dialog text "Delete?".
                String message = getString(R.string.delete) + "?";
                StringUtils2.showConfirmDialog(getActivity(), R.string.warning, message, R.drawable.ic_delete_forever_red, R.string.ok, ok);
            }
            break;
            case MENU_COPY: {
                copyFile(albumItem);
            }
            break;
            // Opens the folder that holds the image, not the image itself: the local named
            // absolutePath holds file.getParent().
            case MENU_OPEN_FOLDER: {
                if (albumItem != null) {
                    File file = null;
                    String imagePath = albumItem.getPath();
                    boolean isExist = false;
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            file = new File(imagePath);
                            isExist = file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isExist) {
                        Activity a = getActivity();
                        if (a != null) {
                            String absolutePath = file.getParent();
                            Porpoise.openPath(a, absolutePath);
                            return true;

                        }
                    }
                }
            }
            break;
            case MENU_EDIT: {
                editPhoto(albumItem, null, false);

            }
            break;
            // Starts UCrop from the activity with free-style cropping and the bottom controls
            // shown. Output goes to a new UUID-named file under a crop folder in the app cache and
            // is capped at 1024×1024. The result is delivered with UCrop.REQUEST_CROP, the code
            // onActivityResult checks.
            case MENU_CROP: {
                if (albumItem != null) {
                    File file = null;
                    String imagePath = albumItem.getPath();
                    boolean isExist = false;
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            file = new File(imagePath);
                            isExist = file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isExist) {
                        Activity a = getActivity();
                        if (a != null) {
                            File cacheDir = vFISHv.getInstance().getMyCacheDir();
                            File crop = new File(cacheDir, "crop");
                            // The crop folder is created on demand because UCrop writes its output
                            // file inside it.
                            if (!crop.exists()) {
                                crop.mkdirs();
                            }

                            UCrop.Options options = new UCrop.Options();
                            options.setHideBottomControls(false);
                            options.setFreeStyleCropEnabled(true);
                            String destFile = UUID.randomUUID().toString();
                            UCrop.of(Uri.fromFile(file),
                                            Uri.fromFile(new File(crop, destFile)))
                                    .withMaxResultSize(1024, 1024).withOptions(options)
                                    .start(a);
                        }
                    }
                }
            }
            break;
            case MENU_SHARE: {
                shareContent(albumItem);
            }
            break;
            // Reads only the image header to get its size and MIME type, and passes them with 200
            // to ImageThumbsOperation.decodeThumbnail. It then encodes the bitmap with
            // BitmapUtil.encode, shows that string as a toast and recycles the bitmap.
            case MENU_SET_AS: {
                if (albumItem != null) {
                    File file = null;
                    String imagePath = albumItem.getPath();
                    boolean exist = false;
                    try {
                        if (!TextUtils.isEmpty(imagePath)) {
                            file = new File(imagePath);
                            exist = file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (exist) {
                        String absolutePath = file.getAbsolutePath();
                        Activity activity = getActivity();
                        if (activity != null) {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true; // 只解码边界
                            // With inJustDecodeBounds set, decodeFile allocates no pixels, returns
                            // null and only fills outWidth, outHeight and outMimeType. A file it
                            // cannot decode leaves both sizes at -1, which the check below logs,
                            // for example "a.jpg-1x-1", before the thumbnail is tried anyway.
                            BitmapFactory.decodeFile(absolutePath, options);
                            int realWidth = options.outWidth;
                            int realHeight = options.outHeight;
                            String mimeType = options.outMimeType;
                            if(realWidth<=0 ||realHeight<=0){
                                Log.e(TAG ,absolutePath + realWidth + "x" + realHeight);
                            }
                            Bitmap big = null;
                            try {
                                big = ImageThumbsOperation.decodeThumbnail(absolutePath, realWidth, realHeight, mimeType, 200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String s = null;
                            if (big != null) {
                                s = BitmapUtil.encode(big);
                                showToast(s);
                                // The bitmap is not needed once it has been encoded, so its pixels
                                // are released at once.
                                if (!big.isRecycled()) {
                                    big.recycle();
                                }
                            }
                            return true;
                        }
                    }
                }
            }
            break;
            // Deletes every existing file listed under the bucket's MediaStore rows. This runs on
            // the thread that dispatched the menu and asks for no confirmation.
            case BUCKET_MENU_CLEAR: {
                deleteBucketFiles(countHolder);
            }
            break;
            case BUCKET_MENU_DELETE: {
                // A null holder or a null name gives an empty folder name. The message then reads
                // the delete string, two spaces and a question mark.
                String folderpath = "";
                if (countHolder != null) {
                    folderpath = countHolder.getName();
                }
                if (folderpath == null) {
                    folderpath = "";
                }

                CountHolder finalCountHolder = countHolder;
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // removeBucket runs on a new thread because it queries MediaStore and
                        // deletes files once per image. It posts the reload back to the UI thread
                        // itself.
                        Runnable r = () -> {
                            removeBucket(finalCountHolder);
                        };
                        Thread thread = new Thread(r);
                        thread.start();
                    }
                };
                String message = getString(R.string.delete) + " " + folderpath + " ?";
                StringUtils2.showConfirmDialog(getActivity(), R.string.warning, message, R.drawable.ic_delete_forever_red, R.string.ok, ok);
            }
            break;
            // Opening a bucket filters the grid to it; the property item collects the bucket's
            // paths for a detail request.
            case BUCKET_MENU_OPEN: {
                showBucket(countHolder);
            }
            break;
            case BUCKET_MENU_PROPERTY: {
                openBucket(countHolder);
            }
            break;
        }
        // Items handled above without an early return still go to the superclass, and its result
        // is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from the factory methods, and a missing key keeps its default: the
        // current defaultBucketId, lazy loading on and pick mode off. Without any arguments,
        // isLoadEnabled keeps the value the base class gives it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            defaultBucketId = arguments.getLong(BUCKET_ID, defaultBucketId);
            currentBucketId = defaultBucketId;
            isLoadEnabled = arguments.getBoolean("enableLazyLoad", true);
            isPick = arguments.getBoolean(IS_PICK, false);

        }


        photoAdapter = new PhotoQuickAdapter(new ArrayList<>());
        bucketAdapter = new BucketQuickAdapter(new ArrayList<>());
        // Bucket choices arrive as CountHolder events and are observed on the main thread, because
        // showBucket touches views. Errors go to RxJava's missing-handler path rather than being
        // swallowed.
        Observable<CountHolder> bucketObservable = EventBus.getInstance()
                .toObservable(CountHolder.class)
                .observeOn(AndroidSchedulers.mainThread());
        Consumer errorConsumer = Functions.ON_ERROR_MISSING;
        Action completeAction = Functions.EMPTY_ACTION;
        bucketDisposable = bucketObservable.subscribe(this::showBucket, errorConsumer, completeAction);

        // Image taps arrive as ImageItem events and likewise reach onImageItemEvent on the main
        // thread.
        Observable<ImageItem> imageItemEventObservable = EventBus.getInstance().toObservable(ImageItem.class);
        photoDisposable = imageItemEventObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onImageItemEvent, errorConsumer, completeAction);
    }

    /**
     * In pick mode, the image's file Uri is set on the intent that started the activity and
     * returned with RESULT_OK, and the activity finishes; nothing happens if the activity is gone
     * or finishing. Otherwise an unchecked item is opened and a checked one is ignored.
     */
    public final void onImageItemEvent(ImageItem imageItem) throws Exception {
        if (imageItem != null) {
            if (isPick) {
                String absolutePath1 = imageItem.getPath();
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent != null) {
                    intent.setData(Uri.fromFile(new File(absolutePath1)));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else {
                boolean photoItem = imageItem.isChecked();
                if (!photoItem) {
                    openPhoto(imageItem, null, false);
                }
            }
        }
    }

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    /**
     * Sets only BUCKET_ID, so onCreate leaves lazy loading on and pick mode off.
     */
    public static PhotoFragment newInstanceWithBucket(long bucketId) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle Args = new Bundle();
        Args.putLong(BUCKET_ID, bucketId);
        fragment.setArguments(Args);
        return fragment;
    }

    /**
     * Leaves BUCKET_ID unset, so the fragment keeps the bucket it read when it was created.
     */
    public static PhotoFragment newInstanceWithOptions(boolean enableLazyLoad, boolean isPick) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle Args = new Bundle();
        Args.putBoolean("enableLazyLoad", enableLazyLoad);
        Args.putBoolean(IS_PICK, isPick);
        fragment.setArguments(Args);
        return fragment;
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The bucket list gets open, property and delete; every other view gets the nine photo
        // items. The order arguments decide the order of the menu.
        if (v == bucketRecycler) {
            menu.add(NONE, BUCKET_MENU_OPEN, 0, R.string.open);
            menu.add(NONE, BUCKET_MENU_PROPERTY, 1, R.string.property);

            menu.add(NONE, BUCKET_MENU_DELETE, 4, R.string.delete);


        } else {
            menu.add(NONE, MENU_OPEN, 0, R.string.open);
            menu.add(NONE, MENU_PROPERTY, 1, R.string.property);
            menu.add(NONE, MENU_OPEN_FOLDER, 2, R.string.open_file_folder);
            menu.add(NONE, MENU_DELETE, 4, R.string.delete);
            menu.add(NONE, MENU_OPEN_AS, 5, R.string.open_as);
            menu.add(NONE, MENU_COPY, 6, R.string.copy);
            menu.add(NONE, MENU_EDIT, 7, R.string.edit);
            menu.add(NONE, MENU_CROP, 8, com.yalantis.ucrop.R.string.ucrop_label_edit_photo);
            menu.add(NONE, MENU_SHARE, 9, R.string.send);

        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. contentView must be set before loadData, which finds every view
        // through it. Context menus are registered here only when lazy loading is off and the
        // fragment is not picking; otherwise setUserVisibleHint registers them. A recycler that is
        // still null because loadData returned early is skipped.
        contentView = inflater.inflate(R.layout.fragment_photo, null);
        isLoaded = true;
        loadData();
        if (!isLoadEnabled && !isPick) {
            if (albumRecycler != null) {
                registerForContextMenu(albumRecycler);
            }
            if (bucketRecycler != null) {
                registerForContextMenu(bucketRecycler);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Detaching the adapters lets the recyclers drop them. The subscriptions made in onCreate
        // are disposed here, and albums and bucketItems are emptied.
        if (albumRecycler != null) {
            albumRecycler.setAdapter(null);
        }
        if (bucketRecycler != null) {
            bucketRecycler.setAdapter(null);
        }
        if (!isLoadEnabled && !isPick) {
            if (albumRecycler != null) {
                unregisterForContextMenu(albumRecycler);
            }
            if (bucketRecycler != null) {
                unregisterForContextMenu(bucketRecycler);
            }

        }
        if (bucketDisposable != null && !bucketDisposable.isDisposed()) {
            bucketDisposable.dispose();
        }
        if (photoDisposable != null && !photoDisposable.isDisposed()) {
            photoDisposable.dispose();
        }
        if (albums != null) {
            albums.clear();
            albums = null;
        }
        bucketItems.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only one permission is requested, so only the first result is checked before opening the
        // camera.
        if (requestCode == cameraRequestCode && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean consumeBackPress() {
        // While an animation runs, the press is swallowed. With the panel open, it starts the
        // slide-out, whose end listener hides the panel; otherwise it declines the press.
        if (isAnimating) {
            return true;
        }
        if (bucketPanel != null) {
            if (bucketPanel.getVisibility() == View.VISIBLE) {
                bucketRecycler.startAnimation(hideAnimation);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        // The mask shown by the camera button's reveal is hidden on return. The album reload is
        // posted 200 ms later on the main looper, and loadAlbums does nothing if the fragment has
        // no activity by then.
        if (fabMask != null) {
            fabMask.setVisibility(View.GONE);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = this::loadAlbums;
        handler.postDelayed(r, 200);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Menus are registered only while the page is visible, so hidden pages create none.
        // Recyclers that loadData has not found yet are skipped.
        if (isUserVisible) {

            if (albumRecycler != null) {
                registerForContextMenu(albumRecycler);
            }
            if (bucketRecycler != null) {
                registerForContextMenu(bucketRecycler);
            }
        } else {

            if (albumRecycler != null) {
                unregisterForContextMenu(albumRecycler);
            }
            if (bucketRecycler != null) {
                unregisterForContextMenu(bucketRecycler);
            }
        }
    }

    @Override
    public void loadData() {
        // With lazy loading on, setup runs only when the view is inflated (isLoaded and
        // contentView), the page is visible and isResumed is still false. Because isResumed is set
        // at the end, this runs once. With lazy loading off, it runs on every call, and the null
        // checks below keep each view's setup from being repeated.
        if (isLoadEnabled) {
            if (isLoaded && isUserVisible && !isResumed && contentView != null) {

            } else {
                return;
            }
        }
        loadingText = (TextView) contentView.findViewById(R.id.tvLoading);
        // The loading label fades from opaque to transparent and is then hidden with alpha put
        // back to 1, so showing it again later makes it opaque.
        ObjectAnimator anim = ObjectAnimator.ofFloat(loadingText, "alpha", 1, 0);
        //监听动画
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingText.setAlpha(1f);
                loadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(ANIMATION_DURATION);
        anim.start();

        // Each view is looked up and wired only while its field is null, so repeated calls reuse
        // the existing views and listeners.
        if (refreshLayout == null) {
            refreshLayout = contentView.findViewById(R.id.refreshLayout);
            refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        }
        if (albumRecycler == null) {
            albumRecycler = (RecyclerView) contentView.findViewById(R.id.gridViewAlbums);
            // The photo grid always uses three columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            albumRecycler.setLayoutManager(gridLayoutManager);
            if (useSoftwareLayer) {
                albumRecycler.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            albumRecycler.setScrollbarFadingEnabled(true);
            photoAdapter.setOnItemLongClickListener(this::onPhotoItemLongClick);
            albumRecycler.setAdapter(photoAdapter);

        }
        // The insets listener is attached only when the platform helper reports edge-to-edge
        // support.
        if (VersionUtils.supportsEdgeToEdge()) {
            ViewCompat.setOnApplyWindowInsetsListener(albumRecycler, PhotoFragment::applyRecyclerInsets);
        }

        columnCount = 3;


        if (bucketPanel == null) {
            bucketPanel = contentView.findViewById(R.id.albumsBucket);

        }
        if (bucketRecycler == null) {
            bucketRecycler = (RecyclerView) contentView.findViewById(R.id.gridViewAlbumsBucket);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

            bucketRecycler.setLayoutManager(gridLayoutManager);
            if (useSoftwareLayer) {
                bucketRecycler.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            bucketAdapter.setOnItemLongClickListener(this::onBucketItemLongClick);
            bucketRecycler.setAdapter(bucketAdapter);
        }
        if (bucketSelectView == null) {
            bucketSelectView = contentView.findViewById(R.id.bucketSelect);
            // Returning true consumes every touch on the selector, so none pass through to views
            // beneath it.
            bucketSelectView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return true;
                }

            });

            ViewCompat.setOnApplyWindowInsetsListener(bucketSelectView, new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                    // Pads the selector by the insets for type mask 2 and returns them unchanged,
                    // so child views still receive them.
                    Insets computeSystemWindowInset = insets.getInsets(2);
                    // Apply the insets paddings to the view.
                    view.setPadding(computeSystemWindowInset.left, computeSystemWindowInset.top, computeSystemWindowInset.right, computeSystemWindowInset.bottom);
                    return insets;
                }

            });
        }
        if (bucketNameView == null) {
            bucketNameView = (TextView) contentView.findViewById(R.id.bucketName);

        }

        if(fabMask == null){
            fabMask = contentView.findViewById(R.id.fabMask);
        }
        if(fab == null){
            fab = contentView.findViewById(R.id.floatingActionButton);
            if(fab!= null){
                // When a mask is present, it is shown and revealed as a circle from the button's
                // centre out to the screen diagonal, which reaches every corner from any centre; a
                // 1080×2340 screen gives a radius of about 2577. The permission request runs at
                // once, not after the reveal, and onResume hides the mask again.
                fab.setOnClickListener((View view) -> {
                    if (fabMask != null) {
                        fabMask.setVisibility(View.VISIBLE);
                        View v= fabMask;
                        Context context = v.getContext();
                        Point point = StringUtils2.getScreenSize(context);
                        int height = point.y;
                        int width = point.x;
                        int cx = fab.getLeft() + fab.getWidth() / 2;
                        int cy = fab.getTop() + fab.getHeight() / 2;
                        Animator animator = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, (float) Math.hypot(width, height));
                        animator.setDuration(350);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                        requestCameraPermission(view);
                        return;
                    }
                    requestCameraPermission(view);
                });
            }
        }

        // Set on each loadData call, replacing the listener attached earlier.
        ViewCompat.setOnApplyWindowInsetsListener(fab, PhotoFragment::applyFabInsets);


        // The translate moves the recycler down from 0 to 1.0 of its own height. With no fillAfter
        // the view returns to place at the end, and the end listener hides the panel at that
        // moment. The background is cleared during the slide and set translucent again afterwards.
        if(hideAnimation== null){
            hideAnimation =new AnimationSet(true);
            Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            outAnimation.setDuration(ANIMATION_DURATION);
            hideAnimation.addAnimation(outAnimation);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    bucketPanel.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    bucketPanel.setVisibility(View.GONE);
                    bucketPanel.setBackgroundColor(getResources().getColor(R.color.translucent));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Starts one height of the view below and ends in place; the panel background turns
        // translucent when it starts.
        if(showAnimation==null){
            //入场动画
            showAnimation = new AnimationSet(true);
            Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            inAnimation.setDuration(ANIMATION_DURATION);
            showAnimation.addAnimation(inAnimation);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    bucketPanel.setBackgroundColor(getResources().getColor(R.color.translucent));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                }



                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // A tap on the panel itself starts the slide-out unless an animation is running.
        bucketPanel.setOnClickListener((view) -> {
            if (isAnimating) {
                return;
            }
            bucketRecycler.startAnimation(hideAnimation);
        });
        // Toggles the panel with a circular reveal on bucketRecycler centred at (100, height −
        // 100) in its own coordinates; on a 2340-pixel-high screen that is (100, 2240). Opening
        // makes the panel visible first and grows the circle from 0 to the screen diagonal.
        // Closing shrinks it back to 0 and hides the panel at the end.
        bucketNameView.setOnClickListener((View v) -> {
            if (isAnimating) {
                return;
            }
            int visibility = bucketPanel.getVisibility();
            if (visibility != View.VISIBLE) {
                bucketPanel.setVisibility(View.VISIBLE);
                Context context = bucketPanel.getContext();
                Point point = StringUtils2.getScreenSize(context);
                int height = point.y;
                int width = point.x;
                int cx = 100;
                int cy = height - 100;
                Animator reveal = ViewAnimationUtils.createCircularReveal(bucketRecycler, cx, cy,0, (float) Math.hypot(width, height));
                reveal.setDuration(ANIMATION_DURATION);
                reveal.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                reveal.start();
            } else {
                Context context = bucketPanel.getContext();
                Point point = StringUtils2.getScreenSize(context);
                int height = point.y;
                int width = point.x;
                int cx = 100;
                int cy = height -100;
                Animator reveal = ViewAnimationUtils.createCircularReveal(bucketRecycler, cx, cy,(float) Math.hypot(width, height),0);

                reveal.setDuration(ANIMATION_DURATION);
                reveal.addListener(new Animator.AnimatorListener() {
                    // Set by onAnimationCancel, which Animator calls before onAnimationEnd, so a
                    // cancelled collapse leaves the panel visible.
                    boolean cancelled;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                        if (!cancelled) {
                            bucketPanel.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                reveal.start();
            }


        });


        // Runs only on the first complete pass, because isResumed is set just after. The click
        // goes through the toggle above, so it flips the panel from whatever visibility the layout
        // gave it, and does nothing if an animation is already running.
        if (!isResumed) {
            if (bucketNameView != null) {
                if (isLoadEnabled) {
                    //隐藏所有的文件夹，主动点击一次所有的文件夹来隐藏
                    bucketNameView.performClick();
                }
            }
        }
        // Marks the one-time setup as done; the lazy-load gate at the top of loadData checks it.
        isResumed = true;
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // Other request types are ignored, and a null request returns at once.
        if (request == null) {
            return;
        }
        // 103: file detail request
        if (request.mRequestType == 103) {
            showProperties(resultData);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int RequestErrorCode) {

    }

    /**
     * Puts a FilesList holding the single path into ParcelCache under a fresh UUID, then sends a
     * copy request that carries only that UUID. Nothing happens for a null item, an empty path, a
     * missing file or a detached fragment.
     */
    public final void copyFile(ImageItem albumItem) {
        if (albumItem != null) {
            String imgPath = albumItem.getPath();

            boolean exist = false;
            try {
                if (!TextUtils.isEmpty(imgPath)) {
                    File file = new File(imgPath);
                    exist = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() != null && exist) {
                FilesList clipboardList = new FilesList();
                ArrayList<String> list = new ArrayList<>();
                list.add(imgPath);
                clipboardList.paths = list;
                ParcelUuid parcelUuid = new ParcelUuid(UUID.randomUUID());
                ParcelCache.getInstance().put(parcelUuid.getUuid(), clipboardList);
                Request request = FileRequests.newCopyFromIdRequestForUuid(parcelUuid);
                sendRequest(request);
            }
        }
    }

    /**
     * Removes the image file. Then, if there is an activity, it removes the thumbnail file
     * MediaStore lists for the image, plus the image and thumbnail rows, and finally reloads.
     * Without an activity, only the file is deleted before the reload.
     */
    public final void deletePhotoItem(ImageItem albumItem) {
        if (photoAdapter != null) {
            String imgPath = albumItem.getPath();
            Activity a = getActivity();
            File file = null;

            boolean exist = false;
            try {
                if (!TextUtils.isEmpty(imgPath)) {
                    file = new File(imgPath);
                    exist = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exist) {
                file.delete();
            }
            // The thumbnail and MediaStore cleanup needs a ContentResolver, which comes from the
            // activity.
            if (a != null) {
                String thumbPath = getThumbnailPath(a, albumItem.getId());
                try {
                    exist = false;
                    if (!TextUtils.isEmpty(thumbPath)) {
                        file = new File(thumbPath);
                        exist = file.exists();
                    }
                    if (exist) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                deleteMediaRecords(a, albumItem.getId());
            }
            // Reloads even when the file could not be deleted.
            loadAlbums();
        }
    }

    /**
     * Deletes only the file, and only when there is an activity. MediaStore rows are left as they
     * are, and the grid reloads either way.
     */
    public final void deleteFile(ImageItem albumItem) {
        if (albumItem != null) {
            String imgPath = albumItem.getPath();
            Activity a = getActivity();
            File file = null;
            boolean exist = false;
            try {
                if (!TextUtils.isEmpty(imgPath)) {
                    file = new File(imgPath);
                    exist = file.exists();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (exist && a != null) {
                file.delete();
            }
            loadAlbums();
        }

    }



    /**
     * Builds PropertyDialogFragment from the detail result. key_file_isSingle chooses between
     * permission flags for one file and file and folder counts for several. Missing long values
     * read as 0, so a result without a length shows a formatted size of 0, and one without a time
     * shows the epoch formatted. Nothing is shown once the fragment is detached.
     */
    public void showProperties(Bundle resultData) {

        if (resultData != null && isAdded()) {

            String string = resultData.getString("string");
            String filePath = resultData.getString("filePath");
            ParcelUuid filePathList = resultData.getParcelable("filePathList");
            FragmentManager childFragmentManager = this.getChildFragmentManager();

            PropertyDialogFragment fileDetailFragment = PropertyDialogFragment.newInstance(string, filePath, filePathList);
            byte[] fileExif = resultData.getByteArray("key_file_exif");
            String key_file_location_path = resultData.getString("key_file_location_path");
            String key_file_location_inner_path = resultData.getString("key_file_location_inner_path");
            long fileLength = resultData.getLong("key_file_length");
            String fileLengthString = FileUtil.formatFileSize(fileLength);
            long lastModifiedTime = resultData.getLong("key_lastModifiedTime");


            String fileLastModifyTimeString = StringUtils2.formatDateTime(getContext(), lastModifiedTime);
            String fileMD5 = resultData.getString("key_file_md5");
            String fileSHA1 = resultData.getString("key_file_sha1");
            String key_file_type = resultData.getString("key_file_type");
            boolean key_file_isSingle = resultData.getBoolean("key_file_isSingle");
            fileDetailFragment.setSingle(key_file_isSingle);

            if (key_file_isSingle) {
                boolean key_file_canRead = resultData.getBoolean("key_file_canRead");
                boolean key_file_canWrite = resultData.getBoolean("key_file_canWrite");
                boolean key_file_canExecute = resultData.getBoolean("key_file_canExecute");
                boolean key_file_isHidden = resultData.getBoolean("key_file_isHidden");
                fileDetailFragment.setCanRead(key_file_canRead);
                fileDetailFragment.setCanWrite(key_file_canWrite);
                fileDetailFragment.setCanExecute(key_file_canExecute);
                fileDetailFragment.setHidden(key_file_isHidden);
            } else {
                long key_file_count = resultData.getLong("key_file_count");
                long key_folder_count = resultData.getLong("key_folder_count");
                fileDetailFragment.setFileAndFolderCount(key_file_count, key_folder_count);
            }
            fileDetailFragment.setType(key_file_type);
            fileDetailFragment.buildArgumentsWithThumbnail(key_file_location_path, key_file_location_inner_path, fileLengthString, fileLastModifyTimeString, fileMD5, fileSHA1, fileExif);
            fileDetailFragment.show(childFragmentManager, "property");
        }
    }

    /**
     * Only logs; a Snackbar is dismissed when its action is tapped.
     */
    public static void onSnackbarActionClick(View view) {
        Log.i(TAG, "onClick");
    }

    /**
     * Starts the slide-out, switches to the chosen bucket and refills the grid from the cached
     * albums. A null holder keeps the current bucket and just refreshes the list.
     */
    private void showBucket(CountHolder countHolder) {

        if (isAdded()) {


            if (bucketPanel != null) {
                if (hideAnimation != null) {
                    bucketRecycler.startAnimation(hideAnimation);
                }
            }
            if (countHolder != null) {
                currentBucketId = countHolder.getId();
                String folderName = countHolder.getName();
                if (folderName != null) {
                    // Names shorter than three characters get two spaces on each side, so "DC"
                    // becomes "  DC  ".
                    if (folderName.length() < 3) {
                        folderName = "  " + folderName + "  ";
                    }
                }
                if (bucketNameView != null) {
                    bucketNameView.setText(folderName);
                }
            }

            if (photoAdapter != null && albums != null) {
                boolean showAll = false;
                if (currentBucketId == ImageBucketLoader.selectedBucketId) {
                    showAll = true;
                }
                List<ImageItem> imageItems = new ArrayList<>();
                // For the all-images id, the items of every bucket are concatenated in bucket
                // order. Otherwise the first bucket with a matching id supplies the items and the
                // loop stops. An unknown id leaves the grid empty.
                for (Bucket album : albums) {
                    if (showAll) {
                        List<ImageItem> imageItems1 = album.items;
                        imageItems.addAll(imageItems1);
                    } else {
                        long bucketId = album.bucketId;
                        if (bucketId == currentBucketId) {
                            List<ImageItem> imageItems1 = album.items;
                            imageItems.addAll(imageItems1);
                            break;
                        }
                    }
                }

                photoAdapter.setNewData(imageItems);
                if (albumRecycler != null) {
                    RecyclerView.LayoutManager layoutManager = albumRecycler.getLayoutManager();
                    if (layoutManager != null) {
                        boolean handled = false;
                        // GridLayoutManager supports an offset, so the first row is placed flush
                        // with the top; other managers only scroll position 0 into view.
                        if (layoutManager instanceof GridLayoutManager) {
                            handled = true;
                            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                        }
                        if (!handled) {
                            layoutManager.scrollToPosition(0);
                        }
                    }

                }
            }
        }


    }

    public final void openPhoto(ImageItem albumItem, View view, final boolean openAs) {

        String imgPath = albumItem.getPath();
        Activity activity = getActivity();
        boolean exist = false;


        try {
            if (!TextUtils.isEmpty(imgPath)) {
                File file = new File(imgPath);
                exist = file.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && exist) {
            Intent intent = IntentFactory.createActionIntent(Intent.ACTION_VIEW);
            File file = new File(imgPath);
            String mimeType = albumItem.mimeType;

            intent.setDataAndType(Uri.fromFile(file), TextUtils.isEmpty(mimeType) ? "image/*" : mimeType);
            if (!openAs) {
                Intent defaultIntent = IntentChooser.findDefaultIntent(activity, intent);
                if (defaultIntent == null || view == null) {
                    Intent chooserIntent = new Intent(activity, IntentChooser.class);
                    chooserIntent.putExtra("intent", intent);
                    if (view != null) {
                        View view1 = view;
                        Bundle optsBundle = ActivityOptionsCompat.makeScaleUpAnimation(view1, 0, 0,
                                        view1.getMeasuredWidth(), view1.getMeasuredHeight()).toBundle();
                        activity.startActivity(chooserIntent, optsBundle);
                    } else {
                        startActivitySafely(chooserIntent);
                    }

                } else {
                    View view1 = view;
                    Bundle optsBundle = ActivityOptionsCompat.makeScaleUpAnimation(view1, 0, 0,
                                    view1.getMeasuredWidth(), view1.getMeasuredHeight()).toBundle();
                    activity.startActivity(defaultIntent, optsBundle);
                }

            } else {
                Intent chooserIntent = new Intent(activity, IntentChooser.class);
                chooserIntent.putExtra("intent", intent);
                chooserIntent.putExtra("openDefaultIfHas", false);
                if (view != null) {
                    View view1 = view;
                    Bundle optsBundle = ActivityOptionsCompat.makeScaleUpAnimation(view1, 0, 0,
                                    view1.getMeasuredWidth(), view1.getMeasuredHeight()).toBundle();
                    activity.startActivity(chooserIntent, optsBundle);
                    return;
                } else {
                    startActivitySafely(chooserIntent);
                }
            }

        } else if (activity != null) {
            // First fallback for a missing file: if the thumbnail file MediaStore keeps for the
            // image id exists, it is opened in ImageViewerActivity.
            long id = albumItem.getId();
            String thumbPath = getThumbnailPath(activity, id);
            if (TextUtils.isEmpty(thumbPath)) {
                exist = false;
            } else {
                exist = new File(thumbPath).exists();
            }
            if (exist) {
                activity.startActivity(new Intent(activity, ImageViewerActivity.class).putExtra(ImageViewerActivity.EXTRA_PATH, thumbPath));
            } else {
                Bitmap thumbnail = getThumbnail(activity, id);
                if (thumbnail != null) {
                    vFISHv instance = vFISHv.getInstance();
                    File myCacheDir = instance.getMyCacheDir();
                    // Each fallback writes a new UUID-named PNG into the app cache dir. PNG is
                    // lossless, so the quality of 100 does not change the output.
                    File cacheFile = new File(myCacheDir, UUID.randomUUID().toString());
                    String absolutePath1 = cacheFile.getAbsolutePath();
                    BitmapSaver.saveBitmap(thumbnail, absolutePath1,
                            Bitmap.CompressFormat.PNG, 100);

                    Intent intent = new Intent(activity, ImageViewerActivity.class);
                    intent.putExtra("path", absolutePath1);
                    boolean b = StringUtils2.canHandleIntent(activity, intent);
                    if (b) {
                        startActivity(intent);
                    }
                } else  {
                    // Reached when neither the file nor any thumbnail is available.
                    String tip = "file not found.";
                    Snackbar.make(contentView, tip, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.ok, PhotoFragment::onSnackbarActionClick)
                            .show();
                }
            }
        }
    }

    /**
     * Queries the Thumbnails table for rows whose IMAGE_ID matches, and returns the DATA column of
     * the first row, or null when there is none. All columns are fetched because the projection
     * argument is null.
     */
    private String getThumbnailPath(Activity a, long id) {


        String filePathColumn[] = {MediaStore.Images.Thumbnails.DATA};
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "= ?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = a.getContentResolver()
                .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                        selection, selectionArgs, null);
        String thumbPath = null;
        if (cursor != null && cursor.moveToFirst()) {

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            thumbPath = cursor.getString(columnIndex);
        }
        IoUtil.closeQuietly(cursor);
        return thumbPath;
    }

    /**
     * Returns the MINI_KIND thumbnail MediaStore provides for the id. It returns null for a null
     * context or on any exception, which is printed and swallowed.
     */
    public Bitmap getThumbnail(Context context, long id) {
        if (context != null) {
            Bitmap bitmap = null;
            ContentResolver contentResolver = context.getContentResolver();
            try {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Checks storage access, then asks BucketRepository for the buckets. onResult rebuilds
     * bucketItems, the all-images entry and the photo list, then hands them to the adapters.
     * Without an activity nothing happens, and the refresh spinner is left as it is.
     */
    private void loadAlbums() {


        FragmentActivity a = getActivity();

        if (a != null) {

            hasPermission = FileUtil2.hasReadStoragePermission(a);
            // On versions with media permissions, and for an app that targets them,
            // READ_MEDIA_IMAGES is checked. If it is missing, it is requested through
            // EasyPermissions with code 372 on the activity, so the answer goes to the activity.
            // This call still stops below, and a later load picks up the grant.
            if (!hasPermission && VersionUtils.supportsMediaPermissions()) {
                boolean android12 = AppUtil.targetsMediaPermissions(a);
                if (android12) {
                    String permission = Manifest.permission.READ_MEDIA_IMAGES;
                    hasPermission = EasyPermissions.hasPermissions(a, permission);
                    if (!hasPermission) {
                        String strRes = a.getString(R.string.rationale_read_media_images);
                        EasyPermissions.requestPermissions(a, strRes, 372,
                                permission);
                    }
                }
            }
            if (!hasPermission) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            // The title is read before the query because the callback below uses it for the
            // all-images entry.
            String title = a.getString(R.string.all_image_bucket);
            ImageQuery imageQuery = new ImageQuery() {
                @Override
                public void onResult(BucketResult bucketResult) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The new bucket list replaces the cache that showBucket filters, and
                    // bucketItems is rebuilt from scratch, so a bucket that has vanished
                    // disappears from the panel.
                    albums = bucketResult.buckets;
                    List<ImageItem> imageItems = new ArrayList<>();

                    bucketItems.clear();
                    if (albums != null) {
                        // The selector appears only once a bucket list has arrived.
                        if (bucketSelectView != null) {
                            bucketSelectView.setVisibility(View.VISIBLE);
                        }
                        // Synthetic first entry whose id is the all-images sentinel, so choosing
                        // it makes showBucket show every item.
                        CountHolder all = new CountHolder();
                        all.name = (title);
                        all.id = (ImageBucketLoader.selectedBucketId);
                        // The all-images count comes from bucketResult.items, not from
                        // summing the bucket sizes below, so the two can differ if the result
                        // holds images outside any bucket.
                        all.count = bucketResult.items.size();
                        bucketItems.add(all);
                        boolean showAll = false;
                        // Same filter as showBucket: the all-images id collects every item, and
                        // any other id collects only the items of its own bucket.
                        if (currentBucketId == ImageBucketLoader.selectedBucketId) {
                            showAll = true;
                        }
                        for (Bucket album : albums) {
                            long bucketId = album.bucketId;
                            String displayName = album.bucketName;
                            List<ImageItem> imageItems1 = album.items;
                            CountHolder holder = new CountHolder();
                            holder.name = displayName;
                            holder.id = bucketId;
                            holder.count = 0;
                            if (imageItems1 != null) {
                                holder.count = imageItems1.size();
                                for (ImageItem item : imageItems1) {
                                    // Every item is told whether the fragment is in pick mode.
                                    // Each bucket's cover is its first item with a non-empty path.
                                    // The all-images cover is the first such item in the first
                                    // bucket that has one, so buckets [A: a1, a2] and [B: b1] give
                                    // covers a1, b1 and a1.
                                    item.setPickMode(isPick);
                                    if (TextUtils.isEmpty(holder.data)) {
                                        holder.data = item.getPath();
                                        holder.thumbId = item.thumbMagic;
                                    }
                                    if (TextUtils.isEmpty(all.data)) {
                                        all.data = item.getPath();
                                        all.thumbId = item.thumbMagic;
                                    }
                                    if (showAll || currentBucketId == bucketId) {
                                        imageItems.add(item);
                                    }

                                }

                            }
                            bucketItems.add(holder);
                        }


                    }
                    // When the grid already has items, the new list is diffed: the same path means
                    // the same item, and an equal id and thumbnail Uri mean unchanged content, so
                    // only changed cells rebind. An empty grid just takes the new list.
                    List<ImageItem> originList = photoAdapter.getData();
                    boolean listEmpty = true;
                    if (originList != null && originList.size() >= 1) {
                        listEmpty = false;
                    }
                    if (!listEmpty) {
                        BaseQuickDiffCallback<ImageItem> photoDiff = new BaseQuickDiffCallback<ImageItem>(imageItems) {
                            @Override
                            public boolean areItemsTheSame(@NonNull ImageItem photoItem, @NonNull ImageItem t1) {

                                return TextUtils.equals(photoItem.getPath(),
                                        t1.getPath());
                            }

                            @Override
                            public boolean areContentsTheSame(@NonNull ImageItem beanOld, @NonNull ImageItem beanNew) {
                                return (beanOld.getId() == beanNew.getId()
                                        && StringUtils2.isEqual(beanOld.getThumbUri(), beanNew.getThumbUri()));

                            }
                        };
                        photoAdapter.setNewDiffData(photoDiff, true);
                    } else {

                        photoAdapter.setNewData(imageItems);
                    }
                    // The adapter is given bucketItems itself, the field this callback clears and
                    // refills on each result.
                    bucketAdapter.setNewData(bucketItems);
                }
            };
            BucketRepository.getInstance().query(a, imageQuery);

        }
    }

    /**
     * Public entry to loadAlbums; removeBucket posts it to the UI thread.
     */
    public final void reloadAlbums() {
        loadAlbums();
    }

    /**
     * Works like openPhoto, but uses ACTION_EDIT with a FileProvider content Uri and read
     * permission granted, and has no fallback when the file is missing. The authority string must
     * match the provider the manifest declares, and the file must lie under its configured paths,
     * or getUriForFile throws IllegalArgumentException.
     */
    public final void editPhoto(ImageItem albumItem, View view, final boolean openAs) {
        String imgPath = albumItem.getPath();
        boolean exist = false;

        Activity activity = getActivity();
        try {
            if (!TextUtils.isEmpty(imgPath)) {
                File file = new File(imgPath);
                exist = file.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && exist) {
            Intent intent = IntentFactory.createActionIntent(Intent.ACTION_EDIT);

            File file = new File(imgPath);
            String mimeType = albumItem.mimeType;
            Uri photoURI = FileProvider.getUriForFile(activity, "com.tellevo.filepro.fileprovider", file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(photoURI, TextUtils.isEmpty(mimeType) ? "image/*" : mimeType);
            if (!openAs) {
                Intent defaultIntent = IntentChooser.findDefaultIntent(activity, intent);
                if (defaultIntent == null || view == null) {
                    Intent chooserIntent = new Intent(activity, IntentChooser.class);
                    chooserIntent.putExtra("intent", intent);
                    if (view != null) {
                        View view1 = view;
                        Bundle optsBundle = ActivityOptionsCompat.makeScaleUpAnimation(view1, 0, 0,
                                        view1.getMeasuredWidth(), view1.getMeasuredHeight()).toBundle();
                        activity.startActivity(chooserIntent, optsBundle);
                    } else {
                        startActivitySafely(chooserIntent);
                    }
                    return;
                }
                View view1 = view;
                Bundle optsBundle = ActivityOptionsCompat.makeScaleUpAnimation(view1, 0, 0,
                                view1.getMeasuredWidth(), view1.getMeasuredHeight()).toBundle();
                activity.startActivity(defaultIntent, optsBundle);
            } else {
                Intent chooserIntent = new Intent(activity, IntentChooser.class);
                chooserIntent.putExtra("intent", intent);
                chooserIntent.putExtra("openDefaultIfHas", false);
                if (view != null) {
                    View view1 = view;
                    Bundle optsBundle = ActivityOptionsCompat.makeScaleUpAnimation(view1, 0, 0,
                                    view1.getMeasuredWidth(), view1.getMeasuredHeight()).toBundle();
                    activity.startActivity(chooserIntent, optsBundle);
                } else {
                    startActivitySafely(chooserIntent);
                }
            }
        }
    }

    /**
     * Pull-to-refresh goes through onRefresh to loadAlbums. The spinner is stopped in the result
     * callback or when permission is missing.
     */
    public final void onRefreshRequested() {

        onRefresh();
    }

    /**
     * Records the position for onContextItemSelected and returns false, so the long press is not
     * consumed and the registered context menu can still open.
     */
    public final boolean onPhotoItemLongClick(BaseQuickAdapter adapter, View view, int position) {


        selectedPhotoPosition = position;
        return false;
    }

    public final boolean onBucketItemLongClick(BaseQuickAdapter adapter, View v, int position) {

        selectedBucketPosition = position;

        return false;
    }

    /**
     * Deletes the image row by _ID and its thumbnail rows by IMAGE_ID, using the same id argument;
     * the returned row counts are not used. Nothing happens for a null context.
     */
    public void deleteMediaRecords(Context context, long id) {
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            selection = MediaStore.Images.Thumbnails.IMAGE_ID + "= ?";
            contentResolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, selection, selectionArgs);
        }
    }

    /**
     * Looks up every MediaStore row in the bucket and deletes each existing file; the rows and
     * thumbnails stay. MessageFormatter.concat turns the bucket id into the query argument.
     */
    private void deleteBucketFiles(CountHolder albumItem) {
        long bucketId = Long.MIN_VALUE;

        if (bucketAdapter != null) {
            bucketId = albumItem.getId();
        }
        Activity a = getActivity();
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        ContentResolver contentResolver = a.getContentResolver();
        Cursor childCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, new String[]{MessageFormatter.concat("", bucketId)},
                "bucket_display_name ASC");
        // moveToFirst fails on an empty cursor, so a bucket with no rows deletes nothing.
        if (childCursor != null && childCursor.moveToFirst()) {
            do {
                int pathIndex = childCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imgPath = childCursor.getString(pathIndex);

                File file = null;
                boolean exist = false;
                try {
                    if (!TextUtils.isEmpty(imgPath)) {
                        file = new File(imgPath);
                        exist = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (exist) {
                    file.delete();
                }

            } while (childCursor.moveToNext());
        }
        IoUtil.closeQuietly(childCursor);
    }

    /**
     * Collects the absolute paths of existing files in the bucket, or in all images for the
     * all-images id. It caches them in ParcelCache under a fresh UUID and sends a detail request
     * for that UUID, whose answer opens the property dialog through onRequestSuccess. With no
     * rows, no request is sent, and the cursor is closed on both branches.
     */
    private void openBucket(CountHolder countHolder) {
        if (isAdded()) {
            Activity a = getActivity();
            long bucketId = ImageBucketLoader.selectedBucketId;
            if (countHolder != null) {
                bucketId = countHolder.getId();
            }
            ContentResolver contentResolver = a.getContentResolver();
            Cursor childCursor;
            if (bucketId == ImageBucketLoader.selectedBucketId) {
                childCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, "bucket_display_name ASC");
            } else {
                String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
                childCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, selection, new String[]{MessageFormatter.concat("", bucketId)},
                        "bucket_display_name ASC");
            }
            if (childCursor != null && childCursor.moveToFirst()) {
                ArrayList<String> pathList = new ArrayList<>();
                do {
                    int pathIndex = childCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String imgPath = childCursor.getString(pathIndex);

                    File file = null;
                    boolean exist = false;
                    try {
                        if (!TextUtils.isEmpty(imgPath)) {
                            file = new File(imgPath);
                            exist = file.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (exist) {
                        pathList.add(file.getAbsolutePath());
                    }
                } while (childCursor.moveToNext());
                IoUtil.closeQuietly(childCursor);
                ParcelUuid parcelUuid = new ParcelUuid(UUID.randomUUID());
                FilesList filesList = new FilesList();
                filesList.paths = pathList;
                ParcelCache.getInstance().put(parcelUuid.getUuid(), filesList);
                sendRequest(FileRequests.newDetailRequestForUuid(parcelUuid));
            } else {
                IoUtil.closeQuietly(childCursor);
            }
        }
    }

    /**
     * Asks the activity for WRITE_EXTERNAL_STORAGE with request code 0, so the result reaches the
     * activity, not this fragment.
     */
    public void requestStoragePermission() {
        if (!isAdded()) {
            return;
        }
        Activity a = getActivity();
        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(a, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permissionCode = 0;
        String[] permissions = new String[]{permission};
        if (b) {

            ActivityCompat.requestPermissions(a, permissions, permissionCode);
        } else {
            ActivityCompat.requestPermissions(a, permissions, permissionCode);
        }
    }

    /**
     * Sends the file as EXTRA_STREAM through a content Uri from the same FileProvider authority,
     * with read permission granted and the item's MIME type. It uses a system chooser titled with
     * R.string.share. Nothing happens when the file is missing or no app accepts ACTION_SEND.
     */
    public void shareContent(ImageItem albumItem) {
        Activity activity = getActivity();
        String imgPath = albumItem.getPath();
        boolean exist = false;
        try {
            if (!TextUtils.isEmpty(imgPath)) {
                exist = new File(imgPath).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity != null && exist) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(activity, "com.tellevo.filepro.fileprovider", new File(imgPath));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String mimeType = albumItem.mimeType;
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (StringUtils2.canHandleIntent(activity, intent)) {
                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share)));
            }
        }
    }

    /**
     * Runs on a worker thread. For each image in the bucket, it deletes the file and then its
     * thumbnail file (path from the Thumbnails table, otherwise the image path). It deletes the
     * image and thumbnail rows when the thumbnail query returned a cursor. Afterwards the grid
     * switches to the all-images id, and the reload is posted to the UI thread, where adapter
     * updates must happen.
     */
    private void removeBucket(CountHolder albumItem) {


        if (!isAdded()) {
            return;
        }
        Activity a = getActivity();

        long bucketId = Long.MIN_VALUE;
        if (bucketAdapter != null) {
            bucketId = albumItem.getId();
        }
        ContentResolver contentResolver = a.getContentResolver();
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        Cursor childCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , PROJECTION, selection, new String[]{MessageFormatter.concat("", bucketId)},
                "bucket_display_name ASC");

        if (childCursor != null && childCursor.moveToFirst()) {
            do {
                int pathIndex = childCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String imgPath = childCursor.getString(pathIndex);

                File file = null;
                boolean exist = false;
                try {
                    if (!TextUtils.isEmpty(imgPath)) {
                        file = new File(imgPath);
                        exist = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (exist) {
                    file.delete();
                }
                int idIndex = childCursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = childCursor.getInt(idIndex);
                String deleteId = String.valueOf((long) id);
                String filePathColumn[] = {"_data"};
                String where = MediaStore.Images.Thumbnails.IMAGE_ID + "= ?";
                String[] selectionArgs = {deleteId};
                Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
                        where, selectionArgs, null);
                // Falls back to the image path when no thumbnail row is found
                String thumbPath = imgPath;
                if (cursor != null && cursor.moveToFirst()) {

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    thumbPath = cursor.getString(columnIndex);
                }
                try {
                    if (!TextUtils.isEmpty(thumbPath)) {
                        file = new File(thumbPath);
                        exist = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exist = false;
                }
                if (exist) {
                    file.delete();
                }
                if (cursor != null) {
                    // Both row deletes use the image id as their argument: _id for the image row
                    // and IMAGE_ID for its thumbnails.
                    contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", selectionArgs);
                    contentResolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, where, selectionArgs);
                    IoUtil.closeQuietly(cursor);
                }

            } while (childCursor.moveToNext());
        }
        IoUtil.closeQuietly(childCursor);
        currentBucketId = ImageBucketLoader.selectedBucketId;
        a.runOnUiThread(this::reloadAlbums);
    }

    /**
     * Public wrapper around showBucket with a throws clause.
     */
    public final void showBucketAsync(CountHolder countHolder) throws Exception {
        showBucket(countHolder);
    }

    /**
     * Shows the delete dialog for one path. Its result listener reloads the albums whether the
     * delete succeeded or not, since onRefreshFlag ignores the flag.
     */
    private void deleteBucketDialog(String filePath) {

        DeleteFileDialogFragment deleteBucketDialog = DeleteFileDialogFragment.newInstanceForPath(filePath);
        deleteBucketDialog.deleteResultListener = (success) -> onRefreshFlag(success);
        deleteBucketDialog.show(getChildFragmentManager(), "deleteDialogFragment");

    }

    private void showBatchDeleteDialog(ArrayList<String> pathList) {
        DeleteFileDialogFragment deleteBucketDialog = DeleteFileDialogFragment.newInstanceForPaths(pathList);
        deleteBucketDialog.show(getChildFragmentManager(), "deleteDialogFragment");
    }

    public final void onRefresh() {

        loadAlbums();
    }

    public final void onRefreshFlag(boolean b) {
        loadAlbums();
    }

    /**
     * View holder for a cursor row. bind copies the display name into a reused buffer, records the
     * row id and starts a thumbnail load for the DATA path.
     */
    public class PhotoHolder {
        public CharArrayBuffer nameBuffer;
        public TextView nameView;
        public ImageView thumbView;

        /**
         * Row _ID from the last bind, or -1 before the first bind.
         */
        public int itemId = -1;
        public boolean thumbLoaded = false;

        public PhotoHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.imageView);
            nameView = (TextView) view.findViewById(R.id.textView);
            // Reused on every bind, so copying the name does not allocate a new String.
            nameBuffer = new CharArrayBuffer(20);
        }

        public PhotoFragment getOwner() {
            return PhotoFragment.this;
        }

        public void bind(Cursor c) {
            int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            c.copyStringToBuffer(columnIndex, nameBuffer);

            // Only the first sizeCopied characters are valid; the buffer may still hold leftovers
            // from a longer earlier name.
            nameView.setText(nameBuffer.data, 0, nameBuffer.sizeCopied);


            columnIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
            itemId = c.getInt(columnIndex);
            // The name is filled in and then hidden, so only the thumbnail shows.
            nameView.setVisibility(View.GONE);

            columnIndex = c.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
            long mini_thumb_magic = c.getLong(columnIndex);
            int dataIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
            String data = c.getString(dataIndex);

            Activity a = PhotoFragment.this.getActivity();
            if (a != null) {
                ContentResolver cr = a.getContentResolver();
                thumbLoaded = false;
                // The tag holds the path last loaded into this ImageView, so rebinding the same
                // row skips both the placeholder and a new load. A recycled view with another path
                // gets both.
                if (data != null && !data.equals(thumbView.getTag())) {
                    thumbView.setImageResource(R.drawable.aop);
                    MediaThumbLoader.getInstance().displayThumb(data, thumbView);
                    thumbView.setTag(data);
                }
                thumbLoaded = true;
                File file;
                if (!thumbLoaded) {
                    if (data != null && data.startsWith("file")) {
                        file = new File(URI.create(data));
                    } else {
                        file = new File(data);
                    }

                    if (file.exists()) {
                        long length = file.length();
                        if (length <= 256 * 1024) {
                            ImageLoader imageLoader = PhotoFragment.this.imageLoader;
                            String imageUri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                            imageLoader.displayImage(imageUri, thumbView, thumbnailOptions);
                            thumbLoaded = true;
                        }
                    }

                }
                thumbLoaded = true;


            }
        }
    }

    /**
     * Shared ImageLoader instance that PhotoHolder uses with thumbnailOptions.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Logs load failures with their URI; the other callbacks do nothing.
     */
    public ImageLoadingListener imageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            LogUtils.logWarning(TAG, "data1 LoadingFailed:" + imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    public boolean useSoftwareLayer=false;

    /**
     * Set in the instance initializer below, which runs before the constructor body. The aop
     * drawable stands in while loading, for an empty URI and on failure; images are scaled
     * exactly, cached only in memory and decoded as ARGB_8888.
     */
    public final DisplayImageOptions thumbnailOptions;

    {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        int resId = R.drawable.aop;
        builder.showImageOnFail(resId);
        builder.showImageForEmptyUri(resId);
        builder.showImageOnLoading(resId);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheOnDisk(false);
        builder.cacheInMemory(true);
        DisplayImageOptions ret0 = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
        thumbnailOptions = ret0;
    }

    /**
     * Same as thumbnailOptions except for RGB_565 decoding, at 2 bytes per pixel instead of 4 and
     * with no alpha channel. A 200×200 bitmap therefore takes 80,000 bytes instead of 160,000.
     */
    public final DisplayImageOptions bucketOptions;

    {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        int resId = R.drawable.aop;
        builder.showImageOnFail(resId);
        builder.showImageForEmptyUri(resId);
        builder.showImageOnLoading(resId);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheOnDisk(false);
        builder.cacheInMemory(true);
        DisplayImageOptions ret = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        bucketOptions = ret;
    }

    // Keeps the floating button clear of the system insets (mask 519)
    public static WindowInsetsCompat applyFabInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Replaces the left, bottom and right margins with the inset values, overwriting any
        // margins from the layout, and leaves the top margin alone. Returning CONSUMED stops the
        // insets at this view. The button's layout params must be MarginLayoutParams, or the cast
        // throws ClassCastException.
        Insets insets;
        ViewGroup.MarginLayoutParams mlp;
        insets = windowInsetsCompat.getInsets(519);
        mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.leftMargin = insets.left;
        mlp.bottomMargin = insets.bottom;
        mlp.rightMargin = insets.right;
        view.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    // Pads the photo grid by the system insets (mask 647), keeping its own top padding
    public static WindowInsetsCompat applyRecyclerInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Left, right and bottom padding become the insets; for example, a 126-pixel bottom inset
        // gives 126 pixels of bottom padding. The top padding from the layout stays, and CONSUMED
        // keeps the insets from going further.
        Insets insets = windowInsetsCompat.getInsets(647);
        int paddingTop = view.getPaddingTop();
        view.setPadding(insets.left, paddingTop, insets.right, insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

}
