/*
 * Click listener that passes the clicked view to PhotoFragment.logClick; the int constructor
 * ignores its argument.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.PhotoFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public FragmentClickListener() {
    }

    @Override
    public final void onClick(View view) {
        PhotoFragment.logClick(view);
    }

    public FragmentClickListener(int i) {
    }
}
