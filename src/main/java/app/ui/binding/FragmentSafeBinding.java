/*
 * Binds R.layout.actvity_fragment_safe, whose content is a FrameLayout root with no required
 * children. bind therefore does no id lookups and stores that root as both rootView and
 * fragmentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;

public final class FragmentSafeBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final FrameLayout fragmentLayout;
    @NonNull public static FragmentSafeBinding bind(@NonNull View rootView) {
        // With no child lookups, nothing else touches rootView here. A null would pass the cast
        // silently and be stored in both fields, so it is rejected up front with the parameter
        // name.
        if (rootView == null) throw new NullPointerException("rootView");
        FrameLayout layout = (FrameLayout) rootView;
        return new FragmentSafeBinding(layout, layout);
    }
    @NonNull public static FragmentSafeBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * The view is inflated unattached and added by hand only when attachToParent is true, which
     * needs a non-null parent.
     */
    @NonNull public static FragmentSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.actvity_fragment_safe, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @NonNull public FrameLayout getRootFrame() { return rootView; }
    @Override @NonNull public View getRoot() { return rootView; }
    public FragmentSafeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentLayout) {
        this.rootView = rootView; this.fragmentLayout = fragmentLayout;
    }
}
