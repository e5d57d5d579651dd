/*
 * Binds the cut/copy dialog layout under a RelativeLayout root: three buttons, an apply-to-all
 * checkbox, two progress bars, text views and an included conflict item. bind resolves each child
 * by id in a fixed order and throws on the first one missing. The included item is found as a
 * plain View and wrapped by ItemConflictFileBinding.bind, so conflictLayout is a nested binding
 * rather than a view. The inflate overloads build the view tree and delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CutCopyDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatCheckBox applyToAllCheckBox;

    @NonNull
    public final AppCompatButton overwriteButton;

    @NonNull
    public final AppCompatButton renameButton;

    @NonNull
    public final AppCompatButton skipButton;

    /**
     * Nested binding for the included conflict item; its own children are reached through this
     * object, not through fields of this class.
     */
    @NonNull
    public final ItemConflictFileBinding conflictLayout;

    @NonNull
    public final AppCompatTextView infoText;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ContentLoadingProgressBar progressBarAll;

    @NonNull
    public final LinearLayout skipOrOverwriteAllLayout;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Arguments are assigned to fields by position. progressBar and progressBarAll share a type,
     * as do the three buttons, so swapping two of them in bind would compile and bind the wrong
     * view.
     */
    public CutCopyDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatCheckBox applyToAll, @NonNull AppCompatButton btnOverwrite,
            @NonNull AppCompatButton btnRename, @NonNull AppCompatButton btnSkip,
            @NonNull ItemConflictFileBinding conflict,
            @NonNull AppCompatTextView infoTv, @NonNull ContentLoadingProgressBar progressBar,
            @NonNull ContentLoadingProgressBar progressBarAll, @NonNull LinearLayout skipOrOverwriteAll,
            @NonNull AppCompatTextView title) {
        this.rootLayout = rootView;
        this.applyToAllCheckBox = applyToAll;
        this.overwriteButton = btnOverwrite;
        this.renameButton = btnRename;
        this.skipButton = btnSkip;
        this.conflictLayout = conflict;
        this.infoText = infoTv;
        this.progressBar = progressBar;
        this.progressBarAll = progressBarAll;
        this.skipOrOverwriteAllLayout = skipOrOverwriteAll;
        this.titleText = title;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CutCopyDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving placement of the root to the
        // caller.
        return CutCopyDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static CutCopyDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand only when requested. A null parent
        // with attachToParent true fails at addView.
        final View root = inflater.inflate(R.layout.dialog_cut_copy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CutCopyDialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break leaves it naming the first absent child in this
        // order.
        int id;
        missingId:
        {
            id = R.id.applyToAll;
            AppCompatCheckBox applyToAll = ViewBindings.findChildViewById(rootView, id);
            if (applyToAll == null) {
                break missingId;
            }

            id = R.id.btnOverwrite;
            AppCompatButton btnOverwrite = ViewBindings.findChildViewById(rootView, id);
            if (btnOverwrite == null) {
                break missingId;
            }

            id = R.id.btnRename;
            AppCompatButton btnRename = ViewBindings.findChildViewById(rootView, id);
            if (btnRename == null) {
                break missingId;
            }

            id = R.id.btnSkip;
            AppCompatButton btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }

            id = R.id.conflict;
            // Fetched as an untyped View because only the included item's root is needed here; its
            // children are bound in the next step.
            View conflict = ViewBindings.findChildViewById(rootView, id);
            if (conflict == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so anything thrown here escapes ahead of the
            // checks for infoTv and the views after it.
            ItemConflictFileBinding conflictBinding = ItemConflictFileBinding.bind(conflict);

            id = R.id.infoTv;
            AppCompatTextView infoTv = ViewBindings.findChildViewById(rootView, id);
            if (infoTv == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressBarAll;
            ContentLoadingProgressBar progressBarAll = ViewBindings.findChildViewById(rootView, id);
            if (progressBarAll == null) {
                break missingId;
            }

            id = R.id.skipOrOverwriteAll;
            LinearLayout skipOrOverwriteAll = ViewBindings.findChildViewById(rootView, id);
            if (skipOrOverwriteAll == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; any other type raises
            // ClassCastException.
            return new CutCopyDialogBinding((RelativeLayout) rootView,
                    applyToAll, btnOverwrite, btnRename,
                    btnSkip, conflictBinding, infoTv, progressBar, progressBarAll,
                    skipOrOverwriteAll, title);
        }
        // Example: if progressBarAll is absent while progressBar exists, the break leaves id equal
        // to R.id.progressBarAll. The message then ends with that id's resource name.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
