/*
 * Binds R.layout.actvity_treemap, a ConstraintLayout root with two required children: a
 * LinearLayout field ll and a TextView title. bind checks ll first and title second, and throws
 * naming the first one missing. inflate creates the tree and defers to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class TreemapBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final LinearLayout ll;
    @NonNull public final TextView title;
    /**
     * Returns the same root as getRoot, typed as ConstraintLayout.
     */
    @NonNull public ConstraintLayout getRootConstraint() { return rootView; }
    @Override @NonNull public View getRoot() { return rootView; }
    @NonNull public static TreemapBinding bind(@NonNull View rootView) {
        // i holds the id being looked up, so a missing view can be named
        int i = R.id.ll;
        LinearLayout ll = ViewBindings.findChildViewById(rootView, i);
        if (ll != null) {
            i = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, i);
            // This is reached only when both children were found. The root must be a
            // ConstraintLayout, or the cast throws ClassCastException.
            if (title != null) return new TreemapBinding((ConstraintLayout) rootView, ll, title);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static TreemapBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * parent, when given, supplies layout params during inflation. attachToParent true needs a
     * non-null parent.
     */
    @NonNull public static TreemapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.actvity_treemap, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    public TreemapBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout ll, @NonNull TextView title) {
        this.rootView = rootView; this.ll = ll; this.title = title;
    }
}
