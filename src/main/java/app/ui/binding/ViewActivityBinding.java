/*
 * Binds R.layout.actvity_view, a LinearLayout root holding one required PictureView. bind stores
 * the root twice, as rootView and as container, together with the picture view.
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
import com.tellevo.file.view.PictureView;

public final class ViewActivityBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout container;
    @NonNull public final PictureView image;
    @NonNull public LinearLayout getRootLinear() { return rootView; }
    @NonNull public static ViewActivityBinding bind(@NonNull View rootView) {
        // The cast comes first, so a root of another type fails with ClassCastException before the
        // image lookup.
        LinearLayout ll = (LinearLayout) rootView;
        int i = R.id.image;
        PictureView p = ViewBindings.findChildViewById(rootView, i);
        // A missing image view throws at once with the full name of R.id.image, so the holder is
        // never built with a null picture.
        if (p == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
        return new ViewActivityBinding(ll, ll, p);
    }
    @NonNull public static ViewActivityBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * The view is inflated unattached and added by hand only when attachToParent is true, which
     * needs a non-null parent.
     */
    @NonNull public static ViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.actvity_view, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @Override @NonNull public View getRoot() { return rootView; }
    public ViewActivityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull PictureView image) {
        this.rootView = rootView; this.container = container; this.image = image;
    }
}
