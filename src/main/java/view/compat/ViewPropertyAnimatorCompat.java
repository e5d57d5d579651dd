/*
 * Hands out one animator per view: the first create call for a view picks an implementation by the
 * device's API level and caches it, and later calls for that view return the cached instance. The
 * cache is a WeakHashMap keyed by view. The abstract methods return a ViewPropertyAnimatorCompat,
 * so calls such as alpha, setDuration and translationX can be chained before start.
 */
package view.compat;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.WeakHashMap;

import animation.BucketItem;

/**
 * A multi-property view animation whose implementation is picked according to
 * the device's API level; one instance is cached per view.
 */
public abstract class ViewPropertyAnimatorCompat {

    /**
     * Keys are held weakly, so an entry can be dropped once its view is otherwise unreachable.
     */
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> animators = new WeakHashMap<>(0);

    public static ViewPropertyAnimatorCompat create (View view) {

        // A cache hit skips the API-level check entirely, so a view keeps whichever implementation
        // it got first.
        ViewPropertyAnimatorCompat animatorCompat = animators.get(view);

        if(animatorCompat == null) {
            // VERSION.SDK is the API level as a string and is parsed here; with ICE_CREAM_SANDWICH
            // at 14 and HONEYCOMB at 11, a level of 15 picks the ICS animator, 12 the Honeycomb
            // one and 10 the pre-Honeycomb one.
            int sdkinteger = Integer.valueOf(android.os.Build.VERSION.SDK);

            // making the more recent API compat have priority, older ones act as a fallback

            if(sdkinteger >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                animatorCompat = new IcsViewPropertyAnimator(view);
            } else if (sdkinteger >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                animatorCompat = new HoneycombViewPropertyAnimator(view);
            } else {
                animatorCompat = new PreHoneycombViewPropertyAnimator (view);
            }
            // Stored only on a miss, after one of the three branches has assigned a new animator,
            // so a null is never cached.
            animators.put(view, animatorCompat);
        }

        return animatorCompat;
    }

    /*
     * Interface methods
     */    
    public abstract ViewPropertyAnimatorCompat alpha(float value);

	public abstract ViewPropertyAnimatorCompat alphaBy(float value);

	public abstract void cancel();

	public abstract long getDuration();

	public abstract long getStartDelay();

	public abstract ViewPropertyAnimatorCompat rotation(float value);

	public abstract ViewPropertyAnimatorCompat rotationBy(float value);

	public abstract ViewPropertyAnimatorCompat rotationX(float value);

	public abstract ViewPropertyAnimatorCompat rotationXBy(float value);

	public abstract ViewPropertyAnimatorCompat rotationY(float value);

	public abstract ViewPropertyAnimatorCompat rotationYBy(float value);

	public abstract ViewPropertyAnimatorCompat scaleX(float value);

	public abstract ViewPropertyAnimatorCompat scaleXBy(float value);

	public abstract ViewPropertyAnimatorCompat scaleY(float value);

	public abstract ViewPropertyAnimatorCompat scaleYBy(float value);

	public abstract ViewPropertyAnimatorCompat setDuration(long duration);

	public abstract ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator);

	public abstract ViewPropertyAnimatorCompat setListener(BucketItem.Listener listener);

	public abstract ViewPropertyAnimatorCompat setStartDelay(long startDelay);

	public abstract void start();

	public abstract ViewPropertyAnimatorCompat translationX(float value);

	public abstract ViewPropertyAnimatorCompat translationXBy(float value);

	public abstract ViewPropertyAnimatorCompat translationY(float value);

	public abstract ViewPropertyAnimatorCompat translationYBy(float value);

    public abstract ViewPropertyAnimatorCompat translationZ(float value);

    public abstract ViewPropertyAnimatorCompat translationZBy(float value);

	public abstract ViewPropertyAnimatorCompat x(float value);

	public abstract ViewPropertyAnimatorCompat y(float value);
}
