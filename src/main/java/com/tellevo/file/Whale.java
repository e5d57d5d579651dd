/*
 * Hosts a file manager's home screen: a four-page tabbed pager (home, two folder tabs and a
 * document-tree page), a navigation drawer whose storage and document-tree entries are rebuilt on
 * every resume, and handlers for incoming VIEW, OPEN_FOLDER and SEND intents, scanned QR codes,
 * crop results and Play in-app updates. Navigation mostly works by switching the pager page and
 * then posting an event such as OpenPathEvent or GoToUri on the app's EventBus, rather than
 * calling a page directly. Drawer rebuilding, the media index, crash-log checks and preference
 * reads run on plain threads and return through runOnUiThread or mainHandler before touching
 * views. The static usbVolumes and initializedDevices hold USB mass-storage state across instances
 * and are refreshed from onResume. The theme color flows from preferences into toolbarColor and
 * out through applyActionBarColor, setStatusBarColor and updateWindowFlags.
 */
package com.tellevo.file;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import android.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.talbetor.common.AppConstants;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.UidGenerator;
import cn.talbetor.common.PrefsUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.folderv.FoldervLollipop;
import cn.talbetor.model.FilesList;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tellevo.base.BackPressHandler;
import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.activity.AppsActivity;
import com.tellevo.file.activity.Baleine;
import com.tellevo.file.activity.DownloadSelectActivity;
import com.tellevo.file.activity.FilesActivity;
import com.tellevo.file.activity.FragmentContainerActivity;
import com.tellevo.file.activity.FtpServerActivity;
import com.tellevo.file.activity.RemoteManagerActivity;
import com.tellevo.file.activity.TransferActivity;
import com.tellevo.file.activity.TransparentAct;
import com.tellevo.file.activity.ZxingCaptureActivity;
import com.tellevo.file.editor.TextEditorActivity;
import com.tellevo.file.file.BaseFile;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.fragment.FolderChooserDialogFragment;
import com.tellevo.file.fragment.FolderFragment;
import com.tellevo.file.fragment.open.OpenSelectDialogFragment;
import com.tellevo.file.room.FileInfoDatabase;
import com.tellevo.file.view.PathView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import autodispose2.AutoDispose;
import app.bridge.OtgActivity;
import app.bridge.WebDavDialogHelper;
import filedb.LeftMenuFile;
import filedb.LeftMenuFileDao;
import events.OpenPathEvent;
import app.event.EventBus;
import app.event.GoToUri;
import app.event.StatusCodes;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.graphics.Insets;
import hooks.binder.ResumeBinder;
import hooks.process.ResumeProcessor;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import app.archive.MemoryCacheMediaStoreAlbumsOperation;
import app.archive.ParcelCache;
import app.net.HttpRequests;
import app.net.ResultCallback;
import app.net.SessionConnector;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.ui2.AboutDialogFragment;
import app.ui2.AlbumGridFragment;
import app.ui2.AlbumsBucketFragment;
import app.ui2.LinkDialogFragment;
import app.ui2.MoreFragment;
import pages.RemoteServerDialog;
import pages.SaveTextDialogFragment;
import pages.ToolsFragment;
import app.ui2.VideosFragment;
import popup.PopupMenus;
import popupcore.PopupOptions;
import popupcore.PopupWindowView;
import popupenum.PopupPosition;
import remote.RemoteServer;
import androidx.core.content.res.ResourcesCompat;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import storage.AppDirResolver;
import storage.SafHelper;
import app.garvarex.DocumentViewModel;
import app.garvarex.GarvaRexFragment;
import usb.UsbVolumeInfo;
import com.github.mjdev.libaums.fs.FileSystem;
import com.github.mjdev.libaums.partition.Partition;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import app.copy.FileUtil2;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Extends RequestActivity2, from which it inherits executeRequest, showProgress, dismissProgress,
 * isActivityDead and the edgeToEdge and fullscreen flags read below; it is also the drawer's item
 * listener. When the running instance is a Baleine, isBaleine is true: the default color becomes
 * the dark primary, and onCreate skips both the media index and the delayed crash-log check.
 */
public class Whale extends RequestActivity2 implements NavigationView.OnNavigationItemSelectedListener {
    public static final String TAG;
    /**
     * Action string for the USB permission broadcast; onCreate puts it into an IntentFilter
     * together with the system's USB device attached and detached actions.
     */
    public static final String ACTION_USB_PERMISSION = "com.tellevo.mjdev.libaums.USB_PERMISSION";
    /**
     * Fetched on a worker thread from onResume while it is still null and extras are enabled;
     * being static, it survives the activity being recreated.
     */
    public static FoldervLollipop foldervInstance;
    public static final String STORAGE_SET_KEY = "storageSet";
    public static final int MODE_HOME = 0;
    /**
     * Request code shared by every document-tree picker launch in this class: the drawer's add
     * entry, the per-tree access request, openDocumentTree and onSafSelected. onActivityResult
     * persists the granted tree, stores it and switches to page 3 only for this code.
     */
    public static final int REQUEST_OPEN_TREE = 208;
    /**
     * Custom action whose "path" extra names a directory to open; it is handled in onCreate for a
     * cold start, in onNewIntent for later deliveries, and once per instance in discoverDevice.
     */
    public static final String ACTION_OPEN_FOLDER = "com.tellevo.file.action.OPEN_FOLDER";
    /**
     * Static, so every instance of this activity shares it. discoverUsbVolumes clears it and
     * refills it with consecutive keys across the partitions of all devices.
     */
    public static SparseArray<UsbVolumeInfo> usbVolumes;
    /** The devices discoverUsbVolumes has initialised, by device name, shared like usbVolumes. */
    public static final Map<String, UsbMassStorageDevice> initializedDevices = new HashMap<>();

    static {
        TAG = "Whale";
        usbVolumes = new SparseArray<>();
    }

    public Toolbar toolbar;
    public View logoArea;
    public SystemBarTintManager tintManager;
    /**
     * The JazzyViewPager that onCreate binds to HomePagerAdapter and the tab strip; positions 0 to
     * 3 hold the home, "main", "main2" and "nav" pages.
     */
    public JazzyViewPager whalePager;
    /**
     * Overwritten for every partition read in discoverUsbVolumes, so after a scan it holds the
     * file system of the last partition reached.
     */
    public FileSystem currentVolume;
    public PermissionChecker permissionChecker;
    /**
     * Cached subtitle for folder pages; updateActionBarForPosition shows it again whenever a page
     * other than 0 is selected, so a folder's subtitle comes back after a visit to the home page.
     */
    public CharSequence folderSubtitle;
    public AppUpdateManager appUpdateManager;
    public Disposable disposable2;
    /**
     * Drag state for the floating info window: the raw values are screen coordinates updated on
     * every touch event, while touchX and touchY hold the finger's offset inside the view, taken
     * at ACTION_DOWN and reset to 0 at ACTION_UP.
     */
    public float touchRawX;
    public ActionBar actionBar;
    public TabLayout tabLayout;
    /**
     * Result of the last getMassStorageDevices call; when that call throws, the previous array is
     * kept and used again by discoverUsbVolumes.
     */
    public UsbMassStorageDevice[] storageVolumes;
    /**
     * Latches after discoverDevice first sees an OPEN_FOLDER launch intent, so its path is posted
     * once per instance even though discoverDevice runs on every resume and getIntent keeps
     * returning the launch intent.
     */
    private boolean launchFolderHandled = false;
    public float touchX;
    public HomeStateAdapter pagerAdapter2;
    public LinearLayout floatingInfoLayout;
    public ViewPager2 viewPager2;
    public PagerSlidingTabStrip tabStrip;
    public HomePagerAdapter pagerAdapter;
    public View appBarLayout;
    /**
     * Fetched lazily the first time the floating view is added or moved; onDestroy treats a
     * non-null value, together with a non-null floatingInfoLayout, as the sign that the overlay
     * must be removed.
     */
    public WindowManager windowManager;
    public NavigationView navView;
    public TabViewModel viewModel;
    public float touchY;
    public float touchRawY;
    public Disposable disposable;
    /**
     * Layout params taken from the application object; updateFloatingPosition writes x and y into
     * them and relayouts the overlay.
     */
    public WindowManager.LayoutParams floatingParams;
    public InstallStateUpdatedListener installListener;
    /**
     * Cached title for folder pages, written by setFolderTitle and setTitleAndBar and shown by
     * updateActionBarForPosition for every page above 0.
     */
    public CharSequence folderTitle;
    /**
     * Maps generated drawer item ids to volume paths for the storage entries added at runtime; its
     * keys are how the previous items are found and removed on the next rebuild, and how a click
     * is resolved to a path.
     */
    public final SparseArray<String> extStoragePaths = new SparseArray<>();
    /**
     * Paths never offered as extra storage entries; loadExtStoragePaths adds the internal storage
     * path on every run, and as a set it ignores the repeats.
     */
    public final Set<String> excludedPaths = new HashSet<>();
    /**
     * Generated once per instance and stamped on the GoToUri events and the openFolderInMain event
     * this instance posts.
     */
    public final String sessionId = UidGenerator.generate();
    /**
     * Drawer item id to document-tree URI string for the saved trees; onNavigationItemSelected
     * looks a clicked id up here, and updateSafMenu removes the old items by these keys before a
     * rebuild.
     */
    public final SparseArray<String> safPaths = new SparseArray<>();
    /**
     * Uses the same keys as safPaths, but stores the whole LeftMenuFile row.
     */
    public final SparseArray<LeftMenuFile> safItems = new SparseArray<>();
    /**
     * Applied once in onCreate and again in instantiateItem each time the adapter creates or
     * restores a page.
     */
    public JazzyViewPager.TransitionEffect transitionEffect = JazzyViewPager.TransitionEffect.Standard;
    public final boolean inlineStatusFix = false;
    /**
     * Written by onPageSelected. showFilesPage and onActivityResult compare it before
     * setCurrentItem to skip a switch to the page already shown, and applyModeFromMap uses it to
     * pick which tab's title to show.
     */
    public int currentPage = 0;
    public boolean isFirstRun = true;
    public boolean useTintManager = false;
    /**
     * Becomes 0 once a scan finds at least one mass-storage device and otherwise keeps its last
     * value, -1 until the first device is found.
     */
    public int usbState = -1;
    public int pendingCount = 0;
    public int counter = 0;
    public int pageLimit = 7;
    /**
     * Request code passed to the Play update flow in onUpdateAvailable.
     */
    public int updateRequestCode = 34567;
    /**
     * False selects the immediate update type (1) in onUpdateAvailable; only when true does a
     * DOWNLOADED state call completeUpdate.
     */
    public boolean allowFlexibleUpdate = false;
    /**
     * Fallback until onCreate replaces it from the color resource and the "key_color" preference;
     * loadColorPreference reads the preference again on every resume, on a worker thread.
     */
    public int toolbarColor = 0xFF666666;
    /**
     * The last layered background given to the action bar; when present, the next color change
     * crossfades from it instead of swapping directly.
     */
    public Drawable currentBackground = null;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, the main thread; posts from worker callbacks therefore run on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Lets an animated drawable drive the action bar: each invalidation sets that drawable again
     * as the bar's background, and its frame runnables are scheduled and removed through
     * mainHandler.
     */
    public final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // The time given to scheduleDrawable is in uptime milliseconds, the same base
            // postAtTime uses, so frames run when the drawable asked for them.
            mainHandler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            mainHandler.removeCallbacks(what);
        }
    };

    /**
     * Insets listener installed on the app bar in edge-to-edge mode: each side is padded by the
     * matching inset, e.g. a 24 px status bar and a 48 px gesture bar give top padding 24 and
     * bottom padding 48. Returning CONSUMED keeps the app bar's children from receiving the same
     * insets and padding a second time.
     */
    public static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insets) {
        Log.i(TAG, "onCreate: ");
        // 129: system bars and display cutout
        Insets values = insets.getInsets(129);
        Log.i(TAG, "onCreate: " + values.top);
        view.setPadding(values.left, values.top, values.right, values.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public static void printError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Identity map step with a 100 ms pause, run on the io scheduler from openFolder, so the open
     * event is posted about 100 ms after showFilesPage switched the page. When the sleep is
     * interrupted the message is returned at once.
     */
    public static String pauseAndReturn(String msg) {
        try {
            Thread.sleep(100L);
            return msg;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return msg;
        }
    }

    public static void printException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Worker-thread body started from onResume that stores the FoldervLollipop singleton in the
     * static field.
     */
    public static void initFoldervInstance() {
        foldervInstance = FoldervLollipop.getInstance();
    }

    public static void printThrowable(Throwable e) {
        e.printStackTrace();
    }

    public static String getTag2() {
        return TAG;
    }

    /**
     * Formats a byte count with two decimals through FileUtil and appends "name value breakLine";
     * buildMemoryInfo passes "" after the last line, so the text ends without a newline.
     */
    public static void appendMemory(StringBuilder sb, String name, long v, String breakLine) {
        appendText(sb, name, FileUtil.formatFileSizeRaw(v, 2), breakLine);
    }

    public static void appendText(StringBuilder sb, String prefix, String value, String suffix) {
        sb.append(prefix).append(value).append(suffix);
    }

    /**
     * Recolors the tab strip, toolbar, app bar and action bar. The action bar gets the color
     * layered under the actionbar_bottom drawable. With an earlier background it crossfades over
     * 200 ms through a TransitionDrawable; on the first call it is set directly. tabStrip is
     * dereferenced without a check, so onCreate calls this only after findViewById(R.id.tabs) has
     * set it.
     */
    private void applyActionBarColor(final int color) {
        tabStrip.setBackgroundColor(color);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(color);
        Resources resources = getResources();
        Drawable bottom = resources.getDrawable(R.drawable.actionbar_bottom);
        final Drawable logoAreaBackgroundList = new LayerDrawable(new Drawable[]{colorDrawable, bottom});

        if (currentBackground == null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(logoAreaBackgroundList);
            }
        } else {
            // The old background is the first layer, so startTransition fades from it to the new
            // color layer.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{currentBackground,
                    logoAreaBackgroundList});
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(td);
            }
            td.startTransition(200);
        }

        // Stored so the next call crossfades from this color rather than from an older one.
        currentBackground = logoAreaBackgroundList;

        // toggling the title forces the action bar to redraw its background
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(color);
        }
    }

    /**
     * Returns the shared static array itself; a later discoverUsbVolumes clears and refills it in
     * place, so holders see the new contents.
     */
    public static SparseArray<UsbVolumeInfo> getUsbVolumes() {
        return usbVolumes;
    }

    /**
     * Starts this activity from any context with no flags; startInNewTask below adds
     * FLAG_ACTIVITY_NEW_TASK for callers that are not activities. A null context is ignored.
     */
    public static void startWhale(Context ctx) {
        if (ctx != null) {
            ctx.startActivity(new Intent(ctx, Whale.class));
        }
    }

    public static void startInNewTask(Context ctx) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, Whale.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * Results of the requests this activity executes itself, such as the picked-files request, are
     * not acted on here; errors below are ignored the same way.
     */
    @Override
    public void handleFinishedRequest(Request request, Bundle result) {

    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int errorCode) {

    }

    /**
     * Three result sources are told apart: a document-tree grant (REQUEST_OPEN_TREE), a UCrop
     * crop, and otherwise a ZXing scan, with anything the scan parser does not recognise handed to
     * super. Only a successful crop with an output URI returns early; a crop error, a null crop
     * output and the tree result all go on to the scan parser.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode
                && REQUEST_OPEN_TREE == requestCode
                && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // The grant is kept, so the drawer's entry opens the tree without asking again.
                DocumentViewModel.persistUriPermission(this, uri);
                // The database write runs off the main thread; the drawer's tree list is built
                // from the table by updateSafMenu in the onResume that follows this result.
                new Thread(() -> {
                    saveUriToDb(uri);
                }).start();
                // It switches to the nav page, which lists document trees, and posts the event at
                // once, as the drawer's entry does: the page subscribes when its view is created.
                if ((currentPage != 3)) {
                    whalePager.setCurrentItem(3);
                }
                {
                    GoToUri safEvent = new GoToUri(uri, false, sessionId);
                    EventBus.getInstance().post(safEvent);
                }
            }

        } else if (Activity.RESULT_OK == resultCode && UCrop.REQUEST_CROP == requestCode) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                mainHandler.post(() -> showCropSave(resultUri));
                return;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
        // A result with request code 0 and result code 1 is dropped here. Every other result that
        // has not returned is offered to the ZXing parser, and only a result it does not recognise
        // reaches super.
        if (requestCode == 0 && resultCode == 1) {
        } else {

            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                final String result = scanResult.getContents();
                // A scan with null contents is dropped without any dialog.
                if (result != null) {
                    onSendIntent(result);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Back is used up in order: close the open drawer, then let the current page's fragment take
     * it if it implements BackPressHandler, else move the task to the background. Passing
     * !isTaskRoot() lets moveTaskToBack succeed whether or not this activity is the task root, so
     * super.onBackPressed, which finishes the activity, runs only when the move fails.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.container);
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        ViewPager pager = whalePager;
        if (pager != null) {
            HomePagerAdapter adapter = pagerAdapter;
            if (adapter != null) {
                // getFragmentAt returns null for a page not instantiated yet; the instanceof check
                // then treats the press as not handled.
                Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
                if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).consumeBackPress()) {
                    return;
                }
            }
        }
        if (!moveTaskToBack(!isTaskRoot())) {
            Log.i(TAG, "onBackPressed: ");
            super.onBackPressed();
        }
    }

    public void onSendIntent(final String result) {


        if (result.startsWith("fv://")) {
            try {
                final Uri uri = Uri.parse(result);
                final String host = uri.getHost();
                // getPort returns -1 when the URI has no explicit port, and that value is passed
                // on unchanged.
                final int port = uri.getPort();
                TransferActivity.Companion.startWithHost(this, getString(R.string.chat_client), 3, host, port);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        boolean hasMatch = result.startsWith("http://") || result.startsWith("https://");
        if (hasMatch && result.contains("folderV=")) {
            showProgress("...");
            HashMap<String, String> params = new HashMap<>();
            params.put("folderV", "1");
            // The link is requested with folderV=1 added as a parameter; UI work inside the
            // callbacks is routed through runOnUiThread or mainHandler.
            HttpRequests.get(result, params, new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    runOnUiThread(this::dismissProgressUi);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Keys read from the reply: the first is a flag defaulting to 1 that
                        // enables the dialog, p the scheme (default http, lower-cased), i an
                        // address array, po the port (default 80) and u a path.
                        int showDialogFlag = jsonObject.optInt("tellevo.com", 1);
                        String scheme = jsonObject.optString("p", "http");
                        scheme = scheme.toLowerCase();
                        JSONArray js = jsonObject.optJSONArray("i");
                        int port = jsonObject.optInt("po", 80);
                        String path = jsonObject.optString("u");
                        StringBuilder uriBuilder = new StringBuilder();
                        String name = jsonObject.optString("pe");
                        if (js != null) {
                            if (js.length() == 1) {

                                uriBuilder.append(scheme);
                                uriBuilder.append("://");
                                uriBuilder.append(js.optString(0));
                                if (!"http".equals(scheme) || port != 80) {
                                    uriBuilder.append(":").append(port);
                                }
                            } else if (js.length() > 1) {
                                uriBuilder.append(scheme);
                                uriBuilder.append("://");
                                uriBuilder.append(js.optString(0));
                                if (!"http".equals(scheme) || port != 80) {
                                    uriBuilder.append(":").append(port);
                                }
                            }
                        }
                        // With the flag set to anything but 1 nothing is shown; the progress
                        // indicator has already been dismissed above.
                        if (1 == showDialogFlag) {
                            String pathTo = uriBuilder.toString();
                            runOnUiThread(() -> {
                                openServerDialog(pathTo, path);
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                private void openServerDialog(String pathTo, String path) {
                    WebDavDialogHelper webdavHelper = new WebDavDialogHelper(0);
                    webdavHelper.showServerDialogWithDetails(Whale.this, null, pathTo, path);
                }

                // A failed request falls back to showing the raw scanned text in the link dialog.
                @Override
                public void onFailure(int statusCode, Exception e) {
                    runOnUiThread(this::dismissProgressUi);
                    mainHandler.post(() -> showQrDialog(result));
                }


                private void dismissProgressUi() {
                    dismissProgress();
                }

                private void showQrDialog(String result) {
                    LinkDialogFragment.showLinkDialog(Whale.this, getString(R.string.qrcode_result), result, false);
                }
            });
            return;
        }

        // Needs both the suffix and an http(s) prefix. When launchUrl throws, the URL opens in
        // FragmentContainerActivity instead; either way the method returns.
        if (result.endsWith("?fromfolderv=y")) {
            if (hasMatch) {
                Uri uri = null;
                try {
                    uri = Uri.parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uri != null) {
                    CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
                    tabsBuilder.setToolbarColor(ResourcesCompat.getColor(getResources(), R.color.primary, null));
                    CustomTabsIntent customTabsIntent = tabsBuilder.build();
                    try {
                        customTabsIntent.launchUrl(this, uri);
                    } catch (Exception e) {
                        FragmentContainerActivity.startWithUrl(this, result);
                    }
                    return;
                }
            }
        }

        // Fixed-prefix link carrying parameters after the '?': the query is URL-decoded first,
        // then split on '&' into key=value pairs, each split at its first '='. Pairs with an empty
        // key or empty value are dropped, e.g. a=&sid=7 keeps only sid=7. With a sid the session
        // connects on a worker thread and returns; without one the text goes on to the later
        // checks.
        if (result.startsWith("http://files.example/?o=1")) {
            String[] parts = null;
            int index = result.indexOf('?');
            if (index >= 0) {
                String substring = result.substring(index + 1);
                try {
                    substring = URLDecoder.decode(substring, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    substring = null;
                }
                if (!TextUtils.isEmpty(substring)) {
                    if (substring.contains("&")) {
                        parts = substring.split("&");
                    } else {
                        parts = new String[1];
                        parts[0] = substring;
                    }
                }
            }
            HashMap<String, String> dataMap = new HashMap<>();
            if (parts != null) {
                for (int i = 0, len = parts.length; i < len; i++) {
                    String p = parts[i];
                    if (p != null && p.contains("=")) {
                        int idx = p.indexOf('=');
                        if (idx > 0 && idx < p.length() - 1) {
                            String k = p.substring(0, idx);
                            String v = p.substring(idx + 1);
                            dataMap.put(k, v);
                        }
                    }
                }
            }
            // This local sessionId shadows the field, so the value sent to connectSession is the
            // sid from the link, not this instance's id.
            String sessionId = dataMap.get("sid");
            String pw = dataMap.get("pw");
            String t = dataMap.get("t");
            String h = dataMap.get("ip");
            if (!TextUtils.isEmpty(sessionId)) {
                new Thread(() -> connectSession(t, sessionId, pw)).start();
                return;
            }
            try {
                String folderV = "http://files.example/?o=1";
                String paramDecoded = URLDecoder.decode(folderV, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // FTP link: host from the URI, port from the fvftp query value, keeping 21 when the value
        // is missing or not a number, optional user from u. The host gets ":port" only for ports
        // other than 21, e.g. port 2121 gives host h:2121. The values are copied into a
        // RemoteServer and shown in the server dialog instead of connecting at once.
        if (result.startsWith("http") && result.contains("fvftp=")) {
            Uri uri = null;
            try {
                uri = Uri.parse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri != null) {
                String host = uri.getHost();
                String portStr = uri.getQueryParameter("fvftp");
                int port = 21;
                try {
                    port = Integer.parseInt(portStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String u = uri.getQueryParameter("u");
                String folderV = "ftp://";
                if (!TextUtils.isEmpty(u)) {
                    folderV += u + "@";
                }
                folderV += host;
                String path_str;
                if (21 == port) {
                    path_str = folderV;
                } else {
                    path_str = folderV + ":" + port;
                }
                Log.e(TAG, path_str);
                final BaseFile ftpFile = new FtpFileProvider();
                ftpFile.port = port;
                if (!TextUtils.isEmpty(u)) {
                    ftpFile.user = u;
                }
                ftpFile.host = host;
                if (21 != port) {
                    ftpFile.host = host + ":" + port;
                }
                ftpFile.configure(u, null, ftpFile.host, "/", null);
                final RemoteServer f = new RemoteServer();
                f.user = ftpFile.user;
                f.password = ftpFile.password;
                f.host = ftpFile.host;
                f.port = ftpFile.port;
                f.passiveMode = ftpFile.passiveMode;
                f.encoding = ftpFile.encoding;
                RemoteServerDialog.show(this, f);
                return;
            }
        }

        // Fallback for text no branch consumed, posted to mainHandler so the dialog is shown after
        // the current callback finishes.
        mainHandler.post(() -> showQrResult(result));
    }

    /**
     * Runs on a worker thread. connect is always called with the fixed value 2, whatever t holds;
     * a non-numeric t only prints a stack trace.
     */
    public final void connectSession(String t, String remoteSessionId, String password) {
        try {
            Integer.parseInt(t);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionConnector.connect(getApplicationContext(), 2, remoteSessionId, password);
    }

    public final void showQrResult(String result) {
        LinkDialogFragment.showLinkDialog(this, getString(R.string.qrcode_result), result,
                false);
    }

    /**
     * Handles a VIEW, OPEN_FOLDER or SEND intent delivered to the running instance, as onCreate
     * does on a cold start. setIntent is not called, so getIntent, and with it discoverDevice,
     * keeps reading the launch intent.
     */
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                openFolderFromIntent(intent);
            } else if (ACTION_OPEN_FOLDER.equals(action)) {
                openFolder(intent.getStringExtra("path"));
            } else if (Intent.ACTION_SEND.equals(action)) {
                handleSendIntent(intent);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item != null) {
            item.getItemId();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Each resume refreshes the system bar tint when useTintManager is set, rereads the color
     * preference on a worker thread, rebuilds the storage drawer entries, rebuilds the
     * document-tree entries when extras are enabled, and rescans USB devices through
     * discoverDevice(false). When a debugger is attached, the process exits right after the report
     * call.
     */
    @Override
    public void onResume() {
        ResumeProcessor.process(this);
        ResumeBinder.bind(this);
        super.onResume();
        if (useTintManager) {
            if (tintManager != null) {
                tintManager.setStatusBarTintEnabled(!fullscreen);
                tintManager.setNavigationBarTintEnabled(false);
                tintManager.setTintResource(R.color.color_tab_indicator);
                tintManager.setStatusBarTintResource(R.color.color_tab_indicator);
                setTranslucentStatus(true);
                setTranslucentNavigation(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setNavigationBarAlpha(0.8F);
                tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);
                SystemBarTintManager.SystemBarConfig newConfig = tintManager.getConfig();
                View view = findViewById(R.id.barCoordinatorLayout);
                if (view != null) {
                    // The coordinator is padded by the tint manager's top and bottom insets so
                    // content sits between the tinted bars; the argument tells getPixelInsetTop
                    // whether an action bar is present.
                    int pixelInsetTop = newConfig.getPixelInsetTop(actionBar != null);
                    int pixelInsetBottom = newConfig.getPixelInsetBottom();
                    Log.e(TAG, "tintManager:" + pixelInsetTop + "," + pixelInsetBottom);
                    view.setPadding(0, pixelInsetTop, 0, pixelInsetBottom);
                }
            }
        }
        new Thread(this::loadColorPreference).start();
        if (navView != null) {
            updateExtStorageMenu(navView.getMenu());
        }
        if (navView != null && AppUtil.isExtrasEnabled()) {
            updateSafMenu(navView.getMenu());
        }
        discoverDevice(false);
        if (foldervInstance == null && AppUtil.isExtrasEnabled()) {
            new Thread(Whale::initFoldervInstance).start();
        }
        if (Debug.isDebuggerConnected()) {
            CrashHandler.reportToCrashlytics(new Exception("debug"));
            System.exit(0);
        }
    }

    /**
     * Only file: URIs are handled; other schemes are ignored, and openFolder then skips paths that
     * are not existing directories.
     */
    public final void openFolderFromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("file".equalsIgnoreCase(scheme)) {
                String path = uri.getPath();
                Log.d(TAG, "open folder path:" + path);
                openFolder(path);
            }
        }
    }

    public boolean isBaleine() {
        return this instanceof Baleine;
    }

    /**
     * Switches to page 1 at once, then posts the open event about 100 ms later on the main thread,
     * with pauseAndReturn running on the io scheduler. AutoDispose binds the chain to the
     * lifecycle, so the post is dropped when the lifecycle reaches the matching end event first.
     * Empty paths and paths that are not existing directories are ignored.
     */
    public final void openFolder(final String path) {
        if (!TextUtils.isEmpty(path)) {
            if (FileUtil2.isExistingDirectory(path)) {
                showFilesPage();
                Observable.just(path).
                        map(Whale::pauseAndReturn).
                        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle()))).
                        subscribe(this::openFolderInMain, Whale::printError);
            }
        }
    }

    /**
     * Targets the "main" folder tab, carries this instance's sessionId and marks the event as
     * coming from an intent.
     */
    public final void openFolderInMain(final String path) throws Exception {
        OpenPathEvent openEvent = new OpenPathEvent();
        openEvent.tabId = "main";
        openEvent.sessionId = sessionId;
        openEvent.fromIntent = true;
        openEvent.path = path;
        EventBus.getInstance().post(openEvent);
    }


    /**
     * Runs on a worker thread. A URI already stored under the same toString is not inserted again,
     * so picking the same tree twice keeps a single drawer entry.
     */
    public final void saveUriToDb(Uri uri) {
        LeftMenuFileDao kv = FileInfoDatabase.getInstance(this).leftMenuFileDao();
        if (kv.findByPath(uri.toString()) == null) {
            kv.insertOrReplace(LeftMenuFile.fromUri(this, uri));
        }
    }

    /**
     * Shows a folder chooser that starts at the default save directory; once a folder is chosen,
     * the save request for the cropped image runs on a folder fragment. Only onFolderChosen acts;
     * cancelling or choosing a URI does nothing. Nothing is shown once the activity is finishing.
     */
    public final void showCropSave(final Uri u) {
        if (isFinishing()) {
            return;
        }
        FolderChooserDialogFragment fragment = FolderChooserDialogFragment.newInstance(getString(R.string.save),
                FileUtil.getDefaultSaveDir());
        fragment.callback = new FolderChooserDialogFragment.FolderChooserCallback() {
            @Override
            public void onCancelled(@NonNull FolderChooserDialogFragment dialog) {
            }

            @Override
            public void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri uri) {
            }

            @Override
            public void onFolderChosen(@NonNull FolderChooserDialogFragment dialog, String path) {
                File file = path != null ? new File(path) : null;
                FolderFragment folderFragment = null;
                if (file != null) {
                    try {
                        // The fragment tagged with the folder's tab id is looked up; the cast
                        // throws when that tag belongs to another fragment type, and the catch
                        // then leaves the fallback below to pick the fragment.
                        int folderTabId = TabViewModel.makeFolderTabId(file.getAbsolutePath());
                        String idStr = String.valueOf(folderTabId);
                        folderFragment = (DolphinFolderFragment) getSupportFragmentManager().findFragmentByTag(idStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // No tab is tagged with the folder's id in this pager: the "main" folder tab saves.
                if (folderFragment == null) {
                    folderFragment = (FolderFragment) pagerAdapter.getFragmentAt(1);
                }

                // A missing folder fragment means nothing is saved, and only the persistent
                // progress is dismissed.
                if (folderFragment != null) {
                    Request request = null;
                    try {
                        // A null chosen path leaves file null, so this call throws inside the try
                        // and no request is executed.
                        request = RequestFactory.createSaveRequest(u, file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (request != null) {
                        folderFragment.executeRequest(request);
                    }
                } else {
                    dismissProgress();
                }
            }
        };

        fragment.show(getSupportFragmentManager(), "cropSaveSelectHttpFolder");
    }

    /** The scanned FTP server the user accepted opens in the "main" folder tab. */
    public final void onFtpItem(RemoteServer item) throws Exception {
        FtpFileProvider ftp = new FtpFileProvider();
        ftp.port = item.port;
        ftp.passiveMode = item.passiveMode;
        ftp.encoding = item.encoding;
        // Host and credentials go through setCredentials with "/" as the start path, and the
        // provider object itself is posted on the EventBus.
        ftp.setCredentials(item.user, item.password, item.host, "/", null);
        EventBus.getInstance().post(ftp);
    }

    /**
     * Only event code 20300 switches to the files page; every other code is ignored.
     */
    public final void onVolumeEvent(StatusCodes ev) throws Exception {
        if (ev.getEvent() == 20300) {
            showFilesPage();
        }
    }

    /**
     * Offers to open the crash log in the text editor; OK opens it as a file URI and then
     * dismisses the dialog. Nothing is shown once the activity is dead.
     */
    public final void showCrashLog(final Whale whale, String crashLogFile) {

        if (isActivityDead()) {
            return;
        }
        StringUtils2.showTextDialog(whale, R.string.app_name,
                "show last crash log?\n" + crashLogFile,
                R.drawable.ic_info,
                R.string.ok,
                (dialog, which) -> {
                    File file = new File(crashLogFile);
                    TextEditorActivity.Companion.openUri(whale, Uri.fromFile(file));

                    dialog.dismiss();
                });
    }

    /**
     * Runs on a worker thread. The prompt appears only for a crash recorded less than 19000 ms ago
     * whose log file still exists: a crash at time t checked at t+12000 shows it, at t+20000 it
     * does not. With no stored time (-1) the difference is far above the limit and nothing is
     * shown.
     */
    public final void checkCrashLog() {
        long timeStart = PrefsUtil.getLong(this, "key_last_crash_time", -1L);
        String crashPath = PrefsUtil.getString(this, "key_last_crash_log_path", null);
        if (System.currentTimeMillis() - timeStart < 19000L && FileUtil2.fileExists(crashPath)) {
            runOnUiThread(() -> showCrashLog(Whale.this, crashPath));
        }
    }

    /**
     * Posted 5 s after onCreate; isActivityDead is checked first so a closed activity starts no
     * thread.
     */
    public final void checkCrashLogDelayed() {
        if (isActivityDead()) {
            return;
        }
        new Thread(() -> {
            checkCrashLog();
        }).start();
    }

    public final void onAllFilesDialogOk(DialogInterface dialog, int ignored) {
        StringUtils2.openAllFilesAccessSettings(this);
        dialog.dismiss();
    }

    /**
     * Prompts only while the app is not the external storage manager.
     * Environment.isExternalStorageManager exists from Android R on, and the only call path,
     * through checkPrivacyThenRequest, is started under an isAtLeastR check.
     */
    public final void requestAllFilesAccess() {
        if (!Environment.isExternalStorageManager()) {
            StringUtils2.showResDialog(this,
                    R.string.all_files_access,
                    R.string.all_files_access_msg,
                    R.drawable.sdcard,
                    R.string.ok,
                    (dialog, which) -> onAllFilesDialogOk(dialog, which));
        }
    }

    /**
     * Runs on a worker thread. Only when the "key_agreedPrivacy" preference is true is the
     * all-files prompt posted to the main thread 3 s later; a missing preference counts as not
     * agreed.
     */
    public final void checkPrivacyThenRequest() {
        SharedPreferences userPreferences = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        boolean isAgreed = true;
        if (userPreferences != null) {
            isAgreed = userPreferences.getBoolean("key_agreedPrivacy", false);
        }
        if (isAgreed) {
            mainHandler.postDelayed(() -> requestAllFilesAccess(), 3000);
        }
    }

    /**
     * Observer of the tab map: copies title and subtitle of the tab whose index equals currentPage
     * into the action bar and the cached folder fields. It runs when the map changes, not when the
     * page changes; onPageSelected handles page changes.
     */
    public final void applyModeFromMap(Map<String, TabInfo> tabs) {
        for (TabInfo tab : tabs.values()) {
            if (this.currentPage == tab.index) {
                setTitleAndBar(tab.title);
                setSubtitleAndBar(tab.subTitle);
                break;
            }
        }
    }

    /**
     * Long press on a tab: for a folder page, shows a path popup centred below the tab strip for
     * that fragment's current path. Any other page, or a page not instantiated yet, shows nothing.
     */
    public final void showTabMenu(int position, View view) {
        Fragment f = pagerAdapter.getFragmentAt(position);
        if (f instanceof DolphinFolderFragment) {
            FolderFragment folderFragment = (DolphinFolderFragment) f;
            PopupMenus.Builder builder = new PopupMenus.Builder(this);
            PopupOptions options = builder.info;
            options.hasShadow = true;
            options.offsetY = 10;
            options.isCenterHorizontal = true;
            options.position = PopupPosition.Bottom;
            options.dismissOnBackPressed = Boolean.TRUE;
            options.anchorView = tabStrip;
            PopupWindowView popup = new PathView(this, folderFragment.currentPath, null);
            popup.options = builder.info;
            popup.show();

        }
    }

    /**
     * Drops Glide's in-memory cache before passing the call on.
     */
    @Override
    public void onLowMemory() {
        Log.w(TAG, "onLowMemory");
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both overloads reapply the window flags with toolbarColor: in multi-window the bar
     * background flag is cleared, otherwise both system bars are recolored.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        updateWindowFlags(toolbarColor);

        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        updateWindowFlags(toolbarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * Builds the screen in a fixed order: locale, decor status color, layout chosen by
     * "key_homeScrollingViewBehavior", edge-to-edge insets, the tab map in TabViewModel, toolbar
     * and drawer toggle, drawer width and groups, tab strip and page listeners, colors, then the
     * pager adapter. After that it starts the media index and update checks, subscribes to FTP and
     * volume events, handles the launch intent, and schedules the crash-log and all-files checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingActivity.applyLocale(this);
        final boolean inMultiWindowMode = isInMultiWindowMode();
        final boolean inPictureInPictureMode = isInPictureInPictureMode();
        fixStatusBarColorN();
        permissionChecker = new PermissionChecker(this);
        actionBar = null;
        // Reads the default shared preferences file by name; the same file holds "key_color", read
        // further down.
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        boolean homeScrollingBehavior = prefs.getBoolean("key_homeScrollingViewBehavior", false);
        if (homeScrollingBehavior) {
            setContentView(R.layout.activity_whale_behavior);
        } else {
            setContentView(R.layout.activity_whale);
        }
        appBarLayout = findViewById(R.id.appBarLayout);
        navView = findViewById(R.id.nav_view);
        final DrawerLayout drawer = findViewById(R.id.container);


        // Edge-to-edge with the plain layout: the drawer, coordinator and nav view stop fitting
        // system windows, and the app bar pads itself through applySystemBarPadding instead. The
        // scrolling-behavior layout keeps its own fitting.
        if (edgeToEdge && !homeScrollingBehavior) {
            if (drawer != null) {
                drawer.setFitsSystemWindows(false);
            }

            final View coordinatorLayout = findViewById(R.id.barCoordinatorLayout);
            if (coordinatorLayout != null) {
                coordinatorLayout.setFitsSystemWindows(false);
            }

            if (navView != null) {
                navView.setFitsSystemWindows(false);
            }
            if (appBarLayout != null) {
                ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, Whale::applySystemBarPadding);
                appBarLayout.setBackgroundColor(toolbarColor);
            }
        }
        // Applies to either layout: the decor stops fitting system windows whenever edge-to-edge
        // is on.
        if (edgeToEdge) {
            Window window = getWindow();
            if (window != null) {
                WindowCompat.setDecorFitsSystemWindows(window, false);
            }
        }

        if (VersionUtils.isAtLeastR()) {
            boolean isManager = Environment.isExternalStorageManager();
        }
        viewModel = new ViewModelProvider(this).get(TabViewModel.class);

        // Tab map keyed by tab id, with the index as pager position: home 0, main 1, main2 2, nav
        // 3, matching HomePagerAdapter.getItem. replaceTabs stores it, and the observer keeps the
        // action bar title in step with the entry of the current page.
        HashMap<String, TabInfo> mode = new HashMap<>();
        String appName = getResources().getString(R.string.app_name);
        mode.put("home", new TabInfo("home", 0, appName, null, null, null));
        mode.put("main", new TabInfo("main", 1, "\uD83D\uDCC1", null, null, null));
        mode.put("main2", new TabInfo("main2", 2, "\uD83D\uDCC1", null, null, null));
        mode.put("nav", new TabInfo("nav", 3, appName, null, null, null));

        {
            viewModel.replaceTabs(mode);
            viewModel.getTabs().observe(this, (tabInfoMap) -> {
                applyModeFromMap(tabInfoMap);
            });
        }
        logoArea = findViewById(R.id.logoArea);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true);
        int primaryColor = getResources().getColor(R.color.ijk_color_blue_500);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);
        // Recents entry with the launcher icon, a fixed color and no label; onPageSelected later
        // replaces it with the page title and the page's color.
        ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(null, icon, primaryColor);
        setTaskDescription(td);


        toolbar = findViewById(R.id.toolbar);
        // The actionBar field is read before setSupportActionBar installs the toolbar, so it holds
        // whatever bar existed then; onResume only tests it for null.
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.setElevation(0);
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0.0f);
            }
            setSupportActionBar(toolbar);
        }
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // When the layout has no logoArea, the drawer header is used: first a view with that id
        // inside the nav view, then the first header view.
        if (navView != null && logoArea == null) {
            logoArea = navView.findViewById(R.id.logoArea);
            if (logoArea == null && navView.getHeaderCount() > 0) {
                logoArea = navView.getHeaderView(0);
            }
        }
        if (navView != null) {
            navView.setNavigationItemSelectedListener(this);
            // On Android T and later the drawer is widened to six sevenths of the screen width
            // with integer division, e.g. 1080 px gives 925 px.
            if (VersionUtils.isAtLeastT()) {
                try {
                    ViewGroup.LayoutParams params = navView.getLayoutParams();
                    params.width = getResources().getDisplayMetrics().widthPixels * 6 / 7;
                    navView.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (navView != null) {
            Menu menu = navView.getMenu();
            // The groupCp menu group is made visible only when extras are enabled; otherwise it
            // keeps the visibility set in the menu resource.
            if (menu != null && AppUtil.isExtrasEnabled()) {
                menu.setGroupVisible(R.id.groupCp, true);
            }
        }
        tabStrip = findViewById(R.id.tabs);
        whalePager = findViewById(R.id.whalePager);

        setSwipeAble(true);
        // From Android P the pager is padded left and right by the display cutout's safe insets;
        // in multi-window the padding is reset to zero. The insets are returned unconsumed either
        // way.
        if (VersionUtils.isAtLeastP()) {
            View.OnApplyWindowInsetsListener onApplyWindowInsetsListener = new View.OnApplyWindowInsetsListener() {
                @Override
                public @NonNull WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        int safeInsetLeft = displayCutout.getSafeInsetLeft();
                        int safeInsetRight = displayCutout.getSafeInsetRight();
                        if (isInMultiWindowMode()) {
                            isOverlappingWithCutout();
                            whalePager.setPadding(0, 0, 0, 0);
                            return insets;
                        }
                        whalePager.setPadding(safeInsetLeft, 0, safeInsetRight, 0);
                    }
                    return insets;
                }
            };
            whalePager.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener);
        }

        // Created only when tinting is enabled; onResume and onPageSelected check both the flag
        // and null before using it.
        if (useTintManager) {
            tintManager = new SystemBarTintManager(this);
        }
        tabStrip.setOnTabLongClickListener(this::showTabMenu);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Records currentPage and picks a color: toolbarColor for pages 0 to 2, the dark
            // primary for page 3, a fixed color otherwise. That color goes to the logo area at 85%
            // alpha, the system bars, the recents entry and the action bar; then the titles are
            // set, and action mode is ended on every other folder page so only the visible one can
            // keep it.
            @Override
            public void onPageSelected(int position) {

                currentPage = position;
                String topTitle = null;
                int applyTintColor;
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        applyTintColor = toolbarColor;
                        break;
                    case 3:
                        applyTintColor = ResourcesCompat.getColor(getResources(), R.color.primary_dark, null);
                        break;
                    default:
                        applyTintColor = -12548364;
                        break;
                }
                if (logoArea != null) {
                    int alphaInt = StringUtils2.adjustAlpha(applyTintColor, 0.85f);
                    logoArea.setBackgroundColor(alphaInt);
                }

                if (useTintManager && tintManager != null) {

                    tintManager.setStatusBarTintEnabled(!fullscreen);
                    tintManager.setTintColor(applyTintColor);
                    tintManager.setStatusBarTintColor(applyTintColor);
                    int navColor = applyTintColor;
                    tintManager.setNavigationBarTintColor(navColor);


                }
                setStatusBarColor(applyTintColor);
                setNavigationBarColor2(applyTintColor);

                if (pagerAdapter != null) {
                    CharSequence pageTitle = pagerAdapter.getPageTitle(position);
                    if (pageTitle != null) {
                        topTitle = pageTitle.toString();
                    }
                }
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                // OR-ing in 0xFF000000 makes the color fully opaque, which TaskDescription
                // requires of its primary color.
                ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(topTitle, icon, 0xFF000000 | applyTintColor);
                setTaskDescription(td);

                applyActionBarColor(applyTintColor);
                updateActionBarForPosition(position);
                if (pagerAdapter != null) {
                    // getFragmentAt returns null for pages not instantiated yet, and the
                    // instanceof check skips them.
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        Fragment f = pagerAdapter.getFragmentAt(i);
                        if (i != position && f instanceof DolphinFolderFragment) {
                            ((DolphinFolderFragment) f).finishActionMode();
                        }
                    }
                }
            }
        });

        // 4 dp between pages converted to pixels, e.g. 12 px on a screen with density 3.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 4,
                getResources().getDisplayMetrics());
        whalePager.setPageMargin(pageMargin);

        // The default depends on isBaleine; a saved "key_color" overrides it before the first call
        // to applyActionBarColor.
        toolbarColor = ResourcesCompat.getColor(getResources(), isBaleine() ? R.color.primary_dark : R.color.primary, null);
        toolbarColor = prefs.getInt("key_color", toolbarColor);
        applyActionBarColor(toolbarColor);

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // A limit of 4 with only four pages puts every page within range of any current page, so
        // all four fragments are created at setup and kept.
        whalePager.setOffscreenPageLimit(4);
        whalePager.setAdapter(pagerAdapter);
        whalePager.setTransitionEffect(transitionEffect);
        whalePager.setFadeEnabled(false);
        tabStrip.setViewPager(whalePager);


        // Only instances that are not a Baleine build the media index, on a worker thread.
        if (!isBaleine()) {
            new Thread(() -> {
                loadMediaIndex();
            }).start();
        } else if (!isBaleine()) {
            executeRequest(RequestFactory.createIndexRequest());
        }

        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        // Large screens use the Play in-app update flow through checkAppUpdate; other screens call
        // StringUtils2.checkForUpdate, and only in Play builds.
        if (isLargeScreen(this)) {
            checkAppUpdate();
        } else {
            if (AppConstants.isGooglePlayBuild(this)) {
                StringUtils2.checkForUpdate(this);
            }
        }

        // A Play build not installed from Google Play gets a warning dialog; nothing else is
        // blocked.
        if (AppConstants.isGooglePlayBuild(this)) {
            if (!AppConstants.isInstalledFromGooglePlay(this)) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.iconRes(R.drawable.ic_warning_24dp);
                builder.title(R.string.warning);
                builder.content("Not installed from Google Play!");
                builder.positiveText(R.string.ok);
                builder.show();
            }

        }
        // Both subscriptions deliver on the main thread and are disposed by AutoDispose at the
        // lifecycle event matching onCreate, that is onDestroy.
        EventBus.getInstance().toObservable(RemoteServer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
                .subscribe(this::onFtpItem);
        EventBus.getInstance().toObservable(StatusCodes.class)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
                .subscribe(this::onVolumeEvent);
        // A VIEW, OPEN_FOLDER or SEND intent is handled here on a cold start. Later ones arrive
        // through onNewIntent.
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            openFolderFromIntent(intent);
        } else if (intent != null && ACTION_OPEN_FOLDER.equals(intent.getAction())) {
            openFolder(intent.getStringExtra("path"));
        } else if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            handleSendIntent(intent);
        }
        if (!isBaleine()) {
            mainHandler.postDelayed(() -> {
                        checkCrashLogDelayed();
                    }, 5_000
            );
        }

        // The privacy preference is read on a worker thread; the all-files prompt itself is posted
        // to the main thread.
        if (VersionUtils.isAtLeastR()) {
            new Thread(() -> {
                checkPrivacyThenRequest();
            }).start();
        }
        onEmptyHook();
    }

    /**
     * Unregisters the install listener, disposes both disposables when still active, and removes
     * the floating overlay view from the window manager before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installListener);
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposable2 != null && !disposable2.isDisposed()) {
            disposable2.dispose();
        }
        ViewManager manager = windowManager;
        if (manager != null) {
            if (floatingInfoLayout != null) {
                manager.removeView(floatingInfoLayout);
            }
        }
        super.onDestroy();
    }

    /**
     * The home page shows the app name with an empty subtitle; every other page shows the cached
     * folder title and subtitle, which are null until a folder has set them.
     */
    public final void updateActionBarForPosition(final int position) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (position > 0) {
                actionBar.setTitle(folderTitle);
                actionBar.setSubtitle(folderSubtitle);
            } else {
                actionBar.setTitle(R.string.app_name);
                actionBar.setSubtitle("");
            }
        }
    }

    /**
     * Caches without touching the bar; updateActionBarForPosition shows the value on the next page
     * selection. setTitleAndBar below caches and shows at once.
     */
    public void setFolderTitle(CharSequence folderTitle) {
        this.folderTitle = folderTitle;
    }

    public void setFolderSubtitle(CharSequence folderSubtitle) {
        this.folderSubtitle = folderSubtitle;
    }

    /**
     * Updates the cache and the visible bar together, whichever page is current.
     */
    public void setSubtitleAndBar(CharSequence subtitle) {
        folderSubtitle = subtitle;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    public void setTitleAndBar(CharSequence title) {
        folderTitle = title;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public final void onEmptyHook() {
    }

    /**
     * Starts the chosen volume's tree picker under REQUEST_OPEN_TREE; the dialog is dismissed even
     * when the item or its intent is null.
     */
    public final void onSafSelected(OpenSelectDialogFragment dialog, OpenSelectDialogFragment.AppItem item) {
        if (item != null) {
            Intent intent = item.getIntent();
            if (intent != null) {
                startActivityForResult(intent, REQUEST_OPEN_TREE);
            }
        }
        dialog.dismiss();
    }

    /**
     * Main-thread half of loadColorPreference. resetStatusBarColor sets the navigation bar to the
     * indicator color, then updateWindowFlags repaints both bars with toolbarColor, except in
     * multi-window, where the navigation bar keeps the indicator color.
     */
    public final void refreshAfterTheme() {
        applyActionBarColor(toolbarColor);
        if (this.logoArea != null) {
            int alphaInt = StringUtils2.adjustAlpha(toolbarColor, 0.85f);
            logoArea.setBackgroundColor(alphaInt);
        }
        resetStatusBarColor();
        updateWindowFlags(this.toolbarColor);
    }

    /**
     * Worker-thread half: rereads "key_color", keeping the current value when it is missing, then
     * hands over to the main thread.
     */
    public final void loadColorPreference() {
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        toolbarColor = prefs.getInt("key_color", toolbarColor);
        runOnUiThread(this::refreshAfterTheme);
    }

    /**
     * Starts the Play update flow in two cases: an update the app already started is in progress,
     * or a new update is available and the chosen type is allowed. Each start records the time
     * that checkAppUpdate compares against its five-day gap.
     */
    public final void onUpdateAvailable(AppUpdateInfo appUpdateInfo) {
        Log.i(TAG, "availableVersionCode:" + appUpdateInfo.availableVersionCode());
        // update type: 0 = flexible, 1 = immediate
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, allowFlexibleUpdate ? 0 : 1,
                        this, updateRequestCode);
                PrefsUtil.putLong(this, "key_time_last_upgrade", System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(allowFlexibleUpdate ? 0 : 1)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, allowFlexibleUpdate ? 0 : 1, this, updateRequestCode);
                    PrefsUtil.putLong(this, "key_time_last_upgrade", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Worker-thread body; every failure, including Errors, is printed and not rethrown.
     */
    public final void loadMediaIndex() {
        MemoryCacheMediaStoreAlbumsOperation indexer = new MemoryCacheMediaStoreAlbumsOperation();
        try {
            indexer.execute(this, null);
        } catch (Exception indexException) {
            indexException.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the drawer's document-tree entries: removes the items added last time by their ids
     * in safPaths, hides nav_man, then reads the stored rows on a worker thread and adds items on
     * the main thread. The list handed to loadSafMenu is always empty, so the loader only reads
     * the table.
     */
    @TargetApi(21)
    public final synchronized void updateSafMenu(final Menu leftMenu) {
        MenuItem albums = leftMenu.findItem(R.id.nav_man);
        MenuItem menuAdd = leftMenu.findItem(R.id.nav_add);
        int groupId = menuAdd.getGroupId();

        for (int i = 0; i < safPaths.size(); i++) {
            leftMenu.removeItem(safPaths.keyAt(i));
        }
        safPaths.clear();
        LeftMenuFileDao kv = FileInfoDatabase.getInstance(this).leftMenuFileDao();
        // nav_man stays hidden unless addSafMenuItems receives stored rows.
        albums.setVisible(false);
        final List<LeftMenuFile> emptyMenuFiles = new ArrayList<>();
        new Thread(() -> {
            loadSafMenu(emptyMenuFiles, kv, albums, menuAdd, leftMenu, groupId);
        }).start();

    }

    /**
     * Main thread. For each stored tree, adds an item after nav_add in increasing order, but only
     * while the app holds a persisted grant or the tree is still reachable; rows without access
     * stay in the table and get no item. Each item id maps to its URI in safPaths and its row in
     * safItems. When AppDirResolver maps the tree's path to an installed package, that app's icon
     * replaces the folder icon once Glide has loaded it.
     */
    public final void addSafMenuItems(MenuItem albums, MenuItem menuAdd, List<LeftMenuFile> menuFiles, Menu leftMenu, int groupId) {
        albums.setVisible(true);
        int order = menuAdd.getOrder();
        PackageManager pm = getPackageManager();
        for (LeftMenuFile info : menuFiles) {
            String uriStr = info.getPath();
            order++;
            Uri aim = null;
            try {
                aim = Uri.parse(uriStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When parsing failed, aim is null, the persisted-grant check is skipped and
            // isAccessible decides; an exception in either check keeps the default true.
            boolean mineSAF = true;
            try {
                mineSAF = (aim != null && SafHelper.hasPersistedPermission(this, aim))
                        || SafHelper.isAccessible(this, aim);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mineSAF) {
                int id = ViewCompat.generateViewId();
                String strId = info.getTitle();
                MenuItem menuItem = leftMenu.add(groupId, id, order, strId);
                menuItem.setIcon(R.drawable.ic_outline_folder_24);
                menuItem.setChecked(!mineSAF);
                safPaths.put(menuItem.getItemId(), uriStr);
                safItems.put(menuItem.getItemId(), info);

                String realPathOfUri = SafHelper.getPath(this, aim, null);
                String pkgByStorage = AppDirResolver.INSTANCE.getPackageName(realPathOfUri);
                PackageInfo appInfo = null;
                if (!TextUtils.isEmpty(pkgByStorage)) {
                    try {
                        appInfo = pm.getPackageInfo(pkgByStorage, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (appInfo != null && !isActivityDead()) {
                        // Both Glide caches are skipped, so the icon is loaded again on every
                        // rebuild.
                        Glide.with(this).asDrawable().load(appInfo).skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(
                                new SimpleTarget<Drawable>(-1, -1) {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource1, Transition<? super Drawable> transition) {
                                        menuItem.setIcon(resource1);
                                        Whale.this.runOnUiThread(() -> {
                                            menuItem.setTitle(strId);
                                        });
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Worker thread. A non-empty list replaces the whole table, deleteAll then insertAll; an empty
     * list leaves the table untouched. The rows are then read back, and items are built on the
     * main thread only when at least one exists.
     */
    public final void loadSafMenu(List<LeftMenuFile> menuFiles, LeftMenuFileDao kv, MenuItem albums, MenuItem menuAdd, Menu leftMenu, int groupId) {
        if (menuFiles.isEmpty()) {
            Log.e(TAG, "mEmpty");
        } else {

            kv.deleteAll();
            kv.insertAll(menuFiles);
        }
        try {
            final List<LeftMenuFile> storedMenuFiles = kv.getAll();
            if (storedMenuFiles != null && !storedMenuFiles.isEmpty()) {
                runOnUiThread(() -> addSafMenuItems(albums, menuAdd, storedMenuFiles, leftMenu, groupId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateExtStorageMenu(final Menu leftMenu) {
        new Thread(() -> loadExtStoragePaths(leftMenu)).start();
    }

    /**
     * Worker thread: collects the volume paths known to the application object, minus the internal
     * storage path and any other excluded path, then builds the items on the main thread. With no
     * application instance the set stays empty, which still removes the old items.
     */
    public final void loadExtStoragePaths(Menu leftMenu) {
        final Set<String> volumePaths = new HashSet<>();
        excludedPaths.add(FileUtil.getInternalStoragePath(this));

        vFISHv vFishClient = vFISHv.getInstance();
        if (vFishClient != null) {
            Set<String> hashSet = vFishClient.getPathSet();
            for (String p : hashSet) {
                if (p != null && (!excludedPaths.contains(p))) {
                    volumePaths.add(p);
                }
            }

        }
        runOnUiThread(() -> addExtStorageItems(leftMenu, volumePaths));
    }

    /**
     * Main thread. Renames nav_storage to the internal volume's description, removes the previous
     * dynamic items by their saved ids, then adds one item per path after nav_extstorage, titled
     * by the volume description or by the raw path when that is empty. The HashSet's iteration
     * order decides the item order.
     */
    public final void addExtStorageItems(Menu leftMenu, Set<String> volumePaths) {
        vFISHv vFishClient = vFISHv.getInstance();
        MenuItem menuStorage = leftMenu.findItem(R.id.nav_storage);
        String nameStorage = FileUtil2.getVolumeDescription(vFishClient, FileUtil.getInternalStoragePath(this));
        if (!TextUtils.isEmpty(nameStorage)) {
            menuStorage.setTitle(nameStorage);
        }
        for (int i = 0; i < extStoragePaths.size(); i++) {
            leftMenu.removeItem(extStoragePaths.keyAt(i));
        }
        extStoragePaths.clear();

        MenuItem menuItemExt = leftMenu.findItem(R.id.nav_extstorage);
        int groupId = menuItemExt.getGroupId();
        int order = menuItemExt.getOrder();
        if (!volumePaths.isEmpty()) {
            for (String path : volumePaths) {
                order++;
                int id = ViewCompat.generateViewId();
                String name = FileUtil2.getVolumeDescription(vFishClient, path);
                if (TextUtils.isEmpty(name)) {
                    name = path;
                }
                MenuItem item = leftMenu.add(groupId, id, order, name);
                item.setIcon(R.drawable.ic_sd_card_gray_24dp);
                item.setChecked(false);
                extStoragePaths.put(item.getItemId(), path);
            }
        }

    }

    /**
     * Fixed entries open a storage root (showFilesPage plus an OpenPathEvent), start another
     * screen, or pick a tree; any other id is looked up first as a dynamic storage path, then as a
     * saved tree. The drawer closes afterwards, except on the early returns of nav_add and of the
     * tree access request on R and later.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (R.id.nav_storage == id) {
            String storagePath = FileUtil.getInternalStoragePath(this);
            if (!TextUtils.isEmpty(storagePath)) {
                showFilesPage();
                OpenPathEvent open = new OpenPathEvent();
                open.path = storagePath;
                EventBus.getInstance().post(open);
            }

        } else if (R.id.nav_extstorage == id) {
            vFISHv vFishClient = vFISHv.getInstance();
            String storagePath = vFishClient.getExternalSD();
            if (!TextUtils.isEmpty(storagePath)) {
                showFilesPage();
                OpenPathEvent open = new OpenPathEvent();
                open.path = storagePath;
                EventBus.getInstance().post(open);
            }

        } else if (R.id.nav_root == id) {
            final String mainPath = "/";
            if (!TextUtils.isEmpty(mainPath)) {
                showFilesPage();
                OpenPathEvent open = new OpenPathEvent();
                open.path = mainPath;
                EventBus.getInstance().post(open);
            }

        } else if (R.id.nav_man == id) {
            TransparentAct.Companion.launch(this);
        } else if (R.id.nav_add == id) {
            Intent intent = null;
            if (VersionUtils.isAtLeastQ()) {
                StorageManager sm = getSystemService(StorageManager.class);
                if (sm == null) {
                    openDocumentTree(null);
                    return true;
                }
                LinkedHashSet<StorageVolume> tempDedup = new LinkedHashSet<>();
                StorageVolume primary = sm.getPrimaryStorageVolume();
                if (primary != null) {
                    tempDedup.add(primary);
                }
                if (VersionUtils.isAtLeastT()) {
                    if (!Environment.isExternalStorageManager()) {
                        StringUtils2.openAllFilesAccessSettings(this);
                        return true;
                    }
                    List<StorageVolume> more = sm.getStorageVolumesIncludingSharedProfiles();
                    if (more != null && more.size() > 0) {
                        tempDedup.addAll(more);
                        for (StorageVolume volume : more) {
                        }
                    }
                }

                if (VersionUtils.isAtLeastR()) {
                    List<StorageVolume> recents = sm.getRecentStorageVolumes();
                    if (recents != null && recents.size() > 0) {
                        tempDedup.addAll(recents);
                    }
                }

                List<StorageVolume> list = sm.getStorageVolumes();
                if (list != null && list.size() > 0) {
                    tempDedup.addAll(list);
                }
                ArrayList<StorageVolume> volumes = new ArrayList<>(tempDedup);
                if (!volumes.isEmpty()) {
                    OpenSelectDialogFragment dialog = OpenSelectDialogFragment.newInstance(volumes);
                    dialog.setListener((item1) -> onSafSelected(dialog, item1));
                    dialog.show(getSupportFragmentManager(), "openAddSAF");

                    return true;
                }
                if (primary == null) {
                    if (list != null && list.size() > 0) {
                        primary = list.get(0);
                    }
                }
                if (primary != null) {
                    intent = primary.createOpenDocumentTreeIntent();
                }
            }
            openDocumentTree(intent);
        } else if (R.id.nav_otg == id) {
            Intent intent = new Intent(this, OtgActivity.class);
            startActivity(intent);
        } else if (R.id.nav_app == id) {
            AppsActivity.launch(this, true);
        } else if (R.id.nav_zxing == id) {

            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setOrientationLocked(false);
            integrator.setBeepEnabled(false);
            integrator.setBarcodeImageEnabled(true);
            integrator.setCaptureActivity(ZxingCaptureActivity.class);
            integrator.initiateScan();
        } else if (R.id.nav_ftp == id) {
            {

                Intent ports = new Intent(this, FtpServerActivity.class);

                startActivity(ports);
            }


        } else if (R.id.nav_doc == id) {
            FilesActivity.startFilesActivity(this, true);
        } else if (R.id.nav_download == id) {

            startActivity(new Intent(this, DownloadSelectActivity.class));


        } else if (R.id.nav_settings == id) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (R.id.nav_remote == id) {
            RemoteManagerActivity.startRemoteManager(this);
        } else if (R.id.nav_pro == id) {
            StringUtils2.openAppInStore(this, "com.tellevo.filepro");
        } else if (R.id.nav_about == id) {
            AboutDialogFragment fragment = new AboutDialogFragment();
            String AboutDialogFragmentTag = "about";
            fragment.show(getSupportFragmentManager(), AboutDialogFragmentTag);
        } else {
            // A dynamic storage id opens that path on the files page. A saved tree outside
            // groupMain opens on page 3 while access is held; otherwise access is asked for again,
            // through requestTreeAccess on the primary volume from R on, or through a picker aimed
            // at the tree before that.
            boolean isMain = item.getGroupId() == R.id.groupMain;
            String v = extStoragePaths.get(id);
            if (v != null) {
                showFilesPage();
                OpenPathEvent open = new OpenPathEvent();
                open.path = v;
                EventBus.getInstance().post(open);
            }
            String path = safPaths.get(id);
            Uri u = null;
            if (!isMain && !TextUtils.isEmpty(path)) {
                try {
                    u = Uri.parse(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (u != null) {
                    SafHelper.Companion saf;
                    if (!SafHelper.hasPersistedPermission(this, u)
                            && !(saf = SafHelper.Companion).hasTreeAccess(this, u)) {
                        new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        if (VersionUtils.isAtLeastR()) {
                            saf.requestTreeAccess(this, REQUEST_OPEN_TREE, "primary");
                            return true;
                        }
                        startActivityForResult(saf.createOpenTreeIntent(u), REQUEST_OPEN_TREE);
                    } else {
                        whalePager.setCurrentItem(3);
                        GoToUri safEvent = new GoToUri(u, false, sessionId);
                        EventBus.getInstance().post(safEvent);
                    }
                }
            }
        }

        DrawerLayout drawer = findViewById(R.id.container);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * A null intent becomes a plain tree picker, so a picker is always started under
     * REQUEST_OPEN_TREE.
     */
    public final void openDocumentTree(final Intent mainIntent) {
        Intent intent = mainIntent;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_OPEN_TREE);
        }
    }

    /**
     * Starts the Play in-app update check, at most once every five days.
     */
    public final void checkAppUpdate() {
        SharedPreferences prefs = getSharedPreferences(PrefsUtil.PREFS_NAME, MODE_PRIVATE);
        long timeStart = prefs.getLong("key_time_last_upgrade", Long.MIN_VALUE);
        if (timeStart != Long.MIN_VALUE) {
            final long now = System.currentTimeMillis();
            // Whole days since the last recorded flow start, truncated: 4 days and 23 hours counts
            // as 4 and skips the check. With no recorded time the check runs at once.
            long daysAgo = (now - timeStart) / 1000 / 60 / 60 / 24;
            if (daysAgo < 5) {
                return;
            }
        }
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Every install state is logged; only a DOWNLOADED state with flexible updates enabled
        // completes the install.
        installListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState state) {
                int installStatus = state.installStatus();
                switch (installStatus) {
                    case InstallStatus.CANCELED: {
                        Log.e(getTag2(), "CANCELED");
                    }
                    break;
                    case InstallStatus.DOWNLOADING: {
                        Log.e(getTag2(), "DOWNLOADING");
                    }
                    break;
                    case InstallStatus.DOWNLOADED: {
                        Log.e(getTag2(), "DOWNLOADED");
                        if (allowFlexibleUpdate) {
                            appUpdateManager.completeUpdate();
                        }
                    }

                    break;
                    case InstallStatus.FAILED: {
                        String msg = state.toString();
                        Log.e(getTag2(), "FAILED" + state.installErrorCode() + " " + msg);
                    }

                    break;
                    case InstallStatus.PENDING: {
                        Log.e(getTag2(), "PENDING");
                    }
                    break;
                    case InstallStatus.INSTALLING: {
                        Log.e(getTag2(), "INSTALLING");
                    }
                    break;
                    default: {
                        Log.e(getTag2(), "onStateUpdate:" + installStatus);
                    }
                }
            }

        };
        appUpdateManager.registerListener(installListener);

        // The update info arrives asynchronously; only success is handled, and a failed lookup
        // produces nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            onUpdateAvailable(appUpdateInfo);
        });

    }

    /**
     * Page 1 is the "main" folder tab; the path-opening routes call this before posting their
     * OpenPathEvent.
     */
    public final void showFilesPage() {
        if (currentPage != 1) {
            whalePager.setCurrentItem(1);
        }
    }


    /**
     * Without overlay permission it opens the system permission screen and returns, and it must be
     * called again after the grant. Otherwise it adds a translucent, non-focusable text panel at
     * the top-left over other apps, using the application's shared layout params, and makes it
     * draggable.
     */
    public final void showFloatingInfo() {
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        WindowManager.LayoutParams wmParams = ((vFISHv) getApplicationContext()).getMywmParams();
        floatingParams = wmParams;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.x = 0;
        wmParams.y = 0;

        floatingInfoLayout = new LinearLayout(this);
        floatingInfoLayout.setId(R.id.floating_info_root);
        floatingInfoLayout.setBackgroundColor(0x66000000);
        floatingInfoLayout.setPadding(3, 3, 3, 3);
        floatingInfoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(this);
        textView.setId(R.id.floating_info_text1);

        textView.setTextColor(Color.WHITE);
        floatingInfoLayout.addView(textView);
        {
            // Returning true consumes every touch so the move events keep arriving; the panel
            // follows the finger while keeping the grab offset.
            floatingInfoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    int action1 = event.getAction();
                    switch (action1) {
                        case MotionEvent.ACTION_DOWN:
                            touchX = event.getX();
                            touchY = event.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            updateFloatingPosition();
                            break;

                        case MotionEvent.ACTION_UP:
                            updateFloatingPosition();
                            touchX = touchY = 0;
                            break;
                    }
                    return true;
                }
            });
        }
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.addView(floatingInfoLayout, floatingParams);
    }

    /**
     * The new window position is the raw screen point minus the grab offset, e.g. a finger at raw
     * (300, 500) that grabbed 20 px in and 10 px down gives x 280 and y 490.
     */
    public final void updateFloatingPosition() {

        final WindowManager.LayoutParams wmParams = floatingParams;
        if (wmParams != null) {
            wmParams.x = (int) (touchRawX - touchX);
            wmParams.y = (int) (touchRawY - touchY);
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.updateViewLayout(floatingInfoLayout, floatingParams);
        }
    }

    public int getPendingCount() {
        return pendingCount;
    }


    /**
     * Returns early when no mass-storage device is found. In that case the launch intent's
     * ACTION_OPEN_FOLDER is not handled here, and usbState keeps its last value. Its path is
     * opened here only on the first call, not on later resumes.
     */
    public final void discoverDevice(boolean fromReceiver) {
        Log.e(TAG, "discoverDevice fromReceiver: " + fromReceiver);

        UsbManager _usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbDevice intentUsbDevice = null;
        String action = null;

        try {
            storageVolumes = UsbMassStorageDevice.getMassStorageDevices(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (storageVolumes != null && storageVolumes.length != 0) {
            usbState = 0;
        } else {
            Log.w(TAG, "no device found!");
            return;

        }

        Intent intent = getIntent();
        if (intent != null) {
            // Volumes are read only when the launch intent carries a UsbDevice extra the app
            // already has permission for.
            intentUsbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            action = intent.getAction();
            if (ACTION_OPEN_FOLDER.equals(action)) {
                String path = launchFolderHandled ? null : intent.getStringExtra("path");
                launchFolderHandled = true;
                if (!TextUtils.isEmpty(path)) {
                    boolean isDir = FileUtil2.isExistingDirectory(path);
                    if (isDir) {
                        OpenPathEvent open = new OpenPathEvent();
                        open.fromIntent = true;
                        open.path = path;
                        EventBus.getInstance().post(open);
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action)) {
                Log.d(TAG, "type:" + intent.getType());
            }
        }

        if (intentUsbDevice != null && _usbManager.hasPermission(intentUsbDevice)) {
            Log.d(TAG, "received usb device via intent");
            discoverUsbVolumes(fromReceiver);
        }
    }

    /**
     * Rebuilds usbVolumes from storageVolumes. Devices from the previous call are matched by
     * device name and reused, new ones are initialised, and those not seen again are closed. Keys
     * count across devices, e.g. two devices with 2 and 1 partitions give keys 0, 1 and 2.
     */
    public final void discoverUsbVolumes(boolean fromReceiver) {
        usbVolumes.clear();
        Map<String, UsbMassStorageDevice> known = new HashMap<>(initializedDevices);
        initializedDevices.clear();
        if (storageVolumes != null && storageVolumes.length > 0) {

            for (UsbMassStorageDevice volume : storageVolumes) {
                if (volume == null) {
                    continue;
                }
                try {

                    // A device initialised on an earlier resume is reused, so its volumes stay
                    // open for whoever reads them; only a newly attached device is initialised.
                    String name = volume.getUsbDevice().getDeviceName();
                    UsbMassStorageDevice kept = known.remove(name);
                    if (kept != null) {
                        volume = kept;
                    } else {
                        volume.init();
                    }
                    initializedDevices.put(name, volume);
                    List<Partition> arrayList = volume.getPartitions();
                    int len = arrayList.size();
                    for (int j = 0; j < len; ++j) {
                        Partition uu = arrayList.get(j);
                        String label = uu.getVolumeLabel();
                        currentVolume = uu.getFileSystem();

                        String labelVolume = currentVolume.getVolumeLabel();
                        Log.e(TAG, "VolumeLabel " + j + " : " + labelVolume);

                        long capacity = currentVolume.getCapacity();
                        long usedSpace = currentVolume.getOccupiedSpace();
                        long freeSpace = currentVolume.getFreeSpace();
                        int blockSize = currentVolume.getChunkSize();

                        String toastText = "Capacity:" + formatCapacity(capacity)
                                + " Occupied Space:" + formatCapacity(usedSpace)
                                + " Free Space:" + formatCapacity(freeSpace)
                                + " Chunk size:" + formatCapacity(blockSize);
                        Log.d(TAG, toastText);

                        UsbVolumeInfo udi = new UsbVolumeInfo();
                        udi.partitionLabel = label;
                        udi.volumeLabel = labelVolume;
                        udi.fileSystem = currentVolume;
                        udi.capacity = capacity;
                        udi.occupiedSpace = usedSpace;
                        udi.freeSpace = freeSpace;
                        udi.chunkSize = blockSize;

                        udi.type = 2;
                        usbVolumes.put(usbVolumes.size(), udi);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Devices no longer attached are closed.
        for (UsbMassStorageDevice gone : known.values()) {
            try {
                gone.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callable from any thread: the text reaches showToast on the main thread, and AutoDispose
     * drops it when the lifecycle scope has ended.
     */
    public void showMessage(String text) {
        Observable
                .just(text).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
                .subscribe(this::showToast, Whale::printThrowable);
    }

    public final void showToast(final String msg) throws Exception {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects URIs and texts from ClipData and adds EXTRA_TEXT only when ClipData gave no text.
     * With no URIs the text opens in a save-text dialog, several texts joined by newlines; with
     * any URI the texts are dropped and the files go to handleUris.
     */
    public final void handleSendIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        Log.e(TAG, "ACTION_SEND " + action + "  " + type);
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<CharSequence> texts = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                ClipData.Item clipItem = clipData.getItemAt(i);
                Uri uri = clipItem.getUri();
                if (uri != null) {
                    uris.add(uri);
                }
                CharSequence text = clipItem.getText();
                clipItem.getHtmlText();
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        }
        String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(extraText) && texts.isEmpty()) {
            texts.add(extraText);
        }
        if (uris.isEmpty()) {
            if (!texts.isEmpty()) {
                if (texts.size() == 1) {
                    String s = texts.get(0).toString();
                    SaveTextDialogFragment.Companion.newInstance("", s, false).show(getSupportFragmentManager(), "saveText");
                    return;
                }
                String s = TextUtils.join("\n", texts);
                SaveTextDialogFragment.Companion.newInstance("", s, false).show(getSupportFragmentManager(), "saveText");
            }
            return;
        }
        handleUris(uris);
    }

    public final void handleSendAction(Intent intent) {
        handleSendIntent(intent);
    }

    /**
     * Resolves each URI to a path on the computation scheduler, then shows the save flow on the
     * main thread; a null or empty list does nothing.
     */
    public final void handleUris(final List<Uri> uriList) {
        if (uriList != null && !uriList.isEmpty()) {
            Observable
                    .just(uriList).
                    map(uris -> {
                        return buildFilesList(uris);
                    }).
                    subscribeOn(Schedulers.computation()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(this::saveFilesToFolder, Whale::printException);
        }
    }

    /**
     * The file list is parked in ParcelCache under a random UUID, and only that key travels in
     * requests: first the picked-files request this activity runs, then the save request built
     * once a folder is chosen. setCancelable(false) keeps back presses and outside touches from
     * closing the chooser.
     */
    public final void saveFilesToFolder(FilesList filesList) throws Exception {
        ParcelUuid pickItemKey = new ParcelUuid(UUID.randomUUID());
        ParcelCache.getInstance().put(pickItemKey.getUuid(), filesList);
        executeRequest(RequestFactory.createPickedFilesRequest(pickItemKey));
        FolderChooserDialogFragment fragment = FolderChooserDialogFragment.newInstance(getString(R.string.save),
                FileUtil.getDefaultSaveDir());
        fragment.setCancelable(false);
        fragment.callback = new FolderChooserDialogFragment.FolderChooserCallback() {
            @Override
            public void onCancelled(@NonNull FolderChooserDialogFragment dialog) {
            }

            @Override
            public void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri uri) {
            }

            @Override
            public void onFolderChosen(@NonNull FolderChooserDialogFragment dialog, String path) {
                File file = path != null ? new File(path) : null;
                FolderFragment folderFragment = null;
                if (file != null) {
                    try {
                        int folderTabId = TabViewModel.makeFolderTabId(file.getAbsolutePath());
                        String idStr = String.valueOf(folderTabId);
                        folderFragment = (DolphinFolderFragment) getSupportFragmentManager().findFragmentByTag(idStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // No tab is tagged with the folder's id in this pager: the "main" folder tab saves.
                if (folderFragment == null) {
                    folderFragment = (FolderFragment) pagerAdapter.getFragmentAt(1);
                }

                if (folderFragment != null) {
                    Request request = null;
                    try {
                        request = RequestFactory.createSaveRequest(pickItemKey, file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (request != null) {
                        folderFragment.executeRequest(request);
                    }
                } else {
                    dismissProgress();
                }
            }
        };

        fragment.show(getSupportFragmentManager(), "saveChooseFolder");
    }

    /**
     * One entry per URI in input order, e.g. two URIs give a two-element list; whatever the helper
     * returns, null included, is added as is.
     */
    public final FilesList buildFilesList(List<Uri> uris) throws Exception {
        FilesList result = new FilesList();
        int size = uris.size();
        ArrayList<String> files = new ArrayList<>(size);
        for (Uri u : uris) {
            String path = FileUtil.getPathOrCacheCopy(this, u);
            files.add(path);
        }
        result.paths = files;
        return result;
    }


    /**
     * Four lines of text: Java heap total and free, native allocated bytes and native heap size.
     */
    public String buildMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();

        final long javaHeap = runtime.totalMemory();
        final long javaHeapFree = runtime.freeMemory();
        final long nativeMemory = Debug.getNativeHeapAllocatedSize();
        final long nativeMemorySize = Debug.getNativeHeapSize();
        final long nativeMemoryFree = Debug.getNativeHeapFreeSize();

        final int cpuCount = runtime.availableProcessors();
        final long maxMemory = runtime.maxMemory();
        StringBuilder sb = new StringBuilder();
        appendMemory(sb, "total size:", javaHeap, "\n");
        appendMemory(sb, "free size :", javaHeapFree, "\n");
        appendMemory(sb, "Native Allocated:", nativeMemory, "\n");
        appendMemory(sb, "Native heap:", nativeMemorySize, "");
        return sb.toString();
    }

    /**
     * Used for byte counts and for the chunk size alike, following the app's size-format setting.
     */
    public final String formatCapacity(long cap) {
        return FileUtil.formatFileSizeWithSetting(cap);
    }

    /**
     * Hands the tab entry to the view model, whose observed map drives applyModeFromMap, then asks
     * the strip to redraw its titles.
     */
    public void addNavItem(String id, String title, String subTitle,
                           String path, Uri uri) {
        if (viewModel != null) {
            viewModel.updateTab(id, title, subTitle, path, uri);
        }
        if (tabStrip != null) {
            tabStrip.notifyDataSetChanged();
        }
    }

    public void setSwipeAble(boolean swipeAble) {
        if (whalePager != null) {
            whalePager.setSwipeAble(swipeAble);
        }
    }

    /**
     * Outside edge-to-edge, zeroes the decor view's private semi-transparent status bar color
     * through reflection. Any failure, such as a missing class or field on a given Android build,
     * is logged and ignored.
     */
    public final void fixStatusBarColorN() {
        if (!edgeToEdge) {
            try {
                Field declaredField = Class.forName("com.android.internal.policy.DecorView")
                        .getDeclaredField("mSemiTransparentStatusBarColor");
                declaredField.setAccessible(true);
                declaredField.setInt(getWindow().getDecorView(), 0);
            } catch (ClassNotFoundException e) {
                Log.e("fixStatusBarColorN", "status bar \u6a21\u5f0f\u8bbe\u7f6e\u5931\u8d25");
            } catch (IllegalAccessException e) {
                Log.e("fixStatusBarColorN", "status bar \u6a21\u5f0f\u8bbe\u7f6e\u5931\u8d25");
            } catch (NoSuchFieldException e) {
                Log.e("fixStatusBarColorN", "status bar \u6a21\u5f0f\u8bbe\u7f6e\u5931\u8d25");
            } catch (Throwable e) {
                Log.e("fixStatusBarColorN", "status bar \u6a21\u5f0f\u8bbe\u7f6e\u5931\u8d25");
            }
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the status and navigation bar colors to
     * take effect; in multi-window it is cleared and no color is applied.
     */
    public final void updateWindowFlags(final int color) {
        final Window window = getWindow();
        if (window != null) {
            if (isInMultiWindowMode()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                return;
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setStatusBarColor(color);
            setNavigationBarColor2(color);
        }
    }

    public final void resetStatusBarColor() {
        Resources resources = getResources();
        int color = resources.getColor(R.color.color_tab_indicator);
        setNavigationBarColor2(color);
    }

    /**
     * Does nothing in edge-to-edge. Otherwise lays content out under the status bar and paints the
     * bar with the color forced opaque, e.g. 0x00336699 becomes 0xFF336699.
     */
    @TargetApi(21)
    public final void setStatusBarColor(final int statusBarColor) {

        if (edgeToEdge) {
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        final Window window = getWindow();
        setTranslucentStatus(false);
        window.setStatusBarColor(statusBarColor | 0xFF000000);
    }

    /**
     * Four-page adapter over FragmentPagerAdapter with behavior 0. instantiateItem records each
     * page's fragment tag, so getFragmentAt can find the fragment later through the
     * FragmentManager; a page never instantiated yields null.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        public final FragmentManager fragmentManager;
        public SparseArray<String> fragmentTags;
        public SparseIntArray titleResIds;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm, 0);
            this.fragmentManager = fm;
            fragmentTags = new SparseArray<>();

            titleResIds = new SparseIntArray();
            titleResIds.put(0, R.string.home);
            titleResIds.put(1, R.string.frag_files);
            titleResIds.put(2, R.string.frag_files);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 to 3 are used while getCount returns 4; any position without a case
            // gets a new "main" folder tab.
            switch (position) {
                case 0:
                    return new MoreFragment();
                case 1:
                    return DolphinFolderFragment.newInstance("main");
                case 2:
                    return DolphinFolderFragment.newInstance("main2");
                case 3:
                    return GarvaRexFragment.newInstance("nav");
                case 4:
                    return new VideosFragment();
                case 5:
                    return new ToolsFragment();
                case 6:
                    return new AlbumGridFragment();
                case 7:
                    return new AlbumsBucketFragment();
                default:
                    return DolphinFolderFragment.newInstance("main");
            }
        }


        /**
         * Returns null until instantiateItem has recorded a tag for the position, and also when
         * the FragmentManager no longer holds that tag.
         */
        public Fragment getFragmentAt(final int position) {
            String tag = fragmentTags.get(position);
            if (tag == null) {
                return null;
            }
            return fragmentManager.findFragmentByTag(tag);
        }

        @Override
        public int getCount() {

            return 4;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE: recreate all fragments on notifyDataSetChanged
            return -1;

        }

        /**
         * A folder page whose tab entry has a non-empty title uses it; otherwise the title comes
         * from titleResIds, with frag_files for positions without an entry, such as 3.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Fragment f = getFragmentAt(position);
            if (f instanceof FolderFragment) {
                String folderID = ((FolderFragment) f).getFolderId();
                if (!TextUtils.isEmpty(folderID) && viewModel != null) {
                    TabInfo info = viewModel.findTab(folderID);
                    if (info != null) {
                        String title = info.title;
                        if (!TextUtils.isEmpty(title)) {
                            return title;
                        }
                    }
                }
            }

            if (titleResIds != null) {
                return getString(titleResIds.get(position, R.string.frag_files));
            }
            return getString(R.string.frag_files);
        }


        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // super returns the fragment the FragmentManager already holds for this position when
            // there is one, so the recorded tag belongs to the live fragment, also after the
            // activity is recreated.
            Object fragment = super.instantiateItem(container, position);
            String tag = ((Fragment) fragment).getTag();
            fragmentTags.put(position, tag);

            if (whalePager != null) {
                whalePager.setTransitionEffect(transitionEffect);
                whalePager.setObjectForPosition(fragment, position);
            }
            return fragment;
        }
    }

    /**
     * Refreshes the floating panel with buildMemoryInfo about every 999 ms while the activity is
     * still reachable; once the weak reference is cleared it stops rescheduling. The first message
     * has to come from whoever creates it, and each handled message schedules the next.
     */
    public class InfoHandler extends Handler {
        public WeakReference<Whale> activityRef;

        public InfoHandler(Whale activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Whale activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                String info = buildMemoryInfo();
                View floatingLayout = activity.floatingInfoLayout;
                if (floatingLayout != null) {
                    TextView cpuText = floatingLayout.findViewById(R.id.floating_info_text1);
                    cpuText.setId(R.id.floating_info_text1);
                    cpuText.setText(info);
                    cpuText.setTextColor(Color.WHITE);
                }

                sendEmptyMessageDelayed(0, 999);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * ViewPager2 counterpart of HomePagerAdapter with the same four pages; a position outside 0 to
     * 3 gets a folder tab with a random id.
     */
    public class HomeStateAdapter extends FragmentStateAdapter {
        public HomeStateAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            switch (position) {
                case 3:
                    return GarvaRexFragment.newInstance("nav");
                case 2:
                    return DolphinFolderFragment.newInstance("main2");
                case 1:
                    return DolphinFolderFragment.newInstance("main");
                case 0:
                    return new MoreFragment();
                default: {
                    return DolphinFolderFragment.newInstance(UUID.randomUUID().toString());
                }

            }

        }
    }

    public static class PageSpec {
        public static final int KIND_HOME = 0;
        public static final int KIND_FILES = 1;
        public static final int KIND_OTHER = 2;
        public String title;
        public int mode = 0;
    }
}
