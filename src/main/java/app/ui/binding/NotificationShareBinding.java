/*
 * Binds the share notification layout, exposing a TextView, a ProgressBar and the LinearLayout
 * root. Both inflate overloads inflate the layout detached and end in bind, which requires both
 * children before building the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class NotificationShareBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView downTv;
    @NonNull
    public final ProgressBar pb;

    public NotificationShareBinding(@NonNull LinearLayout rootView, @NonNull TextView downTv, @NonNull ProgressBar pb) {
        this.rootView = rootView;
        this.downTv = downTv;
        this.pb = pb;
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
    public static NotificationShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the view is added afterwards, so parent must not be null
        // then.
        View root = inflater.inflate(R.layout.notification_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationShareBinding bind(@NonNull View rootView) {
        // i tracks the current lookup: if the TextView is missing the message names R.id.down_tv,
        // and if only the ProgressBar is missing it names R.id.pb.
        int i = R.id.down_tv;
        TextView downTv = (TextView) ViewBindings.findChildViewById(rootView, i);
        if (downTv != null) {
            i = R.id.pb;
            ProgressBar pb = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
            if (pb != null) {
                // The binding is built only when both children exist; the root must be a
                // LinearLayout or the cast throws.
                return new NotificationShareBinding((LinearLayout) rootView, downTv, pb);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
