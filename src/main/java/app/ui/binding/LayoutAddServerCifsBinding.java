/*
 * Gives typed access to the views of the layout_add_server_cifs form. These are an auth layout,
 * one button, a check box, three text edits, three text input layouts and a text view under a
 * LinearLayout root. Both inflate overloads end in bind. bind resolves the ten children in a fixed
 * order and returns a binding only when every one is present; otherwise it throws
 * NullPointerException with the first missing ID. The fields are final and are set only through
 * the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the layout_add_server_cifs layout.
 */
public final class LayoutAddServerCifsBinding implements ViewBinding {

    /**
     * The inflated root, taken as given rather than found by ID; both getters return it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Each field below matches one ID that bind requires. If the layout has other views, bind
     * neither checks nor keeps them.
     */
    @NonNull public final LinearLayout authLayout;
    @NonNull public final AppCompatButton searchButton;
    @NonNull public final AppCompatCheckBox anonymousCheckBox;
    @NonNull public final TextInputEditText passwordEdit;
    @NonNull public final TextInputEditText serverEdit;
    @NonNull public final TextInputEditText usernameEdit;
    @NonNull public final TextInputLayout ftpPasswordLayout;
    @NonNull public final TextInputLayout ftpUsernameLayout;
    @NonNull public final TextInputLayout httpPathLayout;
    @NonNull public final TextView messageText;

    /**
     * Parameter order matches bind's lookup order after the root; no null checks are made here
     * beyond the annotations.
     */
    public LayoutAddServerCifsBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout authLayout,
        @NonNull AppCompatButton searchButton,
        @NonNull AppCompatCheckBox anonymousCheckBox,
        @NonNull TextInputEditText passwordEdit,
        @NonNull TextInputEditText serverEdit,
        @NonNull TextInputEditText usernameEdit,
        @NonNull TextInputLayout ftpPasswordLayout,
        @NonNull TextInputLayout ftpUsernameLayout,
        @NonNull TextInputLayout httpPathLayout,
        @NonNull TextView messageText
    ) {
        this.rootLayout = rootView;
        this.authLayout = authLayout;
        this.searchButton = searchButton;
        this.anonymousCheckBox = anonymousCheckBox;
        this.passwordEdit = passwordEdit;
        this.serverEdit = serverEdit;
        this.usernameEdit = usernameEdit;
        this.ftpPasswordLayout = ftpPasswordLayout;
        this.ftpUsernameLayout = ftpUsernameLayout;
        this.httpPathLayout = httpPathLayout;
        this.messageText = messageText;
    }

    @NonNull
    public static LayoutAddServerCifsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddServerCifsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false makes inflate return the form's root instead of the parent, so bind gets the view
        // it casts. A non-null parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.layout_add_server_cifs, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddServerCifsBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the ID being sought. If a lookup returns null, the
        // remaining nested checks are skipped and id still names that view. For example, if auth
        // is found but btnSearch is not, the message reports btnSearch and nothing after it is
        // looked up.
        int id = R.id.auth;
        LinearLayout authLayout = ViewBindings.findChildViewById(rootView, id);
        if (authLayout != null) {
            id = R.id.btnSearch;
            AppCompatButton searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton != null) {
                id = R.id.cb_anonymous;
                AppCompatCheckBox anonymousCheckBox = ViewBindings.findChildViewById(rootView, id);
                if (anonymousCheckBox != null) {
                    id = R.id.et_password;
                    TextInputEditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
                    if (passwordEdit != null) {
                        id = R.id.etServer;
                        TextInputEditText serverEdit = ViewBindings.findChildViewById(rootView, id);
                        if (serverEdit != null) {
                            id = R.id.et_username;
                            TextInputEditText usernameEdit = ViewBindings.findChildViewById(rootView, id);
                            if (usernameEdit != null) {
                                id = R.id.text_input_dialog_ftp_password;
                                TextInputLayout ftpPasswordLayout = ViewBindings.findChildViewById(rootView, id);
                                if (ftpPasswordLayout != null) {
                                    id = R.id.text_input_dialog_ftp_username;
                                    TextInputLayout ftpUsernameLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (ftpUsernameLayout != null) {
                                        id = R.id.text_input_dialog_http_path;
                                        TextInputLayout httpPathLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (httpPathLayout != null) {
                                            id = R.id.tv;
                                            TextView messageText = ViewBindings.findChildViewById(rootView, id);
                                            if (messageText != null) {
                                                // The root is cast to LinearLayout only once all ten
                                                // children are found. A root of another type
                                                // therefore throws ClassCastException, not the
                                                // missing-view exception.
                                                return new LayoutAddServerCifsBinding(
                                                    (LinearLayout) rootView,
                                                    authLayout, searchButton,
                                                    anonymousCheckBox, passwordEdit, serverEdit,
                                                    usernameEdit, ftpPasswordLayout, ftpUsernameLayout,
                                                    httpPathLayout, messageText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the common exit for all failed lookups. The name comes from the root's Resources
        // in "package:type/entry" form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout.
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
