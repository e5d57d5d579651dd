/*
 * Binds the bottom_nav layout by inflating it, or by taking a tree that is already inflated, then
 * looking up each required child view by id and holding the results in final fields. Both inflate
 * overloads end in bind. bind either returns a binding with every view found or throws a
 * NullPointerException naming the first id it could not find, so it never hands back a binding
 * with a missing view. Each of the four items, Receive, Recommendations, Send and Settings, has an
 * ImageView, a LinearLayout and a TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds references only: the fields point into whichever tree was bound and are valid for as long
 * as that tree is in use.
 */
public final class BottomNavBinding implements ViewBinding {
    /**
     * The layout's root; bind gives it the ConstraintLayout type by casting the view it receives.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivReceive;

    @NonNull
    public final ImageView ivRecommendations;

    @NonNull
    public final ImageView ivSend;

    @NonNull
    public final ImageView ivSettings;

    @NonNull
    public final LinearLayout llReceive;

    @NonNull
    public final LinearLayout llRecommendations;

    @NonNull
    public final LinearLayout llSend;

    @NonNull
    public final LinearLayout llSettings;

    @NonNull
    public final TextView tvReceive;

    @NonNull
    public final TextView tvRecommendations;

    @NonNull
    public final TextView tvSend;

    @NonNull
    public final TextView tvSettings;

    public BottomNavBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivReceive,
                            @NonNull ImageView ivRecommendations, @NonNull ImageView ivSend,
                            @NonNull ImageView ivSettings, @NonNull LinearLayout llReceive,
                            @NonNull LinearLayout llRecommendations, @NonNull LinearLayout llSend,
                            @NonNull LinearLayout llSettings, @NonNull TextView tvReceive,
                            @NonNull TextView tvRecommendations, @NonNull TextView tvSend,
                            @NonNull TextView tvSettings) {
        this.root = rootView;
        this.ivReceive = ivReceive;
        this.ivRecommendations = ivRecommendations;
        this.ivSend = ivSend;
        this.ivSettings = ivSettings;
        this.llReceive = llReceive;
        this.llRecommendations = llRecommendations;
        this.llSend = llSend;
        this.llSettings = llSettings;
        this.tvReceive = tvReceive;
        this.tvRecommendations = tvRecommendations;
        this.tvSend = tvSend;
        this.tvSettings = tvSettings;
    }

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    public ConstraintLayout getRootConstraintLayout() {
        return root;
    }

    /**
     * Meets the ViewBinding contract by returning the same root as a plain View.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no LayoutParams from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root itself rather than
        // parent; passing parent still lets LayoutInflater build LayoutParams that fit it.
        View root = inflater.inflate(R.layout.bottom_nav, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so if a view is missing the exception is thrown
        // with the root already attached to parent.
        return bind(root);
    }

    /**
     * Checks the ImageViews, then the LinearLayouts, then the TextViews. The first null from
     * ViewBindings.findChildViewById skips the rest. rootView must be a ConstraintLayout, or the cast throws
     * ClassCastException.
     */
    @NonNull
    public static BottomNavBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Each id is assigned before its lookup, so at a break id names the view just found
            // missing. Example: if ivReceive is found but ivRecommendations is not, id holds
            // R.id.ivRecommendations and nothing from ivSend onward is looked up.
            id = R.id.ivReceive;
            ImageView ivReceive = ViewBindings.findChildViewById(rootView, id);
            if (ivReceive == null) {
                break missingId;
            }

            id = R.id.ivRecommendations;
            ImageView ivRecommendations = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommendations == null) {
                break missingId;
            }

            id = R.id.ivSend;
            ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
            if (ivSend == null) {
                break missingId;
            }

            id = R.id.ivSettings;
            ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }

            id = R.id.llReceive;
            LinearLayout llReceive = ViewBindings.findChildViewById(rootView, id);
            if (llReceive == null) {
                break missingId;
            }

            id = R.id.llRecommendations;
            LinearLayout llRecommendations = ViewBindings.findChildViewById(rootView, id);
            if (llRecommendations == null) {
                break missingId;
            }

            id = R.id.llSend;
            LinearLayout llSend = ViewBindings.findChildViewById(rootView, id);
            if (llSend == null) {
                break missingId;
            }

            id = R.id.llSettings;
            LinearLayout llSettings = ViewBindings.findChildViewById(rootView, id);
            if (llSettings == null) {
                break missingId;
            }

            id = R.id.tvReceive;
            TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
            if (tvReceive == null) {
                break missingId;
            }

            id = R.id.tvRecommendations;
            TextView tvRecommendations = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendations == null) {
                break missingId;
            }

            id = R.id.tvSend;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.tvSettings;
            TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
            if (tvSettings == null) {
                break missingId;
            }

            // The cast runs only after every child has been found, so a missing view is reported
            // ahead of a wrong root type.
            return new BottomNavBinding((ConstraintLayout) rootView, ivReceive, ivRecommendations,
                    ivSend, ivSettings, llReceive, llRecommendations, llSend, llSettings, tvReceive,
                    tvRecommendations, tvSend, tvSettings);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
