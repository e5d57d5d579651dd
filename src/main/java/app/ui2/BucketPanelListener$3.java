/*
 * Animator listener for hiding the bucket panel: the fragment's isAnimating flag is set at start
 * and cleared at end or on cancel. Only a finished run sets the panel to GONE; a cancelled run
 * leaves it visible.
 */
package app.ui2;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

public class BucketPanelListener$3 implements Animator.AnimatorListener {

	public final BucketPanelListener listener;
	
	public BucketPanelListener$3(final BucketPanelListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAnimationStart(@NonNull Animator arg0) {
		listener.fragment.isAnimating = true;
	}

	@Override
	public void onAnimationRepeat(@NonNull Animator arg0) {
	}

	@Override
	public void onAnimationEnd(@NonNull Animator arg0) {
		listener.fragment.isAnimating = false;
		listener.fragment.bucketPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(@NonNull Animator arg0) {
		listener.fragment.isAnimating = false;
	}
};
