/*
 * Binds the album list item layout to typed fields. inflate builds R.layout.albums_item, and bind
 * finds the square image view and the text view under the root. The root RelativeLayout is stored
 * twice, as rootView and as albumItem, so both fields name the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;

public final class AlbumsItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final RelativeLayout albumItem;
    @NonNull public final SquareImageView imageView;
    @NonNull public final AppCompatTextView textView;
    @NonNull public static AlbumsItemBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException even if both children exist.
        RelativeLayout albumItem = (RelativeLayout) rootView;
        // i holds the id being looked up, so a missing view can be named
        int i = R.id.imageView;
        SquareImageView imageView = ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = R.id.textView;
            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, i);
            if (textView != null) return new AlbumsItemBinding(albumItem, albumItem, imageView, textView);
        }
        // This is reached when either lookup returns null. i still holds the id that failed,
        // checked imageView first and then textView.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static AlbumsItemBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * parent, when given, supplies layout params during inflation. attachToParent true needs a
     * non-null parent.
     */
    @NonNull public static AlbumsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.albums_item, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @NonNull public RelativeLayout getRootRelative() { return rootView; }
    @Override @NonNull public View getRoot() { return rootView; }
    public AlbumsItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout albumItem,
            @NonNull SquareImageView imageView, @NonNull AppCompatTextView textView) {
        this.rootView = rootView; this.albumItem = albumItem; this.imageView = imageView; this.textView = textView;
    }
}
