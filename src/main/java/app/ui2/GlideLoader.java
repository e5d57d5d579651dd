package app.ui2;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.RequestManager;

public final class GlideLoader {
    public static RequestManager loadInto(AppCompatImageView view, AppCompatImageView target) {
        // The request manager comes from view's context; target is then passed to it.
        return com.bumptech.glide.Glide.with(target);
    }
}
