/*
 * Binds the views of the activity_ftp_server layout to typed final fields, so callers reach the
 * app bar, the action stub, the tab strip, the pager and the toolbar without repeated lookups.
 * Both inflate overloads create the view tree and pass its root to bind. bind resolves every child
 * id and then builds the holder, and callers may also call bind directly on a root that is already
 * inflated. The root must be a LinearLayout, and it fills both rootView and fragmentroot. A
 * missing child makes bind throw rather than return a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.astuetz.PagerSlidingTabStrip;
import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFtpServerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ViewStub cabStub;

    @NonNull
    public final LinearLayout fragmentroot;

    @NonNull
    public final RelativeLayout mainView;

    @NonNull
    public final JazzyViewPager pager;

    @NonNull
    public final PagerSlidingTabStrip tabsStrip;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores views that are already resolved and checks none of them; only the bind path ensures
     * that each argument was actually found in the layout.
     */
    public ActivityFtpServerBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ViewStub cabStub, @NonNull LinearLayout fragmentroot, @NonNull RelativeLayout mainView,
            @NonNull JazzyViewPager pager, @NonNull PagerSlidingTabStrip tabsStrip,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.cabStub = cabStub;
        this.fragmentroot = fragmentroot;
        this.mainView = mainView;
        this.pager = pager;
        this.tabsStrip = tabsStrip;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root with its concrete LinearLayout type, so callers need no cast; it is the
     * same object getRoot returns.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFtpServerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, which leaves the caller to decide where
        // the returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFtpServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because passing true would make inflate return the
        // parent instead of the layout root, and bind would then search the wrong tree; a non-null
        // parent still supplies layout params for the root.
        View root = inflater.inflate( R.layout.activity_ftp_server, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFtpServerBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its id into id before searching, so when a lookup returns null and
        // control drops out of this block, id names the first missing view and later views are
        // never searched.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar != null) {
                id = R.id.cab_stub;
                ViewStub cabStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
                if (cabStub != null) {
                    // the root view itself doubles as the fragment root
                    LinearLayout fragmentroot = (LinearLayout) rootView;
                    id = R.id.mainView;
                    RelativeLayout mainView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (mainView != null) {
                        id = R.id.pager;
                        JazzyViewPager pager = (JazzyViewPager) ViewBindings.findChildViewById(rootView, id);
                        if (pager != null) {
                            id = R.id.tabsStrip;
                            PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) ViewBindings.findChildViewById(rootView, id);
                            if (tabsStrip != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    // Reached only when all six children were found; the cast
                                    // throws ClassCastException if the root is not a LinearLayout,
                                    // and rootView and fragmentroot end up holding one instance.
                                    return new ActivityFtpServerBinding((LinearLayout) rootView, appBar, cabStub,
                                            fragmentroot, mainView, pager, tabsStrip, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: in a layout without the pager, appBar, cab_stub and mainView are found, id is
        // left at R.id.pager, and the message ends with that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
