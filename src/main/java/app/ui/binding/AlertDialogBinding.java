/*
 * Wraps the dialog layout R.layout.alert_dialog, whose LinearLayout root holds a single required
 * EditText. inflate builds the tree, and bind looks up that EditText and throws at once if it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class AlertDialogBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final EditText changeNameEdittext;
    @NonNull public LinearLayout getRootLinear() { return rootView; }
    @NonNull public static AlertDialogBinding bind(@NonNull View rootView) {
        int i = R.id.change_name_edittext;
        EditText changeNameEdittext = ViewBindings.findChildViewById(rootView, i);
        // The root is cast only after the EditText is found, so a missing child is reported before
        // a wrong root type would be.
        if (changeNameEdittext != null) return new AlertDialogBinding((LinearLayout) rootView, changeNameEdittext);
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
    }
    @NonNull public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * The view is always inflated unattached and is added by hand only when attachToParent is
     * true. In that case parent must not be null.
     */
    @NonNull public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.alert_dialog, parent, false);
        if (attachToParent) parent.addView(v);
        return bind(v);
    }
    @Override @NonNull public View getRoot() { return rootView; }
    public AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText changeNameEdittext) {
        this.rootView = rootView; this.changeNameEdittext = changeNameEdittext;
    }
}
