/*
 * Stores a display id on the chooser when the user picks a spinner entry, by looking up the same
 * position in the parallel displayIds list.
 */
package app.bridge;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Spinner click listener
 */
public class DisplaySpinnerListener implements AdapterView.OnItemSelectedListener {
  public final IntentChooserActivity chooser;
  /**
   * Must hold Integer values in the same order as the spinner's entries, since the position is
   * used as the index and the value is cast and unboxed.
   */
  public final List displayIds;

  public DisplaySpinnerListener(
      final IntentChooserActivity chooser, final List displayId) {
    this.chooser = chooser;
    this.displayIds = displayId;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    IntentChooserActivity.setDisplayId(chooser, (Integer) displayIds.get(position));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
