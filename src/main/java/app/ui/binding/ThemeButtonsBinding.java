/*
 * Binds a LinearLayout layout holding color buttons and a theme switch, inflated from
 * R.layout.layout_buttons. inflate creates the tree and passes it to bind, which finds each button
 * and the switch by ID in a fixed order. The binding is built only when all of them are present.
 * The first missing ID is turned into its resource name and reported through a
 * NullPointerException, so fields are never null after binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

/**
 * The layout which includes the theme color buttons.
 */
public final class ThemeButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button blackButton;

  @NonNull
  public final Button blueButton;

  @NonNull
  public final Button greenButton;

  @NonNull
  public final Button purpleButton;

  @NonNull
  public final Button redButton;

  @NonNull
  public final Button whiteButton;

  /**
   * A SwitchCompat bound from the ID cbTheme.
   */
  @NonNull
  public final SwitchCompat themeSwitch;

  /**
   * Assigns the views as given; only bind checks them for null, so direct callers own that
   * guarantee.
   */
  public ThemeButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button btnBlack,
      @NonNull Button btnBlue, @NonNull Button btnGreen, @NonNull Button btnPurple,
      @NonNull Button btnRed, @NonNull Button btnWhite, @NonNull SwitchCompat cbTheme) {
    this.rootView = rootView;
    this.blackButton = btnBlack;
    this.blueButton = btnBlue;
    this.greenButton = btnGreen;
    this.purpleButton = btnPurple;
    this.redButton = btnRed;
    this.whiteButton = btnWhite;
    this.themeSwitch = cbTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static ThemeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachToParent true needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeButtonsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID kept for the error message.
    int id;
    missingId: {
      // Lookups go black, blue, green, purple, red, white, then the switch. For example, if both
      // btn_green and btn_red were missing, the message would name btn_green, since the break
      // happens there first.
      id = R.id.btn_black;
      Button btnBlack = ViewBindings.findChildViewById(rootView, id);
      if (btnBlack == null) {
        break missingId;
      }

      id = R.id.btn_blue;
      Button btnBlue = ViewBindings.findChildViewById(rootView, id);
      if (btnBlue == null) {
        break missingId;
      }

      id = R.id.btn_green;
      Button btnGreen = ViewBindings.findChildViewById(rootView, id);
      if (btnGreen == null) {
        break missingId;
      }

      id = R.id.btn_purple;
      Button btnPurple = ViewBindings.findChildViewById(rootView, id);
      if (btnPurple == null) {
        break missingId;
      }

      id = R.id.btn_red;
      Button btnRed = ViewBindings.findChildViewById(rootView, id);
      if (btnRed == null) {
        break missingId;
      }

      id = R.id.btn_white;
      Button btnWhite = ViewBindings.findChildViewById(rootView, id);
      if (btnWhite == null) {
        break missingId;
      }

      id = R.id.cbTheme;
      SwitchCompat cbTheme = ViewBindings.findChildViewById(rootView, id);
      if (cbTheme == null) {
        break missingId;
      }

      // Reached only after all seven lookups pass; the root cast needs a LinearLayout.
      return new ThemeButtonsBinding((LinearLayout) rootView, btnBlack, btnBlue, btnGreen,
          btnPurple, btnRed, btnWhite, cbTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
