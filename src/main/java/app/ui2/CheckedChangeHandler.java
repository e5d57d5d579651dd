/*
 * Compound-button listener that passes every checked-state change, with the button and its new
 * state, straight to TransferReceiveFragment.forwardIgnoredCheck.
 */
package app.ui2;

import android.widget.CompoundButton;

import com.tellevo.file.fragment.TransferReceiveFragment;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
   public CheckedChangeHandler() {
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      TransferReceiveFragment.forwardIgnoredCheck(button, checked);
   }

   public CheckedChangeHandler(int unused) {
   }
}
