package animation;

import androidx.annotation.NonNull;

import controller.Controller;

/**
 * Supplies the view's Controller; the result is annotated non-null.
 */
public interface ControllerProvider {
    @NonNull Controller getController();
}
