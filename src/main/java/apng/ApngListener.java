package apng;

/**
 * Told when an ApngDrawable starts playing, starts a new loop and stops.
 */
public interface ApngListener {
    void onAnimationStart(ApngDrawable drawable);

    void onAnimationRepeat(ApngDrawable drawable);

    void onAnimationEnd(ApngDrawable drawable);
}
