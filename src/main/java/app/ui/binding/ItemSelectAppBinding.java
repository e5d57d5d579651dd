/*
 * Wraps the item_select_app layout in an object with one typed field per required view, so rows
 * can set icons and text directly. inflate builds the view tree and passes its root to bind. bind
 * checks six child IDs in a fixed order. It either returns the holder or throws, naming the first
 * ID it could not find. The root ConstraintLayout also serves as the appItem field.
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
import com.tellevo.file.view.SquareImageView;

public final class ItemSelectAppBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same instance as rootView, taken from the cast of the root in bind.
     */
    @NonNull
    public final ConstraintLayout appItem;

    @NonNull
    public final SquareImageView folderIcon;

    @NonNull
    public final SquareImageView appIcon;

    @NonNull
    public final AppCompatImageView tag;

    @NonNull
    public final AppCompatTextView appName;

    @NonNull
    public final AppCompatTextView packageName;

    @NonNull
    public final AppCompatTextView time;

    /**
     * Parameters keep the layout ID names, while fields use other names: ivFolderIcon goes to
     * folderIcon, ivIcon to appIcon, ivTag to tag, tvName to appName, tvPkg to packageName and
     * tvTime to time.
     */
    public ItemSelectAppBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout appItem, @NonNull SquareImageView ivFolderIcon,
            @NonNull SquareImageView ivIcon, @NonNull AppCompatImageView ivTag,
            @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPkg,
            @NonNull AppCompatTextView tvTime) {
        this.rootView = rootView;
        this.appItem = appItem;
        this.folderIcon = ivFolderIcon;
        this.appIcon = ivIcon;
        this.tag = ivTag;
        this.appName = tvName;
        this.packageName = tvPkg;
        this.time = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectAppBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no container layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the view is added by hand afterwards; a
        // true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_select_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectAppBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException before any ID is checked.
            ConstraintLayout appItem = (ConstraintLayout) rootView;

            id = R.id.ivFolderIcon;
            SquareImageView ivFolderIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFolderIcon == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            SquareImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivTag;
            AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPkg;
            AppCompatTextView tvPkg = ViewBindings.findChildViewById(rootView, id);
            if (tvPkg == null) {
                break missingId;
            }

            id = R.id.tvTime;
            AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            return new ItemSelectAppBinding((ConstraintLayout) rootView, appItem, ivFolderIcon,
                    ivIcon, ivTag, tvName, tvPkg, tvTime);
        }
        // getResourceName gives the full package:type/entry form. For example, if only tvPkg were
        // missing, the message would end in id/tvPkg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
