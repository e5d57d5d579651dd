/*
 * Binds the activity_google_drive layout, giving typed access to a ViewStub, a
 * FloatingActionButton and a Toolbar under a CoordinatorLayout root. inflate builds the tree and
 * passes its root to bind, which looks up the three children in order and throws on the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tellevo.file.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGoogleDriveBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ViewStub cabStub;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final Toolbar toolbar;

    public ActivityGoogleDriveBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ViewStub cabStub, @NonNull FloatingActionButton fab, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cabStub = cabStub;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoogleDriveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing; placing the root is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoogleDriveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root; true would return parent
        // and break bind's cast.
        View root = inflater.inflate( R.layout.activity_google_drive, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoogleDriveBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a null result leaves it naming the missing view for
        // the message below.
        missingId: {
            id = R.id.cab_stub;
            ViewStub cabStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (cabStub != null) {
                id = R.id.fab;
                FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                if (fab != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        // The cast requires a CoordinatorLayout root, or it throws
                        // ClassCastException.
                        return new ActivityGoogleDriveBinding((CoordinatorLayout) rootView, cabStub, fab, toolbar);
                    }
                }
            }
        }
        // Example: if the fab is missing, id stays R.id.fab, toolbar is never searched, and the
        // message names fab.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
