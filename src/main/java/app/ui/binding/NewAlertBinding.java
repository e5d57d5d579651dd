/*
 * Binds a layout rooted in a NestedScrollView that holds nine child views: a progress bar, a
 * linear layout, a radio group with three radio buttons, two text views and a text switcher.
 * inflate builds the tree from new_alert and always passes it to bind. bind resolves the children
 * by id in one fixed order, so the constructor is reached only when all nine are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NewAlertBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ContentLoadingProgressBar cpBar;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RadioGroup newRadio;

  @NonNull
  public final AppCompatTextView newView;

  @NonNull
  public final AppCompatRadioButton newdirRadio;

  @NonNull
  public final AppCompatRadioButton newfileRadio;

  @NonNull
  public final AppCompatRadioButton nomediaRadio;

  @NonNull
  public final TextSwitcher switcher;

  @NonNull
  public final AppCompatTextView tvWarning;

  /**
   * Parameter order must match the positional call in bind. References are copied as given, with
   * no null or type checks.
   */
  public NewAlertBinding(@NonNull NestedScrollView rootView,
      @NonNull ContentLoadingProgressBar cpBar, @NonNull LinearLayout ll,
      @NonNull RadioGroup newRadio, @NonNull AppCompatTextView newView,
      @NonNull AppCompatRadioButton newdirRadio, @NonNull AppCompatRadioButton newfileRadio,
      @NonNull AppCompatRadioButton nomediaRadio, @NonNull TextSwitcher switcher,
      @NonNull AppCompatTextView tvWarning) {
    this.rootView = rootView;
    this.cpBar = cpBar;
    this.ll = ll;
    this.newRadio = newRadio;
    this.newView = newView;
    this.newdirRadio = newdirRadio;
    this.newfileRadio = newfileRadio;
    this.nomediaRadio = nomediaRadio;
    this.switcher = switcher;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public NestedScrollView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static NewAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's layout params from that
    // parent without attaching it. Attachment happens in the next step, so bind runs on the same
    // root either way.
    View root = inflater.inflate(R.layout.new_alert, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAlertBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Each step sets id before searching, so when a break leaves the block, id names the missing
    // view. With cpBar and ll found but new_radio absent, the third step breaks and the message
    // carries the new_radio resource name.
    missingId: {
      id = R.id.cpBar;
      // The cast runs before the null check. A view with this id but a different class therefore
      // raises ClassCastException, not the missing-view error.
      ContentLoadingProgressBar cpBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (cpBar == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.new_radio;
      RadioGroup newRadio = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (newRadio == null) {
        break missingId;
      }

      id = R.id.new_view;
      AppCompatTextView newView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (newView == null) {
        break missingId;
      }

      id = R.id.newdir_radio;
      AppCompatRadioButton newdirRadio = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (newdirRadio == null) {
        break missingId;
      }

      id = R.id.newfile_radio;
      AppCompatRadioButton newfileRadio = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (newfileRadio == null) {
        break missingId;
      }

      id = R.id.nomedia_radio;
      AppCompatRadioButton nomediaRadio = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (nomediaRadio == null) {
        break missingId;
      }

      id = R.id.switcher;
      TextSwitcher switcher = (TextSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      AppCompatTextView tvWarning = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly, so a root other than a NestedScrollView
      // throws ClassCastException here.
      return new NewAlertBinding((NestedScrollView) rootView, cpBar, ll, newRadio, newView,
          newdirRadio, newfileRadio, nomediaRadio, switcher, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
