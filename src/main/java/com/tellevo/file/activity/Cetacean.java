/*
 * Shows a toolbar and navigation drawer, starting on TabViewPagerFragment in R.id.container.
 * onCreate must set the toolbar as the action bar before the drawer toggle is built on it, and
 * must create the fragment switcher before showFragment uses it. Drawer events go to drawerToggle
 * so the toolbar's drawer icon follows the drawer. showFragment resets the fragment stack to one
 * fragment and shows or hides the up arrow for it.
 */
package com.tellevo.file.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.binding.ActivityCetaceanBinding;
import app.ui2.TabViewPagerFragment;

import com.tellevo.base.BaseFragment2;
import com.tellevo.base.RequestActivity2;
import com.tellevo.datadroid.requestmanager.Request;
import com.tellevo.file.FragmentStackManager;
import com.tellevo.file.R;

import androidx.annotation.NonNull;

public class Cetacean extends RequestActivity2 implements DrawerLayout.DrawerListener
{
	public	static final String TAG = "Cetacean";
	/**
	 * Links the drawer to the toolbar's home icon; created in setupDrawer.
	 */
	public ActionBarDrawerToggle drawerToggle;

	public ActivityCetaceanBinding binding;
	/**
	 * Created by each instance over its own fragment manager.
	 */
	public FragmentStackManager fragmentSwitcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityCetaceanBinding.inflate(getLayoutInflater(), null, false);
		View view = binding.getRoot();
		setContentView(view);
		// Toolbar first, because setupDrawer builds the toggle on it.
		setupToolbar();
		setupDrawer();
		initFragmentSwitcher();
		showFragment(new TabViewPagerFragment());
	}

	@Override
	public void onDrawerClosed(@NonNull View view) {
		drawerToggle.onDrawerClosed(view);
	}

	@Override
	public void onDrawerOpened(@NonNull View view) {
		drawerToggle.onDrawerOpened(view);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the icon again after state restore, when the drawer's open state is known.
		drawerToggle.syncState();
	}


	@Override
	public void onDrawerStateChanged(int state) {
		drawerToggle.getClass();
	}

	@Override
	public void onDrawerSlide(@NonNull View view, float offset) {
		// Forwarding the slide offset lets the icon animate while the drawer moves.
		drawerToggle.onDrawerSlide(view, offset);
	}

    @Override
    public void handleRequestError(Request request, final Bundle data, int error) {

    }

    @Override
    public void handleFinishedRequest(Request request, Bundle data) {

    }


    public final void enableBackNavigation() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public final void initFragmentSwitcher()
	{
		// Creating it once keeps one stack per activity even if called again.
		if (fragmentSwitcher != null) {
			return;
		}
		fragmentSwitcher = new FragmentStackManager(getSupportFragmentManager(), R.id.container);
	}

	public void openDrawer()
	{
		// Opens the drawer attached to the left edge.
		binding.drawerLayout.openDrawer(Gravity.LEFT);
	}

	public final void showFragment(BaseFragment2 fragment)
	{
		// Shows the up arrow for fragments that report usesNavigationDrawer and hides it for the
		// rest.
		if (fragment.usesNavigationDrawer()) {
			enableBackNavigation();
		} else {
			disableBackNavigation();
		}
		// resetTo replaces the whole stack with this fragment; the drawer then closes.
		fragmentSwitcher.resetTo(fragment);
		binding.drawerLayout.closeDrawers();
	}

	public final void setupDrawer()
	{
		// The activity itself listens, forwarding each event to drawerToggle.
		binding.drawerLayout.setDrawerListener(this);
		drawerToggle = new ActionBarDrawerToggle(
				this,
				binding.drawerLayout,
				binding.toolbar,
				R.string.app_name,
				R.string.app_name
		);
		drawerToggle.syncState();
	}

	public final void setupToolbar()
	{
		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Makes the home icon clickable so it can act for the drawer toggle.
		actionBar.setHomeButtonEnabled(true);
	}

	public final void disableBackNavigation()
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		actionBar.setDisplayHomeAsUpEnabled(false);
	}

}
