/*
 * Holds direct references to the views of the activity_file_share layout, so callers reach them
 * without repeated lookups. Either inflate method builds the view tree and hands its root to bind.
 * bind resolves each required child by id and calls the constructor only once all of them are
 * found. A missing child ends in an exception that names its id, and every reference is final from
 * construction on.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.tellevo.file.R;
import com.tellevo.file.view.SquareImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileShareBinding implements ViewBinding {
  /**
   * The LinearLayout at the top of the layout; getRoot returns it, and fragmentroot holds the very
   * same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewStub cabStub;

  /**
   * Not looked up by id: bind assigns the root itself here, so this and rootView are one view.
   */
  @NonNull
  public final LinearLayout fragmentroot;

  @NonNull
  public final SquareImageView qrIv;

  @NonNull
  public final AppCompatTextView shareUrlTv;

  @NonNull
  public final Toolbar toolbar;

  public FileShareBinding(@NonNull LinearLayout rootView, @NonNull ViewStub cabStub,
      @NonNull LinearLayout fragmentroot, @NonNull SquareImageView qrIv,
      @NonNull AppCompatTextView shareUrlTv, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cabStub = cabStub;
    this.fragmentroot = fragmentroot;
    this.qrIv = qrIv;
    this.shareUrlTv = shareUrlTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent while still returning the inflated root instead of the parent; attaching, when
    // requested, is done separately just below.
    View root = inflater.inflate(R.layout.activity_file_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileShareBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first view not found; for
    // example, with cab_stub present but qrIv absent, the break at the qrIv check carries
    // R.id.qrIv to the exception.
    missingId: {
      id = R.id.cab_stub;
      ViewStub cabStub = ViewBindings.findChildViewById(rootView, id);
      if (cabStub == null) {
        break missingId;
      }

      // This cast runs before qrIv, shareUrlTv and toolbar are checked, so a root that is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-view message.
      LinearLayout fragmentroot = (LinearLayout) rootView;

      id = R.id.qrIv;
      SquareImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      id = R.id.shareUrlTv;
      AppCompatTextView shareUrlTv = ViewBindings.findChildViewById(rootView, id);
      if (shareUrlTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FileShareBinding((LinearLayout) rootView, cabStub, fragmentroot, qrIv, shareUrlTv,
          toolbar);
    }
    // getResourceName returns the full package:type/entry name, such as <package>:id/qrIv, so the
    // message shows a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
