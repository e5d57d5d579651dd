/*
 * Activity that inflates a layout and puts a touch listener on its container view, which logs
 * finger velocity on each move. The listener keeps one VelocityTracker for the length of a gesture
 * and returns true for every event, so it receives the whole gesture.
 */
package app.bridge;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.tellevo.file.R;

public class GalleryActivity extends BackStackActivity {

    public static final String TAG = "GalleryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_view);
        // The tracker is obtained on DOWN and recycled and nulled on UP or CANCEL, so the next DOWN
        // obtains a fresh one.
        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {

            // Kept in the anonymous listener, so the tracker belongs to this container alone and
            // is not shared with the activity.
            public VelocityTracker velocityTracker = null;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN, MOVE, UP and CANCEL are handled; every other action just returns true.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (velocityTracker == null) {
                            // The DOWN event itself is never added to the tracker, so velocity
                            // comes only from MOVE samples.
                            velocityTracker = VelocityTracker.obtain();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                            // A unit of 1000 gives velocity in pixels per second; getXVelocity(0)
                            // and getYVelocity(0) read pointer id 0.
                            velocityTracker.computeCurrentVelocity(1000);
                            Log.e(TAG, "onTouchEvent: x:" + velocityTracker.getXVelocity(0) + "    y:" + velocityTracker.getYVelocity(0));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (velocityTracker != null) {
                            // Setting the field to null after recycle keeps later MOVE events away
                            // from the pooled tracker, which may already be reused elsewhere.
                            velocityTracker.clear();
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        break;
                }
                return true;
            }
        });
    }
}
