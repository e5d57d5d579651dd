/*
 * Holds typed references to the views of the item_remote layout, so callers do not need repeated
 * lookups. Both inflate overloads build the layout and pass its root to bind. bind looks up each
 * required child by ID and builds the holder only when every child is found. Otherwise it throws,
 * naming the first ID it could not find. The root is stored twice, as rootView and as remoteItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemRemoteBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout remote;

    /**
     * Same object as rootView: bind gets it by casting the root, not by an ID lookup.
     */
    @NonNull
    public final RelativeLayout remoteItem;

    @NonNull
    public final TextView username;

    public ItemRemoteBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView icon,
            @NonNull TextView name, @NonNull LinearLayout remote,
            @NonNull RelativeLayout remoteItem, @NonNull TextView username) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.remote = remote;
        this.remoteItem = remoteItem;
        this.username = username;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRemoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRemoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching is done by hand below, so
        // when attachToParent is true the parent must be non-null.
        View root = inflater.inflate(R.layout.item_remote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRemoteBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found. For example, with icon present but name absent, id ends as R.id.name.
        missingId: {
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.remote;
            LinearLayout remote = ViewBindings.findChildViewById(rootView, id);
            if (remote == null) {
                break missingId;
            }

            // If the layout root is not a RelativeLayout, this cast throws ClassCastException
            // rather than the NullPointerException below.
            RelativeLayout remoteItem = (RelativeLayout) rootView;

            id = R.id.username;
            TextView username = ViewBindings.findChildViewById(rootView, id);
            if (username == null) {
                break missingId;
            }

            return new ItemRemoteBinding((RelativeLayout) rootView, icon, name, remote,
                    remoteItem, username);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
