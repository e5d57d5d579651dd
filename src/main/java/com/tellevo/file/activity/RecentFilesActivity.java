/*
 * Shows recently modified files from external storage in a list fragment. Loads run on one
 * background thread: scheduleLoad queues loadRecent, which queries the MediaStore files table for
 * paths modified inside a time window. It drops paths that no longer exist and directories, then
 * posts the built items to the main thread for showRecentFiles. When fewer than 100 files turn up,
 * the window grows by one day and the load is queued again, up to one year. Loads start from
 * onResume and from UriItem events titled "recent" on the event bus; onCreate sets up the toolbar,
 * drawer settings, insets and bar colours first.
 */
package com.tellevo.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import cn.talbetor.common.StringUtils2;

import com.tellevo.base.RequestActivity;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FileRequests;
import com.tellevo.file.R;
import com.tellevo.file.StatusBarHelper;
import com.tellevo.file.file.ViewMode;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.tellevo.file.provider.DolphinContract;
import com.tellevo.uilib.activityswitcher.ActivitySwitcher;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.NonNull;

import androidx.core.app.ActivityOptionsCompat;

import app.ui.binding.ActivityRecentBinding;

import io.reactivex.rxjava3.disposables.Disposable;

import drawer.DrawerConfig;
import drawer.DrawerGravity;

import app.event.EventBus;
import app.event.UriItem;

import app.copy.FileUtil2;

import androidx.core.graphics.Insets;

import app.io.IoUtil;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.logging.Logger2;

import query.CallLogQuery;
import table.BucketItem;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import autodispose2.AutoDispose;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

public class RecentFilesActivity extends RequestActivity {

	/**
	 * Projection for the MediaStore query in loadRecent, listed in the same order as the Column
	 * constants, so each column's ordinal matches its position here (ID 0 through SIZE 6).
	 */
	public static final String[] recentColumns = new String[] {
			Column.ID.name, Column.TITLE.name,  Column.DISPLAY_NAME.name, Column.MIME_TYPE.name,
			Column.DATA.name, Column.DATE_MODIFIED.name, Column.SIZE.name
	};

	/**
	 * Row cap for one query; the count check runs after each add, so at most 10241 paths are
	 * collected before the loop breaks.
	 */
	public final int maxRecentCount = 10240;
	/**
	 * Width of the look-back window in milliseconds, starting at one day (86,400,000). loadRecent
	 * grows it in place, so later loads from onResume or refresh events reuse the widened window
	 * instead of starting again from one day.
	 */
	public long refreshIntervalMs = 24 * 60 * 60 * 1000;

	/**
	 * Describes the MediaStore files columns read here, each with its column name and a storage
	 * type string.
	 */
	public enum Column implements BucketItem {
		ID("_id", "integer"),
		TITLE("title", "text"),
		DISPLAY_NAME("_display_name", "text"),
		MIME_TYPE("mime_type", "text"),
		DATA("_data", "text"),
		DATE_MODIFIED("date_modified", "integer"),
		SIZE("_size", "integer");

		public final String name;
		public final String type;

		Column(String name, String type) {
			this.name = name;
			this.type = type;
		}

		public static Column[] allColumns() {
			return new Column[] {
					ID,
					TITLE,
					DISPLAY_NAME,
					MIME_TYPE,
					DATA,
					DATE_MODIFIED,
					SIZE
			};
		}

		/**
		 * The index is the declaration order, so reordering the constants changes every index
		 * handed out through BucketItem.
		 */
		@Override
		public int getIndex() {
			return ordinal();
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getType() {
			return type;
		}
	}
	public static final String TAG = "RecentFilesActivity";
	public ActionBar supportActionBar;
	public DolphinFolderFragment recentFragment;
	/**
	 * One worker thread, so queued loads run one at a time in the order they were submitted and
	 * never overlap.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public int barColor;
	public SystemBarTintManager tintManager;
	public boolean systemBarTintEnabled = false;
	public DrawerConfig styleConfig;
	public Toolbar toolbar;
	public Disposable subscription;
	public ActivityRecentBinding binding;
	/**
	 * Background last set by setActionBarColor, kept so the next colour change can fade from it.
	 */
	public Drawable currentBackground = null;

	public static void printError(Throwable throwable) {
		throwable.printStackTrace();
	}

	// Keeps the fragment container clear of the system insets (flags 519)
	public static WindowInsetsCompat applyMarginInsets(View view, WindowInsetsCompat insets) {
		Insets systemBar = insets.getInsets(519);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mlp.leftMargin = systemBar.left;
		mlp.bottomMargin = systemBar.bottom;
		mlp.rightMargin = systemBar.right;
		view.setLayoutParams(mlp);
		return WindowInsetsCompat.CONSUMED;
	}

	// Pads the app bar by the system insets (flags 129)
	public static WindowInsetsCompat applyPaddingInsets(View view, WindowInsetsCompat insets) {
		Insets systemBar = insets.getInsets(129);
		view.setPadding(systemBar.left, systemBar.top, systemBar.right, systemBar.bottom);
		return WindowInsetsCompat.CONSUMED;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread; loadRecent relies on it to get back to the UI.
	 */
	public final Handler mainHandler = new Handler();

	/**
	 * When the action bar's drawable asks to redraw, it is set again as the background; scheduled
	 * frames are posted to the main handler at the uptime given by the drawable.
	 */
	public final Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(@NonNull Drawable who) {
			ActionBar actionBar = RecentFilesActivity.this.getSupportActionBar();

			if (actionBar != null) {
				actionBar.setBackgroundDrawable(who);
			}
		}

		@Override
		public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
			getMainHandler(RecentFilesActivity.this).postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
			getMainHandler(RecentFilesActivity.this).removeCallbacks(what);
		}
	};

	/**
	 * Builds a two-layer background of the colour over the bottom drawable. On the first call it
	 * is set directly; on later calls it cross-fades from the previous background over 200 ms. It
	 * also paints the toolbar and app bar and records the colour in barColor, which setEdgeColor
	 * and the tint setup reuse.
	 */
	private void setActionBarColor(int color) {
		ActionBar actionBar = this.getSupportActionBar();

		Drawable topBg = new ColorDrawable(color);
		Drawable bottomBg = getResources().getDrawable(R.drawable.actionbar_bottom);

		Drawable[] layers = new Drawable[] {topBg, bottomBg};
		LayerDrawable newBg = new LayerDrawable(layers);

		if (currentBackground == null) {
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(newBg);
			}
		} else {
			Drawable[] transitionLayers = new Drawable[] {currentBackground, newBg};
			TransitionDrawable transitionBg = new TransitionDrawable(transitionLayers);

			if (actionBar != null) {
				actionBar.setBackgroundDrawable(transitionBg);
			}
			transitionBg.startTransition(200);
		}

		// Stored after the transition is built so the transition starts from the old background,
		// not the new one.
		currentBackground = newBg;

		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
		}
		if (toolbar != null) {
			toolbar.setBackgroundColor(color);
		}

		// Uses binding, so this method may only run after onCreate has inflated the layout.
		this.binding.appBar.setBackgroundColor(color);
		this.barColor = color;
	}
	/**
	 * A null context does nothing. An Activity context gets the zoom enter and exit animations;
	 * any other context starts the activity without options.
	 */
	public static void launch(Context context, boolean useCustomAnimation) {
		if (context != null) {
			Intent torrentActivity = new Intent(context, RecentFilesActivity.class);

			if (context instanceof Activity) {
				Activity activityContext = (Activity) context;
				ActivityOptionsCompat options =
						ActivityOptionsCompat.makeCustomAnimation(
								activityContext,
								R.anim.zoom_enter,
								R.anim.zoom_exit);
				activityContext.startActivity(torrentActivity,
						options.toBundle());
			} else {
				context.startActivity(torrentActivity);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance to handle back, for example to leave a nested state,
		// and the activity closes only when it declines or does not exist yet.
		if (recentFragment == null || !recentFragment.consumeBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntent();
		supportActionBar = null;

		// The startup request is sent only when read-storage permission is already granted;
		// without it the request is skipped.
		if (FileUtil2.hasReadStoragePermission(this)) {
			sendRequest(FileRequests.newStartupRequest());
		}

		// The binding must exist before setActionBarColor and showRecentFiles, which both read
		// views from it.
		binding = ActivityRecentBinding.inflate(getLayoutInflater(), null, false);
		View rootLayout = binding.root;
		setContentView(rootLayout);

		barColor = ResourcesCompat.getColor(getResources(), R.color.primary, null);

		if (sdkGuard) {
			ViewCompat.setOnApplyWindowInsetsListener(binding.appBar, RecentFilesActivity::applyPaddingInsets);
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fragmentLayout),
					RecentFilesActivity::applyMarginInsets);
			StatusBarHelper.setLightStatusBar(getWindow(),
					getWindow().getDecorView(),
					false);
		}

		// Drawer settings: left edge, a 32 dp touch strip, a black scrim fading from 0.8 to 0
		// alpha, and a fling velocity threshold of 2400. They are only stored in styleConfig here.
		DrawerConfig.Builder builder = new DrawerConfig.Builder();
		DrawerGravity gravity = DrawerGravity.LEFT;
		builder.config.gravity = gravity;
		DrawerConfig config = builder.config;
		config.primaryColor = this.getResources().getColor(R.color.primary, null);
		config.velocityThreshold = 2400.0f;
		config.scrimColor = 0xFF000000;
		config.scrimStartAlpha = 0.80f;
		config.scrimEndAlpha = 0.0f;
		config.touchSize = StringUtils2.dpToPx(getResources(), 32);
		styleConfig = config;


		toolbar = binding.toolbar;

		if (toolbar != null) {
			toolbar.setTitle(R.string.root_recent);

			if (!TextUtils.isEmpty(null)) {
				toolbar.setTitle(null);
			}
			toolbar.setElevation(0.0f);
			supportActionBar = getSupportActionBar();

			if (supportActionBar != null) {
				supportActionBar.setElevation(0.0f);
			}
			// From here the toolbar acts as the support action bar, so later getSupportActionBar
			// calls return the toolbar-backed bar.
			this.setSupportActionBar(toolbar);
			// set menu drawer
			ActionBarDrawerToggle.Delegate toggle = getDrawerToggleDelegate();

			if (toggle != null) {
				Drawable drawerIndicator = toggle.getThemeUpIndicator();
				toolbar.setNavigationIcon(drawerIndicator);
			}
		}
		// The fragment is created under the "recent" key and forced into list mode; it shows
		// nothing until showRecentFiles hands it items.
		recentFragment = DolphinFolderFragment.newInstance("recent", false, false, false,
				false, false, false);
		recentFragment.configure(false, false);
		recentFragment.setViewMode(ViewMode.LIST);
		recentFragment.setUserVisibleHint(true);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentLayout,
				recentFragment,
				null
		);
		transaction.commit();
		// Runs after the fragment transaction and before the tint block, because the tint colours
		// below read the barColor this call stores.
		setActionBarColor(barColor);

		// systemBarTintEnabled starts false and is not set anywhere in this class, so by default
		// this block is skipped.
		if (systemBarTintEnabled) {
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(!fullscreen);

			// then do the navigation bar
			tintManager.setNavigationBarTintEnabled(false);
			// reset tint color
			tintManager.setTintColor(barColor);
			tintManager.setStatusBarTintColor(barColor);
			setTranslucentStatus(true);
			setTranslucentNavigation(true);
			// then do the navigation bar
			tintManager.setNavigationBarTintColor(barColor);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setNavigationBarAlpha(0.8f);
			tintManager.setNavigationBarTintResource(R.color.color_tab_indicator);


			SystemBarTintManager.SystemBarConfig tintConfig = tintManager.getConfig();


			boolean withActionBar = (supportActionBar == null) ? false : true;

			// Pushes the fragment root below the tinted status bar, adding the action bar height
			// when one is present, and above the navigation bar.
			View content = findViewById(R.id.fragmentroot);
			content.setPadding(
					0,
					tintConfig.getPixelInsetTop(withActionBar),
					0,
					tintConfig.getPixelInsetBottom()
			);
		}

		setEdgeColor(barColor);

		Observable<UriItem> rxBus = EventBus.getInstance().ofType(UriItem.class)
				.observeOn(AndroidSchedulers.mainThread());

		// The subscription is tied to the lifecycle through AutoDispose and is also disposed in
		// onDestroy; errors are only printed, so one bad event ends the subscription.
		subscription = rxBus.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle())))
				.subscribe(
						rxUriItem -> onFileRefreshed(rxUriItem),
						RecentFilesActivity::printError
				);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_close, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The isDisposed check keeps a subscription that AutoDispose already ended from being
		// disposed twice.
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
		try {
			// shutdown lets an already queued load finish but accepts no new ones.
			executor.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs the loader id and row count; no data from the loader reaches the screen.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader != null) {
			int id = loader.getId();
			Logger2.forTag(TAG).debug("loaderId:" + id + " data:" + data
					+ " size:" + (data == null ? 0 : data.getCount()));
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader != null) {
			int id = loader.getId();
			Logger2.forTag(TAG).debug("loaderId:" + id + " loader:" + loader);
		}
	}

	/**
	 * Both multi-window callbacks reapply the stored bar colour to the edges before passing the
	 * change on.
	 */
	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		setEdgeColor(this.barColor);
		super.onMultiWindowModeChanged(isInMultiWindowMode);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode, @NonNull Configuration newConfig) {
		setEdgeColor(this.barColor);
		super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
	}

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode) {
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item != null) {
			// Home and close both just finish the activity; every item is still passed to super
			// afterwards.
			if (android.R.id.home == item.getItemId()) {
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
		// The progress indicator stays visible until showRecentFiles hides it, which happens only
		// after the widening loop ends.
		binding.lpiRecent.setVisibility(View.VISIBLE);
		scheduleLoad(refreshIntervalMs);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle arguments) {
		final int Loader_MimeTypes = 0;

		// Only loader id 0 is served; any other id gets null.
		if (loaderId != Loader_MimeTypes) {
			return null;
		}
		CallLogQuery queryBuilder = new CallLogQuery();
		// Sorts on the MIME type column with the flag set to true.
		queryBuilder.orderBy(DolphinContract.MediaStoreFilesMimeTypesTable.MimeTypesColumns.MIME_TYPE.columnName, true);

		return new CursorLoader(this,
				DolphinContract.MediaStoreFilesMimeTypesTable.CONTENT_URI5,
				DolphinContract.MediaStoreFilesMimeTypesTable.PROJECTION,
				queryBuilder.getSelection(), queryBuilder.getSelectionArgs(), queryBuilder.getSortOrder());
	}

	/**
	 * Must run on the main thread because it touches views; the subtitle shows the item count as
	 * text, for example "150".
	 */
	public final void showRecentFiles(List items) {
		binding.lpiRecent.setVisibility(View.GONE);
		binding.toolbar.setTitle(R.string.root_recent);
		binding.toolbar.setSubtitle("" + items.size());
		recentFragment.showFileList(items);
	}

	/**
	 * Runs on the executor thread. The cutoff is converted to seconds because date_modified is in
	 * seconds: with ms of 86,400,000 and a current time of 1,700,000,000,000 ms, the bound is
	 * 1,699,913,600.
	 */
	public final void loadRecent(long ms) {
		CallLogQuery queryBuilder = new CallLogQuery();
		queryBuilder.orderBy(Column.DATE_MODIFIED.name, false);
		queryBuilder.addGreaterThan(Column.DATE_MODIFIED.name, (System.currentTimeMillis() - ms) / 1000, true);

		ArrayList<String> list = new ArrayList<>();
		long start = System.currentTimeMillis();
		Cursor c = null;

		try {
			int count = 0;
			c = this.getContentResolver().query(MediaStore.Files.getContentUri("external"), recentColumns,
					queryBuilder.getSelection(), queryBuilder.getSelectionArgs(), queryBuilder.getSortOrder());

			if (c != null && c.moveToFirst()) {
				do {
					// Column indexes are looked up by name, so the ordering of recentColumns does
					// not matter here.
					list.add(c.getString(c.getColumnIndex(Column.DATA.name)));
					count++;

					if ((count % 200) == 0) {
						Log.e(TAG, "recent count:" + count);
					}
					if (count > maxRecentCount) {
						break;
					}
				} while (c.moveToNext());
			}
			Log.e(TAG, "recent total count:" + count);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when the query or a read throws; on an
			// exception the paths read so far are still used.
			IoUtil.closeQuietly(c);
		}
		List itemList = new ArrayList<>();
		boolean folderViewMode = StringUtils2.isEnabled();

		for (String data : list) {

			// MediaStore rows can point at deleted files, so each path is checked on disk, and
			// folders listed in the table are skipped.
			if (!FileUtil2.fileExists(data)) {
				Log.i(TAG, "NOT exits: " + data);
				continue;
			}
			File file = new File(data);

			if (file.isDirectory()) {
				Log.i(TAG, "recent dir: " + data);
				continue;
			}

			itemList.add(DolphinFolderFragment.createFileItem(file, null, folderViewMode, false, true));
		}
		Log.i(TAG, "loadRecent: " + (System.currentTimeMillis() - start) + " ms");

		// Too few files: widen the time window by one day, up to one year
		if (itemList.size() < 100 && ms < 365 * 24 * 60 * 60 * 1000L) {
			// Assigning refreshIntervalMs here makes the window stick. Starting from one day, each
			// pass adds 86,400,000 ms, so a sparse device can queue up to 365 passes before the
			// one-year limit stops the widening and the list is shown.
			scheduleLoad(refreshIntervalMs = 24 * 60 * 60 * 1000 + ms);
			return;
		}
		// Posts back to the main thread because loadRecent runs on the executor.
		mainHandler.post(() -> showRecentFiles(itemList));
	}

	public final void onFileRefreshed(UriItem rxUriItem) throws Exception {
		Log.d(TAG, "Refresh: " + rxUriItem.title + " " + rxUriItem.subtitle);

		// Events with any other title are ignored; a match shows the progress bar again and queues
		// a load with the current window.
		if ("recent".equals(rxUriItem.title)) {
			binding.lpiRecent.setVisibility(View.VISIBLE);
			scheduleLoad(refreshIntervalMs);
		}
	}

	public final void scheduleLoad(long interval) {
		// Returns at once; the load runs later on the single worker thread.
		executor.submit(() -> loadRecent(interval));
	}

	/**
	 * Gives the drawable callback access to the activity's main-thread handler.
	 */
	public static Handler getMainHandler(RecentFilesActivity recentFilesActivity) {
		return recentFilesActivity.mainHandler;
	}

}
