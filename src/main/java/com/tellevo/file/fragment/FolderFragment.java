/*
 * Base fragment for a folder browser that holds the current path, an optional open archive with
 * its inner path, charset and password, and a session UUID made per instance that tags cached
 * rows, the archive and preference keys. Subclasses supply navigation, listing display, reload,
 * loading state and sorting, and the shared logic here calls back into them. Archive listings run
 * through ArchiveListTask on a lazily made single-thread executor. Results are stored per session
 * in the greenDAO item table, sorted on a computation thread, shown, and then followed by
 * background thumbnail extraction. The class also builds one-level treemaps of folder sizes,
 * batching per-file rows into an in-memory FileDao. It handles storage permission, SAF tree
 * grants, sharing, property and delete dialogs, and reloads when an EventBus file-change event
 * names the current folder or root URI.
 */
package com.tellevo.file.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import autodispose2.AutoDispose;
import app.fileutil.ByteArrayWrapper;
import root.DebugFlags;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.core.content.ContextCompat;
import app.copy.CoreApplication;
import app.copy.FileUtil2;
import io.reactivex.rxjava3.disposables.Disposable;
import androidx.documentfile.provider.DocumentFile;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.event.EventBus;
import app.event.UriItem;
import app.files2.FileDao;
import app.files2.FileInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.dialog.InputDialogHelper;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import app.loader2.ArchiveListTask;
import app.logging.Logger2;
import app.model.DaoMaster;
import app.model.DaoSession;
import app.archive.PackageUtil;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import org.greenrobot.greendao.query.QueryBuilder;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.norvavan.SAFLoaderHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import mapmodel.MapItem;
import mapmodel.MapTree;
import mapmodel.Rect2;
import treemap.view.BucketItem;
import app.garvarex.DirectoryTraverser;
import app.garvarex.DocumentViewModel;
import app.garvarex.TraverseViewModel;

import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.AppConstants;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.Md5Digest;
import cn.talbetor.common.PrefsUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.UidGenerator;
import cn.talbetor.folderv.FoldervLollipop;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.FileItemDao;

import com.tellevo.base.BackPressHandler;
import com.tellevo.base.BaseFragment2;
import com.tellevo.datadroid.requestmanager.Request;

import com.tellevo.file.R;
import com.tellevo.file.Whale;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.activity.ZipActivity;
import com.tellevo.file.file.ZipUtils;
import com.tellevo.file.loader.FileListConfig;
import com.tellevo.file.loader.FileListLoader;
import com.tellevo.file.room.mem.MemDatabase;
import com.tellevo.file.vFISHv;
import com.tellevo.file.view.treemap.impl.TMConstraintLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui2.ExecutableAction;
import app.ui2.FileCallback;
import app.ui2.FileCallback2;
import app.ui2.StorageAccessDialogFragment;

/**
 * Subclasses implement the abstract hooks below, and the shared code drives them; for example an
 * archive listing ends in showFileList and setLoading(false), and a matching file-change event
 * ends in reload().
 */
public abstract class FolderFragment extends BaseFragment2 implements BackPressHandler , FileCallback2 {
    public static final String LOG_TAG = "\u0620";

    public static final String KEY_URI = "uri";

    public static final String KEY_SHOW_OPTIONS_MENU = "showOptionsMenu";

    public static final String KEY_CHANGE_ABLE = "changeAble";

    public static final String KEY_SHOW_BOTTOM_PROPERTY = "showBottomProperty";

    public static final String KEY_CREATE_ABLE = "createAble";

    public static final String KEY_UP_ABLE = "upAble";

    public static final String KEY_REFRESH_ABLE = "refreshAble";

    public static final String KEY_SWITCH_VM = "switchVM";

    /**
     * setMenuOptions writes both encrypt and decrypt flags into the fragment's arguments under
     * these keys.
     */
    public static final String KEY_SHOW_MENU_ENCRYPT = "showMenuEncrypt";

    public static final String KEY_SHOW_MENU_DECRYPT = "showMenuDecrypt";

    public static final String KEY_ARGUMENTS = "arguments";

    /**
     * setGridArguments writes these grid keys as string literals rather than through the
     * constants, so a renamed constant needs the matching literal changed there too;
     * showListOrGrid holds a ViewMode ordinal.
     */
    public static final String KEY_ALLOW_CHANGE_GRID = "allowChangeGrid";

    public static final String KEY_ALLOW_CHANGE_GRID_BY_USER = "allowChangeGridByUser";

    public static final String KEY_SHOW_LIST_OR_GRID = "showListOrGrid";

    public static final String KEY_PATH = "path";

    public static final String KEY_DOC_ID = "docid";

    /**
     * onSaveInstanceState writes the path, inner path, session UUID and inner charset under these
     * four literal values, so they must stay equal to the strings used there.
     */
    public static final String KEY_SAVED_STATE_PATH = "savedStatePath";

    public static final String KEY_SAVED_STATE_INNER_PATH = "savedStateInnerPath";

    public static final String KEY_SAVED_SESSION_UUID = "savedSession_uuid";

    public static final String KEY_SAVED_INNER_CHARSET = "savedInnerCharset";

    public static final String KEY_CLOUD = "cloud";

    public static final String KEY_CLOUD_TYPE = "cloudType";

    public static final String KEY_NAV = "nav";

    public static final String KEY_TMP_SORT = "tmp_sort";

    public static final String KEY_TMP_SORT_ASCEND = "tmp_sortAscend";

    public static final String KEY_TMP_SORT_TYPE = "tmp_sortType";

    /**
     * Only this request code is handled by onActivityResult, which stores the returned tree URI
     * and runs the pending SAF action; openDocumentTree accepts any code, but other codes go to
     * the superclass.
     */
    public static final int REQUEST_CODE_SAF_TREE = 101;

    /**
     * Passed to EasyPermissions for WRITE_EXTERNAL_STORAGE; onRequestPermissionsResult handles
     * only this code itself and forwards every other code to the superclass.
     */
    public static final int REQUEST_CODE_369 = 369;

    public static final int REQUEST_CODE_370 = 370;

    public static final int REQUEST_CODE_371 = 371;

    public static final int REQUEST_CODE_372 = 372;

    public static final int REQUEST_CODE_373 = 373;

    public static final int REQUEST_CODE_202030 = 202030;

    public static final int REQUEST_CODE_202039 = 202039;

    public static final int REQUEST_CODE_202036 = 202036;

    public static final int REQUEST_CODE_20201216 = 20201216;

    public static final int REQUEST_CODE_202060 = 202060;

    public static final int REQUEST_CODE_202090 = 202090;

    public static final String KEY_INNER_PATH = "inner_path";

    public static final String KEY_SESSION_UID = "session_uid";

    /**
     * Read back by getFolderId from the arguments bundle.
     */
    public static final String KEY_FOLDER_ID = "folderId";

    /**
     * Path inside the open archive; null or empty means the archive root or a plain folder.
     * Listing and thumbnail results are dropped unless their inner path still equals this one, and
     * setInnerCharset does nothing while it is null.
     */
    public String innerPath;

    public String password;

    public final boolean isRoot = true;

    /**
     * Folder or archive file now shown; isArchiveMode compares it with the archive's path,
     * onFileChanged reloads when an event names it, and listing results for any other path are
     * ignored.
     */
    public String currentPath;

    /**
     * Set by setInnerCharset only while inside an archive, and saved with the instance state.
     */
    public String innerCharset;

    /**
     * Created lazily by openArchive as a single thread, so archive listings run one after another
     * in request order; shut down with interruption in onDestroy.
     */
    public ExecutorService executor;

    /**
     * Colour string for Color.parseColor in setTitlePath; null keeps the theme's colorPrimary for
     * the task description.
     */
    public String colorPrimary;

    public DaoSession stateHolder;

    public DaoMaster cacheHolder;

    public SQLiteDatabase database;

    /**
     * When non-null, archive listings are written to and read back from this table filtered by
     * sessionUuid; when null, openArchive shows the task's list as returned.
     */
    public FileItemDao itemDao;

    public boolean allowAction = true;

    public boolean allowRefresh = true;

    public boolean allowUp = true;

    public boolean allowSwitch = true;

    public boolean allowOpen = true;

    /**
     * Generated per instance; it tags FileItem rows, the ZipUtils session and the three preference
     * keys that clearPrefs removes in onDestroy.
     */
    public String sessionUuid;

    public ImageLoader imageLoader;

    /**
     * Sort order, hidden-file flag, grid column count and display mode; onCreate fills it from
     * preferences and SortHelper reads it when ordering archive listings.
     */
    public final com.tellevo.file.file.DisplaySetting viewState;

    /**
     * Reused by openArchive while its mPath equals the requested path, otherwise replaced;
     * isArchiveMode tests it, and onDestroy calls finish on it.
     */
    public com.tellevo.file.file.Archive mArchive;

    public com.tellevo.file.file.RemoteFile readableFile;

    /**
     * Folder to open after storage permission is granted; set by requestPermissionFor and read in
     * onRequestPermissionsResult.
     */
    public String permissionPath;

    /**
     * UriItem event subscription from onCreate; AutoDispose also ends it with the lifecycle, and
     * onDestroy disposes it if still live.
     */
    public Disposable subscription;

    /**
     * navigateTo always passes false for flag; what the flag changes is up to the subclass.
     */
    public abstract void navigate(String path, boolean flag);

    public abstract boolean fragmentRootLevel();

    public abstract void openFolder(String path);

    public abstract void openFolderAt(String path, String innerPath);

    public abstract void showFileList(List<FileItem> list);

    /**
     * onFileChanged reloads when an event's uri equals this value; a null root never equals a
     * non-null event uri.
     */
    @Nullable
    public abstract Uri getRootUri();

    /**
     * These static accessors read and replace the password dialog and input helper that the
     * listener in openArchive dismisses before showing a new prompt.
     */
    public static androidx.appcompat.app.AlertDialog getDialog(FolderFragment fragment) {
        return fragment.dialog;
    }

    public static InputTextDialogFragment getHelper(FolderFragment fragment) {
        return fragment.helper;
    }

    public static void setDialog(FolderFragment fragment, androidx.appcompat.app.AlertDialog dialog) {
        fragment.dialog = dialog;
    }

    public static String resolvePath(String path) {
        return FileUtil2.toLoopholePath(path);
    }

    /**
     * Returns the app-specific external directories exactly as the platform gives them, null
     * entries included for unavailable storage, after logging each present one; returns null when
     * context is null.
     */
    public static File[] getExternalStorageDirs(Context context) {
        if (context != null) {
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            if (externalFilesDirs != null) {
                for (File file : externalFilesDirs) {
                    // entries are null for storage that is not currently available
                    if (file != null) {
                        LogUtils.logWarning(LOG_TAG, "[]" + file.getAbsolutePath());
                    }
                }
            }
            return externalFilesDirs;
        }
        return null;
    }

    public static List<FileItem> extractThumbnails(String path, String password, String charset, String thumbDir,
            AtomicInteger count, List<FileItem> list) {
        ZipUtils utils = new ZipUtils(path);
        utils.setPassword(password);
        utils.setCharset(charset);
        for (FileItem item : list) {
            if (item.isDirectory()) {
                Log.d(LOG_TAG, "isDir: " + item.getPath());
                continue;
            }
            Long length = item.getLength();
            // Only 1 byte up to 10485760 bytes (10 MiB) qualify; for example a 12 MB video or a
            // zero-length entry keeps no thumbnail and nothing is extracted for it.
            if (length == null || length < 1L || length > 10485760L) {
                continue;
            }
            // The type comes from the entry name's extension alone, so a misnamed file is judged
            // by its name.
            String mime = FileUtil2.getMimeType(item.getName(), false);
            if (mime != null && (mime.startsWith("image") || mime.startsWith("video"))) {
                File file = new File(thumbDir, item.getPath());
                // An entry path such as ../x would resolve above thumbDir, so the canonical-path
                // check runs before any bytes are written.
                if (!isWithinDirectory(new File(thumbDir), file)) {
                    continue;
                }
                utils.extractOneFile(FolderFragment::logExtractProgress, item.getPath(), thumbDir);
                // Success is judged only by the extracted file now existing; the item gets its
                // thumbnail and bumps the shared counter, which onThumbnailsExtracted uses to
                // decide whether to redraw.
                if (file.exists()) {
                    item.setThumbnail(ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath()));
                    count.getAndIncrement();
                }
            }
        }
        return list;
    }

    /**
     * Canonical paths resolve .. segments and links before comparing. Adding the separator stops a
     * sibling such as /thumbs2 from matching base /thumbs. An IOException while resolving counts
     * as outside, so the entry is skipped.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static void logSubscribeError(Throwable e) {
        e.printStackTrace();
    }

    public static void logThumbnailError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Progress callback handed to ZipUtils.extractOneFile; it only logs.
     */
    public static void logExtractProgress(float progress, String name) {
        Log.d(LOG_TAG, "extracting: " + name + "  " + progress);
    }

    @Override
    public String getScreenTitle() {
        return "FolderFragment";
    }

    /**
     * needRefresh starts true and both treemap targets null, so the first buildTreeMap recomputes
     * sizes; dirty false with cachedSize 0 still makes the first calculateAndroidDataSize walk the
     * tree.
     */
    public FolderFragment() {
        this.sessionUuid = UidGenerator.generate();
        this.viewState = new com.tellevo.file.file.DisplaySetting();
        this.allowDisplayChange = true;
        this.allowSave = true;
        this.imageLoader = ImageLoader.getInstance();
        this.colorPrimary = null;
        this.loadTask = null;
        this.loadCallback = null;
        this.permissionPath = null;
        this.dirty = false;
        this.lastCountTime = 0L;
        this.cachedSize = 0L;
        this.needRefresh = true;
        this.lastTarget = null;
        this.currentTarget = null;
    }

    /**
     * Creates and attaches an arguments bundle when none exists, then records both menu flags in
     * it, overwriting earlier values.
     */
    public void setMenuOptions(boolean showMenuEncrypt, boolean showMenuDecrypt) {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            this.setArguments(bundle);
        }
        bundle.putBoolean(KEY_SHOW_MENU_ENCRYPT, showMenuEncrypt);
        bundle.putBoolean(KEY_SHOW_MENU_DECRYPT, showMenuDecrypt);
    }

    /**
     * Only the SAF tree result with an attached activity is handled here. On success the tree's
     * children are logged, the URI is stored under "URI" in the default preferences, and
     * notifySafAccessGranted is posted to the main looper so the pending action runs after this
     * callback returns. A non-OK tree result returns without calling super. Other request codes go
     * to super, and nothing runs at all once the activity is gone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Context context = this.getActivity();
        if (context != null) {
            if (requestCode == REQUEST_CODE_SAF_TREE) {
                String string = PreferenceManager.getDefaultSharedPreferencesName(context);
                // The default preference file name is looked up and opened explicitly in private
                // mode; it is the same file PreferenceManager's default preferences use.
                SharedPreferences sharedPreferences = context.getSharedPreferences(string, Context.MODE_PRIVATE);
                Uri uri = null;
                String persitGrantedUri = sharedPreferences.getString("URI", null);
                Uri persistedUri = persitGrantedUri != null ? Uri.parse(persitGrantedUri) : null;
                if (resultCode == Activity.RESULT_OK) {
                    uri = intent.getData();
                    if (uri != null) {
                        Log.d(LOG_TAG, "Uri: " + uri.toString());
                    }
                    DocumentFile[] children = DocumentFile.fromTreeUri(this.getActivity(), uri).listFiles();

                    for (DocumentFile fileItem : children) {
                        Log.d(LOG_TAG, "file:" + fileItem.getName() + ",size:" + fileItem.length());
                    }

                    if (uri != null) {
                        // commit writes synchronously, so the URI is stored before the posted
                        // callback runs.
                        sharedPreferences.edit().putString("URI", uri.toString()).commit();
                    }

                    (new Handler()).post(() -> {
                        this.notifySafAccessGranted();
                    });
                }

                if (resultCode != Activity.RESULT_OK) {
                    if (uri != null) {
                        sharedPreferences.edit().putString("URI", persistedUri.toString()).commit();
                    }
                    return;
                }
            }

            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Restores display settings from preferences_user, mapping stored ordinals back to enum
     * constants. When nothing is stored the current defaults are kept, and the column count falls
     * back to AppConstants.computeColumnCount. It then subscribes to UriItem events on the main
     * thread, ended by AutoDispose with the lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getActivity();
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                this.viewState.isAscend = sharedPreferences.getBoolean("key_is_sort_ascend", true);
                this.viewState.showHidden = sharedPreferences.getBoolean("key_show_hidden", true);
                int sortTypeOrdinal = sharedPreferences.getInt("key_is_sort_type", this.viewState.sortType.ordinal());
                this.viewState.gridColumn = sharedPreferences.getInt("key_grid_column", AppConstants.computeColumnCount(context));
                int displayTypeOrdinal = sharedPreferences.getInt("key_displayType", this.viewState.displayType.ordinal());
                com.tellevo.file.file.SortType[] sortTypes = com.tellevo.file.file.SortType.values();
                int count = sortTypes.length;

                int index;
                com.tellevo.file.file.SortType type;
                // Matches by ordinal, so a stored 2 selects the third SortType; a value outside
                // the enum's range leaves the current sortType in place.
                for(index = 0; index < count; ++index) {
                    type = sortTypes[index];
                    if (type.ordinal() == sortTypeOrdinal) {
                        this.viewState.sortType = type;
                        break;
                    }
                }

                com.tellevo.file.file.ViewMode[] viewModes = com.tellevo.file.file.ViewMode.values();
                count = viewModes.length;

                for(index = 0; index < count; ++index) {
                    com.tellevo.file.file.ViewMode mode = viewModes[index];
                    if (mode.ordinal() == displayTypeOrdinal) {
                        // Goes through setDisplayType, so a stored mode is ignored when
                        // allowDisplayChange is false.
                        this.setDisplayType(mode);
                        break;
                    }
                }
            }

            this.subscription = EventBus.getInstance().toObservable(UriItem.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle())))
                    .subscribe((uriItem) -> {
                        this.onFileChanged(uriItem);
                    }, FolderFragment::logSubscribeError);
        }

    }

    /**
     * Tears down in this order: the event subscription; the session's preference entries, removed
     * on a background executor with the activity captured now; the archive; the listing task and
     * its listener; and the executor, whose running task is interrupted.
     */
    @Override
    public void onDestroy() {
        if (this.subscription != null && !this.subscription.isDisposed()) {
            this.subscription.dispose();
        }

        // Preference cleanup needs a live activity, so it is skipped when the fragment is already
        // detached.
        if (this.isAdded()) {
            Activity activity = this.getActivity();
            if (activity != null) {
                vFISHv.getInstance().executeSimple(() -> {
                    this.clearPrefs(activity);
                });
            }
        }

        if (this.mArchive != null) {
            this.mArchive.finish();
        }

        if (this.loadTask != null) {
            // Detaching the listener first keeps an in-flight listing from delivering results to
            // this fragment after destroy.
            this.loadTask.setListener(null);
            this.loadTask = null;
        }

        if (this.loadCallback != null) {
            this.loadCallback = null;
        }

        if (this.executor != null) {
            this.executor.shutdownNow();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen marks treemap sizes stale so the next build counts them again.
        this.needRefresh = true;
        super.onPause();
    }

    /**
     * Only the storage request code is handled here. With WRITE granted and a pending
     * permissionPath, it opens that path, starts Whale and returns. Otherwise, when both READ and
     * WRITE are granted, it opens permissionPath if one is set. Any denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_369) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        LogUtils.logWarning(LOG_TAG, "WRITE_EXTERNAL_STORATE ");
        // Both entries start at 0 (PERMISSION_GRANTED) before the real results overwrite them, so
        // a permission missing from this request counts as granted; for example, a request for
        // WRITE alone that is granted passes the both-granted check.
        Map<String, Integer> perms = new HashMap<>();
        perms.put("android.permission.READ_EXTERNAL_STORAGE", 0);
        perms.put("android.permission.WRITE_EXTERNAL_STORAGE", 0);

        for(int i = 0; i < permissions.length; ++i) {
            perms.put(permissions[i], grantResults[i]);
        }

        // Both keys were put above, so get never returns null here and the unboxing comparison
        // cannot fail.
        if (perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            String path = this.permissionPath;
            if (path != null) {
                this.navigateTo(path);
                if (this.isAdded()) {
                    ContextCompat.startActivities(this.getActivity(), new Intent[]{new Intent(this.getActivity(), Whale.class)});
                }
                return;
            }
        }
        if (perms.get("android.permission.READ_EXTERNAL_STORAGE") == 0 && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            String path = this.permissionPath;
            if (path != null) {
                this.navigateTo(path);
                if (this.isAdded()) {
                    ContextCompat.startActivities(this.getActivity(), new Intent[]{new Intent(this.getActivity(), Whale.class)});
                }
            }
        } else if (this.isAdded()) {
            Toast.makeText(this.getActivity(), "WRITE_EXTERNAL_STORATE Permission is Denied", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("savedStatePath", this.currentPath);
        outState.putString("savedStateInnerPath", this.innerPath);
        outState.putString("savedSession_uuid", this.sessionUuid);
        outState.putString("savedInnerCharset", this.innerCharset);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks both the treemap cache and the Android/data size as stale, so the next
     * calculateAndroidDataSize call walks the tree again.
     */
    @Override
    public void onUserInvisible() {
        this.needRefresh = true;
        this.dirty = true;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Sums every file size under primary:Android/data by walking the SAF document tree, then
     * caches the total until dirty is set. A zero total is never treated as cached, so an empty or
     * unreadable tree is walked again on every call.
     */
    public final long calculateAndroidDataSize() {
        if (!this.dirty && this.cachedSize > 0L) {
            return this.cachedSize;
        } else {
            vFISHv self = vFISHv.getInstance();
            // The tree URI is built for the Android/data document, and the child-documents URI
            // under it is what the traverser starts from.
            Uri uri0 = DocumentViewModel.buildUri("primary:Android/data", true);
            Uri childDocumentUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri0, "primary:Android/data");
            DirectoryTraverser docCountVisitor = new DirectoryTraverser(self, Collections.singletonList(childDocumentUri), null, false, false);
            docCountVisitor.walk(false);
            long total = 0L;

            for (DirectoryTraverser.DocFileInfo docFileInfo : docCountVisitor.getAllFileList()) {
                total += docFileInfo.getSize();
            }

            this.cachedSize = total;
            this.lastCountTime = System.currentTimeMillis();
            this.dirty = false;
            return total;
        }
    }

    /**
     * For each directory row whose path matches the LIKE pattern for path, it asks the dao to
     * update that directory's total from its own subtree pattern. FileInfo paths are bytes and are
     * decoded with the platform charset before the key is built.
     */
    public final void refreshDaoCache(String path, FileDao dao) {
        List<FileInfo> list = dao.getFilesByPathAndDir(this.toCacheKey(path), true);
        if (list != null) {
            for (FileInfo info : list) {
                dao.updateTotalSize(this.toCacheKey(new String(info.getPath())), info.getPath());
            }
        }

    }

    /**
     * Builds a one-level treemap for file. Each child with a positive size becomes a BucketItem,
     * with directories sized by their whole subtree, and the root's size becomes the sum of those
     * children. Children come from SAF when Android/data is restricted and the path maps to a
     * document id; otherwise they come from the file system. Per-file rows are written to the
     * in-memory FileDao along the way, and TMConstraintLayout lays out the items in r.
     */
    public TMConstraintLayout buildTreeMap(final File file, Rect2 r, TMConstraintLayout tmc) {
        final String abs = file.getAbsolutePath();
        FragmentActivity context = this.getActivity();
        FileListLoader loader = new FileListLoader();
        loader.activity = context;
        FileListConfig config = new FileListConfig();
        config.showFiles = true;
        config.showFolders = true;
        config.showHidden = true;
        config.recursive = false;
        config.calculateSize = false;
        loader.config = config;
        // Only the folder itself is entered, at 0, so the root item starts at zero and gets its
        // real size after the child loop.
        HashMap<File, Long> sizes = new HashMap<>();
        sizes.put(file, 0L);
        List<SAFLoaderHelper.FileSAF> childLeafSAFs = null;
        // SAF listing is used only when the platform restricts Android/data and SAFLoaderHelper
        // accepts the path; a null document id falls back to the file system listing.
        if (VersionUtils.restrictsAndroidData() && SAFLoaderHelper.canUseSaf(abs)) {
            vFISHv self = vFISHv.getInstance();
            SAFLoaderHelper safHelper = SAFLoaderHelper.INSTANCE;
            String docId = safHelper.toAndroidDocId(self, abs);
            if (docId != null) {
                childLeafSAFs = safHelper.listFilesByDocId(self, docId);
            }
        }

        File[] files = null;
        if (childLeafSAFs == null) {
            files = FileUtil2.listFilesNio(file);

            // Under /data, child paths known from PackageUtil.dataPaths are merged in when the
            // file system listing did not return them, with duplicates removed by absolute path;
            // for example, a package folder that listFilesNio cannot see still gets a tile.
            if (!TextUtils.isEmpty(abs)) {
                if (abs.startsWith("/data")) {
                    HashSet<String> existPaths = new HashSet<>();
                    ArrayList<File> rs = new ArrayList<>();
                    for (File f0 : files) {
                        rs.add(f0);
                        existPaths.add(f0.getAbsolutePath());
                    }
                    java.util.Set<String> children = FileUtil2.getChildPaths(PackageUtil.dataPaths.keySet(), abs);
                    for (String p0 : children) {
                        if (!existPaths.contains(p0)) {
                            rs.add(new File(p0));
                        }
                    }
                    existPaths.clear();
                    files = rs.toArray(new File[rs.size()]);
                }
            }
        }

        MapTree mtn;
        new FileItem().absPath = abs;
        // The in-memory dao is emptied and needRefresh is set to true before each build, so the
        // branches below count directory sizes afresh instead of reading them from sumSizeByPath.
        FileDao dao = MemDatabase.Companion.getDatabase(context).fileInfoDao();
        this.needRefresh = true;
        dao.deleteAll();
        if (this.currentTarget == null) {
            this.needRefresh = true;
        }
        if (!this.needRefresh) {
            this.needRefresh = !abs.startsWith(this.currentTarget.getAbsolutePath());
        }

        // Pending rows for addToBatch, which writes them out once 2048 have gathered or when a
        // flush is forced.
        final List<FileInfo> list = new ArrayList<>(2*256);
        if (childLeafSAFs != null) {
            Long sm = 0L;
            Long sz = sizes.get(file);
            if (sz != null) {
                sm = sz;
            }
            MapItem root = new BucketItem((long) sm, "" + abs);
            mtn = new MapTree(root);
            vFISHv self = vFISHv.getInstance();
            long total = 0L;
            for (SAFLoaderHelper.FileSAF childSaf : childLeafSAFs) {
                String childPath = childSaf.getAbs();
                long childSize;
                // A SAF directory's size is the sum of every file found by walking its document
                // subtree; its row, holding its own length and that total, is inserted at once
                // rather than batched.
                if (childSaf.isDir()) {
                    if (!this.needRefresh) {
                        childSize = dao.sumSizeByPath(this.toCacheKey(childPath));
                    } else {
                        Uri childDocumentUri = childSaf.getUri();
                        DirectoryTraverser docCountVisitor = new DirectoryTraverser(self, Collections.singletonList(childDocumentUri), null, false, false);
                        docCountVisitor.walk(false);
                        childSize = 0L;
                        for (DirectoryTraverser.DocFileInfo docFileInfo : docCountVisitor.getAllFileList()) {
                            childSize += docFileInfo.getSize();
                        }
                    }
                    Long s1 = childSaf.getLength();
                    long dirLength = s1 != null ? s1 : 0L;
                    FileInfo fileInfo2 = new FileInfo(childPath.getBytes(), true, dirLength, childSize);
                    dao.insertAll(Collections.singletonList(fileInfo2));
                } else {
                    Long s1 = childSaf.getLength();
                    if (s1 != null) {
                        childSize = s1;
                    } else {
                        childSize = 0L;
                    }

                    if (this.needRefresh) {
                        FileInfo fileInfo = new FileInfo(childPath.getBytes(), false, childSize, 0L);
                        addToBatch(fileInfo, list, dao, false);
                    }
                }
                // Zero-size children get no tile. A child's label is its name followed by its
                // formatted size, and the running total becomes the root size.
                if (childSize > 0) {
                    String s = childSaf.getName() + " " + FileUtil.formatFileSize(childSize);
                    BucketItem dat = new BucketItem(childSize, s);
                    dat.fileItem = FileListLoader.safInfoToItem(childSaf, false);
                    MapTree childTree = new MapTree(dat);
                    mtn.addChild(childTree);
                    total += childSize;
                }
            }
            root.size = total;
        } else if (files != null){
            vFISHv self = vFISHv.getInstance();
            Long sm = 0L;
            Long sz0 = sizes.get(file);
            if (sz0 != null) {
                sm = sz0;
            }
            MapItem root = new BucketItem((long) sm, "" + abs);
            mtn = new MapTree(root);
            boolean isLollipopFS = AppUtil.isLollipopFsEnabled();
            List<BucketItem> dats = new ArrayList<>();
            long sz = 0L;
            for (File f : files) {
                String childPath = f.getAbsolutePath();
                long s0;
                if (f.isDirectory()) {
                    if (!this.needRefresh) {
                        s0 = dao.sumSizeByPath(this.toCacheKey(childPath));
                    } else {
                        CoreApplication app = vFISHv.getInstance();
                        if (VersionUtils.restrictsAndroidData() && app != null) {
                            // A child under Android/data or Android/obb is rewritten with
                            // toLoopholePath when the app has flagged a loophole for that tree,
                            // and the rewritten path is used for scanning and for its row.
                            boolean isAndroidDataPath = app.hasLoopH0leAndroidData && childPath.startsWith(app.androidDataPath);
                            boolean isAndroidObbPath = app.hasLoopH0leAndroidObb && childPath.startsWith(app.androidObbPath);
                            if (isAndroidDataPath || isAndroidObbPath) {
                                childPath = FileUtil2.toLoopholePath(childPath);
                            }
                        }
                        // With the Lollipop scanner, an Android/data child takes its size from
                        // calculateAndroidDataSize; other children get 0 here and are scanned by
                        // FoldervLollipop below. When the child is a storage root or an
                        // Android/data parent, the Android/data total is added on top of the
                        // scanned size.
                        if (isLollipopFS) {
                            boolean isandroidData;
                            if (VersionUtils.restrictsAndroidData()) {
                                if (!FileUtil.isAndroidDataDir(self, childPath)) {
                                    isandroidData = FileUtil.isStorageRootOrAndroidDataDir(self, childPath);
                                    s0 = 0L;
                                } else {
                                    s0 = calculateAndroidDataSize();
                                    isandroidData = false;
                                }
                            } else {
                                s0 = 0L;
                                isandroidData = false;
                            }

                            // Every directory key the scanner found is queued as a row, then each
                            // entry under it is queued as parent + "/" + name with its size and
                            // directory flag.
                            if (s0 == 0L) {
                                FoldervLollipop folderv = TraverseViewModel.getFoldervByPath(childPath);
                                s0 = folderv.getDirInfo().getTotalSize();
                                Map<ByteArrayWrapper, List<FoldervLollipop.FileEntry>> map0 = folderv.getMyMap();
                                for (ByteArrayWrapper cp0 : map0.keySet()) {
                                    FileInfo fileInfo = new FileInfo(cp0.getBytes(), true, 0L, 0L);
                                    addToBatch(fileInfo, list, dao, false);
                                    List<FoldervLollipop.FileEntry> z = map0.get(cp0);
                                    if (z != null) {
                                        String parentPath = new String(cp0.getBytes());
                                        for (FoldervLollipop.FileEntry fe : z) {
                                            String p = parentPath + "/" + new String(fe.name);
                                            FileInfo fileInfo2 = new FileInfo(p.getBytes(), fe.isDir, fe.size, 0L);
                                            addToBatch(fileInfo2, list, dao, false);
                                        }
                                    }
                                }
                                if (isandroidData) {
                                    s0 = calculateAndroidDataSize() + s0;
                                }
                            }
                        } else {
                            // Without the Lollipop scanner, FileLister visits the subtree and
                            // every entry's length, directories included, is added to the total.
                            // forceFlush true writes each row as soon as it is added.
                            Iterator<File> it = FileLister.create(childPath, false, false).iterator();
                            s0 = 0L;

                            while(it.hasNext()) {
                                File t = it.next();
                                long size = t.length();
                                FileInfo fileInfo = new FileInfo(t.getAbsolutePath().getBytes(), t.isDirectory(), size, 0L);
                                addToBatch(fileInfo, list, dao, true);
                                s0 += size;
                            }
                        }
                    }
                    // The directory's own row, with its length and subtree total, goes straight to
                    // the dao.
                    FileInfo fileInfo = new FileInfo(childPath.getBytes(), true, f.length(), s0);
                    dao.insertAll(Collections.singletonList(fileInfo));
                } else {
                    s0 = f.length();
                    if (this.needRefresh) {
                        FileInfo fileInfo = new FileInfo(childPath.getBytes(), false, s0, 0L);
                        addToBatch(fileInfo, list, dao, false);
                    }
                }
                if (s0 <= 0L) {
                    continue;
                }
                BucketItem dat = new BucketItem(s0, f.getName());
                dat.fileItem = FileListLoader.fileToItem(f, false);
                dats.add(dat);

                MapTree g = new MapTree(dat);
                mtn.addChild(g);
                sz += s0;
            }
            // Labels show the size according to each tile's share of the folder total, using
            // integer percent. Above 10% the size goes after a blank line; above 7% it is inline;
            // smaller tiles keep just the name. Example with a total of 1000: 300 gives 30% and
            // the size on its own line, 80 gives 8% inline, and 70 gives exactly 7%, so the name
            // only.
            for (BucketItem t : dats) {
                String s = t.name;
                long q3 = (long) t.size;
                long sizePercent = 0L;
                if (sz > 0) {
                    sizePercent = 100L * q3 / sz;
                }

                if (sizePercent > 10) {
                    s = s + "\n\n" + FileUtil.formatFileSize(q3);
                } else if (sizePercent > 7) {
                    s = s + "  " + FileUtil.formatFileSize(q3);
                }
                t.name = s;
            }
            dats.clear();
            root.size = sz;
        } else {
            mtn = null;
        }
        // Records this folder as the treemap target and clears needRefresh until the next pause or
        // invisibility sets it again.
        this.currentTarget = file;
        this.needRefresh = false;
        this.lastTarget = file;
        // push remaining entries to database
        addToBatch(null, list, dao, true);
        sizes.clear();
        // With neither a SAF nor a file listing the tree is null, and buildLayout receives null
        // nodes.
        MapItem[] nodes = mtn != null ? mtn.getItems() : null;

        TMConstraintLayout tmp = TMConstraintLayout.buildLayout(nodes, r, context, tmc);
        tmp.setAbs(abs);
        return tmp;
    }

    /**
     * Adds fileInfo when it is non-null, and writes the whole list once it reaches 2048 rows or
     * when forceFlush is set. The list is cleared after every flush attempt, even when dao is
     * null. A call with null and true writes out the remainder.
     */
    public final void addToBatch(FileInfo fileInfo, List<FileInfo> list, FileDao dao, boolean forceFlush) {
        if (fileInfo != null) {
            list.add(fileInfo);
        }
        if (list.size() >= 2*1024 || forceFlush) {
            if (dao != null) {
                if (list.size() > 0) {
                    dao.insertAll(list);
                }
            }
            list.clear();
        }
    }

    public abstract void openWithPassword(String path, String innerPath, String charset, String password);

    /**
     * True only while the open archive's path equals currentPath; for example, it becomes false
     * after navigating to the archive's parent folder, even though mArchive is still set.
     */
    public boolean isArchiveMode() {
        return this.mArchive != null && this.mArchive.mPath.equals(this.currentPath);
    }

    /**
     * On Android 11 and later without all-files access, sends the user to the manage-storage
     * screen. Otherwise, when WRITE_EXTERNAL_STORAGE is denied (-1) and no rationale is due, it
     * requests the permission from a new thread. Nothing happens while the fragment is detached.
     */
    public void checkStoragePermission() {
        if (this.isAdded()) {
            Activity context = this.getActivity();
            if (VersionUtils.isAtLeastR() && context != null && !Environment.isExternalStorageManager()) {
                StringUtils2.requestManageStorage(context);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                        && PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                    (new Thread(() -> {
                        this.requestStoragePermission(context);
                    })).start();
                }
            }

        }
    }

    /**
     * The path is remembered first so onRequestPermissionsResult can open it once the grant
     * arrives.
     */
    public void requestPermissionFor(String path) {
        this.permissionPath = path;
        this.checkStoragePermission();
    }

    /**
     * Asks only after the user has accepted the privacy terms stored as key_agreedPrivacy, and a
     * missing preferences object counts as agreed. The result arrives in
     * onRequestPermissionsResult under REQUEST_CODE_369.
     */
    public final void requestStoragePermission(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        boolean hasAgreed = preferences != null ? preferences.getBoolean("key_agreedPrivacy", false) : true;
        if (hasAgreed) {
            String rationale = this.getString(R.string.rationale_storage);
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, REQUEST_CODE_369, "android.permission.WRITE_EXTERNAL_STORAGE");
            builder.setRationale(rationale);
            EasyPermissions.requestPermissions(builder.build());
        }

    }

    /**
     * Runs listener at once unless newPath needs an SD-card tree grant. The six virtual names
     * filter, Trash, search, recent, list and media never ask. needsAccess is judged on
     * currentPath, not newPath. With DebugFlags.isSuEnabled() true, the current path must be under
     * external storage or an external SD and must be neither an accessible root nor top level;
     * with it false, needsAccess is always true.
     */
    public void checkSafAccess(String newPath, ExecutableAction listener) {
        boolean isVirtualPath = "filter".equals(newPath) || "Trash".equals(newPath) || "search".equals(newPath) || "recent".equals(newPath) || "list".equals(newPath) || "media".equals(newPath);
        boolean checkEnabled = DebugFlags.isSuEnabled();
        boolean needsAccess = checkEnabled
                ? !FileUtil2.isAccessibleRoot(this.currentPath) && !FileUtil2.isTopLevelPath(this.currentPath)
                        && (FileUtil2.isUnderExternalStorage(this.currentPath) || vFISHv.getInstance().inExternalSD(this.currentPath))
                : !checkEnabled;

        // The listener is kept until notifySafAccessGranted runs it after the tree grant. A later
        // request replaces it. Only an external SD card's tree can be asked for
        // (FileUtil.requestTreeAccessFromFragment), so other paths go on at once.
        if (needsAccess && !FileUtil.hasSafPermission(this.getActivity(), newPath) && !isVirtualPath
                && FileUtil.isExternalSdPath(this.getActivity(), newPath)) {
            this.safAccessCallback = listener;
            StorageAccessDialogFragment saDialog = StorageAccessDialogFragment.newInstance(newPath);
            saDialog.show(this.getChildFragmentManager(), "StorageAccess");
        } else if (listener != null) {
            listener.execute();
        }

    }

    /**
     * The callback is not cleared after it runs, so a later grant runs it again unless
     * checkSafAccess has replaced it.
     */
    public final void notifySafAccessGranted() {
        if (this.safAccessCallback != null) {
            this.safAccessCallback.execute();
        }

    }

    /**
     * Either match reloads, so an event whose path and uri both match triggers two reloads. Events
     * arriving while the fragment is detached are ignored.
     */
    public final void onFileChanged(UriItem uriItem) throws Exception {
        // Some operations (cut, single copy, uri copy, uploads) name the folder under path.
        String path = uriItem.subtitle != null ? uriItem.subtitle : uriItem.path;
        Logger2.debug("path:" + path + "?" + this.currentPath);
        if (this.isAdded() && path != null && path.equals(this.currentPath)) {
            this.reload();
        }

        Uri u = uriItem.uri;
        if (this.isAdded() && u != null && u.equals(this.getRootUri())) {
            this.reload();
        }

    }

    /**
     * Removes the three per-session preference entries derived from sessionUuid; it runs on a
     * background executor from onDestroy.
     */
    public final void clearPrefs(Activity activity) {
        PrefsUtil.remove(activity, this.sessionUuid + "_innerPath");
        PrefsUtil.remove(activity, this.sessionUuid);
        PrefsUtil.remove(activity, this.sessionUuid + "_hasInnerPath");
    }

    /**
     * Redraws only when at least one thumbnail was made and the user is still at the same archive
     * path and inner path, where two empty or null inner paths count as equal. Otherwise the
     * extracted files stay on disk for a later listing.
     */
    public final void onThumbnailsExtracted(AtomicInteger count, String path, String innerPath, List<FileItem> list) throws Exception {
        if (count.get() > 0) {
            String current = this.currentPath;
            if (current != null && current.equals(path) && (TextUtils.isEmpty(innerPath) && TextUtils.isEmpty(this.innerPath) || TextUtils.equals(innerPath, this.innerPath))) {
                this.showFileList(list);
            }
        }
    }

    /**
     * Allows grid switching but not by the user; a non-null mode also fixes showListOrGrid to that
     * mode's ordinal, and null leaves any earlier value in place.
     */
    public void setGridArguments(com.tellevo.file.file.ViewMode viewModeOverride) {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            this.setArguments(bundle);
        }

        bundle.putBoolean("allowChangeGrid", true);
        bundle.putBoolean("allowChangeGridByUser", false);
        if (viewModeOverride != null) {
            bundle.putInt("showListOrGrid", viewModeOverride.ordinal());
        }

    }

    public void setColorPrimary(String str) {
        this.colorPrimary = str;
    }

    /**
     * Without all-files access or write permission the default becomes "/".
     */
    public String getDefaultStoragePath() {
        if (VersionUtils.isAtLeastR() && Environment.isExternalStorageManager()) {
            return FileUtil.getStorageRoot();
        } else {
            return FileUtil2.hasWriteStoragePermission(this.getActivity()) ? FileUtil.getStorageRoot() : "/";
        }
    }

    public com.tellevo.file.file.ViewMode getDisplayType() {
        return this.viewState.displayType;
    }

    /**
     * Gates setDisplayType, which applies to preference restores in onCreate as well as later
     * calls.
     */
    public boolean allowDisplayChange;
    public boolean allowSave;
    public void setDisplayType(com.tellevo.file.file.ViewMode displayType) {
        if (allowDisplayChange && displayType != null) {
            this.viewState.displayType = displayType;
        }
    }

    /** Builds the SQL LIKE pattern matching everything below the given directory. */
    public final String toCacheKey(String path) {
        // Example: "/sdcard/DCIM" becomes "/sdcard/DCIM/", which is hex-encoded and followed by
        // "%". As a LIKE pattern it covers only paths that begin with the folder plus separator,
        // which leaves out the sibling "/sdcard/DCIM2".
        String separator = File.separator;
        String dir = !path.endsWith(separator) ? path + separator : path;
        return FileUtil2.bytesToHex(dir.getBytes()) + "%";
    }

    /**
     * Returns -1 when the path does not exist or is not a directory.
     */
    public long getDirLastModified(String absPath) {
        File f = null;
        try {
            f = new File(absPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (f != null && f.exists() && f.isDirectory()) {
            return f.lastModified();
        } else {
            return -1L;
        }
    }

    public long cacheSize = 0L;
    public FileCallback displayTypeListener;
    public void setDisplayTypeListener(FileCallback listener) {
        this.displayTypeListener = listener;
    }
    /**
     * Only logs when no listener is set.
     */
    public void notifyDisplayTypeChanged(com.tellevo.file.file.ViewMode viewMode) {
        if (this.displayTypeListener != null) {
            this.displayTypeListener.onResult(viewMode);
        } else {
            LogUtils.logWarning(LOG_TAG, "displayTypeChangedListener is null");
        }
    }

    public ArchiveListTask loadTask = null;
    public ArchiveListTask.ArchiveListListener loadCallback = null;
    public androidx.appcompat.app.AlertDialog dialog;
    public InputTextDialogFragment helper;
    /**
     * Lists entry inside the archive at path on the single executor, reusing mArchive when its
     * path matches. The listener then takes one of three routes. It prompts for a password; or it
     * backs out to the parent folder when the file cannot be opened; or, if the user is still on
     * this archive and inner path, it stores, orders, sorts and shows the entries, starts
     * thumbnail extraction and updates the action bar. setLoading(false) runs at the end of every
     * route except the password prompt.
     */
    public void openArchive(final String path, String entry, final String charset, final String pwd) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (mArchive == null || !path.equals(mArchive.mPath)) {
            ZipUtils archive = new ZipUtils(path);
            // Ties the archive to this fragment's session UUID.
            archive.session_uid = sessionUuid;
            mArchive = archive;
        }

        // A new listener is built on every call, capturing this call's path, charset and password
        // for retries and thumbnails.
        loadCallback = new ArchiveListTask.ArchiveListListener() {
            @Override
            public void onListResult(boolean isWrongPwd, boolean cannotOpen, String pwd, final String innerPath, List<FileItem> fileList) {
                // A wrong or missing password reopens the prompt. The old helper and dialog are
                // dismissed first so only one prompt is ever showing; a prompt replaced so is not
                // cancelled by the user (its cancel would close ZipActivity or leave the archive).
                if (isWrongPwd) {
                    String message = path + "\n";

                    // A non-empty password means the one tried was wrong; an empty one means the
                    // archive needs a password.
                    if (!TextUtils.isEmpty(pwd)) {
                        message = message + FolderFragment.this.getString(R.string.zip_pls_input_right_pwd);
                    } else {
                        message = message + FolderFragment.this.getString(R.string.zip_require_pwd);
                    }

                    String title = FolderFragment.this.getString(R.string.zip_pls_input_pwd);
                    if (helper != null) {
                        helper.dismiss();
                    }
                    if (dialog != null) {
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                    }
                    Activity activity = FolderFragment.this.getActivity();
                    // The prompt is shown only while the activity is alive and not finishing.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        dialog = InputDialogHelper.INSTANCE.showInputDialog(activity, R.drawable.icon_zip, title, message, true, () -> {
                            // Cancelling closes ZipActivity when that is the host; otherwise it
                            // opens the archive's parent folder and stops the loading state.
                            Activity a = FolderFragment.this.getActivity();
                            if (a instanceof ZipActivity) {
                                a.finish();
                            } else {
                                FolderFragment.this.navigateTo(new File(path).getParentFile().getAbsolutePath());
                                FolderFragment.this.setLoading(false);
                            }
                        }, (input) -> {
                            // Empty input returns false and opens nothing; any other text retries
                            // the listing through openWithPassword with the same inner path and
                            // charset.
                            if (input != null && input.length() > 0) {
                                FolderFragment.this.openWithPassword(path, innerPath, charset, input);
                                return true;
                            } else {
                                return false;
                            }
                        }, false);
                        dialog.show();
                    }
                    return;
                }
                // An unreadable archive shows a toast and opens its parent folder;
                // setLoading(false) below still runs.
                if (cannotOpen) {
                    FolderFragment.this.showToast("Can not open file as archive");
                    FolderFragment.this.navigateTo(new File(path).getParentFile().getAbsolutePath());
                } else {
                    String s = FolderFragment.this.currentPath;
                    if (s != null) {
                        // Results for an archive or inner path the user has already left are
                        // dropped; empty and null inner paths count as equal.
                        if (s.equals(path) && (TextUtils.isEmpty(innerPath) && TextUtils.isEmpty(FolderFragment.this.innerPath) || TextUtils.equals(innerPath, FolderFragment.this.innerPath)) && FolderFragment.this.isAdded()) {
                            FragmentActivity activity = FolderFragment.this.getActivity();

                            List<FileItem> items;
                            // This session's rows are replaced wholesale, then read back ordered
                            // by sort tag and suffix, directories before files, then name. An
                            // empty listing skips the table and is passed on as it is.
                            if (FolderFragment.this.itemDao != null && fileList != null && !fileList.isEmpty()) {
                                // remove old data
                                QueryBuilder<FileItem> qb = FolderFragment.this.itemDao.queryBuilder();
                                qb.where(FileItemDao.Properties.SessionUuid.eq(FolderFragment.this.sessionUuid));
                                // Deletes in the database without detaching cached entities, and
                                // the delete is filtered to this session's rows.
                                qb.buildDelete().executeDeleteWithoutDetachingEntities();
                                // insert new data
                                FolderFragment.this.itemDao.insertInTx(fileList);

                                qb = FolderFragment.this.itemDao.queryBuilder();
                                qb.orderAsc(FileItemDao.Properties.SortTag, FileItemDao.Properties.Suffix);
                                qb.orderDesc(FileItemDao.Properties.IsDirectory);
                                qb.orderAsc(FileItemDao.Properties.Name);
                                qb.where(FileItemDao.Properties.SessionUuid.eq(FolderFragment.this.sessionUuid));
                                items = qb.list();
                            } else {
                                items = fileList;
                            }

                            Comparator<FileItem> comparator = FolderFragment.this.getComparator();
                            if (items != null && !items.isEmpty()) {
                                // SortHelper orders the list by viewState on the computation
                                // scheduler. If sorting throws, the list is shown in its current
                                // order. Results come back on the main thread to showFileList,
                                // followed by thumbnail extraction with the same path, charset and
                                // password.
                                Observable.just(items).map((sortedList) -> {
                                    try {
                                        com.tellevo.file.file.SortHelper.INSTANCE.sortFileList(FolderFragment.this.viewState, sortedList);
                                        return sortedList;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return sortedList;
                                    }
                                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                                    FolderFragment.this.showFileList(result);
                                    if (result != null) {
                                        FolderFragment.this.extractThumbnailsAsync(path, innerPath, result, charset, pwd);
                                    }

                                }, (throwable) -> Logger2.error(throwable, "error"));
                            } else if (items != null && !items.isEmpty()) {
                                Observable.just(items).map((sortedList) -> {
                                    try {
                                        Collections.sort(sortedList, comparator);
                                        return sortedList;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return sortedList;
                                    }
                                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                                    FolderFragment.this.showFileList(result);
                                    if (result != null) {
                                        FolderFragment.this.extractThumbnailsAsync(path, innerPath, result, charset, pwd);
                                    }

                                }, (throwable) -> Logger2.error(throwable, "error"));
                            } else {
                                // A null or empty list is shown directly; extraction is started
                                // only for a non-null list and returns at once when the list is
                                // empty.
                                FolderFragment.this.showFileList(items);
                                if (items != null) {
                                    FolderFragment.this.extractThumbnailsAsync(path, innerPath, items, charset, pwd);
                                }
                            }

                            // The title is the last segment of currentPath, or the whole path when
                            // that segment is empty; for example "/" has an empty name, so the
                            // title is "/". The subtitle shows the inner path.
                            if (activity instanceof AppCompatActivity) {
                                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                                if (actionBar != null) {
                                    String currentPath = FolderFragment.this.getCurrentPath();
                                    if (!TextUtils.isEmpty(currentPath)) {
                                        File file = null;

                                        try {
                                            file = new File(currentPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (file != null) {
                                            if (!TextUtils.isEmpty(file.getName())) {
                                                actionBar.setTitle(file.getName());
                                            } else {
                                                actionBar.setTitle(currentPath);
                                            }
                                        }
                                    }

                                    actionBar.setSubtitle(FolderFragment.this.innerPath);
                                }
                            }
                        }
                    }
                }

                FolderFragment.this.setLoading(false);
            }
        };
        // A non-empty password is passed as the task's single parameter; otherwise the task runs
        // with none.
        loadTask = new ArchiveListTask(mArchive, entry, loadCallback);
        if (!TextUtils.isEmpty(pwd)) {
            loadTask.executeOnExecutor(executor, new String[]{pwd});
        } else {
            loadTask.executeOnExecutor(executor, new String[0]);
        }
    }

    /**
     * Thumbnails go to a directory named by the MD5 of the archive path, so each archive has its
     * own folder and reopening it writes to the same place. Extraction runs on the io scheduler,
     * and the shared counter tells onThumbnailsExtracted whether anything was produced.
     */
    public void extractThumbnailsAsync(final String path, final String innerPath, List<FileItem> list, final String charset,
            final String password) {
        if (list != null && !list.isEmpty()) {
            String digest = Md5Digest.md5HexOfString(path);
            String absolutePath = FileUtil2.getThumbnailDir(vFISHv.getInstance(), digest).getAbsolutePath();
            AtomicInteger count = new AtomicInteger();
            Observable.just(list)
                    .map((items) -> extractThumbnails(path, password, charset, absolutePath, count, items))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> this.onThumbnailsExtracted(count, path, innerPath, result),
                            FolderFragment::logThumbnailError);
        }
    }

    public abstract void setLoading(boolean loading);

    public abstract void reloadWithCharset(String path, String innerPath, String charset);

    /**
     * Applies only inside an archive; it re-lists the current inner path with the new charset, and
     * the property dialog's charset choice arrives here.
     */
    public final void setInnerCharset(String charset) {
        if (this.innerPath != null) {
            this.innerCharset = charset;
            this.reloadWithCharset(this.currentPath, this.innerPath, charset);
        }

    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Besides storing the path, sets the recents-screen task description: its label is the full
     * path, and its colour is the theme's colorPrimary unless colorPrimary overrides it. An
     * unparsable colorPrimary string makes Color.parseColor throw IllegalArgumentException. The
     * launcher bitmap is recycled once the description is set.
     */
    public void setTitlePath(String currentPath) {
        this.setCurrentPath(currentPath);
        if (this.isAdded()) {
            Color.parseColor("#FF008AFF");
            FragmentActivity activity = this.getActivity();
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, typedValue, true);
            int sysColor = typedValue.data;
            if (this.colorPrimary != null) {
                sysColor = Color.parseColor(this.colorPrimary);
            }

            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(this.currentPath, icon, sysColor);
            activity.setTaskDescription(description);
            icon.recycle();
        }

    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReadableFile(com.tellevo.file.file.RemoteFile readableFile) {
        this.readableFile = readableFile;
    }

    /**
     * Shows a chooser only when some app can handle the intent; the read-grant flag lets the
     * receiver open the content URI.
     */
    public void shareUri(Uri uri, String mimeType) {
        Activity activity = this.getActivity();
        if (activity != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            if (StringUtils2.canResolve(activity, shareIntent)) {
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
            }
        }

    }

    /**
     * Wraps the file in a FileProvider content URI under the app's authority, so the receiver
     * reads it through the grant rather than by path; the MIME type comes from the file.
     */
    public void shareFile(File file) {
        Activity activity = this.getActivity();
        if (activity != null) {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            Uri photoURI = FileProvider.getUriForFile(activity, "com.tellevo.filepro.fileprovider", file);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType(FileUtil.getMimeTypeOfFile(file, true));
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            if (StringUtils2.canResolve(activity, shareIntent)) {
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
            }
        }

    }

    public void shareUris(ArrayList<Uri> uris) {
        Activity activity = this.getActivity();
        if (activity != null) {
            Intent sendIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            sendIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            sendIntent.setType("*/*");
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (StringUtils2.canResolve(activity, sendIntent)) {
                activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share)));
            }
        }

    }

    public void shareFiles(File[] files) {
        Activity activity = this.getActivity();
        if (activity != null) {
            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            ArrayList<Uri> uris = new ArrayList<>();
            HashSet<String> mimes = new HashSet<>();
            String prefixMime = "*/*";
            String mime = "*/*";

            for (File f : files) {
                Uri photoURI = FileProvider.getUriForFile(activity, "com.tellevo.filepro.fileprovider", f);
                String mim = FileUtil.getMimeTypeOfFile(f, true);
                if (mimes.add(mim)) {
                    mime = mim;
                }
                uris.add(photoURI);
            }

            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            shareIntent.setType("*/*");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (mimes.size() == 1) {
                shareIntent.setType(mime);
            } else if (mimes.size() > 1) {
                HashSet<String> types = new HashSet<>();
                for (String ms : mimes) {
                    if (ms == null || !ms.contains("/")) {
                        types.clear();
                        break;
                    }
                    String p = ms.substring(0, ms.indexOf('/'));
                    if (types.add(p)) {
                        prefixMime = p;
                    }
                }

                if (types.size() == 1 && "image".equals(prefixMime)) {
                    shareIntent.setType(prefixMime + "/*");
                }
            }

            if (StringUtils2.canResolve(activity, shareIntent)) {
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
            }
        }

    }

    /**
     * Copies the property values from params into a PropertyDialogFragment and shows it. It
     * returns null when params is null or the fragment is detached. Single items get read, write,
     * execute and hidden flags, a permission string when one is present and APK version codes that
     * default to -1. Multiple selections get file and folder counts. Local items use
     * key_file_location_path as their location, remote ones filePath.
     */
    public PropertyDialogFragment showPropertyDialog(Bundle params) {
        if (params != null && this.isAdded()) {
            String title = params.getString("string");
            String path = params.getString("filePath");
            ParcelUuid pu = params.getParcelable("filePathList");
            FragmentManager fm = this.getChildFragmentManager();
            final PropertyDialogFragment dialog = PropertyDialogFragment.newInstance(title, path, pu);
            String absolutePath = params.getString("key_file_location_path");
            String uriString = params.getString("key_file_location_uri");
            String innerPath = params.getString("key_file_location_inner_path");
            long length = params.getLong("key_file_length");
            params.getLong("key_totalSpace");
            String lengthInfo = FileUtil.formatFileSize(length);
            long lastModifiedTime = params.getLong("key_lastModifiedTime");
            String dateTime = StringUtils2.formatDateTime(this.getContext(), lastModifiedTime);
            String md5 = params.getString("key_file_md5");
            String sha1 = params.getString("key_file_sha1");
            String type = params.getString("key_file_type");
            boolean isSingle = params.getBoolean("key_file_isSingle");
            String permission = params.getString("key_file_permission");
            String pkgName = params.getString("key_apk_package");
            dialog.setApkPackage(pkgName);
            boolean isIteratorTask = params.getBoolean("key_file_iteratorTask", true);
            dialog.setSingle(isSingle);
            dialog.setIteratorTask(isIteratorTask);
            dialog.setShowRead(params.getBoolean("key_file_showRead", true));
            boolean isLocalFile = params.getBoolean("key_file_isLocalFile", true);
            dialog.setLocalFile(isLocalFile);
            // A remote single item shows a plain folder or file label as its type, treated as a
            // folder when the flag is absent.
            if (isSingle && !isLocalFile) {
                boolean isDir = params.getBoolean("key_file_isDirectory", true);
                type = this.getString(isDir ? R.string.folder : R.string.file);
            }

            if (isSingle) {
                boolean canRead = params.getBoolean("key_file_canRead");
                boolean canWrite = params.getBoolean("key_file_canWrite");
                boolean canExecute = params.getBoolean("key_file_canExecute");
                boolean isHidden = params.getBoolean("key_file_isHidden");
                dialog.setCanRead(canRead);
                dialog.setCanWrite(canWrite);
                dialog.setCanExecute(canExecute);
                dialog.setHidden(isHidden);
                if (!TextUtils.isEmpty(permission)) {
                    dialog.setPermission(permission);
                }

                params.getString("key_file_apk_pkg");
                long vc = params.getLong("key_file_apk_version_code", -1L);
                long versionCode = params.getLong("key_file_pkg_version_code", -1L);
                dialog.setApkPackage(pkgName);
                dialog.setApkVersionCode(vc);
                dialog.setPkgVersionCode(versionCode);
            } else {
                long fileSubCount = params.getLong("key_file_count");
                long folderSubCount = params.getLong("key_folder_count");
                dialog.setFileAndFolderCount(fileSubCount, folderSubCount);
            }

            dialog.setType(type);
            BaseBundle bundle = null;
            if (isLocalFile) {
                bundle = dialog.buildArguments(absolutePath, innerPath, lengthInfo, dateTime, md5, sha1);
            } else {
                bundle = dialog.buildArguments(path, innerPath, lengthInfo, dateTime, md5, sha1);
            }

            // The location URI is added to the dialog's arguments only when present.
            if (bundle != null && !TextUtils.isEmpty(uriString)) {
                bundle.putString("key_file_location_uri", uriString);
            }

            // Picking a charset in the dialog re-lists the archive through setInnerCharset.
            dialog.charsetListener = (charset) -> {
                this.setInnerCharset(charset);
            };
            dialog.show(fm, "property");
            return dialog;
        } else {
            return null;
        }
    }

    public void deleteItem(final ParcelUuid item) {
        this.deleteItem(item, false);
    }

    /**
     * The delete dialog opens only after checkSafAccess has cleared the current folder, possibly
     * after a tree grant.
     */
    public void deleteItem(final ParcelUuid item, boolean inTrash) {
        this.checkSafAccess(this.currentPath, () -> {
            this.showDeleteDialog(item, inTrash);
        });
    }

    public final void showDeleteDialog(ParcelUuid uuid, boolean inTrash) {
        FragmentManager fm = this.getChildFragmentManager();
        DeleteFileDialogFragment deleteDialog = DeleteFileDialogFragment.newInstanceWithTrashFlag(uuid, inTrash);
        deleteDialog.show(fm, "deleteDialogFragment");
    }

    /**
     * The picked tree comes back through onActivityResult, which stores it only for
     * REQUEST_CODE_SAF_TREE.
     */
    @RequiresApi(
            api = 21
    )
    public void openDocumentTree(int request_code) {
        this.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), request_code);
    }

    /**
     * The six choices are listed in the order openFileAs expects: text, image, video, audio,
     * archive, other.
     */
    public void showOpenAsDialog(File file) {
        final Uri uri = Uri.fromFile(file);
        int[] openAsStringKeys = new int[]{R.string.open_as_text, R.string.open_as_image, R.string.open_as_video, R.string.open_as_audio, R.string.open_as_archive, R.string.open_as_other};
        String[] openAsStringArray = new String[openAsStringKeys.length];

        for(int i = 0; i < openAsStringKeys.length; ++i) {
            openAsStringArray[i] = this.getString(openAsStringKeys[i]);
        }
        ArrayChoiceDialogFragment dialog = ArrayChoiceDialogFragment.newInstance(this.getString(R.string.open_as), openAsStringArray);
        dialog.setOnItemListener((i) -> {
            this.openFileAs(uri, file, i);
        });
        dialog.show(this.getChildFragmentManager(), "openAsDialogFragment");
    }

    public final void openFileAs(Uri sdUri, File file, int pos) {
        String type = "*/*";
        switch (pos) {
            case 0:
                type = "text/*";
                break;
            case 1:
                type = "image/*";
                break;
            case 2:
                type = "video/*";
                break;
            case 3:
                type = "audio/*";
            case 4:
        }
        if (pos == 4) {
            Intent toZA = new Intent(this.getActivity(), ZipActivity.class);
            toZA.setData(sdUri);
            toZA.putExtra("path", file.getAbsolutePath());
            this.startActivitySafely(toZA);
        } else {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(sdUri, type);
            Intent chooser = new Intent(this.getActivity(), IntentChooser.class);
            chooser.putExtra("intent", i);
            chooser.putExtra("openDefaultIfHas", false);
            this.startActivitySafely(chooser);
        }

    }

    public TraverseViewModel lollipopHelper;
    public ExecutableAction safAccessCallback;

    /**
     * Set by onUserInvisible; while it is false and cachedSize is positive,
     * calculateAndroidDataSize returns cachedSize without walking.
     */
    public boolean dirty = false;
    /**
     * Written each time the Android/data size is computed.
     */
    public long lastCountTime = 0L;
    public long cachedSize = 0L;
    /**
     * True after pause or invisibility; buildTreeMap sets it back to false when done.
     */
    public boolean needRefresh;
    public File lastTarget;
    /**
     * The folder of the last built treemap, assigned along with lastTarget at the end of
     * buildTreeMap.
     */
    public File currentTarget;

    public boolean pendingFlag;

    public String pendingPath;

    public long pendingLength;

    public DaoMaster.DevOpenHelper pendingOp;

    public boolean pendingCancel;

    public boolean isReady;

    public boolean isLoading;

    /**
     * Always passes false as navigate's flag.
     */
    public void navigateTo(String path) {
        this.navigate(path, false);
    }

    public String getInnerPath() {
        return this.innerPath;
    }

    public String getPassword() {
        return this.password;
    }

    public String getCurrentPath() {
        return this.currentPath;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    /**
     * The tab id this fragment was created with ("main", "main2", "search", ...), or null.
     */
    public String getFolderId() {
        Bundle args = this.getArguments();
        return args != null ? args.getString(KEY_FOLDER_ID) : null;
    }

    /**
     * Hands the request to the base class's sendRequest.
     */
    public void executeRequest(Request request) {
        this.sendRequest(request);
    }

    /**
     * Called by onFileChanged when an event matches the current folder or root URI.
     */
    public abstract void reload();

    public abstract Comparator<FileItem> getComparator();
}
