/*
 * Binds a layout made of a single TextView: inflate inflates it detached, optionally adds it to
 * parent, and hands it to bind, which casts the root and stores it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tellevo.file.R;

public final class PlaySeekTextBinding implements ViewBinding {
    @NonNull
    public final TextView rootText;
    @NonNull
    public final TextView seekPosition;

    public PlaySeekTextBinding(@NonNull TextView rootText, @NonNull TextView seekPosition) {
        this.rootText = rootText;
        this.seekPosition = seekPosition;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootText;
    }

    @NonNull
    public TextView getRootView() {
        return this.rootText;
    }

    @NonNull
    public static PlaySeekTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaySeekTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.play_seek_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaySeekTextBinding bind(@NonNull View rootView) {
        // A null root is rejected with the message rootView; a root that is not a TextView throws
        // ClassCastException in the cast.
        if (rootView != null) {
            TextView view = (TextView) rootView;
            // rootText and seekPosition are the same TextView, so text set through either field
            // shows in that one view.
            return new PlaySeekTextBinding(view, view);
        }
        throw new NullPointerException("rootView");
    }
}
