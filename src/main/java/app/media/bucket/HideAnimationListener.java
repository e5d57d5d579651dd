/*
 * Drives the collapse of the bucket panel: keeps the fragment's isAnimating flag in step with the
 * animator and hides albumsBucketPanel with GONE only when the animation ran to its end.
 */
package app.media.bucket;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

public class HideAnimationListener implements Animator.AnimatorListener {
	public final VideosFragment fragment;
	/**
	 * Set on cancel; an Animator reports end after cancel as well, so this keeps a cancelled
	 * collapse from hiding the panel.
	 */
	private boolean cancelled;

	public HideAnimationListener(final VideosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationCancel(@NonNull Animator animation) {
		cancelled = true;
		fragment.isAnimating = false;
	}

	@Override
	public void onAnimationEnd(@NonNull Animator animation) {
		fragment.isAnimating = false;
		if (!cancelled) {
			fragment.albumsBucketPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(@NonNull Animator animation) {

	}

	@Override
	public void onAnimationStart(@NonNull Animator animation) {
		fragment.isAnimating = true;
	}
}
