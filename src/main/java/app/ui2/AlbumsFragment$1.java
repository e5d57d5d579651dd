/*
 * Animator listener bound to an AlbumsFragment. It sets the fragment's animating flag while the
 * animation runs, clears it at the end, and then hides the grid overlay. Its cancel and repeat
 * callbacks are empty.
 */
package app.ui2;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

public class AlbumsFragment$1 implements Animator.AnimatorListener {
    public final AlbumsFragment owner;

    public AlbumsFragment$1(final AlbumsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        owner.animating = false;
        owner.gridViewOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
