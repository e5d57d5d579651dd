/*
 * Binds the indeterminate toolbar progress layout and holds only its RelativeLayout root, since no
 * child views are looked up. inflate inflates the layout detached, optionally adds it to parent,
 * and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;

public final class ToolbarProgressBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    public ToolbarProgressBinding(@NonNull RelativeLayout rootView) {
        this.root = rootView;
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
    public static ToolbarProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent is used in addView and must not be null.
        View root = inflater.inflate(R.layout.toolbar_indeterminate_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarProgressBinding bind(@NonNull View rootView) {
        // Null is rejected with the message rootView; a root of another type throws
        // ClassCastException in the cast.
        if (rootView != null) {
            return new ToolbarProgressBinding((RelativeLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
