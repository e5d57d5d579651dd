/*
 * Wraps the activity_lock_setup layout: a LinearLayout root containing a LockPatternView between
 * two buttons. inflate creates the view tree and forwards its root to bind. bind resolves the
 * three children by id in a fixed order, stops at the first one not found and reports it by
 * resource name, so a returned binding always has all three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellevo.file.R;
import com.tellevo.file.gusturelock.LockPatternView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LockSetupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final LockPatternView lockPatternView;

  @NonNull
  public final Button rightButton;

  public LockSetupBinding(@NonNull LinearLayout rootView, @NonNull Button leftBtn,
      @NonNull LockPatternView lockPattern, @NonNull Button rightBtn) {
    this.rootLayout = rootView;
    this.leftButton = leftBtn;
    this.lockPatternView = lockPattern;
    this.rightButton = rightBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static LockSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout parameters, keeping attachToRoot false, and adds
   * the root itself afterwards. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static LockSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lock_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is left_btn, lock_pattern, right_btn. If only the two buttons are absent, the message
   * names left_btn because it is tried first.
   */
  @NonNull
  public static LockSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.left_btn;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.lock_pattern;
      LockPatternView lockPatternView = ViewBindings.findChildViewById(rootView, id);
      if (lockPatternView == null) {
        break missingId;
      }

      id = R.id.right_btn;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException here.
      return new LockSetupBinding((LinearLayout) rootView, leftButton, lockPatternView, rightButton
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
