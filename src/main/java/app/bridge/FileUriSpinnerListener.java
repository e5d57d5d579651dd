/*
 * Switches the chooser's data URI between two forms of one file as the user picks a spinner entry:
 * position 0 selects the FileProvider content URI, and any other position selects the plain file
 * URI.
 */
package app.bridge;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner click listener
 */
public class FileUriSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final IntentChooserActivity chooser;
  public final Uri providerUri;
  public final Uri fileUri;

  public FileUriSpinnerListener(final IntentChooserActivity chooser, final Uri fpUri,
                                final Uri fileUri) {
    this.chooser = chooser;
    this.providerUri = fpUri;
    this.fileUri = fileUri;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 matches the content URI that fillSpinner adds to the spinner list first.
    if (position == 0) {
      IntentChooserActivity.setDataUri(chooser, providerUri);
    } else {
      IntentChooserActivity.setDataUri(chooser, fileUri);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
