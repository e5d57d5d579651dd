package app.indicator;

import app.animation.BaseRecyclerAdapter;
import app.animation.AppHolder;
import app.animation.ByteScanner;
import app.animation.ArrayFinder;
import app.animation.Charsets;
import app.animation.ByteClasses;
import app.animation.FlagSourceC;
import app.animation.AccountInfoResult;
import app.animation.ClientCallbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.ContextHolder;

/**
 * Factory class to pick chosen animator
 */
public class AnimationFactory {

    /**
     * Stored here and handed to each animation only when that animation is first built.
     */
    public AnimationListener listener;
    /**
     * Each field starts null and is filled on first request. After that, the same object is
     * returned, carrying whatever state it holds.
     */
    public BaseRecyclerAdapter colorAnimation;
    public AppHolder dropAnimation;
    public ByteScanner fillAnimation;
    public ArrayFinder scaleAnimation;
    public Charsets scaleDownAnimation;
    public ByteClasses slideAnimation;
    public FlagSourceC swapAnimation;
    public AccountInfoResult thinWormAnimation;
    public ClientCallbacks wormAnimation;


    /**
     * Animation factory constructor
     * @param listener Listener callback
     */
    public AnimationFactory(@Nullable AnimationListener listener){
        // May be null; a null listener is passed on to every animation built later.
        this.listener = listener;
    }

    /**
     * Returns color animation object
     * @return Color animation object
     */
    @NonNull
    public BaseRecyclerAdapter getColorAnimation(){
        // Created once per factory, so reassigning listener afterwards does not reach an existing
        // instance.
        if(colorAnimation == null){
            colorAnimation = new BaseRecyclerAdapter(listener);
        }

        return colorAnimation;
    }


    /**
     * Returns drop animation object
     * @return Drop animation object
     */
    @NonNull
    public AppHolder getDropAnimation(){
        if(dropAnimation == null){
            dropAnimation = new AppHolder(listener);
        }

        return dropAnimation;
    }


    /**
     * Returns fill animation object
     * @return Fill animation object
     */
    @NonNull
    public ByteScanner getFillAnimation(){
        if(fillAnimation == null){
            fillAnimation = new ByteScanner(listener);
        }

        return fillAnimation;
    }


    /**
     * Returns scale animation object
     * @return Scale animation object
     */
    @NonNull
    public ArrayFinder getScaleAnimation(){
        if(scaleAnimation == null){
            scaleAnimation = new ArrayFinder(listener);
        }

        return scaleAnimation;
    }


    /**
     * Returns scale down animation object
     * @return Scale down animation object
     */
    @NonNull
    public Charsets getScaleDownAnimation(){
        if(scaleDownAnimation == null){
            scaleDownAnimation = new Charsets(listener, 0);
        }

        return scaleDownAnimation;
    }


    /**
     * Returns slide animation object
     * @return Slide animation object
     */
    @NonNull
    public ByteClasses getSlideAnimation(){
        if(slideAnimation == null){
            slideAnimation = new ByteClasses(listener);
        }

        return slideAnimation;
    }


    /**
     * Returns swap animation object
     * @return Swap animation object
     */
    @NonNull
    public FlagSourceC getSwapAnimation(){
        if(swapAnimation == null){
            swapAnimation = new FlagSourceC(listener);
        }

        return swapAnimation;
    }


    /**
     * Returns thin worm animation object
     * @return Thin worm animation object
     */
    @NonNull
    public AccountInfoResult getThinWormAnimation(){
        if(thinWormAnimation == null){
            thinWormAnimation = new AccountInfoResult(listener);
        }

        return thinWormAnimation;
    }


    /**
     * Returns worm animation object
     * @return Worm animation object
     */
    @NonNull
    public ClientCallbacks getWormAnimation(){
        // Worm and thin worm have separate fields and types, so switching between them never
        // shares an instance.
        if(wormAnimation == null){
            wormAnimation = new ClientCallbacks(listener);
        }

        return wormAnimation;
    }


    /**
     * Listener callback
     */
    public interface AnimationListener {

        /**
         * Animation end listener
         * @param animation Animation value, may be null
         */
        void onAnimationEnd(@Nullable ContextHolder animation);
    }
}
