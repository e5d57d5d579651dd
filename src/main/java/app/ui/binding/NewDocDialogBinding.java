/*
 * Binds the new-document dialog layout: a ScrollView root with a RadioGroup, three radio buttons,
 * two text views and a TextSwitcher. inflate builds R.layout.new_doc_dialog, and bind resolves the
 * seven children in a fixed order. It builds the holder only when all are present and otherwise
 * throws with the first missing id. The radio buttons are bound as their own fields next to the
 * group, so callers can read either the group or each button directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class NewDocDialogBinding implements ViewBinding {
    @NonNull public final ScrollView rootView;
    @NonNull public final RadioGroup newRadio;
    @NonNull public final AppCompatTextView newView;
    @NonNull public final AppCompatRadioButton newdirRadio;
    @NonNull public final AppCompatRadioButton newfileRadio;
    @NonNull public final AppCompatRadioButton nomediaRadio;
    @NonNull public final TextSwitcher switcher;
    @NonNull public final AppCompatTextView tvPath;
    @NonNull public ScrollView getRootScroll() { return rootView; }
    /**
     * Lookups go new_radio, new_view, newdir_radio, newfile_radio, nomedia_radio, switcher,
     * tvPath, and each level is entered only when the one before succeeded. For example, with
     * every view present except switcher, i equals R.id.switcher at the fall-through, and tvPath
     * is never looked up.
     */
    @NonNull public static NewDocDialogBinding bind(@NonNull View rootView) {
        // i holds the id being looked up, so a missing view can be named
        int i = R.id.new_radio;
        RadioGroup newRadio = ViewBindings.findChildViewById(rootView, i);
        if (newRadio != null) {
            i = R.id.new_view;
            AppCompatTextView newView = ViewBindings.findChildViewById(rootView, i);
            if (newView != null) {
                i = R.id.newdir_radio;
                AppCompatRadioButton newdirRadio = ViewBindings.findChildViewById(rootView, i);
                if (newdirRadio != null) {
                    i = R.id.newfile_radio;
                    AppCompatRadioButton newfileRadio = ViewBindings.findChildViewById(rootView, i);
                    if (newfileRadio != null) {
                        i = R.id.nomedia_radio;
                        AppCompatRadioButton nomediaRadio = ViewBindings.findChildViewById(rootView, i);
                        if (nomediaRadio != null) {
                            i = R.id.switcher;
                            TextSwitcher switcher = ViewBindings.findChildViewById(rootView, i);
                            if (switcher != null) {
                                i = R.id.tvPath;
                                AppCompatTextView tvPath = ViewBindings.findChildViewById(rootView, i);
                                // The root is cast to ScrollView only here, after all children
                                // were found, so a wrong root type shows up as ClassCastException
                                // rather than as a missing view.
                                if (tvPath != null) return new NewDocDialogBinding((ScrollView) rootView, newRadio, newView, newdirRadio, newfileRadio, nomediaRadio, switcher, tvPath);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static NewDocDialogBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * parent, when given, supplies layout params during inflation. attachToParent true needs a
     * non-null parent.
     */
    @NonNull public static NewDocDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.new_doc_dialog, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @Override @NonNull public View getRoot() { return rootView; }
    public NewDocDialogBinding(@NonNull ScrollView rootView, @NonNull RadioGroup newRadio,
            @NonNull AppCompatTextView newView, @NonNull AppCompatRadioButton newdirRadio,
            @NonNull AppCompatRadioButton newfileRadio, @NonNull AppCompatRadioButton nomediaRadio,
            @NonNull TextSwitcher switcher, @NonNull AppCompatTextView tvPath) {
        this.rootView = rootView; this.newRadio = newRadio; this.newView = newView; this.newdirRadio = newdirRadio;
        this.newfileRadio = newfileRadio; this.nomediaRadio = nomediaRadio; this.switcher = switcher; this.tvPath = tvPath;
    }
}
