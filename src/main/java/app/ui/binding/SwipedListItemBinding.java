/*
 * Binds the behind_swiped_horizontal_list layout: a CardView root holding an AppCompatImageView
 * with the id drag_icon. The inflate methods create that tree, and bind checks that the icon is
 * there before wrapping both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SwipedListItemBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final AppCompatImageView dragIcon;

    /**
     * Stores the two views without checks; they are guaranteed non-null only when the binding
     * comes from bind.
     */
    public SwipedListItemBinding(@NonNull CardView rootView, @NonNull AppCompatImageView dragIcon) {
        this.root = rootView;
        this.dragIcon = dragIcon;
    }

    @NonNull
    public CardView getRootCard() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SwipedListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipedListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot is fixed to false, so root is the CardView itself; parent only supplies
        // LayoutParams, and attaching happens below.
        View root = inflater.inflate(R.layout.behind_swiped_horizontal_list, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CardView, or the cast throws ClassCastException. A null from ViewBindings.findChildViewById for
     * drag_icon ends in a NullPointerException naming that id.
     */
    @NonNull
    public static SwipedListItemBinding bind(@NonNull View rootView) {
        int id = R.id.drag_icon;
        AppCompatImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
        if (dragIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast follows the icon check, so a missing icon is reported ahead of a wrong root
        // type.
        return new SwipedListItemBinding((CardView) rootView, dragIcon);
    }
}
