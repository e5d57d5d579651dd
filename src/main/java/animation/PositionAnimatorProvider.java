package animation;

import ui.visibility.PositionAnimator;

import androidx.annotation.NonNull;

/**
 * Supplies the animator for a view; the result is annotated non-null.
 */
public interface PositionAnimatorProvider {
    @NonNull PositionAnimator getPositionAnimator();
}
