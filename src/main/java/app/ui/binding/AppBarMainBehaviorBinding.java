/*
 * Binds the app-bar screen layout: a CoordinatorLayout holding an AppBarLayout, a ViewStub, a tab
 * strip, a toolbar and a JazzyViewPager. inflate builds R.layout.app_bar_main_behavior and passes
 * the tree to bind. bind checks each child in order and stops at the first missing one. The root
 * coordinator is kept twice, as rootView and as barCoordinatorLayout, so either field reaches the
 * same layout.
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

import com.astuetz.PagerSlidingTabStrip;
import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public final class AppBarMainBehaviorBinding implements ViewBinding {
    @NonNull public final CoordinatorLayout rootView;
    @NonNull public final AppBarLayout appBarLayout;
    @NonNull public final CoordinatorLayout barCoordinatorLayout;
    @NonNull public final ViewStub cabStub;
    @NonNull public final PagerSlidingTabStrip tabs;
    @NonNull public final Toolbar toolbar;
    @NonNull public final JazzyViewPager whalePager;
    @NonNull public CoordinatorLayout getRootCoordinator() { return rootView; }
    @NonNull public static AppBarMainBehaviorBinding bind(@NonNull View rootView) {
        // i holds the id being looked up, so a missing view can be named
        int i = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, i);
        if (appBarLayout != null) {
            // The root cast sits after the appBarLayout check, so a missing app bar is reported
            // before a wrong root type. From here on, both root fields get this one object.
            CoordinatorLayout barCoordinatorLayout = (CoordinatorLayout) rootView;
            i = R.id.cab_stub;
            // The field holds the ViewStub object itself, not any layout it may later inflate.
            ViewStub cabStub = ViewBindings.findChildViewById(rootView, i);
            if (cabStub != null) {
                i = R.id.tabs;
                PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, i);
                if (tabs != null) {
                    i = R.id.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, i);
                    if (toolbar != null) {
                        i = R.id.whalePager;
                        JazzyViewPager whalePager = ViewBindings.findChildViewById(rootView, i);
                        if (whalePager != null) return new AppBarMainBehaviorBinding(barCoordinatorLayout, appBarLayout, barCoordinatorLayout, cabStub, tabs, toolbar, whalePager);
                    }
                }
            }
        }
        // This runs when any of the five lookups returns null, and i names the first missing one.
        // For example, it holds R.id.tabs when the app bar and stub were found but the tab strip
        // was not.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static AppBarMainBehaviorBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * parent, when given, supplies layout params during inflation. attachToParent true needs a
     * non-null parent.
     */
    @NonNull public static AppBarMainBehaviorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.app_bar_main_behavior, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @Override @NonNull public View getRoot() { return rootView; }
    public AppBarMainBehaviorBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull CoordinatorLayout barCoordinatorLayout, @NonNull ViewStub cabStub,
            @NonNull PagerSlidingTabStrip tabs, @NonNull Toolbar toolbar, @NonNull JazzyViewPager whalePager) {
        this.rootView = rootView; this.appBarLayout = appBarLayout; this.barCoordinatorLayout = barCoordinatorLayout;
        this.cabStub = cabStub; this.tabs = tabs; this.toolbar = toolbar; this.whalePager = whalePager;
    }
}
