/*
 * Gives typed access to a warning layout: an image view and a text view found by ID inside a
 * LinearLayout root. The root also fills the warning-layout field, so rootLayout and warnLayout
 * refer to one object. inflate builds itvision_warn and hands its root to bind, which throws
 * NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/**
 * View binding for the itvision_warn layout.
 */
public final class ItvisionWarnBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView warnIcon;
    @NonNull
    public final LinearLayout warnLayout;
    @NonNull
    public final TextView warnText;

    public ItvisionWarnBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView icon,
        @NonNull LinearLayout layout,
        @NonNull TextView text
    ) {
        this.rootLayout = rootView;
        this.warnIcon = icon;
        this.warnLayout = layout;
        this.warnText = text;
    }

    @NonNull
    public static ItvisionWarnBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItvisionWarnBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false keeps the result equal to the inflated root, which bind casts and stores;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.itvision_warn, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItvisionWarnBinding bind(@NonNull View rootView) {
        // Lookups run icon_jinggao first, then warn_text, and id tracks the current one. If the
        // icon is found but the text is not, the message names warn_text.
        int id = R.id.icon_jinggao;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            // The root layout also serves as the warning layout
            LinearLayout root = (LinearLayout) rootView;
            // The LinearLayout cast just above runs only after the icon is found. If the icon is
            // missing, the missing-view exception is thrown before the root's type is ever
            // checked.
            id = R.id.warn_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                // root fills both the root and the warning-layout slots.
                return new ItvisionWarnBinding(root, icon, root, text);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
