/*
 * Shows one image file in a zoomable PhotoView, chosen by a path extra or a data URI, and offers
 * rotation and a file-properties dialog. onCreate settles filePath and fileUri, then decodes by
 * suffix: TIFF and SVG become bitmaps on the main thread, files above 5 MB are downsampled on a
 * worker thread, and other files load by URI. Decoded bitmaps reach the view through imageHandler.
 * The properties menu item sends a detail request, and its answer comes back through
 * handleFinishedRequest to build a PropertyDialogFragment. loadImageList, the two neighbour
 * getters and the pager adapter share imagePaths and currentIndex.
 */
package com.tellevo.file;

import android.annotation.SuppressLint;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.copy.FileUtil2;

import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.TiffImage;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.fragment.PropertyDialogFragment;
import com.github.chrisbanes.photoview.PhotoView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import ui.SystemUiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that reads its file from EXTRA_PATH or the intent data; start and startWithTransition
 * are the shown ways to launch it.
 */
@Deprecated
public class ImageViewActivity extends RequestActivity2 {

    public static final String TAG = "ImageViewActivity";
    /**
     * Intent extra key holding the file path; start and startWithTransition write it and onCreate
     * reads it.
     */
    public static final String EXTRA_PATH = "path";
    public static final boolean DEBUG = false;
    public static final boolean VERBOSE = false;
    /**
     * Last LayerDrawable applied by applyActionBarColor. While it is null, the next colour is set
     * directly instead of crossfading from the old background.
     */
    public Drawable actionBarBackground = null;
    /**
     * Created on the thread that builds the activity; drawableCallback uses it to schedule and
     * cancel drawable animation steps.
     */
    public final Handler handler = new Handler();
    /**
     * Receives bitmaps in msg.obj and sets them on imageView on this handler's thread. This lets
     * the worker thread in onCreate hand its decoded bitmap to the view. A null obj clears the
     * image.
     */
    public final Handler imageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(imageView != null){
                imageView.setImageBitmap((Bitmap) msg.obj);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Makes an animating drawable redraw by setting it again as the action bar background, and
     * runs its frames through handler.
     */
    public Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // Drawable schedule times use the uptime clock, which is the clock Handler.postAtTime
            // expects.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * onCreate keeps filePath and fileUri consistent: a path extra wins and produces the URI,
     * otherwise the URI's path becomes filePath.
     */
    public String filePath = null;
    public Uri fileUri = null;
    /**
     * Set to false by onCreate when loading on the main thread throws; failures on the worker
     * thread do not change it.
     */
    public boolean loadSucceeded = true;


    /**
     * Position of filePath in imagePaths, set by loadImageList and read by getPreviousImageUri and
     * getNextImageUri.
     */
    public int currentIndex = 0;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public com.github.chrisbanes.photoview.PhotoViewAttacher photoViewAttacher;

    /**
     * Opens the viewer with a scale-up animation that grows from the rectangle (left, top, width,
     * height) relative to view. Returns without doing anything when activity is null or path is
     * empty.
     */
    public static void startWithTransition(Activity activity, String path, View view, int left, int top,int width,int height){
        if(activity==null||TextUtils.isEmpty(path)){
            return;
        }
        androidx.core.app.ActivityOptionsCompat compat = androidx.core.app.ActivityOptionsCompat.makeScaleUpAnimation(view, left, top, width, height);
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent, compat.toBundle());
    }

    /**
     * Plain launch with no animation; a null context or empty path is ignored.
     */
    public static void start(Context context,String path){
        if(context==null||TextUtils.isEmpty(path)){
            return;
        }
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }



    public PhotoView imageView;
    public TextView infoText;
    public ViewFlipper viewFlipper;
    public ViewSwitcher viewSwitcher;
    public  PhotoView thumbPhotoView,previewPhotoView;
    public  PhotoView photoView;
    public  ViewPager viewPager;
    public boolean useSystemBarTint = false;
    public SystemBarTintManager tintManager;
    /**
     * 活动栏最初的颜色
     */
    public int tintColor = 788529152;

    @Override
    @SuppressWarnings("all")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_viewer);


        imageView = (PhotoView) findViewById(R.id.iv_photo);
        infoText = (TextView) this.findViewById(R.id.tvTest);
        // The attacher wraps the same imageView, and its matrix-change callback is empty.
        photoViewAttacher = new com.github.chrisbanes.photoview.PhotoViewAttacher(imageView);
        photoViewAttacher.setOnMatrixChangeListener(new com.github.chrisbanes.photoview.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {

            }
        });

        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        viewSwitcher.setInAnimation(this, android.R.anim.fade_in);
        viewSwitcher.setOutAnimation(this, android.R.anim.fade_out);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(this, android.R.anim.fade_in);
        viewFlipper.setOutAnimation(this, android.R.anim.fade_out);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps three pages alive on each side of the current pager page.
        viewPager.setOffscreenPageLimit(3);

        final View bgView = findViewById(R.id.bgView);
        // Fades the background view from alpha 0 to 1 over 800 ms while the image loads.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgView, "alpha", 0f, 1f);
        objectAnimator.setDuration(800);
        animatorSet.play(objectAnimator);
        animatorSet.start();

        final Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra(EXTRA_PATH);
            fileUri = intent.getData();
        }

        if (!TextUtils.isEmpty(filePath)) {
            try {
                fileUri = Uri.fromFile(new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (fileUri != null) {
                filePath = fileUri.getPath();
            }
        }


        if (fileUri != null) {
            try {
                if (imageView != null) {
                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    // The suffix match is case-sensitive, and "tif" alone does not match names
                    // ending in "tiff", so both checks are needed.
                    if (filePath != null && (filePath.endsWith("tif") || filePath.endsWith("tiff"))) {
                        // TIFF decoding runs on the main thread. The bitmap is still posted
                        // through imageHandler, so it appears only after onCreate returns.
                        final TiffImage image = new TiffImage(filePath);
                        LogUtils.logWarning(TAG,image.toString());
                        Bitmap imageBitmap = image.getBitmap();
                        Message message = imageHandler.obtainMessage();
                        message.obj = imageBitmap;
                        imageHandler.sendMessage(message);
                    }else if (filePath != null && filePath.endsWith("svg")) {
                        LogUtils.logWarning(TAG, "SVG path:"+filePath);
                        FileInputStream fis = new FileInputStream(filePath);
                        // The SVG is rendered to a Picture and rasterised by
                        // BitmapSaver.drawableToBitmap before it is posted like the TIFF result.
                        com.caverock.androidsvg.SVG svg = com.caverock.androidsvg.SVG.getFromInputStream(fis);
                        PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                        Bitmap bitmap = null;
                        if(pictureDrawable!=null){
                            bitmap = BitmapSaver.drawableToBitmap(pictureDrawable);
                        }
                        Message message = imageHandler.obtainMessage();
                        message.obj = bitmap;
                        imageHandler.sendMessage(message);
                    } else {
                        File file = new File(filePath);
                        // The threshold is 1024*1024*5 = 5,242,880 bytes; files at or below it, or
                        // files that do not exist, fall through to setImageURI.
                        if(file.exists()&& (file.length()>(1024*1024*5))){
                            //avoid 内存溢出
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // FOREGROUND (-2) plus MORE_FAVORABLE (-1) gives a Linux nice
                                    // value of -3 for this decoder thread.
                                    Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND+Process.THREAD_PRIORITY_MORE_FAVORABLE);
                                    Point p = new Point();
                                    final BitmapFactory.Options options = new BitmapFactory.Options();
                                    // The first pass reads only the width and height, without
                                    // allocating pixels, so the sample size can be chosen before
                                    // the real decode.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(filePath, options);
                                    p.set(options.outWidth,options.outHeight);
                                    int inSampleSize = 1;
                                    Point screenSize = StringUtils2.getScreenSize(ImageViewActivity.this);
                                    if (p.x > 0 && p.y > 0 && screenSize.x>0 && screenSize.y>0) {
                                        // Example: a 4000x3000 image on a 1080x1920 screen gives
                                        // max(3.70, 1.56), which truncates to 3 before the
                                        // power-of-two rounding. If either size is unknown (0),
                                        // the sample size stays 1 and the image decodes at full
                                        // size.
                                        inSampleSize = (int) Math.max((float) p.x / screenSize.x,
                                                (float) p.y / screenSize.y);
                                        inSampleSize = BitmapSaver.roundToPowerOfTwo(inSampleSize);
                                    }
                                    final BitmapFactory.Options options2 = new BitmapFactory.Options();
                                    options2.inSampleSize = inSampleSize;
                                    // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha,
                                    // halving memory again after the sample size.
                                    options2.inPreferredConfig=Bitmap.Config.RGB_565;
                                    Bitmap bm = BitmapFactory.decodeFile(filePath, options2);
                                    // A failed decode posts nothing, so the view stays empty and
                                    // loadSucceeded is not touched.
                                    if(bm!=null){
                                        Message message = imageHandler.obtainMessage();
                                        message.obj = bm;
                                        imageHandler.sendMessage(message);
                                    }
                                }
                            });
                            // This Java priority is set before start; the thread then sets its own
                            // Android priority in run.
                            thread.setPriority(Thread.MAX_PRIORITY);
                            thread.start();
                        }else{
                            imageView.setImageURI(fileUri);
                        }

                    }

                }
            } catch (OutOfMemoryError outOfMemoryError) {
                loadSucceeded = false;
                outOfMemoryError.printStackTrace();
            } catch (Exception e) {
                loadSucceeded = false;
                e.printStackTrace();
            } catch (Throwable e){
                loadSucceeded = false;
                e.printStackTrace();
            }

        }

        // Stored in the field so updateTitle and the tint inset below can use it.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar!=null) {
            // The toolbar starts hidden and half transparent; it still gets titles from
            // updateTitle.
            toolbar.setAlpha(0.5f);
            toolbar.setVisibility(View.GONE);
            ActionBarDrawerToggle.Delegate drawerToggleDelegate = getDrawerToggleDelegate();
            if (drawerToggleDelegate != null) {
                toolbar.setNavigationIcon(drawerToggleDelegate.getThemeUpIndicator());
            }
        }
        // Title becomes the file name and subtitle the parent directory; see updateTitleFromUri.
        updateTitleFromUri(fileUri);

        // useSystemBarTint is false unless changed, so this block is skipped by default.
        if (useSystemBarTint) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(!fullscreen);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setTintColor(tintColor);
            tintManager.setStatusBarTintColor(tintColor);
            setTranslucentStatus(true);
            setTranslucentNavigation(true);
            tintManager.setNavigationBarTintColor(tintColor);
            SystemBarTintManager.SystemBarConfig systemBarConfig = tintManager.getConfig();
            View fs = findViewById(R.id.fragmentroot);
            // Pads the root view by the status bar inset (including the action bar when present)
            // and by the navigation bar inset, so content sits between the translucent bars.
            fs.setPadding(0, systemBarConfig.getPixelInsetTop(actionBar != null), 0, systemBarConfig.getPixelInsetBottom());
        }

        imageView.setMaximumScale(10.0f);

        // A tap on the photo and a click on the view both toggle the system bars.
        com.github.chrisbanes.photoview.OnPhotoTapListener onPhotoTapListener = new com.github.chrisbanes.photoview.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                SystemUiHelper.toggleSystemUi(ImageViewActivity.this,null);
            }
        };
        imageView.setOnPhotoTapListener(onPhotoTapListener);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUiHelper.toggleSystemUi(ImageViewActivity.this, null);
            }
        });

        // Fills imagePaths only when filePath names a directory; for a single file the list stays
        // empty.
        loadImageList();
        // Only the PhotoView is used here; the flipper and pager are hidden.
        viewFlipper.setVisibility(View.GONE);

        viewPager.setVisibility(View.GONE);

        // Toggles the system bars once, 900 ms after creation, on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUiHelper.toggleSystemUi(ImageViewActivity.this,null);
            }
        },900);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 3 to 6 are rotation presets and 7 opens the properties dialog;
        // onOptionsItemSelected switches on these ids.
        menu.add(0,3,0,"Reset to 0");
        menu.add(0,4,0,"Reset to 90");
        menu.add(0,5,0,"Reset to 180");
        menu.add(0,6,0,"Reset to 270");
        menu.add(0,7,0, R.string.property);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                // setRotationTo sets an absolute angle, so choosing the same preset twice leaves
                // the image unchanged.
                imageView.setRotationTo(0);
                return true;
            case 4:
                imageView.setRotationTo(90);
                return true;
            case 5:
                imageView.setRotationTo(180);
                return true;
            case 6:
                imageView.setRotationTo(270);
                return true;
            case 7:
                // The detail request is sent only for an existing file. For a missing path or
                // URI-only input the activity finishes, then falls through to the superclass.
                boolean dest = false;
                File file = null;
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                        dest = file.exists();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(dest){
                    // The answer arrives asynchronously in handleFinishedRequest, which builds the
                    // dialog.
                    Request request = RequestFlag.newDetailRequestForPath(file.getAbsolutePath(), null);
                    executeRequest(request);
                    return true;
                }
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleRequestError(Request request, Bundle bundle, int i) {

    }

    @Override
    public void handleFinishedRequest(Request request, Bundle bundle) {
        // 103: file property details request
        if (request== null ||request.requestType!= 103||bundle==null) {
            return;
        }

        String title = null;
        String filePath = null;
        Object filePathList = null;
        title = bundle.getString("string");
        filePath = bundle.getString("filePath");
        filePathList = bundle.getParcelable("filePathList");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The value under "filePathList" is cast to ParcelUuid, so any other Parcelable stored
        // under that key throws ClassCastException.
        PropertyDialogFragment fragment = PropertyDialogFragment.newInstance(title,filePath,(ParcelUuid) filePathList);
        byte[] exifData = bundle.getByteArray("key_file_exif");
        String locationPath = bundle.getString("key_file_location_path");
        String locationInnerPath = bundle.getString("key_file_location_inner_path");
        // The size and modification time default to 0 when the keys are absent, and are still
        // formatted.
        String fileLength = FileUtil.formatFileSizeWithSetting(bundle.getLong("key_file_length"));
        String lastModifiedTime = StringUtils2.formatTimestamp(this, bundle.getLong("key_lastModifiedTime"));
        String md5 = bundle.getString("key_file_md5");
        String sha1 = bundle.getString("key_file_sha1");
        String type = bundle.getString("key_file_type");

        boolean single = bundle.getBoolean("key_file_isSingle");
        fragment.setSingle(single);
        // The permission and hidden flags are read only for a single file; otherwise the fragment
        // keeps its defaults.
        if (single) {
            boolean canRead = bundle.getBoolean("key_file_canRead");
            boolean canWrite = bundle.getBoolean("key_file_canWrite");
            boolean canExecute = bundle.getBoolean("key_file_canExecute");
            boolean isHidden = bundle.getBoolean("key_file_isHidden");
            fragment.setCanRead(canRead);
            fragment.setCanWrite(canWrite);
            fragment.setCanExecute(canExecute);
            fragment.setHidden(isHidden);
        }

        fragment.setType(type);
        fragment.buildArgumentsWithThumbnail(
                locationPath,
                locationInnerPath,
                fileLength,
                lastModifiedTime,
                md5,
                sha1,
                exifData
        );
        fragment.show(fragmentManager, "property");

    }

    /**
     * Stacks a solid colour layer under the actionbar_bottom drawable. The first call sets this
     * stack directly; later calls crossfade from the previous stack over 200 ms. The new stack and
     * colour are stored for the next call.
     */
    private void applyActionBarColor(int color) {
        ActionBar actionBar = getSupportActionBar();
        Drawable[] layers = {new ColorDrawable(color), getResources().getDrawable(R.drawable.actionbar_bottom)};// 创建颜色图层和阴影图层
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        if (actionBarBackground == null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(layerDrawable);
            }
        } else {
            Drawable[] drawables = {actionBarBackground, layerDrawable};
            TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(transitionDrawable);
            }
            transitionDrawable.startTransition(200);
        }
        actionBarBackground = layerDrawable;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        tintColor = color;
    }

    /**
     * The action bar skips only null values, but the toolbar also skips an empty title. For
     * example, ("", "/") clears the action bar title while leaving the toolbar title as it was.
     */
    private void updateTitle(String text, String subTitle) {
        if (actionBar != null) {
            if (text != null) {
                actionBar.setTitle(text);
            }
            if (subTitle != null) {
                actionBar.setSubtitle(subTitle);
            }
        }
        if (toolbar != null) {
            if (!TextUtils.isEmpty(text)) {
                toolbar.setTitle(text);
            }
            if (subTitle != null) {
                toolbar.setSubtitle(subTitle);
            }
        }
    }

    public ActionBar actionBar;
    public Toolbar toolbar;
    /**
     * Returns the index of the last entry whose path ends with path, or 0 when nothing matches, so
     * "no match" and "first entry" look the same. Example: path /sdcard/Pics against
     * /sdcard/Pics/a.jpg does not match and gives 0.
     */
    public final int findPathIndex(String path) {
        int findIndex = 0;
        if(imagePaths!=null){
            int i = 0;
            for (String s2 : imagePaths) {
                if(s2!=null){
                    if(s2.endsWith(path)){
                        findIndex = i;
                    }
                }
                i++;
            }
        }
        return findIndex;
    }

    /**
     * Returns null at index 0, when the previous index is outside the list, or when that entry is
     * empty.
     */
    public final Uri getPreviousImageUri() {
        if (currentIndex <= 0) {
            return null;
        }
        String p1 = null;
        if (imagePaths != null && !(currentIndex - 1 >= imagePaths.size())) {
            p1 = imagePaths.get(currentIndex - 1);
            if (!TextUtils.isEmpty(p1)) {
                try {
                    return Uri.fromFile(new File(p1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final Uri getNextImageUri() {
        String p1 = null;
        // Example: with 3 entries and currentIndex 2, index 3 is not below 3, so the result is
        // null.
        if (imagePaths != null && !(currentIndex + 1 >= imagePaths.size()) && currentIndex + 1 >= 0) {
            p1 = imagePaths.get(currentIndex + 1);
            if (!TextUtils.isEmpty(p1)) {
                try {
                    return Uri.fromFile(new File(p1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Adds every directory entry whose type from FileUtil2.getMimeType is "image". Entries are
     * appended without clearing the list, so each further call adds them again.
     */
    public final void loadImageList() {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists() && file.isDirectory()) {
                List<File> list = java.util.Arrays.asList(FileUtil2.listFilesNio(file));
                for (File f : list){
                    if(f!=null){
                        String type = FileUtil2.getMimeType(f.getName(),false);
                        if("image".equals(type)){
                            String absolutePath = f.getAbsolutePath();
                            imagePaths.add(absolutePath);
                        }
                    }
                }
                // The lookup uses filePath itself, which here is the directory.
                currentIndex = findPathIndex(filePath);
            }
        }
    }

    /**
     * The title is the file name and the subtitle the parent directory's absolute path. The
     * finally block applies whatever was computed before an exception. Example: a URI with path
     * "/" gives name "" and then a null parent, so updateTitle("", "/") runs. A URI with no path
     * leaves both values null.
     */
    public final void updateTitleFromUri(Uri uri) {
        String fileName = null;
        String parentPath = null;
        if (uri != null) {
            try {
                fileName = uri.getPath();
                parentPath = uri.getPath();
                File file = new File(uri.getPath());
                fileName = file.getName();
                parentPath = file.getAbsolutePath();
                parentPath = file.getParentFile().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                updateTitle(fileName, parentPath);
            }
        } else {
            updateTitle(null, null);
        }
    }

    /**
     * Static, so it holds no reference to the activity; its path and title arrive only through the
     * arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public static class ImageFragment extends Fragment {
        public static final String KEY_PATH = "path";
        public static final String KEY_TITLE = "title";
        public String path, title;

        public static ImageFragment newInstance(String title, String path) {
            ImageFragment fragment = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TITLE, title);
            bundle.putString(KEY_PATH, path);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The arguments are read before super.onCreate, so both fields are set by the time
            // onCreateView runs.
            Bundle arguments = getArguments();
            if (arguments != null) {
                path = arguments.getString(KEY_PATH);
                title = arguments.getString(KEY_TITLE);
            }

            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Uses container's context, so a null container throws here. The folder drawable stays
            // as a placeholder unless the file exists.
            PhotoView photoView = new PhotoView(container.getContext(), null);
            photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            photoView.setImageResource(R.drawable.folder);
            if (!TextUtils.isEmpty(path) && FileUtil2.fileExistsLegacy(path)) {
                photoView.setImageURI(Uri.fromFile(new File(path)));
            }
            return photoView;
        }
    }

    /**
     * An inner class tied to the enclosing activity. Behaviour 0 keeps the older user-visible-hint
     * handling of FragmentStatePagerAdapter.
     */
    public class ImagePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public List<String> paths;

        /**
         * Keeps the caller's list as given and refreshes the pager; later changes to that list
         * show only after another notify.
         */
        public void setPaths(List<String> paths) {
            this.paths = paths;
            this.notifyDataSetChanged();
        }

        public ImagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, 0);
        }

        @Override
        public int getCount() {
            if (paths == null) {
                return 0;
            }
            return paths.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An index past the end yields a fragment with a null path that shows only the
            // placeholder. The path is passed as both title and path.
            String path = null;
            if (paths != null && position < paths.size()) {
                path = paths.get(position);
            }
            String t = path;
            return ImageFragment.newInstance(path, t);
        }
    }
}
