/*
 * Gives typed access to the views of the layout_add_server_ftp form under a LinearLayout root.
 * These are an auth layout, a check box, three text edits, two radio buttons, a radio group, three
 * text input layouts and a text view. inflate builds the layout and passes its root to bind. bind
 * looks up the twelve children by ID in a fixed nested order and either returns a full binding or
 * throws NullPointerException naming the first missing ID. Nothing in this class changes the
 * views; it only holds final references to them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellevo.file.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the layout_add_server_ftp layout.
 */
public final class LayoutAddServerFtpBinding implements ViewBinding {

    /**
     * The inflated root itself, stored without a lookup; getRoot and getRootLayout both return it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull public final LinearLayout authLayout;
    @NonNull public final AppCompatCheckBox anonymousCheckBox;
    @NonNull public final TextInputEditText passwordEdit;
    @NonNull public final TextInputEditText serverEdit;
    @NonNull public final TextInputEditText usernameEdit;
    /**
     * The two radio buttons and protocolGroup are each found from the root separately. bind does
     * not check that the buttons sit inside the group.
     */
    @NonNull public final AppCompatRadioButton ftpRadio;
    @NonNull public final AppCompatRadioButton ftpsRadio;
    @NonNull public final RadioGroup protocolGroup;
    @NonNull public final TextInputLayout ftpPasswordLayout;
    @NonNull public final TextInputLayout ftpPathLayout;
    @NonNull public final TextInputLayout ftpUsernameLayout;
    @NonNull public final TextView messageText;

    /**
     * Parameters after the root follow bind's lookup order. The constructor only assigns them and
     * checks nothing, so direct callers must pass non-null views.
     */
    public LayoutAddServerFtpBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout authLayout,
        @NonNull AppCompatCheckBox anonymousCheckBox,
        @NonNull TextInputEditText passwordEdit,
        @NonNull TextInputEditText serverEdit,
        @NonNull TextInputEditText usernameEdit,
        @NonNull AppCompatRadioButton ftpRadio,
        @NonNull AppCompatRadioButton ftpsRadio,
        @NonNull RadioGroup protocolGroup,
        @NonNull TextInputLayout ftpPasswordLayout,
        @NonNull TextInputLayout ftpPathLayout,
        @NonNull TextInputLayout ftpUsernameLayout,
        @NonNull TextView messageText
    ) {
        this.rootLayout = rootView;
        this.authLayout = authLayout;
        this.anonymousCheckBox = anonymousCheckBox;
        this.passwordEdit = passwordEdit;
        this.serverEdit = serverEdit;
        this.usernameEdit = usernameEdit;
        this.ftpRadio = ftpRadio;
        this.ftpsRadio = ftpsRadio;
        this.protocolGroup = protocolGroup;
        this.ftpPasswordLayout = ftpPasswordLayout;
        this.ftpPathLayout = ftpPathLayout;
        this.ftpUsernameLayout = ftpUsernameLayout;
        this.messageText = messageText;
    }

    @NonNull
    public static LayoutAddServerFtpBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddServerFtpBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // false keeps the return value equal to the inflated root rather than the parent, which
        // bind relies on when it casts the root. A non-null parent still provides layout
        // parameters.
        View root = inflater.inflate(R.layout.layout_add_server_ftp, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddServerFtpBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress. When one returns null, control drops
        // through the remaining closing braces with that ID still set. For example, if auth
        // through ftps are found but rgProtocol is missing, the message names rgProtocol and the
        // three text input layouts and tv are never looked up.
        int id = R.id.auth;
        LinearLayout authLayout = ViewBindings.findChildViewById(rootView, id);
        if (authLayout != null) {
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
                            // The radio buttons are required individually; a layout that has
                            // rgProtocol but lacks the ftp or ftps ID still fails at that button.
                            id = R.id.ftp;
                            AppCompatRadioButton ftpRadio = ViewBindings.findChildViewById(rootView, id);
                            if (ftpRadio != null) {
                                id = R.id.ftps;
                                AppCompatRadioButton ftpsRadio = ViewBindings.findChildViewById(rootView, id);
                                if (ftpsRadio != null) {
                                    id = R.id.rgProtocol;
                                    RadioGroup protocolGroup = ViewBindings.findChildViewById(rootView, id);
                                    if (protocolGroup != null) {
                                        id = R.id.text_input_dialog_ftp_password;
                                        TextInputLayout ftpPasswordLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (ftpPasswordLayout != null) {
                                            id = R.id.text_input_dialog_ftp_path;
                                            TextInputLayout ftpPathLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (ftpPathLayout != null) {
                                                id = R.id.text_input_dialog_ftp_username;
                                                TextInputLayout ftpUsernameLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (ftpUsernameLayout != null) {
                                                    id = R.id.tv;
                                                    TextView messageText = ViewBindings.findChildViewById(rootView, id);
                                                    if (messageText != null) {
                                                        // The root is cast only after all twelve lookups
                                                        // succeed. A root that is not a LinearLayout then
                                                        // raises ClassCastException instead of the
                                                        // missing-view message.
                                                        return new LayoutAddServerFtpBinding(
                                                            (LinearLayout) rootView,
                                                            authLayout, anonymousCheckBox,
                                                            passwordEdit, serverEdit, usernameEdit,
                                                            ftpRadio, ftpsRadio, protocolGroup,
                                                            ftpPasswordLayout, ftpPathLayout,
                                                            ftpUsernameLayout, messageText);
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
        }
        // This is the one exit shared by every failed lookup. getResourceName reports the ID left
        // in id as its full "package:type/entry" name.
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
