/*
 * Glide target that puts a loaded bitmap in front of the title of a menu item. When the bitmap is
 * ready, it is scaled to 48 by 48 pixels and drawn by an ImageSpan over a five-character
 * placeholder prefixed to the title. The result becomes the title of the item.
 */
package com.tellevo.file;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class WhaleMenuIconTarget extends CustomTarget<Bitmap> {
    public final String title;
    public final MenuItem menuItem;
    public final Whale whale;

    public WhaleMenuIconTarget(final Whale whale, final String title, final MenuItem menuItem) {

        this.whale = whale;
        this.title = title;
        this.menuItem = menuItem;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        final SpannableString title = new SpannableString("[app]" + WhaleMenuIconTarget.this.title);

        // Scaled without filtering to a fixed 48 by 48 pixels, whatever the source size.
        Bitmap newBitmap = Bitmap.createScaledBitmap(resource, 48, 48, false);

        // The span from 0 to 5 covers exactly the five characters of "[app]", so the title text
        // after it stays plain.
        title.setSpan(new ImageSpan(whale, newBitmap), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.menuItem.setTitle(title);
    }
}
