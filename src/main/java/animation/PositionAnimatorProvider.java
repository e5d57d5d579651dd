/*
 * Supplies a ViewPositionAnimator from the gestures library, annotated non-null.
 */
package animation;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

import androidx.annotation.NonNull;

public interface PositionAnimatorProvider {
    @NonNull ViewPositionAnimator getPositionAnimator();
}
