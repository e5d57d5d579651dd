/*
 * Binds a layout whose root is itself the FlexboxLayout container, so no child lookup is needed.
 * inflate inflates the layout detached, optionally adds it to parent, and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;
import com.google.android.flexbox.FlexboxLayout;

public final class PathViewContainerBinding implements ViewBinding {
    @NonNull
    public final FlexboxLayout pathViewContainer;
    @NonNull
    public final FlexboxLayout root;

    public PathViewContainerBinding(@NonNull FlexboxLayout rootView, @NonNull FlexboxLayout pathviewContainer) {
        this.root = rootView;
        this.pathViewContainer = pathviewContainer;
    }


    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public FlexboxLayout getRootView() {
        return this.root;
    }

    @NonNull
    public static PathViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PathViewContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pathviewcontainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PathViewContainerBinding bind(@NonNull View rootView) {
        // Null is rejected here with the message rootView, because the cast alone would let null
        // through.
        if (rootView != null) {
            FlexboxLayout view = (FlexboxLayout) rootView;
            // Both fields receive the same FlexboxLayout, so pathViewContainer and root are one
            // view; a root of any other type throws ClassCastException.
            return new PathViewContainerBinding(view, view);
        }
        throw new NullPointerException("rootView");
    }
}
