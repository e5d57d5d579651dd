/*
 * Forwards playback commands to an IndicatorAnimator built in the constructor from the given
 * params and listener. stop cancels and then restarts it, pause only cancels it, and setSpeed
 * passes the value on as interactive progress. Each method does nothing while delegate is null.
 */
package app.playback;

import app.indicator.AnimationFactory;
import app.indicator.IndicatorAnimator;

import androidx.annotation.NonNull;

import app.params.IndicatorParams;

public class PlaybackController {

    /**
     * The field is public and can be set to null from outside, which is why every method checks it
     * first.
     */
    public IndicatorAnimator delegate;

    public PlaybackController(@NonNull IndicatorParams indicatorParams, @NonNull AnimationFactory.AnimationListener listener) {
        delegate = new IndicatorAnimator(indicatorParams, listener);
    }

    public void stop(){
        if(delegate != null){
            delegate.cancel();
            delegate.restart();
        }
    }

    public void pause(){
        if(delegate != null){
            delegate.cancel();
        }
    }

    public void setSpeed(float speed){
        if(delegate != null){
            delegate.setInteractiveProgress(speed);
        }
    }
}
