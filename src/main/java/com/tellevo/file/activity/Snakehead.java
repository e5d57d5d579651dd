/*
 * Shows a folder-browsing screen that hosts a single GarvaRexFragment in fragmentLayout. The
 * fragment is built from the "Uri" extra when present, otherwise from a fresh random tag. The
 * toolbar's title comes from the "path" extra, and its color comes from the "key_color" default
 * preference. That color is read in onCreate and again in onResume, then applied by
 * applyToolbarColor, which cross-fades from the previously applied background. The static launch
 * helpers build the Intent, and back or home navigation calls Whale.startWhale before the activity
 * leaves.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import cn.talbetor.common.StringUtils2;

import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.Whale;
import com.tellevo.file.fragment.FolderFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.UUID;

import androidx.core.app.ActivityOptionsCompat;
import drawer.DrawerConfig;
import drawer.DrawerGravity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.garvarex.GarvaRexFragment;

public class Snakehead extends RequestActivity2 {
	
	/**
	 * The launch helpers write the literal keys "path" and "Uri" instead of these constants, so
	 * renaming a key means changing both places.
	 */
	public static final String EXTRA_PATH = "path";
    public static final String EXTRA_URI = "Uri";
	
	/**
	 * Assigned in onCreate and consulted first by onBackPressed.
	 */
	public GarvaRexFragment fragment;
	public SystemBarTintManager statusBarTintManager;
	public DrawerConfig toolbarStyle;
	public boolean tintEnabled = false;
	public ActionBar actionBar;
	/**
	 * ARGB default used until a stored "key_color" overrides it; applyToolbarColor also writes the
	 * last applied color here.
	 */
	public int currentColor = 0xFF1A73C6;
	/**
	 * Null until the first applyToolbarColor call; afterwards it holds the last layered background
	 * so the next call can fade from it.
	 */
	public Drawable currentBackground = null;
	/**
	 * Created with the activity, so drawableCallback's posted runnables run on that thread's
	 * looper.
	 */
	public final Handler handler = new Handler();

	public Toolbar toolbar;

	@Override
	public void handleRequestError(Request request, Bundle resultData, int resultCode) {
	}

	@Override
	public void handleFinishedRequest(Request request, Bundle resultData) {
	}
	
	/**
	 * Re-sets the action bar background whenever the drawable invalidates, and routes animation
	 * frames through the activity's handler.
	 */
	public Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // Per the Drawable.Callback contract, when is an uptimeMillis time, matching
            // postAtTime's clock.
            getHandler(Snakehead.this).postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            getHandler(Snakehead.this).removeCallbacks(what);
        }
    };

    public static Handler getHandler(Snakehead activity) {
        return activity.handler;
    }
    
    /**
     * Pads the view by the insets of the given type mask and returns CONSUMED, so child views
     * receive no further insets.
     */
    public static WindowInsetsCompat applyInsetPadding(View view, WindowInsetsCompat insets) {
		Insets systemWindow = insets.getInsets(129);
		view.setPadding(systemWindow.left, systemWindow.top, systemWindow.right, systemWindow.bottom);
		return WindowInsetsCompat.CONSUMED;
	}
	
	/**
	 * Only the left, right and bottom margins are set; the top is handled by the app bar's
	 * padding. The cast requires a parent whose layout params are MarginLayoutParams.
	 */
	public static WindowInsetsCompat applyInsetMargin(View view, WindowInsetsCompat insets) {
		Insets systemWindow = insets.getInsets(519);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		lp.leftMargin = systemWindow.left;
		lp.bottomMargin = systemWindow.bottom;
		lp.rightMargin = systemWindow.right;
		view.setLayoutParams(lp);
		return WindowInsetsCompat.CONSUMED;
	}
    
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Stays null when there is no Intent or no "path" extra, which keeps the default title.
		String path = null;
		{
			Intent intent = getIntent();
			if (null != intent) {
				path = intent.getStringExtra(EXTRA_PATH);
			}
		}
		// The field is not reassigned in this class, so later the tint block passes false to
		// getPixelInsetTop.
		actionBar = null;
		setContentView(com.tellevo.file.R.layout.activity_for_fragment);
		{
			// Left-edge drawer with a 2400 velocity threshold and a black scrim fading from alpha
			// 0.8 to 0. The edge touch area is 32 dp, converted to pixels for the current density.
			DrawerConfig.Builder builder = new DrawerConfig.Builder();
			builder.config.gravity = DrawerGravity.LEFT;
			int color = ResourcesCompat.getColor(getResources(), com.tellevo.file.R.color.primary, null);
			DrawerConfig config = builder.config;
			config.primaryColor = color;
			config.velocityThreshold = 2400f;
			config.scrimColor = 0xFF000000;
			config.scrimStartAlpha = 0.8f;
			config.scrimEndAlpha = 0f;
			config.touchSize = StringUtils2.dpToPixels(getResources(), 32);
			toolbarStyle = config;
		}
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			// The same read is repeated in onResume, so a color changed elsewhere shows up when
			// the user returns.
			currentColor = pref.getInt("key_color", currentColor);
		}
		{
            toolbar = ((Toolbar) findViewById(com.tellevo.file.R.id.toolbar));
            if (toolbar != null) {
                {
                    // Must precede applyToolbarColor, which gets the action bar through
                    // getSupportActionBar.
                    setSupportActionBar(toolbar);
                }
                toolbar.setTitle(com.tellevo.file.R.string.frag_apps);
                // A null or empty path keeps the frag_apps string as the title.
                if (!TextUtils.isEmpty(path)) {
                    toolbar.setTitle(path);
                }
                ActionBarDrawerToggle.Delegate toggler = getDrawerToggleDelegate();
                // With no delegate, the toolbar keeps its existing navigation icon.
                if (toggler!=null) {
                	toolbar.setNavigationIcon(toggler.getThemeUpIndicator());
                }
            }
        }
		{
			// A new UUID is generated on each onCreate, so a fragment created without a Uri never
			// reuses an earlier tag.
			String tag = UUID.randomUUID().toString();
			Uri uri = null;
			{
				Intent intent = getIntent();
				if (null != intent) {
					uri = (Uri) intent.getParcelableExtra(EXTRA_URI);
				}
			}
			if (uri!=null) {
				fragment = GarvaRexFragment.newInstance(uri, null, null);
			} else {
				fragment = GarvaRexFragment.newInstance(tag);
			}
			fragment.setUserVisibleHint(true);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction trans = fm.beginTransaction();
            {
            	// replace removes any fragment already in the container before adding this one.
            	trans.replace(com.tellevo.file.R.id.fragmentLayout, fragment, null);
            }
            {
                trans.commit();
            }
		}
		applyToolbarColor(currentColor);
        // When sdkGuard is set, the app bar takes inset padding and the fragment area takes inset
        // margins. Both are colored from currentColor, and false is passed to setLightStatusBar.
        if (sdkGuard) {
        	{
        		View view = findViewById(com.tellevo.file.R.id.appBar);
        		ViewCompat.setOnApplyWindowInsetsListener(view, Snakehead::applyInsetPadding);
        		view.setBackgroundColor(currentColor);
        	}
        	{
        		ViewCompat.setOnApplyWindowInsetsListener(findViewById(com.tellevo.file.R.id.fragmentLayout), Snakehead::applyInsetMargin);
        	}
        	{
    			Window window = getWindow();
    			View view = window.getDecorView();
    			StatusBarHelper.setLightStatusBar(window, view, false);
    		}
        }
        // tintEnabled starts false and nothing in this class sets it. When it is true, both system
        // bars are tinted with currentColor, and status-bar tinting is off in fullscreen.
        // fragmentroot is then padded by the tint config's top and bottom insets.
        if(tintEnabled) {
	        statusBarTintManager = new SystemBarTintManager(this);
	        statusBarTintManager.setStatusBarTintEnabled(!fullscreen);
	        statusBarTintManager.setNavigationBarTintEnabled(false);
	        statusBarTintManager.setTintColor(currentColor);
	        statusBarTintManager.setStatusBarTintColor(currentColor);
	        setTranslucentStatus(true);
	        setTranslucentNavigation(true);
	        statusBarTintManager.setNavigationBarTintColor(currentColor);
        	SystemBarTintManager.SystemBarConfig config = statusBarTintManager.getConfig();
            findViewById(com.tellevo.file.R.id.fragmentroot).setPadding(0, config.getPixelInsetTop(actionBar == null ? false : true), 0, config.getPixelInsetBottom());
        }
        setEdgeColor(currentColor);
	}

    @Override
	public void onBackPressed() {
		// If the fragment handles the press, for example by moving up a level, the activity stays
		// open.
		if(fragment!=null && fragment!=null && fragment.consumeBackPress()) {
			return;
		}
    	// Runs before super.onBackPressed finishes the activity.
    	Whale.startWhale(this);
        super.onBackPressed();
    }
	
	@Override
	public void onResume() {
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			// currentBackground is already set by now, so the call below always cross-fades, even
			// if the stored color has not changed.
			currentColor = pref.getInt("key_color", currentColor);
		}
		applyToolbarColor(currentColor);
		super.onResume();
	}

	public static void launch(Context context, String path) {
		// Starts the activity with neither the multiple-task nor the new-document flag.
		launchWithFlags(context, path, false, false);
	}
	
	public static void launchInnerPath(Context context, String path, String innerPath) {
	}
	
	public static void launchWithFlags(Context context, String path, boolean multipleTask, boolean newDocument) {
		// A null context launches nothing.
		if (context != null) {
			Intent intent = new Intent(context, Snakehead.class);
			intent.putExtra("path", path);
			if(multipleTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			}
			if(newDocument) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
			// An Activity context gets the zoom enter/exit animation through an options bundle;
			// any other context starts without options.
			if (context instanceof Activity) {
				Activity prevActivity = (Activity) context;
				ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(prevActivity, com.tellevo.file.R.anim.zoom_enter, com.tellevo.file.R.anim.zoom_exit);
				prevActivity.startActivity(intent, options.toBundle());
			} else {
				context.startActivity(intent);
			}
		}
	}
	
	public static void launchUri(Context context, Uri uri) {
		launchUriWithFlags(context, uri, false, false);
	}
	
	public static void launchUriWithFlags(Context context, Uri uri, boolean multipleTask, boolean newDocument) {
		if (context != null) {
			Intent intent = new Intent(context, Snakehead.class);
			// Read back through EXTRA_URI; no "path" is set, so the title stays the default
			// string.
			intent.putExtra("Uri", uri);
			if(multipleTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			}
			if(newDocument) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
			if (context instanceof Activity) {
				Activity prevActivity = (Activity) context;
				ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(prevActivity, com.tellevo.file.R.anim.zoom_enter, com.tellevo.file.R.anim.zoom_exit);
				prevActivity.startActivity(intent, options.toBundle());
			} else {
				context.startActivity(intent);
			}
		}
	}
	
	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		// Both overloads, with and without Configuration, reapply the edge color before
		// delegating.
		setEdgeColor(currentColor);
		super.onMultiWindowModeChanged(isInMultiWindowMode);
	}
	
	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration cfg) {
		setEdgeColor(currentColor);
		super.onMultiWindowModeChanged(isInMultiWindowMode, cfg);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home calls startWhale and finishes, yet still forwards the item to super and returns its
        // result.
        if(item!=null && item.getItemId() == android.R.id.home) {
            Whale.startWhale(this);
            finish();
        }
		return super.onOptionsItemSelected(item);
    }

	/**
	 * Builds a two-layer background: a solid color with actionbar_bottom drawn on top. The first
	 * call sets it directly. Later calls use a TransitionDrawable that fades from the previous
	 * layer over 200 ms; for example, onCreate sets layer A, then onResume builds B and fades A to
	 * B.
	 */
	private void applyToolbarColor(int color) {
		ActionBar actionBar = getSupportActionBar();
		Drawable[] backgrounds = {new ColorDrawable(color), getResources().getDrawable(com.tellevo.file.R.drawable.actionbar_bottom)};
		LayerDrawable layer = new LayerDrawable(backgrounds);
		if(currentBackground==null) {
			if(actionBar!=null) {
				actionBar.setBackgroundDrawable(layer);
			}
		} else {
			Drawable[] backgroundsU = {currentBackground, layer};
			TransitionDrawable transitionDrawable = new TransitionDrawable(backgroundsU);
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(transitionDrawable);
			}
			transitionDrawable.startTransition(200);
		}
		// Kept so that the next call fades from this layer.
		currentBackground = layer;
		if(actionBar!=null) {
			// Turning the title display off and on forces the action bar to refresh the title over
			// the new background.
			actionBar.setDisplayShowTitleEnabled(false);
		   	actionBar.setDisplayShowTitleEnabled(true);
		}
		if(toolbar!=null) {
			// The toolbar also gets the plain color, which covers the case of a missing action
			// bar.
			toolbar.setBackgroundColor(color);
		}
		currentColor = color;
	}
}
