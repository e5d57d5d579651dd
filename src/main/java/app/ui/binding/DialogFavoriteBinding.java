/*
 * Binds a LinearLayout root holding a single required FastScrollRecyclerView into final fields.
 * Instances come from inflate or bind, and bind is the path that checks that the child exists,
 * throwing a NullPointerException with the resource name when the lookup returns null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public final class DialogFavoriteBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FastScrollRecyclerView rvFavorite;

    public DialogFavoriteBinding(@NonNull LinearLayout rootView,
            @NonNull FastScrollRecyclerView rvFavorite) {
        this.rootView = rootView;
        this.rvFavorite = rvFavorite;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Returns the same root as getRoot, typed as LinearLayout.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When called through inflate(inflater), parent is null, so the root gets no layout params
        // from a parent and is never attached.
        View root = inflater.inflate(R.layout.dialog_fragment_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFavoriteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rvFavorite;
            FastScrollRecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
            if (rvFavorite == null) {
                break missingId;
            }

            return new DialogFavoriteBinding((LinearLayout) rootView, rvFavorite);
        }
        // With only one lookup, id here can only be R.id.rvFavorite.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
