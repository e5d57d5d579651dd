/*
 * Runs a file search screen. A dialog collects a path, a keyword, a size range, a time range and a
 * file/folder choice, and each confirmed set restarts the search. Matches come from a background
 * walk of the chosen path: they are filtered by matchesFilter and turned into FileItem rows, and
 * on Android R and later a SAF-based searcher can also run over app data folders, shown in a
 * second pager tab. Walk callbacks hand their work to a single-thread executor that grows one
 * shared results list, and RxJava subscriptions push that list to the list fragment on the main
 * thread. The current walk and the current subscription are kept in fields so a new search, Up
 * navigation or onDestroy can stop them.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;

import app.bridge.DatabaseFactory;
import app.bridge.StoragePagerAdapter;

import cn.talbetor.common.FastVisit;
import cn.talbetor.common.FileLister;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.greendao.FileItem;
import cn.talbetor.greendao.FileItemDao;

import com.tellevo.base.BackPressHandler;
import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.fragment.DeepSearchFragment;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.vFISHv;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import androidx.core.app.ActivityOptionsCompat;

import app.copy.FileUtil2;

import app.model.DaoMaster;

import io.reactivex.rxjava3.disposables.Disposable;

import drawer.DrawerConfig;
import drawer.DrawerGravity;

import app.norvavan.SAFLoaderHelper;

import androidx.core.graphics.Insets;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.QueryBuilder;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.garvarex.DocumentViewModel;
import app.garvarex.SafSearchViewModel;
import app.garvarex.GarvaRexFragment;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class AllFilesFilterActivity extends RequestActivity2 {

    public static final String TAG = "AllFilesFilterActivity";


    /**
     * Intent extra keys. launch writes them and onCreate reads them, so both sides must use these
     * same constants for the path and Uri to arrive.
     */
    public static final String URI_KEY = "Uri";
    public static final String PATH_KEY = "path";
    /**
     * The pager and tabs are only found on the R-and-later layout. On older versions they stay
     * null and filterFragment shows the results instead.
     */
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public StoragePagerAdapter pagerAdapter;
    public DolphinFolderFragment filterFragment;
    public Toolbar toolbar;
    /**
     * It is false as set here, so the SystemBarTintManager setup in onCreate is skipped and
     * tintManager stays null.
     */
    public boolean useTintManager = false;
    public SystemBarTintManager tintManager;
    public String searchPath;
    public Uri uri;
    public ActionBar actionBar;
    /**
     * Starting toolbar color. onCreate overwrites it with the tab indicator color, and
     * applyToolbarColor keeps it equal to the last color applied.
     */
    public int toolbarColor = 0xff2196f3;
    public DrawerConfig tintConfig;
    /**
     * Progress item from the options menu. It is null until onCreateOptionsMenu runs, and until
     * then setRefreshing does nothing.
     */
    public MenuItem loadingItem;
    /**
     * Kept so that setupTabs can detach the previous mediator before it attaches a new one.
     */
    private TabLayoutMediator tabMediator;

    public String searchKeyword;
    /**
     * Walk for the current search. Each startSearch cancels and replaces it, and onDestroy cancels
     * it.
     */
    public FastVisit searchTask;
    /**
     * Subscription most recently assigned by startSearch's listener. It is disposed before a new
     * search, on Up navigation and in onDestroy.
     */
    public Disposable disposable;
    /**
     * List fragment that receives results. startSearch points it at filterFragment or, on R and
     * later, at the pager adapter's filter fragment.
     */
    public DolphinFolderFragment searchFragment;
    /**
     * androidDataPath is used as a tab label and, with its leading slash cut off, as part of a SAF
     * document id. androidObbPath has no leading slash and goes into a document id as is.
     */
    public final String androidDataPath = "/Android/data";
    public final String androidObbPath = "Android/obb";

    /**
     * tabSearcher is the starting value for currentSearcher. On R and later, startSearch replaces
     * it with the adapter's primary fragment, which is the one that gets the SAF search view
     * model.
     */
    public GarvaRexFragment tabSearcher;
    public GarvaRexFragment currentSearcher;

    public final String androidDataObbLabel = "/Android/data & /Android/obb";
    /**
     * Created while the activity object is built, so it posts to the thread that constructs the
     * activity. drawableCallback and loadFilterHistory both post through it.
     */
    public final Handler handler = new Handler();
    /**
     * Lets an animated drawable drive the action bar. Each invalidate sets the drawable again as
     * the bar background, and scheduled frames are posted on handler at the uptime the drawable
     * asks for.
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
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    public final boolean active = true;

    /**
     * Error consumer for the RxJava subscriptions. It prints the stack trace and logs the message
     * under TAG.
     */
    public static void logError(Throwable t) {
        t.printStackTrace();
        Log.e(TAG, t.getMessage());
    }

    /**
     * Insets listener for the app bar. It pads the root by the system insets of the type mask
     * passed to getInsets, then returns CONSUMED so the insets are not passed further down the
     * view tree.
     */
    public static WindowInsetsCompat applyWindowInsets(final View root, final WindowInsetsCompat windowInsets) {
        final Insets systemWindowInsets = windowInsets.getInsets(129);
        root.setPadding(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right, systemWindowInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Request results from the base class are not used by this screen, so both request callbacks
     * do nothing.
     */
    @Override
    public void handleFinishedRequest(Request request, Bundle args) {

    }

    @Override
    public void handleRequestError(Request request, Bundle args, int responseCode) {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty path extra falls back to the storage root, which gives the dialog and
        // the first tab a path to show.
        final Intent i = getIntent();
        if (i != null) {
            this.searchPath = i.getStringExtra(PATH_KEY);
            this.uri = i.getParcelableExtra(URI_KEY);
            if (TextUtils.isEmpty(this.searchPath)) {
                this.searchPath = FileUtil.getStorageRoot();
            }
        }
        // actionBar stays null, so the tint padding below asks for the top inset without an action
        // bar.
        actionBar = null;

        // R and later gets the pager layout with tabs; older versions get a single fragment
        // container.
        setContentView(VersionUtils.isAtLeastR() ? R.layout.activity_search_tab : R.layout.activity_for_fragment);
        // Drawer settings are left gravity, the primary color, a fling velocity threshold of 2400,
        // a black scrim fading from 0.8 to 0 alpha, and a 32 dp touch edge converted to pixels.
        // Here the result is only stored in tintConfig.
        final DrawerConfig.Builder builder = new DrawerConfig.Builder();
        builder.config.gravity = DrawerGravity.LEFT;
        final int primaryColor = ResourcesCompat.getColor(getResources(), R.color.primary, null);
        final DrawerConfig drawerConfig = builder.config;
        drawerConfig.primaryColor = primaryColor;
        drawerConfig.velocityThreshold = 2400f;
        drawerConfig.scrimColor = 0xff000000;
        drawerConfig.scrimStartAlpha = 0.8f;
        drawerConfig.scrimEndAlpha = 0.0f;
        drawerConfig.touchSize = StringUtils2.dpToPx(getResources(), 32);
        this.tintConfig = drawerConfig;

        // The toolbar becomes the support action bar with the search title. The theme's up
        // indicator is used as the navigation icon, whose clicks arrive as android.R.id.home in
        // onOptionsItemSelected.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.search);
            if (!TextUtils.isEmpty(null)) {
                toolbar.setTitle((CharSequence) null);
            }
            final ActionBarDrawerToggle.Delegate toggleDelegate = getDrawerToggleDelegate();
            if (toggleDelegate != null) {
                final Drawable upIndicator = toggleDelegate.getThemeUpIndicator();
                toolbar.setNavigationIcon(upIndicator);
            }
        }

        // The color is read before applyToolbarColor, so the action bar, app bar, tint bars and
        // edge color below all use the same value.
        toolbarColor = getResources().getColor(R.color.color_tab_indicator);
        applyToolbarColor(toolbarColor);

        // sdkGuard comes from the base class. When it is set, the app bar takes the system insets
        // as padding and the toolbar color as background, and setLightStatusBar is called with
        // false.
        if (sdkGuard) {
            final View appBarLayout = findViewById(R.id.appBar);
            ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, AllFilesFilterActivity::applyWindowInsets);
            appBarLayout.setBackgroundColor(toolbarColor);
            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
        }
        // This block only runs when useTintManager is true. It colors the status and navigation
        // bars and pads fragmentroot by the tint config's top and bottom insets, so content sits
        // between the translucent bars.
        if (useTintManager) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(!fullscreen);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setTintColor(toolbarColor);
            tintManager.setStatusBarTintColor(toolbarColor);
            setTranslucentStatus(true);
            setTranslucentNavigation(true);
            tintManager.setNavigationBarTintColor(toolbarColor);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarAlpha(0.8f);
            tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);
            final SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            final View fragmentroot = findViewById(R.id.fragmentroot);
            fragmentroot.setPadding(0, config.getPixelInsetTop(actionBar != null), 0, config.getPixelInsetBottom());

        }

        // setEdgeColor comes from the base class; the multi-window callbacks call it again with
        // the current toolbarColor.
        setEdgeColor(toolbarColor);

        if (VersionUtils.isAtLeastR()) {
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            viewPager = (ViewPager2) findViewById(R.id.pagerSearch);
            // An offscreen limit of 3 covers the one or two pages startSearch sets, so no page is
            // recreated when swiping.
            viewPager.setOffscreenPageLimit(3);
            // Tabs start hidden; startSearch shows them only when a second page is used.
            tabLayout.setVisibility(View.GONE);
            pagerAdapter = new StoragePagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            // On each page change the selected tab is relabeled. Selecting page 0 calls
            // finishSelection on the adapter's primary fragment, and any other page calls
            // finishActionMode on its filter fragment.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    switch (position) {
                        case 0:
                            if (tab != null) {
                                tab.setText(searchPath + "");
                            }
                            break;
                        case 1:
                            if (tab != null) {
                                tab.setText(androidDataPath);
                            }
                            break;
                    }
                    if (pagerAdapter != null) {

                        if (position == 0) {
                            GarvaRexFragment garvaRexFragment = pagerAdapter.primaryFragment;
                            if (garvaRexFragment != null) {
                                garvaRexFragment.finishSelection();
                            }
                        } else {
                            DolphinFolderFragment filterFragment = pagerAdapter.filterFragment;
                            if (filterFragment != null) {
                                filterFragment.finishActionMode();
                            }
                        }

                    }
                }
            });
            // TabLayoutMediator.attach needs the pager adapter already set, so setupTabs runs
            // after setAdapter. The dialog then opens so the first search starts from the user's
            // choices.
            setupTabs();
            showFilterDialog();
        } else {
            // Older versions show one DolphinFolderFragment under session "filter". startSearch
            // uses it as searchFragment.
            filterFragment = DolphinFolderFragment.newInstance("filter", false, false, false, false, false, false);
            filterFragment.setUserVisibleHint(true);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragmentLayout, filterFragment, null);
            fragmentTransaction.commit();
            showFilterDialog();
        }

    }

    /**
     * Labels tab 0 with the search path and tab 1 with androidDataPath; other positions get no
     * text. The string concatenation turns a null searchPath into the text "null".
     */
    public final void configureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText(searchPath + "");
                break;
            case 1:
                tab.setText(androidDataPath);
                break;
        }
    }

    /**
     * The first call sets a layer of the color over the actionbar_bottom drawable. Later calls
     * crossfade from the previous layer to the new one over 200 ms, which works only because
     * currentBackground is updated at the end of every call.
     */
    private void applyToolbarColor(int color) {
        ActionBar sAction = getSupportActionBar();
        Drawable backgroundDrawables[] = new Drawable[]{
                new ColorDrawable(color),
                getResources().getDrawable(R.drawable.actionbar_bottom)
        };
        LayerDrawable layerDrawable = new LayerDrawable(backgroundDrawables);

        if (currentBackground == null) {
            if (sAction != null) sAction.setBackgroundDrawable(layerDrawable);
        } else {

            Drawable[] drawables = new Drawable[]{currentBackground, layerDrawable};
            TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
            if (sAction != null) sAction.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);
        }
        currentBackground = layerDrawable;
        if (sAction != null) sAction.setDisplayShowTitleEnabled(false);
        if (sAction != null) sAction.setDisplayShowTitleEnabled(true);
        // The toolbar also gets the plain color, beside the layered background set through the
        // support action bar.
        if (toolbar != null) toolbar.setBackgroundColor(color);
        toolbarColor = color;
    }

    /**
     * Starts this screen with the Uri and path extras. A null context does nothing, and an
     * Activity context also gets the zoom enter and exit animation.
     */
    public static void launch(final Context context, final Uri uri, final String path, boolean isLocal) {
        if (context != null) {
            final Intent intent = new Intent(context, AllFilesFilterActivity.class);
            intent.putExtra(URI_KEY, uri);
            intent.putExtra(PATH_KEY, path);

            if (!(context instanceof Activity)) {
                context.startActivity(intent);
            } else {
                context.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation((Activity) context, R.anim.zoom_enter, R.anim.zoom_exit).toBundle());
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // loadingItem is looked up here because setRefreshing can only use it once the menu
        // exists.
        getMenuInflater().inflate(R.menu.menu_deep_search, menu);
        loadingItem = menu.findItem(R.id.action_loading);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        // Disposes the current result subscription and cancels the walk before the base class
        // tears the activity down.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (searchTask != null) {
            searchTask.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The visible pager fragment gets the back press first if it implements BackPressHandler
        // and returns true. Otherwise, and on older versions with no pager, the activity handles
        // it.
        if (viewPager != null && pagerAdapter != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // ViewPager2 tags its fragments "f" + item id
            String fragmentName = "f" + (long) viewPager.getCurrentItem();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentName);
            if (fragment instanceof BackPressHandler) {
                BackPressHandler backPressHandler = (BackPressHandler) fragment;
                boolean consume = backPressHandler.consumeBackPress();
                if (consume) {

                    return;
                }

            }

        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item != null) {
            int id = item.getItemId();


            // Up disposes the pending result subscription and then finishes. The search action
            // reopens the filter dialog with the last path and keyword. Both cases still go on to
            // the base class.
            if (android.R.id.home == id) {

                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                finish();
            } else if (R.id.action_search == id) {

                showFilterDialog();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Both multi-window callbacks reapply the edge color with the current toolbarColor before
        // the base class handles the change.
        setEdgeColor(toolbarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode,
                                         @NonNull Configuration newConfig) {
        setEdgeColor(toolbarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode,newConfig);
    }

    public final void runSearchTask() {
        runSearchTask(searchTask);
    }

    /**
     * Runs the walk on the calling thread and logs the elapsed milliseconds. startSearch calls it
     * on a new thread, because a call from the main thread would block there until the walk ends.
     */
    private void runSearchTask(FastVisit task) {
        long begin = System.currentTimeMillis();
        task.walk(true);
        Log.i(TAG, "used: " + (System.currentTimeMillis() - begin));

    }

    /**
     * Appends the batch to the shared list and then shows the whole list, not only the new items.
     */
    public final void appendResults(List<FileItem> results, List<FileItem> appendData) throws Exception {
        results.addAll(appendData);
        if (searchFragment != null) {
            searchFragment.showFileList(results);
        }


    }

    /**
     * Hides the progress item and logs the milliseconds elapsed since startTime.
     */
    public final void onSearchComplete(long startTime) throws Exception {
        setRefreshing(false);
        Log.i(TAG, "onComplete:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Shows the list in filterFragment, the fragment onCreate creates on older versions.
     */
    public final void showResults(List<FileItem> list) {
        filterFragment.showFileList(list);
    }

    /**
     * Saves the new path and keyword so a reopened dialog starts from them. It then relabels tab
     * 0, sets the title summary and starts the search.
     */
    public final void updateSearchInfo(String pathToSearch, String keyword, boolean caseInsensitive, String filenamePattern,
                                  long minFileSize, long maxFileSize, boolean searchFile, boolean searchDirectory, Long startAt, Long endAt) {
        this.searchPath = pathToSearch;
        this.searchKeyword = keyword;
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.setText(pathToSearch + "");
            }
        }
        if (toolbar != null) {
            // The title is a prefix, the keyword, then the size and time bounds; a negative size
            // or a null time means no bound on that side. For example, min 1024 and max -1 appends
            // a marker with the formatted 1024, then two spaces and nothing more.
            StringBuilder sb = new StringBuilder("\uD83D\uDD0D  " + keyword + "  ");
            if (minFileSize >= 0 && maxFileSize >= 0) {
                sb.append(FileUtil.formatFileSizeRaw(minFileSize, 1));
                sb.append(" \uff5e ");
                sb.append(FileUtil.formatFileSizeRaw(maxFileSize, 1));
            } else {
                if (minFileSize >= 0) {
                    sb.append("\u2265");
                    sb.append(FileUtil.formatFileSizeRaw(minFileSize, 1));
                }
                sb.append("  ");
                if (maxFileSize >= 0) {
                    sb.append("\u2264");
                    sb.append(FileUtil.formatFileSizeRaw(maxFileSize, 1));
                }
            }

            // When both times are set, the end time is formatted with its own pattern, while the
            // start time and the single-sided bounds use StringUtils2.formatDate.
            if (startAt != null && endAt != null) {
                sb.append("  ");
                String startDateStr = StringUtils2.formatDate(this, startAt);
                String endDateStr = FileUtil2.formatDateWithPattern(this, endAt, "yyyy-MM-dd HH:mm:ss");
                sb.append(startDateStr).append(" \uff5e ").append(endDateStr);
            } else {
                sb.append("  ");
                if (startAt != null) {
                    String startDateStr = StringUtils2.formatDate(this, startAt);
                    sb.append("\u2265").append(startDateStr);
                }
                if (endAt != null) {
                    String endDateStr = StringUtils2.formatDate(this, endAt);
                    sb.append("\u2264").append(endDateStr);
                }

            }


            String tilte = sb.toString();
            toolbar.setTitle(tilte);
            toolbar.setSubtitle(pathToSearch + "");
        }
        startSearch(pathToSearch, keyword, caseInsensitive, filenamePattern, minFileSize, maxFileSize, searchFile, searchDirectory, startAt, endAt);
    }

    /**
     * Last layer drawable set by applyToolbarColor. It is null until the first call, which
     * therefore sets the background without a transition.
     */
    public Drawable currentBackground = null;

    /**
     * Emits every non-directory under f by recursing into each directory listing. Directories
     * themselves are not emitted, so an empty directory gives an empty stream. A plain file emits
     * just itself.
     */
    public static Observable<File> createFileObservable(File f) {
        if (f.isDirectory()) {
            return Observable.fromArray(FileUtil2.listFilesLocal(f, false)).flatMap(AllFilesFilterActivity::createFileObservable);
        } else {
            return Observable.just(f);
        }
    }

    /**
     * Thin wrappers: walkPaths lists a path through FileLister, and createFileItem builds a
     * FileItem with null and three true flags.
     */
    public static Iterable<File> walkPaths(String pathToFile) {
        return FileLister.create(pathToFile, true, false);
    }

    public static FileItem createFileItem(File f) {
        return DolphinFolderFragment.createFileItem(f, null, true, true, true);
    }


    /**
     * Runs the same checks as matchesFilter, with the file passed last.
     */
    public static boolean matchesFilterCopy(String keyword, boolean caseInsensitive, boolean searchFile, boolean searchDirectory,
                                             long minFileSize, long maxFileSize, Long startAt, Long endAt, File file) {
        boolean matched = true;

        if (!TextUtils.isEmpty(keyword)) {

            matched = caseInsensitive ? file.getName().toLowerCase().contains(keyword.toLowerCase()) : file.getName().contains(keyword);
            if (!matched) return matched;
        }
        if (searchFile) {
            if (!searchDirectory && file.isDirectory()) {
                return false;
            }

            long length = file.length();
            if (minFileSize >= 0) {
                matched = matched && length >= minFileSize;
                if (!matched) return matched;
            }

            if (maxFileSize >= 0) {
                matched = matched && length <= maxFileSize;
                if (!matched) return matched;
            }
        } else if (searchDirectory) {
            if (!searchFile && file.isFile()) {
                return false;
            }
        }

        long lastModified = file.lastModified();
        if (startAt != null) {

            matched = matched && lastModified >= startAt;
            if (!matched) return matched;
        }

        if (endAt != null) {

            matched = matched && lastModified <= endAt;
            if (!matched) return matched;
        }

        return matched;

    }

    /**
     * Checks run in order and return at the first failure: the name contains the keyword
     * (lower-cased when caseInsensitive, skipped for an empty keyword), then the type, then the
     * size, then the last-modified time, with inclusive bounds. For example, keyword "Log" with
     * caseInsensitive accepts "syslog.txt", but with minFileSize 100 a 50-byte file then fails.
     */
    public static boolean matchesFilter(File file, final String keyword, boolean caseInsensitive,
                                         final long minFileSize, final long maxFileSize, boolean searchFile, boolean searchDirectory, final Long startAt, final Long endAt) {
        boolean matched = true;

        if (!TextUtils.isEmpty(keyword)) {

            matched = caseInsensitive ? file.getName().toLowerCase().contains(keyword.toLowerCase()) : file.getName().contains(keyword);
            if (!matched) return matched;
        }
        // Size bounds apply only when searchFile is true, and a folder that passes there is
        // measured with File.length. With only searchDirectory set, files are rejected and folders
        // pass. With neither set, both types pass and size is not checked.
        if (searchFile) {
            if (!searchDirectory && file.isDirectory()) {
                return false;
            }

            long length = file.length();
            if (minFileSize >= 0) {
                matched = matched && length >= minFileSize;
                if (!matched) return matched;
            }

            if (maxFileSize >= 0) {
                matched = matched && length <= maxFileSize;
                if (!matched) return matched;
            }
        } else if (searchDirectory) {
            if (!searchFile && file.isFile()) {
                return false;
            }
        }

        // Time bounds apply to files and folders alike; a null bound leaves that side open.
        long lastModified = file.lastModified();
        if (startAt != null) {

            matched = matched && lastModified >= startAt;
            if (!matched) return matched;
        }

        if (endAt != null) {

            matched = matched && lastModified <= endAt;
            if (!matched) return matched;
        }

        return matched;

    }

    /**
     * Shows an indeterminate progress view in the menu item while searching, and hides and clears
     * it when done.
     */
    public void setRefreshing(final boolean b) {
        if (loadingItem != null) {

            if (b) {
                loadingItem.setActionView(R.layout.toolbar_indeterminate_progress);
                loadingItem.setVisible(true);
            } else {
                loadingItem.setVisible(false);
                loadingItem.setActionView(null);
            }
        }
    }

    /**
     * Reads up to 500 FileItem rows of session "filter", highest SortTag first, on the calling
     * thread. It then posts them to showResults through handler.
     */
    public final void loadFilterHistory() {
        final QueryBuilder<FileItem> fileItemQueryBuilder = DatabaseFactory.create(
                new DaoMaster.DevOpenHelper(this, "dolphin-greendao-db", null, 0).getWritableDatabase())
                .fileItemDao.queryBuilder();
        fileItemQueryBuilder.where(FileItemDao.Properties.SessionUuid.eq("filter"));
        fileItemQueryBuilder.orderDesc(FileItemDao.Properties.SortTag);
        fileItemQueryBuilder.limit(500);
        final List<FileItem> list = fileItemQueryBuilder.build().list();
        this.handler.post(() -> showResults(list));
    }

    /**
     * Opens the non-cancelable search dialog prefilled with the last path and keyword. Confirming
     * it runs updateSearchInfo, which starts a new search.
     */
    public final void showFilterDialog() {
        DeepSearchFragment fragment = DeepSearchFragment.Companion.newInstance(searchPath, searchKeyword);
        fragment.setListener((pathToSearch, keyword, caseInsensitive, filenamePattern, minFileSize, maxFileSize, searchFile, searchDirectory, startAt, endAt) -> {
            updateSearchInfo(pathToSearch, keyword, caseInsensitive, filenamePattern, minFileSize, maxFileSize, searchFile, searchDirectory, startAt, endAt);
        });
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), "deepSearch");
    }

    public final void startSearch(String pathToSearch, String keyword, boolean caseInsensitive, String filenamePattern,
                             long minFileSize, long maxFileSize, boolean searchFile, boolean searchDirectory, Long startAt, Long endAt) {
        // Defaults for older versions; on R and later the pager adapter's fragments replace both
        // below.
        searchFragment = filterFragment;
        currentSearcher = tabSearcher;
        // A path counts as internal storage only on R and later, and only when it is a child of
        // the Android root or equals the storage root.
        boolean isAndroidInternalStorage = FileUtil2.isAndroidRootChild(pathToSearch, this);
        if (VersionUtils.isAtLeastR() && (isAndroidInternalStorage || FileUtil.getStorageRoot().equals(pathToSearch))) {
            isAndroidInternalStorage = true;
        } else {
            isAndroidInternalStorage = false;
        }
        // hasLoopHole needs R or later and both vFISHv flags set; when it is true the SAF search
        // below is skipped.
        boolean hasLoopHole = VersionUtils.isAtLeastR() && vFISHv.getInstance().hasLoopH0leAndroidData && vFISHv.getInstance().hasLoopH0leAndroidObb;

        // Two pages with visible tabs are used only for internal storage when data access is not
        // restricted; otherwise there is a single page with tabs hidden. setupTabs then rebuilds
        // the tab labels for the new count.
        if (VersionUtils.isAtLeastR()) {
            tabLayout.setVisibility(View.VISIBLE);
            if (!isAndroidInternalStorage || VersionUtils.isDataAccessRestricted()) {
                tabLayout.setVisibility(View.GONE);
                pagerAdapter.setPageCount(1);
            } else {
                pagerAdapter.setPageCount(2);
            }

            if (pagerAdapter != null) {
                searchFragment = pagerAdapter.filterFragment;
                currentSearcher = pagerAdapter.primaryFragment;

            }
            setupTabs();
        }

        // The list is cleared at once with the empty results list, and the earlier search's
        // pending subscription is disposed before the new one starts.
        setRefreshing(true);
        final long begin = System.currentTimeMillis();
        final ArrayList<FileItem> results = new ArrayList<>();
        if (searchFragment != null) {
            searchFragment.showFileList(results);
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The SAF searcher runs beside the file walk, not instead of it. Without a SAF path it
        // searches the data folder, given as document id "primary:" plus androidDataPath minus its
        // leading slash; a SAF path is searched as given. The obb folder is added when the path is
        // an external cache child.
        boolean isSafPath = SAFLoaderHelper.canUseSaf(pathToSearch);
        if (!hasLoopHole && currentSearcher != null && VersionUtils.isAtLeastR()) {
            if (isSafPath || isAndroidInternalStorage) {
                SafSearchViewModel searcher = new SafSearchViewModel(getApplication());
                currentSearcher.setSearchVm(searcher);
                List<String> searchPaths = new ArrayList<>();
                String dataPath;
                if (!isSafPath) {
                    dataPath = DocumentViewModel.docIdToPath("primary:" + androidDataPath.substring(1));
                } else {
                    dataPath = pathToSearch;
                }
                searchPaths.add(dataPath);
                if (FileUtil2.isExternalCacheChild(pathToSearch, this)) {

                    String obbPath = DocumentViewModel.docIdToPath("primary:" + androidObbPath);
                    searchPaths.add(obbPath);
                }
                searcher.searchFiles(searchPaths, keyword, caseInsensitive, minFileSize, maxFileSize, startAt, endAt, searchFile, searchDirectory);
            }
        }
        List<String> extraPaths = new ArrayList<>();
        extraPaths.add(pathToSearch);

        // The previous walk is cancelled before a new FastVisit over the single search path
        // replaces it.
        if (searchTask != null) {
            searchTask.cancel();
        }
        searchTask = new FastVisit(extraPaths, null, false, false);
        searchTask.setVisitListener(new FastVisit.VisitListener() {
            // The single-thread executor serializes every change to results. lastUpdateTime starts
            // when the listener is created and throttles list refreshes.
            private ExecutorService executor = Executors.newSingleThreadExecutor();
            private long lastUpdateTime = SystemClock.elapsedRealtime();

            // Adds the matching walked folders last, then publishes the full list. Its completion
            // callback hides the progress item, which marks the search as done.
            @Override
            public void onWalkDone(final List<String> list1, final List<String> list2, final List<String> list3, final long n, final long n2, final long n3) {
                // onFilesFound hands on files only; the walked folders (but the searched one) come here.
                List<FileItem> folders = new ArrayList<>();
                File searched = new File(pathToSearch);
                for (List<String> dirs : Arrays.asList(list1, list2)) {
                    for (String dir : dirs) {
                        File folder = new File(dir);
                        // The searched folder itself is not listed, and walked folders are only
                        // checked when searchDirectory is set.
                        if (searchDirectory && !folder.equals(searched) && matchesFilterWrapper(folder, keyword, caseInsensitive, minFileSize, maxFileSize, searchFile, searchDirectory, startAt, endAt)) {
                            folders.add(createFileItem(folder));
                        }
                    }
                }
                // This runs on the executor after any file batches queued before it, so the final
                // publish includes them.
                executor.execute(() -> {
                    results.addAll(folders);
                    publishResults(results, begin);
                });
            }

            @Override
            public void onFilesFound(final List<? extends File> list1, final long n, final int n2) {
                ArrayList<FileItem> appendData = new ArrayList<>();
                List<FileItem> finalAppendData = appendData;
                for (File file : list1) {
                    if (matchesFilterWrapper(file, keyword, caseInsensitive, minFileSize, maxFileSize, searchFile, searchDirectory, startAt, endAt)) {
                        FileItem item = createFileItem(file);
                        appendData.add(item);
                    }
                }
                if (appendData.isEmpty()) {
                    return;
                }
                executor.execute(() -> addAndFlush(results, finalAppendData));
            }

            // Refreshes only when more than a second has passed since the last refresh or since
            // the listener was created. A batch at 400 ms adds rows silently, and one at 1200 ms
            // shows all rows so far and resets the timer. A copy is published because results
            // keeps growing on the executor.
            private void addAndFlush(ArrayList<FileItem> results, List<FileItem> appendData) {
                results.addAll(appendData);
                // refresh the list at most once per second
                if (lastUpdateTime < SystemClock.elapsedRealtime() - 1000L) {
                    disposable = Observable.just(new ArrayList<>(results))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(searchResults -> {
                                if (searchFragment != null) {
                                    searchFragment.showFileList(searchResults);
                                }
                            }, AllFilesFilterActivity::logError);
                    lastUpdateTime = SystemClock.elapsedRealtime();
                }
            }

            // Publishes results itself rather than a copy. Observable.just emits once and
            // completes, so on the main thread the list is shown first and then the progress item
            // is hidden.
            private void publishResults(ArrayList<FileItem> results, long begin) {
                disposable = Observable.just(results)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(searchResults -> {
                            if (searchFragment != null) {
                                searchFragment.showFileList(searchResults);
                            }
                        }, AllFilesFilterActivity::logError, () -> {
                            setRefreshing(false);
                            Log.i(TAG, "onComplete:" + (System.currentTimeMillis() - begin));
                        });
            }

        });

        // The task is captured in a local so the thread walks this search's instance even if a
        // later startSearch replaces searchTask.
        final FastVisit task = searchTask;
        new Thread(() -> runSearchTask(task)).start();
    }

    /**
     * Used by both walk callbacks; it delegates to matchesFilter.
     */
    public static boolean matchesFilterWrapper(File file, String keyword, boolean caseInsensitive, long minFileSize, long maxFileSize, boolean searchFile, boolean searchDirectory, Long startAt, Long endAt) {
        return matchesFilter(file, keyword, caseInsensitive, minFileSize, maxFileSize, searchFile, searchDirectory, startAt, endAt);
    }

    /**
     * Detaching first lets the new mediator rebuild the tabs from the adapter's current page
     * count, with configureTab labeling each tab.
     */
    public final void setupTabs() {
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> configureTab(tab, position));
        tabMediator.attach();

    }


}
