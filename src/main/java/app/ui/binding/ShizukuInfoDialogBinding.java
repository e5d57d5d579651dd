/*
 * Binds an info dialog layout whose root is a NestedScrollView. inflate builds the layout and bind
 * finds a LinearLayout, a NumberProgressBar and two text views, passing them to the constructor,
 * which stores them under new field names. All four children are required; the first one missing,
 * in lookup order, is named in the thrown exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.minolin.numberprogressbar.NumberProgressBar;

public final class ShizukuInfoDialogBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  /**
   * Field names differ from the layout ids: memoryLayout is llMem, memoryProgress is progressMem,
   * infoText is tvInfo and memoryText is tvMem.
   */
  @NonNull
  public final LinearLayout memoryLayout;

  @NonNull
  public final NumberProgressBar memoryProgress;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatTextView memoryText;

  /**
   * tvInfo and tvMem share a type, so swapping them here or in bind would compile but put each
   * text view in the other's field.
   */
  public ShizukuInfoDialogBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llMem, @NonNull NumberProgressBar progressMem,
      @NonNull AppCompatTextView tvInfo, @NonNull AppCompatTextView tvMem) {
    this.root = rootView;
    this.memoryLayout = llMem;
    this.memoryProgress = progressMem;
    this.infoText = tvInfo;
    this.memoryText = tvMem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Same object as getRoot, typed as NestedScrollView so callers need no cast.
   */
  @NonNull
  public NestedScrollView getRootScrollView() {
    return root;
  }

  @NonNull
  public static ShizukuInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShizukuInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root; parent only supplies layout params
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_shizuku_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShizukuInfoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.llMem;
      LinearLayout llMem = ViewBindings.findChildViewById(rootView, id);
      if (llMem == null) {
        break missingId;
      }

      id = R.id.progressMem;
      NumberProgressBar progressMem = ViewBindings.findChildViewById(rootView, id);
      if (progressMem == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvMem;
      AppCompatTextView tvMem = ViewBindings.findChildViewById(rootView, id);
      if (tvMem == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView, or it throws
      // ClassCastException.
      return new ShizukuInfoDialogBinding((NestedScrollView) rootView, llMem, progressMem, tvInfo,
          tvMem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
