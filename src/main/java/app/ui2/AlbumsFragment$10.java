/*
 * Animator listener bound to an AlbumsFragment. It marks the fragment as animating and clears the
 * overlay's background while the animation runs. When the animation ends it clears the flag and
 * gives the overlay the translucent colour resource back as its background.
 */
package app.ui2;

import android.animation.Animator;

import com.tellevo.file.R;

import androidx.annotation.NonNull;

public class AlbumsFragment$10 implements Animator.AnimatorListener {
    public final AlbumsFragment owner;

    public AlbumsFragment$10(final AlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        owner.animating = true;
        owner.gridViewOverlay.setBackground(null);
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        owner.animating = false;
        owner.gridViewOverlay.setBackgroundColor(owner.getResources().getColor(R.color.translucent));
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
