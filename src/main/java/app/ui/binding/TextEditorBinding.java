/*
 * Binds the text_editor layout: a CoordinatorLayout root holding an app bar, a toolbar, a
 * CodeEditor, a symbol input view, two linear layouts, search and replace edit texts and four
 * buttons. inflate builds the tree and delegates to bind. bind resolves all twelve children by id
 * in the same order as the fields are declared and creates the binding only when every one is
 * found. The first absent id is reported in a NullPointerException. Fields are final, so a binding
 * keeps pointing at the views found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tellevo.file.R;
import com.google.android.material.appbar.AppBarLayout;

import io.github.rosemoe.sora.widget.CodeEditor;
import io.github.rosemoe.sora.widget.SymbolInputView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TextEditorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CodeEditor codeEditor;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final EditText replaceEditor;

  @NonNull
  public final EditText searchEditor;

  @NonNull
  public final AppCompatButton searchGotoLast;

  @NonNull
  public final AppCompatButton searchGotoNext;

  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final AppCompatButton searchReplace;

  @NonNull
  public final AppCompatButton searchReplaceAll;

  @NonNull
  public final SymbolInputView symbolInput;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes thirteen arguments in field order, and bind passes them positionally. Changing the
   * parameter order here needs the same change in that call.
   */
  public TextEditorBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CodeEditor codeEditor, @NonNull LinearLayout ll, @NonNull EditText replaceEditor,
      @NonNull EditText searchEditor, @NonNull AppCompatButton searchGotoLast,
      @NonNull AppCompatButton searchGotoNext, @NonNull LinearLayout searchPanel,
      @NonNull AppCompatButton searchReplace, @NonNull AppCompatButton searchReplaceAll,
      @NonNull SymbolInputView symbolInput, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.codeEditor = codeEditor;
    this.ll = ll;
    this.replaceEditor = replaceEditor;
    this.searchEditor = searchEditor;
    this.searchGotoLast = searchGotoLast;
    this.searchGotoNext = searchGotoNext;
    this.searchPanel = searchPanel;
    this.searchReplace = searchReplace;
    this.searchReplaceAll = searchReplaceAll;
    this.symbolInput = symbolInput;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public CoordinatorLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static TextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is a separate step, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.text_editor, parent, false);
    // A true flag requires a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEditorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Each lookup assigns id first, so a break carries the failing id out of the block. If appBar
    // is found but code_editor is not, id is R.id.code_editor and the message is the fixed prefix
    // plus that resource name.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.code_editor;
      // The view with id code_editor must be a CodeEditor or a subclass of it. Any other class
      // throws ClassCastException here, before the null check.
      CodeEditor codeEditor = (CodeEditor) ViewBindings.findChildViewById(rootView, id);
      if (codeEditor == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.replace_editor;
      EditText replaceEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (replaceEditor == null) {
        break missingId;
      }

      id = R.id.search_editor;
      EditText searchEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEditor == null) {
        break missingId;
      }

      id = R.id.search_gotoLast;
      AppCompatButton searchGotoLast = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (searchGotoLast == null) {
        break missingId;
      }

      id = R.id.search_gotoNext;
      AppCompatButton searchGotoNext = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (searchGotoNext == null) {
        break missingId;
      }

      id = R.id.search_panel;
      LinearLayout searchPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.search_replace;
      AppCompatButton searchReplace = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (searchReplace == null) {
        break missingId;
      }

      id = R.id.search_replaceAll;
      AppCompatButton searchReplaceAll = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (searchReplaceAll == null) {
        break missingId;
      }

      id = R.id.symbol_input;
      SymbolInputView symbolInput = (SymbolInputView) ViewBindings.findChildViewById(rootView, id);
      if (symbolInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root other than a CoordinatorLayout throws
      // ClassCastException here.
      return new TextEditorBinding((CoordinatorLayout) rootView, appBar, codeEditor, ll,
          replaceEditor, searchEditor, searchGotoLast, searchGotoNext, searchPanel, searchReplace,
          searchReplaceAll, symbolInput, toolbar);
    }
    // getResourceName expands the numeric id into package, type and entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
