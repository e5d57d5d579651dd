/*
 * Gives typed access to the views of the about-info dialog layout. inflate builds the view tree
 * from R.layout.alert_dialog_about_info and hands it to bind, which looks up eight child views by
 * id and packs them, with the root cast to LinearLayout, into one holder of final fields. The
 * lookups run in a fixed order and stop at the first missing view, so the exception names the
 * first absent id. Callers read the public fields after either entry point, and instances share no
 * state.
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

public final class AboutInfoDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView aboutName;
    @NonNull public final TextView auther;
    @NonNull public final ImageView ivIcon;
    @NonNull public final TextView test;
    @NonNull public final TextView tvMessage;
    @NonNull public final TextView tvMessage2;
    @NonNull public final TextView versionTv;
    @NonNull public final LinearLayout water;
    /**
     * Returns the same object as getRoot, but typed as LinearLayout so callers need no cast.
     */
    @NonNull public LinearLayout getRootLinear() { return rootView; }
    /**
     * Each findChildViewById call searches under rootView, and each success nests one level
     * deeper, so the constructor runs only when all eight ids resolve. For example, if aboutName
     * and auther are found but iv_icon is not, i still holds R.id.iv_icon when the chain falls
     * through, and the exception message names that id. The root must be a LinearLayout, or the
     * cast at construction throws ClassCastException.
     */
    @NonNull public static AboutInfoDialogBinding bind(@NonNull View rootView) {
        // i holds the id being looked up, so a missing view can be named
        int i = R.id.aboutName;
        TextView aboutName = ViewBindings.findChildViewById(rootView, i);
        if (aboutName != null) {
            i = R.id.auther;
            TextView auther = ViewBindings.findChildViewById(rootView, i);
            if (auther != null) {
                i = R.id.iv_icon;
                ImageView ivIcon = ViewBindings.findChildViewById(rootView, i);
                if (ivIcon != null) {
                    i = R.id.test;
                    TextView test = ViewBindings.findChildViewById(rootView, i);
                    if (test != null) {
                        i = R.id.tv_message;
                        TextView tvMessage = ViewBindings.findChildViewById(rootView, i);
                        if (tvMessage != null) {
                            i = R.id.tv_message2;
                            TextView tvMessage2 = ViewBindings.findChildViewById(rootView, i);
                            if (tvMessage2 != null) {
                                i = R.id.versionTv;
                                TextView versionTv = ViewBindings.findChildViewById(rootView, i);
                                if (versionTv != null) {
                                    i = R.id.water;
                                    LinearLayout water = ViewBindings.findChildViewById(rootView, i);
                                    if (water != null) return new AboutInfoDialogBinding((LinearLayout) rootView, aboutName, auther, ivIcon, test, tvMessage, tvMessage2, versionTv, water);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. getResourceName turns the last
        // assigned id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static AboutInfoDialogBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * The view is inflated with attachToParent false, so parent, when given, only supplies layout
     * params. It is then added by hand. If attachToParent is true, parent must be non-null.
     */
    @NonNull public static AboutInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.alert_dialog_about_info, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @Override @NonNull public View getRoot() { return rootView; }
    public AboutInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutName, @NonNull TextView auther,
            @NonNull ImageView ivIcon, @NonNull TextView test, @NonNull TextView tvMessage,
            @NonNull TextView tvMessage2, @NonNull TextView versionTv, @NonNull LinearLayout water) {
        this.rootView = rootView; this.aboutName = aboutName; this.auther = auther; this.ivIcon = ivIcon; this.test = test;
        this.tvMessage = tvMessage; this.tvMessage2 = tvMessage2; this.versionTv = versionTv; this.water = water;
    }
}
