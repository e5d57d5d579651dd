/*
 * Animator listener that keeps the fragment's isAnimating flag in step with an animation: at start
 * it sets the flag and removes the bucket panel's background, at end it clears the flag and
 * restores the translucent color. Cancel changes neither.
 */
package app.ui2;

import android.animation.Animator;

import com.tellevo.file.R;

import androidx.annotation.NonNull;

public class BucketPanelListener$1 implements Animator.AnimatorListener {

	public final BucketPanelListener listener;
	public BucketPanelListener$1(final BucketPanelListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAnimationStart(@NonNull Animator arg0) {
		listener.fragment.isAnimating = true;
		listener.fragment.bucketPanel.setBackground(null);
	}

	@Override
	public void onAnimationRepeat(@NonNull Animator arg0) {
	}

	@Override
	public void onAnimationEnd(@NonNull Animator arg0) {
		listener.fragment.isAnimating = false;
		listener.fragment.bucketPanel.setBackgroundColor(listener.fragment.getResources().getColor(R.color.translucent));

	}

	@Override
	public void onAnimationCancel(@NonNull Animator arg0) {
	}
}
