/*
 * Activity subclass whose onCreate only defers to the platform implementation and adds no
 * behavior.
 */
package app.bridge;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
