/*
 * Shows the installed apps in a grid. A diffing adapter backs the grid, and chip groups in a
 * blurred overlay panel pick the search, type, category and sort filters. onCreate builds the
 * views and chips, registers a package listener and starts two asynchronous loads. Their callbacks
 * store the full list in allApps and the wallpaper list in wallpaperApps. Chip and search changes
 * funnel into applyFilters, which picks the source list, narrows it by category, search text and
 * mode, then sorts it and hands it to updateAdapter. A long press records the item position, which
 * onContextItemSelected uses to open, inspect, share, uninstall or browse that app's data folders,
 * and exportAppList renders a list into an HTML file from asset templates.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.archive.PackageUtil;
import app.archive.WallpaperAppsOperation;
import app.appmanager.PackageUtils;
import app.bridge.AppsClickListener;
import app.bridge.AppsSortComparatorA;
import app.bridge.AppsSortComparatorB;
import app.bridge.AppsSortComparatorC;
import app.bridge.AppsWindowInsetsListener;
import app.copy.AssetReader;
import app.copy.FileUtil2;
import app.imagecodec.ImageConverter;
import app.model.ItemRecord;
import app.ui.binding.AppsLayoutBinding;
import app.garvarex.AppModel;
import app.garvarex.DocumentViewModel;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.BitmapSaver;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.PackageHelper;
import cn.talbetor.common.ApkUtil;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.model.LocalApp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.tellevo.app.AppAdapter;
import com.tellevo.base.BaseActivity;
import com.tellevo.file.R;
import com.tellevo.file.fragment.FileListAdapter;
import com.tellevo.file.file.SortHelper;
import com.tellevo.file.vFISHv;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import icons.IconLoader;

import androidx.activity.OnBackPressedCallback;

import androidx.annotation.NonNull;

import drawer.DrawerConfig;
import drawer.DrawerGravity;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.NoOpBlurAlgorithm;
import eightbitlab.com.blurview.RenderScriptBlur;

import collection.IntMap;

import androidx.core.app.ActivityOptionsCompat;

import text.PathJoiner;

import app.apkinfo.ApkInfoDialogFragment;

import androidx.core.content.FileProvider;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import text.MessageFormatter;

/**
 * 应用列表 Activity（搜索 + 筛选 + 分类 + 排序）
 */
public class AppsActivity extends BaseActivity {

    public static final String TAG = "AppsActivity";
    /**
     * Read once in onCreate; while false, the whole system bar tint and fragment root padding
     * block there is skipped.
     */
    public boolean systemBarTintEnabled = false;
    public AppsLayoutBinding binding;
    public SystemBarTintManager tintManager;
    /**
     * Full app list and the default source for applyFilters; packageListener mutates it in place,
     * and the load callbacks replace it outright.
     */
    public List<ItemRecord> allApps;
    /**
     * The list last handed to the adapter, set by updateAdapter and dropped in onDestroy.
     */
    public List<ItemRecord> filteredApps;
    /**
     * Order-sensitive hash of allApps from computeListHash; onLocalApps compares a fresh result
     * against it to skip redundant refreshes.
     */
    public int listHash;
    public AppAdapter adapter;
    /**
     * Context menu item ids matched in onContextItemSelected; onCreateContextMenu decides which of
     * them are actually added.
     */
    public static final int MENU_APP_INFO = 10002;
    public static final int MENU_UNINSTALL = 10003;
    public static final int MENU_INSPECT = 10004;
    public static final int MENU_OPEN = 10001;
    public static final int MENU_OPEN_IN_STORE = 10005;
    public static final int MENU_SHARE = 10006;
    public static final int MENU_INTERNAL_DATA = 10008;
    public static final int MENU_EXTERNAL_DATA = 10007;
    public static final int MENU_ANDROID_DATA = 10010;
    public static final int MENU_ANDROID_DATA_FILES = 10011;
    /**
     * Adapter position of the last long-pressed item, written by the long-click listener from
     * updateAdapter; -1 means none, in which case onContextItemSelected falls back to the menu
     * info.
     */
    public int contextPosition = -1;

    /**
     * Holds the DrawerConfig assembled by the builder near the middle of onCreate.
     */
    public DrawerConfig blurStyle;
    /**
     * Maps a category id to a string resource id; replaced in onCreate and used whenever the
     * platform returns an empty title for a category.
     */
    public SparseIntArray categoryResIds = new SparseIntArray();
    /**
     * Current bar color; read from resources in onCreate, updated by applyToolbarColor and
     * reapplied as the edge color when multi-window mode changes.
     */
    public int toolbarColor;
    /**
     * Last layered action bar background; applyToolbarColor cross-fades from it once it is
     * non-null.
     */
    public Drawable currentBackground = null;
    /**
     * Bound to the looper of the thread that constructs the activity, and used to run scheduled
     * drawable frames.
     */
    public final Handler handler = new Handler();
    /**
     * Drawable callback that re-sets an invalidated drawable as the action bar background and
     * routes scheduled frames through handler.
     */
    public final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // postAtTime expects an uptime-based timestamp, which is the clock drawables use for
            // the when argument.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Source list for the WALLPAPER filter mode, filled by loadApps; while it is still null,
     * choosing that mode leaves the grid as it was.
     */
    public List<ItemRecord> wallpaperApps;

    /**
     * Keeps allApps in step with installs and removals reported by PackageUtil; registered in
     * onCreate and removed in onDestroy.
     */
    public final PackageUtil.PackageListener packageListener = new PackageUtil.PackageListener() {
        @Override
        public void onPackageRemoved(String packageName) {
            if (packageName != null && allApps != null) {
                // Matches are collected first and removed afterwards, because removing from
                // allApps while iterating it would throw ConcurrentModificationException.
                List<ItemRecord> found = new ArrayList<>();
                for (ItemRecord app : allApps) {
                    // Throughout this class getTitle holds the package name, so removal matches by
                    // package and drops every record with that name.
                    if (packageName.equals(app.getTitle())) {
                        found.add(app);
                    }
                }

                if (!found.isEmpty()) {
                    for (ItemRecord app_m : found) {
                        allApps.remove(app_m);
                    }

                    // The list change happens on the calling thread; only the log and the refresh
                    // are posted to the UI thread.
                    runOnUiThread(() -> {
                        android.util.Log.i(AppsActivity.TAG, "uninstalled: " + packageName);
                        AppsActivity.this.applyFilters();
                    });
                }
            }
        }

        @Override
        public void onPackageAdded(String packageName, ItemRecord newApp) {
            if (newApp != null && allApps != null) {
                // The record is appended unsorted; applyFilters sorts the list before it reaches
                // the adapter.
                allApps.add(newApp);
                runOnUiThread(() -> {
                    android.util.Log.i(AppsActivity.TAG, "installed: " + packageName);
                    AppsActivity.this.applyFilters();
                });
            }
        }

        // Updates leave allApps unchanged.
        @Override
        public void onPackageUpdated(String packageName) {
        }
    };

    /**
     * Null whenever the search box is empty; the text watcher converts empty text to null and
     * never stores an empty string.
     */
    public String searchQuery = null;
    /**
     * Integer.MIN_VALUE means no category filter; it is also the value mapped to the All category
     * chip.
     */
    public int categoryFilter = -2147483648;
    /**
     * These defaults, together with a null query and no category, are exactly the state
     * isDefaultView treats as unfiltered.
     */
    public boolean gridMode = true;
    public AppSortOrder sortOrder = AppSortOrder.NAME;
    public AppFilterMode filterMode = AppFilterMode.ON_LAUNCHER;

    /**
     * Logs a click on the filter panel and does nothing else.
     */
    public static void onFilterBlurClick(View view) {
        Log.i(TAG, "filterBlurView onClick");
    }

    /**
     * 保留顶部内边距，左、右、下按系统插入量设置
     */
    public static WindowInsetsCompat onApplyRecyclerInsets(View view, WindowInsetsCompat insets) {
        // Left, right and bottom come from the requested insets, while the view's existing top
        // padding is kept so the layout's own top spacing survives.
        Insets systemInsets = insets.getInsets(647);
        int paddingTop = view.getPaddingTop();
        view.setPadding(systemInsets.left, paddingTop, systemInsets.right, systemInsets.bottom);
        // Returning CONSUMED stops these insets from being dispatched further down to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Starts this activity; a null context does nothing, an Activity context gets the zoom enter
     * and exit animation, and any other context starts it plainly.
     */
    public static void launch(Context context, boolean newDocument) {
        if (context != null) {
            Intent intent = new Intent(context, AppsActivity.class);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.zoom_enter, R.anim.zoom_exit);
                activity.startActivity(intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The column count depends on screen width, so a rotation or window resize recomputes the
        // span of the existing grid.
        RecyclerView.LayoutManager layoutManager = this.binding.appRecycler.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(this.getGridColumnCount());
        }

        // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE; the branch
        // only logs.
        switch (newConfig.orientation) {
            case 1:
                Log.i(TAG, "onConfigurationChanged: PORTRAIT");
                break;
            case 2:
                Log.i(TAG, "onConfigurationChanged: LANDSCAPE");
                break;
            default:
                break;
        }
        Log.i(TAG, "onConfigurationChanged:" + newConfig.orientation);
    }

    /**
     * True only with no query, no category, grid layout, name sort and the launcher filter;
     * applyFilters uses it to decide whether the filter button is tinted.
     */
    public final boolean isDefaultView() {
        return
                TextUtils.isEmpty(this.searchQuery) && this.categoryFilter == -2147483648 && this.gridMode && this.sortOrder == AppsActivity.AppSortOrder.NAME && this.filterMode == AppsActivity.AppFilterMode.ON_LAUNCHER;
    }

    /**
     * Stores the list as filteredApps, hands it to the adapter with a diff callback, then rebinds
     * the long-click listener.
     */
    public final void updateAdapter(final List<ItemRecord> appDataListFilter) {
        this.filteredApps = appDataListFilter;
        this.adapter.setNewDiffData(new BaseQuickDiffCallback<ItemRecord>(appDataListFilter) {
            @Override
            public boolean areContentsTheSame(@NonNull ItemRecord a, @NonNull ItemRecord b) {
                // An item also needs the same MIME type to count as unchanged content, so a change
                // in getMimeType rebinds that cell.
                return a.hash() == b.hash() && TextUtils.equals(a.getTitle(), b.getTitle()) && TextUtils.equals(a.getMimeType(), b.getMimeType());
            }

            @Override
            public boolean areItemsTheSame(@NonNull ItemRecord a, @NonNull ItemRecord b) {
                // Items are matched on hash plus package title, letting the diff keep view holders
                // for the same app across refreshes.
                return a.hash() == b.hash() && TextUtils.equals(a.getTitle(), b.getTitle());
            }
        }, true);
        // A full notify follows the diff update, so every visible cell is rebound whatever the
        // diff found.
        this.adapter.notifyDataSetChanged();

        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AppsActivity.this.contextPosition = position;
                // Returning false leaves the long press unconsumed, so the context menu registered
                // on the recycler still opens.
                return false;
            }
        });
    }

    /**
     * Resolves the target item from contextPosition, else from AdapterContextMenuInfo, then
     * dispatches on the menu id. Without either source it returns false; handled ids return the
     * superclass result rather than true.
     */
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {

        android.view.ContextMenu.ContextMenuInfo info = item.getMenuInfo();
        int position = this.contextPosition;
        ItemRecord app_item;
        // A recorded long-press position takes priority over any menu info.
        if (position > -1) {
            app_item = this.adapter.getItem(position);
        } else if (info != null && info instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo adapterInfo = ((AdapterView.AdapterContextMenuInfo) info);
            app_item = this.adapter.getItem(adapterInfo.position);
            if (app_item == null) {
                return false;
            }
            position = adapterInfo.position;
        } else {
            return false;
        }

        int columnCount = this.getResources().getInteger(R.integer.local_wallpapser_columns);
        int row = position / columnCount;
        int column = (position + 1) % columnCount;
        // The package name drives every action below.
        String pkg = app_item.getTitle();

        switch (item.getItemId()) {
            case MENU_OPEN:
                // getDeleted is a nullable Boolean, so it is null-checked before unboxing; a true
                // value opens through StringUtils2 with the MIME type instead of the package's
                // launch intent.
                if (app_item.getDeleted() != null && app_item.getDeleted()) {
                    StringUtils2.openPackage(this, app_item.getTitle(), app_item.getMimeType());
                } else {
                    this.launchApp(this, pkg, app_item.getPath());
                }
                break;
            case MENU_APP_INFO:
                PackageUtils.openAppDetails(this, pkg);
                break;
            case MENU_UNINSTALL:
                if (!TextUtils.isEmpty(pkg)) {
                    PackageHelper.uninstall(this, pkg);
                }
                break;
            case MENU_INSPECT:
                // getFolderId carries the last update time and getModifiedAt the first install
                // time, the same fields the update-time and install-time comparators read;
                // requireNonNull throws if either is missing.
                Long l_m = app_item.getFolderId();
                Objects.requireNonNull(l_m);

                Long u_m = app_item.getModifiedAt();
                Objects.requireNonNull(u_m);

                String lastUpdateTime = StringUtils2.formatTimestamp(this, l_m);
                String firstInstallTime = FileUtil2.formatDateWithPattern(this, u_m, "yyyy-MM-dd HH:mm:ss");
                // Three-line summary shown as extra text in the dialog: update time, install time,
                // then the signature info.
                StringBuffer contentBuffer = new StringBuffer("Last Update:").append(lastUpdateTime)
                        .append("\nFirst Install:").append(firstInstallTime)
                        .append("\nSignatures:").append(StringUtils2.getSignatureInfo(this, pkg, true));


                // Passes the package name, the app label from getPath, getNote, getSize (which
                // exportAppList writes as the version code), the summary text and a null last
                // argument.
                ApkInfoDialogFragment dialog = ApkInfoDialogFragment.newInstance
                        (pkg
                                , app_item.getPath()
                                , app_item.getNote()
                                , app_item.getSize()
                                , contentBuffer.toString()
                                , null);
                dialog.show(this.getSupportFragmentManager(), "app_property");
                break;
            case MENU_OPEN_IN_STORE:
                StringUtils2.openInStore(this, pkg);
                break;
            case MENU_SHARE:
                try {
                    // Shares the installed APK file itself; nothing is sent if the source path is
                    // empty or the file no longer exists.
                    String apkPath = FileUtil.getApkSourceDir(this, pkg);
                    if (!TextUtils.isEmpty(apkPath) && FileUtil2.fileExists(apkPath)) {
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        // The APK leaves as a content URI from the FileProvider authority rather
                        // than as a raw file path.
                        Uri uri = FileProvider.getUriForFile(this, "com.tellevo.filepro.fileprovider", new File(apkPath));
                        sendIntent.setType("application/vnd.android.package-archive");
                        sendIntent.putExtra("android.intent.extra.STREAM", uri);
                        String desc = app_item.getPath();
                        sendIntent.putExtra("android.intent.extra.SUBJECT", app_item.getTitle());
                        sendIntent.putExtra("android.intent.extra.TITLE", desc);
                        sendIntent.putExtra("android.intent.extra.TEXT", desc);
                        // The chooser is started only when some activity can take the send intent.
                        if (StringUtils2.canResolve(this, sendIntent)) {
                            this.startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.share)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MENU_INTERNAL_DATA: {
                // Derives the target's private data folder by cutting this app's cache path at the
                // last occurrence of its own package name and appending the target package, e.g.
                // /data/user/0/<self>/cache gives /data/user/0/ and then /data/user/0/<pkg>.
                String currentFolder = this.getPackageName();
                String path = this.getCacheDir().getAbsolutePath();
                int index = path.lastIndexOf(currentFolder);
                String parent = path.substring(0, index);
                String targetPath = parent + pkg;
                Porpoise.openPath(this, targetPath);
                break;
            }
            case MENU_EXTERNAL_DATA: {
                String currentFolder = this.getPackageName();
                // Same derivation on the external cache dir: .../Android/data/<self>/cache becomes
                // .../Android/data/<pkg>.
                String path = this.getExternalCacheDir().getAbsolutePath();
                int index = path.lastIndexOf(currentFolder);
                String parent = path.substring(0, index);
                String targetPath = parent + pkg;
                Porpoise.openPath(this, targetPath);
                break;
            }
            case MENU_ANDROID_DATA: {
                // With storage support and hasLoopH0leAndroidData both true, the folder is reached
                // by path; otherwise only through the entry AppModel holds for the package, and
                // only if that entry has a SAF URI.
                boolean index = VersionUtils.isStorageSupported()
                        && vFISHv.getInstance().hasLoopH0leAndroidData;
                if (index) {
                    // Starts from this app's external folder, the parent of its files dir, runs it
                    // through getParentPath, joins the target package and converts the result with
                    // toLoopholePath.
                    String path = this.getExternalFilesDir(null).getParent();
                    String parent = FileUtil.getParentPath(path);
                    String targetPath = FileUtil.joinPath(parent, pkg);
                    Porpoise.openPath(this, FileUtil2.toLoopholePath(targetPath));
                } else {
                    AppModel.AppInfo appInfo = AppModel.INSTANCE.findAndroidDataItem(pkg);
                    if (appInfo != null && appInfo.hasSafUri()) {
                        Porpoise.openPath(this, appInfo.getFile().getAbsolutePath());
                    }
                }
                break;
            }
            case MENU_ANDROID_DATA_FILES:
                // Opens the package's findObbItem entry only when it exists and carries a SAF URI.
                AppModel.AppInfo appInfo = AppModel.INSTANCE.findObbItem(pkg);
                if (appInfo != null && appInfo.hasSafUri()) {
                    Porpoise.openPath(this, appInfo.getFile().getAbsolutePath());
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Wires views, listeners, chip groups and loaders. A chip group must be filled before
     * setOnCheckedStateChangeListener is called on it, because that helper only hooks children
     * that already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts disabled and is enabled only while the filter panel is open, so back first closes
        // the panel and only a later press leaves.
        OnBackPressedCallback backPressCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                if (binding != null && binding.filterBlur.getVisibility() == View.VISIBLE) {
                    binding.filterBlur.setVisibility(View.GONE);
                    this.setEnabled(false);
                } else {
                    this.setEnabled(false);
                    AppsActivity.this.getOnBackPressedDispatcher().onBackPressed();
                }
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        // 初始化 ViewBinding
        binding = AppsLayoutBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        this.binding.backButton.setOnClickListener(view -> AppsActivity.this.onBackClick(view));
        this.binding.filterButton.setOnClickListener(view -> AppsActivity.this.toggleSearchBar(backPressCallback, view));
        // ============ 模糊 filterBlur ============
        binding.filterBlur.setClipToOutline(true);
        binding.filterBlur.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                binding.filterBlur.getBackground().getOutline(outline);
                outline.setAlpha(1.0f);
            }
        });
        this.binding.filterBlur.setOnClickListener(new AppsClickListener(0));
        // When sdkGuard is set, the top bar and the filter panel get a top margin equal to the top
        // inset, and the recycler gets its own insets listener.
        if (sdkGuard) {
            ViewCompat.setOnApplyWindowInsetsListener(this.binding.filterLayout, new OnApplyWindowInsetsListener() {
                @Override
                public @NonNull WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                    // A margin moves the whole view below the inset, and returning CONSUMED keeps
                    // these insets from being applied again inside it.
                    int top = insets.getInsets(519).top;
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    mlp.topMargin = top;
                    view.setLayoutParams(mlp);
                    return WindowInsetsCompat.CONSUMED;
                }
            });
            ViewCompat.setOnApplyWindowInsetsListener(this.binding.topBar, new OnApplyWindowInsetsListener() {
                @Override
                public @NonNull WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                    int top = insets.getInsets(519).top;
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    mlp.topMargin = top;
                    view.setLayoutParams(mlp);
                    return WindowInsetsCompat.CONSUMED;
                }
            });
            ViewCompat.setOnApplyWindowInsetsListener(this.binding.appRecycler, new AppsWindowInsetsListener(0));
        }

        this.binding.closeFilterButton.setOnClickListener(v -> AppsActivity.this.closeSearchBar(backPressCallback, v));
        setOnCheckedStateChangeListener(this.binding.typeChips, (group, checkedIds) -> AppsActivity.this.onFilterChipChanged(group, checkedIds));
        setOnCheckedStateChangeListener(this.binding.gridOrListChips, (group, checkedIds) -> AppsActivity.this.onLayoutChipChanged(group, checkedIds));
        // Checking the grid chip after its listener is attached calls onLayoutChipChanged, but
        // gridMode is already true, so nothing is refiltered.
        this.binding.gridOrListChips.check(R.id.chipGrid);
        // Shared by both search fields, so typing in either updates the same searchQuery.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = null;
                if (s != null) {
                    String text = s.toString();
                    if (!TextUtils.isEmpty(text)) {
                        query = text;
                    }
                }

                // Refilters only on a real change: null to null and equal text are skipped.
                // Example: clearing the box while searchQuery is "ab" gives a null query, so the
                // filter reruns with no search.
                if ((AppsActivity.this.searchQuery != null || query != null) && (query == null || !query.equals(AppsActivity.this.searchQuery))) {
                    AppsActivity.this.searchQuery = query;
                    AppsActivity.this.applyFilters();
                }
            }
        };
        this.binding.searchInput.addTextChangedListener(textWatcher);
        this.binding.searchInputAlt.addTextChangedListener(textWatcher);

        Context context = this.binding.filterBlur.getContext();
        // Gives a no-op algorithm on Android Q and later and RenderScript before that; the panel
        // blurs the root view with radius 15.
        BlurAlgorithm blurStyle = this.createBlurStyle(context);
        this.binding.filterBlur.setupWith(this.binding.getRoot(), blurStyle).setBlurRadius(15.0f);
        this.toolbarColor = ResourcesCompat.getColor(this.getResources(), R.color.primary, null);
        // Left-edge drawer in the primary color, a 32dp touch edge, flings above 2400 and a black
        // scrim fading from 0.8 to 0 alpha.
        DrawerConfig.Builder builder = new DrawerConfig.Builder();
        builder.config.gravity = DrawerGravity.LEFT;
        int drawerColor = this.getResources().getColor(R.color.primary, null);
        builder.config.primaryColor = drawerColor;
        builder.config.velocityThreshold = 2400.0f;
        builder.config.scrimColor = 0xFF000000;
        builder.config.scrimStartAlpha = 0.8F;
        builder.config.scrimEndAlpha = 0.0F;
        float edgeSize = StringUtils2.dpToPx(this.getResources(), 32);
        builder.config.touchSize = edgeSize;
        this.blurStyle = builder.config;

        // currentBackground is still null here, so the first background is set without a
        // transition.
        this.applyToolbarColor(this.toolbarColor);
        // Tints the status and navigation bars with the toolbar color and pads the fragment root
        // by the bar sizes, so content is not drawn under the translucent bars.
        if (this.systemBarTintEnabled) {
            this.tintManager = new SystemBarTintManager(this);
            this.tintManager.setStatusBarTintEnabled(!this.fullscreen);
            this.tintManager.setNavigationBarTintEnabled(false);
            this.tintManager.setTintColor(this.toolbarColor);
            this.tintManager.setStatusBarTintColor(this.toolbarColor);
            this.setTranslucentStatus(true);
            this.setTranslucentNavigation(true);
            this.tintManager.setNavigationBarTintEnabled(true);
            this.tintManager.setNavigationBarAlpha(0.8F);
            this.tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);
            SystemBarTintManager.SystemBarConfig newConfig = this.tintManager.getConfig();
            View fragmentRoot = this.findViewById(R.id.fragmentroot);
            fragmentRoot.setPadding(0, newConfig.getPixelInsetTop(false), 0, newConfig.getPixelInsetBottom());
        }

        this.setEdgeColor(this.toolbarColor);
        // One choice chip per entry of the application_sort array, each with a generated id; the
        // index of an id in sortChipIds is what onSortChipChanged maps to a sort order.
        String[] sortArray = this.getResources().getStringArray(R.array.application_sort);
        ArrayList<Integer> sortChipIds = new ArrayList<>();

        for (String item : sortArray) {
            Chip chip = new Chip(this, null, com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice);
            int id = ViewCompat.generateViewId();
            sortChipIds.add(id);
            chip.setId(id);
            chip.setText(item);
            chip.setCheckable(true);
            chip.setClickable(true);
            ChipGroup.LayoutParams layoutParams = new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT);
            this.binding.sortChips.addView(chip, layoutParams);
        }

        // The first sort chip is checked before the listener is attached, so this initial
        // selection causes no refilter.
        this.binding.sortChips.check(sortChipIds.get(0));
        setOnCheckedStateChangeListener(this.binding.sortChips, (group, checkedIds) -> AppsActivity.this.onSortChipChanged(sortChipIds, group, checkedIds));
        // Eleven category chips: index 0 is All, mapped to Integer.MIN_VALUE, and indexes 1 to 10
        // take the first ten ids from createCategoryIds.
        int[] categoryArray = StringUtils2.createCategoryIds();
        this.categoryResIds = StringUtils2.createCategoryMap();
        String[] categories = new String[11];
        int[] chipIds = new int[11];
        SparseIntArray mapping = new SparseIntArray();
        categories[0] = this.getString(R.string.category_all);
        int allId = ViewCompat.generateViewId();
        chipIds[0] = allId;
        mapping.put(allId, -2147483648);

        int index;
        int chipId;
        for (index = 0; index < 10; ++index) {
            chipId = index + 1;
            categories[chipId] = "";
            int viewId = View.generateViewId();
            chipIds[chipId] = viewId;
            mapping.put(viewId, categoryArray[index]);
            // Prefers the platform's localized category title; when it is empty, falls back to the
            // string resource that categoryResIds maps for that id.
            CharSequence categoryName = ApplicationInfo.getCategoryTitle(this, categoryArray[index]);
            if (!TextUtils.isEmpty(categoryName)) {
                categories[chipId] = PathJoiner.join("", categoryName);
            }

            if (TextUtils.isEmpty(categories[chipId])) {
                categories[chipId] = this.getResources().getString(this.categoryResIds.get(categoryArray[index]));
            }
        }

        for (index = 0; index < categories.length; ++index) {
            String category = categories[index];
            Chip chip = new Chip(this, null, com.google.android.material.R.style.Widget_MaterialComponents_Chip_Filter);
            chipId = chipIds[index];
            chip.setId(chipId);
            chip.setText(category);
            // Only the All chip starts checked, and it is checked again before the listener is
            // attached, so again there is no early refilter.
            chip.setChecked(chipId == chipIds[0]);
            chip.setCheckable(true);
            chip.setClickable(true);
            ChipGroup.LayoutParams layoutParams = new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT);
            this.binding.categoryChips.addView(chip, layoutParams);
        }

        this.binding.categoryChips.check(chipIds[0]);
        setOnCheckedStateChangeListener(this.binding.categoryChips, (group, checkedIds) -> AppsActivity.this.onCategoryChipChanged(chipIds, mapping, group, checkedIds));
        // Registered before the load starts, so package events that arrive during loading are
        // already applied to allApps once it exists.
        PackageUtil.addListener(this.packageListener);
        // Two result shapes come back: onItemRecords replaces allApps outright, while onLocalApps
        // converts LocalApp entries and skips the refresh when the new hash equals listHash.
        PackageUtil.loadApps(this.getApplication(), new PackageUtil.Callback() {
            @Override
            public void onItemRecords(List<ItemRecord> categoryMap) {
                AppsActivity.this.runOnUiThread(() -> {
                    binding.appsProgress.setVisibility(View.GONE);
                    allApps = categoryMap;
                    listHash = computeListHash(allApps);
                    AppsActivity.this.applyFilters();
                });
            }

            @Override
            public void onLocalApps(List<LocalApp> localApps, Set<Integer> categoryIds, IntMap<CharSequence> categoryMap) {
                AppsActivity.this.runOnUiThread(() -> {
                    binding.appsProgress.setVisibility(View.GONE);

                    List<ItemRecord> allApps_new = new ArrayList<>();

                    if (localApps != null) {
                        for (LocalApp app : localApps) {
                            ItemRecord app_m = app.toItemRecord();
                            allApps_new.add(app_m);
                        }
                    }
                    // Example: a second delivery with the same records in the same order gives the
                    // same hash and redraws nothing, while a reordering changes the 31-based hash
                    // and forces a refresh.
                    int hash = computeListHash(allApps_new);
                    if (listHash == hash) {
                        return;
                    }
                    allApps = allApps_new;
                    listHash = hash;

                    applyFilters();
                });
            }
        });

        // With false, the wallpaper list is only stored, not refiltered; it is read when the
        // wallpaper filter is chosen.
        loadApps(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this, this.getGridColumnCount());
        this.binding.appRecycler.setLayoutManager(layoutManager);
        // The adapter starts empty, and its content arrives through updateAdapter.
        this.adapter = new AppAdapter(this, 0, new ArrayList<>());
        adapter.bindToRecyclerView(this.binding.appRecycler);
    }

    /**
     * Always adds the six basic actions. It then adds the Android/data entry when the storage flag
     * path is usable, and otherwise the external data entry only if persisted SAF access to
     * primary:Android/data exists.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderIcon(R.drawable.ic_launcher);
        menu.add(0, MENU_OPEN, 0, R.string.open);
        menu.add(0, MENU_APP_INFO, 1, R.string.app_info);
        menu.add(0, MENU_UNINSTALL, 2, R.string.uninstall);
        menu.add(0, MENU_INSPECT, 4, R.string.menu_inspect);
        menu.add(0, MENU_OPEN_IN_STORE, 5, R.string.open_in_store);
        menu.add(0, MENU_SHARE, 6, R.string.share);

        boolean isAndroidData = VersionUtils.isStorageSupported()
                && vFISHv.getInstance().hasLoopH0leAndroidData;
        if (!isAndroidData) {
            boolean hasExternalData = DocumentViewModel.hasPersistedAccess(
                    this, "primary:Android/data");
            if (hasExternalData) {
                menu.add(0, MENU_EXTERNAL_DATA, 7, R.string.app_external_storage);
            }
        }
        if (isAndroidData) {
            menu.add(0, MENU_ANDROID_DATA, 8, R.string.android_data);
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onDestroy() {
        // Unregisters, so package events no longer reach this activity after it is destroyed.
        PackageUtil.removeListener(this.packageListener);

        this.filteredApps = null;
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Both multi-window overloads reapply the edge color before delegating.
        this.setEdgeColor(this.toolbarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        this.setEdgeColor(this.toolbarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the activity, but the superclass result is still returned.
        if (item != null && item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The context menu registration covers only the resumed period: it is added in onResume
        // and removed here.
        if (this.binding != null && this.binding.appRecycler != null) {
            this.unregisterForContextMenu(this.binding.appRecycler);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (this.binding != null && this.binding.appRecycler != null) {
            this.registerForContextMenu(this.binding.appRecycler);
        }

        super.onResume();
    }

    /**
     * 计算列表哈希值
     */
    public int computeListHash(List<ItemRecord> list) {
        // Order-sensitive, like List.hashCode: each step multiplies by 31 before adding. Example:
        // hashes 1 then 2 give 31*1+2 = 33, while 2 then 1 give 63; a null or empty list gives 0.
        int hash = 0;
        if (list != null && !list.isEmpty()) {
            for (ItemRecord item : list) {
                hash = 31 * hash + item.hash();
            }
        }
        return hash;
    }

    /**
     * 应用所有筛选条件（搜索、分类、排序）
     */
    public final void applyFilters() {
        // Runs source list (allApps or wallpaperApps) through category, search, filter mode, sort
        // and adapter, then toasts the mode, category and count. With a null or empty source
        // nothing is updated and the grid keeps its previous contents.
        if (this.isDefaultView()) {
            this.binding.filterButton.clearColorFilter();
        } else {
            this.binding.filterButton.setColorFilter(ResourcesCompat.getColor(this.getResources(), R.color.primary, null), PorterDuff.Mode.SRC_IN);
        }

        List<ItemRecord> items = this.allApps;
        if (this.filterMode == AppsActivity.AppFilterMode.WALLPAPER) {
            items = this.wallpaperApps;
        }

        if (items != null && !items.isEmpty()) {
            String categoryName = "";
            int query;
            // Keeps records whose getSyncTime equals categoryFilter widened to long, and resolves
            // the category name for the toast the same way onCreate labels the chips.
            if (this.categoryFilter != -2147483648) {
                List<ItemRecord> categoryFiltered = new ArrayList<>();
                for (ItemRecord app_m : items) {
                    if (app_m.getSyncTime() == (long) this.categoryFilter) {
                        categoryFiltered.add(app_m);
                    }
                }

                items = categoryFiltered;
                CharSequence titleCharSequence = ApplicationInfo.getCategoryTitle(this, this.categoryFilter);
                if (!TextUtils.isEmpty(titleCharSequence)) {
                    categoryName = PathJoiner.join("", titleCharSequence);
                }

                if (TextUtils.isEmpty(categoryName)) {
                    // query here temporarily holds a string resource id; later it is reused for
                    // the filter mode ordinal.
                    query = this.categoryResIds.get(this.categoryFilter);
                    categoryName = this.getResources().getString(query);
                }
            }

            if (!TextUtils.isEmpty(this.searchQuery)) {
                // The query is trimmed, and a record matches when getPath contains it as typed or
                // after lower-casing both sides. Example: "cam" matches "Camera" through the
                // lower-cased comparison.
                String query_text = this.searchQuery.trim();
                List<ItemRecord> searchFiltered = new ArrayList<>();
                for (ItemRecord app_m : items) {
                    String appName = app_m.getPath();
                    if (appName != null && (appName.contains(query_text) || appName.toLowerCase().contains(query_text.toLowerCase()))) {
                        searchFiltered.add(app_m);
                    }
                }
                items = searchFiltered;
            }

            // ON_LAUNCHER keeps records whose nullable getActive is true, and NOT_SYSTEM and
            // SYSTEM ask PackageHelper per package. ALL and WALLPAPER pass through, since the
            // source list was already chosen.
            if (this.filterMode != AppsActivity.AppFilterMode.ALL) {
                List<ItemRecord> filtered;
                if (this.filterMode == AppsActivity.AppFilterMode.ON_LAUNCHER) {
                    filtered = new ArrayList<>();
                    for (ItemRecord app_m : items) {
                        if (app_m != null && app_m.getActive() != null && app_m.getActive()) {
                            filtered.add(app_m);
                        }
                    }
                    items = filtered;
                } else if (this.filterMode == AppsActivity.AppFilterMode.NOT_SYSTEM) {
                    filtered = new ArrayList<>();
                    PackageManager pm_ = this.getPackageManager();
                    for (ItemRecord app_m : items) {
                        if (app_m != null && !PackageHelper.isSystemApp(pm_, app_m.getTitle())) {
                            filtered.add(app_m);
                        }
                    }
                    items = filtered;
                } else if (this.filterMode == AppsActivity.AppFilterMode.SYSTEM) {
                    filtered = new ArrayList<>();
                    PackageManager pm_ = this.getPackageManager();
                    for (ItemRecord app_m : items) {
                        if (app_m != null && PackageHelper.isSystemApp(pm_, app_m.getTitle())) {
                            filtered.add(app_m);
                        }
                    }
                    items = filtered;
                } else {
                    AppsActivity.AppFilterMode i = AppsActivity.AppFilterMode.WALLPAPER;
                }
            }

            // sortList sorts in place, and when no step made a copy, items is allApps or
            // wallpaperApps itself, so that list is reordered too.
            this.sortList(items);
            this.updateAdapter(items);
            // The switch follows the enum's declared order: 0 ALL, 1 ON_LAUNCHER, 2 WALLPAPER, 3
            // SYSTEM, 4 NOT_SYSTEM.
            query = this.filterMode.ordinal();
            String filter;
            switch (query) {
                case 0:
                    filter = this.getString(R.string.app_all);
                    break;
                case 1:
                    filter = this.getString(R.string.app_in_launcher);
                    break;
                case 2:
                    filter = this.getString(R.string.app_dynamic_wallpaper);
                    break;
                case 3:
                    filter = this.getString(R.string.app_system);
                    break;
                case 4:
                    filter = this.getString(R.string.app_not_system);
                    break;
                default:
                    filter = "";
            }

            // Example text: "<mode> - <category> 42"; the category part is empty when no category
            // is selected.
            this.showToast(this, filter + " - " + categoryName + " " + items.size());
        }
    }

    /**
     * Writes an HTML table of the given apps to toPath. AppList.html is the page and
     * AppList_Item.html the per-row template, filled by fillPlaceholders. Returns false for a null
     * or empty list, otherwise the result of FileUtil.writeText.
     */
    public boolean exportAppList(List<ItemRecord> list, String toPath) {
        if (list != null && !list.isEmpty()) {
            AssetReader loader = AssetReader.INSTANCE;
            String content = loader.readAsset(this, "AppList.html");
            String itemHtml = loader.readAsset(this, "AppList_Item.html");
            IconLoader iconAdpter = new IconLoader(64, true, this);
            // True when the path set holds exactly one entry; the size column then leaves external
            // cache bytes out.
            boolean usePackageStats = vFISHv.getInstance().getPathSet().size() == 1;
            StringBuilder sb = new StringBuilder();
            Set<String> packageNames = new HashSet<>();
            int index = 0;

            for (ItemRecord resolveInfo : list) {
                String packageName = resolveInfo.getTitle();
                // Each package is exported once and later duplicates are skipped. A record with an
                // empty package name is still marked as seen but produces no row.
                if (packageNames.contains(packageName)) {
                    continue;
                }
                packageNames.add(packageName);

                if (!TextUtils.isEmpty(packageName)) {
                    String appName = resolveInfo.getPath();

                    Bitmap bitmap;
                    PackageManager pm = this.getPackageManager();
                    String iconDatauri;
                    try {
                        // First icon path: load through IconLoader from the ApplicationInfo, scale
                        // to 64x64 and encode as a PNG data URL. Any exception, such as the
                        // package not being found, leaves the icon empty.
                        bitmap = iconAdpter.loadIcon(pm.getApplicationInfo(packageName, 0), false);
                        if (bitmap != null) {
                            bitmap = BitmapSaver.scaleBitmap(bitmap, 64, 64, true);
                        }
                        if (bitmap != null) {
                            iconDatauri = ImageConverter.INSTANCE.encodeToDataUrl(bitmap, Bitmap.CompressFormat.PNG, 80);
                        } else {
                            iconDatauri = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iconDatauri = "";
                    }

                    // Second icon path, tried only when the first produced nothing; if it also
                    // fails, the cell keeps an empty icon.
                    if (TextUtils.isEmpty(iconDatauri)) {
                        bitmap = ApkUtil.INSTANCE.getAppIconBitmap(this, packageName);
                        if (bitmap != null) {
                            bitmap = BitmapSaver.scaleBitmap(bitmap, 64, 64, true);
                        }
                        if (bitmap != null) {
                            iconDatauri = ImageConverter.INSTANCE.encodeToDataUrl(bitmap, Bitmap.CompressFormat.PNG, 80);
                        }
                    }

                    // Channel cell: the installer's label with its package in parentheses, or just
                    // the package when there is no label, or empty when no installer is recorded.
                    // For com.android.vending it becomes a link to the package's store page.
                    String appChannel = pm.getInstallerPackageName(packageName);
                    String channel;
                    if (!TextUtils.isEmpty(appChannel)) {
                        CharSequence appChannel_label = AppUtil.getAppLabel(this, appChannel);
                        // Example: installer package a.b labelled Shop gives "Shop(a.b)".
                        channel = TextUtils.isEmpty(appChannel_label) ? appChannel : appChannel_label + "(" + appChannel + ")";
                        if ("com.android.vending".equals(appChannel)) {
                            channel = "<a href=\"" + MessageFormatter.format("https://play.google.com/store/apps/details?id=", packageName) + "\">Google Play</a>";
                        }
                    } else {
                        channel = "";
                    }

                    String category = resolveInfo.getNote();
                    if (category == null) {
                        category = "";
                    }


                    // Stays "-" without storage stats access; otherwise it is data plus app bytes,
                    // plus external cache on Android S and later when usePackageStats is false.
                    // Example: data 1000, app 4000, cache 500 gives "5500", or "5000" when
                    // usePackageStats is true.
                    String size = "-";
                    if (StringUtils2.hasStorageStatsAccess(this)) {

                        StorageStatsManager storageStatsManager = this.getSystemService(StorageStatsManager.class);
                        if (storageStatsManager != null) {
                            try {
                                UserHandle user = android.os.Process.myUserHandle();
                                StorageStats stats = storageStatsManager.queryStatsForPackage(
                                        StorageManager.UUID_DEFAULT,
                                        packageName,   // 包名，例如 "com.google.android.gms"
                                        user);
                                long appBytes = stats.getAppBytes();      // APK 和 OBB 占用
                                long cacheBytes = stats.getCacheBytes();   // 缓存
                                long dataBytes = stats.getDataBytes();     // 数据（应用私有数据 + 用户数据）

                                long externalCachedBytes = 0;
                                if (VersionUtils.isAtLeastS()) {
                                    externalCachedBytes = stats.getExternalCacheBytes(); // 外部缓存（仅 API 31+）
                                }
                                long stotalSize = dataBytes + appBytes;
                                if (!usePackageStats)
                                    stotalSize += externalCachedBytes;
                                // A raw byte count, not a formatted size; a failed query leaves
                                // "-".
                                size = stotalSize + "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // SHA-1 signature hash of the package, or an empty cell when none is returned.
                    String sign = StringUtils2.getSignatureHash(this, packageName, "SHA-1");
                    if (sign == null) {
                        sign = "";
                    }

                    // Only the app name is HTML-escaped; the channel may already be an anchor tag.
                    // Pre-increment numbers rows from 1, and skipped packages take no number.
                    sb.append(fillPlaceholders(itemHtml, "APP_NAME", TextUtils.htmlEncode(appName), "INDEX", ++index + "",
                            "PKG_NAME", packageName, "ICON_BASE_64", iconDatauri,
                            "VERSION_CODE", resolveInfo.getSize() + "", "CATEGORY", category,
                            "SIZE", size, "CHANNEL", channel,
                            "SIGNATURE", sign));
                }
            }
            // Every TABLE_TR marker in the page template is replaced with the concatenated rows.
            return FileUtil.writeText(content.replace("TABLE_TR", sb.toString()), new File(toPath), null);
        } else {
            return false;
        }
    }

    /**
     * Replaces placeholders in one pass over the template, so inserted values are never scanned
     * again. pairs holds placeholder and value alternately; earlier pairs win at the same position.
     */
    private static String fillPlaceholders(String template, String... pairs) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        outer:
        while (i < template.length()) {
            // Keys must be non-empty, since an empty key would match at every position without
            // advancing. Example: "ABA" with pairs AB,1,A,2 gives "12", and a trailing unpaired
            // key is ignored by the k + 1 bound.
            for (int k = 0; k + 1 < pairs.length; k += 2) {
                if (template.startsWith(pairs[k], i)) {
                    out.append(pairs[k + 1]);
                    i += pairs[k].length();
                    continue outer;
                }
            }
            // No key starts here, so one template character is copied unchanged.
            out.append(template.charAt(i++));
        }
        return out.toString();
    }

    /**
     * Returns a no-op blur on Android Q and later and a RenderScript blur on older versions.
     */
    @NonNull
    public final BlurAlgorithm createBlurStyle(@NonNull Context context) {
        return (BlurAlgorithm) (VersionUtils.isAtLeastQ() ? new NoOpBlurAlgorithm() : new RenderScriptBlur(context));
    }

    /**
     * Screen width divided by twice the adapter's column width, rounded down. Example: 1080 px and
     * a 180 px column give floor(1080/360) = 3. GridLayoutManager rejects spans below 1, so the
     * screen must be at least two column widths wide.
     */
    public final int getGridColumnCount() {
        return (int) Math.floor((double) (1.0F * (float) StringUtils2.getScreenSize(this).x / (float) (FileListAdapter.Companion.getColumnWidth(this.getResources()) * 2)));
    }

    /**
     * Loads the wallpaper app list asynchronously; the field is written from the callback's
     * thread, and applyFilters is posted to the UI thread only when refresh is true.
     */
    public final void loadApps(final boolean refresh) {
        WallpaperAppsOperation.loadAppsAsync(this.getApplication(), new WallpaperAppsOperation.AppsCallback() {
            @Override
            public void onAppsLoaded(List<ItemRecord> categoryMap) {
                AppsActivity.this.wallpaperApps = categoryMap;
                if (refresh) {
                    runOnUiThread(() -> {
                        Log.i(TAG, "...");
                        AppsActivity.this.applyFilters();
                    });
                }
            }
        });
    }

    public final void onBackClick(View view) {
        Log.i(TAG, "back");
        this.finish();
    }

    /**
     * Flips the panel, with isVisible as the new state. On opening it enables the back callback
     * and copies the main field's text into the panel field; the copy leaves searchQuery
     * unchanged, so the watcher does not refilter.
     */
    public final void toggleSearchBar(OnBackPressedCallback callback, View view) {
        boolean isVisible = this.binding.filterBlur.getVisibility() != View.VISIBLE;
        this.binding.filterBlur.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        callback.setEnabled(isVisible);
        if (isVisible) {
            StringUtils2.updateKeyboard(this, this.binding.searchInputAlt);
            this.binding.searchInputAlt.setText(this.binding.searchInput.getText());
        }
    }

    /**
     * Closes the panel and copies its text back to the main field, so the query survives in the
     * field that stays on screen.
     */
    public final void closeSearchBar(OnBackPressedCallback callback, View view) {
        this.binding.filterBlur.setVisibility(View.GONE);
        callback.setEnabled(false);
        this.binding.searchInput.setText(this.binding.searchInputAlt.getText());
        StringUtils2.updateKeyboard(this, this.binding.filterBlur);
    }

    /**
     * Calls listener with the group's checked chip ids whenever one of its chips is checked or
     * unchecked (material 1.4's ChipGroup reports changes only in single selection mode).
     */
    private static void setOnCheckedStateChangeListener(ChipGroup group, java.util.function.BiConsumer<ChipGroup, List<Integer>> listener) {
        // Only chips already in the group are hooked, and each chip's own checked-change listener
        // is replaced. A selection change may report once per flipped chip; the handlers compare
        // against the current value, so repeats cause no refilter.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Chip) {
                ((Chip) child).setOnCheckedChangeListener((button, isChecked) -> listener.accept(group, group.getCheckedChipIds()));
            }
        }
    }

    /**
     * An empty selection re-checks the chip of the current mode (ordinals 0 to 2 map to All,
     * In-launcher and Wallpaper), so one filter chip stays selected and the echo callback changes
     * nothing.
     */
    public final void onFilterChipChanged(ChipGroup group, List<Integer> checkedIds) {
        if (checkedIds.isEmpty()) {
            AppsActivity.AppFilterMode currentMode = this.filterMode;
            int viewId;
            switch (currentMode.ordinal()) {
                case 0:
                    viewId = R.id.chipAll;
                    break;
                case 1:
                    viewId = R.id.chipInLauncher;
                    break;
                case 2:
                    viewId = R.id.chipWallpaper;
                    break;
                default:
                    return;
            }

            group.check(viewId);
        } else {
            // Starts from ON_LAUNCHER; with several ids the last recognized one wins, and unknown
            // ids leave the pick unchanged.
            AppsActivity.AppFilterMode selectedMode = AppsActivity.AppFilterMode.ON_LAUNCHER;
            Iterator iterator = checkedIds.iterator();

            while (iterator.hasNext()) {
                Integer id = (Integer) iterator.next();
                if (id != null) {
                    int checkedId = id;
                    if (checkedId == R.id.chipAll) {
                        selectedMode = AppsActivity.AppFilterMode.ALL;
                    } else if (checkedId == R.id.chipInLauncher) {
                        selectedMode = AppsActivity.AppFilterMode.ON_LAUNCHER;
                    } else if (checkedId == R.id.chipWallpaper) {
                        selectedMode = AppsActivity.AppFilterMode.WALLPAPER;
                    } else if (checkedId == R.id.chipNotSystem) {
                        selectedMode = AppsActivity.AppFilterMode.NOT_SYSTEM;
                    } else if (checkedId == R.id.chipSystem) {
                        selectedMode = AppsActivity.AppFilterMode.SYSTEM;
                    }
                }
            }

            if (selectedMode != this.filterMode) {
                this.filterMode = selectedMode;
                this.applyFilters();
            }

        }
    }

    /**
     * An empty selection re-checks the chip matching gridMode. Otherwise gridMode becomes true
     * only if chipGrid is among the ids, and any change refilters, which also updates the filter
     * button tint through isDefaultView.
     */
    public final void onLayoutChipChanged(ChipGroup group, List<Integer> checkedIds) {
        if (checkedIds.isEmpty()) {
            this.binding.gridOrListChips.check(this.gridMode ? R.id.chipGrid : R.id.chipList);
        } else {
            boolean isGrid = false;
            Iterator iterator = checkedIds.iterator();

            while (iterator.hasNext()) {
                Integer id = (Integer) iterator.next();
                if (id == R.id.chipGrid) {
                    isGrid = true;
                    break;
                }
            }

            if (isGrid != this.gridMode) {
                this.gridMode = isGrid;
                this.applyFilters();
            }

        }
    }

    /**
     * Chip index 0 maps to NAME, 1 to UPDATE_TIME, 2 to INSTALL_TIME and 3 to SIGNATURE, and
     * anything else to NAME. The empty case maps back the same way: ordinal 2 to index 1, 1 to 2,
     * 5 to 3, the rest to 0.
     */
    public final void onSortChipChanged(ArrayList<Integer> sortChipIds, ChipGroup group, List<Integer> checkedIds) {
        if (checkedIds.isEmpty()) {
            AppsActivity.AppSortOrder currentOrder = this.sortOrder;
            int viewId;
            switch (currentOrder.ordinal()) {
                case 0:
                    viewId = sortChipIds.get(0);
                    break;
                case 1:
                    viewId = sortChipIds.get(2);
                    break;
                case 2:
                    viewId = sortChipIds.get(1);
                    break;
                case 3:
                case 4:
                default:
                    viewId = sortChipIds.get(0);
                    break;
                case 5:
                    viewId = sortChipIds.get(3);
            }

            group.check(viewId);
        } else {
            int selectedIndex = -1;
            Iterator iterator = checkedIds.iterator();

            while (iterator.hasNext()) {
                Integer id = (Integer) iterator.next();
                // The first checked id found in sortChipIds decides the order.
                selectedIndex = sortChipIds.indexOf(id);
                if (selectedIndex != -1) {
                    break;
                }
            }

            AppsActivity.AppSortOrder selectedOrder = AppsActivity.AppSortOrder.NAME;
            switch (selectedIndex) {
                case 0:
                    selectedOrder = AppsActivity.AppSortOrder.NAME;
                    break;
                case 1:
                    selectedOrder = AppsActivity.AppSortOrder.UPDATE_TIME;
                    break;
                case 2:
                    selectedOrder = AppsActivity.AppSortOrder.INSTALL_TIME;
                    break;
                case 3:
                    selectedOrder = AppsActivity.AppSortOrder.SIGNATURE;
            }

            if (selectedOrder != this.sortOrder) {
                this.sortOrder = selectedOrder;
                this.applyFilters();
            }

        }
    }

    /**
     * Maps a checked chip id to a category through idMapping, with unknown ids mapping to
     * Integer.MIN_VALUE, the no-filter value. An empty selection resets to no filter, refilters
     * and re-checks the All chip.
     */
    public final void onCategoryChipChanged(int[] categoryChipIds, SparseIntArray idMapping, ChipGroup group, List<Integer> checkedIds) {
        if (checkedIds.isEmpty()) {
            this.categoryFilter = -2147483648;
            this.applyFilters();
            group.check(categoryChipIds[0]);
        } else {
            Iterator iterator = checkedIds.iterator();

            while (iterator.hasNext()) {
                Integer id = (Integer) iterator.next();
                int categoryId = idMapping.get(id, -2147483648);
                if (categoryId != this.categoryFilter) {
                    this.categoryFilter = categoryId;
                    this.applyFilters();
                }
            }

        }
    }

    /**
     * Builds a two-layer background, a solid color over the actionbar_bottom drawable. From the
     * second call on, it cross-fades from the previous background over 200 ms, then records the
     * color in toolbarColor.
     */
    private void applyToolbarColor(int color) {
        ActionBar actionBar = this.getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(color);
        Drawable[] layers = new Drawable[]{colorDrawable, this.getResources().getDrawable(R.drawable.actionbar_bottom)};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        if (this.currentBackground == null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(layerDrawable);
            }
        } else {
            Drawable[] transitionLayers = new Drawable[]{this.currentBackground, layerDrawable};
            TransitionDrawable transDrawable = new TransitionDrawable(transitionLayers);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(transDrawable);
            }
            transDrawable.startTransition(200);
        }

        // Kept as the starting layer for the next transition.
        this.currentBackground = layerDrawable;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        this.toolbarColor = color;
    }

    /**
     * Starts the package's launcher intent in a new task; a null context or empty package does
     * nothing, and when there is no launch intent, desc names the app in the toast.
     */
    public void launchApp(final Activity context, String appName, String desc) {
        if (context != null && !TextUtils.isEmpty(appName)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(appName);
            if (intent == null) {
                this.showToast(context, desc + " can not be launched");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    if (StringUtils2.canResolve(context, intent)) {
                        this.startActivitySafely(context, intent);
                    } else {
                        intent = pm.getLaunchIntentForPackage(appName);
                        this.startActivitySafely(context, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts to the UI thread so it can be called from background callbacks; a null context or text
     * shows nothing.
     */
    public void showToast(final Activity context, final String text) {
        if (context != null && text != null) {
            context.runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Same as showToast but takes a string resource id.
     */
    public void showToastRes(final Activity context, final int res) {
        if (context != null) {
            context.runOnUiThread(() -> Toast.makeText(context, res, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Logs start failures such as ActivityNotFoundException instead of letting them propagate.
     */
    public void startActivitySafely(final Activity context, final Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place by the enum ordinal: NAME uses pinyin order, INSTALL_TIME comparator A,
     * UPDATE_TIME comparator B and SIGNATURE comparator C, while SIZE and CATEGORY keep the
     * current order.
     */
    public final void sortList(List<ItemRecord> apps) {
        switch (this.sortOrder.ordinal()) {
            case 0:
                SortHelper.INSTANCE.sortByPinyin(apps);
                break;
            case 1:
                Collections.sort(apps, new AppsSortComparatorA(0));
                break;
            case 2:
                Collections.sort(apps, new AppsSortComparatorB(0));
            case 3:
            case 4:
            default:
                break;
            case 5:
                Collections.sort(apps, new AppsSortComparatorC(0));
        }

    }

    /**
     * Null-safe ascending order on getExtra: a null record or a null value sorts first, and two
     * nulls compare equal.
     */
    public static int compareByPackageName(ItemRecord a, ItemRecord b) {
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b != null) {
            if (a.getExtra() == null) {
                return b.getExtra() == null ? 0 : -1;
            }
            return b.getExtra() == null ? 1 : a.getExtra().compareTo(b.getExtra());
        } else {
            return 1;
        }
    }

    /**
     * Null-safe ascending order on getPath, with nulls first. String.compareTo is case-sensitive,
     * so "Zoo" sorts before "apple" because uppercase letters have lower code points.
     */
    public static int compareByName(ItemRecord a, ItemRecord b) {
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b != null) {
            if (a.getPath() == null) {
                return b.getPath() == null ? 0 : -1;
            }
            return b.getPath() == null ? 1 : a.getPath().compareTo(b.getPath());
        } else {
            return 1;
        }
    }

    /**
     * Descending on getModifiedAt, with null records and null values last; b is compared to a, so
     * times 100 and 200 put 200 first.
     */
    public static int compareByInstallTimeDesc(ItemRecord a, ItemRecord b) {
        if (a == b) {
            return 0;
        } else if (a == null) {
            return 1;
        } else if (b != null) {
            if (a.getModifiedAt() == null) {
                return b.getModifiedAt() == null ? 0 : 1;
            }
            return b.getModifiedAt() == null ? -1 : b.getModifiedAt().compareTo(a.getModifiedAt());
        } else {
            return -1;
        }
    }

    /**
     * Descending on getFolderId with nulls last, the same scheme as the install-time comparator.
     */
    public static int compareByUpdateTimeDesc(ItemRecord a, ItemRecord b) {
        if (a == b) {
            return 0;
        } else if (a == null) {
            return 1;
        } else if (b != null) {
            if (a.getFolderId() == null) {
                return b.getFolderId() == null ? 0 : 1;
            }
            return b.getFolderId() == null ? -1 : b.getFolderId().compareTo(a.getFolderId());
        } else {
            return -1;
        }
    }

    /**
     * applyFilters and onFilterChipChanged switch on these ordinals, so reordering the constants
     * changes the label and chip each mode gets.
     */
    public static enum AppFilterMode {
        ALL,
        ON_LAUNCHER,
        WALLPAPER,
        SYSTEM,
        NOT_SYSTEM;

        private AppFilterMode() {
        }

        /**
         * Returns a new array on every call, in declared order.
         */
        public static AppsActivity.AppFilterMode[] all() {
            return new AppsActivity.AppFilterMode[]{ALL, ON_LAUNCHER, WALLPAPER, SYSTEM, NOT_SYSTEM};
        }

    }

    /**
     * sortList and onSortChipChanged switch on these ordinals, so the declared order must stay as
     * it is.
     */
    public static enum AppSortOrder {
        NAME,
        INSTALL_TIME,
        UPDATE_TIME,
        SIZE,
        CATEGORY,
        SIGNATURE;

        private AppSortOrder() {
        }

        /**
         * Returns a new array on every call, in declared order.
         */
        public static AppsActivity.AppSortOrder[] all() {
            return new AppsActivity.AppSortOrder[]{NAME, INSTALL_TIME, UPDATE_TIME, SIZE, CATEGORY, SIGNATURE};
        }

    }
}
