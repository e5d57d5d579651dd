/*
 * Binds the activity_image_converter layout: a LinearLayout root with two AppCompatImageViews, two
 * RelativeLayouts, a FrameLayout, a Toolbar, a seek bar, two SubsamplingScaleImageViews, a
 * spinner, a SplitLayout and two TextViews. Three of these come in pairs with the suffixes 0 and
 * 1, and each member of a pair is its own field. inflate builds the tree and hands its root to
 * bind, which resolves all thirteen children in a fixed order before calling the constructor. If
 * any child is missing, bind throws with that child's resource name and no binding is made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.tellevo.file.R;
import com.tellevo.file.view.SplitLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityImageConverterBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iv0;

    @NonNull
    public final AppCompatImageView iv1;

    @NonNull
    public final RelativeLayout layout0;

    @NonNull
    public final RelativeLayout layout1;

    @NonNull
    public final FrameLayout llCompare;

    /**
     * Named after the layout id my_awesome_toolbar, turned from snake case into camel case.
     */
    @NonNull
    public final Toolbar myAwesomeToolbar;

    @NonNull
    public final AppCompatSeekBar sbQuality;

    @NonNull
    public final SubsamplingScaleImageView siv0;

    @NonNull
    public final SubsamplingScaleImageView siv1;

    @NonNull
    public final AppCompatSpinner spFormat;

    @NonNull
    public final SplitLayout splitLayout;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvSourceInfo;

    /**
     * Performs no lookup or null check; only bind ensures that each of the thirteen views was
     * found in the layout, so direct callers must pass views they have resolved themselves.
     */
    public ActivityImageConverterBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView iv0, @NonNull AppCompatImageView iv1,
            @NonNull RelativeLayout layout0, @NonNull RelativeLayout layout1,
            @NonNull FrameLayout llCompare, @NonNull Toolbar myAwesomeToolbar,
            @NonNull AppCompatSeekBar sbQuality, @NonNull SubsamplingScaleImageView siv0,
            @NonNull SubsamplingScaleImageView siv1, @NonNull AppCompatSpinner spFormat,
            @NonNull SplitLayout splitLayout, @NonNull TextView tvInfo,
            @NonNull TextView tvSourceInfo) {
        this.rootView = rootView;
        this.iv0 = iv0;
        this.iv1 = iv1;
        this.layout0 = layout0;
        this.layout1 = layout1;
        this.llCompare = llCompare;
        this.myAwesomeToolbar = myAwesomeToolbar;
        this.sbQuality = sbQuality;
        this.siv0 = siv0;
        this.siv1 = siv1;
        this.spFormat = spFormat;
        this.splitLayout = splitLayout;
        this.tvInfo = tvInfo;
        this.tvSourceInfo = tvSourceInfo;
    }

    /**
     * Typed accessor for the LinearLayout root, so LinearLayout methods need no cast.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Same instance as getRootView, widened to View for the ViewBinding contract.
        return rootView;
    }

    @NonNull
    public static ActivityImageConverterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageConverterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets attachToRoot false, so it returns the layout's own root, which
        // bind must receive; with true it would return parent instead. A non-null parent still
        // sets the root's layout params.
        View root = inflater.inflate( R.layout.activity_image_converter, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageConverterBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its search, so when a lookup returns null, control leaves
        // this block with id naming that first missing view and skips all later lookups.
        missingId: {
            id = R.id.iv0;
            AppCompatImageView iv0 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iv0 != null) {
                id = R.id.iv1;
                AppCompatImageView iv1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (iv1 != null) {
                    id = R.id.layout0;
                    RelativeLayout layout0 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layout0 != null) {
                        id = R.id.layout1;
                        RelativeLayout layout1 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layout1 != null) {
                            id = R.id.llCompare;
                            FrameLayout llCompare = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llCompare != null) {
                                // The local and field use camel case while the id keeps the
                                // layout's snake-case spelling.
                                id = R.id.my_awesome_toolbar;
                                Toolbar myAwesomeToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                if (myAwesomeToolbar != null) {
                                    id = R.id.sbQuality;
                                    AppCompatSeekBar sbQuality = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
                                    if (sbQuality != null) {
                                        id = R.id.siv0;
                                        SubsamplingScaleImageView siv0 = (SubsamplingScaleImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (siv0 != null) {
                                            id = R.id.siv1;
                                            SubsamplingScaleImageView siv1 = (SubsamplingScaleImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (siv1 != null) {
                                                id = R.id.spFormat;
                                                AppCompatSpinner spFormat = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
                                                if (spFormat != null) {
                                                    // split_layout is found here, like the toolbar,
                                                    // under its snake-case layout id and stored in
                                                    // splitLayout.
                                                    id = R.id.split_layout;
                                                    SplitLayout splitLayout = (SplitLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (splitLayout != null) {
                                                        id = R.id.tvInfo;
                                                        TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvInfo != null) {
                                                            id = R.id.tvSourceInfo;
                                                            TextView tvSourceInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvSourceInfo != null) {
                                                                // Reached only when all thirteen children are
                                                                // present; the root cast throws ClassCastException
                                                                // unless the layout root is a LinearLayout.
                                                                return new ActivityImageConverterBinding((LinearLayout) rootView, iv0, iv1, layout0, layout1, llCompare, myAwesomeToolbar, sbQuality, siv0, siv1, spFormat, splitLayout, tvInfo, tvSourceInfo);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if spFormat is absent, the nine lookups from iv0 through siv1 succeed, id holds
        // R.id.spFormat, split_layout, tvInfo and tvSourceInfo are never searched, and the message
        // names spFormat's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
