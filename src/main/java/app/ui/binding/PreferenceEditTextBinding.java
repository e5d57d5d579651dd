/*
 * Binds the preference edit-text layout, a ConstraintLayout root holding an EditText. inflate
 * inflates the layout detached, optionally adds it to parent, and passes the view to bind, which
 * finds the EditText and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class PreferenceEditTextBinding implements ViewBinding {
    @NonNull
    public final EditText editText;
    @NonNull
    public final ConstraintLayout root;

    public PreferenceEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edit) {
        this.root = rootView;
        this.editText = edit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.root;
    }

    @NonNull
    public static PreferenceEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null whenever attachToParent is true, because the view is then passed
        // to parent.addView.
        View root = inflater.inflate(R.layout.preference_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceEditTextBinding bind(@NonNull View rootView) {
        // The child is looked up by the platform ID android.R.id.edit rather than an app ID, so
        // the layout must use that ID. The result is cast to EditText only after the null check.
        View edit = ViewBindings.findChildViewById(rootView, android.R.id.edit);
        if (edit != null) {
            return new PreferenceEditTextBinding((ConstraintLayout) rootView, (EditText) edit);
        }
        String missingId = rootView.getResources().getResourceName(android.R.id.edit);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
