/*
 * Binds the item_history row, a LinearLayout root holding three AppCompatTextViews for an inner
 * path, a path and a time. inflate builds the views from the layout and passes the root to bind,
 * which resolves each text view by ID in the order innerPath, path, time. If any is absent, bind
 * throws a NullPointerException naming that ID, so it never returns a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/** View binding implementation backed by a root view and contained views. */
public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView innerPath;

  @NonNull
  public final AppCompatTextView path;

  @NonNull
  public final AppCompatTextView time;

  public ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView innerPath,
      @NonNull AppCompatTextView path, @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.innerPath = innerPath;
    this.path = path;
    this.time = time;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that bind runs on the new root in both cases. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.innerPath;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself. It
      // returns null when nothing matches, which sends control to the throw after the block.
      AppCompatTextView innerPath = ViewBindings.findChildViewById(rootView, id);
      if (innerPath == null) {
        break missingId;
      }

      id = R.id.path;
      AppCompatTextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemHistoryBinding((LinearLayout) rootView, innerPath, path, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
