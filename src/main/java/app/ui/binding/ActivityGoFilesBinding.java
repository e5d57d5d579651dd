package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.tellevo.file.R;

import u588.u79a_2;
import u588.u79c_2;
import u1080.u528_2;
import u1080.u529_2;

/**
 * Binding for activity_go_files. All four guidelines and the progress bar must exist in the
 * layout, or bind throws.
 */
public final class ActivityGoFilesBinding implements u528_2 {

    @u79a_2
    public final ConstraintLayout rootView;

    @u79a_2
    public final Guideline guidelineHOneOfThree;

    @u79a_2
    public final Guideline guidelineHTwoOfThree;

    @u79a_2
    public final Guideline guidelineVOneOfThree;

    @u79a_2
    public final Guideline guidelineVTwoOfThree;

    @u79a_2
    public final ContentLoadingProgressBar progressBar;

    public ActivityGoFilesBinding(@u79a_2 ConstraintLayout rootView,
            @u79a_2 Guideline guidelinehOneOfThree, @u79a_2 Guideline guidelinehTwoOfThree,
            @u79a_2 Guideline guidelinevOneOfThree, @u79a_2 Guideline guidelinevTwoOfThree,
            @u79a_2 ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        // Layout ids use a lowercase h or v (guidelinehOneOfThree) while the fields capitalise it.
        // Look views up by the id spelling.
        this.guidelineHOneOfThree = guidelinehOneOfThree;
        this.guidelineHTwoOfThree = guidelinehTwoOfThree;
        this.guidelineVOneOfThree = guidelinevOneOfThree;
        this.guidelineVTwoOfThree = guidelinevTwoOfThree;
        this.progressBar = progressBar;
    }

    @u79a_2
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @u79a_2
    @Override
    public View getRoot() {
        return rootView;
    }

    @u79a_2
    public static ActivityGoFilesBinding inflate(@u79a_2 LayoutInflater inflater) {
        // Gives a detached result: the parent is null and nothing is added.
        return inflate(inflater, null, false);
    }

    @u79a_2
    public static ActivityGoFilesBinding inflate(@u79a_2 LayoutInflater inflater,
            @u79c_2 ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps inflate returning the ConstraintLayout root rather than parent.
        View root = inflater.inflate( R.layout.activity_go_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @u79a_2
    public static ActivityGoFilesBinding bind(@u79a_2 View rootView) {
        int id;
        // A null from any lookup leaves id at that view, so the message names the first missing
        // one.
        missingId: {
            id = R.id.guidelinehOneOfThree;
            Guideline guidelineHOneOfThree = (Guideline) u529_2.Ϳ(rootView, id);
            if (guidelineHOneOfThree != null) {
                id = R.id.guidelinehTwoOfThree;
                Guideline guidelineHTwoOfThree = (Guideline) u529_2.Ϳ(rootView, id);
                if (guidelineHTwoOfThree != null) {
                    id = R.id.guidelinevOneOfThree;
                    Guideline guidelineVOneOfThree = (Guideline) u529_2.Ϳ(rootView, id);
                    if (guidelineVOneOfThree != null) {
                        id = R.id.guidelinevTwoOfThree;
                        Guideline guidelineVTwoOfThree = (Guideline) u529_2.Ϳ(rootView, id);
                        if (guidelineVTwoOfThree != null) {
                            id = R.id.progressBar;
                            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) u529_2.Ϳ(rootView, id);
                            if (progressBar != null) {
                                // Throws ClassCastException if the layout root is not a
                                // ConstraintLayout.
                                return new ActivityGoFilesBinding((ConstraintLayout) rootView, guidelineHOneOfThree, guidelineHTwoOfThree, guidelineVOneOfThree, guidelineVTwoOfThree, progressBar);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
