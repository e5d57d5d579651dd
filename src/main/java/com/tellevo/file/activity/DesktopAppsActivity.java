/*
 * Shows one of three app-list fragments in a single container, switched from a spinner in the
 * toolbar. onCreate inflates the layout, builds drawer settings, sets up the toolbar and spinner,
 * loads the first fragment, then paints the action bar and edges with the primary color.
 * updateActionBarColor keeps its last background in previousDrawable, so each later color change
 * fades from the previous one. The request callbacks from the base class are left empty.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.talbetor.common.StringUtils2;

import com.tellevo.app.AppListFragment;
import com.tellevo.app.AppListFragment2;
import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.magorasystems.materialtoolbarspinner.MaterialToolbarSpinner;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ForFragmentAppBinding;

import androidx.annotation.NonNull;

import app.apkinfo.LiveWallpaperFragment;
import app.apkinfo.UserGroup;
import app.apkinfo.UserGroupSpinnerAdapter;

import androidx.core.content.res.ResourcesCompat;

@Deprecated
public class DesktopAppsActivity extends RequestActivity2 {
    /**
     * Created in setupTabSpinner, so it stays null when onCreate finds no toolbar.
     */
    public UserGroupSpinnerAdapter tabAdapter;
    /**
     * Starts false and is not changed in this class; the system-bar tint block in onCreate runs
     * only when it is true.
     */
    public boolean tintEnabled = false;
    public SystemBarTintManager tintManager;
    /**
     * Last background set by updateActionBarColor; while null, the next call sets its background
     * directly with no fade.
     */
    public Drawable previousDrawable = null;
    public Fragment currentFragment;
    public final Handler handler = new Handler();
    /**
     * When set as a drawable's callback, each invalidate re-applies that drawable as the action
     * bar background, and its animation frames are posted to or removed from handler.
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
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            handler.removeCallbacks(what);
        }
    };
    public drawer.DrawerConfig configBinder;
    /**
     * Does nothing on a null context. From an Activity it starts with zoom enter and exit
     * animations; from any other context it adds FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when starting an activity outside an activity context.
     */
    public static void start(Context ctx, boolean fullscreen) {
        if (ctx == null) {
            return;
        }
        Intent i = new Intent(ctx, DesktopAppsActivity.class);
        if (ctx instanceof Activity) {
            androidx.core.app.ActivityOptionsCompat activityOptionsCompat = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(
                    (Activity) ctx,
                            R.anim.zoom_enter,
                            R.anim.zoom_exit
                    );
            
            ctx.startActivity(i, activityOptionsCompat.toBundle());
            
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
    }

    public androidx.appcompat.widget.Toolbar toolbar;
    public ActionBar actionBar;
    
    /**
     * Layers the flat color under the actionbar_bottom drawable. Example: the first call with the
     * primary color sets that layer directly; a later call with red wraps the primary layer and
     * the red layer in a TransitionDrawable and fades between them over 200 ms.
     */
    private void updateActionBarColor(final int color) {
        final ActionBar actionBar = getSupportActionBar();

        final Drawable[] drawable = new Drawable[2];
        drawable[0] = new ColorDrawable(color);
        drawable[1] = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable layerDrawable = new LayerDrawable(drawable);

        if (previousDrawable == null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(layerDrawable);
            }
        } else {
            Drawable[] drawable1 = new Drawable[2];
            drawable1[0] = previousDrawable;
            drawable1[1] = layerDrawable;
            TransitionDrawable td = new TransitionDrawable(drawable1);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(td);
            }
            td.startTransition(200);
        }
        // Saved so the next call fades from this background.
        previousDrawable = layerDrawable;

        // Ends with the title shown; turning it off and on again makes the bar refresh after its
        // background changes.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        // Kept so the multi-window callbacks re-apply the same color.
        primaryColor = color;
    }

    /**
     * The order fixes the spinner index: 0, 1 and 2 map to the fragments in the switch in
     * setupTabSpinner.
     */
    private List<UserGroup> createTabs() {
        ArrayList<UserGroup> tabs = new ArrayList<>();
        final UserGroup appsTag = new UserGroup("应用");
        final UserGroup liveWallpaper = new UserGroup("动态壁纸");
        final UserGroup allApp = new UserGroup("所有应用");

        tabs.add(appsTag);
        tabs.add(liveWallpaper);
        tabs.add(allApp);

        return tabs;
    }

    /**
     * Needs a non-null toolbar with an mt_spinner child; onCreate calls it only inside its toolbar
     * check.
     */
    private void setupTabSpinner() {
        MaterialToolbarSpinner tabsSpinner = toolbar.findViewById(R.id.mt_spinner);
        tabAdapter = new UserGroupSpinnerAdapter(this);
        List<UserGroup> tabs = createTabs();
        tabAdapter.setItems(tabs);
        tabsSpinner.setAdapter(tabAdapter);
        tabsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tabAdapter.getItem(i);

                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                // An index above 2 matches no case, so the previous currentFragment is used again.
                switch (i) {
                    case 0:
                        currentFragment = new AppListFragment2();
                        break;
                    case 1:
                        currentFragment = new LiveWallpaperFragment();
                        break;
                    case 2:
                        currentFragment = new AppListFragment();
                        break;
				}

                // Replace removes whatever fragment is in fragmentLayout, so only one list is
                // shown at a time.
                transaction.replace(R.id.fragmentLayout, currentFragment, null);
                transaction.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
		
    }

    /**
     * Request errors and finished requests from the base class are ignored on this screen.
     */
    @Override
    public void handleRequestError(com.tellevo.datadroid.requestmanager.Request request, Bundle savedInstanceState, int errorCode) {

    }

    @Override
    public void handleFinishedRequest(com.tellevo.datadroid.requestmanager.Request request, Bundle savedInstanceState) {

    }

    public int primaryColor;

    public ForFragmentAppBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        actionBar = null;
		
		// Inflated with no parent, so the binding root becomes the whole content view.
		binding=ForFragmentAppBinding.inflate(getLayoutInflater(),null,false);
		
        setContentView(binding.getRoot());
		
        primaryColor = ResourcesCompat.getColor(getResources(), R.color.primary, null);
		
		
		// Drawer on the left, fling threshold 2400, black scrim fading from 0.8 alpha to 0, and a
		// 32 dp edge touch area converted to pixels.
		drawer.DrawerConfig.Builder builder=new drawer.DrawerConfig.Builder();
		builder.config.gravity = drawer.DrawerGravity.LEFT;
		builder.config.primaryColor = getResources().getColor(R.color.primary, null); // 設置抽屜顏色
		builder.config.velocityThreshold = 2400f;
		builder.config.scrimColor = Color.BLACK;
		builder.config.scrimStartAlpha = 0.8f;
		builder.config.scrimEndAlpha = 0f; // 設置陰影大小
		builder.config.touchSize = StringUtils2.dpToPx(getResources(), 32);
		
		configBinder = builder.config;
        
        // With no toolbar there is no action bar or spinner, but the first fragment still loads
        // below.
        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
			
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.frag_apps);
            // 允許用Toolbar设置标题
            if (!TextUtils.isEmpty(null)) {
                toolbar.setTitle(null);
            }

            // The theme's up arrow becomes the navigation icon; pressing it reaches
            // onOptionsItemSelected as home, which finishes the activity.
            androidx.appcompat.app.ActionBarDrawerToggle.Delegate drawerToggleDelegate = getDrawerToggleDelegate();

            if (drawerToggleDelegate != null) {
                toolbar.setNavigationIcon(drawerToggleDelegate.getThemeUpIndicator());
            }
            setupTabSpinner();
        }
		
        // Loads the first list without waiting for a spinner selection.
        currentFragment = new AppListFragment2();
        androidx.fragment.app.FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        fr.replace(R.id.fragmentLayout, currentFragment, null);
        fr.commit();
		
        // Here previousDrawable is still null, so the first color is set with no fade.
        updateActionBarColor(primaryColor);
		
        // Tints the status bar unless fullscreen and the navigation bar with color_tab_indicator
        // at 0.8 alpha, then pads fragmentroot by the bar insets so content is not drawn under the
        // translucent bars.
        if (tintEnabled) {
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(!fullscreen);
            tintManager.setNavigationBarTintEnabled(false);

            tintManager.setTintColor(primaryColor);
            tintManager.setStatusBarTintColor(primaryColor);

            setTranslucentStatus(true);
            setTranslucentNavigation(true);

            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarAlpha(0.8f);

            tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();

            findViewById(R.id.fragmentroot).setPadding(0, config.getPixelInsetTop(actionBar != null), 0, config.getPixelInsetBottom());
        }
        // The edge color is set last, after the action bar and any tinting.
        setEdgeColor(primaryColor);
    }

    /**
     * Both multi-window overloads re-apply the edge color before calling super.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        setEdgeColor(primaryColor);

        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
        setEdgeColor(primaryColor);
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * Home finishes the activity, and super still handles every item.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
