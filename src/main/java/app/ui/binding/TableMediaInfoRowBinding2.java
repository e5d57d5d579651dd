/*
 * Binds the table_media_info_row2 layout: a TableRow root with a name text view and a value text
 * view. inflate builds the view tree and passes it to bind. bind requires both children to be
 * present and casts the root to TableRow before constructing the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.tellevo.file.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TableMediaInfoRowBinding2 implements ViewBinding {
  @NonNull
  public final TableRow rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  public TableMediaInfoRowBinding2(@NonNull TableRow rootView, @NonNull TextView name,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public TableRow getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static TableMediaInfoRowBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableMediaInfoRowBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies the root's layout params. Attaching is left to the flag
    // below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.table_media_info_row2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableMediaInfoRowBinding2 bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // name is checked before value, so when both are missing the error reports name.
    missingId: {
      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root must be a TableRow or this cast throws ClassCastException. The two children were
      // already found beneath it by id.
      return new TableMediaInfoRowBinding2((TableRow) rootView, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
