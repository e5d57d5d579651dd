/*
 * Holds typed references to the eight required child views of the bottom-sheet layout, whose root
 * is a LinearLayout. These include a ListView and a RecyclerView, a checkbox, a spinner and two
 * LinearLayout containers. A binding comes from inflate, which builds the tree from the layout
 * resource and passes it to bind, or from bind on a tree built elsewhere. bind resolves the
 * children by id in a fixed order and returns a binding only when every one is present; otherwise
 * it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class ChooserBottomsheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout bottomDrawer;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout loadingArea;

  @NonNull
  public final AppCompatCheckBox openDefault;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView removeDefault;

  @NonNull
  public final AppCompatSpinner spDisplay;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the views as given, in bind's lookup order. bottomDrawer and loadingArea are both
   * LinearLayouts, and removeDefault and title are both AppCompatTextViews, so swapping either
   * pair would compile but bind the wrong view.
   */
  public ChooserBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomDrawer, @NonNull ListView listView,
      @NonNull LinearLayout loadingArea, @NonNull AppCompatCheckBox openDefault,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView removeDefault,
      @NonNull AppCompatSpinner spDisplay, @NonNull AppCompatTextView title) {
    this.root = rootView;
    this.bottomDrawer = bottomDrawer;
    this.listView = listView;
    this.loadingArea = loadingArea;
    this.openDefault = openDefault;
    this.recyclerView = recyclerView;
    this.removeDefault = removeDefault;
    this.spDisplay = spDisplay;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The same object as getRoot, typed as LinearLayout for callers that need layout methods without
   * a cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @NonNull
  public static ChooserBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooserBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource inflated here carries a different name from this class. attachToRoot is
    // false, so a true attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.chooser_bottomsheet_scrollable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooserBottomsheetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing child can be reported by name.
    int id;
    // Lookups run from bottom_drawer to title, and id is set before each one. If listView is
    // missing, the block breaks with id equal to R.id.listView, so the exception names it, and the
    // later six children are never searched.
    missingId: {
      id = R.id.bottom_drawer;
      LinearLayout bottomDrawer = ViewBindings.findChildViewById(rootView, id);
      if (bottomDrawer == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loadingArea;
      LinearLayout loadingArea = ViewBindings.findChildViewById(rootView, id);
      if (loadingArea == null) {
        break missingId;
      }

      id = R.id.openDefault;
      AppCompatCheckBox openDefault = ViewBindings.findChildViewById(rootView, id);
      if (openDefault == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.removeDefault;
      AppCompatTextView removeDefault = ViewBindings.findChildViewById(rootView, id);
      if (removeDefault == null) {
        break missingId;
      }

      id = R.id.spDisplay;
      AppCompatSpinner spDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spDisplay == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight children were found. The tree's root must be a LinearLayout,
      // or the cast throws a ClassCastException.
      return new ChooserBottomsheetBinding((LinearLayout) rootView, bottomDrawer, listView,
          loadingArea, openDefault, recyclerView, removeDefault, spDisplay, title);
    }
    // Only a break leads here. getResourceName maps the failed id to its package:type/entry name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
