/*
 * Animator listener passed to the FAB circular reveal in ImagesFragment.onFabClick; all four
 * callbacks are empty, so it only holds the fragment reference and changes nothing.
 */
package app.ui2;

import android.animation.Animator;

import androidx.annotation.NonNull;

public class FabRevealListener implements Animator.AnimatorListener {

	public final ImagesFragment fragment;

	public FabRevealListener(final ImagesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationCancel(@NonNull Animator animation) {
	}

	@Override
	public void onAnimationEnd(@NonNull Animator animation) {
	}

	@Override
	public void onAnimationRepeat(@NonNull Animator animation) {
	}

	@Override
	public void onAnimationStart(@NonNull Animator animation) {
	}
}
