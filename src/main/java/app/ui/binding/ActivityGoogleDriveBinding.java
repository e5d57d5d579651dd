package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tellevo.file.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import u588.u79a_2;
import u588.u79c_2;
import u1080.u528_2;
import u1080.u529_2;

/**
 * Binding for activity_google_drive, with three required views under a CoordinatorLayout root.
 */
public final class ActivityGoogleDriveBinding implements u528_2 {

    @u79a_2
    public final CoordinatorLayout rootView;

    @u79a_2
    public final ViewStub cabStub;

    @u79a_2
    public final FloatingActionButton fab;

    @u79a_2
    public final Toolbar toolbar;

    public ActivityGoogleDriveBinding(@u79a_2 CoordinatorLayout rootView,
            @u79a_2 ViewStub cabStub, @u79a_2 FloatingActionButton fab, @u79a_2 Toolbar toolbar) {
        this.rootView = rootView;
        this.cabStub = cabStub;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    @u79a_2
    public CoordinatorLayout getRootView() {
        return rootView;
    }

    @u79a_2
    @Override
    public View getRoot() {
        return rootView;
    }

    @u79a_2
    public static ActivityGoogleDriveBinding inflate(@u79a_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @u79a_2
    public static ActivityGoogleDriveBinding inflate(@u79a_2 LayoutInflater inflater,
            @u79c_2 ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root. Parent, if given, only supplies
        // layout params until the addView below.
        View root = inflater.inflate( R.layout.activity_google_drive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @u79a_2
    public static ActivityGoogleDriveBinding bind(@u79a_2 View rootView) {
        int id;
        // The lookup order cab_stub, fab, toolbar decides which id the exception reports when
        // several are missing.
        missingId: {
            id = R.id.cab_stub;
            ViewStub cabStub = (ViewStub) u529_2.Ϳ(rootView, id);
            if (cabStub != null) {
                id = R.id.fab;
                FloatingActionButton fab = (FloatingActionButton) u529_2.Ϳ(rootView, id);
                if (fab != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) u529_2.Ϳ(rootView, id);
                    if (toolbar != null) {
                        // The root cast throws ClassCastException if the layout root is of another
                        // type.
                        return new ActivityGoogleDriveBinding((CoordinatorLayout) rootView, cabStub, fab, toolbar);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
