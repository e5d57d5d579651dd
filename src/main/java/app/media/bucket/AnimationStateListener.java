/*
 * Mirrors an animator's run state into the fragment's shared isAnimating flag: true on start,
 * false on end or cancel, which the fragment checks to ignore panel input while an animation runs.
 */
package app.media.bucket;

import android.animation.Animator;

import androidx.annotation.NonNull;

public class AnimationStateListener implements Animator.AnimatorListener {
	public final VideosFragment fragment;

	public AnimationStateListener(final VideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationCancel(@NonNull Animator animation) {
		fragment.isAnimating = false;
	}

	@Override
	public void onAnimationEnd(@NonNull Animator animation) {
		fragment.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(@NonNull Animator animation) {

	}

	@Override
	public void onAnimationStart(@NonNull Animator animation) {
		fragment.isAnimating = true;
	}
}
