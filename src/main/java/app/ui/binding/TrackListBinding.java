/*
 * Inflates or wraps the fragment_track_list layout, a LinearLayout root with one ListView found by
 * id. Both inflate overloads end in bind, which throws a NullPointerException naming the
 * track_list_view id when that child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class TrackListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView trackListView;

  public TrackListBinding(@NonNull LinearLayout rootView, @NonNull ListView trackListView) {
    this.rootView = rootView;
    this.trackListView = trackListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the view is attached solely through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error code after it can still read which lookup
    // failed.
    int id;
    missingId: {
      id = R.id.track_list_view;
      ListView trackListView = ViewBindings.findChildViewById(rootView, id);
      if (trackListView == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookup, so a wrong root type yields
      // ClassCastException rather than the missing-view error.
      return new TrackListBinding((LinearLayout) rootView, trackListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
