/*
 * Binds the navigation header layout, giving typed access to its image, its text and its
 * LinearLayout root. A view comes in either through inflate, which inflates it detached and
 * optionally adds it to parent, or directly through bind, which resolves the two children and
 * builds the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class NavHeaderBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final LinearLayout logoArea;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView textView;

    public NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView, @NonNull LinearLayout logoArea, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.logoArea = logoArea;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent works only while attachToParent is false; otherwise addView is called on
        // it.
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderBinding bind(@NonNull View rootView) {
        int i = R.id.imageView;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            // The root is cast here, after the image is found but before the text lookup, so a
            // wrong root type fails with ClassCastException ahead of a missing text view.
            LinearLayout root = (LinearLayout) rootView;
            i = R.id.textView;
            AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
                // The root is passed twice: logoArea and rootView are the same LinearLayout, not a
                // nested child.
                return new NavHeaderBinding(root, imageView, root, textView);
            }
        }
        // i holds the ID of whichever lookup failed first, the image or then the text.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
