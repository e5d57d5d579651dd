/*
 * Gives typed access to the views of the item_trash_file layout: two image buttons, two icons,
 * five text views and the root. inflate turns the layout into views and hands the root to bind.
 * bind resolves nine child IDs in order and builds the holder only if each one is found. A missing
 * child stops binding with a NullPointerException naming that ID. So a layout that drops a
 * required view fails at the first bind instead of later, when a field is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ItemTrashFileBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from R.id.btnDeleteForever. Field and parameter names differ here, and also for
     * restoreButton (btnRestore), lastModified (lastmodify) and parentPath (tvParent).
     */
    @NonNull
    public final AppCompatImageView deleteButton;

    @NonNull
    public final AppCompatImageView restoreButton;

    @NonNull
    public final AppCompatTextView fileTag;

    /**
     * Same object as rootView; bind fills it by casting the root, not by looking up an ID.
     */
    @NonNull
    public final ConstraintLayout fileView;

    @NonNull
    public final AppCompatImageView imageIcon;

    @NonNull
    public final AppCompatImageView indicatorIcon;

    @NonNull
    public final AppCompatTextView info;

    @NonNull
    public final AppCompatTextView lastModified;

    @NonNull
    public final AppCompatTextView text;

    @NonNull
    public final AppCompatTextView parentPath;

    public ItemTrashFileBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView btnDeleteForever, @NonNull AppCompatImageView btnRestore,
            @NonNull AppCompatTextView fileTag, @NonNull ConstraintLayout fileView,
            @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView indicatorIcon,
            @NonNull AppCompatTextView info, @NonNull AppCompatTextView lastmodify,
            @NonNull AppCompatTextView text, @NonNull AppCompatTextView tvParent) {
        this.rootView = rootView;
        this.deleteButton = btnDeleteForever;
        this.restoreButton = btnRestore;
        this.fileTag = fileTag;
        this.fileView = fileView;
        this.imageIcon = imageIcon;
        this.indicatorIcon = indicatorIcon;
        this.info = info;
        this.lastModified = lastmodify;
        this.text = text;
        this.parentPath = tvParent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTrashFileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrashFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; when attachToParent is true the root is added
        // here, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_trash_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrashFileBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // id is reassigned before every lookup, so on a break it still holds the ID that returned
        // null. If btnRestore and info were both missing, only btnRestore is reported, because it
        // is checked first.
        missingId: {
            id = R.id.btnDeleteForever;
            AppCompatImageView btnDeleteForever = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteForever == null) {
                break missingId;
            }

            id = R.id.btnRestore;
            AppCompatImageView btnRestore = ViewBindings.findChildViewById(rootView, id);
            if (btnRestore == null) {
                break missingId;
            }

            id = R.id.fileTag;
            AppCompatTextView fileTag = ViewBindings.findChildViewById(rootView, id);
            if (fileTag == null) {
                break missingId;
            }

            // This cast sits between lookups, so a root of another type throws ClassCastException
            // only after the first three IDs were found.
            ConstraintLayout fileView = (ConstraintLayout) rootView;

            id = R.id.image_Icon;
            AppCompatImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.indicator_icon;
            AppCompatImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
            if (indicatorIcon == null) {
                break missingId;
            }

            id = R.id.info;
            AppCompatTextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.lastmodify;
            AppCompatTextView lastmodify = ViewBindings.findChildViewById(rootView, id);
            if (lastmodify == null) {
                break missingId;
            }

            id = R.id.text;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.tvParent;
            AppCompatTextView tvParent = ViewBindings.findChildViewById(rootView, id);
            if (tvParent == null) {
                break missingId;
            }

            return new ItemTrashFileBinding((ConstraintLayout) rootView, btnDeleteForever, btnRestore,
                    fileTag, fileView, imageIcon, indicatorIcon, info, lastmodify, text, tvParent);
        }
        // Turns the numeric ID into its resource name for the message, for example one ending in
        // id/lastmodify when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
