package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.tellevo.file.R;

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Holder for R.layout.behind_swiped_horizontal_list: the CardView root and its one required child.
 */
public final class SwipedListItemBinding implements u528_2 {
    @u79a_2
    public final CardView root;

    @u79a_2
    public final AppCompatImageView dragIcon;

    public SwipedListItemBinding(@u79a_2 CardView rootView, @u79a_2 AppCompatImageView dragIcon) {
        this.root = rootView;
        this.dragIcon = dragIcon;
    }

    @u79a_2
    public CardView getRootCard() {
        return root;
    }

    @Override
    @u79a_2
    public View getRoot() {
        return root;
    }

    @u79a_2
    public static SwipedListItemBinding inflate(@u79a_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @u79a_2
    public static SwipedListItemBinding inflate(@u79a_2 LayoutInflater inflater,
                                                @u79c_2 ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot stays false so the returned view is the card, not the parent; addView below
        // does the attaching. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.behind_swiped_horizontal_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CardView, or the cast throws ClassCastException. A null from u529_2.Ϳ for
     * drag_icon ends in a NullPointerException naming that id.
     */
    @u79a_2
    public static SwipedListItemBinding bind(@u79a_2 View rootView) {
        int id = R.id.drag_icon;
        AppCompatImageView dragIcon = u529_2.Ϳ(rootView, id);
        if (dragIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new SwipedListItemBinding((CardView) rootView, dragIcon);
    }
}
