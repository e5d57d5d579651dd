/*
 * Hosts one media page (photos, videos, audio, documents or downloads) in one fragment container.
 * The page is chosen at launch from the type extra and later from a spinner in the toolbar. Each
 * page change replaces the fragment in R.id.fragmentLayout and records it in currentFragment and
 * its color in currentColor. applyThemeColor and setEdgeColor then recolor the bars. An
 * ACTION_PICK launch turns on pick mode, which the photo page receives and which makes back and up
 * return RESULT_CANCELED. A uCrop result goes to a folder chooser that copies the cropped image
 * and deletes the temporary file.
 */
package com.tellevo.file.activity;

import drawer.DrawerConfig;
import drawer.DrawerGravity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.audio.AudioFragment;
import app.ui.binding.ActivityAlbumsBinding;
import app.file.browser.DownloadFragment;
import app.files.FilesFragment;
import app.audio.thumb.MediaThumbLoader;
import app.apkinfo.UserGroup;
import app.apkinfo.UserGroupSpinnerAdapter;
import app.media.bucket.VideosFragment;

import cn.talbetor.common.FileUtil;
import cn.talbetor.common.MediaUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;

import com.tellevo.base.BackPressHandler;
import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.Whale;
import com.tellevo.file.fragment.FolderChooserDialogFragment;
import com.tellevo.file.fragment.PhotoFragment;
import com.tellevo.uilib.activityswitcher.ActivitySwitcher;
import com.magorasystems.materialtoolbarspinner.MaterialToolbarSpinner;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class AlbumsActivity extends RequestActivity2
{
	public static final String TAG = "AlbumsActivity";
	
	/**
	 * Intent extra keys; onCreate reads the bucket name, the title name and the type, while
	 * startWithBucket also writes the bucket id.
	 */
	public static final String EXTRA_BUCKET_NAME = "bucket_name";
	public static final String EXTRA_BUCKET_ID = "bucket_id";
    public static final String EXTRA_TYPE_ID = "type_id";
    public static final String EXTRA_TITLE_NAME = "title_name";
	
	/**
	 * Page types carried in EXTRA_TYPE_ID; onCreate opens the photo page for TYPE_ALBUMS and for
	 * any value not listed here.
	 */
	public static final int TYPE_ALBUMS = 0;
	public static final int TYPE_VIDEOS = 1;
	public static final int TYPE_AUDIOS = 2;
	public static final int TYPE_DOCUMENTS = 3;
	public static final int TYPE_DOWNLOADS = 4;


    /**
     * Fragment now in the container; onBackPressed offers each back press to it first when it
     * implements BackPressHandler.
     */
    public Fragment currentFragment;
    
    /**
     * Decides both the fragment onCreate opens first and the order of the spinner tabs built by
     * getTabs.
     */
    public int pageType = 0;

	/**
	 * Only when true does onCreate build tintManager and pad fragmentroot by the system bar
	 * insets.
	 */
	public boolean useSystemBarTint = false;
	public SystemBarTintManager tintManager;

	/**
	 * Set in onCreate when the launch action is ACTION_PICK; pickIntent then keeps that intent for
	 * setResult.
	 */
	public boolean isPickMode = false;

	public Toolbar toolbar;

	/**
	 * While false, onCreate gives the toolbar an empty title instead of the bucket or title name.
	 */
	public boolean showCustomTitle = false;

	/**
	 * Per-page colors, resolved from resources in onCreate and picked by page type or spinner
	 * selection.
	 */
	public int videosColor;
	public int spareColor;
	public int audiosColor;
	public int documentsColor;
	public int downloadColor;
	public int albumsColor;


    /**
     * Color last picked for the current page; the multi-window callbacks pass it to setEdgeColor
     * again.
     */
    public int currentColor;
	public ActionBar actionBar;
	public Intent pickIntent;
	public DrawerConfig tintConfig;

	/**
	 * Last background built by applyThemeColor; while null the next call sets the background
	 * directly instead of fading.
	 */
	public Drawable	previousBackground	= null;
	/**
	 * Created with the activity, so it posts to the thread whose Looper the activity was built on;
	 * it runs the crop save and drawable scheduling.
	 */
	public final Handler handler = new Handler();
	public UserGroupSpinnerAdapter spinnerAdapter;
	public ActivityAlbumsBinding binding;

	/**
	 * Sends a drawable's redraws to the action bar as its background and runs its scheduled frames
	 * through handler.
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

	/** Pads the view by the given window insets and consumes them */
	public static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
		// Returning CONSUMED keeps these insets from being dispatched further to the view's
		// children.
		Insets bars = insets.getInsets(129);
		view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
		return WindowInsetsCompat.CONSUMED;
	}

	/**
	 * Builds a background of the new color layered over actionbar_bottom; after the first call it
	 * crossfades from the previous background over 200 ms.
	 */
	private void applyThemeColor(int newColor) {
		ActionBar supportActionBar = getSupportActionBar();
		Drawable[] layers = {new ColorDrawable(newColor),
				getResources().getDrawable(R.drawable.actionbar_bottom)};
		LayerDrawable background = new LayerDrawable(layers);
		if (previousBackground == null) {
			if (supportActionBar != null) {
				supportActionBar.setBackgroundDrawable(background);
			}
		} else {
			// Fade from the previous background to the new one
			Drawable[] transitionLayers = {previousBackground, background};
			TransitionDrawable transition = new TransitionDrawable(transitionLayers);
			if (supportActionBar != null) {
				supportActionBar.setBackgroundDrawable(transition);
			}
			transition.startTransition(200);
		}
		// Kept so that the next call has a layer to fade from.
		previousBackground = background;
		if (supportActionBar != null) {
			supportActionBar.setDisplayShowTitleEnabled(false);
			supportActionBar.setDisplayShowTitleEnabled(true);
		}
		if (toolbar != null) {
			toolbar.setBackgroundColor(newColor);
		}
		currentColor = newColor;
		// With the inherited sdkGuard flag set, the app bar behind the toolbar takes the color
		// too.
		if (sdkGuard) {
			binding.appBar.setBackgroundColor(newColor);
			StatusBarHelper.setLightStatusBar(getWindow(), getWindow().getDecorView(), false);
		}
	}

	/**
	 * No extras, so onCreate falls back to TYPE_ALBUMS and the photo page.
	 */
	public static void start(Activity activity) {
		if (activity!=null) {
			Intent intent = new Intent(activity, AlbumsActivity.class);
			activity.startActivity(intent);
		}
	}

	public static void startWithType(Activity context, String title_name, int typeId) {
		if (context != null) {
			Intent intent = new Intent(context, AlbumsActivity.class);
			intent.putExtra(EXTRA_TYPE_ID, typeId);
			intent.putExtra(EXTRA_TITLE_NAME, title_name);
			context.startActivity(intent);
		}
	}

    /**
     * A non-Activity context has no task to start into, so Android requires FLAG_ACTIVITY_NEW_TASK
     * there.
     */
    public static void startWithBucket(Context context, long bucketId, String bucketName) {
		if (context != null) {
	    Intent intent = new Intent(context, AlbumsActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(EXTRA_BUCKET_ID, bucketId);
			intent.putExtra(EXTRA_BUCKET_NAME, bucketName);
		    context.startActivity(intent);
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A crop with an output Uri is saved through a posted call, so the folder dialog opens
        // after this callback returns; a null Uri falls through to super.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                handler.post(() -> saveCroppedImage(resultUri));
                return;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A fragment that consumes the press stops all further handling, including the pick-mode
        // cancel.
        if (currentFragment instanceof BackPressHandler && ((BackPressHandler) currentFragment).consumeBackPress()) {
            return;
        }
        // Pick mode answers the caller with RESULT_CANCELED and the original intent before
        // closing.
        if (isPickMode) {
            setResult(RESULT_CANCELED, pickIntent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Check the page type */
		String bucketName = null;
		String titleName = null;
		Intent intent = getIntent();
		if (intent!=null) {
			bucketName = intent.getStringExtra(EXTRA_BUCKET_NAME);
			titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
			// A missing type extra gives TYPE_ALBUMS.
			pageType = intent.getIntExtra(EXTRA_TYPE_ID, TYPE_ALBUMS);
            if (Intent.ACTION_PICK.equals(intent.getAction())) {
                isPickMode = true;
                pickIntent  = intent;
            }
		}

        // A non-empty title extra takes precedence over the bucket name for the toolbar title.
        if (!TextUtils.isEmpty(titleName)) {
            bucketName = titleName;
        }

		// actionBar is not assigned again in onCreate, so the tint padding below asks
		// getPixelInsetTop for false.
		actionBar = null;
		binding = ActivityAlbumsBinding.inflate(getLayoutInflater(), null, false);
		View view = binding.getRoot();
		setContentView(view);

		// Colors are needed before the switch below, which picks currentColor from them;
		// albumsColor is the default.
		videosColor = androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.color2, null);
		spareColor = getResources().getColor(R.color.color3, null);
		audiosColor = getResources().getColor(R.color.color4, null);
		documentsColor = getResources().getColor(R.color.color1, null);
		downloadColor = getResources().getColor(R.color.black, null);
		albumsColor = getResources().getColor(R.color.primary, null);
		currentColor = albumsColor;


		// Left-edge drawer settings: black scrim fading from alpha 0.8 to 0, a 32 dp touch edge
		// converted to pixels, kept in tintConfig.
		DrawerConfig.Builder builder = new DrawerConfig.Builder();
		builder.config.gravity = DrawerGravity.LEFT;
		int primaryColor = getResources().getColor(R.color.primary, null);
		DrawerConfig config = builder.config;
		config.primaryColor = primaryColor;
		config.velocityThreshold = 2400.0F;
		config.scrimColor = Color.BLACK;
		config.scrimStartAlpha = 0.8F;
		config.scrimEndAlpha = 0.0F;
		config.touchSize = StringUtils2.dpToPx(getResources(), 32);
		tintConfig = config;

		toolbar = findViewById(R.id.toolbar);
		if (toolbar !=null) {
			if (showCustomTitle) {
                if (!TextUtils.isEmpty(bucketName)) {
                    toolbar.setTitle(bucketName);
                } else {
                    toolbar.setTitle(R.string.frag_albums);
                }
			} else {
				toolbar.setTitle("");
			}

			// Must come before getDrawerToggleDelegate, which reads the toolbar as the support
			// action bar.
			setSupportActionBar(toolbar);

			ActionBarDrawerToggle.Delegate drawerToggle = getDrawerToggleDelegate();
			if (drawerToggle != null) {
				toolbar.setNavigationIcon(drawerToggle.getThemeUpIndicator());
			}
		}
		// Open the requested page type
        switch (pageType) {
            case TYPE_AUDIOS:
                currentFragment = AudioFragment.Companion.create(false);
	            currentColor = audiosColor;
                break;

            case TYPE_DOCUMENTS:
                currentFragment = FilesFragment.Companion.create(false);
	            currentColor = documentsColor;
                break;

            case TYPE_VIDEOS:
                currentFragment = VideosFragment.newInstanceLazy(false);
	            currentColor = videosColor;
                break;

            // switch matches by value, so placing default before TYPE_DOWNLOADS changes nothing;
            // this case keeps albumsColor from above.
            default:
                currentFragment = PhotoFragment.newInstanceWithOptions(false, isPickMode);
                break;

            case TYPE_DOWNLOADS:
                // The download page is created only when VersionUtils.isSupported() holds, otherwise
                // the photo page opens; the download color is applied either way.
                if (VersionUtils.isSupported()) {
                    currentFragment = DownloadFragment.newInstance(false);
                } else {
                    currentFragment = PhotoFragment.newInstanceWithOptions(false, isPickMode);
                }
	            currentColor = downloadColor;
		        break;
        }

		/**
		 * Add the fragment that's been created or just set above
		 **/
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace drops any fragment already in the container.
		ft.replace(R.id.fragmentLayout, currentFragment, null);
		ft.commit();
		// Color is applied only after currentColor has been set by the switch.
		applyThemeColor(currentColor);
		setEdgeColor(currentColor);


		// The inset padding is listened for on the app bar only under the inherited sdkGuard flag.
		if (sdkGuard) {
			ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, AlbumsActivity::applyInsetsPadding);
		}

		if (useSystemBarTint) {
			tintManager = new SystemBarTintManager(this);
			boolean trans = fullscreen;
			// Status bar tint is turned off when the inherited fullscreen flag is set.
			tintManager.setStatusBarTintEnabled(!trans);
			tintManager.setNavigationBarTintEnabled(false);
			tintManager.setTintColor(currentColor);
			tintManager.setStatusBarTintColor(currentColor);

			setTranslucentStatus(true);
			setTranslucentNavigation(true);
			tintManager.setNavigationBarTintColor(currentColor);
			SystemBarTintManager.SystemBarConfig config2 = tintManager.getConfig();
			View fragmentroot = findViewById(R.id.fragmentroot);
			// Pads the fragment area so content clears the tinted status bar on top and the
			// navigation bar at the bottom.
			fragmentroot.setPadding(0, config2.getPixelInsetTop(actionBar==null?false:true), 0, config2.getPixelInsetBottom());
		}

		// setupSpinner dereferences toolbar, so it runs last and needs R.id.toolbar in the layout.
		setupSpinner();
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the thumbnails cached in memory once this activity is gone.
		MediaThumbLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		// Window size changes in multi-window, so the edge color is set again from currentColor.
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

		if (item!=null) {

			// Up in pick mode cancels the pick; otherwise Whale.startWhale opens before this
			// activity finishes.
			if (android.R.id.home == item.getItemId()) {
				if (isPickMode) {
					setResult(RESULT_CANCELED, pickIntent);
				} else {
					Whale.startWhale(this);
				}
				finish();
			}

			if (R.id.action_switch_page == item.getItemId()) {
				ActivitySwitcher.Holder.INSTANCE.switchPage();
			}

			if (R.id.action_close == item.getItemId()) {
				finish();
			}
		}

		// Every handled item still reaches super, which returns the final result.
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Request callbacks needed by RequestActivity2; they do nothing here.
	 */
	@Override
    public void handleRequestError(final Request request, final Bundle data, int error) {
    }


	@Override
	public void handleFinishedRequest(Request request, final Bundle data) {
    }

	/**
	 * The first tab is always the current page, so spinner position 0 matches the page onCreate
	 * opens. For example, TYPE_VIDEOS gives videos, albums, audios. Documents adds a download tab
	 * only when VersionUtils.isSupported() holds, and an unknown type gives an empty list.
	 */
	public final List<UserGroup> getTabs()
	{
		List<UserGroup> tabs = new ArrayList<>();

		switch (pageType) {
			case TYPE_AUDIOS:
				tabs.add(new UserGroup(getString(R.string.frag_audios)));
                tabs.add(new UserGroup(getString(R.string.frag_albums)));
                tabs.add(new UserGroup(getString(R.string.frag_videos)));
				break;

			case TYPE_DOCUMENTS:
				tabs.add(new UserGroup(getString(R.string.frag_documents)));
                tabs.add(new UserGroup(getString(R.string.frag_albums)));
				tabs.add(new UserGroup(getString(R.string.frag_videos)));
	            tabs.add(new UserGroup(getString(R.string.frag_audios)));
				if (VersionUtils.isSupported()) {
					tabs.add(new UserGroup(getString(R.string.nav_download)));
				}
				break;

			case TYPE_VIDEOS:
				tabs.add(new UserGroup(getString(R.string.frag_videos)));
                tabs.add(new UserGroup(getString(R.string.frag_albums)));
                tabs.add(new UserGroup(getString(R.string.frag_audios)));
				break;

			case TYPE_ALBUMS:
				tabs.add(new UserGroup(getString(R.string.frag_albums)));
                tabs.add(new UserGroup(getString(R.string.frag_videos)));
                tabs.add(new UserGroup(getString(R.string.frag_audios)));
                break;

            case TYPE_DOWNLOADS:

                tabs.add(new UserGroup(getString(R.string.nav_download)));
				tabs.add(new UserGroup(getString(R.string.frag_documents)));
				tabs.add(new UserGroup(getString(R.string.frag_albums)));
				tabs.add(new UserGroup(getString(R.string.frag_videos)));
				tabs.add(new UserGroup(getString(R.string.frag_audios)));
                break;

			default:
				break;
		}

		return tabs;
	}

	public final void setupSpinner()
	{

		// The spinner lives inside the toolbar, so it is looked up there.
		MaterialToolbarSpinner spinner = toolbar.findViewById(R.id.mt_spinner);
		spinnerAdapter = new UserGroupSpinnerAdapter(this);

		List<UserGroup> tabs = getTabs();
		spinnerAdapter.setItems(tabs);
		spinner.setAdapter(spinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lg) {
				// Tabs are matched by comparing names with the same strings getTabs used, so both
				// must use the same resources.
				UserGroup userGroup = spinnerAdapter.getItem(i);

				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

				if (getString(R.string.frag_albums).equals(userGroup.getName())) {
					currentFragment = PhotoFragment.newInstanceWithOptions(false, isPickMode);
					currentColor = albumsColor;
				} else if (getString(R.string.frag_videos).equals(userGroup.getName())) {
					currentFragment = VideosFragment.newInstanceLazy(false);
					currentColor = videosColor;
				} else if (getString(R.string.frag_audios).equals(userGroup.getName())) {
					currentFragment = AudioFragment.Companion.create(false);
					currentColor = audiosColor;
				} else if (getString(R.string.frag_documents).equals(userGroup.getName())) {
					currentFragment = FilesFragment.Companion.create(false);
					currentColor = documentsColor;
				} else if (getString(R.string.nav_download).equals(userGroup.getName())) {
					// When unsupported, currentFragment and currentColor keep their previous
					// values and that fragment is put back.
					if (VersionUtils.isSupported()) {
						currentFragment = DownloadFragment.newInstance(false);
						currentColor = downloadColor;
					}
				}

				ft.replace(R.id.fragmentLayout, currentFragment, null);
				// Unlike onCreate's commit, this one also goes through if state was saved before
				// the selection arrived.
				ft.commitAllowingStateLoss();

				applyThemeColor(currentColor);
				setEdgeColor(currentColor);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * Pages can change the toolbar title; no title is set when the layout has no toolbar.
	 */
	public void setToolbarTitle(String title)
	{
		if (toolbar !=null) {
			toolbar.setTitle(title);
		}
	}
	public void setToolbarTitles(String title, String subtitle)
	{
		if (toolbar !=null) {
			toolbar.setTitle(title);
			toolbar.setSubtitle(subtitle);
		}
	}

	public final void saveCroppedImage(final Uri uri)
	{
		// The posted call may run after the activity began closing, when a dialog should no longer
		// be shown.
		if (isFinishing()) {
			return;
		}

		// Asks for a target folder, starting at FileUtil's default save directory.
		FolderChooserDialogFragment dialog = FolderChooserDialogFragment.newInstance(getString(R.string.save), FileUtil.getDefaultSaveDir());

        String dialogTag = "cropSaveSelectHttpFolder";
        dialog.callback = new FolderChooserDialogFragment.FolderChooserCallback() {

            @Override
            public void onFolderChosen(@NonNull FolderChooserDialogFragment dialog, @NonNull String folder) {
                // Names are timestamped to the second in yyyy-MM-dd-HH-mm-ss form, so two saves in
                // the same second get the same name.
                String name = "crop_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".jpg";
                String file = new File(folder, name).getAbsolutePath();
                FileUtil.copyUriToFile(AlbumsActivity.this, uri, file);

                // Scan the file so that the image shows up in media listings
                MediaUtils.broadcastScanFile(AlbumsActivity.this, file);

                // Delete the temp file
                new File(uri.getPath()).delete();
            }

            // Picking a Uri instead of a folder does nothing here.
            @Override
            public void onUriChosen(@NonNull FolderChooserDialogFragment dialog, Uri uri) {

            }

            // A cancelled choice still removes the cropped temporary file.
            @Override
            public void onCancelled(@NonNull FolderChooserDialogFragment dialog) {
                // Delete the temp file
                new File(uri.getPath()).delete();
            }
        };

        // The tag identifies this dialog in the fragment manager.
        dialog.show(getSupportFragmentManager(), dialogTag);


	}

	
}
