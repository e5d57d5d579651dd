package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellevo.file.R;

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Holder for R.layout.bottom_nav. It has four groups, named Receive, Recommendations, Send and
 * Settings, and each group has an ImageView, a LinearLayout and a TextView field.
 */
public final class BottomNavBinding implements u528_2 {
    @u79a_2
    public final ConstraintLayout root;

    @u79a_2
    public final ImageView ivReceive;

    @u79a_2
    public final ImageView ivRecommendations;

    @u79a_2
    public final ImageView ivSend;

    @u79a_2
    public final ImageView ivSettings;

    @u79a_2
    public final LinearLayout llReceive;

    @u79a_2
    public final LinearLayout llRecommendations;

    @u79a_2
    public final LinearLayout llSend;

    @u79a_2
    public final LinearLayout llSettings;

    @u79a_2
    public final TextView tvReceive;

    @u79a_2
    public final TextView tvRecommendations;

    @u79a_2
    public final TextView tvSend;

    @u79a_2
    public final TextView tvSettings;

    /**
     * No null checks are done here; bind is the path that checks every view.
     */
    public BottomNavBinding(@u79a_2 ConstraintLayout rootView, @u79a_2 ImageView ivReceive,
                            @u79a_2 ImageView ivRecommendations, @u79a_2 ImageView ivSend,
                            @u79a_2 ImageView ivSettings, @u79a_2 LinearLayout llReceive,
                            @u79a_2 LinearLayout llRecommendations, @u79a_2 LinearLayout llSend,
                            @u79a_2 LinearLayout llSettings, @u79a_2 TextView tvReceive,
                            @u79a_2 TextView tvRecommendations, @u79a_2 TextView tvSend,
                            @u79a_2 TextView tvSettings) {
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

    @u79a_2
    public ConstraintLayout getRootConstraintLayout() {
        return root;
    }

    @Override
    @u79a_2
    public View getRoot() {
        return root;
    }

    @u79a_2
    public static BottomNavBinding inflate(@u79a_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise the addView call throws
     * NullPointerException.
     */
    @u79a_2
    public static BottomNavBinding inflate(@u79a_2 LayoutInflater inflater,
                                           @u79c_2 ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root that bind needs. parent is
        // passed only so the root's layout params are resolved against it.
        View root = inflater.inflate(R.layout.bottom_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ImageViews, then the LinearLayouts, then the TextViews. The first null from
     * u529_2.Ϳ skips the rest. rootView must be a ConstraintLayout, or the cast throws
     * ClassCastException.
     */
    @u79a_2
    public static BottomNavBinding bind(@u79a_2 View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.ivReceive;
            ImageView ivReceive = u529_2.Ϳ(rootView, id);
            if (ivReceive == null) {
                break missingId;
            }

            id = R.id.ivRecommendations;
            ImageView ivRecommendations = u529_2.Ϳ(rootView, id);
            if (ivRecommendations == null) {
                break missingId;
            }

            id = R.id.ivSend;
            ImageView ivSend = u529_2.Ϳ(rootView, id);
            if (ivSend == null) {
                break missingId;
            }

            id = R.id.ivSettings;
            ImageView ivSettings = u529_2.Ϳ(rootView, id);
            if (ivSettings == null) {
                break missingId;
            }

            id = R.id.llReceive;
            LinearLayout llReceive = u529_2.Ϳ(rootView, id);
            if (llReceive == null) {
                break missingId;
            }

            id = R.id.llRecommendations;
            LinearLayout llRecommendations = u529_2.Ϳ(rootView, id);
            if (llRecommendations == null) {
                break missingId;
            }

            id = R.id.llSend;
            LinearLayout llSend = u529_2.Ϳ(rootView, id);
            if (llSend == null) {
                break missingId;
            }

            id = R.id.llSettings;
            LinearLayout llSettings = u529_2.Ϳ(rootView, id);
            if (llSettings == null) {
                break missingId;
            }

            id = R.id.tvReceive;
            TextView tvReceive = u529_2.Ϳ(rootView, id);
            if (tvReceive == null) {
                break missingId;
            }

            id = R.id.tvRecommendations;
            TextView tvRecommendations = u529_2.Ϳ(rootView, id);
            if (tvRecommendations == null) {
                break missingId;
            }

            id = R.id.tvSend;
            TextView tvSend = u529_2.Ϳ(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.tvSettings;
            TextView tvSettings = u529_2.Ϳ(rootView, id);
            if (tvSettings == null) {
                break missingId;
            }

            // The four ImageViews, four LinearLayouts and four TextViews each share a type, so
            // swapped arguments would still compile. Keep the constructor's parameter order.
            return new BottomNavBinding((ConstraintLayout) rootView, ivReceive, ivRecommendations,
                    ivSend, ivSettings, llReceive, llRecommendations, llSend, llSettings, tvReceive,
                    tvRecommendations, tvSend, tvSettings);
        }
        // Reached only through a break, with id still holding the id of the view that failed. For
        // example, if llSend is missing, the message ends in "id/llSend".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
