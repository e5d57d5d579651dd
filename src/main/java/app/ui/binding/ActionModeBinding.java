/*
 * Wraps the action-mode layout so callers get its RelativeLayout root and item-count TextView as
 * typed fields. Both inflate overloads inflate the layout and pass it to bind, and callers can
 * also hand bind an already inflated view; bind checks for the child before building the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ActionModeBinding implements ViewBinding {
    @NonNull
    public final TextView itemCount;
    @NonNull
    public final RelativeLayout root;

    public ActionModeBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemCount) {
        this.root = rootView;
        this.itemCount = itemCount;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.root;
    }

    @NonNull
    public static ActionModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added afterwards, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.actionmode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionModeBinding bind(@NonNull View rootView) {
        int i = R.id.item_count;
        TextView itemCount = (TextView) ViewBindings.findChildViewById(rootView, i);
        // A missing child falls through to an exception naming that ID's resource; a root that is
        // not a RelativeLayout throws ClassCastException in the cast instead.
        if (itemCount != null) {
            return new ActionModeBinding((RelativeLayout) rootView, itemCount);
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
