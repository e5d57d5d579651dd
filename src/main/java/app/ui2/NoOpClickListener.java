/*
 * Either constructor builds the same stateless listener, whose onClick ignores the view it is
 * given.
 */
package app.ui2;

import android.view.View;

// No-op click listener
public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }

    public NoOpClickListener(int i) {
    }
}
