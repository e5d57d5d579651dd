/*
 * Binds the activity_go_files layout, a ConstraintLayout root holding four Guidelines and a
 * ContentLoadingProgressBar, to typed final fields. inflate creates the tree and bind resolves the
 * five children by id before building the holder, so callers get direct access without
 * findViewById. bind throws as soon as one child is missing, and the message names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.tellevo.file.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGoFilesBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline guidelineHOneOfThree;

    @NonNull
    public final Guideline guidelineHTwoOfThree;

    @NonNull
    public final Guideline guidelineVOneOfThree;

    @NonNull
    public final Guideline guidelineVTwoOfThree;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * The layout ids use a lowercase h and v (guidelinehOneOfThree) while the fields use H and V;
     * each parameter follows its id name and is copied into the matching field.
     */
    public ActivityGoFilesBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guidelinehOneOfThree, @NonNull Guideline guidelinehTwoOfThree,
            @NonNull Guideline guidelinevOneOfThree, @NonNull Guideline guidelinevTwoOfThree,
            @NonNull ContentLoadingProgressBar progressBar) {
        this.rootView = rootView;
        this.guidelineHOneOfThree = guidelinehOneOfThree;
        this.guidelineHTwoOfThree = guidelinehTwoOfThree;
        this.guidelineVOneOfThree = guidelinevOneOfThree;
        this.guidelineVTwoOfThree = guidelinevTwoOfThree;
        this.progressBar = progressBar;
    }

    /**
     * Returns the root typed as ConstraintLayout; it is the same instance getRoot returns as a
     * View.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoFilesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller attaches the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGoFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout's own root; with true,
        // inflate would return parent and bind would cast and search the wrong view.
        View root = inflater.inflate( R.layout.activity_go_files, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoFilesBinding bind(@NonNull View rootView) {
        int id;
        // The id of each lookup is stored before it runs, so when a Guideline or the progress bar
        // is null, id still names it at the throw below.
        missingId: {
            id = R.id.guidelinehOneOfThree;
            Guideline guidelineHOneOfThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineHOneOfThree != null) {
                id = R.id.guidelinehTwoOfThree;
                Guideline guidelineHTwoOfThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guidelineHTwoOfThree != null) {
                    id = R.id.guidelinevOneOfThree;
                    Guideline guidelineVOneOfThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineVOneOfThree != null) {
                        id = R.id.guidelinevTwoOfThree;
                        Guideline guidelineVTwoOfThree = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineVTwoOfThree != null) {
                            id = R.id.progressBar;
                            ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                // All five children were found; the cast throws ClassCastException
                                // if the layout root is not a ConstraintLayout.
                                return new ActivityGoFilesBinding((ConstraintLayout) rootView, guidelineHOneOfThree, guidelineHTwoOfThree, guidelineVOneOfThree, guidelineVTwoOfThree, progressBar);
                            }
                        }
                    }
                }
            }
        }
        // Example: if guidelinevOneOfThree is missing, the two horizontal guidelines are found, id
        // is R.id.guidelinevOneOfThree, and guidelinevTwoOfThree and progressBar are never
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
