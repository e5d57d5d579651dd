/*
 * Wraps the left list menu item layout, exposing its LinearLayout root and the single TextView it
 * holds. The inflate overloads inflate the layout detached and pass it to bind, which checks for
 * the TextView before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class LeftListMenuItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView textViewItem;

    public LeftListMenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewItem) {
        this.root = rootView;
        this.textViewItem = textViewItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.root;
    }

    @NonNull
    public static LeftListMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LeftListMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent only triggers a later addView, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.left_list_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LeftListMenuItemBinding bind(@NonNull View rootView) {
        int i = R.id.textViewItem;
        TextView textViewItem = (TextView) ViewBindings.findChildViewById(rootView, i);
        // If the TextView is missing, the method throws with that ID's resource name; if the root
        // is not a LinearLayout, the cast throws ClassCastException.
        if (textViewItem != null) {
            return new LeftListMenuItemBinding((LinearLayout) rootView, textViewItem);
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
