package app.ui2;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.RequestManager;

public final class GlideLoader {
    public static RequestManager loadInto(AppCompatImageView view, AppCompatImageView target) {
        // The request manager that follows target's fragment or activity.
        return com.bumptech.glide.Glide.with(target);
    }
}
