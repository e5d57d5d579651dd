/*
 * Hosts one of several screens inside a single activity, choosing the fragment from an integer
 * type id carried in the launching intent, and offers static helpers that build those intents.
 * onCreate reads the extras, sets up the layout, window-inset handling and toolbar, commits the
 * chosen fragment into the container, and then paints the action bar. applyActionBarColor
 * remembers the last background it set, so each later call cross-fades from the old color to the
 * new one. The multi-window callbacks reapply the stored current color, and the options menu
 * either finishes the activity or hands off to other screens.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.talbetor.common.VersionUtils;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.Whale;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.fragment.IconSizeSettingFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import app.ui.binding.ActivityFragmentContainerBinding;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.ui2.FixFilesFragment;
import app.ui2.CleanerFragment;

import app.webview.WebViewFragment;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.listener.MemoryChartFragment;

import app.usage.AppUsageFragment;
import app.watchdog.WatchDogFragment;

/**
 * Generic container activity: which screen it shows depends entirely on the TYPE_ID_KEY extra, so
 * callers should launch it through the static start methods below rather than building intents by
 * hand.
 */
public class FragmentContainerActivity extends RequestActivity2 {
    
    public static final String LOG_TAG = "FragmentContainer";

    /**
     * When TITLE_NAME_KEY holds a non-empty value, onCreate uses it instead of this one. If both
     * are missing, the toolbar falls back to the frag_albums string, as happens for startWithUuid
     * and startWithUrl.
     */
    public static final String TITLE_KEY = "title";
    public static final String TITLE_NAME_KEY = "title_name";
	
	// 类型
	public static final String TYPE_ID_KEY = "type_id";
	/**
	 * Read only for type 2, where it is passed to FixFilesFragment; otherwise it stays null.
	 */
	public static final String UUID_KEY = "uuid";
	/**
	 * Read only for type 4, where it is passed to WebViewFragment.create.
	 */
	public static final String URL_KEY = "url";

    public Fragment fragment;

    public ParcelUuid parcelUuid;

    public ActivityFragmentContainerBinding binding;

    public Toolbar toolbar;

    public int typeId = 0;
    public boolean useSystemBarTint = false;
    public boolean showTitle = true;

    public String url;

    /**
     * Last layer drawable given to the action bar; null until the first applyActionBarColor call,
     * and that null is what selects a direct set instead of a transition.
     */
    public Drawable currentBackground = null;
    public SystemBarTintManager systemBarTintManager;
    /**
     * Starts as the primary color and is updated by applyActionBarColor; the multi-window
     * callbacks reuse it to repaint the edges.
     */
    public int currentColor;
    public int primaryColor;
    public int color2;
    public int color3;
    public int color4;
    /**
     * Created when the activity is constructed, so its runnables run on that thread's looper;
     * drawableCallback schedules its frames through it.
     */
    public final Handler handler = new Handler();
    /**
     * On each invalidation the drawable is set again as the action bar background, so its new
     * state is shown; scheduling and unscheduling map directly onto the shared handler.
     */
    public Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setBackgroundDrawable(who);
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

    /**
     * Request failures are ignored; nothing is forwarded to the hosted fragment.
     */
    @Override
    public void handleRequestError(Request request, Bundle bundle, int requestType) {

    }

    /**
     * Finished requests are likewise ignored here.
     */
    @Override
    public void handleFinishedRequest(Request request, Bundle bundle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both stay null when the intent is missing, which leads to the fallback title below.
        String title = null;
        String titleName = null;
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(TITLE_KEY);
            titleName = intent.getStringExtra(TITLE_NAME_KEY);
            typeId = intent.getIntExtra(TYPE_ID_KEY, 0);
            // getParcelableExtra returns null when the extra is absent, so parcelUuid is non-null
            // only when the caller supplied one, as startWithUuid does.
            parcelUuid = (ParcelUuid) intent.getParcelableExtra(UUID_KEY);
            url = intent.getStringExtra(URL_KEY);
        }
        // A non-empty title_name overrides title. For example, startAppUsage sets only title_name,
        // so the app_usage string becomes the toolbar title.
        if (!TextUtils.isEmpty(titleName)) {
        	title = titleName;
        }

        binding = ActivityFragmentContainerBinding.inflate(getLayoutInflater(),null,false);
        setContentView(binding.rootView);

        // Runs only when the inherited sdkGuard flag is set. Because each listener returns
        // CONSUMED, the insets are not passed on to that view's children.
        if (sdkGuard){
            // app bar margins follow the left, right and bottom insets
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, (view, windowInsets) -> {
                Insets inset = windowInsets.getInsets(519);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.leftMargin = inset.left;
                marginLayoutParams.bottomMargin = inset.bottom;
                marginLayoutParams.rightMargin = inset.right;
                view.setLayoutParams(marginLayoutParams);
                return WindowInsetsCompat.CONSUMED;
            });

            // fragment area is padded by the insets on all sides
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragmentLayout), (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(129);
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
            StatusBarHelper.setFitsSystemWindows(getWindow(),getWindow().getDecorView(),false);
        }

        color2 = getColor(R.color.color2);
        color3 = getColor(R.color.color3);
        color4 = getColor(R.color.color4);
        primaryColor = getColor(R.color.primary);
        currentColor = primaryColor;

        // The layout may lack a toolbar, so every later toolbar access is null-checked.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // showTitle is true unless changed, so the empty-string branch is reached only if a
            // subclass or caller clears it before this point.
            if (showTitle) {
                if (!TextUtils.isEmpty(title))
                    toolbar.setTitle(title);
                else
                    toolbar.setTitle(R.string.frag_albums);
            } else {
                toolbar.setTitle("");
            }

            // This must run before applyActionBarColor: getSupportActionBar returns null without
            // it, and the colored background would then be applied only to the toolbar view.
            setSupportActionBar(toolbar);

            // The theme's up indicator becomes the navigation icon; taps on it arrive as
            // android.R.id.home in onOptionsItemSelected.
            ActionBarDrawerToggle.Delegate delegate = getDrawerToggleDelegate();
            if (delegate != null)
                toolbar.setNavigationIcon(delegate.getThemeUpIndicator());
        }

        // Type id to screen: 1 cleaner, 2 fix files with the uuid, 4 web view with the url, 5 app
        // usage, 6 memory chart, 7 watch dog. Any other value, such as 3 or a missing extra that
        // reads as 0, shows the icon size settings.
        switch (typeId) {
        	case 1: {
        		fragment = CleanerFragment.newInstance();
        	}
        	break;
            case 2:
                fragment = FixFilesFragment.Companion.newInstance(parcelUuid);
            break;
            case 4:
            	fragment = WebViewFragment.create(url, null);
            break;
            case 5:
                fragment = AppUsageFragment.newInstance();
            break;
            case 6:
                fragment = new MemoryChartFragment();
                break;
            case 7:
                fragment = new WatchDogFragment();
                break;
            case 0:
            default:
            	fragment = IconSizeSettingFragment.newInstance();
            break;
        }

       
        // replace removes any fragment already in fragmentLayout, so recreating the activity does
        // not stack copies. commit is asynchronous, so the fragment is not attached yet when the
        // next lines run.
        FragmentTransaction fragmentManager = getSupportFragmentManager()
                .beginTransaction();
        fragmentManager.replace(R.id.fragmentLayout, fragment, null);
        fragmentManager.commit();

        // The first call always takes the no-transition branch, because currentBackground is still
        // null.
        applyActionBarColor(currentColor);
        setEdgeColor(currentColor);

        // useSystemBarTint defaults to false. When it is enabled, fragmentroot is padded by the
        // tint manager's top and bottom insets so content does not sit under the tinted system
        // bars.
        if (useSystemBarTint) {
            systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(!fullscreen);
            systemBarTintManager.setNavigationBarTintEnabled(false);
            systemBarTintManager.setTintColor(currentColor);
            systemBarTintManager.setStatusBarTintColor(currentColor);

            setTranslucentStatus(true);
            setTranslucentNavigation(true);

            systemBarTintManager.setNavigationBarTintColor(currentColor);

            SystemBarTintManager.SystemBarConfig config = systemBarTintManager.getConfig();
            findViewById(R.id.fragmentroot).setPadding(
                    0, config.getPixelInsetTop(false), 
                    0, config.getPixelInsetBottom());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_close items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Older callback signature; like the newer overload below, it repaints the edges with the
     * stored color before delegating.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        setEdgeColor(currentColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        setEdgeColor(currentColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home starts Whale and closes this screen, switch-page delegates to the shared
        // ActivitySwitcher instance, and close just finishes. The super result is returned in
        // every case, and other ids fall through untouched.
        if (item != null) {
            if (android.R.id.home == item.getItemId()) {
                Whale.startWhale(this);
                finish();
            } else if (R.id.action_switch_page == item.getItemId()) {
                com.tellevo.uilib.activityswitcher.ActivitySwitcher.Holder.INSTANCE.switchPage();
            } else if (R.id.action_close == item.getItemId()) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a two-layer background: a solid color with the actionbar_bottom drawable on top. If a
     * previous background exists, a TransitionDrawable fades from it to the new layers over 200
     * ms. For example, a call with red after the initial primary color fades from primary to red.
     * The new layers are stored so that the next call fades from red.
     */
    private void applyActionBarColor(int colorThemePrimary) {
        ActionBar actionBar = getSupportActionBar();
        Drawable background = new ColorDrawable(colorThemePrimary);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        Drawable[] array = {
                background,
                 bottomDrawable
        };
        LayerDrawable layerDrawable = new LayerDrawable(array);
        if (currentBackground == null) {
            if (actionBar != null)
                actionBar.setBackgroundDrawable(layerDrawable);
        } else {
            Drawable[] arrayOld = {
                    currentBackground,
                    layerDrawable
            };

            TransitionDrawable transitionDrawable = new TransitionDrawable(arrayOld);
            if (actionBar != null)
                actionBar.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);
        }
        currentBackground = layerDrawable;
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        // The toolbar and app bar get the plain color, without the bottom layer or the transition.
        if (toolbar != null) {
            toolbar.setBackgroundColor(colorThemePrimary);
        }
        binding.appBar.setBackgroundColor(colorThemePrimary);

        currentColor = colorThemePrimary;
    }

    /**
     * Lets hosted fragments retitle the screen; the call does nothing when the layout has no
     * toolbar.
     */
    public void setToolbarTitle(String toolbarTitle) {
        if (toolbar != null)
            toolbar.setTitle(toolbarTitle);
    }

    public void setToolbarTitleAndSubtitle(String toolbarTitle, String toolbarSubtitle) {
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitle);
            toolbar.setSubtitle(toolbarSubtitle);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the toolbar also gives up its layout space.
     */
    public void setToolbarVisible(boolean visible) {
        if (toolbar != null)
            if (visible)
                toolbar.setVisibility(View.VISIBLE);
            else
                toolbar.setVisibility(View.GONE);
    }
    
    /**
     * Opens the cleaner screen (type 1), putting the same scan string under both title keys. Like
     * every helper below, it does nothing when activity is null.
     */
    public static void startScan(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 1);
            intent.putExtra(FragmentContainerActivity.TITLE_KEY, activity.getResources().getString(R.string.scan));
			intent.putExtra(FragmentContainerActivity.TITLE_NAME_KEY, activity.getResources().getString(R.string.scan));
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the watch dog (type 7) in the caller's task.
     */
    public static void startFileWatchDog(Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            String watchDog = activity.getResources().getString(R.string.file_watch_dog);
            intent.putExtra(FragmentContainerActivity.TITLE_KEY, watchDog);
            intent.putExtra(FragmentContainerActivity.TITLE_NAME_KEY, watchDog);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 7);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as startFileWatchDog, but where multi-window is supported the screen opens as a
     * separate task beside the caller; MULTIPLE_TASK makes each call create a new task instead of
     * reusing one. Without that support it behaves exactly like startFileWatchDog.
     */
    public static void startFileWatchDogNewTask(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            if (VersionUtils.supportsMultiWindow()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            String watchDog = activity.getResources().getString(R.string.file_watch_dog);
            intent.putExtra(FragmentContainerActivity.TITLE_KEY, watchDog);
            intent.putExtra(FragmentContainerActivity.TITLE_NAME_KEY, watchDog);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 7);
            activity.startActivity(intent);
        }
    }

	/**
	 * Opens the memory chart (type 6) in the caller's task.
	 */
	public static void startMemory(Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 6);
            String memory = activity.getResources().getString(R.string.memory);
            intent.putExtra(FragmentContainerActivity.TITLE_KEY, memory);
            intent.putExtra(FragmentContainerActivity.TITLE_NAME_KEY, memory);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Memory chart counterpart of startFileWatchDogNewTask, with the same flag handling.
     */
    public static void startMemoryNewTask(Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            if (VersionUtils.supportsMultiWindow()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 6);
            String memory = activity.getResources().getString(R.string.memory);
            intent.putExtra(FragmentContainerActivity.TITLE_KEY, memory);
            intent.putExtra(FragmentContainerActivity.TITLE_NAME_KEY, memory);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the fix-files screen (type 2). No title extras are set, so the toolbar shows the
     * frag_albums fallback.
     */
    public static void startWithUuid(Activity activity, ParcelUuid uuid) {

        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 2);
            intent.putExtra(FragmentContainerActivity.UUID_KEY, uuid);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the web view (type 4); url is passed on unchecked, so a null url reaches
     * WebViewFragment.create as null.
     */
    public static void startWithUrl(Activity activity, String url) {

        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 4);
            intent.putExtra(FragmentContainerActivity.URL_KEY, url);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens app usage (type 5), setting only title_name. The annotation limits callers to Lollipop
     * and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startAppUsage(Activity activity) {

        if (activity != null) {
            Intent intent = new Intent(activity, FragmentContainerActivity.class);
            intent.putExtra(FragmentContainerActivity.TYPE_ID_KEY, 5);
            intent.putExtra(FragmentContainerActivity.TITLE_NAME_KEY, activity.getResources().getString(R.string.app_usage));
            activity.startActivity(intent);
        }
    }
        
}
