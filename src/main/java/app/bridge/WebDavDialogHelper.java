/*
 * Builds and shows a dialog for adding or editing a WebDAV server profile, and checks the entered
 * server by listing it before anything is saved. showServerDialogWithDetails builds the dialog,
 * binds the view fields, pre-fills them from the profile or from the given URL and name, and wires
 * listeners that keep the protocol radio buttons and the address text in step. On OK the address
 * is split into protocol, host and path, a WebDavFile2 is listed on the io scheduler, and on
 * success a new profile is posted on EventBus or an existing one is updated through the greenDAO
 * session; failures are written to errorView. The callbacks read the view fields, which are only
 * bound after build() and before show(), so they cannot run before those fields are set.
 */
package app.bridge;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.R;
import com.tellevo.file.file.BaseFile;
import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.file.SftpFile;
import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.file.WebDavFile2;
import com.google.android.material.textfield.TextInputLayout;


import java.util.List;

import com.afollestad.materialdialogs.DialogAction;

import androidx.annotation.NonNull;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import text.UrlBuilder;

import webdav.WebDavException;

import app.model.GreenDaoManager;
import app.model.Profile;

import app.event.EventBus;

import app.logging.Logger2;

import io.reactivex.rxjava3.core.Observable;


public class WebDavDialogHelper {
    public static final String TAG = "WebDAVDialogHelper";

    /**
     * All view fields stay null until showServerDialogWithDetails looks them up in the dialog's
     * custom view; each call rebinds them, so one helper serves one open dialog at a time.
     */
    public CheckBox anonymousCheck;
    public EditText serverEdit;
    public EditText passwordEdit;
    public EditText usernameEdit;
    public TextView errorView;
    public TextInputLayout pathLayout;
    public RadioGroup protocolGroup;

    public WebDavDialogHelper() {}

    public WebDavDialogHelper(int i) {}

    /**
     * Opens the dialog with no initial URL and no suggested username; a null mItem means add mode,
     * any other profile means edit mode.
     */
    public void showServerDialog(Activity activity, Profile mItem) {
        showServerDialogWithDetails(activity, mItem, null, null);
    }

    /**
     * A null mItem selects add mode. initialUrl pre-fills the address and, when it starts with
     * "https", preselects the HTTPS button, but an existing profile's stored address later
     * replaces it. mRecentItemName, when non-empty, replaces any username and takes focus.
     */
    public void showServerDialogWithDetails(Activity act, final Profile mItem, final String initialUrl, final String mRecentItemName) {
        String title = (mItem != null) ? "Edit WebDAV Server" : "Add WebDAV Server";
        boolean isHttps = initialUrl != null && initialUrl.startsWith("https");

        // autoDismiss(false) keeps the dialog open when OK is pressed so it can stay up while the
        // server is checked; only the callbacks dismiss it.
        final MaterialDialog dialog = new MaterialDialog.Builder(act)
                .title(title)
                .customView(R.layout.layout_add_server_webdav, true)
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                        String name = null;
                        String password = null;
                        // Anonymous login sends null credentials rather than empty strings, so a
                        // profile saved this way holds nulls in country and zip.
                        if (anonymousCheck.isChecked()) {
                            name = null;
                            password = null;
                        } else {
                            name = usernameEdit.getText().toString();
                            password = passwordEdit.getText().toString();
                        }


                        boolean https = false;
                        String userInput = serverEdit.getText().toString();
                        // An empty address shows an error under the path field and returns,
                        // leaving the dialog open for correction.
                        if (TextUtils.isEmpty(userInput)) {
                            showLayoutError(pathLayout, "Please input address");
                            return;
                        } else if (userInput.startsWith("http://")) {
                            userInput = userInput.substring(7, userInput.length());
                        } else if (userInput.startsWith("https://")) {
                            userInput = userInput.substring(8, userInput.length());
                            https = true;
                        } else {
                            if (R.id.https == protocolGroup.getCheckedRadioButtonId()) {
                                https = true;
                            }
                        }

                        Log.e(TAG, "userInput: " + userInput);

                        // Split the address into host and path
                        String ip;
                        String path;
                        // Everything before the first slash is the host and the rest, slash
                        // included, is the path: "host:8080/dav/files" gives ip "host:8080" and
                        // path "/dav/files".
                        if (userInput.contains("/")) {
                            ip = userInput.substring(0, userInput.indexOf("/"));
                            path = userInput.substring(userInput.indexOf("/"), userInput.length());
                        } else {
                            ip = userInput;
                            path = "/";
                        }

                        if (TextUtils.isEmpty(path)) {
                            path = "/";
                        }

                        // Paths are kept with a trailing slash: "/dav" becomes "/dav/", while "/"
                        // stays as it is.
                        if (!path.endsWith("/")) {
                            path = path + "/";
                        }

                        Log.e(TAG, "ip: " + ip + "  path:" + path);

                        String protocol = "http://";
                        if (https)
                            protocol = "https://";

                        // address holds only protocol and host; the path is carried separately
                        // into the file and into the profile's bio.
                        final String address = UrlBuilder.build(new StringBuilder(), protocol, ip);
                        final String finalName = name;
                        final String finalPassword = password;
                        final String finalPath = path;

                        WebDavFile2 file = new WebDavFile2();
                        file.setCredentials(finalName, finalPassword, address, finalPath, null);

                        // The file is mapped through FileListFunction on the io scheduler and
                        // results come back on the main thread, so both handlers may touch views;
                        // the dialog stays open until the listing succeeds.
                        Observable.just(file)
                                .map(new FileListFunction(0))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(files -> saveProfile(mItem, finalName, finalPassword, address, finalPath, materialDialog, (List) files),
                                        throwable -> handleWebDavError((Throwable) throwable));


                    }

                    // On a successful listing, a null mItem yields a new Profile that is posted on
                    // EventBus rather than inserted here; an existing item is updated in place and
                    // written through saveRemoteItem. Username goes in country, password in zip,
                    // address in avatar and path in bio. Both branches then dismiss the dialog and
                    // hide errorView.
                    public final void saveProfile(Profile mItem, String finalName, String finalPassword, String address, String finalPath, MaterialDialog materialDialog, List<BaseFile> files) throws Exception {
                        if (mItem == null) {
                            Profile bingle = new Profile();
                            bingle.nickname = "WebDAV  ";
                            bingle.country = finalName;
                            bingle.zip = finalPassword;
                            bingle.avatar = address;
                            bingle.bio = finalPath;
                            EventBus.getInstance().post(bingle);
                        } else {
                            mItem.setCountry(finalName);
                            mItem.setZip(finalPassword);
                            mItem.setAvatar(address);
                            mItem.setBio(finalPath);
                            saveRemoteItem(mItem);
                        }
                        materialDialog.dismiss();
                        errorView.setVisibility(View.GONE);
                    }

                    // Shows the failure in errorView while the dialog stays open. A
                    // WebDavException whose response phrase contains "Unauthorized" gets a fixed
                    // credentials message and unchecks anonymous, which through the listener below
                    // shows the login fields again; other WebDavExceptions show the phrase and
                    // exception text; any other throwable shows its toString.
                    private void handleWebDavError(Throwable throwable) throws Exception {
                        if (throwable != null)
                            throwable.printStackTrace();

                        if (throwable instanceof WebDavException) {

                            WebDavException ex = (WebDavException) throwable;
                            String msg = ex.getResponsePhrase();
                            String exceptionText = ex.toString();

                            if (msg != null && msg.contains("Unauthorized")) {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText("Unauthorized, username or password error.");

                                anonymousCheck.setChecked(false);

                                Logger2.forTag(TAG).error("Unauthorized." + msg + ", " + exceptionText);
                            } else {
                                String error = "error: " + msg + ", " + exceptionText;
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(error);
                                Logger2.log(new StringBuilder("Logon failure: ").append(msg).append(", "), exceptionText, TAG);
                            }
                        } else {
                            String msg = "error: " + throwable.toString();
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText(msg);

                            Log.e(TAG, msg);
                        }
                    }

                    private List listWebDavFiles(WebDavFile file) throws Exception {
                        return file.list(null);
                    }

                    // Like saveProfile, except a new server is stored directly through
                    // saveRemoteFile from the file's own getters instead of being posted on
                    // EventBus.
                    private void saveWebDavProfile(Profile mItem, WebDavFile file, String finalName, String finalPassword, String address, String finalPath, MaterialDialog materialDialog, List<BaseFile> files) throws Exception {
                        if (mItem == null) {
                            saveRemoteFile(file);
                        } else {
                            mItem.setCountry(finalName);
                            mItem.setZip(finalPassword);
                            mItem.setAvatar(address);
                            mItem.setBio(finalPath);
                            saveRemoteItem(mItem);
                        }
                        materialDialog.dismiss();
                        errorView.setVisibility(View.GONE);
                    }

                    // Gives the same display, unchecking and logging as handleWebDavError, driven
                    // by the response phrase of a WebDavException.
                    private void handleSardineError(Throwable throwable) throws Exception {
                        if (throwable != null)
                            throwable.printStackTrace();

                        if (throwable instanceof WebDavException) {

                            WebDavException ex = (WebDavException) throwable;
                            String responsePhrase = ex.getResponsePhrase();
                            String exceptionText = ex.toString();

                            if (responsePhrase != null && responsePhrase.contains("Unauthorized")) {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText("Unauthorized, username or password error.");

                                anonymousCheck.setChecked(false);

                                Logger2.forTag(TAG).error("Unauthorized." + responsePhrase + ", " + exceptionText);
                            } else {
                                String error = "error: " + responsePhrase + ", " + exceptionText;
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(error);
                                Logger2.log(new StringBuilder("Logon failure: ").append(responsePhrase).append(", "), exceptionText, TAG);
                            }
                        } else {
                            String msg = "error: " + throwable.toString();
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText(msg);

                            Log.e(TAG, msg);
                        }
                    }

                })
                .autoDismiss(false)
                .build();

        // Views can only be looked up once build() has inflated the custom view. The initial check
        // happens before the listener is attached, because that listener reads serverEdit, which
        // is still null here.
        protocolGroup = dialog.getCustomView().findViewById(R.id.rgProtocol);

        if (isHttps) {
            protocolGroup.check(R.id.https);
        } else {
            protocolGroup.check(R.id.http);
        }

        protocolGroup.setOnCheckedChangeListener((group, checkedId) -> {

            String address = serverEdit.getText().toString();
            if (R.id.https == checkedId) {
                if (address != null && address.startsWith("http://")) {
                    address = address.replace("http://", "https://");
                    serverEdit.setText(address);
                    return;
                }
            } else if (R.id.http == checkedId) {
                if (address != null && address.startsWith("https://")) {
                    address = address.replace("https://", "http://");
                    serverEdit.setText(address);
                    return;
                }
            }
        });

        pathLayout = dialog.getCustomView().findViewById(R.id.text_input_dialog_http_path);

        serverEdit = dialog.getCustomView().findViewById(R.id.etServer);
        // The initial text is set before the watcher is attached, so it does not trigger the
        // watcher; the HTTPS preselection came from isHttps instead.
        serverEdit.setText(initialUrl);
        serverEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text clears the empty-address error; a typed scheme moves the
                // radio button to match, while text without a scheme leaves the button as it is.
                if (s != null) {
                    String address = s.toString();
                    if (!TextUtils.isEmpty(address)) {
                        hideLayoutError(pathLayout);
                    }

                    if (!TextUtils.isEmpty(address) && address.startsWith("https://")) {
                        protocolGroup.check(R.id.https);
                    } else if (!TextUtils.isEmpty(address) && address.startsWith("http://")) {
                        protocolGroup.check(R.id.http);
                    }
                }
            }
        });


        anonymousCheck = dialog.getCustomView().findViewById(R.id.cb_anonymous);
        usernameEdit = dialog.getCustomView().findViewById(R.id.et_username);
        passwordEdit = dialog.getCustomView().findViewById(R.id.et_password);
        final View auth = dialog.getCustomView().findViewById(R.id.auth);

        // Editing pre-fills from the profile and overrides initialUrl: the address shown is avatar
        // followed by bio, the two parts the OK handler split apart. This setText does fire the
        // watcher, which selects the button from the stored text.
        if (mItem != null) {

            usernameEdit.setText(mItem.getCountry());
            passwordEdit.setText(mItem.getZip());
            String ip = mItem.getAvatar();
            String com = mItem.getBio();
            serverEdit.setText(ip + com);

            // Anonymous is checked only when both stored credentials are null or empty; this runs
            // before the listener below is attached, so it does not change the auth section's
            // visibility.
            if (TextUtils.isEmpty(mItem.getCountry()) && TextUtils.isEmpty(mItem.getZip())) {
                anonymousCheck.setChecked(true);
            } else {
                anonymousCheck.setChecked(false);
            }
        }


        // Hides the auth section while anonymous is checked and shows it again when unchecked,
        // including when an error handler unchecks it.
        anonymousCheck
                .setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> auth.setVisibility(isChecked ? View.GONE : View.VISIBLE));

        errorView = dialog.getCustomView().findViewById(R.id.tv);

        // A non-empty recent name replaces any username filled from mItem and takes focus.
        if (!TextUtils.isEmpty(mRecentItemName)) {
            usernameEdit.setText(mRecentItemName);
            usernameEdit.requestFocus();
        }

        dialog.show();
    }


    /**
     * Inserts a new profile built from a file's getters: username in country, password in zip,
     * host in avatar, port in createdAt, path in bio, remote root in phone and display name in
     * city. nickname is chosen by the file's type, and a type that matches none of the checks
     * leaves it unset. A null file saves nothing.
     */
    public final void saveRemoteFile(BaseFile file) {
        if (file == null)
            return;
        Profile item = new Profile();
        item.country = file.getUsername();
        item.zip = file.getPassword();
        item.avatar = file.getHost();
        item.createdAt = (long) file.getPort();

        item.bio = file.getPath();
        item.phone = file.getRemoteRoot();
        item.city = file.getDisplayName();

        if (file instanceof SmbFileHandler) {
            item.nickname = "smb://";
        } else if (file instanceof WebDavFile) {
            item.nickname = "WebDAV  ";
        } else if (file instanceof WebDavFile2) {
            item.nickname = "WebDAV  ";
        } else if (file instanceof FtpFileProvider) {
            item.nickname = "ftp://";
        } else if (file instanceof SftpFile) {
            item.nickname = "SFTP  ";
        }


        // Needs GreenDaoManager.daoSession to be initialised; the insert runs on the calling
        // thread.
        GreenDaoManager.daoSession.getRemoteItemDao().insert(item);
    }

    /**
     * Writes the profile's current fields back by its key, so the profile must already be stored.
     */
    public final void saveRemoteItem(Profile mItem) {
        GreenDaoManager.daoSession.getRemoteItemDao().update(mItem);
    }



    /**
     * Shows the error text under the layout, makes its EditText focusable and moves focus there; a
     * null layout does nothing.
     */
    public final void showLayoutError(TextInputLayout layout, String error) {
        if (layout == null) {
            return;
        }
        layout.setError(error);
        layout.getEditText().setFocusable(true);
        layout.getEditText().setFocusableInTouchMode(true);
        layout.getEditText().requestFocus();

    }

    /**
     * Turning the error off removes the text shown by showLayoutError; a null layout is ignored.
     */
    public final void hideLayoutError(TextInputLayout layout) {
        if (layout == null) {
            return;
        }
        layout.setErrorEnabled(false);
    }

    public final void reset() {

    }

}
