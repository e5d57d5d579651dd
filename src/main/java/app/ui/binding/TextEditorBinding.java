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

import u1080.u528_2;
import u1080.u529_2;
import u588.u79a_2;
import u588.u79c_2;

/**
 * Binding for the text_editor layout: the code editor, its search and replace panel, the symbol
 * input row and the toolbar. All twelve children are required.
 */
public final class TextEditorBinding implements u528_2 {
  @u79a_2
  public final CoordinatorLayout rootView;

  @u79a_2
  public final AppBarLayout appBar;

  @u79a_2
  public final CodeEditor codeEditor;

  @u79a_2
  public final LinearLayout ll;

  @u79a_2
  public final EditText replaceEditor;

  @u79a_2
  public final EditText searchEditor;

  @u79a_2
  public final AppCompatButton searchGotoLast;

  @u79a_2
  public final AppCompatButton searchGotoNext;

  @u79a_2
  public final LinearLayout searchPanel;

  @u79a_2
  public final AppCompatButton searchReplace;

  @u79a_2
  public final AppCompatButton searchReplaceAll;

  @u79a_2
  public final SymbolInputView symbolInput;

  @u79a_2
  public final Toolbar toolbar;

  public TextEditorBinding(@u79a_2 CoordinatorLayout rootView, @u79a_2 AppBarLayout appBar,
      @u79a_2 CodeEditor codeEditor, @u79a_2 LinearLayout ll, @u79a_2 EditText replaceEditor,
      @u79a_2 EditText searchEditor, @u79a_2 AppCompatButton searchGotoLast,
      @u79a_2 AppCompatButton searchGotoNext, @u79a_2 LinearLayout searchPanel,
      @u79a_2 AppCompatButton searchReplace, @u79a_2 AppCompatButton searchReplaceAll,
      @u79a_2 SymbolInputView symbolInput, @u79a_2 Toolbar toolbar) {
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
  @u79a_2
  public View getRoot() {
    return rootView;
  }

  @u79a_2
  public CoordinatorLayout getTypedRoot() {
    return rootView;
  }

  @u79a_2
  public static TextEditorBinding inflate(@u79a_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params for the root, and the addView below attaches it once. A
   * null parent with attachToParent true throws NullPointerException.
   */
  @u79a_2
  public static TextEditorBinding inflate(@u79a_2 LayoutInflater inflater,
      @u79c_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @u79a_2
  public static TextEditorBinding bind(@u79a_2 View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Children are checked in this order, and the walk stops at the first missing one. Views after
    // it are never looked up, and only that first gap is reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) u529_2.Ϳ(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.code_editor;
      // A view with this id that is not a CodeEditor fails here with ClassCastException, before
      // the null check, rather than with the missing-view error.
      CodeEditor codeEditor = (CodeEditor) u529_2.Ϳ(rootView, id);
      if (codeEditor == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) u529_2.Ϳ(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.replace_editor;
      EditText replaceEditor = (EditText) u529_2.Ϳ(rootView, id);
      if (replaceEditor == null) {
        break missingId;
      }

      id = R.id.search_editor;
      EditText searchEditor = (EditText) u529_2.Ϳ(rootView, id);
      if (searchEditor == null) {
        break missingId;
      }

      id = R.id.search_gotoLast;
      AppCompatButton searchGotoLast = (AppCompatButton) u529_2.Ϳ(rootView, id);
      if (searchGotoLast == null) {
        break missingId;
      }

      id = R.id.search_gotoNext;
      AppCompatButton searchGotoNext = (AppCompatButton) u529_2.Ϳ(rootView, id);
      if (searchGotoNext == null) {
        break missingId;
      }

      id = R.id.search_panel;
      LinearLayout searchPanel = (LinearLayout) u529_2.Ϳ(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.search_replace;
      AppCompatButton searchReplace = (AppCompatButton) u529_2.Ϳ(rootView, id);
      if (searchReplace == null) {
        break missingId;
      }

      id = R.id.search_replaceAll;
      AppCompatButton searchReplaceAll = (AppCompatButton) u529_2.Ϳ(rootView, id);
      if (searchReplaceAll == null) {
        break missingId;
      }

      id = R.id.symbol_input;
      SymbolInputView symbolInput = (SymbolInputView) u529_2.Ϳ(rootView, id);
      if (symbolInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) u529_2.Ϳ(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type throws ClassCastException here.
      return new TextEditorBinding((CoordinatorLayout) rootView, appBar, codeEditor, ll,
          replaceEditor, searchEditor, searchGotoLast, searchGotoNext, searchPanel, searchReplace,
          searchReplaceAll, symbolInput, toolbar);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
