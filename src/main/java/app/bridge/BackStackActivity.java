/*
 * Activity base that gives subclasses a public raw Stack and passes touch dispatch straight to the
 * platform.
 */
package app.bridge;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.Stack;

public class BackStackActivity extends Activity {
    /**
     * Raw and untyped, so callers must cast whatever they pop from it.
     */
    public final Stack backStack = new Stack<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
