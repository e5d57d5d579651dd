/*
 * Hosts a pager of server-configuration tabs (HTTP, WebDAV, FTP, and a fourth that is SFTP only on
 * pro instances) under a colored toolbar, and keeps the display awake while it is visible.
 * onCreate inflates the binding, sets up cutout and edge-to-edge inset handling, applies the
 * action bar color, then builds the TabPagerAdapter and jumps to the tab named by the "tab" intent
 * extra; onNewIntent repeats that jump for a reused instance. A receiver registered in onCreate
 * and unregistered in onDestroy logs Wi-Fi and network state and emits a result code on the
 * default EventBus for every broadcast. The adapter records each instantiated fragment's tag so
 * getExistingFragment can find it later.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.binding.ActivityFtpServerBinding;
import app.event.EventBus;

import cn.talbetor.common.AppConstants;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.Whale;
import com.tellevo.file.fragment.FtpServerFragment;
import com.tellevo.file.fragment.HttpServerFragment;
import com.tellevo.file.fragment.SftpServerFragment;
import com.tellevo.file.webdav.WebDAVServerFragment;
import com.tellevo.uilib.activityswitcher.ActivitySwitcher;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import androidx.annotation.NonNull;
import drawer.DrawerConfig;
import drawer.DrawerGravity;
import app.logging.Logger2;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

public class FtpServerActivity extends RequestActivity2 {
    /**
     * Intent extra key for the zero-based pager index to open; read in both onCreate and
     * onNewIntent.
     */
    public static final String TAB_EXTRA = "tab";
    public static final String TAG = "FtpServerActivity";
    /**
     * Bound to the thread that constructs the activity; drawableCallback posts and removes
     * drawable animation frames on it.
     */
    public final Handler handler = new Handler();
    /**
     * Starts as R.color.primary in onCreate, is updated by applyActionBarColor, and is reused as
     * the edge color whenever multi-window mode changes.
     */
    public int actionBarColor;

    public DrawerConfig headerShadow;
    public final JazzyViewPager.TransitionEffect transitionEffect = JazzyViewPager.TransitionEffect.Standard;
    public FtpServerActivity.TabPagerAdapter pagerAdapter;
    /**
     * -1 means no tab was requested; showSelectedTab does nothing while the value stays below 0.
     */
    public int selectedTab = -1;
    public Toolbar toolbar;
    public ActionBar actionBar;
    public SystemBarTintManager tintManager;
    /**
     * When true, onCreate tints the status and navigation bars through SystemBarTintManager and
     * pads the fragment root by the bar insets.
     */
    public boolean useSystemBarTint = false;
    /**
     * Last background installed by applyActionBarColor; the next call fades from it instead of
     * swapping abruptly.
     */
    public Drawable currentBackground = null;
    public BroadcastReceiver networkReceiver;
    public ActivityFtpServerBinding binding;
    public boolean loaded = false;
    public boolean refreshing = false;

    /**
     * Pads the view by the insets picked with the mask and returns CONSUMED, so children of the
     * view get no further insets; registered on the app bar only in edge-to-edge mode.
     */
    public static WindowInsetsCompat applyInsetPadding(final View v, final WindowInsetsCompat insets) {
        // inset type mask
        final Insets systemInsets = insets.getInsets(129);
        v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Layers the actionbar_bottom drawable over a solid fill of the color. The first call installs
     * the layer directly; later calls put the old and new backgrounds in a TransitionDrawable and
     * cross-fade over 200 ms, so a color change animates.
     */
    private void applyActionBarColor(final int color) {
        final ActionBar ab = getSupportActionBar();
        Drawable colorDrawable = new ColorDrawable(color);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        final LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
        if (currentBackground == null) {
            if(ab != null) ab.setBackgroundDrawable(ld);
        } else {
            Drawable[] arrayDrawable = {currentBackground, ld};
            TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
            if(ab != null) ab.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(200);

        }
        // Saved so the following call has a start state for its fade.
        currentBackground = ld;

        // Turning the flag off and then on leaves the up affordance shown regardless of its
        // earlier state.
        if(ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        if(toolbar != null) toolbar.setBackgroundColor(color);

        actionBarColor = color;

        // In edge-to-edge mode the app bar sits behind the status bar, so it takes the same color
        // and the light-status-bar flag is turned off.
        if (edgeToEdge) {
            binding.appBar.setBackgroundColor(color);
            StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
        }
    }

    /**
     * Returns quietly on a null context. From an Activity the start uses the zoom enter and exit
     * animations; from any other context FLAG_ACTIVITY_NEW_TASK is added, which Android requires
     * when starting an activity outside an activity context. newDocument adds
     * FLAG_ACTIVITY_NEW_DOCUMENT.
     */
    public static void start7(final Context c, boolean newDocument) {
        if (c == null) return;
        final Intent i = new Intent(c, FtpServerActivity.class);
        if (newDocument) i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        if (c instanceof Activity) {
            final Activity a = (Activity) c;

            a.startActivity(i, ActivityOptionsCompat.makeCustomAnimation(a, R.anim.zoom_enter, R.anim.zoom_exit).toBundle());
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FtpServerActivity self = this;

        // Inflated without a parent; its root is handed to setContentView on the next step.
        binding = ActivityFtpServerBinding.inflate(getLayoutInflater(), null, false);

        setContentView(binding.rootView);

        boolean atLeastP = VersionUtils.isAtLeastP();
        // DisplayCutout and WindowInsets.getDisplayCutout exist only from Android P, hence the
        // version check.
        if (atLeastP) {

            View.OnApplyWindowInsetsListener onApplyWindowInsetsListener = new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {

                    DisplayCutout displayCutout = insets.getDisplayCutout();

                    // keep the main view clear of the cutout unless in multi-window or picture-in-picture mode
                    if (displayCutout != null) {
                        // Example: a cutout with a safe left inset of 80 px pads mainView 80 px on
                        // the left in full screen and 0 in split screen; top and bottom padding
                        // stay 0 in both cases.
                        int safeInsetLeft = displayCutout.getSafeInsetLeft();
                        int safeInsetRight = displayCutout.getSafeInsetRight();

                        boolean inMultiWindowMode = isInMultiWindowMode();
                        boolean inPictureInPictureMode = isInPictureInPictureMode();
                        if (inMultiWindowMode || inPictureInPictureMode) {
                            isOverlappingWithCutout();
                            binding.mainView.setPadding(0, 0, 0, 0);
                        } else {
                            binding.mainView.setPadding(safeInsetLeft, 0, safeInsetRight, 0);
                        }
                    }
                    // Insets are returned unconsumed so other listeners in the hierarchy still
                    // receive them.
                    return insets;
                }
            };

            binding.mainView.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener);
        }

        actionBarColor = ResourcesCompat.getColor(getResources(), R.color.primary, null);
        String title = self.getResources().getString(R.string.ftp_http_server);


        // Without the extra, selectedTab keeps its default -1 and the pager opens on its first
        // page.
        Intent extras = getIntent();
        if (extras != null) {
            selectedTab = extras.getIntExtra(TAB_EXTRA, selectedTab);
        }

        actionBar = null;

        // Holds the display awake only while this window is showing; the flag goes away with the
        // window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int color = getResources().getColor(R.color.primary, null);
        // Scrim fades from 80% black to transparent and the 32 dp touch size is converted to
        // pixels; the built config is kept in headerShadow.
        DrawerConfig.Builder builder = new DrawerConfig.Builder();
        DrawerConfig shadowConfig = builder.config;
        shadowConfig.gravity = DrawerGravity.LEFT;
        shadowConfig.primaryColor = color;
        shadowConfig.velocityThreshold = 2400.0F;
        shadowConfig.scrimColor = Color.BLACK;
        shadowConfig.scrimStartAlpha = 0.8F;
        shadowConfig.scrimEndAlpha = 0.0F;
        shadowConfig.touchSize = StringUtils2.dpToPx(getResources(), 32);
        headerShadow = shadowConfig;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The resource title is set first; it is then replaced by the resolved string when that
        // string is non-empty, and the activity title follows it.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
            this.toolbar.setTitle(R.string.ftp_http_server);
            if (!TextUtils.isEmpty(title)) {
                this.toolbar.setTitle(title);
                setTitle(title);
            }

            // The navigation icon comes from the theme's up indicator; tapping it arrives in
            // onOptionsItemSelected as android.R.id.home.
            ActionBarDrawerToggle.Delegate delegate = getDrawerToggleDelegate();
            if (delegate != null) {
                Drawable upDrawable = delegate.getThemeUpIndicator();
                this.toolbar.setNavigationIcon(upDrawable);
            }
        }
        // The status bar is tinted only when not fullscreen. actionBar was set to null above, so
        // the top padding covers the status bar height without an action bar height.
        if (useSystemBarTint) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(!fullscreen);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setTintColor(actionBarColor);
            tintManager.setStatusBarTintColor(actionBarColor);
            // enable status bar tint
            setTranslucentStatus(true);
            setTranslucentNavigation(true);
            tintManager.setNavigationBarTintColor(actionBarColor);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarAlpha(0.8F);
            tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            findViewById(R.id.fragmentroot).setPadding(0, config.getPixelInsetTop(actionBar != null),0, config.getPixelInsetBottom());
        }

        setEdgeColor(actionBarColor);
        // Swiping between pages is disabled, so pages change only through the tab strip or
        // showSelectedTab.
        setPagingEnabled(false);
        float dpValue = 4;
        // 4 dp in pixels, truncated by the cast: at density 2.0 it gives 8 px, at 2.625 it gives
        // 10.5, stored as 10.
        int marginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        binding.pager.setPageMargin(marginInPx);
        applyActionBarColor(actionBarColor);
        if (edgeToEdge) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, FtpServerActivity::applyInsetPadding);
        }

        pagerAdapter = new FtpServerActivity.TabPagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps every server fragment alive, so none is torn down
        // while the user moves between tabs.
        binding.pager.setOffscreenPageLimit(pagerAdapter.getCount());
        binding.pager.setAdapter(pagerAdapter);


        binding.pager.setTransitionEffect(transitionEffect);

        binding.pager.setFadeEnabled(false);
        binding.tabsStrip.setViewPager(binding.pager);
        // Runs after setAdapter because ViewPager ignores setCurrentItem while it has no adapter
        // or pages.
        showSelectedTab();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // Defaults to 0 when the broadcast has no state extra.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    Logger2.logValue("wifiState", wifiState, TAG);
                }

                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    Object o = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (o instanceof NetworkInfo) {
                        NetworkInfo networkInfo = (NetworkInfo) o;
                        NetworkInfo.State state = networkInfo.getState();
                        boolean isConnected = state == NetworkInfo.State.CONNECTED;
                        LogUtils.logError("isConnected", isConnected, TAG);
                    }
                }
                // Emitted after every broadcast of either action, whatever the state, so
                // subscribers hear of each Wi-Fi change.
                ResultUtil.emitResult(10120, EventBus.getDefault());
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        AppUtil.registerReceiver(this, networkReceiver, intentFilter, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets super.onDestroy still run.
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Both overloads refresh the edge color, so the older and newer platform callbacks behave
        // alike.
        setEdgeColor(actionBarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        setEdgeColor(actionBarColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        if (intent != null) {
            // Keeps the current selection when the extra is absent; the pager already exists, so
            // the jump happens at once.
            selectedTab = intent.getIntExtra(TAB_EXTRA, selectedTab);
            showSelectedTab();
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item != null) {
            // Each matching id is handled and the result of super is always returned. Home opens
            // the Whale screen before finishing this one; close only finishes.
            if (android.R.id.home == item.getItemId()) {
                Whale.startWhale(this);
                finish();
            }

            if (R.id.action_switch_page == item.getItemId()) {
                ActivitySwitcher.Holder.INSTANCE.switchPage();
            }

            if (R.id.action_close == item.getItemId()) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessors used by the inner adapter and callback to reach activity fields.
     */
    public static Handler getHandler(FtpServerActivity activity) {
        return activity.handler;
    }


    public static ActivityFtpServerBinding getBinding(FtpServerActivity activity) {
        return activity.binding;
    }

    public static JazzyViewPager.TransitionEffect getTransitionEffect(FtpServerActivity activity) {
        return activity.transitionEffect;
    }

    /**
     * Lets an animated action bar background redraw by reinstalling it, and schedules its frames
     * on the activity handler.
     */
    public final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            final ActionBar ab = getSupportActionBar();
            if (ab != null) ab.setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            // Drawable scheduling times are in uptime milliseconds, the same base postAtTime
            // expects.
            getHandler(FtpServerActivity.this).postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            getHandler(FtpServerActivity.this).removeCallbacks(what);
        }
    };

    /**
     * Supplies one fragment per server type and remembers each page's fragment tag by position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public SparseArray<String> tags;
        public final FragmentManager fragmentManager;
        public SparseIntArray titleResIds;

        public TabPagerAdapter(final FragmentManager fm) {
            super(fm, 0);
            fragmentManager = fm;
            this.tags = new SparseArray<>();
            this.titleResIds = new SparseIntArray();
            // Title positions match the cases in getItem; index 3 is listed even when getCount
            // returns only 3.
            titleResIds.put(0, R.string.http_server);
            titleResIds.put(1, R.string.webdav_server);
            titleResIds.put(2, R.string.ftp_server);
            titleResIds.put(3, R.string.sftp_server);
        }


        @Override
        public int getCount() {
            // 4 pages on pro instances, otherwise 3, so position 3 is reached only on pro
            // instances.
            boolean f3 = AppConstants.isProInstance();
            if (f3) return 4;
            return 3;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_UNCHANGED means notifyDataSetChanged never recreates or moves pages.
            return POSITION_UNCHANGED;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Positions with no entry fall back to the frag_files title.
            if (titleResIds != null)
                return getString(titleResIds.get(position, R.string.frag_files));
            return getString(R.string.frag_files);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // super returns the fragment already held by the manager under its tag, or creates one
            // through getItem; either way the tag is recorded for getExistingFragment.
            Object item = super.instantiateItem(container, position);
            String tag = ((Fragment) item).getTag();
            tags.put(position, tag);
            if (getBinding(FtpServerActivity.this).pager != null) {
                binding.pager.setTransitionEffect(FtpServerActivity.this.transitionEffect);
                // JazzyViewPager needs each page's object by position to run its transition
                // effect.
                binding.pager.setObjectForPosition(item, position);
            }
            return item;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return HttpServerFragment.Companion.newInstance();
                case 1:
                    return WebDAVServerFragment.Companion.newInstance();
                case 2:
                    return FtpServerFragment.FACTORY.newInstance();
                case 3:
                    // Without a pro instance this position falls back to the HTTP fragment.
                    boolean b = AppConstants.isProInstance();
                    if (b) return SftpServerFragment.Companion.newInstance();
                    return HttpServerFragment.Companion.newInstance();
                default:
                    return HttpServerFragment.Companion.newInstance();
            }
        }

        /**
         * Returns null for a position never instantiated, or when the manager no longer holds that
         * tag.
         */
        public Fragment getExistingFragment(final int position) {
            String tag = this.tags.get(position);
            if (tag == null) return null;
            return fragmentManager.findFragmentByTag(tag);
        }
    }

    public final void showSelectedTab() {
        // ViewPager clamps an index past the end: a "tab" extra of 5 with 3 pages selects page 2.
        if (selectedTab > -1 && binding.pager != null) {
            binding.pager.setCurrentItem(selectedTab, true);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        if (binding.pager != null) {
            // Controls only swiping; setCurrentItem still works with swiping off.
            binding.pager.setSwipeAble(enabled);
        }
    }

    @Override
    public void handleRequestError(Request request, Bundle resultData, int error) {

    }

    @Override
    public void handleFinishedRequest(Request request, Bundle resultData) {
    }
}
