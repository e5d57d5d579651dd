/*
 * Binds layout_file_watchdog, a ConstraintLayout root with two check boxes, a path field inside a
 * TextInputLayout, a second edit text, a FlexboxLayout, a LinearLayout, a SwitchButton and a text
 * view. inflate creates the view tree and hands it to bind. bind resolves the nine children by ID
 * in a fixed order and throws on the first one that is missing. The fields are final and set once,
 * so a binding always refers to the tree it was created from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kyleduo.switchbutton.SwitchButton;

public final class WatchdogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxEventRm;

  @NonNull
  public final AppCompatCheckBox checkboxEventUpload;

  /**
   * Found by its own ID, independent of textInputWatchPath; bind does not verify that one contains
   * the other.
   */
  @NonNull
  public final TextInputEditText editTextWatchPath;

  @NonNull
  public final AppCompatEditText etWatchdog;

  @NonNull
  public final FlexboxLayout eventsLayout;

  @NonNull
  public final LinearLayout switchLl;

  @NonNull
  public final TextInputLayout textInputWatchPath;

  /**
   * The type comes from the SwitchButton library, so a different switch class with this ID would
   * fail the lookup with ClassCastException.
   */
  @NonNull
  public final SwitchButton watchDog;

  @NonNull
  public final AppCompatTextView watchDogTv;

  public WatchdogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkboxEventRm, @NonNull AppCompatCheckBox checkboxEventUpload,
      @NonNull TextInputEditText editTextWatchPath, @NonNull AppCompatEditText etWatchdog,
      @NonNull FlexboxLayout eventsLayout, @NonNull LinearLayout switchLl,
      @NonNull TextInputLayout textInputWatchPath, @NonNull SwitchButton watchDog,
      @NonNull AppCompatTextView watchDogTv) {
    this.rootView = rootView;
    this.checkboxEventRm = checkboxEventRm;
    this.checkboxEventUpload = checkboxEventUpload;
    this.editTextWatchPath = editTextWatchPath;
    this.etWatchdog = etWatchdog;
    this.eventsLayout = eventsLayout;
    this.switchLl = switchLl;
    this.textInputWatchPath = textInputWatchPath;
    this.watchDog = watchDog;
    this.watchDogTv = watchDogTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchdogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, supplies layout params even though inflation does not attach; with
   * attachToParent true it must be non-null because addView is called on it.
   */
  @NonNull
  public static WatchdogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_file_watchdog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchdogBinding bind(@NonNull View rootView) {
    // The first child view that is missing ends the lookup with an exception naming its ID.
    int id;
    missingId: {
      // Both check boxes share the AppCompatCheckBox type, so the lookup tells them apart only by
      // ID.
      id = R.id.checkbox_event_rm;
      AppCompatCheckBox checkboxEventRm = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEventRm == null) {
        break missingId;
      }

      id = R.id.checkbox_event_upload;
      AppCompatCheckBox checkboxEventUpload = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEventUpload == null) {
        break missingId;
      }

      id = R.id.edit_text_watch_path;
      TextInputEditText editTextWatchPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextWatchPath == null) {
        break missingId;
      }

      id = R.id.etWatchdog;
      AppCompatEditText etWatchdog = ViewBindings.findChildViewById(rootView, id);
      if (etWatchdog == null) {
        break missingId;
      }

      id = R.id.eventsLayout;
      FlexboxLayout eventsLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventsLayout == null) {
        break missingId;
      }

      id = R.id.switchLl;
      LinearLayout switchLl = ViewBindings.findChildViewById(rootView, id);
      if (switchLl == null) {
        break missingId;
      }

      id = R.id.text_input_watch_path;
      TextInputLayout textInputWatchPath = ViewBindings.findChildViewById(rootView, id);
      if (textInputWatchPath == null) {
        break missingId;
      }

      id = R.id.watchDog;
      SwitchButton watchDog = ViewBindings.findChildViewById(rootView, id);
      if (watchDog == null) {
        break missingId;
      }

      id = R.id.watchDogTv;
      AppCompatTextView watchDogTv = ViewBindings.findChildViewById(rootView, id);
      if (watchDogTv == null) {
        break missingId;
      }

      // All nine children are non-null here; the cast of rootView to ConstraintLayout fails if the
      // layout's root is of another type.
      return new WatchdogBinding((ConstraintLayout) rootView, checkboxEventRm, checkboxEventUpload,
          editTextWatchPath, etWatchdog, eventsLayout, switchLl, textInputWatchPath, watchDog,
          watchDogTv);
    }
    // id still holds the ID of the lookup that broke out; with both check boxes present and
    // edit_text_watch_path absent, for example, the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
