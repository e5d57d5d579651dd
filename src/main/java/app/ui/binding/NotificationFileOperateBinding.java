/*
 * Binds R.layout.notification_file_operate, a LinearLayout root with one required TextView. bind
 * checks that the TextView exists before wrapping it and the root in the holder, and inflate
 * builds the tree first and then defers to bind.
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

public final class NotificationFileOperateBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView notificationContent;
    @NonNull public LinearLayout getRootLinear() { return rootView; }
    @NonNull public static NotificationFileOperateBinding bind(@NonNull View rootView) {
        int i = R.id.notification_content;
        TextView notificationContent = ViewBindings.findChildViewById(rootView, i);
        // The root is cast to LinearLayout only after the TextView lookup, so a missing text view
        // is reported before a wrong root type.
        if (notificationContent != null) return new NotificationFileOperateBinding((LinearLayout) rootView, notificationContent);
        // The message carries the full resource name of R.id.notification_content, the only id
        // looked up.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static NotificationFileOperateBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * The view is inflated unattached and added by hand only when attachToParent is true, which
     * needs a non-null parent.
     */
    @NonNull public static NotificationFileOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.notification_file_operate, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @Override @NonNull public View getRoot() { return rootView; }
    public NotificationFileOperateBinding(@NonNull LinearLayout rootView, @NonNull TextView notificationContent) {
        this.rootView = rootView; this.notificationContent = notificationContent;
    }
}
