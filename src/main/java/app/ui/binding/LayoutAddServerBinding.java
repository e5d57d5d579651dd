/*
 * Gives typed access to the add-server form views: an auth layout, two buttons, a check box, three
 * text edits, three text input layouts and a text view, all under a LinearLayout root. inflate
 * builds layout_add_server and passes its root to bind. bind looks up the eleven children in a
 * fixed order, each check nested inside the previous one, and builds the binding only when all are
 * found. Otherwise it throws NullPointerException naming the first missing ID. Views with IDs
 * other than these eleven are neither checked nor kept.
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
 * View binding for the layout_add_server layout.
 */
public final class LayoutAddServerBinding implements ViewBinding {

    /**
     * The inflated root itself, not found by ID. getRoot and getRootLayout both return it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Each final view field is set once, from bind's lookups or a direct constructor call. A
     * binding therefore keeps the same view objects for its whole life.
     */
    @NonNull public final LinearLayout authLayout;
    @NonNull public final AppCompatButton connectButton;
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
     * Takes the root first, then the eleven children in the order bind finds them. The constructor
     * runs no checks, so callers that skip bind must supply non-null views themselves.
     */
    public LayoutAddServerBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout authLayout,
        @NonNull AppCompatButton connectButton,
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
        this.connectButton = connectButton;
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
    public static LayoutAddServerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddServerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // With false, inflate returns the layout's own root rather than the parent, which bind
        // needs because it casts that root to LinearLayout. A non-null parent still supplies
        // layout parameters.
        View root = inflater.inflate(R.layout.layout_add_server, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddServerBinding bind(@NonNull View rootView) {
        // id is set before each lookup and left unchanged on failure, so it always holds the first
        // ID that came back null. For example, if auth, btnConnect and btnSearch are found but
        // cb_anonymous is not, the exception reports cb_anonymous. Later IDs are then never looked
        // up.
        int id = R.id.auth;
        LinearLayout authLayout = ViewBindings.findChildViewById(rootView, id);
        if (authLayout != null) {
            id = R.id.btnConnect;
            AppCompatButton connectButton = ViewBindings.findChildViewById(rootView, id);
            if (connectButton != null) {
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
                                                    // The root is cast only here, after all eleven
                                                    // lookups succeed. A root that is not a LinearLayout
                                                    // fails with ClassCastException rather than the
                                                    // missing-view message.
                                                    return new LayoutAddServerBinding(
                                                        (LinearLayout) rootView,
                                                        authLayout, connectButton, searchButton,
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
        }
        // This is the single exit for every failed lookup in the chain. getResourceName gives the
        // full "package:type/entry" name of the ID left in id.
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
