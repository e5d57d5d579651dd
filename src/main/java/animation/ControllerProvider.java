package animation;

import androidx.annotation.NonNull;

import com.alexvasilkov.gestures.GestureController;

/**
 * Supplies the view's GestureController; the result is annotated non-null.
 */
public interface ControllerProvider {
    @NonNull GestureController getController();
}
