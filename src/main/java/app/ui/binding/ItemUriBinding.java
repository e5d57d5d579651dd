/*
 * Binds the item_uri layout, whose root is a CircularRevealCardView, to a holder with a typed
 * field per required view. inflate creates the tree and passes its root to bind. bind checks five
 * child IDs in order and then builds the holder. The first absent ID is reported in a
 * NullPointerException. The card root is exposed both as rootView and as noteItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

public final class ItemUriBinding implements ViewBinding {
    @NonNull
    public final CircularRevealCardView rootView;

    @NonNull
    public final AppCompatImageView dragIcon;

    @NonNull
    public final SquareImageView icon;

    /**
     * Same card as rootView, obtained by casting the root in bind.
     */
    @NonNull
    public final CircularRevealCardView noteItem;

    /**
     * Typed as a plain View, so bind accepts any view type under R.id.sideLeftLine.
     */
    @NonNull
    public final View sideLeftLine;

    @NonNull
    public final AppCompatTextView content;

    @NonNull
    public final AppCompatTextView title;

    public ItemUriBinding(@NonNull CircularRevealCardView rootView,
            @NonNull AppCompatImageView dragIcon, @NonNull SquareImageView ivIcon,
            @NonNull CircularRevealCardView noteItem, @NonNull View sideLeftLine,
            @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.dragIcon = dragIcon;
        this.icon = ivIcon;
        this.noteItem = noteItem;
        this.sideLeftLine = sideLeftLine;
        this.content = tvContent;
        this.title = tvTitle;
    }

    @Override
    @NonNull
    public CircularRevealCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUriBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent skips container layout params and leaves the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUriBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a true attachToParent adds the root here and so requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_uri, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUriBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // The order of lookups decides what is reported. For example, with drag_icon present and
        // ivIcon missing, id is R.id.ivIcon when the block is left.
        missingId: {
            id = R.id.drag_icon;
            AppCompatImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
            if (dragIcon == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            SquareImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // The root gets no ID check. If it is not a CircularRevealCardView, this cast throws
            // ClassCastException, after drag_icon and ivIcon were found.
            CircularRevealCardView noteItem = (CircularRevealCardView) rootView;

            id = R.id.sideLeftLine;
            View sideLeftLine = ViewBindings.findChildViewById(rootView, id);
            if (sideLeftLine == null) {
                break missingId;
            }

            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemUriBinding((CircularRevealCardView) rootView, dragIcon, ivIcon, noteItem,
                    sideLeftLine, tvContent, tvTitle);
        }
        // Resolves the ID to its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
