/*
 * Exposes an inflated LinearLayout root and its two required children, an AppCompatEditText and an
 * AppCompatCheckBox, as final fields. inflate creates the layout unattached, optionally adds it to
 * the parent and hands it to bind. bind looks up both children and either builds the instance or
 * throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;

public final class DialogEncryptBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatEditText password;

    @NonNull
    public final AppCompatCheckBox passwordShow;

    public DialogEncryptBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatEditText password, @NonNull AppCompatCheckBox passwordShow) {
        this.rootView = rootView;
        this.password = password;
        this.passwordShow = passwordShow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static DialogEncryptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEncryptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root; with true, inflate would
        // return parent instead and bind would search for the children under the wrong view.
        View root = inflater.inflate(R.layout.dialog_fragment_encrypt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEncryptBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // password is checked before password_show, so if both are missing only password is
            // named in the error.
            id = R.id.password;
            AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.password_show;
            AppCompatCheckBox passwordShow = ViewBindings.findChildViewById(rootView, id);
            if (passwordShow == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast requires the root to be a
            // LinearLayout.
            return new DialogEncryptBinding((LinearLayout) rootView, password, passwordShow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
