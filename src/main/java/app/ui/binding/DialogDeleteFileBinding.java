/*
 * Wraps one inflated layout, rooted in a NestedScrollView, in final typed fields for six child
 * views, so callers reach them without repeated lookups. Callers either call inflate, which then
 * delegates to bind, or pass an already inflated root to bind directly. bind resolves every
 * required child and throws a NullPointerException naming the first id it cannot find, so an
 * instance built by bind never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class DialogDeleteFileBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final AppCompatImageView calculating;

    @NonNull
    public final CheckBox cbTrash;

    @NonNull
    public final TextView deleteFile;

    @NonNull
    public final TextView deleteSize;

    @NonNull
    public final LinearLayout llDeleteFilesize;

    @NonNull
    public final ImageView preview;

    public DialogDeleteFileBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatImageView calculating, @NonNull CheckBox cbTrash,
            @NonNull TextView deleteFile, @NonNull TextView deleteSize,
            @NonNull LinearLayout llDeleteFilesize, @NonNull ImageView preview) {
        this.rootView = rootView;
        this.calculating = calculating;
        this.cbTrash = cbTrash;
        this.deleteFile = deleteFile;
        this.deleteSize = deleteSize;
        this.llDeleteFilesize = llDeleteFilesize;
        this.preview = preview;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Returns the same object as getRoot, typed as NestedScrollView so callers need no cast.
     */
    @NonNull
    public NestedScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeleteFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes the returned view the layout root itself rather than the
        // parent, which bind needs; attachment, if asked, happens separately below.
        View root = inflater.inflate(R.layout.dialog_fragment_delete_file, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeleteFileBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        missingId: {
            // Each step assigns id before searching, and the checks run in this order, so when
            // several views are missing the error names the earliest one, for example calculating
            // before cbTrash.
            id = R.id.calculating;
            AppCompatImageView calculating = ViewBindings.findChildViewById(rootView, id);
            if (calculating == null) {
                break missingId;
            }

            id = R.id.cbTrash;
            CheckBox cbTrash = ViewBindings.findChildViewById(rootView, id);
            if (cbTrash == null) {
                break missingId;
            }

            id = R.id.delete_file;
            TextView deleteFile = ViewBindings.findChildViewById(rootView, id);
            if (deleteFile == null) {
                break missingId;
            }

            id = R.id.delete_size;
            TextView deleteSize = ViewBindings.findChildViewById(rootView, id);
            if (deleteSize == null) {
                break missingId;
            }

            id = R.id.ll_delete_filesize;
            LinearLayout llDeleteFilesize = ViewBindings.findChildViewById(rootView, id);
            if (llDeleteFilesize == null) {
                break missingId;
            }

            id = R.id.preview;
            ImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed in is not a NestedScrollView,
            // even when every child was found.
            return new DialogDeleteFileBinding((NestedScrollView) rootView, calculating, cbTrash,
                    deleteFile, deleteSize, llDeleteFilesize, preview);
        }
        // Turns the numeric id into its resource name, in package:type/entry form, so the message
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
