/*
 * Gives typed access to the views of one volume item: a card root, a linear layout, a number
 * progress bar and two text views. Both inflate overloads build the item_volume layout and pass
 * its root to bind. bind finds each child by ID and either returns a complete binding or throws.
 * The root card also fills the storage-card field, so rootCard and cardStorage refer to one
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.minolin.numberprogressbar.NumberProgressBar;

/**
 * View binding for the item_volume layout.
 */
public final class ItemVolumeBinding implements ViewBinding {

    @NonNull
    public final CardView rootCard;

    @NonNull
    public final CardView cardStorage;
    @NonNull
    public final LinearLayout storageLayout;
    @NonNull
    public final NumberProgressBar volumeProgress;
    @NonNull
    public final AppCompatTextView volumeText;
    @NonNull
    public final AppCompatTextView volumeSizeText;

    /**
     * Stores the views as given without checking them; bind passes the same card as both rootView
     * and cvStorage.
     */
    public ItemVolumeBinding(
        @NonNull CardView rootView,
        @NonNull CardView cvStorage,
        @NonNull LinearLayout llStorage,
        @NonNull NumberProgressBar progress,
        @NonNull AppCompatTextView tvVolume,
        @NonNull AppCompatTextView tvVolumeSize
    ) {
        this.rootCard = rootView;
        this.cardStorage = cvStorage;
        this.storageLayout = llStorage;
        this.volumeProgress = progress;
        this.volumeText = tvVolume;
        this.volumeSizeText = tvVolumeSize;
    }

    @NonNull
    public static ItemVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout parameters come from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVolumeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false keeps the return value equal to the inflated root rather than the parent,
        // so bind always receives the item's own card; the parent, if any, still supplies layout
        // parameters.
        View root = inflater.inflate(R.layout.item_volume, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVolumeBinding bind(@NonNull View rootView) {
        // The root card also serves as the storage card
        CardView root = (CardView) rootView;
        // id is updated before each lookup, so when one returns null the code falls out of the
        // nested checks still holding that ID; for example, if llStorage0 is found but
        // numberProgressBarVolume is not, the exception names numberProgressBarVolume.
        int id = R.id.llStorage0;
        LinearLayout llStorage = ViewBindings.findChildViewById(rootView, id);
        if (llStorage != null) {
            id = R.id.numberProgressBarVolume;
            NumberProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                id = R.id.tvVolume;
                AppCompatTextView tvVolume = ViewBindings.findChildViewById(rootView, id);
                if (tvVolume != null) {
                    id = R.id.tvVolumeSize;
                    AppCompatTextView tvVolumeSize = ViewBindings.findChildViewById(rootView, id);
                    if (tvVolumeSize != null) {
                        // The root card is passed twice, as the root and as the storage card.
                        return new ItemVolumeBinding(root, root, llStorage, progress, tvVolume, tvVolumeSize);
                    }
                }
            }
        }
        // This is the shared exit for every failed lookup; getResourceName turns the int ID into
        // its full "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        // getRoot and getRootCard return the same object.
        return rootCard;
    }

    @NonNull
    public CardView getRootCard() {
        return rootCard;
    }
}
