/*
 * Binds a dialog layout with a RelativeLayout root. It holds overwrite, rename and skip buttons,
 * an apply-to-all checkbox, a progress bar, two text views, a container layout and a fast-scroll
 * list. Both inflate overloads end in bind, which resolves the nine children by id in a fixed
 * order. bind then passes them by position to the constructor, or throws an exception naming the
 * first one not found.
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
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CopySkipOrOverwriteDialogBinding implements ViewBinding {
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

    @NonNull
    public final AppCompatTextView infoText;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final FastScrollRecyclerView sameNameList;

    @NonNull
    public final LinearLayout skipOrOverwriteAllLayout;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Parameters use the layout's id names (btnOverwrite, rvSameName, infoTv) while fields use
     * descriptive names, and the mapping is purely positional. Reordering parameters without
     * updating bind would silently swap views of the same type, such as the three AppCompatButtons
     * or the two text views.
     */
    public CopySkipOrOverwriteDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatCheckBox applyToAll, @NonNull AppCompatButton btnOverwrite,
            @NonNull AppCompatButton btnRename, @NonNull AppCompatButton btnSkip,
            @NonNull AppCompatTextView infoTv, @NonNull ContentLoadingProgressBar progressBar,
            @NonNull FastScrollRecyclerView rvSameName, @NonNull LinearLayout skipOrOverwriteAll,
            @NonNull AppCompatTextView title) {
        this.rootLayout = rootView;
        this.applyToAllCheckBox = applyToAll;
        this.overwriteButton = btnOverwrite;
        this.renameButton = btnRename;
        this.skipButton = btnSkip;
        this.infoText = infoTv;
        this.progressBar = progressBar;
        this.sameNameList = rvSameName;
        this.skipOrOverwriteAllLayout = skipOrOverwriteAll;
        this.titleText = title;
    }

    /**
     * Same object as getRoot, typed as RelativeLayout so callers can use it without a cast.
     */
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
    public static CopySkipOrOverwriteDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        // Null parent and no attach: the root joins no view hierarchy until the caller places it.
        return CopySkipOrOverwriteDialogBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static CopySkipOrOverwriteDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the root, not the parent, is returned. With attachToParent
        // true, parent must be non-null for the addView call.
        final View root = inflater.inflate(R.layout.dialog_copy_skip_or_overwrite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CopySkipOrOverwriteDialogBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so on break it names the failing child. Checking
        // stops at the first gap, so views later in the order are not reported even if also
        // missing.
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

            id = R.id.infoTv;
            AppCompatTextView infoTv = ViewBindings.findChildViewById(rootView, id);
            if (infoTv == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // findChildViewById infers its type from the variable. A view of another class at this
            // id would fail with ClassCastException on assignment rather than coming back null.
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvSameName;
            FastScrollRecyclerView rvSameName = ViewBindings.findChildViewById(rootView, id);
            if (rvSameName == null) {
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

            return new CopySkipOrOverwriteDialogBinding((RelativeLayout) rootView,
                    applyToAll, btnOverwrite, btnRename,
                    btnSkip, infoTv, progressBar,
                    rvSameName, skipOrOverwriteAll, title);
        }
        // Example: if rvSameName is the first missing child, id still equals R.id.rvSameName, and
        // the message becomes the fixed prefix followed by that id's full resource name.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
