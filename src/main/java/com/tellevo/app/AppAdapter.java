/*
 * Binds each ItemRecord to a list row that shows the record's path as its title and an app icon,
 * and launches an app when the row is tapped. Binding first tries to load the icon of the
 * installed package named by the record's title through Glide. If that lookup fails or no context
 * exists, it decodes the stored thumbnail bytes and tints the row background from a palette
 * colour. Taps go through the activity held by the adapter: deleted records open a component by
 * title and MIME-type value, and other records go to launchApp. If the adapter has no activity,
 * taps do nothing.
 */
package com.tellevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talbetor.common.StringUtils2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellevo.file.R;
import com.tellevo.file.fragment.FileListAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;


import androidx.core.content.res.ResourcesCompat;

import app.glide.fetch.TypedRequestManager;

import app.model.ItemRecord;

import palette.ColorPalette;

public class AppAdapter extends BaseQuickAdapter<ItemRecord, BaseViewHolder> {

	public static final String TAG = "AppAdapter";

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_SELECT = 1;

	public Activity activity;
	public int mode;

	public AppAdapter(Activity context, int mode, List<ItemRecord> data) {
		super(R.layout.item_app, data);
		this.mode = mode;
		activity = context;
	}

	public AppAdapter(Activity context, List<ItemRecord> data) {
		this(context, MODE_DEFAULT, data);
	}

	public static Activity getActivity(AppAdapter adapter) {
		return adapter.activity;
	}

	@Override
	public void convert(BaseViewHolder helper, final ItemRecord item) {
		helper.setText(R.id.title, item.getPath());

		final ImageView icon = helper.getView(R.id.icon);

		final View lwp = helper.getView(R.id.lwp);
		lwp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == item) return;

				Intent detail = new Intent();
				if (!TextUtils.isEmpty(item.getMimeType())) {
					detail.setClassName(item.getTitle(), item.getMimeType());
				}

				final Activity activity = getActivity(AppAdapter.this);

				if (null != activity) {

					// A null deleted flag counts as false. The title serves as the package name
					// and the path as the label shown in the failure snackbar.
					if (null != item.getDeleted() && (item.getDeleted()))
						StringUtils2.openComponent(activity, item.getTitle(), item.getMimeType());
					else {
						launchApp(activity, lwp, item.getTitle(), item.getPath());
					}


					return;
				}
			}
		});

		int size = 0;
		Activity activity = AppAdapter.getActivity(this);
		if (null != activity) {
			Resources resources = activity.getResources();
			size = FileListAdapter.Companion.getIconSize(resources);
		} else {
			// Without an activity there are no resources to ask, so a fixed 72-pixel size is used.
			size = 72;
		}

		ViewGroup.LayoutParams params = icon.getLayoutParams();
		// If the icon has no layout params yet, the size is not applied at all.
		if (null != params) {
			params.width = size;
			params.height = size;
		}

		byte[] buf = item.getThumbnail();

		boolean omitFetch = false;
		// Rows are recycled, so the icon, background and tag are reset before any asynchronous
		// load. The tag marks which record currently owns this row.
		icon.setImageResource(R.drawable.file_icon_apk);
		lwp.setBackgroundColor(ResourcesCompat.getColor(lwp.getResources(), R.color.transparent, null));
		lwp.setTag(R.id.lwp, item);
		// mContext comes from the base adapter. When it is null, the package lookup is skipped and
		// only the thumbnail can be shown.
		if (null == mContext)
			omitFetch = true;
		if (!omitFetch) {
			PackageInfo pi = null;
			try {
				// Any failure is printed and leaves pi null, which sends the row to the thumbnail
				// path below.
				pi = mContext.getPackageManager().getPackageInfo(item.getTitle(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (null != pi)
				((TypedRequestManager) com.bumptech.glide.Glide.with(icon)).load(pi)
						.placeholder(R.drawable.file_icon_apk)
						.into(icon);
			else {
				omitFetch = true;
				String title = item.getTitle();
				Log.w(TAG, "failed getPackageInfo: " + title);
			}
		}

		// Fall back to the stored thumbnail when the installed package icon could not be loaded
		if (omitFetch && null != buf && buf.length > 0) {
			Bitmap b;
			// For undecodable bytes this returns null, and the default APK drawable stays in
			// place.
			b = BitmapFactory.decodeByteArray(buf, 0, buf.length);
			if (null != b) {
				new ColorPalette.Builder(b)
						.generate(palette -> {
							// Palette generation is asynchronous. If the row has been rebound to
							// another record meanwhile, the result is dropped.
							if (lwp.getTag(R.id.lwp) != item)
								return;
							Context context = lwp.getContext();
							if (null == context)
								context = this.activity;
							if (null != context) {
								Resources res = context.getResources();
								// The palette colour is requested with transparent as its default
								// value.
								lwp.setBackgroundColor(palette.getColor(ResourcesCompat.getColor(res, R.color.transparent, null)));
							}
						});
				icon.setImageBitmap(b);
			}
		}
	}

	/**
	 * Returns silently when the activity is missing or the package name is empty.
	 */
	public void launchApp(final Activity act, final View snackView, final String pkgName, final String label) {
		if (act == null)
			return;

		if (TextUtils.isEmpty(pkgName))
			return;

		PackageManager pkgManager = act.getPackageManager();
		Intent launchIntent = pkgManager.getLaunchIntentForPackage(pkgName);

		if (null == launchIntent) {
			showSnackbar(act, snackView, label + " can not be launched");
			return;
		}

		// NEW_TASK lets the target app start in its own task.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {

			// If the check fails, a fresh launch intent without the NEW_TASK flag is started
			// anyway. startIntent catches any resulting error.
			if (StringUtils2.canStartIntent(act, launchIntent)) {
				startIntent(act, launchIntent);
			} else {
				launchIntent = pkgManager.getLaunchIntentForPackage(pkgName);
				startIntent(act, launchIntent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showSnackbar(final Activity act, final View snackView, final String text) {
		if (act == null)
			return;

		if (text == null)
			return;

		// Posted to the UI thread so it can be called from any thread.
		act.runOnUiThread(() -> {
			Snackbar.make(snackView, text, Snackbar.LENGTH_SHORT).show();
		});
	}

	public void showToast(final Activity act, final String text) {
		if (act == null)
			return;

		if (text == null)
			return;

		act.runOnUiThread(() -> {
			Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
		});
	}

	public void startIntent(final Activity act, final Intent launchIntent) {
		try {
			// Errors such as a missing activity are printed and not passed on to the caller.
			act.startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
