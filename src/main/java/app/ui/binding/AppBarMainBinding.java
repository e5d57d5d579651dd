/*
 * Holds typed references to the app_bar_main views: inflate builds the tree and passes it to bind,
 * and bind looks up each required child by id, returning a populated, immutable binding or
 * throwing with the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarMainBinding implements ViewBinding {
	@NonNull
	public final CoordinatorLayout root;

	@NonNull
	public final AppBarLayout appBarLayout;

	/**
	 * Same instance as root: bind passes the cast root view for both.
	 */
	@NonNull
	public final CoordinatorLayout barCoordinatorLayout;

	@NonNull
	public final ViewStub cabStub;

	@NonNull
	public final Toolbar toolbar;

	public AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
			@NonNull CoordinatorLayout barCoordinatorLayout, @NonNull ViewStub cabStub, @NonNull Toolbar toolbar) {
		this.root = rootView;
		this.appBarLayout = appBarLayout;
		this.barCoordinatorLayout = barCoordinatorLayout;
		this.cabStub = cabStub;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public View getRoot() {
		return root;
	}

	@NonNull
	public CoordinatorLayout getRootLayout() {
		return root;
	}

	@NonNull
	public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Parent supplies layout params without attaching; attaching happens below, so parent may
		// be null when attachToParent is false.
		View view = inflater.inflate(R.layout.app_bar_main, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static AppBarMainBinding bind(@NonNull View rootView) {
		int id;
		// Only the innermost branch returns; any null lookup leaves this block for the throw, with
		// id still holding the id that failed.
		missingId: {
			id = R.id.appBarLayout;
			AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
			if (appBarLayout != null) {
				// Cast before the remaining lookups, so a root that is not a CoordinatorLayout
				// throws ClassCastException instead of the missing-view message.
				CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
				id = R.id.cab_stub;
				ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
				if (cabStub != null) {
					id = R.id.toolbar;
					Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
					if (toolbar != null) {
						return new AppBarMainBinding((CoordinatorLayout) rootView, appBarLayout, coordinatorLayout,
								cabStub, toolbar);
					}
				}
			}
			break missingId;
		}
		// Example: a missing toolbar leaves id as R.id.toolbar, so the message ends with its
		// resource name, of the form package:id/toolbar.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
