/*
 * Binds twenty buttons of the layout_test_btns layout under a LinearLayout root. bind looks each
 * one up by id in a fixed order and builds the binding only when all twenty are present; otherwise
 * it throws NullPointerException naming the first missing id. inflate creates the view tree and
 * delegates to bind. Field names do not follow the ids one to one: testButton1 is bound to
 * R.id.btnTest, while the other numbered fields use btnTest2 through btnTest18, and the last two
 * use btnWarpShare and btnWebView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TestButtonsBinding implements ViewBinding {
  @androidx.annotation.NonNull
  public final LinearLayout rootView;

  /**
   * Bound to R.id.btnTest, not btnTest1; each other numbered field uses the id with its own
   * number.
   */
  @androidx.annotation.NonNull
  public final Button testButton1;

  @androidx.annotation.NonNull
  public final Button testButton10;

  @androidx.annotation.NonNull
  public final Button testButton11;

  @androidx.annotation.NonNull
  public final Button testButton12;

  @androidx.annotation.NonNull
  public final Button testButton13;

  @androidx.annotation.NonNull
  public final Button testButton14;

  @androidx.annotation.NonNull
  public final Button testButton15;

  @androidx.annotation.NonNull
  public final Button testButton16;

  @androidx.annotation.NonNull
  public final Button testButton17;

  @androidx.annotation.NonNull
  public final Button testButton18;

  @androidx.annotation.NonNull
  public final Button testButton2;

  @androidx.annotation.NonNull
  public final Button testButton3;

  @androidx.annotation.NonNull
  public final Button testButton4;

  @androidx.annotation.NonNull
  public final Button testButton5;

  @androidx.annotation.NonNull
  public final Button testButton6;

  @androidx.annotation.NonNull
  public final Button testButton7;

  @androidx.annotation.NonNull
  public final Button testButton8;

  @androidx.annotation.NonNull
  public final Button testButton9;

  @androidx.annotation.NonNull
  public final Button warpShareButton;

  @androidx.annotation.NonNull
  public final Button webViewButton;

  /**
   * All twenty arguments are Button, so the compiler cannot catch them out of order; the order is
   * testButton1, testButton10 to testButton18, testButton2 to testButton9, then warpShareButton
   * and webViewButton, and the call in bind must follow it exactly.
   */
  public TestButtonsBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull Button testButton1,
      @androidx.annotation.NonNull Button testButton10, @androidx.annotation.NonNull Button testButton11,
      @androidx.annotation.NonNull Button testButton12, @androidx.annotation.NonNull Button testButton13,
      @androidx.annotation.NonNull Button testButton14, @androidx.annotation.NonNull Button testButton15,
      @androidx.annotation.NonNull Button testButton16, @androidx.annotation.NonNull Button testButton17,
      @androidx.annotation.NonNull Button testButton18, @androidx.annotation.NonNull Button testButton2,
      @androidx.annotation.NonNull Button testButton3, @androidx.annotation.NonNull Button testButton4,
      @androidx.annotation.NonNull Button testButton5, @androidx.annotation.NonNull Button testButton6,
      @androidx.annotation.NonNull Button testButton7, @androidx.annotation.NonNull Button testButton8,
      @androidx.annotation.NonNull Button testButton9, @androidx.annotation.NonNull Button warpShareButton,
      @androidx.annotation.NonNull Button webViewButton) {
    this.rootView = rootView;
    this.testButton1 = testButton1;
    this.testButton10 = testButton10;
    this.testButton11 = testButton11;
    this.testButton12 = testButton12;
    this.testButton13 = testButton13;
    this.testButton14 = testButton14;
    this.testButton15 = testButton15;
    this.testButton16 = testButton16;
    this.testButton17 = testButton17;
    this.testButton18 = testButton18;
    this.testButton2 = testButton2;
    this.testButton3 = testButton3;
    this.testButton4 = testButton4;
    this.testButton5 = testButton5;
    this.testButton6 = testButton6;
    this.testButton7 = testButton7;
    this.testButton8 = testButton8;
    this.testButton9 = testButton9;
    this.warpShareButton = warpShareButton;
    this.webViewButton = webViewButton;
  }

  @Override
  @androidx.annotation.NonNull
  public View getRoot() {
    // getRoot satisfies ViewBinding with a View return type; getRootLayout returns the same object
    // typed as LinearLayout.
    return rootView;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static TestButtonsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static TestButtonsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only, and the inflated root is returned instead of parent;
    // with attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_test_btns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static TestButtonsBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    // Lookups follow the text order of the ids, btnTest, btnTest10 to btnTest18, btnTest2 to
    // btnTest9, btnWarpShare, btnWebView; so with btnTest10 and btnTest2 both absent, the error
    // names btnTest10, which is checked first.
    missingId: {
      id = R.id.btnTest;
      // The first id has no number suffix, unlike the field name it fills.
      Button testButton1 = ViewBindings.findChildViewById(rootView, id);
      if (testButton1 == null) {
        break missingId;
      }

      id = R.id.btnTest10;
      Button testButton10 = ViewBindings.findChildViewById(rootView, id);
      if (testButton10 == null) {
        break missingId;
      }

      id = R.id.btnTest11;
      Button testButton11 = ViewBindings.findChildViewById(rootView, id);
      if (testButton11 == null) {
        break missingId;
      }

      id = R.id.btnTest12;
      Button testButton12 = ViewBindings.findChildViewById(rootView, id);
      if (testButton12 == null) {
        break missingId;
      }

      id = R.id.btnTest13;
      Button testButton13 = ViewBindings.findChildViewById(rootView, id);
      if (testButton13 == null) {
        break missingId;
      }

      id = R.id.btnTest14;
      Button testButton14 = ViewBindings.findChildViewById(rootView, id);
      if (testButton14 == null) {
        break missingId;
      }

      id = R.id.btnTest15;
      Button testButton15 = ViewBindings.findChildViewById(rootView, id);
      if (testButton15 == null) {
        break missingId;
      }

      id = R.id.btnTest16;
      Button testButton16 = ViewBindings.findChildViewById(rootView, id);
      if (testButton16 == null) {
        break missingId;
      }

      id = R.id.btnTest17;
      Button testButton17 = ViewBindings.findChildViewById(rootView, id);
      if (testButton17 == null) {
        break missingId;
      }

      id = R.id.btnTest18;
      Button testButton18 = ViewBindings.findChildViewById(rootView, id);
      if (testButton18 == null) {
        break missingId;
      }

      id = R.id.btnTest2;
      Button testButton2 = ViewBindings.findChildViewById(rootView, id);
      if (testButton2 == null) {
        break missingId;
      }

      id = R.id.btnTest3;
      Button testButton3 = ViewBindings.findChildViewById(rootView, id);
      if (testButton3 == null) {
        break missingId;
      }

      id = R.id.btnTest4;
      Button testButton4 = ViewBindings.findChildViewById(rootView, id);
      if (testButton4 == null) {
        break missingId;
      }

      id = R.id.btnTest5;
      Button testButton5 = ViewBindings.findChildViewById(rootView, id);
      if (testButton5 == null) {
        break missingId;
      }

      id = R.id.btnTest6;
      Button testButton6 = ViewBindings.findChildViewById(rootView, id);
      if (testButton6 == null) {
        break missingId;
      }

      id = R.id.btnTest7;
      Button testButton7 = ViewBindings.findChildViewById(rootView, id);
      if (testButton7 == null) {
        break missingId;
      }

      id = R.id.btnTest8;
      Button testButton8 = ViewBindings.findChildViewById(rootView, id);
      if (testButton8 == null) {
        break missingId;
      }

      id = R.id.btnTest9;
      Button testButton9 = ViewBindings.findChildViewById(rootView, id);
      if (testButton9 == null) {
        break missingId;
      }

      // The two named buttons come after all the numbered ones because their ids sort after every
      // btnTest id.
      id = R.id.btnWarpShare;
      Button warpShareButton = ViewBindings.findChildViewById(rootView, id);
      if (warpShareButton == null) {
        break missingId;
      }

      id = R.id.btnWebView;
      Button webViewButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewButton == null) {
        break missingId;
      }

      // Arguments mirror the constructor order; since every one is a Button, a swap here would
      // bind the wrong view to a field with no error at build or run time.
      return new TestButtonsBinding((LinearLayout) rootView, testButton1, testButton10,
          testButton11, testButton12, testButton13, testButton14, testButton15, testButton16,
          testButton17, testButton18, testButton2, testButton3, testButton4, testButton5, testButton6,
          testButton7, testButton8, testButton9, warpShareButton, webViewButton);
    }
    // Reached only through a break; id holds the failed lookup, so getResourceName gives a name
    // ending in, for example, id/btnTest7 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
