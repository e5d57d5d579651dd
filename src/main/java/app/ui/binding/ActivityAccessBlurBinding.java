/*
 * Wraps the inflated access-blur layout so callers reach its ConstraintLayout root, two buttons,
 * two guidelines and a text view through typed final fields instead of repeated lookups. Both
 * inflate overloads build the tree and hand it to bind, and bind can also be used on a tree
 * inflated elsewhere. bind finds each child by id in a fixed order and builds the instance only
 * when all five are found, so the binding is tied to that one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ActivityAccessBlurBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton acceptButton;

  @NonNull
  public final AppCompatButton rejectButton;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final TextView messageView;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each is
   * non-null and taken from the same tree.
   */
  public ActivityAccessBlurBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAccept, @NonNull AppCompatButton btnReject,
      @NonNull Guideline guidelinehc, @NonNull Guideline guidelinevc, @NonNull TextView tv) {
    this.rootLayout = rootView;
    this.acceptButton = btnAccept;
    this.rejectButton = btnReject;
    this.horizontalGuideline = guidelinehc;
    this.verticalGuideline = guidelinevc;
    this.messageView = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityAccessBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout parameters apply to the
    // root; attachment happens only below, so attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_access_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessBlurBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id, and no later
    // lookup runs, so only the first missing view is reported.
    missingId: {
      id = R.id.btnAccept;
      AppCompatButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      AppCompatButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.guidelinehc;
      Guideline guidelinehc = ViewBindings.findChildViewById(rootView, id);
      if (guidelinehc == null) {
        break missingId;
      }

      id = R.id.guidelinevc;
      Guideline guidelinevc = ViewBindings.findChildViewById(rootView, id);
      if (guidelinevc == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityAccessBlurBinding((ConstraintLayout) rootView, btnAccept, btnReject,
          guidelinehc, guidelinevc, tv);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
