/*
 * Binds a LinearLayout root holding a FastScrollRecyclerView and a ContentLoadingProgressBar into
 * final fields. inflate creates the layout unattached, optionally adds it to the given parent, and
 * delegates to bind. bind resolves both children in order and throws a NullPointerException naming
 * the first one not found, so a returned instance has both fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class DialogOpenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FastScrollRecyclerView listApp;

    @NonNull
    public final ContentLoadingProgressBar progressBarOpen;

    public DialogOpenBinding(@NonNull LinearLayout rootView,
            @NonNull FastScrollRecyclerView listApp,
            @NonNull ContentLoadingProgressBar progressBarOpen) {
        this.rootView = rootView;
        this.listApp = listApp;
        this.progressBarOpen = progressBarOpen;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static DialogOpenBinding inflate(@NonNull LayoutInflater inflater) {
        // The caller must add getRoot to a container itself, since no parent is passed on.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOpenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fragment_open, parent, false);
        // addView runs on the already inflated root, so the same view object is both attached and
        // bound; a null parent here throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOpenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.listApp;
            FastScrollRecyclerView listApp = ViewBindings.findChildViewById(rootView, id);
            if (listApp == null) {
                break missingId;
            }

            // Reached only after listApp was found; if listApp were missing too, the error would
            // name listApp instead.
            id = R.id.progressBarOpen;
            ContentLoadingProgressBar progressBarOpen = ViewBindings.findChildViewById(rootView, id);
            if (progressBarOpen == null) {
                break missingId;
            }

            return new DialogOpenBinding((LinearLayout) rootView, listApp, progressBarOpen);
        }
        // The exception is thrown instead of returning, so callers never receive a partly bound
        // instance.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
