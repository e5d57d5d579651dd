/*
 * Binds the progress dialog layout: a RelativeLayout root holding a cancel button with its own
 * layout, a progress bar, a content layout and a hint text view. inflate builds the tree
 * unattached, optionally adds it to the parent, and hands it to bind. bind resolves all five
 * children by id in a fixed order and throws on the first one missing. Only after every lookup
 * succeeds does it cast the root and fill the final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final LinearLayout cancelLayout;

  /**
   * Filled from the view with id p, not an id named after the field.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from the view with id t.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Filled from the view with id tv_hint.
   */
  @NonNull
  public final TextView hint;

  public ProgressDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull LinearLayout cancelLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout contentLayout, @NonNull TextView hint) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelLayout = cancelLayout;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.hint = hint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflation never attaches. addView below attaches only on request, so a null
    // parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Order decides the message. If cancelLayout and p are both absent, the break happens while id
    // equals R.id.cancelLayout, so only that name is reported.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancelLayout;
      LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.p;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.t;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after all
      // five lookups succeeded.
      return new ProgressDialogBinding((RelativeLayout) rootView, cancel, cancelLayout, progressBar,
          contentLayout, hint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
